/*
 * Shows another user's profile. onCreate binds the views and takes the "userId" extra as userName.
 * Each onResume posts a query for that user and, when the code is "0", fills the views from the
 * "datas" object. It also stores u_id, usernicheng, yibaishi, userxingji and userInfo, which the
 * click handlers read later. Clicks on counters, the rating row and the list rows start other
 * activities with u_id. The chat, follow and baishi actions first compare u_id with the signed-in
 * "userid" kept in the "userconfig" preferences.
 */
package com.solmelin.huaxue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.UserInfo;
import com.solmelin.huaxue.utils.DensityUtils;
import com.solmelin.huaxue.utils.ScreenUtils;
import com.solmelin.huaxue.view.CircularImage;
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

//其他用户 信息界面2
public class QitaUserActivity2 extends BaseActivity implements View.OnClickListener {

	/** 星级 */
	public static String userxingji;
	/**
	 * One client is shared by getData, baishi and guanzhu. Their handlers are created on the main
	 * thread, so the callbacks can update views directly.
	 */
	private AsyncHttpClient ahc;
	/** 关注按钮 */
	private CircularImage ci_guanzhu;
	/** 拜师按钮 */
	private CircularImage ci_baishi;
	/** 聊天按钮 */
	private Button bt_liaotian;
	/**
	 * The "userconfig" preferences, read for the viewer's own "username" (sent by getData) and
	 * "userid" (used in the self-checks and as the sender id).
	 */
	private SharedPreferences sp;
	/**
	 * The "config" preferences, which receive this profile's nickname keyed by userName just
	 * before the chat screen opens.
	 */
	private SharedPreferences sps;
	private LinearLayout content;
	private RelativeLayout down_menu;
	private ImageView iv_goback;
	/**
	 * Stays "" until getData succeeds. Until then, clicks pass "" to the next screens. If no
	 * "userid" is stored either, the self-checks compare "" with "" and show the self toast.
	 */
	private String u_id="";
	/**
	 * Overwritten from the server response and read only when getData picks the baishi icon.
	 */
	private String yibaishi = "是";
	private CircularImage ci_user_photo;
	private String u_name;
	/**
	 * Starts as "" so the chat click can store and pass a value even before the first response
	 * arrives.
	 */
	private String usernicheng="";
	private LinearLayout ll_guanzhu;
	private LinearLayout ll_fensi;
	private LinearLayout ll_shifu_gone;
	private LinearLayout ll_jineng;
	private TextView tv_taren_guanzhu;
	private TextView tv_taren_tudi;
	private TextView tv_taren_fensi;
	private TextView tv_taren_jineng;
	private RelativeLayout rl_ta_dongtai;
	private RelativeLayout rl_ta_yuehua;
	private LinearLayout ll_star;
	private RatingBar ratingBar1;
	private TextView tv_nicheng;
	private TextView tv_shuiping;
	private TextView tv_huaxue_leixing;
	private TextView tv_huaxuefangxiang;
	private TextView tv_huaxueban;
	private TextView tv_gudingqi;
	private TextView tv_xuexie;
	private TextView tv_huaxueleixing;
	private TextView tv_qianming;
	private LinearLayout rl_yonghuxinxi;
	private RelativeLayout rl_top;
	private RelativeLayout ll_xinxiliebiaotou;
	private TextView tv_top_title;
	private ImageView iv_sex;
	/**
	 * Remains null until the first successful response. The ll_star click relies on this null to
	 * ignore taps that come early.
	 */
	private UserInfo userInfo;
	private String userName;
	private EditText et_huaxueban;
	private EditText et_gudingqi;
	private EditText et_huaxuexie;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qitauser2);
		Intent intent = getIntent();
		// The starting intent must carry extras holding "userId". getExtras() returns null
		// otherwise, and this call throws.
		userName = intent.getExtras().getString("userId");
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		sps = getSharedPreferences("config", Context.MODE_PRIVATE);
		rl_yonghuxinxi = (LinearLayout) findViewById(R.id.rl_yonghuxinxi);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		ci_user_photo = (CircularImage) findViewById(R.id.ci_user_photo);
		// This default image shows until the remote photo loads, and the load-failure callback
		// puts it back.
		ci_user_photo.setImageResource(R.drawable.icon_moren);
		ll_xinxiliebiaotou = (RelativeLayout) findViewById(R.id.ll_xinxiliebiaotou);
		ll_shifu_gone = (LinearLayout) findViewById(R.id.ll_shifu_gone);
		// This row is forced visible here, and its click opens TudiActivity with u_id.
		ll_shifu_gone.setVisibility(View.VISIBLE);
		ll_shifu_gone.setOnClickListener(this);
		down_menu = (RelativeLayout) findViewById(R.id.down_menu);
		content = (LinearLayout) findViewById(R.id.content);
		tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
		tv_huaxue_leixing = (TextView) findViewById(R.id.tv_huaxue_leixing);
		tv_shuiping = (TextView) findViewById(R.id.tv_shuiping);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_huaxuefangxiang = (TextView) findViewById(R.id.tv_huaxuefangxiang);
		ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
		ll_guanzhu.setOnClickListener(this);
		ll_fensi = (LinearLayout) findViewById(R.id.ll_fensi);
		ll_fensi.setOnClickListener(this);
		ll_jineng = (LinearLayout) findViewById(R.id.ll_jineng);
		ll_jineng.setOnClickListener(this);
		tv_huaxueban = (TextView) findViewById(R.id.tv_huaxueban);
		tv_gudingqi = (TextView) findViewById(R.id.tv_gudingqi);
		tv_xuexie = (TextView) findViewById(R.id.tv_xuexie);
		tv_huaxueleixing = (TextView) findViewById(R.id.tv_huaxueleixing);
		bt_liaotian = (Button) findViewById(R.id.bt_liaotian);
		bt_liaotian.setOnClickListener(this);
		ci_guanzhu = (CircularImage) findViewById(R.id.ci_guanzhu);
		ci_guanzhu.setOnClickListener(this);
		ci_baishi = (CircularImage) findViewById(R.id.ci_baishi);
		ci_baishi.setOnClickListener(this);
		tv_taren_guanzhu = (TextView) findViewById(R.id.tv_taren_guanzhu);
		tv_taren_tudi = (TextView) findViewById(R.id.tv_taren_tudi);
		tv_taren_jineng = (TextView) findViewById(R.id.tv_taren_jineng);
		tv_taren_fensi = (TextView) findViewById(R.id.tv_taren_fensi);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ll_star = (LinearLayout) findViewById(R.id.ll_star);
		ll_star.setOnClickListener(this);
		rl_ta_dongtai = (RelativeLayout) findViewById(R.id.rl_ta_dongtai);
		rl_ta_dongtai.setOnClickListener(this);
		// The id is spelled R.id.rl_ta_yeuhua here and in onClick, so both must change together.
		rl_ta_yuehua = (RelativeLayout) findViewById(R.id.rl_ta_yeuhua);
		rl_ta_yuehua.setOnClickListener(this);
		tv_qianming = (TextView) findViewById(R.id.tv_qianming);
		
		
	}

	/**
	 * Posts userName and the viewer's stored username to the query endpoint, then fills every
	 * profile view from the JSON reply. It runs from onResume, so it repeats each time the screen
	 * comes back to the front.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.add("username", userName);
		params.add("othername", sp.getString("username", ""));
		ahc.post("http://app.example/mobile/queryuserxinxi.php", params,
				new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					// Any other code leaves the views and fields as they were, with no message.
					if (code.equals("0")) {
						JSONObject datas = response.getJSONObject("datas");
						// JSONObject.getString throws JSONException when a key is missing, which
						// jumps to the catch. For example, if "userphone" is absent, u_id, u_name
						// and usernicheng are already updated, but no view changes and userInfo
						// keeps its old value.
						u_id = datas.getString("u_id");
						String u_qid = datas.getString("u_qid");
						String usertouxiang = datas
								.getString("usertouxiang");
						u_name = datas.getString("u_name");
						String userdiqu = datas.getString("userdiqu");
						usernicheng = datas.getString("usernicheng");
						String userhuaxueban = datas
								.getString("userhuaxueban");
						String usergudingqi = datas
								.getString("usergudingqi");
						String userhuaxuexie = datas
								.getString("userhuaxuexie");
						String usersex = datas.getString("usersex");
						String userhuaxueleixing = datas
								.getString("userhuaxueleixing");
						String usershuizhun = datas
								.getString("usershuizhun");
						String userjineng = datas.getString("userjineng");
						String userfangxiang = datas.getString("userfangxiang");
						String userjifen = datas.getString("userjifen");
						String u_phone = datas.getString("userphone");
						// getInt accepts a JSON number or a numeric string. Anything else throws
						// JSONException and ends the update the same way.
						int guanzhunum = datas.getInt("guanzhunum");
						int shifunum = datas.getInt("shifunum");
						int tudinum = datas.getInt("tudinum");
						int fensinum = datas.getInt("fensinum");
						int newfensi = datas.getInt("newfensi");
						int newtudi = datas.getInt("newtudi");
						int jinengnum = datas.getInt("jinengnum");
						String logintype = datas.getString("logintype");
						String userqianming = datas.getString("userqianming");
						
						// userxingji is static, so the value is shared by every instance of this
						// activity and stays set after it finishes.
						userxingji = datas.getString("userxingji");
						String yiguanzhu = datas.getString("yiguanzhu");
						yibaishi = datas.getString("yibaishi");
						
						//关注和拜师
						if (yiguanzhu.equals("是")) {
							ci_guanzhu.setImageResource(R.drawable.yiguanzhu);
						}else {
							ci_guanzhu.setImageResource(R.drawable.guanzhu);
						}
						if (yibaishi.equals("是")) {
							ci_baishi.setImageResource(R.drawable.yibaishi);
						}else {
							ci_baishi.setImageResource(R.drawable.baishi);
						}
						
						
						System.out.println(userxingji);
						// org.json returns the text "null" for a JSON null, so both that text and
						// an empty string are rejected. For example, "3.5" sets the bar to 3.5
						// stars. "null" leaves the bar unchanged and stores "0".
						if (!userxingji.equals("null") && !TextUtils.isEmpty(userxingji)) {
							ratingBar1.setRating(Float.valueOf(userxingji));
						} else {
							userxingji = "0";
						}
						
						// userInfo is built before the views are filled. It is later put into an
						// Intent extra, so UserInfo has to be Serializable or Parcelable.
						userInfo = new UserInfo(u_id, u_qid,
								usertouxiang, u_name, userdiqu, usernicheng,
								userhuaxueban, usergudingqi, userhuaxuexie,
								usersex, userhuaxueleixing, usershuizhun,
								userjineng, userfangxiang, userjifen, u_phone,
								guanzhunum, shifunum, tudinum, fensinum,
								logintype,newfensi,newtudi,userqianming,jinengnum);
						 
						// When no usable nickname exists, this falls back to the login name
						// u_name.
						if (!usernicheng.equals("null") && !TextUtils.isEmpty(usernicheng)) {
							tv_nicheng.setText(usernicheng);
						}else {
							tv_nicheng.setText(u_name);
						}
						// The empty-text branches clear text left over from an earlier onResume,
						// in case the field has since become empty or null.
						if (!userhuaxueleixing.equals("null") && !TextUtils.isEmpty(userhuaxueleixing)) {
							tv_huaxue_leixing.setText(userhuaxueleixing);
						}else {
							tv_huaxue_leixing.setText("");
						}
						if (!userfangxiang.equals("null") && !TextUtils.isEmpty(userfangxiang)) {
							tv_huaxueleixing.setText(userfangxiang);
						}else {
							tv_huaxueleixing.setText("");
						}
						
						if (!usergudingqi.equals("null") && !TextUtils.isEmpty(usergudingqi)) {
							tv_gudingqi.setText(usergudingqi);
						}else {
							tv_gudingqi.setText("");
						}
						if (!userhuaxueban.equals("null") && !TextUtils.isEmpty(userhuaxueban)) {
							tv_huaxueban.setText(userhuaxueban);
						}else {
							tv_huaxueban.setText("");
						}
						if (!usershuizhun.equals("null") && !TextUtils.isEmpty(usershuizhun)) {
							tv_shuiping.setText(usershuizhun);
						}else {
							tv_shuiping.setText("");
						}
						if (!userhuaxuexie.equals("null") && !TextUtils.isEmpty(userhuaxuexie)) {
							tv_xuexie.setText(userhuaxuexie);
						}else {
							tv_xuexie.setText("");
						}
						// Only three of the counts are shown here. shifunum, newfensi and newtudi
						// only go into userInfo.
						tv_taren_guanzhu.setText(String.valueOf(guanzhunum));
						tv_taren_fensi.setText(String.valueOf(fensinum));
						tv_taren_tudi.setText(String.valueOf(tudinum));
						if (!userqianming.equals("null") && !TextUtils.isEmpty(userqianming)) {
							tv_qianming.setText(userqianming);
						}else {
							tv_qianming.setText("");
						}
						// This count comes from the "jinengnum" key rather than from the
						// "userjineng" string.
						tv_taren_jineng.setText(String.valueOf(jinengnum));
						// "0" selects the nan drawable. Every other value, including "null",
						// selects nv.
						if (usersex.equals("0")){
							iv_sex.setImageResource(R.drawable.nan);
						}else {
							iv_sex.setImageResource(R.drawable.nv);
						}
						
						// bitmapUtils is inherited from BaseActivity. The image URL is the fixed
						// host with the server's usertouxiang path appended to it.
						bitmapUtils.display(ci_user_photo,
								"http://app.example/"+usertouxiang,
								new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								ci_user_photo.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(View container, String uri,
									Drawable drawable) {
								ci_user_photo.setImageResource(R.drawable.icon_moren);
							}
						});
						
						// The title falls back to userName, the id taken from the intent, while
						// tv_nicheng falls back to u_name.
						if (!usernicheng.equals("null") && !TextUtils.isEmpty(usernicheng)) {
							tv_top_title.setText(usernicheng);
						}else {
							tv_top_title.setText(userName);
						}
						
						System.out.println(userInfo.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers, java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Only a toast appears, and every view keeps the values from the previous load.
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means the counts and icons refresh after returning from the rating,
		// follow or list screens.
		getData();
		
		/** umeng统计 */
		MobclickAgent.onResume(this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		System.out.println( rl_top.getHeight());
		// This sizes rl_yonghuxinxi to the screen minus the status bar and 50dp. For example, a
		// 1920px screen with a 72px status bar at density 3 gives 1920 - 72 - 150 = 1698px.
		params.height = ScreenUtils.getScreenHeight(this)-ScreenUtils.getStatusHeight(this) -DensityUtils.dp2px(this, 50);
		rl_yonghuxinxi.setLayoutParams(params);
		System.out.println("====================");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each case dispatches on the id of the view clicked. An id that is not listed falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		case R.id.bt_liaotian:
			// The chat is refused when the profile's u_id equals the viewer's stored "userid".
			if (u_id.equals(sp.getString("userid", ""))) {
				Toast.makeText(getApplicationContext(), "不能和自己聊天哦", Toast.LENGTH_SHORT).show();
			}else {
				// commit() writes synchronously, so the nickname entry is saved before
				// ChatActivity starts.
				SharedPreferences.Editor edit = sps.edit();
				edit.putString(userName, usernicheng);
				edit.commit();
				// 聊天
				startActivity(new Intent(this, ChatActivity.class).putExtra(
						"userId", userName).putExtra("usernick", usernicheng));
			}
			break;
		case R.id.ll_guanzhu:
			Intent guanzhu_intent = new Intent(this,GuanzhuActivity.class);
			guanzhu_intent.putExtra("u_id", u_id);
			startActivity(guanzhu_intent);
			break;
		case R.id.ll_shifu_gone:
			Intent tudi_intent = new Intent(this,TudiActivity.class);
			tudi_intent.putExtra("u_id", u_id);
			startActivity(tudi_intent);
			break;
			
		case R.id.ll_jineng:
			Intent jineng_intent = new Intent(this,JinengActivity.class);
			jineng_intent.putExtra("u_id", u_id);
			startActivity(jineng_intent);
			break;
		
		case R.id.ll_fensi:
			Intent fensi_intent = new Intent(this,FensiActivity.class);
			fensi_intent.putExtra("u_id", u_id);
			startActivity(fensi_intent);
			break;
		
		case R.id.ci_guanzhu:
			if (u_id.equals(sp.getString("userid", ""))) {
				Toast.makeText(getApplicationContext(), "对不起，自己不能关注自己哦", Toast.LENGTH_SHORT).show();
			}else {
				guanzhu();
			}
			break;
		case R.id.ci_baishi:
			if (u_id.equals(sp.getString("userid", ""))) {
				Toast.makeText(getApplicationContext(), "对不起，自己不能拜自己为师哦",3000).show();
			}else {
				baishi();
			}
			break;
		case R.id.ll_star:
			// Taps that come before the first successful load are ignored, because no userInfo
			// exists yet.
			if (userInfo == null) {
				break;
			}
			System.out.println(userInfo.getU_id()+"+++++++++++++=="+"");
			Intent ratingBar_intent = new Intent(this,PingjiaStartActivity.class);
			ratingBar_intent.putExtra("userInfo", userInfo);
			startActivity(ratingBar_intent);
			break;
		
		case R.id.rl_ta_dongtai:
			Intent my_yuehua_intent = new Intent(this,MyYuehuaActivity.class);
			// These two row cases pass u_id under the key "userid", while the other cases above
			// use the key "u_id".
			my_yuehua_intent.putExtra("userid", u_id);
			startActivity(my_yuehua_intent);
			break;
		case R.id.rl_ta_yeuhua:
			Intent my_dongtai_intent = new Intent(this,MyDongtaiActivity.class);
			my_dongtai_intent.putExtra("userid", u_id);
			startActivity(my_dongtai_intent);
			break;
			
		default:
			break;
		}
	}
	
	
	
	/**
	 * 拜师
	 */
	private void baishi() {
		// The viewer's own "userid" is sent as my_id and the profile's u_id as shifu_id. u_id must
		// already be loaded, because the self-check in onClick is the only guard.
		RequestParams params = new RequestParams();
		params.add("my_id", sp.getString("userid", ""));
		params.add("shifu_id", u_id);
		ahc.post("http://app.example/mobile/guanzhu.php?action=addshifu",params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				// A network failure shows nothing, and the baishi icon stays unchanged.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onSuccess(int statusCode,
					org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					// On code "0", the "datas" value is read and then discarded. If that key is
					// missing, getString throws and the toast and icon change are skipped.
					if (code.equals("0")) {
						response.getString("datas");
						Toast.makeText(getApplicationContext(), "申请已提交！", 5000).show();
						ci_baishi.setImageResource(R.drawable.yibaishi);
					}else {
						// For other codes, "datas" is expected to be an object holding "error",
						// whose text is shown. If "datas" is a plain string, JSONException is
						// thrown and nothing is shown.
						JSONObject jo = response.getJSONObject("datas");
						String error = jo.getString("error");
						Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 关注
	 */
	private void guanzhu() {
		// The viewer's "userid" is sent as first_id and the profile's u_id as second_id, matching
		// the order the self-check in onClick guards.
		RequestParams params = new RequestParams();
		params.add("first_id", sp.getString("userid", ""));
		params.add("second_id", u_id);
		ahc.post("http://app.example/mobile/guanzhu.php?action=addguanzhu",params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,
					org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					// On success, the server's "datas" text is shown and the followed icon is set.
					// Any other code shows the fixed "already followed" message, whatever the
					// server actually returned.
					if (code.equals("0")) {
						String datas = response.getString("datas");
						Toast.makeText(getApplicationContext(), datas, Toast.LENGTH_SHORT).show();
						ci_guanzhu.setImageResource(R.drawable.yiguanzhu);
					}else {
						Toast.makeText(getApplicationContext(), "您已经关注过了", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				// A network failure is silent, and the follow icon keeps its current state.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		
	}

	@Override
	protected void onPause() {
		// MobclickAgent.onPause pairs with the MobclickAgent.onResume call in onResume, so the
		// analytics session covers only the time this screen is in the foreground.
		super.onPause();

		/** umeng统计 */
		MobclickAgent.onPause(this);
	}
}
