/*
 * Combines attribute access and parameter reading into one contract.
 */
package com.ixnolia.idserversso.commons.web.context;

public interface IAttributeAndParameterHandler extends IAttributeHandler, IParameterGetter {
}
