/*
 * Acts as a pass-through screen: on creation it copies the brightened image into the comparison
 * slot of SharingFinal_Image, opens FinalImageActivity and finishes. It also has a helper that
 * stacks two bitmaps on a canvas the size of the screen.
 */
package com.cybeno.country.face.flag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public class ChooseImageActivity extends Activity {

	int _screenWidth;
	int _screenHeight;	
	
	int check=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_image_scr);

		WindowManager mWinMg = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		_screenHeight = mWinMg.getDefaultDisplay().getHeight();
		_screenWidth = mWinMg.getDefaultDisplay().getWidth();
		SharingFinal_Image.setComparisonBitmap(SharingFinal_Image.getBrightenedBitmap());
		
		Intent intent=new Intent(ChooseImageActivity.this,FinalImageActivity.class);
		startActivity(intent);
		finish();
	}
//Android back button is pressed in ChooseImage screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Draws c at the top and s directly below it; with a 1080x1920 screen and c 1000 pixels tall,
	 * s starts at y 1000 and anything past 1920 is cut off. The size is read in onCreate, so
	 * before that createBitmap gets zero.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) {
		Bitmap cs = Bitmap.createBitmap(_screenWidth, _screenHeight,
				Bitmap.Config.ARGB_8888);

		Canvas comboImage = new Canvas(cs);

		comboImage.drawBitmap(c, 0f, 0f, null);
		comboImage.drawBitmap(s, 0f, c.getHeight(), null);

		return cs;
	}
	
	
	
}
