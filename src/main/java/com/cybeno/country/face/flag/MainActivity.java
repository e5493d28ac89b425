/*
 * Lets the user pick a gallery photo, or open the mask style dialog through AlertdialogsClass. The
 * pick button starts ACTION_PICK under PICK_IMAGE. onActivityResult decodes the returned URI into
 * a bitmap and stores it in SharingFinal_Image, and only after that starts FaceswapActivity,
 * because that intent carries no image. The two static mask arrays are public and are read by the
 * position that the dialog stores.
 */
package com.cybeno.country.face.flag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.InputStream;

/**
 * Start screen: picks a face photo from the gallery and opens the mask style picker.
 */
public class MainActivity extends Activity {

	/**
	 * Request code that onActivityResult checks to tell the gallery answer apart from other
	 * results.
	 */
	private static final int PICK_IMAGE = 1;

	// Read by index together, so both keep the same length and order.
	public static String[] mask_style_names = { "India", "Brazil", "France" };
	public static Integer[] mask_style_Images = { R.drawable.mask_india,
			R.drawable.mask_brazil, R.drawable.mask_france };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);

		findViewById(R.id.pickPhotoBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			}
		});
		findViewById(R.id.maskStyleBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertdialogsClass(MainActivity.this).chooseMaskStyle();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a missing intent leaves the screen as it is.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
			return;
		Bitmap picked = null;
		// Any failure while opening or reading the stream is only logged, so picked stays null and
		// no screen opens.
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// decodeStream returns null for content that is not an image, such as a text file, so
			// that case also opens nothing.
			picked = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (picked != null) {
			// Stored before the next screen starts, since the intent passes no extras.
			SharingFinal_Image.setOriginalBitmap(picked);
			startActivity(new Intent(MainActivity.this, FaceswapActivity.class));
		}
	}
}
