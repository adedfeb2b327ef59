/*
 * Stand-in for Google Mobile Ads' banner AdView (Google Play services ads). An empty view group: no ad
 * service is reached, so loadAd never fills it, and with no ad in it it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AdView extends ViewGroup {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As big as the ad it holds: none.
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	public void loadAd(AdRequest adRequest) {
		// No ad service here: nothing loads.
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
