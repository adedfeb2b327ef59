/*
 * Stand-in for Google Maps' UiSettings (Google Play services maps): there are no map controls to set.
 */
package com.google.android.gms.maps;

public class UiSettings {

	/**
	 * Does nothing here; in Google Maps it shows or hides the my-location button.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
