package com.solmelin.huaxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.solmelin.huaxue.activity.LoginActivitys;
import com.solmelin.huaxue.activity.MainActivitys;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user does, against stubs/server. */
public class Screens {
	/**
	 * Seeded from the clock so that repeated runs against the same server start from different
	 * phone numbers.
	 */
	static int users = (int) (System.currentTimeMillis() % 100000);

	/** Runs the main looper until the condition holds (answers of the server arrive there). */
	public static void await(BooleanSupplier condition) {
		// 15 s overall; on timeout the latest toast is reported, because it usually carries the
		// app's error.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Server answers are posted to the main looper; the short sleep gives the HTTP threads
			// time to deliver them.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen that the given one started, set up as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from, intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T awaitNext(Activity from, Class<T> cls) {
		// peek leaves the intent in place for next() to take and check.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	/**
	 * Selects a tab of MainActivitys and sets up its screen from the tab's intent (Robolectric's TabHost records
	 * the intent rather than starting it); the controller lets a test pause and resume it as the tab host does.
	 */
	public static ActivityController<? extends Activity> tabController(MainActivitys main, int index) throws Exception {
		main.getTabHost().setCurrentTab(index);
		// The tab's content intent is used to build the screen, because the tab host does not
		// start it.
		Intent intent = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(main.getTabHost()).getCurrentTabSpec())
				.getContentAsIntent();
		assertNotNull(intent);
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
	}

	public static Activity tab(MainActivitys main, int index) throws Exception {
		return tabController(main, index).get();
	}

	/** Logs in on the login screen, as a user does; returns the tab host it opens. */
	public static MainActivitys logIn(String phone, String password) {
		LoginActivitys login = Robolectric.buildActivity(LoginActivitys.class).setup().get();
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		return awaitNext(login, MainActivitys.class);
	}

	/** The user drags the list: down from its top (refresh) or up from its end (next page). */
	public static void drag(PullToRefreshListView ptr, boolean up) {
		ListView list = ptr.getRefreshableView();
		// The drag starts from the last row for a pull up and from the first row for a pull down.
		list.setSelection(up ? list.getAdapter().getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Ten moves of 40 px each add up to a 400 px drag, ending at t+120 ms.
		float x = ptr.getWidth() / 2f, y = up ? ptr.getHeight() - 10 : 10, dy = up ? -400 : 400;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		// For example, users 12345 becomes 12346, and 12346*7 = 86422 gives "13900086422"; mod
		// 10^8 keeps the number to eight digits.
		return "139" + String.format("%08d", ++users * 7 % 100000000);
	}

	/** The code that stubs/server printed for the phone, as a user reads it from the SMS. */
	public static String smsCode(String phone) {
		Pattern pattern = Pattern.compile("SMS code for " + phone + ": (\\d+)");
		String[] code = new String[1];
		await(() -> {
			try {
				// The whole log is reread each time and the last match wins, so a code sent again
				// is the one returned.
				Matcher m = pattern.matcher(Files.readString(Path.of("target/server.log")));
				while (m.find()) {
					code[0] = m.group(1);
				}
			} catch (java.io.IOException e) {
				// A log that does not exist yet just means waiting longer.
				return false;
			}
			return code[0] != null;
		});
		return code[0];
	}

	/** Gives the screen (or page) another AsyncHttpClient; returns the one it had. */
	public static AsyncHttpClient client(Object screen, AsyncHttpClient c) throws Exception {
		// Only fields declared by the screen's own class are searched, and the first
		// AsyncHttpClient found is replaced.
		for (Field f : screen.getClass().getDeclaredFields()) {
			if (f.getType() == AsyncHttpClient.class) {
				f.setAccessible(true);
				AsyncHttpClient had = (AsyncHttpClient) f.get(screen);
				f.set(screen, c);
				return had;
			}
		}
		throw new NoSuchFieldException("no AsyncHttpClient in " + screen);
	}

	/** Cuts the screen (or page) off the network: its requests go to a proxy whose name does not resolve. */
	public static AsyncHttpClient offline(Object screen) throws Exception {
		AsyncHttpClient down = new AsyncHttpClient();
		// Names under .invalid never resolve, so every request fails.
		down.setProxy("offline.invalid", 80);
		// No retries and no added timeout, so the failure arrives at once.
		down.setMaxRetriesAndTimeout(0, 0);
		return client(screen, down);
	}

	/** The user pulls up while the screen (or page) is offline, until that refresh ends; then it is online again. */
	public static void failedPullUp(PullToRefreshListView ptr, Object screen) throws Exception {
		AsyncHttpClient online = offline(screen);
		drag(ptr, true);
		await(() -> !ptr.isRefreshing());
		// The original client is put back only after the failed refresh has ended.
		client(screen, online);
	}

	/** Whether stubs/server got the last request for the action over HTTPS (its console notes each one's scheme). */
	public static boolean overHttps(String action) throws java.io.IOException {
		String log = Files.readString(Path.of("target/server.log"));
		// Matching the trailing newline keeps one action from matching a longer action that starts
		// with the same name; the scheme is read from the start of that log line.
		int at = log.lastIndexOf("?action=" + action + "\n");
		return at >= 0 && log.startsWith("https ", log.lastIndexOf('\n', at) + 1);
	}

	/** Posts a form to stubs/server directly, to set up data that a test starts from. */
	public static JSONObject post(String url, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// params alternate name, value; only the values are URL-encoded, and an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// An error status from the server makes getInputStream throw IOException rather than
		// return the body.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Signs a new user up through the server; returns its phone (= login name). */
	public static String newUser(String password) throws Exception {
		String phone = newPhone();
		post("http://api.example/mobile/?action=sendCode", "userName", phone);
		// The code is read from the server log, so sendCode has to run first.
		post("http://api.example/mobile/?action=register", "userName", phone, "userPsw", password, "code",
				smsCode(phone));
		return phone;
	}
}
