/*
 * Base screen for a detail view that subclasses fill in. A subclass calls initDetail first to set
 * the layout and header, then initPinglun, which finds the comment list and box in that layout and
 * loads the comments. Comments are fetched by target id and type, kept in pingluns and drawn by
 * MyAdapter. Sending a comment posts it, clears the box, calls onPinglunAdded and reloads the
 * whole list. confirmShanchu asks the user before calling the subclass's shanchu.
 */
package com.solmelin.huaxue.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Pinglun;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A detail screen of a post (type "1") or a meet-up (type "2"): its top bar, its author and time,
 * the comments on it, listed, a box to add one, and the confirmation before its owner deletes it.
 */
public abstract class PinglunDetailActivity extends BaseActivity {
	/**
	 * Protected so that subclasses can reuse the client and the "userconfig" preferences.
	 */
	protected AsyncHttpClient ahc;
	protected SharedPreferences sp;
	/**
	 * Created in onCreate, filled by getPinglun and read by MyAdapter. It must exist before
	 * initPinglun binds the adapter.
	 */
	private List<Pinglun> pingluns;
	private MyAdapter adapter;
	private EditText et_pinglun;
	/**
	 * Set once by initPinglun and sent with every later fetch and send.
	 */
	private String targetId, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("userconfig", MODE_PRIVATE);
		ahc = new AsyncHttpClient();
		pingluns = new ArrayList<Pinglun>();
	}

	/** Shows the layout with its title, author and time. */
	protected void initDetail(int layout, String title, String usertouxiang, String usernicheng, String u_name,
			String time) {
		// Must run before initPinglun, whose findViewById calls search this layout.
		setContentView(layout);
		((TextView) findViewById(R.id.tv_top_title)).setText(title);
		findViewById(R.id.iv_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CircularImage iv_touxiang = (CircularImage) findViewById(R.id.iv_touxiang);
		// The text "null" is treated like an empty path, and the default icon is used in both
		// cases.
		if (TextUtils.isEmpty(usertouxiang) || usertouxiang.equals("null")) {
			iv_touxiang.setImageResource(R.drawable.icon_moren);
		} else {
			bitmapUtils.display(iv_touxiang, "http://api.example/" + usertouxiang);
		}
		// The nickname wins over u_name unless it is empty or "null". The time below gets "20" in
		// front, so "15-06-01" shows as "2015-06-01".
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		if (TextUtils.isEmpty(usernicheng) || usernicheng.equals("null")) {
			tv_name.setText(u_name);
		} else {
			tv_name.setText(usernicheng);
		}
		((TextView) findViewById(R.id.tv_time)).setText("20" + time);
	}

	/** Asks before deleting; 确认 deletes with shanchu. */
	protected void confirmShanchu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the 确认 button deletes; 取消 has no listener and just closes the dialog.
				shanchu();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/** Deletes the post or meet-up on the server. */
	protected abstract void shanchu();

	/** Binds the comment list and box of the layout, and loads the comments on targetId. */
	protected void initPinglun(String targetId, String type) {
		this.targetId = targetId;
		this.type = type;
		// The adapter reads pingluns directly, so a later fetch only needs notifyDataSetChanged.
		adapter = new MyAdapter(this);
		((MyListView) findViewById(R.id.lv_pinglun)).setAdapter(adapter);
		et_pinglun = (EditText) findViewById(R.id.et_pinglun);
		findViewById(R.id.bt_fasong).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPinglun();
			}
		});
		// The first load starts at once, and its result arrives later on the main thread.
		getPinglun();
	}

	/** Called once a new comment is stored. */
	protected void onPinglunAdded() {
	}

	/** Toasts the server's error text. */
	protected void showError(JSONObject response) {
		// No dialog is closed here. A missing or non-object "datas" gives a generic text;
		// otherwise its "error" string is shown, which is empty when that key is absent.
		Toast.makeText(getApplicationContext(), response.optJSONObject("datas") == null ? "操作失败，请重试"
				: response.optJSONObject("datas").optString("error"), Toast.LENGTH_SHORT).show();
	}

	// 获取评论
	private void getPinglun() {
		RequestParams params = new RequestParams();
		params.add("target_id", targetId);
		params.add("type", type);
		ahc.post("http://api.example/mobile/pinglun.php?action=querypinglun", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Clearing comes first, so a non-zero code leaves the list empty. A JSONException
				// partway keeps only the comments parsed before it.
				pingluns.clear();
				try {
					if (response.getString("code").equals("0")) {
						JSONArray datas = response.getJSONArray("datas");
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							// Each comment takes this screen's type, not a value from the server.
							// All of the other eight fields are read with getString, so any
							// missing field throws.
							pingluns.add(new Pinglun(datas_i.getString("p_id"), datas_i.getString("u_id"),
									datas_i.getString("target_id"), datas_i.getString("content"),
									datas_i.getString("pinglundate"), type, datas_i.getString("usertouxiang"),
									datas_i.getString("u_name"), datas_i.getString("usernicheng")));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs on every outcome, so the list is redrawn even when it is empty.
				adapter.notifyDataSetChanged();
			}
		});
	}

	// 评论
	private void addPinglun() {
		RequestParams params = new RequestParams();
		// The author is the logged-in userid, or an empty string if none is stored.
		params.add("userid", sp.getString("userid", ""));
		params.add("target_id", targetId);
		params.add("type", type);
		params.add("content", et_pinglun.getText().toString().trim());
		ahc.post("http://api.example/mobile/pinglun.php?action=addpinglun", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						Toast.makeText(getApplicationContext(), response.getString("datas"), Toast.LENGTH_SHORT).show();
						et_pinglun.setText("");
						// The default hook does nothing. It runs before the reload request is
						// sent.
						onPinglunAdded();
						// The whole list is reloaded rather than the new comment inserted locally,
						// so its id and date come from the server.
						getPinglun();
					} else {
						showError(response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return pingluns.size();
		}

		@Override
		public Object getItem(int position) {
			return pingluns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled. A new row caches its four views in a ViewHolder set as its tag,
			// and a reused row takes them back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.huodongdetailpinglunadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.huodongdetailpinglunimage = (CircularImage) convertView.findViewById(R.id.huodongdetailpinglunimage);
				viewHolder.huodongdetailpinglunusername = (TextView) convertView.findViewById(R.id.huodongdetailpinglunusername);
				viewHolder.huodongdetailpingluncontent = (TextView) convertView.findViewById(R.id.huodongdetailpingluncontent);
				viewHolder.huodongdetailpingluntime = (TextView) convertView.findViewById(R.id.huodongdetailpingluntime);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Pinglun pinglun = pingluns.get(position);
			// Both branches set the picture, so a recycled row never keeps the avatar of the
			// comment it showed before.
			if (TextUtils.isEmpty(pinglun.getUsertouxiang()) || pinglun.getUsertouxiang().equals("null")) {
				viewHolder.huodongdetailpinglunimage.setImageResource(R.drawable.icon_moren);
			} else {
				bitmapUtils.display(viewHolder.huodongdetailpinglunimage, "http://api.example/" + pinglun.getUsertouxiang());
			}
			if (TextUtils.isEmpty(pinglun.getUsernicheng()) || pinglun.getUsernicheng().equals("null")) {
				viewHolder.huodongdetailpinglunusername.setText(pinglun.getU_name());
			} else {
				viewHolder.huodongdetailpinglunusername.setText(pinglun.getUsernicheng());
			}
			viewHolder.huodongdetailpingluncontent.setText(pinglun.getContent());
			// The date gets "20" in front, so "15-06-01 08:30" shows as "2015-06-01 08:30".
			viewHolder.huodongdetailpingluntime.setText("20" + pinglun.getPinglundate());
			return convertView;
		}
	}

	class ViewHolder {
		public CircularImage huodongdetailpinglunimage;
		public TextView huodongdetailpinglunusername;
		public TextView huodongdetailpingluncontent;
		public TextView huodongdetailpingluntime;
	}
}
