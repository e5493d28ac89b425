/*
 * Shows the final comparison image and shares it. A banner ad is requested, and its container is
 * visible only when a network is connected or connecting. The WhatsApp, Instagram and general
 * share buttons each first save final_bitmap to storage and scan it, then send the file URI in an
 * ACTION_SEND intent. The WhatsApp and Instagram buttons first check that the app is installed,
 * and if it is not they open its store page instead. The Facebook button is hidden and has an
 * empty handler.
 */
package com.cybeno.country.face.flag;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cybeno.country.face.flag.utils.ImageScannerAdapter;
import com.cybeno.country.face.flag.utils.SaveToStorageUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ImageSharingActivity extends Activity  {

	public static SharedPreferences mPrefs;
	private ImageButton facebook_btn;
	private ImageButton instagram_btn;
	private ImageButton whatsapp_btn;
	private ImageButton share_others_btn;
	Preferences preferences;
	public Bitmap final_bitmap;

	int _screenHeight;
	int _screenWidth;
	String APP_ID;
	private LinearLayout adLayout;
	private AdView adview;
	/**
	 * saveFinalBitmapImage sets this and each share intent reads it, so the save must happen
	 * first.
	 */
	String savedImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagesharing_screen);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		// The ad is requested either way; only the container's visibility depends on the network.
		if (isOnline()) {
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		preferences = new Preferences(getApplicationContext());
		facebook_btn = (ImageButton) findViewById(R.id.facebook_id);
		instagram_btn = (ImageButton) findViewById(R.id.instagram_btn_id);
		share_others_btn = (ImageButton) findViewById(R.id.share_others_id);
		whatsapp_btn = (ImageButton) findViewById(R.id.whatsapp_btn_id);

		ImageView img = (ImageView) findViewById(R.id.sharing_image_id);
		// The comparison bitmap stored by the earlier screens is the one shown here and the one
		// saved when sharing.
		final_bitmap = SharingFinal_Image.getComparisonBitmap();

		img.setImageBitmap(final_bitmap);

		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);

		WindowManager mWinMg = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		_screenHeight = mWinMg.getDefaultDisplay().getHeight();
		_screenWidth = mWinMg.getDefaultDisplay().getWidth();

		// Constructing this stores the application context in its static field; the instance
		// itself is thrown away.
		new CheckInternetConnectio(getApplicationContext());

		facebook_btn.setVisibility(View.GONE);

		facebook_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		whatsapp_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (whatsappInstalledOrNot()) {
					// Saving first sets savedImagePath, which the intent below reads.
					saveFinalBitmapImage();
					// Create the intent and set the content
					Intent waIntent = new Intent(Intent.ACTION_SEND);
					waIntent.setType("image/jpeg");
					// setPackage limits the chooser to WhatsApp's own targets.
					waIntent.setPackage("com.whatsapp");

					if (waIntent != null) {
						waIntent.putExtra(Intent.EXTRA_STREAM, Uri
								.parse("file:///" + savedImagePath));
						startActivity(Intent.createChooser(waIntent,
								"Share with"));
					}
				} else {
					Toast.makeText(ImageSharingActivity.this,
							"whatsapp Application is not installed",
							Toast.LENGTH_LONG).show();
					// This is an https store link, so a browser can open it even when no store app
					// is present.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en")));

				}
			}

		});
		/** It is for instagram sharing **/
		instagram_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (instagramappInstalledOrNot()) {
					saveFinalBitmapImage();
					Intent instaShareIntent = new Intent(Intent.ACTION_SEND);
					instaShareIntent.setType("image/jpeg");
					instaShareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file:///" + savedImagePath));

					instaShareIntent.setPackage("com.instagram.android");

					// The intent goes straight to Instagram, with no chooser.
					startActivity(instaShareIntent);
				} else {
					Toast.makeText(ImageSharingActivity.this,
							"Instagram Application is not installed",
							Toast.LENGTH_LONG).show();
					try {
						// market: links need a store app to handle them, which is why
						// ActivityNotFoundException is caught.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.instagram.android")));
					} catch (ActivityNotFoundException e) {
						// no store app to open the link: the toast above stays the answer
					}
				}
			}
		});
		/** other sharing **/
		share_others_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFinalBitmapImage();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///" + savedImagePath));

				// No package is set, so the chooser lists every app that accepts JPEG images.
				startActivity(Intent.createChooser(share, "via"));
			}
		});

	}

	/**
	 * The app counts as installed when the package manager finds it; NameNotFoundException means
	 * it is absent.
	 */
	private boolean whatsappInstalledOrNot() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getApplicationInfo("com.whatsapp", 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Writes the bitmap through SaveToStorageUtil and passes the returned path to
	 * ImageScannerAdapter to scan.
	 */
	private void saveFinalBitmapImage() {
		savedImagePath = SaveToStorageUtil.save(final_bitmap,
				ImageSharingActivity.this);
		ImageScannerAdapter scanner = new ImageScannerAdapter(
				ImageSharingActivity.this);
		// scan the saved media
		scanner.scanImage(savedImagePath);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same check as for WhatsApp, applied to Instagram's package.
	 */
	private boolean instagramappInstalledOrNot() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getApplicationInfo("com.instagram.android", 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	/**
	 * This is stricter than CheckInternetConnectio: the active network must also be connected or
	 * connecting.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
