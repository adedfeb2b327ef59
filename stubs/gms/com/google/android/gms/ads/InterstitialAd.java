/*
 * Stand-in for Google Mobile Ads' InterstitialAd (Google Play services ads). No ad service is
 * reached: an ad never loads, so isLoaded stays false and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
		// No ad service here: the ad never loads.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
