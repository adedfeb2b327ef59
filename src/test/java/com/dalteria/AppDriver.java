package com.dalteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalteria.base.BaseFragmentActivity;

import com.dalteria.stub.TransitServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a person would, against the transit server replacement in stubs/.
 */
public class AppDriver {

	/**
	 * Static, so one server serves every test class in the JVM, and its request log grows across
	 * tests.
	 */
	public static final TransitServer SERVER = TransitServer.startForApp();

	/** Runs the main looper (advancing its clock) until condition holds. */
	public static void waitUntil(Callable<Boolean> condition) {
		// Limited in wall-clock time, because HTTP replies arrive on real threads.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				// idleFor moves the looper clock forward, so delayed posts such as the splash
				// delay run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				// A short real sleep lets background threads such as network calls make progress.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out");
	}

	/** Starts the launcher, SplashScreen, and waits until it starts the activity that follows. */
	public static Intent startSplash(ActivityController<SplashScreen> splash) {
		// The dialog field is static and outlives a test. Clearing it keeps alertMessage and
		// waitForAlert from seeing an earlier test's alert.
		BaseFragmentActivity.alertDialog = null; // an earlier test's
		final Activity activity = splash.setup().get();
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the app from SplashScreen and returns the MainActivity it opens. */
	public static MainActivity startApp() {
		Intent next = startSplash(Robolectric.buildActivity(SplashScreen.class));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Built from the intent the splash sent, so MainActivity gets the same extras.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	public static void click(Fragment fragment, int id) {
		click(fragment.getView().findViewById(id));
	}

	/** Taps child of group in an expandable list, expanding the group first. */
	public static void clickChild(ExpandableListView list, int group, int child) {
		list.expandGroup(group);
		// The flat position exists only once the group is expanded. The child index doubles as the
		// item id.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
		idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the alert shown last. */
	public static String alertMessage() {
		// This throws if no alert has been shown since startSplash cleared the field.
		return shadowOf(BaseFragmentActivity.alertDialog).getMessage().toString();
	}

	/** Waits until the alert with message shows. */
	public static void waitForAlert(String message) {
		waitUntil(() -> BaseFragmentActivity.alertDialog != null && BaseFragmentActivity.alertDialog.isShowing() && alertMessage().equals(message));
	}

	/** The fragment a section or page was presented under, by its PageControlManger.FragmentID name. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(FragmentActivity activity, String tag) {
		// Returns null when nothing is presented under the tag.
		return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(Fragment parent, String tag) {
		return (T) parent.getChildFragmentManager().findFragmentByTag(tag);
	}
}
