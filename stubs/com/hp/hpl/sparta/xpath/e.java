// Stand-in for Sparta XML's com.hp.hpl.sparta.xpath.AttrExpr under its obfuscated name e: a condition on an
// attribute, for the repo's copy of the xpath package.
package com.hp.hpl.sparta.xpath;

public abstract class e extends k {

	private final String a;

	e(String attrName) {
		this.a = attrName;
	}

	/** "@name" */
	@Override
	public String toString() {
		return "@" + a;
	}
}
