package com.ixnolia.idserversso.saml.converter;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlBaseHelper;
import com.ixnolia.idserversso.saml.SamlExtensionHelper;
import com.ixnolia.idserversso.saml.SamlGeneralHelper;
import com.ixnolia.idserversso.saml.data.AttributeConversionData;
import com.ixnolia.idserversso.saml.data.AttributeConversionTargetData;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;
import com.ixnolia.idserversso.utils.xml.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.xml.XMLObject;
import org.springframework.beans.PropertyAccessor;
import org.springframework.beans.PropertyAccessorFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Osztály kompozit attribútumok feloldásához illetve képzéséhez.
 */
public class CompositeAttributeConverter {
    private static final String SLASH = "/";

    private final List<String> convertibleAttributeNames;
    /**
     * Keyed by source attribute name. If two conversion entries share a source name, the later one
     * overwrites the earlier.
     */
    private final Map<String, AttributeConversionData> conversionDataBySource;

    /**
     * Creates a new instance from {@link InteroperabilityData}.
     *
     * @param interoperabilityData
     */
    public CompositeAttributeConverter(InteroperabilityData interoperabilityData) {
        // This list sets the order in which assembleAttributes and parseAttributeData visit
        // attribute names.
        convertibleAttributeNames = interoperabilityData.getConvertibleAttributeNames();
        conversionDataBySource = new HashMap<>();
        for (AttributeConversionData conversionData : interoperabilityData.getAttributeConversionData()) {
            conversionDataBySource.put(conversionData.getSourceAttributeName(), conversionData);
        }
    }

    /**
     * {@code attributeName} egy kompozit attribútumok tartalmazó attribútum neve-e vagy sem
     *
     * @param attributeName attribútum név
     * @return {@code true} ha kompozit célpont, {@code false} egyébként
     */
    public boolean isCompositeTarget(String attributeName) {
        AttributeConversionData conversionData = conversionDataBySource.get(attributeName);
        return conversionData != null && conversionData.isAssemblyRequired();
    }

    /**
     * {@code attributeName} egy kompozitból képezett attribútum-e, vagy másként, egynél több specifikáció mutat-e rá 
     *
     * @param attributeName attribútum név
     * @return {@code true} ha kompozit forrás, {@code false} egyébként
     */
    public boolean isCompositeSource(String attributeName) {
        AttributeConversionData conversionData = conversionDataBySource.get(attributeName);
        // A source counts as composite when its spec lists more than one target.
        return conversionData != null && conversionData.getAttributeConversionTargetDataList().size() > 1;
    }

    /**
     * {@code attributeName} nem tranziens attribútum-e vagy sem.
     *
     * @param attributeName attribútum név
     * @return {@code true} ha nem tranziens, {@code false} egyébként
     */
    public boolean isNotTransientAttribute(String attributeName) {
        AttributeConversionData conversionData = conversionDataBySource.get(attributeName);
        return conversionData == null || !isTransientAttribute(conversionData);
    }

    /**
     * Kompozit attribútum specifikáció alapján összeállítja  az Attribute példányt.
     *
     * @param compositeName kompozit attribútum neve
     * @param attributes komponens attribútumok
     * @return null vagy az összeállított kompozit
     */
    public Attribute assembleAttribute(String compositeName, List<Attribute> attributes) {
        // Components are the input attributes whose own conversion spec names compositeName as a
        // target.
        List<Attribute> components = filterComponents(compositeName, attributes);
        Attribute composite = null;
        if (CollectionUtils.isNotEmpty(components)) {
            // The composite's name format, friendly name and schema type come only from the first
            // component's target entry. The other components supply values only.
            Attribute component = components.get(0);
            AttributeConversionTargetData firstTargetData = getTargetData(component.getName(), compositeName);
            if (firstTargetData != null) {
                composite = SamlGeneralHelper.create(Attribute.class, Attribute.DEFAULT_ELEMENT_NAME);
                composite.setName(compositeName);
                composite.setNameFormat(firstTargetData.getTargetAttributeNameformat());
                composite.setFriendlyName(firstTargetData.getTargetAttributeFriendlyName());
                final XMLObject compositeValue;
                // A LegalPersonAddressType composite is filled as a typed object. Any other
                // composite is built from the spec's XML skeleton, base64 encoded and wrapped in a
                // string value.
                if ("LegalPersonAddressType".equals(firstTargetData.getTargetAttributeSchemaType())) {
                    LegalPersonAddressType legalPersonAddress = (LegalPersonAddressType) SamlBaseHelper.buildXmlObject(LegalPersonAddressType.TYPE_NAME);
                    setFieldsByReflection(compositeName, components, legalPersonAddress);
                    compositeValue = legalPersonAddress;
                } else {
                    AttributeConversionData compositeConversionData = conversionDataBySource.get(compositeName);
                    String base64EncodedXml = createBase64EncodedXml(compositeName, components, compositeConversionData);
                    compositeValue = SamlBaseHelper.createXSString(base64EncodedXml);
                }
                composite.getAttributeValues().add(compositeValue);
            }
        }
        return composite;
    }

