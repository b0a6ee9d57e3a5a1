package com.ixnolia.idserversso.commons.utils.context;

/**
 * Fallback switch values used when no custom setup data class is found. Every feature and refresh
 * switch is on except user unlock and the JSON interface, which are off.
 */
public class DefaultApplicationSetupData implements IApplicationSetupData {
	@Override
	public boolean isHeartBeatEnabled() {
		return true;
	}

	@Override
	public boolean isMetricsEnabled() {
		return true;
	}

	@Override
	public boolean isParameterRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isModuleRegistryRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isKeyStoreRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isLangResourceRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isLangRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isCertificateRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isServiceRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isServiceProviderRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isUserUnlockEnabled() {
		// Off by default, so user unlocking is enabled only by a custom setup data class.
		return false;
	}

	@Override
	public boolean isMetadataPublishingEnabled() {
		return true;
	}

	@Override
	public boolean isMetadataProcessingEnabled() {
		return true;
	}

	@Override
	public boolean isSsoServiceRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isJsonInterfaceEnabled() {
		// The JSON interface also stays off unless a custom setup data class returns true.
		return false;
	}

	@Override
	public boolean isHardwareTokenEnabled() {
		return true;
	}

	@Override
	public boolean isUserFieldsRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isAttributeRegistryRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isStatusMessageRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isDataConversionRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isUniqueIdMaskingRefreshEnabled() {
		return true;
	}

}
