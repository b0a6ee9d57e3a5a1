/*
 * Ties per-request state holding to attribute and parameter access; subclasses supply the actual
 * attribute and parameter source.
 */
package com.ixnolia.idserversso.commons.web.context;

import com.ixnolia.idserversso.commons.web.ISSOState;
import com.ixnolia.idserversso.commons.web.StateStore;

public abstract class AbstractRequestContext<T extends ISSOState> extends StateHolder<T>
    implements IAttributeAndParameterHandler {

  public AbstractRequestContext(StateStore<T> stateStore) {
    super(stateStore);
  }

}
