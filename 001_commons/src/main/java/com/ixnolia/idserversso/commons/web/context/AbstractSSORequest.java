/*
 * Base for protocol requests that wrap the servlet request and response and register themselves as
 * a request attribute. Any later code holding only the HttpServletRequest can get the context back
 * through getInstance.
 */
package com.ixnolia.idserversso.commons.web.context;

import com.ixnolia.idserversso.commons.web.ISSOState;
import com.ixnolia.idserversso.commons.web.StateStore;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractSSORequest<T extends ISSOState>
    extends AbstractWebRequestContext<T> {

  protected static final String CONTEXT = "CONTEXT";

  public AbstractSSORequest(HttpServletRequest request, HttpServletResponse response,
      StateStore<T> stateStore) {
    super(request, response, stateStore);

    // Registering in the constructor means getInstance works for the rest of the request's
    // processing, with no separate call needed.
    request.setAttribute(CONTEXT, this);
  }

  public static AbstractSSORequest<?> getInstance(HttpServletRequest request) {

    Object obj = request.getAttribute(CONTEXT);

    // Returns null if no context was registered or if something else was stored under the same
    // attribute name.
    if (obj != null && obj instanceof AbstractSSORequest<?>) {
      return (AbstractSSORequest<?>) obj;
    } else {
      return null;
    }
  }

  public abstract ISSOResponse createResponse();


  @Override
  public Map<String, String[]> getParameterMap() {
    return super.getParameterMap();
  }


}
