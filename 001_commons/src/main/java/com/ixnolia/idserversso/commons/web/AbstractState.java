/*
 * Base for per-user SSO state objects. It holds a caller-given id, a language, the latest one-time
 * request token and a map of named values that subclasses read and write through typed accessors.
 * Each call to generateNextOneTimeToken replaces the stored token, so getRequestToken returns only
 * the most recent one.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.commons.web.state.OneTimeRequestToken;
import com.ixnolia.idserversso.utils.date.LogicalDate;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;

public abstract class AbstractState implements ISSOState {

	private String id;
	private OneTimeRequestToken requestToken;
	protected Logger logger = LogUtils.getLogger(getClass());
	private HashMap<String, Object> state;
	private String lang;

	public AbstractState(String id) {
		this.id = id;
		state = new HashMap<String, Object>();
	}

	/**
	 * Random UUID with the hyphens stripped, which leaves 32 hex characters.
	 */
	public static String generateId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	@Override
	public OneTimeRequestToken generateNextOneTimeToken(int tokenLifetimeSec) {
		// Expiry is the logical current time plus the given seconds, so a negative value gives an
		// expiry in the past.
		requestToken = OneTimeRequestToken.create(UUID.randomUUID().toString(),
				DateUtils.addSeconds(LogicalDate.getDateTime(), tokenLifetimeSec));

		return requestToken;
	}

	@Override
	public void setLang(String lang) {
		this.lang = lang;
	}

	@Override
	public String getLang() {
		return lang;
	}

	protected Integer getIntegerValue(String key) {
		return getValue(key, Integer.class);
	}

	protected Long getLongValue(String key) {
		return getValue(key, Long.class);
	}

	protected String getStringValue(String key) {
		return getValue(key, String.class);
	}

	@SuppressWarnings("unchecked")
	protected <T> T getValue(String key, Class<T> valueClass) {
		Object o = state.get(key);
		// isInstance is false for null, so a missing key and a type mismatch both return null. For
		// example, an Integer read through getLongValue returns null.
		if (valueClass.isInstance(o)) {
			return (T) o;
		}
		return null;
	}

	protected void setValue(String key, Object value) {
		state.put(key, value);
	}

	@Override
	public OneTimeRequestToken getRequestToken() {
		return requestToken;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " [id=" + id + ", requestToken=" + requestToken + ", state=" + state + "]";
	}
	
	
	
}
