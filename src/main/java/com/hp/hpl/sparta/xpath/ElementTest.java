package com.hp.hpl.sparta.xpath;

/**
 * A step that selects child elements by tag name.
 * 
 * <p>
 * Corresponds to W3c XPath "x", such as "/aaa/x".
 * </p>
 */
public class l extends n {
	private final String a;

	l(String tagName) {
		this.a = com.hp.hpl.sparta.c.a(tagName);
	}

	/**
	 * Returns the element's tag name.
	 */
	public String getTagName() {
		return this.a;
	}

	/**
	 * Returns false.
	 */
	@Override
	public boolean isStringValue() {
		return false;
	}

	@Override
	public String toString() {
		return this.a;
	}

}
