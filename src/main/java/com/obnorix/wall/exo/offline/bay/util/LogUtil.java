package com.obnorix.wall.exo.offline.bay.util;

import android.util.Log;

public class LogUtil {
	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}
	
	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
