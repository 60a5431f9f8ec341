package com.hp.hpl.sparta.xpath;

/**
 * A not equals condition on an attribute.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x!='value']".
 */
public class AttrNotEqualsExpr extends AttrCompareExpr {

	AttrNotEqualsExpr(String attrName, String attrValue) {
		super(attrName, attrValue);
	}

	/**
	 * "[@name!='value']"
	 */
	@Override
	public String toString() {
		return toString("!=");
	}

}
