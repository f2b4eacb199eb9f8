/*
 * Locates the device, uploads its coordinates, then draws nearby users as avatar markers and the
 * Xuedao images as ground overlays on the map. Control runs from onResume, which starts the
 * location client, to MyLocationListenner.onReceiveLocation and then to shangchuanweizhi; a
 * successful upload calls getHaoyou and getXuedao, which fetch and draw. Each marker is built by
 * inflating marker_user, turning it into a bitmap in getViewBitmap, and storing its FujinUser in a
 * Bundle that the marker click handler reads back. The iv_jiao and iv_xue buttons switch between
 * exclusive states through jiaoMethod and xueMethod, which clear and redraw the map in the same
 * way. The static fujinusers list, the cached xuedaos and the jiao/xue flags are shared across
 * these asynchronous callbacks.
 */
package com.solmelin.huaxue.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.FujinUser;
import com.solmelin.huaxue.entity.Info;
import com.solmelin.huaxue.entity.Xuedao;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.TagInfoModel;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DituActivity3 extends BaseActivity implements View.OnClickListener {
	/**
	 * onActivityResult matches this request code, and only a RESULT_OK result under it sends the
	 * photo path on to ActivityAddTags.
	 */
	public static final int CameraRequestCode = 1001;
	private static final String TAG = "map";
	private BaiduMap mBaiduMap;
	/**
	 * Set by the first fix that moves the camera, so later fixes still upload and redraw but no
	 * longer pull the view back to the device.
	 */
	private boolean centredOnLocation=false;

	 FrameLayout mMapViewContainer = null;

	private BaiduSDKReceiver mBaiduReceiver;

	/**
	 * Registered with the location client in showMapWithLocationClient; all location fixes arrive
	 * through it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	public NotifyLister mNotifyer = null;
	EditText indexText = null;
	int index = 0;
	Marker marker = null;


	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	private boolean wiperswitch1_xianshifanwei;
	private boolean wiperswitch2_xianshifanwei;
	private boolean wiperswitch3_xianshifanwei;
	private boolean wiperswitch4_gongxiangfanwei;
	private boolean wiperswitch5_gongxiangfanwei;
	private boolean wiperswitch6_gongxiangfanwei;
	private boolean wiperswitch7_bingbiaoxianshi;

	private String imagePath;

 /**
  * Both lists are recreated in each onCreate; as public static fields they outlive this instance
  * and other classes can read them.
  */
 public static List<Info> infos;
 public static List<FujinUser> fujinusers;
private ImageView ibt_pianhaoshezhi;
private SharedPreferences sps;

private ImageView bt_weixingditu;
 /**
  * Set in onCreate; BaiduSDKReceiver uses it as the context for its toasts.
  */
 public static DituActivity3 instance = null;
 /**
  * After onCreate this holds the map view from the layout, and onPause, onResume and onDestroy
  * pass lifecycle calls to it.
  */
 static MapView mMapView = null;
 private BaiduMapOptions mapOptions;
private MyReceiver myReceiver;
private IntentFilter xyxintentFilter;
private String tag_names;
/**
 * Filled by getXuedao; jiaoMethod and xueMethod redraw overlays from this cache without fetching
 * it again.
 */
private List<Xuedao> xuedaos;
private ImageView iv_jiao;
private ImageView iv_xue;
private ImageView ibt_fujin_user;
/**
 * At most one of jiao and xue is 1, because every branch that sets one to 1 sets the other to 0.
 * getHaoyou sets them from the server's record for the current user, and onClick flips them.
 */
private int jiao = 0;
private int xue = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ahc=new AsyncHttpClient();
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		sps=getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		infos=new ArrayList<Info>();
		fujinusers=new ArrayList<FujinUser>();
		xuedaos=new ArrayList<Xuedao>();
		instance = this;
		// The map SDK must be initialized with the application context before setContentView
		// inflates the layout that contains the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_ditu3);
		 mMapView = (MapView) findViewById(R.id.bmapView);
		Intent intent = getIntent();
	    // A latitude of exactly 0.0, which is also the default when the extra is absent, selects
	    // live location below; any other value shows the passed point instead.
	    double latitude = intent.getDoubleExtra("latitude", 0.0);
	    mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		// Hides every direct child of the map view that is an ImageView or ZoomControls, so none
		// of those built-in widgets show over the map.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView || child instanceof ZoomControls)
				child.setVisibility(View.GONE);
		}
		// Starting zoom; showMap and the first location fix later animate to zoom 25.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(22.0f);
		mBaiduMap.setMapStatus(msu);
		mapOptions = new BaiduMapOptions();
		
		
		if (latitude == 0.0) {
			mMapView = new MapView(this, mapOptions);
			// NORMAL mode with direction enabled and a null icon, which leaves the SDK's own
			// location icon in use.
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, null));
			// Only this branch creates mLocClient. In the other branch it stays null, so onResume
			// and onPause skip start and stop, and jingdu and weidu keep their sentinel value.
			showMapWithLocationClient();

		} else {
			double longtitude = intent.getDoubleExtra("longitude", 0);
			String address = intent.getStringExtra("address");
			
			LatLng p = new LatLng(latitude,longtitude);
			
			mMapView = new MapView(this, mapOptions.mapStatus(new MapStatus.Builder().target(p).build()));

			System.out.println("latitude="+latitude);
			showMap(latitude, longtitude, address);
		}
		// 生命周期（onResume/onPause/onDestroy）交给布局里显示的地图，而不是上面新建的那个
		mMapView = (MapView) findViewById(R.id.bmapView);
		
		// These action strings must match the ones BaiduSDKReceiver compares; an action not listed
		// here never reaches it.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mBaiduReceiver = new BaiduSDKReceiver();
		registerReceiver(mBaiduReceiver, iFilter);
		
		initMapView();
		initMarkerClickEvent();
		initMapClickEvent();

		bt_weixingditu = (ImageView) findViewById(R.id.bt_weixingditu);
		bt_weixingditu.setOnClickListener(this);
		ibt_pianhaoshezhi = (ImageView) findViewById(R.id.ibt_pianhaoshezhi);
		ibt_pianhaoshezhi.setOnClickListener(this);

		// Receives the custom USER_ACTION broadcast that MyReceiver parses for an image path and
		// tags; it is unregistered in onDestroy.
		myReceiver = new MyReceiver();
		xyxintentFilter = new IntentFilter("com.xyx.android.USER_ACTION");
		registerReceiver(myReceiver,xyxintentFilter);
		iv_jiao = (ImageView) findViewById(R.id.iv_jiao);
		iv_jiao.setOnClickListener(this);
		iv_xue = (ImageView) findViewById(R.id.iv_xue);
		iv_xue.setOnClickListener(this);

		ibt_fujin_user = (ImageView) findViewById(R.id.ibt_fujin_user);
		ibt_fujin_user.setOnClickListener(this);

	
	}
	/**
	 * The handler depends on every marker carrying the Bundle that addInfosOverlay stores under
	 * "info", and it casts that value to FujinUser.
	 */
	private void initMarkerClickEvent() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker == null) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "请等待加载完成", Toast.LENGTH_SHORT).show();
						}
					});
				}else {
					Bundle locationBundle = marker.getExtraInfo();
					final FujinUser info = (FujinUser) marker.getExtraInfo().get("info");
					TextView location = new TextView(getApplicationContext());
					location.setBackgroundResource(R.drawable.location_tips);
					location.setPadding(30, 20, 30, 50);
					// A nickname equal to the string "null" is treated as absent, and the user
					// name is shown instead.
					if (info.getUsernicheng().equals("null")) {
						location.setText(info.getU_name());
					}else {
						location.setText(info.getUsernicheng()+"");
					}
					
					//InfoWindow
					LatLng ll = marker.getPosition();
					// Lifts the bubble 80 pixels above the marker in screen space, where y grows
					// downward; a marker at screen (500, 900) gets its window anchored at (500,
					// 820), converted back to a LatLng.
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);
					p.y -= 80;
					LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
					
					// The bubble view is turned into a bitmap the same way as the markers are; the
					// y offset is 0 because the lift was already applied to llInfo.
					InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromBitmap(getViewBitmap(location)), llInfo, 0, new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							//这里做一些跳转使用
							
							if (!info.getU_id().equals(sps.getString("userid", ""))) {
								//跳转对方对象
								Intent intent = new Intent(getApplicationContext(),QitaUserActivity2.class);
								
								// Opens the other user's page and passes u_name under the "userId"
								// key; tapping your own marker's bubble does nothing.
								intent.putExtra("userId", info.getU_name());
								startActivity(intent);	
							}
							
						};
					});
					mBaiduMap.showInfoWindow(mInfoWindow);
				
				}
				// Returning true marks the marker click as handled.
				return true;
			}
		});
	}
	/**
	 * The first call caches the two child views in the layout's tag, so later calls for the same
	 * layout skip the findViewById lookups.
	 */
	protected void popupInfo(RelativeLayout mMarkerLy, Info info) {
		if (mMarkerLy.getTag() == null) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.infoImg=(ImageView) mMarkerLy.findViewById(R.id.info_img);
			viewHolder.info_des=(TextView) mMarkerLy.findViewById(R.id.info_des);
			
			mMarkerLy.setTag(viewHolder);
		}
		ViewHolder viewHolder=(ViewHolder) mMarkerLy.getTag();
		viewHolder.info_des.setText(info.getContent());
		// The local file at imagePath, which MyReceiver sets, is shown first; bitmapUtils then
		// loads the remote image into the same view.
		viewHolder.infoImg.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		bitmapUtils.display(viewHolder.infoImg, "http://server.example/"+info.getImgurl());
	}
	private class ViewHolder{
		TextView info_des;
		ImageView infoImg;
	}
	/**
	 * 初始化单击地图监听
	 * 
	 */
	private void initMapClickEvent() {
		// 单击地图的响应,一般用于隐藏infowindow
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				// Returning false leaves POI taps unhandled by this listener.
				return false;
			}

			@Override
			public void onMapClick(LatLng latlng) {
				// 隐藏掉所有的infowindow
				mBaiduMap.hideInfoWindow();

			}
		});

	}

	/**
	 * 显示地图
	 * @param latitude
	 * @param longtitude
	 * @param address
	 */
	private void showMap(double latitude, double longtitude, String address) {
		// Moves the camera with an animation to the given point at zoom 25.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(latitude, longtitude), 25.0f);
		
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 使用百度的locationclient定位
	 */
	private void showMapWithLocationClient() {
		String str1 = this.getResources().getString(
				R.string.Making_sure_your_location);

		progressDialog = new ProgressDialog(this);
		// With outside touches ignored, only a cancel such as the back key closes the dialog; the
		// cancel listener then gives up on location and finishes the activity.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(str1);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				Log.d("map", "cancel retrieve location");
				finish();
			}
		});
		progressDialog.show();
		
		// The client is configured here but not started. onResume starts it and onPause stops it,
		// so fixes arrive only while the activity is in the foreground.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes use bd09ll coordinates, the map SDK's own latitude/longitude system, so they can
		// be placed on the map as they are.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 30000 ms, that is every 30 seconds; the listener ignores a fix with
		// the same coordinates as the last one.
		option.setScanSpan(30000);
		// Asks for full address data, so getAddrStr on a fix can return text.
		option.setAddrType("all");
		mLocClient.setLocOption(option);
	}
	boolean isWeixin = false;
	/**
	 * Released in onDestroy together with mIconMaker.
	 */
	BitmapDescriptor bdGround = BitmapDescriptorFactory
			.fromResource(R.drawable.ground_overlay);
	@Override
	protected void onPause() {
		mMapView.onPause();
		// Stopping here and starting in onResume keeps location requests tied to the activity
		// being visible.
		if (mLocClient != null)
			mLocClient.stop();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Double.MIN_VALUE is the sentinel for "no fix yet"; the listener overwrites both values on
	 * the first new fix.
	 */
	private double jingdu = Double.MIN_VALUE;
	private double weidu = Double.MIN_VALUE;
	ProgressDialog progressDialog;
	@Override
	protected void onResume() {
		// The switches are read again on every resume, so values changed while the activity was
		// away are picked up on return.
		wiperswitch1_xianshifanwei = sp.getBoolean("wiperswitch1", false);
		wiperswitch2_xianshifanwei = sp.getBoolean("wiperswitch2", false);
		wiperswitch3_xianshifanwei = sp.getBoolean("wiperswitch3", false);
		wiperswitch4_gongxiangfanwei = sp.getBoolean("wiperswitch4", false);
		wiperswitch5_gongxiangfanwei = sp.getBoolean("wiperswitch5", false);
		wiperswitch6_gongxiangfanwei = sp.getBoolean("wiperswitch6", false);
		wiperswitch7_bingbiaoxianshi = sp.getBoolean("wiperswitch7", false);
		System.out.println(jingdu+weidu+"");
		// On the first resume the client has not been started yet (start comes later in this
		// method), so both values still hold the sentinel and the toast branch runs; after a fix,
		// each resume uploads the last coordinates again.
		if (jingdu != Double.MIN_VALUE && weidu != Double.MIN_VALUE) {
			shangchuanweizhi(jingdu, weidu);
		} else {
			Toast.makeText(getApplicationContext(), "对不起，定位服务未开启，请到设置中开启服务", Toast.LENGTH_SHORT).show();
		}
		
		
		// The map view's resume comes before the client restart, so the map is live when fixes
		// begin to arrive.
		mMapView.onResume();
		if (mLocClient != null)
			mLocClient.start();

	MobclickAgent.onResume(this);
		
		super.onResume();
		
	}
	/**
	 * Fetches the user list for the current user id and rebuilds one marker per entry. getXuedao
	 * runs alongside it, which is why only this method clears the map.
	 */
	private void getHaoyou() {
		fujinusers.clear();
		// The list and the map are emptied before the request is sent, so markers and overlays
		// already on the map disappear until a response draws them again.
		mBaiduMap.clear();
		RequestParams params =new RequestParams();
		params.add("userid", sps.getString("userid", ""));
		ahc.post("http://server.example/mobile/kaiguan.php/?action=all", params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
				
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonobj) {
				super.onSuccess(statusCode, headers, jsonobj);
				
				System.out.println(jsonobj.toString());
				//解析json
				try {
					String code = jsonobj.getString("code");
					// Only code "0" carries a datas array; any other code shows a toast and leaves
					// fujinusers empty.
					if (code.equals("0")) {
						JSONArray datas = jsonobj.getJSONArray("datas");
						
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							String u_id = datas_i.getString("u_id");
							String longitude = datas_i.getString("longitude");
							String latitude = datas_i.getString("latitude");
							String dingweidate = datas_i.getString("dingweidate");
							String usertouxiang = datas_i.getString("usertouxiang");
							String u_name = datas_i.getString("u_name");
							String usernicheng = datas_i.getString("usernicheng");
							String jiaoorxue = datas_i.getString("jiaoorxue");
							int eachtype = datas_i.getInt("eachtype");
							
							FujinUser fujinUser=new FujinUser(u_id, longitude, latitude, dingweidate, usertouxiang, u_name, usernicheng, eachtype, jiaoorxue);
							fujinusers.add(fujinUser);
							// The entry whose u_id matches the stored user id sets the jiao/xue
							// flags and both button icons: "教" selects jiao, "学" selects xue, and
							// any other value leaves them unchanged.
							if (u_id.equals(sps.getString("userid", ""))) {
								if (jiaoorxue.equals("教")) {
									jiao = 1;
									xue=0;
									iv_xue.setImageResource(R.drawable.xue);
									iv_jiao.setImageResource(R.drawable.jiao_2);
								}else if (jiaoorxue.equals("学")) {
									xue = 1;
									jiao=0;
									iv_xue.setImageResource(R.drawable.xue_2);
									iv_jiao.setImageResource(R.drawable.jiao);
								}
							}
							
						}
					}else {
						Toast.makeText(getApplicationContext(), "没有找到附近的人", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// If parsing fails partway, the users parsed so far stay in the list and are
					// still drawn below.
					e.printStackTrace();
				}
				// 开头已清过地图；这里不再清，否则会把 getXuedao 同时画上的雪道一并清掉
				for (int i = 0; i < fujinusers.size(); i++) {
					final View marker_view_user = LayoutInflater.from(getApplicationContext()).inflate(R.layout.marker_user, null);
					final CircularImage marker_user_touxiang = (CircularImage) marker_view_user.findViewById(R.id.marker_user_touxiang);
					final RelativeLayout my_friend_mo = (RelativeLayout) marker_view_user.findViewById(R.id.my_friend_mo);
					final ImageView jiao_xue = (ImageView) marker_view_user.findViewById(R.id.jiao_xue);
					final  FujinUser fujinUser = fujinusers.get(i);
					// Background choice: eachtype 0 or your own id gets ditu_my_bg, eachtype 1
					// gets ditu_mo_bg, and any other value, for example 2 for another user, gets
					// ditu_friend_bg.
					if (fujinUser.getEachType() == 0 || fujinUser.getU_id().equals(sps.getString("userid", ""))) {
						my_friend_mo.setBackgroundResource(R.drawable.ditu_my_bg);
					}else {
						if (fujinUser.getEachType() == 1) {
							my_friend_mo.setBackgroundResource(R.drawable.ditu_mo_bg);
						}else {
							my_friend_mo.setBackgroundResource(R.drawable.ditu_friend_bg);
						}
					}
					// The badge shows only for "学" or "教"; any other value hides it with GONE, so
					// it takes no space in the rendered bitmap.
					if (fujinUser.getJiaoOrxue().equals("学")) {
						jiao_xue.setVisibility(View.VISIBLE);
						jiao_xue.setImageResource(R.drawable.ditu_xue);
					}else if (fujinUser.getJiaoOrxue().equals("教")) {
						jiao_xue.setVisibility(View.VISIBLE);
						jiao_xue.setImageResource(R.drawable.ditu_jiao);
					}else {
						jiao_xue.setVisibility(View.GONE);
					}
					
					
					// An avatar equal to "null" or empty uses the default icon and gets its marker
					// at once. Otherwise the marker is added only inside the load callback, so
					// markers appear in the order the images finish loading.
					if (fujinusers.get(i).getUsertouxiang().equals("null") || TextUtils.isEmpty(fujinusers.get(i).getUsertouxiang())) {
						marker_user_touxiang.setImageResource(R.drawable.icon_moren);
						addInfosOverlay(fujinUser,marker_view_user);
					}else {
						// Both callback paths add the marker, so here a failed avatar load still
						// leaves a marker with the default icon.
						bitmapUtils.display(marker_user_touxiang, "http://server.example/"+fujinusers.get(i).getUsertouxiang(), new BitmapLoadCallBack<View>() {
							
							@Override
							public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
								marker_user_touxiang.setImageResource(R.drawable.icon_moren);
								addInfosOverlay(fujinUser,marker_view_user);
							}
							
							@Override
							public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
									BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
								marker_user_touxiang.setImageBitmap(arg2);
								addInfosOverlay(fujinUser,marker_view_user);
							}
						});
					}
				}
			}
		});
	}
	/**
	 * Downloads the Xuedao records and lays each one's image on the map as a ground overlay. The
	 * map is not cleared here; getHaoyou, called at the same time, clears it before its own
	 * request.
	 */
	private void getXuedao(){
		ahc.get("http://server.example/mobile/xuedao.php/?action=queryxuedao", new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "您的网络不稳定，请重试", Toast.LENGTH_SHORT).show();	
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonobj) {
				super.onSuccess(statusCode, headers, jsonobj);
				try {
					String code = jsonobj.getString("code");
					if (code.equals("0")) {
						JSONArray datas = jsonobj.getJSONArray("datas");
						// xuedaos is cleared only when the code is "0", so any other code keeps
						// the previous cache, and the loop below draws it again.
						xuedaos.clear();
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							String x_id=datas_i.getString("x_id");
							String longitude=datas_i.getString("longitude");
							String latitude=datas_i.getString("latitude");
							String imageurl=datas_i.getString("imageurl");
							String longitudes=datas_i.getString("longitudes");
							String latitudes=datas_i.getString("latitudes");
							
							Xuedao s=new Xuedao(x_id, longitude, latitude, imageurl, longitudes, latitudes);
							xuedaos.add(s);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				System.out.println(xuedaos.toString());
				
				for (int i = 0; i < xuedaos.size(); i++) {
					final Xuedao xuedao = xuedaos.get(i);
					 // Each image loads on its own and its overlay is added only in
					 // onLoadingComplete, so overlays appear in completion order and a failed load
					 // adds nothing.
					 ImageLoader.getInstance().loadImage("http://server.example/"+xuedaos.get(i).getImageurl(), new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								addOverlay(xuedao,xuedao.getLatitude(),xuedao.getLongitude(),xuedao.getLatitudes(),xuedao.getLongitudes(),loadedImage);
							}
					    });
				}
				
			
				
			}
		});
	}
	/**
	 * Treats (latitude, longitude) as the southwest corner and (latitudes, longitudes) as the
	 * northeast corner of the image's bounds.
	 */
	protected void addOverlay(Xuedao xuedao, String latitude,
			String longitude, String latitudes, String longitudes, Bitmap loadedImage) {
		
		System.out.println(latitude+""+longitude);
		System.out.println(latitudes+""+longitudes);
		// Double.parseDouble throws NumberFormatException if a coordinate string is not numeric,
		// so the overlay for that record is not added.
		LatLng southwest = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));	
		
		LatLng northeast = new LatLng(Double.parseDouble(latitudes), Double.parseDouble(longitudes));
		System.out.println(Double.parseDouble(latitude+"000")+"++++++++++"+Double.parseDouble(longitude+"000"));
		// The bounds are built by including both corner points; for example (39.90, 116.30) and
		// (39.95, 116.40) give a box that spans those latitudes and longitudes.
		LatLngBounds bounds = new LatLngBounds.Builder()
		.include(northeast).include(southwest)
		.build();
		OverlayOptions ooGround = new GroundOverlayOptions()
		.positionFromBounds(bounds)
		.image(BitmapDescriptorFactory.fromBitmap(loadedImage))
		.transparency(0.8f);
		mBaiduMap.addOverlay(ooGround);
		
	}

	@Override
	protected void onDestroy() {
		// Stops the client before the map view is destroyed, so no fix reaches the listener while
		// the map is being torn down.
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onDestroy();
		if (mIconMaker != null)
			mIconMaker.recycle();
		if (bdGround != null)
			bdGround.recycle();
		// Both receivers are registered on every onCreate path, so each unregister call here has a
		// matching registration.
		unregisterReceiver(mBaiduReceiver);
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}
	/**
	 * 定位监听，位置变化时上传新位置并移动地图
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The first non-null fix dismisses the progress dialog that showMapWithLocationClient
			// opened.
			if (location != null) {
				Log.d("map", "On location change received:" + location);
				Log.d("map", "addr:" + location.getAddrStr());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Exact double comparison: only a fix with the same latitude and longitude as the
				// last one is skipped, so a tiny drift still triggers a full redraw.
				if (null != lastLocation) {
					if (lastLocation.getLatitude() == location.getLatitude()
							&& lastLocation.getLongitude() == location
									.getLongitude()) {
						Log.d("map", "same location, skip refresh");
					
						return;
					}
				}
				lastLocation = location;
				// Clearing here and then uploading means the markers come back only after the
				// upload succeeds and getHaoyou and getXuedao respond.
				mBaiduMap.clear();
				LatLng llA = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());

				// weidu holds latitude and jingdu holds longitude; shangchuanweizhi takes them in
				// the order (longitude, latitude).
				weidu = lastLocation.getLatitude();
				jingdu = lastLocation.getLongitude();
				System.out.println(weidu+"++++++++++++"+jingdu);
				shangchuanweizhi(jingdu, weidu);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(llA,
						25.0f);
				// Only the first accepted fix moves the camera, to zoom 25.
				if (!centredOnLocation) {
					mBaiduMap.animateMapStatus(u);
					centredOnLocation=true;
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * 位置提醒监听
	 */
	public class NotifyLister extends BDNotifyListener {
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
		}
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class BaiduSDKReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is one of the two strings added to iFilter in onCreate, and each maps to
			// its own resource message.
			String s = intent.getAction();
			String st1 = DituActivity3.this.getResources().getString(
					R.string.Network_error);
			if (s.equals("permission check error")) {
				String st2 = DituActivity3.this.getResources().getString(
						R.string.please_check);
				
				Toast.makeText(instance, st2, Toast.LENGTH_SHORT).show();
			} else if (s.equals("network error")) {
				Toast.makeText(instance, st1, Toast.LENGTH_SHORT).show();
			}
		}
	}
	BDLocation lastLocation = null;

	private void initMapView() {
		mMapView.setLongClickable(true);
	}
	/**
	 * Posts the current user id with jingdu2 as longitude and weidu2 as latitude. Only a response
	 * with code "0" starts the user and Xuedao refresh.
	 */
	private void shangchuanweizhi(double jingdu2, double weidu2) {
		RequestParams params = new RequestParams();
		params.put("u_id", sps.getString("userid", ""));
		params.put("longitude", Double.valueOf(jingdu2));
		params.put("latitude", Double.valueOf(weidu2));
		System.out.println(jingdu2+weidu2);
		System.out.println(params.toString());
		ahc.post("http://server.example/mobile/zuobiao.php?action=updatezuobiao", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonobj) {
				super.onSuccess(statusCode, headers, jsonobj);
				try {
					String code = jsonobj.getString("code");
					// getHaoyou and getXuedao are started one after the other without waiting, so
					// their results are drawn in whatever order the responses arrive.
					if (code.equals("0")) {
						Toast.makeText(getApplicationContext(), "定位成功", Toast.LENGTH_SHORT).show();
						getHaoyou();
						getXuedao();
					}else {
						Toast.makeText(getApplicationContext(),"定位失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(),"定位失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private BitmapDescriptor mIconMaker;
	private Bitmap marker_bitmap_user;
	/**
	 * Renders marker_view_user into a bitmap, places it at the user's parsed coordinates, and
	 * attaches the user so the marker click handler can read it.
	 */
	public void addInfosOverlay(FujinUser info, View marker_view_user) {
			// A new descriptor is created on each call; onDestroy recycles the one stored last.
			mIconMaker = BitmapDescriptorFactory
					.fromResource(R.drawable.maker);
			
			 // The inflated view is not attached to a window, so getViewBitmap has to measure and
			 // lay it out before drawing it.
			 marker_bitmap_user = getViewBitmap(marker_view_user); 
			LatLng llA = new LatLng(Double.parseDouble(info.getLatitude()),
					Double.parseDouble(info.getLongitude()));
			OverlayOptions ooA=null;
			// Your own marker gets zIndex 6 and everyone else 5, so where markers overlap yours is
			// drawn on top.
			if (info.getU_id().equals(sps.getString("userid", ""))) {
				 ooA = new MarkerOptions().position(llA).icon(BitmapDescriptorFactory
						.fromBitmap(marker_bitmap_user)).zIndex(6).draggable(true);
			}else {
				 ooA = new MarkerOptions().position(llA).icon(BitmapDescriptorFactory
						.fromBitmap(marker_bitmap_user)).zIndex(5).draggable(true);
			}
		
			Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
			
			Bundle bundle = new Bundle();
			// putSerializable requires FujinUser to be Serializable; the click handler reads this
			// value back under the same "info" key.
			bundle.putSerializable("info", info);
			marker.setExtraInfo(bundle);
		}
	@Override
	public void onClick(View v) {
		// Dispatches the map screen's buttons by view id; ids not listed here do nothing.
		switch (v.getId()){
		case R.id.ibt_pianhaoshezhi:
			Intent pianhaoIntent = new Intent(DituActivity3.this,PianhaoSettingActivity.class);
			// Started with request code 1; onActivityResult only acts on CameraRequestCode, so
			// this result triggers nothing there.
			startActivityForResult(pianhaoIntent, 1);
			break;
		case R.id.bt_weixingditu:
			// Moves the camera back to the last fix at zoom 25; before the first fix it does
			// nothing.
			if (lastLocation != null) {
				showMap(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAddrStr());
			}
			break;
		case R.id.ibt_fujin_user:
			Intent intent_fujin = new Intent(getApplicationContext(),FujinUserActivity.class);
			startActivity(intent_fujin);
			break;
		case R.id.iv_jiao:
			// The flags and icons change at once, before the server replies, and they stay changed
			// even if the request fails.
			fujinusers.clear();
			// Example: with xue 1 and jiao 0, tapping jiao takes this branch, posts the teach
			// action and leaves jiao 1 and xue 0; tapping jiao again posts the kong action and
			// sets both to 0.
			if (jiao == 0) {
				//开启教的状态
				jiaoMethod("http://server.example/mobile/kaiguan.php/?action=teach");
				jiao = 1;
				xue=0;
				iv_xue.setImageResource(R.drawable.xue);
				iv_jiao.setImageResource(R.drawable.jiao_2);
				Toast.makeText(getApplicationContext(), "祝您桃李满天下！", Toast.LENGTH_SHORT).show();
			}else {
				//恢复到空闲状态
				jiaoMethod("http://server.example/mobile/kaiguan.php/?action=kong");
				jiao = 0;
				xue=0;
				iv_xue.setImageResource(R.drawable.xue);
				iv_jiao.setImageResource(R.drawable.jiao);
			}
			break;
		case R.id.iv_xue:
			fujinusers.clear();
			if (xue == 0) {
				//开启学的状态
				xueMethod("http://server.example/mobile/kaiguan.php/?action=learn");
				xue = 1;
				jiao=0;
				iv_xue.setImageResource(R.drawable.xue_2);
				iv_jiao.setImageResource(R.drawable.jiao);
				Toast.makeText(getApplicationContext(), "祝您早日成才！", Toast.LENGTH_SHORT).show();
			}else {
			
				//恢复到空闲状态
				xueMethod("http://server.example/mobile/kaiguan.php/?action=kong");
				xue = 0;
				jiao=0;
				iv_xue.setImageResource(R.drawable.xue);
				iv_jiao.setImageResource(R.drawable.jiao);
			}
				
			break;
		}
	}

	/**
	 * Clears the map, redraws the overlays from the cached xuedaos, posts the user id to url, and
	 * draws a marker for each user in the response. It matches jiaoMethod except that the badge is
	 * set with setImageResource.
	 */
	private void xueMethod(String url) {
		mBaiduMap.clear();
		for (int i = 0; i < xuedaos.size(); i++) {
			final Xuedao xuedao = xuedaos.get(i);
			 ImageLoader.getInstance().loadImage("http://server.example/"+xuedaos.get(i).getImageurl(), new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						addOverlay(xuedao,xuedao.getLatitude(),xuedao.getLongitude(),xuedao.getLatitudes(),xuedao.getLongitudes(),loadedImage);
					}
			    });
		}
		RequestParams params =new RequestParams();
		params.add("userid", sps.getString("userid", ""));

		ahc.post(url,params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonobj) {
				super.onSuccess(statusCode, headers, jsonobj);
				
				System.out.println(jsonobj.toString());
				//解析json
				try {
					String code = jsonobj.getString("code");
					if (code.equals("0")) {
						JSONArray datas = jsonobj.getJSONArray("datas");
						// The list is cleared again only when the code is "0"; onClick already
						// cleared it, so another code leaves it empty.
						fujinusers.clear();
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							String u_id = datas_i.getString("u_id");
							String longitude = datas_i.getString("longitude");
							String latitude = datas_i.getString("latitude");
							String dingweidate = datas_i.getString("dingweidate");
							String usertouxiang = datas_i.getString("usertouxiang");
							String u_name = datas_i.getString("u_name");
							String usernicheng = datas_i.getString("usernicheng");
							String jiaoorxue = datas_i.getString("jiaoorxue");
							int eachtype = datas_i.getInt("eachtype");
							
							FujinUser fujinUser=new FujinUser(u_id, longitude, latitude, dingweidate, usertouxiang, u_name, usernicheng, eachtype, jiaoorxue);
							fujinusers.add(fujinUser);
							
						}
					}else {
						Toast.makeText(getApplicationContext(), "没有找到附近的人", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Markers are built exactly as in getHaoyou, except the avatar failure callback
				// here adds no marker.
				for (int i = 0; i < fujinusers.size(); i++) {
					final View marker_view_user = LayoutInflater.from(getApplicationContext()).inflate(R.layout.marker_user, null);
					final CircularImage marker_user_touxiang = (CircularImage) marker_view_user.findViewById(R.id.marker_user_touxiang);
					final RelativeLayout my_friend_mo = (RelativeLayout) marker_view_user.findViewById(R.id.my_friend_mo);
					final ImageView jiao_xue = (ImageView) marker_view_user.findViewById(R.id.jiao_xue);
					final  FujinUser fujinUser = fujinusers.get(i);
					if (fujinUser.getEachType() == 0 || fujinUser.getU_id().equals(sps.getString("userid", ""))) {
						my_friend_mo.setBackgroundResource(R.drawable.ditu_my_bg);
					}else {
						if (fujinUser.getEachType() == 1) {
							my_friend_mo.setBackgroundResource(R.drawable.ditu_mo_bg);
						}else {
							my_friend_mo.setBackgroundResource(R.drawable.ditu_friend_bg);
						}
					}
					if (fujinUser.getJiaoOrxue().equals("学")) {
						jiao_xue.setVisibility(View.VISIBLE);
						jiao_xue.setImageResource(R.drawable.ditu_xue);
					}else if (fujinUser.getJiaoOrxue().equals("教")) {
						jiao_xue.setVisibility(View.VISIBLE);
						jiao_xue.setImageResource(R.drawable.ditu_jiao);
					}else {
						jiao_xue.setVisibility(View.GONE);
					}
					
					
					if (fujinusers.get(i).getUsertouxiang().equals("null") || TextUtils.isEmpty(fujinusers.get(i).getUsertouxiang())) {
						marker_user_touxiang.setImageResource(R.drawable.icon_moren);
						addInfosOverlay(fujinUser,marker_view_user);
					}else {
						bitmapUtils.display(marker_user_touxiang, "http://server.example/"+fujinusers.get(i).getUsertouxiang(), new BitmapLoadCallBack<View>() {
							
							@Override
							public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
							}
							
							@Override
							public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
									BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
								marker_user_touxiang.setImageBitmap(arg2);
								addInfosOverlay(fujinUser,marker_view_user);
							}
						});
					}
					
					
				}
				
				
				
			}
		});
	}

	/**
	 * Same flow as xueMethod, but the badge drawable is set as the view's background rather than
	 * its image.
	 */
	private void jiaoMethod(String url) {
		mBaiduMap.clear();
		for (int i = 0; i < xuedaos.size(); i++) {
			final Xuedao xuedao = xuedaos.get(i);
			 ImageLoader.getInstance().loadImage("http://server.example/"+xuedaos.get(i).getImageurl(), new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						addOverlay(xuedao,xuedao.getLatitude(),xuedao.getLongitude(),xuedao.getLatitudes(),xuedao.getLongitudes(),loadedImage);
					}
			    });
		}
		RequestParams params =new RequestParams();
		params.add("userid", sps.getString("userid", ""));
		
		ahc.post(url,params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonobj) {
				super.onSuccess(statusCode, headers, jsonobj);
				
				System.out.println(jsonobj.toString());
				//解析json
				try {
					String code = jsonobj.getString("code");
					if (code.equals("0")) {
						JSONArray datas = jsonobj.getJSONArray("datas");
						fujinusers.clear();
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							String u_id = datas_i.getString("u_id");
							String longitude = datas_i.getString("longitude");
							String latitude = datas_i.getString("latitude");
							String dingweidate = datas_i.getString("dingweidate");
							String usertouxiang = datas_i.getString("usertouxiang");
							String u_name = datas_i.getString("u_name");
							String usernicheng = datas_i.getString("usernicheng");
							String jiaoorxue = datas_i.getString("jiaoorxue");
							int eachtype = datas_i.getInt("eachtype");
							
							FujinUser fujinUser=new FujinUser(u_id, longitude, latitude, dingweidate, usertouxiang, u_name, usernicheng, eachtype, jiaoorxue);
							fujinusers.add(fujinUser);
						}
					}else {
						Toast.makeText(getApplicationContext(), "没有找到附近的人", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				for (int i = 0; i < fujinusers.size(); i++) {
					final View marker_view_user = LayoutInflater.from(getApplicationContext()).inflate(R.layout.marker_user, null);
					final CircularImage marker_user_touxiang = (CircularImage) marker_view_user.findViewById(R.id.marker_user_touxiang);
					final RelativeLayout my_friend_mo = (RelativeLayout) marker_view_user.findViewById(R.id.my_friend_mo);
					final ImageView jiao_xue = (ImageView) marker_view_user.findViewById(R.id.jiao_xue);
					final FujinUser fujinUser = fujinusers.get(i);
					if (fujinUser.getEachType() == 0 || fujinUser.getU_id().equals(sps.getString("userid", ""))) {
						my_friend_mo.setBackgroundResource(R.drawable.ditu_my_bg);
					}else {
						if (fujinUser.getEachType() == 1) {
							my_friend_mo.setBackgroundResource(R.drawable.ditu_mo_bg);
						}else {
							my_friend_mo.setBackgroundResource(R.drawable.ditu_friend_bg);
						}
					}
					if (fujinUser.getJiaoOrxue().equals("学")) {
						jiao_xue.setVisibility(View.VISIBLE);
						jiao_xue.setBackgroundResource(R.drawable.ditu_xue);
					}else if (fujinUser.getJiaoOrxue().equals("教")) {
						jiao_xue.setVisibility(View.VISIBLE);
						jiao_xue.setBackgroundResource(R.drawable.ditu_jiao);
					}else {
						jiao_xue.setVisibility(View.GONE);
					}
					
					if (fujinusers.get(i).getUsertouxiang().equals("null") || TextUtils.isEmpty(fujinusers.get(i).getUsertouxiang())) {
						marker_user_touxiang.setImageResource(R.drawable.icon_moren);
						addInfosOverlay(fujinUser,marker_view_user);
					}else {
						bitmapUtils.display(marker_user_touxiang, "http://server.example/"+fujinusers.get(i).getUsertouxiang(), new BitmapLoadCallBack<View>() {
							
							@Override
							public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
							}
							
							@Override
							public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
									BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
								marker_user_touxiang.setImageBitmap(arg2);
								addInfosOverlay(fujinUser,marker_view_user);
							}
						});
					}
					
				}
				
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result for CameraRequestCode continues; data is read only in that case.
		if (requestCode == CameraRequestCode) {
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("photo_path");
				Intent intent = new Intent(getApplicationContext(),ActivityAddTags.class);
				intent.putExtra("image_path", path);
				intent.putExtra("latitude",jingdu);
				intent.putExtra("longtitude", weidu);
				System.out.println(jingdu+"+++++++++++++++="+weidu);
				startActivity(intent);
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts back to ask for confirmation; a confirmed exit logs out first and finishes
		// only after the logout succeeds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					DituActivity3.this);

			builder.setMessage("确认退出吗？");
			builder.setTitle("提示");

			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							// finish runs only in onSuccess; onError and onProgress do nothing, so
							// a failed logout leaves the activity open with the dialog already
							// closed.
							DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
									
									@Override
									public void onSuccess() {
										System.out.println("++++++++++++++++++++");
										dialog.dismiss();
										finish();
									}
									
									@Override
									public void onProgress(int progress, String status) {										
									}
									
									@Override
									public void onError(int code, String message) {													
									}
								});
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
			
			// 由对话框决定是否退出，不交给默认的返回处理
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Handles the USER_ACTION broadcast and stores its image path for popupInfo; it also adds the
	 * received tag names to tag_names.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("++++++++++++++++++++++++==================");
			Bundle extras = intent.getExtras();
			 String tagName_one = extras.getString("tag_name_one");
			imagePath = extras.getString("imagePath");
			 List<TagInfoModel> tagInfos = (List<TagInfoModel>) extras.getSerializable("tagInfos");
			for (TagInfoModel tagInfo : tagInfos) {
				 // Each name is put in front of the current value: if tag_names holds "x" and the
				 // tags are "a" then "b", it becomes "ax" and then "bax".
				 tag_names = tagInfo.tag_name+tag_names;
			}
			
			
		}
	}
	/**
	 * Turns an unattached view into a bitmap so it can be used as a marker icon or an info window
	 * image.
	 */
	private Bitmap getViewBitmap(View addViewContent) {

	addViewContent.setDrawingCacheEnabled(true);

	// UNSPECIFIED lets the view choose its natural size; without measure and layout an inflated
	// view would have a size of zero and draw nothing.
	addViewContent.measure(
			View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED),
			View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

	addViewContent.layout(0, 0, 
		addViewContent.getMeasuredWidth(),
		addViewContent.getMeasuredHeight());

	// The drawing cache is built only after layout, so it captures the laid-out size.
	addViewContent.buildDrawingCache();
	
	Bitmap cacheBitmap = addViewContent.getDrawingCache();
	
	// createBitmap returns an immutable bitmap made from the cache, which is then handed to
	// BitmapDescriptorFactory.fromBitmap.
	Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

	return bitmap;
	}
}
