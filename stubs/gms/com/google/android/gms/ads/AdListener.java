/*
 * Stand-in for Google Mobile Ads' AdListener (Google Play services ads), which is not served in the
 * version this app calls. Only the members the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
