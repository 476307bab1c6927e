package com.zalbetra.android.system;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zalbetra.android.Global;

public class SystemStatus {
	private static String TAG = "SystemStatus";

	public static String GetDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * The app's version name from its package info, or "" when the lookup fails.
	 */
	public static String GetVersionName() {
		try {
			return Global.GetMainActivity().getPackageManager()
					.getPackageInfo(Global.GetMainActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		return "";
	}
}
