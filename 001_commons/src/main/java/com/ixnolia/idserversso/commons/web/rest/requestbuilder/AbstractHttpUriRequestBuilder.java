/*
 * Holds the state that the GET and POST builders share: the path, an ordered parameter list, the
 * content type and the marshalling mode, which defaults to FLAT. Subclasses supply build() and
 * read this state through the getters.
 */
package com.ixnolia.idserversso.commons.web.rest.requestbuilder;

import com.ixnolia.idserversso.commons.exception.RestException;
import com.ixnolia.idserversso.commons.web.rest.HttpUriRequestBuilder;
import com.ixnolia.idserversso.commons.web.rest.MarshallingMode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class AbstractHttpUriRequestBuilder implements HttpUriRequestBuilder {

	private String path;
	/**
	 * Parameters are appended in call order and duplicates are kept; getParameters returns this
	 * same list, so changes made through it affect the next build.
	 */
	private List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	private String contentType;
	private MarshallingMode marshallingMode = MarshallingMode.FLAT;

	@Override
	public HttpUriRequestBuilder setPath(String path) {
		
		this.path = path;
		return this;
	}

	@Override
	public HttpUriRequestBuilder addParameter(String key, Object value) {
		
		// Wraps the value in a NameValue, which PostRequestBuilder casts back to in order to read
		// the object value for flat JSON.
		nvps.add(new NameValue(key, value));
		return this;
	}


	@Override
	public HttpUriRequestBuilder setContentType(String contentType) {
		
		this.contentType = contentType;
		return this;
	}


	@Override
	public HttpUriRequestBuilder setMarshallingMode(MarshallingMode marshallingMode) {

		this.marshallingMode = marshallingMode;
		return this;
	}


	@Override
	public abstract HttpUriRequest build() throws RestException;

	
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public List<NameValuePair> getParameters() {

		return nvps;
	}

	@Override
	public String getContentType() {

		return contentType;
	}
	

	@Override
	public MarshallingMode getMarshallingMode() {

		return marshallingMode;
	}

	
}
