/*
 * Moves eIDAS-style SAML attributes between OpenSAML XML objects and the AbstractAttributeData
 * model held in ExtensionData, in both directions. createExtensions turns ExtensionData into an
 * Extensions element. The readExtensionData overloads walk Extensions or an Assertion back into
 * ExtensionData, either decrypting EncryptedAttribute elements or detaching them and keeping them
 * encrypted. When InteroperabilityData is supplied, attributes are renamed through
 * AttributeConversionData records, split or assembled by CompositeAttributeConverter, and given
 * typed values that createStringAttribute picks from a target type class. Apart from the two
 * static converters and AttributeTypeChecker's fixed lookup map, the helpers keep no state between
 * calls.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.converter.AddressConverter;
import com.ixnolia.idserversso.saml.converter.CompositeAttributeConverter;
import com.ixnolia.idserversso.saml.data.AbstractSamlData;
import com.ixnolia.idserversso.saml.data.AddressData;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AttributeAppendData;
import com.ixnolia.idserversso.saml.data.AttributeConversionData;
import com.ixnolia.idserversso.saml.data.AttributeConversionTargetData;
import com.ixnolia.idserversso.saml.data.AttributeQueryRequestData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.EidasNodeCountryCodeEnum;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.NameIdMappingRequestData;
import com.ixnolia.idserversso.saml.data.NameIdMappingResponseData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.SAMLMessageIssuer;
import com.ixnolia.idserversso.saml.data.TransliteratedString;
import com.ixnolia.idserversso.saml.data.UniqueIdMaskingData;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.AddressAttributeData;
import com.ixnolia.idserversso.saml.data.extension.AnyAttributeData;
import com.ixnolia.idserversso.saml.data.extension.AnyUriAttributeData;
import com.ixnolia.idserversso.saml.data.extension.Base64BinaryAttributeData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.data.extension.IntegerAttributeData;
import com.ixnolia.idserversso.saml.data.extension.LocalDateAttributeData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;
import com.ixnolia.idserversso.saml.data.extension.TransliteratedStringAttributeData;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttributes;
import com.ixnolia.idserversso.saml.eidas.mapping.SPType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.D_2012_17_EUIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.EORIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LEIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SEEDType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SICType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.TaxReferenceType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.VATRegistrationNumberType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.model.GenderTypeEnumeration;
import com.ixnolia.idserversso.utils.crypt.PkiUtils;
import com.ixnolia.idserversso.utils.xml.XmlUtils;

import java.lang.reflect.Field;
import java.net.URI;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.EncryptedAttribute;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.XSAny;
import org.opensaml.xml.schema.XSBase64Binary;
import org.opensaml.xml.schema.XSBoolean;
import org.opensaml.xml.schema.XSDateTime;
import org.opensaml.xml.schema.XSInteger;
import org.opensaml.xml.schema.XSQName;
import org.opensaml.xml.schema.XSString;
import org.opensaml.xml.schema.XSURI;
import org.opensaml.xml.schema.impl.XSAnyImpl;
import org.opensaml.xml.schema.impl.XSStringImpl;
import org.opensaml.xml.util.Base64;
import org.opensaml.xml.validation.ValidatingXMLObject;
import org.w3c.dom.Document;

/**
 * Every member is static, so callers use the class directly. The unqualified createXS* factories
 * come from SamlBaseHelper. Element creation, encryption and decryption are delegated to
 * SamlGeneralHelper.
 */
public class SamlExtensionHelper extends SamlBaseHelper {

    /**
     * One instance serves every call. It turns AddressData into current-address or
     * legal-person-address XML in createStringAttribute and createNilAttribute. It turns
     * AbstractAddressStructuredType values back into AddressData in both convert(Attribute) and
     * convertExtended(Attribute).
     */
    public final static AddressConverter ADDRESS_CONVERTER = new AddressConverter();

    /**
     * Shared gender translator used by convertAttributeValue and getStringValue(XMLObject). It
     * maps the numeric codes 1, 2 and 3 to Male, Female and Unspecified, and maps those names back
     * to their codes.
     */
    public final static GenderValueConverter GENDER_CONVERTER = new GenderValueConverter();

    /**
     * A null input gives null. An ExtensionData with nothing in it also gives null, because the
     * Extensions element is built only when the first child is about to be added. Children are
     * appended in a fixed order: the plain AttributeStatement, RequestedAttributes, one
     * AttributeStatement holding all encrypted attributes, then SPType. The certificate provider
     * is consulted only when secure attributes exist, so it may be null otherwise.
     */
    public static Extensions createExtensions(ExtensionData extensionData, ICertificateProvider certificateProvider) {
        if (extensionData == null) {
            return null;
        }

        Extensions extensions = null;

        if (extensionData.hasAttributes()) {
            // Each plain attribute becomes an Attribute whose values are typed by the data
            // subclass in convert(AbstractAttributeData), and all of them share this one
            // AttributeStatement.
            AttributeStatement attributeStatement = SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);
            for (AbstractAttributeData<?> attributeData : extensionData.getAttributeDatas()) {
                Attribute attribute = convert(attributeData);
                attributeStatement.getAttributes().add(attribute);
            }
            extensions = SamlGeneralHelper.buildExtensions();
            extensions.getUnknownXMLObjects().add(attributeStatement);
        }

        if (extensionData.hasRequestedAttributes()) {
            RequestedAttributes requestedAttributes = SamlGeneralHelper.create(RequestedAttributes.class, RequestedAttributes.DEFAULT_ELEMENT_NAME);
            for (AbstractAttributeData<?> attributeData : extensionData.getRequestedAttributeDatas()) {
                // The reflective convert creates the element under RequestedAttribute's own
                // DEFAULT_ELEMENT_NAME. It does not copy the required flag, which is why
                // isRequired is set right after it.
                RequestedAttribute requestedAttribute = (RequestedAttribute) convert(attributeData, RequestedAttribute.class);
                requestedAttribute.setIsRequired(attributeData.isRequired());
                requestedAttributes.getRequestedAttributes().add(requestedAttribute);
            }
            if (extensions == null) {
                extensions = SamlGeneralHelper.buildExtensions();
            }
            extensions.getUnknownXMLObjects().add(requestedAttributes);
        }

        AttributeStatement attributeStatementForEncryptedAttributes = null;

