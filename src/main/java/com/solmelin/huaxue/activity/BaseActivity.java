/*
 * Base activity that gives subclasses an image loader in bitmapUtils. It is configured in onCreate
 * with placeholder and failure images, RGB_565 decoding and the screen size as the bitmap limit.
 * Subclasses must call super.onCreate before they use it.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

public class BaseActivity extends Activity {
   protected BitmapUtils bitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(bitmapUtils==null){
			bitmapUtils=BitmapHelp.getBitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_zhanwei);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_faile);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));
		}
	}
	
	
}
