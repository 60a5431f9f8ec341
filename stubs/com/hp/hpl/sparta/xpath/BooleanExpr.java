// Stand-in for Sparta XML's com.hp.hpl.sparta.xpath.BooleanExpr under its obfuscated name k: the base of the
// conditions of an XPath step, for the repo's copy of the xpath package.
package com.hp.hpl.sparta.xpath;

public abstract class k {
}
