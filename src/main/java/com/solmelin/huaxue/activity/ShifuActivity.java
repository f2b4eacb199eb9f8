/*
 * Shows a paged, pull-to-refresh list of the accounts returned by the queryshifu action for the
 * user id passed in the starting intent, and lets rows be removed through the deleteshifu action.
 * onCreate requests page 1, and each successful JSON response appends Tudi entries to shifus.
 * shifus is the one list that MyAdapter renders and that both removal paths edit. Pull-down clears
 * shifus and reloads from page 1, while pull-up increments page and appends, and the failure
 * handler undoes that increment. A row's button calls jiechushifu; a long press confirms in a
 * dialog and posts the same delete itself, and it is offered only when the listed id matches the
 * stored login id.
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
 * 师傅
 */
public class ShifuActivity extends BaseActivity {

	private TextView tv_top_title;
	private ImageView iv_goback;
	private PullToRefreshListView lv_shifu;
	/**
	 * Backing list shared by the adapter, the load callback and both delete callbacks, so adapter
	 * positions are indexes into it.
	 */
	private List<Tudi> shifus;
	private MyAdapter adapter;
	private AsyncHttpClient ahc;
	/**
	 * Number of the last page requested, starting at 1; pull-up raises it before the request and a
	 * failed request lowers it again.
	 */
	private int page = 1;
	private ProgressDialog m_pDialog;// 进度条
	private SharedPreferences sp;
	/**
	 * Id of the user whose list is shown, sent as userid on every list request.
	 */
	private String u_id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shifu);
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// The starting intent must carry extras holding "u_id", since getExtras() is dereferenced
		// directly.
		u_id = intent.getExtras().getString("u_id");
		shifus = new ArrayList<Tudi>();
		// The response is delivered asynchronously, so adapter and lv_shifu are assigned below
		// before the handler can use them.
		getShifu(page); 
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("师父");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		lv_shifu = (PullToRefreshListView) findViewById(R.id.lv_shifu);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		lv_shifu.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyAdapter(getApplicationContext());
		lv_shifu.setAdapter(adapter);
		lv_shifu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is emptied and redrawn before the request, so stale rows vanish even if
				// the reload fails.
				shifus.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getShifu(page);
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced first; onFailure rolls it back, so a failed load of page 3
				// leaves page at 2 and the next pull retries page 3.
				page++;
				getShifu(page);
			}
		});
		lv_shifu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent user_intent = new Intent(getApplicationContext(),QitaUserActivity2.class);
				// The click position counts one leading row ahead of the data, so one is
				// subtracted to index shifus: position 1 maps to shifus.get(0).
				user_intent.putExtra("userId", shifus.get(position - 1).getU_name());
				startActivity(user_intent);
			}
		});
	}
	
	/** 获取师父列表 */
	private void getShifu(int page) {
		RequestParams params = new RequestParams();
		params.add("userid", u_id);
		params.add("page", page + "");
		ahc.post("http://api.example/mobile/guanzhu.php?action=queryshifu", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT)
								.show();
						// This tests the parameter, not the field: a failed first page keeps page
						// at 1, while a later page is decremented on the activity field.
						if (page > 1) {
							ShifuActivity.this.page--;
						}
						// Ends the refresh animation on failure as well, or the list would stay in
						// its loading state.
						lv_shifu.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							// Any code other than "0" appends nothing, but the list is still
							// redrawn and the refresh is still completed below.
							if (code.equals("0")) {
								JSONArray datas = response.getJSONArray("datas");
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									String u_id = datas_i.getString("u_id");
									String usertouxiang = datas_i.getString("usertouxiang");
									String usernicheng = datas_i.getString("usernicheng");
									String u_name = datas_i.getString("u_name");
									String g_id = datas_i.getString("g_id");
									String state = datas_i.getString("state");
									String userhuaxueleixing = datas_i.getString("userhuaxueleixing");
									String usershuizhun = datas_i.getString("usershuizhun");
									String userfangxiang = datas_i.getString("userfangxiang");
									Tudi tudi = new Tudi(u_id, usertouxiang,u_name,
											g_id, state,usernicheng,userhuaxueleixing, usershuizhun, userfangxiang);
									shifus.add(tudi);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
						lv_shifu.onRefreshComplete();
					}
				});
	}
	
	
	/**
	 * Adapter over shifus that binds each row's avatar, name, type, direction and level, and its
	 * click, remove and long-press actions.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return shifus.size();
		}

		public Object getItem(int position) {
			return shifus.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag, so every listener is set again here with
		 * the current position captured.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_shifu, null);
				viewHolder = new ViewHolder();
				viewHolder.ci_shifu_photo = (CircularImage) convertView
						.findViewById(R.id.ci_shifu_photo);
				viewHolder.tv_shifu_name = (TextView) convertView
						.findViewById(R.id.tv_shifu_name);
				viewHolder.bt_shifu_jiechu = (ImageView) convertView
						.findViewById(R.id.bt_shifu_jiechu);
				viewHolder.view = convertView
						.findViewById(R.id.view_xian);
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
			// The avatar is loaded from the fixed host joined with the relative path stored in the
			// entry.
			bitmapUtils.display(viewHolder.ci_shifu_photo, "http://api.example/"
					+ shifus.get(position).getUsertouxiang());
			// org.json returns the text "null" for a JSON null, so both that text and an empty
			// nickname fall back to u_name.
			if (!shifus.get(position).getUsernicheng().equals("null")
					&& !TextUtils.isEmpty(shifus.get(position).getUsernicheng())) {
				viewHolder.tv_shifu_name.setText(shifus.get(position).getUsernicheng());
			}else{
				viewHolder.tv_shifu_name.setText(shifus.get(position).getU_name());
			}
			viewHolder.bt_shifu_jiechu.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Both branches post the same delete; the state only picks the success
							// message, "1" giving the first one.
							if(shifus.get(position).getState().equals("1")){
								jiechushifu(shifus.get(position).getG_id(), position, "接触关系成功");
							}else{
								jiechushifu(shifus.get(position).getG_id(), position, "撤销拜师成功");						
							}
						}
					});
			// State "0" shows the cancel icon and any other state shows the remove icon.
			if(shifus.get(position).getState().equals("0")){
				viewHolder.bt_shifu_jiechu.setImageResource(R.drawable.quxiaobaishi);
			}else{
				viewHolder.bt_shifu_jiechu.setImageResource(R.drawable.jiechu);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					Intent user_intent = new Intent(getApplicationContext(),QitaUserActivity2.class);
					user_intent.putExtra("userId", shifus.get(position).getU_name());
					startActivity(user_intent);
				}
			});
			// Long-press removal is attached only when the listed user id equals the "userid"
			// saved in the userconfig preferences.
			if (u_id.equals(sp.getString("userid", ""))) {
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
						public boolean onLongClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(ShifuActivity.this);
							builder.setMessage("确认解除吗？");
							builder.setTitle("提示");
							builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
										public void onClick(	DialogInterface dialog,int which) {
											// A non-cancelable spinner blocks the screen until the
											// delete answers; both callbacks dismiss it.
											m_pDialog = new ProgressDialog(	ShifuActivity.this);
									        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									        m_pDialog.setMessage("正在删除，请稍后");
									        m_pDialog.setIndeterminate(false);
									        m_pDialog.setCancelable(false);
									        m_pDialog.show();
											RequestParams params = new RequestParams();
											params.add("g_id", shifus.get(position).getG_id());
											ahc.post("http://api.example/mobile/guanzhu.php?action=deleteshifu",
															params,
															new JsonHttpResponseHandler() {
																@Override
																public void onFailure(	int statusCode,
																		Header[] headers,
																		Throwable throwable,
																		JSONObject errorResponse) {
																	super.onFailure(
																					statusCode,
																					headers,
																					throwable,
																					errorResponse);
																	Toast.makeText(getApplicationContext(), "网络连接超时，请重试", Toast.LENGTH_SHORT).show();
																	m_pDialog.dismiss();
																}

																@Override
																public void onSuccess(
																		int statusCode,
																		Header[] headers,
																		JSONObject response) {
																	super
																			.onSuccess(
																					statusCode,
																					headers,
																					response);
																	try {
																		if (response.getString("code").equals("0")) {
																			// Removes by the position captured when the row was
																			// bound, then redraws so later rows shift up.
																			shifus.remove(position);
																			adapter.notifyDataSetChanged();
																			Toast.makeText(getApplicationContext(),"您已成功解除", Toast.LENGTH_SHORT).show();
																			} else {
																			Toast.makeText(getApplicationContext(),"删除失败，请查看您是否有权限解除",Toast.LENGTH_SHORT).show();
																		}
																	} catch (JSONException e) {
																		e.printStackTrace();
																	}
																	m_pDialog.dismiss();
																}
															});
										}
									});
							builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
							// Returning true consumes the long press, so no click fires after it.
							return true;
						}
					});
			}
			viewHolder.tv_huaxue_leixing.setText(shifus.get(position).getUserhuaxueleixing());
			viewHolder.tv_huaxuefangxiang.setText(shifus.get(position).getUserfangxiang());
			viewHolder.tv_shuiping.setText(shifus.get(position).getUsershuizhun());
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		public CircularImage ci_shifu_photo;
		public ImageView bt_shifu_jiechu;
		public TextView tv_shifu_name;
		public TextView tv_huaxue_leixing;
		public TextView tv_huaxuefangxiang;
		public TextView tv_shuiping;
		public View view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can time this screen's visits.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
	/**********解除师父，或者撤销拜师     msg是成功后的提示*****************************/
	
	private void jiechushifu(String g_id, final int position,final String msg) {	
		// Posts the entry's g_id to deleteshifu without a progress dialog and removes the row
		// locally only when code is "0".
		RequestParams params = new RequestParams();
		params.add("g_id", g_id);
		ahc.post("http://api.example/mobile/guanzhu.php?action=deleteshifu", params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code=response.getString("code");
					if(code.equals("0")){
						// getString throws if "datas" is absent, which jumps to the catch and
						// skips both the toast and the removal.
						response.getString("datas");
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						// position is the adapter index captured when the button's row was bound.
						shifus.remove(position);											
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
				// Only a toast is shown; shifus and the list stay unchanged, so the row remains
				// and can be tried again.
				Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
