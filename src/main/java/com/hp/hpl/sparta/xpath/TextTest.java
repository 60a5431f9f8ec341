package com.hp.hpl.sparta.xpath;

/**
 * A test to get the text contained in the context node.
 * 
 * <p>
 * Corresponds to W3c XPath "text()", such as "/aaa/text()".
 * </p>
 */
public class w extends n {

	private w() {
	}

	static final w a = new w();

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
