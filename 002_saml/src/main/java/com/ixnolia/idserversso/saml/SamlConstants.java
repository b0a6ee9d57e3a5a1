/*
 * Holds fixed values for the SAML code: standard URN identifiers for NameID formats, bindings,
 * status codes and namespaces, XML element local names and prefixes, security provider and class
 * names given as strings, key algorithm names and length limits for validating parameters. Every
 * member is a static final read directly, and the class cannot be instantiated.
 */
package com.ixnolia.idserversso.saml;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Constants for SAML operations.
 */
public final class SamlConstants {
	/**
	 * Name of the UTF-8 charset.
	 */
	public static final String UTF8_CHARSET_NAME = "UTF-8";
	/**
	 * UTF-8 charset.
	 */
	public static final Charset UTF8_CHARSET = Charset.forName(UTF8_CHARSET_NAME);

	// NameID Policy formats

	public static final String NAMEIDFORMAT_PERSISTENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent";

	/**
	 * NameID format whose value names a SAML entity, such as a provider, rather than a user.
	 */
	public static final String NAMEIDFORMAT_ENTITY = "urn:oasis:names:tc:SAML:2.0:nameid-format:entity";

	/**
	 * NameID format for a one-time identifier that does not link the same user across sessions.
	 */
	public static final String NAMEIDFORMAT_TRANSIENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:transient";

	public static final String NAMEIDFORMAT_KERBEROS = "urn:oasis:names:tc:SAML:2.0:nameid-format:kerberos";

	/**
	 * SAML 2.0 reuses these SAML 1.1 identifiers unchanged, so the 1.1 segment in these four URNs
	 * is the correct value for 2.0 messages as well.
	 */
	public static final String NAMEIDFORMAT_UNSPECIFIED = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

	public static final String NAMEIDFORMAT_EMAILADDRESS = "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";

	public static final String NAMEIDFORMAT_X509SUBJECTNAME = "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";

	public static final String NAMEIDFORMAT_WINDOWSDOMAINQNAME = "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";

	// Metadata elements

	public static final String METADATA_EXTENSION_SAML_PROTOCOL = "urn:oasis:names:tc:SAML:2.0:protocol";

	/**
	 * Local name of the Extensions element; a full element name needs the namespace URI as well,
	 * such as the protocol namespace above.
	 */
	public static final String METADATA_EXTENSION_LOCALNAME = "Extensions";

	/**
	 * Attribute name under which assurance certification values are published in metadata.
	 */
	public static final String METADATA_LEVEL_OF_ASSURANCE_NAME = "urn:oasis:names:tc:SAML:attribute:assurance-certification";

	/**
	 * XML prefix used for this code's own namespace in generated metadata.
	 */
	public static final String METADATA_NAMESPACE_PREFIX_IDSERVERSSO = "idserversso";

	/**
	 * Attribute NameFormat value stating that the attribute Name is a URI.
	 */
	public static final String ATTRIBUTE_NAME_FORMAT_URI = "urn:oasis:names:tc:SAML:2.0:attrname-format:uri";

	// AuthService attribute name is in host:port:entity_type:entity_id format.
	public static final Pattern AUTHSERVICE_PATTERN = Pattern.compile("^.+:\\d+:\\w+:\\w+$");

	// ProtocolBinding attribute values

	public static final String PROTOCOL_BINDING_HTTP_POST = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";

	/**
	 * SOAP binding, the back-channel alternative to the HTTP-POST binding above.
	 */
	public static final String PROTOCOL_BINDING_SOAP = "urn:oasis:names:tc:SAML:2.0:bindings:SOAP";

	// SAML Request and Response element names.

	public static final String LOCALNAME_AUTHNREQUEST = "AuthnRequest";

	/**
	 * Local name of a SAML protocol Response element; the logout names below are matched the same
	 * way, without a namespace.
	 */
	public static final String LOCALNAME_RESPONSE = "Response";
	
	public static final String LOCALNAME_LOGOUTREQUEST = "LogoutRequest";

	public static final String LOCALNAME_LOGOUTRESPONSE = "LogoutResponse";

	// StatusCode values
	public static final String STATUSCODE_SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

	/**
	 * Success, Requester, Responder and VersionMismatch are the four top-level status codes; the
	 * others from AuthnFailed down are second-level codes that SAML nests inside one of those.
	 */
	public static final String STATUSCODE_RESPONDER = "urn:oasis:names:tc:SAML:2.0:status:Responder";

	public static final String STATUSCODE_RESOURCE_NOT_RECOGNIZED = "urn:oasis:names:tc:SAML:2.0:status:ResourceNotRecognized";

	/**
	 * Top-level code meaning the failure lies with the sender of the request.
	 */
	public static final String STATUSCODE_REQUESTER = "urn:oasis:names:tc:SAML:2.0:status:Requester";

	public static final String STATUSCODE_VERSION_MISMATCH = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";

	public static final String STATUSCODE_AUTHN_FAILED = "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed";

	public static final String STATUSCODE_REQUEST_DENIED = "urn:oasis:names:tc:SAML:2.0:status:RequestDenied";

	public static final String STATUSCODE_REQUEST_UNSUPPORTED = "urn:oasis:names:tc:SAML:2.0:status:RequestUnsupported";

