package com.hp.hpl.sparta.xpath;

/**
 * A position subscript of a node test.
 * 
 * <P>
 * Corresponds to W3c XPath "[n]".
 */
public class PositionEqualsExpr extends BooleanExpr {
	private final int position_;

	public PositionEqualsExpr(int position) {
		this.position_ = position;
	}

	public int getPosition() {
		return this.position_;
	}

	/**
	 * "[n]"
	 */
	@Override
	public String toString() {
		return "[" + this.position_ + "]";
	}

}
