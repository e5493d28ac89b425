/*
 * A relay screen with no layout: onCreate starts ImageSharingActivity with an intent that carries
 * no extras, then finish() drops this screen from the back stack.
 */
package com.cybeno.country.face.flag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands on to the share screen and finishes, so back does not return here.
 */
public class FinalImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(FinalImageActivity.this, ImageSharingActivity.class));
		finish();
	}
}
