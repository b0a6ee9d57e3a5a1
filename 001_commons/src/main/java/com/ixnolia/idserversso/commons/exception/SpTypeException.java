/*
 * Exception for a service-provider type error; its constructors pass a message, a message and
 * cause, or a template with its variables on to ServiceProviderException.
 */
package com.ixnolia.idserversso.commons.exception;

public class SpTypeException extends ServiceProviderException {
	
	
		private static final long serialVersionUID = 524482588075940754L;

		public SpTypeException(String message) {
	        super(message);
	    }

	    public SpTypeException(String message, Throwable cause) {
	        super(message, cause);
	    }
	    
	    public SpTypeException(String messageTemplate, Object... templateVariables) {
	        super(messageTemplate, templateVariables);
	    }

	

}
