package com.ixnolia.idserversso.saml.data.statusdetail;

import org.w3c.dom.Element;

/**
 * A detail value kept as its DOM element.
 */
public class DomElementStatusDetailValue implements IStatusDetailValue<Element> {

	private final Element element;

	public DomElementStatusDetailValue(Element element) {
		this.element = element;
	}

	@Override
	public Element getContent() {
		return element;
	}

}
