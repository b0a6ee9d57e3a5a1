/*
 * State object with an id, a language setting, and one-time request tokens built from a request
 * number.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.commons.web.state.OneTimeRequestToken;

public interface ISSOState {

	OneTimeRequestToken generateNextOneTimeToken(int requestNumber);

	OneTimeRequestToken getRequestToken();

	String getId();

	void setLang(String lang);

	String getLang();

}
