/*
 * Looks up chat contacts and fills a view with a user's avatar or nickname. Local lookups go
 * through the SDK helper singleton's contact list. If a contact has no nickname, its username is
 * shown instead. The avatar and the remote nickname are fetched by posting the username to the
 * user-info endpoint. The JSON handler checks that "code" is "0", then reads the "datas" object
 * and updates the view. The HTTP client, image loader and preferences are static fields, so every
 * call shares them. Avatar display uses whichever loader setUserAvatar or setCurrentUserAvatar
 * last left in the shared field.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {
	
	/**
	 * Holds the client of the most recent request; each fetching method replaces it with a new
	 * instance before posting.
	 */
	private static AsyncHttpClient ahc;
	/**
	 * Shared image loader used when an avatar response arrives. setUserAvatar always overwrites
	 * it, while setCurrentUserAvatar builds one only when it is still null, so it can keep an
	 * earlier call's placeholder settings.
	 */
	private static BitmapUtils bitmapUtils;
	/**
	 * Opened on the "userconfig" preferences by setCurrentUserAvatar, which reads the stored
	 * "username" from it.
	 */
	private static SharedPreferences sp;

	/**
	 * 根据username获取相应user，由于demo没有真实的用户数据，这里给的模拟的数据；
	 * @param username
	 * @return
	 */
	public static User getUserInfo(String username){
		// A username missing from the contact list gives null here, and a bare User is built in
		// its place, so callers get a non-null result.
		User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get(username);
		if(user == null){
			user = new User(username);
		}
			
		if(user != null){
			//demo没有这些数据，临时填充
			if(TextUtils.isEmpty(user.getNick()))
				user.setNick(username);
		}
		return user;
	}
	
	/**
	 * 设置用户头像
	 * @param context
	 * @param username
	 * @param imageView
	 * @param bitmap 
	 */
	public static void setUserAvatar(Context context, String username, ImageView imageView, BitmapUtils bitmap){
		// The caller's loader replaces the shared one even when it is null. A null argument
		// triggers building a default loader with the placeholder and failure images, RGB_565
		// decoding (two bytes per pixel) and the screen size as the maximum bitmap size.
		bitmapUtils = bitmap;
		if(bitmapUtils==null){
			bitmapUtils=BitmapHelp.getBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_moren);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_faile);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		}
		// Returns before the request finishes; the image view changes only later, in the response
		// callback.
		getData(context, username, imageView);
	}

	private static void getData(Context context, String username,
			final ImageView imageView) {
		ahc =new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The username is the only request parameter, and the endpoint returns that user's whole
		// record.
		params.add("username", username);
		ahc.post("http://app.example/mobile/queryuserxinxi.php", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Any "code" other than "0" leaves the view as it was. A missing "code" key
					// throws a JSONException, which is caught below.
					String code = response.getString("code");
					if(code.equals("0")){
						JSONObject datas = response.getJSONObject("datas");
						// Every one of these keys must be present and each int field must be
						// numeric. Otherwise getString or getInt throws, and the image update
						// below is skipped.
						String u_id=datas.getString("u_id");
						String u_qid=datas.getString("u_qid");
						String usertouxiang=datas.getString("usertouxiang");
						String u_name=datas.getString("u_name");
						String userdiqu=datas.getString("userdiqu");
						String usernicheng=datas.getString("usernicheng");
						String userhuaxueban=datas.getString("userhuaxueban");
						String usergudingqi=datas.getString("usergudingqi");
						String userhuaxuexie=datas.getString("userhuaxuexie");
						String usersex=datas.getString("usersex");
						String userhuaxueleixing=datas.getString("userhuaxueleixing");
						String usershuizhun=datas.getString("usershuizhun");
						String userjineng=datas.getString("userjineng");
						String userfangxiang=datas.getString("userfangxiang");
						String userjifen=datas.getString("userjifen");
						String userphone=datas.getString("userphone");
						int guanzhunum=datas.getInt("guanzhunum");
						int shifunum=datas.getInt("shifunum");
						int tudinum=datas.getInt("tudinum");
						int fensinum=datas.getInt("fensinum");
						int newfensi=datas.getInt("newfensi");
						int newtudi=datas.getInt("newtudi");
						String logintype=datas.getString("logintype");
						String userqianming=datas.getString("userqianming");
						// An avatar value that is the literal text "null" or empty shows the
						// default icon. Any other value is treated as a path under the site root
						// and appended to it for loading.
						if(usertouxiang.equals("null")||TextUtils.isEmpty(usertouxiang)){
							imageView.setImageResource(R.drawable.icon_moren);
						}else{
							bitmapUtils.display(imageView,"http://app.example/"+usertouxiang);
							
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// On an HTTP or network failure nothing else happens, so the view keeps its
				// current image.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
		
	}
	/**
	 * 设置当前用户头像
	 */
	public static void setCurrentUserAvatar(Context context, final ImageView imageView){
		// Builds a loader only when none exists yet. Otherwise it reuses whatever the last
		// setUserAvatar call stored, including that loader's loading and failure images.
		if(bitmapUtils==null){
			bitmapUtils=BitmapHelp.getBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_zhanwei);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_faile);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		}
		sp =context.getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		ahc =new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Sends the username saved at login. If none was saved, the empty default is still posted.
		params.add("username", sp.getString("username",""));
		ahc.post("http://app.example/mobile/queryuserxinxi.php", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if(code.equals("0")){
						JSONObject datas = response.getJSONObject("datas");
						String u_id=datas.getString("u_id");
						String u_qid=datas.getString("u_qid");
						String usertouxiang=datas.getString("usertouxiang");
						String u_name=datas.getString("u_name");
						String userdiqu=datas.getString("userdiqu");
						String usernicheng=datas.getString("usernicheng");
						String userhuaxueban=datas.getString("userhuaxueban");
						String usergudingqi=datas.getString("usergudingqi");
						String userhuaxuexie=datas.getString("userhuaxuexie");
						String usersex=datas.getString("usersex");
						String userhuaxueleixing=datas.getString("userhuaxueleixing");
						String usershuizhun=datas.getString("usershuizhun");
						String userjineng=datas.getString("userjineng");
						String userfangxiang=datas.getString("userfangxiang");
						String userjifen=datas.getString("userjifen");
						String userphone=datas.getString("userphone");
						int guanzhunum=datas.getInt("guanzhunum");
						int shifunum=datas.getInt("shifunum");
						int tudinum=datas.getInt("tudinum");
						int fensinum=datas.getInt("fensinum");
						int newfensi=datas.getInt("newfensi");
						int newtudi=datas.getInt("newtudi");
						String logintype=datas.getString("logintype");
						String userqianming=datas.getString("userqianming");
						if(usertouxiang.equals("null")||TextUtils.isEmpty(usertouxiang)){
							imageView.setImageResource(R.drawable.icon_moren);
						}else{
							// Same rule as the other avatar path: a "null" or empty value shows
							// the default icon, and anything else is loaded relative to the site
							// root.
							bitmapUtils.display(imageView,"http://app.example/"+usertouxiang);
							
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
		
	}
	
	/**
	 * 设置用户昵称
	 */
	public static void setUserNick(String username,TextView textView){
		// Synchronous and local: getUserInfo supplies the contact's nickname, or the username when
		// the nickname is empty.
		User user = getUserInfo(username);
		if(user != null){
			textView.setText(user.getNick());
		}else{
			textView.setText(username);
		}
	}
	/**
	 * 设置用户昵称
	 */
	public static void setUserNick(Context context, String username,
			final TextView textView) {
		// Unlike the one-argument overload, this fetches the nickname from the server. The text
		// view keeps its current text until a response with code "0" arrives.
		getData(context,username,textView);
	}

	private static void getData(Context context, String username,
			final TextView textView) {
		ahc =new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("username", username);
		ahc.post("http://app.example/mobile/queryuserxinxi.php", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if(code.equals("0")){
						JSONObject datas = response.getJSONObject("datas");
						String u_id=datas.getString("u_id");
						String u_qid=datas.getString("u_qid");
						String usertouxiang=datas.getString("usertouxiang");
						String u_name=datas.getString("u_name");
						String userdiqu=datas.getString("userdiqu");
						String usernicheng=datas.getString("usernicheng");
						String userhuaxueban=datas.getString("userhuaxueban");
						String usergudingqi=datas.getString("usergudingqi");
						String userhuaxuexie=datas.getString("userhuaxuexie");
						String usersex=datas.getString("usersex");
						String userhuaxueleixing=datas.getString("userhuaxueleixing");
						String usershuizhun=datas.getString("usershuizhun");
						String userjineng=datas.getString("userjineng");
						String userfangxiang=datas.getString("userfangxiang");
						String userjifen=datas.getString("userjifen");
						String userphone=datas.getString("userphone");
						int guanzhunum=datas.getInt("guanzhunum");
						int shifunum=datas.getInt("shifunum");
						int tudinum=datas.getInt("tudinum");
						int fensinum=datas.getInt("fensinum");
						int newfensi=datas.getInt("newfensi");
						int newtudi=datas.getInt("newtudi");
						String logintype=datas.getString("logintype");
						String userqianming=datas.getString("userqianming");
						// Shows the server's nickname field, but only if every key read above was
						// present; otherwise the JSONException is caught and the text stays
						// unchanged.
						textView.setText(usernicheng);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}

	/**
	 * 设置当前用户昵称
	 */
	public static void setCurrentUserNick(TextView textView){
		// Reads the signed-in user's profile from the helper. A null text view is skipped without
		// error.
		User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
		if(textView != null){
			textView.setText(user.getNick());
		}
	}

	
	/**
	 * 保存或更新某个用户
	 */
	public static void saveUserInfo(User newUser){
		// A null user, or one without a username, is ignored without saving.
		if (newUser == null || newUser.getUsername() == null) {
			return;
		}
		((DemoHXSDKHelper)HXSDKHelper.getInstance()).saveContact(newUser);
	}
}
