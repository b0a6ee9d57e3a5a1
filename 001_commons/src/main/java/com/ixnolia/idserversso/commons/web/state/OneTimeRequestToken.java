/*
 * Holds a one-time token id with its expiration date, both set only through the static create
 * method and read back through getters.
 */
package com.ixnolia.idserversso.commons.web.state;

import java.util.Date;

/**
 * A request token identified by an id and valid until its expiration date.
 *
 */
public class OneTimeRequestToken {

    public static final String PARAM_NAME_ONE_TIME_ID_KEY = "y";

    private String tokenId;
    private Date expirationDateTime;

    private OneTimeRequestToken(String tokenId, Date expirationDateTime) {
        this.tokenId = tokenId;
        this.expirationDateTime = expirationDateTime;
    }

    /**
     * Performs no checks, so a null id or date is stored as given and toString prints "null" for
     * it.
     */
    public static OneTimeRequestToken create(String tokenId, Date expirationDateTime) {
        return new OneTimeRequestToken(tokenId, expirationDateTime);
    }

    public String getTokenId() {
        return tokenId;
    }

    public Date getExpirationDateTime() {
        return expirationDateTime;
    }

    @Override
    public String toString() {
        // Prints the Date with its own toString, so the format follows the default locale and time
        // zone.
        return "RequestToken {tokenId = " + tokenId + ", expirationDateTime = " + expirationDateTime + "}";
    }

}
