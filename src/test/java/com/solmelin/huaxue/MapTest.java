/*
 * Robolectric tests of the map tab and the screens it opens, run against a test server that the
 * tests seed and query with post. Each test creates users, follows and positions on the server,
 * then opens the map through openMap. openMap writes the login into the userconfig preferences and
 * the device fix into system properties before building MainActivitys, then waits until the server
 * holds that fix and the own marker is drawn. Helpers read the map overlays (markers carrying a
 * FujinUser under "info", ground overlays for slopes), the server's map list through mapRow and
 * the request log through requests. Assertions therefore cover both what the screen shows and what
 * reached the server, and the main field lets a test switch to other tabs of the app it opened.
 */
package com.solmelin.huaxue;

import static com.solmelin.huaxue.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.activity.DituActivity3;
import com.solmelin.huaxue.activity.FaxiangengduoActivity;
import com.solmelin.huaxue.activity.FujinUserActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.PianhaoSettingActivity;
import com.solmelin.huaxue.activity.QitaUserActivity2;
import com.solmelin.huaxue.entity.FujinUser;
import com.solmelin.huaxue.service.SystemService;
import com.solmelin.huaxue.view.SwitchButton;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Base of every endpoint the tests call; file names and actions are appended to it.
	 */
	static final String API = "http://api.example/mobile/";
	/**
	 * Set by openMap and used afterwards to reach other tabs of the same running app.
	 */
	private MainActivitys main;

	/** A new user with a nickname; returns its u_id. */
	private static String user(String phone, String nicheng) throws Exception {
		// modifyuserxinxi is keyed by the phone, so the id can only be read back afterwards from
		// queryuserxinxi's datas object.
		post(API + "modifyuserxinxi.php", "username", phone, "usernicheng", nicheng);
		return post(API + "queryuserxinxi.php", "username", phone).getJSONObject("datas").getString("u_id");
	}

	/** Logs the user in (prefs) and opens the map tab, with the location device at the given fix. */
	private DituActivity3 openMap(String phone, String uid, double lat, double lon) throws Exception {
		// Both properties and the preferences are written before the activity is built, so the
		// screen starts logged in as uid and its first fix already has these coordinates.
		System.setProperty("location.latitude", String.valueOf(lat));
		System.setProperty("location.longitude", String.valueOf(lon));
		RuntimeEnvironment.getApplication().getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit()
				.putString("userid", uid).putString("username", phone).commit();
		main = Robolectric.buildActivity(MainActivitys.class).setup().get();
		// The cast requires the map to be tab index 1 of the main screen.
		DituActivity3 ditu = (DituActivity3) tab(main, 1);
		// the fix reaches the server, then the markers are drawn
		await(() -> String.valueOf(lon).equals(mapRow(uid).optString("longitude"))
				&& String.valueOf(lat).equals(mapRow(uid).optString("latitude")));
		// The position check compares string forms, so the server must echo the coordinates as
		// String.valueOf wrote them, e.g. 116.281 stays "116.281"; then the user's own marker must
		// be among the overlays, and idle(500) lets late answers land.
		await(() -> marker(map(ditu), uid) != null);
		idle(500);
		return ditu;
	}

	private static void place(String uid, double lat, double lon) throws Exception {
		// Sets a user's position straight on the server through updatezuobiao, with no device
		// involved.
		post(API + "zuobiao.php?action=updatezuobiao", "u_id", uid, "longitude", String.valueOf(lon), "latitude",
				String.valueOf(lat));
	}

	/** Runs the main looper for a while (answers still on their way land). */
	private static void idle(long ms) {
		// The condition only becomes true once the wall clock passes end, so the call returns no
		// earlier than ms milliseconds from now.
		long end = System.currentTimeMillis() + ms;
		await(() -> System.currentTimeMillis() > end);
	}

	private static int shownImage(Activity activity, int id) {
		// Robolectric's shadow remembers the resource id a drawable was created from, so the
		// result can be compared with R.drawable values.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static boolean on(Activity activity, int id) {
		return ((SwitchButton) activity.findViewById(id)).ismSwitchOn();
	}

	/** How many times the server was asked for the action. */
	private static int requests(String action) {
		try {
			// The limit -1 keeps trailing empty pieces, so n matches always give n+1 pieces; e.g.
			// a log ending with two such lines splits into 3 pieces and yields 2. Ending the
			// separator with a newline stops one action from matching a longer action name that
			// begins the same way.
			return Files.readString(Path.of("target/server.log")).split("action=" + action + "\n", -1).length - 1;
		} catch (java.io.IOException e) {
			// Rethrown unchecked so the method can be called inside await lambdas.
			throw new RuntimeException(e);
		}
	}

	/** The texts of the list's rows (headers and footers left out), each row's given views joined by " ". */
	private static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView inflates a fresh row each time, so no earlier row's data can show
			// through.
			View row = list.getAdapter().getView(i, null, list);
			// Rows without the first id, such as headers and footers, are skipped; ids must not be
			// empty and ids[0] must exist on every data row.
			if (row.findViewById(ids[0]) != null) {
				StringBuilder b = new StringBuilder();
				for (int id : ids) {
					// A space goes only between texts, e.g. name and distance give "name
					// distance"; if the first text is empty the separator is dropped as well,
					// because b is still empty.
					b.append(b.length() == 0 ? "" : " ").append(text(row, id));
				}
				rows.add(b.toString());
			}
		}
		return rows;
	}

	private static BaiduMap map(Activity ditu) {
		return ((MapView) ditu.findViewById(R.id.bmapView)).getMap();
	}

	private static List<Marker> markers(BaiduMap map) {
		List<Marker> markers = new ArrayList<Marker>();
		// getOverlays returns every kind of overlay; only markers are kept, in overlay order.
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		return markers;
	}

	private static Marker marker(BaiduMap map, String uid) {
		for (Marker m : markers(map)) {
			// Every marker must carry a FujinUser under "info" with a non-null u_id or this
			// throws; if a user has several markers the first one wins.
			if (info(m).getU_id().equals(uid)) {
				return m;
			}
		}
		return null;
	}

	private static FujinUser info(Marker m) {
		return (FujinUser) m.getExtraInfo().get("info");
	}

	private static List<String> slopes(BaiduMap map) {
		List<String> slopes = new ArrayList<String>();
		for (Overlay o : map.getOverlays()) {
			if (o instanceof GroundOverlay) {
				// Each slope is written south-west corner then north-east, longitude before
				// latitude, e.g. "116.28,39.98-116.3,40.0"; doubles print through concatenation,
				// so 116.30 appears as 116.3.
				LatLngBounds b = ((GroundOverlay) o).getBounds();
				slopes.add(b.southwest.longitude + "," + b.southwest.latitude + "-" + b.northeast.longitude + ","
						+ b.northeast.latitude);
			}
		}
		return slopes;
	}

	/** The user's row in the server's map list. */
	private static JSONObject mapRow(String uid) {
		JSONArray rows;
		try {
			// The whole list is fetched again on each call, so mapRow inside await polls the
			// server afresh every time.
			rows = post(API + "kaiguan.php/?action=all", "userid", uid).getJSONArray("datas");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		for (int i = 0; i < rows.length(); i++) {
			if (rows.optJSONObject(i).optString("u_id").equals(uid)) {
				return rows.optJSONObject(i);
			}
		}
		// An empty object rather than null, so optString gives "" and await conditions simply stay
		// false until the user appears.
		return new JSONObject();
	}

	@Test
	public void mapUploadsTheFixShowsUsersAndSlopesAndOpensAProfile() throws Exception {
		// Three users where only the first follows the second, so the map must tell self, followed
		// and stranger apart.
		String mePhone = newUser("pw"), friendPhone = newUser("pw"), strangerPhone = newUser("pw");
		String me = user(mePhone, "我自己"), friend = user(friendPhone, "好友甲"), stranger = user(strangerPhone, "路人乙");
		post(API + "guanzhu.php?action=addguanzhu", "first_id", me, "second_id", friend);
		place(friend, 39.991, 116.291);
		place(stranger, 39.992, 116.292);

		// Taken before the map opens so exactly one new upload can be required afterwards.
		int uploads = requests("updatezuobiao");
		DituActivity3 ditu = openMap(mePhone, me, 39.981, 116.281);
		assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
		// only the fix went up, no 0,0 before it
		assertEquals(uploads + 1, requests("updatezuobiao"));
		BaiduMap map = map(ditu);
		// Other users' markers may arrive after the own marker that openMap waited for.
		await(() -> marker(map, friend) != null && marker(map, stranger) != null);
		// eachtype picks the marker's background: 0 mine, 2 followed, 1 stranger
		assertEquals(0, info(marker(map, me)).getEachType().intValue());
		assertEquals(2, info(marker(map, friend)).getEachType().intValue());
		assertEquals(1, info(marker(map, stranger)).getEachType().intValue());
		// the catalogue's two slopes, south-west to north-east
		await(() -> slopes(map).contains("116.28,39.98-116.3,40.0")
				&& slopes(map).contains("116.32,40.01-116.34,40.03"));

		// The own marker's info window starts nothing, while the friend's opens the profile
		// screen.
		map.performMarkerClick(marker(map, me));
		map.getInfoWindow().performClick();
		assertNull(shadowOf(ditu).getNextStartedActivity());
		Marker f = marker(map, friend);
		assertEquals("好友甲", info(f).getUsernicheng());
		map.performMarkerClick(f);
		map.getInfoWindow().performClick();
		QitaUserActivity2 profile = next(ditu, QitaUserActivity2.class);
		await(() -> "好友甲".equals(text(profile.getWindow().getDecorView(), R.id.tv_nicheng)));

		// Back asks for confirmation first; the activity must not be finishing until the positive
		// button is pressed.
		ditu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("确认退出吗？", shadowOf(exit).getMessage().toString());
		assertFalse(ditu.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(ditu::isFinishing);
	}

	@Test
	public void teachAndLearnMarkMeOnTheMapAndTeachingListsMeAsACoach() throws Exception {
		String phone = newUser("pw");
		String me = user(phone, "教练丙");
		DituActivity3 ditu = openMap(phone, me, 39.971, 116.271);
		BaiduMap map = map(ditu);

		// The teach and learn icons act as one three-way choice stored as jiaoorxue "教", "学" or
		// "", and the marker's FujinUser follows what the server holds.
		click(ditu, R.id.iv_jiao);
		assertEquals("祝您桃李满天下！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.jiao_2, shownImage(ditu, R.id.iv_jiao));
		await(() -> marker(map, me) != null && "教".equals(info(marker(map, me)).getJiaoOrxue()));
		assertEquals("教", mapRow(me).getString("jiaoorxue"));
		// Discover (首页) → 教练 更多 lists every coach
		Activity shouye = tab(main, 0);
		// Tab 0 is the home screen; its discover tab selects page 2 of the pager.
		click(shouye, R.id.id_tab_faxian_ll);
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
		// is how page 2's fragment is found.
		Fragment faxian = ((FragmentActivity) shouye).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":2");
		faxian.getView().findViewById(R.id.tv_jiaolian_gengduo).performClick();
		FaxiangengduoActivity more = next(shouye, FaxiangengduoActivity.class);
		ListView coaches = ((PullToRefreshListView) more.findViewById(R.id.lv_faxiangengduo)).getRefreshableView();
		await(() -> rows(coaches, R.id.tv_guanzhu_name).contains("教练丙"));

		// Choosing learn also returns the teach icon to its plain drawable.
		click(ditu, R.id.iv_xue);
		assertEquals("祝您早日成才！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.xue_2, shownImage(ditu, R.id.iv_xue));
		assertEquals(R.drawable.jiao, shownImage(ditu, R.id.iv_jiao));
		await(() -> marker(map, me) != null && "学".equals(info(marker(map, me)).getJiaoOrxue()));
		assertEquals("学", mapRow(me).getString("jiaoorxue"));

		// A second tap on the active learn icon clears the choice, which the server then stores as
		// an empty string.
		click(ditu, R.id.iv_xue);
		assertEquals(R.drawable.xue, shownImage(ditu, R.id.iv_xue));
		await(() -> marker(map, me) != null && "".equals(info(marker(map, me)).getJiaoOrxue()));
		assertEquals("", mapRow(me).getString("jiaoorxue"));
	}

	@Test
	public void preferencesKeepOneSwitchOnInEachGroupSaveOnBackAndSwitch7SharesTheFix() throws Exception {
		String phone = newUser("pw");
		String me = user(phone, "偏好丁");
		DituActivity3 ditu = openMap(phone, me, 39.961, 116.261);
		click(ditu, R.id.ibt_pianhaoshezhi);
		PianhaoSettingActivity pianhao = next(ditu, PianhaoSettingActivity.class);
		// Switches 1 to 7 in order; the strings below write 1 for on and 0 for off.
		int[] ids = { R.id.wiperSwitch1, R.id.wiperSwitch2, R.id.wiperSwitch3, R.id.wiperSwitch4, R.id.wiperSwitch5,
				R.id.wiperSwitch6, R.id.wiperSwitch7 };
		StringBuilder shown = new StringBuilder();
		for (int id : ids) {
			shown.append(on(pianhao, id) ? 1 : 0);
		}
		assertEquals("0100100", shown.toString());
		// Switches 2 and 5 start on; turning off the only on switch of its group is refused with a
		// toast and it stays on.
		click(pianhao, R.id.wiperSwitch2);
		assertEquals("至少选择一项", ShadowToast.getTextOfLatestToast());
		assertTrue(on(pianhao, R.id.wiperSwitch2));
		// Turning on 1 turns 2 off and turning on 6 turns 5 off, so each of these pairs shares a
		// group.
		click(pianhao, R.id.wiperSwitch1);
		click(pianhao, R.id.wiperSwitch6);
		assertFalse(on(pianhao, R.id.wiperSwitch2));
		assertFalse(on(pianhao, R.id.wiperSwitch5));

		// switch 7 starts the service, which shares the next fix
		System.setProperty("location.latitude", "39.951");
		// The fix is set before switch 7 is clicked so the service's first fix already has these
		// coordinates.
		System.setProperty("location.longitude", "116.251");
		click(pianhao, R.id.wiperSwitch7);
		// Robolectric records service starts instead of running them, so the test builds the
		// service from the recorded intent and delivers one start command itself.
		Intent started = shadowOf(pianhao).getNextStartedService();
		assertEquals(SystemService.class.getName(), started.getComponent().getClassName());
		ServiceController<SystemService> service = Robolectric.buildService(SystemService.class, started).create()
				.startCommand(0, 1);
		await(() -> "116.251".equals(mapRow(me).optString("longitude"))
				&& "39.951".equals(mapRow(me).optString("latitude")));
		// A second click stops the service; destroy then ends the controller the test built.
		click(pianhao, R.id.wiperSwitch7);
		assertEquals(SystemService.class.getName(),
				shadowOf(pianhao).getNextStoppedService().getComponent().getClassName());
		service.destroy();

		// Counted before leaving so the await can demand exactly one new xianshifanwei and one
		// gongxiangfanwei request, sent on going back.
		int xianshi = requests("xianshifanwei"), gongxiang = requests("gongxiangfanwei");
		click(pianhao, R.id.iv_goback);
		assertTrue(pianhao.isFinishing());
		SharedPreferences config = pianhao.getSharedPreferences("config", Context.MODE_PRIVATE);
		StringBuilder saved = new StringBuilder();
		for (int i = 1; i <= 7; i++) {
			saved.append(config.getBoolean("wiperswitch" + i, false) ? 1 : 0);
		}
		// Saved state: switches 1 and 6 on, and 7 off again after its second click.
		assertEquals("1000010", saved.toString());
		await(() -> requests("xianshifanwei") == xianshi + 1 && requests("gongxiangfanwei") == gongxiang + 1);
		// Lets both answers arrive before the latest toast is checked.
		idle(500);
		// neither answer brought a failure toast
		assertEquals("至少选择一项", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyUsersAreSortedByDistanceAndOpenTheirProfile() throws Exception {
		String phone = newUser("pw"), midPhone, samePhone;
		String me = user(phone, "附近戊"), same = user(samePhone = newUser("pw"), "同位的");
		// Distances from 30.0,100.0 along one meridian: 0.001° of latitude is about 111 m, 0.02°
		// about 2.2 km and 0.4° about 44 km, each just inside the band the list shows for it.
		place(user(newUser("pw"), "远的"), 30.4, 100.0);
		place(user(newUser("pw"), "近的"), 30.001, 100.0);
		place(user(midPhone = newUser("pw"), "中的"), 30.02, 100.0);
		// 89.9° of arc away: under the 10,000 km the server lists, 10,007 km on the app's sphere
		place(user(newUser("pw"), "极远的"), -59.9, 100.0);
		// 同位的 opens the map here first; opened again at the same fix, the map still uploads it
		openMap(samePhone, same, 30.0, 100.0);
		// Both users stand at the same fix, so 同位的 is at distance 0 and sorts first.
		DituActivity3 ditu = openMap(phone, me, 30.0, 100.0);
		click(ditu, R.id.ibt_fujin_user);
		FujinUserActivity fujin = next(ditu, FujinUserActivity.class);
		ListView list = ((PullToRefreshListView) fujin.findViewById(R.id.ptrlv_fujin)).getRefreshableView();
		// The farthest user is last, so its row means the whole list has loaded.
		await(() -> rows(list, R.id.tv_fujin_username).contains("极远的"));
		assertEquals(List.of("同位的 100米以内", "近的 200米以内", "中的 3千米以内", "远的 50千米以内"),
				rows(list, R.id.tv_fujin_username, R.id.tv_fujin_juli).subList(0, 4));
		// past 100 km no distance shows, also in a row last used for a near user
		View far = list.getAdapter().getView(list.getAdapter().getCount() - list.getFooterViewsCount() - 1,
				list.getAdapter().getView(2, null, list), list);
		// The last data row sits before the footers; row 2 is passed as convertView so a view
		// already showing a distance is reused, and its distance text must come back empty.
		assertEquals("极远的 ", text(far, R.id.tv_fujin_username) + " " + text(far, R.id.tv_fujin_juli));

		// Adapter position 3 must open 中的, the third data row, so the adapter counts one row ahead
		// of the data.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		QitaUserActivity2 profile = next(fujin, QitaUserActivity2.class);
		// The profile gets the phone number as its userId extra, not the u_id.
		assertEquals(midPhone, profile.getIntent().getStringExtra("userId"));
		await(() -> "中的".equals(text(profile.getWindow().getDecorView(), R.id.tv_nicheng)));
	}
}