	public static final String STATUSCODE_NO_AUTHN_CONTEXT = "urn:oasis:names:tc:SAML:2.0:status:NoAuthnContext";

	public static final String STATUSCODE_NO_AVAILABLE_IDP = "urn:oasis:names:tc:SAML:2.0:status:NoAvailableIDP";

	public static final String STATUSCODE_NO_SUPPORTED_IDP = "urn:oasis:names:tc:SAML:2.0:status:NoSupportedIDP";

	/**
	 * Second-level code for a NameIDPolicy whose requested format or settings cannot be met.
	 */
	public static final String STATUSCODE_INVALID_NAMEID_POLICY = "urn:oasis:names:tc:SAML:2.0:status:InvalidNameIDPolicy";

	public static final String STATUSCODE_INVALID_ATTR_NAME_VALUE = "urn:oasis:names:tc:SAML:2.0:status:InvalidAttrNameOrValue";

	public static final String STATUSCODE_UNKNOWN_ATTR_PROFILE = "urn:oasis:names:tc:SAML:2.0:status:UnknownAttrProfile";

	// Security providers
	/**
	 * Bouncy Castle.
	 */
	public static final String SECURITY_PROVIDER_BC = "BC";

	/**
	 * Luna.
	 */
	public static final String SECURITY_PROVIDER_LUNA = "LunaProvider";

	/**
	 * SunJCE.
	 */
	public static final String SECURITY_PROVIDER_SUNJCE = "SunJCE";

	// Other classes
	/**
	 * Fully qualified name of the LunaCertificateX509 class.
	 */
	public static final String CLASSNAME_LUNACERTIFICATEX509 = "com.safenetinc.luna.provider.LunaCertificateX509";

	/**
	 * Fully qualified name of the LunaPrivateKeyRsa class.
	 */
	public static final String CLASSNAME_LUNAPRIVATEKEYRSA = "com.safenetinc.luna.provider.key.LunaPrivateKeyRsa";

	/**
	 * Fully qualified name of the LunaSecretKey class.
	 */
	public static final String CLASSNAME_LUNASECRETKEY = "com.safenetinc.luna.provider.key.LunaSecretKey";

	/**********************************************************************************
	 * Validation Constants
	 **********************************************************************************/
	/** Default max size for SSO parameters. */
	public static final int SAML_PARAM_GENERAL_MAX_SIZE = 255;

	/** Max size for SSO StatusCode parameters. */
	public static final int SAML_PARAM_STATUS_CODE_MAX_SIZE = 254;

	/** Max size for SSO Audience parameters. */
	public static final int SAML_PARAM_AUDIENCE_MAX_SIZE = 4000;

	/** Max size for a SAML NameID. */
	public static final int SAML_PARAM_NAME_ID_MAX_SIZE = 10000;

	/**
	 * Each scheme prefix includes the "://" separator, so it can be tested with startsWith against
	 * a whole URL, not just the scheme name.
	 */
	public static final String HTTP_URL_SCHEME = "http://";

	public static final String HTTPS_URL_SCHEME = "https://";

	public static final String FTP_URL_SCHEME = "ftp://";

	public static final String LDAP_URL_SCHEME = "ldap://";

	// Namespace URIs and XML prefixes

	public static final String NAMESPACE_URI_XMLDSIG = "http://www.w3.org/2000/09/xmldsig#";

	/**
	 * Namespace URI for SAML 2.0 metadata elements, normally bound to the "md" prefix below.
	 */
	public static final String NAMESPACI_URI_SAML20_METADATA = "urn:oasis:names:tc:SAML:2.0:metadata";

	/**
	 * Prefix normally bound to the XML Signature namespace above.
	 */
	public static final String PREFIX_DS = "ds";

	public static final String PREFIX_MD = "md";

	/**
	 * Prefix for SAML 2.0 protocol elements, the namespace in METADATA_EXTENSION_SAML_PROTOCOL.
	 */
	public static final String PREFIX_SAML2P = "saml2p";

	public static final String PREFIX_WWW = "www";

	// Technical specification labels

	public static final String SPECIFICATION_SAML = "SAML";

	/**
	 * Free-text labels for specifications and operations; unlike the URN constants above, no
	 * standard defines them.
	 */
	public static final String SPECIFICATION_EIDAS_SAML_EXTENSION = "eIDAS SAML extension";

	public static final String OPERATION_ATTRIBUTESTATEMENT_BASED_AUTHNREQUEST_CREATION = "AttributeStatement based AuthnRequest creation";

	public static final String OPERATION_RESPONSE_EXTENSION_CREATION = "Placement of Extensions node in main Response element";

	public static final String OPERATION_RESPONSE_EXTENSION_CONVERSION = "Converting attributes & Placement of Extensions node in main Response element";

	/**
	 * Standard JCA key algorithm names, in the form accepted by KeyFactory and KeyPairGenerator.
	 */
	public static final String KEY_ALG_EC = "EC";

	public static final String KEY_ALG_RSA = "RSA";

	/**
	 * Throwing AssertionError means even a reflective call cannot create an instance, keeping the
	 * class a pure holder of constants.
	 */
	private SamlConstants() {
		throw new AssertionError();
	}

}