    /**
     * Kompozit célpontokat ellenőriz, és azokat összeállítja, ha szükséges.
     *
     * @param attributes komponens attribútumok
     * @return {@link List} összeállított kompozitokkal
     */
    public List<Attribute> assembleAttributes(List<Attribute> attributes) {
        List<Attribute> composites = new ArrayList<>();
        for (String attributeName : convertibleAttributeNames) {
            if (isCompositeTarget(attributeName)) {
                Attribute composite = assembleAttribute(attributeName, attributes);
                // A null result means none of this composite's components were among the given
                // attributes, so the composite is skipped.
                if ((composite != null) && CollectionUtils.isNotEmpty(composite.getAttributeValues())) {
                    composites.add(composite);
                }
            }
        }
        return composites;
    }

    /**
     * Kompozit attribútum specifikáció alapján szétszedi {@link AbstractAttributeData} példányait eidas szempontból feldolgozhatókra.
     *
     * @param composite kompozit attribútum
     * @return szétszedett komponensek
     */
    public List<AbstractAttributeData<?>> splitAttribute(Attribute composite) {
        List<AbstractAttributeData<?>> componentDataList = new ArrayList<>();
        AttributeConversionData conversionData = conversionDataBySource.get(composite.getName());
        if (conversionData != null) {
            // Each non-transient target becomes a string-typed attribute with the target's name,
            // format and required flag. The composite's own values are not read here.
            for (AttributeConversionTargetData targetData : conversionData.getAttributeConversionTargetDataList()) {
                if (isNotTransientAttribute(targetData.getTargetAttributeName())) {
                    AbstractAttributeData<?> componentData = new StringAttributeData.Builder()
                            .withName(targetData.getTargetAttributeName())
                            .withNameFormat(targetData.getTargetAttributeNameformat())
                            .withFriendlyName(targetData.getTargetAttributeFriendlyName())
                            .withRequired(targetData.isTargetAttributeRequired())
                            .build();
                    componentDataList.add(componentData);
                }
            }
        }
        return componentDataList;
    }

    /**
     * Megvizsgálja, hogy van-e kompozit extension attribútumhoz megfelelő specifikáció vagy sem, ha van, létrehozza a komponenst
     *
     * @param compositeData extension kompozit attribútum
     * @return feloldott komponensek listája, illetve szemantikus ellenőrzés
     */
    public List<Attribute> parseAttributeData(AbstractAttributeData<?> compositeData) {
        // The list is copied so the configured list is not changed. Transient sources are
        // appended, so they are tried as targets even when they are not listed as convertible.
        List<String> attributeNames = new ArrayList<>(convertibleAttributeNames);
        for (AttributeConversionData conversionData : conversionDataBySource.values()) {
            if (isTransientAttribute(conversionData)) {
                attributeNames.add(conversionData.getSourceAttributeName());
            }
        }
        List<Attribute> components = new ArrayList<>();
        for (String attributeName : attributeNames) {
            AttributeConversionData conversionData = conversionDataBySource.get(attributeName);
            if (conversionData != null) {
                // Here the composite is the source, and each candidate name is looked up as a
                // target in the composite's spec.
                AttributeConversionTargetData targetData = getTargetData(compositeData.getName(), attributeName);
                if (targetData != null) {
                    Attribute component = parseComponent(compositeData, conversionData, targetData);
                    // Components whose parsing produced no value are dropped.
                    if (CollectionUtils.isNotEmpty(component.getAttributeValues())) {
                        components.add(component);
                    }
                }
            } else if (BooleanUtils.isTrue(compositeData.isRequired())) {
                // A candidate name with no conversion spec of its own is an error only when the
                // composite is marked required.
                throw new IdServerSamlException(IdServerSamlErrorCodeEnum.EXTENSION_MISSING_CORRESPONDING_MANDATORY_ATTRIBUTE, compositeData.getName());
            }
        }
        return components;
    }

