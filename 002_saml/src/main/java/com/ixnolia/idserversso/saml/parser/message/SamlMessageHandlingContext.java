package com.ixnolia.idserversso.saml.parser.message;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.AuthnRequest;
import org.w3c.dom.Element;

/**
 * Delegates every message-building call to the configured strategy and holds no other state.
 */
public class SamlMessageHandlingContext {
    private ISamlMessageHandlingStrategy samlMessageHandlingStrategy;

    /**
     * No arg constructor for injection.
     */
    public SamlMessageHandlingContext() {
        // The strategy stays null until setSamlMessageHandlingStrategy is called. Every delegating
        // method throws NullPointerException before then.
        super();
    }

    /**
     * Create a parsing context with a specific parser strategy.
     *
     * @param samlMessageHandlingStrategy strategy
     */
    public SamlMessageHandlingContext(final ISamlMessageHandlingStrategy samlMessageHandlingStrategy) {
        this.samlMessageHandlingStrategy = samlMessageHandlingStrategy;
    }


    /**
     * This method creates an authnrequest with the AuthnrequestData, AuthnRequest parameters from the parameters. It
     * also signs the data with the given certificates if the provider is not null.
     *
     * @param requestData  contains the data for the authnRequest
     * @param request      the created authnrequest
     * @param certProvider the cert provider for the certificates for signing.
     * @return created and signed authnrequest
     * @throws com.ixnolia.idserversso.saml.IdServerSamlException if any error occures
     */
    public Element createAuthnRequest(final AuthnRequestData requestData, final AuthnRequest request,
                                      final ICertificateProvider certProvider) throws IdServerSamlException {
        return samlMessageHandlingStrategy.createAuthnRequest(requestData, request, certProvider);
    }

    /**
     * This method creates the response data.
     *
     * @param responseData contains the data for the response.
     * @param certProvider the certprovider
     * @return created and signed response data.
     * @throws com.ixnolia.idserversso.saml.IdServerSamlException if any error occures
     */
    public Element createResponse(final ResponseData responseData, final ICertificateProvider certProvider) {
        return samlMessageHandlingStrategy.createResponse(responseData, certProvider);
    }

    public Element createResponse(final ResponseData responseData, final InteroperabilityData interoperabilityData, final ICertificateProvider certProvider) {
        // Converting variant. Which conversion applies depends entirely on the configured
        // strategy.
        return samlMessageHandlingStrategy.createResponse(responseData, interoperabilityData, certProvider);
    }

    public Extensions createExtensions(final ExtensionData extensionData, final ICertificateProvider certProvider) {
        return samlMessageHandlingStrategy.createExtensions(extensionData, certProvider);
    }

    public ISamlMessageHandlingStrategy getSamlMessageHandlingStrategy() {
        return samlMessageHandlingStrategy;
    }

    /**
     * Replacing the strategy affects every later call on this instance. The field is not
     * synchronized.
     */
    public void setSamlMessageHandlingStrategy(final ISamlMessageHandlingStrategy samlMessageHandlingStrategy) {
        this.samlMessageHandlingStrategy = samlMessageHandlingStrategy;
    }

}
