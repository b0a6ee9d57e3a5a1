/*
 * Unchecked exception that carries an ErrorCodeEnum and builds its message from the code and the
 * filled template, optionally wrapping a cause.
 */
package com.ixnolia.idserversso.commons;

public class IdServerSsoCommonsException extends RuntimeException {

    private static final long serialVersionUID = 5038248256579515267L;
    
    private ErrorCodeEnum errorCode;

    public IdServerSsoCommonsException(ErrorCodeEnum errorCode) {
        // Casting null to Object[] passes a null array rather than a one-element array, so the
        // template is used unformatted.
        this(null, errorCode, (Object[]) null);
    }

    public IdServerSsoCommonsException(ErrorCodeEnum errorCode, Object... messageParams) {
        this(null, errorCode, messageParams);
    }

    public IdServerSsoCommonsException(Throwable t, ErrorCodeEnum errorCode) {
        this(t, errorCode, (Object[]) null);
    }

    public IdServerSsoCommonsException(Throwable t, ErrorCodeEnum errorCode, Object... messageParams) {
        // The message is the code, " - ", then the formatted template, for example "10010 - State
        // object not found for id: 42".
        super(errorCode.getErrorCode() + " - " + errorCode.getMessage(messageParams), t);
        this.errorCode = errorCode;
    }

    public ErrorCodeEnum getErrorCode() {
        return errorCode;
    }
}
