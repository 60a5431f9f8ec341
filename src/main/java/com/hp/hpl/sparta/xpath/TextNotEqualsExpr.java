package com.hp.hpl.sparta.xpath;

/**
 * A not equals condition on a text node.
 * 
 * <P>
 * Corresponds to W3c XPath "[text()!='abc']".
 */
public class v extends s {

	v(String value) {
		super(value);
	}

	/**
	 * "[text()!=value]"
	 */
	@Override
	public String toString() {
		return a("!=");
	}

}
