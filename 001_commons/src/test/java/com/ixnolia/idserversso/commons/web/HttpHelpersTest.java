/*
 * Tests the HttpUtilsBase helpers for client IP, Forwarded header parsing, cookies and SOAP
 * messages, plus QueryString building and GetParams parsing.
 */
package com.ixnolia.idserversso.commons.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.utils.GetParams;

import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpHelpersTest {

	@Test
	public void readsClientIpAndForwardedHeader() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("192.0.2.9");
		// With no proxy headers, the remote address is used.
		assertEquals("192.0.2.9", HttpUtilsBase.getIpAddress(request));
		request.addHeader("X-Forwarded-For", "203.0.113.5, 10.0.0.1");
		// getIpAddress takes the first X-Forwarded-For entry, while readClientIpAddress returns
		// the whole header value.
		assertEquals("203.0.113.5", HttpUtilsBase.getIpAddress(request));
		assertEquals("203.0.113.5, 10.0.0.1", HttpUtilsBase.readClientIpAddress(request));
		request.addHeader("X-Real-IP", "198.51.100.7");
		// X-Real-IP wins over X-Forwarded-For.
		assertEquals("198.51.100.7", HttpUtilsBase.getIpAddress(request));

		// The parser accepts a leading "Forwarded:" name. It splits elements on ',' and parameters
		// on ';', and keys each element by its for value.
		TreeMap<String, TreeMap<String, Object>> forwarded = HttpUtilsBase.getForwardedHeaderParameters(
				"Forwarded: for=10.0.0.1;host=a.example:8443;proto=https,for=10.0.0.2;host=b.example;proto=http");
		// The host getter drops the port, and the port getter parses it to an Integer.
		assertEquals("a.example", HttpUtilsBase.getForwardedHeaderHost(forwarded));
		assertEquals(Integer.valueOf(8443), HttpUtilsBase.getForwardedHeaderPort(forwarded));
		assertEquals("https", HttpUtilsBase.getForwardedHeaderProtocol(forwarded));
		assertEquals("b.example", forwarded.get("10.0.0.2").get("host"));
		assertEquals("http", forwarded.get("10.0.0.2").get("proto"));
		// a host with a port is sent as a quoted string
		forwarded = HttpUtilsBase.getForwardedHeaderParameters("for=10.0.0.3;host=\"c.example:8443\"");
		// Quotes around the host value are removed before host and port are split.
		assertEquals("c.example", HttpUtilsBase.getForwardedHeaderHost(forwarded));
		assertEquals(Integer.valueOf(8443), HttpUtilsBase.getForwardedHeaderPort(forwarded));
		// An empty header gives null, not an empty map.
		assertNull(HttpUtilsBase.getForwardedHeaderParameters(""));
	}

	@Test
	public void forwardedHeaderFirstElementWins() {
		// Here the second element's for value sorts before the first's in the TreeMap, so the
		// getters follow header order, not key order.
		TreeMap<String, TreeMap<String, Object>> forwarded = HttpUtilsBase.getForwardedHeaderParameters(
				"for=203.0.113.7;host=front.example;proto=https, for=10.0.0.2;host=back.internal;proto=http");
		assertEquals("front.example", HttpUtilsBase.getForwardedHeaderHost(forwarded));
		assertEquals("https", HttpUtilsBase.getForwardedHeaderProtocol(forwarded));
	}

	@Test
	public void setsReadsAndDeletesCookies() {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Arguments are name, value, max age, path, domain and response; the cookie is also marked
		// HttpOnly and Secure.
		HttpUtilsBase.setCookie("IDS-X", "v1", 600, "/sso", "example.org", response);
		Cookie cookie = response.getCookie("IDS-X");
		assertEquals("v1", cookie.getValue());
		assertEquals("/sso", cookie.getPath());
		assertEquals("example.org", cookie.getDomain());
		assertTrue(cookie.isHttpOnly() && cookie.getSecure());

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(new Cookie("other", "o"), cookie);
		assertEquals("v1", HttpUtilsBase.getCookieValue("IDS-X", request));
		// A request with no cookies yields null.
		assertNull(HttpUtilsBase.getCookieValue("none", new MockHttpServletRequest()));

		MockHttpServletResponse deleted = new MockHttpServletResponse();
		HttpUtilsBase.deleteCookie("IDS-X", "/sso", deleted);
		// Deleting sends the cookie again with max age 0.
		assertEquals(0, deleted.getCookie("IDS-X").getMaxAge());
	}

	@Test
	public void buildsSoapMessageAndString() throws Exception {
		SOAPMessage message = HttpUtilsBase.createSOAPMessage(SOAPConstants.SOAP_1_2_PROTOCOL);
		message.getSOAPBody().addChildElement("Ping", "t", "urn:test").addTextNode("hello");
		String xml = HttpUtilsBase.getSOAPMessageString(message);
		// The protocol argument picks the envelope namespace; createBaseSOAPMessage below gives
		// SOAP 1.1.
		assertTrue(xml, xml.contains(SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE));
		assertTrue(xml, xml.contains("<t:Ping xmlns:t=\"urn:test\">hello</t:Ping>"));
		SOAPMessage base = HttpUtilsBase.createBaseSOAPMessage();
		base.getSOAPBody().addChildElement("Ping");
		xml = HttpUtilsBase.getSOAPMessageString(base);
		assertTrue(xml, xml.contains(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE) && xml.contains("<Ping/>"));
		// An unknown protocol name becomes SOAP_MESSAGE_CREATION_FAILED.
		StateTest.assertError(ErrorCodeEnum.SOAP_MESSAGE_CREATION_FAILED, () -> HttpUtilsBase.createSOAPMessage("SOAP 9"));
	}

	@Test
	public void buildsAndReadsQueryStrings() {
		QueryString query = new QueryString();
		// A QueryString with no pairs gives null rather than an empty string.
		assertNull(query.getQuery());
		query.add("a b", "x&y=z");
		query.add("n", "1");
		// Names and values are form-encoded: a space becomes +, and & and = are escaped, so they
		// cannot break the pairs.
		assertEquals("a+b=x%26y%3Dz&n=1", query.getQuery());

		// Each pair is split at its first '=', so tok keeps its trailing "=="; a name with no '='
		// reads as null.
		GetParams params = new GetParams("idp=zzz&id=5&tok=abc==&flag");
		assertEquals("5", params.getField("id"));
		assertEquals("zzz", params.getField("idp"));
		assertEquals("abc==", params.getField("tok"));
		assertNull(params.getField("flag"));
		// Lookups match whole names, so "i" finds neither id nor idp.
		assertNull(params.getField("i"));
		assertEquals("abc==", params.getFields().get("tok"));
		params.addField("k", "v");
		// Fields keep insertion order, and the value-less flag is written back as given.
		assertEquals("idp=zzz&id=5&tok=abc==&flag&k=v", params.toGetStyle());
	}
}
