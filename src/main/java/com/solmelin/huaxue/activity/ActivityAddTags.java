/*
 * Single-screen photo viewer: onCreate inflates the layout, sets the title, makes the back arrow
 * finish the screen, and decodes the file named by the launching intent straight into the image
 * view.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;

/** Shows the photo at the extra "image_path" (the map's camera branch, which nothing starts). */
public class ActivityAddTags extends Activity {
	private ImageView iv_goback, iv_photo;
	private TextView tv_top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tags);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("照片");
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		// If the file cannot be decoded, decodeFile returns null and the image view shows nothing.
		iv_photo.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image_path")));
	}
}
