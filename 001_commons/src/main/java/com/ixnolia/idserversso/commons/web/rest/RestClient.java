/*
 * Wraps a single Apache HttpClient call. A builder chosen by request type collects the path and
 * parameters, and this class adds headers, cookies, the TLS protocol, redirect handling and the
 * accepted status codes. callService builds the request, runs it on a fresh client and stores a
 * RestCallResult, which getResult then returns. Each call reads the fields as they are at that
 * moment, so all configuration must come before callService; setters return this so calls can
 * chain. A status outside the accepted set yields a failed result rather than an exception, while
 * build or transport errors become a RestException.
 */
package com.ixnolia.idserversso.commons.web.rest;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.exception.RestException;
import com.ixnolia.idserversso.commons.web.RestCallResult;
import com.ixnolia.idserversso.commons.web.rest.requestbuilder.HttpRequestBuilderFactory;
import com.ixnolia.idserversso.commons.web.rest.requestbuilder.HttpRequestBuilderFactory.HttpRequestType;
import com.ixnolia.idserversso.commons.web.rest.resultparser.ResultParserFactory.ParserType;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.ssl.SSLContextBuilder;
import org.slf4j.Logger;

public class RestClient {

	private final static Logger logger = LogUtils.getLogger(RestClient.class);

	/**
	 * Every instance starts with this shared set, which holds only 200; setAcceptedCodes replaces
	 * the reference instead of changing this set.
	 */
	private final static Set<Integer> DEFAULT_ACCEPTED_CODES = new HashSet<Integer>();
	
	static {
		DEFAULT_ACCEPTED_CODES.add(HttpStatus.SC_OK);
	}
	
	private HttpRequestType requestType;
	private HttpUriRequestBuilder requestBuilder;
	/**
	 * Null until callService first gets a response; an exception leaves the previous value in
	 * place.
	 */
	private RestCallResult result;
	private ParserType resultType;
	private String protocol;
	private Map<String, String> headers = new HashMap<String, String>();
	private List<BasicClientCookie> cookies = new ArrayList<BasicClientCookie>();
	/**
	 * Read when addCookie runs, so it must be set before cookies are added.
	 */
	private String defaultHostName;
	private Set<Integer> acceptedCodes = DEFAULT_ACCEPTED_CODES;
	private boolean disableRedirect = false;
	
	
	/**
	 * The factory throws a RestException for an unknown type; callService later reads the scheme
	 * of the URI built from this path.
	 */
	public RestClient(HttpRequestType type, String path) throws RestException {
		
		this.requestType = type;
		this.requestBuilder = HttpRequestBuilderFactory.createBuilder(type).setPath(path);
	}

	
	public String getPath() {

		return requestBuilder.getPath();
	}
	
	/**
	 * For GET, joins the path with each parameter as name=value, separated by & in insertion
	 * order; for example, path /a with x=1 and y=2 gives /a?x=1&y=2, with names and values
	 * appended as they stand. For other types only the path is returned, because those builders
	 * put parameters in the body.
	 */
	public String getFullPath() {
		
		if (requestType == HttpRequestType.GET) {
			StringBuilder sb = new StringBuilder();
			sb.append(getPath());
			if (!getParameters().isEmpty()) {
				sb.append("?");
				for (int i = 0; i < getParameters().size(); ++i) {
					sb.append(getParameters().get(i).getName() + "=" + getParameters().get(i).getValue());
					if (i < getParameters().size() - 1) 
						sb.append("&");
				}
			}
			
			return sb.toString();
		} 
		else
			return getPath();
	}
	

	public RestClient addParameter(String name, Object value) {
		
		this.requestBuilder.addParameter(name, value);	
		return this;
	}
	
	/**
	 * Entries follow the map's iteration order, and names already added are kept alongside,
	 * because the builder appends rather than replaces.
	 */
	public RestClient addParameters(Map<String, String> params) {
		
		for (Entry<String, String> entry : params.entrySet()) {
			this.requestBuilder.addParameter(entry.getKey(), entry.getValue());	
		}
		
		return this;
	}


	public List<NameValuePair> getParameters() {

		return this.requestBuilder.getParameters();
	}


	/**
	 * Handed to RestCallResult along with every response; it may stay null.
	 */
	public RestClient setResultType(ParserType resultType) {
		
		this.resultType = resultType;
		return this;
	}
	
	
	public ParserType resultType() {

		return resultType;
	}
	

	public String getContentType() {
		
		return this.requestBuilder.getContentType();
	}

	/**
	 * A header of the same name set through setHeader is applied after build and overrides this
	 * value.
	 */
	public RestClient setContentType(String contentType) {
		
		this.requestBuilder.setContentType(contentType);
		return this;
	}

	
	public String getProtocol() {
		
		return protocol;
	}


	/**
	 * Protocol name given to SSLContextBuilder.useProtocol; when it is null, the builder's default
	 * is used. It is ignored for non-https URIs.
	 */
	public RestClient setProtocol(String protocol) {
		
		this.protocol = protocol;
		return this;
	}
	

