/*
 * Lets the user edit a profile (nickname, region, sex, ski type and level), choose a new avatar,
 * and post the result to the server. onCreate fills the form from a serialized UserInfo extra.
 * Each profile row opens a child screen, and the replies come back through onActivityResult. For
 * the avatar, the camera or gallery hands off to the crop activity; the cropped bitmap is kept in
 * photo, written to external storage and uploaded by shangchuantouxiang, whose reply sets
 * usertouxiang_load. saveUserInfo sends that reference with the form fields, and on code "0"
 * returns the values via setResult and finishes; m_pDialog is shared by both uploads.
 */
package com.solmelin.huaxue.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.UserInfo;
import com.solmelin.huaxue.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 个人资料：用户头像/昵称/性别/地区/滑雪类别/水准/滑雪板品牌/固定器/滑雪鞋/方向/个人技能
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/* 图片类型 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for the avatar flow. NONE is compared with resultCode in onActivityResult, so
	 * any result equal to 0 (RESULT_CANCELED) skips all handling.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	private ImageView iv_goback;//返回
	private TextView tv_top_title,saveInfo,huaxueleibie,shuizhun;//页面标题，保存信息，滑雪类别，水准
	//个人资料：用户头像、昵称、性别、地区
	private CircularImage ci_xiangji; //相机
	private EditText et_niceng,et_diqu;//昵称,地区
	private RadioButton rb_sex_man,rb_sex_woman; 
	private SharedPreferences sp;
	private String fileName;
	private UserInfo userInfo;
	
	private RelativeLayout rl_huaxueleibie;//滑雪类别
	private RelativeLayout rl_shuizhun;//水准
	private RelativeLayout rl_huaxuebanpinpai;//滑雪板品牌
	private RelativeLayout rl_gudingqi;//固定器
	private RelativeLayout rl_xuexie;//滑雪鞋
	private RelativeLayout rl_fangxiang;//方向
	private RelativeLayout rl_gerenjineng;//个人技能

	/**
	 * Server-side avatar reference taken from a successful image upload; it is null or empty until
	 * then and is sent as "usertouxiang" on save.
	 */
	private String usertouxiang_load;
	private AsyncHttpClient ahc;

	/**
	 * Labels for the avatar picker dialog: index 0 takes a photo and index 1 opens the gallery,
	 * matching the switch in OnClickListenerImpl.
	 */
	private String[] data = { "拍照", "从相册中选择" };
	private String[] items = { "选择本地图片", "拍照" };
	
	/**
	 * 保持加载圈
	 */
	ProgressDialog m_pDialog;
	/**
	 * Local path of the captured or saved avatar, returned to the caller as "imagePath" after a
	 * successful save.
	 */
	private String imagePath;
	private File picture;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		// 获取传递过来的值
		Intent intent = this.getIntent();
		// The caller must pass an extras bundle, or getExtras() returns null and this line throws;
		// if the "userInfo" entry is absent, the form simply stays empty.
		userInfo = (UserInfo) intent.getExtras().getSerializable("userInfo");
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);

		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setBackgroundResource(R.drawable.close);
		iv_goback.setOnClickListener(this);

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("个人资料");

		saveInfo = (TextView) findViewById(R.id.huaxueshares);// 保存新的信息
		saveInfo.setVisibility(View.VISIBLE);
		saveInfo.setText("保存");
		saveInfo.setOnClickListener(this);

		ci_xiangji = (CircularImage) findViewById(R.id.ci_xiangji);// 照相机
		ci_xiangji.setImageResource(R.drawable.chat_takepic_normal);
		ci_xiangji.setOnClickListener(new OnClickListenerImpl());//设置监听事件

		/* 用户资料 */
		et_niceng = (EditText) findViewById(R.id.et_niceng);// 昵称
		et_diqu = (EditText) findViewById(R.id.et_diqu);// 地区
		
		rb_sex_man = (RadioButton) findViewById(R.id.rb_sex_man);// 性别男
		rb_sex_woman = (RadioButton) findViewById(R.id.rb_sex_woman);// 性别女
		/* 个人技能 */
		rl_gerenjineng = (RelativeLayout) findViewById(R.id.rl_gerenjineng);
		rl_gerenjineng.setOnClickListener(this);
		/* 滑雪技能：滑雪类别 */
		rl_huaxueleibie = (RelativeLayout) findViewById(R.id.rl_huaxueleibie);
		rl_huaxueleibie.setOnClickListener(this);
		/* 滑雪技能：水准 */
		rl_shuizhun = (RelativeLayout) findViewById(R.id.rl_shuizhun);
		rl_shuizhun.setOnClickListener(this);
		/* 滑雪装备：滑雪板品牌 */
		rl_huaxuebanpinpai = (RelativeLayout) findViewById(R.id.rl_huaxuebanpinpai);
		rl_huaxuebanpinpai.setOnClickListener(this);
		/* 滑雪装备：固定器 */
		rl_gudingqi = (RelativeLayout) findViewById(R.id.rl_gudingqi);
		rl_gudingqi.setOnClickListener(this);
		/* 滑雪装备：滑雪鞋 */
		rl_xuexie = (RelativeLayout) findViewById(R.id.rl_xuexie);
		rl_xuexie.setOnClickListener(this);
		/* 滑雪装备：方向 */
		rl_fangxiang = (RelativeLayout) findViewById(R.id.rl_fangxiang);
		rl_fangxiang.setOnClickListener(this);

		/* 设置数据 */
		huaxueleibie = (TextView) findViewById(R.id.huaxueleibie);//滑雪类别
		shuizhun = (TextView) findViewById(R.id.shuizhun);//滑雪水准
		if(userInfo !=null){
			// Unset fields arrive as the literal text "null" and are shown as empty boxes; each
			// getter used here must return a non-null string.
			if(userInfo.getUsernicheng().equals("null")){
				et_niceng.setText("");
			}
			else{
				et_niceng.setText(userInfo.getUsernicheng());
			}
			
			if(userInfo.getUserdiqu().equals("null")){
				et_diqu.setText("");
			}
			else{
				et_diqu.setText(userInfo.getUserdiqu());
			}
			
			// "0" means male, the same encoding saveUserInfo sends; any other value checks the
			// female button.
			if(userInfo.getUsersex().equals("0")){
				rb_sex_man.setChecked(true);
			}else{
				rb_sex_woman.setChecked(true);
			}
			
			if(userInfo.getUserhuaxueleixing().equals("null")){
				huaxueleibie.setText("");
			}else{
				huaxueleibie.setText(userInfo.getUserhuaxueleixing());
			}
			
			if(userInfo.getUsershuizhun().equals("null")){
				shuizhun.setText("");
			}else{
				shuizhun.setText(userInfo.getUsershuizhun());
			}
		}
		
		ahc = new AsyncHttpClient();
	}

	
	/**
	 * 页面上各控件的点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		/*** 左上角退出键 **/
		case R.id.iv_goback:
			finish();
			break;
			
		/*** 滑雪类别 **/
		case R.id.rl_huaxueleibie:
			Intent huaxueleibie_intent = new Intent(this,HuaxueleibieActivity.class);
			// Request codes 1001 to 1006 identify the launching row; onActivityResult picks the
			// ski-type and level replies by comparing resultCode with 1001 and 1002.
			startActivityForResult(huaxueleibie_intent, 1001);
			break;
		/*** 水准 **/
		case R.id.rl_shuizhun:	
			Intent shuizhun_intent = new Intent(this,ShuizhunActivity.class);
			startActivityForResult(shuizhun_intent, 1002);
			break;
		/*** 滑雪板品牌 **/	
		case R.id.rl_huaxuebanpinpai:
			Intent pingpai_intent = new Intent(this,HuaxuePingpaiActivity.class);
			startActivityForResult(pingpai_intent, 1003);
			break;
		/*** 鞋子固定器 **/	
		case R.id.rl_gudingqi:
			// Bindings and boots reuse the brand picker and differ from it only by request code.
			Intent gudingqi_intent = new Intent(this,HuaxuePingpaiActivity.class);
			startActivityForResult(gudingqi_intent, 1004);
			break;
		/*** 滑雪鞋 **/
		case R.id.rl_xuexie:
			Intent xuexie_intent = new Intent(this,HuaxuePingpaiActivity.class);
			startActivityForResult(xuexie_intent, 1005);
			break;
		/*** 个人技能 **/
		case R.id.rl_gerenjineng:
			Intent gerenjineng_intent = new Intent(this,JinengActivity.class);
			// The skill screen is started without expecting a result; it gets the stored user id,
			// or "" if none was saved.
			gerenjineng_intent.putExtra("u_id", sp.getString("userid", ""));
			startActivity(gerenjineng_intent);
			break;
		/*** 方向 **/
		case R.id.rl_fangxiang:
			Intent fangxiang_intent = new Intent(this,FangxiangActivity.class);
			startActivityForResult(fangxiang_intent, 1006);
			break;
			
		/** 保存 **/
		case R.id.huaxueshares:
			// If no avatar upload has succeeded yet, an empty string is sent so the parameter is
			// never null.
			if (TextUtils.isEmpty(usertouxiang_load)) {
				usertouxiang_load = "";
			}
			// The spinner cannot be cancelled and stays up until one of the save callbacks
			// dismisses it.
			m_pDialog = new ProgressDialog(UserInfoActivity.this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage("正在处理头像，请稍后");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			//保存用户信息
			saveUserInfo();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 把图片转换成二进制格式
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Cropped avatar bitmap set in the crop-result branch; while it is null, saveUserInfo skips
	 * the chat SDK avatar upload.
	 */
	private Bitmap photo;

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo() {
		/* 上传我的资料至EM，function：上传用户头像 */
		if (photo != null) {
			((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().uploadUserAvatar(Bitmap2Bytes(photo));
		}
		
		// 上传用户资料
		RequestParams params = new RequestParams();
		// Board, bindings, boots, ski type, level, skill and direction are sent as fixed literal
		// strings; only nickname, sex and region are read from the form.
		params.add("usertouxiang", usertouxiang_load);
		params.add("usernicheng", et_niceng.getText().toString().trim());
		params.add("userhuaxueban", "安踏");
		params.add("usergudingqi", "李宁");
		params.add("userhuaxuexie", "NIKE");
		// Same sex encoding as onCreate: "0" for male, "1" otherwise.
		if (rb_sex_man.isChecked()) {
			params.add("usersex", "0");
		} else {
			params.add("usersex", "1");
		}
		// The account is identified by the stored username, or "" if none was saved.
		params.add("username", sp.getString("username", ""));
		params.add("userhuaxueleixing", "顺滑");
		params.add("usershuizhun", "大神");
		params.add("userjineng", "高");
		params.add("userfangxiang", "旋转");
		params.add("userdiqu", et_diqu.getText().toString().trim());

		/* 保存我的资料至服务器 */
		ahc.post("http://api.example/mobile/modifyuserxinxi.php",params, new JsonHttpResponseHandler() {

					// On network or HTTP failure, the spinner is dismissed and the screen stays
					// open so the user can retry.
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						Toast.makeText(getApplicationContext(), "修改信息发生异常，请重试", Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only code "0" counts as success, and "datas" holds the message shown
							// to the user. A missing key throws JSONException, which is only
							// printed and leaves the spinner showing.
							if (response.getString("code").equals("0")) {
								String datas = response.getString("datas");
								Toast.makeText(getApplicationContext(), datas,Toast.LENGTH_SHORT).show();
								m_pDialog.dismiss();
								
								/* 返回数据 */
								Intent intent = getIntent();
								// The launching intent is reused as the result, so its original
								// extras such as userInfo travel back with the new values under
								// result code 0.
								intent.putExtra("imagePath", imagePath);
								intent.putExtra("niceng", et_niceng.getText().toString().trim());
								intent.putExtra("huaxueleixing", "顺滑");
								intent.putExtra("shuizhun", "大神");
								intent.putExtra("userhuaxueban", "安踏");
								intent.putExtra("usergudingqi", "李宁");
								intent.putExtra("userhuaxuexie", "NIKE");
								intent.putExtra("huaxuejineng", "高");
								intent.putExtra("userdiqu", et_diqu.getText().toString().trim());
								if (rb_sex_man.isChecked()) {
									// Sex is returned as a boolean, true for male, unlike the
									// "0"/"1" string sent to the server.
									intent.putExtra("sex", true);
								}else{
									intent.putExtra("sex", false);
								}
								/* 返回数据 */
								setResult(0, intent);

								finish();
							} else {
								m_pDialog.dismiss();
								Toast.makeText(getApplicationContext(), "对不起，修改信息时发生异常，请重试", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	///////////////////////////////////////////////////设置头像//////////////////////////////////////////////////
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch below runs only for a non-zero resultCode.
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下
				picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				imagePath = picture.getAbsolutePath();
				startPhotoZoom(Uri.fromFile(picture));
			}

			// The gallery, crop and child-screen branches all need the data intent; without one
			// nothing further runs.
			if (data == null)
				return;
			// 读取相册缩放图片
			if (requestCode == PHOTOZOOM) {
				// The crop is started first, then the cursor resolves the picked content URI to a
				// file path through the DATA column, reading the first row.
				startPhotoZoom(data.getData());
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,null);
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor.getString(actual_image_column_index);
				picture = new File(img_path);
			}
			// 处理结果
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop was asked for return-data, so the 120×120 bitmap arrives inline
					// under "data".
					photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					/* 设置系统自带相机头像 */
					ci_xiangji.setImageBitmap(photo);
					/* 保存图片至本地 */
					Date date = new Date();
					// Named by the current time in milliseconds, so each crop gets a new file.
					fileName = date.getTime() + ".png";
					try {
						// If saving throws, imagePath keeps its previous value and that earlier
						// file is the one uploaded.
						saveToSD(photo, Environment.getExternalStorageDirectory().getAbsolutePath() + "/images/", fileName);
						imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/images/" + fileName;
					} catch (IOException e) {
						e.printStackTrace();
					}
					/* 开始上传头像 */
					m_pDialog = new ProgressDialog(UserInfoActivity.this);
					// The upload fills usertouxiang_load asynchronously; a save pressed before it
					// finishes sends the previous or empty reference.
					m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_pDialog.setMessage("正在处理头像，请稍后");
					m_pDialog.setIndeterminate(false);
					m_pDialog.setCancelable(false);
					m_pDialog.show();
					/* 开始上传头像至服务器 */
					shangchuantouxiang(imagePath);
				}
			}
			
			// 滑雪类别的结果回传
			if(resultCode == 1001){
				// Ski-type reply: true shows 单板 (single board), false shows 双板 (double board).
				boolean isDanban = data.getExtras().getBoolean("huaxueleibie");
				System.out.println(isDanban);
				if(isDanban){
					huaxueleibie.setText("单板");
				}else{
					huaxueleibie.setText("双板");
				}
			}
			
			// 滑雪水准
			if(resultCode == 1002){
				// Level codes 1, 2 and 3 map to expert, intermediate and beginner labels; any
				// other value leaves the text unchanged.
				int shuizhunTyep = data.getExtras().getInt("shuizhun");
				switch (shuizhunTyep) {
				case 1:
					shuizhun.setText("大神");
					break;
				case 2:
					shuizhun.setText("中级");
					break;
				case 3:
					shuizhun.setText("初级");
					break;
				default:
					break;
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 上传头像至服务器
	 * @param imagePath2
	 */
	private void shangchuantouxiang(String imagePath2) {
		RequestParams params = new RequestParams();
		try {
			// If the file is missing, the error toast is shown but the POST is still sent without
			// a file part.
			params.put("file", new File(imagePath2));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "对不起，头像处理失败，请重试",Toast.LENGTH_SHORT).show();
		}

		ahc.post("http://api.example/mobile/imageupload.php", params,
				new JsonHttpResponseHandler() {

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						Toast.makeText(getApplicationContext(), "头像处理失败",Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// On success, "datas" becomes the avatar reference for the next save;
							// both branches dismiss the spinner.
							if (response.getString("code").equals("0")) {
								m_pDialog.dismiss();
								usertouxiang_load = response.getString("datas");
							} else {
								Toast.makeText(getApplicationContext(), "图片处理失败",Toast.LENGTH_SHORT).show();
								m_pDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 显示修改头像的对话框
	 */
	class OnClickListenerImpl implements View.OnClickListener {

		public void onClick(View v) {
			// The dialog is built on each tap from the data labels; dismissing it without a choice
			// starts no request.
			AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
			builder.setItems(data,new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialogInterface,int id) {
							switch (id) {
							case 0:
								// 拍照
								Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
								// The full-size photo is written to temp.jpg at the external
								// storage root, the path the PHOTOHRAPH branch reads back.
								i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
								startActivityForResult(i, PHOTOHRAPH);
								break;
							case 1:
								// 相册选取
								Intent intent1 = new Intent(Intent.ACTION_PICK, null);
								// ACTION_PICK over the external media store, limited to image MIME
								// types.
								intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
								startActivityForResult(intent1, PHOTOZOOM);
								break;
							}
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	/**
	 * 根据Uri获取图片的绝对路径
	 * @param uri
	 * @return
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		// Same lookup as the gallery branch: the DATA-column file path from the first row for this
		// URI.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * 裁剪图片的方法
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to 120×120 and returned inline as a bitmap; the reply
		// arrives as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);// 输出X方向的像素
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param bmp
	 * @param dirName
	 *            文件夹存储的路径
	 * @param fileName
	 *            文件存储的名称
	 * @throws IOException
	 */
	private void saveToSD(Bitmap bmp, String dirName, String fileName)
			throws IOException {
		// Writes only when external storage is mounted; otherwise it returns without writing or
		// throwing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = null;
			File dir = new File(dirName);
			if (!dir.exists()) {
				// mkdir creates only the last directory level. dirName ends in "/", so dirName +
				// fileName forms the full path.
				dir.mkdir();
			}
			file = new File(dirName + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				if (fos != null) {
					// Written as lossless PNG; stream errors are printed, not rethrown to the
					// caller.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
     * 统计时长
     */

    public void onResume() {
        super.onResume();
        // Umeng session timing needs each onResume call paired with the onPause call below.
        MobclickAgent.onResume(this);
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
