/*
 * Unchecked exception tied to an IdServerSamlErrorCodeEnum. Every constructor delegates to the
 * four-argument one, which builds the message as "<code> - <formatted template>" and stores the
 * code and parameters, so a null error code fails with a NullPointerException there.
 */
package com.ixnolia.idserversso.saml;

public class IdServerSamlException extends RuntimeException {
    private static final long serialVersionUID = 903805240578007394L;
    private IdServerSamlErrorCodeEnum errorCodeEnum;
    private Object[] messageParams;

    public IdServerSamlException(IdServerSamlErrorCodeEnum errorCode) {
        // The (Object[]) cast passes a null array rather than an array holding one null, so
        // getMessage returns the bare template, e.g. "12 - Missing certificate".
        this(null, errorCode, (Object[]) null);
    }

    public IdServerSamlException(IdServerSamlErrorCodeEnum errorCode, Object... messageParams) {
        this(null, errorCode, messageParams);
    }

    public IdServerSamlException(Throwable cause, IdServerSamlErrorCodeEnum errorCode) {
        this(cause, errorCode, (Object[]) null);
    }

    public IdServerSamlException(Throwable cause, IdServerSamlErrorCodeEnum errorCode, Object... messageParams) {
        super(errorCode.getErrorCode() + " - " + errorCode.getMessage(messageParams), cause);
        this.errorCodeEnum = errorCode;
        this.messageParams = messageParams;
    }

    /**
     * Reads the code through the stored constant, which the constructors always set.
     */
    public Integer getErrorCode() {
        return errorCodeEnum.getErrorCode();
    }

    public IdServerSamlErrorCodeEnum getErrorCodeEnum() {
        return errorCodeEnum;
    }

    public Object[] getMessageParams() {
        return messageParams;
    }
}
