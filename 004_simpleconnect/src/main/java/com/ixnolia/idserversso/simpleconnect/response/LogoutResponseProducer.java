package com.ixnolia.idserversso.simpleconnect.response;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.SamlLogoutResponseHelper;
import com.ixnolia.idserversso.saml.data.LogoutResponseData;

/**
 * Static entry point for reading logout responses. It only forwards to SamlLogoutResponseHelper
 * and offers no way to create one.
 */
public class LogoutResponseProducer {

    /**
     * Processes the logout response and returns the logout response data as object.
     * @param responseBase64 base64 encoded string with logout response.
     * @param certProvider provider for certificates.
     * @return logout response data object.
     */
    public static LogoutResponseData processLogoutResponseBase64(String responseBase64, ICertificateProvider certProvider) {
        return SamlLogoutResponseHelper.processLogoutResponseBase64(responseBase64, certProvider);
    }
}
