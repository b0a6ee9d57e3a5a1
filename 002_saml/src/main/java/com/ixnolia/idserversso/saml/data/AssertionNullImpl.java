/*
 * Implements OpenSAML's Assertion interface with an object that holds no state. Every setter and
 * mutator does nothing, every method that returns an object returns null, and isSigned, hasParent
 * and hasChildren return false. It can be passed wherever an Assertion is required without
 * building a real one. Callers that read from it must handle null, including from the list
 * getters, which return null rather than empty lists.
 */
package com.ixnolia.idserversso.saml.data;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLVersion;
import org.opensaml.saml2.core.Advice;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.AuthnStatement;
import org.opensaml.saml2.core.AuthzDecisionStatement;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.Statement;
import org.opensaml.saml2.core.Subject;
import org.opensaml.xml.Namespace;
import org.opensaml.xml.NamespaceManager;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.XSBooleanValue;
import org.opensaml.xml.signature.Signature;
import org.opensaml.xml.util.IDIndex;
import org.opensaml.xml.validation.ValidationException;
import org.opensaml.xml.validation.Validator;
import org.w3c.dom.Element;

public class AssertionNullImpl implements Assertion {

	public AssertionNullImpl() {
		super();

	}

	/**
	 * The body is empty, so validation never throws ValidationException for either flag value.
	 */
	@Override
	public void validate(boolean validateDescendants)
			throws ValidationException {

	}

	@Override
	public void registerValidator(Validator validator) {

	}

	/**
	 * Returns null, not an empty list, so code that loops over the validators must check for null
	 * first.
	 */
	@Override
	public List<Validator> getValidators() {
		return null;
	}

	@Override
	public void deregisterValidator(Validator validator) {
	}

	@Override
	public void setSchemaLocation(String location) {

	}

	@Override
	public void setParent(XMLObject parent) {
	}

	@Override
	public void setNoNamespaceSchemaLocation(String location) {
	}

	@Override
	public void setNil(XSBooleanValue newNil) {
	}

	@Override
	public void setNil(Boolean newNil) {
	}

	/**
	 * Discards the element, so getDOM still returns null afterwards.
	 */
	@Override
	public void setDOM(Element dom) {
	}

	@Override
	public XMLObject resolveIDFromRoot(String id) {
		return null;
	}

	@Override
	public XMLObject resolveID(String id) {
		return null;
	}

	@Override
	public void removeNamespace(Namespace namespace) {
	}

	@Override
	public void releaseParentDOM(boolean propagateRelease) {
	}

	@Override
	public void releaseDOM() {
	}

	@Override
	public void releaseChildrenDOM(boolean propagateRelease) {
	}

	@Override
	public XSBooleanValue isNilXSBoolean() {
		return null;
	}

	@Override
	public Boolean isNil() {
		return null;
	}

	@Override
	public boolean hasParent() {
		return false;
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public QName getSchemaType() {
		return null;
	}

	@Override
	public String getSchemaLocation() {
		return null;
	}

	@Override
	public XMLObject getParent() {
		return null;
	}

	@Override
	public List<XMLObject> getOrderedChildren() {
		return null;
	}

	@Override
	public String getNoNamespaceSchemaLocation() {
		return null;
	}

	@Override
	public Set<Namespace> getNamespaces() {
		return null;
	}

	@Override
	public NamespaceManager getNamespaceManager() {
		return null;
	}

	@Override
	public IDIndex getIDIndex() {
		return null;
	}

	@Override
	public QName getElementQName() {
		return null;
	}

	@Override
	public Element getDOM() {
		return null;
	}

	@Override
	public void detach() {
	}

	@Override
	public void addNamespace(Namespace namespace) {
	}

	/**
	 * Ignores the signature, so isSigned stays false and getSignature stays null even after this
	 * call.
	 */
	@Override
	public void setSignature(Signature newSignature) {
	}

	@Override
	public boolean isSigned() {
		return false;
	}

	@Override
	public Signature getSignature() {
		return null;
	}

	@Override
	public String getSignatureReferenceID() {
		return null;
	}

	@Override
	public void setVersion(SAMLVersion newVersion) {
	}

	@Override
	public void setSubject(Subject newSubject) {
	}

	@Override
	public void setIssuer(Issuer newIssuer) {
	}

	/**
	 * Like the other setters here, this drops its value, so the matching getter returns null
	 * afterwards.
	 */
	@Override
	public void setIssueInstant(DateTime newIssueInstance) {
	}

	@Override
	public void setID(String newID) {
	}

	@Override
	public void setConditions(Conditions newConditions) {
	}

	@Override
	public void setAdvice(Advice newAdvice) {
	}

	@Override
	public SAMLVersion getVersion() {
		return null;
	}

	@Override
	public Subject getSubject() {
		return null;
	}

	/**
	 * Returns null whatever typeOrName is given, as the overload without arguments does.
	 */
	@Override
	public List<Statement> getStatements(QName typeOrName) {
		return null;
	}

	@Override
	public List<Statement> getStatements() {
		return null;
	}

	@Override
	public Issuer getIssuer() {
		return null;
	}

	@Override
	public DateTime getIssueInstant() {
		return null;
	}

	@Override
	public String getID() {
		return null;
	}

	@Override
	public Conditions getConditions() {
		return null;
	}

	/**
	 * The three statement-list getters return null. A loop such as for (AuthnStatement s :
	 * a.getAuthnStatements()) therefore throws NullPointerException on this object.
	 */
	@Override
	public List<AuthzDecisionStatement> getAuthzDecisionStatements() {
		return null;
	}

	@Override
	public List<AuthnStatement> getAuthnStatements() {
		return null;
	}

	@Override
	public List<AttributeStatement> getAttributeStatements() {
		return null;
	}

	@Override
	public Advice getAdvice() {
		return null;
	}

	

}
