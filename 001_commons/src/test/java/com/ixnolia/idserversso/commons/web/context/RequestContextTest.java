/*
 * Drives the SSO request and response base classes through a small concrete pair. TestRequest
 * binds them to a StateStore of TestState and builds a TestResponse, whose RequestDataProvider
 * feeds the URI builders from the mock request's host, path and proxy headers. The first test
 * follows how a state is found: from the "x" parameter, from a request attribute, from an
 * encrypted RelayState and from SAML message ids. The second follows how forwarded URIs,
 * model-to-query URLs and attribute-based redirects are built.
 */
package com.ixnolia.idserversso.commons.web.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.commons.saml.SamlXmlRootNodeNameEnum;
import com.ixnolia.idserversso.commons.web.HttpUtilsBase;
import com.ixnolia.idserversso.commons.web.RelayState;
import com.ixnolia.idserversso.commons.web.StateStore;
import com.ixnolia.idserversso.commons.web.StateTest;
import com.ixnolia.idserversso.commons.web.StateTest.TestState;
import com.ixnolia.idserversso.saml.SamlUtils;

import java.net.URI;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.ModelAndView;

public class RequestContextTest {

	/**
	 * The least a concrete context needs: the state class used by the store lookups and a factory
	 * for its response.
	 */
	static class TestRequest extends AbstractSSORequest<TestState> {
		TestRequest(HttpServletRequest request, StateStore<TestState> store) {
			super(request, new MockHttpServletResponse(), store);
		}

		@Override
		protected Class<TestState> getStateClass() {
			return TestState.class;
		}

		@Override
		public TestResponse createResponse() {
			// A new provider on each call, so a Forwarded header added to the request afterwards
			// is seen by the next response.
			return new TestResponse(new RequestDataProvider(request));
		}
	}

	static class TestResponse extends AbstractSSOResponse {
		TestResponse(IResponseDataProvider dataProvider) {
			super(dataProvider);
		}

		@Override
		protected ModelAndView setView(ModelAndView modelAndView) {
			// Fixed view name, which the second test expects to survive
			// setUrlWithObjectsAsParameters.
			modelAndView.setViewName("view");
			return modelAndView;
		}
	}

	/** Reads the response data from the request the way a host application would. */
	static class RequestDataProvider implements IResponseDataProvider {
		private final HttpServletRequest request;
		/**
		 * The Forwarded header is parsed once, here, whereas the X-Forwarded-* values are read
		 * from the request on every call.
		 */
		private final TreeMap<String, TreeMap<String, Object>> forwarded;

		RequestDataProvider(HttpServletRequest request) {
			this.request = request;
			this.forwarded = HttpUtilsBase.getForwardedHeaderParameters(request.getHeader("Forwarded"));
		}

		public String getScheme() { return request.getScheme(); }
		public String getHost() { return request.getServerName(); }
		public int getLocalPort() { return request.getLocalPort(); }
		public String getContextPath() { return request.getContextPath(); }
		public String getPath() { return request.getRequestURI(); }
		public String getXForwardedHost() { return request.getHeader("X-Forwarded-Host"); }
		public String getXForwardedProtocol() { return request.getHeader("X-Forwarded-Proto"); }
		public Integer getXForwardedPort() {
			// Presence is checked first because getIntHeader gives -1 for a missing header, and
			// the provider must return null instead.
			return request.getHeader("X-Forwarded-Port") != null ? request.getIntHeader("X-Forwarded-Port") : null;
		}
		public String getForwardedHost() { return HttpUtilsBase.getForwardedHeaderHost(forwarded); }
		public String getForwardedProtocol() { return HttpUtilsBase.getForwardedHeaderProtocol(forwarded); }
		public Integer getForwardedPort() { return HttpUtilsBase.getForwardedHeaderPort(forwarded); }
	}

	/**
	 * Namespace declaration spliced between the root element name and its ID attribute, with
	 * spaces on both sides so the XML stays well-formed.
	 */
	private static final String SAMLP = " xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ";

