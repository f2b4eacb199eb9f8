package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.utils.MoviePlayer;
import com.solmelin.huaxue.utils.MovieRecorder;
import com.solmelin.huaxue.utils.ScreenUtils;

public class MovieActivity extends Activity {

	public static Context context;

	private static final String LOG_TAG = MovieActivity.class.getSimpleName();
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	MoviePlayer mPlayer;
	MovieRecorder mRecorder;
	ImageView btnRecoder;
	private TextView minText, secText;
	private int timeUsedInsec;
	private String timeUsed;
	private boolean isPaused = false;
	private Handler uiHandle = new Handler() {  
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (isPaused == false) {
					addTimeUsed();
					updateClockUI();
				}
				
				uiHandle.sendEmptyMessageDelayed(1, 1000);
				break;
			}
		};
	};
	
	
	SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

		public void surfaceDestroyed(SurfaceHolder holder) {
			MovieActivity.this.surfaceHolder = null;
			MovieActivity.this.mRecorder.release();
		}

		public void surfaceCreated(SurfaceHolder holder) {
			MovieActivity.this.surfaceHolder = holder;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			MovieActivity.this.surfaceHolder = holder;
		}
	};
	
	View.OnClickListener mRecordingClick = new View.OnClickListener() {

		public void onClick(View v) {
			
			if (!mRecorder.isRecording) {
				mRecorder.startRecording(surfaceView);
				mRecorder.isRecording = true;
				uiHandle.removeMessages(1);
				startTime();
				isPaused = false;
			} 
			else {
				String newPath = mRecorder.stopRecording();
				Intent intent = MovieActivity.this.getIntent();
				intent.putExtra("moviePath", newPath);
				MovieActivity.this.setResult(2000, intent);
				mRecorder.isRecording = false;
				MovieActivity.this.finish();
			}
		}
	};

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(R.layout.activity_movie);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);

		// SurfaceView 录制视频时候的预览界面的宽高，（宽固定）
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		params.height = ScreenUtils.getScreenWidth(getApplicationContext());
		params.width = ScreenUtils.getScreenWidth(getApplicationContext());
		System.out.println("高度：" + params.height + "宽度" + params.width);
		surfaceView.setLayoutParams(params);

		btnRecoder = (ImageView) findViewById(R.id.btnRecoder);
		btnRecoder.setOnClickListener(mRecordingClick);

		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(surfaceHolderCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		mPlayer = new MoviePlayer();
		mRecorder = new MovieRecorder();
		
		minText = (TextView) findViewById(R.id.min);
		secText = (TextView) findViewById(R.id.sec);
	}

	// 释放录像机、播放器资源
	protected void onDestroy() {

		uiHandle.removeMessages(1);
		if (mRecorder != null) {
			mRecorder.release();
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}
	
	 private void startTime() {
	        uiHandle.sendEmptyMessageDelayed(1, 1000);
	    }
	
	 private void updateClockUI() {
	        minText.setText(getMin () + ":");
	        secText.setText(getSec());
	 }
	 
	 public void addTimeUsed() {
	        timeUsedInsec ++;
	        timeUsed = getMin()+":"+getSec();  
	}
	 
	public CharSequence getMin () {
        return String.valueOf(timeUsedInsec / 60);
	}

	public CharSequence getSec () { 	   
		int sec = timeUsedInsec % 60;
		return sec < 10 ? "0"+sec : String.valueOf(sec);
	}
}
