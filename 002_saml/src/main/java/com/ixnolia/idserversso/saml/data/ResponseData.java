package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The ResponseData class is used to carry the SAML Response data and binds the
 * Assertion and its content
 */
public class ResponseData extends AbstractResponseSamlData {

    private static final long serialVersionUID = -7341145386306241374L;

    private String destination;
    private String inResponseTo;
    /**
     * The Date is kept by reference, so a caller that later changes it changes this response too.
     */
    private Date issueInstant;
    private AssertionData assertion;
    private ExtensionData extensionData;
    /**
     * Null until set. Nothing here checks originNode against destinationNode.
     */
    private EidasNodeTypeEnum originNode;
    private EidasNodeTypeEnum destinationNode;
    /**
     * Held on this class, and neither constructor passes it to the superclass. It is null until
     * set.
     */
    private SAMLMessageInterface targetInterface;

    public ResponseData() {
        super();
    }

    /**
     * The id goes through the superclass setter, since no id field is declared here.
     */
    public ResponseData(String id) {
        super();
        setId(id);
    }

    /**
     *
     * @return
     *          the destination attribute of the saml response
     */
    public String getDestination() {
        return destination;
    }

    /**
     * Set the destination attribute of the saml response
     * @param destination the destination
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Gets extension data.
     *
     * @return the extension data.
     */
    public ExtensionData getExtensionData() {
        return extensionData;
    }

    /**
     * Sets extension data.
     *
     * @param extensionData the extension data.
     */
    public void setExtensionData(ExtensionData extensionData) {
        this.extensionData = extensionData;
    }

    public String getInResponseTo() {
        return inResponseTo;
    }

    public void setInResponseTo(String inResponseTo) {
        this.inResponseTo = inResponseTo;
    }

    /**
     * @return the issueInstant
     */
    public Date getIssueInstant() {
        return issueInstant;
    }

    /**
     * @param issueInstant the issueInstant to set
     */
    public void setIssueInstant(Date issueInstant) {
        this.issueInstant = issueInstant;
    }

    /**
     * This method will return an AssertionData object
     *
     * @return returns an AssertionData object
     */
    public AssertionData getAssertion() {
        return assertion;
    }

    /**
     * This method will set the AssertionData object which defines the Assertion Object
     *
     * @param assertion sets the AssertionData object
     */
    public void setAssertion(AssertionData assertion) {
        this.assertion = assertion;
    }

    public EidasNodeTypeEnum getOriginNode() {
        return originNode;
    }

    public void setOriginNode(EidasNodeTypeEnum originNode) {
        this.originNode = originNode;
    }

    public EidasNodeTypeEnum getDestinationNode() {
        return destinationNode;
    }

    public void setDestinationNode(EidasNodeTypeEnum destinationNode) {
        this.destinationNode = destinationNode;
    }

    public SAMLMessageInterface getTargetInterface() {
        return targetInterface;
    }

    public void setTargetInterface(SAMLMessageInterface targetInterface) {
        this.targetInterface = targetInterface;
    }

    @Override
    public String toString() {
        // Reflection-based, so the assertion and extension data print through their own toString.
        return ToStringBuilder.reflectionToString( this, ToStringStyle.JSON_STYLE );
    }

}
