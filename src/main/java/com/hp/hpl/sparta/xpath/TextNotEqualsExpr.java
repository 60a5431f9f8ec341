package com.hp.hpl.sparta.xpath;

/**
 * A not equals condition on a text node.
 * 
 * <P>
 * Corresponds to W3c XPath "[text()!='abc']".
 */
public class TextNotEqualsExpr extends TextCompareExpr {

	TextNotEqualsExpr(String value) {
		super(value);
	}

	/**
	 * "[text()!=value]"
	 */
	@Override
	public String toString() {
		return toString("!=");
	}

}
