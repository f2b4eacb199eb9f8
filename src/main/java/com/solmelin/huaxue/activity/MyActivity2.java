/*
 * Shows the signed-in user's own profile screen. onCreate binds the views, registers a receiver
 * for an unread-label broadcast and sets up the scroll listener. Each onResume posts the stored
 * username to the profile endpoint, and the JSON reply fills the texts, rating, avatar and badges.
 * The reply handler also makes the activity the click listener for the navigation views, so those
 * clicks have no effect until a first response arrives. onClick opens other screens with u_id or
 * userInfo, onActivityResult applies values returned by the edit screen, and Back asks before
 * logging out of the chat SDK.
 */
package com.solmelin.huaxue.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.UserInfo;
import com.solmelin.huaxue.utils.ScreenUtils;
import com.solmelin.huaxue.view.CircleBadgeView;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.LazyScrollView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主界面
 */
public class MyActivity2 extends BaseActivity implements View.OnClickListener {
	/**用户图标**/
	private CircularImage ci_user_photo;
	/**
	 * Opened in onCreate and read again on every request, so a username changed elsewhere is
	 * picked up on the next resume.
	 */
	private SharedPreferences sp;
	/**
	 * Its image is set to R.drawable.xia both when the scroll view reports its top and when it
	 * reports its bottom.
	 */
	private ImageView iv_xia;
	private LinearLayout rl_yonghuxinxi;
	private LazyScrollView sc_view;
	/**互动框的布局**/
	private RelativeLayout ll_xinxiliebiaotou;
	private LinearLayout ll_shifu;
	private LinearLayout ll_shifu_gone;

	private LinearLayout content;
	private RelativeLayout down_menu;
	private LinearLayout gerenxinxi_yuehuaxue;
	/**用户昵称**/
	private TextView tv_nicheng;
	/**用户化学类型**/
	private TextView tv_huaxue_leixing;
	/**用户化学水平**/
	private TextView tv_shuiping;
	/**用户性别**/
	private ImageView iv_sex;
	/**
	 * A single client is created in onCreate and reused for every profile request.
	 */
	private AsyncHttpClient ahc;
	
	private LinearLayout ll_guanzhu;
	private LinearLayout ll_fensi;
	private RelativeLayout rl_my_yeuhua;
	private RelativeLayout rl_setting;
	/**用户信息bean**/
	private UserInfo userInfo;
	private CircularImage ci_guanzhu;
	private CircularImage ci_baishi;
	private Button bt_edit;
	private Button bt_liaotian;
	
