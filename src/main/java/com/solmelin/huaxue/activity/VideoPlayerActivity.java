/*
 * Plays a single video from the URL in the "videoUrl" extra, with the standard play, pause and
 * seek controls.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solmelin.huaxue.R;

/** Plays the video at the extra "videoUrl". */
public class VideoPlayerActivity extends Activity {
	private VideoView vv_video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		vv_video = (VideoView) findViewById(R.id.vv_video);
		vv_video.setMediaController(new MediaController(this));
		vv_video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
		// Playback is requested at once, and VideoView begins once the stream is prepared.
		vv_video.start();
	}
}
