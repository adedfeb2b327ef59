/*
 * Shows a Google map of saver markers built from locally saved JSON, then centres the camera on a
 * location passed in the arguments, on the device's current location, or on fixed default
 * coordinates. onCreate reads the arguments. onCreateView then loads the markers (initData) before
 * it starts location lookup and builds the map (initView), because map setup places those markers.
 * Location comes first from a Play services LocationClient, connected in onStart and reporting to
 * onConnected or onConnectionFailed. A failure at any step falls back to the platform
 * LocationManager. Both paths share latitude, longitude and hvSelectedLocation, which
 * setUpMapIfNeeded reads on each call.
 */
package com.dalteria.fragment.saver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.MyApplication;
import com.dalteria.R;
import com.dalteria.base.BaseContainerFragment;
import com.dalteria.base.BaseFragment;
import com.dalteria.global.GlobalConst;
import com.dalteria.utility.general.JSONUtility;
import com.dalteria.utility.general.LanguageUtility;
import com.dalteria.utility.manager.DataControlManger;
import com.dalteria.utility.manager.PageControlManger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class SaverMapFragment extends BaseFragment implements GooglePlayServicesClient.OnConnectionFailedListener,
		GooglePlayServicesClient.ConnectionCallbacks {
	/**
	 * Child map fragment, found or created in setUpMapIfNeeded; clearView nulls it so the next
	 * view creation looks it up again.
	 */
	private SupportMapFragment mapFragment;
	/**
	 * Comes from mapFragment.getMap() and can still be null if the map is not ready, so each use
	 * checks for null.
	 */
	private GoogleMap mMap;

	/**
	 * Play services path: the request sets accuracy and intervals, the client is created in
	 * startLocationClient, and the listener only records coordinates.
	 */
	private LocationRequest mLocationRequest;
	/**
	 * Stays null when startLocationClient throws, which onStart, onStop and the camera method all
	 * check for.
	 */
	private LocationClient mLocationClient;
	/**
	 * Gates startClientPeriodicUpdates; initData and clearView set it to false.
	 */
	private boolean mUpdatesRequested;
	private com.google.android.gms.location.LocationListener mLocationListener;

	/**
	 * Platform fallback path, filled in by startLocationManager; updatesRequested gates
	 * startManagerPeriodicUpdates in the same way.
	 */
	private LocationManager locationManager;
	private String provider;
	private boolean updatesRequested;
	private LocationListener locationListener;

	/**
	 * True once latitude and longitude hold a location to centre on; after that, both
	 * camera-by-location methods stop querying a provider.
	 */
	private boolean hvSelectedLocation;
	/**
	 * Boxed so clearData can null them; setUpMapIfNeeded treats null or 0.0 as having no location.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Set in initData and used whenever no usable location exists.
	 */
	private Double latitude_default;
	private Double longitude_default;

	/**
	 * mMarkersArray holds the parsed savers; mMarkersHashMap maps each marker on the map to its
	 * SaverMarker for the info window and is rebuilt by setUpMarkers.
	 */
	private ArrayList<SaverMarker> mMarkersArray;
	private HashMap<Marker, SaverMarker> mMarkersHashMap;
	private boolean hvHeaderRightBtn;

	/**
	 * When centring on a passed location, the info window of the marker with this saver id is
	 * opened.
	 */
	private String saver_id;

	public static SaverMapFragment newInstance() {
		// Has no arguments, so getArguments() returns null and onCreate takes the reset branch.
		SaverMapFragment f = new SaverMapFragment();
		return f;
	}

	/*****
	 * bundle arguments parameters processing
	 *****/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing keys read as false, 0.0 or null; a latitude or longitude of 0.0 later sends the
		// camera to the default coordinates.
		Bundle bundle = getArguments();
		if (bundle != null) {
			/************ bundle arguments **************/
			// key-value parameters
			hvHeaderRightBtn = bundle.getBoolean("hvHeaderRightBtn");
			hvSelectedLocation = bundle.getBoolean("hvSelectedLocation");
			saver_id = bundle.getString("saver_id");
			latitude = bundle.getDouble("latitude");
			longitude = bundle.getDouble("longitude");
		} else {
			/************ clear default **************/
			hvHeaderRightBtn = false;
			hvSelectedLocation = false;
			saver_id = "";
			latitude = 0.0;
			longitude = 0.0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// initData must run before initView, because initView ends in setUpMapIfNeeded, and that
		// uses mMarkersArray through setUpMarkers.
		View v = inflater.inflate(R.layout.fragment_saver_map, container, false);

		/*****
		 * variable and component declaration and reset here
		 *****/
		initData();
		initView(v);
		// Ad setup is wrapped so that a missing view or a load error does not stop the fragment
		// from returning its view; visibility comes from an integer resource.
		try {
			// Look up the AdView as a resource and load a request.
			adView = (AdView) v.findViewById(R.id.adView);
			if (adView != null) {
				adView.setVisibility(getResources().getInteger(R.integer.ads_visibility));
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return v;
	}

	/*****
	 * class method region
	 *****/
	/*****
	 * initial the view
	 *****/
	public void initView(View v) {
		// Casting the parent throws if it is not a BaseContainerFragment or is null; the error is
		// printed and the header is left as it is.
		try {
			if (hvHeaderRightBtn) {
				((BaseContainerFragment) getParentFragment()).setHeaderBtnRight(
						R.drawable.btn_header_list, getResources().getColor(R.color.color_elnstant),
						null);
			} else {
				((BaseContainerFragment) getParentFragment()).hideHeaderBtnRight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the LocationClient throws, the platform LocationManager is used instead.
		try {
			startLocationClient();
		} catch (Exception e) {
			e.printStackTrace();
			startLocationManager();
		}
		// The map may not be available yet at this point; onActivityCreated and onResume call this
		// again.
		setUpMapIfNeeded();
	}

	/*****
	 * clear the view
	 *****/
	public void clearView() {
		// Only drops references to view-bound objects; location updates were already removed in
		// onStop, which runs before onDestroyView.
		mapFragment = null;
		mMap = null;

		mLocationRequest = null;
		mLocationClient = null;
		mUpdatesRequested = false;
		mLocationListener = null;

		locationManager = null;
		provider = null;
		updatesRequested = false;
		locationListener = null;
	}

	/*****
	 * initial the variables and datas
	 *****/
	public void initData() {
		// Coordinates passed in the arguments are left alone; only the update flags and defaults
		// are set here.
		mUpdatesRequested = false;

		updatesRequested = false;

		latitude_default = 22.296356;
		longitude_default = 114.172301;

		initMarkers();
	}

	/*****
	 * clear the datas
	 *****/
	public void clearData() {
		// Undoes both onCreate's argument values and initData; it runs from onDestroy, after the
		// view is gone.
		hvHeaderRightBtn = false;
		hvSelectedLocation = false;
		latitude_default = null;
		longitude_default = null;
		saver_id = null;
		latitude = null;
		longitude = null;

		// Lists are emptied before being dropped, so any other holder of the same list sees it
		// empty.
		if (mMarkersArray != null) {
			mMarkersArray.clear();
		}
		if (mMarkersHashMap != null) {
			mMarkersHashMap.clear();
		}

		mMarkersArray = null;
		mMarkersHashMap = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// By this point the child map fragment may have a map, so markers and camera can be set.
		setUpMapIfNeeded();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Null only when startLocationClient failed; the connection result arrives later in
		// onConnected or onConnectionFailed.
		if (mLocationClient != null) {
			mLocationClient.connect();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because mapFragment is cached, a resume only fetches the map again, re-adds the markers
		// and moves the camera again, now using any coordinates the listeners recorded.
		setUpMapIfNeeded();
	}

	@Override
	public void onStop() {
		// Updates are removed only from a connected client, since LocationClient rejects calls
		// while it is disconnected.
		if (mLocationClient != null) {
			if (mLocationClient.isConnected()) {
				stopClientPeriodicUpdates();
			}
			mLocationClient.disconnect();
		}
		// Runs whether or not the client path was used; it does nothing when the manager fields
		// are null.
		stopManagerPeriodicUpdates();
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Choose what to do based on the request code
		switch (requestCode) {

		// If the request code matches the code sent in onConnectionFailed
		case GlobalConst.CONNECTION_FAILURE_RESOLUTION_REQUEST:

			switch (resultCode) {
			// If Google Play services resolved the problem
			case Activity.RESULT_OK:
				setCameraToCurrentLocationByLocationClient();
				break;
			default:
				startLocationManager();
				break;
			}

		}
	}

	private void setUpMapIfNeeded() {
		try {
			// The map lives in the child fragment manager, so it is tied to this fragment rather
			// than to the activity.
			FragmentManager fm = this.getChildFragmentManager();
			if (mapFragment == null) {
				mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.saver_map);
				if (mapFragment == null) {
					// When the layout has no map fragment, one is created and committed;
					// commitAllowingStateLoss avoids an exception if state was already saved, and
					// because the commit runs later, getMap below may return null until the next
					// call.
					mapFragment = (SupportMapFragment) PageControlManger
							.getFragmentByID(PageControlManger.FragmentID.SupportMapFragment);
					fm.beginTransaction()
							.replace(R.id.saver_map, mapFragment,
									PageControlManger.FragmentID.SupportMapFragment.toString()).commitAllowingStateLoss();
				}
			}
			if (mapFragment != null) {
				mMap = mapFragment.getMap();
				if (mMap != null) {
					mMap.setMyLocationEnabled(true);
					mMap.setBuildingsEnabled(true);
					mMap.setIndoorEnabled(true);
					mMap.getUiSettings().setMyLocationButtonEnabled(true);

					// Runs on every successful map fetch; setUpMarkers clears the map first, so
					// markers are not duplicated.
					setUpMarkers();

					if (hvSelectedLocation) {
						// A null or zero coordinate counts as no location: with arguments latitude
						// 0.0 and longitude 114.0, the camera goes to the defaults at zoom 15.
						if (latitude == null || longitude == null || latitude.equals(0.0)
								|| longitude.equals(0.0) || latitude.equals("") || longitude.equals("")) {
							mMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(
											new LatLng(latitude_default, longitude_default),
											15.0F));
						} else {

							mMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(new LatLng(latitude, longitude),
											15.0F));

							// Finds the first saver in mMarkersArray whose id equals saver_id,
							// scans the map entries for the marker bound to that same SaverMarker
							// and shows its info window; the inner break ends the scan of the map
							// and the outer break stops after the first id match.
							try {
								if (saver_id != null && !saver_id.equals("") && mMarkersArray != null
										&& mMarkersArray.size() > 0 && mMarkersHashMap != null
										&& mMarkersHashMap.size() > 0) {
									for (int i = 0; i < mMarkersArray.size(); i++) {
										if (saver_id.equals(mMarkersArray.get(i).getSaverID())) {
											Iterator<Map.Entry<Marker, SaverMarker>> iterator = mMarkersHashMap.entrySet().iterator();
											while (iterator.hasNext()) {
												Map.Entry<Marker, SaverMarker> entry = iterator.next();
												if (mMarkersArray.get(i).equals(entry.getValue())) {
													entry.getKey().showInfoWindow();
													break;
												}
											}
											break;
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// With no selected location, the default coordinates are used at the same
						// zoom of 15.
						mMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(new LatLng(latitude_default, longitude_default),
										15.0F));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds both collections from DataControlManger's saved JSON array, turning each row into a
	 * SaverMarker; a missing key becomes "", and localized fields are read through
	 * LanguageUtility's suffix, for example "title_" plus the suffix.
	 */
	private void initMarkers() {
		if (mMarkersArray != null) {
			mMarkersArray.clear();
			mMarkersArray = null;
		}
		if (mMarkersHashMap != null) {
			mMarkersHashMap.clear();
			mMarkersHashMap = null;
		}

		mMarkersArray = new ArrayList<SaverMarker>();
		mMarkersHashMap = new HashMap<Marker, SaverMarker>();

		String data = DataControlManger.getSavedData_Saver();
		// With no saved data, the lists stay empty, and setUpMarkers then returns without clearing
		// the map.
		if (data != null && !data.equals("")) {
			try {
				ArrayList<HashMap<String, Object>> dataAry = (ArrayList<HashMap<String, Object>>) JSONUtility
						.getExaminedArrayListOrHashMapFromJSON(new JSONArray(data));
				if (dataAry != null) {
					for (HashMap<String, Object> hashMap : dataAry) {
						// A row that throws is skipped while the rest still load; a JSON parse
						// failure, caught below, leaves the list empty.
						try {
							mMarkersArray.add(new SaverMarker(
									hashMap.get("saver_id") == null ? "" : hashMap.get("saver_id")
											.toString(),
									hashMap.get("title_" + LanguageUtility.getLanguageSuffix()) == null ? ""
											: hashMap.get("title_" + LanguageUtility.getLanguageSuffix())
													.toString(),
									getMarkerIcon(hashMap.get("price") == null ? "" : hashMap.get("price")
											.toString()),
									hashMap.get("saver_name_" + LanguageUtility.getLanguageSuffix()) == null ? ""
											: hashMap
													.get("saver_name_" + LanguageUtility.getLanguageSuffix())
													.toString(),
									hashMap.get("saver_name_en") == null ? "" : hashMap.get(
											"saver_name_en").toString(),
									hashMap.get("saver_name_tc") == null ? "" : hashMap.get(
											"saver_name_tc").toString(),
									hashMap.get("saver_name_sc") == null ? "" : hashMap.get(
											"saver_name_sc").toString(),
									hashMap.get("saver_details_" + LanguageUtility.getLanguageSuffix()) == null ? ""
											: hashMap.get(
													"saver_details_" + LanguageUtility.getLanguageSuffix())
													.toString(),
									hashMap.get("saver_details_en") == null ? "" : hashMap.get(
											"saver_details_en").toString(),
									hashMap.get("saver_details_tc") == null ? "" : hashMap.get(
											"saver_details_tc").toString(),
									hashMap.get("saver_details_sc") == null ? "" : hashMap.get(
											"saver_details_sc").toString(),
									hashMap.get("stations_" + LanguageUtility.getLanguageSuffix()) == null ? ""
											: hashMap.get("stations_" + LanguageUtility.getLanguageSuffix())
													.toString(), hashMap.get("price") == null ? ""
											: hashMap.get("price").toString(),
									hashMap.get("remark_" + LanguageUtility.getLanguageSuffix()) == null ? ""
											: hashMap.get("remark_" + LanguageUtility.getLanguageSuffix())
													.toString(), hashMap.get("lat") == null ? "" : hashMap.get(
											"lat").toString(), hashMap.get("long") == null ? ""
											: hashMap.get("long").toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Spaces are removed before an exact string match: " 1.5 " becomes "1.5" and gives mappin_d15,
	 * while "1.0", "" or any other value falls through to mappin_d0.
	 */
	private int getMarkerIcon(String price) {
		String str = price.replace(" ", "");
		if (str.equals("0.5")) {
			return R.drawable.mappin_d05;
		} else if (str.equals("1")) {
			return R.drawable.mappin_d1;
		} else if (str.equals("1.5")) {
			return R.drawable.mappin_d15;
		} else if (str.equals("2")) {
			return R.drawable.mappin_d2;
		} else if (str.equals("2.5")) {
			return R.drawable.mappin_d25;
		} else if (str.equals("3")) {
			return R.drawable.mappin_d3;
		}
		return R.drawable.mappin_d0;
	}

	/**
	 * Requires both the map and the markers; an empty marker list leaves any existing markers on
	 * the map untouched.
	 */
	private void setUpMarkers() {
		if (mMap == null || mMarkersArray == null || mMarkersHashMap == null
				|| mMarkersArray.size() <= 0) {
			return;
		}
		// Clearing both the map and the lookup keeps them in step, because every Marker key comes
		// from the addMarker call below.
		mMap.clear();
		mMarkersHashMap.clear();
		for (SaverMarker myMarker : mMarkersArray) {
			MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker
					.getLatitude(), myMarker.getLongitude()));
			markerOption.icon(BitmapDescriptorFactory.fromResource(myMarker.getSaverIcon()));

			Marker currentMarker = mMap.addMarker(markerOption);
			mMarkersHashMap.put(currentMarker, myMarker);

			// The adapter reads mMarkersHashMap to fill each info window.
			mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
		}
	}

	private void startLocationClient() {
		Log.v("startLocationClient", "startLocationClient");
		// High-accuracy request, with its normal and fastest intervals taken from GlobalConst; the
		// client reports to this fragment through both connection callbacks.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(GlobalConst.UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setFastestInterval(GlobalConst.FAST_INTERVAL_CEILING_IN_MILLISECONDS);

		mLocationClient = new LocationClient(MyApplication.getCustomAppContext(), this, this);

		// Records the newest coordinates and marks them as selected but does not move the camera;
		// the next setUpMapIfNeeded call uses them.
		mLocationListener = new com.google.android.gms.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Log.v("onLocationChanged", "onLocationChanged");
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					Log.v("latitude", "" + String.valueOf(latitude));
					Log.v("longitude", "" + String.valueOf(longitude));
					hvSelectedLocation = true;
				}
			}
		};
	}

	/**
	 * Verify that Google Play services is available before making a request.
	 * 
	 * @return true if Google Play services is available, otherwise false
	 */
	private boolean servicesConnected() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(MyApplication.getCustomAppContext());

		// If Google Play services is available
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
			// Google Play services was not available for some reason
		} else {
			return false;
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Periodic updates start only when requested; the camera is then centred from the client's
		// last location.
		if (mUpdatesRequested) {
			startClientPeriodicUpdates();
		}
		setCameraToCurrentLocationByLocationClient();
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		/*
		 * Google Play services can resolve some errors it detects. If the error
		 * has a resolution, try sending an Intent to start a Google Play
		 * services activity that can resolve error.
		 */
		if (connectionResult.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				connectionResult.startResolutionForResult(getActivity(),
						GlobalConst.CONNECTION_FAILURE_RESOLUTION_REQUEST);
				/*
				 * Thrown if Google Play services canceled the original
				 * PendingIntent
				 */
			} catch (IntentSender.SendIntentException e) {
				// Log the error
				e.printStackTrace();
				startLocationManager();
			}
		} else {
			// No resolution available, fall back to the location manager
			startLocationManager();
		}
	}

	private void startClientPeriodicUpdates() {
		// Every piece must exist, so this does nothing when startLocationClient failed.
		if (mUpdatesRequested && mLocationClient != null && mLocationRequest != null
				&& mLocationListener != null) {
			mLocationClient.requestLocationUpdates(mLocationRequest, mLocationListener);
		}
	}

	private void stopClientPeriodicUpdates() {
		if (mLocationClient != null && mLocationListener != null) {
			mLocationClient.removeLocationUpdates(mLocationListener);
		}
	}

	private void startLocationManager() {
		Log.v("startLocationManager", "startLocationManager");
		// getBestProvider with enabledOnly false can return a provider that is currently disabled;
		// getCameraToCurrentLocationBylocationManager then gets no last location from it and
		// returns.
		locationManager = (LocationManager) getActivity().getSystemService(
				MyApplication.getCustomAppContext().LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		provider = locationManager.getBestProvider(criteria, false);
		Log.v("provider", provider);
		// Runs before the listener exists, so centring uses only the provider's last known
		// location.
		setCameraToCurrentLocationBylocationManager();
		locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				Log.v("onLocationChanged", "onLocationChanged");
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					Log.v("latitude", "" + String.valueOf(latitude));
					Log.v("longitude", "" + String.valueOf(longitude));
					hvSelectedLocation = true;
				}
			}
		};

		if (updatesRequested) {
			startManagerPeriodicUpdates();
		}
	}

	private void startManagerPeriodicUpdates() {
		if (updatesRequested && locationManager != null && provider != null && locationListener != null) {
			// A minimum distance of 0 means updates are time-based only, using the shared
			// interval.
			locationManager.requestLocationUpdates(provider,
					GlobalConst.UPDATE_INTERVAL_IN_MILLISECONDS,
					0.0F, locationListener);
		}
	}

	private void stopManagerPeriodicUpdates() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	public void setCameraToCurrentLocationByLocationClient() {
		Log.v("setCameraToCurrentLocationByLocationClient",
				"setCameraToCurrentLocationByLocationClient");
		boolean isServicesConnected = servicesConnected();
		// A location that is already selected, for example one passed in the arguments, sends
		// control to startLocationManager, whose camera method also returns early, so the passed
		// location is never replaced.
		if (!isServicesConnected || hvSelectedLocation || mLocationClient == null) {
			startLocationManager();
			return;
		}
		// getLastLocation can be null right after connecting, for example before any fix exists;
		// the manager fallback is tried in that case.
		Location currentLocation = mLocationClient.getLastLocation();
		if (currentLocation == null) {
			startLocationManager();
			return;
		}
		latitude = currentLocation.getLatitude();
		longitude = currentLocation.getLongitude();
		Log.v("latitude", "" + latitude);
		Log.v("longitude", "" + longitude);
		hvSelectedLocation = true;
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
				15.0F);
		// The coordinates are stored even when the map is not ready, so a later setUpMapIfNeeded
		// centres on them without animation.
		if (mMap != null) {
			mMap.animateCamera(cameraUpdate);
		}
	}

	public void setCameraToCurrentLocationBylocationManager() {
		Log.v("setCameraToCurrentLocationBylocationManager",
				"setCameraToCurrentLocationBylocationManager");
		// Returns without touching the camera if a location is already selected, the manager is
		// not set up, or no provider was found.
		if (hvSelectedLocation || locationManager == null || provider == null) {
			return;
		}
		// Only the provider's cached fix is read here; no new fix is requested.
		Location currentLocation = locationManager.getLastKnownLocation(provider);
		if (currentLocation == null) {
			return;
		}
		latitude = currentLocation.getLatitude();
		longitude = currentLocation.getLongitude();
		Log.v("latitude", "" + latitude);
		Log.v("longitude", "" + longitude);
		hvSelectedLocation = true;
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
				15.0F);
		if (mMap != null) {
			mMap.animateCamera(cameraUpdate);
		}
	}

	/*****
	 * call back region
	 *****/
	public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		public MarkerInfoWindowAdapter() {
		}

		/**
		 * Returning null keeps the default info window frame, so getInfoContents supplies only its
		 * inner content.
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getInfoContents(Marker marker) {
			View v = getActivity().getLayoutInflater().inflate(R.layout.marker_saver, null);

			// Markers are looked up by the Marker instance that addMarker returned in
			// setUpMarkers.
			SaverMarker myMarker = mMarkersHashMap.get(marker);

			TextView marker_title = (TextView) v.findViewById(R.id.marker_title);
			TextView marker_saver_name = (TextView) v.findViewById(R.id.marker_saver_name);
			TextView marker_stations = (TextView) v.findViewById(R.id.marker_stations);
			TextView marker_remark = (TextView) v.findViewById(R.id.marker_remark);

			// The title and price are joined as text: title "Lunch" with price "2" shows "Lunch
			// $2".
			marker_title.setText(myMarker.getTitle() + " $" + myMarker.getPrice());
			marker_saver_name.setText(myMarker.getSaverDetails());
			marker_stations.setText(getResources().getString(R.string.saver_Applicable) + " "
					+ myMarker.getStations());
			marker_remark.setText(myMarker.getRemark());
			// The remark row is hidden only when the remark is empty; the view is inflated fresh
			// for each call, so nothing needs to be shown again.
			if (myMarker.getRemark() == null || myMarker.getRemark().equals("")) {
				marker_remark.setVisibility(View.GONE);
			}

			return v;
		}
	}

	@Override
	public void onDestroy() {
		// Data is cleared before the base class's onDestroy runs.
		clearData();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The view's map and location objects are released here; the marker data lasts until
		// onDestroy.
		clearView();
		super.onDestroyView();
	}
}
