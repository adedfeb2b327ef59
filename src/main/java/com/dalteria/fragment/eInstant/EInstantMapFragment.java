/*
 * Shows a Google map of markers built from saved JSON records and centres it on a location passed
 * in the arguments, on the device's position, or on a fixed default point; when an id matches, it
 * opens that marker's info window. onCreate reads the arguments. onCreateView loads the marker
 * data, sets the header button, starts a Play services LocationClient (or the platform
 * LocationManager if that throws) and attaches the map. Both location paths write the shared
 * latitude, longitude and hvSelectedLocation fields, and once hvSelectedLocation is true the
 * last-location lookups no longer move the camera. onStart connects the client, onStop removes
 * updates and disconnects, and onDestroyView and onDestroy null the view state and the data state.
 */
package com.dalteria.fragment.eInstant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import java.util.Map;

import org.json.JSONArray;

/**
 * Registers itself as both callbacks of the LocationClient, so onConnected and onConnectionFailed
 * decide whether the camera is set from the client or from the LocationManager fallback.
 */
public class EInstantMapFragment extends BaseFragment implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener{

	private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    
    private LocationRequest mLocationRequest;
    private LocationClient mLocationClient;
    /**
     * Gates startClientPeriodicUpdates; initData resets it to false.
     */
    private boolean mUpdatesRequested;
	private com.google.android.gms.location.LocationListener mLocationListener;
	
    private LocationManager locationManager;
	/**
	 * Provider name picked by getBestProvider from an empty Criteria with enabledOnly false, so it
	 * may name a disabled provider.
	 */
	private String provider;
	/**
	 * Gates startManagerPeriodicUpdates; initData resets it to false.
	 */
	private boolean updatesRequested;
	private LocationListener locationListener;
	
	private boolean hvHeaderRightBtn;
	/**
	 * True once latitude/longitude hold a position to centre on, set from the arguments or by any
	 * location callback; the setCamera methods skip their lookup while it is true.
	 */
	private boolean hvSelectedLocation;
	private String einstant_id;
	/**
	 * Camera centre used when no usable selected location exists.
	 */
	private Double latitude_default;
	private Double longitude_default;
	private Double latitude;
	private Double longitude;
	/**
	 * Parsed records in the order of the saved JSON array.
	 */
	private ArrayList<EInstantMarker> mMarkersArray;
	/**
	 * Maps each Marker that setUpMarkers added to its record; the info window adapter reads it, so
	 * it must be rebuilt whenever the map is cleared.
	 */
	private HashMap<Marker, EInstantMarker> mMarkersHashMap;
	
