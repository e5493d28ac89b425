/*
 * Copies a bitmap's pixels into the packed ARGB int array that ExposureFilter.filter reads.
 */
package com.cybeno.country.face.flag.colorFilter;

import android.graphics.Bitmap;

public class AndroidUtils {

	/**
	 * The bitmap's ARGB pixels row by row, width x height ints.
	 */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// The stride equals the width, so rows lie back to back with no padding.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
