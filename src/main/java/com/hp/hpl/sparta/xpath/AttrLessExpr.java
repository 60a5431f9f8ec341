package com.hp.hpl.sparta.xpath;

/**
 * A less condition on a {@link i}.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x&lt;value]".
 */
public class g extends i {

	public g(String attrName, int attrValue) {
		super(attrName, attrValue);
	}

	/**
	 * "[@name&lt;value]"
	 */
	@Override
	public String toString() {
		return a("<");
	}

}
