/*
 * Shows a paged feed of posts (Dongtai) from the backend in a pull-to-refresh list, with four
 * filter buttons and an unread-comment badge. onCreateView wires the views and requests page 1
 * through getShaixuanData. Each response is parsed into Dongtai objects and appended to dongtais,
 * which MyAdapter renders row by row. The page counter, the filter flag, dongtais and positinoss
 * are shared between the pull handlers, the row click handlers and onActivityResult. Delete and
 * report go through ExitGroupDialog and come back through onActivityResult, likes go through
 * dianzan, and onResume reloads when the publish flag or the "isZan" preference is set.
 */
package com.solmelin.huaxue.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ExitGroupDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.activity.DontTaiDetailActivity;
import com.solmelin.huaxue.activity.JuBaoActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.PinlunliebiaoActivity;
import com.solmelin.huaxue.activity.QitaUserActivity2;
import com.solmelin.huaxue.activity.ShouyeActivity;
import com.solmelin.huaxue.entity.Dongtai;
import com.solmelin.huaxue.utils.BitmapHelp;
import com.solmelin.huaxue.utils.ScreenUtils;
import com.solmelin.huaxue.view.CircleBadgeView;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.ScaleScreenImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the four filter buttons and the badge container are all handled by
 * the single switch in onClick.
 */
public class DongtaiFragment extends Fragment implements OnClickListener {

	private AsyncHttpClient httpClient;
	/**
	 * dongtais is the list the adapter renders, so its indices are the adapter positions used by
	 * every row handler; zidongtais holds only the entries added by the most recent successful
	 * filtered fetch, and each filtered response clears it first.
	 */
	private List<Dongtai> dongtais, zidongtais;
	private MyAdapter adapter;
	/**
	 * Page numbers start at 1. The counter is reset to 1 on pull-down, on a filter change and on a
	 * publish reload, raised by one on pull-up, and lowered again when a request for a later page
	 * fails.
	 */
	private int page = 1;
	/**
	 * Static, so this list reference belongs to the class rather than to one fragment instance and
	 * is overwritten each time onCreateView runs.
	 */
	public static PullToRefreshListView listview_dongtai;
	private JSONObject json;
	private BitmapUtils bitmapUtils;
	// 切换单板，双板、关注的人等
	private Button bt_danban, bt_shuanban, bt_guanzhu, bt_quanbu;
	// 1表示单板，2表示双板，3表示关注的人，4表示全部动态
	private int flag = 4;
	private String danshuanban = "", nannv = "", diqu = "";
	/**
	 * userConfigPrefs supplies the "userid" sent with the like, delete, badge and followed-users
	 * requests; configPrefs holds the "isZan" flag that onResume reads and that every successful
	 * filtered fetch resets to false.
	 */
	private SharedPreferences userConfigPrefs, configPrefs;
	private LinearLayout pinglun_num;
	/**
	 * Built once in onCreateView from the popwindow layout and reused by each showPop call, which
	 * rebinds its buttons every time.
	 */
	private PopupWindow window;
	private int num;

