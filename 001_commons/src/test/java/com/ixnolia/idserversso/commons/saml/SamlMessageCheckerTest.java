/*
 * Drives SamlMessageChecker.preProcessSamlMessage through a stub pre-processor that reads
 * SAMLRequest from a mock POST and records each audit call as "id:result". One processor, and so
 * one IdStore, is used across the test. In turn it sends a valid AuthnRequest, a replayed ID, a
 * missing ID, bad base64, an oversized parameter, an empty parameter and an oversized body. It
 * then checks the audit trail and how convertToStatusData maps each exception.
 */
package com.ixnolia.idserversso.commons.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.commons.web.IdStore;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.data.AbstractSamlData;
import com.ixnolia.idserversso.utils.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SamlMessageCheckerTest {

	/**
	 * The stub fixes the parameter name, the AuthnRequest root node, the ID attribute as unique
	 * id, the DDoS check and a 200 size limit.
	 */
	static class PreProcessor implements ISamlMessagePreProcessor<AbstractSamlData> {
		final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/sso");
		/**
		 * One IdStore per processor, so an ID accepted earlier counts as a replay later.
		 */
		final IdStore idStore = new IdStore("test");
		final List<String> audit = new ArrayList<>();

		public String getSamlMessageParamName() { return "SAMLRequest"; }
		public SamlXmlRootNodeNameEnum getSamlXmlNodeName() { return SamlXmlRootNodeNameEnum.AUTHNREQUEST; }
		public SamlMessageUniqueIdEnum getSamlMessageUniqueId() { return SamlMessageUniqueIdEnum.ID; }
		public AbstractSamlData extractSamlMessage(String xml) {
			AbstractSamlData data = new AbstractSamlData() {
				private static final long serialVersionUID = 1L;
			};
			// Reads ID from the first AuthnRequest node; a request without the attribute yields
			// null, as the audit entry null:MISSING_ID shows.
			data.setId(XmlUtils.readAttributeValueOfFirstNode(xml, "AuthnRequest", "ID"));
			return data;
		}
		/**
		 * Failures logged through this string overload carry an empty id in the trail, so those
		 * checks run before any ID is extracted.
		 */
		public void writeReducedAuditLog(String samlId, SamlCheckErrorResultEnum result) { audit.add(samlId + ":" + result); }
		public void writeReducedAuditLog(AbstractSamlData data, SamlCheckErrorResultEnum result) { audit.add(data.getId() + ":" + result); }
		public void writeAuditLog(AbstractSamlData data, String xml) { audit.add(data.getId() + ":ok"); }
		public boolean isDdosCheckEnabled() { return true; }
		public boolean decryptEncryptedAttributes() { return false; }
		public String getRequestParameter(String name) { return request.getParameter(name); }
		public int getRequestContentLength() { return request.getContentLength(); }
		public String[] getParameterNames() { return request.getParameterMap().keySet().toArray(new String[0]); }
		public int getMaxRequestSize() { return 200; }
		public IdStore getIdStore() { return idStore; }
	}

	/**
	 * Sets the parameter, then returns the checker's exception, or null if the message passed.
	 */
	private static Exception check(PreProcessor processor, String samlRequest) {
		processor.request.setParameter("SAMLRequest", samlRequest);
		try {
			SamlMessageChecker.preProcessSamlMessage(processor);
			return null;
		} catch (IdServerSsoCommonsException | IdServerSamlException e) {
			return e;
		}
	}

	private static String authnRequest(String idAttribute) {
		// idAttribute is spliced into the root tag, so an empty string builds a request with no
		// ID.
		return SamlUtils.encodeBase64("<samlp:AuthnRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\"" + idAttribute + "/>");
	}

	@Test
	public void preChecksSizeBase64IdAndReplay() {
		PreProcessor processor = new PreProcessor();
		processor.request.setParameter("SAMLRequest", authnRequest(" ID=\"_a1\""));
		// Success returns the extracted data and writes one full audit entry.
		assertEquals("_a1", SamlMessageChecker.preProcessSamlMessage(processor).getId());
		assertEquals("[_a1:ok]", processor.audit.toString());

		SamlStatusData wrongContent = SamlStatusData.create(SamlStatusEnum.REQUESTER, "wrong");
		SamlStatusData duplicated = SamlStatusData.create(SamlStatusEnum.REQUEST_DENIED, "duplicated");
		Exception replay = check(processor, authnRequest(" ID=\"_a1\""));
		// A replayed ID maps to the caller's duplicated-id status.
		assertSame(duplicated, SamlMessageChecker.convertToStatusData(replay, null, null, wrongContent, duplicated));
		Exception noId = check(processor, authnRequest(""));
		// A missing ID maps to the wrong-content status.
		assertSame(wrongContent, SamlMessageChecker.convertToStatusData(noId, null, null, wrongContent, duplicated));
		Exception badBase64 = check(processor, "@@not base64@@");
		// A base64 failure maps to neither status and gives null.
		assertNull(SamlMessageChecker.convertToStatusData(badBase64, null, null, wrongContent, duplicated));
		// 201 characters is one over getMaxRequestSize.
		check(processor, "x".repeat(201));
		check(processor, "");
		// A 201-byte body also exceeds 200, so even a fresh ID is refused, with an empty id in the
		// audit entry.
		processor.request.setContent(new byte[201]);
		check(processor, authnRequest(" ID=\"_a2\""));

		// Entries follow call order, and the empty-parameter case logs MISSING_SAML_PARAMETER.
		assertEquals("[_a1:ok, _a1:DUPLICATED_ID, null:MISSING_ID, :BAD_BASE64, :OVERSIZED, :MISSING_SAML_PARAMETER, :OVERSIZED]",
				processor.audit.toString());
	}
}
