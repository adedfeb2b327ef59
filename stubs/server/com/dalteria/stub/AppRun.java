/*
 * The host's part of running the app here: starts the transit server replacement, points the app at it
 * (system property transit.server), starts the launcher, SplashScreen, under Robolectric, follows it to
 * the activity it opens, prints where it arrived and what the main screen shows, and writes a
 * screenshot to target/main-screen.png. Run it with README's "Run" command.
 */
package com.dalteria.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.SplashScreen;
import com.dalteria.utility.manager.DataControlManger;

import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	private static final TransitServer SERVER = TransitServer.startForApp();

	@Test
	public void run() throws Exception {
		System.out.println("Transit server replacement: " + SERVER.getUrl());
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 300 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
			Thread.sleep(10);
		}
		if (next == null) {
			throw new AssertionError("SplashScreen opened nothing");
		}
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		System.out.println("Server requests: " + SERVER.getRequests());
		System.out.println("Saved from the server: " + new JSONArray(DataControlManger.getSavedData_StationList()).length() + " lines, "
				+ new JSONArray(DataControlManger.getSavedData_Station()).length() + " stations, "
				+ new JSONArray(DataControlManger.getSavedData_Saver()).length() + " Fare Savers, "
				+ new JSONArray(DataControlManger.getSavedData_EInstant()).length() + " e-Instant points");
		System.out.println("Arrived at: " + main.getClass().getName());
		System.out.println("The main screen shows:");
		print(main.getWindow().getDecorView(), "  ");

		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-screen.png");
	}

	/** The visible views that have an id, with their text where they have one. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID) {
			String name = view.getResources().getResourceEntryName(view.getId());
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
