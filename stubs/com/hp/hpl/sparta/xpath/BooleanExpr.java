// Stand-in for Sparta XML's com.hp.hpl.sparta.xpath.BooleanExpr (served in pinyin4j) without its abstract
// accept(BooleanExprVisitor): the base of the conditions of an XPath step. The repo's copy of the xpath package has
// no visitor methods, so its conditions could not extend the served class; this one comes first on the class path.
package com.hp.hpl.sparta.xpath;

public abstract class BooleanExpr {
}
