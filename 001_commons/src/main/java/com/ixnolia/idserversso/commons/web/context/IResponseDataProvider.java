/*
 * Gives a response the request's scheme, host, port and paths, and any forwarded proxy values.
 */
package com.ixnolia.idserversso.commons.web.context;

public interface IResponseDataProvider {

  public String getScheme();

  public String getHost();

  public int getLocalPort();

  public String getContextPath();

  public String getPath();

  public String getXForwardedHost();

  public String getXForwardedProtocol();

  /**
   * Uses Integer rather than int so a missing forwarded port can be null, which triggers the
   * default-port fallback in AbstractSSOResponse.
   */
  public Integer getXForwardedPort();

  public String getForwardedHost();

  public String getForwardedProtocol();

  public Integer getForwardedPort();

}
