package com.hp.hpl.sparta.xpath;

/**
 * A condition comparing an attribute of {@link e} with a string value.
 * 
 * <P>
 * Corresponds to W3c XPath "[@x='value']" or "[@x!='value']".
 */
public abstract class b extends e {
	private final String a;

	b(String attrName, String attrValue) {
		super(attrName);
		this.a = com.hp.hpl.sparta.c.a(attrValue);
	}

	/**
	 * Formats the condition as "[" + attribute + operator + "'value']".
	 */
	protected String a(String opString) {
		return "[" + super.toString() + opString + "'" + a + "']";
	}

	public String getAttrValue() {
		return this.a;
	}

}
