/*
 * Takes a reason for a report and posts it, together with the user id and the target from the
 * launching intent. onClick builds the reason from the text box or the radio group and calls jubao
 * only when one is found. On success the screen shows the server's message and closes; on failure
 * the reason stays in place for another try.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** Reports extra "target_id" (extra "type", 1 = post): a picked or typed reason goes to jubao.php. */
public class JuBaoActivity extends Activity implements View.OnClickListener {
	private TextView tv_top_title;
	private ImageView iv_goback;
	private RadioGroup rg_jubao;
	private EditText et_jubao;
	private Button bt_jubao;
	private AsyncHttpClient ahc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jubao);
		ahc = new AsyncHttpClient();
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("举报");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		rg_jubao = (RadioGroup) findViewById(R.id.rg_jubao);
		et_jubao = (EditText) findViewById(R.id.et_jubao);
		bt_jubao = (Button) findViewById(R.id.bt_jubao);
		bt_jubao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.bt_jubao:
			// 填写的理由优先，否则用选中的理由
			String content = et_jubao.getText().toString().trim();
			// -1 means no radio button is checked, so only the typed text can supply a reason.
			if (TextUtils.isEmpty(content) && rg_jubao.getCheckedRadioButtonId() != -1) {
				// The checked id is looked up in the whole activity, so each radio button's id
				// must be unique in the layout.
				content = ((RadioButton) findViewById(rg_jubao.getCheckedRadioButtonId())).getText().toString();
			}
			// Whitespace-only text counts as blank because of the trim above; with nothing typed
			// and nothing picked, no request is sent.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "请选择或填写举报理由", Toast.LENGTH_SHORT).show();
				break;
			}
			jubao(content);
			break;
		}
	}

	private void jubao(String content) {
		RequestParams params = new RequestParams();
		// The user id is read again from the userconfig store each time a report is sent.
		params.add("userid", getSharedPreferences("userconfig", MODE_PRIVATE).getString("userid", ""));
		params.add("target_id", getIntent().getStringExtra("target_id"));
		// A missing type extra is sent as 1, the post kind.
		params.add("type", getIntent().getIntExtra("type", 1) + "");
		params.add("content", content);
		ahc.post("http://api.example/mobile/jubao.php", params, new JsonHttpResponseHandler() {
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
						// The server's datas text is shown as the confirmation message.
						Toast.makeText(getApplicationContext(), response.getString("datas"), Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "举报失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