	/**
	 * The initial request is sent before setAdapter is called, but the response arrives
	 * asynchronously, so the adapter is attached by the time rows are appended.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the image loader already held by ShouyeActivity when there is one, so cached
		// images are shared instead of building a second loader.
		if (ShouyeActivity.bitmapUtils != null) {
			System.out.println("+++++++++++++++++++++++");
			bitmapUtils = ShouyeActivity.bitmapUtils;
		} else if (bitmapUtils == null) {
			// Fallback loader with a placeholder while loading and a fallback image on failure;
			// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
			bitmapUtils = BitmapHelp
					.getBitmapUtils(getActivity().getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_zhanwei);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_faile);
			bitmapUtils.configDefaultBitmapConfig(Config.RGB_565);
		}
		View view = inflater.inflate(R.layout.activity_dongtai, container,
				false);
		// One progress dialog is reused by both delete paths, the one in onActivityResult and the
		// one in showPop.
		m_pDialog = new ProgressDialog(getActivity());
		pinglun_num = (LinearLayout) view.findViewById(R.id.pinglun_num);
		pinglun_num.setOnClickListener(this);
		tv_xinxiaoxi = (TextView) view.findViewById(R.id.tv_xinxiaoxi);
		// The badge is attached to tv_xinxiaoxi here but stays hidden until getPinglunshuliang
		// styles it and calls show.
		badge = new CircleBadgeView(getActivity(), tv_xinxiaoxi);
		bt_danban = (Button) view.findViewById(R.id.bt_danban);
		bt_danban.setOnClickListener(this);

		bt_shuanban = (Button) view.findViewById(R.id.bt_shuanban);
		bt_shuanban.setOnClickListener(this);

		bt_guanzhu = (Button) view.findViewById(R.id.bt_guanzhu);
		bt_guanzhu.setOnClickListener(this);

		bt_quanbu = (Button) view.findViewById(R.id.bt_quanbu);
		bt_quanbu.setOnClickListener(this);

		httpClient = new AsyncHttpClient();
		dongtais = new ArrayList<Dongtai>();
		zidongtais = new ArrayList<Dongtai>();
		userConfigPrefs = getActivity().getApplicationContext()
				.getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		configPrefs = getActivity().getApplicationContext()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		listview_dongtai = (PullToRefreshListView) view
				.findViewById(R.id.listview_dongtai);
		// BOTH enables the pull-down gesture, which reloads page 1, and the pull-up gesture, which
		// fetches the next page.
		listview_dongtai.setMode(Mode.BOTH);
		adapter = new MyAdapter(getActivity().getApplicationContext());
		listview_dongtai
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println("position=" + position);
						Intent detailIntent = new Intent(
								getActivity(),
								DontTaiDetailActivity.class);
						// The click position is one higher than the matching dongtais index, so a
						// click at position 1 opens dongtais[0].
						detailIntent.putExtra("dongtai",
								(Serializable) dongtais.get(position-1));
                        // Request code 1010 is matched in onActivityResult, where result code 102
                        // carrying a "d_id" extra removes that post from the list.
                        startActivityForResult(detailIntent,1010);
					}
				});
		listview_dongtai.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is emptied and redrawn before the request, so the fresh page 1 is not
				// appended after the old rows.
				dongtais.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				// Filter flag to condition string: 1 sends "单板", 2 sends "双板", 3 sends "关注的人", and
				// 4 (all) sends an empty condition that getShaixuanData leaves out of the request.
				if (flag == 4) {
					getShaixuanData(page, "", flag);
				} else if (flag == 1) {
					getShaixuanData(page, "单板", flag);
				} else if (flag == 2) {
					getShaixuanData(page, "双板", flag);
				} else if (flag == 3) {
					getShaixuanData(page, "关注的人", flag);
				}

				// The unread-comment badge is refreshed on pull-down only, not on pull-up.
				getPinglunshuliang();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter is raised before the request; if the request fails,
				// getShaixuanData's failure handler lowers it again, so the next pull-up asks for
				// the same page.
				page++;

				if (flag == 4) {
					getShaixuanData(page, "", flag);
				} else if (flag == 1) {
					getShaixuanData(page, "单板", flag);
				} else if (flag == 2) {
					getShaixuanData(page, "双板", flag);
				} else if (flag == 3) {
					getShaixuanData(page, "关注的人", flag);
				}
			}
		});

		// The first load always starts from the "all" filter, page 1.
		page = 1;
		flag = 4;
		getShaixuanData(page, "", 4);
		listview_dongtai.setAdapter(adapter);
		// The popup's three buttons are looked up once here and later relabelled and given new
		// listeners by showPop.
		View views = getActivity().getLayoutInflater()
				.inflate(R.layout.popwindow, null);
		sortByTimeButton = (Button) views.findViewById(R.id.shijian);
		likeButton = (Button) views.findViewById(R.id.dianzan);
		commentButton = (Button) views.findViewById(R.id.pinglun);
		window = new PopupWindow(views, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Result 102 from the detail screen means that post is gone; the extra is read with an
        // empty default, and an empty id will not match any loaded post unless a post has an empty
        // id.
        if(requestCode == 1010 && resultCode == 102 && data!=null){
            String d_id = data.getExtras().getString("d_id","");
            int i = 0;
            // i tracks the index of the current element. The loop breaks right after remove,
            // because going on with the for-each after changing an ArrayList throws
            // ConcurrentModificationException.
            for (Dongtai dongtai : dongtais) {
                if (d_id.equals(dongtai.getD_id())) {
                    dongtais.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                } else {
                    i++;
                }
            }
        }

		// 举报
		if (requestCode == 11111 && resultCode == Activity.RESULT_OK) {
			// Report path: positinoss was set by the row's delete icon just before the
			// confirmation dialog was opened with request code 11111.
			Intent jubaoIntent = new Intent(getActivity().getApplicationContext(),
					JuBaoActivity.class);
			jubaoIntent.putExtra("target_id", dongtais.get(positinoss).getD_id());
			jubaoIntent.putExtra("type", 1);
			startActivity(jubaoIntent);
		}
		// 删除
		if (requestCode == 11112 && resultCode == Activity.RESULT_OK) {
			// Delete path for request code 11112: a blocking, non-cancelable spinner stays up
			// until the request either fails or returns.
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage("正在删除，请稍后");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			RequestParams params = new RequestParams();
			// Sends the post id at positinoss together with the stored user id.
			params.add("d_id", dongtais.get(positinoss).getD_id());
			params.add("userid",
					userConfigPrefs.getString("userid", ""));
			httpClient
					.post("http://backend.example/mobile/personcenter.php?action=deletemydongtai",
							params, new JsonHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
									Toast.makeText(getActivity()
											.getApplicationContext(), "网络连接超时，请重试",
											Toast.LENGTH_SHORT).show();
									m_pDialog.dismiss();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									super.onSuccess(statusCode, headers,
											response);
									try {
										// Code "0" means the server deleted the post; any other
										// code shows the permission message and leaves the list
										// unchanged.
										if (response.getString("code").equals(
												"0")) {
											Toast.makeText(
													getActivity()
															.getApplicationContext(),
													"您已成功删除", Toast.LENGTH_SHORT)
													.show();
											// Removes by the index remembered at click time, so it
											// is the row tapped before the dialog only if dongtais
											// has not changed since then.
											dongtais.remove(positinoss);
											adapter.notifyDataSetChanged();
										} else {
											Toast.makeText(
													getActivity()
															.getApplicationContext(),
													"删除失败，请查看您是否有权限删除此活动",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Runs after both branches and after a JSON error, so the
									// spinner is always dismissed once a response arrives.
									m_pDialog.dismiss();
								}
							});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("isFabu=" + MainActivitys.isFabu);
		// MainActivitys.isFabu set to 1 triggers a full reload: list cleared, page 1, "all" filter
		// highlighted.
		if (MainActivitys.isFabu == 1) {
			if (dongtais != null) {
				dongtais.clear();
				adapter.notifyDataSetChanged();
			}
			page = 1;
			flag = 4;
			releaseButton();
			bt_quanbu.setTextColor(Color.parseColor("#2ab45f"));
			getShaixuanData(page, "", 4);
			// The flag is reset right after the reload starts, so later resumes do not reload
			// again.
			MainActivitys.isFabu = 0;
		}
		// The badge is re-queried on every resume, whether or not the feed reloads.
		getPinglunshuliang();
		System.out.println(configPrefs.getBoolean("isZan", false));
		if (configPrefs.getBoolean("isZan", false)) {
			if (zidongtais != null) {
				// Drops the entries added by the most recent filtered fetch, then asks for the
				// current page again with the current filter, so that page is fetched anew and
				// appended in its place.
				dongtais.removeAll(zidongtais);
				adapter.notifyDataSetChanged();
			}
			// Same flag-to-condition mapping as the pull handlers; page is not changed here, so
			// the most recent page number is requested again.
			getShaixuanData(page, flag == 1 ? "单板" : flag == 2 ? "双板" : flag == 3 ? "关注的人" : "", flag);
		}
	}

	/**
	 * Fetches one unfiltered page from querydongtai.php and appends the parsed posts to dongtais;
	 * unlike getShaixuanData, it does not read fabuleixing, does not fill zidongtais and does not
	 * touch the "isZan" preference.
	 */
	private void getData(int page) {
		RequestParams params = new RequestParams();
		params.add("page", page + "");

		httpClient.post(
				"http://backend.example/mobile/querydongtai.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONArray datas = response
										.getJSONArray("datas");
								// getString and getInt throw JSONException when a key is missing,
								// which ends the loop; posts already appended from this batch stay
								// in the list.
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);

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
									int pinglunnum = datas_i.getInt("pinglunnum");
									int zannnum = datas_i.getInt("zannnum");
									int tudinum = datas_i.getInt("tudinum");
									int jinengnum = datas_i.getInt("jinengnum");
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i.getString("u_name");
									String usernicheng = datas_i.getString("usernicheng");
									String userhuaxueban = datas_i.getString("userhuaxueban");
									String usergudingqi = datas_i.getString("usergudingqi");
									String userhuaxuexie = datas_i.getString("userhuaxuexie");
									String usersex = datas_i.getString("usersex");
									String userhuaxueleixing = datas_i.getString("userhuaxueleixing");
									String usershuizhun = datas_i.getString("usershuizhun");
									String userjineng = datas_i.getString("userjineng");
									String userfangxiang = datas_i.getString("userfangxiang");
									String fabuvideourl = datas_i.getString("fabuvideourl");
									Dongtai dongtai = new Dongtai(d_id, u_id,
											fabucontent, fabuurl, fabudongzuo,
											fabuqita, fabudidian, type,
											fabudate, pinglunnum, zannnum,
											usertouxiang, u_name,usernicheng,userhuaxueban,usergudingqi,userhuaxuexie,usersex,
											userhuaxueleixing,usershuizhun,userjineng,userfangxiang,fabuvideourl,tudinum,jinengnum);
									dongtais.add(dongtai);
								}

							} else if (code.equals("1")) {
								// Code "1" is treated as having no more pages; any other code is
								// ignored silently.
								Toast.makeText(getActivity(), "没有数据了",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Stops the pull indicator and redraws the list after the response is
						// handled, including when parsing failed.
						listview_dongtai.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	// 获取评论数量
	private void getPinglunshuliang() {
		// Asks for the number of new comments for the stored user id; the result only drives the
		// badge and the visibility of its container.
		RequestParams params = new RequestParams();
		params.add("userid", userConfigPrefs.getString("userid", ""));
		httpClient.post(
				"http://backend.example/mobile/pinglun.php?action=querynewpinglunnum",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getActivity(), "对不起，网络请求失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals("0")) {
								pinglun_num.setVisibility(View.VISIBLE);
								// The badge is restyled on each successful response before its
								// text is set and it is shown.
								badge.setBadgePosition(2);
								badge.setTextColor(Color.WHITE);
								badge.setBackgroundColor(Color.RED);
								badge.setTextSize(10);
								badge.setBadgeMargin(3);
								// The "datas" value is shown as the badge text as returned, with
								// no conversion to a number.
								badge.setText(response.getString("datas"));
								badge.show();
							} else {
								// Any code other than "0" hides the whole badge container.
								pinglun_num.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private ProgressDialog m_pDialog;
	private TextView tv_xinxiaoxi;
	private CircleBadgeView badge;

	/**
	 * Renders dongtais row by row using the ViewHolder pattern; each handler it sets captures the
	 * row position and reads dongtais at click time.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			System.out.println("+++++" + dongtais.size());
			// Returns 0 when the list is null; any other size is passed through unchanged.
			return dongtais != null ? dongtais.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dongtais.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			pt = position;
            Log.i("position",position+"");
			ViewHolder holder;
			// A new row is inflated and its child views are looked up once and kept in a
			// ViewHolder; a recycled row takes its holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_dongtai, null);
				holder = new ViewHolder();
				holder.shouye_user_touxiang = (CircularImage) convertView
						.findViewById(R.id.shouye_user_touxiang);
				holder.shouye_user_name = (TextView) convertView
						.findViewById(R.id.shouye_user_name);
				holder.shouye_time = (TextView) convertView
						.findViewById(R.id.shouye_time);
				holder.shouye_iv_photo = (ScaleScreenImageView) convertView
						.findViewById(R.id.shouye_iv_photo);
				// Before any image loads, the photo is sized as a square as wide as the screen; a
				// 1080-pixel-wide screen gives 1080 x 1080.
				final LayoutParams params = holder.shouye_iv_photo
						.getLayoutParams();
				params.width = ScreenUtils
						.getScreenWidth(getActivity());
				params.height = ScreenUtils
						.getScreenWidth(getActivity());
				holder.shouye_iv_photo.setLayoutParams(params);
				
				final ViewHolder viewHolder = holder;
				// The same size is applied again after the view's first layout pass, so the square
				// size is in place once the view is attached to its parent.
				holder.shouye_iv_photo.post(new Runnable() {

					@Override
					public void run() {
						viewHolder.shouye_iv_photo.setLayoutParams(params);
						System.out
								.println("viewHolder.shouye_iv_photo.getHeight()="
										+ viewHolder.shouye_iv_photo
												.getHeight());
					}
				});

				holder.iv_bofang = (ImageView) convertView
						.findViewById(R.id.iv_bofang);
				holder.shouye_tv_weizhi = (TextView) convertView
						.findViewById(R.id.shouye_tv_weizhi);
				holder.shouye_tv_des = (TextView) convertView
						.findViewById(R.id.shouye_tv_des);
				holder.shouye_tv_zan = (TextView) convertView
						.findViewById(R.id.shouye_tv_zan);
				holder.shouye_tv_pinglun = (TextView) convertView
						.findViewById(R.id.shouye_tv_pinglun);
				holder.shouyedongtaidetailbiaoqian1 = (TextView) convertView
						.findViewById(R.id.shouyedongtaidetailbiaoqian1);
				holder.shouyedongtaidetailbiaoqian2 = (TextView) convertView
						.findViewById(R.id.shouyedongtaidetailbiaoqian2);
				holder.shouyedongtaidetailbiaoqian3 = (TextView) convertView
						.findViewById(R.id.shouyedongtaidetailbiaoqian3);
				holder.ll_biaoqian = (LinearLayout) convertView
						.findViewById(R.id.ll_biaoqian);
				holder.tv_jinengzhi = (TextView) convertView
						.findViewById(R.id.tv_jinengzhi);
				holder.tv_tudishu = (TextView) convertView
						.findViewById(R.id.tv_tudishu);
				holder.tv_delete = (ImageView) convertView
						.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An empty avatar path, or the literal text "null", shows the built-in default avatar;
			// otherwise the relative path is appended to the backend host.
			if (dongtais.get(position).getUsertouxiang().equals("null")
					|| TextUtils.isEmpty(dongtais.get(position).getUsertouxiang())) {
				holder.shouye_user_touxiang
						.setImageResource(R.drawable.icon_moren);
			} else {
				bitmapUtils.display(holder.shouye_user_touxiang,
						"http://backend.example/"
								+ dongtais.get(position).getUsertouxiang());
			}
			// Opens the other user's page, passing the post's u_name under the "userId" key.
			holder.shouye_user_touxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent user_intent = new Intent(getActivity().getApplicationContext(), QitaUserActivity2.class);
					user_intent.putExtra("userId", dongtais.get(position).getU_name());
					startActivity(user_intent);
				}
			});

			// The stored date has a two-digit year, so "20" is put in front to match the
			// four-digit yyyy pattern before parsing.
			String timeStr = "20" + dongtais.get(position).getFabudate();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				Date parse = simpleDateFormat.parse(timeStr);
				long time = parse.getTime();
				System.out.println(time + "");
				// getStandardDate takes epoch milliseconds as a string and returns a relative "…前"
				// label.
				String times = getStandardDate(time + "");
				holder.shouye_time.setText(times);
			} catch (ParseException e) {
				e.printStackTrace();
				// If parsing fails, the raw stored date is shown instead of a relative time.
				holder.shouye_time.setText(dongtais.get(position)
						.getFabudate());
			}

			// The nickname is shown unless it is empty or the literal text "null", in which case
			// the account name u_name is shown.
			if (TextUtils.isEmpty(dongtais.get(position).getUsernicheng())) {
				holder.shouye_user_name.setText(dongtais.get(position)
						.getU_name());
			} else {
				if (dongtais.get(position).getUsernicheng().equals("null")) {
                    holder.shouye_user_name.setText(dongtais.get(position)
                            .getU_name());
				} else {
                    holder.shouye_user_name.setText(dongtais.get(position)
                            .getUsernicheng());
				}

			}

			// Final copy of the holder so the asynchronous load callback can reach the row's
			// views.
			final ViewHolder holder2 = holder;
			bitmapUtils.display(holder.shouye_iv_photo,
					"http://backend.example/"
							+ dongtais.get(position).getFabuurl(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// Scales the photo to the screen width and keeps its aspect ratio: a
							// 540 x 720 bitmap on a 1080-pixel screen gives a scale of 2.0 and a
							// height of 1440.
							float scale = (float) ScreenUtils
									.getScreenWidth(getActivity().getApplicationContext())
									/ bitmap.getWidth();
							LayoutParams params = holder2.shouye_iv_photo
									.getLayoutParams();
							params.height = (int) (bitmap.getHeight() * scale);
							params.width = ScreenUtils
									.getScreenWidth(getActivity().getApplicationContext());
							holder2.shouye_iv_photo.setLayoutParams(params);
							holder2.shouye_iv_photo.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(View arg0, String arg1,
								Drawable arg2) {
						}
					});

			holder.shouye_tv_weizhi.setText(dongtais.get(position)
					.getFabudidian());
			// The description view is hidden when the text is empty or the literal text "null",
			// and shown again otherwise, since the row may be recycled.
			if (dongtais.get(position).getFabucontent().equals("null")
					|| TextUtils.isEmpty(dongtais.get(position).getFabucontent())) {
				holder.shouye_tv_des.setVisibility(View.GONE);
			} else {
				holder.shouye_tv_des.setVisibility(View.VISIBLE);
			}
			holder.shouye_tv_des.setText(dongtais.get(position)
					.getFabucontent());
			holder.shouye_tv_zan.setText(dongtais.get(position)
					.getZannum() + "");

			// Tapping the like count sends a like for this row's post; the count shown changes
			// only after the server answers.
			holder.shouye_tv_zan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dianzan(dongtais.get(position).getD_id(), position);
                    Log.e("TAG",position+"");
				}
			});
			holder.shouye_tv_pinglun.setText(dongtais.get(position)
					.getPinglunnum() + "");

			// Type "2" marks a video post and shows the play overlay; every other type hides it.
			if (dongtais.get(position).getType().equals("2")) {// 是视频
				holder.iv_bofang.setVisibility(View.VISIBLE);
				System.out.println("这是视频");
			} else {
				holder.iv_bofang.setVisibility(View.GONE);
			}

			// Action tags come as one comma-separated string. With more than two entries, the
			// first two are shown plus a "+N更多" label, so "a,b,c,d" shows a, b and "+2更多".
			String[] dongzuo = dongtais.get(position).getFabudongzuo()
					.split(",");
			if (dongzuo.length > 2) {
				holder.shouyedongtaidetailbiaoqian1
						.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian2
						.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian3
						.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian1.setText(dongzuo[0]);
				// When the first two tags together are longer than 40 characters, the second tag
				// is hidden so that the row keeps its width.
				if ((dongzuo[0].length() + dongzuo[1].length()) > 40) {
					holder.shouyedongtaidetailbiaoqian2
							.setVisibility(View.GONE);
				}
				holder.shouyedongtaidetailbiaoqian2.setText(dongzuo[1]);
				holder.shouyedongtaidetailbiaoqian3
						.setText("+" + (dongzuo.length - 2) + "更多");
			} else if (dongzuo.length == 0) {
				// String.split drops trailing empty strings, so an input made only of commas gives
				// length 0 and hides all three tags and their container.
				holder.shouyedongtaidetailbiaoqian1.setVisibility(View.GONE);
				holder.shouyedongtaidetailbiaoqian2.setVisibility(View.GONE);
				holder.shouyedongtaidetailbiaoqian3.setVisibility(View.GONE);
				holder.ll_biaoqian.setVisibility(View.GONE);
			} else if (dongzuo.length == 1) {
				// A single entry is shown unless it is empty or the literal text "null"; split of
				// an empty string gives one empty entry, so an empty tag string lands here.
				if(TextUtils.isEmpty(dongzuo[0]) || dongzuo[0].equals("null")){
					holder.shouyedongtaidetailbiaoqian1.setVisibility(View.GONE);
				}else {
					holder.shouyedongtaidetailbiaoqian1.setVisibility(View.VISIBLE);
				}
				holder.shouyedongtaidetailbiaoqian1.setText(dongzuo[0]);
				holder.shouyedongtaidetailbiaoqian2.setVisibility(View.GONE);
				holder.shouyedongtaidetailbiaoqian3.setVisibility(View.GONE);
			} else if (dongzuo.length == 2) {
				holder.shouyedongtaidetailbiaoqian1
						.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian2
						.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian1.setText(dongzuo[0]);
				holder.shouyedongtaidetailbiaoqian2.setText(dongzuo[1]);
				holder.shouyedongtaidetailbiaoqian3.setVisibility(View.GONE);
			}

			// Apprentice count and skill value, taken from the post's author fields.
			holder.tv_tudishu.setText("徒弟数："
					+ dongtais.get(position).getTudinum());
			holder.tv_jinengzhi.setText("技能值："
					+ dongtais.get(position).getJinengnum());

			// The same icon means delete on the user's own posts and report on anyone else's; both
			// paths go through ExitGroupDialog and finish in onActivityResult.
			holder.tv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ownership check: the post's u_id is compared with the stored "userid", which
					// is empty when no user id is stored.
					if (dongtais.get(position).getU_id()
							.equals(
									userConfigPrefs.getString(
											"userid", ""))) {
						// The position is saved in the shared field because onActivityResult
						// receives no row index and reads positinoss to find the post.
						positinoss = position;
						startActivityForResult(
								new Intent(getActivity(),
										ExitGroupDialog.class).putExtra(
										"deleteToast", "删除"), 11112);
					} else {
						positinoss = position;
						startActivityForResult(
								new Intent(getActivity(),
										ExitGroupDialog.class).putExtra(
										"deleteToast", "举报"), 11111);
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches one row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		public CircularImage shouye_user_touxiang;
		public TextView shouye_user_name;
		public TextView shouye_time;
		public ScaleScreenImageView shouye_iv_photo;
		public TextView shouye_tv_weizhi;
		public TextView shouye_tv_des;
		public TextView shouye_tv_zan;
		public TextView shouye_tv_pinglun;
		public ImageView iv_bofang;
		public TextView shouyedongtaidetailbiaoqian1;
		public TextView shouyedongtaidetailbiaoqian2;
		public TextView shouyedongtaidetailbiaoqian3;
		public LinearLayout ll_biaoqian;
		public TextView tv_jinengzhi;
		public TextView tv_tudishu;
		public ImageView tv_delete;
	}

	/**
	 * Index into dongtais, written by the delete icon and read by both the delete and the report
	 * branches of onActivityResult.
	 */
	private int positinoss;
	private int pt;

	// 点赞
	private void dianzan(String dongtai_id, final int positong) {
		RequestParams parmas = new RequestParams();
		parmas.add("u_id",
				userConfigPrefs.getString("userid", ""));
		parmas.add("dongtai_id", dongtai_id);
		System.out.println(parmas.toString());

		httpClient.post("http://backend.example/mobile/zan.php?action=add", parmas,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals("0")) {
								Toast.makeText(getActivity().getApplicationContext(), "您给他一个大大的赞", Toast.LENGTH_SHORT)
										.show();
								// On code "0" the local count goes up by one, so 5 likes become 6
								// without reloading.
								dongtais.get(positong).setZannum(dongtais.get(positong).getZannum() + 1);
							}
                            else {
                                // On any other code the server's "datas.error" text is shown and
                                // the local count goes down by one; a missing "datas" object
                                // throws a JSONException and skips both.
                                JSONObject datas = response.getJSONObject("datas");
								Toast.makeText(getActivity(), datas.getString("error"), Toast.LENGTH_SHORT)
										.show();
                                dongtais.get(positong).setZannum(dongtais.get(positong).getZannum() - 1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Redraws after success, rejection or a JSON error, so the shown count
						// matches whatever the local value now is.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_danban:// 单板
			// Each filter button follows the same order: reset all button colours, highlight this
			// one, set the flag, clear the list, go back to page 1, then fetch.
			releaseButton();
			bt_danban.setTextColor(Color.parseColor("#2ab45f"));
			flag = 1;
			dongtais.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			getShaixuanData(page, "单板", flag);
			break;
		case R.id.bt_shuanban:// 双板
			releaseButton();
			bt_shuanban.setTextColor(Color.parseColor("#2ab45f"));
			flag = 2;
			dongtais.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			getShaixuanData(page, "双板", flag);
			break;
		case R.id.bt_guanzhu:// 关注的人
			releaseButton();
			bt_guanzhu.setTextColor(Color.parseColor("#2ab45f"));
			flag = 3;
			dongtais.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			getShaixuanData(page, "关注的人", flag);
			break;
		case R.id.bt_quanbu:// 全部
			releaseButton();
			bt_quanbu.setTextColor(Color.parseColor("#2ab45f"));
			flag = 4;
			dongtais.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			getShaixuanData(page, "", flag);
			break;
		// Opening the comment list hides the badge and its container right away, before the
		// comments are read.
		case R.id.pinglun_num:
			pinglun_num.setVisibility(View.GONE);
			badge.hide();
			Intent intent_pinglun_num = new Intent(getActivity(),
					PinlunliebiaoActivity.class);
			startActivity(intent_pinglun_num);
			break;
		}
	}

	/**
	 * Sets all four filter buttons to black; callers then recolour the selected one green.
	 */
	private void releaseButton() {
		bt_danban.setTextColor(Color.parseColor("#000000"));
		bt_shuanban.setTextColor(Color.parseColor("#000000"));
		bt_guanzhu.setTextColor(Color.parseColor("#000000"));
		bt_quanbu.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * 获得筛选结果
	 */
	private void getShaixuanData(int page, String condition, int leixing) {
		// Builds the filtered page request: flags 1 and 2 send the condition, flag 3 also sends
		// the user id for followed users, and flag 4 sends only the page.
		RequestParams params = new RequestParams();
		params.add("page", page + "");
		if (leixing == 1 || leixing == 2) {
			params.add("condition", condition);
		} else if (leixing == 3) {// 关注的人，用户id
			params.add("condition", condition);
			params.add("userid", userConfigPrefs.getString(
					"userid", ""));
		}
		httpClient.post(
				"http://backend.example/mobile/selectquerydongtai.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// zidongtais is cleared on every successful response, even when the server
						// returns no posts, so it always reflects the latest fetch.
						zidongtais.clear();
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONArray datas = response
										.getJSONArray("datas");
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);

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
									int pinglunnum = datas_i.getInt("pinglunnum");
									int zannnum = datas_i.getInt("zannnum");
									int tudinum = datas_i.getInt("tudinum");
									int jinengnum = datas_i.getInt("jinengnum");
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i.getString("u_name");
									String usernicheng = datas_i.getString("usernicheng");
									String userhuaxueban = datas_i.getString("userhuaxueban");
									String usergudingqi = datas_i.getString("usergudingqi");
									String userhuaxuexie = datas_i.getString("userhuaxuexie");
									String usersex = datas_i.getString("usersex");
									String userhuaxueleixing = datas_i.getString("userhuaxueleixing");
									String usershuizhun = datas_i.getString("usershuizhun");
									String userjineng = datas_i.getString("userjineng");
									String userfangxiang = datas_i.getString("userfangxiang");
									String fabuvideourl = datas_i.getString("fabuvideourl");
									// This endpoint also returns fabuleixing, which goes to the
									// longer Dongtai constructor.
									String fabuleixing = datas_i.getString("fabuleixing");
									Dongtai dongtai = new Dongtai(d_id, u_id,
											fabucontent, fabuurl, fabudongzuo,
											fabuqita, fabudidian, type,
											fabudate, pinglunnum, zannnum,
											usertouxiang, u_name,usernicheng,userhuaxueban,usergudingqi,userhuaxuexie,usersex,
											userhuaxueleixing,usershuizhun,userjineng,userfangxiang,fabuvideourl,tudinum,jinengnum,fabuleixing);
									dongtais.add(dongtai);
									// Each post goes into both lists, so onResume can later remove
									// exactly this batch from dongtais.
									zidongtais.add(dongtai);
								}

							} else {
								// Any code other than "0" is treated as the end of the data for
								// this filter.
								Toast.makeText(getActivity(), "没有更多数据",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A second message is shown when the whole list is still empty after the
						// response, for example for a filter with no posts at all.
						if (dongtais.size() == 0) {
							Toast.makeText(getActivity(),
									"对不起，没有数据", Toast.LENGTH_SHORT)
									.show();
						}
						adapter.notifyDataSetChanged();

						listview_dongtai.onRefreshComplete();
						// A successful response always clears "isZan", so onResume refetches only
						// once per time the flag is set.
						Editor edit = configPrefs.edit();
						edit.putBoolean("isZan", false);
						edit.commit();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getActivity(),
								"网络请求失败，请检查您的网络", Toast.LENGTH_SHORT).show();
						// Uses the page parameter to decide and lowers the field: when a pull-up
						// raised the page from 2 to 3 and the request fails, the field goes back
						// to 2; page 1 is never lowered.
						if (page > 1) {
							DongtaiFragment.this.page--;
						}
						listview_dongtai.onRefreshComplete();
					}
				});
	}

	/**
	 * Turns epoch milliseconds into a relative label. The largest unit whose rounded-up count
	 * exceeds 1 wins, and "前" is added to every label except "刚刚".
	 */
	public static String getStandardDate(String timeStr) {

		StringBuffer sb = new StringBuffer();

		long t = Long.parseLong(timeStr);
		long time = System.currentTimeMillis() - (t);// 毫秒
		// The seconds value is integer division, so ceil has no effect here; the other units
		// divide by a float and round up, so 90,000 ms gives 90 seconds, 2 minutes, 1 hour and 1
		// day.
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
		// Worked cases: 90,000 ms gives "2分钟前", 30,000 ms gives "30秒前", and anything under 2,000
		// ms gives "刚刚", because 1 second fails the greater-than-1 test.
		if (day - 1 > 0) {
			sb.append(day + "天");
		} else if (hour - 1 > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟");
			} else {
				sb.append(mill + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		// Everything except "刚刚" gets the "前" suffix, as in "3小时前".
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}

	/** 控件区 */
	private Button sortByTimeButton;
	private Button likeButton;
	private Button commentButton;

	/**
	 * 显示弹出菜单
	 */
	private void showPop(ImageView view, final String actionText, final String likeText,
			final String commentText, final String d_id, final int position) {

		// Shows the shared popup under the given view and rebinds its three buttons to this post's
		// texts, id and position.
		window.showAsDropDown(view);

		// 设定获得焦点
		window.setFocusable(true);
		// 设定允许在外点击消失
		window.setOutsideTouchable(true);
		// Giving the popup a background drawable is what allows taps outside it to close it on
		// older Android versions.
		window.setBackgroundDrawable(new BitmapDrawable());
		// Touches outside the popup dismiss it and are consumed; every other touch passes through
		// to the popup's own views.
		window.setTouchInterceptor(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});

		/** 进行按钮的逻辑编程 */
		sortByTimeButton.setText(actionText);
		sortByTimeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The action text decides the path: "删除" asks for confirmation and then deletes,
				// any other text opens the report screen for d_id.
				if (actionText.equals("删除")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("确认删除吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									m_pDialog
											.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									m_pDialog.setMessage("正在删除，请稍后");
									m_pDialog.setIndeterminate(false);
									m_pDialog.setCancelable(false);
									m_pDialog.show();
									RequestParams params = new RequestParams();
									// This delete request sends only the post id, without the user
									// id sent by the delete path in onActivityResult.
									params.add("d_id", d_id);
									httpClient
											.post("http://backend.example/mobile/personcenter.php?action=deletemydongtai",
													params,
													new JsonHttpResponseHandler() {
														@Override
														public void onFailure(
																int statusCode,
																Header[] headers,
																Throwable throwable,
																JSONObject errorResponse) {
															super.onFailure(
																	statusCode,
																	headers,
																	throwable,
																	errorResponse);
															Toast.makeText(
																	getActivity()
																			.getApplicationContext(),
																	"网络连接超时，请重试",
																	Toast.LENGTH_SHORT)
																	.show();
															m_pDialog.dismiss();
														}

														@Override
														public void onSuccess(
																int statusCode,
																Header[] headers,
																JSONObject response) {
															super.onSuccess(
																	statusCode,
																	headers,
																	response);
															try {
																if (response
																		.getString(
																				"code")
																		.equals("0")) {
																	// Removes the row at the position given to showPop,
																	// which points at the same post only if dongtais has
																	// not changed since the popup opened.
																	dongtais.remove(position);
																	adapter.notifyDataSetChanged();
																	Toast.makeText(
																			getActivity()
																					.getApplicationContext(),
																			"您已成功删除",
																			Toast.LENGTH_SHORT)
																			.show();
																} else {
																	Toast.makeText(
																			getActivity()
																					.getApplicationContext(),
																			"删除失败，请查看您是否有权限删除此活动",
																			Toast.LENGTH_SHORT)
																			.show();
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
															m_pDialog
																	.dismiss();
														}
													});
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					// Report type 1 with the post id as target, the same extras as the report path
					// in onActivityResult.
					Intent jubaoIntent = new Intent(getActivity()
							.getApplicationContext(), JuBaoActivity.class);
					jubaoIntent.putExtra("target_id", d_id);
					jubaoIntent.putExtra("type", 1);
					startActivity(jubaoIntent);
				}
				// The popup is dismissed right after either path starts; the confirmation dialog
				// is a separate window.
				window.dismiss();
			}
		});

		likeButton.setText(likeText);
		// This button and the comment button only close the popup; they change no state.
		likeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				window.dismiss();
			}
		});

		commentButton.setText(commentText);
		// An empty comment text hides the comment button, and a non-empty one shows it again,
		// since the popup is reused.
		if (TextUtils.isEmpty(commentText)) {
			commentButton.setVisibility(View.GONE);
		} else {
			commentButton.setVisibility(View.VISIBLE);
		}
		commentButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				window.dismiss();
			}
		});
	}
}
