/*
 * Declares full attribute name strings, each built by joining a fixed prefix to a short suffix,
 * and sorts 75 of them into AttributeTypes categories. A suffix constant sits just above the full
 * name built from it, so code can use either the bare part or the complete string. The map at the
 * end is filled once while the class is initialized, from the constants above it, and is then
 * read-only. A lookup by full name gives back a category, or null for a name that was not put into
 * the map. The class keeps no mutable state.
 */
package com.ixnolia.idserversso.saml.metadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static constants and one static map; nothing in it depends on an instance.
 */
public class IdServerAttributes {
	
	/**
	 * Ends with a colon so that a suffix can be appended directly. Every full name below starts
	 * with this prefix except ATTRIBUTE_UNSPECIFIED_AUDIENCE, and that includes the service names
	 * that also add the ony prefix.
	 */
	public static final String ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU = "urn:eksz.gov.hu:1.0:";
	/**
	 * In this class only ATTRIBUTE_UNSPECIFIED_AUDIENCE uses this prefix. It gives
	 * "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified:audience".
	 */
	public static final String ATTRIBUTE_NAME_PREFIX_NAME_ID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:";
	/**
	 * Goes between the main prefix and a suffix, only for the six service names further down. For
	 * example, ATTRIBUTE_CEL becomes "urn:eksz.gov.hu:1.0:ony:cel". The suffix constants
	 * themselves do not contain "ony:".
	 */
	public static final String ATTRIBUTE_NAME_PREFIX_ONY = "ony:";
	
