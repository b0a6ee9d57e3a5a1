package com.ixnolia.idserversso.saml.data.statusdetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A named list of detail values, written as an Attribute with the name and name format. It is a
 * detail value itself, so details nest.
 */
public class StatusDetail implements IStatusDetailValue<List<IStatusDetailValue<?>>>, Serializable {

	private static final long serialVersionUID = 5830120746425046529L;

	private final String name;
	private final String nameFormat;
	private final List<IStatusDetailValue<?>> details = new ArrayList<IStatusDetailValue<?>>();

	public StatusDetail(String name, String nameFormat) {
		this.name = name;
		this.nameFormat = nameFormat;
	}

	public String getName() {
		return name;
	}

	public String getNameFormat() {
		return nameFormat;
	}

	public List<IStatusDetailValue<?>> getDetails() {
		return details;
	}

	public void addDetail(IStatusDetailValue<?> detail) {
		details.add(detail);
	}

	public void addDetail(Element element) {
		details.add(new DomElementStatusDetailValue(element));
	}

	@Override
	public List<IStatusDetailValue<?>> getContent() {
		return details;
	}

}
