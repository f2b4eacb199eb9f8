/*
 * Shows the users near the device's position in a pull-to-refresh list. A Baidu location client
 * reports each fix to MyLocationListenner, which stores the latitude and longitude in the
 * activity's fields and calls getHaoyou. getHaoyou posts that position with the saved user id,
 * turns each returned record into a FujinUser with its distance, sorts the shared fujinUsers list
 * and tells MyAdapter to redraw. Pulling down clears that list and asks again with the last stored
 * position. MyAdapter builds each row from the same list and stored position, and tapping a row
 * opens QitaUserActivity2 for that user.
 */
package com.solmelin.huaxue.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.FujinUser;
import com.solmelin.huaxue.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FujinUserActivity extends BaseActivity {

	private AsyncHttpClient ahc;
	/**
	 * Opened from the "userconfig" preferences file; its "userid" entry is sent as u_id, or an
	 * empty string when none is stored.
	 */
	private SharedPreferences sp;

	private ImageView iv_goback;
	private TextView tv_top_title;
	private PullToRefreshListView ptrlv_fujin;

	/**
	 * Created and started in onCreate and stopped in onPause; every fix it delivers goes to
	 * myListener.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Rows shown by MyAdapter; getHaoyou's replies append to it, and only pull-down refresh
	 * empties it.
	 */
	private List<FujinUser> fujinUsers;
	private MyAdapter adapter;

	/**
	 * Last fix from the location listener, in bd09ll degrees; both fields stay 0.0 until the first
	 * fix arrives, so a pull-down before then sends 0,0.
	 */
	private double myLatitude;
	private double myLongitude;
	ProgressDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fujin);

		// Fixes are asked for with GPS on, in Baidu's bd09ll latitude and longitude, with the full
		// address so getAddrStr has text to log.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		mLocClient.setLocOption(option);

		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在获取附近的好友，请稍后");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		// The dialog cannot be cancelled; the request closes it when it answers or fails.
		m_pDialog.show();
		// Starting the client leads to the first request: the first fix reaches the listener,
		// which calls getHaoyou.
		mLocClient.start();

		sp = getSharedPreferences("userconfig", MODE_PRIVATE);
		ahc = new AsyncHttpClient();
		fujinUsers = new ArrayList<FujinUser>();
		findView();
		initView();

	}

	private void findView() {
		ptrlv_fujin = (PullToRefreshListView) findViewById(R.id.ptrlv_fujin);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_goback = (ImageView) findViewById(R.id.iv_goback);

	}

	private void initView() {
		tv_top_title.setText("附近的人");

		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		adapter = new MyAdapter(getApplicationContext());
		ptrlv_fujin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

			}
		});
		ptrlv_fujin
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The old list is cleared before the new request, otherwise entries from
						// the previous reply would be duplicated when the new reply appends to it;
						// the list is told at once, so it never shows rows its data no longer has.
						fujinUsers.clear();
						adapter.notifyDataSetChanged();
						// Reuses the last stored fix; no new location is requested here.
						getHaoyou(myLatitude, myLongitude);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up loads nothing more; it only ends the refresh animation.
						ptrlv_fujin.onRefreshComplete();
					}
				});
		ptrlv_fujin.setAdapter(adapter);
		ptrlv_fujin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent user_intent = new Intent(getApplicationContext(),
						QitaUserActivity2.class);
				// The position counts the header row the pull-to-refresh list puts above the data,
				// so tapping the first user gives position 1 and index 0. The extra named "userId"
				// carries the user's u_name, not u_id.
				user_intent.putExtra("userId", fujinUsers.get(position - 1)
						.getU_name());
				startActivity(user_intent);
			}
		});
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 6378137 m, with both points in degrees
	 * and longitude first. Example: two points at the same longitude 0.001° of latitude apart give
	 * a ≈ 1.745e-5 rad, s ≈ a, and 1.745e-5 × 6378137 ≈ 111.32 m.
	 */
	public static double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		double EARTH_RADIUS = 6378137;
		double Lat1 = rad(latitude1);
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2;
		double b = rad(longitude1) - rad(longitude2);
		double s = 2 * Math
				.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(Lat1) * Math.cos(Lat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, so dividing by the int 10000 is integer division that drops
		// every fraction: 111.3195 m becomes 1113195 and then 111, returned as 111.0.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Sends the position and appends the reply's records to fujinUsers; it never clears the list
	 * itself, so a caller that wants a fresh list must clear it first, as pull-down does. The
	 * parameters hide the fields of the same name.
	 */
	private void getHaoyou(double myLatitude, double myLongitude) {
		RequestParams params = new RequestParams();
		params.add("u_id", sp.getString("userid", ""));
		params.add("longitude", myLongitude + "");
		params.add("latitude", myLatitude + "");
		ahc.post("http://app.example/mobile/zuobiao.php?action=queryallzuobiao", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "网络请求出现异常，请重试",
								Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
						ptrlv_fujin.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response.toString());
						try {
							// Only code "0" carries records; any other code leaves the list as it
							// was and shows a not-found message.
							if (response.getString("code").equals("0")) {
								JSONArray datas = response.getJSONArray("datas");
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									String u_id = datas_i.getString("u_id");
									String longitude = datas_i
											.getString("longitude");
									String latitude = datas_i
											.getString("latitude");
									String dingweidate = datas_i
											.getString("dingweidate");
									// getString turns a JSON null into the text "null", which is
									// why getView tests each of these fields for that string as
									// well as for empty.
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i
											.getString("u_name");
									String usernicheng = datas_i
											.getString("usernicheng");
									String userhuaxueleixing = datas_i
											.getString("userhuaxueleixing");
									String usershuizhun = datas_i
											.getString("usershuizhun");
									String userfangxiang = datas_i
											.getString("userfangxiang");

									// Distance from this record's point to the position passed in,
									// as whole metres stored in the FujinUser.
									double distance = getDistance(
											Double.valueOf(longitude),
											Double.valueOf(latitude),
											myLongitude, myLatitude);
									// The distance is whole metres.
									Integer distanceMetres = (int) distance;

									FujinUser fujinUser = new FujinUser(u_id,
											longitude, latitude, dingweidate,
											usertouxiang, u_name, usernicheng,
											distanceMetres, userhuaxueleixing,
											usershuizhun, userfangxiang);
									// If a JSONException stops the loop part-way, the records
									// parsed before it stay in the list and are still sorted and
									// shown.
									fujinUsers.add(fujinUser);
								}
							} else {
								m_pDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"没有找到附近的人", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						System.out.println(fujinUsers.toString());
						// Uses FujinUser's own natural ordering, and runs after every successful
						// reply, including non-zero codes and failed parses.
						Collections.sort(fujinUsers);
						System.out.println(fujinUsers.toString());
						m_pDialog.dismiss();
						ptrlv_fujin.onRefreshComplete();
						// The adapter is told last, after sorting, so the rows appear in sorted
						// order.
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops the location client, so no fix arrives while the activity is paused.
		mLocClient.stop();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each non-null fix replaces the stored position and sends a new request.
			if (location != null) {

				new LatLng(location.getLatitude(),
						location.getLongitude());

				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
				System.out.println(myLatitude + "++" + myLongitude
						+ location.getAddrStr());
				getHaoyou(myLatitude, myLongitude);

			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Adapter over fujinUsers: row i shows element i and the count is the list's size, so
	 * notifyDataSetChanged has to follow each change to the list.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return fujinUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return fujinUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated only when none is offered for reuse; its child views are
			// looked up once and kept in a ViewHolder set as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_fujin_user, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_fujin_username = (TextView) convertView
						.findViewById(R.id.tv_fujin_username);
				viewHolder.tv_fujin_juli = (TextView) convertView
						.findViewById(R.id.tv_fujin_juli);
				viewHolder.iv_fujin_touxiang = (CircularImage) convertView
						.findViewById(R.id.iv_fujin_touxiang);
				viewHolder.tv_huaxue_leixing = (TextView) convertView
						.findViewById(R.id.tv_huaxue_leixing);
				viewHolder.tv_huaxuefangxiang = (TextView) convertView
						.findViewById(R.id.tv_huaxuefangxiang);
				viewHolder.tv_shuiping = (TextView) convertView
						.findViewById(R.id.tv_shuiping);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_fujin_username.setText(fujinUsers.get(position)
					.getUsernicheng());
			// The distance is computed again from the raw coordinates instead of using the stored
			// value; the bands below are in metres.
			double s = getDistance(myLongitude, myLatitude, Double
					.valueOf(fujinUsers.get(position).getLongitude()), Double
					.valueOf(fujinUsers.get(position).getLatitude()));

			// Each band is half-open (lower, upper], the first one from 0 on. Above 100000 m the
			// text is cleared, so a recycled row does not keep the text from its last use.
			if (s >= 0 && s <= 100) {
				// The steps are 100 m up to 1 km, 1 km up to 10 km, then 10 km up to 100 km.
				viewHolder.tv_fujin_juli.setText("100米以内");
			} else if (s > 100 && s <= 200) {
				viewHolder.tv_fujin_juli.setText("200米以内");
			} else if (s > 200 && s <= 300) {
				viewHolder.tv_fujin_juli.setText("300米以内");
			} else if (s > 300 && s <= 400) {
				viewHolder.tv_fujin_juli.setText("400米以内");
			} else if (s > 400 && s <= 500) {
				viewHolder.tv_fujin_juli.setText("500米以内");
			} else if (s > 500 && s <= 600) {
				viewHolder.tv_fujin_juli.setText("600米以内");
			} else if (s > 600 && s <= 700) {
				viewHolder.tv_fujin_juli.setText("700米以内");
			} else if (s > 700 && s <= 800) {
				viewHolder.tv_fujin_juli.setText("800米以内");
			} else if (s > 800 && s <= 900) {
				viewHolder.tv_fujin_juli.setText("900米以内");

			} else if (s > 900 && s <= 1000) {
				viewHolder.tv_fujin_juli.setText("1千米以内");
			} else if (s > 1000 && s <= 2000) {
				// Example: 1500 m is above 1000 and at most 2000, so the row reads 2千米以内.
				viewHolder.tv_fujin_juli.setText("2千米以内");
			} else if (s > 2000 && s <= 3000) {
				viewHolder.tv_fujin_juli.setText("3千米以内");
			} else if (s > 3000 && s <= 4000) {
				viewHolder.tv_fujin_juli.setText("4千米以内");
			} else if (s > 4000 && s <= 5000) {
				viewHolder.tv_fujin_juli.setText("5千米以内");
			} else if (s > 5000 && s <= 6000) {
				viewHolder.tv_fujin_juli.setText("6千米以内");
			} else if (s > 6000 && s <= 7000) {
				viewHolder.tv_fujin_juli.setText("7千米以内");
			} else if (s > 7000 && s <= 8000) {
				viewHolder.tv_fujin_juli.setText("8千米以内");
			} else if (s > 8000 && s <= 9000) {
				viewHolder.tv_fujin_juli.setText("9千米以内");
			} else if (s > 9000 && s <= 10000) {
				viewHolder.tv_fujin_juli.setText("10千米以内");
			} else if (s > 10000 && s <= 20000) {
				viewHolder.tv_fujin_juli.setText("20千米以内");
			} else if (s > 20000 && s <= 30000) {
				viewHolder.tv_fujin_juli.setText("30千米以内");
			} else if (s > 30000 && s <= 40000) {
				viewHolder.tv_fujin_juli.setText("40千米以内");
			} else if (s > 40000 && s <= 50000) {
				viewHolder.tv_fujin_juli.setText("50千米以内");
			} else if (s > 50000 && s <= 60000) {
				viewHolder.tv_fujin_juli.setText("60千米以内");
			} else if (s > 60000 && s <= 70000) {
				viewHolder.tv_fujin_juli.setText("70千米以内");
			} else if (s > 70000 && s <= 80000) {
				viewHolder.tv_fujin_juli.setText("80千米以内");
			} else if (s > 80000 && s <= 90000) {
				viewHolder.tv_fujin_juli.setText("90千米以内");
			} else if (s > 90000 && s <= 100000) {
				viewHolder.tv_fujin_juli.setText("100千米以内");

			} else {
				viewHolder.tv_fujin_juli.setText("");
			}
			// An avatar given as the text "null" or as empty gets the default icon; any other
			// value is a path appended to the server's base address and loaded into the view.
			if (fujinUsers.get(position).getUsertouxiang().equals("null")
					|| TextUtils.isEmpty(fujinUsers.get(position)
							.getUsertouxiang())) {
				viewHolder.iv_fujin_touxiang
						.setImageResource(R.drawable.icon_moren);
			} else {
				bitmapUtils.display(viewHolder.iv_fujin_touxiang, "http://app.example/"
						+ fujinUsers.get(position).getUsertouxiang());
			}
			if (fujinUsers.get(position).getUserhuaxueleixing()
					.equals("null")
					|| TextUtils.isEmpty(fujinUsers.get(position)
							.getUserhuaxueleixing())) {
				// Visibility is set in both branches because a recycled row may have hidden or
				// shown this view for another user; the same holds for the two checks below.
				viewHolder.tv_huaxue_leixing.setVisibility(View.GONE);
			} else {
				viewHolder.tv_huaxue_leixing.setVisibility(View.VISIBLE);
				viewHolder.tv_huaxue_leixing.setText(fujinUsers.get(position)
						.getUserhuaxueleixing());
			}
			if (fujinUsers.get(position).getUserfangxiang().equals("null")
					|| TextUtils.isEmpty(fujinUsers.get(position)
							.getUserfangxiang())) {
				viewHolder.tv_huaxuefangxiang.setVisibility(View.GONE);
			} else {
				viewHolder.tv_huaxuefangxiang.setVisibility(View.VISIBLE);
				viewHolder.tv_huaxuefangxiang.setText(fujinUsers.get(position)
						.getUserfangxiang());
			}
			if (fujinUsers.get(position).getUsershuizhun().equals("null")
					|| TextUtils.isEmpty(fujinUsers.get(position)
							.getUsershuizhun())) {
				viewHolder.tv_shuiping.setVisibility(View.GONE);
			} else {
				viewHolder.tv_shuiping.setVisibility(View.VISIBLE);
				viewHolder.tv_shuiping.setText(fujinUsers.get(position)
						.getUsershuizhun());
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views so getView looks them up only when that row is first inflated.
	 */
	class ViewHolder {
		public TextView tv_fujin_username;
		public TextView tv_fujin_juli;
		public TextView tv_huaxue_leixing;
		public TextView tv_huaxuefangxiang;
		public TextView tv_shuiping;
		public CircularImage iv_fujin_touxiang;
	}

}
