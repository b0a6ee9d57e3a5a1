/*
 * Fetches SAML metadata over HTTPS and turns each entity descriptor in it into a NodeMetadata
 * record carrying endpoints, certificates, validity dates, flags and a status id. readMetadata
 * drives the flow: refreshMetadataProvider rebuilds the shared HTTPMetadataProvider field,
 * getRootXMLObject reads its root object, and getNodeMetadata fills one record per
 * EntityDescriptor using the getters below. Those getters pick the first matching role, key
 * descriptor, endpoint or certificate. Signatures are checked against a validator certificate,
 * passed in or held by the instance, and against each role's own signing certificate, and
 * calculateStatusId folds the checks into one number. readMetadata turns fetch and parse failures
 * into placeholder records instead of throwing.
 */
package com.ixnolia.idserversso.saml.parser.metadata;

import com.ixnolia.idserversso.saml.CertificateVerifier;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlGeneralHelper;
import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.eidas.mapping.SPType;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;
import com.ixnolia.idserversso.saml.metadata.NodeMetadata;
import com.ixnolia.idserversso.saml.metadata.NodeMetadataStatus;
import com.ixnolia.idserversso.saml.metadata.NodeType;
import com.ixnolia.idserversso.saml.metadata.SigningMethod;
import com.ixnolia.idserversso.saml.parser.factory.TLSv12ProtocolSocketFactory;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.opensaml.common.SignableSAMLObject;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.common.TimeBoundSAMLObject;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.metadata.AssertionConsumerService;
import org.opensaml.saml2.metadata.AuthnAuthorityDescriptor;
import org.opensaml.saml2.metadata.EncryptionMethod;
import org.opensaml.saml2.metadata.Endpoint;
import org.opensaml.saml2.metadata.EntitiesDescriptor;
import org.opensaml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml2.metadata.IDPSSODescriptor;
import org.opensaml.saml2.metadata.KeyDescriptor;
import org.opensaml.saml2.metadata.NameIDMappingService;
import org.opensaml.saml2.metadata.RoleDescriptor;
import org.opensaml.saml2.metadata.SPSSODescriptor;
import org.opensaml.saml2.metadata.SingleLogoutService;
import org.opensaml.saml2.metadata.SingleSignOnService;
import org.opensaml.saml2.metadata.provider.FilterException;
import org.opensaml.saml2.metadata.provider.HTTPMetadataProvider;
import org.opensaml.saml2.metadata.provider.MetadataProviderException;
import org.opensaml.samlext.saml2mdattr.EntityAttributes;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.security.credential.UsageType;
import org.opensaml.xml.signature.DigestMethod;
import org.opensaml.xml.signature.KeyInfo;
import org.opensaml.xml.signature.Signature;
import org.opensaml.xml.signature.X509Data;
import org.opensaml.xml.util.Base64;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uk.org.ukfederation.mdrpi.opensaml.PublicationInfo;
import uk.org.ukfederation.mdrpi.opensaml.RegistrationInfo;

/**
 * Holds one metadata provider at a time. The overloads without a certificate argument use the
 * stored validatorCert; when that is null, the URL overload reports a connection failure because
 * refreshMetadataProvider rejects it.
 */
public class MetadataProcessor extends SamlGeneralHelper implements IMetadataProcessor
{
	/**
	 * Default certificate for the overloads that take none; getNodeMetadata checks the
	 * EntityDescriptor signature with it and requires it to pass CertificateVerifier for the
	 * entity to count as valid.
	 */
	private X509Certificate validatorCert;
	/**
	 * Stored by the constructor and returned by the getter; the URL overloads of readMetadata take
	 * their URL as an argument instead.
	 */
	private String metadataUrl;
	
	@SuppressWarnings("unused")
	private static final boolean CLIENT_SIDE_TLS_VERSION_ENFORCE = true;
		
    /**
     * Current provider. Each refreshMetadataProvider call replaces it, and getRootXMLObject reads
     * it straight after that rebuild, so this instance carries state from one call to the next.
     */
    private HTTPMetadataProvider httpMetadataProvider;
    /**
     * One daemon timer runs the background refresh of every provider; a provider is destroyed,
     * and its refresh task cancelled, when the next read replaces it.
     */
    private static final Timer METADATA_REFRESH_TIMER = new Timer("metadata-refresh", true);
    /**
     * Shared X.509 parser for every instance; getFirstX509Certificate uses it to turn base64
     * metadata certificates into X509Certificate objects.
     */
    private static CertificateFactory certificateFactory;
    
