/*
 * Builds a POST request whose body depends on the content type: JSON made from the parameters,
 * plain text from the first parameter, or otherwise a UTF-8 URL-encoded form.
 */
package com.ixnolia.idserversso.commons.web.rest.requestbuilder;

import com.ixnolia.idserversso.commons.exception.RestException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

public class PostRequestBuilder extends AbstractHttpUriRequestBuilder {

	@Override
	public HttpUriRequest build() throws RestException {
		
		HttpPost hp = new HttpPost(getPath());
		if (getContentType() != null) {
			hp.setHeader("Content-Type", getContentType());
		}
		
		// This is an exact string match, so a content type such as application/json with a charset
		// suffix falls to the form branch.
		if ("application/json".equals(getContentType())) {
		
			switch (getMarshallingMode()) {
			case FLAT:
				hp.setEntity(new StringEntity(buildFlatJsonMessage(), ContentType.APPLICATION_JSON));
				break;
			case HEIRARCHICAL:
				hp.setEntity(new StringEntity(buildHierarchicalJsonMessage(), ContentType.APPLICATION_JSON));
				break;
			default:
				break;
			}
		} else if ("text/plain".equals(getContentType())) {
			
			// Only the first parameter's value becomes the body and any others are ignored; with
			// no parameters, get(0) throws IndexOutOfBoundsException.
			hp.setEntity(new StringEntity(getParameters().get(0).getValue(), ContentType.TEXT_PLAIN));
		}
		else {
			hp.setEntity(new UrlEncodedFormEntity(getParameters(), Consts.UTF_8));
		}
		
		return hp;
	}

	
	/**
	 * Expects the first parameter to already hold a complete JSON string, which is sent as it
	 * stands.
	 */
	private String buildHierarchicalJsonMessage() {
		
		return getParameters().get(0).getValue();
	}


	/**
	 * Puts each parameter into a map and serializes it with Jackson, so a=1 and b=2 give one
	 * object with keys a and b. A repeated name keeps only its last value, and HashMap order
	 * leaves the key order unpredictable.
	 */
	private String buildFlatJsonMessage() throws RestException {

		Map<String, Object> map = new HashMap<String, Object>();
		for (NameValuePair nameValuePair : getParameters()) {
			
			map.put(nameValuePair.getName(), ((NameValue)nameValuePair).getObjectValue());
		}
		
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			
			throw new RestException("Error during JSON message creation", e);
		}
	}
	

}
