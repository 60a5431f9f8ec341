package com.hp.hpl.sparta.xpath;

/**
 * A test to see if a node has a text child node.
 * 
 * <P>
 * Corresponds to W3c XPath "[text()]".
 */
public class TextExistsExpr extends BooleanExpr {
	static final TextExistsExpr INSTANCE = new TextExistsExpr();

	private TextExistsExpr() {
	}

	/**
	 * "[text()]"
	 */
	@Override
	public String toString() {
		return "[text()]";
	}

}
