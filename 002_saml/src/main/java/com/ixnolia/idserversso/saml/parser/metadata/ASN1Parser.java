package com.ixnolia.idserversso.saml.parser.metadata;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.encoders.Base64;
import org.joda.time.DateTime;

/**
 * Reads the ASN.1 structures found in metadata signatures.
 */
public class ASN1Parser {

    private ASN1Parser() {
    }

    /**
     * The genTime of a Base64 encoded RFC 3161 time-stamp token (the XAdES EncapsulatedTimeStamp).
     * A missing or unreadable token throws METADATA_TIMESTAMP_PARSING_ERROR.
     */
    public static DateTime findSignatureTimeStamp(String encapsulatedTimeStamp) throws IdServerSamlException {
        try {
            TimeStampToken timeStampToken = new TimeStampToken(new CMSSignedData(Base64.decode(encapsulatedTimeStamp.trim())));
            return new DateTime(timeStampToken.getTimeStampInfo().getGenTime());
        } catch (Exception ex) {
            throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.METADATA_TIMESTAMP_PARSING_ERROR, ex.getMessage());
        }
    }
}
