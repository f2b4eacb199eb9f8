/*
 * Shows the comments left on another user and lets the signed-in user rate that user with stars or
 * post a text comment. onCreate reads the viewed UserInfo from the launching intent and compares
 * its id with the "userid" stored in the "userconfig" preferences. When the two ids match, it
 * hides the rating and comment inputs. Comments live in pingluns, which getPinglun fills from the
 * server and MyAdapter renders; after a successful post, pinglunUser clears that list and calls
 * getPinglun again. The star value goes from the RatingBar listener into ratingValue, and
 * pinglunUserXingji sends it when the save button is pressed.
 */
package com.solmelin.huaxue.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Pinglun;
import com.solmelin.huaxue.entity.UserInfo;
import com.solmelin.huaxue.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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
 * 
 * 注意自己点击自己,只显示评论，不显示评级，并且不能评论
 * 
 */
public class PingjiaStartActivity extends BaseActivity implements
		OnClickListener {
	private ListView pingjia_listview;
	/**
	 * Comments for the viewed user. MyAdapter reads this list directly, and getPinglun only
	 * appends to it, so callers must clear it before they refetch.
	 */
	private List<Pinglun> pingluns;
	private MyAdapter adapter;
	private Button bt_pinglun;
	private EditText et_pinglun_content;

	private CircularImage ci_pingjia_touxiang;
	private LinearLayout pinglun;

	private AsyncHttpClient ahc;
	private ImageView iv_goback;
	private RatingBar ratingBar1;
	private Button bt_save;
	private RelativeLayout ll_pingji;
	private CircularImage touxiangbg;
	private RelativeLayout rl_gb;

	/**
	 * The last value reported by ratingBar1's listener. It stays 0 until the bar reports a change,
	 * and it is the value pinglunUserXingji sends.
	 */
	private float ratingValue = 0;
	/**
	 * Read with a default of "", so when no id is stored the self-checks compare against an empty
	 * string.
	 */
	private SharedPreferences sp;
	/**
	 * The user whose comments and rating are shown, passed in as a Serializable extra.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		ci_pingjia_touxiang = (CircularImage) this
				.findViewById(R.id.ci_pingjia_touxiang);
		et_pinglun_content = (EditText) this
				.findViewById(R.id.et_pinglun_content);
		bt_pinglun = (Button) this.findViewById(R.id.bt_pinglun);
		bt_pinglun.setOnClickListener(this);

		Intent intent = getIntent();
		// Requires the launching intent to carry a "userInfo" extra, because getExtras() is used
		// without a check.
		userInfo = (UserInfo) intent.getExtras().getSerializable("userInfo");
		pinglun = (LinearLayout) findViewById(R.id.pinglun);
		// The avatar path from UserInfo is relative and is appended to the server base.
		bitmapUtils.display(ci_pingjia_touxiang, "http://app-server.example/"
				+ userInfo.getUsertouxiang());
		iv_goback = (ImageView) this.findViewById(R.id.iv_gobacks);
		iv_goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		// The listener is registered before the else branch below calls setRating. RatingBar also
		// reports programmatic changes (with fromUser false), so the preset value reaches
		// ratingValue, and saving without touching the bar sends it.
		ratingBar1
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// fromUser is ignored, so taps and setRating calls both update the value.
						ratingValue = rating;
					}
				});
		pingluns = new ArrayList<Pinglun>();
		adapter = new MyAdapter(PingjiaStartActivity.this);
		// The request starts before the adapter is attached to the list. The response later fills
		// pingluns and notifies the same adapter that is set on the list below.
		getPinglun();
		pingjia_listview = (ListView) this.findViewById(R.id.pingjia_listview);
		pingjia_listview.setAdapter(adapter);
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_save.setOnClickListener(this);

		ll_pingji = (RelativeLayout) findViewById(R.id.ll_pingji);

		touxiangbg = (CircularImage) findViewById(R.id.touxiangbg);
		rl_gb = (RelativeLayout) findViewById(R.id.rl_gb);
		View title = findViewById(R.id.title);
		TextView pinglun_tv = (TextView) findViewById(R.id.pinglun_tv);
		// On one's own profile, this hides the comment box, the save button, the rating row and
		// the avatar. It shows the plain titled header instead, and that header's back arrow also
		// closes the screen.
		if (userInfo.getU_id().equals(sp.getString("userid", ""))) {
			pinglun.setVisibility(View.GONE);
			bt_save.setVisibility(View.GONE);
			ll_pingji.setVisibility(View.GONE);
			touxiangbg.setVisibility(View.GONE);
			ci_pingjia_touxiang.setVisibility(View.GONE);
			rl_gb.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			pinglun_tv.setVisibility(View.GONE);
			TextView tv_top = (TextView) title.findViewById(R.id.tv_top_title);
			tv_top.setText("评论");
			ImageView iv_goback = (ImageView) title.findViewById(R.id.iv_goback);
			iv_goback.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			// Shows the other user's current star level, taken from a static field of
			// QitaUserActivity2.
			ratingBar1.setRating(Float.valueOf(QitaUserActivity2.userxingji));
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons repeat the self-check and show a toast instead of sending when the viewed
		// id equals the stored id.
		switch (v.getId()) {
		case R.id.bt_pinglun:
			// 评论
			System.out.println(userInfo.getU_id() + sp.getString("userid", ""));
			if (userInfo.getU_id().equals(sp.getString("userid", ""))) {
				Toast.makeText(getApplicationContext(), "自己不能评价自己哦！", Toast.LENGTH_SHORT).show();
			} else {
				pinglunUser();
			}
			break;
		case R.id.bt_save:
			// 保存星级评价
			if (userInfo.getU_id().equals(sp.getString("userid", ""))) {
				Toast.makeText(getApplicationContext(), "自己不能评价自己哦！", Toast.LENGTH_SHORT).show();
			} else {
				pinglunUserXingji();
			}
			break;
		}
	}

	/**
	 * Posts a rating from the stored user id to the viewed user's id; for example, a ratingValue
	 * of 3.5 is sent as the text "3.5". A response code of "0" shows success and any other code
	 * shows an error toast. If the code field is missing, the error is only logged.
	 */
	private void pinglunUserXingji() {
		RequestParams params = new RequestParams();
		params.add("userid", sp.getString("userid", ""));
		params.add("otherid", userInfo.getU_id());
		params.add("xingji", ratingValue + "");
		System.out.println(params.toString());
		ahc.post("http://app-server.example/mobile/userpinglun.php/?action=adduserpinglun", params,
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
							if (response.getString("code").equals("0")) {
								Toast.makeText(getApplicationContext(), "评级成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"评论发生异常，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 评论
	 */
	private void pinglunUser() {
		// Posts the typed text as a comment. The text is sent as it is, even when empty.
		RequestParams params = new RequestParams();
		params.add("userid", sp.getString("userid", ""));
		params.add("otherid", userInfo.getU_id());
		params.add("content", et_pinglun_content.getText().toString());
		System.out.println(params.toString());
		ahc.post("http://app-server.example/mobile/userpinglun.php/?action=adduserpingluncontent",
				params, new JsonHttpResponseHandler() {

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
							if (response.getString("code").equals("0")) {
								Toast.makeText(getApplicationContext(), "评论成功",
										Toast.LENGTH_SHORT).show();
								// On success, the input is emptied, the list is cleared and
								// redrawn empty, the soft keyboard is toggled, and then the
								// comments are reloaded.
								et_pinglun_content.setText(null);
								// Clearing first is needed because getPinglun appends. Without it,
								// every existing comment would appear twice after the reload.
								pingluns.clear();
								adapter.notifyDataSetChanged();
								((InputMethodManager) PingjiaStartActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE))
										.toggleSoftInput(
												InputMethodManager.SHOW_IMPLICIT,
												InputMethodManager.HIDE_NOT_ALWAYS);
								getPinglun();
							} else {
								Toast.makeText(getApplicationContext(),
										"评论发生异常，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取评论
	 */
	private void getPinglun() {
		// Fetches the comments that target the viewed user and appends one Pinglun for each entry
		// of "datas".
		RequestParams params = new RequestParams();
		params.add("userid", userInfo.getU_id());
		ahc.post("http://app-server.example/mobile/userpinglun.php/?action=queryuserpinglun", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals("0")) {
								JSONArray datas = response
										.getJSONArray("datas");
								// A JSONException on any entry stops the loop, and the entries
								// already added stay in the list.
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									String p_id = datas_i.getString("p_id");
									String u_id = datas_i.getString("u_id");
									String target_id = datas_i
											.getString("target_id");
									String content = datas_i
											.getString("content");
									String pinglundate = datas_i
											.getString("pinglundate");
									String usertouxiang = datas_i
											.getString("usertouxiang");
									String u_name = datas_i
											.getString("u_name");
									String usernicheng = datas_i
											.getString("usernicheng");
									// The sixth constructor argument is always passed as an empty
									// string.
									Pinglun pinglun = new Pinglun(p_id, u_id,
											target_id, content, pinglundate,
											"", usertouxiang, u_name, usernicheng);
									pingluns.add(pinglun);
									System.out
											.println(pingluns.toString());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs whatever the response code or parse outcome, so a partial or
						// unchanged list is still redrawn.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A failed request leaves the list as it is and shows no message.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/**
	 * listview adapter
	 * 
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * MyAdapter reads pingluns directly, so any change to that list must be followed by
		 * notifyDataSetChanged.
		 */
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return pingluns.size();
		}

		@Override
		public Object getItem(int position) {
			return pingluns.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows have no stable ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled. A new row is inflated, and its views are cached in a ViewHolder
			// tag, only when convertView is null.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.huodongdetailpinglunadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.huodongdetailpinglunimage = (CircularImage) convertView
						.findViewById(R.id.huodongdetailpinglunimage);
				viewHolder.huodongdetailpinglunusername = (TextView) convertView
						.findViewById(R.id.huodongdetailpinglunusername);
				viewHolder.huodongdetailpingluncontent = (TextView) convertView
						.findViewById(R.id.huodongdetailpingluncontent);
				viewHolder.huodongdetailpingluntime = (TextView) convertView
						.findViewById(R.id.huodongdetailpingluntime);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Both the literal text "null" and an empty value fall back to the bundled default
			// avatar. Any other value is loaded from the server as a relative path.
			if (pingluns.get(position).getUsertouxiang().equals("null")
					|| TextUtils.isEmpty(pingluns.get(position)
							.getUsertouxiang())) {
				viewHolder.huodongdetailpinglunimage
						.setImageResource(R.drawable.icon_moren);
			} else {
				bitmapUtils.display(viewHolder.huodongdetailpinglunimage,
						"http://app-server.example/"
								+ pingluns.get(position).getUsertouxiang());
			}
			// The nickname is preferred, and the same "null"-or-empty rule falls back to u_name.
			if (pingluns.get(position).getUsernicheng().equals("null")
					|| TextUtils.isEmpty(pingluns.get(position)
							.getUsernicheng())) {
				viewHolder.huodongdetailpinglunusername
						.setText(pingluns.get(position).getU_name());
			} else {
				viewHolder.huodongdetailpinglunusername
						.setText(pingluns.get(position).getUsernicheng());
			}
			viewHolder.huodongdetailpingluncontent.setText(pingluns.get(
					position).getContent());
			// Stays empty if parsing fails, so the time field then shows nothing.
			String dates = "";
			try {
				SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd");
				// The stored date is prefixed with "20" before parsing; for example, "15-3-2"
				// becomes "2015-3-2", parses, and is reformatted as "2015-03-02". Any text after
				// the day is ignored by parse.
				Date data = dataformat.parse("20"
						+ pingluns.get(position).getPinglundate());
				dates = dataformat.format(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			viewHolder.huodongdetailpingluntime.setText(dates);
			viewHolder.huodongdetailpinglunimage
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping an avatar opens QitaUserActivity2 with the row's u_name
							// under the "userId" extra. The position is final, so each listener
							// keeps the row it was bound to.
							Intent user_intent = new Intent(
									getApplicationContext(),
									QitaUserActivity2.class);
							user_intent.putExtra("userId",pingluns.get(position).getU_name());
							startActivity(user_intent);
						}
					});
			return convertView;
		}
	}

	class ViewHolder {
		/**
		 * Caches a row's four views so that recycled rows skip findViewById.
		 */
		public TextView huodongdetailpinglunusername;
		public CircularImage huodongdetailpinglunimage;
		public TextView huodongdetailpingluncontent;
		public TextView huodongdetailpingluntime;
	}
}
