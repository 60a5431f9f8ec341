package com.hp.hpl.sparta.xpath;

/**
 * An empty predicate condition.
 * 
 * <P>
 * Corresponds to W3c XPath void predicate, that is, no predicate at all.
 */
public class TrueExpr extends BooleanExpr {
	static final TrueExpr INSTANCE = new TrueExpr();

	private TrueExpr() {
	}

	/**
	 * This method always returns "".
	 */
	@Override
	public String toString() {
		return "";
	}

}
