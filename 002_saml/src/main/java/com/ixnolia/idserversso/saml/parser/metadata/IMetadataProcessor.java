/*
 * Declares reading of SAML metadata. Two methods take metadata text plus an X509Certificate and
 * return an EntitiesDescriptor or an EntityDescriptor, and may throw IdServerSamlException. The
 * rest take an entity or role descriptor and pull parts out of it: role descriptors, signing and
 * encryption certificates, entity ID, SP type, and the binding and URLs for single sign-on, single
 * logout and NameID mapping.
 */
package com.ixnolia.idserversso.saml.parser.metadata;

import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.security.cert.X509Certificate;

import org.opensaml.saml2.metadata.AuthnAuthorityDescriptor;
import org.opensaml.saml2.metadata.EntitiesDescriptor;
import org.opensaml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml2.metadata.IDPSSODescriptor;
import org.opensaml.saml2.metadata.RoleDescriptor;
import org.opensaml.saml2.metadata.SPSSODescriptor;

public interface IMetadataProcessor {
    /**
     * The certificate is given together with the metadata text; only these two parsing methods and
     * the generic certificate getters declare IdServerSamlException.
     */
    EntitiesDescriptor getEntitiesDescriptor(String metadata, X509Certificate certificate) throws IdServerSamlException;

    EntityDescriptor getEntityDescriptor(String metadata, X509Certificate certificate) throws IdServerSamlException;

    IDPSSODescriptor getIDPSSODescriptor(EntityDescriptor entityMetadata);

    SPSSODescriptor getSPSSODescriptor(EntityDescriptor entityMetadata);

    AuthnAuthorityDescriptor getAuthnAuthorityDescriptor(EntityDescriptor entityMetadata);

    /**
     * Takes the whole entity, unlike the generic overload that works on a single role descriptor.
     */
    X509Certificate getSigningCertificate(EntityDescriptor entityMetadata);

    <T extends RoleDescriptor> X509Certificate getSigningCertificate(T descriptor) throws IdServerSamlException;

    <T extends RoleDescriptor> X509Certificate getEncryptionCertificate(T descriptor) throws IdServerSamlException;

    String getEntityID(EntityDescriptor entityMetadata);

    SPTypeEnumeration getSPType(EntityDescriptor spEntityDescriptor);

    String getSingleSignOnBinding(IDPSSODescriptor idpSSODescriptor);

    String getSingleSignOnURL(IDPSSODescriptor idpSSODescriptor);

    String getSingleSignOnResponseURL(IDPSSODescriptor idpSSODescriptor);

    <T extends RoleDescriptor> String getSingleLogoutBinding(T descriptor);

    <T extends RoleDescriptor> String getSingleLogoutURL(T descriptor);

    <T extends RoleDescriptor> String getSingleLogoutResponseURL(T descriptor);

    String getNameIDMappingBinding(IDPSSODescriptor idpSSODescriptor);

    String getNameIDMappingURL(IDPSSODescriptor metadata);

    String getNameIDMappingResponseURL(IDPSSODescriptor metadata);
}
