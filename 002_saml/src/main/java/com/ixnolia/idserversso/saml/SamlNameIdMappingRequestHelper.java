/*
 * Converts between NameIdMappingRequestData and the SAML NameIDMappingRequest message in both
 * directions. Building fills a new request with issuer, NameID, NameIDPolicy and extensions, signs
 * it when a certificate provider is given, and marshals it to a DOM element; the string and Base64
 * variants then serialize that element. Base64, string and element inputs are each turned into an
 * XMLObject and passed to the four-argument processNameIdMappingRequest. That method checks the
 * message type, verifies the signature, decrypts an EncryptedID in place and copies the fields
 * back into a data object. encryptId and decryptId swap the plaintext identifier and its encrypted
 * form on the request object itself.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.NameIdMappingRequestData;
import com.ixnolia.idserversso.saml.parser.message.SamlMessageHandlingContext;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLObject;
import org.opensaml.saml2.core.BaseID;
import org.opensaml.saml2.core.EncryptedID;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.NameIDMappingRequest;
import org.opensaml.saml2.core.NameIDPolicy;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class SamlNameIdMappingRequestHelper extends SamlBaseHelper
{
	public static String createNameIDMappingRequestAsString(NameIdMappingRequestData nameIdMappingRequestData,
			                                                ICertificateProvider certProvider)
	{
		Element element = createNameIDMappingRequest(nameIdMappingRequestData, certProvider);
		return XMLHelper.nodeToString(element);
	}

	public static String createNameIDMappingRequestAsStringBase64(NameIdMappingRequestData nameIdMappingRequestData,
			                                                      ICertificateProvider certProvider)
	{
		// The whole serialized XML is Base64-encoded, so a signature added during creation travels
		// inside the encoded text.
		return SamlUtils.encodeBase64(createNameIDMappingRequestAsString(nameIdMappingRequestData, certProvider));
	}

	public static NameIdMappingRequestData processNameIdMappingRequestBase64(String requestBase64, ICertificateProvider certProvider)
	{
		return processNameIdMappingRequestBase64(requestBase64, certProvider,false);
	}
	
	public static NameIdMappingRequestData processNameIdMappingRequestBase64(String requestBase64, 
			                                                                 ICertificateProvider certProvider,
			                                                                 boolean decryptEncryptedAttributes)
	{
		// The input is decoded to XML text and handed to the string overload, which leads to
		// signature verification further down the chain.
		return processNameIdMappingRequest(SamlUtils.decodeWhiteSpaceBase64(requestBase64), certProvider, decryptEncryptedAttributes);
	}

	public static NameIdMappingRequestData processNameIdMappingRequest(String requestString, ICertificateProvider certProvider)
	{
		return processNameIdMappingRequest(requestString, certProvider,false);
	}

	public static NameIdMappingRequestData processNameIdMappingRequest(String requestString, 
			                                                           ICertificateProvider certProvider, 
			                                                           boolean decryptEncryptedAttributes)
	{
		return processNameIdMappingRequest(SamlGeneralHelper.createXMLObject(requestString), certProvider, decryptEncryptedAttributes);
	}

	public static NameIdMappingRequestData processNameIdMappingRequest(XMLObject xmlObject, ICertificateProvider certProvider, boolean decryptEncryptedAttributes)
	{
		// verify is fixed to true here, so the Base64, string and element overloads all check the
		// signature; only the four-argument method lets a caller skip the check.
		return processNameIdMappingRequest(xmlObject, certProvider, true, decryptEncryptedAttributes);
	}

	public static NameIdMappingRequestData processNameIdMappingRequest(Element requestElement, ICertificateProvider certProvider, boolean decryptEncryptedAttributes)
	{
		return processNameIdMappingRequest(SamlGeneralHelper.createXMLObject(requestElement), certProvider, decryptEncryptedAttributes);
	}
	
	/**
	 * Throws INVALID_PARAMETER_ERROR for a null requestData; null fields inside it are passed
	 * straight to the setters. With a null certProvider the element comes back unsigned. Signing
	 * happens only after every child, extensions included, is attached, so the signed content
	 * matches what is marshalled.
	 */
	public static Element createNameIDMappingRequest(NameIdMappingRequestData requestData, ICertificateProvider certProvider)
	{
		if (requestData == null)
		{
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "nameIDMappingRequestData is null");
		}

		NameIDMappingRequest request = SamlGeneralHelper.create(NameIDMappingRequest.class, NameIDMappingRequest.DEFAULT_ELEMENT_NAME);
		request.setID(requestData.getId());
		request.setIssueInstant(new DateTime(requestData.getIssueInstant()));
		request.setDestination(requestData.getDestination());
		
		// Issuer
		Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(requestData.getIssuer());
		request.setIssuer(issuer);
		
		//NameId
		NameID nameId = SamlGeneralHelper.create(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
		nameId.setValue(requestData.getNameId());
		nameId.setFormat(requestData.getNameIdFormat());
		nameId.setSPNameQualifier(requestData.getNameIdSpNameQualifier());
		nameId.setSPProvidedID(requestData.getNameIdSpProvidedId());
		request.setNameID(nameId);
		
		//NameIdPolicy
		NameIDPolicy nameIDPolicy = SamlGeneralHelper.create(NameIDPolicy.class, NameIDPolicy.DEFAULT_ELEMENT_NAME);
		nameIDPolicy.setAllowCreate(requestData.getNameIdPolicyAllowCreate());
		nameIDPolicy.setFormat(requestData.getNameIDPolicyFormat());
		nameIDPolicy.setSPNameQualifier(requestData.getNameIdPolicySpNameQualifier());
		request.setNameIDPolicy(nameIDPolicy);
		
		// The extensions are built by a context whose strategy is derived from requestData, and
		// certProvider is handed to it too.
		SamlMessageHandlingContext samlMessageHandlingContext = new SamlMessageHandlingContext(getSamlMessageCreationStrategy(requestData));
		request.setExtensions(samlMessageHandlingContext.createExtensions(requestData.getExtensionData(),certProvider));

		if (certProvider != null)
		{
			SamlGeneralHelper.signXMLObject(request, certProvider);
		}
		
		Element requestElement = null;
		try
		{
			// Marshalling turns the object tree into a DOM element; a failure is rethrown as
			// MARSHALLING_ERROR.
			requestElement = Configuration.getMarshallerFactory().getMarshaller(request).marshall(request);
		}
		catch (MarshallingException e)
		{
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
		}
		return requestElement;
	}

	/**
	 * Only a NameIDMappingRequest is accepted; anything else raises WRONG_SAML_MESSAGE_TYPE_ERROR
	 * before any field is read. The signature is checked before decryptId rewrites the
	 * EncryptedID, so it is verified against the message as received. An absent IssueInstant or
	 * Issuer maps to null rather than failing.
	 */
	public static NameIdMappingRequestData processNameIdMappingRequest(XMLObject xmlObject, 
			                                                           ICertificateProvider certProvider,
			                                                           boolean verify,
			                                                           boolean decryptEncryptedAttributes)
	{
		NameIDMappingRequest mappingReq = null;
		if (xmlObject instanceof NameIDMappingRequest)
		{
			mappingReq = (NameIDMappingRequest) xmlObject;
			if (verify)
			{
				verifySignature(mappingReq, certProvider);
			}
		}
		else
		{
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}
		
		NameIdMappingRequestData reqData = new NameIdMappingRequestData();
		
		reqData.setId(mappingReq.getID());
		reqData.setIssueInstant(mappingReq.getIssueInstant()==null?null:mappingReq.getIssueInstant().toDate());
		reqData.setDestination(mappingReq.getDestination());
		reqData.setIssuer(mappingReq.getIssuer()==null?null:mappingReq.getIssuer().getValue());
		
		NameID nameId = null;
		// decryptId mutates mappingReq. If the decrypted result is a NameID, it is read just
		// below. If it is a BaseID, getNameID() stays null and the NameID fields of reqData remain
		// unset.
		if (mappingReq.getEncryptedID() != null) {decryptId(mappingReq, certProvider);}
		if (mappingReq.getNameID()      != null) {nameId = mappingReq.getNameID();}
		
		if (mappingReq.getNameID() != null)
		{
		  reqData.setNameId(nameId.getValue());
		  reqData.setNameIdFormat(nameId.getFormat());
		  reqData.setNameIdSpNameQualifier(nameId.getSPNameQualifier());
		  reqData.setNameIdSpProvidedId(nameId.getSPProvidedID());
		}
		
		// Without a NameIDPolicy element, the three policy fields keep their defaults in reqData.
		if (mappingReq.getNameIDPolicy() != null)
		{
			reqData.setNameIdPolicyAllowCreate(mappingReq.getNameIDPolicy().getAllowCreate());
			reqData.setNameIdPolicyFormat(mappingReq.getNameIDPolicy().getFormat());
			reqData.setNameIdPolicySpNameQualifier(mappingReq.getNameIDPolicy().getSPNameQualifier());
		}
		
		// decryptEncryptedAttributes affects only how the extension contents are read; the
		// identifier above is decrypted whenever an EncryptedID is present.
		reqData.setExtensionData(SamlExtensionHelper.readExtensionData(mappingReq.getExtensions(), certProvider, decryptEncryptedAttributes));
		return reqData;
	}

	/**
	 * Replaces the EncryptedID with what it decrypts to, testing for BaseID first and then NameID,
	 * and returns the same request, now modified. The EncryptedID is removed even when the result
	 * is neither type, which leaves no identifier at all. A request without an EncryptedID is
	 * returned unchanged.
	 */
	public static NameIDMappingRequest decryptId(NameIDMappingRequest nameIDMappingRequest, ICertificateProvider certProvider)
	{
		EncryptedID encryptedID = nameIDMappingRequest.getEncryptedID();
		
		if (encryptedID != null)
		{
			SAMLObject samlObject = SamlGeneralHelper.decrypt(encryptedID, certProvider);
			if (samlObject instanceof BaseID)
			{
				nameIDMappingRequest.setBaseID((BaseID) samlObject);
			}
			else if (samlObject instanceof NameID)
			{
				nameIDMappingRequest.setNameID((NameID) samlObject);
			}
			nameIDMappingRequest.setEncryptedID(null);
		}
		return nameIDMappingRequest;
	}

	/**
	 * Works as the inverse of decryptId. A request that is already encrypted is returned
	 * untouched. Otherwise the BaseID is encrypted if present, else the NameID, using
	 * certProvider's encryption certificate, and the plaintext child is cleared so only the
	 * EncryptedID remains. Throws MISSING_CHILD_NODE when neither child exists; certProvider must
	 * be non-null on this path.
	 */
	public static NameIDMappingRequest encryptId(NameIDMappingRequest nameIDMappingRequest, ICertificateProvider certProvider)
	{
		if (nameIDMappingRequest.getEncryptedID() != null)
		{
			return nameIDMappingRequest;
		}
		else
		{
			EncryptedID encryptedID;
			BaseID      baseId = nameIDMappingRequest.getBaseID();
			if (baseId == null)
			{
				NameID nameID = nameIDMappingRequest.getNameID();
				if (nameID == null)
				{
					throw new IdServerSamlException(IdServerSamlErrorCodeEnum.MISSING_CHILD_NODE, "NameIDMappingRequest", "BaseID or NameID or EncryptedID");
				}
				encryptedID = (EncryptedID) SamlGeneralHelper.encrypt(nameID, certProvider.getEncryptionKeyCertificate());	
				nameIDMappingRequest.setNameID(null);
			}
			else
			{
				encryptedID = (EncryptedID) SamlGeneralHelper.encrypt(baseId, certProvider.getEncryptionKeyCertificate());	
				nameIDMappingRequest.setBaseID(null);
			}
			nameIDMappingRequest.setEncryptedID(encryptedID);
			return nameIDMappingRequest;
		}
	}
}
