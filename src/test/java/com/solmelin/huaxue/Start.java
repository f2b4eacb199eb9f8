/*
 * Boots the launcher activity under Robolectric. It then keeps building whichever activity the
 * current one started, until a screen starts nothing more, so the last one built is the first real
 * screen. The main looper is then run for about 1.5 seconds so that work posted during setup runs
 * before the screen is read. main lets the test run as a plain program.
 */
package com.solmelin.huaxue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelin.huaxue.activity.SplashActivitys;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the launcher under Robolectric against stubs/server, follows it to the
 * first screen, prints that screen and its visible texts, and saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		// JUnitCore applies the class's Robolectric runner, and any failure, including an
		// exception thrown by start, gives exit code 1.
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(SplashActivitys.class).setup().get();
		Intent next;
		// Each call removes the intent it returns, so the loop ends once the newest screen started
		// nothing during its setup. Only the first recorded start of each screen is followed.
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			// The started intent is passed on, so the next screen sees the extras its starter put
			// in.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		// Runs the main looper's queued work again and again for about 1.5 s of wall time, so
		// callbacks posted during setup have run before the texts are printed.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Screen shown: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// Uses the decor view's laid-out size. A width or height of zero makes createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture saved: target/start.png");
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Text wins over hint. An empty field with the hint "Name" prints "(Name)", and one
			// with neither prints nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (!shown.isEmpty()) {
				System.out.println("  " + shown);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
