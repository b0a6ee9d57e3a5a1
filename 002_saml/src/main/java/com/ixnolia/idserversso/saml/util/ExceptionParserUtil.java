package com.ixnolia.idserversso.saml.util;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;

import java.util.List;

public class ExceptionParserUtil {

    
    /**
     * Checks whether given exception is containing error codes defined in {@code errorCodeList}.
     *
     * The list of relevant error codes is provided by the caller. The method checks if the exception
     * contains even one error defined by the list of error codes.
     *
     * @return true if error contains one of defined error codes, false otherwise
     */
    public static boolean containsErrorCode(Exception e, List<IdServerSamlErrorCodeEnum> errorCodeList) {
        boolean containsAnyErrorCode = false;

        // Every code is checked with no early exit. An empty list returns false.
        for (IdServerSamlErrorCodeEnum errorCode : errorCodeList) {
            containsAnyErrorCode |= containsErrorCode(e, errorCode);
        }

        return containsAnyErrorCode;
    }

    /**
     * Checks whether given exception is containing error code defined in {@code errorCode}.
     *
     * Message of exception is checked for occurrence of both the numeric code and the message of {@code errorCode}.
     *
     * @return true if error contains error code, false otherwise
     */
    public static boolean containsErrorCode(Exception e, IdServerSamlErrorCodeEnum errorCode) {
        boolean containsErrorCode = false;

        // Both the numeric code and the message text must appear in the exception message. A null
        // message never matches.
        if (e.getMessage() != null && e.getMessage().contains(String.valueOf(errorCode.getErrorCode())) &&
                e.getMessage().contains(errorCode.getMessage(null))) {
            containsErrorCode = true;
        }

        return containsErrorCode;
    }
}
