/*
 * Selects how a JSON POST body is produced from the builder's parameters.
 */
package com.ixnolia.idserversso.commons.web.rest;

public enum MarshallingMode {

	FLAT,
	HEIRARCHICAL;
}
