package com.hp.hpl.sparta.xpath;

/**
 * A reference to the context node.
 * 
 * <p>
 * Corresponds to W3c XPath ".".
 * </p>
 */
public class x extends n {

	private x() {
	}

	static final x a = new x();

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
