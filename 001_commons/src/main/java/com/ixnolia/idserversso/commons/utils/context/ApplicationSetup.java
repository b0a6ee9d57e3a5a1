/*
 * Answers the application's feature switches by passing each call to one IApplicationSetupData
 * instance chosen in init. init looks up a class by a fixed name through reflection. If that class
 * is not on the classpath, DefaultApplicationSetupData supplies the values instead. init must run
 * before any getter, because the field stays null until then and every getter would throw
 * NullPointerException.
 */
package com.ixnolia.idserversso.commons.utils.context;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;

public class ApplicationSetup implements IApplicationSetup {

	/**
	 * Set only by init; every getter reads it without a null check.
	 */
	private IApplicationSetupData applicationSetupData;

	public void init() {
		try {
			// The literal equals IApplicationSetupData.CLASS_NAME_APPLICATIONSETUPDATA. The class
			// needs an accessible no-argument constructor and must implement
			// IApplicationSetupData.
			applicationSetupData = (IApplicationSetupData) Class.forName("com.ixnolia.idserversso.ApplicationSetupData").newInstance();
		} catch (ClassNotFoundException e) {
			applicationSetupData = new DefaultApplicationSetupData();
		} catch (Throwable t) {
			// Any other failure ends setup with an exception, such as a failing constructor or a
			// class of the wrong type (ClassCastException). The cause is not passed on.
			throw new IdServerSsoCommonsException(ErrorCodeEnum.APPLICATION_SETUP_INVALID_DATA_CLASS);
		}
	}

	@Override
	public boolean isHeartBeatEnabled() {
		return applicationSetupData.isHeartBeatEnabled();
	}

	@Override
	public boolean isMetricsEnabled() {
		return applicationSetupData.isMetricsEnabled();
	}

	@Override
	public boolean isParameterRefreshEnabled() {
		return applicationSetupData.isParameterRefreshEnabled();
	}

	@Override
	public boolean isModuleRegistryRefreshEnabled() {
		return applicationSetupData.isModuleRegistryRefreshEnabled();
	}

	@Override
	public boolean isKeyStoreRefreshEnabled() {
		return applicationSetupData.isKeyStoreRefreshEnabled();
	}

	@Override
	public boolean isLangResourceRefreshEnabled() {
		return applicationSetupData.isLangResourceRefreshEnabled();
	}

	@Override
	public boolean isLangRefreshEnabled() {
		return applicationSetupData.isLangRefreshEnabled();
	}

	@Override
	public boolean isCertificateRefreshEnabled() {
		return applicationSetupData.isCertificateRefreshEnabled();
	}

	@Override
	public boolean isServiceRefreshEnabled() {
		return applicationSetupData.isServiceRefreshEnabled();
	}

	@Override
	public boolean isServiceProviderRefreshEnabled() {
		return applicationSetupData.isServiceProviderRefreshEnabled();
	}

	@Override
	public boolean isUserUnlockEnabled() {
		return applicationSetupData.isUserUnlockEnabled();
	}

	@Override
	public boolean isMetadataPublishingEnabled() {
		return applicationSetupData.isMetadataPublishingEnabled();
	}

	@Override
	public boolean isMetadataProcessingEnabled() {
		return applicationSetupData.isMetadataProcessingEnabled();
	}

	@Override
	public boolean isJsonInterfaceEnabled() {
		return applicationSetupData.isJsonInterfaceEnabled();
	}

	@Override
	public boolean isSsoServiceRefreshEnabled() {
		return applicationSetupData.isSsoServiceRefreshEnabled();
	}

	@Override
	public boolean isHardwareTokenEnabled() {
		return applicationSetupData.isHardwareTokenEnabled();
	}

	@Override
	public boolean isUserFieldsRefreshEnabled() {
		return applicationSetupData.isUserFieldsRefreshEnabled();
	}

	@Override
	public boolean isAttributeRegistryRefreshEnabled() {
		return applicationSetupData.isAttributeRegistryRefreshEnabled();
	}

	@Override
	public boolean isStatusMessageRefreshEnabled() {
		return applicationSetupData.isStatusMessageRefreshEnabled();
	}

	@Override
	public boolean isDataConversionRefreshEnabled() {
		return applicationSetupData.isDataConversionRefreshEnabled();
	}

	@Override
	public boolean isUniqueIdMaskingRefreshEnabled() {
		return applicationSetupData.isUniqueIdMaskingRefreshEnabled();
	}
}
