/*
 * Checked exception for certificate verification failures that may carry an
 * IdServerSamlErrorCodeEnum and its message parameters. Code-based constructors build the message
 * as "<code> - <text>". The plain-message constructors leave both fields null.
 */
package com.ixnolia.idserversso.saml;

public class CertificateVerificationException extends Exception {
    private static final long serialVersionUID = 7304096143940793264L;
    private IdServerSamlErrorCodeEnum errorCodeEnum;
    private Object[] messageParams;

    public CertificateVerificationException(final String message) {
        super(message);
    }

    public CertificateVerificationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public CertificateVerificationException(IdServerSamlErrorCodeEnum errorCode) {
        // Uses the constant's name rather than its template, e.g. NULL_CERTIFICATE gives "12 -
        // NULL_CERTIFICATE".
        this(errorCode.getErrorCode() + " - " + errorCode.toString());
        this.errorCodeEnum = errorCode;
    }

    public CertificateVerificationException(Throwable cause, IdServerSamlErrorCodeEnum errorCode) {
        super(errorCode.getErrorCode() + " - " + errorCode.toString(), cause);
        this.errorCodeEnum = errorCode;
    }

    /**
     * Calling with just an error code binds to the one-argument constructor above, since Java
     * prefers non-varargs overloads, so this one runs only with parameters or an explicit array;
     * e.g. (INVALID_PARAMETER_ERROR, "x") gives "11 - Invalid parameter, x".
     */
    public CertificateVerificationException(IdServerSamlErrorCodeEnum errorCode, Object... messageParams) {
        this(errorCode.getErrorCode() + " - " + errorCode.getMessage(messageParams));
        this.errorCodeEnum = errorCode;
        this.messageParams = messageParams;
    }

    public CertificateVerificationException(Throwable cause, IdServerSamlErrorCodeEnum errorCode, Object... messageParams) {
        super(errorCode.getErrorCode() + " - " + errorCode.getMessage(messageParams), cause);
        this.errorCodeEnum = errorCode;
        this.messageParams = messageParams;
    }

    public IdServerSamlErrorCodeEnum getErrorCodeEnum() { return errorCodeEnum; }


    public Object[] getMessageParams() {
        return messageParams;
    }
}
