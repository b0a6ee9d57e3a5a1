/*
 * Unit of work with no result that may throw any checked exception.
 */
package com.ixnolia.idserversso.commons.utils.transaction;

public interface IFailableVoidJob {

	void execute() throws Exception;

}
