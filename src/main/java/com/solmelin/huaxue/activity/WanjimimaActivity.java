/*
 * Resets a forgotten password with two server calls. Tapping the code button posts the phone
 * number to request a verification code and starts a countdown on that button. Tapping confirm
 * checks that the phone and code fields are filled and that both password fields match, shows a
 * blocking progress dialog, and posts the phone, the new password and the code. A reply whose
 * "code" is "0" shows the server's "datas" text, and in the confirm flow it also closes the
 * screen. Umeng analytics is told about each resume and pause.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.utils.TimeCountUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WanjimimaActivity extends Activity implements View.OnClickListener {
	private ImageView  iv_goback;
	private TextView   tv_top_title;
	private Button     bt_get_authCode,btn_ok;
	private EditText   et_phone_num ,auth_code,et_password,et_password_two;  //获取注册的手机号
	private AsyncHttpClient ahc;
	ProgressDialog m_pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wangjimima);
		tv_top_title=(TextView)findViewById(R.id.tv_top_title);
		tv_top_title.setText("找回密码");
		iv_goback=(ImageView)findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		
		bt_get_authCode=(Button)findViewById(R.id.bt_get_authCode);
		bt_get_authCode.setOnClickListener(this);
		et_phone_num=(EditText)findViewById(R.id.et_phone_num);
	    ahc=new AsyncHttpClient();
		auth_code=(EditText)findViewById(R.id.auth_code);
		et_password=(EditText)findViewById(R.id.et_password);
		et_password_two=(EditText)findViewById(R.id.et_password_two);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.bt_get_authCode:  //获取验证码
			String phoneNum2=et_phone_num.getText().toString().trim();
			getAuthCode(phoneNum2);
		
			/*启动倒计时提交*/
			TimeCountUtil timer=new TimeCountUtil(this, 60000, 1000, bt_get_authCode);
	 		timer.start();
			
			
			
			break;
		case R.id.btn_ok:
			// The checks run in order, and the first failure shows its toast and breaks out of the
			// switch, so only one message appears per tap.
			String phoneNum=et_phone_num.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)){
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(auth_code.getText().toString())){
				Toast.makeText(getApplicationContext(), "对不起，请填写验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			// Only equality of the two fields is compared; length and content are not checked
			// here.
			if(!et_password.getText().toString().equals(et_password_two.getText().toString())){
				Toast.makeText(getApplicationContext(), "两次密码不一致  ", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog is non-cancelable, so the user waits for findPassword's callback, which
			// dismisses it.
			m_pDialog = new ProgressDialog(WanjimimaActivity.this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage("请稍后");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			findPassword(phoneNum);
			break;
		}
	}
	/*获取验证码*/
	private void getAuthCode(String phoneNum) {
		RequestParams params=new RequestParams();
		params.add("userName", phoneNum);
		ahc.post("http://api.example/mobile/?action=sendCode", params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getString("code").equals("0")){
						Toast.makeText(WanjimimaActivity.this.getApplicationContext(), response.getString("datas"), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(WanjimimaActivity.this.getApplicationContext(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * The password and code are sent as typed, without trimming, while the caller has already
	 * trimmed the phone number.
	 */
	private void findPassword(String phoneNum){
		RequestParams params=new RequestParams();
		params.add("userName", phoneNum);
		params.add("userPsw", et_password.getText().toString());
		params.add("code", auth_code.getText().toString());
		ahc.post("https://api.example/mobile/?action=findpsw",params, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(WanjimimaActivity.this.getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
				m_pDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// On success the dialog is dismissed and the screen closes; a non-zero code
					// keeps the screen open so the user can try again.
					if(response.getString("code").equals("0")){
						Toast.makeText(WanjimimaActivity.this.getApplicationContext(), response.getString("datas"), Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
						finish();
					}else{
						Toast.makeText(WanjimimaActivity.this.getApplicationContext(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	/**
	 * Paired with onPause for Umeng session tracking.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	    // m_pDialog is null until the first confirm tap, hence the check.
	    if (m_pDialog != null) {
			m_pDialog.dismiss();
		}
	}
}
