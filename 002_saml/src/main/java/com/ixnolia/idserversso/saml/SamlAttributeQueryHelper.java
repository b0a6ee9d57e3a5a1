/*
 * Builds and reads SAML 2.0 AttributeQuery requests using AttributeQueryRequestData as the flat
 * form. createAttributeQueryRequest fills the ID, issue instant, destination, issuer, subject name
 * ID and extensions, signs the query when a certificate provider is given, and marshals it to a
 * DOM element; the string and base64 variants wrap that element. The reading chain runs base64 to
 * string to XMLObject to the four-argument overload. That overload rejects other message types,
 * checks the signature when asked, and copies the fields and extension data back. Every overload
 * except the four-argument one passes verify as true.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.AttributeQueryRequestData;

import org.joda.time.DateTime;
import org.opensaml.saml2.core.AttributeQuery;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.Subject;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * All members are static; the class declares no fields of its own.
 */
public class SamlAttributeQueryHelper extends SamlBaseHelper {

	/**
	 * Create attribute query request
	 * @param requestData
	 * @param certProvider
	 * @return
	 */
	public static Element createAttributeQueryRequest(AttributeQueryRequestData requestData, ICertificateProvider certProvider){
		
		// A null input is rejected as INVALID_PARAMETER_ERROR before any OpenSAML object is built.
		if(requestData == null){
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "attributeQueryRequestData is null");			
		}
		Element requestElement = null;
		
		AttributeQuery request = SamlGeneralHelper.<AttributeQuery>create(AttributeQuery.class, AttributeQuery.DEFAULT_ELEMENT_NAME);
		request.setID(requestData.getId());
		// Joda's DateTime turns a null issue instant into the current time.
		request.setIssueInstant(new DateTime(requestData.getIssueInstant()));
		request.setDestination(requestData.getDestination());
		
		Issuer issuer = SamlGeneralHelper.<Issuer>create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(requestData.getIssuer());
		request.setIssuer(issuer);
		
		NameID nameId =  SamlGeneralHelper.<NameID>create(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
		nameId.setValue(requestData.getNameId());
		nameId.setFormat(requestData.getNameIdFormat());
		nameId.setSPNameQualifier(requestData.getNameIdSpNameQualifier());
		// All four name ID fields are set unconditionally, so null values in the data simply leave
		// those attributes unset.
		nameId.setSPProvidedID(requestData.getNameIdSpProvidedId());		
		
		Subject subject = SamlGeneralHelper.<Subject>create(Subject.class, Subject.DEFAULT_ELEMENT_NAME);
		subject.setNameID(nameId);
		request.setSubject(subject);
		
		// Extensions are built and attached before signing, so they are part of the signed
		// content.
		request.setExtensions(SamlExtensionHelper.createExtensions(requestData.getExtensionData(), certProvider));
		
		if(certProvider != null){
			// Signing runs after every field and the extensions are set, so the signature covers
			// the complete query. Changing the request after this point would not be reflected in
			// it. Without a provider the query is left unsigned.
			SamlGeneralHelper.signXMLObject(request, certProvider);
		}
		
		try{
			requestElement = Configuration.getMarshallerFactory().getMarshaller(request).marshall(request);
		}
		catch(MarshallingException e){
			// Only MarshallingException is caught here and rewrapped as MARSHALLING_ERROR.
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
		}
		
		return requestElement;
	}
	
	/**
	 * Create attribute query request as string
	 * @param attributeQueryRequestData
	 * @param certProvider
	 * @return
	 */
	public static String createAttributeQueryRequestAsString(AttributeQueryRequestData attributeQueryRequestData, ICertificateProvider certProvider){
		Element element = createAttributeQueryRequest(attributeQueryRequestData, certProvider);
		return XMLHelper.nodeToString(element);
	}
	
