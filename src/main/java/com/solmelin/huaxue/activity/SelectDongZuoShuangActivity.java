/*
 * Same tag picker as the single-board screen, but it queries tags of type "2". onCreate fires an
 * asynchronous POST, and the success callback turns the "datas" array into Biaoqian rows and
 * refreshes the list. Radio-button taps build a comma-separated biaoqianName, and the confirm
 * button returns it under "biaoqian" with result code 1000. If nothing was picked, the confirm
 * button closes without a result.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Biaoqian;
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

public class SelectDongZuoShuangActivity extends Activity implements
		OnClickListener {
	private ImageView goBack;
	private TextView text;
	private ListView listView;
	private Button fabudongtaidongzuobutton;
	private String[] array = new String[] { "跳跃旋转", "BS Cork 360", "PS Cork 360" };
	private MyAdapter adapter;
	/**
	 * Comma-joined names of the chosen tags, empty until the first tap.
	 */
	private String biaoqianName = "";
	private AsyncHttpClient ahc;
	/**
	 * Filled only in onSuccess; an empty list gives the ListView zero rows.
	 */
	private List<Biaoqian> biaoqians;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_dong_zuo);
		goBack = (ImageView) findViewById(R.id.iv_goback);
		goBack.setOnClickListener(this);
		text = (TextView) findViewById(R.id.tv_top_title);
		text.setText("动作标签");
		// Creating the adapter before the list is fine, because the adapter reads biaoqians only
		// when the ListView asks for a count after setAdapter.
		adapter = new MyAdapter();
		biaoqians = new ArrayList<Biaoqian>();
		ahc = new AsyncHttpClient();
		// Returns at once; rows appear only when the server replies.
		getShuangbanbiaoqian();
		listView = (ListView) findViewById(R.id.fabudongtaidongzuolistview);
		listView.setAdapter(adapter);
		fabudongtaidongzuobutton = (Button) findViewById(R.id.fabudongtaidongzuobutton);
		fabudongtaidongzuobutton.setOnClickListener(this);

	}

	private void getShuangbanbiaoqian() {
		RequestParams params = new RequestParams();
		// Type "2" selects the double-board tag set from the shared query endpoint.
		params.add("type", "2");
		String url = "http://huaxue.example/mobile/biaoqian.php?action=querybiaoqian";
		ahc.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Failures produce only a toast and no retry; the list stays empty.
				Toast.makeText(getApplicationContext(), "请求网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Rows are added only when "code" is "0". The list is still refreshed
					// afterwards in every case.
					if (response.getString("code").equals("0")) {
						JSONArray datas = response.getJSONArray("datas");
						// Each entry needs all six keys. A missing key throws, which ends the
						// loop, keeps the earlier rows and logs the stack trace.
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							String b_id = datas_i.getString("b_id");
							String name = datas_i.getString("name");
							String detail = datas_i.getString("detail");
							String state = datas_i.getString("state");
							String prebiaoqian = datas_i
									.getString("prebiaoqian");
							String biaoqianvideo = datas_i
									.getString("biaoqianvideo");

							Biaoqian biaoqian = new Biaoqian(b_id, name,
									detail, state, prebiaoqian, biaoqianvideo);
							biaoqians.add(biaoqian);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after parsing, whether it fully succeeded or threw, so the view shows
				// whatever rows were collected.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.select_dong_zuo, menu);
		return true;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return biaoqians.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.fabudongtaodongzuoadaptlayout, null);
			RadioButton radioButton = (RadioButton) view
					.findViewById(R.id.fabudongtaidongzuoradiobutton);
			// Rows display the tag's name only.
			radioButton.setText(biaoqians.get(position).getName());
			radioButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selections are only appended, as a tapped radio button stays checked; a
					// repeated tap on one tag does not add its name again.
					if (biaoqianName.equals("")) {
						biaoqianName = biaoqians.get(position).getName();
					} else if (!("," + biaoqianName + ",").contains("," + biaoqians.get(position).getName() + ",")) {
						biaoqianName = biaoqianName + ","
								+ biaoqians.get(position).getName();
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
		case R.id.fabudongtaidongzuobutton:
			if (biaoqianName.length() > 0) {
				// The target class only labels the intent; setResult routes it back to the
				// activity that launched this one.
				Intent intent = new Intent(this, FaBuDongTaiActivity.class);
				intent.putExtra("biaoqian", biaoqianName);
				this.setResult(1000, intent);
				this.finish();
			} else {
				// Closing without setResult gives the caller a cancelled result with no "biaoqian"
				// extra.
				finish();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
