/*
 * Lists, page by page, the apprentices of the user whose id arrives in the "u_id" extra, in a
 * pull-to-refresh list. Pulling down clears the list and loads page 1, and pulling up asks for the
 * next page and appends it. A request that fails steps the page counter back, so the same page is
 * asked for again. Each row shows the apprentice's picture, name and three profile texts. When the
 * list belongs to the logged-in user, a pending request (state "0") gets an agree button; agreeing
 * posts the request id and, on success, marks the row as state "1" locally.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Tudi;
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

/**
 * 徒弟
 */
public class TudiActivity extends BaseActivity {

	private TextView tv_top_title;
	private ImageView iv_goback;
	private PullToRefreshListView lv_tudi;
	private List<Tudi> tudis;
	private MyAdapter adapter;
	private AsyncHttpClient ahc;
	/**
	 * The page last requested. It starts at 1, is moved by the refresh listener and is stepped
	 * back on failure.
	 */
	private int page = 1;
	private SharedPreferences sp;
	/**
	 * Whose apprentices are listed. It is compared with the logged-in userid to decide whether the
	 * agree buttons show.
	 */
	private String u_id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tudi);
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// Requires the "u_id" extra. If the intent has no extras at all, getExtras returns null
		// and this line throws.
		u_id = intent.getExtras().getString("u_id");
		tudis = new ArrayList<Tudi>();
		// The request starts before lv_tudi and the adapter are set. Its callbacks are posted to
		// the main thread and run only after onCreate returns, when both exist.
		getTudi(page);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("徒弟");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		lv_tudi = (PullToRefreshListView) findViewById(R.id.lv_tudi);
		// BOTH turns on pull-down (reload) and pull-up (next page).
		lv_tudi.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyAdapter(getApplicationContext());
		lv_tudi.setAdapter(adapter);
		lv_tudi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The rows are cleared and redrawn at once, before the reload answers.
				tudis.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getTudi(page);
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter moves before the request is sent, and a failure moves it back.
				page++;
				getTudi(page);
			}
		});
		lv_tudi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent user_intent = new Intent(getApplicationContext(),QitaUserActivity2.class);
				// The pull-to-refresh list puts its own header above the rows, so clicked
				// positions start at 1 and position - 1 indexes tudis. The apprentice's u_name
				// goes in the "userId" extra.
				user_intent.putExtra("userId", tudis.get(position - 1).getU_name());
				startActivity(user_intent);
			}
		});
	}

	/** 获取徒弟列表 */
	private void getTudi(int page) {
		RequestParams params = new RequestParams();
		params.add("userid", u_id);
		params.add("page", page + "");
		ahc.post("http://api.example/mobile/guanzhu.php?action=querytudi", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT)
								.show();
						// page here is the page this request asked for. A failed page 3 drops the
						// field from 3 to 2, so the next pull-up asks for 3 again. A failed page 1
						// leaves it at 1.
						if (page > 1) {
							TudiActivity.this.page--;
						}
						// Ends the spinner of either pull, so the list accepts the next pull.
						lv_tudi.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							// Only code "0" adds rows. Other codes append nothing but still finish
							// the refresh below.
							if (code.equals("0")) {
								JSONArray datas = response.getJSONArray("datas");
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									// Inside the loop, this local shadows the activity's u_id
									// field.
									String u_id = datas_i.getString("u_id");
									String usertouxiang = datas_i.getString("usertouxiang");
									String usernicheng = datas_i.getString("usernicheng");
									String u_name = datas_i.getString("u_name");
									String g_id = datas_i.getString("g_id");
									String state = datas_i.getString("state");
									String userhuaxueleixing = datas_i.getString("userhuaxueleixing");
									String usershuizhun = datas_i.getString("usershuizhun");
									String userfangxiang = datas_i.getString("userfangxiang");
									// Rows are appended, never replaced, so pages stack in the
									// order their answers arrive.
									Tudi tudi = new Tudi(u_id, usertouxiang,u_name,
											g_id, state,usernicheng,userhuaxueleixing, usershuizhun, userfangxiang);
									tudis.add(tudi);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
						lv_tudi.onRefreshComplete();
					}
				});
	}

	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return tudis.size();
		}

		public Object getItem(int position) {
			return tudis.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// The row layout is item_shifu, and its shifu ids are bound to the apprentice
				// fields.
				convertView = inflater.inflate(
						R.layout.item_shifu, null);
				viewHolder = new ViewHolder();
				viewHolder.ci_tudi_photo = (CircularImage) convertView
						.findViewById(R.id.ci_shifu_photo);
				viewHolder.tv_tudi_name = (TextView) convertView
						.findViewById(R.id.tv_shifu_name);
				viewHolder.bt_tudi_tongyi = (ImageView) convertView
						.findViewById(R.id.bt_shifu_jiechu);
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
			// The picture path is appended to the server base as it is given.
			bitmapUtils.display(viewHolder.ci_tudi_photo, "http://api.example/"
					+ tudis.get(position).getUsertouxiang());
			// The nickname is shown unless it is "null" or empty; otherwise u_name is shown.
			if (!tudis.get(position).getUsernicheng().equals("null")
					&& !TextUtils.isEmpty(tudis.get(position).getUsernicheng())) {
				viewHolder.tv_tudi_name.setText(tudis.get(position).getUsernicheng());
			}else{
				viewHolder.tv_tudi_name.setText(tudis.get(position).getU_name());
			}
			// 只有师父本人能同意待处理的拜师申请
			if (u_id.equals(sp.getString("userid", "")) && tudis.get(position).getState().equals("0")) {
				viewHolder.bt_tudi_tongyi.setVisibility(View.VISIBLE);
				viewHolder.bt_tudi_tongyi.setImageResource(R.drawable.tongyi);
				// A new listener is set on each bind. It keeps the position of the row just bound,
				// not that of the row the view was recycled from.
				viewHolder.bt_tudi_tongyi.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tongyitudi(position);
					}
				});
			}else{
				// Needed for a recycled row that last showed the button.
				viewHolder.bt_tudi_tongyi.setVisibility(View.GONE);
			}
			viewHolder.tv_huaxue_leixing.setText(tudis.get(position).getUserhuaxueleixing());
			viewHolder.tv_huaxuefangxiang.setText(tudis.get(position).getUserfangxiang());
			viewHolder.tv_shuiping.setText(tudis.get(position).getUsershuizhun());
			return convertView;
		}
	}

	class ViewHolder {
		public CircularImage ci_tudi_photo;
		public ImageView bt_tudi_tongyi;
		public TextView tv_tudi_name;
		public TextView tv_huaxue_leixing;
		public TextView tv_huaxuefangxiang;
		public TextView tv_shuiping;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below for Umeng session statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**********同意拜师申请*****************************/

	private void tongyitudi(final int position) {
		RequestParams params = new RequestParams();
		// g_id identifies the request being agreed to, and the logged-in userid is sent with it.
		params.add("g_id", tudis.get(position).getG_id());
		params.add("userid", sp.getString("userid", ""));
		ahc.post("http://api.example/mobile/guanzhu.php?action=agreetudi", params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code=response.getString("code");
					if(code.equals("0")){
						Toast.makeText(getApplicationContext(), response.getString("datas"), Toast.LENGTH_SHORT).show();
						// A local update only: state "1" hides the button on the redraw that
						// follows, without reloading the page.
						tudis.get(position).setState("1");
						adapter.notifyDataSetChanged();
					}
					else{
						Toast.makeText(getApplicationContext(), "操作失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
