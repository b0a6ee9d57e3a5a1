/*
 * Holds the attribute content of a SAML extension in four separate lists (plain, requested,
 * encrypted and secure attribute data), plus an eIDAS SP type and a recipient issuer. The paired
 * move methods shift items between the plain list and the requested or secure list. Each one adds
 * to the target list before removing from the source. The list fields start non-null, and every
 * setter swaps null for an empty list. Getters return the live lists, so callers that change them
 * change this object.
 */
package com.ixnolia.idserversso.saml.data.extension;

import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.opensaml.saml2.core.EncryptedAttribute;

public class ExtensionData implements Serializable, Cloneable {

	private static final long serialVersionUID = 2702667074225323992L;

	/**
	 * Plain attribute data, and the source and target of the requested and secure move methods.
	 */
	private List<AbstractAttributeData<?>> attributeDatas = new ArrayList<>();
	private List<AbstractAttributeData<?>> requestedAttributeDatas = new ArrayList<>();
	private List<EncryptedAttribute> encryptedAttributes = new ArrayList<>();
	private List<AbstractAttributeData<?>> secureAttributeDatas = new ArrayList<>();

	private SPTypeEnumeration spType;
	private String recipientIssuer;

	public ExtensionData() {
	}

	public void addAttributeData(AbstractAttributeData<?> attributeData) {
		attributeDatas.add(attributeData);
	}

	public void addRequestedAttributeData(AbstractAttributeData<?> requestedAttributeData) {
		requestedAttributeDatas.add(requestedAttributeData);
	}

	public void addEncryptedAttribute(EncryptedAttribute encryptedAttribute) {
		encryptedAttributes.add(encryptedAttribute);
	}

	public void addSecureAttributeData(AbstractAttributeData<?> attributeData) {
		secureAttributeDatas.add(attributeData);
	}

	/**
	 * Merges only the plain, encrypted and secure lists of the argument. Its requested list, SP
	 * type and recipient issuer are not copied. Duplicates are appended as-is, and a null argument
	 * list makes addAll throw NullPointerException.
	 */
	public void add(ExtensionData extensionData) {
		addAttributeDatas(extensionData.getAttributeDatas());
		addEncryptedAttributes(extensionData.getEncryptedAttributes());
		addSecureAttributeDatas(extensionData.getSecureAttributeDatas());
	}

	/**
	 * Size checks guard against null, though the constructor and setters already keep each list
	 * non-null.
	 */
	public boolean hasAttributes() {
		return attributeDatas != null && attributeDatas.size() > 0;
	}

	public boolean hasRequestedAttributes() {
		return requestedAttributeDatas != null && requestedAttributeDatas.size() > 0;
	}

	public boolean hasEncryptedAttributes() {
		return encryptedAttributes != null && encryptedAttributes.size() > 0;
	}

	public boolean hasSecureAttributes() {
		return secureAttributeDatas != null && secureAttributeDatas.size() > 0;
	}

	public List<AbstractAttributeData<?>> getAttributeDatas() {
		return attributeDatas;
	}

	public List<AbstractAttributeData<?>> getRequestedAttributeDatas() {
		return requestedAttributeDatas;
	}

	public void setAttributeDatas(List<AbstractAttributeData<?>> attributeDatas) {
		if (attributeDatas == null) {
			attributeDatas = new ArrayList<>();
		}
		this.attributeDatas = attributeDatas;
	}

	public void setRequestedAttributeDatas(List<AbstractAttributeData<?>> requestedAttributeDatas) {
		if (requestedAttributeDatas == null) {
			requestedAttributeDatas = new ArrayList<>();
		}
		this.requestedAttributeDatas = requestedAttributeDatas;
	}

	/**
	 * Appends every element, keeping duplicates. A null list throws NullPointerException from
	 * addAll.
	 */
	public void addRequestedAttributeDatas(List<AbstractAttributeData<?>> attributeDatas) {
		requestedAttributeDatas.addAll(attributeDatas);
	}

	/**
	 * The add runs before the removal, so passing getAttributeDatas() itself still works: it is
	 * copied into the requested list first and only then cleared. removeAll drops every plain
	 * entry equal to any moved one, including duplicates.
	 */
	public void changeToRequestedAttributeDatas(List<AbstractAttributeData<?>> attributeDatas) {
		addRequestedAttributeDatas(attributeDatas);
		removeAttributeDatas(attributeDatas);
	}

	/**
	 * Inverse of changeToRequestedAttributeDatas, with the same add-then-remove order and the same
	 * removal of every equal entry.
	 */
	public void changeToAttributeDatas(List<AbstractAttributeData<?>> requestedAttributeDatas) {
		addAttributeDatas(requestedAttributeDatas);
		removeRequestedAttributeDatas(requestedAttributeDatas);
	}

