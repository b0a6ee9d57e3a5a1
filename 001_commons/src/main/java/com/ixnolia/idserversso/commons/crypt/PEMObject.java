package com.ixnolia.idserversso.commons.crypt;

/**
 * PEM labels; the constant's name is the label between "-----BEGIN " and "-----".
 */
public enum PEMObject {
	CERTIFICATE;
}
