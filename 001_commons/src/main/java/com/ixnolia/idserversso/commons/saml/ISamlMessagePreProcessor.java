/*
 * Callback contract that SamlMessageChecker drives. It supplies the request parameters, the size
 * limit, the root node and id attribute to read, and the id store. It parses the XML into T and
 * receives exactly one full or reduced audit-log call.
 */
package com.ixnolia.idserversso.commons.saml;

import com.ixnolia.idserversso.commons.web.IdStore;
import com.ixnolia.idserversso.saml.data.AbstractSamlData;

public interface ISamlMessagePreProcessor<T extends AbstractSamlData> {
	String getSamlMessageParamName();

	SamlXmlRootNodeNameEnum getSamlXmlNodeName();

	SamlMessageUniqueIdEnum getSamlMessageUniqueId();

	T extractSamlMessage(String samlXmlMessage);

	/**
	 * Used when no data object was extracted; the id may be empty or null.
	 */
	void writeReducedAuditLog(String samlId, SamlCheckErrorResultEnum samlCheckErrorResult);

	void writeReducedAuditLog(T samlData, SamlCheckErrorResultEnum samlCheckErrorResult);

	void writeAuditLog(T samlData, String xml);

	boolean isDdosCheckEnabled();

	boolean decryptEncryptedAttributes();
	
	String getRequestParameter(String parameterName);
	
	int getRequestContentLength();
	
	String[] getParameterNames();
	
	int getMaxRequestSize();
	
	IdStore getIdStore();
}
