package com.ixnolia.idserversso.commons.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
QueryString.java
Helper class for building query strings.
Ensures that delimeters and equal signs are properly located as well as encoded.
*/
public class QueryString {
    private String query;
    private boolean firstParam;

    public QueryString() {
        this.query = "";
        this.firstParam = true;
    }

    /*
      When using this helper class, call add(name, value) once for each parameter: name and value are both encoded
     */
    public void add(String name, String value) {
        if (!firstParam) {
            query += "&";
        }
        else {
            firstParam = false;
        }
        encode(name, value);
    }

    public String getQuery() {
        if (hasQueryParam()) {
            return query;
        }
        return null;
    }

    public boolean hasQueryParam(){
        return query.length() > 0;
    }

    /*
      Encodes using UTF-8 encoding.  Url Encoder actually turns spaces into plus signs.
     */
    private void encode(String name, String value) {
        try {
            query += URLEncoder.encode(name, "UTF-8");
            query += "=";
            query += URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported by the JVM
            throw new RuntimeException("Broken VM does not support UTF-8");
        }
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
