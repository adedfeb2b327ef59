/*
 * Stand-in for Google Mobile Ads' AdRequest (Google Play services ads). It carries nothing: the
 * stand-in ads never load.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