    /**
     * Komponens attribútum képzése, szét kell-e parsolni a kompozitot és attribútum feloldás része, vagy sem.
     *
     * @param compositeData szülő kompozit attribútum
     * @param conversionData feltétel eldöntéshez
     * @param targetData az új komponens neve, formátuma, stb.
     * @return a komponens attribútum
     */
    private Attribute parseComponent(AbstractAttributeData<?> compositeData, AttributeConversionData conversionData, AttributeConversionTargetData targetData) {
        Attribute component = SamlGeneralHelper.create(Attribute.class, Attribute.DEFAULT_ELEMENT_NAME);
        component.setName(targetData.getTargetAttributeName());
        component.setNameFormat(targetData.getTargetAttributeNameformat());
        component.setFriendlyName(targetData.getTargetAttributeFriendlyName());
        // Values are extracted only when the spec asks for parsing. Otherwise the component has no
        // values and parseAttributeData drops it.
        if (BooleanUtils.isTrue(conversionData.isParseRequired())) {
            String compositeValue = SamlExtensionHelper.getStringValue(compositeData);
            if (compositeValue != null) {
                try {
                    String parsedValue = parseXmlValue(conversionData, compositeValue);
                    // A blank XPath result adds no value. A non-blank result is trimmed before
                    // use.
                    if (StringUtils.isNotBlank(parsedValue)) {
                        XMLObject attributeValue = createAttribute(targetData, parsedValue.trim());
                        component.getAttributeValues().add(attributeValue);
                    }
                } catch (SAXException ex) {
                    // ha egyáltalán nem XML, akkor sima stringként dolgozzuk fel:
                    XMLObject attributeValue = createAttribute(targetData, compositeValue);
                    component.getAttributeValues().add(attributeValue);
                } catch (Exception ex) {
                    // Any other failure, such as an unknown charset or a bad XPath, is wrapped
                    // with the component's name.
                    throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.EXTENSION_ATTRIBUTE_PARSING_ERROR, component.getName());
                }
            }
        }
        return component;
    }

    /**
     * A melléklet tartalmát handle-eli, ha az egy base64(xml(content))), akkor a parseXPath-ot applikálja a tartalomra.
     *
     * @param conversionData feltétel eldöntéshez
     * @param compositeValue a kompozit attribútum értéke
     * @return a (szétparsolt) string érték
     */
    private String parseXmlValue(AttributeConversionData conversionData, String compositeValue) throws Exception {
        Document document;
        // When a charset is configured, the base64 text is decoded and the bytes are read in that
        // charset. Otherwise XmlUtils handles the decoding.
        if (StringUtils.isNotBlank(conversionData.getXmlCharset())) {
            String xml = new String(Base64.decodeBase64(compositeValue), conversionData.getXmlCharset());
            document = XmlUtils.stringToDom(xml);
        } else {
            document = XmlUtils.decodeBase64ResponseToDocument(compositeValue);
        }
        String xpath = conversionData.getParseXpath();
        // With STRING as the result type, a missing node gives an empty string, not null, and only
        // the text of the first matching node is returned.
        return (String) XmlUtils.evaluateXpathExpression(document, xpath, XPathConstants.STRING);
    }

    /**
     * Stringből XMLObject attribútum értéket csinál az eidas target meta adatok alapján
     *
     * @param targetData az új komponens neve, formátuma, stb.
     * @param value XMLObject érték
     * @return az új valódi XMLObject
     */
    private XMLObject createAttribute(AttributeConversionTargetData targetData, String value) {
        Class<?> attributeTypeClass = SamlExtensionHelper.getByAttributeSchemaTypeClass(targetData.getTargetAttributeSchemaType());
        return SamlExtensionHelper.createStringAttribute(value, attributeTypeClass);
    }

    /**
     * {@code conversionData} egy tranziens attribútum specifikációt képvisel-e vagy sem
     *
     * @param conversionData attribútum konverziós specifikáció
     * @return {@code true} ha tranziens, {@code false} egyébként
     */
    private boolean isTransientAttribute(AttributeConversionData conversionData) {
        // All three conditions must hold, and a null parse flag counts as false. Such an entry is
        // never sent in a request or response; it only feeds parsing.
        return conversionData.isExcludedFromRequest()
                && conversionData.isExcludedFromResponse()
                && BooleanUtils.isTrue(conversionData.isParseRequired());
    }

    /**
     * A kompozit alkatrészeit rendezi egyetlen listába.
     *
     * @param compositeName kompozit neve
     * @param attributes összes attribútum
     * @return a kompozit komponensei
     */
    private List<Attribute> filterComponents(String compositeName, List<Attribute> attributes) {
        List<Attribute> components = new ArrayList<>();
        for (Attribute attribute : attributes) {
            AttributeConversionData conversionData = conversionDataBySource.get(attribute.getName());
            if ((conversionData != null) && hasTarget(conversionData, compositeName)) {
                components.add(attribute);
            }
        }
        return components;
    }

    /**
     * Ellenőrzi, hogy a {@code conversionData} deklarál-e  {@code targetName} nevű attribútumot célként.
     *
     * @param conversionData
     * @param targetName
     * @return {@code true} ha igen, {@code false} egyébként
     */
    private boolean hasTarget(AttributeConversionData conversionData, String targetName) {
        for (AttributeConversionTargetData targetData : conversionData.getAttributeConversionTargetDataList()) {
            if (targetData.getTargetAttributeName().equals(targetName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A forrás attribútum specifikációjából kikeresi a megadott nevű célhoz tartozó adatokat.
     *
     * @param sourceName forrás attribútum neve
     * @param targetName cél attribútum neve
     * @return keresett {@link AttributeConversionTargetData} vagy {@code null}
     */
    private AttributeConversionTargetData getTargetData(String sourceName, String targetName) {
        AttributeConversionData conversionData = conversionDataBySource.get(sourceName);
        for (AttributeConversionTargetData targetData : conversionData.getAttributeConversionTargetDataList()) {
            if (targetData.getTargetAttributeName().equals(targetName)) {
                return targetData;
            }
        }
        return null;
    }

    /**
     * Az alkatrészek értékeit reflexióval a cél objektum megfelelő mezőibe állítja.
     *
     * @param compositeName az egészet leíró érték
     * @param components összetevők
     * @param object a feltöltendő objektum
     */
    private void setFieldsByReflection(String compositeName, List<Attribute> components, XMLObject object) {
        for (Attribute component : components) {
            AttributeConversionTargetData targetData = getTargetData(component.getName(), compositeName);
            if (targetData != null) {
                try {
                    PropertyAccessor propertyAccessor = PropertyAccessorFactory.forBeanPropertyAccess(object);
                    // The assembly XPath becomes a bean property name by removing slashes and
                    // lower-casing the first letter, e.g. "/PostCode" becomes "postCode".
                    String propertyName = StringUtils.uncapitalize(targetData.getAssemblyXpath().replace(SLASH, StringUtils.EMPTY));
                    // Only the first value of each component is used.
                    propertyAccessor.setPropertyValue(propertyName, SamlExtensionHelper.getStringValue(component.getAttributeValues().get(0)));
                } catch (Exception ex) {
                    // Any failure, such as a property name the target object lacks, aborts
                    // assembly of the whole composite.
                    throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.COMPOSITE_ATTRIBUTE_ASSEMBLY_ERROR, compositeName);
                }
            }
        }
    }

    /**
     * A váz XML-be beírja az alkatrészek értékeit, és az eredményt base64 kódolva adja vissza.
     *
     * @param compositeName az egészet leíró érték
     * @param components összetevők
     * @param compositeConversionData def
     * @return előállított base64 string
     */
    private String createBase64EncodedXml(String compositeName, List<Attribute> components, AttributeConversionData compositeConversionData) {
        try {
            String base64EncodedXml;
            // Each call parses a fresh document from the skeleton, so the configured skeleton
            // string itself is never changed.
            Document document = XmlUtils.stringToDom(compositeConversionData.getAssemblySkeleton());
            for (Attribute component : components) {
                AttributeConversionTargetData targetData = getTargetData(component.getName(), compositeName);
                if (targetData != null) {
                    // The XPath must select an existing node in the skeleton. Its text is replaced
                    // with the component's first value.
                    Node targetNode = (Node) XmlUtils.evaluateXpathExpression(document, targetData.getAssemblyXpath(), XPathConstants.NODE);
                    targetNode.setTextContent(SamlExtensionHelper.getStringValue(component.getAttributeValues().get(0)));
                }
            }
            // The serialized document is base64 encoded as a whole. A failure anywhere in this
            // method is reported as a composite assembly error.
            base64EncodedXml = Base64.encodeBase64String(XmlUtils.domToString(document).getBytes());
            return base64EncodedXml;
        } catch (Exception ex) {
            throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.COMPOSITE_ATTRIBUTE_ASSEMBLY_ERROR, compositeName);
        }
    }
}
