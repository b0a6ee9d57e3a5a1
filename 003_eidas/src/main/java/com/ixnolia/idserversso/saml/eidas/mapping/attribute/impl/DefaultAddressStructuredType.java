package com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl;

import com.ixnolia.idserversso.saml.eidas.SamlEidasConstants;
import com.ixnolia.idserversso.saml.eidas.SamlEidasUtils;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitFirstline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitSecondline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.CvaddressArea;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorDesignator;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;
import com.ixnolia.idserversso.saml.eidas.marker.Legal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opensaml.xml.AbstractXMLObject;
import org.opensaml.xml.XMLObject;

/**
 * Structured address made of up to nine optional string child elements. Each setter builds a child
 * in the person namespace of the address type (legal or natural), whatever element the address
 * itself is written as, so the parts read back under the names they were written with.
 */
public class DefaultAddressStructuredType extends AbstractXMLObject implements AbstractAddressStructuredType
{
    /** First line of administrative address component. */
    protected AdminunitFirstline adminunitFirstline;

    /** Second line of administrative address component. */
    protected AdminunitSecondline adminunitSecondline;

    /** Address Area */
    protected CvaddressArea cvaddressArea;

    /** Building number or any other number to locate the building. */
    protected LocatorDesignator locatorDesignator;

    /** Building name or any other name to locate the building */
    protected LocatorName locatorName;

    /** Post Office Box */
    protected PoBox poBox;

    /** Address Postal Code */
    protected PostCode postCode;

    /** Address Post Name (e.g. the city or settlement name) */
    protected PostName postName;

    /** Address Thoroughfare */
    protected Thoroughfare thoroughfare;

