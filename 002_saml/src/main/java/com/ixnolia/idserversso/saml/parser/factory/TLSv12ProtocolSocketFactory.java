/*
 * Extends the TLSv1.1 factory, so construction registers TLSv1.1 through the parent constructor
 * and then TLSv1.2.
 */
package com.ixnolia.idserversso.saml.parser.factory;

import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class TLSv12ProtocolSocketFactory extends TLSv11ProtocolSocketFactory {

	private static final String ENABLED_PROTOCOL = "TLSv1.2";

	public TLSv12ProtocolSocketFactory(ProtocolSocketFactory baseSocketFactory) {
		super(baseSocketFactory);
		addEnabledProtocol(ENABLED_PROTOCOL);
	}
}
