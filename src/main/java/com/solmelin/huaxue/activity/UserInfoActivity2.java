/*
 * Edits the signed-in user's profile. The form is filled from the UserInfo passed in the launching
 * intent. Some fields open small popups that offer fixed choices or take a brand and model. The
 * avatar comes from the camera or the gallery, is cropped, saved locally and uploaded right away,
 * and the server's name for it is kept in usertouxiang_load. The save action posts every field
 * plus that avatar name. On success it hands the edited values back to the caller and finishes. A
 * non-cancelable progress dialog covers each of the two network posts.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
 * Acts as its own click listener, so onClick dispatches on view id for the back arrow, the save
 * label and the option fields; the avatar uses the separate OnClickListenerImpl.
 */
public class UserInfoActivity2 extends BaseActivity implements
		android.view.View.OnClickListener {
	private CircularImage ci_xiangji;
	private EditText et_niceng;
	private EditText et_gudingqi;
	private EditText et_huaxueban;
	private EditText et_huaxueshuipin;
	private EditText et_huaxuexie;
	private EditText et_huaxueleibie;
	private EditText et_gexingqianming;
	private RadioButton rb_sex_man;
	private RadioButton rb_sex_woman;
	private EditText et_zhuangongfangxiang;
	private SharedPreferences sp;
	/**
	 * Labels for the avatar source dialog; index 0 starts the camera and index 1 the gallery,
	 * matching the switch in OnClickListenerImpl.
	 */
	private String[] data = { "拍照", "从相册中选择" };
	private String[] items = { "选择本地图片", "拍照" };
	/**
	 * Last image file taken or picked, set in onActivityResult before cropping.
	 */
	private File picture;
	// 标识符
	public static final int NONE = 0;
	// 照相
	public static final int PHOTOHRAPH = 1;
	// 缩放
	public static final int PHOTOZOOM = 2;
	// 结果
	public static final int PHOTORESOULT = 3;
	/**
	 * MIME type given to the crop intent together with the image Uri.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Cropped bitmap from the crop result; when non-null, saveUserInfo also sends its PNG bytes to
	 * the chat profile manager.
	 */
	private Bitmap photo;
	private String fileName;
	private AsyncHttpClient ahc;
	private ImageView iv_goback;
	private TextView tv_top_title;
	/**
	 * Profile passed in by the caller; saveUserInfo falls back to its values for any field left
	 * blank.
	 */
	private UserInfo userInfo;
	private TextView saveInfo;
	/**
	 * Local path of the latest avatar image, returned to the caller as the "imagePath" extra;
	 * stays null if no new avatar was chosen.
	 */
	private String imagePath;
	/**
	 * Bottom brand/model popup; a fresh instance is made on each showPopwindows call.
	 */
	private PopupWindow popupWindow;
	/**
	 * Server-side avatar name returned by the image upload; if it is still empty at save time, the
	 * existing avatar name from userInfo is sent instead.
	 */
	private String usertouxiang_load;
	/**
	 * Shared by the avatar upload and the save post; each response handler dismisses whichever
	 * dialog was last shown.
	 */
	ProgressDialog m_pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info2);
		Intent intent = getIntent();
		// The extras bundle must exist or this throws; a missing "userInfo" entry leaves userInfo
		// null, which the form-filling block below checks for.
		userInfo = (UserInfo) intent.getExtras().getSerializable("userInfo");
		LayoutInflater inflater = getLayoutInflater();
		// The option popup is inflated once here; showPop reuses its three buttons for every
		// option field and reassigns their text and listeners on each call.
		View view = inflater.inflate(R.layout.popwindow, null);
		this.timeButton = (Button) view.findViewById(R.id.shijian);
		this.likeButton = (Button) view.findViewById(R.id.dianzan);
		this.commentButton = (Button) view.findViewById(R.id.pinglun);
		window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// These preferences supply the "username" value sent on save.
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		// 返回
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		// 标题
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("个人资料");
		// The title bar's share view is reused as the save button, with its compound drawables
		// cleared so only the text shows.
		saveInfo = (TextView) findViewById(R.id.huaxueshares);
		saveInfo.setVisibility(View.VISIBLE);
		saveInfo.setText("保存");
		saveInfo.setCompoundDrawables(null, null, null, null);
		saveInfo.setOnClickListener(this);
		// 获取头像显示
		ci_xiangji = (CircularImage) findViewById(R.id.ci_xiangji);
		// Placeholder image, replaced below by the default icon or the stored avatar when userInfo
		// is present.
		ci_xiangji.setImageResource(R.drawable.chat_takepic_normal);
		ci_xiangji.setOnClickListener(new OnClickListenerImpl());
		// 获取昵称显示
		et_niceng = (EditText) findViewById(R.id.et_niceng);
		rb_sex_man = (RadioButton) findViewById(R.id.rb_sex_man);
		rb_sex_woman = (RadioButton) findViewById(R.id.rb_sex_woman);
		et_zhuangongfangxiang = (EditText) findViewById(R.id.et_zhuangongfangxiang);
		et_zhuangongfangxiang.setOnClickListener(this);
		et_huaxueshuipin = (EditText) findViewById(R.id.et_huaxueshuipin);
		et_huaxueshuipin.setOnClickListener(this);
		et_huaxueban = (EditText) findViewById(R.id.et_huaxueban);
		et_huaxueban.setOnClickListener(this);
		et_gudingqi = (EditText) findViewById(R.id.et_gudingqi);
		et_gudingqi.setOnClickListener(this);
		et_huaxuexie = (EditText) findViewById(R.id.et_huaxuexie);
		et_huaxuexie.setOnClickListener(this);
		et_huaxueleibie = (EditText) findViewById(R.id.et_huaxueleibie);
		et_huaxueleibie.setOnClickListener(this);
		et_gexingqianming = (EditText) findViewById(R.id.et_gexingqianming);

		if (userInfo != null) {
			// Each getter used below must return a non-null string, since equals is called on it.
			// The literal text "null" is shown as an empty field. For sex, "0" checks male and any
			// other value checks female; save writes back "0" or "1".
			if (userInfo.getUsersex().equals("0")) {
				rb_sex_man.setChecked(true);
			} else {
				rb_sex_woman.setChecked(true);
			}
			// equals runs before isEmpty, so the avatar value must be non-null. An empty value or
			// "null" shows the default icon; otherwise the image is loaded from the server root
			// plus the stored name.
			if (userInfo.getUsertouxiang().equals("null")
					|| TextUtils.isEmpty(userInfo.getUsertouxiang())) {
				ci_xiangji.setImageResource(R.drawable.icon_moren);
			} else {
				bitmapUtils.display(ci_xiangji, "http://app.example/"
						+ userInfo.getUsertouxiang());
			}
			if (userInfo.getUsernicheng().equals("null")) {
				et_niceng.setText("");
			} else {
				et_niceng.setText(userInfo.getUsernicheng());
			}
			if (userInfo.getUserfangxiang().equals("null")) {
				et_zhuangongfangxiang.setText("");
			} else {
				et_zhuangongfangxiang.setText(userInfo.getUserfangxiang());
			}
			if (userInfo.getUsershuizhun().equals("null")) {
				et_huaxueshuipin.setText("");
			} else {
				et_huaxueshuipin.setText(userInfo.getUsershuizhun());
			}
			if (userInfo.getUserhuaxueban().equals("null")) {
				et_huaxueban.setText("");
			} else {
				et_huaxueban.setText(userInfo.getUserhuaxueban());
			}
			if (userInfo.getUsergudingqi().equals("null")) {
				et_gudingqi.setText("");
			} else {
				et_gudingqi.setText(userInfo.getUsergudingqi());
			}
			if (userInfo.getUserhuaxuexie().equals("null")) {
				et_huaxuexie.setText("");
			} else {
				et_huaxuexie.setText(userInfo.getUserhuaxuexie());
			}
			if (userInfo.getUserhuaxueleixing().equals("null")) {
				et_huaxueleibie.setText("");
			} else {
				et_huaxueleibie.setText(userInfo.getUserhuaxueleixing());
			}
			if (userInfo.getUserqianming().equals("null")) {
				et_gexingqianming.setText("");
			} else {
				et_gexingqianming.setText(userInfo.getUserqianming());
			}
		}
		// One client serves both the avatar upload and the profile post.
		ahc = new AsyncHttpClient();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_goback:
			finish();
			break;
		case R.id.et_huaxueleibie:
			// An empty third choice hides the popup's third button, so these fields offer only two
			// options.
			showPop(et_huaxueleibie, "单板", "双板", "");
			break;
		case R.id.et_zhuangongfangxiang:
			showPop(et_zhuangongfangxiang, "滑行", "自由式", "");
			break;
		case R.id.et_huaxueshuipin:
			showPop(et_huaxueshuipin, "初级", "中级", "高级");
			break;
		case R.id.et_huaxueban:
			// The equipment fields take free text (brand and model) from the bottom popup instead
			// of fixed choices.
			showPopwindows((EditText) v, "滑雪板");
			break;
		case R.id.et_gudingqi:
			showPopwindows((EditText) v, "固定器");
			break;
		case R.id.et_huaxuexie:
			showPopwindows((EditText) v, "滑雪鞋");
			break;
		case R.id.huaxueshares:
			// With no new avatar uploaded, the existing avatar name is sent so the server keeps
			// it.
			if (TextUtils.isEmpty(usertouxiang_load)) {
				usertouxiang_load = userInfo.getUsertouxiang();
			}
			// Dismissed by the response handlers in saveUserInfo.
			m_pDialog = new ProgressDialog(UserInfoActivity2.this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage("正在处理头像，请稍后");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			saveUserInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * Option popup and its three reusable buttons, assigned in onCreate.
	 */
	private PopupWindow window;
	private Button timeButton;
	private Button likeButton;
	private Button commentButton;

	/**
	 * Shows the shared option popup beside the tapped field. Each button's listener writes its own
	 * choice into that field and closes the popup. Listeners are rebuilt on every call because the
	 * same buttons serve every field.
	 */
	private void showPop(final EditText view, final String choice1,
			final String choice2, final String choice3) {
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// On older platform versions a PopupWindow only closes on outside touches when it has a
		// background, so an empty drawable is set.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup closes it and is consumed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});
		// The x offset equals the field's width, so the popup drops down just past the field's
		// right edge. For example, a 300 px wide field places the popup 300 px to the right of the
		// field's left edge, directly below it.
		window.showAsDropDown(view, view.getWidth(), 0);

		timeButton.setText(choice1);
		timeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setText(choice1);
				window.dismiss();
			}
		});
		likeButton.setText(choice2);
		likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setText(choice2);
				window.dismiss();
			}
		});

		commentButton.setText(choice3);
		// Hidden when choice3 is empty, as for the two-option fields; it is shown again for a
		// three-option field.
		if (TextUtils.isEmpty(choice3)) {
			commentButton.setVisibility(View.GONE);
		} else {
			commentButton.setVisibility(View.VISIBLE);
		}
		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view.setText(choice3);
				window.dismiss();
			}
		});


	}

	/**
	 * Opens a full-width bottom popup with a title and two text boxes. Saving joins the two boxes
	 * with a space, so "A" and "B" give "A B". Two empty boxes give a single space, which is not
	 * empty, so saveUserInfo sends that space rather than falling back to the stored value.
	 */
	private void showPopwindows(final EditText view, String title) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_popupwindow_buttom, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// This call replaces the mode set just above, so the popup uses ADJUST_RESIZE.
		popupWindow
				.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The signature field serves only as a window anchor; the popup sits at the bottom centre
		// of the screen.
		popupWindow.showAtLocation(et_gexingqianming, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		// A touch handled by the popup's root layout dismisses it and clears the field. Returning
		// false lets the touch continue.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		TextView tv_tishi = (TextView) popupWindow_view
				.findViewById(R.id.tv_tishi);
		tv_tishi.setText(title);
		final EditText editText1 = (EditText) popupWindow_view
				.findViewById(R.id.editText1);
		final EditText editText2 = (EditText) popupWindow_view
				.findViewById(R.id.editText2);
		Button bt_save = (Button) popupWindow_view.findViewById(R.id.bt_save);
		bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String brandAndModel = editText1.getText().toString() + " "
						+ editText2.getText().toString();
				view.setText(brandAndModel);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Runs the chat profile manager's blocking avatar upload on a new thread, keeping network work
	 * off the UI thread; any exception is only printed.
	 */
	private void uploadUserAvatar(final byte[] data) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String avatarUrl = ((DemoHXSDKHelper) HXSDKHelper
							.getInstance()).getUserProfileManager()
							.uploadUserAvatar(data);
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
	/**
	 * bitmap转为btye数组 下面这个函数用于将Bitmap转换成byte数组
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Builds and posts the profile form. Each text field sends the typed value, or the stored
	 * userInfo value when the field is empty. Only the nickname is trimmed first, so a nickname of
	 * only spaces also falls back. "userjineng" and "userdiqu" are always sent empty. The nickname
	 * is also pushed to the chat profile manager on a separate thread.
	 */
	private void saveUserInfo() {
		if (photo != null) {
			uploadUserAvatar(Bitmap2Bytes(photo));
		}

		RequestParams params = new RequestParams();
		params.add("usertouxiang", usertouxiang_load);
		if (TextUtils.isEmpty(et_niceng.getText().toString().trim())) {
			params.add("usernicheng", userInfo.getUsernicheng());
			new Thread(new Runnable() {
				public void run() {
					((DemoHXSDKHelper) HXSDKHelper
							.getInstance()).getUserProfileManager()
							.updateParseNickName(userInfo.getUsernicheng());
				}
			}).start();

		} else {
			params.add("usernicheng", et_niceng.getText().toString().trim());
			new Thread(new Runnable() {
				public void run() {
					((DemoHXSDKHelper) HXSDKHelper
							.getInstance()).getUserProfileManager()
							.updateParseNickName(
									et_niceng.getText().toString().trim());
				}
			}).start();

		}
		if (TextUtils.isEmpty(et_huaxueban.getText().toString())) {
			params.add("userhuaxueban", userInfo.getUserhuaxueban());
		} else {
			params.add("userhuaxueban", et_huaxueban.getText().toString());
		}
		if (TextUtils.isEmpty(et_gudingqi.getText().toString())) {
			params.add("usergudingqi", userInfo.getUsergudingqi());
		} else {
			params.add("usergudingqi", et_gudingqi.getText().toString());
		}
		if (TextUtils.isEmpty(et_huaxuexie.getText().toString())) {
			params.add("userhuaxuexie", userInfo.getUserhuaxuexie());
		} else {
			params.add("userhuaxuexie", et_huaxuexie.getText().toString());
		}
		if (rb_sex_man.isChecked()) {
			params.add("usersex", "0");

		} else {
			params.add("usersex", "1");
		}
		// Defaults to an empty string when no username was stored.
		params.add("username", sp.getString("username", ""));
		if (TextUtils.isEmpty(et_huaxueshuipin.getText().toString())) {
			params.add("usershuizhun", userInfo.getUsershuizhun());
		} else {
			params.add("usershuizhun", et_huaxueshuipin.getText().toString());
		}
		params.add("userjineng", "");
		if (TextUtils.isEmpty(et_zhuangongfangxiang.getText().toString())) {
			params.add("userfangxiang", userInfo.getUserfangxiang());
		} else {
			params.add("userfangxiang", et_zhuangongfangxiang.getText()
					.toString());
		}
		params.add("userdiqu", "");
		if (TextUtils.isEmpty(et_huaxueleibie.getText().toString())) {
			params.add("userhuaxueleixing", userInfo.getUserhuaxueleixing());
		} else {
			params.add("userhuaxueleixing", et_huaxueleibie.getText()
					.toString());
		}
		if (TextUtils.isEmpty(et_gexingqianming.getText().toString())) {
			params.add("userqianming", userInfo.getUserqianming());
		} else {
			params.add("userqianming", et_gexingqianming.getText().toString());

		}

		// On a response whose "code" is "0", the server's "datas" message is shown and the edited
		// values go back to the caller. Any other code shows an error toast. A JSON parse error
		// only closes the dialog.
		ahc.post("http://app.example/mobile/modifyuserxinxi.php", params,
				new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(),
								"修改信息发生异常，请重试", Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals("0")) {
								String datas = response.getString("datas");
								Toast.makeText(getApplicationContext(), datas,
										Toast.LENGTH_SHORT).show();
								m_pDialog.dismiss();
								// The launching intent is reused as the result, so its original
								// extras, including "userInfo", travel back along with the new
								// ones.
								Intent intent = getIntent();
								intent.putExtra("imagePath", imagePath);
								intent.putExtra("niceng", et_niceng.getText()
										.toString().trim());

								intent.putExtra("huaxueleixing", et_huaxueleibie
										.getText().toString());
								intent.putExtra("shuizhun", et_huaxueshuipin
										.getText().toString());
								intent.putExtra("userhuaxueban", et_huaxueban
										.getText().toString());
								intent.putExtra("usergudingqi", et_gudingqi
										.getText().toString());
								intent.putExtra("userhuaxuexie", et_huaxuexie
										.getText().toString());
								intent.putExtra("huaxuejineng", "");
								intent.putExtra("userdiqu", "");
								// The "sex" extra is true for male and false for female.
								if (rb_sex_man.isChecked()) {
									intent.putExtra("sex", true);
									
								} else {
									intent.putExtra("sex", false);
								}
								// Result code 0 is the same value as Activity.RESULT_CANCELED, so
								// the caller has to read the extras rather than rely on the code
								// to detect a save.
								setResult(0,intent);
								finish();
								
							} else {
								m_pDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"对不起，修改信息时发生异常，请重试", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							m_pDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Offers camera or gallery. The camera writes its full image to temp.jpg on external storage
	 * and returns with PHOTOHRAPH. The gallery pick returns with PHOTOZOOM. Both paths then go
	 * through startPhotoZoom.
	 */
	class OnClickListenerImpl implements View.OnClickListener {
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					UserInfoActivity2.this);
			builder.setItems(data, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case 0:
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
						break;
					case 1:
						Intent it = new Intent(Intent.ACTION_PICK, null);
						it.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(it, PHOTOZOOM);
						break;
					default:
						break;
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			imagePath = picture.getAbsolutePath();
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			// The crop starts from the gallery Uri; the path lookup below only records which file
			// was picked.
			startPhotoZoom(data.getData());

			Uri uri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };

			// The first row's DATA column gives the file path of the picked image.
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			actualimagecursor.moveToFirst();

			String img_path = actualimagecursor
					.getString(actual_image_column_index);

			picture = new File(img_path);

		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			// The crop was asked for with return-data, so the cropped bitmap comes back in the
			// "data" extra.
			Bundle extras = data.getExtras();
			if (extras != null) {
				photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				ci_xiangji.setImageBitmap(photo);
				Date date = new Date();
				// The name is built from the current time in milliseconds; for example, 12345
				// gives "12345.png".
				fileName = date.getTime() + ".png";
				try {
					saveToSD(
							photo,
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/images/", fileName);
					imagePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/images/" + fileName;
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The dialog stays up until the upload's response handler dismisses it.
				m_pDialog = new ProgressDialog(UserInfoActivity2.this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setMessage("正在处理头像，请稍后");
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.show();
				shangchuantouxiang(imagePath);
			}
		}
	
		if (resultCode == 1001) {

			// True fills in the first category label and false the second.
			boolean isDanban = data.getExtras().getBoolean("huaxueleibie");
			System.out.println(isDanban);
			if (isDanban) {
				et_huaxueleibie.setText("单板");
			} else {
				et_huaxueleibie.setText("双板");
			}

		}
		if (resultCode == 1002) {

			// Values 1, 2 and 3 each map to a level label; any other value leaves the field
			// unchanged.
			int shuizhunTyep = data.getExtras().getInt("shuizhun");
			switch (shuizhunTyep) {
			case 1:
				et_huaxueshuipin.setText("大神");
				break;
			case 2:
				et_huaxueshuipin.setText("中级");
				break;
			case 3:
				et_huaxueshuipin.setText("初级");
				break;
			default:
				break;
			}

		}
		if(resultCode==1006){
			// Values 1 to 3 map to a direction label; other values are ignored.
			int fangxiang = data.getExtras().getInt("fangxiang");
			switch (fangxiang) {
			case 1:
				et_zhuangongfangxiang.setText("自由式");
				break;
			case 2:
				et_zhuangongfangxiang.setText("滑行");
				break;
			case 3:
				et_zhuangongfangxiang.setText("花样");
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Uploads the avatar file as multipart field "file". When the server returns code "0", its
	 * "datas" value becomes usertouxiang_load for the next save. If the file cannot be opened, a
	 * toast is shown but the post still goes out without the file.
	 */
	private void shangchuantouxiang(String image) {

		RequestParams params = new RequestParams();
		try {
			params.put("file", new File(image));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "对不起，头像处理失败，请重试", Toast.LENGTH_SHORT).show();
		}

		ahc.post("http://app.example/mobile/imageupload.php", params,
				new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(getApplicationContext(), "头像处理失败",
								Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getString("code").equals("0")) {
								m_pDialog.dismiss();
								usertouxiang_load = response.getString("datas");
							} else {
								Toast.makeText(getApplicationContext(),
										"图片处理失败", Toast.LENGTH_SHORT).show();
								m_pDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Resolves a content Uri to a file path through the DATA column of the first row. managedQuery
	 * ties the cursor to this activity's lifecycle.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	/**
	 * Asks a crop activity for a square 1:1 crop scaled to 120 × 120 pixels. Because of
	 * return-data, the result arrives as a bitmap extra under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Writes the bitmap as PNG only when external storage is mounted; otherwise nothing is
	 * written. dirName must end with a separator because it is concatenated with fileName. mkdir
	 * creates one directory level only, so the parent must already exist. Stream errors are
	 * printed, not rethrown.
	 */
	private void saveToSD(Bitmap bmp, String dirName, String fileName)
			throws IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(dirName);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File file = new File(dirName + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				if (fos != null) {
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
	 * Updates the chat nickname on a new thread, then shows a success or failure toast on the UI
	 * thread, skipping the toast if the activity is finishing.
	 */
	private void updateRemoteNick(final String nickName) {

		new Thread(new Runnable() {
			public void run() {
				boolean updatenick = ((DemoHXSDKHelper) HXSDKHelper
						.getInstance()).getUserProfileManager()
						.updateParseNickName(nickName);
				if (!isFinishing()) {
					if (!updatenick) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										UserInfoActivity2.this,
										getString(R.string.toast_updatenick_fail),
										Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										UserInfoActivity2.this,
										getString(R.string.toast_updatenick_success),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		}).start();

	}

	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library can record how long this
		// screen was in use.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
