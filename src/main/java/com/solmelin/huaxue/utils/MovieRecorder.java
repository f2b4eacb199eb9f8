/*
 * Wraps the camera and a MediaRecorder for one recording at a time. startRecording opens the
 * camera, starts its preview on the given surface, hands the unlocked camera to a new recorder and
 * starts writing an MP4 file named after the current time. stopRecording stops the recorder and
 * returns that path. release frees both, so it also serves when starting fails.
 */
package com.solmelin.huaxue.utils;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * Records a video from the back camera, shown on the screen's SurfaceView, into
 * /sdcard/huaxue/<time>.mp4. The screen sets isRecording itself.
 */
public class MovieRecorder {
	public boolean isRecording = false;
	private Camera camera;
	private MediaRecorder recorder;
	private String path;

	public void startRecording(SurfaceView surfaceView) {
		File dir = new File(Environment.getExternalStorageDirectory(), "huaxue");
		dir.mkdirs();
		path = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
			// The camera must be unlocked before MediaRecorder.setCamera can use it; release locks
			// it again before giving it up.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// The output format is set after the sources and before the encoders, the order
			// MediaRecorder requires.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setVideoSize(640, 480);
			recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
			recorder.setOrientationHint(90);
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			release();
		}
	}

	/** Stops and returns the file's path. */
	public String stopRecording() {
		if (recorder != null) {
			recorder.stop();
		}
		release();
		return path;
	}

	public void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.lock();
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
