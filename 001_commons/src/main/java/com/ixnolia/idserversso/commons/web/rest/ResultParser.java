/*
 * Contract for turning a response string into named fields: set the raw text, call parse, then
 * read one field, all fields or selected ones.
 */
package com.ixnolia.idserversso.commons.web.rest;

import com.ixnolia.idserversso.commons.exception.IdServerException;

import java.util.Map;

public interface ResultParser {
	
	public ResultParser setResult(String result);
	
	public ResultParser parse() throws IdServerException;
	
	public Object getField(String fileldName);
	
	public Map<String, Object> getFields();
	
	public Map<String, Object> getFields(String ...keys);

}
