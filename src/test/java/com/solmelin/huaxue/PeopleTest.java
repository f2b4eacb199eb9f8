/*
 * Drives the social screens under Robolectric: the 发现 page and its lists, another user's profile,
 * star ratings and rating comments, follow and fan lists, and requests between masters and
 * apprentices. user() creates and fills in each account through the server and returns its id,
 * phone and nickname. logIn writes the userconfig prefs directly and builds MainActivitys, with no
 * login screen. The list helpers take header and footer counts from the ListView itself, and
 * touch() sends raw down and up events to tell a quick tap from a long press. Several tests use
 * offline(...), which returns an AsyncHttpClient that client(...) later sets back, to check that
 * failed loads end the refresh and are asked for again.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.solmelin.huaxue.activity.FaxiangengduoActivity;
import com.solmelin.huaxue.activity.FensiActivity;
import com.solmelin.huaxue.activity.GuanzhuActivity;
import com.solmelin.huaxue.activity.JinengActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.MyActivity2;
import com.solmelin.huaxue.activity.MyDongtaiActivity;
import com.solmelin.huaxue.activity.MyYuehuaActivity;
import com.solmelin.huaxue.activity.PingjiaStartActivity;
import com.solmelin.huaxue.activity.QitaUserActivity;
import com.solmelin.huaxue.activity.QitaUserActivity2;
import com.solmelin.huaxue.activity.ShifuActivity;
import com.solmelin.huaxue.activity.ShouyeActivity;
import com.solmelin.huaxue.activity.TudiActivity;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** People jobs: discover, another user's profile, ratings, follows and fans, masters and apprentices. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
	/**
	 * Base URL of the server that the seeding and checking calls go to.
	 */
	private static final String API = "http://api.example/mobile/";

	/** A new user with a nickname and a level, set up through the server; returns {u_id, u_name, nickname}. */
	private static String[] user(String nick, String level) throws Exception {
		String phone = newUser("pw");
		// Logs in through the root endpoint only to learn the new account's u_id.
		String id = post(API + "?action=login", "userName", phone, "userPsw", "pw").getJSONObject("datas")
				.getString("u_id");
		post(API + "perfectuserxinxi.php", "userid", id, "username", phone, "usersex", "0", "userhuaxueleixing",
				"单板", "userfangxiang", "滑行", "usershuizhun", level, "userpingpai", "");
		// The nickname is nick plus the phone from index 7 on; for an 11-character phone that is
		// its last four characters, which keeps nicknames distinct between runs.
		post(API + "modifyuserxinxi.php", "username", phone, "usernicheng", nick + phone.substring(7));
		return new String[] { id, phone, nick + phone.substring(7) };
	}

	/** Logs the user in (the prefs LoginActivitys writes) and opens the tab host. */
	private static MainActivitys logIn(String[] user) {
		// commit() writes synchronously, so the ids are stored before MainActivitys is built and
		// reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit()
				.putString("userid", user[0]).putString("username", user[1]).commit();
		// setup() takes the activity through create, start, resume and visible in one call.
		return Robolectric.buildActivity(MainActivitys.class).setup().get();
	}

	private static MyActivity2 me(String[] user) throws Exception {
		MyActivity2 my = (MyActivity2) tab(logIn(user), 3);
		// Waits until the nickname shows, so the profile counts and dots are loaded before the
		// caller reads them.
		await(() -> text(my.getWindow().getDecorView(), R.id.tv_nicheng).equals(user[2]));
		return my;
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// Counts data rows only: for a list with one header and one footer, an adapter count of 12
		// is 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		return row(list, i, null);
	}

	/** Row i drawn into a view the list recycles from another row. */
	private static View row(ListView list, int i, View recycled) {
		// Passing a recycled view exercises the adapter's convertView branch, where anything left
		// over from the earlier row has to be reset.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, recycled, list);
	}

	/** A finger on the first row of the list, x from its left, lifted after the given time (0: a quick tap). */
	private static void touch(ListView list, float x, long millis) {
		long t = SystemClock.uptimeMillis();
		// Both events sit at y = 10, inside the first row, and at the x given by the caller.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		if (millis > 0) {
			// Advances the main looper clock by the hold time, so a long-press callback the list
			// has posted gets its chance to run before the finger lifts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		}
		// The up event is stamped millis + 50 after the down, so even a quick tap has some length.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + millis + 50, MotionEvent.ACTION_UP, x, 10, 0));
		// Runs what the up event posted, such as a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row of the list whose name view shows the text. */
	private static int rowOf(ListView list, int nameId, String name) {
		// Inflates each row in turn and compares its name text; returns -1 when no row shows the
		// name.
		for (int i = 0; i < rows(list); i++) {
			if (text(row(list, i), nameId).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static void tapRow(ListView list, int i) {
		// Item positions include headers, so the header count is added to the data index; no row
		// view is passed.
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
	}

	private static int image(View root, int id) {
		// Reads the drawable's source resource id, so a button's icon can be compared with an
		// R.drawable constant.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The red dot that MyActivity2 puts beside a count. */
	private static boolean dot(Activity a, int countId) {
		View count = a.findViewById(countId);
		// The dot is the second child of the count view's parent.
		return ((android.view.ViewGroup) count.getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
	}

	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		// Takes the intent the source activity started and checks its target class before building
		// from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Builds the activity from that same intent, so its extras arrive, and returns the
		// controller so callers can drive pause and resume.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The name a list shows for a user: the nickname, else the login name. */
	private static String name(JSONObject user) {
		// optString gives "" for a missing field, so an absent nickname also falls back to the
		// login name.
		return user.optString("usernicheng").isEmpty() ? user.optString("u_name") : user.optString("usernicheng");
	}

	private static boolean follows(String a, String b) throws Exception {
		// Only page 1 of a's follows is scanned.
		JSONArray rows = post(API + "guanzhu.php?action=queryguanzhu", "userid", a, "page", "1").getJSONArray("datas");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("u_id").equals(b)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the 发现 page against the server's own coach and ski-friend data and checks the banner
	 * taps. It then follows and unfollows a coach from the full coach list, checks the follow
	 * button on recycled rows, and checks that answers arriving after the page is destroyed still
	 * fill its views.
	 */
	@Test
	public void discoverShowsBannersCoachesAndFriendsAndMoreFollowsAndUnfollows() throws Exception {
		String[] me = user("我", "初级");
		String[] coach = user("教练", "高级");
		String[] friend = user("友", "中级");
		for (String[] teacher : new String[][] { me, coach, friend }) {
			// Each of the three is switched on through kaiguan's teach action, so all of them can
			// be listed as coaches.
			post(API + "kaiguan.php/?action=teach", "userid", teacher[0]);
		}
		post(API + "guanzhu.php?action=addguanzhu", "first_id", me[0], "second_id", friend[0]);
		// me and friend follow each other; the friend's row later shows the mutual-follow icon.
		post(API + "guanzhu.php?action=addguanzhu", "first_id", friend[0], "second_id", me[0]);
		ShouyeActivity home = (ShouyeActivity) tab(logIn(me), 0);
		click(home, R.id.id_tab_faxian_ll);
		Fragment faxian = home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":2");
		View page = faxian.getView();
		LinearLayout dots = page.findViewById(R.id.ll_focus_indicator_container);
		// Two indicator dots, one per banner.
		await(() -> dots.getChildCount() == 2);
		// Asks the server for the same coach data the page loads, so the assertions do not depend
		// on which coaches exist.
		JSONObject found = post(API + "queryjiaolian.php", "userid", me[0]).getJSONObject("datas");
		JSONObject first = found.getJSONArray("jiaolian").getJSONObject(0);
		await(() -> text(page, R.id.jiaolian_name_one).equals(name(first)));
		int[] coachRows = { R.id.ll_jiaolian_one, R.id.ll_jiaolian_two, R.id.ll_jiaolian_three };
		for (int i = 0; i < 3; i++) {
			// Each of the three coach rows is visible only when the server returned at least that
			// many coaches.
			assertEquals(i < found.getJSONArray("jiaolian").length(),
					page.findViewById(coachRows[i]).getVisibility() == View.VISIBLE);
		}
		JSONObject gaoji = found.getJSONObject("xueyou").getJSONObject("gaoji");
		assertEquals(name(gaoji), text(page, R.id.xueyou_name_one));
		// The subtitle is board, direction and level, joined by two spaces.
		assertEquals(gaoji.getString("userhuaxueleixing") + "  " + gaoji.getString("userfangxiang") + "  高级",
				text(page, R.id.xueyou_xinqing_one));

		Gallery gallery = page.findViewById(R.id.gallery);
		gallery.performItemClick(null, 0, 0);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://example.com/"), browser.getData());
		gallery.performItemClick(null, 1, 0);
		// The second banner starts no activity.
		assertNull(shadowOf(home).getNextStartedActivity());

		click(home, R.id.tv_jiaolian_gengduo);
		FaxiangengduoActivity more = next(home, FaxiangengduoActivity.class);
		ListView coaches = list(more, R.id.lv_faxiangengduo);
		await(() -> rowOf(coaches, R.id.tv_guanzhu_name, coach[2]) >= 0);
		row(coaches, rowOf(coaches, R.id.tv_guanzhu_name, coach[2])).findViewById(R.id.bt_guanzhu_huxiangguanzhu)
				.performClick();
		awaitToast("关注成功");
		// The follow is checked on the server as well as by the toast.
		assertTrue(follows(me[0], coach[0]));

		click(home, R.id.tv_jiaolian_gengduo);
		FaxiangengduoActivity again = next(home, FaxiangengduoActivity.class);
		ListView followed = list(again, R.id.lv_faxiangengduo);
		await(() -> rowOf(followed, R.id.tv_guanzhu_name, coach[2]) >= 0);
		// a recycled row: my own (no button), then the coach I follow, then a friend who follows me back (icon only)
		View recycled = row(followed, rowOf(followed, R.id.tv_guanzhu_name, me[2]));
		// My own row has no follow button.
		assertEquals(View.GONE, recycled.findViewById(R.id.bt_guanzhu_huxiangguanzhu).getVisibility());
		recycled = row(followed, rowOf(followed, R.id.tv_guanzhu_name, coach[2]), recycled);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.bt_guanzhu_huxiangguanzhu).getVisibility());
		recycled = row(followed, rowOf(followed, R.id.tv_guanzhu_name, friend[2]), recycled);
		// For a friend who follows back, the button shows the mutual icon and has no click
		// listener, so it cannot unfollow.
		assertEquals(R.drawable.huxiangguanzhu, image(recycled, R.id.bt_guanzhu_huxiangguanzhu));
		assertFalse(recycled.findViewById(R.id.bt_guanzhu_huxiangguanzhu).hasOnClickListeners());
		View coachRow = row(followed, rowOf(followed, R.id.tv_guanzhu_name, coach[2]));
		// A freshly built row for a followed coach shows the unfollow icon; tapping it removes the
		// row.
		assertEquals(R.drawable.quxiaoguanzhu, image(coachRow, R.id.bt_guanzhu_huxiangguanzhu));
		coachRow.findViewById(R.id.bt_guanzhu_huxiangguanzhu).performClick();
		awaitToast("已取消关注");
		assertEquals(-1, rowOf(followed, R.id.tv_guanzhu_name, coach[2]));
		assertFalse(follows(me[0], coach[0]));

		// the user leaves 发现 before its answers arrive
		ActivityController<? extends Activity> left = tabController(logIn(me), 0);
		click(left.get(), R.id.id_tab_faxian_ll);
		LinearLayout leftDots = ((ShouyeActivity) left.get()).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":2").getView()
				.findViewById(R.id.ll_focus_indicator_container);
		// Destroyed right after opening the page, before the answers are back.
		left.pause().stop().destroy();
		// The answers must still fill in the dots after the activity is destroyed.
		await(() -> leftDots.getChildCount() == 2);
	}

	/** Opens the profile of a user from the list of all ski friends (发现 → 学友 更多), as a user taps an avatar. */
	private static ActivityController<QitaUserActivity2> profile(ShouyeActivity home, String[] user) {
		click(home, R.id.id_tab_faxian_ll);
		// Waits until the 发现 page has inflated its 更多 link.
		await(() -> home.findViewById(R.id.tv_xueyou_gengduo) != null);
		click(home, R.id.tv_xueyou_gengduo);
		FaxiangengduoActivity more = next(home, FaxiangengduoActivity.class);
		ListView friends = list(more, R.id.lv_faxiangengduo);
		await(() -> rowOf(friends, R.id.tv_guanzhu_name, user[2]) >= 0);
		tapRow(friends, rowOf(friends, R.id.tv_guanzhu_name, user[2]));
		// Checks that the tapped row started QitaUserActivity2 and builds it from that intent.
		ActivityController<QitaUserActivity2> shown = open(more, QitaUserActivity2.class);
		// Waits until the profile has loaded this user's nickname.
		await(() -> text(shown.get().getWindow().getDecorView(), R.id.tv_nicheng).equals(user[2]));
		return shown;
	}

	/**
	 * Seeds the profile fields and a 4-star rating, then checks what the profile shows. It follows
	 * the user, asks to be an apprentice twice, chats, checks the user id each link passes on, and
	 * checks the alpha toggle on QitaUserActivity.
	 */
	@Test
	public void profileShowsTheUserAndFollowsAsksToBeApprenticeChatsAndLinks() throws Exception {
		String[] me = user("我", "初级");
		String[] ta = user("他", "中级");
		String[] rater = user("评", "初级");
		post(API + "modifyuserxinxi.php", "username", ta[1], "userhuaxueban", "Burton", "userqianming", "一起滑");
		post(API + "userpinglun.php/?action=adduserpinglun", "userid", rater[0], "otherid", ta[0], "xingji", "4");
		QitaUserActivity2 qita = profile((ShouyeActivity) tab(logIn(me), 0), ta).get();
		View root = qita.getWindow().getDecorView();
		assertEquals("中级", text(root, R.id.tv_shuiping));
		assertEquals("Burton", text(root, R.id.tv_huaxueban));
		assertEquals("一起滑", text(root, R.id.tv_qianming));
		assertEquals(ta[2], text(root, R.id.tv_top_title));
		// A single 4-star rating averages to 4.
		assertEquals(4f, ((RatingBar) qita.findViewById(R.id.ratingBar1)).getRating(), 0f);

		click(qita, R.id.ci_guanzhu);
		awaitToast("关注成功");
		assertEquals(R.drawable.yiguanzhu, image(root, R.id.ci_guanzhu));
		assertTrue(follows(me[0], ta[0]));
		click(qita, R.id.ci_baishi);
		awaitToast("申请已提交！");
		click(qita, R.id.ci_baishi);
		// A second request to the same master is refused with this toast.
		awaitToast("您已经拜过师了");

		click(qita, R.id.bt_liaotian);
		ChatActivity chat = next(qita, ChatActivity.class);
		assertEquals(ta[2], text(chat.getWindow().getDecorView(), R.id.tv_top_title));
		type(chat, R.id.et_sendmessage, "明天滑雪吗");
		click(chat, R.id.bt_send);
		ListView messages = chat.findViewById(R.id.lv_message);
		// The sent message is listed locally right away, with no wait.
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals("明天滑雪吗", text(messages.getAdapter().getView(0, null, messages), R.id.tv_chatcontent));

		int[] links = { R.id.ll_guanzhu, R.id.ll_fensi, R.id.ll_shifu_gone, R.id.ll_jineng, R.id.rl_ta_yeuhua,
				R.id.rl_ta_dongtai };
		Class<?>[] screens = { GuanzhuActivity.class, FensiActivity.class, TudiActivity.class, JinengActivity.class,
				MyDongtaiActivity.class, MyYuehuaActivity.class };
		for (int i = 0; i < links.length; i++) {
			click(qita, links[i]);
			Intent started = shadowOf(qita).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The first four links pass the id as u_id and the last two as userid.
			assertEquals(ta[0], started.getStringExtra(i < 4 ? "u_id" : "userid"));
		}

		QitaUserActivity first = Robolectric.buildActivity(QitaUserActivity.class).setup().get();
		click(first, R.id.iv_xia);
		// Each tap on iv_xia switches the content's alpha between 0.5 and 1.
		assertEquals(0.5f, first.findViewById(R.id.content).getAlpha(), 0f);
		click(first, R.id.iv_xia);
		assertEquals(1f, first.findViewById(R.id.content).getAlpha(), 0f);
	}

	/**
	 * A 3-star rating and a comment are seeded. A profile whose load failed must start nothing
	 * from its stars. Rating 4 on the real profile must list my comment and must change the shown
	 * average to 3.5.
	 */
	@Test
	public void ratingIsAveragedOnTheProfileAndACommentIsListed() throws Exception {
		String[] me = user("我", "初级");
		String[] ta = user("他", "高级");
		String[] rater = user("评", "初级");
		post(API + "userpinglun.php/?action=adduserpinglun", "userid", rater[0], "otherid", ta[0], "xingji", "3");
		post(API + "userpinglun.php/?action=adduserpingluncontent", "userid", rater[0], "otherid", ta[0], "content",
				"滑得很稳");
		ShouyeActivity home = (ShouyeActivity) tab(logIn(me), 0);
		// a profile that failed to load: its stars open nothing
		ActivityController<QitaUserActivity2> failed = Robolectric.buildActivity(QitaUserActivity2.class,
				new Intent(home, QitaUserActivity2.class).putExtra("userId", ta[1])).create();
		// The client is swapped before start, so the profile's load fails and leaves no data
		// behind the stars.
		offline(failed.get());
		failed.start().postCreate(null).resume().visible();
		awaitToast("网络请求失败");
		click(failed.get(), R.id.ll_star);
		assertNull(shadowOf(failed.get()).getNextStartedActivity());
		ActivityController<QitaUserActivity2> qita = profile(home, ta);
		click(qita.get(), R.id.ll_star);
		PingjiaStartActivity pingjia = next(qita.get(), PingjiaStartActivity.class);
		((RatingBar) pingjia.findViewById(R.id.ratingBar1)).setRating(4f);
		click(pingjia, R.id.bt_save);
		// After saving, the rating screen lists the seeded comment.
		awaitToast("评级成功");
		ListView comments = pingjia.findViewById(R.id.pingjia_listview);
		await(() -> comments.getAdapter().getCount() == 1);
		type(pingjia, R.id.et_pinglun_content, "教得很耐心");
		click(pingjia, R.id.bt_pinglun);
		awaitToast("评论成功");
		touch(comments, comments.getWidth() - 10, 0); // before the comments reload
		// The new comment is listed first, at adapter position 0, with my nickname.
		await(() -> comments.getAdapter().getCount() == 2);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals(me[2], text(comment, R.id.huodongdetailpinglunusername));
		assertEquals("教得很耐心", text(comment, R.id.huodongdetailpingluncontent));

		click(pingjia, R.id.iv_gobacks);
		assertTrue(pingjia.isFinishing());
		// Pausing and resuming the profile makes it load the rating again.
		qita.pause().resume();
		RatingBar stars = qita.get().findViewById(R.id.ratingBar1);
		// The two ratings, 3 and 4, average to (3 + 4) / 2 = 3.5.
		await(() -> stars.getRating() == 3.5f);
	}

	/**
	 * Checks the follow list with unfollowing, paging and recovery from a failed pull-down and
	 * pull-up, following back a fan, and the fan dot that goes away after the fan list is seen.
	 */
	@Test
	public void followsAreListedAndUnfollowedAndFansFollowedBackClearingTheDot() throws Exception {
		String[] me = user("我", "初级");
		String[] b = user("乙", "中级");
		String[] c = user("丙", "高级");
		post(API + "guanzhu.php?action=addguanzhu", "first_id", me[0], "second_id", b[0]);
		post(API + "guanzhu.php?action=addguanzhu", "first_id", me[0], "second_id", c[0]);
		post(API + "guanzhu.php?action=addguanzhu", "first_id", b[0], "second_id", me[0]);
		MyActivity2 my = me(me);
		assertTrue(dot(my, R.id.tv_fensi));

		click(my, R.id.ll_guanzhu);
		GuanzhuActivity guanzhu = next(my, GuanzhuActivity.class);
		ListView follows = list(guanzhu, R.id.lv_guanzhu);
		// Two follows: b and c.
		await(() -> rows(follows) == 2);
		row(follows, rowOf(follows, R.id.tv_guanzhu_name, b[2])).findViewById(R.id.bt_guanzhu_huxiangguanzhu)
				.performClick();
		awaitToast("已取消关注");
		assertEquals(1, rows(follows));
		assertEquals(c[2], text(row(follows, 0), R.id.tv_guanzhu_name));
		assertFalse(follows(me[0], b[0]));

		// Ten more follows on top of c make eleven, one more than a page.
		for (int i = 0; i < 10; i++) {
			String phone = newUser("pw");
			post(API + "guanzhu.php?action=addguanzhu", "first_id", me[0], "second_id",
					post(API + "?action=login", "userName", phone, "userPsw", "pw").getJSONObject("datas")
							.getString("u_id"));
		}
		// a pull down, then a pull up, while offline: each refresh ends, and the failed page is asked for again
		PullToRefreshListView pulled = guanzhu.findViewById(R.id.lv_guanzhu);
		AsyncHttpClient online = offline(guanzhu);
		drag(pulled, false);
		// The failed pull-down must still leave the refreshing state.
		await(() -> !pulled.isRefreshing());
		client(guanzhu, online);
		drag(pulled, false);
		// After going back online, the pull-down loads the first page of ten.
		await(() -> rows(follows) == 10);
		failedPullUp(pulled, guanzhu);
		drag(pulled, true);
		await(() -> rows(follows) == 11);
		// c was followed first and lands alone on the second page, at row 10.
		assertEquals(c[2], text(row(follows, 10), R.id.tv_guanzhu_name));

		click(my, R.id.ll_fensi);
		FensiActivity fensi = next(my, FensiActivity.class);
		ListView fans = list(fensi, R.id.lv_fensi);
		await(() -> rows(fans) == 1);
		View fan = row(fans, 0);
		assertEquals(b[2], text(fan, R.id.tv_fensi_name));
		// A fan not yet followed back shows the follow icon; tapping it follows back.
		assertEquals(R.drawable.guanzhus, image(fan, R.id.bt_fensi_huxiangguanzhu));
		fan.findViewById(R.id.bt_fensi_huxiangguanzhu).performClick();
		awaitToast("关注成功");
		assertTrue(follows(me[0], b[0]));
		PullToRefreshListView fansPulled = fensi.findViewById(R.id.lv_fensi);
		// An offline pull-down on the fan list must also end its refresh.
		offline(fensi);
		drag(fansPulled, false);
		await(() -> !fansPulled.isRefreshing());

		MyActivity2 back = me(me);
		// Having seen the fan list clears the fan dot on the profile tab.
		assertFalse(dot(back, R.id.tv_fensi));
	}

	/**
	 * The apprentice asks, withdraws the request from the master list, and asks again. The master
	 * sees a dot and accepts. The apprentice then sees the master as accepted, and ends the link
	 * with a long press and a confirm.
	 */
	@Test
	public void apprenticeRequestIsWithdrawnThenAcceptedByTheMaster() throws Exception {
		String[] me = user("徒", "初级");
		String[] master = user("师", "高级");
		ShouyeActivity home = (ShouyeActivity) tab(logIn(me), 0);
		QitaUserActivity2 qita = profile(home, master).get();
		click(qita, R.id.ci_baishi);
		awaitToast("申请已提交！");

		MyActivity2 my = me(me);
		click(my, R.id.ll_shifu);
		ShifuActivity shifu = next(my, ShifuActivity.class);
		ListView masters = list(shifu, R.id.lv_shifu);
		await(() -> rows(masters) == 1);
		View pending = row(masters, 0);
		assertEquals(master[2], text(pending, R.id.tv_shifu_name));
		// A request not yet answered shows the withdraw icon on the row's button.
		assertEquals(R.drawable.quxiaobaishi, image(pending, R.id.bt_shifu_jiechu));
		pending.findViewById(R.id.bt_shifu_jiechu).performClick();
		awaitToast("撤销拜师成功");
		assertEquals(0, rows(masters));
		// Asks again from the same profile screen that is still open.
		click(qita, R.id.ci_baishi);
		awaitToast("申请已提交！");

		MyActivity2 his = me(master);
		// The master sees a dot by the apprentice count.
		assertTrue(dot(his, R.id.tv_tudi));
		click(his, R.id.ll_shifu_gone);
		TudiActivity tudi = next(his, TudiActivity.class);
		ListView apprentices = list(tudi, R.id.lv_tudi);
		await(() -> rows(apprentices) == 1);
		View request = row(apprentices, 0);
		assertEquals(me[2], text(request, R.id.tv_shifu_name));
		request.findViewById(R.id.bt_shifu_jiechu).performClick();
		awaitToast("已同意");

		MyActivity2 mine = me(me);
		assertTrue(dot(mine, R.id.tv_shifu));
		// The accepted request shows as a master count of 1, with a dot.
		assertEquals("1", text(mine.getWindow().getDecorView(), R.id.tv_shifu));
		click(mine, R.id.ll_shifu);
		ShifuActivity accepted = next(mine, ShifuActivity.class);
		ListView now = list(accepted, R.id.lv_shifu);
		await(() -> rows(now) == 1);
		// Once accepted, the row's button shows the dissolve icon.
		assertEquals(R.drawable.jiechu, image(row(now, 0), R.id.bt_shifu_jiechu));
		touch(now, 10, 1000); // a long press asks to dissolve, and opens no profile
		assertNull(shadowOf(accepted).getNextStartedActivity());
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The long press opens a confirm dialog with this message; confirming removes the row.
		assertEquals("确认解除吗？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("您已成功解除");
		assertEquals(0, rows(now));
	}
}
