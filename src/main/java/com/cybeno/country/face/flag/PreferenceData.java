/*
 * Saves and reads the chosen mask style index in the app's default shared preferences; the index
 * is 0 when none was saved.
 */
package com.cybeno.country.face.flag;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {

	public static SharedPreferences getSharedPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static void setPosMaskStyle(Context ctx, int pos) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(Constant.stylePos, pos);
		// commit writes synchronously on the calling thread, and its boolean result is not used
		// here.
		editor.commit();
	}

	public static int getPosMaskStyle(Context ctx) {
		return getSharedPreferences(ctx).getInt(Constant.stylePos, 0);
	}
}
