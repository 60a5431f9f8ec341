package com.hp.hpl.sparta.xpath;

/**
 * An empty predicate condition.
 * 
 * <P>
 * Corresponds to W3c XPath void predicate, that is, no predicate at all.
 */
public class y extends k {
	static final y a = new y();

	private y() {
	}

	/**
	 * This method always returns "".
	 */
	@Override
	public String toString() {
		return "";
	}

}
