/*
 * Runs the phone login and sign-up screen. One layout holds both forms, and two link texts swap
 * which panel is visible. The buttons check for empty fields, show a spinner and post the form,
 * and the server answers with JSON whose "code" is "0" on success. A good login stores the user
 * id, name and password in the "userconfig" preferences and replaces this screen with the tabs. A
 * good sign-up opens the profile screen and returns this one to the login panel. The spinner,
 * m_pDialog, is shared by both requests and closed by their callbacks, by showError or by onPause.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/** Log in with phone and password, or sign up with phone, SMS code and password. */
public class LoginActivitys extends Activity implements View.OnClickListener {
	/**
	 * ll_login holds the login form and ll_register the sign-up form; onClick shows one and hides
	 * the other.
	 */
	private LinearLayout ll_login, ll_register;
	private EditText et_login_phone, et_login_password;
	private EditText et_phone_num, auth_code, et_password;
	private Button btn_login, bt_get_authCode, btn_register;
	private TextView tv_to_register, tv_to_login, tv_wangjimima, tv_fuwutiaokuan;
	/**
	 * One client serves the login, code and sign-up requests. Its handlers are created on the main
	 * thread, so their callbacks run there and may touch views directly.
	 */
	private AsyncHttpClient ahc;
	/**
	 * The spinner of the request in flight. Each showDialog call replaces it, and it stays null
	 * until the first login or sign-up.
	 */
	ProgressDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ahc = new AsyncHttpClient();
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_register = (LinearLayout) findViewById(R.id.ll_register);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		auth_code = (EditText) findViewById(R.id.auth_code);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		bt_get_authCode = (Button) findViewById(R.id.bt_get_authCode);
		bt_get_authCode.setOnClickListener(this);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		tv_to_register = (TextView) findViewById(R.id.tv_to_register);
		tv_to_register.setOnClickListener(this);
		tv_to_login = (TextView) findViewById(R.id.tv_to_login);
		tv_to_login.setOnClickListener(this);
		tv_wangjimima = (TextView) findViewById(R.id.tv_wangjimima);
		tv_wangjimima.setOnClickListener(this);
		tv_fuwutiaokuan = (TextView) findViewById(R.id.tv_fuwutiaokuan);
		tv_fuwutiaokuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every view given this listener in onCreate is routed here by its id.
		switch (v.getId()) {
		case R.id.tv_to_register:
			ll_login.setVisibility(View.GONE);
			ll_register.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_to_login:
			ll_register.setVisibility(View.GONE);
			ll_login.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_wangjimima:
			startActivity(new Intent(this, WanjimimaActivity.class));
			break;
		case R.id.tv_fuwutiaokuan:
			startActivity(new Intent(this, Fuwutiaokuan.class));
			break;
		case R.id.btn_login:
			// The phone is trimmed, but the password is checked and sent as typed, so spaces in it
			// count.
			String phone = et_login_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(et_login_password.getText().toString())) {
				Toast.makeText(getApplicationContext(), "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The spinner must exist before login runs, because both of its callbacks dismiss
			// m_pDialog.
			showDialog("正在登录，请稍后");
			login(phone, et_login_password.getText().toString());
			break;
		case R.id.bt_get_authCode:
			String phoneNum = et_phone_num.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) {
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			sendCode(phoneNum);
			// The countdown starts as soon as the request is sent, whatever its result: 60000 ms
			// in 1000 ms steps, or 60 ticks, on bt_get_authCode.
			new TimeCountUtil(this, 60000, 1000, bt_get_authCode).start();
			break;
		case R.id.btn_register:
			// Checks run in field order (phone, code, password), and only the first empty field is
			// reported.
			if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(auth_code.getText().toString())) {
				Toast.makeText(getApplicationContext(), "对不起，请填写验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(et_password.getText().toString())) {
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			showDialog("正在注册，请稍后");
			// register reads the three fields again itself, so it sends the values present when
			// the request is built.
			register();
			break;
		}
	}

	private void showDialog(String message) {
		// A new dialog is made on each call. setCancelable(false) keeps the back key from hiding
		// it while a request runs.
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(message);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
	}

	/** Toasts the server's error text, and ends the wait. */
	private void showError(JSONObject response) {
		// Only reached after showDialog, so m_pDialog is set. If "datas" is missing or is not an
		// object, a generic text is shown; otherwise its "error" string is shown, which is empty
		// when that key is absent.
		m_pDialog.dismiss();
		Toast.makeText(getApplicationContext(), response.optJSONObject("datas") == null ? "操作失败，请重试"
				: response.optJSONObject("datas").optString("error"), Toast.LENGTH_SHORT).show();
	}

	private void login(String phone, final String password) {
		RequestParams params = new RequestParams();
		params.add("userName", phone);
		params.add("userPsw", password);
		ahc.post("https://api.example/mobile/?action=login", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
				m_pDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing "code" throws JSONException, which is caught below. Any code other
					// than "0" goes to showError.
					if (response.getString("code").equals("0")) {
						JSONObject datas = response.getJSONObject("datas");
						// SplashActivitys reads this userid on the next launch to decide between
						// the login screen and the tabs.
						Editor edit = getSharedPreferences("userconfig", MODE_PRIVATE).edit();
						edit.putString("userid", datas.getString("u_id"));
						edit.putString("username", datas.getString("u_name"));
						edit.putString("userpsw", password);
						// commit writes synchronously, so the values are stored before
						// MainActivitys starts.
						edit.commit();
						m_pDialog.dismiss();
						startActivity(new Intent(LoginActivitys.this, MainActivitys.class));
						// Finishing takes the login screen off the back stack, so back from the
						// tabs does not return here.
						finish();
					} else {
						showError(response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sendCode(String phoneNum) {
		RequestParams params = new RequestParams();
		params.add("userName", phoneNum);
		ahc.post("http://api.example/mobile/?action=sendCode", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// On code "0", the server's "datas" text is toasted as it is.
					if (response.getString("code").equals("0")) {
						Toast.makeText(getApplicationContext(), response.getString("datas"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void register() {
		RequestParams params = new RequestParams();
		params.add("userName", et_phone_num.getText().toString().trim());
		params.add("userPsw", et_password.getText().toString());
		params.add("code", auth_code.getText().toString());
		ahc.post("https://api.example/mobile/?action=register", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
				m_pDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						JSONObject datas = response.getJSONObject("datas");
						// The new user's id and name go to the profile screen as extras. This
						// screen then flips back to the login panel, so returning from that screen
						// shows the login form.
						m_pDialog.dismiss();
						Intent ziliao = new Intent(LoginActivitys.this, WangshanziliaoActivity.class);
						ziliao.putExtra("userid", datas.getString("u_id"));
						ziliao.putExtra("username", datas.getString("u_name"));
						startActivity(ziliao);
						ll_register.setVisibility(View.GONE);
						ll_login.setVisibility(View.VISIBLE);
					} else {
						showError(response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
		// Guards the case where no request was ever started. Dismissing here keeps the dialog from
		// outliving the window.
		if (m_pDialog != null) {
			m_pDialog.dismiss();
		}
	}
}
