/*
 * Starts TcActivity through Launcher.launch and checks the screen the user gets. It has no title
 * bar and shows the app name, then a count and title for each of the five categories in their
 * fixed order. It stays open on back, and broadcasts update only the count of the category they
 * name. Draw order is read with ListShortcutViewTest.drawn.
 */
package com.quadetia.themestore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Window;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's jobs, run as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TcActivityTest {

	@Test
	public void opensWithTitleAndFiveCounts() {
		TcActivity activity = Launcher.launch();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// Each shortcut draws its count before its category title, so the counts and titles
		// alternate.
		assertEquals(Arrays.asList("Theme Store", "0", "Themes", "0", "Wallpapers", "0", "Live",
				"0", "Fonts", "0", "Ringtones"),
				ListShortcutViewTest.drawn(activity.getWindow().getDecorView()));
	}

	@Test
	public void backKeyLeavesItOpen() {
		TcActivity activity = Launcher.launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Both the down and the up back events were dispatched, yet the activity is not finishing.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void broadcastsSetTheCounts() {
		TcActivity activity = Launcher.launch();
		Launcher.send(999, 12);
		Launcher.send(7999, 3);
		// Type 42 matches no category, so nothing changes; 12 and 3 land on Themes and Fonts.
		Launcher.send(42, 5);
		assertEquals(Arrays.asList("Theme Store", "12", "Themes", "0", "Wallpapers", "0", "Live",
				"3", "Fonts", "0", "Ringtones"),
				ListShortcutViewTest.drawn(activity.getWindow().getDecorView()));
	}
}
