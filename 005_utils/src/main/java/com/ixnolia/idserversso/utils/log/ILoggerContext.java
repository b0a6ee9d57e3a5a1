package com.ixnolia.idserversso.utils.log;

/**
 * Provides information for Logging framework to be able to personalize LoggerId per client
 */
public interface ILoggerContext {
	
	/**
	 * Returns the configured root logging prefix for logging categories, set in local context configuration
	 * @return configured root loging prefix 
	 */
	public String getRootLogPrefix();


}
