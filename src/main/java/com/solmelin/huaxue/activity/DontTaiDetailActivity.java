/*
 * Shows a single post passed in by the intent and handles the actions on it through api.example
 * endpoints. onCreate passes the header fields to initDetail from PinglunDetailActivity, fills the
 * post's own views, and then calls initPinglun with the post id and the kind "1". onClick handles
 * the taps: the play icon opens the video, the like count posts a like, and the likers' line
 * fetches and opens the liker list. The action label deletes the post or reports it, depending on
 * whether the stored user wrote it. The counts on screen are kept in the dongtai object and change
 * locally after each successful like or comment.
 */
package com.solmelin.huaxue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Dongtai;
import com.solmelin.huaxue.entity.ZanInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One post (extra "dongtai") in full: like it, see who liked it, read and add comments; its author
 * deletes it (result 102 + "d_id"), anyone else reports it.
 */
public class DontTaiDetailActivity extends PinglunDetailActivity implements View.OnClickListener {
	private TextView tv_caozuo, tv_didian, tv_content, tv_biaoqian,
			tv_zan, tv_zanren, tv_pinglunnum;
	private ImageView iv_photo, iv_bofang;
	private Dongtai dongtai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The post must be in the intent; without it, every getter call below fails.
		dongtai = (Dongtai) getIntent().getSerializableExtra("dongtai");
		initDetail(R.layout.activity_dontai_detail, "动态详情", dongtai.getUsertouxiang(), dongtai.getUsernicheng(),
				dongtai.getU_name(), dongtai.getFabudate());
		tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
		tv_caozuo.setOnClickListener(this);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
		iv_bofang.setOnClickListener(this);
		tv_didian = (TextView) findViewById(R.id.tv_didian);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_zan.setOnClickListener(this);
		tv_zanren = (TextView) findViewById(R.id.tv_zanren);
		tv_zanren.setOnClickListener(this);
		tv_pinglunnum = (TextView) findViewById(R.id.tv_pinglunnum);

		// The same ownership test as in onClick, so the label always matches what a tap will do.
		tv_caozuo.setText(isMine() ? "删除" : "举报");
		bitmapUtils.display(iv_photo, "http://api.example/" + dongtai.getFabuurl());
		iv_bofang.setVisibility(dongtai.getType().equals("2") ? View.VISIBLE : View.GONE);// 2 是视频
		tv_didian.setText(dongtai.getFabudidian());
		tv_content.setText(dongtai.getFabucontent());
		// Action tags arrive comma-separated and are shown space-separated; e.g. "a,b" becomes "a
		// b".
		tv_biaoqian.setText(dongtai.getFabudongzuo().replace(",", "  "));
		tv_zan.setText(dongtai.getZannum() + "");
		tv_pinglunnum.setText(dongtai.getPinglunnum() + "");
		initPinglun(dongtai.getD_id(), "1");
	}

	@Override
	protected void onPinglunAdded() {
		// Overrides the PinglunDetailActivity hook; only the local count and its label change,
		// e.g. from 4 to 5, with no refetch.
		dongtai.setPinglunnum(dongtai.getPinglunnum() + 1);
		tv_pinglunnum.setText(dongtai.getPinglunnum() + "");
	}

	private boolean isMine() {
		// True only when the post's author id equals the userid stored in sp.
		return dongtai.getU_id().equals(sp.getString("userid", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bofang:// 播放视频
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			// The video path from the post is joined to the server base, the same way the photo
			// URL is built in onCreate.
			intent.putExtra("videoUrl", "http://api.example/" + dongtai.getFabuvideourl());
			startActivity(intent);
			break;
		case R.id.tv_zan:
			dianzan();
			break;
		case R.id.tv_zanren:
			getZan();
			break;
		case R.id.tv_caozuo:
			if (isMine()) {
				confirmShanchu();
			} else {
				Intent jubaoIntent = new Intent(this, JuBaoActivity.class);
				jubaoIntent.putExtra("target_id", dongtai.getD_id());
				// Type 1 marks the target as a post, and JuBaoActivity passes it on unchanged.
				jubaoIntent.putExtra("type", 1);
				startActivity(jubaoIntent);
			}
			break;
		}
	}

	// 点赞
	private void dianzan() {
		// Posts the user id and post id to zan.php. The count on screen changes only after the
		// server answers code "0"; other codes go to showError.
		RequestParams params = new RequestParams();
		params.add("u_id", sp.getString("userid", ""));
		params.add("dongtai_id", dongtai.getD_id());
		ahc.post("http://api.example/mobile/zan.php?action=add", params, new JsonHttpResponseHandler() {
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
						Toast.makeText(getApplicationContext(), "您给他一个大大的赞", Toast.LENGTH_SHORT).show();
						dongtai.setZannum(dongtai.getZannum() + 1);
						tv_zan.setText(dongtai.getZannum() + "");
						// 动态列表回来时重新加载
						getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("isZan", true).commit();
					} else {
						showError(response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 点赞的人
	private void getZan() {
		// Fetches the likers each time the line is tapped and opens ZanActivity only on code "0";
		// any other code is taken to mean nobody has liked the post yet.
		RequestParams params = new RequestParams();
		params.add("userid", sp.getString("userid", ""));
		params.add("dongtai_id", dongtai.getD_id());
		ahc.post("http://api.example/mobile/zan.php?action=query", params, new JsonHttpResponseHandler() {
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
						ArrayList<ZanInfo> zanInfos = new ArrayList<ZanInfo>();
						JSONArray datas = response.getJSONArray("datas");
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							// Every listed key must be present; one missing key throws, the whole
							// list is dropped, and only a stack trace is logged.
							zanInfos.add(new ZanInfo(datas_i.getString("z_id"), datas_i.getString("u_id"),
									datas_i.getString("dongtai_id"), datas_i.getString("zandate"),
									datas_i.getString("u_qid"), datas_i.getString("usertouxiang"),
									datas_i.getString("u_name"), datas_i.getString("usernicheng"),
									datas_i.getInt("eachtype"), datas_i.getString("userhuaxueleixing"),
									datas_i.getString("usershuizhun"), datas_i.getString("userfangxiang")));
						}
						Intent intent = new Intent(DontTaiDetailActivity.this, ZanActivity.class);
						intent.putExtra("zanInfos", zanInfos);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "还没有人点赞", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 删除
	@Override
	protected void shanchu() {
		RequestParams params = new RequestParams();
		params.add("d_id", dongtai.getD_id());
		params.add("userid", sp.getString("userid", ""));
		// Sends the post id with the current user id. On code "0" the screen returns 102 with d_id
		// so the opener can drop that post; on any other code it stays open.
		ahc.post("http://api.example/mobile/personcenter.php?action=deletemydongtai", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络连接超时，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						Toast.makeText(getApplicationContext(), "您已成功删除", Toast.LENGTH_SHORT).show();
						setResult(102, new Intent().putExtra("d_id", dongtai.getD_id()));
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "删除失败，请查看您是否有权限删除此动态", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
