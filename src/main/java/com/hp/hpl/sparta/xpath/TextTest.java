package com.hp.hpl.sparta.xpath;

/**
 * A test to get the text contained in the context node.
 * 
 * <p>
 * Corresponds to W3c XPath "text()", such as "/aaa/text()".
 * </p>
 */
public class TextTest extends NodeTest {

	private TextTest() {
	}

	static final TextTest INSTANCE = new TextTest();

	/**
	 * Returns true.
	 */
	@Override
	public boolean isStringValue() {
		return true;
	}

	/**
	 * "text()"
	 */
	@Override
	public String toString() {
		return "text()";
	}

}
