/*
 * Robolectric tests of the share screen, which is fed a 40x40 solid bitmap through
 * SharingFinal_Image's comparison slot before each test. The first test walks the share buttons.
 * With the target app missing, the screen shows a toast and starts ACTION_VIEW on a URI whose id
 * parameter names the package. Once the package is faked as installed, it sends an ACTION_SEND
 * whose stream is the saved and scanned JPEG. The second test removes the active network and
 * checks that the banner is hidden and that CheckInternetConnectio reports no connection.
 */
package com.cybeno.country.face.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageSharingActivityTest {

	@Before
	public void result() {
		// Set before each activity is built; the width of 40 is what the decoded JPEG is checked
		// against.
		SharingFinal_Image.setComparisonBitmap(FaceswapActivityTest.solid(40, 40, Color.rgb(200, 100, 50)));
	}

	@Test
	public void sharingSavesAndScansTheJpegAndHandsItOn() throws Exception {
		ImageSharingActivity activity = Robolectric.buildActivity(ImageSharingActivity.class).setup().get();

		activity.findViewById(R.id.whatsapp_btn_id).performClick();
		assertEquals("whatsapp Application is not installed", ShadowToast.getTextOfLatestToast());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("com.whatsapp", store.getData().getQueryParameter("id"));

		// Robolectric's package manager knows no apps until installPackage adds one, so this turns
		// the same click onto the share path.
		install(activity, "com.whatsapp");
		activity.findViewById(R.id.whatsapp_btn_id).performClick();
		Intent send = chosen(activity, "Share with");
		assertEquals("com.whatsapp", send.getPackage());
		// EXTRA_STREAM holds a file URI here, so its path is the saved file on disk.
		File saved = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the header, which is enough to check the type and width
		// without decoding any pixels.
		options.inJustDecodeBounds = true;
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(40, options.outWidth);
		// The shadow records every path given to scanFile, so this proves that the saved file was
		// scanned by its absolute path.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

		install(activity, "com.instagram.android");
		activity.findViewById(R.id.instagram_btn_id).performClick();
		// Instagram is started directly, with no chooser, so the intent itself names the package.
		Intent insta = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.instagram.android", insta.getPackage());
		assertTrue(new File(((Uri) insta.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());

		activity.findViewById(R.id.share_others_id).performClick();
		// The generic share uses a chooser titled "via" and names no package, so any app may take
		// it.
		assertNull(chosen(activity, "via").getPackage());
	}

	/**
	 * Takes the next started intent, which must be a chooser with the given title, and returns the
	 * image/jpeg ACTION_SEND intent inside it.
	 */
	private Intent chosen(ImageSharingActivity activity, String title) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send;
	}

	/**
	 * Fakes an installed app so that package lookups for it succeed.
	 */
	private void install(Context context, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void bannerAndInternetCheckFollowTheActiveNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric starts with an active network, so the banner shows and the check passes.
		ImageSharingActivity online = Robolectric.buildActivity(ImageSharingActivity.class).setup().get();
		assertEquals(View.VISIBLE, online.findViewById(R.id.adLayout).getVisibility());
		assertTrue(new CheckInternetConnectio(app).checkInternetConnection());

		// A null active network makes the device look offline. A new activity is built afterwards
		// so that the change can take effect.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ImageSharingActivity offline = Robolectric.buildActivity(ImageSharingActivity.class).setup().get();
		assertEquals(View.GONE, offline.findViewById(R.id.adLayout).getVisibility());
		assertFalse(new CheckInternetConnectio(app).checkInternetConnection());
	}
}
