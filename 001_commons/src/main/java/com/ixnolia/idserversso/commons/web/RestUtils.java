/*
 * Sends GET and POST requests through request builders from a factory and wraps the outcome in a
 * RestCallResult. Each public call method only configures a builder (path, content type,
 * parameters, marshalling mode) and hands it to callRestResource. That method creates a new HTTP
 * client per call, retries when the server gives no response, and closes the client and response
 * afterwards. Only status 200 counts as success. Its body is read as UTF-8 and returned with all
 * response headers but no parser, and readRestResultValue can then strip a leading "name=" from
 * that body.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.commons.exception.RestException;
import com.ixnolia.idserversso.commons.web.rest.HttpUriRequestBuilder;
import com.ixnolia.idserversso.commons.web.rest.MarshallingMode;
import com.ixnolia.idserversso.commons.web.rest.requestbuilder.HttpRequestBuilderFactory;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContextBuilder;
import org.slf4j.Logger;

public class RestUtils {
	private static Logger logger = LogUtils.getLogger(RestUtils.class);
	
	public static RestCallResult callPostRestResource(String restUrl, Map<String, String> postParams) throws RestException {
        return callPostRestResource(restUrl, postParams, null);
    }
    /**
     * The third argument is applied as the request's content type; parameters are added in the
     * map's iteration order.
     */
    public static RestCallResult callPostRestResource(String restUrl,
												  Map<String, String> postParams,
												  String accept) throws RestException {

		HttpUriRequestBuilder httpUriRequestBuilder = HttpRequestBuilderFactory.createBuilder(HttpRequestBuilderFactory.HttpRequestType.POST);
		httpUriRequestBuilder.setPath(restUrl);
		httpUriRequestBuilder.setContentType(accept);
		for (Map.Entry<String, String> postParamEntry : postParams.entrySet()) {
			httpUriRequestBuilder.addParameter(postParamEntry.getKey(), postParamEntry.getValue());
		}
		return callRestResource(httpUriRequestBuilder);
	}

	public static RestCallResult callGetRestResource(String restUrl) throws RestException {
		HttpUriRequestBuilder httpUriRequestBuilder = HttpRequestBuilderFactory.createBuilder( HttpRequestBuilderFactory.HttpRequestType.GET);
		httpUriRequestBuilder.setPath(restUrl);
		return callRestResource(httpUriRequestBuilder);
	}

	/**
	 * Please note that method does not base64 encode the body.
	 */
	public static RestCallResult callPostRestResource(String restUrl, final String body) throws RestException {
		HttpUriRequestBuilder httpUriRequestBuilder = HttpRequestBuilderFactory.createBuilder( HttpRequestBuilderFactory.HttpRequestType.POST);
		// The whole body goes in as a single parameter named "body" with content type text/plain.
		httpUriRequestBuilder.setContentType("text/plain");
		httpUriRequestBuilder.setPath(restUrl);
		httpUriRequestBuilder.addParameter("body", body);
		return callRestResource(httpUriRequestBuilder);
	}

	/**
	 * Uses hierarchical marshalling; the JSON text is passed as the single "body" parameter.
	 */
	public static RestCallResult callPostRestJsonResource(String restUrl, final String body) throws RestException {
		return callPostRestJsonResource(restUrl, body, MarshallingMode.HEIRARCHICAL);
	}

	private static RestCallResult callPostRestJsonResource(final String restUrl, final String body, final MarshallingMode marshallingMode) throws RestException {
		HttpUriRequestBuilder httpUriRequestBuilder = HttpRequestBuilderFactory.createBuilder(HttpRequestBuilderFactory.HttpRequestType.POST);
		httpUriRequestBuilder.setContentType("application/json");
		httpUriRequestBuilder.setPath(restUrl);
		httpUriRequestBuilder.addParameter("body", body);
		httpUriRequestBuilder.setMarshallingMode(marshallingMode);
		return callRestResource(httpUriRequestBuilder);
	}

	private static RestCallResult callRestResource(HttpUriRequestBuilder httpUriRequestBuilder) throws RestException {
		logger.trace("callRestResource - Calling REST resource");
    	CloseableHttpClient httpClient = null;
    	CloseableHttpResponse response = null;
    	try {
			// Building happens inside the try, so builder errors are also reported as a
			// RestException naming the path.
			final HttpUriRequest httpRequest = httpUriRequestBuilder.build();
            HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
            // For https the default trust store and host name verification are used
            if (StringUtils.startsWithIgnoreCase(httpRequest.getURI().getScheme(), "https")) {
            	// The scheme check ignores case, so "HTTPS" URLs also get this socket factory.
            	SSLContextBuilder builder = new SSLContextBuilder();		        	
				httpClientBuilder.setSSLSocketFactory(new SSLConnectionSocketFactory(builder.build(), 
						SSLConnectionSocketFactory.getDefaultHostnameVerifier()));				
			}            
            httpClient = httpClientBuilder.setRetryHandler(new HttpRequestRetryHandler() {
			    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
			    	// executionCount counts the attempts made so far. With a limit of 3, attempts
			    	// 1 to 3 may each be retried, which gives at most 4 executions.
			    	if (executionCount > WebConstants.FAILED_REQUEST_RETRY_COUNT) {
			    		logger.warn("Maximum tries reached for client http pool.");
			    		return false;
			    	}
			        // Only a server that closed without responding is retried; other I/O errors
			        // fail at once.
			        if (exception instanceof NoHttpResponseException) {
			            // Counts above 3 never reach this point, so "rd" only serves the third
			            // call.
			            String postfix = (executionCount == 1) ? 
			            		"st" : (executionCount == 2) ?
			            				"nd" : "rd";
			            
			        	logger.warn("No response from server on " + executionCount + postfix + " call");
			            return true;
			        } else {
			        	return false;
			    	}
			    }
			}).build();
            response = httpClient.execute(httpRequest);
            // Any status other than 200, including other 2xx codes, yields a failed result that
            // carries that status and no body.
            if(response.getStatusLine().getStatusCode() != RestCallResult.HTTP_RESULT_CODE_SUCCESS) {
            	// Logs the raw query when there is one, otherwise the full URI.
            	logger.warn("callRestResource - Calling REST resource failed. Url {} - {}", 
            			httpRequest.getURI().getRawQuery() != null ? httpRequest.getURI().getRawQuery() : httpRequest.getURI().toString(), response.getStatusLine());
            	return RestCallResult.createFailed(response.getStatusLine().getStatusCode());
            }
            logger.info("callRestResource - Calling REST resource success. Url {}", 
        			httpRequest.getURI().getRawQuery() != null ? httpRequest.getURI().getRawQuery() : httpRequest.getURI().toString());
            // Read response string
            String responseString = IOUtils.toString(response.getEntity().getContent(), Consts.UTF_8);
			logger.debug("callRestResource - responseString: {}", responseString);
			// No parser type is given, so getField on this result returns null; callers read the
			// body through getResultString or readRestResultValue.
			return RestCallResult.createSuccess(responseString, response.getAllHeaders());
        } catch (Throwable t) {
        	logger.debug("Calling REST failed.", t);
        	// Every throwable, including I/O errors left after retries, is rethrown as a
        	// RestException naming the builder's path.
        	throw new RestException("%s", t, ErrorCodeEnum.REST_CALL_FAILED.getMessage(httpUriRequestBuilder.getPath()));
        } finally {
        	// Either object may still be null if the failure came early; closeQuietly ignores null
        	// and close errors.
        	IOUtils.closeQuietly(response);
        	IOUtils.closeQuietly(httpClient);
        }
	}

	/**
	 * Failed results throw because they carry no body. A body of "token=abc" with parameterName
	 * "token" yields "abc". A body of "abc", or a null name, returns the body unchanged.
	 */
	public static String readRestResultValue(RestCallResult restCallResult, String parameterName) {
		if (!restCallResult.isSuccess()) {
			throw new IdServerSsoCommonsException(ErrorCodeEnum.REST_RESULT_NOT_SUCCESS_NOT_PARSEABLE);
		}
		if (parameterName == null || !restCallResult.getResultString().startsWith(parameterName + "=")) {
			return restCallResult.getResultString();
		}
		return restCallResult.getResultString().substring((parameterName + "=").length());
	}

}
