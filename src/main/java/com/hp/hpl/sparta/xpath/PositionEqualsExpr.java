package com.hp.hpl.sparta.xpath;

/**
 * A position subscript of a node test.
 * 
 * <P>
 * Corresponds to W3c XPath "[n]".
 */
public class p extends k {
	private final int a;

	public p(int position) {
		this.a = position;
	}

	public int getPosition() {
		return this.a;
	}

	/**
	 * "[n]"
	 */
	@Override
	public String toString() {
		return "[" + this.a + "]";
	}

}
