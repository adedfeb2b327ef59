/*
 * Robolectric tests of the startup path from the splash screen to MainActivity. They cover the
 * version check against AppDriver.SERVER, the download of data files whose dates changed, and the
 * cases where the network is off, the version answer cannot be parsed, or a newer app version asks
 * for an update. requestsDuring returns the server paths asked for during one step, with query
 * strings removed, so tests compare exact request sequences. The last test calls
 * VersionControlUtility.isNeedUpdate directly with versions around the app's own 1.0.0.
 */
package com.dalteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalteria.base.BaseFragmentActivity;
import com.dalteria.global.GlobalURL;
import com.dalteria.utility.general.VersionControlUtility;
import com.dalteria.utility.manager.DataControlManger;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/** The paths the app asked the server for while run ran. */
	private static List<String> requestsDuring(Runnable run) {
		// The server's log also holds earlier requests, so only those after this count are
		// returned.
		int before = AppDriver.SERVER.getRequests().size();
		run.run();
		List<String> paths = new ArrayList<String>();
		for (String request : AppDriver.SERVER.getRequests().subList(before, AppDriver.SERVER.getRequests().size())) {
			// Drops everything from the first question mark, so /pub/saver.json?x=1 becomes
			// /pub/saver.json.
			paths.add(request.replaceAll("\\?.*", ""));
		}
		return paths;
	}

	private static String file(String name) throws Exception {
		// Reads the expected file from stubs/data, relative to the working directory, as UTF-8
		// text.
		return new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8);
	}

	@Test
	public void firstStartDownloadsAndSavesTheFourDataFilesThenOpensMainActivity() throws Exception {
		List<String> requests = requestsDuring(AppDriver::startApp);

		// A first start asks for the version, then for the four data files in this fixed order.
		assertEquals(Arrays.asList("/api/version", "/pub/station_list.json", "/pub/station.json", "/pub/saver.json", "/pub/eInstant.json"), requests);
		// The version object is fetched again directly, so the saved dates are compared with the
		// server's own fields.
		JSONObject version = new JSONObject(new String(new URL(AppDriver.SERVER.getUrl() + "/api/version").openStream().readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(file("station_list.json"), DataControlManger.getSavedData_StationList());
		assertEquals(file("station.json"), DataControlManger.getSavedData_Station());
		assertEquals(file("saver.json"), DataControlManger.getSavedData_Saver());
		assertEquals(file("eInstant.json"), DataControlManger.getSavedData_EInstant());
		assertEquals(version.getString("station_list_dt"), DataControlManger.getLastUpdateDate_StationList());
		assertEquals(version.getString("station_dt"), DataControlManger.getLastUpdateDate_Station());
		assertEquals(version.getString("saver_dt"), DataControlManger.getLastUpdateDate_Saver());
		assertEquals(version.getString("eInstant_dt"), DataControlManger.getLastUpdateDate_EInstant());
	}

	@Test
	public void secondStartWithUnchangedDatesDownloadsNothing() {
		// The first start saves the dates, so the second finds them unchanged and stops after the
		// version request.
		AppDriver.startApp();
		List<String> requests = requestsDuring(AppDriver::startApp);

		assertEquals(Arrays.asList("/api/version"), requests);
	}

	@Test
	public void withoutNetworkTheSplashStillOpensMainActivity() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection: the splash must send no request at all and
		// still hand on to MainActivity.
		shadowOf(cm).setActiveNetworkInfo(null);

		List<String> requests = requestsDuring(() -> {
			Intent next = AppDriver.startSplash(Robolectric.buildActivity(SplashScreen.class));
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		});
		assertTrue(requests.isEmpty());
	}

	@Test
	public void anUnreadableVersionAnswerStillOpensMainActivity() {
		String version = GlobalURL.URL_VERSION;
		// The version URL points at the station list, a JSON array, so reading the version object
		// fails; finally restores the static field for later tests.
		GlobalURL.URL_VERSION = GlobalURL.URL_STATION_LIST; // a JSON array, not the version object
		try {
			Intent next = AppDriver.startSplash(Robolectric.buildActivity(SplashScreen.class));
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			GlobalURL.URL_VERSION = version;
		}
	}

	@Test
	public void newerAppVersionAsksForTheUpdate() {
		AppDriver.SERVER.setAppVersion("1.0.1");
		try {
			// Confirm opens the market page.
			BaseFragmentActivity.alertDialog = null; // an earlier test's
			SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			AppDriver.waitForAlert(splash.getString(R.string.alert_msg_update));
			// Confirming starts ACTION_VIEW on the store details page for the app's package.
			BaseFragmentActivity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppDriver.idle();
			Intent market = shadowOf(splash).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.dalteria", market.getDataString());

			// Back (cancel) quits.
			BaseFragmentActivity.alertDialog = null;
			// A second splash hits the same update check; cancelling its dialog finishes it, and
			// the saved station data is still empty, so nothing was downloaded.
			ActivityController<SplashScreen> second = Robolectric.buildActivity(SplashScreen.class);
			second.setup();
			AppDriver.waitForAlert(splash.getString(R.string.alert_msg_update));
			BaseFragmentActivity.alertDialog.cancel();
			AppDriver.idle();
			assertTrue(second.get().isFinishing());
			assertEquals("", DataControlManger.getSavedData_Station());
		} finally {
			// Restores the server's version so later tests see no update.
			AppDriver.SERVER.setAppVersion("1.0.0");
		}
	}

	@Test
	public void updateIsNeededOnlyForANewerServerVersion() {
		assertTrue(VersionControlUtility.isNeedUpdate("1.0.1"));
		assertTrue(VersionControlUtility.isNeedUpdate("1.0.0.1"));
		assertTrue(VersionControlUtility.isNeedUpdate("2"));
		assertFalse(VersionControlUtility.isNeedUpdate("1.0.0"));
		assertFalse(VersionControlUtility.isNeedUpdate("1.0"));
		assertFalse(VersionControlUtility.isNeedUpdate("0.9.10"));
		assertFalse(VersionControlUtility.isNeedUpdate(""));
	}
}
