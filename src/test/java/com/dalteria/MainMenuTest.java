/*
 * Robolectric test that each of the four main-menu buttons opens its section with the right header
 * title and a first page that takes room on screen, and that back removes the section and shows
 * the menu again.
 */
package com.dalteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalteria.base.BaseContainerFragment;
import com.dalteria.fragment.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void eachMenuButtonOpensItsSectionAndBackReturnsToTheMenu() {
		MainActivity main = AppDriver.startApp();
		// The four arrays line up by index: button, section tag, header title and a view on the
		// section's first page.
		int[] buttons = {R.id.btnFare, R.id.btnSaver, R.id.btnEInstant, R.id.btnMore};
		String[] sections = {"FareBaseFragment", "SaverBaseFragment", "EInstantBaseFragment", "MoreBaseFragment"};
		String[] titles = {"Fares", "Fare Savers", "e-Instant", "More"};
		int[] firstPages = {R.id.scrollview, R.id.saver_list_expandlist, R.id.einstant_list_expandlist, R.id.more_item_app_version_value};

		for (int i = 0; i < buttons.length; i++) {
			// Fetched by tag each round rather than kept from the first.
			MainFragment menu = AppDriver.fragment(main, "MainFragment");
			AppDriver.click(menu, buttons[i]);

			BaseContainerFragment section = AppDriver.fragment(main, sections[i]);
			assertTrue(section.isVisible());
			assertEquals(titles[i], ((TextView) section.getView().findViewById(R.id.header_title)).getText().toString());
			// the section's first page gets room on the screen
			View page = section.getView().findViewById(firstPages[i]);
			Rect visible = new Rect();
			assertTrue(sections[i], page.getGlobalVisibleRect(visible) && visible.height() > 0);

			main.onBackPressed();
			AppDriver.idle();
			// Back removes the section from the fragment manager, not only hides it.
			assertNull(AppDriver.fragment(main, sections[i]));
			Fragment back = AppDriver.fragment(main, "MainFragment");
			assertTrue(back.isVisible());
		}
	}
}
