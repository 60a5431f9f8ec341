package com.hp.hpl.sparta.xpath;

/**
 * A single step in the path.
 */
public abstract class NodeTest {

	/**
	 * Indicates whether this step selects string values rather than elements.
	 */
	public abstract boolean isStringValue();

}
