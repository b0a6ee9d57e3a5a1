/*
 * Representative person identifier, combining PersonIdentifierType with Representative and setting
 * a schema type QName under the representative namespace.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativePersonIdentifierType extends PersonIdentifierType, Representative {
    /**
     * A TYPE_NAME declared here hides any field of the same name inherited from the parent
     * interfaces when it is accessed through this type.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "PersonIdentifierType", "eidasnp");
}
