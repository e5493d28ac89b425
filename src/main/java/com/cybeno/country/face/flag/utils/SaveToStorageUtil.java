/*
 * Stores a bitmap on shared storage and gives back the file's path, or null on failure, so that a
 * caller can share or scan the file.
 */
package com.cybeno.country.face.flag.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cybeno.country.face.flag.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToStorageUtil {

	/**
	 * Writes the bitmap as a JPEG to a new file in the app's folder under the public Pictures
	 * folder; returns its absolute path, or null when it can't be written.
	 */
	public static String save(Bitmap bitmap, Context context) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				context.getString(R.string.app_name));
		try {
			// The result of mkdirs is ignored. If the folder can't be made, createTempFile throws
			// and the method returns null.
			dir.mkdirs();
			// createTempFile only picks an unused name, such as face_flag_123.jpg. The file is not
			// deleted on exit, so every save stays.
			File file = File.createTempFile("face_flag_", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			// 100 is the highest JPEG quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
