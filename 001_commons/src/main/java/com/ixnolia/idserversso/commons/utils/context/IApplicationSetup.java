/*
 * Declares the application's on/off switches. Some cover periodic tasks such as heartbeat, metrics
 * and the refresh of registries, keys, certificates and language resources. Others cover optional
 * features such as user unlock, metadata handling, the JSON interface and hardware tokens.
 */
package com.ixnolia.idserversso.commons.utils.context;

public interface IApplicationSetup {

	boolean isHeartBeatEnabled();

	boolean isMetricsEnabled();

	boolean isParameterRefreshEnabled();

	boolean isModuleRegistryRefreshEnabled();

	boolean isKeyStoreRefreshEnabled();

	boolean isLangResourceRefreshEnabled();

	boolean isLangRefreshEnabled();

	boolean isCertificateRefreshEnabled();

	boolean isServiceRefreshEnabled();

	boolean isServiceProviderRefreshEnabled();

	boolean isUserUnlockEnabled();

	boolean isMetadataPublishingEnabled();

	boolean isMetadataProcessingEnabled();

	boolean isSsoServiceRefreshEnabled();

	boolean isAttributeRegistryRefreshEnabled();

	boolean isJsonInterfaceEnabled();

	boolean isHardwareTokenEnabled();

	boolean isUserFieldsRefreshEnabled();

	boolean isStatusMessageRefreshEnabled();

	boolean isDataConversionRefreshEnabled();

	boolean isUniqueIdMaskingRefreshEnabled();
}
