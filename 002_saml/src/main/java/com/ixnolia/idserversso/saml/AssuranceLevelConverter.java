/*
 * Translates assurance levels between the three eIDAS LoA URIs and the three KAU level URNs
 * through two fixed lookup maps, one per direction. convertToEidasLevel first cuts a KAU audience
 * down to its level prefix before the lookup, while convertToKauLevel looks the eIDAS URI up
 * directly, and a value missing from a map yields null.
 */
package com.ixnolia.idserversso.saml;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AssuranceLevelConverter {

    private static final String EIDAS_ASSURANCE_LEVEL_LOW = "http://eidas.europa.eu/LoA/low";

    private static final String EIDAS_ASSURANCE_LEVEL_SUBSTANTIAL = "http://eidas.europa.eu/LoA/substantial";

    private static final String EIDAS_ASSURANCE_LEVEL_HIGH = "http://eidas.europa.eu/LoA/high";

    private static final String KAU_ASSURANCE_LEVEL_1 = "urn:eksz.gov.hu:1.0:azonositas:kau:1";

    private static final String KAU_ASSURANCE_LEVEL_2 = "urn:eksz.gov.hu:1.0:azonositas:kau:2";

    private static final String KAU_ASSURANCE_LEVEL_3 = "urn:eksz.gov.hu:1.0:azonositas:kau:3";

    private static final String UK_TAG = "uk";

    private AssuranceLevelConverter() {
    }

    private static Map<String, String> eidasToKauAssuranceLevelMap = new HashMap<>();

    static {
        eidasToKauAssuranceLevelMap.put(EIDAS_ASSURANCE_LEVEL_LOW, KAU_ASSURANCE_LEVEL_1);
        eidasToKauAssuranceLevelMap.put(EIDAS_ASSURANCE_LEVEL_SUBSTANTIAL, KAU_ASSURANCE_LEVEL_2);
        eidasToKauAssuranceLevelMap.put(EIDAS_ASSURANCE_LEVEL_HIGH, KAU_ASSURANCE_LEVEL_3);
    }

    private static Map<String, String> kauToEidasAssuranceLevelMap = new HashMap<>();

    static {
        kauToEidasAssuranceLevelMap.put(KAU_ASSURANCE_LEVEL_1, EIDAS_ASSURANCE_LEVEL_LOW);
        kauToEidasAssuranceLevelMap.put(KAU_ASSURANCE_LEVEL_2, EIDAS_ASSURANCE_LEVEL_SUBSTANTIAL);
        kauToEidasAssuranceLevelMap.put(KAU_ASSURANCE_LEVEL_3, EIDAS_ASSURANCE_LEVEL_HIGH);
    }

    /**
     * Example: "urn:eksz.gov.hu:1.0:azonositas:kau:2:uk:x" truncates to
     * "urn:eksz.gov.hu:1.0:azonositas:kau:2", which maps to the substantial URI; a null audience
     * truncates to null and the HashMap lookup then returns null.
     */
    public static String convertToEidasLevel(final String audience) {
        return kauToEidasAssuranceLevelMap.get(AssuranceLevelConverter.truncateKauAudienceToAssuranceLevel(audience));
    }

    public static String convertToKauLevel(final String assuranceLevel) {
        return eidasToKauAssuranceLevelMap.get(assuranceLevel);
    }

    // Keeps the colon-separated parts of the audience that come before the "uk" tag
    public static String truncateKauAudienceToAssuranceLevel(final String rawAudience) {

        // StringUtils.split returns null only for null input and an empty array for an empty
        // string, and it treats a run of colons as one separator, so "a::b" comes back as "a:b".
        final String[] parts = StringUtils.split(rawAudience, ":");
        if (parts == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();

        for(String part : parts) {
            // The match is exact and case-sensitive, and everything from the first "uk" part
            // onward is dropped.
            if (part.equals(UK_TAG)) {
                break;
            }
            else {
                stringBuilder.append(part);
                stringBuilder.append(":");
            }
        }

        // Length is zero for an empty or all-colon input or one starting with "uk"; returning here
        // keeps the substring below from getting an end index of -1.
        if (stringBuilder.length() == 0) {
            return "";
        }
        // Strips the colon appended after the last kept part.
        return stringBuilder.substring(0, stringBuilder.length() - 1);

    }
}
