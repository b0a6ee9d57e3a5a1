/*
 * Adapts an HttpServletRequest and HttpServletResponse to the context contracts and finds the SSO
 * state that belongs to a request. The state can be found through a request's relay state, a
 * message id, a SAML message's ID or InResponseTo, or a state id in the request. Each lookup goes
 * through HttpUtilsBase, passing this context as the parameter or attribute source. Cookie and
 * redirect helpers are scoped to the request's context path.
 */
package com.ixnolia.idserversso.commons.web.context;

import com.ixnolia.idserversso.commons.saml.HttpRequestParamNameEnum;
import com.ixnolia.idserversso.commons.saml.SamlMessageUniqueIdEnum;
import com.ixnolia.idserversso.commons.saml.SamlXmlRootNodeNameEnum;
import com.ixnolia.idserversso.commons.web.HttpUtilsBase;
import com.ixnolia.idserversso.commons.web.ISSOState;
import com.ixnolia.idserversso.commons.web.StateStore;

import java.net.URI;
import java.security.PrivateKey;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractWebRequestContext<T extends ISSOState>
    extends AbstractRequestContext<T> {

  /**
   * Both fields are set once in the constructor, and every accessor below delegates to them.
   */
  protected HttpServletRequest request;
  protected HttpServletResponse response;

  public AbstractWebRequestContext(HttpServletRequest request, HttpServletResponse response,
      StateStore<T> stateStore) {
    super(stateStore);

    this.request = request;
    this.response = response;
  }

  protected abstract Class<T> getStateClass();

  /**
   * This context acts as the parameter source, so the relay state is read from the request's
   * parameters and decrypted with the given key.
   */
  public T getStateByRelayState(PrivateKey key) {
    return setStateByRelayState(this, key);
  }

  public T getStateByMessageId() {
    return setStateByMessageId(this);
  }

  @Override
  public String getParameter(String name) {
    return request.getParameter(name);
  }

  public boolean isParameterExist(String parameter) {
    return getParameter(parameter) != null;
  }

  @Override
  public void setAttribute(String name, Object value) {
    this.request.setAttribute(name, value);
  }

  /**
   * Unlike getAttributeObject, this returns the attribute converted to a string by HttpUtilsBase.
   */
  public String getAttribute(String name) {
    return HttpUtilsBase.readRequestAttributeValueAsString(this, name);
  }

  @Override
  public Object getAttributeObject(String name) {
    return this.request.getAttribute(name);
  }

  public String getHeader(String name) {
    return this.request.getHeader(name);
  }

  public int getContentLength() {
    return this.request.getContentLength();
  }

  public String getContextPath() {
    return this.request.getContextPath();
  }

  /**
   * Tries to find a state in the request first. It only falls back to a lookup by state id when
   * that yields null.
   */
  public T setStateFromRequest() {
    T state = HttpUtilsBase.getStateFromRequest(getStateClass(), this);
    if (state != null) {
      setState(state);
      return state;
    } else {
      return setStateFromRequestById();
    }
  }

  /**
   * A found message id only decides the path: the lookup then goes through
   * HttpUtilsBase.getStateFromUniqueId for the message's type, so a request opens a state under its
   * ID and a response finds the state named by its InResponseTo. Without a message id it falls
   * back to the state id in the request.
   */
  public T setStateFromMessageIdOrStateId(SamlXmlRootNodeNameEnum rootNodeName) {
    String messageId = HttpUtilsBase.getMessageUniqueId(this, rootNodeName);

    if (messageId != null) {
      return getStateFromUniqueId(rootNodeName);
    } else {
      return setStateFromRequestById();
    }
  }

  /**
   * Unlike setStateFromMessageIdOrStateId, this returns null when no message id is found and does
   * not fall back to the state id.
   */
  public T setStateFromMessageId(SamlXmlRootNodeNameEnum rootNodeName) {
    String messageId = HttpUtilsBase.getMessageUniqueId(this, rootNodeName);

    if (messageId != null) {
      return getStateFromUniqueId(rootNodeName);
    } else {
      return null;
    }
  }

  private T getStateFromUniqueId(SamlXmlRootNodeNameEnum rootNodeName) {
    // The root node name decides the lookup. A name ending in "Response" reads the SAMLResponse
    // parameter and its InResponseTo value. Any other name reads SAMLRequest and its ID.
    boolean response = rootNodeName.getNodeName().endsWith("Response");
    return HttpUtilsBase.getStateFromUniqueId(this,
        response ? HttpRequestParamNameEnum.SAMLRESPONSE : HttpRequestParamNameEnum.SAMLREQUEST,
        rootNodeName, response ? SamlMessageUniqueIdEnum.IN_RESPONSE_TO : SamlMessageUniqueIdEnum.ID);
  }

  /**
   * The given id is used directly as a state store key, the same as setStateById.
   */
  public T setStateFromMessageId(String messageId) {
    return setStateById(messageId);
  }

  /**
   * Checks the one-time id against the currently held state, so a state must already be set by one
   * of the lookups above.
   */
  public void checkStateOneTimeId(int tokenLifetimeSec, boolean generateOneTimeRequestToken,
      String directStateOneTimeId) {
    HttpUtilsBase.checkStateOneTimeId(getState(), tokenLifetimeSec, generateOneTimeRequestToken,
        this, directStateOneTimeId);
  }

  /**
   * Passes null as the direct one-time id, so HttpUtilsBase decides where the id comes from.
   */
  public void checkStateOneTimeId(int tokenLifetimeSec, boolean generateOneTimeRequestToken) {
    checkStateOneTimeId(tokenLifetimeSec, generateOneTimeRequestToken, null);
  }

  public String getClientIpAddress() {
    return HttpUtilsBase.readClientIpAddress(request);
  }

  public void writeLocalRedirectUriPathAsAttribute(String targetPathInContext) {
    HttpUtilsBase.writeLocalRedirectUriPathAsAttribute(this.request, targetPathInContext);
  }

  public String readLocalRedirectUriPathAsAttribute() {
    return HttpUtilsBase.readLocalRedirectUriPathAsAttribute(this.request);
  }

  /**
   * This class keeps no map of its own: the pair goes into the map that HttpUtilsBase returns for
   * this request.
   */
  public void addLocalRedirectUriParameterAsAttribute(String name, String value) {

    Map<String, Object> parameterMap =
        HttpUtilsBase.readLocalRedirectUriParameterMapAsAttribute(request);

    parameterMap.put(name, value);
  }

  public URI generateRelativeRedirectUriFromAttributes() {
    return HttpUtilsBase.generateRelativeRedirectUriFromAttributes(this.request);
  }

  public String getCookieValue(String cookieName) {
    return HttpUtilsBase.getCookieValue(cookieName, this.request);
  }

  /**
   * Uses the request's context path, matching the path used by both setCookie overloads, so the
   * deletion targets the same cookie.
   */
  public void deleteCookie(String cookieName) {
    HttpUtilsBase.deleteCookie(cookieName, this.request.getContextPath(), this.response);
  }

  public void setCookie(String cookieName, String cookieValue, int cookieMaxAge) {
    HttpUtilsBase.setCookie(cookieName, cookieValue, cookieMaxAge, getContextPath(), this.response);
  }

  public void setCookie(String cookieName, String cookieValue, String domain, int cookieMaxAge) {
    HttpUtilsBase.setCookie(cookieName, cookieValue, cookieMaxAge, getContextPath(), domain,
        this.response);
  }

  /**
   * Reads a state id from the request and replaces the held state with the store's result for it,
   * which may be null.
   */
  private T setStateFromRequestById() {
    String stateId = HttpUtilsBase.getStateIdFromRequest(this);
    return setStateById(stateId);
  }

  public Map<String, String[]> getParameterMap() {
    return this.request.getParameterMap();
  }

}
