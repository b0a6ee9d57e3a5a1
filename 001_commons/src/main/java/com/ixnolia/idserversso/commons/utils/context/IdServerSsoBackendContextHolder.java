/*
 * Gives each thread its own IdServerSsoBackendContext, created on its first get. cleanupThread
 * discards it, so the next get on that thread creates a new one.
 */
package com.ixnolia.idserversso.commons.utils.context;

public class IdServerSsoBackendContextHolder {

	private static final ThreadLocal<IdServerSsoBackendContext> THREAD_WITH_CONTEXT = new ThreadLocal<>();

	public static IdServerSsoBackendContext get() {
		if (THREAD_WITH_CONTEXT.get() == null) {
			THREAD_WITH_CONTEXT.set(new IdServerSsoBackendContext());
		}

		return THREAD_WITH_CONTEXT.get();
	}

	public static void cleanupThread() {
		THREAD_WITH_CONTEXT.remove();
	}
}
