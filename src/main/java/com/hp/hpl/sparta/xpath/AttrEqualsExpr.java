package com.hp.hpl.sparta.xpath;

/**
 * An equals condition on an attribute.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x='value']".
 */
public class AttrEqualsExpr extends AttrCompareExpr {

	AttrEqualsExpr(String attrName, String attrValue) {
		super(attrName, attrValue);
	}

	/**
	 * "[@name='value']"
	 */
	@Override
	public String toString() {
		return toString("=");
	}

}
