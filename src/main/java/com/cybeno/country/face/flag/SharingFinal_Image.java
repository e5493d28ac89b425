/*
 * Static slots that pass bitmaps between screens in place of intent extras. Each getter gives null
 * until its setter has run, and each setter replaces the last bitmap.
 */
package com.cybeno.country.face.flag;

import android.graphics.Bitmap;

/**
 * Hands the bitmaps from screen to screen: the picked original, the brightened result and the
 * one the share screen shows.
 */
public class SharingFinal_Image {

	/**
	 * Static, so they last as long as the process and are shared by every screen.
	 */
	private static Bitmap originalBitmap, brightenedBitmap, comparisonBitmap;

	public static Bitmap getOriginalBitmap() {
		return originalBitmap;
	}

	public static void setOriginalBitmap(Bitmap bitmap) {
		originalBitmap = bitmap;
	}

	public static Bitmap getBrightenedBitmap() {
		return brightenedBitmap;
	}

	public static void setBrightenedBitmap(Bitmap bitmap) {
		brightenedBitmap = bitmap;
	}

	public static Bitmap getComparisonBitmap() {
		return comparisonBitmap;
	}

	public static void setComparisonBitmap(Bitmap bitmap) {
		comparisonBitmap = bitmap;
	}
}
