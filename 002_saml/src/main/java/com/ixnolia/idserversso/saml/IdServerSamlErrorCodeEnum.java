/*
 * Catalog of SAML error conditions, each with a numeric code and an English message template.
 * getMessage fills placeholders with String.format, and both exception classes prefix the result
 * with the code as "<code> - <message>". getByCode maps a number back to a constant by scanning
 * the declared constants in order.
 */
package com.ixnolia.idserversso.saml;

public enum IdServerSamlErrorCodeEnum {

    /**
     * Codes are grouped by area: up to 42 general XML, crypto and encoding; 100s field size
     * limits; 200s extension attributes; 300 metadata generation; 400s composite attributes; 500s
     * audience; 600 strategy; 700s authnContext; 800 child nodes; 9900s certificate provider;
     * 10000s metadata checks; 11000s OCSP; 12000s CRL.
     */
    _GENERAL_ERROR(1, "General error"),
    XML_PARSING_ERROR(2, "Error during XML parsing"),
    UNMARSHALLING_ERROR(3, "Error unmarshalling"),
    SIGNING_ERROR(4, "Error during XML signing"),
    INVALID_SIGNATURE_ERROR(5, "Not valid signature"),
    MARSHALLING_ERROR(9, "Error marshalling"),
    WRONG_SAML_MESSAGE_TYPE_ERROR(10, "SAML message type not as expected"),
    /**
     * A template with %s needs that many parameters; with a non-null but shorter array
     * String.format throws MissingFormatArgumentException, while a null array returns the template
     * with "%s" left in.
     */
    INVALID_PARAMETER_ERROR(11, "Invalid parameter, %s"),
    NULL_CERTIFICATE(12, "Missing certificate"),
    MISSING_XML_SIGNATURE(13, "No XML signature found"),
    MISSING_CERTIFICATE_PROVIDER(14, "Missing certificate provider"),
    MISSING_NODE(15, "Mandatory node %s by %s specification is missing"),
    UNSUCCESSFUL_CANONICALIZATION(16, "Unsuccessful canonicalization"),
    DECRYPTION_ERROR(17, "Error during decryption"),
    DECRYPTION_NOT_HANDLED_ENCRYPTED_OBJECT(18, "The object type is not handled by the decrypter. Type: %s"),
    ENCRYPTION_ERROR(19, "Error during encryption"),
    ENCRYPTION_NOT_HANDLED_OBJECT(20, "The object type is not handled by the encrypter. Type: %s"),
    INVALID_KEYPLACEMENT(21, "Decryption key not found in message, reason: Invalid KeyPlacement, must be PEER or INLINE"),
    ATTRIBUTE_CONVERSION_FAILED(22, "Attribute conversion failed, message issuer is: %s"),
    ATTRIBUTE_TYPE_INVALID(23, "Invalid attribute type of attribute %s, expected: %s, got: %s"),
    BASE64_DECODE_ERROR(30, "Error during base64 decode"),
    BASE64_DECODE_NOT_A_BASE64_ENCODED(31, "Not base64 encoded string"),
    UNSUPPORTED_ENCODING(41, "Unsupported enconding %s"),
    UNSUPPORTED_XMLOBJECT_TYPE(42, "Unsupported XMLObject type %s"),
    /**
     * The size templates take field name, actual size and maximum in that order, e.g. ("issuer",
     * 300, 256) gives "The size of the 'issuer' field of AuthnRequestData is over maximum, 300 >
     * 256".
     */
    AUTHN_REQUEST_DATA_SIZE_ERROR(100, "The size of the '%s' field of AuthnRequestData is over maximum, %s > %s"),
    RESPONSE_DATA_SIZE_ERROR(101, "The size of the '%s' field of ResponseData is over maximum, %s > %s"),
    LOGOUT_REQUEST_DATA_SIZE_ERROR(102, "The size of the '%s' field of LogoutRequestData is over maximum, %s > %s"),
    LOGOUT_RESPONSE_DATA_SIZE_ERROR(103, "The size of the '%s' field of LogoutResponseData is over maximum, %s > %s"),
    NAMEIDMAPPING_RESPONSE_DATA_SIZE_ERROR(103, "The size of the '%s' field of NameIdMappingResponseData is over maximum, %s > %s"),
    SAML_DATA_SIZE_ERROR(199, "The size of the '%s' field of FilteringRequestData is over maximum, %s > %s"),
    EXTENSION_VALUE_TYPE_DOES_NOT_MATCH(201, "The type of the value list elements do not match. AttributeName: %s, required type: %s, provided type: %s"),
    EXTENSION_CREATION_ERROR(202, "Error when marshalling Extension Attributes"),
    EXTENSION_ATTRIBUTE_PARSING_ERROR(203, "Attribute value parsing error for attribute: %s"),
    EXTENSION_MISSING_CORRESPONDING_MANDATORY_ATTRIBUTE(204, "Target attribute for mandatory attribute %s is missing"),
    EXTENSION_TARGET_ATTRIBUTE_NOT_FOUND(205, "Attribute conversion is required, but no target attribute found for attribute %s"),
    EXTENSION_ATTRIBUTE_SCHEMA_TYPE_UNSUPPORTED(206, "Attribute schema type %s is unsupported"),
    EXTENSION_ATTRIBUTE_SCHEMA_TYPE_MISMATCH(207, "Attribute value %s does not match schema type %s"),
    EXTENSION_ATTRIBUTE_CONVERSION_ERROR(208, "Attribute value conversion error for %s"),
    EXTENSION_ATTRIBUTE_CONVERSION_UNSUPPORTED(209, "Attribute value conversion unsupported from %s to %s"),
    METADATA_GENERATE_ERROR(301, "Error during generating metadata"),
    COMPOSITE_ATTRIBUTE_DECOMPOSING_ERROR(401, "Error during decomposing composite attribute: %s"),
    COMPOSITE_ATTRIBUTE_ASSEMBLY_ERROR(402, "Error during assembling composite attribute: %s"),
    AUDIENCE_CANNOT_BE_PARSED(500, "Audience cannot be parsed: %s"),
    AUDIENCE_FORMAT_INVALID(501, "Invalid audience format, both OASIS-SAML and eIDAS-SAML formats are presented, use only of them"),
    AUDIENCE_REQUESTED_AUTHNCONTEXT_COMPARISON_INVALID(502, "Invalid AuthnContext Comparison value, must be minimum"),
    OPERATION_UNSUPPORTED_FOR_STRATEGY(600, "Operation: %s is not supported for strategy %s"),
    AUTHNCONTEXT_CANNOT_BE_QUALIFIED(700, "Format of authnContext %s does not correspond to neither eIDAS nor KAU format"),
    /**
     * Because of %d, the first, third and fourth parameters must be integral numbers or
     * String.format throws IllegalFormatConversionException; e.g. (3, "eIDAS", 1, 2) gives "Amount
     * of authnContext tags 3 does not match allowed cardinality of eIDAS tags (min. 1, max. 2)".
     */
    AUTHNCONTEXT_INVALID_CARDINALITY_OF_TAGS(701, "Amount of authnContext tags %d does not match allowed cardinality of %s tags (min. %d, max. %d)"),
    MISSING_CHILD_NODE(800, "Invalid %s, node must contain child(ren) %s"),
    CERTIFICATE_PROVIDER_KEYSTORE_FILE_CANNOT_BE_LOADED(9900, "Certificate provider cannot be initiated. Not valid KeyStore file: %s"),
    /**
     * Deprecation only marks uses at compile time; the constant still appears in values() and
     * getByCode(9901) still returns it.
     */
    @Deprecated
    CERTIFICATE_PROVIDER_CANNOT_BE_INITIATED(9901, "Certificate provider cannot be initiated. Error message: %s"),
    CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME(9902, "No certificate found in the certificate provider for issuerName: %s."),
    CERTIFICATE_PROVIDER_NOT_SUPPORTED_STORE_TYPE(9903, "Not supported keystore type: %s."),
    CERTIFICATE_PROVIDER_PRIVATE_KEY_NOT_FOUND(9904, "No private key found in provided keystore: %s"),
    CERTIFICATE_PROVIDER_PRIVATE_KEY_FILE_IS_NOT_PROVIDED(9905, "No private key file is provided"),
    CERTIFICATE_PROVIDER_CANNOT_EXTRACT_CERTIFICATE(9906, "Certificate cannot be extracted from certificate file: %s"),
    CERTIFICATE_PROVIDER_BLANK_ISSUER_NAME(9907, "No or blank IssuerName was set. Please provide not empty one!"),
    CERTIFICATE_PROVIDER_NOT_INITIATED(9908, "CertificateProvider is not initated! Call the init() method!"),
    CERTIFICATE_FACTORY_NOT_INITIATED(9909, "CertificateFactory could not be initiated for the specified type: %s"),
    CERTIFICATE_CANNOT_BE_CREATED(9910, "Certificate cannot be created from InputStream: %s"),
    CERTIFICATE_CANNOT_BE_VERIFIED_OCSP(9911, "Certificate cannot be verified by OCSP check"),
    CERTIFICATE_CANNOT_BE_VERIFIED_CRL(9912, "Certificate cannot be verified by CRL check"),
    CERTIFICATE_CHECK_OCSP_PROVIDER_EXPLICITLY_SET(9913, "The ocsp.responderURL property must not be set"),
    METADATA_RETRIEVE_ERROR(10001, "Error retrieving metadata"),
    METADATA_INVALID(10002, "Invalid metadata: %s"),
    METADATA_MISSING_ENTITYDESCRIPTOR(10003, "missing EntityDescriptor node"),
    METADATA_MISSING_ENTITY_ID(10004, "missing entityID attribute"),
    METADATA_MISSING_SP_TYPE(10005, "missing SPType node"),
    METADATA_MISSING_SIGNATURE(10006, "missing Signature node"),
    METADATA_MISSING_KEYINFO(10007, "missing KeyInfo node"),
    METADATA_MISSING_X509DATA(10008, "missing X509Data node"),
    METADATA_MISSING_KEYDESCRIPTOR(10009, "missing KeyDescriptor node"),
    METADATA_MISSING_CERTIFICATE(10010, "missing Certificate node"),
    METADATA_MISSING_EXTENSIONS(10011, "missing Extensions node"),
    METADATA_MISSING_SINGLE_SIGN_ON_SERVICE(10012, "missing SingleSignOnService node"),
    METADATA_MISSING_VALID_FROM(10013, "missing SignatureTimeStamp/mdrpi:RegistrationInfo/mdrpi:PublicationInfo"),
    METADATA_TIMESTAMP_PARSING_ERROR(10014, "Error when parsing signature timestamp: %s"),
    OCSP_MALFORMED_REQUEST(11001, "Malformed OCSP request"),
    OCSP_INTERNAL_ERROR(11002, "OCSP provider internal error"),
    OCSP_TRY_LATER(11003, "OCSP was unable to return status, try again later"),
    OCSP_SIGNATURE_REQUIRED(11004, "Signed OCSP request required"),
    OCSP_UNAUTHORIZED(11005, "Client not authorized to get OCSP response from server"),
    OCSP_PROVIDER_MISSING(11006, "Could not find OCSP provider in certificate"),
    OCSP_AUTHORITY_INFO_ACCESS_MISSING(11007, "Could not read certificate's AuthorityInfoAccess field"),
    OCSP_CANNOT_GET_SERVER_CERTIFICATES(11008, "Could not obtain server certificates for OCSP verification"),
    OCSP_CANNOT_PARSE_CERTIFICATE(11009, "Could not parse given certificate for OCSP verification"),
    OCSP_HTTPS_CALL_NOT_SUPPORTED(11010, "Only http is supported for ocsp calls"),
    OCSP_CANNOT_GENERATE_REQUEST(11011, "Could not generate OCSP request from given certificate"),
    OCSP_CANNOT_GET_RESPONSE(11012, "Could not get OCSP Response from url: %s"),
    OCSP_MISSING_ISSUER_CERT(11013, "Could not resolve issuer certificate for OCSP verification"),
    CRL_CERTIFICATE_REVOKED(12001, "Verification error, the certificate is revoked by CRL: %s"),
    CRL_CANNOT_VERIFY_CERTIFICATE(12002, "Could not verify CRL for certificate: %s"),
    CRL_CANNOT_DOWNLOAD_FROM_DIST_POINT(12003, "Could not download CRL from certificate distribution point: %s")
    ;

    /**
     * Kept as a boxed Integer, so getByCode compares with equals rather than ==, which would be
     * unreliable for boxed values outside the small cached range such as 10001.
     */
    private final Integer errorCode;
    private final String messageTemplate;

    IdServerSamlErrorCodeEnum(Integer errorCode, String messageTemplate) {
        this.errorCode = errorCode;
        this.messageTemplate = messageTemplate;
    }

    /**
     * Returns the first constant in declaration order whose code equals the argument, so where
     * codes repeat the earlier constant wins; an unknown or null code returns null because
     * equals(null) is false.
     */
    public static IdServerSamlErrorCodeEnum getByCode(Integer errorCode) {
        for (IdServerSamlErrorCodeEnum e : values()) {
            if (e.getErrorCode().equals(errorCode)) {
                return e;
            }
        }
        return null;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * A null array returns the raw template untouched; otherwise String.format fills it, and extra
     * parameters beyond the placeholders are ignored, e.g. INVALID_PARAMETER_ERROR with {"x"}
     * gives "Invalid parameter, x".
     */
    public String getMessage(Object[] messageParams) {
        if (messageParams != null) {
            return String.format(messageTemplate, messageParams);
        }
        return messageTemplate;
    }
}
