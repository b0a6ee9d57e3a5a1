/*
 * Unit of work with no result that throws no checked exception.
 */
package com.ixnolia.idserversso.commons.utils.transaction;

public interface IVoidJob {

	void execute();

}
