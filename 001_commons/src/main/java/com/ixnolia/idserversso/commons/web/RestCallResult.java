/*
 * Holds the outcome of a REST call: a success flag, the HTTP status, the raw body, the response
 * headers and an optional parser chosen by type. Instances are built only through the static
 * factories. Failed results carry no body. Field access parses the stored body on every call and
 * returns null when no parser type was given or the body is null.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.commons.exception.IdServerException;
import com.ixnolia.idserversso.commons.exception.RestException;
import com.ixnolia.idserversso.commons.web.rest.ResultParser;
import com.ixnolia.idserversso.commons.web.rest.resultparser.ResultParserFactory;
import com.ixnolia.idserversso.commons.web.rest.resultparser.ResultParserFactory.ParserType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RestCallResult {
	public static final int HTTP_RESULT_CODE_SUCCESS = 200;
	
	private boolean success;
	private int httpResultCode;
	private String resultString;
	private ResultParser resultParser;
	private Header[] headers;
	
	/**
	 * Delegates with a null parser type; the varargs then receive an empty header array, not null.
	 */
	private RestCallResult(boolean success, int httpResultCode, String resultString) throws RestException {
		this(success, httpResultCode, resultString, null);
	}
	
	private RestCallResult(boolean success, int httpResultCode, String resultString, ParserType parserType, Header... headers) throws RestException {
		this.success = success;
		this.httpResultCode = httpResultCode;
		this.resultString = resultString;
		// Without a parser type, getField and getFields return null instead of parsing.
		if(parserType != null) {
			this.resultParser = ResultParserFactory.createResultParser(parserType);
		}
		this.headers = headers;
	}
	
	public static RestCallResult createFailed(int resultCode) throws RestException {
		return createFailed(resultCode, null);
	}
	
	public static RestCallResult createFailed(int resultCode, ParserType parserType) throws RestException {
		return new RestCallResult(false, resultCode, null, parserType);
	}
	
	public static RestCallResult createSuccess(String resultString) throws RestException {
		return new RestCallResult(true, HTTP_RESULT_CODE_SUCCESS, resultString);
	}

	public static RestCallResult createSuccess(String resultString, Header... headers) throws RestException {
		return new RestCallResult(true, HTTP_RESULT_CODE_SUCCESS, resultString, null, headers);
	}

	public static RestCallResult createSuccess(String resultString, ParserType parserType, Header... headers) throws RestException {
		return new RestCallResult(true, HTTP_RESULT_CODE_SUCCESS, resultString, parserType, headers);
	}

	/**
	 * Success is set to true whatever code is passed, for example 201; isSuccess does not look at
	 * the code.
	 */
	public static RestCallResult createSuccess(String resultString, int httpResultCode, ParserType parserType, Header... headers) throws RestException {
		return new RestCallResult(true, httpResultCode, resultString, parserType, headers);
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public int getHttpResultCode() {
		return httpResultCode;
	}
	
	public String getResultString() {
		return resultString;
	}
	
	public Object getField(String fieldName) throws IdServerException {
		if(resultParser == null || resultString == null) {
			return null;
		}
		// The body is handed to the shared parser and parsed again on every lookup, so repeated
		// calls repeat the parse.
		return resultParser.setResult(resultString).parse().getField(fieldName);
	}
	
	public Map<String, Object> getFields() throws IdServerException {
		if(resultParser == null || resultString == null) {
			return null;
		}
		return resultParser.setResult(resultString).parse().getFields();
	}

	public Map<String, Object> getFields(String... fieldNames) throws IdServerException {
		if(resultParser == null || resultString == null) {
			return null;
		}
		return resultParser.setResult(resultString).parse().getFields(fieldNames);
	}
	
	/**
	 * Names match ignoring case and the first matching header wins; with an empty header array the
	 * result is null.
	 */
	public String getHeader(String name) {
		if(headers == null) {
			return null;
		}
		for (Header header : headers) {
			if(header.getName().equalsIgnoreCase(name)) {
				return header.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Returns every matching value in header order. The result is null only when headers is null,
	 * and an empty list when nothing matches.
	 */
	public List<String> getHeaders(String name) {
		if(headers == null) {
			return null;
		}
		List<String> headerValues = new ArrayList<>();
		for (Header header : headers) {
			if(header.getName().equalsIgnoreCase(name)) {
				headerValues.add(header.getValue());
			}
		}
		return headerValues;
	}
}
