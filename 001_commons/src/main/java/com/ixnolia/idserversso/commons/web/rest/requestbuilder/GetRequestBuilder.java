/*
 * Builds a GET request by adding every parameter to the query string through URIBuilder, which
 * encodes names and values.
 */
package com.ixnolia.idserversso.commons.web.rest.requestbuilder;

import com.ixnolia.idserversso.commons.exception.RestException;

import java.net.URISyntaxException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;

public class GetRequestBuilder extends AbstractHttpUriRequestBuilder {

	@Override
	public HttpUriRequest build() throws RestException {
		
		HttpGet get = new HttpGet(getPath());
		// Starting from the parsed URI keeps any query already present in the path, and parameters
		// are added after it.
		URIBuilder uriBuilder = new URIBuilder(get.getURI());

		for (NameValuePair param : getParameters()) {
			uriBuilder.addParameter(param.getName(), param.getValue());
		}
		
		try {
			get.setURI(uriBuilder.build());
		} catch (URISyntaxException e) {
			
			throw new RestException("Coundn't create GET http request (%s)", e, getPath());
		}
		
		// Content-Type is set only when one was given, because a GET built here carries no body.
		if (getContentType() != null) {
			get.setHeader("Content-Type", getContentType());
		}
		
		return get;
		
	}

}
