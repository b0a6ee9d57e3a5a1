package com.ixnolia.idserversso.commons.utils.context;

/**
 * Per-thread backend context; IdServerSsoBackendContextHolder creates one for each thread on its
 * first use.
 */
public class IdServerSsoBackendContext {
}
