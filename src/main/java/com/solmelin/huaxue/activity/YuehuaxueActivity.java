/*
 * Shows the 约滑雪 screen: a pull-to-refresh list that accepts pulls at both ends, backed by an
 * adapter that always reports ten rows. Every row is filled with the same fixed avatar and texts.
 * Tapping a row or its reply button shows a toast, and tapping the avatar opens QitaUserActivity2.
 * Umeng analytics receives resume and pause events.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

public class YuehuaxueActivity extends Activity {
	private TextView tv_top_title;
	private ImageView iv_goback;
	
	private PullToRefreshListView listview_yuehuaxue;
	
	private MyAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuehuaxue);
		tv_top_title=(TextView)findViewById(R.id.tv_top_title);
		tv_top_title.setText("约滑雪");
		iv_goback=(ImageView)findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview_yuehuaxue=(PullToRefreshListView)findViewById(R.id.listview_yuehuaxue);
		
		
		
		
		//设置上拉下拉刷新属性
		listview_yuehuaxue.setMode(PullToRefreshBase.Mode.BOTH);
		
		
		// The ten rows appear as soon as the adapter is set, because its count does not depend on
		// any loaded data.
		adapter=new MyAdapter(this.getApplicationContext());
		listview_yuehuaxue.setAdapter(adapter);
		
		listview_yuehuaxue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(YuehuaxueActivity.this.getApplicationContext(), "进入到原帖", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		// OnRefreshListener2 gives separate callbacks for pull-down and pull-up, which matches
		// Mode.BOTH; the single-callback listener would not distinguish the two directions.
		listview_yuehuaxue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				
			}
		});
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	    
	}
	
	/**
	 * getItem returns null and getItemId returns 0 for every position, so list callbacks can tell
	 * rows apart only by position.
	 */
	class MyAdapter extends BaseAdapter{

		
		private LayoutInflater inflater;
		public MyAdapter(Context context){
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A fixed row count, so the list never grows or shrinks.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Holder pattern: the child views are looked up once when a row is inflated and cached
			// in its tag, then taken from the tag when the ListView recycles the row.
			if(convertView==null){
			convertView=inflater.inflate(R.layout.item_yuehuaxue, null);
			viewHolder=new ViewHolder();
			viewHolder.ci_yuehuaxue_touxiang=(CircularImage)convertView.findViewById(R.id.ci_yuehuaxue_touxiang);
			viewHolder.yuehuaxue_username=(TextView)convertView.findViewById(R.id.yuehuaxue_username);
			viewHolder.tv_huifu_time=(TextView)convertView.findViewById(R.id.tv_huifu_time);
			viewHolder.tv_huifu_content=(TextView)convertView.findViewById(R.id.tv_huifu_content);
			viewHolder.tv_yuantie=(TextView)convertView.findViewById(R.id.tv_yuantie);
			viewHolder.bt_huifu=(Button)convertView.findViewById(R.id.bt_huifu);
			convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			// The fields are set on every call, whether the row is new or recycled, so a reused
			// row never keeps content from its earlier position.
			viewHolder.ci_yuehuaxue_touxiang.setImageResource(R.drawable.user_touxiang);
			viewHolder.yuehuaxue_username.setText("张小明");
			viewHolder.tv_huifu_time.setText("2015-09-01");
			viewHolder.tv_huifu_content.setText("你的滑雪技术真棒，在哪里学的？");
			viewHolder.tv_yuantie.setText("原贴：秀一下我的滑雪技术");
			// A new listener is set each time a row is bound, replacing the one left from the
			// row's previous position.
			viewHolder.bt_huifu.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Toast.makeText(YuehuaxueActivity.this.getApplicationContext(), "弹出对话回复框", Toast.LENGTH_SHORT).show();
					
				}
				
			});
			viewHolder.ci_yuehuaxue_touxiang.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					//点击头像跳转到他人页面
					Intent user_touxiang=new Intent(YuehuaxueActivity.this.getApplicationContext(),QitaUserActivity2.class);
					// No extras are attached, so the opened screen receives nothing that
					// identifies the tapped row.
					startActivity(user_touxiang);
				}
				
			});
			return convertView;
		}
		
	}
	/**
	 * Caches one row's child views. As an inner class, each instance holds a reference to the
	 * enclosing activity.
	 */
	class  ViewHolder{
		public  CircularImage ci_yuehuaxue_touxiang;
		public  TextView  yuehuaxue_username , tv_huifu_time ,tv_huifu_content , tv_yuantie;
		public  Button  bt_huifu;
	}

}
