/*
 * Read access to request parameters by name, one value each.
 */
package com.ixnolia.idserversso.commons.web.context;

public interface IParameterGetter {

  String getParameter(String name);
}
