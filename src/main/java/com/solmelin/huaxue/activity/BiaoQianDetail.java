/*
 * Shows one skill tag's detail screen: it requests the tag's description, reference video and
 * prerequisite tags, and pages through posts other users published under that tag. onCreate reads
 * the tag name and board type from the launching intent, then fires both requests; their callbacks
 * fill the shared lists dongtais and qianzhibiaoqians and notify the two adapters that render
 * them. The page number and sort condition are shared state: pull-down refresh and the sort popup
 * clear the list and restart at page 1, while pull-up increments the page and appends. Adding a
 * video launches a recorder, takes a middle frame as a thumbnail, uploads it, and hands the
 * server's reply to the publishing screen.
 */
package com.solmelin.huaxue.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Dongtai;
import com.solmelin.huaxue.entity.Qianzhibiaoqian;
import com.solmelin.huaxue.view.MyListView;
import com.solmelin.huaxue.view.PullToRefreshView;
import com.solmelin.huaxue.view.ScaleScreenImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiaoQianDetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Tag name from the launching intent; sent as b_name in both requests and forwarded to the
	 * publishing screen after an upload.
	 */
	private String jineng_name;
	private TextView tv_cankaoshipin; // 参考视频
	private TextView tv_tianjiashipin; // 添加视频
	private AsyncHttpClient ahc;
	/**
	 * Filled from the detail response and forwarded to the more-detail screen; stays null until
	 * that response succeeds.
	 */
	private String biaoqiandetail;
	private TextView tv_biaoqiandetail;
	private TextView tv_top_title;
	/**
	 * Posts accumulated across pages; list positions match adapter rows, so a row click opens
	 * dongtais.get(position).
	 */
	private List<Dongtai> dongtais;
	private MyAdapter adapter;
	private MyListView biaoqianListView;
	private SharedPreferences sp;
	private ImageView goBack;
	/**
	 * Prerequisite tags parsed from the comma-separated prebiaoqian field of the detail response.
	 */
	private List<Qianzhibiaoqian> qianzhibiaoqians;
	private MyAdapter2 adapter2;
	private TextView tv_chakangengduo;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * One-based page index, sent to the server as a string.
	 */
	private int page = 1;
	private Button shijian, dianzan, pinglun;
	private ImageView iv_shijian;
	private PopupWindow window;
	/**
	 * Sort condition sent as type; the popup buttons switch it among 时间, 点赞 and 评论.
	 */
	private String conditions = "时间"; // 查询动态的条件
	private ScrollView sc_view;
	private MyListView lv_pre_biaoqian;
	/**
	 * Relative path appended to the host for playback; until the detail response arrives it is
	 * empty, so the player gets the bare host URL.
	 */
	private String biaoqianvideo = "";
	private String biaoqianname;
	private String biaoqianlearnbuzou;
	/**
	 * Overwritten in onCreate by the danshuangban extra; only the values 单板 and 双板 add a
	 * board-type parameter to requests.
	 */
	private String danshuangban = "单板";

	/** 以上为组件实例化变量 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biaoqianlayout);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		jineng_name = extras.getString("shouyedongtaidetailbiaoqian"); // 技能名字
		danshuangban = extras.getString("danshuangban");
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		sc_view = (ScrollView) findViewById(R.id.sc_view);
		// Scrolls the outer ScrollView to the top so the tag detail, not the embedded lists, is
		// shown first.
		sc_view.smoothScrollTo(0, 0);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText(jineng_name);
		ahc = new AsyncHttpClient(); // 网络请求
		tv_biaoqiandetail = (TextView) findViewById(R.id.tv_biaoqiandetail); // 标签详情组件
		tv_cankaoshipin = (TextView) findViewById(R.id.tv_cankaoshipin); // 参考视频
		tv_cankaoshipin.setOnClickListener(this);
		tv_tianjiashipin = (TextView) findViewById(R.id.tv_tianjiashipin); // 添加视频
		tv_tianjiashipin.setOnClickListener(this);
		qianzhibiaoqians = new ArrayList<Qianzhibiaoqian>();
		dongtais = new ArrayList<Dongtai>(); // 动态集合
		adapter = new MyAdapter(); // 标签动态适配器
		adapter2 = new MyAdapter2(); // 前置技能适配器
		// Both requests are issued before the list views are looked up; the adapters already exist
		// here because the response callbacks notify them.
		getBiaoqian(); // 根据标签的名字，向服务器索取标签的信息
		getQitayonghufabu(conditions, page); // 请求其他用户发布的动态
		biaoqianListView = (MyListView) findViewById(R.id.biaoqianlistview);
		biaoqianListView.setAdapter(adapter);
		biaoqianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent detailIntent = new Intent(
						getApplicationContext(), DontTaiDetailActivity.class);
				// Passes the tapped post itself as an extra, so the detail screen needs no further
				// request to show it.
				detailIntent.putExtra("dongtai", dongtais
						.get(position));
				startActivity(detailIntent);
			}
		});
		goBack = (ImageView) findViewById(R.id.biaoqiangoback);
		goBack.setOnClickListener(this);
		iv_shijian = (ImageView) findViewById(R.id.iv_shijian);
		iv_shijian.setOnClickListener(this);
		// The sort popup is inflated once and reused; its buttons get this activity as listener
		// only when showPop runs.
		View view = getLayoutInflater().inflate(R.layout.popwindow, null);
		shijian = (Button) view.findViewById(R.id.shijian);
		dianzan = (Button) view.findViewById(R.id.dianzan);
		pinglun = (Button) view.findViewById(R.id.pinglun);
		window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView); // 下拉刷新组件
		// The footer stays hidden until a pull-up starts, then is shown during the delay and
		// hidden again.
		mPullToRefreshView.setFootViewGone();
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullToRefreshView.onHeaderRefreshComplete("更新于:"
										+ Calendar.getInstance().getTime()
												.toLocaleString());
								// Clearing and resetting page before the request makes the refresh
								// replace the list with page 1 instead of appending to it.
								dongtais.clear();
								adapter.notifyDataSetChanged();
								page = 1;
								getQitayonghufabu(conditions, page);
								mPullToRefreshView.onHeaderRefreshComplete();
							}

						}, 1000);
					}
				});
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						mPullToRefreshView.setFootViewVi();
						mPullToRefreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Advances the page before requesting, so the new page's posts are
								// appended after those already shown.
								page++;
								getQitayonghufabu(conditions, page);
								mPullToRefreshView.onFooterRefreshComplete();
								mPullToRefreshView.setFootViewGone();
							}
						}, 1000);
					}
				});
		tv_chakangengduo = (TextView) findViewById(R.id.tv_chakangengduo);
		lv_pre_biaoqian = (MyListView) findViewById(R.id.lv_pre_biaoqian);
		lv_pre_biaoqian.setAdapter(adapter2);
		// A prerequisite tap opens another instance of this same screen for that tag, carrying the
		// current board type, so screens stack one per tag visited.
		lv_pre_biaoqian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(BiaoQianDetail.this,
						BiaoQianDetail.class);
				intent.putExtra("shouyedongtaidetailbiaoqian",
						qianzhibiaoqians.get(position).getBiaoqian());
				intent.putExtra("danshuangban", danshuangban);
				startActivity(intent);
			}
		});
	}

	/**
	 * 向服务器索取其他用户发布的动态
	 * 
	 * @param conditions
	 * @param page
	 */
	private void getQitayonghufabu(String conditions, int page) {
		// Builds the post query from the tag name, sort condition and page; a board type other
		// than 单板 or 双板 sends no biaoqiantype.
		RequestParams params = new RequestParams();
		params.add("b_name", jineng_name);
		params.add("type", conditions);
		params.add("page", page + "");
		if (danshuangban.equals("单板")) {
			params.add("biaoqiantype", "单板");
		} else if (danshuangban.equals("双板")) {
			params.add("biaoqiantype", "双板");
		}
		ahc.post("http://service.example/mobile/biaoqian.php?action=querybiaoqianotherfabu", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							// A code of "0" means success; any other code adds nothing, but the
							// adapter is still notified below.
							if (code.equals("0")) {
								JSONArray datas = response
										.getJSONArray("datas"); // 这个表示当前标签用户发布的动态
								// Each field is read with getString or getInt, which throw when a
								// key is absent; that JSONException ends the loop, keeping items
								// added before it and skipping the rest.
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas
											.getJSONObject(i);
									String d_id = datas_i.getString("d_id");
									String u_id = datas_i.getString("u_id");
									String fabucontent = datas_i
											.getString("fabucontent");
									String fabuurl = datas_i
											.getString("fabuurl");
									String fabudongzuo = datas_i
											.getString("fabudongzuo");
									String fabuqita = datas_i
											.getString("fabuqita");
									String fabudidian = datas_i
											.getString("fabudidian");
									String type = datas_i.getString("type");
									String fabudate = datas_i
											.getString("fabudate");
									int pinglunnum = datas_i
											.getInt("pinglunnum");
									int zannnum = datas_i.getInt("zannnum");
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i.getString("u_name");
									String usernicheng = datas_i
											.getString("usernicheng");
									String userhuaxueban = datas_i
											.getString("userhuaxueban");
									String usergudingqi = datas_i
											.getString("usergudingqi");
									String userhuaxuexie = datas_i
											.getString("userhuaxuexie");
									String usersex = datas_i
											.getString("usersex");
									String userhuaxueleixing = datas_i
											.getString("userhuaxueleixing");
									String usershuizhun = datas_i
											.getString("usershuizhun");
									String userjineng = datas_i
											.getString("userjineng");
									String userfangxiang = datas_i
											.getString("userfangxiang");
									String fabuvideourl = datas_i
											.getString("fabuvideourl");
									Dongtai dongtai = new Dongtai(d_id, u_id,
											fabucontent, fabuurl, fabudongzuo,
											fabuqita, fabudidian, type,
											fabudate, pinglunnum, zannnum,
											usertouxiang, u_name, usernicheng,
											userhuaxueban, usergudingqi,
											userhuaxuexie, usersex,
											userhuaxueleixing, usershuizhun,
											userjineng, userfangxiang,
											fabuvideourl);
									// Appended rather than replaced, which is what lets successive
									// pages accumulate.
									dongtais.add(dongtai);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after success, a non-zero code or a parse error alike, so the list
						// always reflects whatever was added.
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 根据标签的名字，向服务器索取标签的信息
	 */
	private void getBiaoqian() {
		// Requests the tag detail; the board type is sent as a numeric type, 1 for 单板 and 2 for
		// 双板.
		RequestParams params = new RequestParams();
		params.add("b_name", jineng_name); // 应该使用标签名字索取标签的内容
		if (danshuangban.equals("单板")) {
			params.add("type", "1");
		} else if (danshuangban.equals("双板")) {
			params.add("type", "2");
		}
		ahc.post("http://service.example/mobile/biaoqian.php?action=querybiaoqiandetail", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "对不起，网络请求失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONObject datas = response
										.getJSONObject("datas");
								// These return values are discarded; each call still throws
								// JSONException when its key is missing, which skips every later
								// step in the block.
								datas.getString("b_id");
								datas.getString("name");
								biaoqianname = datas.getString("name");
								String detail = datas.getString("detail");
								biaoqiandetail = datas.getString("detail");
								datas.getString("state");
								String prebiaoqian = datas
										.getString("prebiaoqian");
								biaoqianvideo = datas.getString("biaoqianvideo");
								datas.getString("learnbuzou");
								biaoqianlearnbuzou=datas.getString("learnbuzou");
								// Example: "A,B,null," splits into A, B and null (String.split
								// drops the trailing empty piece); the loop adds A and B and skips
								// the literal text null and any empty piece.
								String[] split = prebiaoqian.split(","); // 将其分割
								tv_biaoqiandetail.setText(detail);
								for (int i = 0; i < split.length; i++) {
									if (!split[i].equals("null")
											&& !TextUtils.isEmpty(split[i])) {
										Qianzhibiaoqian qianzhibiaoqian = new Qianzhibiaoqian(
												split[i]);
										qianzhibiaoqians.add(qianzhibiaoqian);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The see-more link becomes clickable only once a detail response arrives,
						// even one that failed to parse; after a network failure it stays without
						// a listener.
						tv_chakangengduo.setOnClickListener(BiaoQianDetail.this);
						adapter2.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biaoqiangoback:
			finish();
			break;
		case R.id.pinglun:
			// The icon shows the active sort; the list is cleared before refetching so the new
			// order does not append to posts fetched in the old one.
			iv_shijian.setImageResource(R.drawable.pingluns);
			conditions = "评论";
			dongtais.clear();
			adapter.notifyDataSetChanged();
			page = 1; // a new order starts from its first page
			getQitayonghufabu(conditions, page);
			window.dismiss();
			break;
		case R.id.tv_cankaoshipin: // 播放视频
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			// biaoqianvideo is a path relative to the host, joined here into the full playback
			// URL.
			intent.putExtra("videoUrl", "http://service.example/"
					+ biaoqianvideo);
			startActivity(intent);
			break;
		case R.id.tv_tianjiashipin: // 加入标签，要先录视频
			Intent shexiang = new Intent(this, MovieActivity.class);
			// Request code 2000 is the one onActivityResult checks to start the thumbnail and
			// upload steps.
			startActivityForResult(shexiang, 2000);
			break;
		case R.id.tv_chakangengduo:
			Intent biaoqiangengduo=new Intent(this,BiaoQianMoreDetail.class);
			// Each value is forwarded only if non-null, not the literal text null and non-empty;
			// otherwise an empty string is sent, so the receiver always gets all three extras.
			if(biaoqianname!=null&&!biaoqianname.equals("null")&&!TextUtils.isEmpty(biaoqianname)){
				biaoqiangengduo.putExtra("biaoqianname", biaoqianname);
			}else{
				biaoqiangengduo.putExtra("biaoqianname", "");
			}
			if(biaoqiandetail!=null&&!biaoqiandetail.equals("null")&&!TextUtils.isEmpty(biaoqiandetail)){
				biaoqiangengduo.putExtra("biaoqiandetail", biaoqiandetail);
			}else{
				biaoqiangengduo.putExtra("biaoqiandetail", "");
			}
			if(biaoqianlearnbuzou!=null&&!biaoqianlearnbuzou.equals("null")&&!TextUtils.isEmpty(biaoqianlearnbuzou)){
				biaoqiangengduo.putExtra("biaoqianlearnbuzou", biaoqianlearnbuzou);
			}else{
				biaoqiangengduo.putExtra("biaoqianlearnbuzou", "");
			}
			startActivity(biaoqiangengduo);
			break;
		case R.id.iv_shijian:
			// Shows the sort popup; its button clicks come back to this method under the shijian,
			// dianzan and pinglun cases.
			showPop();
			break;
		case R.id.shijian:
			iv_shijian.setImageResource(R.drawable.shijian);
			conditions = "时间";
			dongtais.clear();
			adapter.notifyDataSetChanged();
			page = 1; // a new order starts from its first page
			getQitayonghufabu(conditions, page);
			window.dismiss();
			break;
		case R.id.dianzan:
			iv_shijian.setImageResource(R.drawable.dianzan);
			conditions = "点赞";
			dongtais.clear();
			adapter.notifyDataSetChanged();
			page = 1; // a new order starts from its first page
			getQitayonghufabu(conditions, page);
			window.dismiss();
			break;
		}
	}

	/**
	 * Anchors the popup under the sort icon; setting the listeners again on each show replaces the
	 * earlier ones, so clicks still reach onClick once.
	 */
	private void showPop() {
		window.showAsDropDown(iv_shijian);
		shijian.setOnClickListener(this);
		dianzan.setOnClickListener(this);
		pinglun.setOnClickListener(this);
	}

	/**
	 * Renders posts from dongtais; getItem and getItemId return placeholders, so click handling
	 * indexes dongtais by position directly.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dongtais.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is offered, caching its child views in a
			// ViewHolder tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.biaoqiandetailadapterlayout, null);
				viewHolder = new ViewHolder();
				viewHolder.biaoqianxiangqingqitauser = (ScaleScreenImageView) convertView
						.findViewById(R.id.biaoqianxiangqingqitauser);
				viewHolder.biaoqianxiangqingqitazan = (TextView) convertView
						.findViewById(R.id.biaoqianxiangqingqitazan);
				viewHolder.tv_zan = (TextView) convertView
						.findViewById(R.id.tv_zan);
				viewHolder.tv_pinglun = (TextView) convertView
						.findViewById(R.id.tv_pinglun);
				viewHolder.iv_bofangs = (ImageView)convertView.findViewById(R.id.iv_bofangs);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The post image URL is the host followed by the post's fabuurl.
			bitmapUtils
					.display(
							viewHolder.biaoqianxiangqingqitauser,
							"http://service.example/"
									+ dongtais.get(position).getFabuurl());
			viewHolder.biaoqianxiangqingqitazan.setText(dongtais.get(position)
					.getFabucontent());
			viewHolder.tv_zan.setText(dongtais.get(position).getZannum() + "");
			viewHolder.tv_pinglun.setText(dongtais.get(position).getPinglunnum()
					+ "");
			// Type "2" shows the play overlay; both branches set visibility because a recycled row
			// keeps whatever state its previous post left.
			if(dongtais.get(position).getType().equals("2")){
				viewHolder.iv_bofangs.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_bofangs.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds the child views of one post row, stored as the row's tag.
	 */
	class ViewHolder {
		public ScaleScreenImageView biaoqianxiangqingqitauser;
		public TextView biaoqianxiangqingqitazan;
		public TextView tv_zan;
		public TextView tv_pinglun;
		public ImageView iv_bofangs;
	}

	/**
	 * 前置技能适配器
	 * 
	 */
	class MyAdapter2 extends BaseAdapter {
		@Override
		public int getCount() {
			return qianzhibiaoqians.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows show only the prerequisite tag name, using the same inflate-once, reuse-by-tag
		 * pattern as MyAdapter.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder2 viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_qianzhibiaoqian, null);
				viewHolder = new ViewHolder2();
				viewHolder.tv_qianzhibiaoqian = (TextView) convertView
						.findViewById(R.id.tv_pre_jineng);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder2) convertView.getTag();
			}
			viewHolder.tv_qianzhibiaoqian.setText(qianzhibiaoqians.get(position)
					.getBiaoqian());
			return convertView;
		}
	}

	/**
	 * Holds the single text view of a prerequisite row.
	 */
	class ViewHolder2 {
		private TextView tv_qianzhibiaoqian;
	}

	/**
	 * Static, so the last recorded video path is shared by every instance of this screen and
	 * outlives each one.
	 */
	public static String shexiangrealPath = null;
	/**
	 * Spinner created in onActivityResult and dismissed by the upload callbacks.
	 */
	ProgressDialog m_pDialog;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the recorder's request code and any result other than cancel; the recorder
		// supplies the file path under moviePath.
		if (requestCode == 2000 && resultCode != RESULT_CANCELED) {
			String shexiangPath = data.getExtras().getString("moviePath"); // 获取返回视频文件地址
			shexiangrealPath = shexiangPath;
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(shexiangrealPath);
			String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration comes as milliseconds in text; for 9500 ms, seconds is 9 and avgseconds
			// is 4, so the frame is taken at 4,000,000 microseconds, the unit getFrameAtTime
			// expects.
			int seconds = (Integer.valueOf(time) / 1000);
			int avgseconds = seconds / 2;
			// 取视频中间位置的一帧作为截图
			Bitmap bitmap3 = media
					.getFrameAtTime(avgseconds * 1000 * 1000,
							MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			String diyizhen = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/diyizhen.png";
			// extractThumbnail scales and center-crops the frame to 200 by 200 before it is
			// written to external storage.
			bitmap3 = ThumbnailUtils.extractThumbnail(bitmap3, 200, 200);
			saveBitmap(bitmap3, diyizhen);// 保存视频截图
			m_pDialog = new ProgressDialog(BiaoQianDetail.this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage("正在处理，请稍后...");
			m_pDialog.setIndeterminate(false);
			// Not cancelable, so the spinner closes only through the upload callbacks.
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			tijiaotupian(diyizhen);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param absolutePath
	 */
	private void tijiaotupian(String absolutePath) {
		// Uploads the thumbnail as a multipart file field; put throws FileNotFoundException when
		// the file is missing, which toasts and returns before any request is sent.
		RequestParams params = new RequestParams();
		try {
			params.put("file", new File(absolutePath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), "视频处理失败，请重试",
					Toast.LENGTH_SHORT).show();
			return;
		}
		ahc.post("http://service.example/mobile/imageupload.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								// On success, datas is the server's reply for the image; it goes
								// to the publishing screen as imageurl, with name shexiangji and
								// the current tag name.
								String datas = response.getString("datas");
								m_pDialog.dismiss();
								Intent paishipingintent = new Intent(
										BiaoQianDetail.this,
										FaBuDongTaiActivity.class);
								paishipingintent.putExtra("name", "shexiangji");
								paishipingintent.putExtra("imageurl", datas);
								paishipingintent.putExtra("biaoqian",jineng_name);
								startActivity(paishipingintent);
							} else {
								Toast.makeText(getApplicationContext(), "处理失败",
										Toast.LENGTH_SHORT).show();
								m_pDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// A network failure likewise closes the spinner so the non-cancelable
						// dialog does not block the screen.
						Toast.makeText(getApplicationContext(), "处理失败",
								Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					}
				});
	}

	/**
	 * Writes the bitmap as PNG to picName; PNG is lossless, so the quality value 90 has no effect,
	 * and write errors are only printed, letting the caller continue to the upload.
	 */
	public void saveBitmap(Bitmap bitmap, String picName) {
		Log.e("TAG", "保存图片");
		File f = new File(picName);
		if (f.exists()) {
			f.mkdir();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			Log.i("TAG", "已经保存");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Pairs with onPause so Umeng analytics can track how long this screen is in the foreground.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
