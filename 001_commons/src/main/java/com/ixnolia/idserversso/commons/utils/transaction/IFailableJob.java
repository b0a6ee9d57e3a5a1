/*
 * Unit of work that returns an Object and may throw any checked exception.
 */
package com.ixnolia.idserversso.commons.utils.transaction;

public interface IFailableJob {

	Object execute() throws Exception;

}
