/*
 * A preferences screen with seven toggle switches. Switches 1–3 and 4–6 form two groups in which
 * exactly one option stays on, and switch 7 starts or stops SystemService. States are restored
 * from the "config" preferences in onCreate, and onChange keeps the one-of-three rule as the user
 * taps. The back icon saves all seven states and turns each group into a flag of 1, 2 or 3. It
 * then posts both flags with the user id from "userconfig" and closes the screen.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.service.SystemService;
import com.solmelin.huaxue.view.SwitchButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关Activity
 * 
 */
public class PianhaoSettingActivity extends Activity implements
		SwitchButton.OnChangeListener, View.OnClickListener {

	/**
	 * Display-range group: whichever of switches 1–3 is on becomes xianshifangwei_flag 1, 2 or 3
	 * in onClick.
	 */
	private SwitchButton wiperswitch1;
	private SwitchButton wiperswitch2;
	private SwitchButton wiperswitch3;
	/**
	 * Sharing-range group: switches 4–6 map to gongxiangfanwei_flag 1, 2 or 3 the same way.
	 */
	private SwitchButton wiperswitch4;
	private SwitchButton wiperswitch5;
	/**
	 * Restoring this switch's saved state only sets the toggle; onCreate itself never calls
	 * startService.
	 */
	private SwitchButton wiperswitch6;
	private SwitchButton wiperswitch7;
	/**
	 * sp stores the switch states under the keys wiperswitch1 to wiperswitch7; sps is read only
	 * for "userid".
	 */
	private SharedPreferences sp;
	private SharedPreferences sps;
	private ImageView iv_goback;

	private AsyncHttpClient ahc;

	/**
	 * Both flags start at 2 and keep their current value in onClick if no switch in the group is
	 * on; they are sent to the server as decimal strings.
	 */
	private int xianshifangwei_flag = 2;
	private int gongxiangfanwei_flag = 2;// 1全省，2公私，3本校
	private TextView tv_top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pianhaoshezhi);

		// When no states are saved yet, the defaults turn on switches 2 and 5 and leave the rest
		// off, which matches both flags' default of 2.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		sps = getSharedPreferences("userconfig", MODE_PRIVATE);
		ahc = new AsyncHttpClient();
		wiperswitch1 = (SwitchButton) this.findViewById(R.id.wiperSwitch1);
		// The listener is set before setChecked, so whether restoring a state reaches onChange
		// depends on SwitchButton.
		wiperswitch1.setOnChangeListener(this);
		// 大概位置
		wiperswitch1.setChecked(sp.getBoolean("wiperswitch1", false));

		wiperswitch2 = (SwitchButton) this.findViewById(R.id.wiperSwitch2);
		wiperswitch2.setOnChangeListener(this);
		wiperswitch2.setChecked(sp.getBoolean("wiperswitch2", true));

		wiperswitch3 = (SwitchButton) this.findViewById(R.id.wiperSwitch3);
		wiperswitch3.setOnChangeListener(this);
		wiperswitch3.setChecked(sp.getBoolean("wiperswitch3", false));

		wiperswitch4 = (SwitchButton) this.findViewById(R.id.wiperSwitch4);
		wiperswitch4.setOnChangeListener(this);// 全省
		wiperswitch4.setChecked(sp.getBoolean("wiperswitch4", false));

		wiperswitch5 = (SwitchButton) this.findViewById(R.id.wiperSwitch5);
		wiperswitch5.setOnChangeListener(this);// 公私默认
		wiperswitch5.setChecked(sp.getBoolean("wiperswitch5", true));

		wiperswitch6 = (SwitchButton) this.findViewById(R.id.wiperSwitch6);
		wiperswitch6.setOnChangeListener(this);// 本校
		wiperswitch6.setChecked(sp.getBoolean("wiperswitch6", false));

		wiperswitch7 = (SwitchButton) this.findViewById(R.id.wiperSwitch7);
		wiperswitch7.setOnChangeListener(this);// 开启系统中服务
		wiperswitch7.setChecked(sp.getBoolean("wiperswitch7", false));

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("偏好设置");

		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);

	}

	/**
	 * Keeps one switch on per group. Example: with 2 on, turning 3 on turns 1 and 2 off. Turning 3
	 * off while 1 and 2 are both off shows "至少选择一项" and turns 3 back on.
	 */
	@Override
	public void onChange(SwitchButton sb, boolean state) {

		switch (sb.getId()) {
		case R.id.wiperSwitch1:
			// -------------------------------显示范围开始------------------------------

			if (state) {
				wiperswitch2.setChecked(false);
				wiperswitch3.setChecked(false);
			} else {
				// The other two switches are read through ismSwitchOn; if either is still on, the
				// switch may stay off.
				if (!wiperswitch2.ismSwitchOn() && !wiperswitch3.ismSwitchOn()) {
					Toast.makeText(getApplicationContext(), "至少选择一项", Toast.LENGTH_SHORT).show();
					wiperswitch1.setChecked(true);
				}
			}
			break;

		case R.id.wiperSwitch2:

			if (state) {
				wiperswitch1.setChecked(false);
				wiperswitch3.setChecked(false);
			} else {
				if (!wiperswitch1.ismSwitchOn() && !wiperswitch3.ismSwitchOn()) {
					Toast.makeText(getApplicationContext(), "至少选择一项", Toast.LENGTH_SHORT).show();
					wiperswitch2.setChecked(true);
				}
			}
			break;

		case R.id.wiperSwitch3:

			if (state) {
				wiperswitch1.setChecked(false);
				wiperswitch2.setChecked(false);
			} else {
				if (!wiperswitch1.ismSwitchOn() && !wiperswitch2.ismSwitchOn()) {
					Toast.makeText(getApplicationContext(), "至少选择一项", Toast.LENGTH_SHORT).show();
					wiperswitch3.setChecked(true);
				}
			}
			break;

		// Same rule for the sharing group, with switch 4 paired against 5 and 6.
		case R.id.wiperSwitch4:

			if (state) {
				wiperswitch5.setChecked(false);
				wiperswitch6.setChecked(false);
			} else {
				if (!wiperswitch5.ismSwitchOn() && !wiperswitch6.ismSwitchOn()) {
					Toast.makeText(getApplicationContext(), "至少选择一项", Toast.LENGTH_SHORT).show();
					wiperswitch4.setChecked(true);
				}
			}
			break;

		case R.id.wiperSwitch5:

			if (state) {
				wiperswitch4.setChecked(false);
				wiperswitch6.setChecked(false);
			} else {
				if (!wiperswitch4.ismSwitchOn() && !wiperswitch6.ismSwitchOn()) {
					Toast.makeText(getApplicationContext(), "至少选择一项", Toast.LENGTH_SHORT).show();
					wiperswitch5.setChecked(true);

				}
			}
			break;

		case R.id.wiperSwitch6:

			if (state) {
				wiperswitch4.setChecked(false);
				wiperswitch5.setChecked(false);
			} else {
				if (!wiperswitch4.ismSwitchOn() && !wiperswitch5.ismSwitchOn()) {
					Toast.makeText(getApplicationContext(), "至少选择一项", Toast.LENGTH_SHORT).show();
					wiperswitch6.setChecked(true);
				}
			}
			break;
			
		//开启系统服务
		case R.id.wiperSwitch7:

			// startService is called on every switch-on; Android creates no second instance of a
			// service that is already running, it only delivers the new intent.
			if (state) {
				//开启系统服务
				wiperswitch7.setChecked(true);
				Intent intent = new Intent(this,SystemService.class);
				startService(intent);
			} else {
				wiperswitch7.setChecked(false);
				//关闭系统服务
				Intent intent = new Intent(this,SystemService.class);
				stopService(intent);
			}
			

			break;
		
		}

	}

	/**
	 * Saving and uploading happen only on this click; no other method of this class writes the
	 * switch states or calls the two request methods.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_goback:
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("wiperswitch1", wiperswitch1.ismSwitchOn());
			edit.putBoolean("wiperswitch2", wiperswitch2.ismSwitchOn());
			edit.putBoolean("wiperswitch3", wiperswitch3.ismSwitchOn());
			edit.putBoolean("wiperswitch4", wiperswitch4.ismSwitchOn());
			edit.putBoolean("wiperswitch5", wiperswitch5.ismSwitchOn());
			edit.putBoolean("wiperswitch6", wiperswitch6.ismSwitchOn());
			edit.putBoolean("wiperswitch7", wiperswitch7.ismSwitchOn());
			// commit writes synchronously, so the states are on disk before finish runs.
			edit.commit();

			// The first switch found on wins, checked in the order 1, 2, 3.
			if (wiperswitch1.ismSwitchOn()) {
				xianshifangwei_flag = 1;
			} else if (wiperswitch2.ismSwitchOn()) {
				xianshifangwei_flag = 2;
			} else if (wiperswitch3.ismSwitchOn()) {
				xianshifangwei_flag = 3;
			}

			if (wiperswitch4.ismSwitchOn()) {
				gongxiangfanwei_flag = 1;
			} else if (wiperswitch5.ismSwitchOn()) {
				gongxiangfanwei_flag = 2;
			} else if (wiperswitch6.ismSwitchOn()) {
				gongxiangfanwei_flag = 3;
			}

			// 将最新数据传递给后台

			xiugaixianshifanwei();
			// Both posts are asynchronous, so finish runs before either reply arrives; the
			// callbacks show their toasts through the application context.
			xiugaigongxiangfanwei();
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 * 修改共享范围
	 */
	private void xiugaigongxiangfanwei() {
		// The user id falls back to an empty string when "userconfig" has none.
		RequestParams params = new RequestParams();
		params.add("userid", sps.getString("userid", ""));
		params.add("gongxiangfanwei", gongxiangfanwei_flag + "");
		ahc.post(
				"http://app.example/mobile/kaiguan.php/?action=gongxiangfanwei",
				params, new JsonHttpResponseHandler() {
					// On a failed request, only a generic retry toast is shown; the saved switch
					// states stay as written.
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						Toast.makeText(getApplicationContext(), "网络请求失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);

						try {
							// A reply whose "code" is "0" shows nothing; any other code shows a
							// toast. If "code" is missing, the JSONException is printed and no
							// toast appears.
							if (!response.getString("code").equals("0")) {

								Toast.makeText(getApplicationContext(),
										"修改显示范围失败", Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	/**
	 * 修改显示范围
	 */
	private void xiugaixianshifanwei() {
		// Same request shape as the sharing request, but it sends xianshifangwei_flag under
		// "xianshifanwei" to the xianshifanwei action.
		RequestParams params = new RequestParams();
		params.add("userid", sps.getString("userid", ""));
		params.add("xianshifanwei", xianshifangwei_flag + "");
		ahc.post(
				"http://app.example/mobile/kaiguan.php/?action=xianshifanwei",
				params, new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						Toast.makeText(getApplicationContext(), "网络请求失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);

						try {
							// Same check as the sharing reply: only a "code" other than "0" shows
							// a toast.
							if (!response.getString("code").equals("0")) {

								Toast.makeText(getApplicationContext(),
										"修改显示范围失败", Toast.LENGTH_SHORT).show();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below are paired per screen, so the analytics
		// session covers the time this activity is in the foreground.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
