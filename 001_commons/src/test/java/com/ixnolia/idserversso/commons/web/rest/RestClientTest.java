/*
 * Runs RestClient and the RestUtils helpers against a JDK HttpServer on a loopback port, started
 * once for the class and stopped after it. Its single /echo context returns the raw query of a GET
 * or the body of a POST, and sets Allow to the request method. Each test can therefore compare
 * what was sent, how it was encoded and how the result was parsed. The tests also cover header
 * lookup and the two failure paths: a 404 result and a refused connection.
 */
package com.ixnolia.idserversso.commons.web.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.commons.exception.RestException;
import com.ixnolia.idserversso.commons.web.RestCallResult;
import com.ixnolia.idserversso.commons.web.RestUtils;
import com.ixnolia.idserversso.commons.web.rest.requestbuilder.HttpRequestBuilderFactory.HttpRequestType;
import com.ixnolia.idserversso.commons.web.rest.resultparser.ResultParserFactory.ParserType;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RestClientTest {

	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers a GET with its raw query and a POST with its body
		server.createContext("/echo", exchange -> {
			String answer = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
					: IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// Echoing the method in a header gives the header lookups a known value to check.
			exchange.getResponseHeaders().add("Allow", exchange.getRequestMethod());
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getsWithParametersAndParsesGetResult() throws Exception {
		RestClient client = new RestClient(HttpRequestType.GET, base + "/echo").addParameter("idp", "z z")
				.addParameter("id", 5).setResultType(ParserType.GET);
		// getFullPath shows the parameters unencoded, while the query actually sent, echoed back
		// below, is form-encoded with the space as "+".
		assertEquals(base + "/echo?idp=z z&id=5", client.getFullPath());
		RestCallResult result = client.callService().getResult();
		assertTrue(result.isSuccess());
		assertEquals("idp=z+z&id=5", result.getResultString());
		// The GET parser splits the echoed query into fields, whose values come back as strings.
		assertEquals("5", result.getField("id"));
		assertEquals("GET", result.getHeader("Allow"));
		assertEquals("x=1&idp=z+z&id=5", RestUtils.callGetRestResource(base + "/echo?x=1&idp=z+z&id=5").getResultString());
	}

	@Test
	public void headerNamesMatchInAnyCase() throws Exception {
		RestCallResult result = new RestClient(HttpRequestType.GET, base + "/echo").addParameter("a", 1).callService().getResult();
		// Header names match without regard to case, for both the single-value and the list
		// lookup.
		assertEquals("GET", result.getHeader("ALLOW"));
		assertEquals(Collections.singletonList("GET"), result.getHeaders("allow"));
	}

	@Test
	public void postsFormAndJson() throws Exception {
		RestCallResult form = new RestClient(HttpRequestType.POST, base + "/echo").addParameter("a", "1 2")
				.addParameter("b", "é").callService().getResult();
		// Form bodies are URL-encoded as UTF-8: the space becomes "+" and é becomes its two bytes,
		// %C3%A9.
		assertEquals("a=1+2&b=%C3%A9", form.getResultString());
		assertEquals("a=1+2", RestUtils.callPostRestResource(base + "/echo", Collections.singletonMap("a", "1 2")).getResultString());

		// With a JSON content type the parameters go out as a JSON object, and the JSON parser
		// keeps their types: the number compares equal to Integer 5 and the flag to Boolean true,
		// not to strings.
		RestCallResult json = new RestClient(HttpRequestType.POST, base + "/echo").setContentType("application/json")
				.addParameter("n", 5).addParameter("ok", true).addParameter("s", "x").setResultType(ParserType.JSON)
				.callService().getResult();
		assertEquals(5, json.getField("n"));
		assertEquals(Boolean.TRUE, json.getField("ok"));
		assertEquals("x", json.getFields("s").get("s"));
		assertEquals("{\"a\":[1]}", RestUtils.callPostRestJsonResource(base + "/echo", "{\"a\":[1]}").getResultString());
		assertEquals("p", RestUtils.readRestResultValue(RestUtils.callPostRestResource(base + "/echo", "body=p"), "body"));
	}

	@Test
	public void reportsNotFoundAndRefusedConnection() throws Exception {
		// A 404 still yields a result, marked unsuccessful and keeping the code, whereas a refused
		// connection throws RestException.
		RestCallResult missing = new RestClient(HttpRequestType.GET, base + "/missing").callService().getResult();
		assertFalse(missing.isSuccess());
		assertEquals(404, missing.getHttpResultCode());

		int closedPort;
		// Binding port 0 and closing the socket again leaves a port on the server's address with
		// nothing listening on it.
		try (ServerSocket socket = new ServerSocket(0, 1, server.getAddress().getAddress())) {
			closedPort = socket.getLocalPort();
		}
		String refused = "http://127.0.0.1:" + closedPort + "/a%2Fb";
		try {
			new RestClient(HttpRequestType.GET, refused).callService();
			fail();
		} catch (RestException e) {
			// The message quotes the URL exactly as given, with %2F left undecoded.
			assertEquals("Error during sending data to " + refused, e.getMessage());
		}
		try {
			RestUtils.callGetRestResource(refused);
			fail();
		} catch (RestException e) {
			assertEquals("Error during sending data to " + refused, e.getMessage());
		}
	}
}
