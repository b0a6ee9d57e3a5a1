/*
 * Converts between SAML 2.0 assertions held as OpenSAML objects and the flat AssertionData holder,
 * in both directions. On the read side, a base64 string, an XML string or a DOM element is turned
 * into an XMLObject and passed to processAssertion. processAssertion either decrypts an
 * EncryptedAssertion through the certificate provider or casts a plain Assertion. It then copies
 * the ID, issue instant, issuer, subject name ID, first recipient, validity window and audience.
 * The four-argument overload also sets the origin node and reads extension data. On the write
 * side, createAssertion builds an assertion from AssertionData, adds the optional conditions,
 * authn statement and subject confirmation, and marshals it, encrypted for the recipient's
 * certificate when a provider is given.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AssertionNullImpl;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.security.cert.X509Certificate;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLVersion;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.AuthnContext;
import org.opensaml.saml2.core.AuthnContextClassRef;
import org.opensaml.saml2.core.AuthnStatement;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.EncryptedElementType;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.Subject;
import org.opensaml.saml2.core.SubjectConfirmation;
import org.opensaml.saml2.core.SubjectConfirmationData;
import org.opensaml.saml2.encryption.Encrypter;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * Every member is static and the class declares no fields, so each call works only on its
 * arguments and what the helpers it calls provide.
 */
public class SamlAssertionHelper extends SamlBaseHelper {

	
	/**
	 * Process assertion
	 * @param assertionStringBase64
	 * @param certProvider
	 * @return
	 * @throws IdServerSamlException
	 */
	public static AssertionData processAssertionBase64(String assertionStringBase64, ICertificateProvider certProvider) throws IdServerSamlException{
		// The base64 text is decoded to an XML string and handed to the string overload. All three
		// input forms therefore end in the XMLObject overload below.
		return processAssertion(SamlUtils.decodeWhiteSpaceBase64(assertionStringBase64), certProvider);
	}
	
	/**
	 * Process assertion
	 * @param assertionString
	 * @param certProvider
	 * @return
	 * @throws IdServerSamlException
	 */
	public static AssertionData processAssertion(String assertionString, ICertificateProvider certProvider) throws IdServerSamlException{
		// Parses the XML text into an OpenSAML object first, so any parsing failure comes from
		// SamlGeneralHelper before any field is read.
		return processAssertion(SamlGeneralHelper.createXMLObject(assertionString), certProvider);
	}
	
	
	/**
	 * Process assertion
	 * @param assertionElement
	 * @param certProvider
	 * @return
	 * @throws IdServerSamlException
	 */
	public static AssertionData processAssertion(Element assertionElement, ICertificateProvider certProvider) throws IdServerSamlException{		
		return processAssertion(SamlGeneralHelper.createXMLObject(assertionElement), certProvider);
	}
	
	
	/**
	 * Process assertion
	 * @param xmlObject
	 * @param certProvider
	 * @return
	 * @throws IdServerSamlException
	 */
	public static AssertionData processAssertion(XMLObject xmlObject, ICertificateProvider certProvider) throws IdServerSamlException{	
		
		Assertion assertion = null;
		if(xmlObject instanceof EncryptedAssertion){
			// With a null provider, decryptAssertion returns an AssertionNullImpl instead of
			// decrypting, so the field copy below reads from that placeholder.
			assertion = decryptAssertion((EncryptedAssertion)xmlObject, certProvider);
		}
		else{
			try{
				// Any XMLObject that is neither encrypted nor an Assertion fails this cast with a
				// ClassCastException, which is rethrown as WRONG_SAML_MESSAGE_TYPE_ERROR.
				assertion = (Assertion)xmlObject;
			}
			catch(Throwable t){
				throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
			}
		}
		
		AssertionData assertionData = new AssertionData();
		assertionData.setId(assertion.getID());
		// Joda DateTime values are converted to java.util.Date. An absent instant stays null
		// instead of failing.
		assertionData.setIssueInstant(assertion.getIssueInstant() == null ? null : assertion.getIssueInstant().toDate());
		assertionData.setIssuer(assertion.getIssuer() == null ? null : assertion.getIssuer().getValue());
				
		if(assertion.getSubject() != null){
			Subject subject = assertion.getSubject();
			if(subject.getNameID() != null){
				assertionData.setNameId(subject.getNameID().getValue());
				assertionData.setNameIdFormat(subject.getNameID().getFormat());
				assertionData.setNameIdSPNameQualifier(subject.getNameID().getSPNameQualifier());
			}
			// Only the first subject confirmation is read, and only its recipient. Any further
			// confirmations are ignored.
			if(subject.getSubjectConfirmations() != null && subject.getSubjectConfirmations().size() > 0 &&
					subject.getSubjectConfirmations().get(0).getSubjectConfirmationData() != null){
				assertionData.setRecipient(assertion.getSubject().getSubjectConfirmations().get(0).getSubjectConfirmationData().getRecipient());
			}
		}
		if(assertion.getConditions() != null){
			assertionData.setNotBefore(assertion.getConditions().getNotBefore() == null ? null : assertion.getConditions().getNotBefore().toDate());
			assertionData.setNotOnOrAfter(assertion.getConditions().getNotOnOrAfter() == null ? null : assertion.getConditions().getNotOnOrAfter().toDate());
			// The audience is copied only when there is exactly one restriction holding exactly
			// one audience. For example, one restriction with two audiences leaves the audience
			// null, because the code will not choose between them.
			if(assertion.getConditions().getAudienceRestrictions() != null && assertion.getConditions().getAudienceRestrictions().size() == 1
					&& assertion.getConditions().getAudienceRestrictions().get(0).getAudiences().size() == 1){
				assertionData.setAudience(assertion.getConditions().getAudienceRestrictions().get(0).getAudiences().get(0).getAudienceURI());
			}
		}
		
		return assertionData;	
	}
	
