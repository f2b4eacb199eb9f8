/*
 * Keeps a location client running in the background and, on each fix it reports, posts the
 * longitude and latitude with the logged-in user's id from the "userconfig" preferences. onCreate
 * builds the HTTP client, the preferences and the location client with its options. onStartCommand
 * starts the client and onDestroy stops it, so locating runs only between those two calls.
 */
package com.solmelin.huaxue.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 系统服务 (switch 7 of PianhaoSettingActivity): while it runs, each location fix is posted to the
 * server as the map screen does, so the user's position stays shared.
 */
public class SystemService extends Service {
	private AsyncHttpClient ahc;
	private SharedPreferences sps;
	private LocationClient mLocClient;

	@Override
	public void onCreate() {
		super.onCreate();
		ahc = new AsyncHttpClient();
		sps = getSharedPreferences("userconfig", MODE_PRIVATE);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					shangchuanweizhi(location.getLongitude(), location.getLatitude());
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 30000 ms, so there is at most about one upload every 30 seconds.
		option.setScanSpan(30000);
		mLocClient.setLocOption(option);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mLocClient.start();
		// START_STICKY lets the system recreate the service after killing it, and onStartCommand
		// then starts the client again.
		return START_STICKY;
	}

	private void shangchuanweizhi(double jingdu, double weidu) {
		RequestParams params = new RequestParams();
		// An empty id is sent when no user id is stored.
		params.put("u_id", sps.getString("userid", ""));
		params.put("longitude", Double.valueOf(jingdu));
		params.put("latitude", Double.valueOf(weidu));
		ahc.post("http://server.example/mobile/zuobiao.php?action=updatezuobiao", params, new JsonHttpResponseHandler());
	}

	@Override
	public void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
