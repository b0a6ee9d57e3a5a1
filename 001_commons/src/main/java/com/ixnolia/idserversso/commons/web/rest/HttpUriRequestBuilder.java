/*
 * Fluent contract for collecting a request path, named parameters, a content type and a
 * marshalling mode, then turning them into an Apache HttpClient request with build(). Setters
 * return the builder so calls can be chained, and getters expose the collected state.
 */
package com.ixnolia.idserversso.commons.web.rest;

import com.ixnolia.idserversso.commons.exception.RestException;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;

public interface HttpUriRequestBuilder {

	public HttpUriRequestBuilder setPath(String path);
	
	public HttpUriRequestBuilder addParameter(String name, Object value);
	
	public HttpUriRequestBuilder setContentType(String contentType);
	
	public HttpUriRequestBuilder setMarshallingMode(MarshallingMode marshallingMode);
	
	public HttpUriRequest build() throws RestException;

	public String getPath();
	
	public List<NameValuePair> getParameters();
	
	public String getContentType();
	
	public MarshallingMode getMarshallingMode();
	
}
