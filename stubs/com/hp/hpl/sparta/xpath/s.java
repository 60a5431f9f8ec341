// Stand-in for Sparta XML's com.hp.hpl.sparta.xpath.TextCompareExpr under its obfuscated name s: a condition
// comparing a node's text with a string, for the repo's copy of the xpath package.
package com.hp.hpl.sparta.xpath;

public abstract class s extends k {

	private final String a;

	s(String value) {
		this.a = com.hp.hpl.sparta.c.a(value);
	}

	/** "[text()" + operator + "'value']" */
	protected String a(String opString) {
		return "[text()" + opString + "'" + a + "']";
	}
}
