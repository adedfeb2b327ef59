/*
 * Robolectric tests of the More section and the language setting, driven through AppDriver helpers
 * that start the app, look fragments up by tag and click views. Each test starts MainActivity and
 * opens More from the main menu. It then checks what the app shows or starts: the version text and
 * the contact email chooser, the language picker that restarts MainActivity and changes menu
 * images, station names and the request's lang parameter, and the order in which back leaves
 * pages. The default Locale is saved before each test and restored after it, so a language picked
 * in one test does not carry over into the next.
 */
package com.dalteria;

import static com.dalteria.AppDriver.click;
import static com.dalteria.AppDriver.clickChild;
import static com.dalteria.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.base.BaseContainerFragment;
import com.dalteria.base.BaseFragmentActivity;
import com.dalteria.fragment.main.MainFragment;
import com.dalteria.utility.general.LanguageUtility;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private Locale locale;
	/**
	 * The current activity; pickLanguage replaces it with the restarted instance, so the helpers
	 * read this field instead of keeping their own reference.
	 */
	private MainActivity main;

	@Before
	public void keepLocale() {
		locale = Locale.getDefault();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Needs main already started; returns the container fragment tagged MoreBaseFragment, inside
	 * which the More pages are looked up.
	 */
	private BaseContainerFragment openMore() {
		click(AppDriver.fragment(main, "MainFragment"), R.id.btnMore);
		return AppDriver.fragment(main, "MoreBaseFragment");
	}

	/** Picks a language and follows the app to the MainActivity it restarts. */
	private void pickLanguage(int item) {
		BaseContainerFragment more = openMore();
		click(AppDriver.fragment(more, "MoreFragment"), R.id.more_item_language);
		click(AppDriver.fragment(more, "LanguageFragment"), item);
		// Picking a language does not update the running screen: the app starts a new
		// MainActivity, and the next started intent must name it.
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// The new activity is built from that same intent and fully set up, then pending work is
		// drained before the test reads it.
		main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		AppDriver.idle();
	}

	private int menuImage(int button) {
		MainFragment menu = AppDriver.fragment(main, "MainFragment");
		// Compares images by the drawable resource id the button's ImageView was created from,
		// read through Robolectric's shadow.
		return shadowOf(((ImageView) menu.getView().findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void moreShowsTheVersionContactUsAndTheDisclaimer() {
		main = AppDriver.startApp();
		BaseContainerFragment more = openMore();
		Fragment page = AppDriver.fragment(more, "MoreFragment");
		assertEquals("v1.0.0", text(page.getView(), R.id.more_item_app_version_value));

		click(page, R.id.more_item_contact_us);
		// Contact us starts a chooser, and the ACTION_SEND intent it wraps is pulled from
		// EXTRA_INTENT to check the recipient and subject against string resources.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {main.getString(R.string.com_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(main.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));

		click(page, R.id.more_item_disclaimer);
		Fragment disclaimer = AppDriver.fragment(more, "DisclaimerFragment");
		assertTrue(disclaimer.isVisible());
		// The disclaimer text is expected in the first child of the fragment's root view.
		assertEquals(main.getString(R.string.disclaimer), ((TextView) ((ViewGroup) disclaimer.getView()).getChildAt(0)).getText().toString());
	}

	@Test
	public void pickedLanguageIsSavedAppliedToMenuDataAndRequestsAndSurvivesARestart() {
		main = AppDriver.startApp();
		pickLanguage(R.id.lang_item_lang_tc);
		// Saved language codes seen in this test: 2 after traditional Chinese, 1 after simplified
		// Chinese, 0 after English.
		assertEquals(2, LanguageUtility.getSavedCurrentLang());
		assertEquals("zh", main.getResources().getConfiguration().locale.getLanguage());
		assertEquals(R.drawable.btn_menu_fares_zhhk, menuImage(R.id.btnFare));
		assertEquals(R.drawable.btn_menu_more_zhhk, menuImage(R.id.btnMore));

		// Station names and the lang parameter follow it.
		click(AppDriver.fragment(main, "MainFragment"), R.id.btnFare);
		BaseContainerFragment fareBase = AppDriver.fragment(main, "FareBaseFragment");
		ExpandableListView list = (ExpandableListView) AppDriver.fragment(fareBase, "FareSearchFragment").getView().findViewById(R.id.fare_list_expandlist);
		// Group 0, child 0 sets the left station, which must now read in traditional Chinese;
		// child 2 then sets a second station before submitting.
		clickChild(list, 0, 0);
		assertEquals("中環", text(AppDriver.fragment(fareBase, "FareSearchFragment").getView(), R.id.fare_station_text_left));
		clickChild(list, 0, 2);
		click(AppDriver.fragment(fareBase, "FareSearchFragment"), R.id.fare_btn_submit);
		// The fare answer comes back asynchronously, so the test waits for the result page before
		// reading the server's request log.
		AppDriver.waitUntil(() -> AppDriver.fragment(fareBase, "FareResultFragment") != null);
		List<String> requests = AppDriver.SERVER.getRequests();
		// The last request must carry lang=tc with parameters on both sides.
		assertTrue(requests.get(requests.size() - 1).contains("&lang=tc&"));
		// Two backs leave the result page and then the fare section, so pickLanguage starts again
		// from the main menu.
		main.onBackPressed();
		AppDriver.idle();
		main.onBackPressed();
		AppDriver.idle();

		// SC, then a restart reads the saved choice.
		pickLanguage(R.id.lang_item_lang_sc);
		assertEquals(R.drawable.btn_menu_saver_zhcn, menuImage(R.id.btnSaver));
		// Clearing the in-memory language and rerunning the application's onCreate shows that the
		// saved choice comes back: 1, for simplified Chinese.
		MyApplication.setLang(0);
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(1, LanguageUtility.getCurrentLang());

		pickLanguage(R.id.lang_item_lang_en);
		assertEquals(0, LanguageUtility.getSavedCurrentLang());
		assertEquals(R.drawable.btn_menu_einstant_en, menuImage(R.id.btnEInstant));
	}

	@Test
	public void backPopsTheInnermostPageFirstThenTheSectionThenLeavesTheApp() {
		main = AppDriver.startApp();
		click(AppDriver.fragment(main, "MainFragment"), R.id.btnMore);
		BaseContainerFragment more = AppDriver.fragment(main, "MoreBaseFragment");
		click(AppDriver.fragment(more, "MoreFragment"), R.id.more_item_disclaimer);

		// The first back pops only the innermost page, the disclaimer, inside the More container.
		main.onBackPressed();
		AppDriver.idle();
		assertNull(AppDriver.fragment(more, "DisclaimerFragment"));
		assertTrue(AppDriver.fragment(more, "MoreFragment").isVisible());

		main.onBackPressed();
		AppDriver.idle();
		MainFragment menu = AppDriver.fragment(main, "MainFragment");
		assertTrue(menu.isVisible());
		// Coming back, the menu may show an interstitial ad: the stand-in never loads one.
		for (int i = 0; i < 50; i++) {
			// Fifty returns to the menu: since no ad ever loads here, none of them may raise an
			// alert dialog or start an activity.
			menu.onFragmentRestore();
		}
		AppDriver.idle();
		assertNull(BaseFragmentActivity.alertDialog);
		assertNull(shadowOf(main).getNextStartedActivity());

		// With only the menu left, back finishes MainActivity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
