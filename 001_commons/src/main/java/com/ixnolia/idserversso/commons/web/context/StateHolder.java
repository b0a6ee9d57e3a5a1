/*
 * Keeps one current SSO state together with the store it comes from. The set* methods and
 * closeState act on that held state. The getStateByRelayState and getStateByMessageId lookups that
 * take a relay state or message id argument only return a result. Every store access except
 * setStateById goes through HttpUtilsBase.
 */
package com.ixnolia.idserversso.commons.web.context;

import com.ixnolia.idserversso.commons.web.AbstractState;
import com.ixnolia.idserversso.commons.web.HttpUtilsBase;
import com.ixnolia.idserversso.commons.web.ISSOState;
import com.ixnolia.idserversso.commons.web.StateStore;

import java.security.PrivateKey;

public class StateHolder<T extends ISSOState> {

  private StateStore<T> stateStore;
  /**
   * Null until a set* method or storeStateAs runs, and a failed lookup can set it back to null.
   */
  private T state;

  public StateHolder(StateStore<T> stateStore) {
    this.stateStore = stateStore;
  }

  public T getState() {
    return state;
  }

  protected void setState(T state) {
    this.state = state;
  }

  public T setNewState() {
    state = HttpUtilsBase.createNewState(stateStore);
    return state;
  }

  public T setNewState(String id) {
    state = HttpUtilsBase.createNewState(stateStore, id);
    return state;
  }

  /**
   * Holds whatever putStateAs returns, not necessarily the object passed in.
   */
  public void storeStateAs(T state, String id) {
    this.state = HttpUtilsBase.putStateAs(stateStore, state, id);
  }

  public T getStateByRelayState(String relayState, PrivateKey key) {
    return HttpUtilsBase.getStateByRelayState(stateStore, key, relayState, AbstractState.class);
  }

  public T setStateByRelayState(IParameterGetter parameterGetter, PrivateKey key) {
    state = HttpUtilsBase.getStateByRelayState(stateStore, AbstractState.class, parameterGetter,
        key);
    return state;
  }

  public T setStateById(String stateId) {
    state = stateStore.getState(stateId);
    return state;
  }

  /**
   * Leaves the held state unchanged; compare setStateByMessageId, which replaces it.
   */
  public T getStateByMessageId(String messageId) {
    return HttpUtilsBase.getStateByMessageId(stateStore, messageId);
  }

  public T setStateByMessageId(IAttributeHandler attributeHandler) {
    state = HttpUtilsBase.getStateByMessageId(stateStore, attributeHandler);
    return state;
  }

  /**
   * Acts on the held state, so it must run after a state was set and before any call that replaces
   * it.
   */
  public void closeState() {
    HttpUtilsBase.closeState(stateStore, state);
  }

}
