/*
 * Wraps an existing commons-httpclient socket factory: every createSocket overload delegates to
 * it, then passes the result through restrict. restrict limits a TLS socket to the protocols
 * gathered with addEnabledProtocol and returns any other socket unchanged. The single list serves
 * every socket this factory makes, so protocols must be added before the first socket is created.
 */
package com.ixnolia.idserversso.saml.parser.factory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Takes its sockets from the wrapped factory and enables on each TLS socket only the protocols
 * that the subclasses' constructors added.
 */
public class MetadataProcessingProtocolSocketFactory implements SecureProtocolSocketFactory {

	private final ProtocolSocketFactory baseSocketFactory;
	/**
	 * Insertion order is kept, and it becomes the order of the array given to setEnabledProtocols;
	 * adding a name twice puts it in the array twice.
	 */
	private final List<String> enabledProtocols = new ArrayList<String>();

	public MetadataProcessingProtocolSocketFactory(ProtocolSocketFactory baseSocketFactory) {
		this.baseSocketFactory = baseSocketFactory;
	}

	protected void addEnabledProtocol(String protocol) {
		enabledProtocols.add(protocol);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return restrict(baseSocketFactory.createSocket(host, port, localAddress, localPort));
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
		return restrict(baseSocketFactory.createSocket(host, port, localAddress, localPort, params));
	}

	public Socket createSocket(String host, int port) throws IOException {
		return restrict(baseSocketFactory.createSocket(host, port));
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// The layered overload needs the wrapped factory to be a SecureProtocolSocketFactory; with
		// a plain ProtocolSocketFactory this cast throws ClassCastException.
		return restrict(((SecureProtocolSocketFactory) baseSocketFactory).createSocket(socket, host, port, autoClose));
	}

	/**
	 * When no protocol has been added, an SSL socket gets an empty protocol array.
	 */
	private Socket restrict(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(enabledProtocols.toArray(new String[0]));
		}
		return socket;
	}
}
