/*
 * Writes info logs under one shared tag with the caller's tag as a prefix, and the static enabled
 * flag switches all of them off at once.
 */
package com.zenlavik.library.util;

import android.util.Log;

public class LogUtil {
	public static boolean enabled = true;

	public static void log(String tag, String log) {
		if (enabled) {
			Log.i("Zenlavik", tag + ": " + log);
		}
	}
}