	@Test
	public void findsStateFromRequestRelayStateAndMessageIds() {
		StateStore<TestState> store = new StateStore<>(TestState.class);
		TestState s1 = store.addNewState("s1");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("x", "s1");
		TestRequest context = new TestRequest(request, store);
		// Constructing the context registers it with the request, so the static lookup gives back
		// this same instance.
		assertSame(context, AbstractSSORequest.getInstance(request));
		assertSame(s1, context.setStateFromRequest());
		assertSame(s1, context.getState());

		TestState s2 = store.addNewState("s2");
		// The request still carries x=s1, yet the state stored as an attribute is returned, so the
		// attribute takes precedence over the parameter.
		HttpUtilsBase.storeStateAsRequestAttribute(s2, request);
		assertSame(s2, new TestRequest(request, store).setStateFromRequest());

		KeyStore.PrivateKeyEntry key = StateTest.testKey();
		// RelayState is generated for the certificate and read back with the matching private key;
		// both overloads, reading the request parameter or taking an explicit value, give s1.
		request.setParameter("RelayState", RelayState.generate("s1", (X509Certificate) key.getCertificate()));
		assertSame(s1, context.getStateByRelayState(key.getPrivateKey()));
		assertSame(s1, context.getStateByRelayState(request.getParameter("RelayState"), key.getPrivateKey()));

		// No state exists yet for the AuthnRequest ID _req1, so a new one is opened under that
		// message id and kept in the store.
		request.setParameter("SAMLRequest", SamlUtils.encodeBase64("<samlp:AuthnRequest" + SAMLP + "ID=\"_req1\"/>"));
		TestState opened = context.setStateFromMessageIdOrStateId(SamlXmlRootNodeNameEnum.AUTHNREQUEST);
		assertEquals("_req1", opened.getId());
		assertSame(opened, store.getState("_req1"));

		// This second request plays the returning Response: its InResponseTo of _req1 leads to the
		// opened state even though x names s2.
		MockHttpServletRequest response = new MockHttpServletRequest();
		response.setParameter("x", "s2");
		response.setParameter("SAMLResponse",
				SamlUtils.encodeBase64("<samlp:Response" + SAMLP + "ID=\"_r2\" InResponseTo=\"_req1\"/>"));
		TestRequest responseContext = new TestRequest(response, store);
		assertSame(opened, responseContext.setStateFromMessageId(SamlXmlRootNodeNameEnum.RESPONSE));
		assertSame(opened, responseContext.setStateFromMessageIdOrStateId(SamlXmlRootNodeNameEnum.RESPONSE));
		// a LogoutResponse root is not in this message: no message id, so the state id is used
		assertNull(responseContext.setStateFromMessageId(SamlXmlRootNodeNameEnum.LOGOUTRESPONSE));
		assertSame(s2, responseContext.setStateFromMessageIdOrStateId(SamlXmlRootNodeNameEnum.LOGOUTRESPONSE));
	}

	@Test
	public void buildsForwardedUrisAndRedirects() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setContextPath("/sso");
		request.addHeader("X-Forwarded-Host", "proxy.example");
		request.addHeader("X-Forwarded-Proto", "https");
		// Two Forwarded elements; only the first, front.example:8443 over https, shows up in the
		// URI asserted below.
		request.addHeader("Forwarded", "for=10.0.0.1;host=front.example:8443;proto=https, for=10.0.0.2;host=back.example;proto=http");
		TestRequest context = new TestRequest(request, new StateStore<>(TestState.class));
		TestResponse response = context.createResponse();

		// Without X-Forwarded-Port no port is written, and both "login" and "/login" end up as
		// /sso/login after the context path.
		assertEquals("https://proxy.example/sso/login", response.generateXForwardedUri("login").toString());
		assertEquals("https://front.example:8443/sso/login", response.generateForwardedUri("/login").toString());
		// Once X-Forwarded-Port is present, it is appended to the host as :8080.
		request.addHeader("X-Forwarded-Port", "8080");
		assertEquals("https://proxy.example:8080/sso/a", context.createResponse().generateXForwardedUri("/a").toString());

		HttpUtilsBase.addToModel(response, new TestState("s1"));
		response.addObject("SAMLRequest", "a+b/c==");
		response.addObject("pct", "100%");
		response.setUrl("/login");
		// Moves every model object into the URL's query, behind the context path. Values are
		// percent-encoded (+ as %2B, / as %2F, = as %3D, % as %25), the names come out in name
		// order, and the model is left empty while the view name stays.
		response.setUrlWithObjectsAsParameters();
		assertEquals("/sso/login?SAMLRequest=a%2Bb%2Fc%3D%3D&STATE_ONE_TIME_ID_PARAM_NAME=y&pct=100%25&x=s1", response.getUrl());
		assertTrue(response.getModelAndView().getModel().isEmpty());
		assertEquals("view", response.getModelAndView().getViewName());

		// Path and parameters are held as request attributes and joined into a relative URI only
		// by the generate call, which adds the context path and encodes the value.
		context.writeLocalRedirectUriPathAsAttribute("/next");
		context.addLocalRedirectUriParameterAsAttribute("SAMLRequest", "PD94/bWw+");
		URI redirect = context.generateRelativeRedirectUriFromAttributes();
		assertEquals("/sso/next?SAMLRequest=PD94%2FbWw%2B", redirect.toString());
	}
}
