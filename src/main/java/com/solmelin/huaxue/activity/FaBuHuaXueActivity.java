/*
 * An Android screen that gathers the fields of an outing post and submits them to a server. Each
 * form row opens a picker, either a sub-activity under request codes 1000 to 1005 or a date
 * dialog. The row TextViews hold the chosen values, and onActivityResult copies returned strings
 * into them. The publish button checks the required rows in order, then opens a full-screen dialog
 * for choosing a reward. Its invite button posts every field with AsyncHttpClient. On a "0" code
 * it adds an invitation text to each selected contact's chat conversation, returns result 20001
 * with a success extra and finishes.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.adapter.MessageAdapter;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.ContactIsChecked;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen listens for clicks on its own rows and buttons, so onClick switches on the view id to
 * tell them apart.
 */
public class FaBuHuaXueActivity extends Activity implements OnClickListener {
	// 初始化布局
	private TextView fabuhuaxueexit;

	private Button fabubutton1;

	private RelativeLayout fabutitlelayout;
	private RelativeLayout fabushijianlayout;
	private RelativeLayout fabudidianlayout;
	private RelativeLayout faburenshulayout;
	private RelativeLayout fabugongjulayout;
	private RelativeLayout fabuhaoyoulayout;

	/**
	 * These TextViews hold the form's state: validation, the POST body and the values handed to
	 * sub-screens are all read from their text.
	 */
	private TextView fabuhuaxuetitletextview;
	private TextView fabuhuaxueshijiantextview;
	private TextView fabuhuaxuedidiantextview;
	private TextView fabuhuaxuerenshutextview;
	private TextView fabuhuaxuegongjutextview;
	private TextView fabuhuaxuehaoyoutextview;

	private EditText fabuqitashuoming;

	// 创建Activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_buhuaxue);
		// 网络请求
		ahc = new AsyncHttpClient();
		// 读取配置文件
		sp = getSharedPreferences("userconfig", MODE_PRIVATE);
		// "userconfig" supplies the user id and name sent with the post, while "config" stores the
		// isTishis flag that skips the pre-publish tip.
		sps = getSharedPreferences("config", MODE_PRIVATE);
		// 申请退出
		fabuhuaxueexit = (TextView) findViewById(R.id.fabuhuaxueexit);
		fabuhuaxueexit.setOnClickListener(this);
		// 申请标题
		fabutitlelayout = (RelativeLayout) findViewById(R.id.fabutitlelayout);
		fabutitlelayout.setOnClickListener(this);
		// 申请时间
		fabushijianlayout = (RelativeLayout) findViewById(R.id.fabushijianlayout);
		fabushijianlayout.setOnClickListener(this);
		// 申请地点
		fabudidianlayout = (RelativeLayout) findViewById(R.id.fabudidianlayout);
		fabudidianlayout.setOnClickListener(this);
		// 申请人数
		faburenshulayout = (RelativeLayout) findViewById(R.id.faburenshulayout);
		faburenshulayout.setOnClickListener(this);
		// 申请工具
		fabugongjulayout = (RelativeLayout) findViewById(R.id.fabugongjulayout);
		fabugongjulayout.setOnClickListener(this);
		// 申请好友
		fabuhaoyoulayout = (RelativeLayout) findViewById(R.id.fabuhaoyoulayout);
		fabuhaoyoulayout.setOnClickListener(this);

