/*
 * Shows a list of users fetched from the server and lets the current user follow or unfollow them
 * from each row. The "gengduo" extra picks which of two query actions fills the shared list
 * jiaolians, and it also decides how getView renders each row. Both queries post the stored
 * userid, append parsed Faxian items, then notify the adapter. MyAdapter reads jiaolians directly,
 * so every change to that list must be followed by notifyDataSetChanged. Tapping a row opens
 * QitaUserActivity2, and each row's button action depends on the item's eachtype.
 */
package com.solmelin.huaxue.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Faxian;
import com.solmelin.huaxue.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaxiangengduoActivity extends BaseActivity {

	private ImageView iv_goback;
	private TextView tv_top_title;
	private PullToRefreshListView lv_faxiangengduo;
	/**
	 * Backing list for MyAdapter. It is filled by the query callbacks and shrunk by a successful
	 * unfollow.
	 */
	private List<Faxian> jiaolians;
	/**
	 * Mode extra. "jiaolian" selects getJiaolian and the short row layout; any other value selects
	 * getXueyou and the detailed layout.
	 */
	private String gengduo;
	private AsyncHttpClient ahc;
	/**
	 * The "userconfig" preferences. Its "userid" entry, or an empty string when absent, identifies
	 * the current user in every request here.
	 */
	private SharedPreferences sp;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faxiangengduo);
		jiaolians = new ArrayList<Faxian>();

		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// Requires the launching intent to carry extras with a "gengduo" string; otherwise the
		// equals call below throws.
		gengduo = intent.getExtras().getString("gengduo");
		if (gengduo.equals("jiaolian")) {
			jiaolians.clear();
			getJiaolian();
		} else {
			jiaolians.clear();
			getXueyou();
		}

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);

		tv_top_title.setText("更多");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FaxiangengduoActivity.this.finish();
			}
		});
		lv_faxiangengduo = (PullToRefreshListView) findViewById(R.id.lv_faxiangengduo);
		adapter = new MyAdapter(getApplicationContext());
		lv_faxiangengduo.setAdapter(adapter);
		lv_faxiangengduo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts 1 from the clicked position to index jiaolians, so list position 1
				// opens item 0. It passes the item's u_name, not u_id, under the "userId" key.
				Intent user_intent = new Intent(getApplicationContext(),
						QitaUserActivity2.class);
				user_intent.putExtra("userId", jiaolians.get(position - 1)
						.getU_name());
				startActivity(user_intent);
			}
		});

	}

	/**
	 * 发现（每个用户的所有学友）
	 */
	private void getXueyou() {
		// Posts the current userid to the queryxueyou action. Only a response whose "code" is "0"
		// adds items; any other code leaves the list as it was.
		RequestParams params = new RequestParams();
		params.add("userid", sp.getString("userid", ""));
		ahc.post(
				"http://api.example/mobile/queryjiaolian.php?action=queryxueyou",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "网络请求失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONArray datas = response.getJSONArray("datas");
								Faxian faxian;
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									String u_id = datas_i.getString("u_id");
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i.getString("u_name");
									String usernicheng = datas_i
											.getString("usernicheng");
									String userqianming = datas_i
											.getString("userqianming");
									String userhuaxueleixing = datas_i
											.getString("userhuaxueleixing");
									String usershuizhun = datas_i
											.getString("usershuizhun");
									String userfangxiang = datas_i
											.getString("userfangxiang");
									// eachtype arrives as a number and is stored as text, so
									// getView can compare it with "0", "1" and "2".
									String eachtype = datas_i.getInt("eachtype")
											+ "";
									faxian = new Faxian(u_id, usertouxiang,
											u_name, usernicheng, userqianming,
											userhuaxueleixing, usershuizhun,
											userfangxiang, eachtype);
									jiaolians.add(faxian);
								}
							}
						} catch (JSONException e) {
							// A missing or mistyped key stops the loop at that entry. Items added
							// before it stay in the list.
							e.printStackTrace();
						}
						// Runs after the try block, so items parsed before a JSON error are still
						// shown.
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 所有教练信息
	 */
	private void getJiaolian() {
		// Same request and parsing as getXueyou, but for the queryjiaolian action. The resulting
		// rows are drawn in the jiaolian layout because gengduo is "jiaolian".
		RequestParams params = new RequestParams();
		params.add("userid", sp.getString("userid", ""));
		ahc.post(
				"http://api.example/mobile/queryjiaolian.php?action=queryjiaolian",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "网络请求失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONArray datas = response.getJSONArray("datas");
								Faxian faxian;
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									String u_id = datas_i.getString("u_id");
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i.getString("u_name");
									String usernicheng = datas_i
											.getString("usernicheng");
									String userqianming = datas_i
											.getString("userqianming");
									String userhuaxueleixing = datas_i
											.getString("userhuaxueleixing");
									String usershuizhun = datas_i
											.getString("usershuizhun");
									String userfangxiang = datas_i
											.getString("userfangxiang");
									String eachtype = datas_i.getInt("eachtype")
											+ "";
									faxian = new Faxian(u_id, usertouxiang,
											u_name, usernicheng, userqianming,
											userhuaxueleixing, usershuizhun,
											userfangxiang, eachtype);
									jiaolians.add(faxian);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 加关注
	 */
	private void guanzhu(String u_id) {
		// Posts the current user as first_id and the target as second_id. On code "0" it toasts
		// the server's "datas" text, and on any other code it shows a generic toast. It does not
		// touch jiaolians, so the row keeps its eachtype and icon. A network failure here shows no
		// message.
		RequestParams params = new RequestParams();
		params.add("first_id", sp.getString("userid", ""));
		params.add("second_id", u_id);
		ahc.post(
				"http://api.example/mobile/guanzhu.php?action=addguanzhu",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								String datas = response.getString("datas");
								Toast.makeText(getApplicationContext(), datas,
										Toast.LENGTH_SHORT).show();
							} else {

								Toast.makeText(getApplicationContext(), "操作失败",
										Toast.LENGTH_SHORT).show();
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
					}
				});
	}

	/**
	 * 取消关注
	 */
	private void quxiaoguanzhu(final int position) {
		// Sends the item's u_id as g_id and the current user as first_id. On code "0" it removes
		// the item and notifies the adapter, so every later row shifts up one index. position is
		// the index captured when the row was bound. Any other code shows nothing, and a JSON
		// error shows a retry toast.
		RequestParams params = new RequestParams();
		params.add("g_id", jiaolians.get(position).getU_id());
		params.add("first_id", sp.getString("userid", ""));
		ahc.post(
				"http://api.example/mobile/guanzhu.php?action=deleteguanzhu",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								String datas = response.getString("datas");
								Toast.makeText(getApplicationContext(), datas,
										Toast.LENGTH_SHORT).show();
								jiaolians.remove(position);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(),
									"操作失败,请重试！", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "网络请求失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Adapter over jiaolians. The item id is simply the position.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return jiaolians.size();
		}

		@Override
		public Object getItem(int position) {
			return jiaolians.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// The first time a row is built, its child views are looked up once and cached in a
			// ViewHolder stored as the tag. A recycled row reuses that holder, so each branch
			// below must set both content and visibility, or the previous item's state would
			// remain.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_guanzhu, null);
				viewHolder = new ViewHolder();
				viewHolder.ci_guanzhu_photo = (CircularImage) convertView
						.findViewById(R.id.ci_guanzhu_photo);
				viewHolder.tv_guanzhu_name = (TextView) convertView
						.findViewById(R.id.tv_guanzhu_name);
				viewHolder.bt_guanzhu_huxiangguanzhu = (ImageView) convertView
						.findViewById(R.id.bt_guanzhu_huxiangguanzhu);

				viewHolder.view = convertView.findViewById(R.id.view_xian);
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

			// Loads the avatar only when the value is neither empty nor the literal "null", which
			// is what getString yields for a JSON null. The value is appended to the base URL.
			// Otherwise the default icon is set, so a recycled row does not show someone else's
			// photo.
			if (!jiaolians.get(position).getUsertouxiang().equals("null")
					&& !TextUtils.isEmpty(jiaolians.get(position).getUsertouxiang())) {
				try {
					bitmapUtils.display(viewHolder.ci_guanzhu_photo,
							"http://api.example/"
									+ jiaolians.get(position).getUsertouxiang());
				} catch (Exception e) {
					System.out.println("_+++++++++++++++++++++++");
					viewHolder.ci_guanzhu_photo
							.setImageResource(R.drawable.icon_moren);
					e.printStackTrace();
				}
			} else {
				viewHolder.ci_guanzhu_photo.setImageResource(R.drawable.icon_moren);
			}
			// Shows the nickname when present; otherwise it falls back to the login name u_name.
			if (!jiaolians.get(position).getUsernicheng().equals("null")
					&& !TextUtils.isEmpty(jiaolians.get(position).getUsernicheng())) {
				viewHolder.tv_guanzhu_name.setText(jiaolians.get(position)
						.getUsernicheng());
			} else {
				viewHolder.tv_guanzhu_name.setText(jiaolians.get(position)
						.getU_name());
			}

			// Visibility is reset first because the last branch hides the button on a recycled
			// row. eachtype "0" shows a follow button that calls guanzhu, and "1" shows an
			// unfollow button that calls quxiaoguanzhu with this row's position. "2" shows a
			// static icon with its listener cleared, so a recycled row cannot keep an earlier
			// click action. Any other value hides the button.
			viewHolder.bt_guanzhu_huxiangguanzhu.setVisibility(View.VISIBLE);
			if (jiaolians.get(position).getEachtype().equals("0")) {
				viewHolder.bt_guanzhu_huxiangguanzhu
						.setImageResource(R.drawable.guanzhus);
				viewHolder.bt_guanzhu_huxiangguanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								guanzhu(jiaolians.get(position).getU_id());
							}
						});
			} else if (jiaolians.get(position).getEachtype().equals("1")) {
				viewHolder.bt_guanzhu_huxiangguanzhu
						.setImageResource(R.drawable.quxiaoguanzhu);
				viewHolder.bt_guanzhu_huxiangguanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								quxiaoguanzhu(position);
							}
						});
			} else if (jiaolians.get(position).getEachtype().equals("2")) {
				viewHolder.bt_guanzhu_huxiangguanzhu
						.setImageResource(R.drawable.huxiangguanzhu);
				viewHolder.bt_guanzhu_huxiangguanzhu.setOnClickListener(null);
			} else {
				viewHolder.bt_guanzhu_huxiangguanzhu.setVisibility(View.GONE);
			}
			// The jiaolian mode hides the type and direction fields and puts the signature into
			// tv_shuiping, or blank text when it is missing. The other mode shows each of the
			// three fields only when its value is not the literal "null". That check lets an empty
			// string through as visible blank text.
			if (gengduo.equals("jiaolian")) {
				viewHolder.tv_huaxue_leixing.setVisibility(View.GONE);
				viewHolder.tv_huaxuefangxiang.setVisibility(View.GONE);
				if (!jiaolians.get(position).getUserqianming().equals("null") && !TextUtils.isEmpty(jiaolians.get(position).getUserqianming())) {
					viewHolder.tv_shuiping.setText(jiaolians.get(position)
							.getUserqianming());
				} else {
					viewHolder.tv_shuiping.setText("");
				}
			} else {
				if (jiaolians.get(position).getUserhuaxueleixing().equals("null")) {
					viewHolder.tv_huaxue_leixing.setVisibility(View.GONE);
				} else {
					viewHolder.tv_huaxue_leixing.setVisibility(View.VISIBLE);
					viewHolder.tv_huaxue_leixing.setText(jiaolians.get(position)
							.getUserhuaxueleixing());
				}

				if (jiaolians.get(position).getUserfangxiang().equals("null")) {
					viewHolder.tv_huaxuefangxiang.setVisibility(View.GONE);
				} else {
					viewHolder.tv_huaxuefangxiang.setVisibility(View.VISIBLE);
					viewHolder.tv_huaxuefangxiang.setText(jiaolians.get(position)
							.getUserfangxiang());
				}

				if (jiaolians.get(position).getUsershuizhun().equals("null")) {
					viewHolder.tv_shuiping.setVisibility(View.GONE);
				} else {
					viewHolder.tv_shuiping.setVisibility(View.VISIBLE);
					viewHolder.tv_shuiping.setText(jiaolians.get(position)
							.getUsershuizhun());
				}
			}
			return convertView;
		}

	}

	class ViewHolder {
		public CircularImage ci_guanzhu_photo;
		public TextView tv_guanzhu_name;
		public ImageView bt_guanzhu_huxiangguanzhu;
		public View view;
		public TextView tv_huaxue_leixing;
		public TextView tv_huaxuefangxiang;
		public TextView tv_shuiping;
	}
	/**
	 * Reports screen resume to the Umeng analytics agent; it is paired with the
	 * MobclickAgent.onPause call in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
