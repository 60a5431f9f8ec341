package com.hp.hpl.sparta.xpath;

/**
 * An equals condition on a text node.
 * 
 * <P>
 * Corresponds to W3c XPath "[text()='abc']".
 */
public class TextEqualsExpr extends TextCompareExpr {

	TextEqualsExpr(String value) {
		super(value);
	}

	/**
	 * "[text()=value]"
	 */
	@Override
	public String toString() {
		return toString("=");
	}

}
