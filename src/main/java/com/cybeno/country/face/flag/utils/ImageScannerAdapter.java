/*
 * Wraps MediaScannerConnection.scanFile for one path at a time. It declares the file a JPEG and
 * passes no completion callback, so the scan ends without notice.
 */
package com.cybeno.country.face.flag.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index one saved file, so that other apps find it.
 */
public class ImageScannerAdapter {
	Context context;

	public ImageScannerAdapter(Context c) {
		context = c;
	}

	public void scanImage(String path) {
		MediaScannerConnection.scanFile(context, new String[] { path },
				new String[] { "image/jpeg" }, null);
	}
}
