/*
 * Checked exception for REST failures; both constructors format the message from a template, e.g.
 * ("HTTP %d", 500) yields "HTTP 500", and one also attaches a cause.
 */
package com.ixnolia.idserversso.commons.exception;

public class RestException extends IdServerException {
    private static final long serialVersionUID = 524482588075940754L;

    public RestException(String messageTemplate, Throwable cause, Object... templateVariables) {
        super(messageTemplate, cause, templateVariables);
    }

    public RestException(String messageTemplate, Object... templateVariables) {
        super(messageTemplate, templateVariables);
    }
}
