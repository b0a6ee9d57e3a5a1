/*
 * Static helpers for the SSO web layer. They cover building redirect URIs, reading client
 * addresses and the Forwarded header, cookies, typed access to request and session attributes, and
 * building SOAP messages. Their main job is locating the per-user SSO state held in a StateStore.
 * A request can find it through a state object cached as a request attribute, through the id under
 * "x", through an encrypted RelayState, or through the ID or InResponseTo of a Base64 SAML
 * message. A one-time token carried as "y" is checked against the state and can be rotated after
 * each check. Relative redirect targets are collected in request attributes and turned into a URI
 * at the end.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.commons.saml.HttpRequestParamNameEnum;
import com.ixnolia.idserversso.commons.saml.SamlMessageChecker;
import com.ixnolia.idserversso.commons.saml.SamlMessageUniqueIdEnum;
import com.ixnolia.idserversso.commons.saml.SamlXmlRootNodeNameEnum;
import com.ixnolia.idserversso.commons.web.context.AbstractWebRequestContext;
import com.ixnolia.idserversso.commons.web.context.IAttributeAndParameterHandler;
import com.ixnolia.idserversso.commons.web.context.IAttributeHandler;
import com.ixnolia.idserversso.commons.web.context.IParameterGetter;
import com.ixnolia.idserversso.commons.web.context.ISSOResponse;
import com.ixnolia.idserversso.commons.web.state.OneTimeRequestToken;
import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.utils.date.LogicalDate;
import com.ixnolia.idserversso.utils.log.LogUtils;
import com.ixnolia.idserversso.utils.xml.XmlUtils;

import java.io.StringWriter;
import java.net.URI;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;

public class HttpUtilsBase {

    public static final String MODEL_STATE_ONETIME_ID_VALUE = "STATE_ONE_TIME_ID";
    public static final String MODEL_STATE_ONETIME_ID_PARAM_NAME = "STATE_ONE_TIME_ID_PARAM_NAME";
    public static final String COOKIE_NAME_STATE_ADDITIONAL_ID = "IDS-X";
    /**
     * The same key "x" serves as the request parameter name and as the request attribute name for
     * the state id.
     */
    public static final String REQUEST_KEY_STATE_ID = "x";
    /**
     * Holds the resolved state object for the rest of the request, so later lookups can skip the
     * store; it is written by storeStateAsRequestAttribute.
     */
    public static final String REQUEST_ATTRIBUTE_KEY_STATE = "idserversso.web.state";
    public static final String REQUEST_KEY_MESSAGE_ID = "messageId";

    public static final String REQUEST_PARAM_NAME_SAMLREQUEST = "SAMLRequest";
    public static final String REQUEST_PARAM_NAME_RELAY_STATE = "RelayState";
    public static final String REQUEST_PARAM_NAME_SAMLRESPONSE = "SAMLResponse";
    public static final String REQUEST_PARAM_NAME_LANG = "lang";

    public static final String DEFAULT_LANG = "EN";

    /**
     * The path and the parameter map of a redirect relative to the context path are built up in
     * these two request attributes over the request and combined by
     * generateRelativeRedirectUriFromAttributes.
     */
    private static final String REQUEST_ATTRIBUTE_NAME_LOCAL_REDIRECT_URL = "idserversso.relativeredirect.url";
    private static final String REQUEST_ATTRIBUTE_NAME_LOCAL_REDIRECT_PARAMS = "idserversso.relativeredirect.params";

    private static final Logger LOGGER = LogUtils.getLogger(HttpUtilsBase.class);

    /**
     * Passing a null scheme and host and a port of -1 leaves out the authority, so the result is a
     * relative URI such as "/ctx/login?a=1".
     */
    public static URI generateUri(String path, Map<String, Object> params) {
        return generateUri(null, null, -1, path, params);
    }

    public static URI generateUri(String scheme, String host, int port, String path,
            Map<String, Object> params) {
        final QueryString queryString = new QueryString();

        if (params != null) {

            // Keys are sorted so the query order is fixed: a map holding b=2 and a=1 always yields
            // a before b, whatever the map's iteration order.
            final List<String> list = new ArrayList<>(params.keySet());
            Collections.sort(list);

            for (String parameterName : list) {
                Object paramValue = params.get(parameterName);
                // Each value must be non-null, because toString is called on it; any object is
                // turned into text this way, so numbers and enums are accepted.
                queryString.add(parameterName, paramValue.toString());
            }
        }

        try {
            // The query is already encoded, so it is appended as is; the multi-argument
            // constructor would quote its '%' signs again.
            final URI uri = new URI(scheme, null, host, port, path, null, null);
            return queryString.hasQueryParam() ? new URI(uri + "?" + queryString.getQuery()) : uri;
        } catch (Throwable t) {
            // Any failure, including a URISyntaxException from the assembled string, surfaces as
            // one general commons exception with the cause attached.
            throw new IdServerSsoCommonsException(t, ErrorCodeEnum._GENERAL_OTHER_ERROR);
        }
    }

    /**
     * Always adds '?', so the input must not already carry a query: "/login" with "JA" gives
     * "/login?lang=JA".
     */
    public static String setLangParameterForUriString(String uriString, String langString) {
        return uriString + "?" + REQUEST_PARAM_NAME_LANG + "=" + langString;
    }

    /**
     * X-Forwarded-For wins over Forwarded, and either header is returned whole, so the value may
     * be a comma-separated chain or a full Forwarded element rather than a bare address;
     * getIpAddress trims to the first entry.
     */
    public static String readClientIpAddress(final HttpServletRequest request) {
        String ipAddress = null;
        ipAddress = request.getHeader("X-Forwarded-For");
        if (ipAddress != null) {
            return ipAddress;
        }
        ipAddress = request.getHeader("Forwarded");
        if (ipAddress != null) {
            return ipAddress;
        }
        return request.getRemoteAddr();
    }

    public static String createForwardViewName(String path) {
        // For example, "/login" gives "forward:/login".
        return "forward:" + path;
    }

    public static String createRedirectViewName(String path) {
        return "redirect:" + path;
    }

    /**
     * Passes a null id to the store, leaving it to the store how a new state is created and keyed.
     */
    public static <T extends ISSOState> T createNewState(StateStore<T> stateStore) {
        return stateStore.getState(null);
    }

    public static <T extends ISSOState> T createNewState(StateStore<T> stateStore, String id) {
        return stateStore.addNewState(id);
    }

    public static <T extends ISSOState> T putStateAs(StateStore<T> stateStore, T state, String id) {
        return stateStore.putState(state, id);
    }

    public static <T extends ISSOState> void closeState(StateStore<T> stateStore, T state) {
        stateStore.remove(state);
    }

    /**
     * Lookup order: first the state object cached as a request attribute, then the id from
     * parameter or attribute "x" looked up in the store. The cached object wins even when the
     * request also carries a different "x".
     */
    public static <T extends ISSOState> T getStateFromRequest(StateStore<T> stateStore,
            Class<T> clazz, HttpServletRequest request) {

        final T stateObject = getStateFromRequest(clazz, request);

        if (stateObject != null) {
            return stateObject;
        }

        // Can be null when neither parameter nor attribute is set; the store then receives a null
        // id.
        final String stateId = getStateIdFromRequest(request);

        return stateStore.getState(stateId);
    }

    public static <T extends ISSOState> T getStateFromRequest(Class<T> clazz,
            HttpServletRequest request) {
        return readRequestAttributeValue(request, REQUEST_ATTRIBUTE_KEY_STATE, clazz);
    }

    public static <T extends ISSOState> T getStateFromRequest(Class<T> clazz,
            IAttributeHandler attributeHandler) {
        return readRequestAttributeValue(attributeHandler, REQUEST_ATTRIBUTE_KEY_STATE, clazz);
    }

    /**
     * The request parameter takes precedence over an attribute of the same key; the attribute is
     * read only when the parameter is absent.
     */
    public static <T> String getStateIdFromRequest(HttpServletRequest request) {
        String stateId = getStateIdParameterValue(request);
        if (stateId == null) {
            stateId = readRequestAttributeValue(request, REQUEST_KEY_STATE_ID, String.class);
        }
        return stateId;
    }

    public static <T> String getStateIdFromRequest(IAttributeAndParameterHandler request) {
        String stateId = getStateIdParameterValue(request);
        if (stateId == null) {
            stateId = readRequestAttributeValue(request, REQUEST_KEY_STATE_ID, String.class);
        }
        return stateId;
    }

    public static <T extends ISSOState> T getStateByRelayState(StateStore<T> stateStore,
            Class<?> clazz,
            IParameterGetter parameterGetter, PrivateKey privateKey) {

        final String relayState = parameterGetter.getParameter(REQUEST_PARAM_NAME_RELAY_STATE);

        return getStateByRelayState(stateStore, privateKey, relayState, clazz);
    }

    public static <T extends ISSOState> T getStateByRelayState(StateStore<T> stateStore,
            PrivateKey privateKey, String relayState, Class<?> clazz) {

        // The RelayState value is turned back into a state id with the private key, and that id is
        // the store key.
        final String stateId = RelayState.evaluate(relayState, privateKey);
        final T state = stateStore.getState(stateId);

        return state;
    }

    public static <T extends ISSOState> T getStateByMessageId(StateStore<T> stateStore,
            IAttributeHandler attributeHandler) {
        // Reads the message id that an earlier step stored as the "messageId" request attribute; a
        // missing or non-String value gives a null id.
        final String messageId = readRequestAttributeValueAsString(attributeHandler,
                REQUEST_KEY_MESSAGE_ID);
        return getStateByMessageId(stateStore, messageId);
    }

    public static <T extends ISSOState> T getStateByMessageId(StateStore<T> stateStore,
            String messageId) {
        return stateStore.getState(messageId);
    }

    @SuppressWarnings("unchecked")
    public static <X extends ISSOState, T extends AbstractWebRequestContext<X>> X getStateFromId(
            T request) {
        return getStateFromUniqueId(request, HttpRequestParamNameEnum.SAMLREQUEST,
                SamlXmlRootNodeNameEnum.AUTHNREQUEST, SamlMessageUniqueIdEnum.ID);
    }

    @SuppressWarnings("unchecked")
    public static <X extends ISSOState, T extends AbstractWebRequestContext<X>> X getStateFromInResponseTo(
            T request) {
        return getStateFromUniqueId(request, HttpRequestParamNameEnum.SAMLRESPONSE,
                SamlXmlRootNodeNameEnum.RESPONSE, SamlMessageUniqueIdEnum.IN_RESPONSE_TO);
    }

    /**
     * Does nothing and returns null unless the named SAML parameter is present. An incoming
     * request creates a new state keyed by the message ID, while a response finds the existing
     * state through the InResponseTo value, which equals the ID of the request that started the
     * exchange.
     */
    @SuppressWarnings("unchecked")
    public static <X extends ISSOState, T extends AbstractWebRequestContext<X>> X getStateFromUniqueId(
            T request, HttpRequestParamNameEnum paramName,
            SamlXmlRootNodeNameEnum rootNodeName, SamlMessageUniqueIdEnum uniqueId) {

        if (request.getParameter(paramName.getName()) != null) {

            // The attribute read is chosen by the root node type inside getMessageUniqueId, not by
            // the uniqueId argument, which serves only in the presence check and its error.
            final String id = getMessageUniqueId(request, rootNodeName);

            SamlMessageChecker.validateIdPresence(id, rootNodeName, uniqueId);

            switch (paramName) {

                case SAMLREQUEST:
                    // The new state is keyed by the request's ID, so the matching response can
                    // later find it through InResponseTo.
                    return request.setNewState(id);

                case SAMLRESPONSE:
                    return request.getStateByMessageId(id);

                default:
                    // Only SAMLREQUEST and SAMLRESPONSE are handled; any other constant of the
                    // enum fails here.
                    throw new IdServerSsoCommonsException(
                            ErrorCodeEnum.STATE_DISCOVERY_FAILED_BY_SAML_PARAMETER,
                            paramName.getName());
            }
        }

        return null;
    }

    public static <X extends ISSOState, T extends AbstractWebRequestContext<X>> String getMessageUniqueId(
            T request,
            SamlXmlRootNodeNameEnum rootNodeName) {

        // Request-type root nodes are read from the SAMLRequest parameter by their ID attribute.
        // Response-type root nodes are read from SAMLResponse by their InResponseTo attribute. Any
        // other root node type fails.
        switch (rootNodeName) {

            case AUTHNREQUEST:
            case ATTRIBUTEQUERY:
            case LOGOUTREQUEST:
            case NAMEIDMAPPINGREQUEST: {

                // The parameter value is Base64-decoded to XML text before the attribute is read.
                final String samlXml = SamlUtils.decodeBase64(
                        request.getParameter(REQUEST_PARAM_NAME_SAMLREQUEST));
                return getStateKeyFromMessageUid(samlXml, rootNodeName, SamlMessageUniqueIdEnum.ID);
            }

            case LOGOUTRESPONSE:
            case NAMEIDMAPPINGRESPONSE:
            case RESPONSE: {

                final String samlXml = SamlUtils.decodeBase64(
                        request.getParameter(REQUEST_PARAM_NAME_SAMLRESPONSE));
                return getStateKeyFromMessageUid(samlXml, rootNodeName,
                        SamlMessageUniqueIdEnum.IN_RESPONSE_TO);
            }

            default:
                throw new IdServerSsoCommonsException(
                        ErrorCodeEnum.STATE_DISCOVERY_FAILED_BY_MESSAGE_TYPE, rootNodeName.name());
        }
    }

    public static String getStateIdParameterValue(ServletRequest request) {
        return request.getParameter(REQUEST_KEY_STATE_ID);
    }

    public static String getStateIdParameterValue(IParameterGetter parameterGetter) {
        return parameterGetter.getParameter(REQUEST_KEY_STATE_ID);
    }

    public static String getStateOneTimeIdParameterValue(ServletRequest request) {
        // The one-time token travels under the fixed parameter name "y", which addToModel also
        // hands to the view.
        return request.getParameter("y");
    }

    public static String getStateOneTimeIdParameterValue(IParameterGetter parameterGetter) {
        return parameterGetter.getParameter("y");
    }

    /**
     * Exposes to the view the state id under "x", the name of the one-time token parameter, and
     * the current token value, so pages can send both back on the next request.
     */
    public static void addToModel(ISSOResponse response, ISSOState state) {
        response.addObject(REQUEST_KEY_STATE_ID, state.getId());
        response.addObject(MODEL_STATE_ONETIME_ID_PARAM_NAME, "y");
        // Without a token the value entry is left out, and checkStateOneTimeId then skips the
        // check for this state.
        if (state.getRequestToken() != null) {
            response.addObject(MODEL_STATE_ONETIME_ID_VALUE,
                    state.getRequestToken().getTokenId());
        }
    }

    public static <T extends ISSOState> void storeStateAsRequestAttribute(T state,
            HttpServletRequest request) {
        writeRequestAttribute(request, REQUEST_ATTRIBUTE_KEY_STATE, state);
    }

    /**
     * Checks only when the state holds a token. The presented value must equal the token id, and
     * the token must not have expired. Only after both checks pass is a new token generated when
     * asked. Rotating first would replace the token the caller is presenting and make it fail.
     */
    public static <T extends ISSOState> void checkStateOneTimeId(T state, int tokenLifetimeSec,
            boolean generateOneTimeRequestToken, IParameterGetter parameterGetter,
            String directStateOneTimeId) {

        LOGGER.trace("checkStateOneTimeId - start");

        final OneTimeRequestToken requestToken = state.getRequestToken();

        if (requestToken != null) {

            LOGGER.debug("checkStateOneTimeId - there is RequestToken, so check it");

            String oneTimeId = getStateOneTimeIdParameterValue(parameterGetter);

            // The request parameter "y" takes precedence; the direct value is used only when the
            // parameter is absent.
            if (oneTimeId == null) {
                oneTimeId = directStateOneTimeId;
            }

            // A missing value fails in the same way as a wrong one, and the error carries the
            // state id, the expected token id and the value received.
            if (oneTimeId == null || !requestToken.getTokenId().equals(oneTimeId)) {
                throw new IdServerSsoCommonsException(ErrorCodeEnum.STATE_ONE_TIME_ID_NOT_MATCH,
                        state.getId(),
                        state.getRequestToken().getTokenId(), oneTimeId);
            }

            // Expiry uses LogicalDate's current time rather than the system clock directly; a
            // token is still accepted at exactly its expiration instant, since only a later time
            // fails.
            if (LogicalDate.getDateTime().after(requestToken.getExpirationDateTime())) {
                throw new IdServerSsoCommonsException(ErrorCodeEnum.STATE_ONE_TIME_ID_EXPIRED,
                        state.getId(),
                        state.getRequestToken().getTokenId(),
                        requestToken.getExpirationDateTime().toString());
            }
        }

        // Rotation also runs when the state had no token yet, which is how a state receives its
        // first token.
        if (generateOneTimeRequestToken) {
            state.generateNextOneTimeToken(tokenLifetimeSec);
        }

        LOGGER.trace("checkStateOneTimeId - end");
    }

    //relative redirect
    public static void addLocalRedirectUrlParameterAsAttribute(final HttpServletRequest request,
            final String paramName, final String paramValue) {

        // The map is created and stored on first use, so each call adds to the same map that the
        // URI builder later reads; a repeated name replaces the earlier value.
        final Map<String, Object> params = readLocalRedirectUriParameterMapAsAttribute(request);

        params.put(paramName, paramValue);
    }

    public static String readLocalRedirectUriPathAsAttribute(HttpServletRequest request) {
        return readRequestAttributeValueAsString(request, REQUEST_ATTRIBUTE_NAME_LOCAL_REDIRECT_URL);
    }

    public static void writeLocalRedirectUriPathAsAttribute(HttpServletRequest request,
            String localRedirectUrl) {
        writeRequestAttribute(request, REQUEST_ATTRIBUTE_NAME_LOCAL_REDIRECT_URL, localRedirectUrl);
    }

    public static URI generateRelativeRedirectUriFromAttributes(final HttpServletRequest request) {

        final String localRedirectUriPath = readLocalRedirectUriPathAsAttribute(request);

        // A missing path yields just the context path, and the collected parameters are sorted
        // into the query: with context "/ctx", path "/done" and a=1, the result is
        // "/ctx/done?a=1".
        return HttpUtilsBase.generateUri(
                request.getContextPath() + (localRedirectUriPath != null ? localRedirectUriPath : ""),
                readLocalRedirectUriParameterMapAsAttribute(request));
    }

    public static void deleteCookie(String cookieName, String contextPath,
            HttpServletResponse response) {

        LOGGER.debug("deleteCookie - cookieName: {}", cookieName);

        // A cookie is removed by sending it again with maximum age 0. The path must match the one
        // it was set with, or the browser keeps the original.
        setCookie(cookieName, "", 0, contextPath, response);
    }

    public static Cookie getCookie(String cookieName, HttpServletRequest request) {
        // getCookies returns null rather than an empty array when the request has no cookies,
        // hence the check; when names repeat, the first match is returned.
        final Cookie[] cookies = request.getCookies();

        if (cookies != null) {
            for (Cookie c : cookies) {
                if (c.getName().equals(cookieName)) {
                    return c;
                }
            }
        }

        return null;
    }

    public static String getCookieValue(String cookieName, HttpServletRequest request) {
        final Cookie cookie = getCookie(cookieName, request);
        return cookie != null ? cookie.getValue() : null;
    }

    public static void setCookie(String cookieName, String cookieValue, int cookieMaxAge,
            String contextPath, HttpServletResponse response) {
        LOGGER.debug("setCookie - cookieName: {}", cookieName);

        // Every cookie set here is HttpOnly and Secure, and a negative max age makes it last only
        // for the browser session.
        final Cookie ssoCookie = createSsoCookie(cookieName, cookieValue, cookieMaxAge, contextPath);
        response.addCookie(ssoCookie);
    }

    public static void setCookie(String cookieName, String cookieValue, int cookieMaxAge,
            String contextPath, String domain, HttpServletResponse response) {
        LOGGER.debug("setCookie - cookieName: {}", cookieName);

        final Cookie ssoCookie = createSsoCookie(cookieName, cookieValue, cookieMaxAge, contextPath);
        ssoCookie.setDomain(domain);

        response.addCookie(ssoCookie);
    }

    public static void writeRequestAttribute(HttpServletRequest request, String attributeName,
            Object attributeValue) {
        request.setAttribute(attributeName, attributeValue);
    }

    public static <E extends Enum<E>> boolean isLanguageAvailable(Class<E> enumClass, String lang) {

        // Matches the exact enum constant name, case-sensitive: "EN" passes only if a constant EN
        // exists, "en" does not, and null gives false.
        return EnumUtils.isValidEnum(enumClass, lang);
    }

    public static <T> T readRequestAttributeValue(final HttpServletRequest request, String key,
            Class<T> valueClass) {

        final Object o = request.getAttribute(key);

        // isInstance is false for null, so a missing attribute and an attribute of another type
        // both give null instead of a ClassCastException.
        if (valueClass.isInstance(o)) {
            return (T) o;
        }

        return null;
    }

    public static <T> T readRequestAttributeValue(final IAttributeHandler attributeHandler,
            String key,
            Class<T> valueClass) {

        final Object o = attributeHandler.getAttributeObject(key);

        if (valueClass.isInstance(o)) {
            return (T) o;
        }

        return null;
    }

    public static String readRequestAttributeValueAsString(final HttpServletRequest request,
            String key) {
        return readRequestAttributeValue(request, key, String.class);
    }

    public static String readRequestAttributeValueAsString(
            final IAttributeHandler attributeHandler,
            String key) {
        return readRequestAttributeValue(attributeHandler, key, String.class);
    }

    protected static <T> T readSessionValue(final HttpSession session, String key,
            Class<T> valueClass) {

        // Listing every attribute name costs an enumeration, so it happens only when debug logging
        // is on.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("readSessionValue - session attribute names: {}",
                    Collections.list(session.getAttributeNames()));
            LOGGER.debug("readSessionValue - requested session attribute name: {}", key);
        }

        final Object o = session.getAttribute(key);

        // Same rule as for request attributes: a missing value or one of another type gives null.
        if (valueClass.isInstance(o)) {
            return (T) o;
        }

        return null;
    }

    protected static String readSessionValueAsString(final HttpSession session, String key) {
        return readSessionValue(session, key, String.class);
    }

    protected static Long readSessionValueAsLong(final HttpSession session, String key) {
        return readSessionValue(session, key, Long.class);
    }

    protected static Integer readSessionValueAsInteger(final HttpSession session, String key) {
        return readSessionValue(session, key, Integer.class);
    }

    protected static void setSessionValue(final HttpSession session, String key, Object o) {
        session.setAttribute(key, o);
    }

    public static Map<String, Object> readLocalRedirectUriParameterMapAsAttribute(
            HttpServletRequest request) {

        // Only a HashMap under this key is recognized; any other value there is treated as absent
        // and overwritten with a fresh map.
        Map<String, Object> params = readRequestAttributeValue(request,
                REQUEST_ATTRIBUTE_NAME_LOCAL_REDIRECT_PARAMS, HashMap.class);

        if (params == null) {

            params = new HashMap<>();
            // Storing the new map right away lets later callers in the same request mutate it
            // instead of each getting a separate empty map.
            writeRequestAttribute(request, REQUEST_ATTRIBUTE_NAME_LOCAL_REDIRECT_PARAMS, params);
        }

        return params;
    }

    /**
     * Preference runs X-Real-IP, then X-Forwarded-For, then the socket's remote address. A blank
     * value or "unknown" in any case counts as missing.
     */
    public static String getIpAddress(HttpServletRequest request) {
        String ipAddress = request.getHeader("X-Real-IP");
        if (ipAddress == null || "".equals(ipAddress.trim()) || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getHeader("X-Forwarded-For");
            if (ipAddress == null || "".equals(ipAddress.trim()) || "unknown".equalsIgnoreCase(ipAddress)) {
                return request.getRemoteAddr();
            }
            // X-Forwarded-For lists the client first, so "c, p1, p2" yields "c"; X-Real-IP is
            // returned as is, without splitting.
            int index = ipAddress.indexOf(',');
            if (index != -1) {
                return ipAddress.substring(0, index);
            } else {
                return ipAddress;
            }
        } else {
            return ipAddress;
        }
    }

    /**
     * Parses a Forwarded header into one map per element that has a "for" value, keyed by that
     * value and kept in header order. A null or empty header gives null rather than an empty map.
     */
    public static TreeMap<String, TreeMap<String, Object>> getForwardedHeaderParameters(String forwardedHeader) {
        if (StringUtils.isEmpty(forwardedHeader)) {
            return null;
        }

        List<String> forParamValues = new ArrayList<String>();
        // The comparator orders keys by their position in forParamValues, so firstEntry is the
        // element nearest the client. It works only because each value is appended to the list
        // before its put.
        TreeMap<String, TreeMap<String, Object>> headerMap = new TreeMap<String, TreeMap<String, Object>>(Comparator.comparingInt(forParamValues::indexOf));

        // Accepts the whole header line as well as just its value by dropping a leading
        // "Forwarded: ".
        forwardedHeader = forwardedHeader.replace("Forwarded: ", "");
        String[] nodeTags = forwardedHeader.split(",");
        for (String nodeTag : nodeTags) {
            String[] paramKeyValuePairs = nodeTag.split(";");
            List<String> paramKeyValuePairList = Arrays.asList(paramKeyValuePairs);
            // For "for=a;proto=https;host=h:8443,for=b" the elements split on ','. The first
            // becomes key "a" with {for=a, host=h:8443, proto=https}, and the second key "b" with
            // its single pair.
            if (nodeTag.contains("for")) {
                String forParamValue = getParamValue(paramKeyValuePairList, "for");
                TreeMap<String, Object> nodeMap = new TreeMap<String, Object>();
                String[] nodeParams = nodeTag.split(";");
                for (String nodeParam : nodeParams) {
                    String[] paramKeyValuePair = nodeParam.split("=");
                    // Pairs without exactly one '=' are dropped, so a value containing '=' is not
                    // stored.
                    if (paramKeyValuePair.length == 2) {
                        nodeMap.put(paramKeyValuePair[0], paramKeyValuePair[1]);
                    }
                }
                // A repeated "for" value maps to the same list position, so the later element
                // replaces the earlier one's map.
                if (forParamValue != null) {
                    forParamValues.add(forParamValue);
                    headerMap.put(forParamValue, nodeMap);
                }
            }
        }

        return headerMap;
    }

    public static String getForwardedHeaderHost(TreeMap<String, TreeMap<String, Object>> headerMap) {
        if (headerMap == null || headerMap.isEmpty()) {
            return null;
        } else {
            TreeMap<String, Object> firstNode = headerMap.get(headerMap.firstEntry().getKey());
            for (Map.Entry<String, Object> node : firstNode.entrySet()) {
                if (node.getKey().equalsIgnoreCase("host")) {
                    // Surrounding quotes are stripped and any port is cut off: "\"h:8443\"" gives
                    // "h". The key is matched case-insensitively.
                    return StringUtils.strip(node.getValue().toString(), "\"").split(":")[0];
                }
            }
            return null;
        }
    }

    public static Integer getForwardedHeaderPort(TreeMap<String, TreeMap<String, Object>> headerMap) {
        if (headerMap == null || headerMap.isEmpty()) {
            return null;
        } else {
            TreeMap<String, Object> firstNode = headerMap.get(headerMap.firstEntry().getKey());
            for (Map.Entry<String, Object> node : firstNode.entrySet()) {
                if (node.getKey().equalsIgnoreCase("host")) {
                    try {
                        String[] nodeTags = StringUtils.strip(node.getValue().toString(), "\"").split(":");
                        // Only a host with exactly one ':' yields a port, so "h:8443" gives 8443,
                        // while "h" or a host with more colons moves on to the next entry.
                        if (nodeTags.length == 2) {
                            return Integer.parseInt(nodeTags[1]);
                        } else {
                            continue;
                        }
                    } catch (NumberFormatException ex) {
                        return null;
                    }
                }
            }
            return null;
        }
    }

    public static String getForwardedHeaderProtocol(TreeMap<String, TreeMap<String, Object>> headerMap) {
        if (headerMap == null || headerMap.isEmpty()) {
            return null;
        } else {
            // Reads "proto" of the first element with an exact lowercase key, unlike the
            // case-insensitive host lookup.
            return headerMap.firstEntry().getValue().get("proto") != null ? headerMap.firstEntry().getValue().get("proto").toString() : null;
        }
    }

    /**
     * Returns the value of the first pair that contains paramName anywhere in its text and holds
     * exactly one '='. A containing pair with another shape is skipped, and null or empty input
     * gives null.
     */
    public static String getParamValue(List<String> paramKeyValuePairList, String paramName) {
        if (paramKeyValuePairList == null || paramKeyValuePairList.size() == 0) {
            return null;
        }
        for (String paramKeyValuePair : paramKeyValuePairList) {
            // The test is a substring match, not a key comparison.
            if (paramKeyValuePair.contains(paramName)) {
                String[] paramKeyValueArray = paramKeyValuePair.split("=");
                if (paramKeyValueArray.length == 2) {
                    return paramKeyValueArray[1];
                } else {
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * Uses the factory's default SOAP protocol; a factory error is wrapped as a SOAP creation
     * failure.
     */
    public static SOAPMessage createBaseSOAPMessage() {
        SOAPMessage soapMessage = null;

        try {
            MessageFactory messageFactory = MessageFactory.newInstance();
            soapMessage = messageFactory.createMessage();
        } catch (SOAPException ex) {
            throw new IdServerSsoCommonsException(ex, ErrorCodeEnum.SOAP_MESSAGE_CREATION_FAILED);
        }

        return soapMessage;
    }

    /**
     * The protocol string is passed to MessageFactory.newInstance, for example
     * SOAPConstants.SOAP_1_2_PROTOCOL; an unknown protocol surfaces as the wrapped creation
     * failure.
     */
    public static SOAPMessage createSOAPMessage(String protocol) {
        SOAPMessage soapMessage = null;

        try {
            MessageFactory messageFactory = MessageFactory.newInstance(protocol);
            soapMessage = messageFactory.createMessage();
        } catch (SOAPException ex) {
            throw new IdServerSsoCommonsException(ex, ErrorCodeEnum.SOAP_MESSAGE_CREATION_FAILED);
        }

        return soapMessage;
    }

    /**
     * Serializes only the SOAP part, envelope included, through an identity transform, so
     * attachments are not in the result.
     */
    public static String getSOAPMessageString(SOAPMessage soapMessage) {
        StringWriter stringWriter = new StringWriter();
        try {
            // Create DOMSource for soap part
            javax.xml.transform.Source soapPartSource = new DOMSource(
                    soapMessage.getSOAPPart());

            // Write to output
            TransformerFactory.newInstance().newTransformer().transform(
                    soapPartSource, new StreamResult(stringWriter));
        } catch (Exception ex) {
            // Any failure during the transform is reported as a parsing failure of the SOAP part.
            throw new IdServerSsoCommonsException(ex, ErrorCodeEnum.SOAP_MESSAGE_PARSING_FAILED, "SOAP part");
        }
        return stringWriter.toString();
    }

    /**
     * Shared by both setCookie variants, so every cookie from this class has the same HttpOnly,
     * Secure and path settings.
     */
    private static Cookie createSsoCookie(String cookieName, String cookieValue, int cookieMaxAge,
            String contextPath) {
        final Cookie ssoCookie = new Cookie(cookieName, cookieValue);
        ssoCookie.setMaxAge(cookieMaxAge);
        ssoCookie.setPath(contextPath);
        ssoCookie.setHttpOnly(true);
        ssoCookie.setSecure(true);
        return ssoCookie;
    }

    private static String getStateKeyFromMessageUid(String samlXml,
            SamlXmlRootNodeNameEnum rootNodeName, SamlMessageUniqueIdEnum messageUniqueId) {
        // The node name and attribute name come from the two enums, and XmlUtils reads that
        // attribute from the first matching node in the decoded XML.
        return XmlUtils.readAttributeValueOfFirstNode(samlXml,
                rootNodeName.getNodeName(), messageUniqueId.getUniqueIdName());
    }

}
