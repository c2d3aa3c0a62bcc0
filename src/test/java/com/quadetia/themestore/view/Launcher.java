/*
 * Runs the app end to end under Robolectric. It starts the package's launcher activity, replays
 * the type:number broadcasts from the broadcasts system property, then draws the decor view into a
 * PNG and prints its path. TcActivityTest also uses launch and send. Each send idles the main
 * looper, so every broadcast has been handled before the next step and before the screen is drawn.
 */
package com.quadetia.themestore.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric (README's start command; the test command
 * leaves it out). Starts TcActivity as the launcher activity, sends IntentDispatchReceiver one
 * broadcast for each type:number pair in -Dbroadcasts, and draws the window into
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private static final String SCREEN = "target/screen.png";

	@Test
	public void start() throws IOException {
		View decor = launch().getWindow().getDecorView();
		// An unset property gives one empty string, and entries without a colon are skipped; for
		// example, "999:12,7999:3" sends two broadcasts. A non-numeric part throws
		// NumberFormatException.
		for (String pair : System.getProperty("broadcasts", "").split(",")) {
			if (pair.contains(":")) {
				String[] typeNumber = pair.split(":");
				send(Integer.parseInt(typeNumber[0]), Integer.parseInt(typeNumber[1]));
			}
		}
		// The decor view already has its laid-out size because launch ran setup(); a zero width or
		// height would make createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(SCREEN)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(SCREEN);
	}

	/** Starts the package's launcher activity and brings it on screen. */
	static TcActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start, resume and visible, so its window is
		// laid out on return.
		return Robolectric.buildActivity(TcActivity.class, intent).setup().get();
	}

	/** Sends IntentDispatchReceiver, by component, a broadcast with the extras type and number. */
	static void send(int type, int number) {
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(new Intent().setClass(context, IntentDispatchReceiver.class)
				.putExtra("type", type).putExtra("number", number));
		// Delivers the queued broadcast now, so the receiver has updated the view before send
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
