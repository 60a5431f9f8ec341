package com.hp.hpl.sparta.xpath;

/**
 * A wildcard step that selects all child elements.
 * 
 * <p>
 * Corresponds to W3c XPath "*", such as "/aaa/*".
 * </p>
 */
public class AllElementTest extends NodeTest {

	private AllElementTest() {
	}

	static final AllElementTest INSTANCE = new AllElementTest();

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
