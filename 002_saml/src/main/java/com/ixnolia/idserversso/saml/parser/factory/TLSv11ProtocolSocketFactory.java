/*
 * The TLSv1.2 and TLSv1.3 factories extend this class, so their constructors always pass through
 * this one and register TLSv1.1 first.
 */
package com.ixnolia.idserversso.saml.parser.factory;

import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * This socketFactory tries to set TLS v1.1
 */
public class TLSv11ProtocolSocketFactory extends MetadataProcessingProtocolSocketFactory {

	/**
	 * Public here, while each subclass declares its own private ENABLED_PROTOCOL that hides this
	 * one inside that subclass.
	 */
	public static final String ENABLED_PROTOCOL = "TLSv1.1";

	public TLSv11ProtocolSocketFactory(ProtocolSocketFactory baseSocketFactory) {
		// The base factory must reach the superclass before any protocol is registered.
		super(baseSocketFactory);
		addEnabledProtocol(ENABLED_PROTOCOL);
	}
}
