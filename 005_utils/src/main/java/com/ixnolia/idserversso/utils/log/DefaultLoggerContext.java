package com.ixnolia.idserversso.utils.log;

/**
 * Provides information for Logging framework to be able to personalize LoggerId per client
 * 
 */
public class DefaultLoggerContext implements ILoggerContext {

	public DefaultLoggerContext() {
	}


	@Override
	public String getRootLogPrefix() {
		// A blank prefix is skipped by LogUtils, so logger names stay unprefixed.
		return "";
	}
}
