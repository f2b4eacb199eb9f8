/*
 * Logs a freshly made user in, then opens tabs 0 to 3 of the main screen. It checks that they show
 * ShouyeActivity, DituActivity3, FaBuActivity and MyActivity2 in that order, each with a window
 * that is shown.
 */
package com.solmelin.huaxue;

import static com.solmelin.huaxue.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solmelin.huaxue.activity.DituActivity3;
import com.solmelin.huaxue.activity.FaBuActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.MyActivity2;
import com.solmelin.huaxue.activity.ShouyeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	@Test
	public void afterLoginEachOfTheFourTabsShows() throws Exception {
		MainActivitys main = logIn(newUser("pw"), "pw");
		// The array's order is the tab order: entry i must be the class that tab(main, i) shows.
		Class<?>[] screens = { ShouyeActivity.class, DituActivity3.class, FaBuActivity.class, MyActivity2.class };
		for (int i = 0; i < screens.length; i++) {
			Activity shown = tab(main, i);
			assertEquals(screens[i], shown.getClass());
			// isShown also requires every parent of the decor view to be visible, which is more
			// than the activity merely existing.
			assertTrue(shown.getWindow().getDecorView().isShown());
		}
	}
}
