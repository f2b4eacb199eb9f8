/*
 * Robolectric tests of the 我的 tab and the screens it leads to: profile counts and red dots,
 * profile editing with a camera-and-crop avatar, the user's posts with paging, likes, deleting and
 * reporting, settings, the password change and the skill pages with their detail, posts, video and
 * steps. Tests seed the server with direct requests (post, and publish for multipart photo posts),
 * log in through logIn, then drive the screens with clicks, touch events and recorded activity
 * results. Robolectric records started activities instead of running them, so tests build them
 * from the recorded intent and hand their results back with receiveResult. Assertions check both
 * what the views show and what the server stores.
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
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.chatuidemo.activity.ExitGroupDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.activity.AlterPasswordActivity;
import com.solmelin.huaxue.activity.BiaoQianDetail;
import com.solmelin.huaxue.activity.BiaoQianMoreDetail;
import com.solmelin.huaxue.activity.FaBuDongTaiActivity;
import com.solmelin.huaxue.activity.FensiActivity;
import com.solmelin.huaxue.activity.GuanyuActivity;
import com.solmelin.huaxue.activity.GuanzhuActivity;
import com.solmelin.huaxue.activity.JinengActivity;
import com.solmelin.huaxue.activity.JuBaoActivity;
import com.solmelin.huaxue.activity.LoginActivitys;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.MovieActivity;
import com.solmelin.huaxue.activity.MyActivity2;
import com.solmelin.huaxue.activity.MyDongtaiActivity;
import com.solmelin.huaxue.activity.MyYuehuaActivity;
import com.solmelin.huaxue.activity.QitaUserActivity2;
import com.solmelin.huaxue.activity.SettingActivity;
import com.solmelin.huaxue.activity.ShifuActivity;
import com.solmelin.huaxue.activity.SplashActivitys;
import com.solmelin.huaxue.activity.TudiActivity;
import com.solmelin.huaxue.activity.UserInfoActivity2;
import com.solmelin.huaxue.activity.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	private static final String API = "http://api.example/mobile/";

	private static String uid(String phone) throws Exception {
		// Looks the id up by phone on the server on every call.
		return post(API + "queryuserxinxi.php", "username", phone).getJSONObject("datas").getString("u_id");
	}

	/** The 我的 tab, once its profile has loaded. */
	private MyActivity2 me(MainActivitys main) throws Exception {
		// Tab index 3; it counts as loaded once the follow count text is non-empty.
		MyActivity2 me = (MyActivity2) tab(main, 3);
		await(() -> !text(me.getWindow().getDecorView(), R.id.tv_guanzhu).isEmpty());
		return me;
	}

	/** The red dot that MyActivity2 sets beside a count. */
	private static boolean dot(MyActivity2 me, int countId) {
		// The dot is taken to be the second child of the count view's parent, so the check depends
		// on that layout order.
		return ((ViewGroup) me.findViewById(countId).getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
	}

	/** The rows of a PullToRefreshListView's list (without its loading header and footer). */
	private static int rows(View list) {
		ListAdapter adapter = ((PullToRefreshListView) list).getRefreshableView().getAdapter();
		// Unwrapping HeaderViewListAdapter leaves the loading header and footer out of the count,
		// so an empty list gives 0.
		return (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter()
				: adapter).getCount();
	}

	@Test
	public void myProfileShowsMyDataAndOpensMyListsAndBackClosesTheApp() throws Exception {
		String phone = newUser("pw"), fan = newUser("pw"), pupil = newUser("pw"), master = newUser("pw");
		String myId = uid(phone);
		post(API + "modifyuserxinxi.php", "username", phone, "usernicheng", "雪友", "userhuaxueleixing", "单板",
				"usershuizhun", "中级", "userqianming", "一起滑", "usersex", "1");
		post(API + "guanzhu.php?action=addguanzhu", "first_id", uid(fan), "second_id", myId);
		post(API + "guanzhu.php?action=addguanzhu", "first_id", myId, "second_id", uid(master));
		post(API + "guanzhu.php?action=addshifu", "my_id", uid(pupil), "shifu_id", myId);
		post(API + "guanzhu.php?action=addshifu", "my_id", myId, "shifu_id", uid(master));
		// The master's first pupil request is mine; agreeing to it gives me one master, while the
		// pupil's request to me stays pending.
		String g = post(API + "guanzhu.php?action=querytudi", "userid", uid(master), "page", "1")
				.getJSONArray("datas").getJSONObject(0).getString("g_id");
		post(API + "guanzhu.php?action=agreetudi", "g_id", g);
		// A single 4-star review makes my rating 4.
		post(API + "userpinglun.php/?action=adduserpinglun", "userid", uid(fan), "otherid", myId, "xingji", "4");

		// a profile that does not load (no such user): what needs it does nothing, settings still opens
		RuntimeEnvironment.getApplication().getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit()
				.putString("username", newPhone()).commit();
		// A fresh phone that was never registered, so the profile request finds no user.
		MyActivity2 none = Robolectric.buildActivity(MyActivity2.class).setup().get();
		// The settings row's click listener shows that the screen has finished loading.
		await(() -> none.findViewById(R.id.rl_setting).hasOnClickListeners());
		// These five clicks must start exactly two activities, both SettingActivity, and nothing
		// after them.
		for (int id : new int[] { R.id.ll_star, R.id.gerenxinxi_yuehuaxue, R.id.rl_my_yeuhua, R.id.rl_setting,
				R.id.bt_liaotian }) {
			click(none, id);
		}
		next(none, SettingActivity.class);
		next(none, SettingActivity.class);
		assertNull(shadowOf(none).getNextStartedActivity());

		MainActivitys main = logIn(phone, "pw");
		MyActivity2 me = me(main);
		View root = me.getWindow().getDecorView();
		assertEquals("雪友", text(root, R.id.tv_nicheng));
		assertEquals("单板", text(root, R.id.tv_huaxue_leixing));
		assertEquals("中级", text(root, R.id.tv_shuiping));
		assertEquals("一起滑", text(root, R.id.tv_diqu));
		assertEquals(4f, ((RatingBar) me.findViewById(R.id.ratingBar1)).getRating(), 0.01);
		// One followed, one fan, one master; the pupil request is still pending, so pupils show 0
		// while its dot is on.
		assertEquals("1", text(root, R.id.tv_guanzhu));
		assertEquals("1", text(root, R.id.tv_fensi));
		assertEquals("1", text(root, R.id.tv_shifu));
		assertEquals("0", text(root, R.id.tv_tudi));
		assertTrue(dot(me, R.id.tv_fensi));
		assertTrue(dot(me, R.id.tv_tudi));
		assertTrue(dot(me, R.id.tv_shifu));

		// rows and lists are paired by index; the first five screens get the id as u_id, the last
		// two as userid.
		int[] rows = { R.id.ll_guanzhu, R.id.ll_fensi, R.id.ll_shifu, R.id.ll_shifu_gone, R.id.ll_jineng,
				R.id.gerenxinxi_yuehuaxue, R.id.rl_my_yeuhua };
		Class<?>[] lists = { GuanzhuActivity.class, FensiActivity.class, ShifuActivity.class, TudiActivity.class,
				JinengActivity.class, MyDongtaiActivity.class, MyYuehuaActivity.class };
		Intent fensi = null;
		for (int i = 0; i < rows.length; i++) {
			click(me, rows[i]);
			Intent intent = shadowOf(me).getNextStartedActivity();
			assertEquals(lists[i].getName(), intent.getComponent().getClassName());
			assertEquals(myId, intent.getStringExtra(i < 5 ? "u_id" : "userid"));
			// The fans intent, index 1, is kept to open FensiActivity after the loop.
			fensi = i == 1 ? intent : fensi;
		}
		// seeing my fans clears their dot; the others stay
		FensiActivity fans = Robolectric.buildActivity(FensiActivity.class, fensi).setup().get();
		// Once the one fan row has loaded, the reopened tab must show the fan dot cleared and the
		// pupil dot still on.
		await(() -> rows(fans.findViewById(R.id.lv_fensi)) == 1);
		MyActivity2 again = me(main);
		assertFalse(dot(again, R.id.tv_fensi));
		assertTrue(dot(again, R.id.tv_tudi));

		// onKeyDown is called directly; the exit dialog shows first and the tab only finishes
		// after its positive button.
		me.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage());
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(me::isFinishing);
	}

	/** Picks one of the buttons of the popup that the screen showed last. */
	private static void choose(int buttonId) {
		// getLatestPopupWindow is the last popup shown anywhere in the app, so this must run right
		// after the click that opens it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(buttonId).performClick();
	}

	@Test
	public void editingMyProfileStoresItAndShowsItOnMyPageWithANewAvatar() throws Exception {
		String phone = newUser("pw");
		MainActivitys main = logIn(phone, "pw");
		MyActivity2 me = me(main);
		click(me, R.id.bt_edit);
		UserInfoActivity2 edit = next(me, UserInfoActivity2.class);
		type(edit, R.id.et_niceng, "板友");
		click(edit, R.id.rb_sex_man);
		// Each chooser opens a popup whose buttons reuse the ids dianzan, pinglun and shijian;
		// here dianzan on the type gives 双板, pinglun on the level gives 高级 and dianzan on the
		// direction gives 自由式.
		click(edit, R.id.et_huaxueleibie);
		choose(R.id.dianzan);
		click(edit, R.id.et_huaxueshuipin);
		choose(R.id.pinglun);
		click(edit, R.id.et_zhuangongfangxiang);
		choose(R.id.dianzan);
		click(edit, R.id.et_huaxueban);
		// The gear popup has two fields; after save the server stores them joined by one space as
		// "Burton Custom".
		View gear = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) gear.findViewById(R.id.editText1)).setText("Burton");
		((TextView) gear.findViewById(R.id.editText2)).setText("Custom");
		gear.findViewById(R.id.bt_save).performClick();
		type(edit, R.id.et_gexingqianming, "爱滑雪");

		// a new avatar: the camera app writes its photo where asked, then the crop app answers with the cropped picture
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// PublishTest's media provider is registered under the MediaStore authority so the URIs
		// for picked and captured photos resolve to files.
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(PublishTest.HostMedia.class).create(media);
		// a crop answer without a picture, after a pick from the gallery, does not crash the screen
		click(edit, R.id.ci_xiangji);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// Item 1 of the chooser is the gallery; its pick is answered with a URI, then the crop
		// request that follows gets an empty intent.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(PublishTest.HostMedia.add(new File("picked.jpg"))));
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		// Item 0 is the camera.
		click(edit, R.id.ci_xiangji);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo must be written to the file behind EXTRA_OUTPUT before the result arrives,
		// since the screen passes that same path on to the crop app.
		File photo = PublishTest.HostMedia.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real JPEG so the file holds a decodable image.
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// The camera answers with a null intent, so the screen has to take the photo from the path
		// it chose.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo.getPath(), crop.getData().getPath());
		Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		// The cropped 120x120 bitmap is blue throughout, so the avatar's centre pixel at 60,60
		// shows whether it was used.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Dialog uploading = ShadowDialog.getLatestDialog();
		// The avatar upload shows a dialog; its closing marks the upload as done.
		await(() -> !uploading.isShowing());

		edit.findViewById(R.id.huaxueshares).performClick();
		awaitToast("修改成功");
		assertTrue(edit.isFinishing());
		// The finished editor's result is handed to the profile tab by hand, since Robolectric
		// does not deliver it.
		shadowOf(me).receiveResult(new Intent(me, UserInfoActivity2.class), shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
		View root = me.getWindow().getDecorView();
		assertEquals("板友", text(root, R.id.tv_nicheng));
		assertEquals("双板", text(root, R.id.tv_huaxue_leixing));
		assertEquals(Color.BLUE, ((BitmapDrawable) ((ImageView) me.findViewById(R.id.ci_user_photo)).getDrawable())
				.getBitmap().getPixel(60, 60));

		JSONObject stored = post(API + "queryuserxinxi.php", "username", phone).getJSONObject("datas");
		// The man button stores usersex "0".
		assertEquals("0", stored.getString("usersex"));
		assertEquals("高级", stored.getString("usershuizhun"));
		assertEquals("Burton Custom", stored.getString("userhuaxueban"));
		// The stored avatar path is relative to the server root; a 200 answer means the upload
		// reached it.
		HttpURLConnection avatar = (HttpURLConnection) new URL("http://api.example/" + stored.getString("usertouxiang"))
				.openConnection();
		assertEquals(200, avatar.getResponseCode());
		// Reopening the tab reloads from the server and shows the fields the first view did not
		// check.
		MyActivity2 back = me(main);
		View shown = back.getWindow().getDecorView();
		assertEquals("自由式", text(shown, R.id.tv_huaxuefangxiang));
		assertEquals("Burton Custom", text(shown, R.id.tv_huaxueban));
		assertEquals("爱滑雪", text(shown, R.id.tv_diqu));
	}

	/** Publishes a photo post as FaBuDongTaiActivity sends it (multipart upload.php). */
	private static void publish(String userId, String content, String tags, String board) throws Exception {
		// nanoTime makes the boundary differ per request so it does not appear inside the field
		// values.
		String boundary = "----mine" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(API + "upload.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			// Names and values alternate; type "1" marks a photo post, whereas the recorded-video
			// post later is stored with type "2".
			String[] fields = { "userid", userId, "fabucontent", content, "fabudongzuo", tags, "fabuqita", "",
					"fabudidian", "北京", "type", "1", "fabuleixing", board };
			// Each part is a boundary line, a disposition header, a blank line, the value and a
			// CRLF.
			for (int i = 0; i < fields.length; i += 2) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
						+ fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.png\"\r\n"
					+ "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(Path.of("stubs/server/img/brand1.png")));
			// A CRLF ends the file part, and the closing boundary carries the trailing "--".
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Code "0" in the JSON answer is taken as success.
		assertEquals("0", new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getString("code"));
	}

	/** Scrolls to the end of the list and pulls it up, as a user does to load its next page. */
	private static void pullUp(View list) {
		ListView listView = ((PullToRefreshListView) list).getRefreshableView();
		// Selecting the last row puts the list at its end, so the upward drag pulls the footer
		// instead of scrolling.
		listView.setSelection(listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Forty moves of 20 px lift the finger 800 px above the centre over 400 ms before it lets
		// go.
		int x = list.getWidth() / 2, y = list.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - 800, 0));
	}

	/** The row of a PullToRefreshListView for the data position, scrolled into view. */
	private static View row(View list, int position) {
		ListView listView = ((PullToRefreshListView) list).getRefreshableView();
		// Header rows count in the ListView but not in data positions, so they are added; children
		// exist only for shown rows, so the first visible position is subtracted for the child
		// index.
		listView.setSelection(position + listView.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		return listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
	}

	@Test
	public void myPostsPageLikeAndDeleteAndAnothersPostIsReported() throws Exception {
		String phone = newUser("pw"), other = newUser("pw");
		for (int i = 1; i <= 11; i++) {
			publish(uid(phone), "第" + i + "条", "", "");
		}
		publish(uid(other), "别人的动态", "", "");
		MainActivitys main = logIn(phone, "pw");
		MyActivity2 me = me(main);
		click(me, R.id.gerenxinxi_yuehuaxue);
		MyDongtaiActivity mine = next(me, MyDongtaiActivity.class);
		assertEquals("我的动态", text(mine.getWindow().getDecorView(), R.id.tv_top_title));
		View list = mine.findViewById(R.id.listview_dongtai);
		// Row 0 of the first page is the newest post, 第11条.
		await(() -> rows(list) == 10);
		assertEquals("第11条", text(row(list, 0), R.id.shouye_tv_des));
		pullUp(list);
		await(() -> rows(list) == 11);
		// A third pull finds no more data and the count stays at 11.
		pullUp(list);
		awaitToast("没有数据了");
		assertEquals(11, rows(list));

		row(list, 0).findViewById(R.id.shouye_tv_zan).performClick();
		awaitToast("您给他一个大大的赞");
		assertEquals("1", text(row(list, 0), R.id.shouye_tv_zan));
		// A second like on the same post is refused.
		row(list, 0).findViewById(R.id.shouye_tv_zan).performClick();
		awaitToast("您已经赞过了");

		row(list, 0).findViewById(R.id.tv_delete).performClick();
		// The delete button starts ExitGroupDialog as an activity; the test runs it and hands its
		// result back.
		Intent ask = shadowOf(mine).getNextStartedActivity();
		ExitGroupDialog sure = Robolectric.buildActivity(ExitGroupDialog.class, ask).setup().get();
		assertEquals("删除", text(sure.getWindow().getDecorView(), R.id.bt_ok));
		click(sure, R.id.bt_ok);
		shadowOf(mine).receiveResult(ask, shadowOf(sure).getResultCode(), shadowOf(sure).getResultIntent());
		awaitToast("您已成功删除");
		// Deleting row 0 removes 第11条, so 第10条 leads both the list and the server's first page.
		assertEquals(10, rows(list));
		assertEquals("第10条", text(row(list, 0), R.id.shouye_tv_des));
		assertEquals("第10条", post(API + "personcenter.php?action=querymydongtai", "userid", uid(phone), "page", "1")
				.getJSONArray("datas").getJSONObject(0).getString("fabucontent"));

		// The other user's screen is given the phone number as userId.
		QitaUserActivity2 him = Robolectric.buildActivity(QitaUserActivity2.class,
				new Intent().putExtra("userId", other)).setup().get();
		await(() -> !text(him.getWindow().getDecorView(), R.id.tv_nicheng).isEmpty());
		click(him, R.id.rl_ta_yeuhua);
		MyDongtaiActivity his = next(him, MyDongtaiActivity.class);
		assertEquals("他的动态", text(his.getWindow().getDecorView(), R.id.tv_top_title));
		View hisList = his.findViewById(R.id.listview_dongtai);
		await(() -> rows(hisList) == 1);
		// On another user's post the same button reads 举报 and leads to JuBaoActivity with the
		// post's d_id as target_id.
		row(hisList, 0).findViewById(R.id.tv_delete).performClick();
		Intent ask2 = shadowOf(his).getNextStartedActivity();
		ExitGroupDialog report = Robolectric.buildActivity(ExitGroupDialog.class, ask2).setup().get();
		assertEquals("举报", text(report.getWindow().getDecorView(), R.id.bt_ok));
		click(report, R.id.bt_ok);
		shadowOf(his).receiveResult(ask2, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
		JuBaoActivity jubao = next(his, JuBaoActivity.class);
		assertEquals(post(API + "personcenter.php?action=querymydongtai", "userid", uid(other), "page", "1")
				.getJSONArray("datas").getJSONObject(0).getString("d_id"), jubao.getIntent().getStringExtra("target_id"));
		((RadioGroup) jubao.findViewById(R.id.rg_jubao)).getChildAt(1).performClick();
		click(jubao, R.id.bt_jubao);
		awaitToast("举报成功");
	}

	private SettingActivity settings(MainActivitys main) throws Exception {
		// Settings are reached through the 我的 tab, which must have loaded first.
		MyActivity2 me = me(main);
		click(me, R.id.rl_setting);
		return next(me, SettingActivity.class);
	}

	/** Follows the screen that a logout started (SplashActivitys) to where it leads. */
	private static LoginActivitys loggedOut(Activity from) {
		// Logout starts SplashActivitys, which must finish at once after starting LoginActivitys.
		SplashActivitys splash = next(from, SplashActivitys.class);
		assertTrue(splash.isFinishing());
		return next(splash, LoginActivitys.class);
	}

	@Test
	public void settingsShowAboutCleanTheCacheCheckForUpdatesAndLogOut() throws Exception {
		String phone = newUser("pw");
		MainActivitys main = logIn(phone, "pw");
		SettingActivity setting = settings(main);
		click(setting, R.id.tv_guanyu);
		GuanyuActivity about = next(setting, GuanyuActivity.class);
		assertEquals("滑雪", text(about.getWindow().getDecorView(), R.id.tv_app_name));
		assertTrue(text(about.getWindow().getDecorView(), R.id.tv_version).startsWith("版本 "));

		// One file each in the cache, a subfolder of files and the external cache; cleaning must
		// remove them all and the subfolder too.
		File[] cached = { new File(setting.getCacheDir(), "a.png"), new File(setting.getFilesDir(), "dir/b.txt"),
				new File(setting.getExternalCacheDir(), "c.jpg") };
		for (File f : cached) {
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		}
		click(setting, R.id.tv_clean_data);
		AlertDialog clean = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认清理吗？", shadowOf(clean).getMessage());
		clean.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("清理完成");
		for (File f : cached) {
			assertFalse(f.getPath(), f.exists());
		}
		assertFalse(new File(setting.getFilesDir(), "dir").exists());

		// The update check shows a dialog that must be closed once the no-update toast appears.
		click(setting, R.id.tv_banbengenxin);
		Dialog checking = ShadowDialog.getLatestDialog();
		awaitToast("没有更新");
		assertFalse(checking.isShowing());

		// Logout writes an empty userid instead of removing it, and closes both the main screen
		// and settings.
		click(setting, R.id.tv_logout);
		assertEquals("", setting.getSharedPreferences("userconfig", Context.MODE_PRIVATE).getString("userid", null));
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
		loggedOut(setting);
	}

	@Test
	public void changingThePasswordChecksTheFieldsThenLogsOutAndTheNewOneWorks() throws Exception {
		String phone = newUser("old");
		MainActivitys main = logIn(phone, "old");
		SettingActivity setting = settings(main);
		click(setting, R.id.tv_alter_password);
		AlterPasswordActivity alter = next(setting, AlterPasswordActivity.class);
		// The checks run in order: missing confirmation, wrong old password, then a mismatch; each
		// step fixes one field so the next check is reached.
		type(alter, R.id.et_history_password, "old");
		type(alter, R.id.et_new_password, "new");
		click(alter, R.id.alter_password_queding);
		assertEquals("对不起，请输入确认密码", ShadowToast.getTextOfLatestToast());
		type(alter, R.id.et_history_password, "wrong");
		type(alter, R.id.et_queren_password, "new");
		click(alter, R.id.alter_password_queding);
		assertEquals("对不起，请输入正确的原始密码", ShadowToast.getTextOfLatestToast());
		type(alter, R.id.et_history_password, "old");
		type(alter, R.id.et_queren_password, "neu");
		click(alter, R.id.alter_password_queding);
		assertEquals("对不起，两次输入的密码不一样", ShadowToast.getTextOfLatestToast());

		type(alter, R.id.et_queren_password, "new");
		click(alter, R.id.alter_password_queding);
		awaitToast("修改成功");
		// overHttps is asked whether the modifyuserpsw request went over HTTPS.
		assertTrue(overHttps("modifyuserpsw"));
		assertTrue(alter.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals("", alter.getSharedPreferences("userconfig", Context.MODE_PRIVATE).getString("userid", null));
		// A changed password logs out like the logout button; the old password is then refused and
		// the new one works.
		LoginActivitys login = loggedOut(alter);
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_password, "old");
		click(login, R.id.btn_login);
		awaitToast("用户名或密码错误");
		logIn(phone, "new");
	}

	/** The skill list of a page (0 单板, 1 双板) of JinengActivity, once loaded. */
	private static ExpandableListView skills(JinengActivity jineng, int page) {
		// FragmentPagerAdapter tags pages "android:switcher:<pager id>:<page>", so page 0 is 单板
		// and page 1 is 双板.
		View view = jineng.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_danshuangban + ":" + page).getView();
		ExpandableListView list = (ExpandableListView) view.findViewById(R.id.fabudongtaidongzuolistview);
		// Groups load from the server; idling then lays out their rows so getChildAt finds them.
		await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** "group learned/total" for each shown group of a skill list. */
	private static String groups(ExpandableListView list) {
		StringBuilder groups = new StringBuilder();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			// The group's flat position among all shown rows, minus the first visible position,
			// gives its child index; a group off screen would give no view.
			View group = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i))
					- list.getFirstVisiblePosition());
			// Each entry reads like "滑行 0/3": group name, a space, then the count text.
			groups.append(i == 0 ? "" : ", ").append(text(group, R.id.parent_textview)).append(' ')
					.append(text(group, R.id.child_textview_num));
		}
		return groups.toString();
	}

	/** Taps a group of a skill list open, then returns the row of its skill. */
	private static View skill(ExpandableListView list, int group, int child) {
		// Clicking the group row expands it; idling lays out the new child rows before the child's
		// flat position is looked up.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child))
				- list.getFirstVisiblePosition());
	}

	/** Drags the content of a PullToRefreshView by dy (down > 0: header, up < 0: footer) and lets go. */
	private static void drag(View pull, int dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a scroll under way ends first
		long t = SystemClock.uptimeMillis();
		int x = pull.getWidth() / 2, y = pull.getHeight() / 2;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves reach dy in equal steps, e.g. -400 moves 40 px upward each time, integer
		// division rounding toward zero.
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Lets the release and any refresh it starts play out before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The texts of the posts a BiaoQianDetail lists. */
	private static List<String> posts(BiaoQianDetail detail) {
		// Only rows laid out as children are read, after idling so the latest data is shown.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) detail.findViewById(R.id.biaoqianlistview);
		List<String> posts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			posts.add(text(list.getChildAt(i), R.id.biaoqianxiangqingqitazan));
		}
		return posts;
	}

	/** Sorts the posts of a BiaoQianDetail by the popup's button. */
	private static void sortBy(BiaoQianDetail detail, int buttonId) {
		// iv_shijian opens the sort popup, whose dianzan, pinglun and shijian buttons pick like,
		// comment and time order.
		click(detail, R.id.iv_shijian);
		choose(buttonId);
	}

	@Test
	public void skillPagesCountWhatIsLearnedAndASkillShowsItsDetailPrerequisitesPostsVideoAndSteps() throws Exception {
		// Eleven posts tagged 落叶飘 on 单板; the fan likes page 2's first post, 落叶飘1, and comments on
		// page 1's tenth, 落叶飘2, since pages list newest first.
		String phone = newUser("pw"), skier = newUser("pw"), fan = newUser("pw");
		for (int i = 1; i <= 11; i++) {
			publish(uid(skier), "落叶飘" + i, "落叶飘", "单板");
		}
		JSONArray posts = post(API + "personcenter.php?action=querymydongtai", "userid", uid(skier), "page", "2")
				.getJSONArray("datas");
		post(API + "zan.php?action=add", "u_id", uid(fan), "dongtai_id", posts.getJSONObject(0).getString("d_id"));
		JSONArray page1 = post(API + "personcenter.php?action=querymydongtai", "userid", uid(skier), "page", "1")
				.getJSONArray("datas");
		post(API + "pinglun.php?action=addpinglun", "userid", uid(fan), "target_id",
				page1.getJSONObject(9).getString("d_id"), "type", "1", "content", "漂亮");

		MainActivitys main = logIn(phone, "pw");
		MyActivity2 me = me(main);
		click(me, R.id.ll_jineng);
		JinengActivity mine = next(me, JinengActivity.class);
		// Nothing is learned on my pages; each group shows learned/total.
		assertEquals("滑行 0/3, 平花 0/2, 跳跃 0/2", groups(skills(mine, 0)));
		click(mine, R.id.tv_shuangban);
		assertEquals("滑行 0/3, 自由式 0/2, 蘑菇 0/1", groups(skills(mine, 1)));

		QitaUserActivity2 him = Robolectric.buildActivity(QitaUserActivity2.class,
				new Intent().putExtra("userId", skier)).setup().get();
		await(() -> !text(him.getWindow().getDecorView(), R.id.tv_nicheng).isEmpty());
		click(him, R.id.ll_jineng);
		JinengActivity his = next(him, JinengActivity.class);
		ExpandableListView hisSkills = skills(his, 0);
		// The skier's posts tagged 落叶飘 count that skill as learned, so group 0 shows 1/3 and its
		// child 1 is checked.
		assertEquals("滑行 1/3, 平花 0/2, 跳跃 0/2", groups(hisSkills));
		View learned = skill(hisSkills, 0, 1);
		assertEquals("落叶飘", text(learned, R.id.tv_child_name));
		assertTrue(((CheckBox) learned.findViewById(R.id.fabudongtaidongzuoradiobutton)).isChecked());
		learned.performClick();

		BiaoQianDetail detail = next(his, BiaoQianDetail.class);
		View root = detail.getWindow().getDecorView();
		assertEquals("落叶飘", text(root, R.id.tv_top_title));
		await(() -> text(root, R.id.tv_biaoqiandetail).startsWith("用同一刃左右交替横移"));
		ListView pre = (ListView) detail.findViewById(R.id.lv_pre_biaoqian);
		await(() -> pre.getChildCount() == 1);
		assertEquals("后刃推坡", text(pre.getChildAt(0), R.id.tv_pre_jineng));
		pre.performItemClick(pre.getChildAt(0), 0, 0);
		BiaoQianDetail preDetail = next(detail, BiaoQianDetail.class);
		assertEquals("后刃推坡", text(preDetail.getWindow().getDecorView(), R.id.tv_top_title));

		// Posts are paged ten at a time, newest first.
		await(() -> posts(detail).size() == 10);
		assertEquals("落叶飘11", posts(detail).get(0));
		View pull = detail.findViewById(R.id.mPullToRefreshView);
		// Scrolling to the bottom lets the upward drag reach the footer and load page two.
		detail.findViewById(R.id.sc_view).scrollTo(0, 100000);
		drag(pull, -400);
		await(() -> posts(detail).size() == 11 && posts(detail).get(10).equals("落叶飘1"));
		// sorting starts again from the first page
		sortBy(detail, R.id.dianzan);
		// a tap on a row before the sorted posts arrive finds the list emptied, not the rows of before
		ListView list = (ListView) detail.findViewById(R.id.biaoqianlistview);
		// A tap at 10,10 right after sorting must hit the emptied list without failing.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// By likes 落叶飘1, the only liked post, comes first; by comments 落叶飘2; by time the newest
		// again.
		await(() -> posts(detail).size() == 10 && posts(detail).get(0).equals("落叶飘1"));
		sortBy(detail, R.id.pinglun);
		await(() -> posts(detail).size() == 10 && posts(detail).get(0).equals("落叶飘2"));
		sortBy(detail, R.id.shijian);
		await(() -> posts(detail).size() == 10 && posts(detail).get(0).equals("落叶飘11"));
		// A new matching post only shows after the header is pulled down to refresh.
		publish(uid(fan), "落叶飘12", "落叶飘", "单板");
		detail.findViewById(R.id.sc_view).scrollTo(0, 0);
		drag(pull, 400);
		await(() -> posts(detail).size() == 10 && posts(detail).get(0).equals("落叶飘12"));

		click(detail, R.id.tv_cankaoshipin);
		VideoPlayerActivity player = next(detail, VideoPlayerActivity.class);
		// The player must play the URL it was given, and the server must serve that URL as MP4.
		String video = player.getIntent().getStringExtra("videoUrl");
		assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.vv_video)).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf((VideoView) player.findViewById(R.id.vv_video)).getCurrentVideoState());
		HttpURLConnection served = (HttpURLConnection) new URL(video).openConnection();
		assertEquals(200, served.getResponseCode());
		assertEquals("video/mp4", served.getContentType());

		click(detail, R.id.tv_chakangengduo);
		RuntimeEnvironment.setQualifiers("+xhdpi"); // a screen of twice the baseline density
		BiaoQianMoreDetail more = next(detail, BiaoQianMoreDetail.class);
		assertEquals("落叶飘", text(more.getWindow().getDecorView(), R.id.tv_top_title));
		ViewGroup steps = (ViewGroup) more.findViewById(R.id.biaoqianmoredetaillearlayout);
		// Four steps, each a row of its number and then its text.
		assertEquals(4, steps.getChildCount());
		assertEquals("1", ((TextView) ((ViewGroup) steps.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals(20, ((TextView) ((ViewGroup) steps.getChildAt(0)).getChildAt(0)).getTextSize(), 0.5); // 10dp
		assertEquals("用后刃推坡起步", ((TextView) ((ViewGroup) steps.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("4", ((TextView) ((ViewGroup) steps.getChildAt(3)).getChildAt(0)).getText().toString());
	}

	@Test
	public void recordingAVideoForASkillPublishesItAndTheSkillCountsAsLearned() throws Exception {
		String phone = newUser("pw");
		MainActivitys main = logIn(phone, "pw");
		MyActivity2 me = me(main);
		click(me, R.id.ll_jineng);
		JinengActivity jineng = next(me, JinengActivity.class);
		skill(skills(jineng, 0), 0, 0).performClick();
		BiaoQianDetail detail = next(jineng, BiaoQianDetail.class);
		assertEquals("后刃推坡", text(detail.getWindow().getDecorView(), R.id.tv_top_title));

		// The record button opens MovieActivity; two taps start and stop recording, and it
		// finishes with result code 2000 and the file path.
		click(detail, R.id.tv_tianjiashipin);
		Intent record = shadowOf(detail).getNextStartedActivity();
		MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, record).setup().get();
		click(movie, R.id.btnRecoder);
		click(movie, R.id.btnRecoder);
		assertTrue(movie.isFinishing());
		assertEquals(2000, shadowOf(movie).getResultCode());
		// what the camera recorded: the file, and what the media framework reads from it
		String path = shadowOf(movie).getResultIntent().getStringExtra("moviePath");
		// Robolectric records nothing, so a file is copied to the returned path and its duration
		// and a frame at 1,000,000 µs (1 s) are registered for MediaMetadataRetriever.
		Files.copy(Path.of("stubs/server/video/placeholder.mp4"), Path.of(path));
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		// The result code 2000 is handed back unchanged to the detail screen.
		shadowOf(detail).receiveResult(record, 2000, shadowOf(movie).getResultIntent());

		// The publish screen opens only after the detail has handled the video, hence the wait.
		FaBuDongTaiActivity fabu = awaitNext(detail, FaBuDongTaiActivity.class);
		assertEquals("shexiangji", fabu.getIntent().getStringExtra("name"));
		assertEquals("后刃推坡", text(fabu.getWindow().getDecorView(), R.id.fabudongtaidongzuobiaoqiantextview));
		type(fabu, R.id.fabudongtaishuoming, "第一次推坡");
		click(fabu, R.id.bt_wancheng);
		awaitToast("发布成功");
		JSONObject posted = post(API + "personcenter.php?action=querymydongtai", "userid", uid(phone), "page", "1")
				.getJSONArray("datas").getJSONObject(0);
		assertEquals("后刃推坡", posted.getString("fabudongzuo"));
		// Type "2" marks the video post, and fabuurl must equal the imageurl extra the publish
		// screen received.
		assertEquals("2", posted.getString("type"));
		assertEquals(fabu.getIntent().getStringExtra("imageurl"), posted.getString("fabuurl"));

		MyActivity2 again = me(main);
		// Publishing with the skill's tag counts it as learned on my page and checks child 0 of
		// group 0.
		assertEquals("1", text(again.getWindow().getDecorView(), R.id.tv_jineng));
		click(again, R.id.ll_jineng);
		ExpandableListView learned = skills(next(again, JinengActivity.class), 0);
		assertEquals("滑行 1/3, 平花 0/2, 跳跃 0/2", groups(learned));
		assertTrue(((CheckBox) skill(learned, 0, 0).findViewById(R.id.fabudongtaidongzuoradiobutton)).isChecked());
	}
}