	/**
	 * Process assertion
	 * @param xmlObject
	 * @param certProvider
	 * @param decryptEncryptedAttributes
	 * @param secureAttributes
	 * @return
	 * @throws IdServerSamlException
	 */
	public static AssertionData processAssertion(XMLObject xmlObject, ICertificateProvider certProvider, boolean decryptEncryptedAttributes, boolean secureAttributes) throws IdServerSamlException{	
		
		Assertion assertion = null;
		if(xmlObject instanceof EncryptedAssertion){
			assertion = decryptAssertion((EncryptedAssertion)xmlObject, certProvider);
		}
		else{
			try{
				assertion = (Assertion)xmlObject;
			}
			catch(Throwable t){
				throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
			}
		}
		
		AssertionData assertionData = new AssertionData();
		assertionData.setId(assertion.getID());
		assertionData.setIssueInstant(assertion.getIssueInstant() == null ? null : assertion.getIssueInstant().toDate());
		assertionData.setIssuer(assertion.getIssuer() == null ? null : assertion.getIssuer().getValue());
		
		// The statement check is skipped for the placeholder produced when no provider was given.
		// When both statement kinds are present the origin becomes NODE_OTHER_EU; otherwise it
		// keeps whatever AssertionData starts with.
		if(!(assertion instanceof AssertionNullImpl)){
			/* Authn and attribute statements both present: the message comes from another country*/
			if(assertion.getAuthnStatements().size() != 0 && assertion.getAttributeStatements().size() != 0){
				assertionData.setOriginNode(EidasNodeTypeEnum.NODE_OTHER_EU);
			}
		}
		
		if(assertion.getSubject() != null){
			Subject subject = assertion.getSubject();
			if(subject.getNameID() != null){
				assertionData.setNameId(subject.getNameID().getValue());
				assertionData.setNameIdFormat(subject.getNameID().getFormat());
				assertionData.setNameIdSPNameQualifier(subject.getNameID().getSPNameQualifier());
			}
			if(subject.getSubjectConfirmations() != null && subject.getSubjectConfirmations().size() > 0 &&
					subject.getSubjectConfirmations().get(0).getSubjectConfirmationData() != null){
				assertionData.setRecipient(assertion.getSubject().getSubjectConfirmations().get(0).getSubjectConfirmationData().getRecipient());
			}
		}
		if(assertion.getConditions() != null){
			assertionData.setNotBefore(assertion.getConditions().getNotBefore() == null ? null : assertion.getConditions().getNotBefore().toDate());
			assertionData.setNotOnOrAfter(assertion.getConditions().getNotOnOrAfter() == null ? null : assertion.getConditions().getNotOnOrAfter().toDate());
			// When both checks pass, the next line takes the class reference from the first authn
			// statement. The audience URI itself is then not copied at all.
			if(SamlGeneralHelper.isAudiencePresent(assertion) && SamlGeneralHelper.isAuthnContextClassRefPresent(assertion)){
				String authnContextClassRef = assertion.getAuthnStatements().get(0).getAuthnContext().getAuthnContextClassRef().getAuthnContextClassRef();
				// The audience carries the level of assurance, which an eIDAS assertion holds in its class reference
				assertionData.setAudience(authnContextClassRef);
				assertionData.setAuthnContextClassRef(authnContextClassRef);
			}
			else if(SamlGeneralHelper.isAudiencePresent(assertion)){
				// Only the first audience of the first restriction is taken, unlike the
				// three-argument overload, which requires exactly one of each.
				assertionData.setAudience(assertion.getConditions().getAudienceRestrictions().get(0).getAudiences().get(0).getAudienceURI());
			}
		}
		
		//process extension data
		ExtensionData extensionData = SamlExtensionHelper.readExtensionData(assertion, certProvider, decryptEncryptedAttributes, secureAttributes);
		// Extension data is read from the assertion itself. Both boolean flags are passed
		// unchanged to SamlExtensionHelper.readExtensionData.
		assertionData.setExtensionData(extensionData);
		
		return assertionData;	
	}
	
	
	/**
	 * Create assertion
	 * @param assertionData
	 * @param certProvider
	 * @return
	 * @throws IdServerSamlException
	 */
	public static Element createAssertion(AssertionData assertionData, ICertificateProvider certProvider) throws IdServerSamlException{
		
		// A null input is rejected as INVALID_PARAMETER_ERROR before any OpenSAML object is
		// created.
		if(assertionData == null){
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "assertionData is null");			
		}
		
