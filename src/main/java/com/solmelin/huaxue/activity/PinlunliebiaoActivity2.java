/*
 * Shows the same kind of like and comment notification list as PinlunliebiaoActivity, but for
 * Huodong records: it posts to the querynewpinglunlists action and opens HuoDonDetailActivity for
 * a tapped row. Each response entry appends one Huodong to huodongs and one HuodongPinlun to
 * huodongpinluns in the same pass, so equal indexes belong together. MyAdapter renders rows from
 * huodongpinluns without a picture, and the item click reads huodongs.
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
import com.solmelin.huaxue.entity.Huodong;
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

public class PinlunliebiaoActivity2 extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_top_title;
	private ImageView iv_goback;
	private PullToRefreshListView lv_pinglun;
	private MyAdapter adapter;
	private List<HuodongPinlun> huodongpinluns;
	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	/**
	 * Runs parallel to huodongpinluns: entry i is the Huodong behind row i and is passed on as the
	 * "huodong" extra.
	 */
	private List<Huodong> huodongs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinlunliebiao);
		huodongpinluns = new ArrayList<HuodongPinlun>();
		sp = getSharedPreferences("userconfig", MODE_PRIVATE);// 获取本地存储
		ahc = new AsyncHttpClient();
		huodongs = new ArrayList<Huodong>();
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("通知");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		lv_pinglun = (PullToRefreshListView) findViewById(R.id.lv_pinglun);
		adapter = new MyAdapter(this);
		// The request is asynchronous, so the adapter is attached with empty lists and filled
		// later by onSuccess.
		getPinlunxinxi();
		lv_pinglun.setAdapter(adapter);
		lv_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent detailIntent = new Intent(
						getApplicationContext(), HuoDonDetailActivity.class);
				// position includes the pull-to-refresh header row, so position-1 indexes
				// huodongs; tapping the first notification (position 1) opens huodongs.get(0).
				detailIntent.putExtra("huodong",
						(Serializable) huodongs.get(position-1));
				startActivity(detailIntent);

			}
		});
	}

	private void getPinlunxinxi() {
		// Sends the stored userid, or an empty string, and appends to both lists without clearing
		// them, so repeated calls add to what is shown.
		RequestParams params = new RequestParams();
		// 添加参数
		params.add("userid", sp.getString("userid", ""));
		ahc.post("http://app-server.example/mobile/pinglun.php?action=querynewpinglunlists", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Toast.makeText(getApplicationContext(), "对不起，网络请求失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							// Any code other than "0" skips parsing, but the adapter is still
							// notified afterwards.
							if(code.equals("0")){
								JSONArray datas = response.getJSONArray("datas");
								for(int i = 0; i<datas.length(); i++){
									JSONObject datas_i = datas.getJSONObject(i);
									String z_p_id = "";
									// Presence of z_id alone sets the flag: 0 for a like, 1 for a
									// comment. getView tests for 0.
									if(datas_i.isNull("z_id")){
										z_p_id = datas_i.getString("p_id");
										z_p_id="1";
									}else{
										z_p_id = datas_i.getString("z_id");
										z_p_id = "0";
									}
									String z_date = "";
									// Takes zandate for likes and pinglundate for comments,
									// whichever is not null.
									if(datas_i.isNull("zandate")){
										z_date = datas_i.getString("pinglundate");
									}else{
										z_date = datas_i.getString("zandate");
									}
									String u_id = datas_i.getString("u_id");
									// The row's target id is read from target_id here, not from
									// d_id.
									String dongtai_id = datas_i.getString("target_id");
									String usertouxiang= datas_i.getString("usertouxiang");
									String u_name= datas_i.getString("u_name");
									String usernicheng= datas_i.getString("usernicheng");
									// The ishuifu value is kept in the fabucontent slot. getView
									// compares getFabucontent() with "是" to choose the reply or
									// the comment label.
									String fabucontent= datas_i.getString("ishuifu");
									String states = "";
									if(datas_i.isNull("content")){
										states = "";
									}else{
										 states= datas_i.getString("content");
									}
									String a_id= datas_i.getString("a_id");
									String yuehuatitle= datas_i.getString("yuehuatitle");
									String yuehuadate= datas_i.getString("yuehuadate");
									String yuehuadidian= datas_i.getString("yuehuadidian");
									String yuehuarenshu= datas_i.getString("yuehuarenshu");
									String yuehuajiaotong= datas_i.getString("yuehuajiaotong");
									String yuehuahaoyou= datas_i.getString("yuehuahaoyou");
									String yuehuaqitashuoming= datas_i.getString("yuehuaqitashuoming");
									String yuehuadashenbaochou= datas_i.getString("yuehuadashenbaochou");
									String yuehuafabudate= datas_i.getString("yuehuafabudate");
									String userhuaxueban= datas_i.getString("userhuaxueban");
									String usergudingqi= datas_i.getString("usergudingqi");
									String groupid= datas_i.getString("groupid");
									String isstop= datas_i.getString("isstop");
									// Poster details for the Huodong come from the nested fabuuser
									// object, while the u_id, usertouxiang and names read earlier
									// describe who liked or commented. A missing fabuuser throws
									// and ends parsing.
									JSONObject fabuuser = datas_i.getJSONObject("fabuuser");
									String u_id2= fabuuser.getString("u_id");
									String usertouxiang2= fabuuser.getString("usertouxiang");
									String u_name2= fabuuser.getString("u_name");
									String usernicheng2= fabuuser.getString("usernicheng");
									// pinglunnum is kept as a string here, unlike the int that
									// PinlunliebiaoActivity reads.
									String pinglunnum= datas_i.getString("pinglunnum");
									Huodong huodong = new Huodong(a_id, u_id2, yuehuatitle, yuehuadate, yuehuadidian, yuehuarenshu, yuehuajiaotong, yuehuahaoyou, yuehuaqitashuoming, yuehuadashenbaochou, yuehuafabudate, usertouxiang2, u_name2, usernicheng2, userhuaxueban, usergudingqi, groupid, isstop, pinglunnum);
									huodongs.add(huodong);
									// This shorter HuodongPinlun constructor receives empty
									// strings for the image and video paths.
									HuodongPinlun huodongpinlun = new HuodongPinlun(Integer.valueOf(z_p_id), "", u_id, dongtai_id, z_date, usertouxiang, u_name, usernicheng, fabucontent, "","", states);
									huodongpinluns.add(huodongpinlun);
								}
							}
						} catch (JSONException e) {
							// Entries parsed before the error stay in both lists and are
							// displayed.
							e.printStackTrace();
						}
						// Called on every success, so an empty or failed parse still refreshes the
						// list.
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
	 * Same row rendering as PinlunliebiaoActivity's adapter, except that the picture is hidden and
	 * the time has no prefix.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			System.out.println(huodongpinluns.size() + "");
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
			bitmapUtils.display(viewHolder.pinglun_touxiang,"http://app-server.example/"+huodongpinluns.get(position).getUsertouxiang());
			// Uses the account name when the nickname is empty or is the text "null" that
			// JSONObject.getString yields for a JSON null.
			if (huodongpinluns.get(position).getUsernicheng().equals("null")||TextUtils.isEmpty(huodongpinluns.get(position).getUsernicheng())) {
				viewHolder.tv_pinglun_name.setText(huodongpinluns.get(position).getU_name());
			}else{
				viewHolder.tv_pinglun_name.setText(huodongpinluns.get(position).getUsernicheng());
			}
			viewHolder.tv_pinglun_time.setText(huodongpinluns.get(position).getZandate());
			// A flag of 0 shows a fixed liked-you text. Otherwise the content is labelled as a
			// reply when the stored ishuifu value equals "是", and as a comment otherwise.
			if(huodongpinluns.get(position).getZ_p_id()==0){
				if (huodongpinluns.get(position).getUsernicheng().equals("null")||TextUtils.isEmpty(huodongpinluns.get(position).getUsernicheng())) {
					viewHolder.tv_pinglun_content.setText("赞了你");
				}else{
					viewHolder.tv_pinglun_content.setText("赞了你");
				}
			}else{
				if (huodongpinluns.get(position).getFabucontent().equals("是")) {
					viewHolder.tv_pinglun_content.setText("回复："+huodongpinluns.get(position).getStates());
				}else{
					viewHolder.tv_pinglun_content.setText("评论："+huodongpinluns.get(position).getStates());
				}
			}
			// Sets the same time text again, without the "20" prefix used in
			// PinlunliebiaoActivity.
			viewHolder.tv_pinglun_time.setText(huodongpinluns.get(position).getZandate());
			// Hidden on every row, new or reused, since these rows carry no image path.
			viewHolder.pinglun_image.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * Caches one row's child views in the view tag so reused rows skip findViewById.
	 */
	class ViewHolder {
		public CircularImage pinglun_touxiang;
		public TextView tv_pinglun_name;
		public TextView tv_pinglun_time;
		public TextView tv_pinglun_content;
		public ImageView pinglun_image;
	}
}