    /**
     * Constructor
     * 
     * @param namespaceURI the namespace the element is in
     * @param elementLocalName the local name of the XML element this Object represents
     * @param namespacePrefix the prefix for the given namespace
     */
    protected DefaultAddressStructuredType(String namespaceURI, String elementLocalName, String namespacePrefix)
    {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    /** Namespace of the address parts: that of the legal or the natural person. */
    private String partNamespace()
    {
        return this instanceof Legal ? SamlEidasConstants.EIDAS_LEGAL_PERSON_NS : SamlEidasConstants.EIDAS_NATURAL_PERSON_NS;
    }

    /** Prefix paired with {@link #partNamespace()}. */
    private String partPrefix()
    {
        return this instanceof Legal ? SamlEidasConstants.EIDAS_LEGAL_PERSON_PREFIX : SamlEidasConstants.EIDAS_NATURAL_PERSON_PREFIX;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    public List<XMLObject> getOrderedChildren()
    {
        // The order of the checks below is the order the child elements are marshalled in.
        // Reordering them changes the XML that is produced.
        List<XMLObject> children = new ArrayList<XMLObject>();

        // Unset (null) parts are skipped, so an address with nothing set has no children.
        if (adminunitFirstline != null)
        {
            children.add(adminunitFirstline);
        }
        if (adminunitSecondline != null)
        {
            children.add(adminunitSecondline);
        }
        if (cvaddressArea != null)
        {
            children.add(cvaddressArea);
        }
        if (locatorDesignator != null)
        {
            children.add(locatorDesignator);
        }
        if (locatorName != null)
        {
            children.add(locatorName);
        }
        if (poBox != null)
        {
            children.add(poBox);
        }
        if (postCode != null)
        {
            children.add(postCode);
        }
        if (postName != null)
        {
            children.add(postName);
        }
        if (thoroughfare != null)
        {
            children.add(thoroughfare);
        }
        // Read-only view, so callers cannot add children that bypass the setters and their parent
        // handling.
        return Collections.unmodifiableList(children);
    }

    /**
     * Gets the adminunitFirstline of the address.
     * 
     * @return the adminunitFirstline of the address or null if unspecified
     */
    public String getAdminunitFirstline()
    {
        // Returns the string value, not the child object. Null means the child was never set.
        return adminunitFirstline != null ? adminunitFirstline.getValue() : null;
    }

    /**
     * Sets the adminunitFirstline of the address.
     * 
     * @param adminunitFirstline the adminunitFirstline of the address
     */
    public void setAdminunitFirstline(String adminunitFirstline)
    {
        // prepareForAssignment detaches the old child and invalidates the cached DOM, so the next
        // marshalling reflects the new value. The new child uses the person namespace and prefix.
        this.adminunitFirstline =
                prepareForAssignment(this.adminunitFirstline,
                        SamlEidasUtils.createXSString(AdminunitFirstline.class, partNamespace(), partPrefix(), adminunitFirstline));
    }

    /**
     * Gets the adminunitSecondline of the address.
     * 
     * @return the adminunitSecondline of the address or null if unspecified
     */
    public String getAdminunitSecondline()
    {
        return adminunitSecondline != null ? adminunitSecondline.getValue() : null;
    }

    /**
     * Sets the adminunitSecondline of the address.
     * 
     * @param adminunitSecondline the adminunitSecondline of the address
     */
    public void setAdminunitSecondline(String adminunitSecondline)
    {
        // Same pattern as the other setters: a new child object replaces the old one, rather than
        // the old child's value being edited.
        this.adminunitSecondline =
                prepareForAssignment(this.adminunitSecondline,
                        SamlEidasUtils.createXSString(AdminunitSecondline.class, partNamespace(), partPrefix(), adminunitSecondline));
    }

    /**
     * Gets the cvaddressArea of the address.
     * 
     * @return the cvaddressArea of the address or null if unspecified
     */
    public String getCvaddressArea()
    {
        return cvaddressArea != null ? cvaddressArea.getValue() : null;
    }

    /**
     * Sets the cvaddressArea of the address.
     * 
     * @param cvaddressArea the cvaddressArea of the address
     */
    public void setCvaddressArea(String cvaddressArea)
    {
        // The child is created in the person namespace and prefix.
        this.cvaddressArea =
                prepareForAssignment(this.cvaddressArea,
                        SamlEidasUtils.createXSString(CvaddressArea.class, partNamespace(), partPrefix(), cvaddressArea));
    }

    /**
     * Gets the locatorDesignator of the address.
     * 
     * @return the locatorDesignator of the address or null if unspecified
     */
    public String getLocatorDesignator()
    {
        return locatorDesignator != null ? locatorDesignator.getValue() : null;
    }

    /**
     * Sets the locatorDesignator of the address.
     * 
     * @param locatorDesignator the locatorDesignator of the address
     */
    public void setLocatorDesignator(String locatorDesignator)
    {
        // Each call replaces the previous child, which invalidates the cached DOM.
        this.locatorDesignator =
                prepareForAssignment(this.locatorDesignator,
                        SamlEidasUtils.createXSString(LocatorDesignator.class, partNamespace(), partPrefix(), locatorDesignator));
    }

    /**
     * Gets the locatorName of the address.
     * 
     * @return the locatorName of the address or null if unspecified
     */
    public String getLocatorName()
    {
        return locatorName != null ? locatorName.getValue() : null;
    }

    /**
     * Sets the locatorName of the address.
     * 
     * @param locatorName the locatorName of the address
     */
    public void setLocatorName(String locatorName)
    {
        // The child is created in the person namespace and prefix.
        this.locatorName =
                prepareForAssignment(this.locatorName,
                        SamlEidasUtils.createXSString(LocatorName.class, partNamespace(), partPrefix(), locatorName));
    }

    /**
     * Gets the poBox of the address.
     * 
     * @return the poBox of the address or null if unspecified
     */
    public String getPoBox()
    {
        return poBox != null ? poBox.getValue() : null;
    }

    /**
     * Sets the poBox of the address.
     * 
     * @param poBox the poBox of the address
     */
    public void setPoBox(String poBox)
    {
        // Each call replaces the previous child, which invalidates the cached DOM.
        this.poBox =
                prepareForAssignment(this.poBox, SamlEidasUtils.createXSString(PoBox.class, partNamespace(), partPrefix(), poBox));
    }

    /**
     * Gets the postCode of the address.
     * 
     * @return the postCode of the address or null if unspecified
     */
    public String getPostCode()
    {
        return postCode != null ? postCode.getValue() : null;
    }

    /**
     * Sets the postCode of the address.
     * 
     * @param postCode the postCode of the address
     */
    public void setPostCode(String postCode)
    {
        // The child is created in the person namespace and prefix.
        this.postCode =
                prepareForAssignment(this.postCode, SamlEidasUtils.createXSString(PostCode.class, partNamespace(), partPrefix(), postCode));
    }

    /**
     * Gets the postName of the address.
     * 
     * @return the postName of the address or null if unspecified
     */
    public String getPostName()
    {
        return postName != null ? postName.getValue() : null;
    }

    /**
     * Sets the postName of the address.
     * 
     * @param postName the postName of the address
     */
    public void setPostName(String postName)
    {
        // Each call replaces the previous child, which invalidates the cached DOM.
        this.postName =
                prepareForAssignment(this.postName, SamlEidasUtils.createXSString(PostName.class, partNamespace(), partPrefix(), postName));
    }

    /**
     * Gets the thoroughfare of the address.
     * 
     * @return the thoroughfare of the address or null if unspecified
     */
    public String getThoroughfare()
    {
        return thoroughfare != null ? thoroughfare.getValue() : null;
    }

    /**
     * Sets the thoroughfare of the address.
     * 
     * @param thoroughfare the thoroughfare of the address
     */
    public void setThoroughfare(String thoroughfare)
    {
        // Last in getOrderedChildren, so this child is always marshalled after the other address
        // parts.
        this.thoroughfare =
                prepareForAssignment(this.thoroughfare, SamlEidasUtils.createXSString(Thoroughfare.class,
                        partNamespace(), partPrefix(), thoroughfare));
    }
}