	private LinearLayout ll_jineng;
	private LinearLayout ll_star;
	/*** 未读消息widget **/
	private TextView fensi_tv;
	private TextView shifu_tv;
	private TextView tudi_tv;
	private CircleBadgeView badge;
	/**
	 * The three badges are built in onCreate around the count views tv_fensi, tv_tudi and
	 * tv_shifu. They are configured and shown or hidden only inside the getData reply.
	 */
	private CircleBadgeView badgefensi;
	private CircleBadgeView badgetudi;
	private CircleBadgeView badgeshifu;
	/**化学方向**/
	private TextView tv_huaxuefangxiang;
	/**用户签名**/
	private TextView tv_diqu;
	/**固定期**/
	private TextView tv_gudingqi;
	/**化学版**/
	private TextView tv_huaxueban;
	private TextView tv_xuexie;
	/**关注数**/
	private TextView tv_guanzhu;
	/**师傅数**/
	private TextView tv_shifu;
	/**徒弟数**/
	private TextView tv_tudi;
	/**能力数**/
	private TextView tv_jineng;
	/**评价星数**/
	private RatingBar ratingBar1;
	/**粉丝数**/
	private TextView tv_fensi;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it stays registered for the whole
	 * life of the activity, including while it is paused.
	 */
	private MyReceiver myReceiver;
	private IntentFilter xyxintentFilter;
	/**
	 * Written only by MyReceiver; each broadcast replaces the previous value.
	 */
	private String unreadLabel;
	/**
	 * u_name and u_id stay null until a reply with code "0" is parsed. u_id must be non-null
	 * before the dynamics and yuehua buttons start anything.
	 */
	private String u_name;
	private String u_id;
	private EditText et_gudingqi;
	private EditText et_huaxueban;
	private EditText et_huaxuexie;
	private boolean isEdit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run before setContentView and the findViewById calls.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself2);
		rl_yonghuxinxi = (LinearLayout) findViewById(R.id.rl_yonghuxinxi);
		sc_view = (LazyScrollView) findViewById(R.id.sc_view);
		ahc = new AsyncHttpClient();
		sp = this.getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		ci_user_photo =  (CircularImage) findViewById(R.id.ci_user_photo);
		// The default avatar stays in place until getData loads the remote one or onActivityResult
		// supplies a local file.
		ci_user_photo.setImageResource(R.drawable.icon_moren);
		ll_xinxiliebiaotou = (RelativeLayout) findViewById(R.id.ll_xinxiliebiaotou);
		ll_shifu_gone = (LinearLayout) findViewById(R.id.ll_shifu_gone);
		// In onClick this view opens TudiActivity, but its listener is attached only after a
		// getData reply.
		ll_shifu_gone.setVisibility(View.VISIBLE);
		iv_xia = (ImageView) findViewById(R.id.iv_xia);
		// Attached right away, unlike most clickable views, which wait for the first getData
		// reply.
		iv_xia.setOnClickListener(this);
		down_menu = (RelativeLayout) findViewById(R.id.down_menu);
		content = (LinearLayout) findViewById(R.id.content);
		gerenxinxi_yuehuaxue = (LinearLayout) findViewById(R.id.gerenxinxi_yuehuaxue);
		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		bt_edit = (Button) findViewById(R.id.bt_edit);
		bt_liaotian = (Button) findViewById(R.id.bt_liaotian);
		//自己不能关注自己
		ci_guanzhu = (CircularImage) findViewById(R.id.ci_guanzhu);
		// On the user's own profile, this view and ci_baishi below only show a toast and start no
		// request.
		ci_guanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "亲，自己不能关注自己哦~", Toast.LENGTH_SHORT).show();
			}
		});
		//自己不能拜自己为师
		ci_baishi = (CircularImage) findViewById(R.id.ci_baishi);
		ci_baishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "亲，自己不能拜自己为师哦~", Toast.LENGTH_SHORT).show();
			}
		});
		
		tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
		tv_huaxue_leixing = (TextView) findViewById(R.id.tv_huaxue_leixing);
		tv_shuiping = (TextView) findViewById(R.id.tv_shuiping);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_shifu = (LinearLayout) findViewById(R.id.ll_shifu);
		ll_fensi = (LinearLayout) findViewById(R.id.ll_fensi);
		ll_jineng = (LinearLayout) findViewById(R.id.ll_jineng);
		
		
		// Because registration happens here and not in onResume, broadcasts that arrive while the
		// screen is in the background still update unreadLabel.
		myReceiver = new MyReceiver();
		//通过InterFilter来指定接受哪种action;
		xyxintentFilter = new IntentFilter("com.xyx.android.UNREADLABEL");
		//注册广播接收者
		registerReceiver(myReceiver, xyxintentFilter);
		
		tv_huaxuefangxiang = (TextView) findViewById(R.id.tv_huaxuefangxiang);
		tv_huaxueban = (TextView) findViewById(R.id.tv_huaxueban);
		tv_gudingqi = (TextView) findViewById(R.id.tv_gudingqi);
		tv_xuexie = (TextView) findViewById(R.id.tv_xuexie);
		tv_guanzhu= (TextView) findViewById(R.id.tv_guanzhu);
		tv_shifu= (TextView) findViewById(R.id.tv_shifu);
		tv_tudi= (TextView) findViewById(R.id.tv_tudi);
		tv_jineng= (TextView) findViewById(R.id.tv_jineng);
		tv_fensi= (TextView) findViewById(R.id.tv_fensi);
		tv_diqu = (TextView) findViewById(R.id.tv_diqu);
		rl_my_yeuhua = (RelativeLayout) findViewById(R.id.rl_my_yeuhua);
		fensi_tv = (TextView) findViewById(R.id.fensi_tv);
		tudi_tv = (TextView) findViewById(R.id.tudi_tv);
		shifu_tv = (TextView) findViewById(R.id.shifu_tv);
		// Each badge is anchored to its count view at construction. Its position, colours and text
		// size are set later, each time getData decides to show it.
		badgefensi = new CircleBadgeView(this, tv_fensi);
		badgetudi = new CircleBadgeView(this, tv_tudi);
		badgeshifu = new CircleBadgeView(this, tv_shifu);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ll_star = (LinearLayout) findViewById(R.id.ll_star);
		sc_view.getView();
		// onScroll is empty, so only reaching the top or the bottom changes the iv_xia image.
		sc_view.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {
				iv_xia.setImageResource(R.drawable.xia);
			}
			
			@Override
			public void onScroll() {
				
			}
			
			@Override
			public void onBottom() {
				
				iv_xia.setImageResource(R.drawable.xia);
				System.out.println("shangshangshagn");
			}
		});
		
		
		
		
	}
	
	
	
	
	/** 请求用户信息
	 */
	private void getData() {
		// Both username and othername carry the stored username, so the server is asked for the
		// user's own profile. If nothing is stored, both are sent as an empty string.
		RequestParams params = new RequestParams();
		params.add("username", sp.getString("username", ""));
		params.add("othername", sp.getString("username", ""));
		System.out.println(sp.getString("username", ""));
		// The handler is created here, on the main thread via onResume, so its callbacks can
		// update views directly.
		ahc.post("http://api.example/mobile/queryuserxinxi.php", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only code "0" updates the screen. Any other code skips straight to
							// attaching the click listeners below.
							String code = response.getString("code");
							if (code.equals("0")) {
								// Every key is read with getString or getInt, which throw
								// JSONException if the key is missing. The catch below then skips
								// all view updates, because userInfo and the views are set only
								// after every field has been read.
								JSONObject datas = response
										.getJSONObject("datas");
								/**用户ID**/
								u_id = datas.getString("u_id");
								/**用户母团队**/
								String u_qid = datas.getString("u_qid");
								/**用户头像**/
								String usertouxiang = datas
										.getString("usertouxiang");
								/**用户用户名**/
								u_name = datas.getString("u_name");
								/**用户地区**/
								String userdiqu = datas.getString("userdiqu");
								/**用户昵称**/
								String usernicheng = datas
										.getString("usernicheng");
								/**用户化学版**/
								String userhuaxueban = datas
										.getString("userhuaxueban");
								/**用户固定期**/
								String usergudingqi = datas
										.getString("usergudingqi");
								String userhuaxuexie = datas
										.getString("userhuaxuexie");
								/**用户性别**/
								String usersex = datas.getString("usersex");
								/**用户化学类型**/
								String userhuaxueleixing = datas
										.getString("userhuaxueleixing");
								/**用户化学水平**/
								String usershuizhun = datas
										.getString("usershuizhun");
								/**用户技能**/
								String userjineng = datas
										.getString("userjineng");
								/**用户化学方向**/
								String userfangxiang = datas
										.getString("userfangxiang");
								/**用户积分**/
								String userjifen = datas.getString("userjifen");
								/**用户电话**/
								String u_phone = datas.getString("userphone");
								/**用户关注数**/
								int guanzhunum = datas.getInt("guanzhunum");
								/**用户师傅数**/
								int shifunum = datas.getInt("shifunum");
								/**用户徒弟数**/
								int tudinum = datas.getInt("tudinum");
								/**用户粉丝数**/
								int fensinum = datas.getInt("fensinum");
								/**是否有新的粉丝**/
								int newfensi = datas.getInt("newfensi");
								/**是否有新的徒弟**/
								int newtudi = datas.getInt("newtudi");
								/**用户技能数**/
								int jinengnum = datas.getInt("jinengnum");
								/**用户登录类型**/
								String logintype = datas.getString("logintype");
								/**用户签名**/
								String userqianming = datas.getString("userqianming");
								/**是否有新的师傅**/
								int newshifu = datas.getInt("newshifu");
								/**用户星级**/
								String userxingji = datas.getString("userxingji");
								// Android's JSONObject.getString returns the text "null" for a
								// JSON null, so that text and the empty string both count as "no
								// rating" and become "0".
								if (userxingji.equals("null")||TextUtils.isEmpty(userxingji)) {
									userxingji = "0";
								}
								
								// Float.valueOf turns, for example, "3.5" into a 3.5-star rating;
								// "0" clears the bar.
								ratingBar1.setRating(Float.valueOf(userxingji));
								
								// userInfo stays null until a response with code "0" arrives. The
								// clicks that pass it on check for null first.
								userInfo = new UserInfo(u_id, u_qid,
										usertouxiang, u_name, userdiqu,
										usernicheng, userhuaxueban,
										usergudingqi, userhuaxuexie, usersex,
										userhuaxueleixing, usershuizhun,
										userjineng, userfangxiang, userjifen,
										u_phone, guanzhunum, shifunum,
										tudinum, fensinum,logintype,newfensi,newtudi,userqianming,jinengnum);
								
								// The username u_name is shown when the nickname is JSON null or
								// empty.
								if (usernicheng.equals("null")||TextUtils.isEmpty(usernicheng)) {
									tv_nicheng.setText( u_name);
								}else{
									tv_nicheng.setText( usernicheng);
								}
								// For each optional text field, JSON null or an empty string
								// clears the view, so values from an earlier reply do not linger.
								if (userhuaxueleixing.equals("null")||TextUtils.isEmpty(userhuaxueleixing)) {
									tv_huaxue_leixing.setText("");
								}else {
									tv_huaxue_leixing.setText( userhuaxueleixing);
								}
								if (userfangxiang.equals("null")||TextUtils.isEmpty(userfangxiang)) {
									tv_huaxuefangxiang.setText("");
								}else{
									tv_huaxuefangxiang.setText( userfangxiang);
								}
								if (usergudingqi.equals("null")||TextUtils.isEmpty(usergudingqi)) {
									tv_gudingqi.setText("");
								}else {
									tv_gudingqi.setText( usergudingqi);
								}
								if (userhuaxueleixing.equals("null")||TextUtils.isEmpty(userhuaxueleixing)) {
									tv_huaxue_leixing.setText("");
								}else {
									tv_huaxue_leixing.setText( userhuaxueleixing);
								}
								if (userhuaxueban.equals("null")||TextUtils.isEmpty(userhuaxueban)) {
									tv_huaxueban.setText("");
								}else {
									tv_huaxueban.setText( userhuaxueban);
								}
								if (usershuizhun.equals("null")||TextUtils.isEmpty(usershuizhun)) {
									tv_shuiping.setText("");
								}else {
									tv_shuiping.setText( usershuizhun);
								}
								if (userhuaxuexie.equals("null")||TextUtils.isEmpty(userhuaxuexie)) {
									tv_xuexie.setText("");
								}else {
									tv_xuexie.setText( userhuaxuexie);
								}
								
								// The counts are turned into strings first, because
								// TextView.setText(int) would treat a bare int as a string
								// resource id.
								tv_guanzhu.setText(guanzhunum+"");
								tv_fensi.setText(fensinum+"");
								tv_shifu.setText(shifunum+"");
								tv_tudi.setText(tudinum+"");
								// The signature field userqianming is shown in tv_diqu.
								if (userqianming.equals("null")||TextUtils.isEmpty(userqianming)) {
									tv_diqu.setText("");
								}else{
									tv_diqu.setText( userqianming);
								}
								tv_jineng.setText(jinengnum+"");
								// Only usersex "0" selects R.drawable.nan; any other value,
								// including "null", selects R.drawable.nv.
								if (usersex.equals("0")) {
									iv_sex.setImageResource(R.drawable.nan);
								}else{
									iv_sex.setImageResource(R.drawable.nv);
								}
								// The server returns a relative avatar path, which is appended to
								// the server base. bitmapUtils comes from BaseActivity, and a
								// failed load falls back to the default icon.
								if (usertouxiang.equals("null")||TextUtils.isEmpty(usertouxiang)) {
									ci_user_photo.setImageResource(R.drawable.icon_moren);
								}else {
									bitmapUtils.display(ci_user_photo, "http://api.example/"+usertouxiang, new BitmapLoadCallBack<View>() {

										@Override
										public void onLoadCompleted(View container,
												String uri, Bitmap bitmap, BitmapDisplayConfig config,
												BitmapLoadFrom from) {
											ci_user_photo.setImageBitmap(bitmap);
										}

										@Override
										public void onLoadFailed(View container, String uri,
												Drawable drawable) {
											ci_user_photo.setImageResource(R.drawable.icon_moren);
										}
									});
								}
									
								//判断是否有新的粉丝添加
								if (userInfo.getNewfensi() == 1 ) {
									badgefensi.setBadgePosition(4);
									badgefensi.setTextColor(Color.WHITE);
									badgefensi.setBackgroundColor(Color.RED);
									badgefensi.setTextSize(3);
									badgefensi.setBadgeMargin(1);
									badgefensi.show();
								} else {
									badgefensi.hide();
								}
								//判断是否有新的徒弟
								if (userInfo.getNewtudi() == 1) {
									badgetudi.setBadgePosition(4);
									badgetudi.setTextColor(Color.WHITE);
									badgetudi.setBackgroundColor(Color.RED);
									badgetudi.setTextSize(3);
									badgetudi.setBadgeMargin(1);
									badgetudi.show();
								} else {
									badgetudi.hide();
								}
								//判断是否有新的师傅
								if (newshifu == 1) {
									badgeshifu.setBadgePosition(4);
									badgeshifu.setTextColor(Color.WHITE);
									badgeshifu.setBackgroundColor(Color.RED);
									badgeshifu.setTextSize(3);
									badgeshifu.setBadgeMargin(1);
									badgeshifu.show();
								} else {
									badgeshifu.hide();
								}
								
								System.out.println(userInfo.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// These run after the try block, so listeners are attached even when code
						// is not "0" or parsing failed. Repeated resumes only set the same
						// listener again.
						gerenxinxi_yuehuaxue.setOnClickListener(MyActivity2.this);
						rl_my_yeuhua.setOnClickListener(MyActivity2.this);
						ll_shifu_gone.setOnClickListener(MyActivity2.this);
						
						bt_edit.setOnClickListener(MyActivity2.this);
						ll_guanzhu.setOnClickListener(MyActivity2.this);
						ll_shifu.setOnClickListener(MyActivity2.this);
						ll_fensi.setOnClickListener(MyActivity2.this);
						ll_jineng.setOnClickListener(MyActivity2.this);
						ll_star.setOnClickListener(MyActivity2.this);
						rl_setting.setOnClickListener(MyActivity2.this);
						bt_liaotian.setOnClickListener(MyActivity2.this);
						ci_user_photo.setOnClickListener(MyActivity2.this);
					}

					// Only delegates to super. On a failed request the views keep their previous
					// values, and on a first load the navigation views stay without listeners.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}
	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the screen show the server's data again after returning
		// from the edit screen or any other screen.
		getData();
		System.out.println("====================");
		LinearLayout.LayoutParams  params =new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// The info block fills the screen minus the status bar and 90 more. For example, a screen
		// height of 1920 and a status bar of 75 give 1755.
		params.height = ScreenUtils.getScreenHeight(this)-ScreenUtils.getStatusHeight(this)-90;
		rl_yonghuxinxi.setLayoutParams(params);
		
		
		
		 // Paired with MobclickAgent.onPause in onPause so analytics sessions start and stop with
		 // visibility.
		 MobclickAgent.onResume(this);
	}
	/**
	 * onDestroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消注册广播接受者
		unregisterReceiver(myReceiver);
}
	
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		// Views whose id has no case here, such as iv_xia, fall through without any action.
		switch (v.getId()) {
			// 设置点击操作
			// 查看动态按钮
			case R.id.gerenxinxi_yuehuaxue:
				Intent my_dongtai_intent = new Intent(MyActivity2.this,MyDongtaiActivity.class);
				// The u_id check keeps this screen from opening before a profile has been loaded.
				// The screen receives the id under the key "userid".
				if (u_id != null) {
					my_dongtai_intent.putExtra("userid", u_id);
					startActivity(my_dongtai_intent);
				}
				break;
			// 查看约画按钮
			case R.id.rl_my_yeuhua:
				Intent my_yuehua_intent = new Intent(MyActivity2.this,MyYuehuaActivity.class);
				if (u_id != null) {
					my_yuehua_intent.putExtra("userid", u_id);
					startActivity(my_yuehua_intent);
				}
				break;
			// 设置按钮
			case R.id.rl_setting:
				Intent settingIntent = new Intent(MyActivity2.this,SettingActivity.class);
				// Without a loaded profile the login type is left out, which SettingActivity allows.
				settingIntent.putExtra("loginType", userInfo == null ? null : userInfo.getLogintype());
				startActivity(settingIntent);
				break;
			// 编辑按钮
			case R.id.bt_edit:
				Intent userInfo_intent = new Intent(MyActivity2.this,UserInfoActivity2.class);
				if (userInfo!= null) {
					userInfo_intent.putExtra("userInfo", userInfo);
					// The request code 0 is not checked in onActivityResult. Any result from
					// UserInfoActivity2 is handled there.
					startActivityForResult(userInfo_intent, 0);
				}
				break;
			// 聊天按钮
			case R.id.bt_liaotian:
				Intent settingIntents = new Intent(MyActivity2.this,SettingActivity.class);
				settingIntents.putExtra("loginType", userInfo == null ? null : userInfo.getLogintype());
				startActivity(settingIntents);
				break;
			//关注的按钮
			case R.id.ll_guanzhu:
				Intent guanzhu_intent = new Intent(MyActivity2.this,GuanzhuActivity.class);
				// The list screens below receive the id under the key "u_id", unlike the "userid"
				// key used for the dynamics and yuehua screens, and they get it without a null
				// check.
				guanzhu_intent.putExtra("u_id", u_id);
				startActivity(guanzhu_intent);
				break;
			// 师傅的按钮
			case R.id.ll_shifu:
				Intent shifu_intent = new Intent(MyActivity2.this, ShifuActivity.class);
				shifu_intent.putExtra("u_id", u_id);
				startActivity(shifu_intent);
				break;
			// 徒弟按钮
			case R.id.ll_shifu_gone:
				Intent tudi_intent = new Intent(MyActivity2.this,TudiActivity.class);
				tudi_intent.putExtra("u_id", u_id);
				startActivity(tudi_intent);
				break;
			// 技能按钮
			case R.id.ll_jineng:
				Intent jineng_intent = new Intent(MyActivity2.this,JinengActivity.class);
				jineng_intent.putExtra("u_id", u_id);
				startActivity(jineng_intent);
				break;
			// 粉丝按钮
			case R.id.ll_fensi:
				Intent fensi_intent = new Intent(MyActivity2.this,FensiActivity.class);
				fensi_intent.putExtra("u_id", u_id);
				startActivity(fensi_intent);
				break;
			// 用户头像按钮
			case R.id.ci_user_photo:
				Intent userInfo_intent2 = new Intent(MyActivity2.this,UserInfoActivity2.class);
				if (userInfo != null) {
					userInfo_intent2.putExtra("userInfo", userInfo);
					startActivityForResult(userInfo_intent2, 0);
				}
				break;
			// ratingBar按钮
			case R.id.ll_star:
				// The full userInfo is passed, and startActivity is used, so no result comes back
				// from PingjiaStartActivity.
				Intent ratingBar_intent = new Intent(MyActivity2.this,PingjiaStartActivity.class);
				if (userInfo != null) {
					System.out.println(userInfo.getU_id()+"+++++++++++++==");
					ratingBar_intent.putExtra("userInfo", userInfo);
					startActivity(ratingBar_intent);
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 接收从修改个人信息Activity页面传递来的值
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only non-null data with result code 0, the value of Activity.RESULT_CANCELED, is
		// applied. Android calls this before onResume, so the getData reload that follows replaces
		// these values with the server's.
		if (data != null && resultCode == 0) {
			Bundle extras = data.getExtras();
			String imagePath = extras.getString("imagePath");
			String niceng = extras.getString("niceng");
			String huaxueleixing = extras.getString("huaxueleixing");
			String shuizhun = extras.getString("shuizhun");
			// getBoolean defaults to false, so a missing "sex" extra selects R.drawable.nv.
			boolean sex = extras.getBoolean("sex");
			
			/**
			 * 如果没有设置图片，则这里判断是否传回可用的图片路径，有则使用
			 */
			if (!TextUtils.isEmpty(imagePath)) {
				// The first decode reads only the bounds, so the full image is never loaded. The
				// second decode uses the sample size computed from those bounds for a target of
				// about 100 by 100.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				int outHeight = options.outHeight;
				int outWidth = options.outWidth;
				String outMimeType = options.outMimeType;
				options.inSampleSize = calculateInSampleSize(options, 100, 100);
				options.inJustDecodeBounds = false;

				Bitmap touxiangbitmap = BitmapFactory.decodeFile(imagePath, options);
				ci_user_photo.setImageBitmap(touxiangbitmap);
			}

			// Each field is replaced only when a non-empty value came back, so blank extras keep
			// the current text.
			if (!TextUtils.isEmpty(niceng) ) {
				tv_nicheng.setText(niceng);
			}
			if (!TextUtils.isEmpty(huaxueleixing) ) {
				tv_huaxue_leixing.setText( huaxueleixing);
			}
			if (!TextUtils.isEmpty(shuizhun)) {
				tv_shuiping.setText( shuizhun);
			}
			if (sex) {
				iv_sex.setImageResource(R.drawable.nan);
			}else {
				iv_sex.setImageResource(R.drawable.nv);
			}
		}

	}
	/**
	 * 计算图片的压缩比率
	 * 
	 * @see BitmapFactory.Options
	 * @param options
	 *            参数
	 * @param reqWidth
	 *            目标的宽度
	 * @param reqHeight
	 *            目标的高度
	 * @return
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		/**
		 * 源图片的高度和宽度
		 */
		final int height = options.outHeight;
		// Both ratios are rounded. For example, a 1000-high by 800-wide image with a 100 by 100
		// target gives ratios 10 and 8. The smaller, 8, yields 125 by 100, so neither side drops
		// below the target.
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Images no larger than the target in both dimensions keep a sample size of 1. Rounding
		// also means 120 over 100 gives 1, while 150 over 100 gives 2.
		if (height > reqHeight || width > reqWidth) {
			/**
			 * 计算出实际宽度和目标宽度的比率
			 */
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	//点击手机返回键触发事件监听器
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			//判断是否是手机的返回键
			if(keyCode == KeyEvent.KEYCODE_BACK){
				//是的话创建一个Builder对象
				AlertDialog.Builder builder = new AlertDialog.Builder(MyActivity2.this);
				// Back is intercepted here, and returning true keeps the default Back handling
				// from closing the screen before the dialog is answered.
				builder.setMessage("确认退出吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int which) {
								// The activity closes only from onSuccess of the chat logout. The
								// dialog is captured as final so this callback can dismiss it.
								DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {
									
									@Override
									public void onSuccess() {
										System.out.println("++++++++++++++++++++");
										dialog.dismiss();
										MyActivity2.this.finish();
									}
									
									@Override
									public void onProgress(int progress, String status) {}
									
									@Override
									public void onError(int code, String message) {}
								});
								
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cancel only dismisses the dialog, and the screen stays open.
								dialog.dismiss();
							}
						});
				
				builder.create().show();
				// 由对话框决定是否退出，不交给默认的返回处理
				return true;
			}
			
			// Keys other than Back keep the default handling.
			return super.onKeyDown(keyCode, event);
		}

		/**
		 * A non-static inner class, so onReceive can write the enclosing activity's unreadLabel
		 * field directly.
		 */
		class MyReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("++++++++++++++++++++++++==================");
				//获取intent本包含的数据
				Bundle extras = intent.getExtras();
				// Each broadcast with the action registered in onCreate replaces unreadLabel with
				// its "unreadLabel" extra.
				unreadLabel = extras.getString("unreadLabel");
				System.out.println(unreadLabel);
			}
			
		}
		
}
