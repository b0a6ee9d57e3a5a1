/*
 * Maps a request type to a fresh builder: POST to PostRequestBuilder and GET to GetRequestBuilder.
 */
package com.ixnolia.idserversso.commons.web.rest.requestbuilder;

import com.ixnolia.idserversso.commons.exception.RestException;
import com.ixnolia.idserversso.commons.web.rest.HttpUriRequestBuilder;

public class HttpRequestBuilderFactory {

	public enum HttpRequestType {
		POST,
		GET
	}
	
	public static HttpUriRequestBuilder createBuilder(HttpRequestType httpRequestType) throws RestException {
		
		switch (httpRequestType) {
		case POST:
			return new PostRequestBuilder();
		case GET:
			return new GetRequestBuilder();					
		// Reached only by an enum value that has no case above.
		default:
			throw new RestException("Invalis HTTP request type %s", httpRequestType.name());
		}
	}
}
