/*
 * Error type for service provider failures; each constructor hands its arguments unchanged to the
 * matching IdServerException constructor.
 */
package com.ixnolia.idserversso.commons.exception;

/**
 * Base of the service provider errors, such as SpTypeException.
 */
public class ServiceProviderException extends IdServerException {
    private static final long serialVersionUID = -2750237148832451960L;

    public ServiceProviderException(String message) {
        super(message);
    }

    public ServiceProviderException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A call with a String and a single Throwable picks the cause constructor above, because Java
     * tries non-varargs overloads before this one.
     */
    public ServiceProviderException(String messageTemplate, Object... templateVariables) {
        super(messageTemplate, templateVariables);
    }
}
