package com.ixnolia.idserversso.commons.utils.transaction;

/**
 * Unit of work with a result that can throw only unchecked exceptions.
 */
public interface IJob {

	/**
	 * Returns the result of job execution
	 */
	Object execute();

}
