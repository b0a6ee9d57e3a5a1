package com.ixnolia.idserversso.simpleconnect.response;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.SamlNameIdMappingResponseHelper;
import com.ixnolia.idserversso.saml.data.NameIdMappingResponseData;

/**
 * Static entry point for reading name ID mapping responses. It only forwards to
 * SamlNameIdMappingResponseHelper and offers no way to create one.
 */
public class NameIdMappingResponseProducer {

    /**
     * Processes the name id mapping response and returns the name id mapping response data as object.
     * @param responseBase64 base64 encoded string with name id mapping response.
     * @param certProvider provider for certificates.
     * @return name id mapping response data object.
     */
    public static NameIdMappingResponseData processNameIdMappingResponseBase64(String responseBase64, ICertificateProvider certProvider) {
        return SamlNameIdMappingResponseHelper.processNameIdMappingResponseBase64(responseBase64, certProvider);
    }
}
