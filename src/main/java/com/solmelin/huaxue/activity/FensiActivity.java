/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose id arrives in the launching
 * intent, and lets the signed-in user follow a fan back. getFensi posts the user id and a page
 * number, parses each returned record into a Tudi, and appends it to the shared fensis list.
 * MyAdapter renders that list, so every change to fensis must be followed by notifyDataSetChanged.
 * The page field is the cursor shared by the pull gestures and the failure handler. Tapping a row
 * opens another user's profile, and the row button calls guanzhu.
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

public class FensiActivity extends BaseActivity {

	private PullToRefreshListView lv_fensi;
	private MyAdapter adapter;
	private List<Tudi> fensis;
	private ImageView iv_goback;
	private TextView tv_top_title;
	private AsyncHttpClient ahc;
	/**
	 * Number of the last page requested, starting at 1; it moves forward on pull-up and back when
	 * a request fails.
	 */
	private int page=1;
	private SharedPreferences sp;
	private String u_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fensi);
		
		ahc=new AsyncHttpClient();
		sp=getSharedPreferences("userconfig", Context.MODE_PRIVATE);//模式私有
		
		Intent intent=getIntent();
		// The intent must carry extras with a "u_id" string, or this line throws before any view
		// is set up.
		u_id=intent.getExtras().getString("u_id");
		
		fensis=new ArrayList<Tudi>();
		// The first request is sent before adapter and lv_fensi are assigned. This works because
		// the response handler runs later on the main thread, after onCreate has returned.
		getFensi(page);
		
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("粉丝");
		iv_goback=(ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv_fensi=(PullToRefreshListView) findViewById(R.id.lv_fensi);
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
		// page, matching the two listener methods below.
		lv_fensi.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new MyAdapter(getApplicationContext());
		lv_fensi.setAdapter(adapter);
		lv_fensi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is emptied right away, so it shows no rows until the page-1 response
				// arrives or the request fails.
				fensis.clear();
				adapter.notifyDataSetChanged();
				page=1;
				getFensi(page);
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The cursor is moved before the request; onFailure moves it back if the request
				// fails.
				page++;
				getFensi(page);
			}
		});
		
		lv_fensi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
							Intent user_intent=new Intent(getApplicationContext(), QitaUserActivity2.class);
							// the pull-to-refresh header occupies the first row
							user_intent.putExtra("userId", fensis.get(position-1).getU_name());
							startActivity(user_intent);
			}
		});
	}
	
	
	private void getFensi(int page) {
		RequestParams params=new RequestParams();
		params.add("userid",this.u_id);
		params.add("page",page+"");
		// Results are appended, never replaced, so callers that want a fresh list must clear
		// fensis first, as pull-down does.
		ahc.post("http://api.example/mobile/guanzhu.php?action=queryfensi", params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					// Any code other than "0" adds no rows but still ends the refresh spinner
					// below.
					if (code.equals("0")) {
						JSONArray datas = response.getJSONArray("datas");
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i=datas.getJSONObject(i);
							String u_id=datas_i.getString("u_id");
							String usertouxiang=datas_i.getString("usertouxiang");
							String usernicheng=datas_i.getString("usernicheng");
							String u_name=datas_i.getString("u_name");
							String g_id = datas_i.getString("g_id");
							// eachtype is read as a number and turned into text; a non-numeric
							// value throws JSONException and stops the loop. Rows parsed before
							// that point stay in the list.
							String eachtype = datas_i.getInt("eachtype")+"";
							String userhuaxueleixing=datas_i.getString("userhuaxueleixing");
							String usershuizhun=datas_i.getString("usershuizhun");
							String userfangxiang=datas_i.getString("userfangxiang");
							Tudi tudi=new Tudi(u_id, usertouxiang, u_name, g_id, eachtype, usernicheng, userhuaxueleixing, usershuizhun, userfangxiang);
							fensis.add(tudi);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the list redraws and the spinner stops even when
				// parsing failed part-way.
				adapter.notifyDataSetChanged();
				lv_fensi.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				// Here page is the method's parameter, the page that was requested. Example:
				// pull-up moves the field from 2 to 3 and the request fails, so the field goes
				// back to 2 and the next pull-up asks for page 3 again. A failed page-1 request
				// leaves the field at 1.
				if (page > 1) {
					FensiActivity.this.page--;
				}
				lv_fensi.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Asks the server to make the signed-in user, read from the stored "userid", follow the given
	 * user. On code "0" the server's own "datas" text is shown as the message, and any other code
	 * shows a generic failure toast. A network failure shows nothing.
	 */
	private void guanzhu(String u_id) {
		RequestParams params=new RequestParams();
		params.add("first_id",this.sp.getString("userid", ""));
		params.add("second_id", u_id);
		ahc.post("http://api.example/mobile/guanzhu.php?action=addguanzhu", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code=response.getString("code");
					if (code.equals("0")) {
						String datas=response.getString("datas");
						Toast.makeText(getApplicationContext(), datas, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		
	}
	
	/**
	 * Reads fensis directly, so its row count is always the list's current size.
	 */
	class  MyAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		public MyAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return fensis.size();
		}

		@Override
		public Object getItem(int position) {
			return fensis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView==null) {
				// The row holder is created only when a fresh row is inflated. Recycled rows reuse
				// the holder stored in the tag, so every field must be set again for each
				// position.
				convertView=inflater.inflate(R.layout.item_fensi, null);
				viewHolder=new ViewHolder();
				viewHolder.ci_fensi_photo=(CircularImage) convertView.findViewById(R.id.ci_fensi_photo);
				viewHolder.tv_fensi_name=(TextView) convertView.findViewById(R.id.tv_fensi_name);
				viewHolder.bt_fensi_huxiangguanzhu=(ImageView) convertView.findViewById(R.id.bt_fensi_huxiangguanzhu);
				viewHolder.view=convertView.findViewById(R.id.view_xian);
				viewHolder.tv_huaxue_leixing=(TextView) convertView.findViewById(R.id.tv_huaxue_leixing);
				viewHolder.tv_huaxuefangxiang=(TextView) convertView.findViewById(R.id.tv_huaxuefangxiang);
				viewHolder.tv_shuiping=(TextView) convertView.findViewById(R.id.tv_shuiping);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			// Both the literal text "null" and an empty value fall back to the default icon. Any
			// other value is treated as a path relative to the server root.
			if(fensis.get(position).getUsertouxiang().equals("null")||TextUtils.isEmpty(fensis.get(position).getUsertouxiang())){
				viewHolder.ci_fensi_photo.setImageResource(R.drawable.icon_moren);
			}else {
				bitmapUtils.display(viewHolder.ci_fensi_photo, "http://api.example/"+fensis.get(position).getUsertouxiang());
			}
			// Uses the same "null" or empty test, falling back from the nickname to the account
			// name.
			if (fensis.get(position).getUsernicheng().equals("null")||TextUtils.isEmpty(fensis.get(position).getUsernicheng())) {
				viewHolder.tv_fensi_name.setText(fensis.get(position).getU_name());
			}else {
				viewHolder.tv_fensi_name.setText(fensis.get(position).getUsernicheng());
			}
			System.out.println(fensis.get(position).getState());
			// The follow-back button is handled only when the list being shown belongs to the
			// signed-in user.
			if (u_id.equals(sp.getString("userid", ""))) {
				// State "2" shows the mutual-follow icon and removes any click listener the
				// recycled row may still carry. Other states show the follow icon, and tapping it
				// calls guanzhu for that row.
				if (fensis.get(position).getState().equals("2")) {
					viewHolder.bt_fensi_huxiangguanzhu.setImageResource(R.drawable.huxiangguanzhu);
					viewHolder.bt_fensi_huxiangguanzhu.setOnClickListener(null);
				} else {
					viewHolder.bt_fensi_huxiangguanzhu.setImageResource(R.drawable.guanzhus);
					viewHolder.bt_fensi_huxiangguanzhu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// position is captured when the row is bound, so the click acts on the
							// fan shown in that row at that time.
							guanzhu(fensis.get(position).getU_id());
						}
					});
				}
			} else {
				viewHolder.bt_fensi_huxiangguanzhu.setVisibility(View.GONE);
			}
			
			viewHolder.tv_huaxue_leixing.setText(fensis.get(position).getUserhuaxueleixing());
			viewHolder.tv_huaxuefangxiang.setText(fensis.get(position).getUserfangxiang());
			viewHolder.tv_shuiping.setText(fensis.get(position).getUsershuizhun());
			return convertView;
		}
		
	}
	class ViewHolder {
		public CircularImage ci_fensi_photo;
		public TextView tv_fensi_name;
		public TextView tv_huaxue_leixing;
		public TextView tv_huaxuefangxiang;
		public TextView tv_shuiping;
		public View view;
		public ImageView bt_fensi_huxiangguanzhu;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs an onResume call here matched by the onPause call below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