		// TextView标题
		fabuhuaxuetitletextview = (TextView) findViewById(R.id.fabuhuaxuetitletextview);
		// TextView时间
		fabuhuaxueshijiantextview = (TextView) findViewById(R.id.fabuhuaxueshijiantextview);
		// TextView地点
		fabuhuaxuedidiantextview = (TextView) findViewById(R.id.fabuhuaxuedidiantextview);
		// TextView人数
		fabuhuaxuerenshutextview = (TextView) findViewById(R.id.fabuhuaxuerenshutextview);
		// TextView工具
		fabuhuaxuegongjutextview = (TextView) findViewById(R.id.fabuhuaxuegongjutextview);
		// TextView好友
		fabuhuaxuehaoyoutextview = (TextView) findViewById(R.id.fabuhuaxuehaoyoutextview);
		// EditText其他说明
		fabuqitashuoming = (EditText) findViewById(R.id.fabuqitashuoming);
		// Button
		fabubutton1 = (Button) findViewById(R.id.fabubutton1);
		fabubutton1.setOnClickListener(this);
	}

	// 监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabuhuaxueexit:
			// Leaves without setting a result, so the caller receives no success extra.
			finish();
			break;
		// 标题Item切换
		case R.id.fabutitlelayout:
			Intent title = new Intent(FaBuHuaXueActivity.this,
					FaBuHuaXueTitleActivity.class);

			// Passes the current trimmed title, or an empty string, so the title screen can
			// prefill its editor.
			if (fabuhuaxuetitletextview.getText().toString().trim().length() > 0) {
				title.putExtra("title", fabuhuaxuetitletextview.getText()
						.toString().trim());
			} else {
				title.putExtra("title", "");
			}
			startActivityForResult(title, 1000);
			break;
		// 时间Item切换
		case R.id.fabushijianlayout:
			final Calendar c = Calendar.getInstance();
			if (fabuhuaxueshijiantextview.getText().toString().trim()
					.length() > 0) {
				// Stored text is year-month-day split on "-". A stored month of 3 becomes 2
				// because DatePickerDialog months are zero-based, and the +1 is undone when the
				// listener writes the text back.
				String[] strarr = fabuhuaxueshijiantextview.getText()
						.toString().split("-");
				chushiyear = Integer.parseInt(strarr[0]);
				chushimonth = Integer.parseInt(strarr[1]) - 1;
				chushiday = Integer.parseInt(strarr[2]);
			} else {
				// With no date chosen yet, the picker opens on today.
				chushiyear = c.get(Calendar.YEAR);// 获取年
				chushimonth = c.get(Calendar.MONTH);// 获取月份
				chushiday = c.get(Calendar.DAY_OF_MONTH);// 获取日
			}
			new DatePickerDialog(FaBuHuaXueActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Calendar c = Calendar.getInstance();
							c.set(year, monthOfYear, dayOfMonth);
							fabuhuaxueshijiantextview.setText(DateFormat
									.format("yyy-MM-dd", c));
						}
					}, chushiyear, chushimonth, chushiday).show();
			// 获取系统的日期
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// 获取当前时间
			Date curDate = new Date(System.currentTimeMillis());
			// 设置时间显示格式
			String str = formatter.format(curDate);
			// 未选过日期时显示当前时间
			if (fabuhuaxueshijiantextview.getText().toString().trim().length() <= 0) {
				// This runs right after show() returns, not after the user picks, so the field
				// already shows today even if the picker is cancelled.
				fabuhuaxueshijiantextview.setText(str);
			}
			break;
		// 地点Item切换
		case R.id.fabudidianlayout:
			Intent didian = new Intent(FaBuHuaXueActivity.this,
					FaBuHuaXueDiDianActivity.class);

			if (fabuhuaxuedidiantextview.getText().toString().trim().length() > 0) {
				didian.putExtra("didian", fabuhuaxuedidiantextview.getText()
						.toString().trim());
			} else {
				didian.putExtra("didian", "");
			}
			startActivityForResult(didian, 1002);
			break;
		// 人数Item切换
		case R.id.faburenshulayout:
			Intent renshu = new Intent(FaBuHuaXueActivity.this,
					FaBuHuaXueRenShuActivity.class);
			// Passes the raw, untrimmed text under the key "renshu_s". The result comes back under
			// "renshu" with request code 1003.
			renshu.putExtra("renshu_s", fabuhuaxuerenshutextview.getText()
					.toString());
			startActivityForResult(renshu, 1003);
			break;
		// 工具Item切换
		case R.id.fabugongjulayout:
			Intent gongju = new Intent(FaBuHuaXueActivity.this,
					FaBuHuaXueGongJuActivity.class);
			gongju.putExtra("gongju", fabuhuaxuegongjutextview.getText()
					.toString());
			startActivityForResult(gongju, 1004);
			break;
		// 好友Item切换

		case R.id.fabuhaoyoulayout:
			// No previous selection is passed. The list returned under code 1005 fully replaces
			// contactList and contact.
			Intent intent = new Intent(FaBuHuaXueActivity.this,
					ContactListActivity.class);
			startActivityForResult(intent, 1005);
			break;
		// fabubutton
		case R.id.fabubutton1:
			// Required fields are checked in order: title, date, place, head count, transport.
			// Only the first empty one is reported. Friends and notes are optional.
			if (fabuhuaxuetitletextview.getText().toString().trim().length() <= 0) {
				Toast.makeText(FaBuHuaXueActivity.this, "请先填写标题", 3000).show();
			} else if (fabuhuaxueshijiantextview.getText().toString().trim()
					.length() <= 0) {
				Toast.makeText(FaBuHuaXueActivity.this, "请先选择时间", 3000).show();
			} else if (fabuhuaxuedidiantextview.getText().toString().trim()
					.length() <= 0) {
				Toast.makeText(FaBuHuaXueActivity.this, "请先选择地点", 3000).show();
			} else if (fabuhuaxuerenshutextview.getText().toString().trim()
					.length() <= 0) {
				Toast.makeText(FaBuHuaXueActivity.this, "请先选择人数", 3000).show();

			} else if (fabuhuaxuegongjutextview.getText().toString().trim()
					.length() <= 0) {
				Toast.makeText(FaBuHuaXueActivity.this, "请先选择出的工具", 3000)
						.show();
			} else {
				// A new reward dialog is built on every publish click and stored in dia so the
				// nested listeners can close it.
				dia = new Dialog(FaBuHuaXueActivity.this, R.style.yaoqingdashen);
				dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = getLayoutInflater().inflate(
						R.layout.yaoqingdashenlayout, null);
				dia.setContentView(view);
				dia.setCanceledOnTouchOutside(false); // 点击Dialog外部区域不关闭Dialog

				TextView exit = (TextView) view
						.findViewById(R.id.yaoqingdashenexit);
				exit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.cancel();
					}
				});
				ListView listview = (ListView) view
						.findViewById(R.id.yaoqingdashenlistview);
				listview.setAdapter(new MyAdapter());

				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels; // 屏幕宽度（像素）
				int height = metric.heightPixels; // 屏幕高度（像素）
				Window dialogWindow = dia.getWindow();
				LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

				// Stretches the dialog window to fill the screen. The metrics read above do not
				// affect the size.
				dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

				yaobuyaoradiobutton = (TextView) view
						.findViewById(R.id.yaobuyaoradiobutton);
				yaobuyaoradiobutton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The counter's parity is the toggle state. It starts at 0, which is even
						// and shows "ok", and row clicks then set a reward. An odd count shows
						// "no" and clears choulao. Toggling back to even does not restore the old
						// reward until a row is clicked again.
						yaoqingdashenradiobuttonnum = yaoqingdashenradiobuttonnum + 1;
						if (yaoqingdashenradiobuttonnum % 2 == 0) {
							yaobuyaoradiobutton
									.setBackgroundResource(R.drawable.yaoqingdashenok);
						} else {
							yaobuyaoradiobutton
									.setBackgroundResource(R.drawable.yaoqingdashenno);
							choulao = "";
						}
					}
				});

				OnItemClickListener listener = new OnItemClickListener() {
					int listitemnum = 0;

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Keeps the clicked row's TextView in a field so the custom text returned
						// under code 1015 can be written into that same row.
						textView = (TextView) view
								.findViewById(R.id.simpleadaptertextview);
						// Row clicks only take effect while the toggle count is even. Position 3
						// opens a screen for custom text, and any other position uses that row's
						// text as the reward.
						if (position == 3
								&& yaoqingdashenradiobuttonnum % 2 == 0) {
							Intent title = new Intent(FaBuHuaXueActivity.this,
									FaBuHuaXueTitlesActivity.class);
							startActivityForResult(title, 1015);
						} else if (position != 3
								&& yaoqingdashenradiobuttonnum % 2 == 0) {
							choulao = textView.getText().toString();
						}

					}
				};
				listview.setOnItemClickListener(listener);
				// 邀请
				Button bt_yaoqing = (Button) view
						.findViewById(R.id.bt_yaoqing);
				bt_yaoqing.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Once the user has ticked "don't remind" the tip dialog is skipped and
						// the post goes out directly.
						if (sps.getBoolean("isTishis", false)) {
							fabuyuehuaxue();
						} else {
							Dialog dialog = new Dialog(
									FaBuHuaXueActivity.this,
									R.style.yaoqingdashentishis);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							View view = getLayoutInflater().inflate(
									R.layout.fabuyuehualasttishi, null);
							dialog.setContentView(view);
							dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
							final CheckBox checkBox = (CheckBox) view
									.findViewById(R.id.fabuyuehualasttishicheckbox);
							Button button = (Button) view
									.findViewById(R.id.fabuyuehualasttishibutton);
							button.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The flag is saved only when the box is ticked. The button
									// posts either way.
									if (checkBox.isChecked()) {
										SharedPreferences.Editor edit = sps
												.edit();
										edit.putBoolean("isTishis", true);
										edit.commit();
									}
									fabuyuehuaxue();
								}
							});
							dialog.show();
						}

					}

					// Runs on the main thread from the invite button or the tip dialog. It shows a
					// non-cancelable spinner, builds the form from the TextViews and fields, and
					// posts it. Both response callbacks dismiss the spinner.
					private void fabuyuehuaxue() {
						m_pDialog = new ProgressDialog(FaBuHuaXueActivity.this);
						// 设置进度条风格，风格为圆形，旋转的
						m_pDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// 设置ProgressDialog 提示信息
						m_pDialog.setMessage("正在发布，请稍后...");

						// 设置ProgressDialog 的进度条是否不明确
						m_pDialog.setIndeterminate(false);
						// 设置ProgressDialog 是否可以按退回按键取消
						m_pDialog.setCancelable(false);
						// 让ProgressDialog显示
						m_pDialog.show();

						RequestParams params = new RequestParams();
						params.add("u_id", sp.getString("userid", ""));
						params.add("yuehuatitle", fabuhuaxuetitletextview
								.getText().toString().trim());
						params.add("yuehuadate", fabuhuaxueshijiantextview
								.getText().toString().trim());
						params.add("yuehuadidian", fabuhuaxuedidiantextview
								.getText().toString().trim());
						params.add("yuehuarenshu", fabuhuaxuerenshutextview
								.getText().toString().trim());
						params.add("yuehuajiaotong", fabuhuaxuegongjutextview
								.getText().toString().trim());
						// contact is the usernames joined with four trailing spaces each, for
						// example "a    b    ". It is empty when no friends were chosen.
						params.add("yuehuahaoyou", contact);
						params.add("yuehuaqitashuoming", fabuqitashuoming
								.getText().toString().trim());
						// choulao is empty when no reward row was clicked or the toggle was
						// switched off.
						params.add("yuehuadashenbaochou", choulao);
						params.add("u_name", sp.getString("username", ""));
						ahc.post(
								"http://api.example/mobile/addyuehua.php",
								params, new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											org.json.JSONObject response) {
										super.onSuccess(statusCode, headers,
												response);
										try {
											// The server reports success by a "code" string equal
											// to "0". Any other value only shows the failure
											// toast, keeps the screen open and lets the user
											// retry.
											if (response.getString("code")
													.equals("0")) {
												// 如果成功，那么上传成功
												response.getString("datas");
												Toast.makeText(
														FaBuHuaXueActivity.this
																.getApplicationContext(),
														"发布成功", Toast.LENGTH_SHORT).show();
												// 向好友发邀请函
												if (contactList != null) {
													for (int i = 0; i < contactList
															.size(); i++) {
														// The same invitation, with the reward text
														// appended, goes to every contact by index. choulao
														// is initialised to "" and only assigned strings, so
														// this check always passes.
														if (choulao != null) {
															sendMessageToFriend(
																	"我刚发布了一个活动，快到约滑列表查看报名吧！"
																			+ choulao,
																	i);
														}
													}
													Intent intent = getIntent();// 获取传过来请求的值
													intent.putExtra(
															"fabuchenggong",
															true);
													// 然后携带数据回到
													setResult(20001, intent);
													finish();
												} else {
													// Without selected friends the same success result
													// is returned, just without sending messages.
													Intent intent = getIntent();// 获取传过来请求的值
													intent.putExtra(
															"fabuchenggong",
															true);
													// 然后携带数据回到
													setResult(20001, intent);
													finish();
												}
											} else {
												Toast.makeText(
														FaBuHuaXueActivity.this
																.getApplicationContext(),
														"发布失败", Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											// A malformed response is only logged. The spinner is
											// still dismissed below.
											e.printStackTrace();
										}

										// 发送完成后关闭等待对话框
										m_pDialog.dismiss();
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											org.json.JSONObject errorResponse) {
										// A network or HTTP failure only closes the spinner. No
										// toast is shown and the form stays filled for another
										// try.
										super.onFailure(statusCode, headers,
												throwable, errorResponse);
										// 发送完成后关闭等待对话框
										m_pDialog.dismiss();
									}
								});
					}
				});
				// 不邀请
				Button bt_buyaoqing = (Button) view
						.findViewById(R.id.bt_buyaoqing);
				bt_buyaoqing.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the reward dialog without posting, keeping all form values.
						dia.dismiss();
					}
				});
				dia.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Works on the contact at index i, so contactList must be non-null and i in range. It gets the
	 * chat-type conversation for that username, builds a TXT message with the content, addressed
	 * to that user, adds it to the conversation and refreshes a MessageAdapter for that user.
	 * Empty content adds nothing.
	 */
	private void sendMessageToFriend(String content, int i) {
		adapter = new MessageAdapter(this, contactList.get(i).getUserName(), 1);
		// 确保SDK保存了同一的Conversation
		conversation = EMChatManager.getInstance().getConversationByType(
				contactList.get(i).getUserName(),
				EMConversation.EMConversationType.Chat);

		if (content.length() > 0) {
			// 创建一个包含txt类型的message
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// 设置消息的内容
			TextMessageBody txtBody = new TextMessageBody(content);
			// 把消息体加入到Message中
			message.addBody(txtBody);
			// 设置该消息的受话人
			message.setReceipt(contactList.get(i).getUserName());
			// 把Message加到Conversation中
			conversation.addMessage(message);
			adapter.refreshSelectLast();
			setResult(RESULT_OK);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch needs the request code and the result code to match. A blank returned value
		// is ignored, so the previous text stays.
		if (requestCode == 1000 && resultCode == 1000) {
			String title = data.getExtras().getString("title");
			if (title.trim().length() > 0) {
				fabuhuaxuetitletextview.setText(title);
			}
		}
		// The custom reward from the row at position 3 both becomes choulao and replaces that
		// row's text, shown in grey.
		if (requestCode == 1015 && resultCode == 1015) {
			String title = data.getExtras().getString("title");
			if (title.trim().length() > 0) {
				choulao = title;
				textView.setTextColor(Color.parseColor("#C7C7C7"));
				textView.setText(title);
			}
		}
		// Nothing in this screen launches request 1001, since the date uses the in-place
		// DatePickerDialog.
		if (requestCode == 1001 && resultCode == 1001) {
			String shijian = data.getExtras().getString("shijian");
			if (shijian.trim().length() > 0) {
				fabuhuaxueshijiantextview.setText(shijian);
			}
		}
		if (requestCode == 1002 && resultCode == 1002) {
			String didian = data.getExtras().getString("didian");
			if (didian.trim().length() > 0) {
				fabuhuaxuedidiantextview.setText(didian);
			}
		}
		if (requestCode == 1003 && resultCode == 1003) {
			String renshu = data.getExtras().getString("renshu");
			if (renshu.trim().length() > 0) {
				fabuhuaxuerenshutextview.setText(renshu);
			}
		}
		if (requestCode == 1004 && resultCode == 1004) {
			String gongju = data.getExtras().getString("gongju");
			if (gongju.trim().length() > 0) {
				fabuhuaxuegongjutextview.setText(gongju);
			}
		}
		if (requestCode == 1005 && resultCode == 1005) {
			// A new selection replaces the old list, and contact is rebuilt from scratch so no
			// earlier names carry over.
			contactList = (List<ContactIsChecked>) data.getExtras()
					.getSerializable("contactList");
			// 重新选择好友时替换之前的好友列表
			contact = "";
			for (int i = 0; i < contactList.size(); i++) {
				contact += contactList.get(i).getUserName() + "    ";
			}
			System.out.println(contact);
			// Shows only the count of chosen friends, for example three contacts give "您已选择3好友".
			fabuhuaxuehaoyoutextview
					.setText("您已选择" + contactList.size() + "好友");

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics session calls are paired: onResume here and onPause below must both
		// be called for page timing.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Serves the reward options from baochouString, one row each. A fresh row is inflated for
	 * every position instead of reusing convertView. The last entry, at position 3, is the custom
	 * option that opens the text screen in onItemClick.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return baochouString.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.simpleadapterlayout, null);
			TextView textView = (TextView) view
					.findViewById(R.id.simpleadaptertextview);
			textView.setText(baochouString[position]);

			return view;
		}

	}

	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	private SharedPreferences sps;

	/**
	 * Initial year, zero-based month and day given to the DatePickerDialog, recomputed on each
	 * date-row click.
	 */
	private int chushiyear;
	private int chushimonth;
	private int chushiday;

	/**
	 * Spinner shown while the publish request is in flight. It is replaced on each post.
	 */
	ProgressDialog m_pDialog;
	private int idSelectposition = -1;
	private TextView textView;
	private Dialog dia;
	private TextView yaobuyaoradiobutton;

	/**
	 * Click count of the reward toggle. Only its parity matters, and it persists across reopenings
	 * of the reward dialog within this activity.
	 */
	private int yaoqingdashenradiobuttonnum = 0;
	private String[] baochouString = { "一杯咖啡/指导一小时", "请一顿饭/指导两小时",
			"赠送当天雪票/指导半天", "自定义" };
	/**
	 * Reward text sent as yuehuadashenbaochou and appended to friend invitations. It is set by a
	 * row click, replaced by custom text from code 1015, and cleared when the toggle is switched
	 * off.
	 */
	private String choulao = "";
	private EMConversation conversation;
	private MessageAdapter adapter;
	/**
	 * The contacts returned from the friend picker. It is null until a selection comes back, which
	 * is why the success path checks it before sending messages.
	 */
	private List<ContactIsChecked> contactList;
	private String contact = "";

}
