/*
 * Lets the user place face markers on the chosen photo, then produces a brightened copy of the
 * result. onCreate loads a banner ad, scales the original bitmap from SharingFinal_Image to fit
 * above the button, shows it in MyImageView and seeds marker positions with FaceDetector. Pressing
 * the button shows a progress dialog, renders the view into a bitmap, raises its exposure on a
 * worker thread and stores it as the brightened bitmap. After about three seconds, a second thread
 * copies that bitmap into the comparison slot and opens ChooseImageActivity.
 */
package com.cybeno.country.face.flag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cybeno.country.face.flag.colorFilter.AndroidUtils;
import com.cybeno.country.face.flag.colorFilter.ExposureFilter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FaceswapActivity extends Activity {

	private static String TAG = "TutorialOnFaceDetect";

	private final static int MAX_FACES = 10; // 10 faces in image
	/**
	 * These are set in onCreate and read by scaleX and by the fallback marker position.
	 */
	public static int screenHeight, screenWidth;

	static final int PICTURE_ADD_DURATION = 500;
	static boolean isInteractive = true;
	public static int mFilterBitmap;

	WindowManager mWinMg;

	public static int currentAngle = 0;

	Button readyTogo;
	Bitmap finalBitmap;

	private Bitmap mFaceBitmap;
	private MyImageView mIV;

	/**
	 * These are only defaults: openBitmap replaces them with the scaled bitmap's size before
	 * setFace builds the detector.
	 */
	private int mFaceWidth = 200;
	private int mFaceHeight = 200;
	/** rel lay var **/
	RelativeLayout rl;
	/** no of mask face will swap. no of mask variable **/
	int numberOfMask = 0;
	private String sStringUri = "";
	int mColors[] ;
	
	int facecount = 0;
	int hg;
	View progressBar = null;

	private AdView adview;
	private LinearLayout adLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facechange_screen);
		rl = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		mWinMg = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenHeight = mWinMg.getDefaultDisplay().getHeight();
		screenWidth = mWinMg.getDefaultDisplay().getWidth();
		mIV = (MyImageView) findViewById(R.id.myImgView);
		readyTogo = (Button) findViewById(R.id.readyBtn);
		Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.ready_unpressed);
		// This is twice the button image's height, kept free below the photo when openBitmap
		// scales it.
		hg = bm2.getHeight() + bm2.getHeight();
		
		// openBitmap has to run after hg is computed and before setFace, which reads mFaceBitmap
		// and its size.
		try{
			openBitmap();
		}catch (Exception e) {
		}
		
		setFace();

		readyTogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					progressDialogBox();
		}

			
				});
		mIV.invalidate();

	}
	public void progressDialogBox()
	{
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		final Dialog alertbox = new Dialog(FaceswapActivity.this, R.style.FullHeightDialog);
		alertbox.setContentView(R.layout.progress_dialog_screen);
		alertbox.setCancelable(true);
		alertbox.show();
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				
				try {

					// The thread sleeps in whole seconds: waited goes 0, 1000, 2000, 3000, and
					// only 3000 passes 2500, so the dialog stays about three seconds.
					while (waited < 2500) {
						sleep(1000);
						waited += 1000;
					}

				} catch (InterruptedException e) {
					// interrupted: move on to the next screen right away
				} finally {
					alertbox.dismiss();
					FaceswapActivity.this.finish();
					// This reads whatever brightened bitmap is stored at this moment, so the
					// exposure pass below has about three seconds to store its result.
					SharingFinal_Image.setComparisonBitmap(SharingFinal_Image.getBrightenedBitmap());
					startActivity(new Intent(FaceswapActivity.this,
							ChooseImageActivity.class));
				}
			}
		};
		splashTread.start();
		
			// The swap runs once; later presses find the flag already set.
			if (!mIV.isSwap()) {
				
				mIV.swapface();
			}
			mIV.setSwap(true);

			 // Captures the view as it looks now, markers and swap included; the exposure thread
			 // works on these pixels, not on the view.
			 finalBitmap = saveFinalBitmapImage();

			final int width = finalBitmap.getWidth();
			final int height = finalBitmap.getHeight();
			// Create an int array containing the RGB pixels of the image
			mColors = AndroidUtils
					.bitmapToIntArray(finalBitmap);

			Thread thread = new Thread() {
				@Override
				public void run() {
					ExposureFilter exposureFilter = new ExposureFilter();
					// getValue turns 146 into an exposure of 1.46.
					exposureFilter.setExposure(getValue(146));
					mColors = exposureFilter.filter(mColors, width, height);

					// The bitmap is created and stored back on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setModifyView(mColors, width, height);
						}
					});

				}
			};

			thread.setDaemon(true);
			thread.start();
	}

	public void setFace() {
		FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
		PointF midpoint = new PointF();
		int fpx = 0;
		int fpy = 0;
		int eyedist = 0;
		int numberOfFace;
		try {
			// FaceDetector must be given the exact size of the bitmap it scans, which is why it
			// uses the sizes set in openBitmap.
			FaceDetector fd = new FaceDetector(mFaceWidth, mFaceHeight, MAX_FACES);
			fd.findFaces(mFaceBitmap, faces);
			// The count from findFaces is not read here: numberOfMask starts at 0, so one face is
			// handled unless numberOfMask exceeds 2.
			if (numberOfMask > 2)
				numberOfFace = numberOfMask;
			else
				numberOfFace = 1;
		} catch (Exception e) {
			Log.e(TAG, "setFace(): " + e.toString());
			return;
		}

		if (numberOfFace > 0) {
			for (int i = 0; i < numberOfFace; i++) {
				try {
					// If no face was found at index i, faces[i] is null, so this throws and the
					// catch sets a default marker.
					faces[i].getMidPoint(midpoint);

					fpx = (int) midpoint.x;
					fpy = (int) midpoint.y;

					eyedist = (int) faces[i].eyesDistance();
					Toast.makeText(this, "Adjust Markers...",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(this,
							"face not found Adjust Markers...",
							Toast.LENGTH_SHORT).show();
					// On a 1080x1920 screen, the fallback gives fpx 540, fpy 480 and eyedist
					// scaleX(20) = 216.
					fpx = screenWidth / 2;
					fpy = screenHeight / 4;
					eyedist = scaleX(20);
				}
			}
		}
		// Only the values from the last loop pass reach the view; if the detector failed, the
		// method has already returned.
		mIV.setDisplayPoints(fpx, fpy, numberOfFace, 0, eyedist);
	}

	private void openBitmap() {
		try {
			Bitmap b = SharingFinal_Image.getOriginalBitmap();
			
			// Each axis loses 20% of the screen width, and the height also loses hg. On a
			// 1080x1920 screen with hg 200, the result is 864x1504.
			b = Bitmap
					.createScaledBitmap(b,
							screenWidth - scaleX(20),
							screenHeight - (hg + scaleX(20)),
							true);

			// FaceDetector accepts only RGB_565 bitmaps, so a mutable copy in that format is kept
			// and the scaled source is recycled.
			mFaceBitmap = b.copy(Bitmap.Config.RGB_565, true);

			b.recycle();

			mFaceWidth = mFaceBitmap.getWidth();
			mFaceHeight = mFaceBitmap.getHeight();

		} catch (Exception e) {
			e.printStackTrace();
			// No picture to place markers on: back to the start screen.
			finish();
		}
		mIV.setImageBitmap(mFaceBitmap);
	}

	private Bitmap saveFinalBitmapImage() {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(mIV.getWidth(), mIV.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		mIV.draw(canvas);
		return bitmap;

	}

	
	protected void setModifyView(int[] colors, int width, int height) {

		// Rebuilds a bitmap from the filtered pixels, using one row width as the stride, and
		// stores it for the later screens.
		finalBitmap = Bitmap.createBitmap(colors, 0, width, width, height,
				Bitmap.Config.ARGB_8888);
		SharingFinal_Image.setBrightenedBitmap(finalBitmap);
	}
	
	private float getValue(int value) {
		return value / 100f;
	}
	
	/**
	 * Converts a percentage into pixels of screen width with integer division: scaleX(20) on a
	 * 1080-wide screen is 216.
	 */
	public int scaleX(int proportion) {
		return ((screenWidth) * proportion) / 100;
	}
}
