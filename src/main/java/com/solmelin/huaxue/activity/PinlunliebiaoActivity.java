/*
 * Fetches the signed-in user's latest likes and comments from the server and shows them as a
 * notification list. onCreate builds the views, starts the POST in getPinlunxinxi and attaches
 * MyAdapter. The response handler fills two parallel lists, huodongpinluns for the rows and
 * dongtais for the post behind each row, then tells the adapter to redraw. Both lists are appended
 * in the same loop pass, so index i in one matches index i in the other, and the item click relies
 * on that to open the right post.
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
import com.solmelin.huaxue.entity.Dongtai;
import com.solmelin.huaxue.entity.HuodongPinlun;
import com.solmelin.huaxue.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinlunliebiaoActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_top_title;
	private ImageView iv_goback;
	private PullToRefreshListView lv_pinglun;
	private MyAdapter adapter;
	/**
	 * One row per notification, in server order; MyAdapter reads it for every count and row view.
	 */
	private List<HuodongPinlun> huodongpinluns;
	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	/**
	 * Runs parallel to huodongpinluns: entry i is the post behind row i, and it is the object
	 * handed to the detail screen.
	 */
	private List<Dongtai> dongtais;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinlunliebiao);
		huodongpinluns = new ArrayList<HuodongPinlun>();
		sp = getSharedPreferences("userconfig", MODE_PRIVATE);// 获取本地存储
		ahc = new AsyncHttpClient();
		dongtais = new ArrayList<Dongtai>();
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("通知");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		lv_pinglun = (PullToRefreshListView) findViewById(R.id.lv_pinglun);
		adapter = new MyAdapter(this);
		// The request is asynchronous, so the adapter is attached right away with empty lists.
		// Rows appear only when onSuccess calls notifyDataSetChanged.
		getPinlunxinxi();
		lv_pinglun.setAdapter(adapter);
		lv_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent detailIntent = new Intent(
						getApplicationContext(), DontTaiDetailActivity.class);
				// position also counts the header row the pull-to-refresh list places ahead of the
				// data, so position-1 is the index into dongtais. For example, the first
				// notification arrives as position 1 and opens dongtais.get(0).
				detailIntent.putExtra("dongtai",
						(Serializable) dongtais.get(position-1));
				startActivity(detailIntent);
			}
		});
	}

	private void getPinlunxinxi() {
		// Sends the saved userid, or an empty string when none is stored. Results are appended to
		// both lists and nothing is cleared first, so a second call adds rows after the existing
		// ones.
		RequestParams params = new RequestParams();
		// 添加参数
		params.add("userid", sp.getString("userid", ""));
		ahc.post("http://app-server.example/mobile/pinglun.php?action=querynewpinglunlist", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// Only a message is shown on failure; the lists and adapter are left as
						// they were.
						Toast.makeText(getApplicationContext(), "对不起，网络请求失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							// Any code other than "0" leaves the lists unchanged, but the adapter
							// is still notified below.
							if(code.equals("0")){
								JSONArray datas = response.getJSONArray("datas");
								for(int i = 0; i<datas.length(); i++){
									JSONObject datas_i = datas.getJSONObject(i);
									String z_p_id = "";
									// A row with no z_id is a comment and gets flag 1; a row with
									// z_id is a like and gets flag 0. Only the key's presence
									// decides the flag, and MyAdapter tests getZ_p_id()==0 to show
									// the like text.
									if(datas_i.isNull("z_id")){
										z_p_id = datas_i.getString("p_id");
										z_p_id="1";
									}else{
										z_p_id = datas_i.getString("z_id");
										z_p_id = "0";
									}
									String z_date = "";
									String ishuifu="";
									// Likes carry zandate. Comments carry pinglundate and an
									// ishuifu value instead, so ishuifu stays empty for likes.
									if(datas_i.isNull("zandate")){
										z_date = datas_i.getString("pinglundate");
										ishuifu = datas_i.getString("ishuifu");
									}else{
										z_date = datas_i.getString("zandate");
									}
									String u_id = datas_i.getString("u_id");
									String dongtai_id = datas_i.getString("d_id");
									String usertouxiang= datas_i.getString("usertouxiang");
									String u_name= datas_i.getString("u_name");
									String usernicheng= datas_i.getString("usernicheng");
									String fabucontent= datas_i.getString("fabucontent");
									String fabuurl= datas_i.getString("fabuurl");
									String fabuvideourl= datas_i.getString("fabuvideourl");
									String fabudongzuo= datas_i.getString("fabudongzuo");
									String fabuqita= datas_i.getString("fabuqita");
									String fabudidian= datas_i.getString("fabudidian");
									String type= datas_i.getString("type");
									String fabudate= datas_i.getString("fabudate");
									int pinglunnum= datas_i.getInt("pinglunnum");
									int zannnum= datas_i.getInt("zannnum");
									String states = "";
									// A missing or JSON-null content gives an empty text rather
									// than the string "null".
									if(datas_i.isNull("content")){
										states = "";
									}else{
										 states= datas_i.getString("content");
									}
									// The like/comment flag is passed first, as an int parsed from
									// "0" or "1", so Integer.valueOf cannot fail here.
									HuodongPinlun huodongpinlun = new HuodongPinlun(Integer.valueOf(z_p_id), "", u_id, dongtai_id, z_date, usertouxiang, u_name, usernicheng, fabucontent, fabuurl,fabuvideourl, states,fabudongzuo,ishuifu,fabudidian,type,fabudate,pinglunnum,zannnum);
									huodongpinluns.add(huodongpinlun);
									// 解析动态
									String d_id= datas_i.getString("d_id");
									String userhuaxueban= datas_i.getString("userhuaxueban");
									String usergudingqi= datas_i.getString("usergudingqi");
									String userhuaxuexie= datas_i.getString("userhuaxuexie");
									String usersex= datas_i.getString("usersex");
									String userhuaxueleixing= datas_i.getString("userhuaxueleixing");
									String usershuizhun= datas_i.getString("usershuizhun");
									String userjineng= datas_i.getString("userjineng");
									String userfangxiang= datas_i.getString("userfangxiang");
									// The Dongtai reuses the post fields already read for the row,
									// adds the poster's profile fields, and is what the item click
									// passes on as the "dongtai" extra.
									Dongtai dongtai = new Dongtai(d_id, u_id, fabucontent, fabuurl, fabudongzuo, fabuqita, fabudidian, type, fabudate, pinglunnum, zannnum, usertouxiang, 
																	u_name, usernicheng, userhuaxueban, usergudingqi, userhuaxuexie, usersex, userhuaxueleixing, 
																	usershuizhun, userjineng, userfangxiang, fabuvideourl);
									dongtais.add(dongtai);
								}
							}
						} catch (JSONException e) {
							// A parse error ends the loop. Rows added before it stay in the lists
							// and are still shown.
							e.printStackTrace();
						}
						// Runs on every success, including a non-zero code or a parse error.
						adapter.notifyDataSetChanged();
					}

				});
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
	 * Renders huodongpinluns with recycled row views. getCount is the list size, so the list stays
	 * empty until the request fills it.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			System.out.println(huodongpinluns.size()+"");
			return huodongpinluns.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated only when none is offered for reuse; its child views are
			// looked up once and cached in the tag.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_pinglun, null);
				viewHolder = new ViewHolder();
				viewHolder.pinglun_touxiang = (CircularImage) convertView
						.findViewById(R.id.pinglun_touxiang);
				viewHolder.tv_pinglun_name = (TextView) convertView
						.findViewById(R.id.tv_pinglun_name);
				viewHolder.tv_pinglun_time = (TextView) convertView
						.findViewById(R.id.tv_pinglun_time);
				viewHolder.tv_pinglun_content = (TextView) convertView
						.findViewById(R.id.tv_pinglun_content);
				viewHolder.pinglun_image = (ImageView) convertView
						.findViewById(R.id.pinglun_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Image paths from the server are relative and get the server root prefixed.
			// bitmapUtils is inherited, as it is not declared in this class.
			bitmapUtils.display(viewHolder.pinglun_touxiang, "http://app-server.example/"+huodongpinluns.get(position).getUsertouxiang());
			// Falls back to the account name when the nickname is empty or the literal text
			// "null", which JSONObject.getString returns for a JSON null.
			if (huodongpinluns.get(position).getUsernicheng().equals("null")||TextUtils.isEmpty(huodongpinluns.get(position).getUsernicheng())) {
				viewHolder.tv_pinglun_name.setText(huodongpinluns.get(position).getU_name());
			}else{
				viewHolder.tv_pinglun_name.setText(huodongpinluns.get(position).getUsernicheng());
			}
			viewHolder.tv_pinglun_time.setText(huodongpinluns.get(position).getZandate());
			// Flag 0 (a like) shows a fixed liked-you text. Otherwise the stored content is shown,
			// labelled as a reply when getFabuqita() equals "是" and as a comment in every other
			// case.
			if(huodongpinluns.get(position).getZ_p_id()==0){
				if (huodongpinluns.get(position).getUsernicheng().equals("null")||TextUtils.isEmpty(huodongpinluns.get(position).getUsernicheng())) {
					viewHolder.tv_pinglun_content.setText("赞了你");
				}else{
					viewHolder.tv_pinglun_content.setText("赞了你");
				}
			}else{
				if (huodongpinluns.get(position).getFabuqita().equals("是")) {
					viewHolder.tv_pinglun_content.setText("回复："+huodongpinluns.get(position).getStates());
				}else{
					viewHolder.tv_pinglun_content.setText("评论："+huodongpinluns.get(position).getStates());
				}
			}
			// Replaces the time set above with "20" followed by getZandate(), so the final time
			// text always carries that prefix.
			viewHolder.tv_pinglun_time.setText("20"+huodongpinluns.get(position).getZandate());
			bitmapUtils.display(viewHolder.pinglun_image, "http://app-server.example/"+huodongpinluns.get(position).getFabuurl());
			return convertView;
		}
	}

	/**
	 * Caches the child views of one row so getView need not search for them again when the view is
	 * reused.
	 */
	class ViewHolder {
		public CircularImage pinglun_touxiang;
		public TextView tv_pinglun_name;
		public TextView tv_pinglun_time;
		public TextView tv_pinglun_content;
		public ImageView pinglun_image;
	}
}
