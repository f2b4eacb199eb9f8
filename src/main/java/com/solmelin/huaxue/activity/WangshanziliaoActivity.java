/*
 * Collects a user's profile choices (sex, single or double board, riding style, skill level and a
 * brand) and posts them with the user id and name to a server endpoint. Each pair or trio of
 * buttons acts as a radio group: onClick swaps their background drawables and stores an int code
 * in a field, and baocun later maps those codes to form values. The brand comes back from a picker
 * activity through onActivityResult and is kept only as the text of pinpaixuanz. A non-cancelable
 * progress dialog is shown before the post and dismissed by each response branch and in onPause. A
 * reply with code "0" sends the user to the login screen.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WangshanziliaoActivity extends Activity implements View.OnClickListener{
	private TextView   tv_top_title;
	private ImageView  iv_goback;
	
	private Button ziliao_nan,ziliao_nv;
	
	/**
	 * 1 means male (the default, sent as usersex "0"); 2 means female (sent as "1").
	 */
	private int nannv=1;
	/**
	 * 1 is 滑行 and 2 is 自由式; baocun tests only for 1, so any other value is also sent as 自由式.
	 */
	private int huaxingfangshi=1;
	
	private Button ziliao_danban,ziliao_shuangban,ziliao_huaxing,ziliao_ziyoushi;
	/**
	 * Board type code, 1 for single and 2 for double. Being static, it is shared by all instances
	 * and keeps the last choice after this activity finishes, so a new instance starts with that
	 * choice rather than with 1.
	 */
	public  static int danshuangban=1;
	
	private Button ziliao_gaoji,ziliao_zhongji,ziliao_chuji;
	
	/**
	 * Skill level: 1 beginner, 2 intermediate, 3 advanced. baocun sends any value other than 1 or
	 * 2 as advanced.
	 */
	private int dengji=1;
	
	private Button ziliao_baocun;
	
	private  String userid;
	
    private TextView pinpaixuanz;
    
    private String username;
    
    private AsyncHttpClient ahc;
    /**
     * A new dialog is created on each save tap, so this stays null until the first one; that is
     * why onPause checks it.
     */
    ProgressDialog m_pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanshanziliao);
		findView();
		// The starting intent must carry extras with "userid" and "username"; with no extras, b is
		// null and getString throws.
		Intent ziliao_intent=getIntent();
		Bundle b=ziliao_intent.getExtras();
		userid=b.getString("userid");
		username=b.getString("username");
		 // One client is reused by every save made from this screen.
		 ahc     =new AsyncHttpClient();
	}
	/**
	 * Binds every view and routes all their clicks to onClick. It must run after setContentView,
	 * or findViewById returns null.
	 */
	private  void findView(){
		tv_top_title=(TextView)findViewById(R.id.tv_top_title);
		tv_top_title.setText("完善个人资料");
		iv_goback=(ImageView)findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		
		ziliao_nan=(Button)findViewById(R.id.ziliao_nan);
		ziliao_nan.setOnClickListener(this);
		ziliao_nv=(Button)findViewById(R.id.ziliao_nv);
		ziliao_nv.setOnClickListener(this);
		
		
		ziliao_danban=(Button)findViewById(R.id.ziliao_danban);
		ziliao_danban.setOnClickListener(this);
		ziliao_shuangban=(Button)findViewById(R.id.ziliao_shuangban);
		ziliao_shuangban.setOnClickListener(this);
		
		
		ziliao_huaxing=(Button)findViewById(R.id.ziliao_huaxing);
		ziliao_huaxing.setOnClickListener(this);
		ziliao_ziyoushi=(Button)findViewById(R.id.ziliao_ziyoushi);
		ziliao_ziyoushi.setOnClickListener(this);
		
		ziliao_gaoji=(Button)findViewById(R.id.ziliao_gaoji);
		ziliao_gaoji.setOnClickListener(this);
		ziliao_chuji=(Button)findViewById(R.id.ziliao_chuji);
		ziliao_chuji.setOnClickListener(this);
		ziliao_zhongji=(Button)findViewById(R.id.ziliao_zhongji);
		ziliao_zhongji.setOnClickListener(this);
		
		ziliao_baocun=(Button)findViewById(R.id.ziliao_baocun);
		ziliao_baocun.setOnClickListener(this);
		
		pinpaixuanz =(TextView)findViewById(R.id.pinpaixuanz);
		pinpaixuanz.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			
			break;
            // Each selection case repaints every button in its group, so exactly one shows its
            // selected drawable, and then it records the choice code.
            case R.id.ziliao_nan:
			     ziliao_nan.setBackgroundResource(R.drawable.nan_selected);
			     ziliao_nv.setBackgroundResource(R.drawable.nv_ziliao);	
			     nannv=1;
			     break;
            case R.id.ziliao_nv:
                 ziliao_nan.setBackgroundResource(R.drawable.nan_ziliao);
			     ziliao_nv.setBackgroundResource(R.drawable.nv_selected);
			     nannv=2;
			     break;
            case R.id.ziliao_danban:
                 ziliao_danban.setBackgroundResource(R.drawable.danban_selected);
			     ziliao_shuangban.setBackgroundResource(R.drawable.shuangban_ziliao);
			     danshuangban=1;
			     break;
            case R.id.ziliao_shuangban:
                 ziliao_danban.setBackgroundResource(R.drawable.danban_ziliao);
			     ziliao_shuangban.setBackgroundResource(R.drawable.shuangban_selected);
			     danshuangban=2;
			     
			     break;
            case R.id.ziliao_huaxing:
                 ziliao_huaxing.setBackgroundResource(R.drawable.huaxing_selected);
			     ziliao_ziyoushi.setBackgroundResource(R.drawable.ziyoushi);
			     huaxingfangshi=1;
			     break;
            case R.id.ziliao_ziyoushi:
                 ziliao_huaxing.setBackgroundResource(R.drawable.huaxing);
			     ziliao_ziyoushi.setBackgroundResource(R.drawable.ziyoushi_selected);
			     
			     huaxingfangshi=2;
			     break;
            case R.id.ziliao_chuji:  
                 ziliao_gaoji.setBackgroundResource(R.drawable.gaoji);
                 ziliao_zhongji.setBackgroundResource(R.drawable.zhongji);
                 ziliao_chuji.setBackgroundResource(R.drawable.chuji_selected);
                 dengji=1;
                 break;
            case R.id.ziliao_zhongji:
                 ziliao_gaoji.setBackgroundResource(R.drawable.gaoji);
                 ziliao_zhongji.setBackgroundResource(R.drawable.zhongji_selected);
                 ziliao_chuji.setBackgroundResource(R.drawable.chuji);
                 dengji=2;
                 break;
            case R.id.ziliao_gaoji:
                 ziliao_gaoji.setBackgroundResource(R.drawable.gaoji_selected);
                 ziliao_zhongji.setBackgroundResource(R.drawable.zhongji);
                 ziliao_chuji.setBackgroundResource(R.drawable.chuji);
                 dengji=3;
                 break;
            // Opens the brand picker; its reply arrives in onActivityResult under request code
            // 10000.
            case R.id.pinpaixuanz:
            	Intent pinpaixuanze_intent=new Intent(this,HuaxuePingpaiActivity.class);
            	startActivityForResult(pinpaixuanze_intent, 10000);
                 break; 
            // The dialog is shown before baocun so the user cannot tap again while the request
            // runs; each callback branch dismisses it.
            case R.id.ziliao_baocun:
            	m_pDialog = new ProgressDialog(WangshanziliaoActivity.this);
        		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		m_pDialog.setMessage("正在保存，请稍后");
        		m_pDialog.setIndeterminate(false);
        		m_pDialog.setCancelable(false);
        		m_pDialog.show();
            	 baocun();
            	break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's reply is accepted. Request and result code must both be 10000, a
		// custom result code rather than RESULT_OK, and data must be present.
		if(requestCode==10000&&resultCode==10000&&data!=null){
			Bundle b = data.getExtras(); 
			String name=b.getString("name");
			pinpaixuanz.setText(name);
		}
		
	}
    
	/**
	 * Builds the form from the stored codes and posts it. Example: nannv 2, danshuangban 1,
	 * huaxingfangshi 2 and dengji 3 send usersex "1", userhuaxueleixing 单板, userfangxiang 自由式 and
	 * usershuizhun 高级.
	 */
	private  void baocun(){
		RequestParams parmas =new RequestParams();
		parmas.add("userid", userid);
		if(nannv==1){
			parmas.add("usersex", "0");
		}else{
			parmas.add("usersex", "1");
		}
		if(danshuangban==1){
			parmas.add("userhuaxueleixing", "单板");
		}else{
			parmas.add("userhuaxueleixing", "双板");
		}
		if(huaxingfangshi==1){
			parmas.add("userfangxiang", "滑行");
		}else{
			parmas.add("userfangxiang", "自由式");
		}
		if(dengji==1){
			parmas.add("usershuizhun", "初级");
		}else if(dengji==2){
			parmas.add("usershuizhun", "中级");
		}else{
			parmas.add("usershuizhun", "高级");
		}
		
		// The brand is read from the label's text, so whatever pinpaixuanz shows is sent,
		// including its initial layout text if no brand was picked.
		parmas.add("userpingpai", pinpaixuanz.getText().toString().trim());
		parmas.add("username", username);
		ahc.post("http://api.example/mobile/perfectuserxinxi.php", parmas, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(WangshanziliaoActivity.this.getApplicationContext(), "对不起，网络请求失败，请重试", Toast.LENGTH_SHORT).show();
				m_pDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only code "0" counts as success. A missing "code" key throws JSONException,
					// which the catch handles with the same failure toast.
					if(response.getString("code").equals("0")){
						Toast.makeText(WangshanziliaoActivity.this.getApplicationContext(), "您已成功完善了资料,快去登录吧！", Toast.LENGTH_SHORT).show();
						Intent login =new Intent(WangshanziliaoActivity.this.getApplicationContext(),LoginActivitys.class);
						// If a login activity is already in the task, CLEAR_TOP closes everything
						// above it, this screen included; otherwise a new login instance is
						// started on top.
						login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(login);
						m_pDialog.dismiss();
					}else{
						Toast.makeText(WangshanziliaoActivity.this.getApplicationContext(), "操作失败，请检查网络", Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(WangshanziliaoActivity.this.getApplicationContext(), "操作失败，请检查网络", Toast.LENGTH_SHORT).show();
					m_pDialog.dismiss();
				}
			}
			
		});
	}
	/**
	 * Dismisses the dialog when the screen leaves the foreground, for example after the login
	 * screen starts, so it is not left attached to a window that is going away.
	 */
	@Override
	protected void onPause(){
		  super.onPause();
		  if (m_pDialog != null) {
				m_pDialog.dismiss();
			}
       }
}
