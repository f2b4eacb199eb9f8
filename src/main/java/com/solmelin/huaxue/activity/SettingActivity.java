/*
 * Settings screen that sends each row's tap to the about page, password change, update check,
 * cache cleanup or logout. onCreate reads the "loginType" extra and the "userconfig" preferences,
 * binds views in findID, then wires listeners in initData. A login type of "2" hides the password
 * row. The update check shows a modal spinner until the update listener reports back, and cleanup
 * asks for confirmation first. Logout blanks the stored user id, opens the splash screen and logs
 * out through DemoHXSDKHelper, closing the main and settings screens on success.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.utils.DataCleanManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class SettingActivity extends Activity implements OnClickListener {
	private TextView tv_top_title;
	private TextView tv_guanyu;
	private ImageView iv_goback;
	private TextView tv_logout;
	private TextView tv_clean_data;
	private TextView tv_banbengenxin;
	private ProgressDialog m_pDialog;
	private SharedPreferences sp;
	private TextView tv_alter_password;
	private String loginType;
	private boolean cleanCache, cleanData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		m_pDialog = new ProgressDialog(this);
		Intent intent = getIntent();
		// getExtras returns null when the starting intent has no extras, so callers must supply at
		// least one. A missing "loginType" alone yields null, which initData handles.
		loginType = intent.getExtras().getString("loginType");
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		// Views must be bound before initData sets their text and listeners.
		findID();
		initData();
	}

	private void findID() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		tv_guanyu = (TextView) findViewById(R.id.tv_guanyu);
		tv_alter_password = (TextView) findViewById(R.id.tv_alter_password);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_clean_data = (TextView) findViewById(R.id.tv_clean_data);
		tv_banbengenxin = (TextView) findViewById(R.id.tv_banbengenxin);

	}

	private void initData() {
		tv_top_title.setText("设置");
		iv_goback.setOnClickListener(this);
		tv_guanyu.setOnClickListener(this);
		// A null or empty login type is treated like any value other than "2": the password row
		// stays visible and clickable.
		if(!TextUtils.isEmpty(loginType)){
			if(loginType.equals("2")){
				// The hidden row also gets no listener.
				tv_alter_password.setVisibility(View.GONE);
			}else{
				tv_alter_password.setOnClickListener(this);
			}
		}else{
			tv_alter_password.setOnClickListener(this);
		}
		tv_logout.setOnClickListener(this);
		tv_clean_data.setOnClickListener(this);
		tv_banbengenxin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			this.finish();
			break;
		case R.id.tv_guanyu:
			Intent guanyuIntent = new Intent(SettingActivity.this,
					GuanyuActivity.class);
			startActivity(guanyuIntent);
			break;
		case R.id.tv_banbengenxin:
			// 版本更新
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage("正在检查更新，请稍后");
			m_pDialog.setIndeterminate(false);
			// Not cancelable, so the spinner stays until the update listener dismisses it.
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			// With the automatic popup off, the listener alone decides what to show for each
			// status.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case UpdateStatus.Yes: // has update
						UmengUpdateAgent.showUpdateDialog(
								getApplicationContext(), updateInfo);
						break;
					case UpdateStatus.No: // has no update
						Toast.makeText(getApplicationContext(), "没有更新", Toast.LENGTH_SHORT).show();
						break;
					case UpdateStatus.NoneWifi: // none wifi
						Toast.makeText(getApplicationContext(),
								"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
						break;
					case UpdateStatus.Timeout: // time out
						Toast.makeText(getApplicationContext(), "超时", Toast.LENGTH_SHORT).show();
						break;
					}
					// Runs after the switch for any status the listener receives, including ones
					// not listed, so every reply removes the spinner.
					m_pDialog.dismiss();
				}
			});
			// Starts the check; the outcome comes back through the listener registered above.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.tv_alter_password:
			Intent alterpswIntent = new Intent(SettingActivity.this,
					AlterPasswordActivity.class);
			startActivity(alterpswIntent);

			break;
		case R.id.tv_clean_data:
			// The cleanup below runs only from the positive button.
			AlertDialog.Builder qiandao = new AlertDialog.Builder(this);
			qiandao.setMessage("确认清理吗？");
			qiandao.setTitle("提示");
			qiandao.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 清理缓存
							DataCleanManager
									.cleanInternalCache(getApplicationContext());
							DataCleanManager
									.cleanFiles(getApplicationContext());
							DataCleanManager
									.cleanExternalCache(getApplicationContext());
							// Besides the app's own caches and files, this clears a fixed
							// directory on external storage.
							DataCleanManager.cleanCustomCache("/mnt/sdcard/huaxue");
							Toast.makeText(getApplicationContext(), "清理完成", Toast.LENGTH_LONG)
									.show();
						}
					});
			qiandao.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			qiandao.create().show();
			break;
		case R.id.tv_logout:
			// 退出
			Editor edit = sp.edit();
			// The user id is blanked rather than removed. commit writes it synchronously before
			// the splash screen starts.
			edit.putString("userid", "");
			edit.commit();
			Intent logoutIntent = new Intent(SettingActivity.this,
					SplashActivitys.class);
			// CLEAR_TOP removes only activities above an existing splash-screen instance in this
			// task.
			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(logoutIntent);
			// Logout is asynchronous and starts after the splash screen is already launched. Only
			// onSuccess closes MainActivitys, through its static reference, and this screen; on
			// error both stay open.
			DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {
				@Override
				public void onSuccess() {
					MainActivitys.activity.finish();
					SettingActivity.this.finish();
				}

				// 进度
				public void onProgress(int progress, String status) {
				}

				// 错误信息
				public void onError(int code, String message) {
				}
			});
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
