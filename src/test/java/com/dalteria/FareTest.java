/*
 * Robolectric tests of the fare section, driven through AppDriver against the stub transit server.
 * Each test starts the app, opens the fare section from the main menu and keeps its
 * BaseContainerFragment. Helpers reach the search page and its station list by fragment tag, pick
 * stations by group and child index, and submit and wait for the result page. The tests cover the
 * station list and its filter, passenger types, the checks before asking, the fare, option and
 * saver display, server error statuses and going back.
 */
package com.dalteria;

import static com.dalteria.AppDriver.click;
import static com.dalteria.AppDriver.clickChild;
import static com.dalteria.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dalteria.base.BaseContainerFragment;
import com.dalteria.customview.CustomClearableEditText;
import com.dalteria.fragment.fare.FareResultFragment;
import com.dalteria.fragment.fare.FareSearchFragment;
import com.dalteria.fragment.saver.SaverMapFragment;
import com.dalteria.global.GlobalURL;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FareTest {

	/**
	 * Group indexes of the two lines in the unfiltered list.
	 */
	private static final int ISLAND_LINE = 0, TSUEN_WAN_LINE = 1;

	private MainActivity main;
	private BaseContainerFragment fareBase;

	@Before
	public void openFares() {
		main = AppDriver.startApp();
		click(AppDriver.fragment(main, "MainFragment"), R.id.btnFare);
		fareBase = AppDriver.fragment(main, "FareBaseFragment");
	}

	private FareSearchFragment search() {
		return AppDriver.fragment(fareBase, "FareSearchFragment");
	}

	private ExpandableListView list() {
		return (ExpandableListView) search().getView().findViewById(R.id.fare_list_expandlist);
	}

	/**
	 * The first tap fills the left station and the second the right, as the choice test checks.
	 */
	private void choose(int fromLine, int fromStation, int toLine, int toStation) {
		clickChild(list(), fromLine, fromStation);
		clickChild(list(), toLine, toStation);
	}

	private FareResultFragment go() {
		click(search(), R.id.fare_btn_submit);
		// The result page appears only after the fare reply, so it is waited for; the extra idle
		// lets it fill its views.
		AppDriver.waitUntil(() -> AppDriver.fragment(fareBase, "FareResultFragment") != null);
		AppDriver.idle();
		return AppDriver.fragment(fareBase, "FareResultFragment");
	}

	private static int color(View view) {
		// Holds only for views whose background is a plain ColorDrawable; any other background
		// throws ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/** The text of a cell (1 to 4) of a row of a fare table. */
	private static String cell(View table, int row, int column) {
		// Index 0 is unused so columns count from 1; the row is the table's child at that index.
		int[] ids = {0, R.id.fare_result_item1_title, R.id.fare_result_item2_title, R.id.fare_result_item3_title, R.id.fare_result_item4_title};
		return text(((ViewGroup) table).getChildAt(row), ids[column]);
	}

	@Test
	public void searchListsTheLinesAndFiltersStationsByEveryLanguage() {
		ExpandableListView list = list();
		// Unfiltered, there are two line groups and the Island Line has four stations.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(4, list.getExpandableListAdapter().getChildrenCount(ISLAND_LINE));
		View line = list.getExpandableListAdapter().getGroupView(TSUEN_WAN_LINE, false, null, list);
		assertEquals("Tsuen Wan Line", text(line, R.id.group_item_text));
		assertEquals(Color.parseColor("#E2231A"), color(line.findViewById(R.id.group_item_img)));

		CustomClearableEditText field = (CustomClearableEditText) search().getView().findViewById(R.id.fare_search_edittext);
		// The same field matches an English fragment in capitals and Chinese text; each filter
		// expands group 0 and puts its first match at the top.
		String[] filters = {"JOR", "佐敦", "湾"};
		String[] found = {"Jordan", "Jordan", "Wan Chai"};
		for (int i = 0; i < filters.length; i++) {
			field.setText(filters[i]);
			AppDriver.idle();
			assertTrue(list.isGroupExpanded(0));
			assertEquals(found[i], text(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), R.id.child_item_text_main));
		}
		// After the last filter only one line group is left, with two matching stations.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

		// The clear button at the field's right end.
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP two pixels from the right edge lands in the clear icon's hit zone; clearing
		// brings back both groups, collapsed.
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, field.getHeight() / 2, 0));
		AppDriver.idle();
		assertEquals("", field.getText().toString());
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertTrue(!list.isGroupExpanded(0) && !list.isGroupExpanded(1));
	}

	@Test
	public void typeAndStationsAreChosenAndGoShowsWhenBothAreSet() {
		// The chosen type turns yellow and the default first type turns white.
		click(search(), R.id.fare_type_item2);
		assertEquals(main.getResources().getColor(R.color.yellow), color(search().getView().findViewById(R.id.fare_type_item2)));
		assertEquals(Color.WHITE, color(search().getView().findViewById(R.id.fare_type_item1)));

		// Submit stays hidden until both stations are set.
		assertEquals(View.GONE, search().getView().findViewById(R.id.fare_btn_submit).getVisibility());
		clickChild(list(), ISLAND_LINE, 0);
		assertEquals("Central", text(search().getView(), R.id.fare_station_text_left));
		assertEquals(View.GONE, search().getView().findViewById(R.id.fare_btn_submit).getVisibility());
		clickChild(list(), TSUEN_WAN_LINE, 2);
		assertEquals("Jordan", text(search().getView(), R.id.fare_station_text_right));
		assertEquals(View.VISIBLE, search().getView().findViewById(R.id.fare_btn_submit).getVisibility());
	}

	@Test
	public void goChecksTheStationsAndTheNetworkBeforeAsking() {
		// Admiralty is on both lines.
		choose(ISLAND_LINE, 1, TSUEN_WAN_LINE, 0);
		// Picking the same station on both sides gives the station alert at once, without waiting.
		click(search(), R.id.fare_btn_submit);
		assertEquals(main.getString(R.string.fare_alert_msg_station), AppDriver.alertMessage());

		choose(ISLAND_LINE, 0, TSUEN_WAN_LINE, 2);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the next submit gives the no-internet alert instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(search(), R.id.fare_btn_submit);
		assertEquals(main.getString(R.string.alert_msg_no_internet), AppDriver.alertMessage());
	}

	@Test
	public void resultShowsStationsOptionsFaresTstAndSavers() {
		choose(ISLAND_LINE, 0, TSUEN_WAN_LINE, 2);
		View result = go().getView();

		List<String> requests = AppDriver.SERVER.getRequests();
		// Central and Jordan go out as ids 1 and 6, with the default adult type and English
		// language.
		assertTrue(requests.get(requests.size() - 1).startsWith("/api/fares?from=1&to=6&type=adult&lang=en&"));
		assertEquals("Central", text(result, R.id.fare_station_text_left));
		// Each station's band takes its line's colour.
		assertEquals(Color.parseColor("#0075C2"), color(result.findViewById(R.id.fare_station_text_left_rel)));
		assertEquals(Color.parseColor("#E2231A"), color(result.findViewById(R.id.fare_station_text_right_rel)));

		// Octopus, ticket; no City Saver column. Key YN: same-day return on, early bird off.
		View fares = result.findViewById(R.id.fare_price_item_ll);
		String[][] expected = {{"First trip", "10.5", "11.0"}, {"Second trip", "9.5", "11.0"}, {"Total", "20.0", "22.0"}};
		for (int row = 0; row < 3; row++) {
			for (int column = 1; column <= 3; column++) {
				assertEquals(expected[row][column - 1], cell(fares, row, column));
			}
		}
		View firstTrip = ((ViewGroup) fares).getChildAt(0);
		// With the City Saver column hidden, the best offer is marked in the Octopus cell of the
		// first trip.
		assertEquals(View.GONE, firstTrip.findViewById(R.id.fare_result_item4_rel).getVisibility());
		assertEquals(main.getResources().getColor(R.color.color_fare_best_offer), color(firstTrip.findViewById(R.id.fare_result_item2_rel)));

		// The stations share no line: Octopus via Tsim Sha Tsui.
		assertEquals(View.VISIBLE, result.findViewById(R.id.fare_price_tst_rel).getVisibility());
		assertEquals("9.5", cell(result.findViewById(R.id.fare_price_tst_item_ll), 0, 2));

		// Early bird on (key YY), then same-day return off (key NY).
		ViewGroup options = (ViewGroup) result.findViewById(R.id.fare_option_item_ll);
		assertEquals(2, options.getChildCount());
		// Each click is on a row's on image and changes the fares in place, without a new page.
		click(options.getChildAt(1).findViewById(R.id.fare_option_item_on_img));
		assertEquals("6.8", cell(fares, 0, 2));
		assertEquals("9.5", cell(fares, 1, 2));
		click(options.getChildAt(0).findViewById(R.id.fare_option_item_on_img));
		assertEquals("6.8", cell(fares, 0, 2));
		// Turning same-day return off raises the second trip from 9.5 to 10.5, while the
		// early-bird first trip stays 6.8.
		assertEquals("10.5", cell(fares, 1, 2));

		// Savers at Central (2) and Jordan (2), each under its station.
		ViewGroup savers = (ViewGroup) result.findViewById(R.id.fare_saver_item_ll);
		assertEquals(View.VISIBLE, result.findViewById(R.id.fare_saver_rel).getVisibility());
		// Six rows: a header and two savers for each station, so Jordan's header is row 3 and its
		// first saver row 4.
		assertEquals(6, savers.getChildCount());
		assertEquals("Jordan", text(savers.getChildAt(3), R.id.group_item_text));
		assertEquals("Austin Road, near Exit D", text(savers.getChildAt(4), R.id.child_item_text_main));
		// Tapping a saver opens SaverMapFragment, whose map is centred on the saver and shows its
		// marker title.
		click(savers.getChildAt(4));
		SaverMapFragment map = AppDriver.fragment(fareBase, "SaverMapFragment");
		GoogleMap googleMap = ((SupportMapFragment) AppDriver.fragment(map, "SupportMapFragment")).getMap();
		assertEquals(22.3049, googleMap.getCameraPosition().target.latitude, 1e-6);
		assertEquals("Fare Saver $1", text(googleMap.getInfoWindowView(), R.id.marker_title));
	}

	@Test
	public void cityStationsGetTheCitySaverColumnAndTheDisclaimerLinkOpens() {
		// Both stations are on the Island Line, which this test treats as city stations, so the
		// fourth column shows.
		choose(ISLAND_LINE, 0, ISLAND_LINE, 3);
		View result = go().getView();

		View fares = result.findViewById(R.id.fare_price_item_ll);
		View firstTrip = ((ViewGroup) fares).getChildAt(0);
		assertEquals("6.8", cell(fares, 0, 4));
		assertEquals(main.getResources().getColor(R.color.color_fare_best_offer), color(firstTrip.findViewById(R.id.fare_result_item4_rel)));
		// Stations on one line get no TST route.
		assertEquals(View.GONE, result.findViewById(R.id.fare_price_tst_rel).getVisibility());

		click(result.findViewById(R.id.fare_general_disclaimer));
		assertTrue(AppDriver.fragment(fareBase, "DisclaimerFragment").isVisible());
	}

	@Test
	public void eachPassengerTypeIsAskedForByItsName() {
		int[] items = {R.id.fare_type_item1, R.id.fare_type_item2, R.id.fare_type_item3, R.id.fare_type_item4, R.id.fare_type_item5};
		String[] types = {"adult", "student", "child", "elderly", "disabilities"};
		int[] names = {R.string.fare_type_adult, R.string.fare_type_student, R.string.fare_type_child, R.string.fare_type_elderly, R.string.fare_type_disabilities};
		// Stations are picked once; going back keeps them, so each round only changes the type.
		choose(ISLAND_LINE, 0, ISLAND_LINE, 2);
		for (int i = 0; i < items.length; i++) {
			click(search(), items[i]);
			View result = go().getView();
			List<String> requests = AppDriver.SERVER.getRequests();
			// Each type goes out by its name and names the result's first header cell.
			assertTrue(requests.get(requests.size() - 1).contains("&type=" + types[i] + "&"));
			assertEquals(main.getString(names[i]), text(result, R.id.fare_price_header_item1_title));
			// Back returns to the search page for the next round.
			main.onBackPressed();
			AppDriver.idle();
		}
	}

	@Test
	public void serverErrorAndTimeOutStatusesShowTheirAlerts() throws Exception {
		// Port 0 lets the system pick a free loopback port; the handler replies with the status
		// named by the path and no body, so /500 answers 500.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), -1);
			exchange.close();
		});
		server.start();
		// Kept to be restored, since the URL is a static field shared by later tests.
		String fares = GlobalURL.URL_FARES;
		try {
			choose(ISLAND_LINE, 0, ISLAND_LINE, 2);
			String[] statuses = {"500", "504"};
			int[] alerts = {R.string.alert_msg_server_error, R.string.alert_msg_time_out};
			for (int i = 0; i < statuses.length; i++) {
				GlobalURL.URL_FARES = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + statuses[i];
				click(search(), R.id.fare_btn_submit);
				// The alert comes only after the reply, so it is waited for; 500 is expected to
				// give the server-error alert and 504 the time-out alert.
				AppDriver.waitForAlert(main.getString(alerts[i]));
			}
		} finally {
			GlobalURL.URL_FARES = fares;
			server.stop(0);
		}
	}

	@Test
	public void backFromTheResultKeepsTheSearchChoices() {
		// Type 3 and both stations are set before going to the result.
		click(search(), R.id.fare_type_item3);
		choose(ISLAND_LINE, 0, TSUEN_WAN_LINE, 2);
		go();

		main.onBackPressed();
		AppDriver.idle();
		// Back shows the same search page with its stations, type highlight and submit button as
		// they were left.
		assertTrue(search().isVisible());
		assertEquals("Central", text(search().getView(), R.id.fare_station_text_left));
		assertEquals("Jordan", text(search().getView(), R.id.fare_station_text_right));
		assertEquals(main.getResources().getColor(R.color.yellow), color(search().getView().findViewById(R.id.fare_type_item3)));
		assertEquals(View.VISIBLE, search().getView().findViewById(R.id.fare_btn_submit).getVisibility());
	}
}
