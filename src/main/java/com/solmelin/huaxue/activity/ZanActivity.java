/*
 * Shows the users who liked an item, taken as a serialized list from the launching intent, and
 * lets the viewer follow or unfollow each one. onCreate reads that list, the preferences holding
 * the signed-in id and a shared HTTP client, then runs findView before initView so the views exist
 * before the adapter and listeners are attached. MyAdapter draws each ZanInfo and, by its eachtype
 * value, wires the row's button to guanzhu or quxiaoguanzhu. A button tap flips eachtype locally
 * and redraws at once, without waiting for the server reply. Tapping a row opens that user's page.
 */
package com.solmelin.huaxue.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.solmelin.huaxue.entity.ZanInfo;
import com.solmelin.huaxue.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ZanActivity extends BaseActivity {
	private TextView tv_top_title;
	private ImageView iv_goback;
	private PullToRefreshListView ptrlv_zan;
	private MyAdapter adapter;
	/**
	 * Shared by the adapter, the click handlers and the network callbacks; rows index straight
	 * into it, so its order is the on-screen order, and taps change its entries in place through
	 * setEachtype.
	 */
	private List<ZanInfo> zanInfos;
	private AsyncHttpClient ahc;
	/**
	 * Supplies the signed-in id under "userid"; when absent the empty string is used, both as
	 * first_id in requests and when compared with each row's user id.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zan);
		Intent intent = getIntent();
		// getExtras() returns null when the intent has no extras, so the launcher must supply a
		// serializable List<ZanInfo> under "zanInfos" or this line throws.
		zanInfos = (List<ZanInfo>) intent.getExtras().getSerializable("zanInfos");
		sp = getSharedPreferences("userconfig", MODE_PRIVATE);
		ahc = new AsyncHttpClient();
		findView();
		initView();
	}

	private void findView() {
		ptrlv_zan = (PullToRefreshListView) findViewById(R.id.ptrlv_zan);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
	}

	private void initView() {
		tv_top_title.setText("点赞详情");
		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new MyAdapter(getApplicationContext());
		ptrlv_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		ptrlv_zan.setAdapter(adapter);

		ptrlv_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header takes the first row
				Intent user_intent = new Intent(getApplicationContext(), QitaUserActivity2.class);
				// Subtracting one maps the list position back to zanInfos, e.g. tapping position 3
				// opens the entry at index 2; that entry's u_name is passed as the userId extra.
				user_intent.putExtra("userId", zanInfos.get(position - 1).getU_name());
				startActivity(user_intent);
			}
		});
	}

	/**
	 * Posts an unfollow request with the row's user id and the signed-in id; on code "0" it toasts
	 * the server's datas text and redraws, and any other code shows nothing. The click handler has
	 * already set eachtype to 0 before this runs, and nothing here sets it back.
	 */
	private void quxiaoguanzhu(final int position) {// 取消关注
		RequestParams params = new RequestParams();
		params.add("g_id", zanInfos.get(position).getU_id());
		params.add("first_id", sp.getString("userid", ""));
		String url = "http://app.example/mobile/guanzhu.php?action=deleteguanzhu";
		ahc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if (code.equals("0")) {
						String datas = response.getString("datas");

						Toast.makeText(getApplicationContext(), datas, Toast.LENGTH_SHORT).show();
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "操作失败,请重试！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Posts a follow request with the signed-in id as first and the row's user as second; code "0"
	 * toasts the server's datas text, any other code a generic failure toast. It does not redraw,
	 * since the click handler already did.
	 */
	private void guanzhu(String u_id) {// 关注
		RequestParams params = new RequestParams();
		params.add("first_id", sp.getString("userid", ""));
		params.add("second_id", u_id);
		String url = "http://app.example/mobile/guanzhu.php?action=addguanzhu";
		ahc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if (code.equals("0")) {
						String datas = response.getString("datas");

						Toast.makeText(getApplicationContext(), datas, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics session spans only the time this screen
		// is in front.
		MobclickAgent.onResume(this);
		// 友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// 友盟

	}

	/**
	 * Maps each ZanInfo to an item_zan row, reusing recycled rows through their ViewHolder tag.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public MyAdapter(Context con) {
			inflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			// An empty list yields no data rows.
			return zanInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return zanInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_zan, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_zan_username = (TextView) convertView.findViewById(R.id.tv_zan_username);
				viewHolder.iv_guanzhu = (ImageView) convertView.findViewById(R.id.iv_guanzhu);
				viewHolder.iv_zan_touxiang = (CircularImage) convertView.findViewById(R.id.iv_zan_touxiang);
				viewHolder.tv_huaxue_leixing = (TextView) convertView.findViewById(R.id.tv_huaxue_leixing);
				viewHolder.tv_huaxuefangxiang = (TextView) convertView.findViewById(R.id.tv_huaxuefangxiang);
				viewHolder.tv_shuiping = (TextView) convertView.findViewById(R.id.tv_shuiping);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_zan_username.setText(zanInfos.get(position).getUsernicheng());
			bitmapUtils.display(viewHolder.iv_zan_touxiang, "http://app.example/" + zanInfos.get(position).getUsertouxiang());

			// recycled rows may carry state from another user
			viewHolder.iv_guanzhu.setVisibility(View.VISIBLE);
			// Clearing the listener matters for eachtype 2 rows and the user's own row, which set
			// no listener of their own.
			viewHolder.iv_guanzhu.setOnClickListener(null);
			// eachtype picks the button: 0 shows the guanzhus image and follows on tap, 1 shows
			// the quxiaoguanzhu image and unfollows on tap, 2 shows the huxiangguanzhu image with
			// no tap action. For 0 and 1 the button is hidden on the signed-in user's own row.
			// E.g. tapping a row with eachtype 0 sends addguanzhu, sets eachtype to 1 and redraws,
			// so the row now shows the unfollow image.
			if (zanInfos.get(position).getEachtype() == 0) {
				viewHolder.iv_guanzhu.setImageResource(R.drawable.guanzhus);
				if (zanInfos.get(position).getU_id().equals(sp.getString("userid", ""))) {
					viewHolder.iv_guanzhu.setVisibility(View.GONE);
				} else {
					viewHolder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// position is captured when the row is bound, so the tap acts on the
							// entry that row showed at that time.
							guanzhu(zanInfos.get(position).getU_id());
							zanInfos.get(position).setEachtype(1);
							adapter.notifyDataSetChanged();
						}
					});
				}

			} else if (zanInfos.get(position).getEachtype() == 1) {
				viewHolder.iv_guanzhu.setImageResource(R.drawable.quxiaoguanzhu);
				if (zanInfos.get(position).getU_id().equals(sp.getString("userid", ""))) {
					viewHolder.iv_guanzhu.setVisibility(View.GONE);
				} else {
					viewHolder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// quxiaoguanzhu reads zanInfos by this index, so the entry must still
							// be at that position when it runs; nothing in this screen removes
							// entries.
							quxiaoguanzhu(position);
							zanInfos.get(position).setEachtype(0);
							adapter.notifyDataSetChanged();
						}
					});
				}

			} else if (zanInfos.get(position).getEachtype() == 2) {
				viewHolder.iv_guanzhu.setImageResource(R.drawable.huxiangguanzhu);
			}

			viewHolder.tv_huaxue_leixing.setText(zanInfos.get(position).getUserhuaxueleixing());
			viewHolder.tv_huaxuefangxiang.setText(zanInfos.get(position).getUserfangxiang());
			viewHolder.tv_shuiping.setText(zanInfos.get(position).getUsershuizhun());
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in its tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {
		public CircularImage iv_zan_touxiang;
		public TextView tv_zan_username;
		public ImageView iv_guanzhu;
		public TextView tv_huaxue_leixing;
		public TextView tv_huaxuefangxiang;
		public TextView tv_shuiping;

	}
}
