/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: this host has no Play services.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SERVICE_MISSING, whatever the device; Google Play services checks it.
		return ConnectionResult.SERVICE_MISSING;
	}
}
