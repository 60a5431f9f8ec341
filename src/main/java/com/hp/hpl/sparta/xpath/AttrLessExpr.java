package com.hp.hpl.sparta.xpath;

/**
 * A less condition on a {@link AttrRelationalExpr}.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x&lt;value]".
 */
public class AttrLessExpr extends AttrRelationalExpr {

	public AttrLessExpr(String attrName, int attrValue) {
		super(attrName, attrValue);
	}

	/**
	 * "[@name&lt;value]"
	 */
	@Override
	public String toString() {
		return toString("<");
	}

}
