// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which can't be had here: the call the
// app makes, doing nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
