/*
 * Shows a photo with draggable face markers and builds mask and overlay images from their
 * positions. setDisplayPoints lays out eye, mouth and chin rectangles around a given point. onDraw
 * paints the marker bitmaps into them, and touch events pick the rectangle under the finger and
 * move it. Once swapface has filled the mask rectangles and swap is set, onDraw paints the mask
 * bitmap in place of the markers. setImageBitmap keeps an RGB_565 copy of the photo that
 * cropBitmap and swapface1 cut from; the other methods rotate, round, fade and overlay-blend
 * bitmaps.
 */
package com.cybeno.country.face.flag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

class MyImageView extends ImageView {
	/**
	 * Opaque RGB_565 copy of the last non-null bitmap given to setImageBitmap. onDraw paints
	 * markers only while it is non-null, and cropBitmap cuts pixels from it.
	 */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	/**
	 * A corner or the center of the touched rectangle is selected only if it lies closer to the
	 * touch than this many pixels.
	 */
	private static final int MAX_DISTANCE_FROM_CORNER_TO_DRAG = 75;
	/**
	 * Size of the touched rectangle, captured on touch-down; moveSection rebuilds the rectangle at
	 * this size around its new center.
	 */
	private float roiWidth = 100.0f;
	private float roiHeight = 100.0f;
	int ang = 0;
	Bitmap.Config conf = Bitmap.Config.ARGB_8888;
	/**
	 * Per-rectangle bitmaps indexed like faceRect; rotate90Image replaces the entry at rectId, so
	 * an entry must exist there.
	 */
	public ArrayList<Bitmap> faceBitmap = new ArrayList<Bitmap>();
	private int mBitmapWidth = 200, mBitmapHeight = 200;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mPX = 0, mPY = 0;
	/**
	 * Horizontal distance in view pixels between the two eye centers; it sizes the mask and crop
	 * rectangles.
	 */
	private int eye = 0;
	Bitmap chinBitmark, eyeBitmark, mouthBitmark, foreheadBit,lipbit,maskBit,mouthAgeBit,lefteyeBit, righteyeBit;
	/**
	 * Set by a touch-down inside a rectangle and cleared on touch-up; while it is set, onDraw
	 * labels the rectangle at rectId.
	 */
	public boolean touchrectangle = false;
	/**
	 * Holds one of the corner constants below, or 0 when nothing was within reach; with 0, drags
	 * move nothing.
	 */
	private int selectedCorner;
	boolean isDragging = false;
	/**
	 * Half the side of each eye square, and half the height of the mouth and chin rectangles.
	 */
	int d = 20;
	/**
	 * Slots 0 to 3 hold the left eye, right eye, mouth and chin; slot 4 stays null until swapface1
	 * sets the crop area there.
	 */
	RectF[] faceRect = null, faceMaskRect;
	Rect[] sourceMaskRect, sourceRect;
	/**
	 * Index into faceRect of the rectangle touched last; moves, labels and rotations apply to it.
	 */
	int rectId;
	private static final int UPPER_LEFT = 1;
	private static final int UPPER_RIGHT = 2;
	private static final int LOWER_LEFT = 3;
	private static final int LOWER_RIGHT = 4;
	private static final int CENTER = 5;
	public boolean swap = false;
	Matrix matrix = new Matrix();
	int flipid = 0;
	float degrees = 0;
	Context cont;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// cont must be set before init, which reads the stored mask style through it.
		cont=context;
		init();
	}

	public MyImageView(Context context) {
		super(context);
		cont=context;
		init();
	}

	public boolean isSwap() {
		return swap;
	}

	public void setSwap(boolean swap) {
		this.swap = swap;
	}

	/**
	 * Decodes the marker images and the mask picked by the stored style index; that index must lie
	 * within MainActivity.mask_style_Images.
	 */
	private void init() {
		chinBitmark = BitmapFactory.decodeResource(getResources(),R.drawable.markers_chin);
		eyeBitmark = BitmapFactory.decodeResource(getResources(),R.drawable.markers_eye);
		mouthBitmark = BitmapFactory.decodeResource(getResources(),R.drawable.markers_mouth);
		maskBit = BitmapFactory.decodeResource(getResources(), MainActivity.mask_style_Images[PreferenceData.getPosMaskStyle(cont)]);		
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null bitmap leaves mBitmap and the stored size unchanged.
		if (bm != null) {
			mBitmapWidth = bm.getWidth();
			mBitmapHeight = bm.getHeight();
			// RGB_565 has no alpha, so any transparency in bm is lost in this copy, while the view
			// itself still shows bm.
			mBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight,Bitmap.Config.RGB_565);
			mCanvas = new Canvas(mBitmap);
			mCanvas.setBitmap(mBitmap);
			mCanvas.drawBitmap(bm, 0, 0, null);		
		}
		super.setImageBitmap(bm);
	}

	/**
	 * Places the four marker rectangles around (xx, yy), the midpoint between eyes that are eyedis
	 * apart. For xx=200, yy=150 and eyedis=80, the eye squares are centered at (160,150) and
	 * (240,150), the mouth spans x 160..240 and y 210..250, and the chin spans y 250..290. This
	 * must run before any draw or touch, because both read these arrays.
	 */
	public void setDisplayPoints(int xx, int yy, int total, int style,int eyedis) {
		faceRect = new RectF[5];
		sourceRect = new Rect[5];
		mPX = xx;
		mPY = yy;
		eye = eyedis;
		int centerlefteyeX = mPX-eyedis/2;
		int centerlefteyeY = mPY;
		
		int centerrighteyeX = mPX+eyedis/2;
		int centerrighteyeY = mPY;
		
		faceRect[0] = new RectF(centerlefteyeX - d, centerlefteyeY - d, centerlefteyeX + d, centerlefteyeY + d);
		faceRect[1] = new RectF(centerrighteyeX - d, centerrighteyeY - d,centerrighteyeX + d, centerrighteyeY + d);
		faceRect[2] = new RectF(mPX - eyedis/2, mPY + eyedis - d, mPX + eyedis/2, mPY + eyedis + d);
		faceRect[3] = new RectF(mPX - eyedis/2, mPY + eyedis*1.5f - d, mPX + eyedis/2, mPY + eyedis*1.5f + d);
		// Source indexes differ from faceRect indexes: sourceRect[1] is the mouth and
		// sourceRect[2] is the chin.
		sourceRect[0] = new Rect(0, 0, eyeBitmark.getWidth(),eyeBitmark.getHeight());
		sourceRect[1] = new Rect(0, 0, mouthBitmark.getWidth(),mouthBitmark.getHeight());
		sourceRect[2] = new Rect(0, 0, chinBitmark.getWidth(),
				chinBitmark.getHeight());


	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reaching this point needs setDisplayPoints to have run, or the array reads throw
		// NullPointerException.
		if (mBitmap != null) {
			// swapface() must have run before swap is set, because it fills slot 5 of both mask
			// arrays.
			if(!isSwap()){
				canvas.drawBitmap(eyeBitmark, sourceRect[0], faceRect[0], null);
				canvas.drawBitmap(eyeBitmark, sourceRect[0], faceRect[1], null);
				canvas.drawBitmap(mouthBitmark, sourceRect[1], faceRect[2], null);
				canvas.drawBitmap(chinBitmark, sourceRect[2], faceRect[3], null);
		
				// Labels sit 5% of the view width above the touched rectangle, drawn with the
				// paint prepared on touch-down.
				if (touchrectangle) {
					if (rectId == 0)
						canvas.drawText("lefteye", faceRect[0].left, faceRect[0].top
								- scaleX(5), mPaint);
					
					if (rectId == 1)
						canvas.drawText("righteye", faceRect[1].left, faceRect[1].top
								- scaleX(5), mPaint);
					
					if (rectId == 2)
						canvas.drawText("mouth", faceRect[2].left, faceRect[2].top
								- scaleX(5), mPaint);
	
					if (rectId == 3)
						canvas.drawText("chin", faceRect[3].left, faceRect[3].top
								- scaleX(5), mPaint);
				}
	
			}
			else{				
				canvas.drawBitmap(maskBit, sourceMaskRect[5], faceMaskRect[5], null);			
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touch-down sets the label text to 7% of the view width and picks the rectangle and
		// corner under the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPaint.setColor(Color.BLACK);
			mPaint.setTextSize(scaleX(7));
			isDragging = true;
			selectNearestCorner((int) event.getX(), (int) event.getY());

		}
		// Moves are not gated by isDragging; they use whatever rectangle and corner were selected
		// last.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
			moveSelectedCorner((int) event.getX(), (int) event.getY());

		if (event.getAction() == MotionEvent.ACTION_UP && isDragging) {

			isDragging = false;
			touchrectangle = false;
			moveSelectedCorner((int) event.getX(), (int) event.getY());
			// Re-derives the eye distance from the dragged eye markers, so later swapface and
			// swapface1 calls use the new spacing.
			eye = (int) (faceRect[1].centerX()-faceRect[0].centerX());
		}
		return true;
	}

	/**
	 * Takes the first non-null rectangle containing the touch, then keeps the nearest of its four
	 * corners and its center, provided that point is under 75 px away. Ties keep the earlier
	 * candidate because the comparison is strict. For a 40 px eye square touched 3 px from its
	 * center, the center wins over every corner.
	 */
	private void selectNearestCorner(int rawX, int rawY) {
		int distance = MAX_DISTANCE_FROM_CORNER_TO_DRAG;
		selectedCorner = 0;
		for (int i = 0; i < faceRect.length; i++) {
			RectF rect = faceRect[i];
			if (rect == null)
				continue;
			boolean isInRect = rect.contains(rawX, rawY);
			if (isInRect) {
				rectId = i;
				touchrectangle = true;
				roiWidth = rect.width();
				roiHeight = rect.height();

				distance = cornerDistanceAndSelection(rawX, rawY, rect.left,rect.top, distance, UPPER_LEFT);
				distance = cornerDistanceAndSelection(rawX, rawY, rect.left,rect.top + rect.height(), distance, LOWER_LEFT);
				distance = cornerDistanceAndSelection(rawX, rawY, rect.left+ rect.width(), rect.top, distance, UPPER_RIGHT);
				distance = cornerDistanceAndSelection(rawX, rawY, rect.left	+ rect.width(), rect.top + rect.height(), distance,LOWER_RIGHT);
				distance = cornerDistanceAndSelection(rawX, rawY, rect.left	+ rect.width() / 2, rect.top + rect.height() / 2,distance, CENTER);
				break;
			}
		}
	}

	/**
	 * Selections 1 to 5 all move the rectangle the same way through moveSection, and 0 leaves it
	 * in place; a redraw is requested either way.
	 */
	private void moveSelectedCorner(int rawX, int rawY) {
		switch (selectedCorner) {
		case CENTER:
			moveSection(rawX, rawY);
			break;
		case UPPER_LEFT:
			moveSection(rawX, rawY);
			break;
		case UPPER_RIGHT:
			moveSection(rawX, rawY);
			break;
		case LOWER_LEFT:
			moveSection(rawX, rawY);
			break;
		case LOWER_RIGHT:
			moveSection(rawX, rawY);
		default:

		}
		invalidate();
	}

	// Moves the selected rectangle towards the touch point, keeping it inside the view.
	private void moveSection(int rawX, int rawY) {
		float rectX = faceRect[rectId].centerX();
		float rectY = faceRect[rectId].centerY();

		// This simplifies to rawX - rectX/10. With the center at 200 and the touch at 300, the new
		// center is 280.
		rectX = rectX + (rawX - (rectX / 10 + rectX));
		rectY = rectY + (rawY - (rectY / 10 + rectY));

		// Each axis updates only if its new center keeps the whole rectangle inside the view;
		// otherwise that axis stays put, while the other axis may still move.
		if (rectX > (0 + faceRect[rectId].width() / 2)	&& rectX < (getWidth() - faceRect[rectId].width() / 2)) {
			faceRect[rectId].left = rectX - roiWidth / 2;
			faceRect[rectId].right = rectX + roiWidth / 2;
		}
		if (rectY > (faceRect[rectId].height() / 2)	&& rectY < getHeight() - faceRect[rectId].height() / 2) {

			faceRect[rectId].top = rectY - roiHeight / 2;
			faceRect[rectId].bottom = rectY + roiHeight / 2;
		}
	}

	/**
	 * Returns the smaller of distance and this corner's distance, and records rectCorner when the
	 * corner is strictly closer; chaining these calls leaves the nearest corner selected.
	 */
	private int cornerDistanceAndSelection(int rawX, int rawY, float cornerX, float cornerY, int distance, int rectCorner) {
		int currentDistance = calculateDistance(rawX, rawY, cornerX, cornerY);
		if (distance > currentDistance) {
			distance = currentDistance;
			selectedCorner = rectCorner;
		}
		return distance;
	}

	/**
	 * Euclidean distance truncated to whole pixels; for example, offsets of 3 and 4 give 5.
	 */
	private int calculateDistance(int x2, int y2, float x1, float y1) {
		return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
	}

	/**
	 * Builds mask rectangles from the current markers and eye spacing; onDraw uses only slot 5.
	 * With eyes at x 160 and 240 on y 150, and the chin bottom at 290, slot 5 spans x 80..320 and
	 * y 30..330: 1.5 eye distances either side of the eye midpoint and above the eye line, down to
	 * half an eye distance below the chin.
	 */
	public void swapface() {
		faceMaskRect = new RectF[6];
		sourceMaskRect = new Rect[6];
		// Reads the mask image from y 90 down, leaving off 10 px at the right and 15 px at the
		// bottom.
		sourceMaskRect[5]= new Rect(0, 90, maskBit.getWidth()-10,
				maskBit.getHeight()-15);
		
		// The two centerY terms cancel, so th is always -0.3 times eye; for eye 80 it is -24.
		float th = ((faceRect[0].centerY()-faceRect[0].centerY()-eye*1.2f)/2)/2;
		
		faceMaskRect[0] = new RectF(((faceRect[0].centerX()+10+faceRect[1].centerX())/2)-eye*1.1f, faceRect[0].centerY()+th-eye*1.2f, 
				 ((faceRect[0].centerX()+faceRect[1].centerX())/2)+10+eye*1.2f, faceRect[0].centerY()+th);
		
		faceMaskRect[1] = new RectF(((faceRect[0].centerX()+10+faceRect[1].centerX())/2)-eye*1.1f, faceRect[0].centerY()+(th*2)+(th*2)-eye*1.2f, 
				 ((faceRect[0].centerX()+faceRect[1].centerX())/2)+10+eye*1.2f, faceRect[0].centerY()+(th*2)+(th*2));
		
		faceMaskRect[2] = new RectF(faceRect[0].centerX()-eye/2, faceRect[0].centerY()-eye/2, 
							 faceRect[0].centerX()+eye/2,faceRect[0].centerY()+eye);
		
		faceMaskRect[3] = new RectF(faceRect[1].centerX()-eye/2, faceRect[1].centerY()-eye/2, 
								 faceRect[1].centerX()+eye/2,faceRect[1].centerY()+eye);
		faceMaskRect[4] = new RectF(faceRect[2].centerX()-eye, faceRect[2].centerY()-eye/4,
								 faceRect[2].centerX()+eye,faceRect[3].bottom
								 );	
		
		faceMaskRect[5] = new RectF(((faceRect[0].centerX()+faceRect[1].centerX())/2)-eye*1.5f, faceRect[0].centerY()-eye*1.5f, 
				((faceRect[0].centerX()+faceRect[1].centerX())/2)+eye*1.5f, faceRect[3].bottom+eye/2);
		
		invalidate();
	}

	/**
	 * Direction from (cx, cy) to (ex, ey) in degrees, from -180 to 180; with y pointing down the
	 * screen, (0,0) to (0,10) gives 90.
	 */
	public static float angle(float cx, float cy, float ex, float ey) {
		float dy = ey - cy;
		float dx = ex - cx;
		double theta = Math.atan2(dy, dx);
		theta *= 180 / Math.PI;
		return (float) theta;
	}

	/**
	 * Copies only the pixels inside the ellipse inscribed in the bitmap, so the corners of the new
	 * ARGB_8888 bitmap stay transparent.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage, int id) {
		int targetWidth = scaleBitmapImage.getWidth();
		int targetHeight = scaleBitmapImage.getHeight();
		Bitmap targetBitmap = Bitmap
				.createBitmap(targetWidth, targetHeight,
						Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addOval(new RectF(0, 0, targetWidth, targetHeight),
				Path.Direction.CCW);

		canvas.clipPath(path);
		canvas.drawBitmap(
				scaleBitmapImage,
				new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage
						.getHeight()),
				new Rect(0, 0, targetWidth, targetHeight), null);
		return targetBitmap;
	}

	/**
	 * Scales non-square input to a square half the view width on each side, then rotates it about
	 * its center. If the result is larger than that square in both directions, the centered square
	 * is cut out: in a 1080 px view, a 45-degree turn of a 540 px square gives about 764 px, of
	 * which the middle 540 are kept. Zero degrees returns the bitmap unrotated. Once a rotated
	 * copy exists, the bitmap it came from is recycled.
	 */
	public Bitmap rotate(Bitmap bitmap, float degrees) {
		int bitHeight = scaleX(50);
		if(bitmap.getHeight() != bitmap.getWidth())
		{
			bitmap = Bitmap.createScaledBitmap(bitmap,bitHeight,bitHeight,true);
		}
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
				if (bitmap != b2) {
					bitmap.recycle();
					bitmap = b2;
					
					if(bitmap.getHeight() > bitHeight
							&& bitmap.getWidth() > bitHeight)
				    {
						
						Bitmap crop_bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()/2-bitHeight/2, bitmap.getHeight()/2-bitHeight/2, bitHeight, bitHeight);
						if(bitmap != crop_bitmap)
				        {
				        	b2.recycle();
				        	bitmap.recycle();
				        }
						bitmap = crop_bitmap;
				    }
				}
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
		}
		
		return bitmap;
	}

	/**
	 * Acts only in swap mode. Adds angle to FaceswapActivity.currentAngle modulo 360, so 300 plus
	 * 90 gives 30, and rotates the touched rectangle's bitmap. It then resizes that rectangle
	 * around its old center to fit the new bitmap.
	 */
	public void rotate90Image(int angle) {
		if(isSwap())	{
		FaceswapActivity.currentAngle= (FaceswapActivity.currentAngle+angle)%360;
		Bitmap bm = rotate(faceBitmap.get(rectId), angle);
		// Removing and re-adding at rectId keeps the other entries at their indexes.
		faceBitmap.remove(rectId);
		faceBitmap.add(rectId, bm);
		sourceRect[rectId] = new Rect(0, 0, bm.getWidth(),
				bm.getHeight());
		faceRect[rectId] = new RectF(faceRect[rectId].centerX()-bm.getWidth()/2, faceRect[rectId].centerY()-bm.getHeight()/2, 
				 faceRect[rectId].centerX()+bm.getWidth()/2,faceRect[rectId].centerY()+bm.getHeight()/2);
		invalidate();
		}
	}

	/**
	 * Copies the bitmap, then fades each of the four edges toward transparent with DST_IN passes.
	 * Each band is 20% of the height deep, even on the left and right, so a height of 100 gives 20
	 * px bands. DST_IN reads only the gradient's alpha, so the fade shows only if the copy's
	 * config has alpha.
	 */
	public Bitmap process(Bitmap bitmap) {
		Paint paint = new Paint();
		Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Canvas canvas = new Canvas(b);
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
		for (int i = 1; i < 5; i++) {
			setFramePaint(paint, i, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawPaint(paint);
		}
		return b;
	}

	private void setFramePaint(Paint paint, int side, float w, float h) {

		// Clears the previous side's shader before this side's gradient is built.
		paint.setShader(null);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		float g1x = 0;
		float g1y = 0;
		float g2x = 0;
		float g2y = 0;

		float bSize = 0.20f;
		bSize *= h;
		int startColor = 0;
		int endColor = 0;

		// Each gradient runs from transparent at the edge to opaque bSize inward; CLAMP keeps the
		// rest of the image opaque, so earlier passes are not undone.
		if (side == 1) { // LEFT
			g1x = 0;
			g1y = h / 2.0f;
			g2x = bSize;
			g2y = h / 2.0f;
			startColor = Color.TRANSPARENT;
			endColor = Color.RED;
		} else if (side == 2) { // TOP
			g1x = w / 2.0f;
			g1y = 0;
			g2x = w / 2.0f;
			g2y = bSize;
			startColor = Color.TRANSPARENT;
			endColor = Color.RED;
		} else if (side == 3) { // RIGHT
			g1x = w;
			g1y = h / 2.0f;
			g2x = w - bSize;
			g2y = h / 2.0f;
			startColor = Color.TRANSPARENT;
			endColor = Color.RED;
		} else if (side == 4) { // BOTTOM
			g1x = w / 2.0f;
			g1y = h;
			g2x = w / 2.0f;
			g2y = h - bSize;
			startColor = Color.TRANSPARENT;
			endColor = Color.RED;
		}

		paint.setShader(new LinearGradient(g1x, g1y, g2x, g2y, startColor,
				endColor, Shader.TileMode.CLAMP));
	}

	/**
	 * Converts a percentage of the view width to whole pixels: 7 in a 1080 px view gives 75. It
	 * returns 0 before layout.
	 */
	public int scaleX(float proportion) {
		return (int) ((getWidth() * proportion)) / 100;
	}

	/**
	 * Returns a mutable ARGB_8888 copy of the chin marker, with the chin marker drawn onto it
	 * again without a paint.
	 */
	@SuppressLint("NewApi")
	Bitmap bit() {
		Bitmap result = chinBitmark.copy(Bitmap.Config.ARGB_8888, true);
		result.setHasAlpha(true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		paint.setShader(new BitmapShader(eyeBitmark, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		Canvas canvas = new Canvas();
		canvas.setBitmap(result);
		canvas.drawBitmap(chinBitmark, 0, 0, null);
		return result;
	}
		
	/**
	 * Blends the two bitmaps pixel by pixel with the overlay formula and returns a new bitmap with
	 * srcBmp's size and config. Both inputs are recycled. destBmp is read using srcBmp's
	 * dimensions. If a read throws, the exception is swallowed, unread pixels stay 0, and the
	 * recycle calls after the failing read are skipped.
	 */
	public Bitmap applyOverlayMode(Bitmap srcBmp, Bitmap destBmp) {

		int bitmapWidth = srcBmp.getWidth();
		int bitmapHeight = srcBmp.getHeight();
		Bitmap.Config config = srcBmp.getConfig();
		int[] srcBitmap = new int[bitmapWidth * bitmapHeight];
		int[] destBitmap = new int[bitmapWidth * bitmapHeight];
		int[] resultBitmap = new int[bitmapWidth * bitmapHeight];
		try {
			srcBmp.getPixels(srcBitmap, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
			destBmp.getPixels(destBitmap, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
			srcBmp.recycle();
			destBmp.recycle();
		} catch (IllegalArgumentException e) {

		} catch (ArrayIndexOutOfBoundsException e) {

		}

		for (int y = 0; y < bitmapHeight; ++y) {
			for (int x = 0; x < bitmapWidth; ++x) {

				// get one pixel color
				int sc = srcBitmap[y * bitmapWidth + x];
				int dc = destBitmap[y * bitmapWidth + x];

				// retrieve color of all channels
				int sa = sc >> 24 & 0xff;
				int sr = sc >> 16 & 0xff;
				int sg = sc >> 8 & 0xff;
				int sb = sc & 0xff;
				int da = dc >> 24 & 0xff;
				int dr = dc >> 16 & 0xff;
				int dg = dc >> 8 & 0xff;
				int db = dc & 0xff;

				// compute output of each channel
				sr = overlay_byte(dr, sr, sa, da);
				sg = overlay_byte(dg, sg, sa, da);
				sb = overlay_byte(db, sb, sa, da);
				// Output alpha is the union of both layers: sa 255 with da 128 gives 255 + 128 -
				// 128 = 255.
				sa = sa + da - Math.round(sa * da / 255.0f);
				resultBitmap[y * bitmapWidth + x] = sa << 24 | sr << 16 | sg << 8 | sb;
			}
		}
		return Bitmap.createBitmap(resultBitmap, bitmapWidth, bitmapHeight, config);

	}

	/**
	 * Computes one overlay channel on values scaled by 255. The branch depends on whether twice
	 * the second channel is at most da: the first branch multiplies, the second screens. tmp adds
	 * each color where the other layer is transparent. With 100 and 50 and both alphas at 255, tmp
	 * is 0 and rc is 10000, which gives 39.
	 */
	int overlay_byte(int sc, int dc, int sa, int da) {
		int rc = 0;
		int tmp = (255 - da) * sc + (255 - sa) * dc;
		if (2 * dc <= da)
			rc = 2 * sc * dc;
		else
			rc = sa * da - 2 * (da - dc) * (sa - sc);

		return clamp_div255round(rc + tmp);

	}

	/**
	 * Scales a product of two 0..255 values back to 0..255 with rounding, clamped below 0 and from
	 * 65025 up: 10000 gives 39, and 70000 gives 255.
	 */
	int clamp_div255round(int prod) {
		if (prod <= 0)
			return 0;
		else if (prod >= 255 * 255)
			return 255;
		else
			return Math.round(prod / 255.0f);

	}

	/**
	 * Cuts the area of faceRect[4] out of mBitmap, using the view coordinates as bitmap pixels
	 * without scaling, so swapface1 must have set slot 4 first.
	 */
	public Bitmap cropBitmap(int id) {
		int startX = (int) faceRect[4].left;
		int startY = (int) faceRect[4].top;
		int newWidth = (int) faceRect[4].width();
		int newHeight = (int) faceRect[4].height();
		// Start is at least 1, and size at most the view's size and what mBitmap has past the start.
		if (startX <= 0) {
			startX = 1;
		}

		if (startY <= 0) {
			startY = 1;
		}	
		
		if (newWidth >= getWidth()) {
			newWidth = getWidth();
		}
		if (newHeight >= getHeight()) {
			newHeight = getHeight();
		}
		// A 500 px wide bitmap with startX 400 and newWidth 200 yields a width of 100; a start at
		// or past the edge leaves a size createBitmap rejects.
		newWidth = Math.min(newWidth, mBitmap.getWidth() - startX);
		newHeight = Math.min(newHeight, mBitmap.getHeight() - startY);

		Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, startX, startY,newWidth, newHeight);
		return resizedBitmap;
	}

	public void swapface1() {		
		// Centered on the point given to setDisplayPoints, not on the dragged markers, and 2.6 by
		// 3 eye distances: eye 80 around (200,150) spans x 96..304 and y 30..270.
		faceRect[4] = new RectF(mPX-eye*1.3f, mPY-eye*1.5f, mPX+eye*1.3f, mPY+eye*1.5f);	
		Bitmap base = cropBitmap(4);
		// Replaces the chin marker; applyOverlayMode recycles both inputs, so it gets a copy of the
		// eye marker, which onDraw still draws.
		chinBitmark = applyOverlayMode(base,eyeBitmark.copy(eyeBitmark.getConfig(), false));
		invalidate();
	}
}
