/*
 * Stand-in for Google Play services' LocationClient. Play services are missing on this host: connect
 * reports a connection failure without a resolution, so the app falls back to its own
 * LocationManager code. It never connects, so it has no location and sends no updates.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {

	private final OnConnectionFailedListener connectionFailedListener;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		this.connectionFailedListener = connectionFailedListener;
	}

	public void connect() {
		// Reports failure inside connect itself; the real client reports asynchronously.
		connectionFailedListener.onConnectionFailed(new ConnectionResult());
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}

	public Location getLastLocation() {
		return null;
	}

	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
	}

	public void removeLocationUpdates(LocationListener listener) {
	}
}
