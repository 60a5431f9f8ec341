package com.hp.hpl.sparta.xpath;

/**
 * A greater condition on a {@link AttrRelationalExpr}.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x>value]".
 */
public class AttrGreaterExpr extends AttrRelationalExpr {

	public AttrGreaterExpr(String attrName, int attrValue) {
		super(attrName, attrValue);
	}

	/**
	 * "[@name>value]"
	 */
	@Override
	public String toString() {
		return toString(">");
	}

}
