package com.hp.hpl.sparta.xpath;

/**
 * A greater condition on a {@link i}.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x>value]".
 */
public class f extends i {

	public f(String attrName, int attrValue) {
		super(attrName, attrValue);
	}

	/**
	 * "[@name>value]"
	 */
	@Override
	public String toString() {
		return a(">");
	}

}