		Assertion assertion = SamlGeneralHelper.<Assertion>create(Assertion.class, Assertion.DEFAULT_ELEMENT_NAME);
		assertion.setID(assertionData.getId());
		// Joda's DateTime treats a null argument as the current time, so a missing issue instant
		// becomes the moment of creation.
		assertion.setIssueInstant(new DateTime(assertionData.getIssueInstant()));
		assertion.setVersion(SAMLVersion.VERSION_20);		
				
		Issuer issuer = SamlGeneralHelper.<Issuer>create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(assertionData.getIssuer());
		
		assertion.setIssuer(issuer);
		
		// The Conditions element is added only when at least one of the three values is set;
		// otherwise the assertion has no conditions at all.
		if(assertionData.getNotBefore() != null || assertionData.getNotOnOrAfter() != null ||
				assertionData.getAudience() != null){
			Conditions conditions = SamlGeneralHelper.<Conditions>create(Conditions.class, Conditions.DEFAULT_ELEMENT_NAME);
			if(assertionData.getNotBefore() != null){
				conditions.setNotBefore(new DateTime(assertionData.getNotBefore()));
			}
			if(assertionData.getNotOnOrAfter() != null){
				conditions.setNotOnOrAfter(new DateTime(assertionData.getNotOnOrAfter()));
			}
			// A single restriction with a single audience is written. This is exactly the shape
			// that processAssertion reads back, so the audience survives a round trip.
			if(assertionData.getAudience() != null){
				AudienceRestriction audRestriction = SamlGeneralHelper.<AudienceRestriction>create(AudienceRestriction.class, AudienceRestriction.DEFAULT_ELEMENT_NAME);
				Audience audience = SamlGeneralHelper.<Audience>create(Audience.class, Audience.DEFAULT_ELEMENT_NAME);
				audience.setAudienceURI(assertionData.getAudience());
				audRestriction.getAudiences().add(audience);
				conditions.getConditions().add(audRestriction);
			}
			
			assertion.setConditions(conditions);
		}
		
		// An authn statement is added only when a class reference is set.
		if(assertionData.getAuthnContextClassRef() != null){
			AuthnStatement authnStatement = SamlGeneralHelper.<AuthnStatement>create(AuthnStatement.class, AuthnStatement.DEFAULT_ELEMENT_NAME);
			// The authn instant comes from notBefore and the session end from notOnOrAfter.
			// Through Joda's DateTime, either one becomes the current time when it is null.
			authnStatement.setAuthnInstant(new DateTime(assertionData.getNotBefore()));
			authnStatement.setSessionNotOnOrAfter(new DateTime(assertionData.getNotOnOrAfter()));
			// The session index is a fresh value from SamlUtils.generateId on each call, so two
			// assertions built from the same data differ here.
			authnStatement.setSessionIndex(SamlUtils.generateId());
			AuthnContext authnContext = SamlGeneralHelper.<AuthnContext>create(AuthnContext.class, AuthnContext.DEFAULT_ELEMENT_NAME);
			AuthnContextClassRef authnContextClassRef = SamlGeneralHelper.<AuthnContextClassRef>create(AuthnContextClassRef.class, AuthnContextClassRef.DEFAULT_ELEMENT_NAME);
			authnContextClassRef.setAuthnContextClassRef(assertionData.getAuthnContextClassRef());
			authnContext.setAuthnContextClassRef(authnContextClassRef);
			authnStatement.setAuthnContext(authnContext);
			assertion.getAuthnStatements().add(authnStatement);
		}
				
