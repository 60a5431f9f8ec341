package com.hp.hpl.sparta.xpath;

/**
 * A condition comparing an attribute of {@link AttrExpr} with a string value.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x='value']" or "[@x!='value']".
 */
public abstract class AttrCompareExpr extends AttrExpr {
	private final String attrValue_;

	AttrCompareExpr(String attrName, String attrValue) {
		super(attrName);
		this.attrValue_ = com.hp.hpl.sparta.Sparta.intern(attrValue);
	}

	/**
	 * Formats the condition as "[" + attribute + operator + "'value']".
	 */
	protected String toString(String opString) {
		return "[" + super.toString() + opString + "'" + attrValue_ + "']";
	}

	public String getAttrValue() {
		return this.attrValue_;
	}

}
