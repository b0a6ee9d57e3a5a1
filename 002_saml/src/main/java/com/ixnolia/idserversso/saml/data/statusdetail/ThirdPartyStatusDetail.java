package com.ixnolia.idserversso.saml.data.statusdetail;

/**
 * Passes on the status of a third party, written as a nested Status.
 */
public class ThirdPartyStatusDetail implements IStatusDetailValue<ISimpleStatus> {

	private final ISimpleStatus status;

	public ThirdPartyStatusDetail(ISimpleStatus status) {
		this.status = status;
	}

	@Override
	public ISimpleStatus getContent() {
		return status;
	}

}
