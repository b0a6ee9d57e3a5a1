/*
 * Representative current family name, built as CurrentFamilyNameType plus the Representative
 * marker and given a type QName in the representative namespace.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativeCurrentFamilyNameType extends CurrentFamilyNameType, Representative {
    /**
     * Any code that looks up this type matches on the namespace URI and the local part
     * "CurrentFamilyNameType"; the prefix "eidasnp" plays no part in equality.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "CurrentFamilyNameType", "eidasnp");
}