		// A subject and name ID are always added, even when the name ID value or format is null.
		// The SP name qualifier is set only when present.
		Subject subject = SamlGeneralHelper.<Subject>create(Subject.class, Subject.DEFAULT_ELEMENT_NAME);
		NameID nameID = SamlGeneralHelper.<NameID>create(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
		nameID.setFormat(assertionData.getNameIdFormat());
		if(assertionData.getNameIdSPNameQualifier() != null){
			nameID.setSPNameQualifier(assertionData.getNameIdSPNameQualifier());
		}
		nameID.setValue(assertionData.getNameId());
		subject.setNameID(nameID);
		// A bearer subject confirmation is added only when a recipient is known. The same
		// recipient value is also the key for the encryption certificate lookup below.
		if(assertionData.getRecipient() != null){
			SubjectConfirmation subConf = SamlGeneralHelper.<SubjectConfirmation>create(SubjectConfirmation.class, SubjectConfirmation.DEFAULT_ELEMENT_NAME);
			SubjectConfirmationData subConfData = SamlGeneralHelper.<SubjectConfirmationData>create(SubjectConfirmationData.class, SubjectConfirmationData.DEFAULT_ELEMENT_NAME);
			subConfData.setRecipient(assertionData.getRecipient());
			subConf.setMethod(SubjectConfirmation.METHOD_BEARER);
			subConf.setSubjectConfirmationData(subConfData);
			subject.getSubjectConfirmations().add(subConf);
		}
		assertion.setSubject(subject);
				
		
		Element assertionElement = null;
		//there is a certificate provider so we encrypt the assertion
		if(certProvider != null){
			// The certificate is looked up by the recipient value. A null result raises
			// ENCRYPTION_ERROR before anything is encrypted or marshalled.
			if(certProvider.getTrustedEncryptionCertificate(assertionData.getRecipient()) == null){
				throw new IdServerSamlException(IdServerSamlErrorCodeEnum.ENCRYPTION_ERROR, "No certificate found for the issuer : " + assertionData.getRecipient());				
			}
			// Only the EncryptedAssertion is marshalled on this path, so the caller never receives
			// the plain assertion element.
			EncryptedAssertion encAss = encryptAssertion(assertion, certProvider.getTrustedEncryptionCertificate(assertionData.getRecipient()));
			try{
				assertionElement = Configuration.getMarshallerFactory().getMarshaller(encAss).marshall(encAss);
				
			}
			catch(Throwable t){
				// Any failure while marshalling, checked or not, is wrapped as MARSHALLING_ERROR.
				throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
			}
		}
		else{
			try{
				// Without a provider, the assertion is marshalled unencrypted and no signature is
				// added here.
				assertionElement = Configuration.getMarshallerFactory().getMarshaller(assertion).marshall(assertion);				
			}
			catch(Throwable t){
				throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
			}
		}
		
		
		return assertionElement;
	}
	
	/**
	 * Create Assertion as string
	 * @param assertionData
	 * @param certProvider
	 * @return
	 * @throws IdServerSamlException
	 */
	public static String createAssertionAsString(AssertionData assertionData, ICertificateProvider certProvider) throws IdServerSamlException{
		Element element = createAssertion(assertionData, certProvider);
		// Serialises the DOM element produced by createAssertion, encrypted or plain, into XML
		// text.
		return XMLHelper.nodeToString(element);
	}
	
	/**
	 * Decrypt the assertion
	 * @param encAssertion
	 * @param certificateProvider
	 * @return
	 * @throws IdServerSamlException
	 */
	public static Assertion decryptAssertion(EncryptedAssertion encAssertion, ICertificateProvider certificateProvider) throws IdServerSamlException{
		// A null provider yields an AssertionNullImpl placeholder instead of an exception. Callers
		// then receive data built from that object's values.
		if (certificateProvider != null)
            return (Assertion)SamlGeneralHelper.decrypt((EncryptedElementType)encAssertion, certificateProvider);
        return new AssertionNullImpl();
	}
	
	/**
	 * Encrypt the assertion
	 * @param assertion
	 * @param certificate
	 * @return
	 * @throws IdServerSamlException
	 */
	public static EncryptedAssertion encryptAssertion(Assertion assertion, X509Certificate certificate) throws IdServerSamlException{
		// Uses SamlGeneralHelper's default key placement for the encrypted key.
		return (EncryptedAssertion) SamlGeneralHelper.encrypt(assertion, certificate);		
	}
	
	/**
	 * encrypt assertion
	 * @param assertion
	 * @param certificate
	 * @param keyPlacement
	 * @return
	 * @throws IdServerSamlException
	 */
	public static EncryptedAssertion encryptAssertion(Assertion assertion, X509Certificate certificate, Encrypter.KeyPlacement keyPlacement) throws IdServerSamlException{
		// Lets the caller choose where OpenSAML's Encrypter puts the encrypted key, inline or as a
		// peer, instead of using the helper's default.
		return (EncryptedAssertion) SamlGeneralHelper.encrypt(assertion, certificate, keyPlacement);		
	}
	
}