	//felhasználói attribútumok
	public static final String ATTRIBUTE_NAME_SUFFIX_SZL = "szl";
	/**
	 * Both operands are static final String constants, so the sum is a compile-time constant
	 * expression, for example "urn:eksz.gov.hu:1.0:szl". Java interns such values and inlines them
	 * into every class that refers to them. A changed prefix or suffix therefore only takes effect
	 * in other classes after they are recompiled.
	 */
	public static final String ATTRIBUTE_SZL = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZL;
	public static final String ATTRIBUTE_NAME_SUFFIX_TAJ = "taj";
	public static final String ATTRIBUTE_TAJ = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_TAJ;
	public static final String ATTRIBUTE_NAME_SUFFIX_ADOAZON = "adoazon";
	public static final String ATTRIBUTE_ADOAZON = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ADOAZON;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZIG = "szig";
	public static final String ATTRIBUTE_SZIG = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZIG;
	public static final String ATTRIBUTE_NAME_SUFFIX_UTL = "utl";
	public static final String ATTRIBUTE_UTL = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_UTL;
	public static final String ATTRIBUTE_NAME_SUFFIX_VEN = "ven";
	public static final String ATTRIBUTE_VEN = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_VEN;
	/**
	 * The full name ends in "ukid", while the matching kk and tkk forms further down use "ukkk"
	 * and "uktkk". Those forms cannot be built by appending to this suffix.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_UKID = "ukid";
	public static final String ATTRIBUTE_UKID = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_UKID;
	public static final String ATTRIBUTE_NAME_SUFFIX_RKTAID = "rktaid";
	public static final String ATTRIBUTE_RKTAID = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RKTAID;
	public static final String ATTRIBUTE_NAME_SUFFIX_RNY = "rny";
	public static final String ATTRIBUTE_RNY = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RNY;
	public static final String ATTRIBUTE_NAME_SUFFIX_NY3 = "ny3";
	public static final String ATTRIBUTE_NY3 = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_NY3;
	public static final String ATTRIBUTE_NAME_SUFFIX_ISZL = "iszl";
	public static final String ATTRIBUTE_ISZL = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ISZL;
	/**
	 * The same pattern as UKID applies here. The kk and tkk forms of this name and of GOOGLEID
	 * drop the trailing "id", giving "facebookkk" and "googletkk".
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_FACEBOOKID = "facebookid";
	public static final String ATTRIBUTE_FACEBOOKID = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_FACEBOOKID;
	public static final String ATTRIBUTE_NAME_SUFFIX_GOOGLEID = "googleid";
	public static final String ATTRIBUTE_GOOGLEID = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_GOOGLEID;
	public static final String ATTRIBUTE_NAME_SUFFIX_AUTHCERT = "authcert";
	public static final String ATTRIBUTE_AUTHCERT = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_AUTHCERT;
	public static final String ATTRIBUTE_NAME_SUFFIX_SIGNCERT = "signcert";
	public static final String ATTRIBUTE_SIGNCERT = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SIGNCERT;
	/**
	 * From here, the fifteen suffixes from SZL to SIGNCERT repeat in the same order with "kk"
	 * appended. Where the base suffix ends in "id", that "id" is replaced rather than kept. So
	 * "rktaid" becomes "rktakk", not "rktaidkk".
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_SZLKK = "szlkk";
	public static final String ATTRIBUTE_SZLKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZLKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_TAJKK = "tajkk";
	public static final String ATTRIBUTE_TAJKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_TAJKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_ADOAZONKK = "adoazonkk";
	public static final String ATTRIBUTE_ADOAZONKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ADOAZONKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZIGKK = "szigkk";
	public static final String ATTRIBUTE_SZIGKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZIGKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_UTLKK = "utlkk";
	public static final String ATTRIBUTE_UTLKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_UTLKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_VENKK = "venkk";
	public static final String ATTRIBUTE_VENKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_VENKK;
	/**
	 * This is one of the replaced forms: "ukid" becomes "ukkk", which gives the full name
	 * "urn:eksz.gov.hu:1.0:ukkk".
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_UKKK = "ukkk";
	public static final String ATTRIBUTE_UKKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_UKKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_RKTAKK = "rktakk";
	public static final String ATTRIBUTE_RKTAKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RKTAKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_RNYKK = "rnykk";
	public static final String ATTRIBUTE_RNYKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RNYKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_NY3KK = "ny3kk";
	public static final String ATTRIBUTE_NY3KK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_NY3KK;
	public static final String ATTRIBUTE_NAME_SUFFIX_ISZLKK = "iszlkk";
	public static final String ATTRIBUTE_ISZLKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ISZLKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_FACEBOOKKK = "facebookkk";
	public static final String ATTRIBUTE_FACEBOOKKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_FACEBOOKKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_GOOGLEKK = "googlekk";
	public static final String ATTRIBUTE_GOOGLEKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_GOOGLEKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_AUTHCERTKK = "authcertkk";
	public static final String ATTRIBUTE_AUTHCERTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_AUTHCERTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_SIGNCERTKK = "signcertkk";
	public static final String ATTRIBUTE_SIGNCERTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SIGNCERTKK;
	/**
	 * The same fifteen bases repeat a third time with "tkk", following the same "id" rule, for
	 * example "szltkk", "uktkk" and "rktatkk". Each of these 45 base, kk and tkk names is a
	 * NATURAL_PERSON_OPTIONAL key in the map.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_SZLTKK = "szltkk";
	public static final String ATTRIBUTE_SZLTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZLTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_TAJTKK = "tajtkk";
	public static final String ATTRIBUTE_TAJTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_TAJTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_ADOAZONTKK = "adoazontkk";
	public static final String ATTRIBUTE_ADOAZONTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ADOAZONTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZIGTKK = "szigtkk";
	public static final String ATTRIBUTE_SZIGTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZIGTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_UTLTKK = "utltkk";
	public static final String ATTRIBUTE_UTLTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_UTLTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_VENTKK = "ventkk";
	public static final String ATTRIBUTE_VENTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_VENTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_UKTKK = "uktkk";
	public static final String ATTRIBUTE_UKTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_UKTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_RKTATKK = "rktatkk";
	public static final String ATTRIBUTE_RKTATKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RKTATKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_RNYTKK = "rnytkk";
	public static final String ATTRIBUTE_RNYTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RNYTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_NY3TKK = "ny3tkk";
	public static final String ATTRIBUTE_NY3TKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_NY3TKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_ISZLTKK = "iszltkk";
	public static final String ATTRIBUTE_ISZLTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ISZLTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_FACEBOOKTKK = "facebooktkk";
	public static final String ATTRIBUTE_FACEBOOKTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_FACEBOOKTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_GOOGLETKK = "googletkk";
	public static final String ATTRIBUTE_GOOGLETKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_GOOGLETKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_AUTHCERTTKK = "authcerttkk";
	public static final String ATTRIBUTE_AUTHCERTTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_AUTHCERTTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_SIGNCERTTKK = "signcerttkk";
	public static final String ATTRIBUTE_SIGNCERTTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SIGNCERTTKK;
	/**
	 * KUNYTKK and SZUFTKK have only a tkk form in this class, with no base or kk partner. Neither
	 * is a key in the map, so a lookup for either returns null.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_KUNYTKK = "kunytkk";
	public static final String ATTRIBUTE_KUNYTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_KUNYTKK;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZUFTKK = "szuftkk";
	public static final String ATTRIBUTE_SZUFTKK = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZUFTKK;
	/**
	 * The suffix starts with a digit, which is fine inside a string even though no Java identifier
	 * could start that way. This is one of only two user attributes that the map files under
	 * NATURAL_PERSON_MANDATORY.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_4T = "4t";
	public static final String ATTRIBUTE_4T = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_4T;
	/**
	 * None of the names from here through ATTRIBUTE_ANYJA_NEVE is put into the map.
	 * ATTRIBUTES_TO_ATTRIBUTETYPE.get returns null for any of them.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_LAKCIM = "lakcim";
	public static final String ATTRIBUTE_LAKCIM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_LAKCIM;
	public static final String ATTRIBUTE_NAME_SUFFIX_ERTCIM = "ertcim";
	public static final String ATTRIBUTE_ERTCIM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ERTCIM;
	public static final String ATTRIBUTE_NAME_SUFFIX_TARTCIM = "tartcim";
	public static final String ATTRIBUTE_TARTCIM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_TARTCIM;
	/**
	 * These four differ only in their trailing number. Exact string comparison keeps them apart,
	 * but "szladatkor1" would be a leading substring of both "szladatkor13" and "szladatkor14".
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_SZLADATKOR2 = "szladatkor2";
	public static final String ATTRIBUTE_SZLADATKOR2 = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZLADATKOR2;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZLADATKOR9 = "szladatkor9";
	public static final String ATTRIBUTE_SZLADATKOR9 = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZLADATKOR9;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZLADATKOR13 = "szladatkor13";
	public static final String ATTRIBUTE_SZLADATKOR13 = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZLADATKOR13;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZLADATKOR14 = "szladatkor14";
	public static final String ATTRIBUTE_SZLADATKOR14 = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZLADATKOR14;
	public static final String ATTRIBUTE_NAME_SUFFIX_EMAIL = "email";
	public static final String ATTRIBUTE_EMAIL = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_EMAIL;
	/**
	 * These suffixes are in camelCase. String equality and HashMap lookups are case sensitive, so
	 * "viseltnev" would not match ATTRIBUTE_VISELT_NEV.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_VISELT_NEV = "viseltNev";
	public static final String ATTRIBUTE_VISELT_NEV = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_VISELT_NEV;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZULETESI_NEV = "szuletesiNev";
	public static final String ATTRIBUTE_SZULETESI_NEV = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZULETESI_NEV;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZULETES_HELYE = "szuletesHelye";
	public static final String ATTRIBUTE_SZULETES_HELYE = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZULETES_HELYE;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZULETES_IDOPONTJA = "szuletesIdopontja";
	public static final String ATTRIBUTE_SZULETES_IDOPONTJA = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZULETES_IDOPONTJA;
	public static final String ATTRIBUTE_NAME_SUFFIX_ANYJA_NEVE = "anyjaNeve";
	public static final String ATTRIBUTE_ANYJA_NEVE = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ANYJA_NEVE;
	/**
	 * The underscore is part of the suffix. This name is one of the two NATURAL_PERSON_MANDATORY
	 * user entries in the map. It is a different key from ATTRIBUTE_FELHASZNALO, which lives under
	 * the ony prefix.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_FELHASZNALO_AZONOSITO = "felhasznalo_azonosito";
	public static final String ATTRIBUTE_FELHASZNALO_AZONOSITO = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_FELHASZNALO_AZONOSITO;
	/**
	 * "urn:eksz.gov.hu:1.0:rendelkezes" is a leading substring of every RENDELKEZES_ name that
	 * follows, because their suffixes only add colon-separated segments. It is not a map key
	 * itself. Nine of the ten names that extend it are keys; only LEKERDEZES_TIPUS is not.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES = "rendelkezes";
	public static final String ATTRIBUTE_RENDELKEZES = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES;
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ALAP = "rendelkezes:alap";
	public static final String ATTRIBUTE_RENDELKEZES_ALAP = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ALAP;
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_AZONOSITAS = "rendelkezes:azonositas";
	public static final String ATTRIBUTE_RENDELKEZES_AZONOSITAS = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_AZONOSITAS;
	/**
	 * "rendelkezes:ertesites" is in turn a leading substring of "rendelkezes:ertesites:rer". The
	 * two are still separate map keys, both NATURAL_PERSON_OPTIONAL.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ERTESITES = "rendelkezes:ertesites";
	public static final String ATTRIBUTE_RENDELKEZES_ERTESITES = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ERTESITES;
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_UGYINTEZES_TELEFONOS = "rendelkezes:ugyintezes:telefonos";
	public static final String ATTRIBUTE_RENDELKEZES_UGYINTEZES_TELEFONOS = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_UGYINTEZES_TELEFONOS;
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_MEGHATALMAZAS_ALTALANOS = "rendelkezes:meghatalmazas:altalanos";
	public static final String ATTRIBUTE_RENDELKEZES_MEGHATALMAZAS_ALTALANOS = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_MEGHATALMAZAS_ALTALANOS;
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ERTESITES_RER = "rendelkezes:ertesites:rer";
	public static final String ATTRIBUTE_RENDELKEZES_ERTESITES_RER = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ERTESITES_RER;
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_SZERVEZET_ALAP = "rendelkezes:szervezet:alap";
	public static final String ATTRIBUTE_RENDELKEZES_SZERVEZET_ALAP = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_SZERVEZET_ALAP;
	/**
	 * This is the deepest suffix in the class, with four colon-separated segments, giving
	 * "urn:eksz.gov.hu:1.0:rendelkezes:szervezet:meghatalmazas:dosszie".
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_SZERVEZET_MEGHATALMAZAS_DOSSZIE = "rendelkezes:szervezet:meghatalmazas:dosszie";
	public static final String ATTRIBUTE_RENDELKEZES_SZERVEZET_MEGHATALMAZAS_DOSSZIE = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_SZERVEZET_MEGHATALMAZAS_DOSSZIE;
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ERVENYTELENITES = "rendelkezes:ervenytelenites";
	public static final String ATTRIBUTE_RENDELKEZES_ERVENYTELENITES = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_ERVENYTELENITES;
	/**
	 * This is the only RENDELKEZES_ name without a map entry. Its last segment uses an underscore
	 * where the others use a colon.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_LEKERDEZES_TIPUS = "rendelkezes:lekerdezes_tipus";
	public static final String ATTRIBUTE_RENDELKEZES_LEKERDEZES_TIPUS = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_RENDELKEZES_LEKERDEZES_TIPUS;
	public static final String ATTRIBUTE_NAME_SUFFIX_EDUID = "eduid";
	public static final String ATTRIBUTE_EDUID = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_EDUID;
	public static final String ATTRIBUTE_NAME_SUFFIX_HALLGATOI_JOGVISZONY = "hallgatoijogviszony";
	public static final String ATTRIBUTE_HALLGATOI_JOGVISZONY = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_HALLGATOI_JOGVISZONY;
	public static final String ATTRIBUTE_NAME_SUFFIX_KAMARA_ORVOSI = "kamaraorvosi";
	public static final String ATTRIBUTE_KAMARA_ORVOSI = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_KAMARA_ORVOSI;
	public static final String ATTRIBUTE_NAME_SUFFIX_KAMARA_UGYVEDI = "kamaraugyvedi";
	public static final String ATTRIBUTE_KAMARA_UGYVEDI = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_KAMARA_UGYVEDI;
	public static final String ATTRIBUTE_NAME_SUFFIX_KAMARA_KOZJEGYZOI = "kamarakozjegyzoi";
	public static final String ATTRIBUTE_KAMARA_KOZJEGYZOI = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_KAMARA_KOZJEGYZOI;
	/**
	 * The full name "urn:eksz.gov.hu:1.0:ceg" is not a leading substring of the CEG_ names further
	 * down, since those begin with "kepviselt:" after the prefix.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_CEG = "ceg";
	public static final String ATTRIBUTE_CEG = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_CEG;
	public static final String ATTRIBUTE_NAME_SUFFIX_EVIG = "evig";
	public static final String ATTRIBUTE_EVIG = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_EVIG;
	/**
	 * Four full names in this class end in "adoszam", and the map treats each one differently.
	 * ADOSZAM is LEGAL_PERSON_OPTIONAL, CEG_ADOSZAM and EV_ADOSZAM are LEGAL_PERSON_MANDATORY, and
	 * SZERVEZET_ADOSZAM has no entry at all.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_ADOSZAM = "adoszam";
	public static final String ATTRIBUTE_ADOSZAM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ADOSZAM;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZERVEZET_ADOSZAM = "szervezet:adoszam";
	public static final String ATTRIBUTE_SZERVEZET_ADOSZAM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_SZERVEZET_ADOSZAM;
	/**
	 * Three names share the segment "kepviselt:szervezet:ceg:". Together with EV_ADOSZAM, which
	 * uses "kepviselt:szemely:ev:" instead, they make up the four LEGAL_PERSON_MANDATORY map keys.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_CEG_ADOSZAM = "kepviselt:szervezet:ceg:adoszam";
	public static final String ATTRIBUTE_CEG_ADOSZAM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_CEG_ADOSZAM;
	public static final String ATTRIBUTE_NAME_SUFFIX_CEG_NEV = "kepviselt:szervezet:ceg:nev";
	public static final String ATTRIBUTE_CEG_NEV = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_CEG_NEV;
	public static final String ATTRIBUTE_NAME_SUFFIX_CEG_CEGJEGYZEKSZAM = "kepviselt:szervezet:ceg:cegjegyzekszam";
	public static final String ATTRIBUTE_CEG_CEGJEGYZEKSZAM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_CEG_CEGJEGYZEKSZAM;
	public static final String ATTRIBUTE_NAME_SUFFIX_EV_ADOSZAM = "kepviselt:szemely:ev:adoszam";
	public static final String ATTRIBUTE_EV_ADOSZAM = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_EV_ADOSZAM;
	
	//szolgáltatási attribútumok
	public static final String ATTRIBUTE_NAME_SUFFIX_MUVELETKOD = "muveletkod";
	/**
	 * This is a three-part join: "urn:eksz.gov.hu:1.0:" plus "ony:" plus "muveletkod". It is still
	 * a compile-time constant because all three parts are constants. Appending only a SUFFIX
	 * constant to the main prefix would leave out "ony:" and produce a name that is not in the
	 * map.
	 */
	public static final String ATTRIBUTE_MUVELETKOD = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_PREFIX_ONY+ATTRIBUTE_NAME_SUFFIX_MUVELETKOD;
	public static final String ATTRIBUTE_NAME_SUFFIX_CEL = "cel";
	public static final String ATTRIBUTE_CEL = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_PREFIX_ONY+ATTRIBUTE_NAME_SUFFIX_CEL;
	public static final String ATTRIBUTE_NAME_SUFFIX_JOGALAP = "jogalap";
	public static final String ATTRIBUTE_JOGALAP = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_PREFIX_ONY+ATTRIBUTE_NAME_SUFFIX_JOGALAP;
	public static final String ATTRIBUTE_NAME_SUFFIX_FELHASZNALO = "felhasznalo";
	public static final String ATTRIBUTE_FELHASZNALO = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_PREFIX_ONY+ATTRIBUTE_NAME_SUFFIX_FELHASZNALO;
	public static final String ATTRIBUTE_NAME_SUFFIX_SZERVEZETKOD = "szervezetkod";
	public static final String ATTRIBUTE_SZERVEZETKOD = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_PREFIX_ONY+ATTRIBUTE_NAME_SUFFIX_SZERVEZETKOD;
	public static final String ATTRIBUTE_NAME_SUFFIX_ADATIGENYLO = "adatigenylo";
	public static final String ATTRIBUTE_ADATIGENYLO = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_PREFIX_ONY+ATTRIBUTE_NAME_SUFFIX_ADATIGENYLO;
	/**
	 * Unlike the others, this constant has no SUFFIX in its name, and it is joined to the
	 * nameid-format prefix instead of the main one. It still appears among the
	 * NATURAL_PERSON_MANDATORY entries at the end of the map.
	 */
	public static final String ATTRIBUTE_NAME_UNSPECIFIED_AUDIENCE = "unspecified:audience";
	public static final String ATTRIBUTE_UNSPECIFIED_AUDIENCE = ATTRIBUTE_NAME_PREFIX_NAME_ID_FORMAT+ATTRIBUTE_NAME_UNSPECIFIED_AUDIENCE;
	/**
	 * The suffix carries its own "azonositas:" segment, giving
	 * "urn:eksz.gov.hu:1.0:azonositas:orszagkod". It has no map entry.
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_ORSZAGKOD = "azonositas:orszagkod";
	public static final String ATTRIBUTE_ORSZAGKOD = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU+ATTRIBUTE_NAME_SUFFIX_ORSZAGKOD;
	/**
	 * The full-name constant spells POLICY_ID with an underscore, while the suffix spells POLICYID
	 * without one. The spaces around + do not change the value, which is
	 * "urn:eksz.gov.hu:1.0:policyid".
	 */
	public static final String ATTRIBUTE_NAME_SUFFIX_POLICYID = "policyid";
	public static final String ATTRIBUTE_POLICY_ID = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU + ATTRIBUTE_NAME_SUFFIX_POLICYID;
	/**
	 * The constant name has no SUFFIX, but it is used as a suffix. Neither this name nor
	 * ATTRIBUTE_POLICY_ID is a key in the map.
	 */
	public static final String ATTRIBUTE_NAME_JOGOSULTSAG_IGAZOLAS = "jogosultsag_igazolas";
	public static final String ATTRIBUTE_JOGOSULTSAG_IGAZOLAS = ATTRIBUTE_NAME_PREFIX_EKSZ_GOV_HU + ATTRIBUTE_NAME_JOGOSULTSAG_IGAZOLAS;

