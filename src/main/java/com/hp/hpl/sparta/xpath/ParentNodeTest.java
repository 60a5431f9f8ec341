package com.hp.hpl.sparta.xpath;

/**
 * A reference to the parent of the context node.
 * 
 * <p>
 * Corresponds to W3c XPath "..".
 * </p>
 */
public class ParentNodeTest extends NodeTest {

	private ParentNodeTest() {
	}

	static final ParentNodeTest INSTANCE = new ParentNodeTest();

	/**
	 * Returns false.
	 */
	@Override
	public boolean isStringValue() {
		return false;
	}

	/**
	 * ".."
	 */
	@Override
	public String toString() {
		return "..";
	}

}
