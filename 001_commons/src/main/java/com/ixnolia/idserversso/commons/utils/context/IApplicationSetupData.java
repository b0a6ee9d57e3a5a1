/*
 * Contract for the setup data class that ApplicationSetup loads by the name held in
 * CLASS_NAME_APPLICATIONSETUPDATA.
 */
package com.ixnolia.idserversso.commons.utils.context;

public interface IApplicationSetupData extends IApplicationSetup {

	public static final String CLASS_NAME_APPLICATIONSETUPDATA = "com.ixnolia.idserversso.ApplicationSetupData";

	/*
	 * Stopschalter für den Refresh der SsoService-Registry.
	 */
	@Override
	boolean isSsoServiceRefreshEnabled();
}
