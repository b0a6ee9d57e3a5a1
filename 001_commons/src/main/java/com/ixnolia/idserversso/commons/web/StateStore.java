/*
 * Caches state objects by id in a Guava cache whose entries expire a set number of minutes after
 * their last write, 60 by default. New states are created reflectively through the state class's
 * public single-String constructor. The id comes either from the caller or, when getState receives
 * null, from a freshly generated one. putState stores an object again and restarts its expiry
 * timer.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.utils.log.LogUtils;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class StateStore<T extends ISSOState> {
	private Logger logger = LogUtils.getLogger(getClass());
	private static final int INITIAL_AGING_OFFSET_MINUTES = 60;
	private Cache<String, T> store;
	/**
	 * Must have a public constructor that takes one String, or state creation fails with a general
	 * error.
	 */
	private final Class<T> stateClazz;

    public StateStore(Class<T> clazz) {
    	this(clazz, INITIAL_AGING_OFFSET_MINUTES);
    }

	public StateStore(Class<T> clazz, int agingOffsetMinutes) {
		this.stateClazz = clazz;
		this.store = CacheBuilder.newBuilder().expireAfterWrite(agingOffsetMinutes, TimeUnit.MINUTES)
				.removalListener(new RemovalListener<String, T>() {
					@Override
					public void onRemoval(RemovalNotification<String, T> removal) {
						logger.trace("State object removed. id: {}", removal.getKey());
					}
				}).build();
	}

    /**
     * Runs pending cache maintenance so expired entries are evicted and logged now, not on some
     * later access; only this method is synchronized.
     */
    public synchronized void aging() {
    	logger.trace("aging - Start");
    	store.cleanUp();
    	logger.debug("aging - StateStore size: {}", store.size());
    	logger.trace("aging - End");
	}

	public T addNewState(String state) {
    	logger.debug("addNewState - stateId: {}", state);
		if (state == null) {
			throw new IdServerSsoCommonsException(ErrorCodeEnum.STATE_ID_INVALID, state);
		}

		T stateObj = null;
		try {
			Constructor<T> constructor = stateClazz.getConstructor(String.class);
			stateObj = constructor.newInstance(state);
		} catch (Throwable e) {
			throw new IdServerSsoCommonsException(e, ErrorCodeEnum._GENERAL_OTHER_ERROR);
		}

		// Stored under the id the object reports, which can differ from the argument if the
		// constructor changes it.
		store.put(stateObj.getId(), stateObj);
    	logger.trace("addNewState - returning state");
    	return stateObj;
    }
    
    public T getState(String stateId) {
    	logger.debug("getState - stateId: {}", stateId);
		T stateObj = null;
    	// A null id starts a new state: it is built with AbstractState.generateId() and stored
    	// before being returned.
    	if (stateId == null) {
    		try {
				Constructor<T> constructor = stateClazz.getConstructor(String.class);
				stateObj = constructor.newInstance(AbstractState.generateId());
			} catch (Throwable e) {
				throw new IdServerSsoCommonsException(e, ErrorCodeEnum._GENERAL_OTHER_ERROR);
			}
			store.put(stateObj.getId(), stateObj);
    	} else {
    		stateObj = store.getIfPresent(stateId);
    		// Unknown ids and expired ids both raise STATE_NOT_FOUND.
    		if (stateObj == null) {
    			throw new IdServerSsoCommonsException(ErrorCodeEnum.STATE_NOT_FOUND, stateId);
        	}
    	}
    	logger.trace("getState - returning state");
		return stateObj;
	}
    
    public void putState(T state) {
    	logger.debug("putState - stateId: {}", state.getId());
		store.put(state.getId(), state);
		logger.trace("putState - Done");
	}

    /**
     * The entry is keyed by the given id, not by state.getId(), so remove(state) drops it only
     * when the two match.
     */
    public T putState(T state, String stateId) {
        logger.debug("putState - stateId: {}", stateId);
        store.put(stateId, state);
        logger.trace("putState - Done");
        return state;
    }
    
    public void invalidateAll() {
    	store.invalidateAll();
    }

	public void remove(T state) {
		if(state != null) {
			store.invalidate(state.getId());
		}
	}

	public long size() {
		return store.size();
	}

	/**
	 * A live view of the cache's values that reflects later puts and evictions.
	 */
	public Collection<T> values(){
		return store.asMap().values();
	}
}
