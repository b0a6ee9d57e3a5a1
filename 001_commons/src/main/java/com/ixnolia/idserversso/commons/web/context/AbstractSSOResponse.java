/*
 * Holds the outcome of handling a request: a redirect flag, a target URL, an optional HTTP error
 * code and a Spring model. Subclasses add protocol data through setView, which runs each time
 * getModelAndView is called. The data provider supplies the context path and any forwarded host,
 * protocol and port. From these, the helpers build absolute URIs for deployments behind a proxy.
 */
package com.ixnolia.idserversso.commons.web.context;

import com.ixnolia.idserversso.commons.web.HttpUtilsBase;
import com.ixnolia.idserversso.commons.web.WebConstants;

import java.net.URI;
import java.util.Map;

import org.springframework.web.servlet.ModelAndView;

public abstract class AbstractSSOResponse implements ISSOResponse {

  private IResponseDataProvider dataProvider;
  private boolean redirect = false;
  private String url;
  private Integer httpErrorCode;
  /**
   * Created up front so addObject and getModel work before any view is configured.
   */
  private ModelAndView modelAndView = new ModelAndView();

  protected AbstractSSOResponse(IResponseDataProvider dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public void setRedirect(boolean redirect) {
    this.redirect = redirect;
  }

  @Override
  public boolean isRedirect() {
    return this.redirect;
  }

  @Override
  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String getUrl() {
    return this.url;
  }

  @Override
  public Map<String, Object> getModel() {
    return this.modelAndView.getModel();
  }

  /**
   * <code>ModelAndView</code> objects are used by spring controllers.
   */
  @Override
  public ModelAndView getModelAndView() {
    // Each call passes the same instance through setView again, so subclass changes are applied to
    // the shared model on every call.
    return setView(this.modelAndView);
  }

  @Override
  public void addObject(String name, Object value) {
    this.modelAndView.addObject(name, value);
  }

  @Override
  public void addAllObjects(Map<String, Object> modelData) {
    this.modelAndView.addAllObjects(modelData);
  }

  /**
   * Needs setUrl first, because the URL is appended to the context path. The model becomes the
   * query parameters and is then emptied, leaving only the redirect URL.
   */
  @Override
  public void setUrlWithObjectsAsParameters() {
    URI uri = HttpUtilsBase.generateUri(dataProvider.getContextPath() + this.url,
        this.modelAndView.getModel());
    // Clearing keeps the same values from also going out as model data after they are already in
    // the URL.
    this.modelAndView.clear();
    setUrl(uri.toString());
  }

  @Override
  public void setHttpErrorCode(Integer httpErrorCode) {
    this.httpErrorCode = httpErrorCode;
  }

  @Override
  public Integer getHttpErrorCode() {
    return httpErrorCode;
  }

  /**
   * NB: for internal usage
   */
  protected IResponseDataProvider getDataProvider() {
    return dataProvider;
  }

  /**
   * Returns null when either the forwarded host or protocol is missing, or when there is no port
   * and the scheme is neither http nor https. Callers must handle the null.
   */
  protected URI generateXForwardedUri(String path) {
    String xForwardedHost = getDataProvider().getXForwardedHost();
    String xForwardedProtocol = getDataProvider().getXForwardedProtocol();

    if (xForwardedHost == null | xForwardedProtocol == null) {
      return null;
    }

    // Without a forwarded port only http and https fall back to the default port
    Integer port = getDataProvider().getXForwardedPort() != null
        ? getDataProvider().getXForwardedPort()
        : null;

    // Without a forwarded port, http and https both get WebConstants.SCHEME_DEFAULT_PORT, whatever
    // its value; any other scheme returns null.
    if (port == null) {
      if (xForwardedProtocol.equalsIgnoreCase("https")) {
        port = WebConstants.SCHEME_DEFAULT_PORT;
      } else if (xForwardedProtocol.equalsIgnoreCase("http")) {
        port = WebConstants.SCHEME_DEFAULT_PORT;
      } else {
        return null;
      }
    }

    // A missing leading slash is added. With context path "/sso", both "login" and "/login" give
    // the path "/sso/login".
    return HttpUtilsBase.generateUri(xForwardedProtocol, xForwardedHost, port,
        getDataProvider().getContextPath() + (path.startsWith("/") ? path : "/" + path), null);
  }

  /**
   * Same as generateXForwardedUri, but it reads the forwarded host, protocol and port values from
   * the data provider instead of the X-Forwarded ones.
   */
  protected URI generateForwardedUri(String path) {
    String forwardedHost = getDataProvider().getForwardedHost();
    String forwardedProtocol = getDataProvider().getForwardedProtocol();

    if (forwardedHost == null | forwardedProtocol == null) {
      return null;
    }

    // Without a forwarded port only http and https fall back to the default port
    Integer port = getDataProvider().getForwardedPort() != null
        ? getDataProvider().getForwardedPort()
        : null;

    if (getDataProvider().getForwardedPort() == null) {
      if (forwardedProtocol.equalsIgnoreCase("https")) {
        port = WebConstants.SCHEME_DEFAULT_PORT;
      } else if (forwardedProtocol.equalsIgnoreCase("http")) {
        port = WebConstants.SCHEME_DEFAULT_PORT;
      } else {
        return null;
      }
    }

    return HttpUtilsBase.generateUri(forwardedProtocol, forwardedHost, port,
        getDataProvider().getContextPath() + (path.startsWith("/") ? path : "/" + path), null);
  }


  /**
   * This method is used to set protocol specific data to a view.
   */
  protected abstract ModelAndView setView(ModelAndView modelAndView);

}
