/*
 * Shows a paged, pull-to-refresh list of Huodong records for the user whose id arrives in the
 * launching intent, fetched from a remote endpoint with AsyncHttpClient. The refresh callbacks
 * reset or advance the shared page counter, then getData appends parsed records to the huodongs
 * list, which the inner adapter reads by position. Tapping a row opens a detail screen for a
 * result, and a matching result removes that record from the list. Rows owned by the logged-in
 * user also offer deletion on long press, which posts to the server and removes the row when the
 * server accepts. getStandardDate turns a publish timestamp into a relative-time label.
 */
package com.solmelin.huaxue.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Huodong;
import com.solmelin.huaxue.view.CircularImage;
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
 * 我的活动
 */
public class MyYuehuaActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView shouyehuodonglistview;
	private MyAdapter adapter;
	/**
	 * Backing list shared by the adapter, the refresh callbacks, the delete handler and
	 * onActivityResult; rows are appended in server order, and list positions index straight into
	 * it.
	 */
	private List<Huodong> huodongs;
	private AsyncHttpClient ahc;
	/**
	 * Created anew for each confirmed delete and dismissed from both response callbacks of that
	 * delete.
	 */
	private ProgressDialog m_pDialog;
	private ImageView iv_goback;
	/**
	 * Holds the logged-in user's id under "userid", compared with the shown user id for the title
	 * and with each row's owner to decide whether long-press delete is offered.
	 */
	private SharedPreferences sp;
	private TextView tv_top_title;

	private String userid;
	/**
	 * One-based page number sent with each query; pull-down resets it to 1, pull-up increments it
	 * before the request, and a failed request above page 1 steps it back.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_huodong);
		Intent intent = getIntent();
		// The launching intent must carry extras with a "userid" string; the title and every query
		// depend on it.
		userid = intent.getExtras().getString("userid");
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		// The stored id defaults to an empty string, so with no logged-in id the screen is titled
		// as another user's list.
		if (userid.equals(sp.getString("userid", ""))) {
			tv_top_title.setText("我的约滑");
		} else {
			tv_top_title.setText("他的约滑");
		}
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		huodongs = new ArrayList<Huodong>();
		ahc = new AsyncHttpClient();
		shouyehuodonglistview = (PullToRefreshListView) findViewById(R.id.shouyehuodonglistview);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		shouyehuodonglistview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyAdapter(this);

		shouyehuodonglistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// getData only appends, so the list is cleared first; otherwise page 1
						// would be added again after the rows already shown.
						huodongs.clear();
						adapter.notifyDataSetChanged();
						page = 1;
						getData(page);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advanced before the request; onFailure undoes this so the next pull-up
						// asks for the same page again.
						page++;
						getData(page);

					}
				});
		// Initial load of page 1; the adapter is attached just after, and rows appear when the
		// response calls notifyDataSetChanged.
		getData(page);

		shouyehuodonglistview.setAdapter(adapter);

	}

	/**
	 * Posts the user id and page and, on code "0", appends one Huodong per element of datas in
	 * array order; any other code shows a no-more-data toast. Every field is read with getString,
	 * so a missing key throws JSONException, which ends the loop while keeping the rows parsed so
	 * far.
	 */
	private void getData(int page) {
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("page", page + "");
		ahc.post("http://api.example/mobile/personcenter.php?action=querymyhuodong", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONArray datas = response
										.getJSONArray("datas");
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									String a_id = datas_i.getString("a_id");
									String u_id = datas_i.getString("u_id");
									String yuehuatitle = datas_i
											.getString("yuehuatitle");
									String yuehuadate = datas_i
											.getString("yuehuadate");
									String yuehuadidian = datas_i
											.getString("yuehuadidian");
									String yuehuarenshu = datas_i
											.getString("yuehuarenshu");
									String yuehuajiaotong = datas_i
											.getString("yuehuajiaotong");
									String yuehuahaoyou = datas_i
											.getString("yuehuahaoyou");
									String yuehuaqitashuoming = datas_i
											.getString("yuehuaqitashuoming");
									String yuehuadashenbaochou = datas_i
											.getString("yuehuadashenbaochou");
									String yuehuafabudate = datas_i
											.getString("yuehuafabudate");
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i.getString("u_name");
									String usernicheng = datas_i
											.getString("usernicheng");
									String userhuaxueban = datas_i
											.getString("userhuaxueban");
									String usergudingqi = datas_i
											.getString("usergudingqi");
									String groupid = datas_i
											.getString("groupid");
									String isstop = datas_i.getString("isstop");
									String pinglunnum = datas_i
											.getString("pinglunnum");
									Huodong huodong = new Huodong(a_id, u_id,
											yuehuatitle, yuehuadate,
											yuehuadidian, yuehuarenshu,
											yuehuajiaotong, yuehuahaoyou,
											yuehuaqitashuoming,
											yuehuadashenbaochou,
											yuehuafabudate, usertouxiang,
											u_name, usernicheng, userhuaxueban,
											usergudingqi, groupid, isstop,
											pinglunnum);
									huodongs.add(huodong);

								}

							} else {
								Toast.makeText(getApplicationContext(),
										"没有数据了", Toast.LENGTH_SHORT).show();
								shouyehuodonglistview.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after a success, a non-zero code or a parse error, so the refresh
						// indicator stops in each of these cases.
						adapter.notifyDataSetChanged();
						shouyehuodonglistview.onRefreshComplete();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Here page is the requested number, so a failed first load leaves the
						// counter at 1 rather than 0.
						if (page > 1) {
							MyYuehuaActivity.this.page--;
						}
						shouyehuodonglistview.onRefreshComplete();
					}

				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1010 is the request code a row uses to open the detail screen; result 102 with an a_id
		// extra marks that record for removal from the list.
		if (requestCode == 1010 && resultCode == 102 && data != null) {
			String a_id = data.getExtras().getString("a_id", "");
			int i = 0;
			// The index is counted by hand so the match can be removed by position, and the break
			// right after the removal stops the for-each from stepping its iterator over the
			// changed list.
			for (Huodong huodong : huodongs) {
				if (a_id.equals(huodong.getA_id())) {
					huodongs.remove(i);
					adapter.notifyDataSetChanged();
					break;
				}
				i++;
			}
		} else {
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads rows directly from the activity's huodongs list; getItem returns null and getItemId
	 * returns the position, so callers index huodongs themselves.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return huodongs != null ? huodongs.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the ViewHolder tag to avoid repeated findViewById, then sets
		 * badges, listeners, avatar, texts and background for this position, because a recycled
		 * view still shows the previous row's values.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.shouyehuodonglistviewadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.shouyehuodongimage = (CircularImage) convertView
						.findViewById(R.id.shouyehuodongimage);
				viewHolder.shouyehuodongusername = (TextView) convertView
						.findViewById(R.id.shouyehuodongusername);
				viewHolder.shouyehuodongusertime = (TextView) convertView
						.findViewById(R.id.shouyehuodongusertime);
				viewHolder.shouyehuodongcontent = (TextView) convertView
						.findViewById(R.id.shouyehuodongcontent);
				viewHolder.shouyehuodongtimes = (TextView) convertView
						.findViewById(R.id.shouyehuodongtimes);
				viewHolder.shouyehuodongarea = (TextView) convertView
						.findViewById(R.id.shouyehuodongarea);
				viewHolder.shouyehuodongnum = (TextView) convertView
						.findViewById(R.id.shouyehuodongnum);
				viewHolder.tv_che = (ImageView) convertView
						.findViewById(R.id.tv_che);
				viewHolder.tv_dashen = (ImageView) convertView
						.findViewById(R.id.tv_dashen);
				viewHolder.ll_huodong_bg = (LinearLayout) convertView
						.findViewById(R.id.ll_huodong_bg);
				viewHolder.iv_huodongyijieshu = (LinearLayout) convertView
						.findViewById(R.id.iv_huodongyijieshu);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			/**
			 * 大神报酬
			 */
			if (huodongs.get(position).getYuehuadashenbaochou()
					.equals("null")
					|| TextUtils.isEmpty(huodongs.get(position)
							.getYuehuadashenbaochou())) {
				// Both an empty value and the text "null" count as absent, because org.json's
				// getString renders a JSON null as "null".
				viewHolder.tv_dashen.setVisibility(View.GONE);
			} else{
				viewHolder.tv_dashen.setVisibility(View.VISIBLE);
			}
			if (huodongs.get(position).getYuehuajiaotong().equals("null")
					|| TextUtils.isEmpty(huodongs.get(position)
							.getYuehuajiaotong())) {
				// The car icon shows only when the transport text contains the own-car phrase;
				// every other transport value hides it.
				viewHolder.tv_che.setVisibility(View.GONE);
			} else if (huodongs.get(position).getYuehuajiaotong()
					.contains("自己有车")) {
				viewHolder.tv_che.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_che.setVisibility(View.GONE);
			}
			if (huodongs.get(position).getU_id()
					.equals(sp.getString("userid", ""))) {
				// Only rows whose owner id equals the logged-in id get the delete prompt on long
				// press.
				convertView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyYuehuaActivity.this);
						builder.setMessage("确认删除吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										m_pDialog = new ProgressDialog(
												MyYuehuaActivity.this);
										// 设置进度条风格，风格为圆形，旋转的
										m_pDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										// 设置ProgressDialog 提示信息
										m_pDialog
												.setMessage("正在删除，请稍后");
										// 设置ProgressDialog 的进度条是否不明确
										m_pDialog.setIndeterminate(false);
										// 设置ProgressDialog 是否可以按退回键取消
										m_pDialog.setCancelable(false);
										// 让ProgressDialog显示
										m_pDialog.show();
										RequestParams params = new RequestParams();
										params.add("a_id", huodongs.get(
												position).getA_id());
										ahc.post(
												"http://api.example/mobile/personcenter.php?action=deletemyhuodong",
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
																MyYuehuaActivity.this
														.getApplicationContext(),
																"网络连接超时，请重试",
																Toast.LENGTH_SHORT)
																.show();
														// The spinner was made non-cancelable, so it must be
														// dismissed here or it would stay over the screen
														// after a network error.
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
															String code = response
																	.getString("code");
															if (code.equals("0")) {
																// 删除前先取标题
																String title = huodongs.get(position).getYuehuatitle();
																// Removes by the position captured when this view
																// was bound, after the title has been read for the
																// toast.
																huodongs.remove(position);
																adapter.notifyDataSetChanged();

																Toast.makeText(
																		MyYuehuaActivity.this
																				.getApplicationContext(),
																		"您已成功删除"
																				+ title,
																		Toast.LENGTH_SHORT).show();
															} else {
																Toast.makeText(
																		MyYuehuaActivity.this
																				.getApplicationContext(),
																		"删除失败，请查看您是否有权限删除此活动",
																		Toast.LENGTH_SHORT).show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
														// Runs after either result code and after a parse
														// error, closing the non-cancelable spinner in each
														// case.
														m_pDialog.dismiss();
													}
												});
									}
								});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();

						// Returning true consumes the long press, so the row's click listener does
						// not also open the detail screen.
						return true;
					}
				});
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent detailIntent = new Intent(
							MyYuehuaActivity.this.getApplicationContext(),
							HuoDonDetailActivity.class);
					detailIntent.putExtra("huodong",
							(Serializable)huodongs.get(position));
					// Request code 1010 lets onActivityResult recognize the return from this
					// screen.
					startActivityForResult(detailIntent, 1010);
				}
			});
			if (!huodongs.get(position).getUsertouxiang().equals("null")
					&& !TextUtils.isEmpty(huodongs.get(position)
							.getUsertouxiang())) {
				// Avatar paths come back relative, so the host prefix is prepended before
				// bitmapUtils from the base activity displays the image.
				bitmapUtils.display(viewHolder.shouyehuodongimage,
						"http://api.example/" + huodongs.get(position)
								.getUsertouxiang());
			} else {
				viewHolder.shouyehuodongimage
						.setImageResource(R.drawable.icon_moren);
			}

			if (!huodongs.get(position).getUsernicheng().equals("null")
					&& !TextUtils.isEmpty(huodongs.get(position)
							.getUsernicheng())) {
				viewHolder.shouyehuodongusername.setText(huodongs.get(position)
						.getUsernicheng());
			} else {
				// Falls back to the account name when the nickname is empty or "null".
				viewHolder.shouyehuodongusername.setText(huodongs.get(position)
						.getU_name());
			}

			// The pattern below expects a four-digit year, so the stored publish time is treated
			// as starting with a two-digit year and gets the century prefix.
			String timeStr = "20"
					+ huodongs.get(position).getYuehuafabudate();
			// 设置日期格式
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date parse = df.parse(timeStr);
				long time = parse.getTime();
				System.out.println(time + "");
				// getStandardDate takes epoch milliseconds as a decimal string.
				String times = getStandardDate(time + "");
				viewHolder.shouyehuodongusertime.setText(times);
			} catch (ParseException e) {
				// An unparseable value is shown raw, so the recycled view does not keep another
				// row's time.
				e.printStackTrace();
				viewHolder.shouyehuodongusertime.setText(huodongs.get(position)
						.getYuehuafabudate());
			}
			// 判断活动是否结束了
			if (huodongs.get(position).getIsstop().equals("1")) {
				viewHolder.iv_huodongyijieshu.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_huodongyijieshu.setVisibility(View.GONE);
			}
			// Copies the background layout's current height onto the ended overlay so it spans the
			// row; the value is whatever that view last laid out with.
			int heights = viewHolder.ll_huodong_bg.getHeight();
			System.out.println("heights" + heights);
			ViewGroup.LayoutParams layoutParams = viewHolder.iv_huodongyijieshu
					.getLayoutParams();
			layoutParams.height = heights;
			viewHolder.iv_huodongyijieshu.setLayoutParams(layoutParams);
			// Ended records (isstop "1") get the overlay and the alternate background; any other
			// value restores the normal background on recycled views.
			if (huodongs.get(position).getIsstop().equals("1")) {
				// 结束
				viewHolder.iv_huodongyijieshu.setVisibility(View.VISIBLE);
				viewHolder.ll_huodong_bg
						.setBackgroundResource(R.drawable.relativelayout_bg);
			} else {
				viewHolder.iv_huodongyijieshu.setVisibility(View.GONE);
				viewHolder.ll_huodong_bg
						.setBackgroundResource(R.drawable.linearlayout_bg);
			}
			viewHolder.shouyehuodongcontent.setText(huodongs.get(position)
					.getYuehuatitle());
			viewHolder.shouyehuodongtimes.setText(huodongs.get(position)
					.getYuehuadate());
			viewHolder.shouyehuodongarea.setText(huodongs.get(position)
					.getYuehuadidian());
			viewHolder.shouyehuodongnum.setText(huodongs.get(position)
					.getYuehuarenshu());
			return convertView;

		}

	}

	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	class ViewHolder {
		public CircularImage shouyehuodongimage;
		public TextView shouyehuodongusername;
		public TextView shouyehuodongusertime;
		public TextView shouyehuodongcontent;
		public TextView shouyehuodongtimes;
		public TextView shouyehuodongarea;
		public TextView shouyehuodongnum;
		public ImageView tv_che;
		public ImageView tv_dashen;
		public LinearLayout ll_huodong_bg;
		public LinearLayout iv_huodongyijieshu;
	}

	/**
	 * 时间转换
	 * 
	 * @param timeStr
	 * @return
	 */
	public static String getStandardDate(String timeStr) {

		StringBuffer sb = new StringBuffer();

		// Input is epoch milliseconds as text; a non-numeric string throws NumberFormatException.
		long t = Long.parseLong(timeStr);
		long time = System.currentTimeMillis() - t;
		// Seconds use integer division before ceil, so they truncate, while minutes, hours and
		// days divide as float and round up; a 90,000 ms gap gives mill 90, minute 2, hour 1, day
		// 1.
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

		// Each branch tests the count minus one above zero, so a unit is chosen only when its
		// rounded-up count exceeds 1. Tracing 90,000 ms, day and hour are 1 and fail, minute 2
		// passes, and the result is 2 minutes plus the ago suffix.
		if (day - 1 > 0) {
			sb.append(day + "天");
		} else if (hour - 1 > 0) {
			// hour can reach 24 while day is still 1, e.g. 23.5 hours gives hour 24 and day 1, so
			// the label becomes 1 day instead of 24 hours.
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			// Likewise minute reaches 60 when the gap is just under an hour and hour is still 1,
			// so the label becomes 1 hour.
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
			// Gaps under 2 seconds, and negative gaps from a timestamp in the future, fall through
			// to the just-now label.
			sb.append("刚刚");
		}
		// The ago suffix is added to every label except just-now.
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}

	/**
	 * Opens the detail screen without asking for a result, and subtracts one from the adapter-view
	 * position before indexing huodongs, so position 1 maps to the first record.
	 */
	class MyItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent detailIntent = new Intent(
					MyYuehuaActivity.this.getApplicationContext(),
					HuoDonDetailActivity.class);
			detailIntent.putExtra("huodong",
					(Serializable)huodongs.get(position-1));
			startActivity(detailIntent);

		}

	}

}