	public void addAttributeDatas(List<AbstractAttributeData<?>> attributeDatas) {
		this.attributeDatas.addAll(attributeDatas);
	}

	public List<EncryptedAttribute> getEncryptedAttributes() {
		return encryptedAttributes;
	}

	public void setEncryptedAttributes(List<EncryptedAttribute> encryptedAttributes) {
		if (encryptedAttributes == null) {
			encryptedAttributes = new ArrayList<>();
		}
		this.encryptedAttributes = encryptedAttributes;
	}

	public void addEncryptedAttributes(List<EncryptedAttribute> encryptedAttributes) {
		this.encryptedAttributes.addAll(encryptedAttributes);
	}

	public List<AbstractAttributeData<?>> getSecureAttributeDatas() {
		return secureAttributeDatas;
	}

	public void setSecureAttributeDatas(List<AbstractAttributeData<?>> secureAttributeDatas) {
		if (secureAttributeDatas == null) {
			secureAttributeDatas = new ArrayList<>();
		}
		this.secureAttributeDatas = secureAttributeDatas;
	}

	public void addSecureAttributeDatas(List<AbstractAttributeData<?>> secureAttributeDatas) {
		this.secureAttributeDatas.addAll(secureAttributeDatas);
	}

	/**
	 * Moves the given items from the plain list to the secure list. Every equal plain entry is
	 * removed, not only one per argument element.
	 */
	public void secureAttributeDatas(List<AbstractAttributeData<?>> attributeDatasToSecure) {
		addSecureAttributeDatas(attributeDatasToSecure);
		removeAttributeDatas(attributeDatasToSecure);
	}

	public void unsecureAttributeDatas(List<AbstractAttributeData<?>> attributeDatasToUnsecure) {
		addAttributeDatas(attributeDatasToUnsecure);
		removeSecureAttributeDatas(attributeDatasToUnsecure);
	}

	/**
	 * Throws IndexOutOfBoundsException unless 0 <= index < attributeDatas.size().
	 */
	public void replaceAttributeData(int index, AbstractAttributeData<?> attributeData) {
		attributeDatas.set(index, attributeData);
	}

	public String getRecipientIssuer() {
		return recipientIssuer;
	}

	public void setRecipientIssuer(String recipientIssuer) {
		this.recipientIssuer = recipientIssuer;
	}

	public SPTypeEnumeration getSpType() {
		return spType;
	}

	public void setSpType(SPTypeEnumeration spType) {
		this.spType = spType;
	}

	/**
	 * Overwrites the first element equal to the argument with the argument itself. If no element
	 * is equal, indexOf returns -1 and set throws IndexOutOfBoundsException.
	 */
	public void replaceAttributeData(AbstractAttributeData<?> attributeData) {
		attributeDatas.set(attributeDatas.indexOf(attributeData), attributeData);
	}

	/**
	 * Removes only the first equal element. It does nothing if none matches.
	 */
	public void removeAttributeData(AbstractAttributeData<?> attributeData) {
		attributeDatas.remove(attributeData);
	}

	public void removeSecureAttributeData(AbstractAttributeData<?> secureAttributeData) {
		secureAttributeDatas.remove(secureAttributeData);
	}

	public void removeRequestedAttributeData(AbstractAttributeData<?> requestedAttributeData) {
		requestedAttributeDatas.remove(requestedAttributeData);
	}

	/**
	 * Unlike removeAttributeData, removeAll drops every equal occurrence.
	 */
	private void removeAttributeDatas(List<AbstractAttributeData<?>> attributeDatas) {
		this.attributeDatas.removeAll(attributeDatas);
	}

	private void removeSecureAttributeDatas(List<AbstractAttributeData<?>> secureAttributeDatas) {
		this.secureAttributeDatas.removeAll(secureAttributeDatas);
	}

	private void removeRequestedAttributeDatas(List<AbstractAttributeData<?>> requestedAttributeDatas) {
		this.requestedAttributeDatas.removeAll(requestedAttributeDatas);
	}

	@SuppressWarnings("all")
	@Override
	public Object clone() {
		ExtensionData newBean = new ExtensionData();
		newBean.setAttributeDatas( new ArrayList<>(getAttributeDatas()) );
		newBean.setRequestedAttributeDatas( new ArrayList<>(getRequestedAttributeDatas()) );
		newBean.setEncryptedAttributes( new ArrayList<>(getEncryptedAttributes()) );
		newBean.setSecureAttributeDatas( new ArrayList<>(getSecureAttributeDatas()) );
		newBean.setRecipientIssuer(getRecipientIssuer());
		newBean.setSpType(getSpType());
		return newBean;
	}

	@Override
	public String toString() {
		// Reflection lists every field, including all four lists, in JSON-like form.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
	}

}