	public static EInstantMapFragment newInstance() {
		EInstantMapFragment f = new EInstantMapFragment();
		return f;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Bundle.getDouble returns 0.0 for a missing key, and setUpMapIfNeeded treats 0.0 as
        // having no location.
        Bundle bundle = getArguments();
        if (bundle != null){
        	hvHeaderRightBtn = bundle.getBoolean("hvHeaderRightBtn");
        	hvSelectedLocation = bundle.getBoolean("hvSelectedLocation");
        	einstant_id = bundle.getString("einstant_id");
        	latitude = bundle.getDouble("latitude");
        	longitude = bundle.getDouble("longitude");
        }else{
        	hvHeaderRightBtn = false;
        	hvSelectedLocation = false;
        	einstant_id = "";
        	latitude = 0.0;
        	longitude = 0.0;
        }
    }	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_einstant_map, container, false);
        // initData must run first, because setUpMapIfNeeded inside initView draws markers from
        // mMarkersArray.
        initData();
        initView(v);
        try{
        	adView = (AdView)v.findViewById(R.id.adView);
        	if (adView != null){
        		// The integer resource is passed straight in as a View visibility constant.
        		adView.setVisibility(getResources().getInteger(R.integer.ads_visibility));
        		AdRequest adRequest = new AdRequest.Builder().build();
        	    adView.loadAd(adRequest);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        return v;
    }

    public void initView(View v){
    	try{
    		// A parent that is not a BaseContainerFragment throws ClassCastException, which is
    		// caught and logged so the map setup still runs.
    		if (hvHeaderRightBtn){
    			((BaseContainerFragment) getParentFragment()).setHeaderBtnRight(R.drawable.btn_header_list, getResources().getColor(R.color.color_elnstant), null);
    		}else{
    			((BaseContainerFragment) getParentFragment()).hideHeaderBtnRight();
    		}
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	try{
    		// If building the LocationClient throws, the LocationManager path is used instead.
    		startLocationClient();
    	}catch (Exception e){
    		e.printStackTrace();
    		startLocationManager();
    	}
        setUpMapIfNeeded();
    }
	
    public void clearView(){
    	// Runs from onDestroyView, after onStop has already removed updates and disconnected the
    	// client.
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
    
    public void initData(){
    	mUpdatesRequested = false;
    	updatesRequested = false;
    	// Both defaults are reset here on each view creation, because clearData nulls them in
    	// onDestroy.
    	latitude_default = 22.296356;
    	longitude_default = 114.172301;
    	initMarkers();
	}
    
    public void clearData(){
		// Runs from onDestroy; it nulls the argument values and drops both marker collections.
		hvHeaderRightBtn = false;
    	hvSelectedLocation = false;
	    latitude_default = null;
	    longitude_default = null;
    	einstant_id = null;
    	latitude = null;
    	longitude = null;
    	
    	if (mMarkersArray != null){
    		mMarkersArray.clear();
    	}
    	if (mMarkersHashMap != null){
    		mMarkersHashMap.clear();
    	}
    	mMarkersArray = null;
    	mMarkersHashMap = null;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// setUpMapIfNeeded is repeated here and in onResume because getMap can return null until
    	// the child map fragment is ready, and later calls can then pick the map up.
    	setUpMapIfNeeded();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The client exists only if startLocationClient succeeded in initView.
        if (mLocationClient != null){
        	mLocationClient.connect();
        }
    }
    
    @Override
	public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }
    
    @Override
    public void onStop() {
    	if (mLocationClient != null){
	        // Updates are removed only on a connected client, but disconnect runs in every case.
	        if (mLocationClient.isConnected()) {
	        	stopClientPeriodicUpdates();
	        }
	        mLocationClient.disconnect();
        }
    	stopManagerPeriodicUpdates();
        super.onStop();
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	switch (requestCode) {
            // This code is the one passed to startResolutionForResult in onConnectionFailed;
            // RESULT_OK retries the client path, and any other result falls back to the
            // LocationManager.
            case GlobalConst.CONNECTION_FAILURE_RESOLUTION_REQUEST:
            switch (resultCode) {
                case Activity.RESULT_OK:
                /*
                 * Try the request again
                 */
            	setCameraToCurrentLocationByLocationClient();
            	break;
                default:
            	startLocationManager();
            	break;
            }
        }
    }
    
    private void setUpMapIfNeeded() {
    	try{
	    	FragmentManager fm = getChildFragmentManager();
	    	// Reuses the child map fragment if one is already in the container; otherwise it gets
	    	// one from PageControlManger and puts it in R.id.einstant_map, and
	    	// commitAllowingStateLoss allows this even after state was saved.
	    	if (mapFragment == null){
	    		mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.einstant_map);
	    		if (mapFragment == null) {
	    			mapFragment = (SupportMapFragment)PageControlManger.getFragmentByID(PageControlManger.FragmentID.SupportMapFragment);
	    			fm.beginTransaction().replace(R.id.einstant_map, mapFragment, PageControlManger.FragmentID.SupportMapFragment.toString()).commitAllowingStateLoss();
	    		}
	    	}
	        if (mapFragment != null){
		        mMap = mapFragment.getMap();
				if (mMap != null){
					mMap.setMyLocationEnabled(true);
					mMap.setBuildingsEnabled(true);
					mMap.setIndoorEnabled(true);
					mMap.getUiSettings().setMyLocationButtonEnabled(true);
					setUpMarkers();
					// The selected location is used only when the flag is set and both coordinates
					// are non-null and non-zero. For example, latitude 22.3 with longitude 0.0
					// fails the check, so the camera goes to the default point at zoom 15.
					if (hvSelectedLocation && (latitude != null && longitude != null) && (!latitude.equals(0.0) && !longitude.equals(0.0)) && (!latitude.equals("") && !longitude.equals(""))){
						mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
						try{
							// Finds the first record whose id equals einstant_id, then scans the
							// Marker map for that same record object to get its Marker and open
							// the info window.
							if (einstant_id != null && !einstant_id.equals("") && mMarkersArray != null && mMarkersArray.size() > 0 && mMarkersHashMap != null && mMarkersHashMap.size() > 0){
								for (int i=0; i<mMarkersArray.size(); i++){
									if (einstant_id.equals(mMarkersArray.get(i).getEInstantID())){
										for (Map.Entry<Marker, EInstantMarker> entry: mMarkersHashMap.entrySet()){
											// EInstantMarker does not override equals, so this is
											// a reference comparison against the objects stored by
											// setUpMarkers.
											if (mMarkersArray.get(i).equals(entry.getValue())){
												entry.getKey().showInfoWindow();
												break;
											}
										}
										break;
									}
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}else{
						mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude_default, longitude_default), 15));
					}
				}
	        }
	    }catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void initMarkers() {
    	// Any previous records are discarded, so each call rebuilds the lists from the saved data.
    	if (mMarkersArray != null){
    		mMarkersArray.clear();
    		mMarkersArray = null;
    	}
    	if (mMarkersHashMap != null){
    		mMarkersHashMap.clear();
    		mMarkersHashMap = null;
    	}
    	mMarkersArray = new ArrayList<EInstantMarker>();
    	mMarkersHashMap = new HashMap<Marker, EInstantMarker>();
    	
    	String data = DataControlManger.getSavedData_EInstant();
    	if (data != null && !data.equals("")){
    		try {
				JSONArray array = new JSONArray(data);
				// Title, station, details and remark are read under keys suffixed with the current
				// language, the three station variants under fixed keys, and a missing key becomes
				// "". A record whose construction throws is skipped, while the rest are kept.
				ArrayList<HashMap<String,Object>> dataAry = (ArrayList<HashMap<String, Object>>) JSONUtility.getExaminedArrayListOrHashMapFromJSON(array);
				if (dataAry != null){
					for (HashMap<String,Object> hashMap : dataAry){
						try{
							mMarkersArray.add(new EInstantMarker(hashMap.get("einstant_id") == null? "": hashMap.get("einstant_id").toString(),
									hashMap.get("title_" + LanguageUtility.getLanguageSuffix()) == null? "": hashMap.get("title_" + LanguageUtility.getLanguageSuffix()).toString(),
									R.drawable.mappin_e,
									hashMap.get("station_" + LanguageUtility.getLanguageSuffix()) == null? "": hashMap.get("station_" + LanguageUtility.getLanguageSuffix()).toString(),
									hashMap.get("station_en") == null? "": hashMap.get("station_en").toString(),
									hashMap.get("station_tc") == null? "": hashMap.get("station_tc").toString(),
									hashMap.get("station_sc") == null? "": hashMap.get("station_sc").toString(),
									hashMap.get("details_" + LanguageUtility.getLanguageSuffix()) == null? "": hashMap.get("details_" + LanguageUtility.getLanguageSuffix()).toString(),
									hashMap.get("remark_" + LanguageUtility.getLanguageSuffix()) == null? "": hashMap.get("remark_" + LanguageUtility.getLanguageSuffix()).toString(),
									hashMap.get("lat") == null? "": hashMap.get("lat").toString(),
									hashMap.get("long") == null? "": hashMap.get("long").toString()
									));
						}catch (Exception exception){
							exception.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    private void setUpMarkers() {
    	if(mMap != null && mMarkersArray != null && mMarkersHashMap != null && mMarkersArray.size() > 0){
    		// Clearing the map removes every old Marker, so the lookup map is emptied too and
    		// keeps only Markers that exist.
    		mMap.clear();
    		mMarkersHashMap.clear();
	        for (EInstantMarker myMarker : mMarkersArray) {
	        	// The LatLng unboxes the record's Double coordinates.
	        	MarkerOptions markerOption = new MarkerOptions().position(new LatLng(myMarker.getLatitude(), myMarker.getLongitude()));
	        	markerOption.icon(BitmapDescriptorFactory.fromResource(myMarker.getEInstantIcon()));
	        	Marker currentMarker = mMap.addMarker(markerOption);
	        	mMarkersHashMap.put(currentMarker, myMarker);
	        	// The same adapter type is installed on every pass; only the last instance stays
	        	// on the map.
	        	mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
	        }
    	}
	}
    
    private void startLocationClient(){
    	Log.v("startLocationClient", "startLocationClient");
    	// Interval, priority and fastest interval come from GlobalConst; the request is used only
    	// by startClientPeriodicUpdates.
    	mLocationRequest = LocationRequest.create();
    	/*
         * Set the update interval
         */
        mLocationRequest.setInterval(GlobalConst.UPDATE_INTERVAL_IN_MILLISECONDS);
        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the interval ceiling to one second
        mLocationRequest.setFastestInterval(GlobalConst.FAST_INTERVAL_CEILING_IN_MILLISECONDS);
    	// Construction only; connect happens in onStart, and the listener only updates the shared
    	// fields without moving the camera.
    	mLocationClient = new LocationClient(MyApplication.getCustomAppContext(), this, this);
    	mLocationListener = new com.google.android.gms.location.LocationListener(){

			@Override
			public void onLocationChanged(Location location) {
				Log.v("onLocationChanged", "onLocationChanged");
				if (location != null){
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					Log.v("latitude", ""+String.valueOf(latitude));
					Log.v("longitude", ""+String.valueOf(longitude));
					hvSelectedLocation = true;
				}
			}
        	
        };
    }
    
    /**
     * Returns true only when the Play services availability check reports SUCCESS.
     */
    private boolean servicesConnected() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MyApplication.getCustomAppContext());
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
        	return true;
        }
        return false;
    }

	@Override
	public void onConnected(Bundle bundle) {
		if (mUpdatesRequested) {
        	startClientPeriodicUpdates();
        }
		// Runs on each connect, whether or not periodic updates were started.
		setCameraToCurrentLocationByLocationClient();
	}

	@Override
	public void onDisconnected() {}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// When a resolution exists, a resolution screen is started and its result is expected back
		// in onActivityResult under the same request code; otherwise the LocationManager path
		// takes over.
		if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), GlobalConst.CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
            	e.printStackTrace();
            	startLocationManager();
            }
        } else {
        	startLocationManager();
        }
	}
	
	private void startClientPeriodicUpdates() {
    	// Requests updates only when the flag is set and the client, request and listener all
    	// exist.
    	if (mUpdatesRequested == true && mLocationClient != null && mLocationRequest != null && mLocationListener != null){
    		mLocationClient.requestLocationUpdates(mLocationRequest, mLocationListener);
    	}
    }
    
    private void stopClientPeriodicUpdates() {
    	if (mLocationClient != null && mLocationListener != null){
    		mLocationClient.removeLocationUpdates(mLocationListener);
    	}
    }
    
    private void startLocationManager(){
    	Log.v("startLocationManager", "startLocationManager");
    	locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// With an empty Criteria and enabledOnly false, getBestProvider can return a disabled
		// provider.
		provider = locationManager.getBestProvider(criteria, false);
		Log.v("provider", provider);
		
		// Initialize the location fields
		setCameraToCurrentLocationBylocationManager();
		
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Log.v("onLocationChanged", "onLocationChanged");
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					Log.v("latitude", ""+String.valueOf(latitude));
					Log.v("longitude", ""+String.valueOf(longitude));
					hvSelectedLocation = true;
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}

			@Override
			public void onProviderEnabled(String provider) {}

			@Override
			public void onProviderDisabled(String provider) {}
		};
    	if (updatesRequested == true){
    		startManagerPeriodicUpdates();
    	}
    }
    
    private void startManagerPeriodicUpdates() {
		if (updatesRequested == true && locationManager != null && provider != null && locationListener != null) {
			// request location update
			locationManager.requestLocationUpdates(provider, GlobalConst.UPDATE_INTERVAL_IN_MILLISECONDS, 0.0F, locationListener);
		}
	}
	
	private void stopManagerPeriodicUpdates() {
		if (locationManager != null && locationListener != null) {
			// remove location updates
			locationManager.removeUpdates(locationListener);
		}
	}
	
	public void setCameraToCurrentLocationByLocationClient(){
		Log.v("setCameraToCurrentLocationByLocationClient", "setCameraToCurrentLocationByLocationClient");
		// Falls back to the LocationManager when Play services are unavailable, a location is
		// already selected, no client exists, or the client has no last location. With a location
		// already selected, that fallback's own lookup is skipped as well.
		if(servicesConnected() && !hvSelectedLocation && mLocationClient != null){
			Location currentLocation = mLocationClient.getLastLocation();
			if (currentLocation != null){
				latitude = currentLocation.getLatitude();
				longitude = currentLocation.getLongitude();
				Log.v("latitude", ""+latitude);
				Log.v("longitude", ""+longitude);
				hvSelectedLocation = true;
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
				if (mMap != null){
					mMap.animateCamera(cameraUpdate);
				}
			}else{
	        	startLocationManager();
			}
		}else{
			startLocationManager();
		}
	}
	
	public void setCameraToCurrentLocationBylocationManager(){
		Log.v("setCameraToCurrentLocationBylocationManager", "setCameraToCurrentLocationBylocationManager");
		// Does nothing while a location is already selected or when there is no manager or
		// provider.
		if(!hvSelectedLocation && locationManager != null && provider != null){
			Location currentLocation = locationManager.getLastKnownLocation(provider);
			if (currentLocation != null){
				latitude = currentLocation.getLatitude();
				longitude = currentLocation.getLongitude();
				Log.v("latitude", ""+latitude);
				Log.v("longitude", ""+longitude);
				hvSelectedLocation = true;
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
				if (mMap != null){
					mMap.animateCamera(cameraUpdate);
				}
			}
		}
	}
    
    /**
     * Returning null from getInfoWindow keeps the default window frame, and getInfoContents
     * supplies its body.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getInfoContents(Marker marker) {
			View v = getActivity().getLayoutInflater().inflate(R.layout.marker_einstant, null);
			// Looks up the record for this Marker in the map that setUpMarkers built.
			EInstantMarker myMarker = mMarkersHashMap.get(marker);
			
			TextView marker_title = (TextView)v.findViewById(R.id.marker_title);
			TextView marker_station = (TextView)v.findViewById(R.id.marker_station);
			TextView marker_details = (TextView)v.findViewById(R.id.marker_details);
			TextView marker_remark = (TextView)v.findViewById(R.id.marker_remark);
			
			marker_title.setText(myMarker.getTitle());
			marker_station.setText(myMarker.getStation());
			marker_details.setText(myMarker.getDetails());
			marker_remark.setText(myMarker.getRemark());
			
			// A remark that is null or empty hides its row.
			if (myMarker.getRemark() == null || myMarker.getRemark().equals("")){
				marker_remark.setVisibility(View.GONE);
			}

			return v;
		}

    }
    
    @Override
    public void onDestroy() {
    	// Data is cleared only when the fragment itself is destroyed, not when only the view goes.
    	clearData();
    	super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// View-bound objects are dropped each time the view goes; initView creates them again.
		clearView();
		super.onDestroyView();
	}
}
