/*
 * Shows the service agreement: a back arrow that closes the activity, a fixed title, and a WebView
 * that loads index.html from the app's assets with JavaScript turned on.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;

public class Fuwutiaokuan extends Activity {
	private ImageView iv_goback;
	private TextView tv_top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwutiaokuan);

		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fuwutiaokuan.this.finish();
			}
		});
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("滑雪大师服务协议");
		
		WebView wView = (WebView) findViewById(R.id.wv1);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.loadUrl("file:///android_asset/index.html");
	}
}
