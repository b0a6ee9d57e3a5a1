/*
 * Checked exception for a disabled function; its message is taken as given or formatted from a
 * template by IdServerException.
 */
package com.ixnolia.idserversso.commons.exception;

public class DisabledFunctionException extends IdServerException {
    private static final long serialVersionUID = -1176159890494706291L;

    public DisabledFunctionException(String message) {
        super(message);
    }

    public DisabledFunctionException(String messageTemplate,Object... templateVariables) {
        super(messageTemplate,templateVariables);
    }
}
