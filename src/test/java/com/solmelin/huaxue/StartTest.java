/*
 * Checks where the launcher goes next. With no saved user id it starts LoginActivitys. Once
 * "userid" is stored in the "userconfig" preferences, a fresh launch starts MainActivitys and
 * finishes itself.
 */
package com.solmelin.huaxue;

import static com.solmelin.huaxue.Screens.next;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.solmelin.huaxue.activity.LoginActivitys;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.SplashActivitys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensLoginForNewUsersAndTabsForLoggedInOnes() {
		SplashActivitys splash = Robolectric.buildActivity(SplashActivitys.class).setup().get();
		next(splash, LoginActivitys.class);

		// commit writes synchronously, so the second launch, built right after, already sees the
		// stored id.
		RuntimeEnvironment.getApplication().getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit()
				.putString("userid", "1").commit();
		splash = Robolectric.buildActivity(SplashActivitys.class).setup().get();
		next(splash, MainActivitys.class);
		// Finishing is checked only on the logged-in path.
		org.junit.Assert.assertTrue(splash.isFinishing());
	}
}
