/*
 * Tests ListShortcutView under Robolectric with native graphics: adding and replacing shortcuts,
 * icon updates by URL, tap handling, draw order and measuring. drawn records each drawText string
 * and drawBitmap bitmap through a Canvas subclass, so tests compare sequences instead of pixels;
 * TcActivityTest uses it too. layOut fixes the width at 320 px and lets the height be at most
 * 1000.
 */
package com.quadetia.themestore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.quadetia.themestore.R;
import com.quadetia.themestore.view.ListShortcutView.ShortCut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListShortcutViewTest {
	/**
	 * JUnit creates a new test instance for each method, so every test starts with an empty view.
	 */
	private final ListShortcutView mView = new ListShortcutView(RuntimeEnvironment.getApplication());

	/** What the view draws, in order: each text, and each bitmap. */
	static List<Object> drawn(View view) {
		List<Object> drawn = new ArrayList<>();
		// Only these two overloads are recorded; draws through other Canvas methods are not
		// listed. The view must be laid out first, because createBitmap throws on a zero size.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn.add(bitmap);
			}
		});
		return drawn;
	}

	private static ShortCut numbered(String number, String name, int type) {
		ShortCut sc = new ShortCut(number, name);
		sc.setType(type);
		return sc;
	}

	private static ShortCut icon(String name, String iconUrl, int type) {
		ShortCut sc = new ShortCut(null, name, iconUrl, null);
		sc.setType(type);
		return sc;
	}

	private static Bitmap bitmap(ShortCut sc) {
		// This cast holds only while the shortcut's icon is a BitmapDrawable.
		return ((BitmapDrawable) sc.getIcon()).getBitmap();
	}

	private void layOut() {
		mView.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		mView.layout(0, 0, 320, mView.getMeasuredHeight());
	}

	private void touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0; each event is dispatched straight to the
		// view.
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void addShortcutFillsRenamesAndStopsWhenFull() {
		// shortcuts added after a layout are laid out again at the same bounds
		layOut();
		List<Object> expected = new ArrayList<>();
		for (int i = 0; i < ListShortcutView.MAX_SHORTCUT_CNT; i++) {
			// addShortcut returns the slot it filled, which is 0, 1, 2 and so on in turn.
			assertEquals(i, mView.addShortcut(numbered("" + i, "n" + i, i)));
			// Slot 3 expects the number "3" with the name "renamed". A later add with an existing
			// type reuses that slot and replaces the name but not the number.
			expected.addAll(Arrays.asList("" + i, i == 3 ? "renamed" : "n" + i));
		}
		// Type 3 is already present, so this returns slot 3 instead of taking a new one.
		assertEquals(3, mView.addShortcut(numbered("99", "renamed", 3)));
		// With every slot full, an unknown type returns MAX_SHORTCUT_CNT and nothing is added.
		assertEquals(ListShortcutView.MAX_SHORTCUT_CNT, mView.addShortcut(numbered("1", "extra", 99)));
		layOut();
		assertEquals(expected, drawn(mView));
	}

	@Test
	public void iconsDefaultToTheBundledOneAndUpdateByUrl() {
		ShortCut first = icon("a", "u1", 1), second = icon("b", "u2", 2), third = icon("c", "u2", 3);
		// Before any URL update, a shortcut with an icon URL already carries the bundled icon,
		// recognised here by its corner pixel.
		assertEquals(0xFF1E88E5, bitmap(first).getPixel(0, 0));
		mView.addShortcut(numbered("1", "no icon URL", 0));
		mView.addShortcut(first);
		mView.addShortcut(second);
		mView.addShortcut(third);
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A null or empty URL, a null bitmap, or a URL no shortcut has all return false.
		assertFalse(mView.updateBitmapWithUrl(null, bmp));
		assertFalse(mView.updateBitmapWithUrl("", bmp));
		assertFalse(mView.updateBitmapWithUrl("u2", null));
		assertFalse(mView.updateBitmapWithUrl("u3", bmp));
		// Both second and third use "u2", but only second receives the bitmap, so the update stops
		// at the first match.
		assertTrue(mView.updateBitmapWithUrl("u2", bmp));
		assertSame(bmp, bitmap(second));
		assertNotSame(bmp, bitmap(first));
		assertNotSame(bmp, bitmap(third));
	}

	@Test
	public void tapsClickOnceMoveOutCancelsAndOutsideCallsNothing() {
		ShortCut first = numbered("1", "a", 1);
		mView.addShortcut(first);
		mView.addShortcut(numbered("2", "b", 2));
		layOut();
		List<ShortCut> clicked = new ArrayList<>();
		mView.setShortCutClickListener(clicked::add);
		// The point (50, 40) lies in the first shortcut; the x of 2 used later lies outside every
		// shortcut.
		touch(MotionEvent.ACTION_DOWN, 50, 40);
		touch(MotionEvent.ACTION_UP, 50, 40);
		assertEquals(Arrays.asList(first), clicked);
		touch(MotionEvent.ACTION_DOWN, 50, 40);
		// Moving out of the pressed shortcut cancels the press, so the following up clicks
		// nothing.
		touch(MotionEvent.ACTION_MOVE, 50, 500);
		touch(MotionEvent.ACTION_UP, 50, 40);
		touch(MotionEvent.ACTION_DOWN, 2, 40);
		touch(MotionEvent.ACTION_UP, 2, 40);
		assertEquals(1, clicked.size());
	}

	@Test
	public void drawsTitleIconsNumbersAndTypeTitles() {
		mView.setTitle("Top");
		List<Object> expected = new ArrayList<>(Arrays.asList("Top"));
		// Types 999 to 8999 get fixed titles in place of their names; type 5 keeps its own name,
		// "keep".
		int[] types = { 999, 1200, 5999, 7999, 8999, 5 };
		String[] titles = { "Themes", "Wallpapers", "Live", "Fonts", "Ringtones", "keep" };
		for (int i = 0; i < types.length; i++) {
			ShortCut sc = icon("keep", null, types[i]);
			mView.addShortcut(sc);
			// A shortcut with an icon draws its bitmap and then its title, with no number.
			expected.addAll(Arrays.asList(bitmap(sc), titles[i]));
		}
		// Type 2147483646 is titled "Settings"; a numbered shortcut draws its number and then its
		// title.
		mView.addShortcut(numbered("7", "n", 2147483646));
		mView.addShortcut(numbered("8", "keep", 6));
		expected.addAll(Arrays.asList("7", "Settings", "8", "keep"));
		layOut();
		assertEquals(expected, drawn(mView));
	}

	@Test
	public void measuresTitleAndShortcutAreas() {
		// Without a title the height is the icon area plus title_area_height2, and with a title it
		// is the icon area plus title_area_height. Both are clamped by an AT_MOST limit and
		// replaced by an EXACTLY size.
		int area = mView.getResources().getDimensionPixelSize(R.dimen.list_shortcut_item_icon_area_height);
		int exactly320 = MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY);
		mView.measure(exactly320, MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		assertEquals(area + mView.getResources().getDimensionPixelSize(
				R.dimen.list_shortcut_item_title_area_height2), mView.getMeasuredHeight());
		mView.measure(exactly320, MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));
		assertEquals(50, mView.getMeasuredHeight());
		mView.measure(exactly320, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		assertEquals(300, mView.getMeasuredHeight());
		mView.setTitle("Top");
		// Without requestLayout, measure with unchanged specs could reuse the cached result and
		// skip onMeasure.
		mView.requestLayout();
		mView.measure(exactly320, MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		assertEquals(area + mView.getResources().getDimensionPixelSize(
				R.dimen.list_shortcut_item_title_area_height), mView.getMeasuredHeight());
	}
}
