/*
 * Stand-in for Google Maps' GoogleMap (Google Play services maps). Nothing is drawn: the map keeps
 * what it is given (markers, camera position, info window adapter) and, where a marker's info window
 * is shown, the view the adapter gave for it. getMarkers and getInfoWindowView tell what a renderer
 * would show.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindowAdapter infoWindowAdapter;
	private CameraPosition cameraPosition;
	private View infoWindowView;

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setBuildingsEnabled(boolean enabled) {
	}

	public void setIndoorEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void clear() {
		markers.clear();
		infoWindowView = null;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.getCameraPosition();
	}

	public void animateCamera(CameraUpdate update) {
		// Moves at once; Google Maps animates over time.
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		// Null until the camera is first moved; Google Maps always gives a position.
		return cameraPosition;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public View getInfoWindowView() {
		return infoWindowView;
	}

	/**
	 * Called by Marker.showInfoWindow: for a marker still on the map, the adapter's own window first,
	 * else its contents. A marker that clear() removed shows nothing.
	 */
	public void showInfoWindow(Marker marker) {
		infoWindowView = null;
		if (infoWindowAdapter != null && markers.contains(marker)) {
			infoWindowView = infoWindowAdapter.getInfoWindow(marker);
			if (infoWindowView == null) {
				infoWindowView = infoWindowAdapter.getInfoContents(marker);
			}
		}
	}
}
