/*
 * Static about screen: it sets the title, makes the back arrow finish the screen, and fills in the
 * app name and version from the package manager.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;

/**
 * 关于
 */
public class GuanyuActivity extends Activity {
	private TextView tv_top_title;
	private ImageView iv_goback;
	private TextView tv_app_name;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("关于");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		tv_version = (TextView) findViewById(R.id.tv_version);
		PackageManager pm = getPackageManager();
		// The name comes from the manifest's application label, so renaming the app needs no code
		// change.
		tv_app_name.setText(getApplicationInfo().loadLabel(pm));
		try {
			// Looking up the app's own package cannot normally fail; if it did, the version line
			// would keep its layout text.
			tv_version.setText("版本 " + pm.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
