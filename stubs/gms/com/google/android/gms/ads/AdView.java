/*
 * Stand-in for Google Mobile Ads' banner AdView (Google Play services ads). An empty view: no ad
 * service is reached, so loadAd never fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
