package com.ixnolia.idserversso.saml.parser.message;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.AuthnRequest;
import org.w3c.dom.Element;

/**
 * THis interface represents a strategy for handling standard SAML messages.
 * <br/>
 * For different usecases the overloaded createResponse implementations can behave differently.
 *
 */
public interface ISamlMessageHandlingStrategy {

    /**
     * Fills the given AuthnRequest from the request data, optionally signs it and returns the
     * marshalled element.
     */
    Element createAuthnRequest(AuthnRequestData requestData, AuthnRequest request, ICertificateProvider certProvider);

    Element createResponse(ResponseData responseData, ICertificateProvider certProvider);

    /**
     * Variant whose output may depend on interoperability settings such as attribute conversion.
     */
    Element createResponse(ResponseData responseData, InteroperabilityData interoperabilityData, ICertificateProvider certProvider);

    Extensions createExtensions(ExtensionData extensionData, ICertificateProvider certProvider);
}
