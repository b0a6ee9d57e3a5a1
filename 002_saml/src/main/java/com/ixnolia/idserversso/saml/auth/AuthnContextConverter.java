/*
 * Parses authentication context strings into one of two formats, the eIDAS form or the
 * "urn:eksz.gov.hu" form, and converts between them. parse chooses the subtype from the string's
 * prefix and delimiter, rejoins the tags that make up the namespace, and hands the tag list to
 * that subtype's create. convert rebuilds the context as the other subtype, translating namespace,
 * usage, level and delimiter through a static two-way map. Service and protocol are copied as they
 * are. The parse-and-convert helpers chain these two steps, and matches tests a context string
 * against a SAML message issuer.
 */
package com.ixnolia.idserversso.saml.auth;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.data.SAMLMessageIssuer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class AuthnContextConverter {

    /**
     * The map works in both directions: after the inverted copy is added, "low" maps to "1" and
     * "1" maps back to "low", and "/" maps to ":" and ":" back to "/". Keys and values are
     * disjoint, so putAll adds entries without overwriting any. A value missing from the map
     * converts to null.
     */
    private static final Map<String, String> conversionMap;
    static {
        conversionMap = new HashMap<String, String>();
        conversionMap.put(EidasAuthnContext.EIDAS_AUTHNCONTEXT_DEFAULT_NAMESPACE, "urn:eksz.gov.hu");
        conversionMap.put(EidasAuthnContext.EIDAS_AUTHNCONTEXT_DEFAULT_USAGE, "azonositas");
        conversionMap.put(EidasAuthnContext.AuthLevel.LOW.getAuthLevel(), "1");
        conversionMap.put(EidasAuthnContext.AuthLevel.SUBSTANTIAL.getAuthLevel(), "2");
        conversionMap.put(EidasAuthnContext.AuthLevel.HIGH.getAuthLevel(), "3");
        conversionMap.put(EidasAuthnContext.EIDAS_AUTHNCONTEXT_DEFAULT_DELIMITER, ":");
        Map<String, String> tempMap = MapUtils.invertMap(conversionMap);
    	conversionMap.putAll(tempMap);
    }

    public static String parseAndConvert(String authnContextString) {
        AbstractAuthnContext originAuthnContext = parse(authnContextString);
        AbstractAuthnContext destAuthnContext = convert(originAuthnContext);
        return destAuthnContext.toString();
    }

    /**
     * Both the parsed source and the converted result are shortened, so the auth service and
     * protocol are dropped from the output.
     */
    public static String parseAndConvertShort(String authnContextString) {
        AbstractAuthnContext originAuthnContext = parse(authnContextString).getShortForm();
        AbstractAuthnContext destAuthnContext = convert(originAuthnContext).getShortForm();
        return destAuthnContext.toString();
    }

    /**
     * Blank input parses to NullAuthnContext and gives false. The IdP name and the service name
     * must each appear as a whole tag of the raw string, while the service-name URI only has to
     * appear as a substring of the parsed context's rendered form.
     */
    public static boolean matches(String authnContextString, SAMLMessageIssuer messageIssuer) {
        AbstractAuthnContext authnContext = parse(authnContextString);
        if (authnContext instanceof NullAuthnContext) {
            return false;
        }
        List<String> tags = Arrays.asList(authnContextString.split(authnContext.getDelimiter()));
        return tags.contains(messageIssuer.getIdpName()) && tags.contains(messageIssuer.getIdpServiceName()) && authnContext.toString().contains(messageIssuer.getIdpServiceNameUri());
    }
    
	/**
	 * Blank input gives the NullAuthnContext singleton, and an unknown prefix throws
	 * AUTHNCONTEXT_CANNOT_BE_QUALIFIED.
	 */
	public static AbstractAuthnContext parse(String authnContextString) {
        
        if (StringUtils.isBlank(authnContextString)) {
            return NullAuthnContext.getInstance();
        }

        AbstractAuthnContext authnContext;
        int realStartIndex;

        if (authnContextString.startsWith(EidasAuthnContext.EIDAS_AUTHNCONTEXT_DEFAULT_NAMESPACE)) {
            authnContext = new EidasAuthnContext.Builder().withDelimiter(EidasAuthnContext.EIDAS_AUTHNCONTEXT_DEFAULT_DELIMITER).build();
            realStartIndex = 2;
        } else if (authnContextString.startsWith("urn:eksz.gov.hu")) {
            authnContext = new KauAuthnContext.Builder().withDelimiter(":").build();
            // Splitting on ":" gives "urn" and "eksz.gov.hu" as the first two tags, so tags 0 and
            // 1 are rejoined into the namespace.
            realStartIndex = 1;
        } else {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.AUTHNCONTEXT_CANNOT_BE_QUALIFIED, authnContextString);
        }

        String[] tags = authnContextString.split(authnContext.getDelimiter());
        List<String> tagList = new ArrayList<String>();

        String firstTag = "";
        for (int i = 0; i <= realStartIndex; i++) {
            firstTag = firstTag.concat(tags[i]);
            if (i < realStartIndex) {
                firstTag = firstTag.concat(authnContext.getDelimiter());
            }
        }
        tagList.add(firstTag);

        for (int i = realStartIndex + 1; i < tags.length; i++) {
            tagList.add(tags[i]);
        }

        return authnContext.create(tagList);
    }

	/**
	 * The result is always the other subtype; a NullAuthnContext is returned unchanged, and any
	 * other subtype yields null. Mapped fields are translated, so eIDAS level "substantial"
	 * becomes "2".
	 */
	public static AbstractAuthnContext convert(AbstractAuthnContext origin) {
        
        AbstractAuthnContext destination = null;

        if (origin instanceof KauAuthnContext) {
            // KAU type to EIDAS type (":" delimited to "/" delimited ; hu gov version to eidas version)
        	destination = new EidasAuthnContext.Builder()
                    .withNamespace(conversionMap.get(origin.getNamespace()))
                    .withUsage(conversionMap.get(origin.getUsage()))
                    .withAuthLevel(conversionMap.get(origin.getAuthLevel()))
                    .withAuthService(origin.getAuthService())
                    .withProtocol(origin.getProtocol())
                    .withDelimiter(conversionMap.get(origin.getDelimiter()))
                    .build();
        } else if (origin instanceof EidasAuthnContext) {
            // EIDAS type to KAU type ("/" delimited to ":" delimited ; eidas version to hu gov kau version)
            destination = new KauAuthnContext.Builder()
                    .withNamespace(conversionMap.get(origin.getNamespace()))
                    .withVersion("1.0")
                    .withUsage(conversionMap.get(origin.getUsage()))
                    .withAuthNode("kau")
                    .withAuthLevel(conversionMap.get(origin.getAuthLevel()))
                    .withAuthService(origin.getAuthService())
                    .withProtocol(origin.getProtocol())
                    .withDelimiter(conversionMap.get(origin.getDelimiter()))
                    .build();
        } else if (origin instanceof NullAuthnContext) {
            destination = origin;
        }
        return destination;
    }

}
