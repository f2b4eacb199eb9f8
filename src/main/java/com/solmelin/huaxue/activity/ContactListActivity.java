/*
 * Loads the followed users page by page from guanzhu.php into guanzhus, lets the user tick rows,
 * and hands back the ticked ones on confirm. onCreate fetches the first page, and each pull from
 * the list's end raises page and fetches the next one, appending to the same list. A failed fetch
 * rolls page back so the next pull retries it. Ticks live in checkeds, which survives row
 * recycling.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.ContactIsChecked;
import com.solmelin.huaxue.entity.Guanzhu;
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
 * Picks friends to invite to a meet-up from the users I follow. Returns result 1005 with the
 * ticked ones (extra "contactList", a list of ContactIsChecked named by u_name).
 */
public class ContactListActivity extends Activity implements View.OnClickListener {
	private ImageView iv_goback;
	private TextView tv_top_title;
	private PullToRefreshListView lv_contact;
	private Button bt_queding;
	private MyAdapter adapter;
	private List<Guanzhu> guanzhus;
	private List<Guanzhu> checkeds; // the ticked users
	/**
	 * The last page requested; it starts at 1, grows by one per pull and drops back by one after a
	 * failed fetch.
	 */
	private int page = 1;
	private AsyncHttpClient ahc;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		sp = getSharedPreferences("userconfig", MODE_PRIVATE);
		ahc = new AsyncHttpClient();
		guanzhus = new ArrayList<Guanzhu>();
		checkeds = new ArrayList<Guanzhu>();
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("邀请好友");
		bt_queding = (Button) findViewById(R.id.bt_queding);
		bt_queding.setOnClickListener(this);
		lv_contact = (PullToRefreshListView) findViewById(R.id.lv_contact);
		// Only a pull from the bottom triggers a refresh, so the list only loads further pages and
		// never reloads the first.
		lv_contact.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new MyAdapter();
		lv_contact.setAdapter(adapter);
		lv_contact.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				++page;
				getGuanzhu(page);
			}
		});
		getGuanzhu(page);
	}

	/**
	 * Each call appends the reply's users to guanzhus without clearing it.
	 */
	private void getGuanzhu(int page) {
		RequestParams params = new RequestParams();
		params.add("userid", sp.getString("userid", ""));
		params.add("page", page + "");
		ahc.post("http://api.example/mobile/guanzhu.php?action=queryguanzhu", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "请求网络失败", Toast.LENGTH_SHORT).show();
				// The test reads this call's page argument, while the decrement changes the field;
				// e.g. a failed fetch of page 3 sets the field back to 2, so the next pull asks
				// for 3 again, and page 1 is never lowered.
				if (page > 1) {
					ContactListActivity.this.page--;
				}
				lv_contact.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Any code other than "0" adds no rows, and a missing key is only logged; both
					// still reach the refresh release below.
					if (response.getString("code").equals("0")) {
						JSONArray datas = response.getJSONArray("datas");
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							Guanzhu guanzhu = new Guanzhu();
							guanzhu.setU_id(datas_i.getString("u_id"));
							guanzhu.setU_name(datas_i.getString("u_name"));
							guanzhu.setUsernicheng(datas_i.getString("usernicheng"));
							guanzhus.add(guanzhu);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				lv_contact.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.bt_queding:
			// Entries follow the order in which rows were ticked; with nothing ticked the caller
			// still gets 1005 with an empty list.
			ArrayList<ContactIsChecked> contactList = new ArrayList<ContactIsChecked>();
			for (int i = 0; i < checkeds.size(); i++) {
				contactList.add(new ContactIsChecked(checkeds.get(i).getU_id(), checkeds.get(i).getU_name()));
			}
			Intent intent = new Intent();
			intent.putExtra("contactList", contactList);
			setResult(1005, intent);
			finish();
			break;
		}
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return guanzhus.size();
		}

		@Override
		public Object getItem(int position) {
			return guanzhus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_contact, null);
			}
			final Guanzhu guanzhu = guanzhus.get(position);
			String nicheng = guanzhu.getUsernicheng();
			TextView tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			// The nickname is shown unless it is empty or the literal text "null"; e.g.
			// usernicheng "null" with u_name "abc" shows "abc".
			tv_contact_name.setText(TextUtils.isEmpty(nicheng) || nicheng.equals("null") ? guanzhu.getU_name() : nicheng);
			CheckBox cb_contact = (CheckBox) convertView.findViewById(R.id.cb_contact);
			// A recycled view still carries the listener of the row it showed before; without
			// clearing it, setChecked below would add or remove that earlier user in checkeds.
			cb_contact.setOnCheckedChangeListener(null);
			// checkeds holds the same Guanzhu instances that guanzhus holds, so the lookup finds
			// them even by identity.
			cb_contact.setChecked(checkeds.contains(guanzhu));
			cb_contact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						checkeds.add(guanzhu);
					} else {
						checkeds.remove(guanzhu);
					}
				}
			});
			return convertView;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
