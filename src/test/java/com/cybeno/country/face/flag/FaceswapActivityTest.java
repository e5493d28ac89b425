/*
 * Robolectric tests of the face screen. Each test first puts a 200x300 grey photo into
 * SharingFinal_Image and then builds FaceswapActivity. The main test drags the first marker and
 * presses ready. It then follows the started intents through ChooseImageActivity and
 * FinalImageActivity to the share screen, and checks that the image shown there is the rendered
 * view brightened by 1.46. The other tests call the view's drawing helpers and combineImages
 * directly on solid bitmaps from solid(), which the other test classes also use.
 */
package com.cybeno.country.face.flag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceswapActivityTest {

	FaceswapActivity activity;
	MyImageView view;

	@Before
	public void openWithPickedPhoto() {
		// Set before the build, as the activity is built with no intent extras.
		SharingFinal_Image.setOriginalBitmap(solid(200, 300, Color.rgb(90, 90, 90)));
		activity = Robolectric.buildActivity(FaceswapActivity.class).setup().get();
		view = activity.findViewById(R.id.myImgView);
	}

	@Test
	public void markersDragAndReadyLeadToTheBrightenedShareScreen() throws Exception {
		// A plain grey photo holds no face, so the latest toast must say that none was found.
		assertEquals("face not found Adjust Markers...", ShadowToast.getTextOfLatestToast());
		// Copied so that the start position survives the drag.
		RectF eye = new RectF(view.faceRect[0]);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, eye.centerX(), eye.centerY(), 0));
		// The up event lands 30 px right of and 20 px below the down point. The asserts only need
		// the marker to have moved right and down, not by that exact amount.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, eye.centerX() + 30, eye.centerY() + 20, 0));
		assertTrue(view.faceRect[0].centerX() > eye.centerX());
		assertTrue(view.faceRect[0].centerY() > eye.centerY());

		activity.findViewById(R.id.readyBtn).performClick();
		// The view is drawn before brightening takes effect, which gives the pixel that the shared
		// result is compared with.
		Bitmap rendered = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(rendered));

		Intent next = null;
		// Polls up to 100 times at 100 ms, about 10 s, idling the main looper each time, because
		// the click does not start the next screen at once.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		// If the wait timed out, next is null here and the test fails with a NullPointerException
		// rather than an assertion.
		assertEquals(ChooseImageActivity.class.getName(), next.getComponent().getClassName());
		// Each screen is built from the intent that the screen before it started, which walks the
		// chain without real navigation.
		next = shadowOf(Robolectric.buildActivity(ChooseImageActivity.class, next).setup().get()).getNextStartedActivity();
		assertEquals(FinalImageActivity.class.getName(), next.getComponent().getClassName());
		next = shadowOf(Robolectric.buildActivity(FinalImageActivity.class, next).setup().get()).getNextStartedActivity();
		assertEquals(ImageSharingActivity.class.getName(), next.getComponent().getClassName());

		ImageSharingActivity sharing = Robolectric.buildActivity(ImageSharingActivity.class, next).setup().get();
		ImageView shown = sharing.findViewById(R.id.sharing_image_id);
		Bitmap result = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertNotNull(result);
		int before = rendered.getPixel(2, 2), after = result.getPixel(2, 2);
		// The cast matches ExposureFilter's truncation; for example, a red of 90 would give 131.
		// The next assert rules out both pixels being 0.
		assertEquals((int) (Color.red(before) * 1.46f), Color.red(after));
		assertTrue(Color.red(after) > Color.red(before));
	}

	@Test
	public void combineImagesPutsTheSecondUnderTheFirst() {
		ChooseImageActivity choose = Robolectric.buildActivity(ChooseImageActivity.class).setup().get();
		// Both inputs are 10x20. Rows 19 and 20 sit on either side of the seam, and row 39 is the
		// last row of the second image.
		Bitmap combined = choose.combineImages(solid(10, 20, Color.RED), solid(10, 20, Color.BLUE));
		assertEquals(Color.RED, combined.getPixel(5, 19));
		assertEquals(Color.BLUE, combined.getPixel(5, 20));
		assertEquals(Color.BLUE, combined.getPixel(5, 39));
	}

	@Test
	public void drawingHelpersWorkOnTheBitmapsGivenToThem() {
		// The result must be a square half the view's width, whatever the input size or angle.
		Bitmap turned = view.rotate(solid(60, 40, Color.GREEN), 45);
		assertEquals(view.getWidth() / 2, turned.getWidth());
		assertEquals(view.getWidth() / 2, turned.getHeight());

		Bitmap round = view.getRoundedShape(solid(50, 50, Color.GREEN), 0);
		// The corner must be fully transparent while the centre keeps its colour.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.GREEN, round.getPixel(25, 25));

		Bitmap faded = view.process(solid(100, 100, Color.GREEN));
		// The left-edge and bottom-edge pixels must be almost clear (alpha under 50), while the
		// centre stays opaque green.
		assertTrue(Color.alpha(faded.getPixel(0, 50)) < 50);
		assertTrue(Color.alpha(faded.getPixel(50, 99)) < 50);
		assertEquals(Color.GREEN, faded.getPixel(50, 50));

		// The line from (0,0) to (10,10) is at 45 degrees, checked within 0.001.
		assertEquals(45f, MyImageView.angle(0, 0, 10, 10), 0.001f);
	}

	@Test
	public void overlayOnAFaceAtTheRightEdgeLeavesTheMarkersDrawable() {
		int right = view.getBitmap().getWidth();
		// Places the first point 6 px inside the bitmap's right edge.
		view.setDisplayPoints(right - 6, 100, 1, 0, 10);
		view.swapface1();
		assertEquals(19, view.chinBitmark.getWidth());
		// No assert: the test passes as long as drawing does not throw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * A solid ARGB_8888 bitmap of one colour, shared by the other test classes.
	 */
	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
