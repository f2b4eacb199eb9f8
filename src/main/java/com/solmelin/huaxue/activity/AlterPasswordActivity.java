/*
 * Lets the signed-in user change their password. onCreate binds the views, creates one HTTP client
 * and opens the "userconfig" preferences. Tapping confirm runs local checks in order: all three
 * fields must be non-empty, the old password must match the stored "userpsw", and the new password
 * must equal its confirmation. Only then is the change request posted. On success the stored user
 * id is cleared, the splash screen opens, the chat SDK logs out and the screens close; on a server
 * error its message is shown. onResume and onPause report page sessions to analytics.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.solmelin.huaxue.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends Activity implements OnClickListener {
	private TextView tv_top_title;
	private ImageView iv_goback;
	private Button alter_password_queding;
	private EditText et_history_password;
	private EditText et_new_password;
	private EditText et_queren_password;
	/**
	 * Created once in onCreate and reused for the password request.
	 */
	private AsyncHttpClient ahc;
	/**
	 * Preferences read for "username" and "userpsw" and written for "userid".
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpassword);
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("修改密码");
		iv_goback=(ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		alter_password_queding=(Button) findViewById(R.id.alter_password_queding);
		alter_password_queding.setOnClickListener(this);
		et_history_password=(EditText) findViewById(R.id.et_history_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_queren_password = (EditText) findViewById(R.id.et_queren_password);
		ahc = new AsyncHttpClient();
		sp=getSharedPreferences("userconfig", MODE_PRIVATE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.alter_password_queding:
			// Each check shows a message and returns, so the first failing check stops the
			// request.
			if(TextUtils.isEmpty(et_history_password.getText().toString())){
				Toast.makeText(getApplicationContext(), "对不起，请输入原始密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(et_new_password.getText().toString())){
				Toast.makeText(getApplicationContext(), "对不起，请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(et_queren_password.getText().toString())){
				Toast.makeText(getApplicationContext(), "对不起，请输入确认密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Compares against the locally saved password before any network call. If none was
			// saved, the empty default never equals the input, because empty input was already
			// rejected above.
			if (! et_history_password.getText().toString().equals(sp.getString("userpsw", ""))) {
				Toast.makeText(getApplicationContext(), "对不起，请输入正确的原始密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!et_queren_password.getText().toString().equals(
					et_new_password.getText().toString())) {
				Toast.makeText(getApplicationContext(), "对不起，两次输入的密码不一样",
						Toast.LENGTH_SHORT).show();
				return;
			}
			modifyPassword();
			break;
		case R.id.iv_goback:
			finish();
			break;
		}
	}
	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		RequestParams params = new RequestParams();
		// The server receives the account name from preferences, the new password and the old
		// password.
		params.add("userName", sp.getString("username", ""));// name
		params.add("userPsw", et_new_password.getText().toString());// 新密码
		params.add("userprePsw", et_history_password.getText().toString());// 原始密码
		ahc.post("https://app.example/mobile/?action=modifyuserpsw", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					// Code "0" means success, and "datas" is then a plain message string. On
					// failure it is an object holding an "error" message.
					if (code.equals("0")) {
						String datas = response.getString("datas");
						Toast.makeText(getApplicationContext(), datas,
								Toast.LENGTH_SHORT).show();
						Editor edit=sp.edit();
						// Blanking the stored user id and committing it synchronously, before the
						// splash screen starts, marks the user as signed out locally.
						edit.putString("userid", "");
						edit.commit();
						
						Intent logoutIntent = new Intent(AlterPasswordActivity.this, SplashActivitys.class);
	                	// CLEAR_TOP removes the activities above an existing splash instance in
	                	// the task.
	                	logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                	startActivity(logoutIntent);
	        			// The SDK logout runs asynchronously. On success it finishes the main
	        			// screen through its static activity reference, and this one too. This
	        			// screen is also finished right away below, without waiting for the
	        			// callback.
	        			DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
	        				@Override
	        				public void onSuccess() {
	        					MainActivitys.activity.finish();
    							AlterPasswordActivity.this.finish();
	        				}
	        				@Override
	        				public void onProgress(int progress, String status) {
	        				}
	        				@Override
	        				public void onError(int code, String message) {
	        				}
	        			});
	                	finish();
					} else {
						JSONObject datas = response.getJSONObject("datas");
						String error = datas.getString("error");
						Toast.makeText(getApplicationContext(), error,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Shown when the request fails at the HTTP or network level, rather than for a
				// server error code.
				Toast.makeText(getApplicationContext(), "网络请求失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	   @Override  
	    public void onResume() {  
	        super.onResume();  
	        // Page session timing for analytics; the onPause call below closes the session.
	        MobclickAgent.onResume(this);
	    }
	    
	   @Override  
	    public void onPause() {  
	        super.onPause();  
	        MobclickAgent.onPause(this);
	    }
}
