/*
 * Tests the home tab end to end. Users and posts are made directly on the server, a user logs in
 * through the app, and the test drives the feed, its filters, likes, deletes, reports, the post
 * detail, the news of likes and comments, and the exit dialog. photoPost uploads a multipart form
 * the way the app does. rows and pull read the feed's data rows and fake finger drags, and the
 * awaits wait for the server's answers to reach the screens.
 */
package com.solmelin.huaxue;

import static com.solmelin.huaxue.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ExitGroupDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.activity.DontTaiDetailActivity;
import com.solmelin.huaxue.activity.JuBaoActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.PinlunliebiaoActivity;
import com.solmelin.huaxue.activity.ShouyeActivity;
import com.solmelin.huaxue.activity.ZanActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab (首页): the posts feed and what hangs off it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * isFabu is static, so its value outlives the test class that set it; the reset runs before
	 * each test.
	 */
	@Before
	public void noPublishPending() {
		// a post published by another test class would make the feed load twice on resume
		MainActivitys.isFabu = 0;
	}

	// ---- the feed ----

	@Test
	public void feedShowsPostsNewestFirstPagesAndFilters() throws Exception {
		// Twelve posts in all, made oldest first: one 双板 post by the friend, ten 单板 posts by the
		// skier, and a newer 双板 post with three tags and a place.
		String skier = newUser("pw"), friend = newUser("pw");
		photoPost(friend, "双板", "双板", "", "");
		for (int i = 1; i <= 10; i++) {
			photoPost(skier, "单板" + i, "单板", "", "");
		}
		photoPost(friend, "双板新", "双板", "转弯,刻滑,跳跃", "崇礼");
		String me = newUser("pw");
		// The logged-in user follows the friend, which the 关注 filter relies on below.
		post("http://api.example/mobile/guanzhu.php?action=addguanzhu", "first_id", uid(me), "second_id",
				uid(friend));
		ActivityController<ShouyeActivity> shouye = home(logIn(me, "pw"));
		ShouyeActivity home = shouye.get();
		PullToRefreshListView ptr = home.findViewById(R.id.listview_dongtai);
		ListView lv = ptr.getRefreshableView();
		// A page holds ten posts, so the first page shows 双板新 and then 单板10 down to 单板2.
		await(() -> rows(lv) == 10);

		View first = row(lv, 0);
		assertEquals(friend, text(first, R.id.shouye_user_name));
		// The post is seconds old, so its time reads 刚刚 or a count of seconds or minutes.
		assertTrue(text(first, R.id.shouye_time), text(first, R.id.shouye_time).matches("刚刚|\\d+秒前|\\d+分钟前"));
		assertEquals("崇礼", text(first, R.id.shouye_tv_weizhi));
		assertEquals("双板新", text(first, R.id.shouye_tv_des));
		assertEquals("转弯", text(first, R.id.shouyedongtaidetailbiaoqian1));
		assertEquals("刻滑", text(first, R.id.shouyedongtaidetailbiaoqian2));
		// Of the three tags, two are shown and the rest are summed up, here as +1更多.
		assertEquals("+1更多", text(first, R.id.shouyedongtaidetailbiaoqian3));
		assertEquals("0", text(first, R.id.shouye_tv_zan));
		assertEquals("0", text(first, R.id.shouye_tv_pinglun));
		assertEquals("单板2", text(row(lv, 9), R.id.shouye_tv_des));

		// a pull-up that failed asks for the same page again
		failedPullUp(ptr, home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":0"));
		// Scrolls to the last row and lets layout settle, so the list is at its bottom and the
		// drag below pulls up.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(ptr, -400);
		await(() -> rows(lv) > 11);
		// The second page holds the two oldest posts: 单板1 and then the first 双板.
		assertEquals("单板1", text(row(lv, 10), R.id.shouye_tv_des));
		assertEquals("双板", text(row(lv, 11), R.id.shouye_tv_des));

		// back from liking a post of the first page the second page reloads; a tap on the list meanwhile is no crash
		DontTaiDetailActivity detail = openPost(shouye, lv);
		click(detail, R.id.tv_zan);
		awaitShown("您给他一个大大的赞");
		detail.finish();
		shouye.resume();
		// With dy 0 this is a tap near the list's bottom, with no drag.
		pull(ptr, 0);
		// Once reloaded, the feed again holds more than one page.
		await(() -> rows(lv) > 11);

		// after a pull-up a filter still starts from its first page
		click(home, R.id.bt_danban);
		await(() -> rows(lv) == 10);
		// 单板 starts from its first page, newest first.
		assertEquals("单板10", text(row(lv, 0), R.id.shouye_tv_des));
		click(home, R.id.bt_shuanban);
		await(() -> rows(lv) > 1);
		assertEquals("双板新", text(row(lv, 0), R.id.shouye_tv_des));
		assertEquals("双板", text(row(lv, 1), R.id.shouye_tv_des));
		click(home, R.id.bt_guanzhu);
		// 关注 shows only the followed friend's two posts.
		await(() -> rows(lv) == 2);
		assertEquals(friend, text(row(lv, 1), R.id.shouye_user_name));
		click(home, R.id.bt_quanbu);
		await(() -> rows(lv) == 10);
		assertEquals("双板新", text(row(lv, 0), R.id.shouye_tv_des));

		photoPost(skier, "新的", "单板", "", "");
		// Brings the top row into view, so the drag below pulls down from the top.
		row(lv, 0);
		pull(ptr, 400);
		await(() -> rows(lv) > 0 && "新的".equals(text(row(lv, 0), R.id.shouye_tv_des)));
		// Refreshing replaces the rows: there is still one page of ten, now led by the new post.
		assertEquals(10, rows(lv));

		// back from publishing while 单板's second page shows: 全部 from its first page, the new post on top
		click(home, R.id.bt_danban);
		await(() -> rows(lv) == 10);
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(ptr, -400);
		await(() -> rows(lv) > 10);
		// Pausing stands for leaving the tab for the post screen.
		shouye.pause();
		photoPost(skier, "发布后", "单板", "", "");
		MainActivitys.isFabu = 1; // as the 发布 tab sets it when the post screen reports success
		shouye.resume();
		await(() -> rows(lv) == 10 && "发布后".equals(text(row(lv, 0), R.id.shouye_tv_des)));
		// 新的 and then 双板新 come under 发布后, so 全部 was reloaded from its first page.
		assertEquals("双板新", text(row(lv, 2), R.id.shouye_tv_des));

		// the 发现 tab takes down the feed's page; back on 首页 it starts again from 全部's first page
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(ptr, -400);
		await(() -> rows(lv) > 10);
		click(home, R.id.id_tab_faxian_ll);
		// the frames of the pager's scroll, at whose end it takes the 首页 page down
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShouyeActivity.mViewPager.computeScroll();
		ShouyeActivity.mViewPager.computeScroll();
		// The old list is off the window, so the 首页 page really was taken down.
		assertFalse(lv.isAttachedToWindow());
		click(home, R.id.id_tab_dongtai_ll);
		// The page is built anew, so its list is looked up again rather than reusing lv.
		PullToRefreshListView ptrAgain = home.findViewById(R.id.listview_dongtai);
		ListView again = ptrAgain.getRefreshableView();
		await(() -> rows(again) == 10 && "发布后".equals(text(row(again, 0), R.id.shouye_tv_des)));
		pull(ptrAgain, 400);
		await(() -> rows(again) == 10 && "发布后".equals(text(row(again, 0), R.id.shouye_tv_des)));
		// The refresh keeps the same first page of 全部.
		assertEquals("双板新", text(row(again, 2), R.id.shouye_tv_des));
	}

	// ---- like from the feed ----

	@Test
	public void likeInTheFeedCountsOnceAndThenShowsTheServersError() throws Exception {
		String other = newUser("pw");
		String d_id = photoPost(other, "别人的", "单板", "", "");
		String me = newUser("pw");
		ShouyeActivity home = home(logIn(me, "pw")).get();
		ListView lv = feed(home);
		await(() -> rows(lv) > 0);
		assertEquals("别人的", text(row(lv, 0), R.id.shouye_tv_des));

		row(lv, 0).findViewById(R.id.shouye_tv_zan).performClick();
		awaitShown("您给他一个大大的赞");
		// Once the server accepts, the row's count reads 1.
		assertEquals("1", text(row(lv, 0), R.id.shouye_tv_zan));
		JSONArray likes = post("http://api.example/mobile/zan.php?action=query", "dongtai_id", d_id)
				.getJSONArray("datas");
		// The server holds exactly one like on the post, made by this user.
		assertEquals(1, likes.length());
		assertEquals(uid(me), likes.getJSONObject(0).getString("u_id"));

		row(lv, 0).findViewById(R.id.shouye_tv_zan).performClick();
		// A second like is refused by the server, whose message shows as the toast.
		awaitShown("您已经赞过了");
	}

	// ---- delete and report from the feed ----

	@Test
	public void myPostIsDeletedAndAnothersIsReported() throws Exception {
		String other = newUser("pw");
		String othersPost = photoPost(other, "别人的", "单板", "", "");
		String me = newUser("pw");
		photoPost(me, "我的", "单板", "", "");
		ShouyeActivity home = home(logIn(me, "pw")).get();
		ListView lv = feed(home);
		await(() -> rows(lv) > 1);
		// Counted before deleting, to check that the list loses exactly one row.
		int shown = rows(lv);
		assertEquals("我的", text(row(lv, 0), R.id.shouye_tv_des));

		row(lv, 0).findViewById(R.id.tv_delete).performClick();
		// On the user's own post, the row's button asks with 删除.
		confirm(home, "删除");
		awaitShown("您已成功删除");
		// The deleted row is gone and the other user's post is now first.
		assertEquals(shown - 1, rows(lv));
		assertEquals("别人的", text(row(lv, 0), R.id.shouye_tv_des));
		// The test takes code 1 from querymydongtai to mean the user has no posts left.
		assertEquals("1", post("http://api.example/mobile/personcenter.php?action=querymydongtai", "userid", uid(me),
				"page", "1").getString("code"));

		row(lv, 0).findViewById(R.id.tv_delete).performClick();
		// On another user's post, the same button asks with 举报 and opens the report screen for
		// that post.
		confirm(home, "举报");
		JuBaoActivity jubao = next(home, JuBaoActivity.class);
		assertEquals(othersPost, jubao.getIntent().getStringExtra("target_id"));
		((ViewGroup) jubao.findViewById(R.id.rg_jubao)).getChildAt(0).performClick();
		// Picks the first reason and sends the report.
		click(jubao, R.id.bt_jubao);
		awaitShown("举报成功");
		assertTrue(jubao.isFinishing());
	}

	// ---- post detail ----

	@Test
	public void detailLikesCommentsListsLikersAndDeletes() throws Exception {
		String other = newUser("pw");
		// Gives the other user the nickname 雪友, which the likers list shows.
		post("http://api.example/mobile/modifyuserxinxi.php", "username", other, "usernicheng", "雪友");
		String me = newUser("pw");
		String d_id = photoPost(me, "我的帖子", "单板", "转弯,刻滑", "万龙");
		photoPost(other, "双板的", "双板", "", "");
		// The other user's like makes the count 1 before this user's own.
		post("http://api.example/mobile/zan.php?action=add", "u_id", uid(other), "dongtai_id", d_id);
		ActivityController<ShouyeActivity> shouye = home(logIn(me, "pw"));
		ShouyeActivity home = shouye.get();
		ListView lv = feed(home);
		await(() -> rows(lv) > 0);
		// the 单板 posts, which stay filtered when the feed reloads after the like below
		click(home, R.id.bt_danban);
		await(() -> rows(lv) > 0);
		// The 单板 row count, kept to compare against after the detail screen deletes the post.
		int shown = rows(lv);

		DontTaiDetailActivity detail = openPost(shouye, lv);
		View d = detail.getWindow().getDecorView();
		assertEquals("我的帖子", text(d, R.id.tv_content));
		assertEquals("万龙", text(d, R.id.tv_didian));
		// The two tags are joined with two spaces here, rather than shown as separate labels.
		assertEquals("转弯  刻滑", text(d, R.id.tv_biaoqian));
		// On the user's own post, the action reads 删除.
		assertEquals("删除", text(d, R.id.tv_caozuo));
		click(detail, R.id.tv_zan);
		awaitShown("您给他一个大大的赞");
		// Two likes: the other user's and this one.
		assertEquals("2", text(d, R.id.tv_zan));

		click(detail, R.id.bt_fasong);
		// An empty comment is refused with a toast.
		awaitShown("评论内容不能为空");
		type(detail, R.id.et_pinglun, "好雪");
		click(detail, R.id.bt_fasong);
		ListView comments = detail.findViewById(R.id.lv_pinglun);
		// The comment list and the count both show the one new comment.
		await(() -> comments.getCount() == 1);
		assertEquals("1", text(d, R.id.tv_pinglunnum));
		assertEquals("好雪", text(comments.getAdapter().getView(0, null, comments), R.id.huodongdetailpingluncontent));

		click(detail, R.id.tv_zanren);
		ZanActivity likers = awaitNext(detail, ZanActivity.class);
		ListView zl = ((PullToRefreshListView) likers.findViewById(R.id.ptrlv_zan)).getRefreshableView();
		assertEquals(2, rows(zl));
		// Row 1 of the likers is the other user, shown under the nickname.
		assertEquals("雪友", text(row(zl, 1), R.id.tv_zan_username));
		row(zl, 1).findViewById(R.id.iv_guanzhu).performClick();
		awaitShown("关注成功");
		// The follow is on the server: the user's first followed id is the other user's.
		assertEquals(uid(other), post("http://api.example/mobile/guanzhu.php?action=queryguanzhu", "userid", uid(me),
				"page", "1").getJSONArray("datas").getJSONObject(0).getString("u_id"));
		// A second tap on the same icon undoes the follow, which leaves the follow list empty
		// (code 1).
		row(zl, 1).findViewById(R.id.iv_guanzhu).performClick();
		awaitShown("已取消关注");
		assertEquals("1", post("http://api.example/mobile/guanzhu.php?action=queryguanzhu", "userid", uid(me),
				"page", "1").getString("code"));

		detail.finish();
		shouye.resume();
		// Back from the detail, the feed reloads with 单板 still chosen, and its first row shows
		// both likes.
		await(() -> rows(lv) > 0 && "2".equals(text(row(lv, 0), R.id.shouye_tv_zan)));

		detail = openPost(shouye, lv);
		click(detail, R.id.tv_caozuo);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitShown("您已成功删除");
		assertTrue(detail.isFinishing());
		// The detail screen's result is handed to the home screen by hand before it resumes.
		shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		shouye.resume();
		// One row fewer than before, with no pull needed.
		assertEquals(shown - 1, rows(lv));
		assertEquals("1", post("http://api.example/mobile/personcenter.php?action=querymydongtai", "userid", uid(me),
				"page", "1").getString("code"));
	}

	// ---- new likes and comments on my posts ----

	@Test
	public void othersLikeAndCommentShowAsNewsThatOpenThePost() throws Exception {
		String other = newUser("pw");
		post("http://api.example/mobile/modifyuserxinxi.php", "username", other, "usernicheng", "雪友");
		String me = newUser("pw");
		String d_id = photoPost(me, "我的帖子", "单板", "", "");
		ShouyeActivity home = home(logIn(me, "pw")).get();
		PullToRefreshListView ptr = home.findViewById(R.id.listview_dongtai);
		await(() -> rows(ptr.getRefreshableView()) > 0);
		View tabBadge = badgeOf(home.findViewById(R.id.id_tab_dongtai_ll));
		View bar = home.findViewById(R.id.pinglun_num);
		// There is no news before anyone reacts: both the tab's badge and the bar over the feed
		// are hidden.
		assertEquals(View.GONE, tabBadge.getVisibility());
		assertEquals(View.GONE, bar.getVisibility());

		post("http://api.example/mobile/zan.php?action=add", "u_id", uid(other), "dongtai_id", d_id);
		post("http://api.example/mobile/pinglun.php?action=addpinglun", "userid", uid(other), "target_id", d_id,
				"type", "1", "content", "漂亮");
		// The tab's badge turns up on its own, from the timer that polls for news, with no action
		// in the app.
		await(() -> tabBadge.getVisibility() == View.VISIBLE);
		// A pull-down refresh of the feed brings up the bar over it.
		pull(ptr, 400);
		await(() -> bar.getVisibility() == View.VISIBLE);
		// The count on the 新消息 badge is 2: one like and one comment.
		assertEquals("2", ((TextView) badgeOf(home.findViewById(R.id.tv_xinxiaoxi))).getText().toString());

		click(home, R.id.pinglun_num);
		// Tapping the bar hides it at once.
		assertEquals(View.GONE, bar.getVisibility());
		PinlunliebiaoActivity news = next(home, PinlunliebiaoActivity.class);
		ListView nl = ((PullToRefreshListView) news.findViewById(R.id.lv_pinglun)).getRefreshableView();
		// The comment comes first, then the like.
		await(() -> rows(nl) == 2);
		assertEquals("雪友", text(row(nl, 0), R.id.tv_pinglun_name));
		assertEquals("评论：漂亮", text(row(nl, 0), R.id.tv_pinglun_content));
		assertEquals("赞了你", text(row(nl, 1), R.id.tv_pinglun_content));
		// Once the news has been read, the tab's badge clears too.
		await(() -> tabBadge.getVisibility() == View.GONE);

		// Tapping the like's row opens the post it is about.
		nl.performItemClick(row(nl, 1), 2, 2);
		DontTaiDetailActivity detail = next(news, DontTaiDetailActivity.class);
		assertEquals("我的帖子", text(detail.getWindow().getDecorView(), R.id.tv_content));
	}

	// ---- leaving from the home tab ----

	@Test
	public void backOnTheHomeTabAsksAndThenClosesTheApp() throws Exception {
		MainActivitys main = logIn(newUser("pw"), "pw");
		// The threads alive before the tab's screen starts, kept to single out the timer it
		// creates.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ShouyeActivity> shouye = home(main);
		ShouyeActivity home = shouye.get();
		// the timer that polls for new likes and comments
		Thread polling = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage());
		// The back key only asks; nothing closes until the dialog is answered.
		assertFalse(home.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming finishes the home screen and closes the dialog.
		assertTrue(home.isFinishing());
		assertFalse(dialog.isShowing());
		// the tab host then destroys it, and its polling ends
		shouye.pause().stop().destroy();
		polling.join(5000);
		// The timer's thread must end within 5 s of the destroy.
		assertFalse(polling.isAlive());
	}

	// ---- helpers ----

	/** The 首页 tab's screen, kept in its controller so it can pause and resume. */
	@SuppressWarnings("unchecked")
	private static ActivityController<ShouyeActivity> home(MainActivitys main) throws Exception {
		// Tab 0 of the main screen is 首页.
		return (ActivityController<ShouyeActivity>) tabController(main, 0);
	}

	private static ListView feed(ShouyeActivity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.listview_dongtai)).getRefreshableView();
	}

	/** Taps the first post; the feed pauses while its detail screen shows. */
	private static DontTaiDetailActivity openPost(ActivityController<ShouyeActivity> shouye, ListView lv) {
		// Pauses first, as the real tab host would when another screen comes over it.
		shouye.pause();
		// The item position counts the list's headers, so data row 0 sits after them.
		lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
		return next(shouye.get(), DontTaiDetailActivity.class);
	}

	/** The ExitGroupDialog the feed asked with: checks its button, taps it and hands its answer back. */
	private static void confirm(ShouyeActivity home, String button) {
		// The dialog's Intent is read before next takes it, because receiveResult needs the Intent
		// that asked.
		Intent asked = shadowOf(home).peekNextStartedActivity();
		ExitGroupDialog dialog = next(home, ExitGroupDialog.class);
		assertEquals(button, text(dialog.getWindow().getDecorView(), R.id.bt_ok));
		click(dialog, R.id.bt_ok);
		shadowOf(home).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	/** Rows of data in a pull-to-refresh list (its header and footer left out), as its adapter holds them now. */
	private static int rows(ListView lv) {
		// For example, an adapter of 12 with one header and one footer holds 10 rows of data.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Scrolls row i of the data into view and returns it. */
	private static View row(ListView lv, int i) {
		lv.setSelection(i + lv.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Child indexes start at the first visible position: row 9, with one header, while
		// position 7 is first visible, is child 3.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** A finger drag on a pull-to-refresh view: down (dy > 0) pulls from the top, up from the bottom. */
	private static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// A pull down starts 10 px below the top and any other drag 10 px above the bottom, so dy
		// 0 is a plain tap there.
		float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, each a tenth further: for dy −400 the finger goes up 40 px every 10 ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		// Lets go at the full distance, 120 ms after the touch began.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The badge a BadgeView put over the target (it wraps the target in a frame beside the badge). */
	private static View badgeOf(View target) {
		// BadgeView adds the target first and itself second, so the badge is child 1 of the frame.
		return ((ViewGroup) target.getParent()).getChildAt(1);
	}

	private static void awaitShown(String toast) {
		await(() -> ShadowToast.showedToast(toast));
	}

	private static String uid(String phone) throws Exception {
		// A user's u_id, looked up by phone number, which serves as the username.
		return post("http://api.example/mobile/queryuserxinxi.php", "username", phone).getJSONObject("datas")
				.getString("u_id");
	}

	/** Publishes a photo post for the user as upload.php receives it from the app; returns its d_id. */
	private static String photoPost(String phone, String content, String leixing, String tags, String place)
			throws Exception {
		// nanoTime gives each request its own boundary, which the data is unlikely to contain.
		String boundary = "----" + System.nanoTime();
		// Name and value pairs, so the loop below steps by two.
		String[] fields = { "userid", uid(phone), "fabucontent", content, "fabudongzuo", tags, "fabuqita", "",
				"fabudidian", place, "type", "1", "fabuleixing", leixing };
		StringBuilder head = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
					.append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
		}
		// The file part goes last, and its bytes follow this header directly.
		head.append("--").append(boundary)
				.append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.png\"\r\n\r\n");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(head.toString().getBytes(StandardCharsets.UTF_8));
		// The app's default photo, read from a path relative to the test's working folder.
		body.write(Files.readAllBytes(Path.of("src/main/res/drawable/icon_moren.png")));
		// The closing boundary ends with two dashes.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/mobile/upload.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		// Code 0 means the upload succeeded.
		assertEquals("0", new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getString("code"));
		// the newest of the user's posts
		return post("http://api.example/mobile/personcenter.php?action=querymydongtai", "userid", uid(phone), "page",
				"1").getJSONArray("datas").getJSONObject(0).getString("d_id");
	}
}
