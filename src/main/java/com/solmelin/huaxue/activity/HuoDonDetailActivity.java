/*
 * Shows one meet-up passed in by the intent, reusing PinglunDetailActivity for the header and the
 * comments. onCreate passes the shared fields to initDetail and fills the meet-up's own lines,
 * each behind a fixed label. It then calls initPinglun with the meet-up id and the kind "2". The
 * only action is deletion, and only the publisher is offered it.
 */
package com.solmelin.huaxue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Huodong;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;


import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One meet-up (extra "huodong") in full, with its comments and a box to add one; its publisher
 * deletes it (result 102 + "a_id"). The list screens keep the meet-up's groupid in the
 * userhuaxuexie slot, so that field is not shown.
 */
public class HuoDonDetailActivity extends PinglunDetailActivity implements View.OnClickListener {
	private TextView tv_caozuo, tv_title, tv_riqi, tv_didian, tv_renshu,
			tv_jiaotong, tv_haoyou, tv_shuoming, tv_baochou;
	private Huodong huodong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		huodong = (Huodong) getIntent().getSerializableExtra("huodong");
		initDetail(R.layout.activity_huodon_detail, "约滑详情", huodong.getUsertouxiang(), huodong.getUsernicheng(),
				huodong.getU_name(), huodong.getYuehuafabudate());
		tv_caozuo = (TextView) findViewById(R.id.tv_caozuo);
		tv_caozuo.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_riqi = (TextView) findViewById(R.id.tv_riqi);
		tv_didian = (TextView) findViewById(R.id.tv_didian);
		tv_renshu = (TextView) findViewById(R.id.tv_renshu);
		tv_jiaotong = (TextView) findViewById(R.id.tv_jiaotong);
		tv_haoyou = (TextView) findViewById(R.id.tv_haoyou);
		tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
		tv_baochou = (TextView) findViewById(R.id.tv_baochou);
		// The delete label is hidden from everyone but the publisher, so onClick can call
		// confirmShanchu without checking ownership again.
		tv_caozuo.setVisibility(huodong.getU_id().equals(sp.getString("userid", "")) ? View.VISIBLE : View.GONE);
		// Written as "1".equals so that a missing isstop reads as not ended instead of throwing;
		// ended meet-ups get a suffix on the title.
		tv_title.setText(huodong.getYuehuatitle() + ("1".equals(huodong.getIsstop()) ? "（已结束）" : ""));
		// Each value is shown as received after its fixed label, with no formatting of dates or
		// numbers.
		tv_riqi.setText("时间：" + huodong.getYuehuadate());
		tv_didian.setText("地点：" + huodong.getYuehuadidian());
		tv_renshu.setText("人数：" + huodong.getYuehuarenshu());
		tv_jiaotong.setText("交通：" + huodong.getYuehuajiaotong());
		tv_haoyou.setText("好友：" + huodong.getYuehuahaoyou());
		tv_shuoming.setText("其他说明：" + huodong.getYuehuaqitashuoming());
		tv_baochou.setText("大神报酬：" + huodong.getYuehuadashenbaochou());
		initPinglun(huodong.getA_id(), "2");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_caozuo:
			confirmShanchu();
			break;
		}
	}

	// 删除
	@Override
	protected void shanchu() {
		RequestParams params = new RequestParams();
		params.add("a_id", huodong.getA_id());
		// Only the meet-up id is sent. On code "0" the screen returns 102 with a_id so the opener
		// can remove that entry; on any other code it stays open.
		ahc.post("http://api.example/mobile/personcenter.php?action=deletemyhuodong", params, new JsonHttpResponseHandler() {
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
						// The title is read from the local object, so it is still there after the
						// server has deleted the meet-up.
						Toast.makeText(getApplicationContext(), "您已成功删除" + huodong.getYuehuatitle(), Toast.LENGTH_SHORT).show();
						setResult(102, new Intent().putExtra("a_id", huodong.getA_id()));
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "删除失败，请查看您是否有权限删除此活动", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
