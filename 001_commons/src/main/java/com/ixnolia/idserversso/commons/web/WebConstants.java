package com.ixnolia.idserversso.commons.web;

public class WebConstants {
    public static final String PARAM_NAME_SAML_RESPONSE = "SAMLResponse";
    public static final String PARAM_NAME_SAML_REQUEST = "SAMLRequest";
    public static final String PARAM_NAME_HEADER_X_FORWARDED_FOR = "X-Forwarded-For"; // Standard de facto header containing original client IP. Can be also ip-ip-ip-ip... format (if more than one proxy in front)
    public static final String PARAM_NAME_HEADER_X_FORWARDED_HOST = "X-Forwarded-Host"; // Standard de facto header containing original request host
    public static final String PARAM_NAME_HEADER_X_FORWARDED_PROTOCOL = "X-Forwarded-Proto"; // Standard de facto header containing original request protocol
    public static final String PARAM_NAME_HEADER_X_FORWARDED_PORT = "X-Forwarded-Port"; // Standard de facto header containing original request port
    public static final String PARAM_NAME_HEADER_X_REAL_IP = "X-Real-IP"; // Nginx specific HTTP Header (X-Real-IP) containing original client IP
    public static final String PARAM_NAME_HEADER_FORWARDED = "Forwarded"; // Standard RFC 7239 compliant header replacing the above X-Forwarded-* headers

    public final static String SCHEME_HTTP = "http";
    public final static String SCHEME_HTTPS= "https";

    public final static Integer FAILED_REQUEST_RETRY_COUNT = 3;
    public final static Integer SCHEME_DEFAULT_PORT = -1; // Default port (omit port number)

}
