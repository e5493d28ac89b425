/*
 * Robolectric tests of the start screen. The first test gives onActivityResult three gallery
 * answers through the shadow: a cancel, a text file and a real PNG. Only the PNG may start
 * FaceswapActivity, and it must leave its pixels in SharingFinal_Image. The second test opens the
 * mask style dialog, checks its rows against mask_style_names and taps row 2. It then checks that
 * PreferenceData holds 2 and that a new face screen's mask bitmap is that style's drawable.
 */
package com.cybeno.country.face.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The README's start command: the launcher screen, then a gallery pick. */
	@Test
	public void startScreenOpensTheFaceScreenWithThePickedPhoto() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.pickPhotoBtn).isShown());
		assertTrue(activity.findViewById(R.id.maskStyleBtn).isShown());
		ShadowActivity shadow = shadowOf(activity);

		// pick() takes the ACTION_PICK intent off the started queue, so the later
		// getNextStartedActivity sees only what the result started.
		Intent pick = pick(activity);
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A cancelled pick must start nothing.
		assertNull(shadow.getNextStartedActivity());

		File text = File.createTempFile("note", ".txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("not a picture".getBytes());
		}
		// These bytes decode to no bitmap, so even a successful pick of this file starts nothing.
		shadow.receiveResult(pick(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		assertNull(shadow.getNextStartedActivity());

		// Saved as lossless PNG, so pixel (5,5) can be compared exactly after decoding.
		Bitmap photo = FaceswapActivityTest.solid(40, 30, Color.rgb(100, 120, 140));
		File png = File.createTempFile("face", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadow.receiveResult(pick(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(FaceswapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The photo reaches the face screen through the static holder, not through the intent.
		assertEquals(40, SharingFinal_Image.getOriginalBitmap().getWidth());
		assertEquals(photo.getPixel(5, 5), SharingFinal_Image.getOriginalBitmap().getPixel(5, 5));
	}

	private Intent pick(MainActivity activity) {
		activity.findViewById(R.id.pickPhotoBtn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		return pick;
	}

	@Test
	public void tappedMaskStyleIsStoredAndMasksTheFaceScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.maskStyleBtn).performClick();
		// Found through Robolectric's record of the latest AlertDialog, since the click handler
		// keeps no reference to AlertdialogsClass or its dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		assertEquals(MainActivity.mask_style_names.length, list.getAdapter().getCount());
		// Row 2's view is built straight from the adapter to check that its label matches the
		// names array at the same index.
		TextView name = list.getAdapter().getView(2, null, list).findViewById(R.id.ivMaskStyleName);
		assertEquals(MainActivity.mask_style_names[2], name.getText().toString());

		// Tapping a row must close the dialog and store the row index as the mask style position.
		shadowOf(list).performItemClick(2);
		assertFalse(dialog.isShowing());
		assertEquals(2, PreferenceData.getPosMaskStyle(activity));

		SharingFinal_Image.setOriginalBitmap(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
		FaceswapActivity face = Robolectric.buildActivity(FaceswapActivity.class).setup().get();
		MyImageView view = face.findViewById(R.id.myImgView);
		// The decoded drawable for index 2 must match the face view's mask bitmap, which ties the
		// stored position, the image array and the face screen together.
		Bitmap style = BitmapFactory.decodeResource(face.getResources(), MainActivity.mask_style_Images[2]);
		assertEquals(style.getPixel(5, 5), view.maskBit.getPixel(5, 5));
	}
}
