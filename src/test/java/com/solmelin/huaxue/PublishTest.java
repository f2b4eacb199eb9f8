/*
 * Robolectric tests that drive publishing end to end: a photo or video is captured or picked, the
 * post screen gets text, tags and a share choice, and the test then finds the post on the feed tab
 * and in the server's stored list. Before each test, HostMedia is registered under the MediaStore
 * authority, so camera output Uris and gallery picks resolve to real files that it numbers in
 * order. Tabs are built as separate controllers, so a test pauses the feed before publishing and
 * resumes it afterwards to make it reload. A finished screen's result reaches its starter only
 * when the test passes it on with receiveResult.
 */
package com.solmelin.huaxue;

import static com.solmelin.huaxue.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.huaxue.activity.DongzuoActivity;
import com.solmelin.huaxue.activity.DontTaiDetailActivity;
import com.solmelin.huaxue.activity.FaBuActivity;
import com.solmelin.huaxue.activity.FaBuDongTaiActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.MovieActivity;
import com.solmelin.huaxue.activity.SelectQiTaBiaoQianActivity;
import com.solmelin.huaxue.activity.VideoPlayerActivity;
import com.solmelin.huaxue.fragment.DongtaiFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post from the 发布 tab: photo, video, tags, share choice. The camera and gallery are the host's. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * The host's media store. Android (targetSdk 22) turns the camera's file Uri into one of its content Uris;
	 * each opens and queries (_data) to its file.
	 */
	public static class HostMedia extends ContentProvider {
		/**
		 * Shared by all provider calls and the tests; a Uri's last segment is its 1-based position
		 * in this list, so the list is cleared before each test to restart numbering at 1.
		 */
		static final List<File> files = new ArrayList<File>();

		/**
		 * Appends the file and returns a Uri ending in the new size: the first file added gets
		 * .../media/1, the second .../media/2.
		 */
		static Uri add(File file) {
			files.add(file);
			return Uri.parse("content://media/external/images/media/" + files.size());
		}

		/**
		 * Inverse of add: a Uri ending in 2 maps to index 1; a segment that is not a number, or
		 * past the list's end, throws.
		 */
		static File file(Uri uri) {
			return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		/**
		 * Answers every call the same way, reading only arg as a file path, registering it and
		 * returning its new Uri under EXTRA_STREAM; method and extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle(); // MediaStore.scanFile: arg is the file
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		/**
		 * Opens the registered file itself with the mode string turned into flags, so bytes
		 * written through the Uri (photoPost uses "w") land in that file.
		 */
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * Returns one row with one column, the file's absolute path, whatever projection,
		 * selection or order is asked; this is how a lookup of the data column on a picked Uri
		 * gets its path.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file(uri).getAbsolutePath() });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The operations from here on are not needed by these flows and answer null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Runs before each test: empties the numbering and registers a fresh HostMedia under
	 * MediaStore.AUTHORITY, so content Uris of that authority reach it.
	 */
	@Before
	public void hostMediaStore() {
		HostMedia.files.clear();
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(HostMedia.class).create(info);
	}

	// ---- photo post with tags ----

	@Test
	public void photoPostWithTagsShowsOnTheFeedWithItsPhotoAndTags() throws Exception {
		MainActivitys main = logIn(newUser("pw"), "pw");
		// The feed tab is set up first and paused, as the tab host does when switching away;
		// resuming it after publishing is what makes it show the new post.
		ActivityController<? extends Activity> feed = tabController(main, 0);
		feed.pause();
		ActivityController<? extends Activity> fabuTab = tabController(main, 2);
		FaBuActivity fabu = (FaBuActivity) fabuTab.get();
		// A red 40x30 photo; its width of 40 is checked again on the feed row.
		FaBuDongTaiActivity post = photoPost(fabu, Color.RED);
		// Waits until the location text leaves its placeholder, so the post carries the place
		// later asserted on the feed row.
		await(() -> !text(post.getWindow().getDecorView(), R.id.fabudongtaidingwei).equals("正在定位中..."));
		type(post, R.id.fabudongtaishuoming, "今天的第一条");
		click(post, R.id.fabudongtaidongzuo);
		// The tag screen is built from the intent the post screen started, and its controller is
		// kept so the screen can be paused and resumed below.
		ActivityController<DongzuoActivity> tagScreen = Robolectric.buildActivity(DongzuoActivity.class,
				shadowOf(post).getNextStartedActivity()).setup();
		DongzuoActivity dongzuo = tagScreen.get();
		ExpandableListView danban = (ExpandableListView) tagPage(dongzuo, 0).findViewById(R.id.fabudongtaidongzuolistview);
		tick(danban, 0, "后刃推坡"); // left on the 单板 page: the 双板 page starts empty
		click(dongzuo, R.id.tv_shuangban);
		View page = tagPage(dongzuo, 1);
		ExpandableListView tags = (ExpandableListView) page.findViewById(R.id.fabudongtaidongzuolistview);
		tick(tags, 0, "犁式滑降");
		tick(tags, 0, "犁式转弯");
		tags.collapseGroup(0); // rows redrawn in other rows' views
		shadowOf(Looper.getMainLooper()).idle();
		// Group 1 is expanded between the collapse and the re-expand, so group 0's rows come back
		// in views recycled from other rows.
		tags.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idle();
		tags.expandGroup(0);
		int[] loads = { 0 }; // paused and resumed, both pages load again: each group once
		// The counter sits in a one-element array because the anonymous observer and the await
		// lambda can only capture effectively final locals.
		DataSetObserver loaded = new DataSetObserver() {
			@Override
			public void onChanged() {
				loads[0]++;
			}
		};
		danban.getExpandableListAdapter().registerDataSetObserver(loaded);
		tags.getExpandableListAdapter().registerDataSetObserver(loaded);
		tagScreen.pause().resume();
		await(() -> loads[0] == 2);
		// A count of 3 per page after the reload shows that reloading did not add groups on top of
		// those already shown.
		assertEquals(3, danban.getExpandableListAdapter().getGroupCount());
		assertEquals(3, tags.getExpandableListAdapter().getGroupCount());
		// 完成 is clicked on the 双板 page; the count of 2 shows that the tag ticked on the 单板 page is
		// not returned, and the server stores the post as 双板.
		pickTags(post, dongzuo, page);
		assertEquals("您选择了2个标签", text(post.getWindow().getDecorView(), R.id.fabudongtaidongzuobiaoqiantextview));
		click(post, R.id.rd_yuanchuan);
		click(post, R.id.iv_fenxiang_weixin_pengyouquan); // moments chosen and unchosen: WeChat is not opened
		click(post, R.id.iv_fenxiang_weixin_pengyouquan);
		// Publishing shows a progress dialog and a toast, then finishes the post screen with a
		// result that FaBuActivity must receive before the feed resumes.
		click(post, R.id.bt_wancheng);
		awaitToast("发布成功");
		assertEquals("正在发布，请稍后...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(post.isFinishing());
		shadowOf(fabu).receiveResult(new Intent(fabu, FaBuDongTaiActivity.class), shadowOf(post).getResultCode(),
				shadowOf(post).getResultIntent());
		// The publish tab is paused before the feed resumes, in the same order as a tab switch.
		fabuTab.pause();
		feed.resume();

		View shown = awaitFeedRow("今天的第一条");
		assertEquals("犁式滑降", text(shown, R.id.shouyedongtaidetailbiaoqian1));
		assertEquals("犁式转弯", text(shown, R.id.shouyedongtaidetailbiaoqian2));
		assertEquals("北京市海淀区颐和园路", text(shown, R.id.shouye_tv_weizhi));
		// A photo post hides the play icon; the video test expects it to be visible.
		assertEquals(View.GONE, shown.findViewById(R.id.iv_bofang).getVisibility());
		ImageView photo = shown.findViewById(R.id.shouye_iv_photo);
		await(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);
		// Reads the user's newest post straight from the server, page 1, to check the type it was
		// stored with.
		JSONObject stored = post("http://api.example/mobile/personcenter.php?action=querymydongtai", "userid",
				userId(fabu), "page", "1").getJSONArray("datas").getJSONObject(0);
		assertEquals("双板", stored.getString("fabuleixing"));
	}

	@Test
	public void aSixthTagIsRefusedAndFiveAreKept() throws Exception {
		FaBuDongTaiActivity post = photoPost((FaBuActivity) tab(logIn(newUser("pw"), "pw"), 2), Color.RED);
		click(post, R.id.fabudongtaidongzuo);
		DongzuoActivity dongzuo = next(post, DongzuoActivity.class);
		click(dongzuo, R.id.tv_shuangban); // a 双板 tag, then back to the 单板 page, which starts empty
		tick((ExpandableListView) tagPage(dongzuo, 1).findViewById(R.id.fabudongtaidongzuolistview), 0, "犁式滑降");
		click(dongzuo, R.id.tv_danban);
		View page = tagPage(dongzuo, 0);
		ExpandableListView tags = (ExpandableListView) page.findViewById(R.id.fabudongtaidongzuolistview);
		tags.expandGroup(1); // all shown: rows scrolled away and back are redrawn in other rows' views
		tags.expandGroup(2);
		tick(tags, 0, "后刃推坡");
		tick(tags, 0, "落叶飘");
		// Scrolling 400 px away and back recycles row views before the third tick.
		tags.scrollListBy(400);
		tags.scrollListBy(-400);
		tick(tags, 0, "换刃转弯");
		// Collapsing groups keeps the next group's rows among the list's laid-out children, which
		// are the only rows tagRow can find.
		tags.collapseGroup(0);
		tick(tags, 1, "豚跳");
		tick(tags, 1, "压板");
		tags.collapseGroup(1);
		tick(tags, 2, "直跳");
		assertEquals("对不起，不能超过五个", ShadowToast.getTextOfLatestToast());
		// The refused tag's box must stay unchecked, not just raise the toast.
		assertFalse(((android.widget.CheckBox) tagRow(tags, "直跳").findViewById(R.id.fabudongtaidongzuoradiobutton))
				.isChecked());
		pickTags(post, dongzuo, page);
		assertEquals("后刃推坡,落叶飘,换刃转弯,豚跳,压板", shadowOf(dongzuo).getResultIntent().getStringExtra("biaoqian"));
		assertEquals("您选择了5个标签", text(post.getWindow().getDecorView(), R.id.fabudongtaidongzuobiaoqiantextview));
	}

	@Test
	public void theOtherTagsScreenDoesNotReturnALabelChosenAndUnchosen() {
		SelectQiTaBiaoQianActivity qita = Robolectric.buildActivity(SelectQiTaBiaoQianActivity.class).setup().get();
		View label = ((GridView) qita.findViewById(R.id.fabudontaiqitabiaoqiangridview)).getChildAt(1)
				.findViewById(R.id.fabudongtaiqitaadaptertextview);
		label.performClick();
		label.performClick();
		click(qita, R.id.fabudongtaiqitadongzuobutton);
		assertTrue(qita.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(qita).getResultCode());
	}

	// ---- video post ----

	@Test
	public void videoPostShowsWithThePlayIconAndItsVideoIsServedBack() throws Exception {
		MainActivitys main = logIn(newUser("pw"), "pw");
		ActivityController<? extends Activity> feed = tabController(main, 0);
		feed.pause();
		FaBuActivity fabu = (FaBuActivity) tabController(main, 2).get();
		click(fabu, R.id.bt_shexiang);
		ActivityController<MovieActivity> recorder = Robolectric.buildActivity(MovieActivity.class,
				shadowOf(fabu).getNextStartedActivity()).setup();
		MovieActivity movie = recorder.get();
		SurfaceView preview = movie.findViewById(R.id.surfaceView1); // to the background and back first
		recorder.pause().stop();
		// Each registered callback is told that the surface was destroyed, as happens when a real
		// screen goes to the background; the restart then resumes recording with the surface back.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(preview.getHolder());
		}
		recorder.restart().start().resume();
		// The first click starts recording and the second stops it, after which the recorder
		// finishes with the file path in its result.
		click(movie, R.id.btnRecoder);
		click(movie, R.id.btnRecoder);
		assertTrue(movie.isFinishing());
		recorder.pause().stop().destroy(); // its clock stops with it
		// getSec is read after destroy and again after 3 s of looper time; equal values show that
		// no timer keeps updating it.
		CharSequence clock = movie.getSec();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(clock, movie.getSec());
		// recorded writes the file at the returned path and registers its metadata before
		// FaBuActivity reads it.
		byte[] video = recorded(shadowOf(movie).getResultIntent().getStringExtra("moviePath"));
		shadowOf(fabu).receiveResult(new Intent(fabu, MovieActivity.class), shadowOf(movie).getResultCode(),
				shadowOf(movie).getResultIntent());
		// awaitNext is used because the post screen starts only after FaBuActivity has handled the
		// video, which can take looper turns.
		FaBuDongTaiActivity post = awaitNext(fabu, FaBuDongTaiActivity.class);
		type(post, R.id.fabudongtaishuoming, "第一段视频");
		click(post, R.id.bt_wancheng);
		awaitToast("发布成功");
		shadowOf(fabu).receiveResult(new Intent(fabu, FaBuDongTaiActivity.class), shadowOf(post).getResultCode(),
				shadowOf(post).getResultIntent());
		feed.resume();

		View shown = awaitFeedRow("第一段视频");
		assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_bofang).getVisibility());
		ImageView frame = shown.findViewById(R.id.shouye_iv_photo);
		// The registered frame is blue and 64x48, so a width over 100 means the row shows it
		// scaled up, and pixel (100,100) then exists to be read.
		await(() -> frame.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth() > 100
				&& ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(100, 100) == Color.BLUE);
		ListView rows = DongtaiFragment.listview_dongtai.getRefreshableView();
		rows.performItemClick(shown, rows.getPositionForView(shown), 0);
		DontTaiDetailActivity detail = next(feed.get(), DontTaiDetailActivity.class);
		click(detail, R.id.iv_bofang);
		VideoPlayerActivity player = next(detail, VideoPlayerActivity.class);
		// The player's URL is fetched and must serve back, byte for byte, what recorded wrote,
		// which shows the upload reached the server unchanged.
		try (InputStream in = new URL(player.getIntent().getStringExtra("videoUrl")).openStream()) {
			assertArrayEquals(video, in.readAllBytes());
		}
	}

	// ---- share choice ----

	@Test
	public void sharingToMomentsFindsNoWechatAndThePostIsStillPublished() throws Exception {
		// Gallery path: the picked Uri comes from HostMedia.add, so FaBuActivity resolves it
		// through the provider's query.
		FaBuActivity fabu = (FaBuActivity) tab(logIn(newUser("pw"), "pw"), 2);
		click(fabu, R.id.bt_xiangce);
		ShadowActivity.IntentForResult gallery = shadowOf(fabu).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/xuechang.jpg");
		file.getParentFile().mkdirs();
		writePhoto(new FileOutputStream(file), Color.GREEN);
		shadowOf(fabu).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(HostMedia.add(file)));
		FaBuDongTaiActivity post = next(fabu, FaBuDongTaiActivity.class);
		type(post, R.id.fabudongtaishuoming, "分享到朋友圈");
		// Choosing WeChat and then moments turns the WeChat icon back to unselected and the
		// moments icon to selected, so only one share target stays chosen.
		click(post, R.id.iv_fenxiang_weixin);
		assertEquals(R.drawable.fenxiangweixin1, drawn(post, R.id.iv_fenxiang_weixin));
		click(post, R.id.iv_fenxiang_weixin_pengyouquan);
		assertEquals(R.drawable.fenxiangweixin, drawn(post, R.id.iv_fenxiang_weixin));
		assertEquals(R.drawable.fenxiangweixinquanzi1, drawn(post, R.id.iv_fenxiang_weixin_pengyouquan));
		click(post, R.id.bt_wancheng);
		awaitToast("发布成功");

		// The latest dialog is the one opening WeChat; it has closed, yet the post screen finishes
		// with fabuchenggong true and the server holds the text, so publishing goes on without
		// WeChat.
		ProgressDialog wechat = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在打开微信，请稍后...", shadowOf(wechat).getMessage().toString());
		assertFalse(wechat.isShowing());
		assertTrue(post.isFinishing());
		assertTrue(shadowOf(post).getResultIntent().getBooleanExtra("fabuchenggong", false));
		JSONObject stored = post("http://api.example/mobile/personcenter.php?action=querymydongtai", "userid",
				userId(fabu), "page", "1").getJSONArray("datas").getJSONObject(0);
		assertEquals("分享到朋友圈", stored.getString("fabucontent"));
	}

	// ---- helpers ----

	private String userId(Activity activity) {
		// Reads the id that logging in saved under userconfig; gives an empty string when none is
		// stored.
		return activity.getSharedPreferences("userconfig", Activity.MODE_PRIVATE).getString("userid", "");
	}

	/** 拍照, the host's camera writing its photo through the Uri it is given, then the post screen. */
	private FaBuDongTaiActivity photoPost(FaBuActivity fabu, int color) throws Exception {
		// The Uri handed to the camera is opened for writing through the content resolver, which
		// reaches HostMedia.openFile; the result carries no intent, as a camera given EXTRA_OUTPUT
		// returns.
		click(fabu, R.id.bt_paizhao);
		ShadowActivity.IntentForResult camera = shadowOf(fabu).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (ParcelFileDescriptor fd = fabu.getContentResolver().openFileDescriptor(out, "w")) {
			writePhoto(new FileOutputStream(fd.getFileDescriptor()), color);
		}
		shadowOf(fabu).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return next(fabu, FaBuDongTaiActivity.class);
	}

	private void writePhoto(FileOutputStream stream, int color) throws Exception {
		// A one-color 40x30 bitmap compressed as JPEG at quality 90; try-with-resources on the
		// passed stream closes it once it is written.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		try (stream) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
	}

	/**
	 * What the device leaves after MovieRecorder's recording: the file (a small MP4 box header here) and what its
	 * media framework reads from it, 3 s long with a frame at the middle.
	 */
	private byte[] recorded(String path) throws Exception {
		// These bytes are returned so the test can compare them later with what the player's URL
		// serves.
		byte[] video = { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 0, 0, 0, 8, 'm', 'd', 'a', 't' };
		Files.write(new File(path).toPath(), video);
		Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLUE);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		// addFrame takes its time in microseconds, so 1000 * 1000 places the frame at 1 s.
		ShadowMediaMetadataRetriever.addFrame(path, 1000 * 1000, frame);
		return video;
	}

	/** The 单板 (0) or 双板 (1) page of DongzuoActivity, once its tags arrived. */
	private View tagPage(DongzuoActivity dongzuo, int position) {
		// A FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// the page is looked up by that tag and then awaited until its tags have arrived.
		View page = dongzuo.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_danshuangban + ":" + position).getView();
		ExpandableListView tags = (ExpandableListView) page.findViewById(R.id.fabudongtaidongzuolistview);
		await(() -> tags.getExpandableListAdapter().getGroupCount() > 0);
		return page;
	}

	private void tick(ExpandableListView tags, int group, String name) {
		// Expanding first turns the group's rows into list children; the await covers tags that
		// arrive from the server later.
		tags.expandGroup(group);
		await(() -> tagRow(tags, name) != null);
		tagRow(tags, name).performClick();
	}

	private View tagRow(ExpandableListView tags, String name) {
		// Searches only laid-out children, so a row scrolled out of view or in a collapsed group
		// gives null.
		for (int i = 0; i < tags.getChildCount(); i++) {
			TextView label = tags.getChildAt(i).findViewById(R.id.tv_child_name);
			if (label != null && name.equals(label.getText().toString())) {
				return tags.getChildAt(i);
			}
		}
		return null;
	}

	/** 完成 on the tag page, its result handed back to the post screen. */
	private void pickTags(FaBuDongTaiActivity post, DongzuoActivity dongzuo, View page) {
		// Clicks 完成 on the given page, so the tags of that page alone are what the post screen
		// receives.
		page.findViewById(R.id.fabudongtaidongzuobutton).performClick();
		assertTrue(dongzuo.isFinishing());
		shadowOf(post).receiveResult(new Intent(post, DongzuoActivity.class), shadowOf(dongzuo).getResultCode(),
				shadowOf(dongzuo).getResultIntent());
	}

	private View awaitFeedRow(String content) {
		// Polls the feed list's visible rows until one's description matches; the one-element
		// array carries the found row out of the lambda.
		ListView rows = DongtaiFragment.listview_dongtai.getRefreshableView();
		View[] row = new View[1];
		await(() -> {
			for (int i = 0; i < rows.getChildCount(); i++) {
				TextView des = rows.getChildAt(i).findViewById(R.id.shouye_tv_des);
				if (des != null && content.equals(des.getText().toString())) {
					row[0] = rows.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	private int drawn(Activity activity, int id) {
		// Gives the resource id that the ImageView's drawable was created from, which tells
		// selected and unselected share icons apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
