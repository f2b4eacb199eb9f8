/*
 * Lets the user pick one of three levels and returns the choice to the caller. Each level button
 * stores its number in shuizhunType and restyles all three buttons so only the chosen one is
 * filled. The confirm button sends the value back with result code 1002, while the back icon just
 * finishes.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;

/**
 * 水准
 */
public class ShuizhunActivity extends Activity implements View.OnClickListener {

  private Button bt_shuizhun_dashen, bt_shuizhun_zhongji, bt_shuizhun_chuji,bt_queding;
  private TextView tv_top_title;
  private ImageView iv_goback;

  /**
   * Stays 0 if confirm is pressed before any level is chosen, so the caller then receives 0.
   */
  private int shuizhunType;//1=大神，2=中级，3=初阶

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shuizhun);

    bt_shuizhun_dashen = (Button) findViewById(R.id.bt_shuizhun_dashen);
    bt_shuizhun_zhongji = (Button) findViewById(R.id.bt_shuizhun_zhongji);
    bt_shuizhun_chuji = (Button) findViewById(R.id.bt_shuizhun_chuji);
    bt_shuizhun_dashen.setOnClickListener(this);
    bt_shuizhun_zhongji.setOnClickListener(this);
    bt_shuizhun_chuji.setOnClickListener(this);

    tv_top_title = (TextView) findViewById(R.id.tv_top_title);
    tv_top_title.setText("水准");
    iv_goback = (ImageView) findViewById(R.id.iv_goback);
    iv_goback.setOnClickListener(this);

    bt_queding = (Button) findViewById(R.id.bt_queding);
    bt_queding.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_shuizhun_dashen:
        // Every case sets all three buttons: the chosen one gets the filled background and white
        // text, and the others get the outline with orange text, so no earlier choice stays
        // highlighted.
        shuizhunType = 1;
        bt_shuizhun_dashen.setBackgroundResource(R.drawable.shuizhun_bg);
        bt_shuizhun_dashen.setTextColor(Color.parseColor("#ffffff"));
        bt_shuizhun_zhongji.setBackgroundResource(R.drawable.shuizhun_bg_2);
        bt_shuizhun_zhongji.setTextColor(Color.parseColor("#ffa400"));
        bt_shuizhun_chuji.setBackgroundResource(R.drawable.shuizhun_bg_2);
        bt_shuizhun_chuji.setTextColor(Color.parseColor("#ffa400"));
        break;
      case R.id.bt_shuizhun_zhongji:
        shuizhunType = 2;
        bt_shuizhun_dashen.setBackgroundResource(R.drawable.shuizhun_bg_2);
        bt_shuizhun_dashen.setTextColor(Color.parseColor("#ffa400"));
        bt_shuizhun_zhongji.setBackgroundResource(R.drawable.shuizhun_bg);
        bt_shuizhun_zhongji.setTextColor(Color.parseColor("#ffffff"));
        bt_shuizhun_chuji.setBackgroundResource(R.drawable.shuizhun_bg_2);
        bt_shuizhun_chuji.setTextColor(Color.parseColor("#ffa400"));
        break;
      case R.id.bt_shuizhun_chuji:
        shuizhunType = 3;
        bt_shuizhun_dashen.setBackgroundResource(R.drawable.shuizhun_bg_2);
        bt_shuizhun_dashen.setTextColor(Color.parseColor("#ffa400"));
        bt_shuizhun_zhongji.setBackgroundResource(R.drawable.shuizhun_bg_2);
        bt_shuizhun_zhongji.setTextColor(Color.parseColor("#ffa400"));
        bt_shuizhun_chuji.setBackgroundResource(R.drawable.shuizhun_bg);
        bt_shuizhun_chuji.setTextColor(Color.parseColor("#ffffff"));
        break;
      case R.id.bt_queding:
        // The launching intent is reused as the result data, so any extras the caller put in it
        // come back alongside "shuizhun".
        Intent intent=getIntent();
        intent.putExtra("shuizhun",shuizhunType);
        setResult(1002,intent);
        finish();
        break;
      case R.id.iv_goback:
        // setResult is not called on this path, so the caller gets the default canceled result
        // instead of 1002.
        finish();
        break;
    }
  }
}
