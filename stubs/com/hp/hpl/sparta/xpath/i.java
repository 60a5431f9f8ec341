// Stand-in for Sparta XML's com.hp.hpl.sparta.xpath.AttrRelationalExpr under its obfuscated name i: a condition
// comparing an attribute with a number, for the repo's copy of the xpath package.
package com.hp.hpl.sparta.xpath;

public abstract class i extends e {

	private final int a;

	i(String attrName, int attrValue) {
		super(attrName);
		this.a = attrValue;
	}

	/** "[@name" + operator + "'value']" */
	protected String a(String opString) {
		return "[" + super.toString() + opString + "'" + a + "']";
	}
}