        if (extensionData.hasEncryptedAttributes()) {
            // One statement gathers both kinds of encrypted content. The first kind is
            // EncryptedAttribute objects the data already holds, for example those kept by
            // readExtensionData with decryption switched off; the second is the secure attributes
            // encrypted below.
            attributeStatementForEncryptedAttributes = SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);
            attributeStatementForEncryptedAttributes.getEncryptedAttributes().addAll(extensionData.getEncryptedAttributes());
        }

        if (extensionData.hasSecureAttributes()) {
            if (attributeStatementForEncryptedAttributes == null) {
                attributeStatementForEncryptedAttributes = SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);
            }
            // The certificate is looked up once for the recipient issuer, and every secure
            // attribute is encrypted with it into its own EncryptedAttribute.
            X509Certificate encryptionCertificate = certificateProvider.getTrustedEncryptionCertificate(extensionData.getRecipientIssuer());
            for (AbstractAttributeData<?> attributeData : extensionData.getSecureAttributeDatas()) {
                attributeStatementForEncryptedAttributes.getEncryptedAttributes().add(encryptAttribute(attributeData, encryptionCertificate));
            }
        }

        // This statement stays separate from the plain AttributeStatement built above, so a
        // message with both plain and encrypted attributes carries two AttributeStatement
        // children.
        if (attributeStatementForEncryptedAttributes != null) {
            if (extensions == null) {
                extensions = SamlGeneralHelper.buildExtensions();
            }
            extensions.getUnknownXMLObjects().add(attributeStatementForEncryptedAttributes);
        }

        if (extensionData.getSpType() != null) {
            // SPType is added last and only when a type is set; its value is copied as it is.
            SPType spType = SamlGeneralHelper.create(SPType.class, SPType.DEFAULT_ELEMENT_NAME);
            spType.setType(extensionData.getSpType());
            if (extensions == null) {
                extensions = SamlGeneralHelper.buildExtensions();
            }
            extensions.getUnknownXMLObjects().add(spType);
        }

        return extensions;
    }

    /**
     * Hands the data's current secure list to ExtensionData.unsecureAttributeDatas; a null
     * argument does nothing.
     */
    public static void unsecureExtensionData(ExtensionData extData) {
        if(extData == null) {
            return;
        }
        extData.unsecureAttributeDatas(extData.getSecureAttributeDatas());
    }

    public static ExtensionData readExtensionData(Extensions extensions, ICertificateProvider certificateProvider,
                                                  boolean decryptEncryptedAttributes) {
        // Returns null only for null extensions; an Extensions element with no recognised children
        // gives an empty ExtensionData. Children are visited in document order, so the attribute
        // lists keep the order of the XML.
        ExtensionData extensionData = null;

        if (extensions != null) {
            extensionData = new ExtensionData();
            for (XMLObject xmlObj : extensions.getOrderedChildren()) {
                if (xmlObj instanceof AttributeStatement) {
                    for (Attribute attribute : ((AttributeStatement) xmlObj).getAttributes()) {
                        // Plain values are mapped by convert(Attribute). It picks the data
                        // subclass from the XML value types and raises
                        // EXTENSION_VALUE_TYPE_DOES_NOT_MATCH when neighbouring values have
                        // unrelated types.
                        extensionData.addAttributeData(convert(attribute));
                    }
                    for (EncryptedAttribute encryptedAttribute : ((AttributeStatement) xmlObj).getEncryptedAttributes()) {
                        if (decryptEncryptedAttributes) {
                            // With decryption on, the decrypted attribute lands in the secure
                            // list, not the plain one. The ExtensionData overloads of
                            // getAttributeValue and getAttributeValueList still find it, because
                            // they fall back to secure data.
                            extensionData.addSecureAttributeData(decryptAttribute(encryptedAttribute, certificateProvider));
                        } else {
                            // OpenSAML will not add an XMLObject that still has a parent to
                            // another element, so the encrypted attribute is detached here. That
                            // lets createExtensions later place it, unchanged, into a new
                            // AttributeStatement.
                            encryptedAttribute.detach();
                            extensionData.addEncryptedAttribute(encryptedAttribute);
                        }
                    }
                } else if (xmlObj instanceof RequestedAttributes) {
                    for (XMLObject childrenXmlObj : ((RequestedAttributes) xmlObj).getOrderedChildren()) {
                        if (childrenXmlObj instanceof RequestedAttribute) {
                            // Only RequestedAttribute children are read. convert keeps their
                            // isRequired flag through createRequestedAttributeData.
                            extensionData.addRequestedAttributeData(convert((RequestedAttribute) childrenXmlObj));
                        }
                    }
                } else if (xmlObj instanceof SPType) {
                    SPType spType = (SPType) xmlObj;
                    // setSpType is called for each SPType child, so a later one overwrites an
                    // earlier one.
                    extensionData.setSpType(spType.getType());
                }
            }
        }

        return extensionData;
    }

    //secureAttributeDatas kerülnek listába, ha secureAttribute=false, unsecurebe kerülnek bele
    public static ExtensionData readExtensionData(Assertion assertion, ICertificateProvider certificateProvider,
                                                  boolean decryptEncryptedAttributes, boolean secureAttributes) {
        // Reads the attribute statements of a received Assertion rather than an Extensions
        // element. It returns null for a null assertion or one without attribute statements. The
        // secureAttributes flag decides whether plain attributes go to the secure list or the
        // plain list, while decrypted attributes always go to the secure list.
        ExtensionData extensionData = null;

        if (assertion != null && assertion.getAttributeStatements() != null && assertion.getAttributeStatements().size() != 0) {
            extensionData = new ExtensionData();

            for (XMLObject xmlObj : assertion.getAttributeStatements()) {
                if (xmlObj instanceof AttributeStatement) {
                    for (Attribute attribute : ((AttributeStatement) xmlObj).getAttributes()) {
                        // Example: with secureAttributes true, an assertion carrying two plain
                        // attributes and no encrypted ones yields an ExtensionData whose plain
                        // list is empty and whose secure list holds both.
                        if (secureAttributes) {
                            extensionData.addSecureAttributeData(convert(attribute));
                        } else {
                            extensionData.addAttributeData(convert(attribute));
                        }
                    }
                    // Encrypted attributes follow the same rule as in the Extensions reader: they
                    // are decrypted into the secure list, or detached and kept as they are.
                    for (EncryptedAttribute encryptedAttribute : ((AttributeStatement) xmlObj).getEncryptedAttributes()) {
                        if (decryptEncryptedAttributes) {
                            extensionData.addSecureAttributeData(decryptAttribute(encryptedAttribute, certificateProvider));
                        } else {
                            encryptedAttribute.detach();
                            extensionData.addEncryptedAttribute(encryptedAttribute);
                        }
                    }
                } else if (xmlObj instanceof RequestedAttributes) {
                    for (XMLObject childrenXmlObj : ((RequestedAttributes) xmlObj).getOrderedChildren()) {
                        // SPType is looked for inside RequestedAttributes here, whereas the
                        // Extensions readers expect it as a direct child of Extensions.
                        if (childrenXmlObj instanceof SPType) {
                            SPType spType = (SPType) childrenXmlObj;
                            extensionData.setSpType(spType.getType());
                        } else if (childrenXmlObj instanceof RequestedAttribute) {
                            //unsecurebe kerülnek, egyirányú konverzió
                            extensionData.addRequestedAttributeData(convert((RequestedAttribute) childrenXmlObj));
                        }
                    }
                }
            }
        }

        return extensionData;
    }

    //ezzel kerülnek unsecurebe, konverziós lista alapján (olvasáshoz, íráshoz szimmetrikus, mert vagy eszerint
    //töltjük, vagy üresen hagyva  töltöttként kezeljük ha !attrConversionRequired
    public static ExtensionData readExtensionData(Extensions extensions, InteroperabilityData interoperabilityData,
                                                  ICertificateProvider certificateProvider, boolean decryptEncryptedAttributes) {
        // Follows the same walk as the plain Extensions reader, but attribute and
        // requested-attribute lists go through getConvertedAttributeDataList, so names are mapped
        // to their first conversion target when conversion is required. interoperabilityData must
        // be non-null whenever an AttributeStatement or RequestedAttributes child is present.
        // Encrypted attributes are not renamed.
        ExtensionData extensionData = null;

        if (extensions != null) {
            extensionData = new ExtensionData();
            for (XMLObject xmlObj : extensions.getOrderedChildren()) {
                if (xmlObj instanceof AttributeStatement) {
                    AttributeStatement attributeStatement = (AttributeStatement) xmlObj;
                    // The converted list can be longer than the XML list, because a composite
                    // source expands into several component attribute data.
                    List<AbstractAttributeData<?>> attributeDataList = getConvertedAttributeDataList(attributeStatement.getAttributes(), interoperabilityData);
                    extensionData.addAttributeDatas(attributeDataList);
                    for (EncryptedAttribute encryptedAttribute : ((AttributeStatement) xmlObj).getEncryptedAttributes()) {
                        if (decryptEncryptedAttributes) {
                            extensionData.addSecureAttributeData(decryptAttribute(encryptedAttribute, certificateProvider));
                        } else {
                            encryptedAttribute.detach();
                            extensionData.addEncryptedAttribute(encryptedAttribute);
                        }
                    }
                } else if (xmlObj instanceof RequestedAttributes) {
                    RequestedAttributes requestedAttributes = (RequestedAttributes) xmlObj;
                    List<AbstractAttributeData<?>> attributeDataList = getConvertedAttributeDataList(requestedAttributes.getRequestedAttributes(), interoperabilityData);
                    // Renaming can map two different source attributes onto one target, so
                    // duplicates are merged before they are stored, with required set when any
                    // duplicate was required.
                    extensionData.addRequestedAttributeDatas(filterByRequired(attributeDataList));
                } else if (xmlObj instanceof SPType) {
                    SPType spType = (SPType) xmlObj;
                    extensionData.setSpType(spType.getType());
                }
            }
        }

        return extensionData;
    }

    /**
     * Each attribute is handled in order. A composite source is split into its components when
     * conversion is required. An attribute excluded from the request is dropped. Anything else is
     * converted, either with renaming by convertFinal or plainly by convert. Composite sources
     * skip the exclusion check, and exclusion is checked even when conversion is off.
     */
    private static <T extends Attribute> List<AbstractAttributeData<?>> getConvertedAttributeDataList(List<T> attributes,
                                                                                                     InteroperabilityData interoperabilityData) {
        List<AbstractAttributeData<?>> attributeDataList = new ArrayList<>();
        boolean isConversionRequired = interoperabilityData.isAttributeConversionRequired();
        List<AttributeConversionData> conversionDataList = interoperabilityData.getAttributeConversionData();

        // A fresh converter is built for each call from the same InteroperabilityData; it decides
        // which names are composite sources and how they split.
        CompositeAttributeConverter compositeConverter = new CompositeAttributeConverter(interoperabilityData);

        for (Attribute attribute : attributes) {
            //composite attr
            if (isConversionRequired && compositeConverter.isCompositeSource(attribute.getName())) {
                // Components from splitAttribute are added as they come, with no exclusion check
                // and no renaming here.
                List<AbstractAttributeData<?>> componentDataList = compositeConverter.splitAttribute(attribute);
                attributeDataList.addAll(componentDataList);
                continue;
            }
            // Exclusion uses the attribute's incoming name, matched against the source names of
            // the records.
            if (!excludedFromRequest(attribute, conversionDataList)) {
                AbstractAttributeData<?> attributeData = isConversionRequired
                        ? convertFinal(attribute, conversionDataList) : convert(attribute);
                attributeDataList.add(attributeData);
            }
        }

        return attributeDataList;
    }

    /**
     * The work is done in two steps. The nested loop gives each element the OR of the required
     * flags of every element with the same name, changing the elements in place. filterEquals then
     * drops entries that are equal. Example: [A false, A true, B false] becomes [A true, A true, B
     * false], and if the two A objects are equal the result is [A true, B false]. Every entry
     * needs a non-null name.
     */
    public static List<AbstractAttributeData<?>> filterByRequired(List<AbstractAttributeData<?>> attributeDataList) {
        for (int i = 0; i < attributeDataList.size(); i++) {
            for (int j = 0; j < attributeDataList.size(); j++) {
                if (attributeDataList.get(i).getName().equals(attributeDataList.get(j).getName())) {
                    attributeDataList.get(i).setRequired(attributeDataList.get(i).isRequired() | attributeDataList.get(j).isRequired());
                }
            }
        }

        // Whether two same-named entries collapse depends on AbstractAttributeData.equals, not on
        // the name alone.
        return filterEquals(attributeDataList);
    }

    /**
     * Keeps the first of each group of equal entries, in the original order. contains makes each
     * check linear in the size of the result.
     */
    public static List<AbstractAttributeData<?>> filterEquals(List<AbstractAttributeData<?>> attributeDataList) {
        List<AbstractAttributeData<?>> newAttrDataList = new ArrayList<>();

        for (AbstractAttributeData<?> attributeData : attributeDataList) {
            if (!newAttrDataList.contains(attributeData)) {
                newAttrDataList.add(attributeData);
            }
        }

        return newAttrDataList;
    }

    /**
     * Decryption is delegated to SamlGeneralHelper with the provider's keys. The result is cast to
     * Attribute, so any other decrypted type raises ClassCastException, and is then converted like
     * a plain attribute.
     */
    public static AbstractAttributeData<?> decryptAttribute(EncryptedAttribute encryptedAttribute, ICertificateProvider certificateProvider) {
        Attribute attribute = (Attribute) SamlGeneralHelper.decrypt(encryptedAttribute, certificateProvider);
        return convert(attribute);
    }

    /**
     * Builds the plain Attribute first through convert(AbstractAttributeData), so value typing
     * matches unencrypted attributes, then encrypts it for the certificate's key.
     */
    public static EncryptedAttribute encryptAttribute(AbstractAttributeData<?> attributeData, X509Certificate certificate) {
        return (EncryptedAttribute) SamlGeneralHelper.encrypt(SamlExtensionHelper.convert(attributeData), certificate);
    }

    public static EncryptedAttribute encryptAttribute(Attribute attribute, X509Certificate certificate) {
        return (EncryptedAttribute) SamlGeneralHelper.encrypt(attribute, certificate);
    }

    /**
     * Only the plain attribute list is searched; requested and secure lists are not touched.
     * Removing through the iterator avoids a ConcurrentModificationException. StringUtils.equals
     * makes a null name match only a null attributeName. The same ExtensionData is returned.
     */
    public static ExtensionData removeAttributeAll(ExtensionData extensionData, String attributeName) {
        if(extensionData == null) {
            return null;
        }
        for (Iterator<AbstractAttributeData<?>> iterator = extensionData.getAttributeDatas().iterator(); iterator.hasNext();) {
            if (StringUtils.equals(iterator.next().getName(), attributeName)) {
                iterator.remove();
            }
        }
        return extensionData;
    }

    /**
     * Null entries are skipped. The removed element is returned, and null means no plain attribute
     * had that name.
     */
    public static AbstractAttributeData<?> removeAttributeFirstOccurrence(ExtensionData extensionData, String attributeName) {
        if(extensionData == null) {
            return null;
        }

        for (Iterator<AbstractAttributeData<?>> iterator = extensionData.getAttributeDatas().iterator(); iterator.hasNext();) {
            AbstractAttributeData<?> attribute = iterator.next();
            if(attribute != null) {
                if (StringUtils.equals(attribute.getName(), attributeName)) {
                    iterator.remove();
                    return attribute;
                }
            }
        }

        return null;
    }

    public static <T> T getAttributeValue(List<AbstractAttributeData<?>> attributeDataList, String attributeName) {
        return getAttributeValue(attributeDataList, attributeName, 0);
    }

    /**
     * The first data with that name and a non-empty value list answers, so same-named data with an
     * empty list is passed over. index must be within that list's size. The cast to T is
     * unchecked, so a wrong T fails at the caller's assignment with ClassCastException rather than
     * here.
     */
    public static <T> T getAttributeValue(List<AbstractAttributeData<?>> attributeDataList, String attributeName, int index) {
        for (AbstractAttributeData<?> attributeData : attributeDataList) {
            if (attributeData.getName().equals(attributeName) && CollectionUtils.isNotEmpty(attributeData.getValueList())) {
                return (T) attributeData.getValueList().get(index);
            }
        }
        return null;
    }

    /**
     * Uses the same search rule as getAttributeValue and returns whatever getValueList gives for
     * the match, or null when no data with that name has values.
     */
    public static List<?> getAttributeValueList(List<AbstractAttributeData<?>> attributeDataList, String attributeName) {
        for (AbstractAttributeData<?> attributeData : attributeDataList) {
            if (attributeData.getName().equals(attributeName) && CollectionUtils.isNotEmpty(attributeData.getValueList())) {
                return attributeData.getValueList();
            }
        }
        return null;
    }

    /**
     * Copies only the first data with the given name from the list into the request's plain
     * attributes; with no match the request is returned unchanged.
     */
    public static AuthnRequestData setAttribute(AuthnRequestData authnRequestData, List<AbstractAttributeData<?>> attributeDataList, String attributeName) {
        for (AbstractAttributeData<?> attributeData : attributeDataList) {
            if (attributeData.getName().equals(attributeName)) {
                SamlExtensionHelper.addAttributeData(authnRequestData, attributeData);
                break;
            }
        }
        return authnRequestData;
    }

    /**
     * The request gets an ExtensionData on first use, so the three add helpers work on a request
     * that had none.
     */
    public static AuthnRequestData addAttributeData(AuthnRequestData authnRequestData, AbstractAttributeData<?> attributeData) {
        ExtensionData extensionData = authnRequestData.getExtensionData() == null ? new ExtensionData() : authnRequestData.getExtensionData();
        extensionData.addAttributeData(attributeData);
        authnRequestData.setExtensionData(extensionData);
        return authnRequestData;
    }

    public static AuthnRequestData addRequestedAttributeData(AuthnRequestData authnRequestData, AbstractAttributeData<?> attributeData) {
        ExtensionData extensionData = authnRequestData.getExtensionData() == null ? new ExtensionData() : authnRequestData.getExtensionData();
        extensionData.addRequestedAttributeData(attributeData);
        authnRequestData.setExtensionData(extensionData);
        return authnRequestData;
    }

    public static AuthnRequestData addSecureAttributeData(AuthnRequestData authnRequestData, AbstractAttributeData<?> attributeData) {
        ExtensionData extensionData = authnRequestData.getExtensionData() == null ? new ExtensionData() : authnRequestData.getExtensionData();
        extensionData.addSecureAttributeData(attributeData);
        authnRequestData.setExtensionData(extensionData);
        return authnRequestData;
    }

    /**
     * Each known message type gets the data merged into its existing ExtensionData through add, or
     * set as its ExtensionData when it had none. Types not listed are left untouched, and a null
     * extensionData changes nothing.
     */
    public static void addExtensionData(AbstractSamlData samlData, ExtensionData extensionData) {
        if (extensionData == null) {
            return;
        }
        if (samlData instanceof AssertionData) {
            if (((AssertionData) samlData).getExtensionData() != null) {
                ((AssertionData) samlData).getExtensionData().add(extensionData);
            } else {
                ((AssertionData) samlData).setExtensionData(extensionData);
            }
        } else if (samlData instanceof AttributeQueryRequestData) {
            if (((AttributeQueryRequestData) samlData).getExtensionData() != null) {
                ((AttributeQueryRequestData) samlData).getExtensionData().add(extensionData);
            } else {
                ((AttributeQueryRequestData) samlData).setExtensionData(extensionData);
            }
        } else if (samlData instanceof AuthnRequestData) {
            if (((AuthnRequestData) samlData).getExtensionData() != null) {
                ((AuthnRequestData) samlData).getExtensionData().add(extensionData);
            } else {
                ((AuthnRequestData) samlData).setExtensionData(extensionData);
            }
        } else if (samlData instanceof NameIdMappingRequestData) {
            if (((NameIdMappingRequestData) samlData).getExtensionData() != null) {
                ((NameIdMappingRequestData) samlData).getExtensionData().add(extensionData);
            } else {
                ((NameIdMappingRequestData) samlData).setExtensionData(extensionData);
            }
        }
        else if(samlData instanceof NameIdMappingResponseData) {
            if(((NameIdMappingResponseData)samlData).getExtensionData() != null) {
                ((NameIdMappingResponseData)samlData).getExtensionData().add(extensionData);
            }
            else {
                ((NameIdMappingResponseData)samlData).setExtensionData(extensionData);
            }
        }
        else if(samlData instanceof ResponseData) {
            if (((ResponseData) samlData).getExtensionData() != null) {
                ((ResponseData) samlData).getExtensionData().add(extensionData);
            } else {
                ((ResponseData) samlData).setExtensionData(extensionData);
            }
        }
    }

    public static boolean attributeDataExists(AuthnRequestData authnRequestData) {

        // Only null checks are made, so a request whose plain list exists but is empty still
        // returns true.
        if (authnRequestData == null || authnRequestData.getExtensionData() == null
                || authnRequestData.getExtensionData().getAttributeDatas() == null) {
            return false;
        }
        return true;
    }

    /**
     * Plain, requested and secure data are appended one by one through the add helpers. The
     * outgoing request therefore gets an ExtensionData as soon as any incoming list has an entry,
     * and it keeps what it already had. SPType is not copied here; passSpType does that.
     */
    public static void passAttributes(AuthnRequestData outgoingAuthnRequestData, AuthnRequestData incomingAuthnRequestData) {
        ExtensionData incomingExtensionData = incomingAuthnRequestData.getExtensionData();

        if (incomingExtensionData != null) {
            if (incomingExtensionData.getAttributeDatas() != null) {
                for (AbstractAttributeData<?> attributeData : incomingExtensionData.getAttributeDatas()) {
                    SamlExtensionHelper.addAttributeData(outgoingAuthnRequestData, attributeData);
                }
            }
            if (incomingExtensionData.getRequestedAttributeDatas() != null) {
                for (AbstractAttributeData<?> requestedAttributeData : incomingExtensionData.getRequestedAttributeDatas()) {
                    SamlExtensionHelper.addRequestedAttributeData(outgoingAuthnRequestData, requestedAttributeData);
                }
            }
            if (incomingExtensionData.getSecureAttributeDatas() != null) {
                for (AbstractAttributeData<?> secureAttributeData : incomingExtensionData.getSecureAttributeDatas()) {
                    SamlExtensionHelper.addSecureAttributeData(outgoingAuthnRequestData, secureAttributeData);
                }
            }

        }
    }

    /**
     * The outgoing request must already hold an ExtensionData when the incoming one has an SPType,
     * because its getter is used directly. Calling passAttributes first, with at least one
     * attribute to pass, provides one.
     */
    public static void passSpType(AuthnRequestData outgoingAuthnRequestData, AuthnRequestData incomingAuthnRequestData) {
        if (incomingAuthnRequestData.getExtensionData() != null && incomingAuthnRequestData.getExtensionData().getSpType() != null) {
            outgoingAuthnRequestData.getExtensionData().setSpType(incomingAuthnRequestData.getExtensionData().getSpType());
        }
    }

    /**
     * Replaces rather than merges: any ExtensionData already on the response is dropped, and a
     * null argument clears it.
     */
    public static ResponseData passExtensionData(ResponseData responseData, ExtensionData extensionData) {

        responseData.setExtensionData(extensionData);

        return responseData;
    }

    /**
     * Builds source-only conversion records, carrying name, name format and friendly name, for
     * every plain attribute followed by every requested attribute. Secure data is left out and no
     * target is set. A null ExtensionData gives null and an empty one gives an empty list.
     */
    public static List<AttributeConversionData> getRequestedSourceAttributeData(ExtensionData extensionData) {
        if(extensionData == null) {
            return null;
        }
        List<AttributeConversionData> attributeConversionDataList = new ArrayList<>();
        for (AbstractAttributeData<?> attributeData : extensionData.getAttributeDatas()) {
            attributeConversionDataList.add(new AttributeConversionData.Builder()
                    .withSourceAttributeName(attributeData.getName())
                    .withSourceAttributeNameformat(attributeData.getNameFormat())
                    .withSourceAttributeFriendlyName(attributeData.getFriendlyName())
                    .build());
        }
        for (AbstractAttributeData<?> requestedAttributeData : extensionData.getRequestedAttributeDatas()) {
            attributeConversionDataList.add(new AttributeConversionData.Builder()
                    .withSourceAttributeName(requestedAttributeData.getName())
                    .withSourceAttributeNameformat(requestedAttributeData.getNameFormat())
                    .withSourceAttributeFriendlyName(requestedAttributeData.getFriendlyName())
                    .build());
        }

        return attributeConversionDataList;
    }

    /**
     * Keeps, in input order, the configured records whose source name matches a plain or requested
     * attribute and that are not excluded from the request. A record matched by two attributes
     * appears twice: a plain A and a requested A with a record for A give [recA, recA].
     */
    public static List<AttributeConversionData> getRequestedSourceAttributeData(ExtensionData extensionData,
                                                                                List<AttributeConversionData> attributeConversionDataList) {

        if(extensionData == null) {
            return null;
        }
        List<AttributeConversionData> newAttributeConversionDataList = new ArrayList<>();

        for (AbstractAttributeData<?> attributeData : extensionData.getAttributeDatas()) {
            for (AttributeConversionData attrConvData : attributeConversionDataList) {
                if (attributeData.getName().equals(attrConvData.getSourceAttributeName()) && !attrConvData.isExcludedFromRequest()) {
                    newAttributeConversionDataList.add(attrConvData);
                }
            }
        }

        for (AbstractAttributeData<?> requestedAttributeData : extensionData.getRequestedAttributeDatas()) {
            for (AttributeConversionData attrConvData : attributeConversionDataList) {
                if (requestedAttributeData.getName().equals(attrConvData.getSourceAttributeName()) && !attrConvData.isExcludedFromRequest()) {
                    newAttributeConversionDataList.add(attrConvData);
                }
            }
        }

        return newAttributeConversionDataList;
    }

    /**
     * The plain list is searched first and the secure list only when the plain search gave null,
     * so a plain first value of null also falls through to secure data. extensionData must be
     * non-null.
     */
    public static <T> T getAttributeValue(ExtensionData extensionData, String attributeName) {
        T normalValue = (T) getAttributeValue(extensionData.getAttributeDatas(), attributeName);
        if (normalValue != null) {
            return normalValue;
        }
        return (T) getAttributeValue(extensionData.getSecureAttributeDatas(), attributeName);
    }

    /**
     * Falls back to the secure list only when the plain list had no non-empty value list for the
     * name.
     */
    public static List<?> getAttributeValueList(ExtensionData extensionData, String attributeName) {
        List<?> normalValueList =  getAttributeValueList(extensionData.getAttributeDatas(), attributeName);
        if (CollectionUtils.isNotEmpty(normalValueList)) {
            return normalValueList;
        }
        return getAttributeValueList(extensionData.getSecureAttributeDatas(), attributeName);
    }

    /**
     * The XML value type follows the data subclass. Any, AnyUri, Base64Binary and Integer data get
     * their matching schema types, and every other subclass is written as xs:string, so its values
     * must be Strings. Friendly name and required flag are not copied. A null value list yields an
     * Attribute without values.
     */
    public static Attribute convert(AbstractAttributeData<?> attributeData) {
        Attribute attribute = SamlGeneralHelper.create(Attribute.class, Attribute.DEFAULT_ELEMENT_NAME);

        attribute.setName(attributeData.getName());
        attribute.setNameFormat(attributeData.getNameFormat());

        if (attributeData.getValueList() != null) {
            for (Object value : attributeData.getValueList()) {
                XMLObject result;
                if (attributeData instanceof AnyAttributeData) {
                    result = createXSAny((String) value);
                } else if (attributeData instanceof AnyUriAttributeData) {
                    result = createXSURI((URI) value);
                } else if (attributeData instanceof Base64BinaryAttributeData) {
                    result = createXSBase64Binary((String) value);
                } else if (attributeData instanceof IntegerAttributeData) {
                    result = createXSInteger((Integer) value);
                } else {
                    result = createXSString((String) value);
                }
                attribute.getAttributeValues().add(result);
            }
        }

        return attribute;
    }

    /**
     * Differs from convert(AbstractAttributeData) in the last three branches. LocalDate,
     * transliterated and all remaining data go through createStringAttribute with the data's
     * attribute type class, which can give typed eIDAS values instead of plain xs:string. Example:
     * StringAttributeData whose type class is PersonIdentifierType gets its value element from
     * createPersonIdentifier.
     */
    public static Attribute convertExtended(AbstractAttributeData<?> attributeData) {
        Attribute attribute = SamlGeneralHelper.create(Attribute.class, Attribute.DEFAULT_ELEMENT_NAME);

        attribute.setName(attributeData.getName());
        attribute.setNameFormat(attributeData.getNameFormat());

        if (attributeData.getValueList() != null) {
            for (Object value : attributeData.getValueList()) {
                XMLObject result;
                if (attributeData instanceof AnyAttributeData) {
                    result = createXSAny((String) value);
                } else if (attributeData instanceof AnyUriAttributeData) {
                    result = createXSURI((URI) value);
                } else if (attributeData instanceof Base64BinaryAttributeData) {
                    result = createXSBase64Binary((String) value);
                } else if (attributeData instanceof IntegerAttributeData) {
                    result = createXSInteger((Integer) value);
                } else if (attributeData instanceof LocalDateAttributeData) {
                    result = createStringAttribute(new AttributeDataHolder(
                            attributeData.getAttributeTypeClass(), attributeData.getName(), value, true));
                } else if (attributeData instanceof TransliteratedStringAttributeData) {
                    result = createStringAttribute(new AttributeDataHolder(
                            attributeData.getAttributeTypeClass(), attributeData.getName(), value, ((TransliteratedString) value).getLatinScript()));
                } else {
                    result = createStringAttribute(new AttributeDataHolder(
                            attributeData.getAttributeTypeClass(), attributeData.getName(), value, null));
                }
                attribute.getAttributeValues().add(result);
            }
        }

        return attribute;
    }

    /**
     * Only the value and the type class decide the result; the holder's name and script flag are
     * not read here.
     */
    public static XMLObject createStringAttribute(AttributeDataHolder attributeDataHolder) {

        return createStringAttribute(attributeDataHolder.getAttributeValue(), attributeDataHolder.getAttributeTypeClass());
    }

    /**
     * Branches are tried in order with isAssignableFrom, so the first listed type the class is
     * assignable to wins. Without a type class the value is written as xs:string. Each branch
     * casts value to what its creator takes, for example AddressData for the two address types and
     * String for the identifier types. Example: GenderType with value Male wraps the text in a
     * GenderTypeEnumeration before createGender builds the element.
     */
    public static XMLObject createStringAttribute(Object value, Class<?> attributeTypeClass) {
        if (attributeTypeClass == null) {
            return createXSString((String) value);
        }

        Object result;
        if (LocalDate.class.isAssignableFrom(attributeTypeClass)) {
            // Joda's LocalDate(Object) constructor accepts a LocalDate, a java.util.Date or an ISO
            // date string, so value may be any of these.
            result = createXSDateTime(new LocalDate(value));
        } else if (PersonIdentifierType.class.isAssignableFrom(attributeTypeClass)) {
            result = createPersonIdentifier((String) value);
        } else if (CurrentFamilyNameType.class.isAssignableFrom(attributeTypeClass)) {
            result = createCurrentFamilyName(value);
        } else if (CurrentGivenNameType.class.isAssignableFrom(attributeTypeClass)) {
            result = createCurrentGivenName(value);
        } else if (DateOfBirthType.class.isAssignableFrom(attributeTypeClass)) {
            // Takes a LocalDate or an ISO date string such as "1990-05-17"; null is passed on as null.
            result = createDateOfBirth(value == null || value instanceof LocalDate ? (LocalDate) value : LocalDate.parse((String) value));
        } else if (BirthNameType.class.isAssignableFrom(attributeTypeClass)) {
            result = createBirthName(value);
        } else if (PlaceOfBirthType.class.isAssignableFrom(attributeTypeClass)) {
            result = createPlaceOfBirth((String) value);
        } else if (CurrentAddressType.class.isAssignableFrom(attributeTypeClass)) {
            result = ADDRESS_CONVERTER.convertToCurrentAddress((AddressData) value);
        } else if (GenderType.class.isAssignableFrom(attributeTypeClass)) {
            result = createGender(new GenderTypeEnumeration((String) value));
        } else if (LegalPersonIdentifierType.class.isAssignableFrom(attributeTypeClass)) {
            result = createLegalPersonIdentifier((String) value);
        } else if (LegalNameType.class.isAssignableFrom(attributeTypeClass)) {
            result = createLegalName(value);
        } else if (LegalPersonAddressType.class.isAssignableFrom(attributeTypeClass)) {
            result = ADDRESS_CONVERTER.convertToLegalPersonAddress((AddressData) value);
        } else if (VATRegistrationNumberType.class.isAssignableFrom(attributeTypeClass)) {
            result = createVATRegistrationNumber((String) value);
        } else if (TaxReferenceType.class.isAssignableFrom(attributeTypeClass)) {
            result = createTaxReference((String) value);
        } else if (D_2012_17_EUIdentifierType.class.isAssignableFrom(attributeTypeClass)) {
            result = createD_2012_17_EUIdentifier((String) value);
        } else if (LEIType.class.isAssignableFrom(attributeTypeClass)) {
            result = createLEI((String) value);
        } else if (EORIType.class.isAssignableFrom(attributeTypeClass)) {
            result = createEORI((String) value);
        } else if (SEEDType.class.isAssignableFrom(attributeTypeClass)) {
            result = createSEED((String) value);
        } else if (SICType.class.isAssignableFrom(attributeTypeClass)) {
            result = createSIC((String) value);
        } else {
            // Any type class not listed, such as String, Integer or URI, ends here and needs a
            // String value.
            result = createXSString((String) value);
        }

        return (XMLObject) result;
    }

    /**
     * Builds a value element from a null input for the type whose fully qualified class name
     * matches, ignoring case. Unlike getByAttributeSchemaTypeClass, which takes simple names, it
     * expects names in the form Class.getName returns, such as the result of
     * getByAttributeSchemaTypeName. Names not listed, LocalDate and URI among them, give null.
     */
    public static XMLObject createNilAttribute(String typeClassName) {

        Object result = null;

        if (typeClassName.equalsIgnoreCase(String.class.getName())) {

            result = SamlBaseHelper.createXSString(null);

        } else if (typeClassName.equalsIgnoreCase(Integer.class.getName())) {

            result = SamlBaseHelper.createXSInteger(null);

        } else if (typeClassName.equalsIgnoreCase(PersonIdentifierType.class.getName())) {

            result = SamlBaseHelper.createPersonIdentifier(null);

        } else if (typeClassName.equalsIgnoreCase(CurrentFamilyNameType.class.getName())) {

            result = SamlBaseHelper.createCurrentFamilyName(null);

        } else if (typeClassName.equalsIgnoreCase(CurrentGivenNameType.class.getName())) {

            result = SamlBaseHelper.createCurrentGivenName(null);

        } else if (typeClassName.equalsIgnoreCase(DateOfBirthType.class.getName())) {

            result = SamlBaseHelper.createDateOfBirth(null);

        } else if (typeClassName.equalsIgnoreCase(CurrentAddressStructuredType.class.getName())) {

            result = ADDRESS_CONVERTER.convertToCurrentAddress(null);

        } else if (typeClassName.equalsIgnoreCase(GenderType.class.getName())) {

            result = SamlBaseHelper.createGender(null);

        } else if (typeClassName.equalsIgnoreCase(BirthNameType.class.getName())) {

            result = SamlBaseHelper.createBirthName(null);

        } else if (typeClassName.equalsIgnoreCase(PlaceOfBirthType.class.getName())) {

            result = SamlBaseHelper.createPlaceOfBirth(null);

        } else if (typeClassName.equalsIgnoreCase(LegalPersonIdentifierType.class.getName())) {

            result = SamlBaseHelper.createLegalPersonIdentifier(null);

        } else if (typeClassName.equalsIgnoreCase(LegalNameType.class.getName())) {

            result = SamlBaseHelper.createLegalName(null);

        } else if (typeClassName.equalsIgnoreCase(LegalPersonAddressStructuredType.class.getName())) {

            result = ADDRESS_CONVERTER.convertToLegalPersonAddress(null);

        } else if (typeClassName.equalsIgnoreCase(VATRegistrationNumberType.class.getName())) {

            result = SamlBaseHelper.createVATRegistrationNumber(null);

        } else if (typeClassName.equalsIgnoreCase(TaxReferenceType.class.getName())) {

            result = SamlBaseHelper.createTaxReference(null);

        } else if (typeClassName.equalsIgnoreCase(D_2012_17_EUIdentifierType.class.getName())) {

            result = SamlBaseHelper.createD_2012_17_EUIdentifier(null);

        } else if (typeClassName.equalsIgnoreCase(LEIType.class.getName())) {

            result = SamlBaseHelper.createLEI(null);

        } else if (typeClassName.equalsIgnoreCase(EORIType.class.getName())) {

            result = SamlBaseHelper.createEORI(null);

        } else if (typeClassName.equalsIgnoreCase(SEEDType.class.getName())) {

            result = SamlBaseHelper.createSEED(null);

        } else if (typeClassName.equalsIgnoreCase(SICType.class.getName())) {

            result = SamlBaseHelper.createSIC(null);

        }

        return (XMLObject) result;
    }

    /**
     * Reads the static DEFAULT_ELEMENT_NAME of the given class by reflection. getDeclaredField
     * does not search superclasses, so the constant must be declared on that class itself, and the
     * created object must be an Attribute. Any failure in the try block, including a
     * ClassCastException from a value of the wrong type, comes out as EXTENSION_CREATION_ERROR.
     */
    public static <T> Attribute convert(AbstractAttributeData<?> attributeData, Class<T> attributeImplClass) {
        try {
            Field field = attributeImplClass.getDeclaredField("DEFAULT_ELEMENT_NAME");
            QName qName = (QName) field.get(null);
            Attribute attribute = (Attribute) SamlGeneralHelper.create(attributeImplClass, qName);

            attribute.setName(attributeData.getName());
            attribute.setNameFormat(attributeData.getNameFormat());

            if (attributeData.getValueList() != null) {
                for (Object value : attributeData.getValueList()) {
                    XMLObject result;
                    if (attributeData instanceof AnyAttributeData) {
                        result = createXSAny((String) value);
                    } else if (attributeData instanceof AnyUriAttributeData) {
                        result = createXSURI((URI) value);
                    } else if (attributeData instanceof Base64BinaryAttributeData) {
                        result = createXSBase64Binary((String) value);
                    } else if (attributeData instanceof IntegerAttributeData) {
                        result = createXSInteger((Integer) value);
                    } else {
                        result = createXSString((String) value);
                    }
                    attribute.getAttributeValues().add(result);
                }
            }

            return attribute;
        } catch (Exception ex) {
            throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.EXTENSION_CREATION_ERROR);
        }
    }

    /**
     * The first record whose source name and name format both equal the attribute's is applied to
     * the attribute in place. Its first target supplies the new name, name format and friendly
     * name, and a RequestedAttribute also takes the target's required flag. Without a match the
     * attribute comes back unchanged. The attribute's name and name format must be non-null, since
     * equals is called on them.
     */
    public static Attribute convertValue(Attribute attribute, List<AttributeConversionData> attributeConversionDataList) {

        AttributeConversionData selectedAttributeConvData = null;
        for (AttributeConversionData attributeConversionData : attributeConversionDataList) {
            if (attribute.getName().equals(attributeConversionData.getSourceAttributeName()) &&
                    attribute.getNameFormat().equals(attributeConversionData.getSourceAttributeNameformat())) {
                selectedAttributeConvData = attributeConversionData;
                break;
            }
        }
        if (selectedAttributeConvData != null) {
            // Only the first target is used, even when a record lists several.
            attribute.setName(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).getTargetAttributeName());
            attribute.setNameFormat(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).getTargetAttributeNameformat());
            attribute.setFriendlyName(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).getTargetAttributeFriendlyName());

            if (attribute instanceof RequestedAttribute) {
                RequestedAttribute requestedAttribute = (RequestedAttribute) attribute;
                requestedAttribute.setIsRequired(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).isTargetAttributeRequired());
                return requestedAttribute;
            }
        }

        return attribute;
    }

    /**
     * Runs in three phases over a non-empty list; a null or empty list returns an empty list
     * without reading interoperabilityData. First, every data becomes XML, composite sources
     * through parseAttributeData and the rest through convertExtended, and assembleAttributes
     * turns that whole set into the starting result. Then single conversions are added, and
     * finally one derived attribute.
     */
    public static List<Attribute> convert(List<AbstractAttributeData<?>> attributeDataList, InteroperabilityData interoperabilityData) {
        List<Attribute> attributeList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(attributeDataList)) {
            List<AttributeConversionData> attrConvDataList = interoperabilityData.getAttributeConversionData();

            CompositeAttributeConverter compositeConverter = new CompositeAttributeConverter(interoperabilityData);

            //composite attributumok konvertálása
            List<Attribute> attributes = new ArrayList<>();
            for (AbstractAttributeData<?> attributeData : attributeDataList) {
                //composite attr
                if (compositeConverter.isCompositeSource(attributeData.getName())) {
                    List<Attribute> components = compositeConverter.parseAttributeData(attributeData);
                    attributes.addAll(components);
                } else {
                    attributes.add(SamlExtensionHelper.convertExtended(attributeData));
                }
            }
            List<Attribute> composites = compositeConverter.assembleAttributes(attributes);
            attributeList.addAll(composites);

            //egyszerű attributumok konvertálása
            for (String name : interoperabilityData.getConvertibleAttributeNames()) {
                // For each convertible name, data are tried in list order, and any that the name's
                // record lists as a target is passed to convertSingle until an attribute of that
                // name is present. convertSingle searches all convertible names itself, so its
                // result carries the source name of the first record linked to the data, which can
                // differ from this loop's name when records share a target. Example: name X,
                // record X with target Y, record Y, and data Y holding v give attribute X holding
                // v.
                for (AbstractAttributeData<?> attributeData : attributeDataList) {
                    AttributeConversionData conversionData = SamlExtensionHelper.getBySourceName(attrConvDataList, name);

                    if (SamlExtensionHelper.isNotConverted(attributeList, name) &&
                            conversionData != null &&
                            SamlExtensionHelper.hasTarget(conversionData, attributeData.getName())) {

                        Attribute attribute = SamlExtensionHelper.convertSingle(attributeData, interoperabilityData);
                        if (attribute != null) {
                            attributeList.add(attribute);
                        }
                    }
                }
            }

            // When the result holds an attribute with the first name, a string attribute with the
            // second name is appended. Its value is the part of the first attribute's first value
            // before the first slash; see createNew.
            AbstractAttributeData<?> newAttributeData = SamlExtensionHelper.createNew(attributeList, "urn:eksz.gov.hu:1.0:felhasznalo_azonosito",
                    "urn:eksz.gov.hu:1.0:azonositas:orszagkod");
            if (newAttributeData != null) {
                attributeList.add(SamlExtensionHelper.convert(newAttributeData));
            }
        }

        return attributeList;
    }

    //lehetséges, h. csak false / nem létező felhasználó státusz miatt nincs mit konvertálni (ekkor NIL attr-okat adunk vissza)
    public static Attribute convertSingle(AbstractAttributeData<?> attributeData, InteroperabilityData interoperabilityData) {

        // Returns an attribute for the first convertible name whose record links to this data, or
        // null when none does. The attribute is built by convertExtended from
        // createNullAttributeData, typed by the schema type of that record's first target, so its
        // value starts from null. passSimpleValue then replaces that value with the data's first
        // value; when the data has no values, the value built from null stays.
        List<AttributeConversionData> attrConvDataList = interoperabilityData.getAttributeConversionData();
        Attribute attribute = null;

        for (String name : interoperabilityData.getConvertibleAttributeNames()) {
            // Needs two records: one with the convertible name as source, and one whose source is
            // this data's own name; see getNonParsableAttrConvData.
            AttributeConversionData srcAttrConvData = SamlExtensionHelper.getNonParsableAttrConvData(attrConvDataList, name, attributeData.getName());
            if (srcAttrConvData != null) {
                AttributeConversionTargetData attrConvTargetData = SamlExtensionHelper.getSingleTargetData(srcAttrConvData.getSourceAttributeName(), attrConvDataList);
                // getByAttributeSchemaTypeClass gives null for an unrecognised schema type name.
                // createNullAttributeData then falls back to StringAttributeData with a null type
                // class, which createStringAttribute writes as xs:string.
                AbstractAttributeData<?> nullAttributeData = createNullAttributeData(srcAttrConvData, SamlExtensionHelper.getByAttributeSchemaTypeClass(attrConvTargetData.getTargetAttributeSchemaType()));
                attribute = SamlExtensionHelper.convertExtended(nullAttributeData);
                SamlExtensionHelper.passSimpleValue(attribute, attributeData);
                return attribute;
            }
        }

        return attribute;
    }

    /**
     * Returns the record for sourceAttributeName only when targetAttributeName also has a record
     * of its own and the first record lists it among its targets; otherwise it returns null.
     * Example: with records X (targets Y, Z) and Y, asking for X and Y gives record X, while
     * asking for X and Z gives null because Z has no record.
     */
    public static AttributeConversionData getNonParsableAttrConvData(List<AttributeConversionData> attrConvDataList, String sourceAttributeName, String targetAttributeName) {

        AttributeConversionData requestedAttrConvData = SamlExtensionHelper.getBySourceName(attrConvDataList, sourceAttributeName);
        AttributeConversionData targetAttrConvData = SamlExtensionHelper.getBySourceName(attrConvDataList, targetAttributeName);

        if (requestedAttrConvData != null && targetAttrConvData != null) {
            if (SamlExtensionHelper.hasTarget(requestedAttrConvData, targetAttributeName)) {
                return requestedAttrConvData;
            }
            //composite attrek esetén valamennyi hiába van felsorolva nem alkalmas a method a paraméterben kapott target
            //erőforrás szerinti listázásra, mivel nem ad egyértelmű eredményt, ezért a submethod felelőssége az ilyen esetek kizárása
        }

        return null;
    }

    /**
     * Builds a fresh data of the same subclass as attributeData, holding the replacement's value
     * converted by getReplacedValue. It then copies name, name format, friendly name, required
     * flag and type class from the original. Only the replacement's single value from
     * getStringValue is used.
     */
    public static AbstractAttributeData<?> replaceValue(AbstractAttributeData<?> attributeData, AbstractAttributeData<?> replacement) {

        AbstractAttributeData<?> newAttributeData = null;

        Object replacedValue = getReplacedValue(attributeData, replacement);

        if (attributeData instanceof AnyAttributeData) {
            newAttributeData = new AnyAttributeData.Builder().withValue(replacedValue).build();
        } else if (attributeData instanceof AnyUriAttributeData) {
            newAttributeData = new AnyUriAttributeData.Builder().withValue(replacedValue).build();
        } else if (attributeData instanceof Base64BinaryAttributeData) {
            newAttributeData = new Base64BinaryAttributeData.Builder().withValue(replacedValue).build();
        } else if (attributeData instanceof AddressAttributeData) {
            newAttributeData = new AddressAttributeData.Builder().withValue(replacedValue).build();
        } else if (attributeData instanceof IntegerAttributeData) {
            newAttributeData = new IntegerAttributeData.Builder().withValue(replacedValue).build();
        } else if (attributeData instanceof LocalDateAttributeData) {
            newAttributeData = new LocalDateAttributeData.Builder().withValue(replacedValue).build();
        } else if (attributeData instanceof StringAttributeData) {
            newAttributeData = new StringAttributeData.Builder().withValue(replacedValue).build();
        } else if (attributeData instanceof TransliteratedStringAttributeData) {
            newAttributeData = new TransliteratedStringAttributeData.Builder().withValue(replacedValue).build();
        }

        if (newAttributeData != null) {
            newAttributeData.setName(attributeData.getName());
            newAttributeData.setNameFormat(attributeData.getNameFormat());
            newAttributeData.setFriendlyName(attributeData.getFriendlyName());
            newAttributeData.setRequired(attributeData.isRequired());
            newAttributeData.setAttributeTypeClass(attributeData.getAttributeTypeClass());
        }

        return newAttributeData;
    }

    /**
     * The replacement is read as text with getStringValue and then parsed into the type
     * attributeData holds. Examples: the text 42 gives Integer 42 for IntegerAttributeData, the
     * Base64 of the text's default-charset bytes for Base64BinaryAttributeData, and a URI for
     * AnyUriAttributeData. Other data types are rejected. That exception is raised inside the try,
     * so callers receive it wrapped as EXTENSION_ATTRIBUTE_CONVERSION_ERROR with the replacement
     * text, as for parse failures.
     */
    public static Object getReplacedValue(AbstractAttributeData<?> attributeData, AbstractAttributeData<?> replacement) {

        String replacementValue = getStringValue(replacement);

        try {
            if (attributeData instanceof AnyAttributeData) {
                return replacementValue;
            } else if (attributeData instanceof AnyUriAttributeData) {
                return new URI(replacementValue);
            } else if (attributeData instanceof Base64BinaryAttributeData) {
                return Base64.encodeBytes(replacementValue.getBytes());
            } else if (attributeData instanceof IntegerAttributeData) {
                return Integer.parseInt(replacementValue);
            } else if (attributeData instanceof LocalDateAttributeData) {
                return LocalDate.parse(replacementValue);
            } else if (attributeData instanceof StringAttributeData) {
                return replacementValue;
            } else {
                throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_ATTRIBUTE_CONVERSION_UNSUPPORTED,
                        attributeData.getClass().getName(), replacement.getClass().getName());
            }
        } catch (Exception ex) {
            throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.EXTENSION_ATTRIBUTE_CONVERSION_ERROR, replacementValue);
        }
    }

    /**
     * Any, Base64Binary and String data return what their getValueList gives, while the other
     * types fill a new list with each value's string form. Null values become null entries through
     * Objects.toString(value, null), except for Integer, where String.valueOf turns null into the
     * text null. Unknown subclasses give an empty list.
     */
    public static List<String> getStringValues(AbstractAttributeData<?> attributeData) {
        List<String> valueList = new ArrayList<>();
        if (attributeData instanceof AnyAttributeData) {
            valueList = ((AnyAttributeData) attributeData).getValueList();
        } else if (attributeData instanceof AnyUriAttributeData) {
            for (URI uri : ((AnyUriAttributeData) attributeData).getValueList()) {
                valueList.add(Objects.toString(uri, null));
            }
        } else if (attributeData instanceof Base64BinaryAttributeData) {
            valueList = ((Base64BinaryAttributeData) attributeData).getValueList();
        } else if (attributeData instanceof AddressAttributeData) {
            for (AddressData addressData : ((AddressAttributeData) attributeData).getValueList()) {
                valueList.add(Objects.toString(addressData, null));
            }
        } else if (attributeData instanceof IntegerAttributeData) {
            for (Integer integer : ((IntegerAttributeData) attributeData).getValueList()) {
                valueList.add(String.valueOf(integer));
            }
        } else if (attributeData instanceof LocalDateAttributeData) {
            for (LocalDate localDate : ((LocalDateAttributeData) attributeData).getValueList()) {
                valueList.add(Objects.toString(localDate, null));
            }
        } else if (attributeData instanceof StringAttributeData) {
            valueList = ((StringAttributeData) attributeData).getValueList();
        } else if (attributeData instanceof TransliteratedStringAttributeData) {
            for (TransliteratedString transliteratedString : ((TransliteratedStringAttributeData) attributeData).getValueList()) {
                valueList.add(Objects.toString(transliteratedString, null));
            }
        }

        return valueList;
    }

    /**
     * Works on the single value from getValue. Address data become the Base64 of their toString
     * bytes in the platform default charset. Transliterated data give getStringValue of the
     * TransliteratedString. Unknown subclasses give null.
     */
    public static String getStringValue(AbstractAttributeData<?> attributeData) {
        if (attributeData instanceof AnyAttributeData) {
            return (String) attributeData.getValue();
        } else if (attributeData instanceof AnyUriAttributeData) {
            return ((URI) attributeData.getValue()).toString();
        } else if (attributeData instanceof Base64BinaryAttributeData) {
            return (String) attributeData.getValue();
        } else if (attributeData instanceof AddressAttributeData) {
            return Base64.encodeBytes(attributeData.getValue().toString().getBytes());
        } else if (attributeData instanceof IntegerAttributeData) {
            return ((Integer) attributeData.getValue()).toString();
        } else if (attributeData instanceof LocalDateAttributeData) {
            return attributeData.getValue().toString();
        } else if (attributeData instanceof StringAttributeData) {
            return (String) attributeData.getValue();
        } else if (attributeData instanceof TransliteratedStringAttributeData) {
            return ((TransliteratedString) attributeData.getValue()).getStringValue();
        } else {
            return null;
        }
    }

    /**
     * Only the eIDAS Gender source is translated, in either direction: 2 becomes Female and Female
     * becomes 2. Every other source returns the value unchanged.
     */
    public static String convertAttributeValue(String attributeValue, AttributeConversionData attributeConversionData) {
        if (attributeConversionData.getSourceAttributeName().equals("http://eidas.europa.eu/attributes/naturalperson/Gender")) {
            return GENDER_CONVERTER.convert(attributeValue);
        }

        return attributeValue;
    }

    /**
     * The first record with that source name supplies its first target, and that record's target
     * list must not be empty. No record gives null.
     */
    public static AttributeConversionTargetData getSingleTargetData(String sourceAttributeName, List<AttributeConversionData> attrConvDataList) {

        for (AttributeConversionData attrConvData : attrConvDataList) {
            if (attrConvData.getSourceAttributeName().equals(sourceAttributeName)) {
                return attrConvData.getAttributeConversionTargetDataList().get(0);
            }
        }

        return null;
    }

    /**
     * The type name must be one that getByAttributeSchemaTypeClass recognises, since its result is
     * used directly. The fully qualified class name returned here is the form createNilAttribute
     * expects.
     */
    public static String getByAttributeSchemaTypeName(String attributeTypeName) {
        return getByAttributeSchemaTypeClass(attributeTypeName).getName();
    }

    /**
     * Matches simple class names ignoring case and returns null when nothing matches. Example:
     * localdate maps to the Joda LocalDate class, not to java.time. The EU identifier type is
     * matched against a hyphenated text because its Java class name uses underscores.
     */
    public static Class<?> getByAttributeSchemaTypeClass(String attributeTypeName) {
        Class<?> clazz = null;

        if (attributeTypeName.equalsIgnoreCase(String.class.getSimpleName())) {
            clazz = String.class;
        } else if (attributeTypeName.equalsIgnoreCase(Integer.class.getSimpleName())) {
            clazz = Integer.class;
        } else if (attributeTypeName.equalsIgnoreCase(LocalDate.class.getSimpleName())) {
            clazz = LocalDate.class;
        } else if (attributeTypeName.equalsIgnoreCase(URI.class.getSimpleName())) {
            clazz = URI.class;
        } else if (attributeTypeName.equalsIgnoreCase(PersonIdentifierType.class.getSimpleName())) {
            clazz = PersonIdentifierType.class;
        } else if (attributeTypeName.equalsIgnoreCase(CurrentFamilyNameType.class.getSimpleName())) {
            clazz = CurrentFamilyNameType.class;
        } else if (attributeTypeName.equalsIgnoreCase(CurrentGivenNameType.class.getSimpleName())) {
            clazz = CurrentGivenNameType.class;
        } else if (attributeTypeName.equalsIgnoreCase(DateOfBirthType.class.getSimpleName())) {
            clazz = DateOfBirthType.class;
        } else if (attributeTypeName.equalsIgnoreCase(CurrentAddressType.class.getSimpleName())) {
            clazz = CurrentAddressType.class;
        } else if (attributeTypeName.equalsIgnoreCase(CurrentAddressStructuredType.class.getSimpleName())) {
            clazz = CurrentAddressStructuredType.class;
        } else if (attributeTypeName.equalsIgnoreCase(GenderType.class.getSimpleName())) {
            clazz = GenderType.class;
        } else if (attributeTypeName.equalsIgnoreCase(BirthNameType.class.getSimpleName())) {
            clazz = BirthNameType.class;
        } else if (attributeTypeName.equalsIgnoreCase(PlaceOfBirthType.class.getSimpleName())) {
            clazz = PlaceOfBirthType.class;
        } else if (attributeTypeName.equalsIgnoreCase(LegalPersonIdentifierType.class.getSimpleName())) {
            clazz = LegalPersonIdentifierType.class;
        } else if (attributeTypeName.equalsIgnoreCase(LegalNameType.class.getSimpleName())) {
            clazz = LegalNameType.class;
        } else if (attributeTypeName.equalsIgnoreCase(LegalPersonAddressType.class.getSimpleName())) {
            clazz = LegalPersonAddressType.class;
        } else if (attributeTypeName.equalsIgnoreCase(LegalPersonAddressStructuredType.class.getSimpleName())) {
            clazz = LegalPersonAddressStructuredType.class;
        } else if (attributeTypeName.equalsIgnoreCase(VATRegistrationNumberType.class.getSimpleName())) {
            clazz = VATRegistrationNumberType.class;
        } else if (attributeTypeName.equalsIgnoreCase(TaxReferenceType.class.getSimpleName())) {
            clazz = TaxReferenceType.class;
        } else if (attributeTypeName.equalsIgnoreCase("D-2012-17-EUIdentifierType")) {
            clazz = D_2012_17_EUIdentifierType.class;
        } else if (attributeTypeName.equalsIgnoreCase(LEIType.class.getSimpleName())) {
            clazz = LEIType.class;
        } else if (attributeTypeName.equalsIgnoreCase(EORIType.class.getSimpleName())) {
            clazz = EORIType.class;
        } else if (attributeTypeName.equalsIgnoreCase(SEEDType.class.getSimpleName())) {
            clazz = SEEDType.class;
        } else if (attributeTypeName.equalsIgnoreCase(SICType.class.getSimpleName())) {
            clazz = SICType.class;
        }

        return clazz;
    }

    /**
     * Replaces the first value of nullAttribute with a typed value. When parsing is required and
     * the source has values, the source's first value is read as Base64 XML, decoded in the
     * configured charset or by XmlUtils when none is set, and an XPath expression yields the text.
     * Otherwise the text comes from nullAttribute's own first value if it is a non-nil XSString or
     * XSAny. Every failure is reported as EXTENSION_ATTRIBUTE_PARSING_ERROR with the attribute
     * name.
     */
    public static Attribute convertNullAttribute(Attribute nullAttribute, AbstractAttributeData<?> attributeData,
                                                 AbstractAttributeData<?> nullAttributeData, AttributeConversionData attrConvData) {

        try {
            AttributeDataHolder attributeDataHolder = null;
            // nullAttribute must hold at least one value, because that value is both the fallback
            // text source and the element removed at the end.
            XMLObject xmlObject = nullAttribute.getAttributeValues().get(0);
            if (attrConvData.isParseRequired() && CollectionUtils.isNotEmpty(attributeData.getValueList())) {
                String attrValue = getStringValue(attributeData);
                if (attrValue != null) {
                    Document document;
                    if (StringUtils.isNotBlank(attrConvData.getXmlCharset())) {
                        String xml = new String(Base64.decode(attrValue), attrConvData.getXmlCharset());
                        document = XmlUtils.stringToDom(xml);
                    } else {
                        document = XmlUtils.decodeBase64ResponseToDocument(attrValue);
                    }
                    String expression = attrConvData.getParseXpath();
                    // The XPath result is taken as a string, so a node set yields the text of its
                    // first node and no match yields an empty string.
                    String parsedValue = (String) XmlUtils.evaluateXpathExpression(document, expression, XPathConstants.STRING);
                    // createDataHolder needs nullAttributeData to carry a non-null type class. A
                    // LocalDate type class makes the parsed text go through the yyyy-MM-dd parser.
                    attributeDataHolder = createDataHolder(nullAttribute, nullAttributeData, parsedValue);
                }

            } else {
                String attrValue = null;
                //típus ellenőrzés és transzformáció
                if (!xmlObject.isNil() && xmlObject instanceof XSString) {
                    // A nil value, or a value of another type, leaves the text null, and that null
                    // is passed on as the holder's value.
                    XSStringImpl xsString = (XSStringImpl) xmlObject;
                    attrValue = xsString.getValue();
                } else if (!xmlObject.isNil() && xmlObject instanceof XSAnyImpl) {
                    XSAnyImpl xsAny = (XSAnyImpl) xmlObject;
                    attrValue = xsAny.getTextContent();
                }
                attributeDataHolder = createDataHolder(nullAttribute, nullAttributeData, attrValue);
            }

            // createStringAttribute must return a ValidatingXMLObject here; for a type class it
            // does not list, that is an xs:string.
            ValidatingXMLObject newAttrValue = (ValidatingXMLObject) createStringAttribute(attributeDataHolder);

            //régi obj.t nem tudjuk replace -elni, csere: remove - add ...
            nullAttribute.getAttributeValues().remove(xmlObject);
            // The old value is removed before the new one is appended. With one value the
            // attribute ends up holding only the new one; with several, the new value moves to the
            // end of the list.
            nullAttribute.getAttributeValues().add(newAttrValue);

            return nullAttribute;

        } catch (Exception ex) {
            throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.EXTENSION_ATTRIBUTE_PARSING_ERROR, nullAttribute.getName());
        }
    }

    /**
     * Overwrites the first value of a target attribute with the first value of the source data. A
     * null or empty source list leaves the attribute untouched.
     */
    public static Attribute passSimpleValue(Attribute attribute, AbstractAttributeData<?> attributeData) {
        // Only the first value of attributeData is used. The holder is marked SIMPLE, so
        // validateAttributeDataHolder accepts either a null type class, which yields an xs:string,
        // or a type class assignable to ValidatingXMLObject. A type class such as String raises
        // ATTRIBUTE_TYPE_INVALID.
        if (CollectionUtils.isEmpty(attributeData.getValueList())) {
            return attribute;
        }

        // attribute must already hold a value. As in convertNullAttribute, the first value is
        // removed and the new one is appended at the end.
        XMLObject xmlObject = attribute.getAttributeValues().get(0);
        Class<?> attributeDataClass = attributeData.getAttributeTypeClass();
        AttributeDataHolder attributeDataHolder =
                new AttributeDataHolder(attributeDataClass, attribute.getName(), attributeData.getValueList().get(0), null, AttributeType.SIMPLE);
        validateAttributeDataHolder(attributeDataHolder);

        ValidatingXMLObject newAttrValue = (ValidatingXMLObject) createStringAttribute(attributeDataHolder);

        attribute.getAttributeValues().remove(xmlObject);
        attribute.getAttributeValues().add(newAttrValue);

        return attribute;
    }

    /**
     * Matches records the same way as convertValue, but leaves the XML attribute alone. The
     * attribute is first turned into data by convert, and only that data is renamed to the first
     * target, taking the target's friendly name and required flag. A matching record without
     * targets raises EXTENSION_TARGET_ATTRIBUTE_NOT_FOUND. With no match, the converted data keeps
     * its original name.
     */
    public static AbstractAttributeData<?> convertFinal(Attribute attribute, List<AttributeConversionData> attributeConversionDataList) {
        AttributeConversionData selectedAttributeConvData = null;
        AbstractAttributeData<?> attributeData = null;

        for (AttributeConversionData attributeConversionData : attributeConversionDataList) {
            if (attribute.getName().equals(attributeConversionData.getSourceAttributeName()) &&
                    attribute.getNameFormat().equals(attributeConversionData.getSourceAttributeNameformat())) {
                selectedAttributeConvData = attributeConversionData;
                break;
            }
        }

        attributeData = convert(attribute);

        if (selectedAttributeConvData != null) {
            if (selectedAttributeConvData.getAttributeConversionTargetDataList().isEmpty()) {
                throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_TARGET_ATTRIBUTE_NOT_FOUND, attribute.getName());
            }
            attributeData.setName(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).getTargetAttributeName());
            attributeData.setNameFormat(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).getTargetAttributeNameformat());
            attributeData.setFriendlyName(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).getTargetAttributeFriendlyName());
            attributeData.setRequired(selectedAttributeConvData.getAttributeConversionTargetDataList().get(0).isTargetAttributeRequired());
        }

        return attributeData;
    }

    /**
     * The data subclass follows the XML type of the values, and the last recognised one wins.
     * Values known only as ValidatingXMLObject contribute their DOM text but leave the class as it
     * was, so on their own they end up in StringAttributeData. A nil Attribute, or one with no
     * usable values, gives a null value list rather than an empty one.
     */
    public static AbstractAttributeData<?> convert(Attribute attribute) {
        Class<? extends AbstractAttributeData<?>> attributeDataClass = StringAttributeData.class;
        List<XMLObject> attributeValues = attribute.getAttributeValues();
        List<Object> attributeValueList = new ArrayList<>(attributeValues.size());

        if (!attribute.isNil()) {
            for (XMLObject attributeValueXmlObject : attributeValues) {
                if (attributeValueXmlObject instanceof XSAny) {
                    attributeDataClass = AnyAttributeData.class;
                    // A nil value element is kept as a null entry rather than dropped.
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : ((XSAny) attributeValueXmlObject).getTextContent());
                } else if (attributeValueXmlObject instanceof XSURI) {
                    attributeDataClass = AnyUriAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : URI.create(((XSURI) attributeValueXmlObject).getValue()));
                } else if (attributeValueXmlObject instanceof XSBase64Binary) {
                    attributeDataClass = Base64BinaryAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : ((XSBase64Binary) attributeValueXmlObject).getValue());
                } else if (attributeValueXmlObject instanceof XSInteger) {
                    attributeDataClass = IntegerAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : ((XSInteger) attributeValueXmlObject).getValue());
                } else if (attributeValueXmlObject instanceof AbstractAddressStructuredType) {
                    attributeDataClass = AddressAttributeData.class;
                    // Address values are converted even when nil; ADDRESS_CONVERTER decides what a
                    // nil element becomes.
                    attributeValueList.add(ADDRESS_CONVERTER.convertToAddressData((AbstractAddressStructuredType) attributeValueXmlObject));
                } else if (attributeValueXmlObject instanceof ValidatingXMLObject) {
                    // The text is read from the element's cached DOM, so the value must have been
                    // unmarshalled from, or marshalled to, a DOM. An XMLObject that matches none
                    // of these branches adds nothing.
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null :
                            ((ValidatingXMLObject) attributeValueXmlObject).getDOM().getTextContent());
                }

                // Each new value must be an instance of the previous value's class. An Integer
                // following a String, for example, raises EXTENSION_VALUE_TYPE_DOES_NOT_MATCH with
                // both simple class names. Nil (null) values are not compared.
                int size = attributeValueList.size();
                if (size > 1 && attributeValueList.get(size - 1) != null && attributeValueList.get(size - 2) != null
                        && !attributeValueList.get(size - 1).getClass().isInstance(attributeValueList.get(size - 2))) {
                    throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_VALUE_TYPE_DOES_NOT_MATCH, attribute.getName(),
                            attributeValueList.get(size - 2).getClass().getSimpleName(),
                            attributeValueList.get(size - 1).getClass().getSimpleName());
                }
            }
        }

        // A RequestedAttribute also passes on its isRequired flag; for a plain Attribute the
        // required flag is not set here.
        if (attribute instanceof RequestedAttribute) {
            return createRequestedAttributeData((RequestedAttribute) attribute,
                    attributeValueList.isEmpty() ? null : attributeValueList, attributeDataClass);
        } else {
            return createAttributeData(attribute, attributeValueList.isEmpty() ? null : attributeValueList, attributeDataClass);
        }
    }

    /**
     * Builds attribute data from appended configuration text. The value is converted first, so bad
     * text for Integer, LocalDate or URI raises EXTENSION_ATTRIBUTE_SCHEMA_TYPE_MISMATCH. Only
     * after that is a type class outside String, Integer, LocalDate and URI rejected with
     * EXTENSION_ATTRIBUTE_SCHEMA_TYPE_UNSUPPORTED, which also covers a null type class.
     */
    public static AbstractAttributeData<?> createAttributeData(AttributeAppendData attributeAppendData, Class<?> attributeTypeClass) {
        AbstractAttributeData<?> attributeData;
        Object convertedValue = getConvertedAppendDataValue(attributeAppendData.getAttributeValue(), attributeTypeClass);

        if (String.class.equals(attributeTypeClass)) {
            attributeData = new StringAttributeData.Builder().withValue(convertedValue).build();
        } else if (Integer.class.equals(attributeTypeClass)) {
            attributeData = new IntegerAttributeData.Builder().withValue(convertedValue).build();
        } else if (LocalDate.class.equals(attributeTypeClass)) {
            attributeData = new LocalDateAttributeData.Builder().withValue(convertedValue).build();
        } else if (URI.class.equals(attributeTypeClass)) {
            attributeData = new AnyUriAttributeData.Builder().withValue(convertedValue).build();
        } else {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_ATTRIBUTE_SCHEMA_TYPE_UNSUPPORTED, attributeTypeClass);
        }

        attributeData.setName(attributeAppendData.getAttributeName());
        attributeData.setNameFormat(attributeAppendData.getAttributeNameformat());
        attributeData.setFriendlyName(attributeAppendData.getAttributeFriendlyName());
        attributeData.setAttributeTypeClass(attributeTypeClass);

        return attributeData;
    }

    /**
     * Integer, LocalDate and URI get their own data types; any other class, including the eIDAS
     * attribute types and null, is stored as StringAttributeData. Names come from the source side
     * of the record, and the value is set to null. The given type class is recorded so that
     * convertExtended can build the typed XML element.
     */
    public static AbstractAttributeData<?> createNullAttributeData(AttributeConversionData attrConvData, Class<?> attributeTypeClass) {
        AbstractAttributeData<?> attributeData;

        if (Integer.class.equals(attributeTypeClass)) {
            attributeData = new IntegerAttributeData();
        } else if (LocalDate.class.equals(attributeTypeClass)) {
            attributeData = new LocalDateAttributeData();
        } else if (URI.class.equals(attributeTypeClass)) {
            attributeData = new AnyUriAttributeData();
        } else {
            attributeData = new StringAttributeData();
        }

        attributeData.setName(attrConvData.getSourceAttributeName());
        attributeData.setNameFormat(attrConvData.getSourceAttributeNameformat());
        attributeData.setFriendlyName(attrConvData.getSourceAttributeFriendlyName());
        attributeData.setValue(null);
        attributeData.setAttributeTypeClass(attributeTypeClass);

        return attributeData;
    }

    /**
     * The text is parsed according to the class: Integer.valueOf, Joda LocalDate.parse or new URI.
     * Other classes, null included, return the text unchanged. Any parse failure, such as 4x for
     * Integer, becomes EXTENSION_ATTRIBUTE_SCHEMA_TYPE_MISMATCH naming the text and the class.
     */
    public static Object getConvertedAppendDataValue(String attributeValue, Class<?> attributeTypeClass) {
        try {
            if (Integer.class.equals(attributeTypeClass)) {
                return Integer.valueOf(attributeValue);
            } else if (LocalDate.class.equals(attributeTypeClass)) {
                return LocalDate.parse(attributeValue);
            } else if (URI.class.equals(attributeTypeClass)) {
                return new URI(attributeValue);
            } else {
                return attributeValue;
            }
        } catch (Exception ex) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_ATTRIBUTE_SCHEMA_TYPE_MISMATCH,
                    attributeValue, attributeTypeClass.getName());
        }
    }

    /**
     * Builds the data subclass the caller chose and casts every value to that subclass's element
     * type through toTypedList. The attribute type class is looked up by attribute name from
     * AttributeClassProvider, not taken from the XML.
     */
    @SuppressWarnings("unchecked")
    private static AbstractAttributeData<?> createAttributeData(Attribute attribute, List<Object> attributeValueList,
                                                                Class<? extends AbstractAttributeData<?>> attributeDataClass) {
        AbstractAttributeData<?> attributeData;

        if (AnyAttributeData.class.equals(attributeDataClass)) {
            attributeData = new AnyAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, String.class)).build();

        } else if (AnyUriAttributeData.class.equals(attributeDataClass)) {
            attributeData = new AnyUriAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, URI.class)).build();

        } else if (Base64BinaryAttributeData.class.equals(attributeDataClass)) {
            attributeData = new Base64BinaryAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, String.class)).build();

        } else if (IntegerAttributeData.class.equals(attributeDataClass)) {
            attributeData = new IntegerAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, Integer.class)).build();

        } else if (LocalDateAttributeData.class.equals(attributeDataClass)) {
            // The LocalDate and transliterated data classes are chosen only by
            // convertExtended(Attribute); convert(Attribute) never selects them.
            attributeData = new LocalDateAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, LocalDate.class)).build();

        } else if (TransliteratedStringAttributeData.class.equals(attributeDataClass)) {
            attributeData = new TransliteratedStringAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, TransliteratedString.class)).build();

        } else if (AddressAttributeData.class.equals(attributeDataClass)) {
            attributeData = new AddressAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, AddressData.class)).build();

        } else {
            attributeData = new StringAttributeData.Builder()
                    .withValueList(toTypedList(attribute, attributeValueList, String.class)).build();
        }

        attributeData.setName(attribute.getName());
        attributeData.setNameFormat(attribute.getNameFormat());
        attributeData.setFriendlyName(attribute.getFriendlyName());
        attributeData.setAttributeTypeClass(AttributeClassProvider.getClass(attribute.getName()));

        return attributeData;
    }

    /**
     * Adds the request's isRequired flag to the data built by createAttributeData.
     */
    private static AbstractAttributeData<?> createRequestedAttributeData(RequestedAttribute requestedAttribute, List<Object> attributeValueList,
                                                                         Class<? extends AbstractAttributeData<?>> attributeDataClass) {
        AbstractAttributeData<?> attributeData = createAttributeData(requestedAttribute, attributeValueList, attributeDataClass);
        attributeData.setRequired(requestedAttribute.isRequired());

        return attributeData;
    }

    //ld convertFinal
    public static AbstractAttributeData<?> convertExtended(Attribute attribute) {
        // Walks the values like convert(Attribute) but recognises two more types: DateOfBirthType
        // values become Joda LocalDate data, and TransliteratedAttributeType values become
        // TransliteratedString data carrying the Latin-script flag. Both are tested before the
        // generic ValidatingXMLObject branch, so a value that matches several branches takes the
        // typed path.
        Class<? extends AbstractAttributeData<?>> attributeDataClass = StringAttributeData.class;
        List<XMLObject> attributeValues = attribute.getAttributeValues();
        List<Object> attributeValueList = new ArrayList<>(attributeValues.size());

        if (!attribute.isNil()) {
            for (XMLObject attributeValueXmlObject : attributeValues) {
                if (attributeValueXmlObject instanceof XSAny) {
                    attributeDataClass = AnyAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : ((XSAny) attributeValueXmlObject).getTextContent());
                } else if (attributeValueXmlObject instanceof XSURI) {
                    attributeDataClass = AnyUriAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : URI.create(((XSURI) attributeValueXmlObject).getValue()));
                } else if (attributeValueXmlObject instanceof XSBase64Binary) {
                    attributeDataClass = Base64BinaryAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : ((XSBase64Binary) attributeValueXmlObject).getValue());
                } else if (attributeValueXmlObject instanceof XSInteger) {
                    attributeDataClass = IntegerAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : ((XSInteger) attributeValueXmlObject).getValue());
                } else if (attributeValueXmlObject instanceof DateOfBirthType) {
                    attributeDataClass = LocalDateAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : ((DateOfBirthType) attributeValueXmlObject).getDate());
                } else if (attributeValueXmlObject instanceof TransliteratedAttributeType) {
                    attributeDataClass = TransliteratedStringAttributeData.class;
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null : new TransliteratedString(
                            ((TransliteratedAttributeType) attributeValueXmlObject).getValue(),
                            ((TransliteratedAttributeType) attributeValueXmlObject).getLatinScript()));
                } else if (attributeValueXmlObject instanceof AbstractAddressStructuredType) {
                    attributeDataClass = AddressAttributeData.class;
                    attributeValueList.add(ADDRESS_CONVERTER.convertToAddressData((AbstractAddressStructuredType) attributeValueXmlObject));
                } else if (attributeValueXmlObject instanceof ValidatingXMLObject) {
                    attributeValueList.add(attributeValueXmlObject.isNil() ? null :
                            ((ValidatingXMLObject) attributeValueXmlObject).getDOM().getTextContent());
                }

                // Each value is compared with the one before it: the earlier value must be an
                // instance of the later one's class. Example: a LocalDate followed by a String
                // fails, naming LocalDate and then String. A null between two such values stops
                // the comparison, so that run passes.
                int size = attributeValueList.size();
                if (size > 1 && attributeValueList.get(size - 1) != null && attributeValueList.get(size - 2) != null
                        && !attributeValueList.get(size - 1).getClass().isInstance(attributeValueList.get(size - 2))) {
                    throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_VALUE_TYPE_DOES_NOT_MATCH, attribute.getName(),
                            attributeValueList.get(size - 2).getClass().getSimpleName(),
                            attributeValueList.get(size - 1).getClass().getSimpleName());
                }
            }
        }

        if (attribute instanceof RequestedAttribute) {
            return createRequestedAttributeData((RequestedAttribute) attribute,
                    attributeValueList.size() == 0 ? null : attributeValueList, attributeDataClass);
        } else {
            return createAttributeData(attribute, attributeValueList.size() == 0 ? null : attributeValueList, attributeDataClass);
        }
    }

    /**
     * Acts only when issuerList is non-null and the attribute is one of the three identifier
     * names; otherwise the attribute is returned unchanged. The first value is encrypted by
     * password-based encryption with the masking settings registered for the source country. The
     * destination country HU, the source country and the hex cipher text, joined by slashes, then
     * become the assertion's NameID and replace the attribute's value.
     */
    public static Attribute createCompositePersonIdentifier(ResponseData responseData, Attribute attribute,
                                                            List<SAMLMessageIssuer> issuerList, List<UniqueIdMaskingData> uniqueIdMaskingDataList) {
        List<String> uniqueIdList = Arrays.asList("http://eidas.europa.eu/attributes/naturalperson/PersonIdentifier",
                "http://eidas.europa.eu/attributes/legalperson/LegalPersonIdentifier",
                "http://eidas.europa.eu/attributes/naturalperson/representative/PersonIdentifier");

        if (issuerList != null && attribute.getName() != null && uniqueIdList.contains(attribute.getName())) {
            String destination = responseData.getDestination();
            EidasNodeCountryCodeEnum nationalityCountryCode = null;
            for (SAMLMessageIssuer messageIssuer : issuerList) {
                // The issuer whose name equals the response destination supplies the source
                // country, and the first such issuer wins.
                if (messageIssuer.getIssuerName().equals(destination)) {
                    nationalityCountryCode = messageIssuer.getNodeCountryCode();
                    break;
                }
            }

            EidasNodeCountryCodeEnum destNationalityCountryCode = EidasNodeCountryCodeEnum.HU;
            UniqueIdMaskingData selectedUidMaskingData = null;
            // The first masking entry whose country equals the source country is used.
            for (UniqueIdMaskingData uniqueIdMaskingData : uniqueIdMaskingDataList) {
                if (uniqueIdMaskingData.getEidasNodeCountryCode() == nationalityCountryCode) {
                    selectedUidMaskingData = uniqueIdMaskingData;
                    break;
                }
            }

            // The first value must be an XSString. For LegalPersonIdentifier only its first eight
            // characters are kept, so that value needs at least eight.
            String simpleIdentifier = ((XSString) attribute.getAttributeValues().get(0)).getValue();
            simpleIdentifier =
                    attribute.getName().equals("http://eidas.europa.eu/attributes/legalperson/LegalPersonIdentifier") ? simpleIdentifier.substring(0, 8) : simpleIdentifier;

            // Commons Codec's isBase64 accepts any text made only of Base64 alphabet characters
            // and whitespace, so an identifier such as ABCD1234 is decoded as Base64 rather than
            // used as raw bytes. Other text is taken in the platform default charset.
            byte[] simpleIdentifierBytes = org.apache.commons.codec.binary.Base64.isBase64(simpleIdentifier) ? org.apache.commons.codec.binary.Base64.decodeBase64(simpleIdentifier) : simpleIdentifier.getBytes();

            // Password, salt, initialisation vector, key spec algorithm, key algorithm,
            // transformation, iteration count and key size all come from the selected masking
            // entry. The JCA provider name is fixed to the JDK's SunJCE.
            byte[] encSimpleIdentifier = PkiUtils.enryptPBE(simpleIdentifierBytes,
                    selectedUidMaskingData.getEncryptionKeyPassword(),
                    "SunJCE",
                    selectedUidMaskingData.getSalt(),
                    selectedUidMaskingData.getInitVector(),
                    selectedUidMaskingData.getKeyspecAlgorithm(),
                    selectedUidMaskingData.getKeyAlgorithm(),
                    selectedUidMaskingData.getTransformation(),
                    selectedUidMaskingData.getIterations(),
                    selectedUidMaskingData.getKeySize());

            // The two country values appear in their string form, followed by the lowercase hex of
            // the cipher text from Commons Codec's Hex.encodeHexString.
            String compositeIdentifier = destNationalityCountryCode + "/" + nationalityCountryCode + "/" +
                    Hex.encodeHexString(encSimpleIdentifier);

            // responseData must already hold an assertion, since its NameID is set directly before
            // the attribute value is rewritten.
            responseData.getAssertion().setNameId(compositeIdentifier);

            if (attribute.getAttributeValues().size() != 0) {
                attribute.getAttributeValues().clear();
                if (attribute.getName().equals("http://eidas.europa.eu/attributes/naturalperson/PersonIdentifier")) {
                    attribute.getAttributeValues().add(SamlBaseHelper.createPersonIdentifier(compositeIdentifier));
                } else if (attribute.getName().equals("http://eidas.europa.eu/attributes/legalperson/LegalPersonIdentifier")) {
                    attribute.getAttributeValues().add(SamlBaseHelper.createLegalPersonIdentifier(compositeIdentifier));
                }
            }
        }

        return attribute;
    }

    /**
     * True when any target of the record has exactly that name; the comparison is case-sensitive.
     * convert(list, interop) uses it to pick which data a convertible name is converted from.
     */
    public static boolean hasTarget(AttributeConversionData attrConvData, String targetAttributeName) {
        for (AttributeConversionTargetData attributeConversionTargetData : attrConvData.getAttributeConversionTargetDataList()) {
            if (attributeConversionTargetData.getTargetAttributeName().equals(targetAttributeName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first data with exactly that name, or null. Every entry needs a non-null name.
     */
    public static AbstractAttributeData<?> getByName(List<AbstractAttributeData<?>> attributeDataList, String name) {
        for (AbstractAttributeData<?> attributeData : attributeDataList) {
            if (attributeData.getName().equals(name)) {
                return attributeData;
            }
        }

        return null;
    }

    /**
     * Returns the first record whose source name equals the given name. Later records with the
     * same source name are never returned by this lookup, so their order in the configuration
     * matters when names repeat.
     */
    public static AttributeConversionData getBySourceName(List<AttributeConversionData> attrConvDataList, String name) {
        for (AttributeConversionData attrConvData : attrConvDataList) {
            if (attrConvData.getSourceAttributeName().equals(name)) {
                return attrConvData;
            }
        }

        return null;
    }

    /**
     * Uses the same test as hasTarget: true when one of the record's targets carries exactly
     * targetName.
     */
    public static boolean isTarget(AttributeConversionData attrConvData, String targetName) {
        for (AttributeConversionTargetData attributeConversionTargetData : attrConvData.getAttributeConversionTargetDataList()) {
            if (attributeConversionTargetData.getTargetAttributeName().equals(targetName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when no attribute in the list has that name yet. convert(list, interop) uses it to skip
     * a convertible name once an attribute of that name is in the result.
     */
    public static boolean isNotConverted(List<Attribute> attributeList, String attrName) {
        for (Attribute attribute : attributeList) {
            if (attribute.getName().equals(attrName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The first attribute named triggerAttributeDataName supplies its first value as text. The new
     * data uses newAttributeDataName as both name and name format and holds the text before the
     * first slash. StringUtils.split drops empty pieces, so AB/CD/1 gives AB and /CD/1 gives CD.
     * The result is null when no attribute has the trigger name.
     */
    public static AbstractAttributeData<?> createNew(List<Attribute> attributeList, String triggerAttributeDataName, String newAttributeDataName) {

        AbstractAttributeData<?> newAttributeData = null;

        for (Attribute attribute : attributeList) {
            if (attribute.getName().equals(triggerAttributeDataName)) {
                newAttributeData = new StringAttributeData.Builder()
                        .withName(newAttributeDataName)
                        .withNameFormat(newAttributeDataName)
                        .withValue(StringUtils.split(SamlExtensionHelper.getStringValue(attribute.getAttributeValues().get(0)), "/")[0])
                        .build();
                break;
            }
        }

        return newAttributeData;
    }

    /**
     * Turns one XML value into text according to its OpenSAML type; a null object gives null.
     * DateOfBirthType is tested before XSDateTime, so its own formatDate output is used. A
     * GenderType value goes through GENDER_CONVERTER, so Male becomes 1. Other types raise
     * EXTENSION_ATTRIBUTE_SCHEMA_TYPE_UNSUPPORTED with the schema type.
     */
    public static String getStringValue(XMLObject xmlObject) {
        if (xmlObject == null) {
            return null;
        } else if (xmlObject instanceof XSAny) {
            return ((XSAny) xmlObject).getTextContent();
        } else if (xmlObject instanceof XSBase64Binary) {
            return ((XSBase64Binary) xmlObject).getValue();
        } else if (xmlObject instanceof XSBoolean) {
            return String.valueOf(((XSBoolean) xmlObject).getValue());
        } else if (xmlObject instanceof DateOfBirthType) {
            return ((DateOfBirthType) xmlObject).formatDate();
        } else if (xmlObject instanceof XSDateTime) {
            return ((XSDateTime) xmlObject).getValue().toString();
        } else if (xmlObject instanceof XSInteger) {
            return String.valueOf(((XSInteger) xmlObject).getValue());
        } else if (xmlObject instanceof XSQName) {
            // For XSQName the text is the object's toString, not its QName value.
            return xmlObject.toString();
        } else if (xmlObject instanceof XSString) {
            return ((XSString) xmlObject).getValue();
        } else if (xmlObject instanceof XSURI) {
            return ((XSURI) xmlObject).getValue();
        } else if (xmlObject instanceof GenderType) {
            return GENDER_CONVERTER.convert(((GenderType) xmlObject).getGender().getValue());
        } else {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_ATTRIBUTE_SCHEMA_TYPE_UNSUPPORTED,
                    xmlObject.getSchemaType().toString());
        }
    }

    /**
     * The public exclusion checks compare only the attribute name with each record's source name;
     * the private overloads hold the rules.
     */
    public static boolean excludedFromResponse(Attribute attribute, List<AttributeConversionData> attributeConversionDataList) {
        return excludedFromResponse(attribute.getName(), attributeConversionDataList);
    }

    public static boolean excludedFromResponse(AbstractAttributeData<?> attributeData, List<AttributeConversionData> attributeConversionDataList) {
        return excludedFromResponse(attributeData.getName(), attributeConversionDataList);
    }

    public static boolean excludedFromRequest(Attribute attribute, List<AttributeConversionData> attributeConversionDataList) {
        return excludedFromRequest(attribute.getName(), attributeConversionDataList);
    }

    /**
     * A null list excludes nothing. Any record with that source name and the flag set excludes the
     * attribute, even when other records for the same name do not.
     */
    private static boolean excludedFromResponse(String uniqueIdentifier, List<AttributeConversionData> attributeConversionDataList) {

        if (attributeConversionDataList == null) {
            return false;
        }

        for (AttributeConversionData attributeConversionData : attributeConversionDataList) {
            if (attributeConversionData.getSourceAttributeName().equals(uniqueIdentifier) && attributeConversionData.isExcludedFromResponse()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies the same rule as excludedFromResponse to the request flag.
     * getConvertedAttributeDataList uses it to drop attributes before conversion.
     */
    private static boolean excludedFromRequest(String uniqueIdentifier, List<AttributeConversionData> attributeConversionDataList) {

        if (attributeConversionDataList == null) {
            return false;
        }
        for (AttributeConversionData attributeConversionData : attributeConversionDataList) {
            if (attributeConversionData.getSourceAttributeName().equals(uniqueIdentifier) && attributeConversionData.isExcludedFromRequest()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null list stays null, so createAttributeData can store a missing value list. Null items
     * pass the cast unchanged. An item of the wrong class raises
     * EXTENSION_VALUE_TYPE_DOES_NOT_MATCH naming the expected class and then the actual one.
     */
    private static <T> List<T> toTypedList(Attribute attribute, List<?> unTypedList, Class<T> itemClass) {
        if (unTypedList == null) {
            return null;
        }
        List<T> list = new ArrayList<>(unTypedList.size());
        for (Object item : unTypedList) {
            try {
                list.add(itemClass.cast(item));
            } catch (ClassCastException e) {
                throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_VALUE_TYPE_DOES_NOT_MATCH,
                        attribute.getName(), itemClass.getSimpleName(), item.getClass().getSimpleName());
            }
        }
        return list;
    }

    /**
     * A type class that LocalDate is assignable to, which means LocalDate itself or a supertype
     * such as Object, makes the text parse with the yyyy-MM-dd pattern into a Joda LocalDate;
     * other classes keep the text. For transliterated data the Latin-script flag is copied from
     * its value; otherwise it stays null.
     */
    private static AttributeDataHolder createDataHolder(Attribute attribute, AbstractAttributeData<?> attributeData, String value) {
        Class<?> attrDataTypeClass = attributeData.getAttributeTypeClass();
        if (attrDataTypeClass.isAssignableFrom(LocalDate.class)) {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            LocalDate localDate = formatter.parseLocalDate(value);
            return new AttributeDataHolder(attrDataTypeClass, attribute.getName(), localDate, null);
        }

        return new AttributeDataHolder(attrDataTypeClass, attribute.getName(), value,
                attributeData instanceof TransliteratedStringAttributeData
                        ? ((TransliteratedStringAttributeData) attributeData).getValue().getLatinScript() : null);
    }

    /**
     * Only a holder with a type class is checked. A failure raises ATTRIBUTE_TYPE_INVALID with the
     * attribute name and both type names.
     */
    private static void validateAttributeDataHolder(AttributeDataHolder attributeDataHolder) {
        if (attributeDataHolder.getAttributeTypeClass() != null && !AttributeTypeChecker.isValid(attributeDataHolder)) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.ATTRIBUTE_TYPE_INVALID,
                    attributeDataHolder.getAttributeName(), AttributeType.SIMPLE.name(), AttributeType.COMPOSITE.name());
        }
    }

    /**
     * Keys for AttributeTypeChecker. SIMPLE type classes must be ValidatingXMLObject types, and
     * COMPOSITE type classes must be address structured types.
     */
    private enum AttributeType {
        SIMPLE,
        COMPOSITE
    }

    /**
     * Maps each AttributeType to the base class its type class must extend. isValid needs a holder
     * built with an AttributeType, because a missing type has no map entry. passSimpleValue, the
     * only path into the validation, always passes SIMPLE.
     */
    private static class AttributeTypeChecker {
        private static final Map<AttributeType, Class<?>> typeClassMap = new HashMap<>();

        static {
            typeClassMap.put(AttributeType.SIMPLE, ValidatingXMLObject.class);
            typeClassMap.put(AttributeType.COMPOSITE, AbstractAddressStructuredType.class);
        }

        private static boolean isValid(AttributeDataHolder attributeDataHolder) {
            //simple, composite attr
            return (typeClassMap.get(attributeDataHolder.getAttributeType()).isAssignableFrom(attributeDataHolder.getAttributeTypeClass()));
        }
    }

    /**
     * Numeric text is read as a code and anything else as a name. Examples: 3 gives Unspecified,
     * and Female gives 2. Matching is case-sensitive. An unknown code gives null, and an unknown
     * name gives the text null, since String.valueOf receives a null Integer.
     */
    protected final static class GenderValueConverter implements IAttributeValueConverter {
        @Override
        public String convert(String attributeValue) {
            // StringUtils.isNumeric accepts only Unicode digits, so signed or decimal text such as
            // -1 is looked up as a name.
            if (StringUtils.isNumeric(attributeValue)) {
                return GenderTypeEnum.getValueByCode(Integer.parseInt(attributeValue));
            }

            return String.valueOf(GenderTypeEnum.getCodeByValue(attributeValue));
        }

        private enum GenderTypeEnum {

            /**
             * Codes and display names are fixed pairs, and both lookups walk values() in this
             * order.
             */
            MALE(1, "Male"),
            FEMALE(2, "Female"),
            UNSPECIFIED(3, "Unspecified");

            private Integer code;
            private String value;

            GenderTypeEnum(Integer code, String value) {
                this.code = code;
                this.value = value;
            }

            /**
             * Returns the first constant whose code equals the argument, or null.
             */
            protected static String getValueByCode(Integer code) {
                for (GenderTypeEnum genderTypeEnum : GenderTypeEnum.values()) {
                    if (genderTypeEnum.code.equals(code)) {
                        return genderTypeEnum.value;
                    }
                }
                return null;
            }

            /**
             * Compares with equals, so Male matches and male does not.
             */
            protected static Integer getCodeByValue(String value) {
                for (GenderTypeEnum genderTypeEnum : GenderTypeEnum.values()) {
                    if (value.equals(genderTypeEnum.value)) {
                        return genderTypeEnum.code;
                    }
                }
                return null;
            }
        }
    }

    /**
     * A single string-to-string mapping; GenderValueConverter is its implementation here.
     */
    protected interface IAttributeValueConverter {
        String convert(String attributeValue);
    }

    /**
     * Carries the inputs for createStringAttribute and for the SIMPLE or COMPOSITE validation in
     * one object. attributeType stays null when the four-argument constructor is used;
     * createStringAttribute reads only the value and the type class, while validation also needs
     * the type.
     */
    protected final static class AttributeDataHolder {
        private Class<?> attributeTypeClass;
        private String attributeName;
        private Object attributeValue;
        /**
         * Latin-script flag of a transliterated value; null when it does not apply.
         */
        private Boolean latinScript;
        private AttributeType attributeType;

        public AttributeDataHolder(Class<?> attributeTypeClass, String attributeName, Object attributeValue, Boolean latinScript) {
            this.attributeTypeClass = attributeTypeClass;
            this.attributeName = attributeName;
            this.attributeValue = attributeValue;
            this.latinScript = latinScript;
        }

        /**
         * Delegates to the four-argument constructor and then sets the type that
         * AttributeTypeChecker looks up.
         */
        public AttributeDataHolder(Class<?> attributeTypeClass, String attributeName, Object attributeValue, Boolean latinScript, AttributeType attributeType) {
            this(attributeTypeClass, attributeName, attributeValue, latinScript);
            this.attributeType = attributeType;
        }

        public Class<?> getAttributeTypeClass() {
            return attributeTypeClass;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public Object getAttributeValue() {
            return attributeValue;
        }

        public Boolean getLatinScript() {
            return latinScript;
        }

        public AttributeType getAttributeType() {
            return attributeType;
        }
    }
}
