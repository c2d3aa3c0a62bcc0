/*
 * Builds the main screen as a titled ListShortcutView with one shortcut per category, each
 * starting at count "0", and keeps it in a static field so that later intents can change a
 * category's count. onActivityCreated must run before handleIntent has any effect. The index of a
 * type in TYPES is also the position of its shortcut.
 */
package com.quadetia.themestore.view;

import android.app.Activity;
import android.content.Intent;

import com.quadetia.themestore.R;

/**
 * Joins TcActivity's screen and IntentDispatchReceiver's broadcasts. The view is static
 * because handleIntent gets no context.
 */
public class ThemeHelper {
	// The content categories, in the order of their shortcuts.
	private static final int[] TYPES = { 999, 1200, 5999, 7999, 8999 };
	/**
	 * The screen built by the latest onActivityCreated; a later call replaces it.
	 */
	private static ListShortcutView mView = null;

	private ThemeHelper() {
	}

	public static void onActivityCreated(Activity activity) {
		ListShortcutView view = new ListShortcutView(activity);
		view.setTitle(R.string.app_name);
		for (int type : TYPES) {
			ListShortcutView.ShortCut sc = new ListShortcutView.ShortCut("0", null);
			sc.setType(type);
			view.addShortcut(sc);
		}
		activity.setContentView(view);
		mView = view;
	}

	/**
	 * Sets the count of the category named by the extra "type" to the extra "number". Any other
	 * type, or an intent before any screen is up, changes nothing.
	 */
	public static void handleIntent(Intent intent) {
		int type = intent.getIntExtra("type", 0);
		// The null check sits in the loop condition, so with no screen yet the loop never runs.
		for (int i = 0; mView != null && i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				// The match index is the shortcut position, because shortcuts were added in TYPES
				// order; for example, type 7999 updates shortcut 3.
				mView.updateShortcut(intent.getIntExtra("number", 0), i);
				mView.invalidate();
			}
		}
	}
}
