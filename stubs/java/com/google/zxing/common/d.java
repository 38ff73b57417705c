// Stand-in for com.google.zxing.common.d of the obfuscated zxing build that qrcode/a/g.java comes
// from (a comparator), which no served zxing has.
package com.google.zxing.common;

public interface d {

	int a(Object first, Object second);
}
