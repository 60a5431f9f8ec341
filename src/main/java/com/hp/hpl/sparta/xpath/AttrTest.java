package com.hp.hpl.sparta.xpath;

/**
 * A step that selects an attribute.
 * 
 * <p>
 * Corresponds to W3c XPath "@x", such as "/aaa/@x".
 * </p>
 */
public class AttrTest extends NodeTest {
	private final String attrName_;

	AttrTest(String attrName) {
		this.attrName_ = attrName;
	}

	/**
	 * Returns the attribute's name.
	 */
	public String getAttrName() {
		return this.attrName_;
	}

	/**
	 * Returns true.
	 */
	@Override
	public boolean isStringValue() {
		return true;
	}

	/**
	 * "@name"
	 */
	@Override
	public String toString() {
		return "@" + this.attrName_;
	}

}
