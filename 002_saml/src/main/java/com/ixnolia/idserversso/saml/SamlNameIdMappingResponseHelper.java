/*
 * Converts between NameIdMappingResponseData and the SAML NameIDMappingResponse message. Creation
 * fills ID, InResponseTo, issuer, NameID, status and extensions, signs when a certificate provider
 * is given, and marshals to a DOM element that the string and Base64 variants serialize. Every
 * parsing overload ends in the four-argument processNameIdMappingResponse, and all of them pass
 * verify as true except the string overload that takes verify explicitly. Parsing verifies the
 * signature, decrypts an EncryptedID in place, and copies the identifier and status fields back.
 * encryptId and decryptId swap NameID and EncryptedID on the response object.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.NameIdMappingResponseData;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLObject;
import org.opensaml.saml2.core.EncryptedID;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.NameIDMappingResponse;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class SamlNameIdMappingResponseHelper extends SamlBaseHelper
{
	public static String createNameIdMappingResponseAsString(NameIdMappingResponseData nameIdMappingResponseData,
			                                                 ICertificateProvider certProvider)
	{
		Element element = createNameIdMappingResponse(nameIdMappingResponseData, certProvider);
		return XMLHelper.nodeToString(element);
	}

	public static String createNameIdMappingResponseAsStringBase64(NameIdMappingResponseData nameIdMappingResponseData,
			                                                       ICertificateProvider certProvider)
	{
		return SamlUtils.encodeBase64(createNameIdMappingResponseAsString(nameIdMappingResponseData, certProvider));
	}

	public static NameIdMappingResponseData processNameIdMappingResponseBase64(String responseBase64, ICertificateProvider certProvider)
	{
		return processNameIdMappingResponseBase64(responseBase64, certProvider,false);
	}
	
	public static NameIdMappingResponseData processNameIdMappingResponseBase64(String responseBase64, 
			                                                                   ICertificateProvider certProvider,
			                                                                   boolean decryptEncryptedAttributes)
	{
		// The decoded XML is parsed, and verify is fixed to true here, so a Base64 response is
		// always signature-checked.
		return processNameIdMappingResponse(SamlUtils.decodeWhiteSpaceBase64(responseBase64), certProvider, true, decryptEncryptedAttributes);
	}

	public static NameIdMappingResponseData processNameIdMappingResponse(String responseString, ICertificateProvider certProvider)
	{
		return processNameIdMappingResponse(responseString, certProvider, false);
	}

	public static NameIdMappingResponseData processNameIdMappingResponse(String responseString, 
			                                                             ICertificateProvider certProvider, 
			                                                             boolean decryptEncryptedAttributes)
	{
		return processNameIdMappingResponse(SamlGeneralHelper.createXMLObject(responseString), certProvider, true, decryptEncryptedAttributes);
	}
	
	/**
	 * This is the only entry point that takes verify from the caller. With false, the signature
	 * check is skipped and certProvider is used only for decryption and for reading extensions.
	 */
	public static NameIdMappingResponseData processNameIdMappingResponse(String responseString, 
			                                                             ICertificateProvider certProvider, 
			                                                             boolean verify,
			                                                             boolean decryptEncryptedAttributes)
	{
		return processNameIdMappingResponse(SamlGeneralHelper.createXMLObject(responseString), certProvider,verify, decryptEncryptedAttributes);
	}

	public static NameIdMappingResponseData processNameIdMappingResponse(Element responseElement, ICertificateProvider certProvider, boolean decryptEncryptedAttributes)
	{
		return processNameIdMappingResponse(SamlGeneralHelper.createXMLObject(responseElement), certProvider, true, decryptEncryptedAttributes);
	}
	
	/**
	 * Throws INVALID_PARAMETER_ERROR for a null responseData. The status element comes from
	 * generateStatus, and the extensions are built directly by SamlExtensionHelper. Signing is
	 * done only with a non-null certProvider, after all children are set, and marshalling failures
	 * become MARSHALLING_ERROR.
	 */
	public static Element createNameIdMappingResponse(NameIdMappingResponseData responseData, ICertificateProvider certProvider)
	{
		if (responseData == null)
		{
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "nameIDMappingResponseData is null");
		}

		NameIDMappingResponse response = SamlGeneralHelper.create(NameIDMappingResponse.class, NameIDMappingResponse.DEFAULT_ELEMENT_NAME);
		response.setID(responseData.getId());
		response.setIssueInstant(new DateTime(responseData.getIssueInstant()));
		response.setDestination(responseData.getDestination());
		response.setInResponseTo(responseData.getInResponseTo());
		
		// Issuer
		Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(responseData.getIssuer());
		response.setIssuer(issuer);
		
		//NameId
		// NameID is always written, empty when nothing is set (as in an error response), since the
		// schema requires NameID or EncryptedID.
		NameID nameId = SamlGeneralHelper.create(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
		nameId.setValue(responseData.getNameId());
		nameId.setFormat(responseData.getNameIdFormat());
		nameId.setSPNameQualifier(responseData.getNameIdSpNameQualifier());
		nameId.setNameQualifier(responseData.getNameIdNameQualifier());
		response.setNameID(nameId);
	    
		//Status
		response.setStatus(generateStatus(responseData));
		
		// Extensions
		response.setExtensions(SamlExtensionHelper.createExtensions(responseData.getExtensionData(),certProvider));

		if (certProvider != null)
		{
			SamlGeneralHelper.signXMLObject(response, certProvider);
		}
		
		Element requestElement = null;
		try
		{
			requestElement = Configuration.getMarshallerFactory().getMarshaller(response).marshall(response);
		}
		catch (MarshallingException e)
		{
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
		}
		return requestElement;
	}

	/**
	 * Anything other than a NameIDMappingResponse is rejected with WRONG_SAML_MESSAGE_TYPE_ERROR.
	 * Verification runs before decryption changes the object, so the signature is checked on the
	 * message as received. A missing IssueInstant or Issuer becomes null.
	 */
	public static NameIdMappingResponseData processNameIdMappingResponse(XMLObject xmlObject, 
			                                                             ICertificateProvider certProvider,
			                                                             boolean verify,
			                                                             boolean decryptEncryptedAttributes)
	{
		NameIDMappingResponse mappingResponse = null;
		if (xmlObject instanceof NameIDMappingResponse)
		{
			mappingResponse = (NameIDMappingResponse) xmlObject;
			if (verify)
			{
			  verifySignature(mappingResponse, certProvider);
			}
		}
		else
		{
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}
		
		NameIdMappingResponseData responseData = new NameIdMappingResponseData();
		
		responseData.setId(mappingResponse.getID());
		responseData.setIssueInstant(mappingResponse.getIssueInstant()==null?null:mappingResponse.getIssueInstant().toDate());
		responseData.setDestination(mappingResponse.getDestination());
		responseData.setInResponseTo(mappingResponse.getInResponseTo());
		responseData.setIssuer(mappingResponse.getIssuer()==null?null:mappingResponse.getIssuer().getValue());
		
		NameID nameId = null;
		// decryptId mutates mappingResponse, so the NameID read next is the decrypted one when an
		// EncryptedID was present. If neither element exists, the NameID fields of responseData
		// stay unset.
		if (mappingResponse.getEncryptedID() != null) {decryptId(mappingResponse, certProvider);}
		if (mappingResponse.getNameID()      != null) {nameId = mappingResponse.getNameID();}
		
		if (nameId != null)
		{
		  responseData.setNameId(nameId.getValue());
		  responseData.setNameIdFormat(nameId.getFormat());
		  responseData.setNameIdSpNameQualifier(nameId.getSPNameQualifier());
		  responseData.setNameIdNameQualifier(nameId.getNameQualifier());
		}
		
		// Status is copied whether or not an identifier was found, so an error response with an
		// empty NameID still yields its status data.
		fillUpStatusData(responseData, mappingResponse.getStatus());
		
		// decryptEncryptedAttributes governs only the extension contents, not the EncryptedID
		// handled above.
		responseData.setExtensionData(SamlExtensionHelper.readExtensionData(mappingResponse.getExtensions(), certProvider, decryptEncryptedAttributes));
		return responseData;
	}

	/**
	 * Only a NameID result is kept; any other decrypted type is dropped. Whenever an EncryptedID
	 * existed it is removed regardless, and the same instance is returned.
	 */
	public static NameIDMappingResponse decryptId(NameIDMappingResponse nameIDMappingResponse, ICertificateProvider certProvider)
	{
		EncryptedID encryptedID = nameIDMappingResponse.getEncryptedID();
		
		if (encryptedID != null)
		{
			SAMLObject samlObject = SamlGeneralHelper.decrypt(encryptedID, certProvider);
			if (samlObject instanceof NameID)
			{
				nameIDMappingResponse.setNameID((NameID) samlObject);
			}
			nameIDMappingResponse.setEncryptedID(null);
		}
		return nameIDMappingResponse;
	}

	/**
	 * A response that is already encrypted is returned unchanged. Otherwise the NameID is
	 * encrypted with certProvider's encryption certificate and replaced by the EncryptedID,
	 * leaving only the encrypted form. Throws MISSING_CHILD_NODE when there is no NameID;
	 * certProvider must be non-null on this path.
	 */
	public static NameIDMappingResponse encryptId(NameIDMappingResponse nameIDMappingResponse, ICertificateProvider certProvider)
	{
		if (nameIDMappingResponse.getEncryptedID() != null)
		{
			return nameIDMappingResponse;
		}
		else
		{
			EncryptedID encryptedID;
			NameID      nameID = nameIDMappingResponse.getNameID();
			if (nameID == null)
			{
				throw new IdServerSamlException(IdServerSamlErrorCodeEnum.MISSING_CHILD_NODE, "NameIDMappingResponse", "NameID or EncryptedID");
			}
			encryptedID = (EncryptedID) SamlGeneralHelper.encrypt(nameID, certProvider.getEncryptionKeyCertificate());	
			nameIDMappingResponse.setEncryptedID(encryptedID);
			nameIDMappingResponse.setNameID(null);
			return nameIDMappingResponse;
		}
	}
}
