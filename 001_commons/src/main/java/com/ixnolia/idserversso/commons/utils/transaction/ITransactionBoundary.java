package com.ixnolia.idserversso.commons.utils.transaction;

import javax.ejb.Local;

/**
 * Local business interface: only callers in the same application reach it, and job objects are
 * passed by reference, so a job works on the caller's own objects.
 */
@Local
public interface ITransactionBoundary {

	/**
	 * Executes the job with a new isolated transaction. If
	 * there is an active transaction associated with the context thread, the
	 * active transaction is suspended and resumed after the job was executed.
	 * Returns the job's result value.
	 * 
	 * Throws exceptions:
	 * <li>If the job throws an exception, it is propagated to the caller.</li>
	 * <li>If you need rollback the main transaction (until which current
	 * context runs) as well then you can use
	 * {@link SessionContext#setRollbackOnly()} method.</li>
	 * 
	 * 
	 * @param job
	 * @return
	 */
	Object execute_TransactionRequiresNew(IFailableJob job) throws Exception;

	/**
	 * Executes the job with a new isolated transaction. If
	 * there is an active transaction associated with the context thread, the
	 * active transaction is suspended and resumed after the job was executed.
	 * 
	 * @param job
	 */
	void execute_TransactionRequiresNew(IVoidJob job);

	/**
	 * Executes the job with a new isolated transaction. If
	 * there is an active transaction associated with the context thread, the
	 * active transaction is suspended and resumed after the job was executed.
	 * Returns the job's result value.
	 * 
	 * 
	 * @param job
	 * @return
	 */
	Object execute_TransactionRequiresNew(IJob job);

	/**
	 * Executes the job with a new isolated transaction. If
	 * there is an active transaction associated with the context thread, the
	 * active transaction is suspended and resumed after the job was executed.
	 * 
	 * Throws exceptions:
	 * <li>If the job throws an exception, it is propagated to the caller.</li>
	 * <li>If you need rollback the main transaction (until which current
	 * context runs) as well then you can use
	 * {@link SessionContext#setRollbackOnly()} method.</li>
	 * 
	 * 
	 * @param job
	 */
	void execute_TransactionRequiresNew(IFailableVoidJob job) throws Exception;

	/**
	 * Executes the job with no transaction. Method throws
	 * exception if transaction associated with calling thread.
	 * 
	 * @param job
	 */
	void execute_TransactionNever(IVoidJob job);

	/**
	 * Executes the job with no transaction. If there is an
	 * active transaction associated with the context thread, the active
	 * transaction is suspended and resumed after the job was executed.
	 * 
	 * @param job
	 */
	void execute_TransactionNotSupported(IVoidJob job);

	/**
	 * Executes the job with no transaction. If there is an
	 * active transaction associated with the context thread, the active
	 * transaction is suspended and resumed after the job was executed. Returns
	 * the job's result value.
	 * 
	 * @param job
	 * @return
	 */
	Object execute_TransactionNotSupported(IJob job);

	/**
	 * Executes the job within a transaction. This method
	 * doesn't suspend existing transactional context.
	 * 
	 * @param job
	 */
	void execute_TransactionRequired(IVoidJob job);

	/**
	 * Executes the job within a transaction. This method
	 * doesn't suspend existing transactional context. Method throws exception
	 * if transaction doesn't associated with calling thread.
	 * 
	 * @param job
	 * @return result of job execution
	 */
	Object execute_TransactionMandatory(IJob job);

}
