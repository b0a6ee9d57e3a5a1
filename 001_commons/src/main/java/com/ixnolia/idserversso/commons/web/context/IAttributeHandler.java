/*
 * Minimal read and write access to named attribute objects.
 */
package com.ixnolia.idserversso.commons.web.context;

public interface IAttributeHandler {

  Object getAttributeObject(String name);

  void setAttribute(String name, Object value);

}
