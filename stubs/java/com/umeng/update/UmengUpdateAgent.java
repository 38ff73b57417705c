// Stand-in for the Umeng update SDK (com.umeng.update), which can't be had here. A check finds a
// newer version when the system property umeng.update.version names one above the installed
// versionName; the answer comes later on the main thread, as the real SDK's does.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_YES = 0;
	private static final int STATUS_NO = 1;

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setDefault() {
		autoPopup = true;
		listener = null;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** This stand-in checks on any network, so the setting changes nothing. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(final Context context) {
		String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			installed = null;
		}
		String latest = System.getProperty("umeng.update.version");
		final UpdateResponse response = latest != null && isNewer(latest, installed) ? new UpdateResponse(latest) : null;
		final UmengUpdateListener told = listener;
		final boolean popup = autoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (told != null) {
					told.onUpdateReturned(response != null ? STATUS_YES : STATUS_NO, response);
				} else if (popup && response != null) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("新版本 " + response.version + " 已发布，请更新。")
				.setPositiveButton("确定", null)
				.show();
	}

	/** Compares dotted versions part by part as numbers, e.g. 1.10 is newer than 1.9. */
	private static boolean isNewer(String latest, String installed) {
		if (installed == null) {
			return true;
		}
		String[] a = latest.split("\\."), b = installed.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = part(a, i), y = part(b, i);
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static long part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
}