	/**
	 * An anonymous HashMap subclass is filled by its instance initializer block and then wrapped
	 * by Collections.unmodifiableMap. Only the wrapper is kept, so put, remove or clear through
	 * this field throws UnsupportedOperationException, while get returns null for an unlisted
	 * name. Iteration follows HashMap order, not the grouping in the source.
	 */
	public static final Map<String, AttributeTypes> ATTRIBUTES_TO_ATTRIBUTETYPE = Collections.unmodifiableMap(new HashMap<String, AttributeTypes>(){
		// HashMap is Serializable, so the anonymous subclass is too. This field fixes its stream
		// identifier. Because the subclass is created in a static initializer, it captures no
		// enclosing instance.
		private static final long serialVersionUID = 8113380400814734134L;

		{
		// These two, plus the seven service entries at the end, are the nine keys mapped to
		// NATURAL_PERSON_MANDATORY. The argument order matters: the key comes first, then the
		// type.
		put(IdServerAttributes.ATTRIBUTE_FELHASZNALO_AZONOSITO, AttributeTypes.NATURAL_PERSON_MANDATORY);
		put(IdServerAttributes.ATTRIBUTE_4T, AttributeTypes.NATURAL_PERSON_MANDATORY);
		
		//cég attribútumok
		put(IdServerAttributes.ATTRIBUTE_CEG_ADOSZAM, AttributeTypes.LEGAL_PERSON_MANDATORY);
		// With the entry above, these make four LEGAL_PERSON_MANDATORY keys, all built from
		// "kepviselt:" suffixes.
		put(IdServerAttributes.ATTRIBUTE_CEG_NEV, AttributeTypes.LEGAL_PERSON_MANDATORY);
		put(IdServerAttributes.ATTRIBUTE_CEG_CEGJEGYZEKSZAM, AttributeTypes.LEGAL_PERSON_MANDATORY);
		put(IdServerAttributes.ATTRIBUTE_EV_ADOSZAM, AttributeTypes.LEGAL_PERSON_MANDATORY);
				
		//felhasználói attribútumok
		put(IdServerAttributes.ATTRIBUTE_SZL, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		// This run holds 45 NATURAL_PERSON_OPTIONAL entries: the fifteen base names, then their kk
		// forms, then their tkk forms, in declaration order. If two puts used the same name, the
		// later one would replace the earlier type. Every key here is distinct.
		put(IdServerAttributes.ATTRIBUTE_TAJ, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_ADOAZON, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SZIG, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_UTL, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_VEN, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_UKID, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RKTAID, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RNY, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_NY3, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_ISZL, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_FACEBOOKID, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_GOOGLEID, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_AUTHCERT, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SIGNCERT, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SZLKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_TAJKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_ADOAZONKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SZIGKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_UTLKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_VENKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_UKKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RKTAKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RNYKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_NY3KK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_ISZLKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_FACEBOOKKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_GOOGLEKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_AUTHCERTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SIGNCERTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SZLTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_TAJTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_ADOAZONTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SZIGTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_UTLTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_VENTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_UKTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RKTATKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RNYTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_NY3TKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_ISZLTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_FACEBOOKTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_GOOGLETKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_AUTHCERTTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_SIGNCERTTKK, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		
		
		// These are the nine RENDELKEZES_ keys, all NATURAL_PERSON_OPTIONAL. The plain RENDELKEZES
		// name and LEKERDEZES_TIPUS are left out.
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_ALAP, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_AZONOSITAS, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_ERTESITES, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_UGYINTEZES_TELEFONOS, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_MEGHATALMAZAS_ALTALANOS, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_ERTESITES_RER, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_SZERVEZET_ALAP, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_SZERVEZET_MEGHATALMAZAS_DOSSZIE, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_RENDELKEZES_ERVENYTELENITES, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		
		
		// These five bring the NATURAL_PERSON_OPTIONAL total to 59 keys, counting the 45 and 9
		// above.
		put(IdServerAttributes.ATTRIBUTE_EDUID, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_HALLGATOI_JOGVISZONY, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_KAMARA_ORVOSI, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_KAMARA_UGYVEDI, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_KAMARA_KOZJEGYZOI, AttributeTypes.NATURAL_PERSON_OPTIONAL);
		
		//cég attribútumok
		put(IdServerAttributes.ATTRIBUTE_CEG, AttributeTypes.LEGAL_PERSON_OPTIONAL);
		// With CEG above, these are the three LEGAL_PERSON_OPTIONAL keys. The map uses four
		// AttributeTypes values in total.
		put(IdServerAttributes.ATTRIBUTE_EVIG, AttributeTypes.LEGAL_PERSON_OPTIONAL);
		put(IdServerAttributes.ATTRIBUTE_ADOSZAM, AttributeTypes.LEGAL_PERSON_OPTIONAL);
		
		//szolgáltatási attribútumok (mandatory)
		put(IdServerAttributes.ATTRIBUTE_MUVELETKOD, AttributeTypes.NATURAL_PERSON_MANDATORY);
		// The six ony names are filed under NATURAL_PERSON_MANDATORY, the same category as
		// FELHASZNALO_AZONOSITO and 4T. A filter on that type returns all of them together.
		put(IdServerAttributes.ATTRIBUTE_CEL, AttributeTypes.NATURAL_PERSON_MANDATORY);
		put(IdServerAttributes.ATTRIBUTE_JOGALAP, AttributeTypes.NATURAL_PERSON_MANDATORY);
		put(IdServerAttributes.ATTRIBUTE_FELHASZNALO, AttributeTypes.NATURAL_PERSON_MANDATORY);
		put(IdServerAttributes.ATTRIBUTE_SZERVEZETKOD, AttributeTypes.NATURAL_PERSON_MANDATORY);
		put(IdServerAttributes.ATTRIBUTE_ADATIGENYLO, AttributeTypes.NATURAL_PERSON_MANDATORY);
		// This is the last entry, making 75 in total. It is the only key whose full name does not
		// start with the main prefix, so a prefix-based scan of the keys would skip it.
		put(IdServerAttributes.ATTRIBUTE_UNSPECIFIED_AUDIENCE, AttributeTypes.NATURAL_PERSON_MANDATORY);
	}});
	
}
