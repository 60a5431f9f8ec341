package com.hp.hpl.sparta.xpath;

/**
 * A reference to the context node.
 * 
 * <p>
 * Corresponds to W3c XPath ".".
 * </p>
 */
public class ThisNodeTest extends NodeTest {

	private ThisNodeTest() {
	}

	static final ThisNodeTest INSTANCE = new ThisNodeTest();

	/**
	 * Returns false.
	 */
	@Override
	public boolean isStringValue() {
		return false;
	}

	/**
	 * "."
	 */
	@Override
	public String toString() {
		return ".";
	}

}
