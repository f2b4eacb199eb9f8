/*
 * Shows a fixed grid of label strings and lets the user toggle them, returning at most one label
 * to the caller. Each cell's text view keeps its own tap counter. An even count means unselected,
 * so a tap highlights the cell orange and stores its text in qitabiaoqian, replacing any earlier
 * choice. An odd count means selected, so a tap restores the plain colours. The confirm button
 * returns the stored label with result code 1001 when one is held, and otherwise just closes.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.umeng.analytics.MobclickAgent;

public class SelectQiTaBiaoQianActivity extends Activity implements
		OnClickListener {
	private ImageView goBack;
	private TextView text;
	private Button fabudongtaiqitadongzuobutton;
	private GridView gridView;
	/**
	 * The one label returned; empty means none is selected.
	 */
	private String qitabiaoqian = "";
	/**
	 * Labels repeat in this array, and selection is tracked by text. Deselecting either copy of a
	 * label clears a choice made with the other.
	 */
	private String[] qiandaoArray = new String[] { "大神", "逗B", "公园", "全国模范",
			"单板王子", "双板王子", "+", "大神", "逗B", "公园", "全国模范", "单板王子",
			"双板王子", "+" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_qi_ta_biao_qian);
		text = (TextView) findViewById(R.id.tv_top_title);
		text.setText("其他标签");
		goBack = (ImageView) findViewById(R.id.iv_goback);
		goBack.setOnClickListener(this);
		fabudongtaiqitadongzuobutton = (Button) findViewById(R.id.fabudongtaiqitadongzuobutton);
		fabudongtaiqitadongzuobutton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.fabudontaiqitabiaoqiangridview);
		gridView.setAdapter(new MyAdapter());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_qi_ta_biao_qian, menu);
		return true;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The grid has one cell per array entry, fourteen in all.
			return qiandaoArray.length;

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.fabudongtaiqitabiaoqianadapterlayout, null);
			final TextView textView = (TextView) view
					.findViewById(R.id.fabudongtaiqitaadaptertextview);
			textView.setText(qiandaoArray[position]);
			textView.setOnClickListener(new OnClickListener() {

				// A new counter is created for each inflated cell, so its parity describes that
				// view object only and alternates between 0 and 1.
				int num = 0;

				@Override
				public void onClick(View v) {
					// Even means the cell was unselected, so this tap selects it.
					if (num % 2 == 0) {
						textView.setBackgroundColor(Color.parseColor("#FFA400"));
						textView.setTextColor(Color.WHITE);
						num++;
						// Selecting overwrites the previous choice; deselecting the label held
						// clears it, so a deselected label is not returned.
						qitabiaoqian = textView.getText().toString();
					} else {
						textView.setBackgroundColor(Color.parseColor("#ffffff"));
						textView.setTextColor(Color.parseColor("#FFC97E"));
						num--;
						if (qitabiaoqian.equals(textView.getText().toString())) qitabiaoqian = "";
					}
				}
			});
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			this.finish();
			break;
		case R.id.fabudongtaiqitadongzuobutton:
			if (qitabiaoqian.length() > 0) {
				Intent intent = new Intent(this, FaBuDongTaiActivity.class);
				intent.putExtra("biaoqian", qitabiaoqian);
				// Code 1001 separates this result from the 1000 that the action-tag screens
				// return.
				this.setResult(1001, intent);
				this.finish();
			} else {
				// With no label held, the screen closes without a result.
				finish();
			}
			break;
		}
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Analytics session start; onPause ends it.
	    MobclickAgent.onResume(this);
	}
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
