/*
 * Keeps only the Context it is built with and holds no other state.
 */
package com.cybeno.country.face.flag;

import android.content.Context;

/**
 * Holds the application context for the share screen's settings.
 */
public class Preferences {
	Context context;

	public Preferences(Context c) {
		context = c;
	}
}
