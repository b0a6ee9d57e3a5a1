/*
 * Checks the conversion between the urn:eksz.gov.hu kau context names and the eIDAS LoA URIs.
 * Level 1 maps to low, 2 to substantial and 3 to high. The long form keeps trailing tags such as
 * OKS or OKS:SAML2, while the short form drops them. It also checks that parse rejects names it
 * cannot qualify or that have too few tags. AssuranceLevelConverter belongs to this package, so it
 * needs no import.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.saml.auth.AuthnContextConverter;

import org.junit.Test;

public class AuthnContextConverterTest {

    @Test
    public void convertsBothWaysInLongAndShortForm() {
        // kau level 2 with suffix OKS:SAML2 becomes substantial with /OKS/SAML2 appended, the
        // colons turned into path separators.
        assertEquals("http://eidas.europa.eu/LoA/substantial/OKS/SAML2",
                AuthnContextConverter.parseAndConvert("urn:eksz.gov.hu:1.0:azonositas:kau:2:OKS:SAML2"));
        assertEquals("http://eidas.europa.eu/LoA/substantial",
                AuthnContextConverter.parseAndConvertShort("urn:eksz.gov.hu:1.0:azonositas:kau:2:OKS:SAML2"));
        // The reverse direction also keeps the suffix: high/OKS becomes kau:3:OKS.
        assertEquals("urn:eksz.gov.hu:1.0:azonositas:kau:3:OKS", AuthnContextConverter.parseAndConvert("http://eidas.europa.eu/LoA/high/OKS"));
        assertEquals("urn:eksz.gov.hu:1.0:azonositas:kau:1", AuthnContextConverter.parseAndConvertShort("http://eidas.europa.eu/LoA/low"));
    }

    @Test
    public void rejectsUnknownFormAndWrongTagCount() {
        // The first name lacks the known prefix; the second has the prefix but stops before the
        // kau level tags.
        for (String context : new String[] { "urn:other:1", "urn:eksz.gov.hu:1.0:azonositas" }) {
            try {
                AuthnContextConverter.parse(context);
                fail(context);
            } catch (IdServerSamlException ex) {
                // An unknown prefix gives AUTHNCONTEXT_CANNOT_BE_QUALIFIED; the known prefix with
                // too few tags gives AUTHNCONTEXT_INVALID_CARDINALITY_OF_TAGS.
                assertEquals(context.startsWith("urn:other") ? IdServerSamlErrorCodeEnum.AUTHNCONTEXT_CANNOT_BE_QUALIFIED
                        : IdServerSamlErrorCodeEnum.AUTHNCONTEXT_INVALID_CARDINALITY_OF_TAGS, ex.getErrorCodeEnum());
            }
        }
    }

    @Test
    public void assuranceLevelsConvertBothWays() {
        assertEquals("urn:eksz.gov.hu:1.0:azonositas:kau:3", AssuranceLevelConverter.convertToKauLevel("http://eidas.europa.eu/LoA/high"));
        // Trailing tags after the level (uk:audience here) do not change the result: level 2 still
        // maps to substantial.
        assertEquals("http://eidas.europa.eu/LoA/substantial",
                AssuranceLevelConverter.convertToEidasLevel("urn:eksz.gov.hu:1.0:azonositas:kau:2:uk:audience"));
        // Level 4 has no eIDAS counterpart, so the result is null rather than an exception.
        assertNull(AssuranceLevelConverter.convertToEidasLevel("urn:eksz.gov.hu:1.0:azonositas:kau:4"));
    }
}
