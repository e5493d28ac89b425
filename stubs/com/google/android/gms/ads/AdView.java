// Stand-in for the Google Mobile Ads SDK's AdView, which is not rebuilt here: a plain View that
// takes its size, unit id and request, and loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	// Shows no ad, so it takes no room.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Never throws, unlike the SDK, which throws when the size or unit id is unset.
	 */
	public void loadAd(AdRequest request) {
	}
}