	/**
	 * Create attribute query request as base64
	 * @param attributeQueryRequestData
	 * @param certProvider
	 * @return
	 */
	public static String createAttributeQueryRequestAsStringBase64(AttributeQueryRequestData attributeQueryRequestData, ICertificateProvider certProvider){
		// Base64-encodes the XML text produced by the string variant.
		return SamlUtils.encodeBase64(createAttributeQueryRequestAsString(attributeQueryRequestData, certProvider));
	}
	
	
	public static AttributeQueryRequestData processAttributeQueryRequestBase64(String requestBase64, ICertificateProvider certProvider){
		// This convenience overload never decrypts encrypted attributes.
		return processAttributeQueryRequestBase64(requestBase64, certProvider, false);
	}
	
	/**
	 * Process attribute query request base 64
	 * @param requestBase64
	 * @param certProvider
	 * @param decryptEncryptedAttributes
	 * @return
	 */
	public static AttributeQueryRequestData processAttributeQueryRequestBase64(String requestBase64, ICertificateProvider certProvider, boolean decryptEncryptedAttributes){
		return processAttributeQueryRequest(SamlUtils.decodeWhiteSpaceBase64(requestBase64), certProvider, decryptEncryptedAttributes);
	}
	
	/**
	 * Process attribute query request
	 * @param requestString
	 * @param certProvider
	 * @param decryptEncryptedAttributes
	 * @return
	 */
	public static AttributeQueryRequestData processAttributeQueryRequest(String requestString, ICertificateProvider certProvider, boolean decryptEncryptedAttributes){
		return processAttributeQueryRequest(SamlGeneralHelper.createXMLObject(requestString), certProvider, decryptEncryptedAttributes);
	}
	
	/**
	 * Process attribute query request
	 * @param xmlObject
	 * @param certProvider
	 * @param decryptEncryptedAttributes
	 * @return
	 */
	public static AttributeQueryRequestData processAttributeQueryRequest(XMLObject xmlObject, ICertificateProvider certProvider, boolean decryptEncryptedAttributes){
		// This overload always asks for a signature check.
		return processAttributeQueryRequest(xmlObject, certProvider, true, decryptEncryptedAttributes);
	}
	
	/**
	 * Process attribute query request
	 * @param xmlObject
	 * @param certProvider
	 * @param verify
	 * @param decryptEncryptedAttributes
	 * @return
	 */
	public static AttributeQueryRequestData processAttributeQueryRequest(XMLObject xmlObject, ICertificateProvider certProvider, boolean verify, boolean decryptEncryptedAttributes){
		
		AttributeQuery attributeQueryRequest = null;
		
		// A null argument also fails the instanceof test, so it raises
		// WRONG_SAML_MESSAGE_TYPE_ERROR as well.
		if(!(xmlObject instanceof AttributeQuery)){
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}
		
		attributeQueryRequest  = (AttributeQuery)xmlObject;
		if(verify){
			// The signature is checked before any field is copied. With verify false, the request
			// is read without any signature check.
			verifySignature(attributeQueryRequest, certProvider);
		}
		
		AttributeQueryRequestData reqData = new AttributeQueryRequestData();
		reqData.setId(attributeQueryRequest.getID());
		reqData.setIssueInstant(attributeQueryRequest.getIssueInstant() == null ? null : attributeQueryRequest.getIssueInstant().toDate());
		reqData.setDestination(attributeQueryRequest.getDestination());
		reqData.setIssuer(attributeQueryRequest.getIssuer() == null ? null : attributeQueryRequest.getIssuer().getValue());
		
		Subject subject = null;
		if((subject = attributeQueryRequest.getSubject()) != null){
			NameID nameId = subject.getNameID();
			if(nameId != null){
				reqData.setNameId(nameId.getValue());
				reqData.setNameIdFormat(nameId.getFormat());
				reqData.setNameIdSpProvidedId(nameId.getSPProvidedID());
				reqData.setNameIdSpNameQualifier(nameId.getSPNameQualifier());
			}
		}
		
		// Extension data is read from the query's Extensions element, with the decrypt flag passed
		// through unchanged.
		reqData.setExtensionData(SamlExtensionHelper.readExtensionData(attributeQueryRequest.getExtensions(), certProvider, decryptEncryptedAttributes));
		
		return reqData;
	}
	
}
