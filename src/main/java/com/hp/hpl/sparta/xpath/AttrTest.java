package com.hp.hpl.sparta.xpath;

/**
 * A step that selects an attribute.
 * 
 * <p>
 * Corresponds to W3c XPath "@x", such as "/aaa/@x".
 * </p>
 */
public class j extends n {
	private final String a;

	j(String attrName) {
		this.a = attrName;
	}

	/**
	 * Returns the attribute's name.
	 */
	public String getAttrName() {
		return this.a;
	}

	/**
	 * Returns true.
	 */
	@Override
	public boolean isStringValue() {
		return true;
	}

	/**
	 * "@name"
	 */
	@Override
	public String toString() {
		return "@" + this.a;
	}

}
