package com.hp.hpl.sparta.xpath;

/**
 * A test to see if a node has a text child node.
 * 
 * <P>
 * Corresponds to W3c XPath "[text()]".
 */
public class u_2 extends k {
	static final u_2 a = new u_2();

	private u_2() {
	}

	/**
	 * "[text()]"
	 */
	@Override
	public String toString() {
		return "[text()]";
	}

}
