/*
 * Starting point for the four ways to publish; each one is started for a result and finished in
 * onActivityResult. A camera shot or a gallery pick ends in fabuTupian, which makes a thumbnail in
 * bitmap and opens FaBuDongTaiActivity. A recorded video is reduced to one frame from its middle,
 * and tijiaotupian uploads that frame before opening the same screen with the frame's URL. Results
 * from the post screen and the meet-up screen only set flags on MainActivitys.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 发布 tab: a post with a photo (camera or gallery) or a video, or a meet-up (约滑). The photo or
 * video is kept in the statics that FaBuDongTaiActivity reads.
 */
public class FaBuActivity extends Activity implements View.OnClickListener {
	public static Bitmap bitmap;
	public static String imagePath;
	/**
	 * The path of the recorded video, set from the recorder's result.
	 */
	public static String shexiangrealPath;

	private Button bt_paizhao, bt_xiangce, bt_shexiang, bt_yuehua;
	private AsyncHttpClient ahc;
	/**
	 * The spinner shown while the video frame uploads; every path through tijiaotupian dismisses
	 * it.
	 */
	ProgressDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_bu);
		ahc = new AsyncHttpClient();
		bt_paizhao = (Button) findViewById(R.id.bt_paizhao);
		bt_paizhao.setOnClickListener(this);
		bt_xiangce = (Button) findViewById(R.id.bt_xiangce);
		bt_xiangce.setOnClickListener(this);
		bt_shexiang = (Button) findViewById(R.id.bt_shexiang);
		bt_shexiang.setOnClickListener(this);
		bt_yuehua = (Button) findViewById(R.id.bt_yuehua);
		bt_yuehua.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_paizhao: // 拍照
			// The camera writes the full picture to this fixed file, so each new shot replaces the
			// last one, and imagePath already points to it when the result arrives.
			imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fabu.jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
			startActivityForResult(camera, 1);
			break;
		case R.id.bt_xiangce: // 相册
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, 2);
			break;
		case R.id.bt_shexiang: // 拍视频
			startActivityForResult(new Intent(this, MovieActivity.class), 2000);
			break;
		case R.id.bt_yuehua: // 约滑
			// The request code is not checked on return; the meet-up branch in onActivityResult
			// matches on the result code 20001 alone.
			startActivityForResult(new Intent(this, FaBuHuaXueActivity.class), 20001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			fabuTupian();
		}
		// The chosen image is resolved to a file path through the media store's DATA column; if
		// the query finds no row, nothing happens.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				imagePath = cursor.getString(0);
				cursor.close();
				fabuTupian();
			}
		}
		// The recorder reports success with result code 2000, not RESULT_OK, and its data must
		// carry moviePath.
		if (requestCode == 2000 && resultCode == 2000) {
			shexiangrealPath = data.getExtras().getString("moviePath"); // 获取返回视频文件地址
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(shexiangrealPath);
			String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration comes in milliseconds, and halving the whole seconds picks the middle;
			// e.g. 9500 ms gives 9 / 2 = 4 s, passed on as 4,000,000 µs because getFrameAtTime
			// takes microseconds, and the nearest key frame is used.
			int avgseconds = Integer.valueOf(time) / 1000 / 2;
			// 取视频中间位置的一帧作为截图
			Bitmap frame = media.getFrameAtTime(avgseconds * 1000 * 1000,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			// The frame is scaled and center-cropped to 200 by 200 before it is saved.
			frame = ThumbnailUtils.extractThumbnail(frame, 200, 200);
			String diyizhen = Environment.getExternalStorageDirectory().getAbsolutePath() + "/diyizhen.png";
			try {
				FileOutputStream out = new FileOutputStream(diyizhen);
				// PNG is lossless, so the quality value 90 has no effect.
				frame.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage("正在处理，请稍后...");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			tijiaotupian(diyizhen);
		}
		// These two checks test only the result code, whatever request produced it.
		if (resultCode == 20000 && data != null && data.getBooleanExtra("fabuchenggong", false)) {
			MainActivitys.isFabu = 1;
		}
		if (resultCode == 20001) {
			MainActivitys.isFabus = 1;
		}
	}

	/** The photo at imagePath goes to the post screen. */
	private void fabuTupian() {
		// decodeFile loads the whole image first; the thumbnail is then cropped from its center to
		// 200 by 200.
		bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 200, 200);
		Intent intent = new Intent(this, FaBuDongTaiActivity.class);
		intent.putExtra("name", "xiangji");
		startActivityForResult(intent, 20000);
	}

	/** Uploads the video's frame, then opens the post screen with its path. */
	private void tijiaotupian(String absolutePath) {
		RequestParams params = new RequestParams();
		try {
			params.put("file", new File(absolutePath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), "视频处理失败，请重试", Toast.LENGTH_SHORT).show();
			m_pDialog.dismiss();
			return;
		}
		ahc.post("http://service.example/mobile/imageupload.php", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				m_pDialog.dismiss();
				try {
					if (response.getString("code").equals("0")) {
						Intent intent = new Intent(FaBuActivity.this, FaBuDongTaiActivity.class);
						intent.putExtra("name", "shexiangji");
						// The upload reply carries the frame's URL in datas, and the post screen
						// receives it as imageurl.
						intent.putExtra("imageurl", response.getString("datas"));
						startActivityForResult(intent, 20000);
					} else {
						Toast.makeText(getApplicationContext(), "处理失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "处理失败", Toast.LENGTH_SHORT).show();
				m_pDialog.dismiss();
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
	}
}
