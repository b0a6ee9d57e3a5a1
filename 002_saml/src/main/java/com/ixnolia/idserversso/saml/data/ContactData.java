package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

/**
 * Contact data of a team (support or technical) for the metadata configuration.
 */
public class ContactData implements Serializable {

    private static final long serialVersionUID = -4105389266420953877L;

    public ContactData() {

    }
}
