package com.cybeno.country.face.flag;

import android.graphics.Bitmap;

/**
 * Hands the bitmaps from screen to screen: the picked original, the brightened result and the
 * one the share screen shows.
 */
public class SharingFinal_Image {

	private static Bitmap originalBitmap, ageingbitmap, comparisionBitmap;

	public static Bitmap getOriginalBitmap() {
		return originalBitmap;
	}

	public static void setOriginalBitmap(Bitmap bitmap) {
		originalBitmap = bitmap;
	}

	public static Bitmap getAgeingbitmap() {
		return ageingbitmap;
	}

	public static void setAgeingbitmap(Bitmap bitmap) {
		ageingbitmap = bitmap;
	}

	public static Bitmap getComparisionBitmap() {
		return comparisionBitmap;
	}

	public static void setComparisionBitmap(Bitmap bitmap) {
		comparisionBitmap = bitmap;
	}
}
