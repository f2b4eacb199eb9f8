/*
 * Drives the meet-up screens end to end under Robolectric: each test seeds users, follows and
 * meet-ups through the server's PHP endpoints, logs in, taps through the activities, and checks
 * what lists, dialogs, toasts and the chat conversation show. When one activity starts another,
 * the test takes the started child, acts on it, and passes its result code and intent back to the
 * parent with receiveResult. Titles end with the logged-in user's phone, so rows left on the
 * shared server by other runs can be told apart. The private helpers share two layout facts: the
 * refreshable list puts a header at adapter position 0, and the 活动 page is found by its pager tag.
 */
package com.solmelin.huaxue;

import static com.solmelin.huaxue.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.activity.ContactListActivity;
import com.solmelin.huaxue.activity.FaBuActivity;
import com.solmelin.huaxue.activity.FaBuHuaXueActivity;
import com.solmelin.huaxue.activity.FaBuHuaXueDiDianActivity;
import com.solmelin.huaxue.activity.FaBuHuaXueGongJuActivity;
import com.solmelin.huaxue.activity.FaBuHuaXueRenShuActivity;
import com.solmelin.huaxue.activity.FaBuHuaXueTitleActivity;
import com.solmelin.huaxue.activity.FaBuHuaXueTitlesActivity;
import com.solmelin.huaxue.activity.HuoDonDetailActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.MyActivity2;
import com.solmelin.huaxue.activity.MyYuehuaActivity;
import com.solmelin.huaxue.activity.PinlunliebiaoActivity2;
import com.solmelin.huaxue.activity.QitaUserActivity2;
import com.solmelin.huaxue.activity.ShouyeActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetupTest {
	/**
	 * Base URL of the server; every seeding and checking call appends an endpoint path to it.
	 */
	private static final String API = "http://api.example/mobile/";

	private static String uid(String phone) throws Exception {
		// Looks the user up by phone and reads u_id out of the datas object; each call is a fresh
		// server round trip, which is why tests call it again in loops instead of caching it.
		return post(API + "queryuserxinxi.php", "username", phone).getJSONObject("datas").getString("u_id");
	}

	/** Opens a picker row, lets the user act on the picker, and hands its result back. */
	private static <T extends Activity> void pick(Activity form, int row, Class<T> cls, java.util.function.Consumer<T> act) {
		click(form, row);
		T picker = next(form, cls);
		act.accept(picker);
		// Checks that the picker finished before its result is read, so the code and intent handed
		// back are the ones it set when leaving.
		assertTrue(picker.isFinishing());
		// Robolectric matches this Intent against the one the form started for a result to find
		// the request code, so only the target class has to match.
		shadowOf(form).receiveResult(new Intent(form, cls), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	private static ListView list(View root, int id) {
		// Unwraps the pull-to-refresh widget so adapter counts and row views can be read from the
		// plain ListView.
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The row the user sees at a data position (the pull-to-refresh header is position 0). */
	private static View row(ListView list, int position) {
		// The extra 1 skips the header: data position 0 is adapter position 1. A null convertView
		// makes the adapter build a new row, so no state is carried over from another row.
		return list.getAdapter().getView(position + 1, null, list);
	}

	/** Taps 发布 on the meet-up form; returns the toast it gave. */
	private static String publish(Activity form) {
		// Clears earlier toasts so the text read after the tap belongs to this tap.
		ShadowToast.reset();
		click(form, R.id.fabubutton1);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A new user whose board (userhuaxueleixing) is set, as the sign-up profile screen sets it. */
	private static String boarder(String board) throws Exception {
		String phone = newUser("pw");
		// The phone doubles as the login name, which is why it is sent as username next to the
		// looked-up u_id.
		post(API + "perfectuserxinxi.php", "userid", uid(phone), "username", phone, "userhuaxueleixing", board);
		return phone;
	}

	private static void meetup(String phone, String title) throws Exception {
		// Every seeded meet-up is a week ahead at 南山 for 1-3人 by 公共交通; the detail test checks
		// exactly these values.
		post(API + "addyuehua.php", "u_id", uid(phone), "u_name", phone, "yuehuatitle", title, "yuehuadate",
				LocalDate.now().plusDays(7).toString(), "yuehuadidian", "南山", "yuehuarenshu", "1-3人",
				"yuehuajiaotong", "公共交通", "yuehuaqitashuoming", "");
	}

	/** The 活动 page of 首页 (the 动态 page holds buttons with the same ids). */
	private static View huodongPage(ShouyeActivity shouye) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<index>", so index
		// 1 is the second page of the pager.
		return shouye.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":1").getView();
	}

	private static String title(ListView list, int position) {
		// Returns "" while the adapter has fewer than position + 3 items; for position 0 that
		// means three items. Await conditions therefore stay false, and no row that is not there
		// yet is read.
		return list.getAdapter().getCount() < position + 3 ? "" : text(row(list, position), R.id.shouyehuodongcontent);
	}

	/** Opens the 活动 page of 首页, and waits for the list to show the given meet-up on top. */
	private static ListView huodongList(ShouyeActivity shouye, String top) {
		click(shouye, R.id.id_tab_huodong_ll);
		ListView list = list(huodongPage(shouye), R.id.shouyehuodonglistview);
		// Blocks until the server's answer is on screen, so callers can read row 0 right away.
		await(() -> top.equals(title(list, 0)));
		return list;
	}

	/**
	 * Assumes the latest dialog is an AlertDialog and taps its positive button.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Walks the publish form field by field. Each early tap on publish must name the first field
	 * still missing, in this order: title, date, place, size, tool. Then it picks a friend from a
	 * paged contact list, adds a custom reward, and checks the list row and the invite message the
	 * friend gets.
	 */
	@Test
	public void publishedMeetupShowsOnTheListAndInvitesThePickedFriend() throws Exception {
		String me = newUser("pw"), friend = newUser("pw");
		// The friend is followed first and ten more users after, so the follow list has eleven
		// entries.
		post(API + "guanzhu.php?action=addguanzhu", "first_id", uid(me), "second_id", uid(friend));
		for (int i = 0; i < 10; i++) {
			post(API + "guanzhu.php?action=addguanzhu", "first_id", uid(me), "second_id", uid(newUser("pw")));
		}
		MainActivitys main = logIn(me, "pw");
		// Tab 0 is the home screen that holds the 活动 page, and tab 2 is the publish screen; both
		// come from the same host.
		ShouyeActivity shouye = (ShouyeActivity) tab(main, 0);
		FaBuActivity fabu = (FaBuActivity) tab(main, 2);
		click(fabu, R.id.bt_yuehua);
		FaBuHuaXueActivity form = next(fabu, FaBuHuaXueActivity.class);

		String name = "周末崇礼约滑" + me;
		assertEquals("请先填写标题", publish(form));
		pick(form, R.id.fabutitlelayout, FaBuHuaXueTitleActivity.class, t -> {
			type(t, R.id.fabuhuaxuetitleedittext, name);
			click(t, R.id.huaxueshares);
		});
		assertEquals("请先选择时间", publish(form));
		click(form, R.id.fabushijianlayout);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate day = LocalDate.now().plusDays(3);
		// updateDate takes a zero-based month, so getMonthValue() - 1 is passed; for a day in
		// March that is 2.
		date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending main-looper work, so the date listener has updated the form before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		click(form, R.id.fabushijianlayout);
		// Reopening the picker and cancelling it must leave the chosen date as it was, which the
		// next line checks.
		ShadowDialog.getLatestDialog().cancel();
		assertEquals(day.toString(), text(form.getWindow().getDecorView(), R.id.fabuhuaxueshijiantextview));
		assertEquals("请先选择地点", publish(form));
		pick(form, R.id.fabudidianlayout, FaBuHuaXueDiDianActivity.class, t -> {
			type(t, R.id.fabuhuaxuetitleedittext, "万龙滑雪场");
			click(t, R.id.huaxueshares);
		});
		assertEquals("请先选择人数", publish(form));
		pick(form, R.id.faburenshulayout, FaBuHuaXueRenShuActivity.class, t -> {
			// The second size option; the list row later shows it as 3-5人.
			click(t, R.id.fabuhuaxuerenshuradiobutton2);
			click(t, R.id.huaxueshares);
		});
		assertEquals("请先选择出的工具", publish(form));
		pick(form, R.id.fabugongjulayout, FaBuHuaXueGongJuActivity.class, t -> {
			// The first transport option; the list row later shows tv_che for it.
			click(t, R.id.fabuhuaxuejiaotongradiobutton1);
			click(t, R.id.huaxueshares);
		});
		// the friend is on the second page of follows; a pull-up that failed asks for that page again
		click(form, R.id.fabuhaoyoulayout);
		ContactListActivity c = next(form, ContactListActivity.class);
		PullToRefreshListView pulled = c.findViewById(R.id.lv_contact);
		ListView contacts = pulled.getRefreshableView();
		// Twelve items means the first page of ten follows plus two non-data items.
		await(() -> contacts.getAdapter().getCount() == 12);
		failedPullUp(pulled, c);
		drag(pulled, true);
		// The second page adds the one remaining follow, and the friend appears as the eleventh
		// data row, at position 10.
		await(() -> contacts.getAdapter().getCount() == 13);
		View contact = row(contacts, 10);
		assertEquals(friend, text(contact, R.id.tv_contact_name));
		((CheckBox) contact.findViewById(R.id.cb_contact)).setChecked(true);
		click(c, R.id.bt_queding);
		// The contact picker's result goes back to the form the same way pick does it.
		shadowOf(form).receiveResult(new Intent(form, ContactListActivity.class), shadowOf(c).getResultCode(),
				shadowOf(c).getResultIntent());
		// The form reports how many friends were picked, here one.
		assertEquals("您已选择1好友", text(form.getWindow().getDecorView(), R.id.fabuhuaxuehaoyoutextview));
		type(form, R.id.fabuqitashuoming, "自带午饭");

		// With every field filled, publish opens the invite dialog instead of showing a toast.
		click(form, R.id.fabubutton1);
		Dialog invite = ShadowDialog.getLatestDialog();
		ListView rewards = invite.findViewById(R.id.yaoqingdashenlistview);
		// Waits for the four reward rows; the fourth, at index 3, opens the screen for typing a
		// custom reward.
		await(() -> rewards.getChildCount() == 4);
		rewards.performItemClick(rewards.getChildAt(3), 3, 3);
		FaBuHuaXueTitlesActivity custom = next(form, FaBuHuaXueTitlesActivity.class);
		type(custom, R.id.fabuhuaxuetitleedittext, "教我刻滑");
		click(custom, R.id.huaxueshares);
		shadowOf(form).receiveResult(new Intent(form, FaBuHuaXueTitlesActivity.class), shadowOf(custom).getResultCode(),
				shadowOf(custom).getResultIntent());
		// Sending the invite opens a final hint dialog, whose button does the actual publish.
		invite.findViewById(R.id.bt_yaoqing).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fabuyuehualasttishibutton).performClick();
		awaitToast("发布成功");
		assertTrue(form.isFinishing());
		// The form's result goes to the publish tab, which lets the home list show the new meet-up
		// on top.
		shadowOf(fabu).receiveResult(new Intent(fabu, FaBuHuaXueActivity.class), shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());

		// The new meet-up must be the top row, and each field shows what the form was given.
		View mine = row(huodongList(shouye, name), 0);
		assertEquals(day.toString(), text(mine, R.id.shouyehuodongtimes));
		assertEquals("万龙滑雪场", text(mine, R.id.shouyehuodongarea));
		assertEquals("3-5人", text(mine, R.id.shouyehuodongnum));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_che).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_dashen).getVisibility());
		// The chat SDK keeps a conversation with the picked friend, and its first message ends
		// with the custom reward typed earlier.
		EMConversation chat = EMChatManager.getInstance().getConversationByType(friend,
				EMConversation.EMConversationType.Chat);
		assertEquals("我刚发布了一个活动，快到约滑列表查看报名吧！教我刻滑",
				chat.getAllMessages().get(0).getBody().getMessage());
	}

	/**
	 * Seeds a known order of meet-ups, then checks paging, retry after a failed pull-up, the board
	 * and follow filters, the end-of-data toast, the list refreshing after a publish result, and a
	 * pull-up left running while the home activity is destroyed.
	 */
	@Test
	public void listPagesRefreshesAndFilters() throws Exception {
		// dan and shuang have different boards, and me only follows shuang; the filters below
		// depend on this.
		String dan = boarder("单板"), shuang = boarder("双板"), me = newUser("pw");
		post(API + "guanzhu.php?action=addguanzhu", "first_id", uid(me), "second_id", uid(shuang));
		// Eight 单板 meet-ups are seeded first. The asserts show the list is newest first: 我的约,
		// 单板新约, 双板约, then 单板约8 down to 单板约1.
		for (int i = 1; i <= 8; i++) {
			meetup(dan, "单板约" + i + me);
		}
		meetup(shuang, "双板约" + me);
		meetup(dan, "单板新约" + me);
		meetup(me, "我的约" + me);
		MainActivitys main = logIn(me, "pw");
		ActivityController<? extends Activity> home = tabController(main, 0);
		ShouyeActivity shouye = (ShouyeActivity) home.get();
		click(shouye, R.id.id_tab_huodong_ll);
		View huodong = huodongPage(shouye);
		PullToRefreshListView ptr = huodong.findViewById(R.id.shouyehuodonglistview);
		ListView list = ptr.getRefreshableView();
		await(() -> list.getAdapter().getCount() == 12);
		assertEquals("我的约" + me, title(list, 0));
		// Tracing that order, position 9 is 单板约2, the last row of the first page of ten, so the
		// count is 12.
		assertEquals("单板约2" + me, title(list, 9));

		// a pull-up that failed asks for the same page again
		failedPullUp(ptr, shouye.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":1"));
		drag(ptr, true);
		await(() -> list.getAdapter().getCount() > 12);
		// The second page starts with the oldest meet-up, 单板约1, at position 10.
		assertEquals("单板约1" + me, title(list, 10));

		huodong.findViewById(R.id.bt_danban).performClick();
		await(() -> list.getAdapter().getCount() > 2);
		// The 单板 filter drops the board-less me and shuang, so the newest 单板 meet-up is on top.
		assertEquals("单板新约" + me, title(list, 0));
		huodong.findViewById(R.id.bt_shuanban).performClick();
		await(() -> list.getAdapter().getCount() > 2);
		assertEquals("双板约" + me, title(list, 0));
		huodong.findViewById(R.id.bt_guanzhu).performClick();
		await(() -> list.getAdapter().getCount() > 2);
		// Only shuang is followed, so one data row plus the two extra items gives 3.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("双板约" + me, title(list, 0));
		drag(ptr, true);
		// A pull-up on the one-row followed list has nothing more to load.
		awaitToast("没有数据了");
		meetup(me, "新发的约" + me);
		FaBuActivity fabu = (FaBuActivity) tab(main, 2);
		click(fabu, R.id.bt_yuehua);
		// Result code 20001 is handed to the publish tab as if the form returned it; after the tab
		// switch below, the newly seeded meet-up must be on top.
		shadowOf(fabu).receiveResult(new Intent(fabu, FaBuHuaXueActivity.class), 20001, new Intent());
		click(shouye, R.id.id_tab_dongtai_ll);
		click(shouye, R.id.id_tab_huodong_ll);
		await(() -> ("新发的约" + me).equals(title(list, 0)));
		drag(ptr, true);
		await(() -> list.getAdapter().getCount() > 12);

		huodong.findViewById(R.id.bt_quanbu).performClick();
		await(() -> list.getAdapter().getCount() == 12);
		meetup(shuang, "刚发的约" + me);
		// A pull-down reloads only the first page, so the count goes back to 12 with the newest
		// meet-up on top.
		drag(ptr, false);
		await(() -> ("刚发的约" + me).equals(title(list, 0)));
		assertEquals(12, list.getAdapter().getCount());
		drag(ptr, true);
		await(() -> list.getAdapter().getCount() > 12);
		drag(ptr, true);
		// A pull-up is still running when the home activity is torn down, and the list must still
		// leave its refreshing state.
		home.pause().stop().destroy();
		await(() -> !ptr.isRefreshing());
	}

	/**
	 * Opens my meet-up from the home list, checks every detail field, posts an empty and then a
	 * real comment, deletes the meet-up, and checks that another user's meet-up offers no delete.
	 */
	@Test
	public void detailShowsTheMeetupTakesCommentsAndDeletesMine() throws Exception {
		String me = newUser("pw"), other = newUser("pw");
		meetup(other, "别人的约" + me);
		meetup(me, "我的约" + me);
		ShouyeActivity shouye = (ShouyeActivity) tab(logIn(me, "pw"), 0);
		ListView list = huodongList(shouye, "我的约" + me);
		// Adapter position 1 is data row 0 once the header is skipped.
		list.performItemClick(row(list, 0), 1, 1);
		HuoDonDetailActivity detail = next(shouye, HuoDonDetailActivity.class);
		View d = detail.getWindow().getDecorView();
		assertEquals("我的约" + me, text(d, R.id.tv_title));
		assertEquals(me, text(d, R.id.tv_name));
		// The date is the one the meetup helper sends, seven days from today.
		assertEquals("时间：" + LocalDate.now().plusDays(7), text(d, R.id.tv_riqi));
		assertEquals("地点：南山", text(d, R.id.tv_didian));
		assertEquals("人数：1-3人", text(d, R.id.tv_renshu));
		assertEquals("交通：公共交通", text(d, R.id.tv_jiaotong));

		click(detail, R.id.bt_fasong);
		awaitToast("评论内容不能为空");
		type(detail, R.id.et_pinglun, "几点集合？");
		click(detail, R.id.bt_fasong);
		awaitToast("评论成功");
		ListView comments = detail.findViewById(R.id.lv_pinglun);
		await(() -> comments.getAdapter().getCount() == 1);
		// The comment list has no header, so its first comment is adapter position 0.
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("几点集合？", text(comment, R.id.huodongdetailpingluncontent));
		assertEquals(me, text(comment, R.id.huodongdetailpinglunusername));
		// A successful send clears the input field.
		assertEquals("", text(d, R.id.et_pinglun));

		click(detail, R.id.tv_caozuo);
		confirm();
		awaitToast("您已成功删除我的约" + me);
		assertTrue(detail.isFinishing());
		// The detail activity's result goes back to the home screen, which drops the deleted row,
		// so the other user's meet-up becomes row 0.
		shadowOf(shouye).receiveResult(new Intent(shouye, HuoDonDetailActivity.class), shadowOf(detail).getResultCode(),
				shadowOf(detail).getResultIntent());
		assertEquals("别人的约" + me, title(list, 0));

		list.performItemClick(row(list, 0), 1, 1);
		HuoDonDetailActivity others = next(shouye, HuoDonDetailActivity.class);
		// For a meet-up that is not mine the delete control is hidden.
		assertEquals(View.GONE, others.findViewById(R.id.tv_caozuo).getVisibility());
	}

	/**
	 * Checks the own-meetups list, newest first, deleting by long press and confirming with the
	 * server, another user's list where a long press opens no dialog, and paging with retry on the
	 * own list.
	 */
	@Test
	public void myMeetupsListsMineForLongPressDeleteAndAProfileListsThatUsers() throws Exception {
		String me = newUser("pw"), other = newUser("pw");
		meetup(me, "我的旧约" + me);
		meetup(me, "我的新约" + me);
		meetup(other, "他的约" + me);
		MainActivitys main = logIn(me, "pw");
		MyActivity2 my = (MyActivity2) tab(main, 3);
		await(() -> me.equals(text(my.getWindow().getDecorView(), R.id.tv_nicheng)));
		click(my, R.id.rl_my_yeuhua);
		MyYuehuaActivity mine = next(my, MyYuehuaActivity.class);
		View m = mine.getWindow().getDecorView();
		assertEquals("我的约滑", text(m, R.id.tv_top_title));
		ListView list = list(m, R.id.shouyehuodonglistview);
		// Two meet-ups of mine plus the two non-data items gives 4.
		await(() -> list.getAdapter().getCount() == 4);
		assertEquals("我的新约" + me, title(list, 0));
		assertEquals("我的旧约" + me, title(list, 1));
		row(list, 0).performLongClick();
		confirm();
		awaitToast("您已成功删除我的新约" + me);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("我的旧约" + me, title(list, 0));
		// The server now reports a single meet-up for me, so the long-press delete reached it.
		assertEquals(1, post(API + "personcenter.php?action=querymyhuodong", "userid", uid(me), "page", "1")
				.getJSONArray("datas").length());

		ShouyeActivity shouye = (ShouyeActivity) tab(main, 0);
		ListView all = huodongList(shouye, "他的约" + me);
		// Tapping the avatar in the home row opens that user's profile.
		row(all, 0).findViewById(R.id.shouyehuodongimage).performClick();
		QitaUserActivity2 profile = next(shouye, QitaUserActivity2.class);
		await(() -> other.equals(text(profile.getWindow().getDecorView(), R.id.tv_nicheng)));
		click(profile, R.id.rl_ta_dongtai);
		MyYuehuaActivity his = next(profile, MyYuehuaActivity.class);
		View h = his.getWindow().getDecorView();
		assertEquals("他的约滑", text(h, R.id.tv_top_title));
		ListView hisList = list(h, R.id.shouyehuodonglistview);
		await(() -> hisList.getAdapter().getCount() == 3);
		assertEquals("他的约" + me, title(hisList, 0));
		Dialog shown = ShadowDialog.getLatestDialog();
		// Three laid-out children: the header, the one meet-up, and the extra item; child 1 is the
		// meet-up row.
		await(() -> hisList.getChildCount() == 3);
		hisList.getChildAt(1).performLongClick();
		// The long press on another user's meet-up must not open a new dialog, so the latest
		// dialog is the one seen before it.
		assertEquals(shown, ShadowDialog.getLatestDialog());

		// a pull-up that failed asks for the same page again
		for (int i = 1; i <= 10; i++) {
			// Ten new meet-ups plus the old one make eleven of mine, one more than a page.
			meetup(me, "我的约" + i + me);
		}
		PullToRefreshListView pulled = mine.findViewById(R.id.shouyehuodonglistview);
		drag(pulled, false);
		// The pull-down loads the first page: ten rows plus two extra items.
		await(() -> list.getAdapter().getCount() == 12);
		failedPullUp(pulled, mine);
		drag(pulled, true);
		await(() -> list.getAdapter().getCount() == 13);
		// The oldest meet-up ends up alone on the second page, at position 10.
		assertEquals("我的旧约" + me, title(list, 10));
	}

	/**
	 * A comment seeded from another user on my meet-up must show on the tab badge and on the
	 * page's count bar. It must be listed on the notice screen, and must open the meet-up from
	 * there.
	 */
	@Test
	public void newCommentsOnMyMeetupShowABadgeAndListThatOpenTheMeetup() throws Exception {
		String me = newUser("pw"), other = newUser("pw");
		meetup(me, "我的约" + me);
		// a_id of my only meet-up, which is the comment's target.
		String aid = post(API + "personcenter.php?action=querymyhuodong", "userid", uid(me), "page", "1")
				.getJSONArray("datas").getJSONObject(0).getString("a_id");
		post(API + "pinglun.php?action=addpinglun", "userid", uid(other), "target_id", aid, "type", "2", "content",
				"算我一个");
		ShouyeActivity shouye = (ShouyeActivity) tab(logIn(me, "pw"), 0);
		// The badge is the second child of the tab's parent layout.
		View tabBadge = ((ViewGroup) shouye.findViewById(R.id.id_tab_huodong_ll).getParent()).getChildAt(1);
		await(() -> tabBadge.getVisibility() == View.VISIBLE);
		click(shouye, R.id.id_tab_huodong_ll);
		View huodong = huodongPage(shouye);
		View bar = huodong.findViewById(R.id.pinglun_num);
		await(() -> bar.getVisibility() == View.VISIBLE);
		// The number sits next to tv_xinxiaoxi, as the second child of the same parent.
		TextView count = (TextView) ((ViewGroup) huodong.findViewById(R.id.tv_xinxiaoxi).getParent()).getChildAt(1);
		assertEquals("1", count.getText().toString());

		bar.performClick();
		PinlunliebiaoActivity2 notices = next(shouye, PinlunliebiaoActivity2.class);
		ListView rows = list(notices.getWindow().getDecorView(), R.id.lv_pinglun);
		// One notice plus the two non-data items.
		await(() -> rows.getAdapter().getCount() == 3);
		View notice = row(rows, 0);
		assertEquals(other, text(notice, R.id.tv_pinglun_name));
		assertEquals("评论：算我一个", text(notice, R.id.tv_pinglun_content));
		rows.performItemClick(notice, 1, 1);
		HuoDonDetailActivity detail = next(notices, HuoDonDetailActivity.class);
		assertEquals("我的约" + me, text(detail.getWindow().getDecorView(), R.id.tv_title));
		// The new-comment count query is answered with code "1" after the notice and the meet-up
		// were opened.
		assertEquals("1", post(API + "pinglun.php?action=querynewpinglunnums", "userid", uid(me)).getString("code"));
	}
}
