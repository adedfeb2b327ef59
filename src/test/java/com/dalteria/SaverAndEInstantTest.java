/*
 * Robolectric tests of the Saver and e-Instant sections: their expandable station lists, the text
 * filters, and the map pages opened from a list item or from the header button. Each test starts
 * the app through AppDriver, clicks a main-menu button and looks pages up by tag inside that
 * section's container fragment. Map checks read the GoogleMap held by the page's
 * SupportMapFragment, which records the markers, the camera position and the info window view the
 * app's adapter returned. Expected names, coordinates and remarks are those of the data served by
 * AppDriver.SERVER.
 */
package com.dalteria;

import static com.dalteria.AppDriver.click;
import static com.dalteria.AppDriver.clickChild;
import static com.dalteria.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.dalteria.base.BaseContainerFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SaverAndEInstantTest {

	/**
	 * Set by open; the lifecycle test builds its activity itself and assigns it here directly.
	 */
	private MainActivity main;

	/**
	 * Starts the app afresh on every call, clicks the given menu button and returns the container
	 * fragment tagged by section.
	 */
	private BaseContainerFragment open(int button, String section) {
		main = AppDriver.startApp();
		click(AppDriver.fragment(main, "MainFragment"), button);
		return AppDriver.fragment(main, section);
	}

	/**
	 * The map page nests a fragment tagged SupportMapFragment, and its GoogleMap holds whatever
	 * the app set on it.
	 */
	private static GoogleMap map(Fragment mapPage) {
		return ((SupportMapFragment) AppDriver.fragment(mapPage, "SupportMapFragment")).getMap();
	}

	/**
	 * The tolerance of 1e-6 degrees passes only a camera moved to these coordinates; a map that
	 * was never moved has a null camera position, so the check fails with an exception.
	 */
	private static void assertAt(double latitude, double longitude, GoogleMap map) {
		LatLng target = map.getCameraPosition().target;
		assertEquals(latitude, target.latitude, 1e-6);
		assertEquals(longitude, target.longitude, 1e-6);
	}

	@Test
	public void saverListGroupsStationsWithSaversByLineAndFilters() {
		BaseContainerFragment saverBase = open(R.id.btnSaver, "SaverBaseFragment");
		View page = AppDriver.fragment(saverBase, "SaverListFragment").getView();
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.saver_list_expandlist);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();

		// Groups are stations in list order, and a line header shows only on the first station of
		// each line, so a null entry expects the header GONE: Central opens Island Line and Jordan
		// opens Tsuen Wan Line.
		String[] stations = {"Central", "Causeway Bay", "Jordan", "Mong Kok"};
		String[] headers = {"Island Line", null, "Tsuen Wan Line", null};
		assertEquals(stations.length, adapter.getGroupCount());
		for (int i = 0; i < stations.length; i++) {
			View group = adapter.getGroupView(i, false, null, list);
			assertEquals(stations[i], text(group, R.id.group_item_text));
			assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, group.findViewById(R.id.group_item_header).getVisibility());
			if (headers[i] != null) {
				assertEquals(headers[i], text(group, R.id.group_item_header_text));
			}
		}
		// Group 2 is Jordan, and child 1 is its second saver; its text and icon resource id are
		// checked.
		View saver = adapter.getChildView(2, 1, true, null, list);
		assertEquals("Temple Street, Kansu Street corner", text(saver, R.id.child_item_text_main));
		assertEquals(R.drawable.icon_d3, shadowOf(((ImageView) saver.findViewById(R.id.child_item_img)).getDrawable()).getCreatedFromResId());

		EditText field = (EditText) page.findViewById(R.id.saver_search_edittext);
		// Each filter, whether lower-case English or Chinese in either of the two forms given,
		// must leave exactly one group, and that group must be expanded.
		String[] filters = {"mong", "銅鑼", "铜锣"};
		String[] found = {"Mong Kok", "Causeway Bay", "Causeway Bay"};
		for (int i = 0; i < filters.length; i++) {
			field.setText(filters[i]);
			// Pending work on the main looper is run before the adapter is read, so the filter's
			// effect is in place.
			AppDriver.idle();
			assertEquals(1, adapter.getGroupCount());
			assertEquals(found[i], text(adapter.getGroupView(0, true, null, list), R.id.group_item_text));
			assertTrue(list.isGroupExpanded(0));
		}
	}

	@Test
	public void tappingASaverOpensTheMapAtItWithItsInfoWindow() {
		BaseContainerFragment saverBase = open(R.id.btnSaver, "SaverBaseFragment");
		ExpandableListView list = (ExpandableListView) AppDriver.fragment(saverBase, "SaverListFragment").getView().findViewById(R.id.saver_list_expandlist);
		clickChild(list, 0, 0);

		GoogleMap map = map(AppDriver.fragment(saverBase, "SaverMapFragment"));
		// Tapping Central's first saver gives a map with six markers, with the camera on that
		// saver and its info window open.
		assertEquals(6, map.getMarkers().size());
		assertAt(22.2836, 114.1587, map);
		View info = map.getInfoWindowView();
		assertEquals("Fare Saver $2", text(info, R.id.marker_title));
		assertEquals("Exchange Square bus terminus, ground floor", text(info, R.id.marker_saver_name));
		assertEquals("Applicable stations: Central, Admiralty", text(info, R.id.marker_stations));
		// its remark is null in the data: no remark
		assertEquals(View.GONE, info.findViewById(R.id.marker_remark).getVisibility());

		// Back returns to the list, whose view is fetched again through list before tapping group
		// 0, child 1, the saver that has a remark.
		main.onBackPressed();
		AppDriver.idle();
		clickChild(list(saverBase), 0, 1);
		View withRemark = map(AppDriver.fragment(saverBase, "SaverMapFragment")).getInfoWindowView();
		assertEquals("Weekdays only", text(withRemark, R.id.marker_remark));
		assertEquals(View.VISIBLE, withRemark.findViewById(R.id.marker_remark).getVisibility());
	}

	@Test
	public void leavingAndReturningToTheAppKeepsTheChosenPointsInfoWindow() {
		// Starts from the splash screen and builds MainActivity from the intent it hands on,
		// keeping the controller so the activity can later be taken through its lifecycle.
		Intent next = AppDriver.startSplash(Robolectric.buildActivity(SplashScreen.class));
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, next).setup();
		main = app.get();
		AppDriver.idle();
		click(AppDriver.fragment(main, "MainFragment"), R.id.btnEInstant);
		BaseContainerFragment eInstantBase = AppDriver.fragment(main, "EInstantBaseFragment");
		// Group 0, child 1 of the e-Instant list is the Wan Chai point, which the info window
		// check after the return relies on.
		clickChild((ExpandableListView) AppDriver.fragment(eInstantBase, "EInstantListFragment").getView().findViewById(R.id.einstant_list_expandlist), 0, 1);

		// After the lifecycle cycles, the map must still show the info window of the chosen point.
		leaveAndReturn(app);
		View info = map(AppDriver.fragment(eInstantBase, "EInstantMapFragment")).getInfoWindowView();
		assertEquals("Wan Chai", text(info, R.id.marker_station));

		// Two backs leave the map and then the e-Instant section, back to the main menu.
		main.onBackPressed();
		AppDriver.idle();
		main.onBackPressed();
		AppDriver.idle();
		click(AppDriver.fragment(main, "MainFragment"), R.id.btnSaver);
		BaseContainerFragment saverBase = AppDriver.fragment(main, "SaverBaseFragment");
		// The saver with a remark is checked after the same cycles, so both map pages are covered.
		clickChild(list(saverBase), 0, 1);
		leaveAndReturn(app);
		assertEquals("Weekdays only", text(map(AppDriver.fragment(saverBase, "SaverMapFragment")).getInfoWindowView(), R.id.marker_remark));
	}

	/** Leaves the app and returns to it 10 times: each return sets the map up again. */
	private static void leaveAndReturn(ActivityController<MainActivity> app) {
		// Each pass runs the full pause, stop, restart, start and resume sequence, and the idle
		// after it lets posted work finish before the next pause.
		for (int i = 0; i < 10; i++) {
			app.pause().stop().restart().start().resume();
			AppDriver.idle();
		}
	}

	/**
	 * Looks the saver list up from the list page's current view.
	 */
	private static ExpandableListView list(BaseContainerFragment saverBase) {
		return (ExpandableListView) AppDriver.fragment(saverBase, "SaverListFragment").getView().findViewById(R.id.saver_list_expandlist);
	}

	@Test
	public void headerMapButtonOpensTheMapOnTheDefaultPosition() {
		BaseContainerFragment saverBase = open(R.id.btnSaver, "SaverBaseFragment");
		// Before the map opens, the header's right button reads Map; once it is open, both the
		// button and its word are hidden.
		assertEquals("Map", text(saverBase.getView(), R.id.header_btn_right_word));
		click(saverBase.getView().findViewById(R.id.header_btn_right));

		Fragment mapPage = AppDriver.fragment(saverBase, "SaverMapFragment");
		assertTrue(mapPage.isVisible());
		// With no saver chosen and no location known, the map centres on the fixed default
		// 22.296356, 114.172301.
		assertAt(22.296356, 114.172301, map(mapPage));
		assertEquals(View.GONE, saverBase.getView().findViewById(R.id.header_btn_right).getVisibility());
		assertEquals(View.GONE, saverBase.getView().findViewById(R.id.header_btn_right_word).getVisibility());
	}

	@Test
	public void withoutPlayServicesTheMapMovesToTheLastKnownLocation() {
		// GooglePlayServicesUtil reports Play services as missing, so location must come from
		// LocationManager; every provider gets the same last known fix, so whichever one the app
		// asks returns it.
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.3193);
		here.setLongitude(114.1694);
		for (String provider : locationManager.getAllProviders()) {
			shadowOf(locationManager).setLastKnownLocation(provider, here);
		}

		BaseContainerFragment saverBase = open(R.id.btnSaver, "SaverBaseFragment");
		assertEquals("Map", text(saverBase.getView(), R.id.header_btn_right_word));
		click(saverBase.getView().findViewById(R.id.header_btn_right));

		// The camera moves to that fix instead of the default position.
		assertAt(22.3193, 114.1694, map(AppDriver.fragment(saverBase, "SaverMapFragment")));
	}

	@Test
	public void eInstantListShowsEachLinesPointsFiltersAndOpensTheMap() {
		BaseContainerFragment eInstantBase = open(R.id.btnEInstant, "EInstantBaseFragment");
		View page = AppDriver.fragment(eInstantBase, "EInstantListFragment").getView();
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.einstant_list_expandlist);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();

		// Two line groups, each listing its own points; Island Line has two, and its second is Wan
		// Chai at Exit B1.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Island Line", text(adapter.getGroupView(0, false, null, list), R.id.group_item_text));
		assertEquals(2, adapter.getChildrenCount(0));
		View point = adapter.getChildView(0, 1, true, null, list);
		assertEquals("Wan Chai", text(point, R.id.child_item_text_main));
		assertEquals("Exit B1", text(point, R.id.child_item_text_sub));

		((EditText) page.findViewById(R.id.einstant_search_edittext)).setText("旺角");
		AppDriver.idle();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("Tsuen Wan Line", text(adapter.getGroupView(0, true, null, list), R.id.group_item_text));

		clickChild(list, 0, 0);
		GoogleMap map = map(AppDriver.fragment(eInstantBase, "EInstantMapFragment"));
		// The e-Instant map holds three markers, centres on the tapped point and shows an info
		// window without a remark.
		assertEquals(3, map.getMarkers().size());
		assertAt(22.3193, 114.1694, map);
		View info = map.getInfoWindowView();
		assertEquals("e-Instant Discount", text(info, R.id.marker_title));
		assertEquals("Mong Kok", text(info, R.id.marker_station));
		assertEquals("Concourse, near Exit E2", text(info, R.id.marker_details));
		assertEquals(View.GONE, info.findViewById(R.id.marker_remark).getVisibility());

		main.onBackPressed();
		AppDriver.idle();
		// After back, the header button opens the map on the default position, not on the point
		// viewed last.
		click(eInstantBase.getView().findViewById(R.id.header_btn_right));
		assertAt(22.296356, 114.172301, map(AppDriver.fragment(eInstantBase, "EInstantMapFragment")));
	}
}
