/*
 * Contract for a handler's result: a redirect flag and URL, model data, an optional HTTP error
 * code, and a Spring ModelAndView to render.
 */
package com.ixnolia.idserversso.commons.web.context;

import java.util.Map;

import org.springframework.web.servlet.ModelAndView;

public interface ISSOResponse {

  void setRedirect(boolean redirect);

  boolean isRedirect();

  public void setUrl(String url);

  public String getUrl();

  public Map<String, Object> getModel();

  public ModelAndView getModelAndView();

  public void addObject(String name, Object value);

  public void addAllObjects(Map<String, Object> modelData);

  public void setUrlWithObjectsAsParameters();

  public void setHttpErrorCode(Integer httpErrorCode);

  public Integer getHttpErrorCode();

}