    static
    {
		try 
		{
			certificateFactory = CertificateFactory.getInstance("X.509");
		} 
		catch (CertificateException ex) 
		{
			// A static initializer can only throw an unchecked exception, so the JVM wraps this
			// one in an ExceptionInInitializerError and the class fails to load.
			throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.CERTIFICATE_FACTORY_NOT_INITIATED, X509Certificate.class.getName());
		}
    }

    public MetadataProcessor()
    {
    }

	/**
	 * Stores both values, then fetches at once; a null URL or certificate makes init throw
	 * METADATA_RETRIEVE_ERROR, so construction fails.
	 */
	public MetadataProcessor(String metadataUrl, X509Certificate validatorCert) throws IdServerSamlException
    {
		setMetadataUrl(metadataUrl);
		setValidatorCert(validatorCert);
		
		init(metadataUrl, validatorCert);
    }

    /**
     * Thin wrapper over refreshMetadataProvider; both the constructor and getRootXMLObject reach
     * the network through it.
     */
    private void init(String metadataUrl, X509Certificate validatorCert) throws IdServerSamlException 
    {
    	refreshMetadataProvider(metadataUrl, validatorCert);
    }

    /**
     * Builds a fresh HTTPMetadataProvider for the URL and loads it, replacing the previous one. It
     * must finish before getMetadata is read, because getRootXMLObject takes whatever provider
     * this leaves in the field.
     */
    private void refreshMetadataProvider(String metadataUrl, X509Certificate validatorCert) throws IdServerSamlException 
    {
    	// Both arguments are required; a null in either is reported as a retrieval error, which
    	// readMetadata maps to a CONNECTION_FAILED record.
    	if ( (metadataUrl == null) || (validatorCert == null) )
    	{
    		throw new IdServerSamlException(IdServerSamlErrorCodeEnum.METADATA_RETRIEVE_ERROR);
    	}
    	
	    try {
	    	HttpClient httpClient = new HttpClient();
	    	if (httpMetadataProvider != null)
	    	{
	    		httpMetadataProvider.destroy();
	    	}
	        // getDsObjectTag returns null when signature.getDOM() is null, so the XAdES timestamp
	        // lookup in getValidFrom depends on this subclass keeping the DOM.
	        httpMetadataProvider = new HTTPMetadataProvider(METADATA_REFRESH_TIMER, httpClient, metadataUrl)
	        {
	        	// The DOM is kept: the signatures are checked on it after the read.
	        	@Override
	        	protected void releaseMetadataDOM(XMLObject metadata)
	        	{
	        	}
	        };
	        
			// Replaces the process-wide https handler of commons-httpclient with one whose socket
			// factory is a TLSv12ProtocolSocketFactory wrapping the current factory, keeping the
			// default port. Registration is global, so later lookups of the https scheme anywhere
			// in the JVM get the wrapper.
			String scheme = "https";
			Protocol protocol = Protocol.getProtocol(scheme);
			int defaultPort = protocol.getDefaultPort();
			ProtocolSocketFactory protocolSocketFactory = protocol.getSocketFactory();
			// The instanceof guard stops repeated refreshes from wrapping the wrapper: from the
			// second call on, the registered factory is already a TLSv12ProtocolSocketFactory and
			// nothing changes.
			if (!(protocolSocketFactory instanceof TLSv12ProtocolSocketFactory))
			{
				ProtocolSocketFactory tlsV12ProtocolSocketFactory = new TLSv12ProtocolSocketFactory(protocolSocketFactory);
				Protocol tlsv12Protocol = new Protocol(scheme, tlsV12ProtocolSocketFactory, defaultPort);
				Protocol.registerProtocol(scheme, tlsv12Protocol);
			}
			
			
	        // Each provider gets a new secured parser pool from SamlUtils, set before initialize
	        // so the loads below parse with it.
	        httpMetadataProvider.setParserPool(SamlUtils.getNewBasicSecuredParserPool());
	        // The https registration above comes before these calls, so the requests they make go
	        // through the TLS wrapper.
	        httpMetadataProvider.initialize();
	        httpMetadataProvider.refresh();
	    } catch (MetadataProviderException ex) {
	        // Any MetadataProviderException from building or loading the provider becomes
	        // METADATA_RETRIEVE_ERROR with the cause attached.
	        throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.METADATA_RETRIEVE_ERROR);
	    }    	
    }

    /**
     * Rebuilds the provider and returns the root of the freshly fetched document, which
     * getEntitiesDescriptor and getEntityDescriptor then type-test; each call therefore fetches
     * the URL again.
     */
    private XMLObject getRootXMLObject(String metadataUrl, X509Certificate validatorCert) throws IdServerSamlException 
    {
    	// A null or empty URL yields null without touching the provider, and both descriptor
    	// getters pass that null on.
    	if (StringUtils.isEmpty(metadataUrl))
    	{
    		return null;
    	}
    	
    	XMLObject rootObject = null;
    	
    	try 
    	{
			// Rebuilds the provider even when readMetadata has just done so, so getMetadata reads
			// the document for exactly this URL and certificate.
			init(metadataUrl, validatorCert);
	        rootObject = httpMetadataProvider.getMetadata();
	        return rootObject;
		} 
    	catch (MetadataProviderException ex) 
    	{
			throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.METADATA_RETRIEVE_ERROR);
		}
    }

	/**
	 * Same as the three-argument form, with the stored validatorCert.
	 */
	public List<NodeMetadata> readMetadata(String metadataUrl, String nodeType)
	{
		return readMetadata(metadataUrl, validatorCert, nodeType);
	}
	
	/**
	 * Returns one record per entity and turns failures into a one-element list. Steps run in
	 * order: fetch, try the root as an EntitiesDescriptor, then as a single EntityDescriptor.
	 * Example: an unreachable URL gives a CONNECTION_FAILED record; a root of type
	 * EntityDescriptor makes getEntitiesDescriptor return null, and the single-entity branch runs.
	 */
	public List<NodeMetadata> readMetadata(String metadataUrl, X509Certificate validatorCert, String nodeType)
	{
    	try 
    	{
			// This first fetch decides only whether the connection-failure record is returned; the
			// getters below fetch again through getRootXMLObject.
			refreshMetadataProvider(metadataUrl, validatorCert);
		} 
    	catch (IdServerSamlException ex) 
    	{
    		// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from
    		// these results.
    		return Arrays.asList(buildMetadataRetrieveFailed(metadataUrl));
		}
		
		EntitiesDescriptor entitiesDescriptor = null;
    	try 
    	{
    		// Null here means the root is not an EntitiesDescriptor, not that the fetch failed; if
    		// this second fetch fails, it is reported as PARSE_ERROR rather than
    		// CONNECTION_FAILED.
    		entitiesDescriptor = getEntitiesDescriptor(metadataUrl, validatorCert);
		} 
    	catch (IdServerSamlException ex) 
    	{
    		return Arrays.asList(buildNonParsableNodeMetadata(metadataUrl));
		}
    	
		if (entitiesDescriptor == null)
		{
			EntityDescriptor entityDescriptor = null;
	    	try 
	    	{
	    		entityDescriptor = getEntityDescriptor(metadataUrl, validatorCert);
			} 
	    	catch (IdServerSamlException ex) 
	    	{
	    		return Arrays.asList(buildNonParsableNodeMetadata(metadataUrl));
			}
			
	    	return Arrays.asList(readMetadata(entityDescriptor, validatorCert, nodeType));
		}

		// Several entities come back in an ArrayList, which callers can change.
		return readMetadata(entitiesDescriptor, validatorCert, nodeType);
	}
	
	/**
	 * Uses the stored validatorCert for the signature checks on each entity.
	 */
	public List<NodeMetadata> readMetadata(EntitiesDescriptor entitiesDescriptor, String nodeType)
	{
		return readMetadata(entitiesDescriptor, validatorCert, nodeType);
	}
	
	/**
	 * Null input gives null, and an EntitiesDescriptor with no children gives an empty list. Only
	 * direct EntityDescriptor children are read; nested EntitiesDescriptor groups are not walked.
	 */
	private List<NodeMetadata> readMetadata(EntitiesDescriptor entitiesDescriptor, X509Certificate validatorCert, String nodeType)
	{
		if (entitiesDescriptor == null)
		{
			return null;
		}
		
    	List<EntityDescriptor> entityDescriptorList = entitiesDescriptor.getEntityDescriptors();
    	List<NodeMetadata> nodeMetadataList = new ArrayList<NodeMetadata>();
    	
    	for (EntityDescriptor entityDescriptor : entityDescriptorList)
    	{
			NodeMetadata nodeMetadata = readMetadata(entityDescriptor, validatorCert, nodeType);
			// getNodeMetadata returns a record for every non-null descriptor, so this check only
			// drops null children.
			if (nodeMetadata != null)
			{
				nodeMetadataList.add(nodeMetadata);										
			}
		}
    	
	    return nodeMetadataList;
	}

	public NodeMetadata readMetadata(EntityDescriptor entityDescriptor, String nodeType)
	{
		return readMetadata(entityDescriptor, validatorCert, nodeType);
	}
	
	/**
	 * Null guard in front of getNodeMetadata, which dereferences the descriptor.
	 */
	private NodeMetadata readMetadata(EntityDescriptor entityDescriptor, X509Certificate validatorCert, String nodeType)
	{
		if (entityDescriptor == null)
		{
			return null;
		}
		
		return getNodeMetadata(entityDescriptor, validatorCert, nodeType);
	}
	
	/**
	 * Record for metadata that was fetched but could not be read; the URL goes in the entity id
	 * field because no entity id could be read.
	 */
	private NodeMetadata buildNonParsableNodeMetadata(String metadataUrl)
	{
		NodeMetadata nodeMetadata = new NodeMetadata();
		nodeMetadata.setEntityId(metadataUrl);
		
		nodeMetadata.setParsable(false);
		nodeMetadata.setValid(false);
		
		nodeMetadata.setStatusId(NodeMetadataStatus.PARSE_ERROR.getId());
		
		return nodeMetadata;
	}
	
	/**
	 * Same shape as the parse-error record, with CONNECTION_FAILED as the status; readMetadata
	 * uses it when the provider could not be built or loaded.
	 */
	private NodeMetadata buildMetadataRetrieveFailed(String metadataUrl)
	{
		NodeMetadata nodeMetadata = new NodeMetadata();
		nodeMetadata.setEntityId(metadataUrl);
		
		nodeMetadata.setParsable(false);
		nodeMetadata.setValid(false);
		
		nodeMetadata.setStatusId(NodeMetadataStatus.CONNECTION_FAILED.getId());
		
		return nodeMetadata;
	}
	
    /**
     * Entity-level checks use validatorCert, while the role chosen by nodeType, the IDP SSO or the
     * SP SSO descriptor, supplies certificates, endpoints and its own signature check. The valid
     * flag is an AND of all checks, and the status id is then derived from the filled record. Any
     * exception ends the work early, and the partial record is returned.
     */
    private NodeMetadata getNodeMetadata(EntityDescriptor entityDescriptor, X509Certificate validatorCert, String nodeType)
    {
    	NodeMetadata nodeMetadata = new NodeMetadata();
    	X509Certificate edSigningCertificate = null;
    	boolean isValid = false;
		boolean isEDValid = false;
		boolean isSignatureValid = false;
    	
    	try 
    	{
	    	// Set first, so a record cut short by an exception still reports itself as parsable,
	    	// with its status id left unset.
	    	nodeMetadata.setParsable(true);
	    	nodeMetadata.setEntityId(getEntityID(entityDescriptor));
	    	nodeMetadata.setSpType(getSPType(entityDescriptor)); 
	    	
	    	DateTime edValidUntil = getValidUntil(entityDescriptor);
	    	
	    	// The entity signature is checked with the caller's validator certificate, not with a
	    	// certificate read from the metadata; when that certificate is null, both entity flags
	    	// stay false.
	    	edSigningCertificate = validatorCert;
	    	if (edSigningCertificate != null)
	    	{
	    		// Signature only, without the validUntil test; the result goes to
	    		// allSignatureValid.
	    		isSignatureValid = isSignatureValid(entityDescriptor, edSigningCertificate);
	    		// Adds the expiry test and CertificateVerifier on the validator certificate to the
	    		// signature check; isEDValid then gates the role-level valid flag below.
	    		isEDValid = isValid(entityDescriptor, edSigningCertificate) && CertificateVerifier.verifyCertificate(edSigningCertificate);
	    	}		    	
	    	
	    	// Matching is case-insensitive on the NodeType name. A null nodeType throws here, and
	    	// the catch returns the record with only the entity id, the SP type and the parsable
	    	// flag set.
	    	if (nodeType.equalsIgnoreCase(NodeType.SSO_SERVICE.getName()))
			{
				// First IDPSSODescriptor among the role descriptors, or null; with null, every
				// getter below returns null and the record ends up invalid.
				IDPSSODescriptor idpSSODescriptor = getIDPSSODescriptor(entityDescriptor);					    	
		    	
		    	nodeMetadata.setSigningCertificate(getSigningCertificate(idpSSODescriptor));
		    	nodeMetadata.setEncryptionCertificate(getEncryptionCertificate(idpSSODescriptor));
		    	
		    	nodeMetadata.setSingleSignOnBinding(getSingleSignOnBinding(idpSSODescriptor));
		    	nodeMetadata.setSingleSignOnUrl(getSingleSignOnURL(idpSSODescriptor));
		    	nodeMetadata.setSingleSignOnResponseUrl(getSingleSignOnResponseURL(idpSSODescriptor));
		    	
		    	nodeMetadata.setSingleLogoutBinding(getSingleLogoutBinding(idpSSODescriptor));
		    	nodeMetadata.setSingleLogoutUrl(getSingleLogoutURL(idpSSODescriptor));
		    	nodeMetadata.setSingleLogoutResponseUrl(getSingleLogoutResponseURL(idpSSODescriptor));

		    	nodeMetadata.setNameIdMappingBinding(getNameIDMappingBinding(idpSSODescriptor));
		    	nodeMetadata.setNameIdMappingUrl(getNameIDMappingURL(idpSSODescriptor));
		    	nodeMetadata.setNameIdMappingResponseUrl(getNameIDMappingResponseURL(idpSSODescriptor));
				
		    	// validFrom comes from the XAdES signature timestamp or the mdrpi instants; it
		    	// only has to exist and is not compared with the current time.
		    	DateTime validFrom = getValidFrom(entityDescriptor);
		    	
				// All conditions must hold: a valid entity; a role that is not expired and whose
				// signature verifies against the role's own signing certificate; SSO binding, URL
				// and response URL present, with an HTTP-POST or HTTP-Redirect binding; both
				// certificates accepted by CertificateVerifier; and a validFrom found.
				isValid = isEDValid && 
						isValid(idpSSODescriptor, getSigningCertificate(idpSSODescriptor)) && 
						!isMandatoryFieldMissing(nodeMetadata) &&
						CertificateVerifier.verifyCertificate(nodeMetadata.getSigningCertificate()) && 
						CertificateVerifier.verifyCertificate(nodeMetadata.getEncryptionCertificate()) &&
						validFrom != null && true;

				DateTime rdValidUntil = getValidUntil(idpSSODescriptor);
				// Example: if the entity has validUntil and the role has none, the entity date is
				// used; if both are set, the role date is used, even when it is later.
				nodeMetadata.setValidity(rdValidUntil != null ? rdValidUntil : edValidUntil); // overwrite with validity for child object if exists, assign with parent object otherwise
			}
	    	else if (nodeType.equalsIgnoreCase(NodeType.SERVICE_PROVIDER.getName()))
			{
	    		// For SP metadata the first SPSSODescriptor is used, and the NameID mapping fields
	    		// are left unset.
	    		SPSSODescriptor spSSODescriptor = getSPSSODescriptor(entityDescriptor);
	    		
	    		nodeMetadata.setSigningCertificate(getSigningCertificate(spSSODescriptor));
	    		nodeMetadata.setEncryptionCertificate(getEncryptionCertificate(spSSODescriptor));
	    		
	    		// The SP's single sign-on endpoint, where responses go, is its assertion consumer service.
	    		nodeMetadata.setSingleSignOnBinding(getAssertionConsumerServiceBinding(spSSODescriptor));
	    		nodeMetadata.setSingleSignOnUrl(getAssertionConsumerServiceURL(spSSODescriptor));
	    		nodeMetadata.setSingleSignOnResponseUrl(getAssertionConsumerServiceResponseURL(spSSODescriptor));
	    		
	    		nodeMetadata.setSingleLogoutBinding(getSingleLogoutBinding(spSSODescriptor));
	    		nodeMetadata.setSingleLogoutUrl(getSingleLogoutURL(spSSODescriptor));
	    		nodeMetadata.setSingleLogoutResponseUrl(getSingleLogoutResponseURL(spSSODescriptor));
	    		
				// Same conditions as the SSO branch except validFrom; isMandatoryFieldMissing now
				// tests the assertion consumer values stored in the SSO fields.
				isValid = isEDValid && 
						isValid(spSSODescriptor, getSigningCertificate(spSSODescriptor)) && 
						!isMandatoryFieldMissing(nodeMetadata) &&
						CertificateVerifier.verifyCertificate(nodeMetadata.getSigningCertificate()) &&
						CertificateVerifier.verifyCertificate(nodeMetadata.getEncryptionCertificate()) && true;
								
				DateTime rdValidUntil = getValidUntil(spSSODescriptor);
				nodeMetadata.setValidity(rdValidUntil != null ? rdValidUntil : edValidUntil); // overwrite with validity for child object if exists, assign with parent object otherwise
				
			}
	    	else if (nodeType.equalsIgnoreCase(NodeType.IDENTITY_PROVIDER.getName())) 
			{
				
			}
	    	
	    	// Both flags are stored before calculateStatusId, which reads them back from the
	    	// record.
	    	nodeMetadata.setAllSignatureValid(isSignatureValid);
	    	nodeMetadata.setValid(isValid);
	    	
	    	nodeMetadata.setStatusId(calculateStatusId(nodeMetadata));
	    	 
    	} 
    	catch (Exception ex) 
    	{
    		// partially filled metadata is returned as is
		}

    	return nodeMetadata;
    }
  
    // get methods
    @Override
    public EntitiesDescriptor getEntitiesDescriptor(String metadataUrl, X509Certificate validatorCert) throws IdServerSamlException 
    {
        XMLObject rootObject = getRootXMLObject(metadataUrl, validatorCert);
        
        if (rootObject == null)
        {
        	return null;
        }
        
        EntitiesDescriptor entitiesDescriptor = null;
        if (rootObject instanceof EntitiesDescriptor) 
        {
            entitiesDescriptor = (EntitiesDescriptor) rootObject;
        }
        return entitiesDescriptor;
    }

    @Override
    public EntityDescriptor getEntityDescriptor(String metadataUrl, X509Certificate validatorCert) throws IdServerSamlException 
    {
        XMLObject rootObject = getRootXMLObject(metadataUrl, validatorCert);
        
        if (rootObject == null)
        {
        	return null;
        }        
        
        EntityDescriptor entityDescriptor = null;
        if (rootObject instanceof EntityDescriptor) 
        {
            entityDescriptor = (EntityDescriptor) rootObject;
        }
        return entityDescriptor;
    }

    @Override
    public IDPSSODescriptor getIDPSSODescriptor(EntityDescriptor entityDescriptor) 
    {
    	return getFirstRoleDescriptor(entityDescriptor, IDPSSODescriptor.class);
    }
    
    @Override
	public SPSSODescriptor getSPSSODescriptor(EntityDescriptor entityDescriptor) 
    {
    	return getFirstRoleDescriptor(entityDescriptor, SPSSODescriptor.class);
    }

    @Override
    public AuthnAuthorityDescriptor getAuthnAuthorityDescriptor(EntityDescriptor entityDescriptor) 
    {
    	return getFirstRoleDescriptor(entityDescriptor, AuthnAuthorityDescriptor.class);
    }
    
    @Override
    public X509Certificate getSigningCertificate(EntityDescriptor entityDescriptor) 
    {
    	Signature signature = entityDescriptor.getSignature();
    	if (signature == null)
    	{
    		return null;
    	}
    	
    	KeyInfo keyInfo = signature.getKeyInfo();
    	if (keyInfo == null)
    	{
    		return null;
    	}
    	
    	X509Data x509Data = getFirstX509Data(keyInfo);
    	if (x509Data == null)
    	{
    		return null;
    	}
    	
		return getFirstX509Certificate(x509Data);
    }
    
    @Override
	public <T extends RoleDescriptor> X509Certificate getSigningCertificate(T descriptor) 
	{
		KeyDescriptor keyDescriptor = getKeyDescriptor(descriptor, UsageType.SIGNING);
		return getFirstX509Certificate(keyDescriptor);
	}

    @Override
	public <T extends RoleDescriptor> X509Certificate getEncryptionCertificate(T descriptor) 
	{
		KeyDescriptor keyDescriptor = getKeyDescriptor(descriptor, UsageType.ENCRYPTION);
		return getFirstX509Certificate(keyDescriptor);
	}

    @Override
    public String getEntityID(EntityDescriptor entityDescriptor)
    {
    	if (entityDescriptor == null)
    	{
    		return null;
    	}
    	
    	return entityDescriptor.getEntityID();
    }
    
    @Override
    public SPTypeEnumeration getSPType(EntityDescriptor entityDescriptor)
    {
    	if (entityDescriptor == null)
    	{
    		return null;
    	}
    	
    	Extensions extensions = entityDescriptor.getExtensions();
    	if (extensions == null)
    	{
    		return null;
    	}
    	
    	List<XMLObject> spTypes = extensions.getUnknownXMLObjects(SPType.DEFAULT_ELEMENT_NAME);
    	if ( (spTypes == null) || (spTypes.size() == 0) )
    	{
    		return null;
    	}
    	
    	SPType spType = (SPType)spTypes.get(0);
      	return spType.getType();
    }
    
    @Override
	public String getSingleSignOnBinding(IDPSSODescriptor idpSSODescriptor) 
    {
    	SingleSignOnService singleSignOnService = getFirstService(idpSSODescriptor, SingleSignOnService.DEFAULT_ELEMENT_NAME);
        if ( (singleSignOnService == null) || (singleSignOnService.getBinding() == null) || (singleSignOnService.getBinding().length() == 0) )
        {
        	return null;
        }
        
        return singleSignOnService.getBinding();
    }

    @Override
	public String getSingleSignOnURL(IDPSSODescriptor idpSSODescriptor) 
    {
    	SingleSignOnService singleSignOnService = getFirstService(idpSSODescriptor, SingleSignOnService.DEFAULT_ELEMENT_NAME);
        if ( (singleSignOnService == null) || (singleSignOnService.getLocation() == null) || (singleSignOnService.getLocation().length() == 0) )
        {
        	return null;
        }
        
        return singleSignOnService.getLocation();
    }

    @Override
	public String getSingleSignOnResponseURL(IDPSSODescriptor idpSSODescriptor) 
    {
    	SingleSignOnService singleSignOnService = getFirstService(idpSSODescriptor, SingleSignOnService.DEFAULT_ELEMENT_NAME);
        if ( (singleSignOnService == null) || (singleSignOnService.getResponseLocation() == null) || (singleSignOnService.getResponseLocation().length() == 0) )
        {
        	return null;
        }
        
        return singleSignOnService.getResponseLocation();
    }

    @Override
    public <T extends RoleDescriptor> String getSingleLogoutBinding(T descriptor) 
    {
    	SingleLogoutService singleLogoutService = getFirstService(descriptor, SingleLogoutService.DEFAULT_ELEMENT_NAME);
        if ( (singleLogoutService == null) || (singleLogoutService.getBinding() == null) || (singleLogoutService.getBinding().length() == 0) )
        {
        	return null;
        }
        
        return singleLogoutService.getBinding();
    }

    @Override
    public <T extends RoleDescriptor> String getSingleLogoutURL(T descriptor) 
    {
    	SingleLogoutService singleLogoutService = getFirstService(descriptor, SingleLogoutService.DEFAULT_ELEMENT_NAME);
        if ( (singleLogoutService == null) || (singleLogoutService.getLocation() == null) || (singleLogoutService.getLocation().length() == 0) )
        {
        	return null;
        }
        
        return singleLogoutService.getLocation();
    }

    @Override
    public <T extends RoleDescriptor> String getSingleLogoutResponseURL(T descriptor) 
    {
    	SingleLogoutService singleLogoutService = getFirstService(descriptor, SingleLogoutService.DEFAULT_ELEMENT_NAME);
        if ( (singleLogoutService == null) || (singleLogoutService.getResponseLocation() == null) || (singleLogoutService.getResponseLocation().length() == 0) )
        {
        	return null;
        }
        
        return singleLogoutService.getResponseLocation();
    }
    
    @Override
    public String getNameIDMappingBinding(IDPSSODescriptor idpSSODescriptor) 
    {
    	NameIDMappingService nameIDMappingService = getFirstService(idpSSODescriptor, NameIDMappingService.DEFAULT_ELEMENT_NAME);
        if ( (nameIDMappingService == null) || (nameIDMappingService.getBinding() == null) || (nameIDMappingService.getBinding().length() == 0) )
        {
        	return null;
        }
        
        return nameIDMappingService.getBinding();
    }
    
    @Override
    public String getNameIDMappingURL(IDPSSODescriptor idpSSODescriptor) 
    {
    	NameIDMappingService nameIDMappingService = getFirstService(idpSSODescriptor, NameIDMappingService.DEFAULT_ELEMENT_NAME);
        if ( (nameIDMappingService == null) || (nameIDMappingService.getLocation() == null) || (nameIDMappingService.getLocation().length() == 0) )
        {
        	return null;
        }
        
        return nameIDMappingService.getLocation();
    }
    
    @Override
    public String getNameIDMappingResponseURL(IDPSSODescriptor idpSSODescriptor) 
    {
    	NameIDMappingService nameIDMappingService = getFirstService(idpSSODescriptor, NameIDMappingService.DEFAULT_ELEMENT_NAME);
        if ( (nameIDMappingService == null) || (StringUtils.isEmpty(nameIDMappingService.getResponseLocation())) ) 
        {
        	return null;
        }
        
        return nameIDMappingService.getResponseLocation();
    }    
    
    /**
     * Assertion consumer getters read the first AssertionConsumerService in document order; its
     * index and isDefault attributes are not consulted.
     */
    public String getAssertionConsumerServiceBinding(SPSSODescriptor spSSODescriptor) 
    {
    	AssertionConsumerService assertionConsumerService = getFirstService(spSSODescriptor, AssertionConsumerService.DEFAULT_ELEMENT_NAME);
        if ( (assertionConsumerService == null) || (StringUtils.isEmpty(assertionConsumerService.getBinding())) ) 
        {
        	return null;
        }
        
        return assertionConsumerService.getBinding();
    }   
    
    public String getAssertionConsumerServiceURL(SPSSODescriptor spSSODescriptor) 
    {
    	AssertionConsumerService assertionConsumerService = getFirstService(spSSODescriptor, AssertionConsumerService.DEFAULT_ELEMENT_NAME);
        if ( (assertionConsumerService == null) || (StringUtils.isEmpty(assertionConsumerService.getLocation()))) 
        {
        	return null;
        }
        
        return assertionConsumerService.getLocation();
    }  
    
    public String getAssertionConsumerServiceResponseURL(SPSSODescriptor spSSODescriptor) 
    {
    	AssertionConsumerService assertionConsumerService = getFirstService(spSSODescriptor, AssertionConsumerService.DEFAULT_ELEMENT_NAME);
        if ( (assertionConsumerService == null) || (StringUtils.isEmpty(assertionConsumerService.getResponseLocation())) ) 
        {
        	return null;
        }
        
        return assertionConsumerService.getResponseLocation();
    }
    
    /**
     * Collects every DigestMethod element in the entity's Extensions. The result is null, not an
     * empty list, when there are none or when the entity or its Extensions are absent.
     */
    public List<DigestMethod> getSupportedDigestMethods(EntityDescriptor entityDescriptor)
    {
    	if (entityDescriptor == null)
    	{
    		return null;
    	}
    	
    	Extensions extensions = entityDescriptor.getExtensions();
    	if (extensions == null)
    	{
    		return null;
    	}
    	
    	List<XMLObject> xmlObjects = extensions.getUnknownXMLObjects(DigestMethod.DEFAULT_ELEMENT_NAME);
    	if ( (xmlObjects == null) || (xmlObjects.size() == 0) )
    	{
    		return null;
    	}
    	
    	List<DigestMethod> digestMethodList = new ArrayList<DigestMethod>();
    	for (XMLObject xmlObject : xmlObjects)
    	{
    		digestMethodList.add((DigestMethod)xmlObject);
		}
    	
      	return digestMethodList;
    }
    
    /**
     * Returns the EncryptionMethod list of the first ENCRYPTION key descriptor only; methods
     * listed under other key descriptors are not included.
     */
    public List<EncryptionMethod> getSupportedEncryptionMethods(RoleDescriptor roleDescriptor)
    {
    	if (roleDescriptor == null)
    	{
    		return null;
    	}
    	
    	KeyDescriptor encKeyDescriptor = getKeyDescriptor(roleDescriptor, UsageType.ENCRYPTION);
    	if (encKeyDescriptor == null)
    	{
    		return null;
    	}
    	
    	return encKeyDescriptor.getEncryptionMethods();
    }
    
    /**
     * Like getSupportedDigestMethods, but for elements named SigningMethod.DEF_ELEMENT_NAME, each
     * cast to SigningMethod.
     */
    public List<SigningMethod> getSupportedSigningMethods(EntityDescriptor entityDescriptor)
    {
    	if (entityDescriptor == null)
    	{
    		return null;
    	}
    	
    	Extensions extensions = entityDescriptor.getExtensions();
    	if (extensions == null)
    	{
    		return null;
    	}
    	
    	List<XMLObject> xmlObjects = extensions.getUnknownXMLObjects(SigningMethod.DEF_ELEMENT_NAME);
    	if ( (xmlObjects == null) || (xmlObjects.size() == 0) )
    	{
    		return null;
    	}
    	
    	List<SigningMethod> signingMethodList = new ArrayList<SigningMethod>();
    	for (XMLObject xmlObject : xmlObjects)
    	{
    		signingMethodList.add((SigningMethod)xmlObject);
		}
    	
      	return signingMethodList;    	
    }
    
    /**
     * Returns every attribute of the first EntityAttributes element, with no filtering by
     * attribute name; further EntityAttributes elements are ignored.
     */
    public List<Attribute> getSupportedAssuranceLevels(EntityDescriptor entityDescriptor)
    {
    	if (entityDescriptor == null)
    	{
    		return null;
    	}
    	
    	Extensions extensions = entityDescriptor.getExtensions();
    	if (extensions == null)
    	{
    		return null;
    	}
    	
    	List<XMLObject> entityAttributesList = extensions.getUnknownXMLObjects(EntityAttributes.DEFAULT_ELEMENT_NAME);
    	if ( (entityAttributesList == null) || (entityAttributesList.isEmpty()) )
    	{
    		return null;
    	}
    	
    	EntityAttributes entityAttributes = (EntityAttributes)entityAttributesList.get(0);
      	return entityAttributes.getAttributes();
    }
    
    /**
     * Null-safe read of the entity's validUntil, which getNodeMetadata uses as the fallback
     * validity.
     */
    private DateTime getValidUntil(EntityDescriptor entityDescriptor) 
    {
    	if (entityDescriptor == null)
    	{
    		return null;
    	}
    	
        return entityDescriptor.getValidUntil();
    }

    /**
     * Null-safe read of a role's validUntil, which takes precedence over the entity's when
     * present.
     */
    private <T extends RoleDescriptor> DateTime getValidUntil(T descriptor) 
    {
    	if (descriptor == null)
    	{
    		return null;
    	}
    	
        return descriptor.getValidUntil();
    }
   
    @SuppressWarnings("unchecked")
	private <T extends RoleDescriptor> T getFirstRoleDescriptor(EntityDescriptor entityDescriptor, Class<T> clazz) 
    {
    	for (RoleDescriptor roleDescriptor : entityDescriptor.getRoleDescriptors()) 
    	{
            if (clazz.isInstance(roleDescriptor)) 
            {
                return (T) roleDescriptor;
            }
        }
        return null;
    }
    
    /**
     * Returns the first key descriptor whose use matches usageType by its string name, or null for
     * a null descriptor, an empty list or no match.
     */
    private <T extends RoleDescriptor> KeyDescriptor getKeyDescriptor(T descriptor, UsageType usageType) 
    {
    	if (descriptor == null)
    	{
    		return null;
    	}
    	
    	List<KeyDescriptor> keyDescriptorList = descriptor.getKeyDescriptors();
    	if ( (keyDescriptorList == null) || (keyDescriptorList.size() == 0) )
    	{
    		return null;
    	}
    	    	
    	for (KeyDescriptor keyDescriptor : keyDescriptorList) 
        {
    		if ((keyDescriptor.getUse().toString()).equals(usageType.toString())) 
    		{
                return keyDescriptor;
            }
        }
        return null;
    }    
    
    /**
     * First X509Data of a KeyInfo; later X509Data elements are not read.
     */
    private X509Data getFirstX509Data(KeyInfo keyInfo)
    {
    	List<X509Data> x509DataList = keyInfo.getX509Datas();
    	if ( (x509DataList == null) || (x509DataList.size() == 0) )
    	{
    		return null;
    	}    	
    	
    	return x509DataList.get(0);
    }
    
    private X509Certificate getFirstX509Certificate(KeyDescriptor keyDescriptor)
    {
    	if (keyDescriptor == null)
    	{
    		return null;
    	}
    	
    	KeyInfo keyInfo = keyDescriptor.getKeyInfo();
    	if (keyInfo == null)
    	{
    		return null;
    	}
    	
    	X509Data x509Data = getFirstX509Data(keyInfo);
    	if (x509Data == null)
    	{
    		return null;
    	}
    	
    	return getFirstX509Certificate(x509Data);
    }
    
    /**
     * Decodes the first certificate's base64 text and parses it with the shared factory. A
     * certificate that fails to parse gives null, so callers cannot tell it from a missing one,
     * and calculateStatusId reports it as MISSING_SIGNING_CERTIFICATE or
     * MISSING_ENCRYPTION_CERTIFICATE.
     */
    private X509Certificate getFirstX509Certificate(X509Data x509Data)
    {
    	List<org.opensaml.xml.signature.X509Certificate> certificateList = x509Data.getX509Certificates();
    	if ( (certificateList == null) || (certificateList.size() == 0) )
    	{
    		return null;
    	}
    	
        org.opensaml.xml.signature.X509Certificate certificate = certificateList.get(0);
        byte[] decodedCertificate = Base64.decode(certificate.getValue());
        X509Certificate x509Certificate = null;
		try 
		{
			x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(decodedCertificate));
			return x509Certificate;
		}
		catch (CertificateException ex) 
		{
			return null;
		}
		
    }
	
    /**
     * RegistrationInstant from the first mdrpi RegistrationInfo in Extensions, the first fallback
     * for validFrom. The entity must be non-null.
     */
    private DateTime getRegistrationInstant(EntityDescriptor entityDescriptor)
    {
    	Extensions extensions = entityDescriptor.getExtensions();
    	if (extensions == null)
    	{
    		return null;
    	}
    	
    	List<XMLObject> registrationInfoList = extensions.getUnknownXMLObjects(RegistrationInfo.DEFAULT_ELEMENT_NAME);
    	if ( (registrationInfoList == null) || (registrationInfoList.size() == 0) )
    	{
    		return null;
    	}

      	RegistrationInfo registrationInfo = (RegistrationInfo)registrationInfoList.get(0);
      	DateTime registrationInstant = registrationInfo.getRegistrationInstant();
    	    	
      	return registrationInstant;
    }    
    
	/**
	 * CreationInstant from the first mdrpi PublicationInfo, the second fallback for validFrom,
	 * used only when no registration instant is found.
	 */
	private DateTime getCreationInstant(EntityDescriptor entityDescriptor)
    {
    	Extensions extensions = entityDescriptor.getExtensions();
    	if (extensions == null)
    	{
    		return null;
    	}
    	
    	List<XMLObject> publicationInfoList = extensions.getUnknownXMLObjects(PublicationInfo.DEFAULT_ELEMENT_NAME);
    	if ( (publicationInfoList == null) || (publicationInfoList.size() == 0) )
    	{
    		return null;
    	}
    	
    	PublicationInfo publicationInfo = (PublicationInfo)publicationInfoList.get(0);
      	DateTime creationInstant = publicationInfo.getCreationInstant();
    	    	
      	return creationInstant;
    }    
	
    @SuppressWarnings("unchecked")
	private <T extends Endpoint> T getFirstService(RoleDescriptor roleDescriptor, QName qName) 
    {
    	if (roleDescriptor == null)
    	{
    		return null;
    	}
    	
    	List<Endpoint> endPoints = roleDescriptor.getEndpoints(qName);
    	if ( (endPoints == null) || (endPoints.size() == 0) )
    	{
    		return null;
    	}
    	
        return (T) endPoints.get(0);
    }   
    
    /**
     * Valid means not past validUntil and a signature that verifies against signingCertificate; an
     * absent validUntil counts as not expired, and null input gives false.
     */
    public boolean isValid(EntityDescriptor entityDescriptor, X509Certificate signingCertificate)
    {
    	if ( (entityDescriptor == null) || (signingCertificate == null) )
    	{
    		return false;
    	}
    	
    	if (isValidityExpired(entityDescriptor))
    	{
    		return false;
    	}
    	
    	return isSignatureValid(entityDescriptor, signingCertificate);
    }

    /**
     * Same test for a role descriptor; getNodeMetadata calls it with that role's own signing
     * certificate.
     */
    public boolean isValid(RoleDescriptor roleDescriptor, X509Certificate signingCertificate)
    {
    	if ( (roleDescriptor == null) || (signingCertificate == null) )
    	{
    		return false;
    	}
    	
    	if (isValidityExpired(roleDescriptor))
    	{
    		return false;
    	}
    	
    	return isSignatureValid(roleDescriptor, signingCertificate);
    }
    
    /**
     * Only a FilterException from MetadataSignatureValidator maps to false. Any other exception
     * propagates, and in getNodeMetadata it ends processing through the catch there.
     */
    private boolean isSignatureValid(SignableSAMLObject signableObject, X509Certificate signingCertificate)
    {
    	try 
    	{
			MetadataSignatureValidator.validateSignature(signableObject, signingCertificate);
		} 
    	catch (FilterException ex) 
    	{
			return false;
		}        	
    	
    	return true;
    }
    
    /**
     * True when the entity id or any of the three SSO fields is null or empty, or when the binding
     * is neither HTTP-POST nor HTTP-Redirect. The null and empty tests come first, so
     * isBindingValid is only reached with a non-null binding.
     */
    private boolean isMandatoryFieldMissing(NodeMetadata nodeMetadata)
    {
    	boolean result = (nodeMetadata.getEntityId() == null) || (nodeMetadata.getEntityId().length() == 0) || 
    					(nodeMetadata.getSingleSignOnBinding() == null) || (nodeMetadata.getSingleSignOnBinding().length() == 0) ||
    					(nodeMetadata.getSingleSignOnUrl() == null) || (nodeMetadata.getSingleSignOnUrl().length() == 0) ||    					
    					(nodeMetadata.getSingleSignOnResponseUrl() == null) || (nodeMetadata.getSingleSignOnResponseUrl().length() == 0) ||
    					!isBindingValid(nodeMetadata.getSingleSignOnBinding());
    	return result;
    }
    
    /**
     * An object with no validUntil never expires; otherwise it expires once validUntil is before
     * the current time.
     */
    private boolean isValidityExpired(TimeBoundSAMLObject timeBoundSAMLObject)
    {
    	DateTime validUntil = timeBoundSAMLObject.getValidUntil();
    	if (validUntil == null)
    	{
    		return false;
    	}
    	
    	return timeBoundSAMLObject.getValidUntil().isBefore(DateTime.now());
    }

    /**
     * Exact, case-sensitive match against the two SAML 2.0 binding URIs accepted here; any other
     * binding, such as HTTP-Artifact, makes the node invalid.
     */
    private boolean isBindingValid(String binding)
    {
    	boolean result = binding.equals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST") | 
    					 binding.equals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect");
    	return result;
    }
    
    /**
     * Starts from the UNVERIFIED id and adds one status id for each condition found, so the result
     * is a sum whose meaning depends on how NodeMetadataStatus numbers its entries. Example: a
     * valid record with a future validity, good signatures, both certificates accepted and all SSO
     * fields set gets UNVERIFIED plus VALID and nothing else.
     */
    private Integer calculateStatusId(NodeMetadata nodeMetadata)
    {
    	Integer statusId = NodeMetadataStatus.UNVERIFIED.getId();
    	if (nodeMetadata.isValid()) statusId += NodeMetadataStatus.VALID.getId();
    	// A null validity counts as expired, so a record with neither an entity nor a role
    	// validUntil gets VALIDITY_EXPIRED.
    	if (nodeMetadata.getValidity() == null || nodeMetadata.getValidity().isBefore(DateTime.now())) statusId += NodeMetadataStatus.VALIDITY_EXPIRED.getId();
    	if (!nodeMetadata.isAllSignatureValid()) statusId += NodeMetadataStatus.INVALID_SIGNATURE.getId();    	
    	
    	if  ( (nodeMetadata.getEntityId() == null) || (nodeMetadata.getEntityId().length() == 0) ) statusId += NodeMetadataStatus.MISSING_ENTITY_ID.getId();
    	// For each certificate, missing and not-valid exclude each other: the null test picks
    	// MISSING, and otherwise CertificateVerifier decides NOT_VALID.
    	if (nodeMetadata.getSigningCertificate() == null) statusId += NodeMetadataStatus.MISSING_SIGNING_CERTIFICATE.getId();
    	if ( (nodeMetadata.getSigningCertificate() != null) && (!CertificateVerifier.verifyCertificate(nodeMetadata.getSigningCertificate())) ) statusId += NodeMetadataStatus.SIGNING_CERTIFICATE_NOT_VALID.getId();
    	if (nodeMetadata.getEncryptionCertificate() == null) statusId += NodeMetadataStatus.MISSING_ENCRYPTION_CERTIFICATE.getId();
    	if ( (nodeMetadata.getEncryptionCertificate() != null) && (!CertificateVerifier.verifyCertificate(nodeMetadata.getEncryptionCertificate())) ) statusId += NodeMetadataStatus.ENCRYPTION_CERTIFICATE_NOT_VALID.getId();
    	
    	// For SP records these read the assertion consumer values stored in the SSO fields.
    	if  ( (nodeMetadata.getSingleSignOnBinding() == null) || (nodeMetadata.getSingleSignOnBinding().length() == 0) ) statusId += NodeMetadataStatus.MISSING_SSO_SERVICE_BINDING.getId();
    	if  ( (nodeMetadata.getSingleSignOnUrl() == null) || (nodeMetadata.getSingleSignOnUrl().length() == 0) ) statusId += NodeMetadataStatus.MISSING_SSO_SERVICE_LOCATION.getId();
    	if  ( (nodeMetadata.getSingleSignOnResponseUrl() == null) || (nodeMetadata.getSingleSignOnResponseUrl().length() == 0) ) statusId += NodeMetadataStatus.MISSING_SSO_SERVICE_RESPONSE_LOCATION.getId();
    	
    	return statusId;
    }
    
    /**
     * Only an exception from one of the three calls in the try triggers the fallback; whatever
     * ASN1Parser returns, null included, is returned as is.
     */
    private DateTime getValidFrom(EntityDescriptor entityDescriptor)
    {
    	// Signature timestamp from the ds:Object of the signature, falling back to registration or creation instant
    	DateTime validFrom = null;
    	
    	try 
    	{
			Element dsObjectElement = getDsObjectTag(entityDescriptor);
			String ecTimeStampValue = getEncapsulatedTimeStampValue(dsObjectElement);
			return ASN1Parser.findSignatureTimeStamp(ecTimeStampValue);
		} 
    	catch (Exception ex) 
    	{
			// The registration instant takes precedence over the creation instant; the result is
			// null when neither mdrpi element is present.
			validFrom = getRegistrationInstant(entityDescriptor);
			if (validFrom == null)
			{
				validFrom = getCreationInstant(entityDescriptor);
			}
		}
    	    	
    	return validFrom;
    }
    
	/**
	 * Returns the first ds:Object child element of the signature's DOM, or null when there is no
	 * signature, no DOM or no such child.
	 */
	private Element getDsObjectTag(EntityDescriptor entityDescriptor) 
	{
		Signature signature = entityDescriptor.getSignature();
		if ( (signature == null) || (signature.getDOM() == null) )
		{
			return null;
		}
		
		// The Signature object holds no ds:Object children, so the ds:Object is read from its DOM
		List<Element> objectElements = XMLHelper.getChildElementsByTagNameNS(signature.getDOM(), "http://www.w3.org/2000/09/xmldsig#", "Object");
		if (objectElements.size() == 0)
		{
			return null;
		}
		
		return objectElements.get(0);
	}
	
	/**
	 * Evaluates a XAdES path from the ds:Object element to the EncapsulatedTimeStamp and returns
	 * its text, which ASN1Parser then reads; the result is null when the element or the node is
	 * absent.
	 */
	private String getEncapsulatedTimeStampValue(Element dsObjectElement) throws XPathExpressionException
	{
	    XPathFactory xPathFactory = XPathFactory.newInstance();
	    XPath xPath = xPathFactory.newXPath();
	    
		// Checked after the XPath is created; a null element returns before anything is evaluated.
		if (dsObjectElement == null)
		{
			return null;
		}

		// Only prefix-to-URI lookup is implemented, which is what resolving the prefixes in the
		// expression needs; the reverse lookups throw.
		xPath.setNamespaceContext(new NamespaceContext() 
		{
	        @Override
	        public Iterator<String> getPrefixes(String uri) 
	        {
	            throw new UnsupportedOperationException();
	        }

	        @Override
	        public String getPrefix(String uri) 
	        {
	            throw new UnsupportedOperationException();
	        }

	        @Override
	        public String getNamespaceURI(String prefix) 
	        {
	            if (prefix == null) 
	            {
	                throw new NullPointerException("Null prefix");
	            } 
	            else if ("ds".equals(prefix))
	            {
	                return "http://www.w3.org/2000/09/xmldsig#";
	            } 
	            else 
	            {
	                // Every prefix other than ds, xades included, maps to the XAdES 1.3.2
	                // namespace.
	                return "http://uri.etsi.org/01903/v1.3.2#";
	            }
	        }       
		});
		
		// The EncapsulatedTimeStamp of the SignatureTimeStamp is the one selected
		String expression = "self::ds:Object/xades:QualifyingProperties/xades:UnsignedProperties/xades:UnsignedSignatureProperties/xades:SignatureTimeStamp/xades:EncapsulatedTimeStamp";
		// self::ds:Object makes the path match nothing unless the context element is itself a
		// ds:Object; the first matching node is taken.
		Node node = (Node) xPath.compile(expression).evaluate(dsObjectElement, XPathConstants.NODE);
		if (node != null)
		{
			return node.getTextContent();
		}
		
		return null;
	}
	
	public X509Certificate getValidatorCert() {
		return validatorCert;
	}

	/**
	 * Stores the certificate only: a provider already loaded is not refreshed, and the next call
	 * of an overload without a certificate argument uses the new value.
	 */
	public void setValidatorCert(X509Certificate validatorCert) {
		this.validatorCert = validatorCert;
	}

	public String getMetadataUrl() {
		return metadataUrl;
	}

	/**
	 * Stores the URL without fetching anything.
	 */
	public void setMetadataUrl(String metadataUrl) {
		this.metadataUrl = metadataUrl;
	}    
}
