package com.hp.hpl.sparta.xpath;

/**
 * A step that selects child elements by tag name.
 * 
 * <p>
 * Corresponds to W3c XPath "x", such as "/aaa/x".
 * </p>
 */
public class ElementTest extends NodeTest {
	private final String tagName_;

	ElementTest(String tagName) {
		this.tagName_ = com.hp.hpl.sparta.Sparta.intern(tagName);
	}

	/**
	 * Returns the element's tag name.
	 */
	public String getTagName() {
		return this.tagName_;
	}

	/**
	 * Returns false.
	 */
	@Override
	public boolean isStringValue() {
		return false;
	}

	@Override
	public String toString() {
		return this.tagName_;
	}

}
