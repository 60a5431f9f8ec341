/*
 * Stand-in for the Alipay SDK demo's Result under its second obfuscated name com.alipay.b_2: the
 * same as com.alipay.b.
 */
package com.alipay;

public class b_2 extends b {

	public b_2(String rawResult) {
		super(rawResult);
	}
}
