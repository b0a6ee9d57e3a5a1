/*
 * Root checked exception here: it wraps a message, a cause or both, or formats its message from a
 * template with String.format and attaches an optional cause.
 */
package com.ixnolia.idserversso.commons.exception;

public class IdServerException extends Exception {
    private static final long serialVersionUID = -8436746153406412131L;

    public IdServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public IdServerException(String message){
        super(message);
    }

    public IdServerException(Throwable cause) {
        super(cause);
    }

    public IdServerException(String messageTemplate,Object... templateVariables) {
        this(messageTemplate,null,templateVariables);
    }

    public IdServerException(String messageTemplate,Throwable cause,Object... templateVariables) {
        super(String.format(messageTemplate,templateVariables));
        // A null cause is skipped, so ("User %s", null, "bob") gives the message "User bob" and no
        // cause.
        if (cause != null) {
            initCause(cause);
        }
    }
}
