/*
 * Extends the TLSv1.2 factory, so its constructor registers TLSv1.1, TLSv1.2 and then TLSv1.3. It
 * then always throws UnsupportedOperationException, so no instance is ever returned to a caller.
 */
package com.ixnolia.idserversso.saml.parser.factory;

import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class TLSv13ProtocolSocketFactory extends TLSv12ProtocolSocketFactory {

	private static final String ENABLED_PROTOCOL = "TLSv1.3";

	public TLSv13ProtocolSocketFactory(ProtocolSocketFactory baseSocketFactory) {
		super(baseSocketFactory);
		addEnabledProtocol(ENABLED_PROTOCOL);
		// Thrown after registration, so the superclass constructors and addEnabledProtocol have
		// already run by the time the exception escapes.
		throw new UnsupportedOperationException("Protocol " + ENABLED_PROTOCOL + " is not supported yet");
	}
}
