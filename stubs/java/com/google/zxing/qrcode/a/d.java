// Stand-in for com.google.zxing.qrcode.a.d of the obfuscated zxing build that g.java beside it
// comes from (a finder pattern, whose c() is its estimated module size), which no served zxing has.
package com.google.zxing.qrcode.a;

public class d {

	private final float c;

	public d(float estimatedModuleSize) {
		this.c = estimatedModuleSize;
	}

	public float c() {
		return c;
	}
}
