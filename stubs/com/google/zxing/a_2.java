// Stand-in for ZXing core's com.google.zxing.BarcodeFormat under its obfuscated name com.google.zxing.a_2: carries
// the served BarcodeFormat (an enum, so it can't be extended) that it stands for.
package com.google.zxing;

public final class a_2 {

	final BarcodeFormat format;

	public a_2(BarcodeFormat format) {
		this.format = format;
	}

	public BarcodeFormat getFormat() {
		return format;
	}
}
