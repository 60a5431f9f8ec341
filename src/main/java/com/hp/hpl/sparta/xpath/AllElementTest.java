package com.hp.hpl.sparta.xpath;

/**
 * A wildcard step that selects all child elements.
 * 
 * <p>
 * Corresponds to W3c XPath "*", such as "/aaa/*".
 * </p>
 */
public class a_2 extends n {

	private a_2() {
	}

	static final a_2 a = new a_2();

	/**
	 * Returns false.
	 */
	@Override
	public boolean isStringValue() {
		return false;
	}

	/**
	 * "*"
	 */
	@Override
	public String toString() {
		return "*";
	}

}