	public RestClient callService() throws RestException {
		
		logger.trace("callRestResource - Calling REST resource");
		
		CloseableHttpClient httpClient = null;
		CloseableHttpResponse response = null;
		
		try {
			
			// The request is built first so its scheme is known; custom headers then go on top,
			// replacing any header of the same name that the builder set.
			HttpUriRequest httpRequest = requestBuilder.build();
			setRequestHeaders(httpRequest);

			HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
		    // Only https requests get a custom socket factory, which keeps the default hostname
		    // verifier and differs only in the optional protocol.
		    if (StringUtils.startsWithIgnoreCase(httpRequest.getURI().getScheme(), "https")) {
		    	
				SSLContextBuilder builder = new SSLContextBuilder();
				if (this.getProtocol() != null) {
					builder.useProtocol(this.getProtocol());
				}
	
				httpClientBuilder.setSSLSocketFactory(
				         new SSLConnectionSocketFactory(builder.build(), SSLConnectionSocketFactory.getDefaultHostnameVerifier()));
		    }
		    	
		    // Cookies go into a new store on each call, so cookies received in one call do not
		    // carry over to the next.
		    if (cookies.size() > 0) {
		    	BasicCookieStore cookieStore = new BasicCookieStore();
		    	for (BasicClientCookie cookie : cookies) {
		    		
		    		cookieStore.addCookie(cookie);					
				}
		    	httpClientBuilder.setDefaultCookieStore(cookieStore);
		    }
		    
		    if (disableRedirect) {
		    	
		    	httpClientBuilder.disableRedirectHandling();
		    }
		    
		    // A new client is built and closed on every call, so no connection pool outlives
		    // callService.
		    httpClient = httpClientBuilder.build();
		    
			response = httpClient.execute(httpRequest);
			// A status outside acceptedCodes is not an error here: the failed result records the
			// code and the method returns normally, so callers must check getResult.
			if (!acceptedCodes.contains(response.getStatusLine().getStatusCode())) {
				
				logger.warn("callRestResource - Calling REST resource failed. Url {} - {}", httpRequest.toString(), response.getStatusLine());
				result = RestCallResult.createFailed(response.getStatusLine().getStatusCode(), this.resultType);
				return this;
			}
			
			logger.info("callRestResource - Calling REST resource success. Url {}", httpRequest.getURI().getRawQuery());
			// The whole body is read as UTF-8, whatever charset the response declares.
			String responseString = IOUtils.toString(response.getEntity().getContent(), Consts.UTF_8);
			logger.debug("callRestResource - responseString: {}", responseString);
			result = RestCallResult.createSuccess(responseString, response.getStatusLine().getStatusCode(), this.resultType, response.getAllHeaders());
			return this;
			
		} catch (Throwable t) {
			
			// Any Throwable, including build errors and SSL setup failures, is wrapped in a
			// RestException whose message names the path, and result is not updated.
			logger.debug("Calling REST failed.", t);
			throw new RestException("%s", t, ErrorCodeEnum.REST_CALL_FAILED.getMessage(requestBuilder.getPath()));
			
		} finally {
			
			// closeQuietly ignores null and close errors, so this works whichever step failed.
			IOUtils.closeQuietly(response);
			IOUtils.closeQuietly(httpClient);
		}
	}
	
	public RestCallResult getResult() {
		
		return this.result;
	}


	public RestClient setHeader(String name, String value) {
		
		headers.put(name, value);
		return this;
	}
	
	/**
	 * The cookie takes defaultHostName as it is now; if no host name has been set, its domain is
	 * null.
	 */
	public RestClient addCookie(String name, String value) {
		
		BasicClientCookie cookie = new BasicClientCookie(name, value);
		cookie.setDomain(defaultHostName);
		cookies.add(cookie);
		return this;
	}


	/**
	 * Parses a Set-Cookie style line and keeps only the first cookie; a null line is ignored, and
	 * a missing domain falls back to defaultHostName. HttpCookie.parse throws
	 * IllegalArgumentException on a malformed line, and that exception propagates to the caller.
	 */
	public RestClient addCookie(String setCookieLine) {
		
		if (setCookieLine == null) {
			
			return this;
		}
		
		List<HttpCookie> pCookies = HttpCookie.parse(setCookieLine);
		HttpCookie pCookie = pCookies.get(0);
		BasicClientCookie cookie = new BasicClientCookie(pCookie.getName(), pCookie.getValue());
		cookie.setVersion(pCookie.getVersion());
		cookie.setComment(pCookie.getComment());
		cookie.setSecure(pCookie.getSecure());
		cookie.setPath(pCookie.getPath());
		cookie.setDomain(pCookie.getDomain() != null ? pCookie.getDomain() : defaultHostName);
		cookies.add(cookie);
		return this;
	}
	

	public RestClient setDefaultHostName(String defaultHostName) {

		this.defaultHostName = defaultHostName;
		return this;
	}


	/**
	 * Replaces the whole accepted set: setAcceptedCodes(200, 302) accepts both codes, while a call
	 * with no arguments keeps the current set.
	 */
	public RestClient setAcceptedCodes(Integer ...acceptedHttpStatuses) {
		
		if (acceptedHttpStatuses.length == 0) return this;
		acceptedCodes = new HashSet<Integer>(Arrays.asList(acceptedHttpStatuses));
		return this;
	}


	/**
	 * When true, 3xx responses are returned as they are instead of being followed, so their codes
	 * must be added through setAcceptedCodes to get a success result.
	 */
	public RestClient setDisableRedirect(boolean disableRedirect) {

		this.disableRedirect = disableRedirect;
		return this;
	}


	/**
	 * setHeader leaves each name with one value, replacing any value the builder set.
	 */
	private void setRequestHeaders(HttpUriRequest httpRequest) {
		
		for (Entry<String, String> headerEntry : headers.entrySet()) {
			
			httpRequest.setHeader(headerEntry.getKey(), headerEntry.getValue());
		}
		
	}
}
