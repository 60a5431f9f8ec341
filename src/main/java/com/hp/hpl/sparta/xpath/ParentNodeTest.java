package com.hp.hpl.sparta.xpath;

/**
 * A reference to the parent of the context node.
 * 
 * <p>
 * Corresponds to W3c XPath "..".
 * </p>
 */
public class o extends n {

	private o() {
	}

	static final o a = new o();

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
