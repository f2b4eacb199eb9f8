/*
 * Lets the user pick one of two options with two buttons and returns the choice to the caller.
 * isDanban records the latest pick, and the pressed button is given the danban drawable while the
 * other gets shuangban, so the drawables show selected and unselected state. Confirming puts
 * isDanban in the "huaxueleibie" extra and finishes with result code 1001.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.huaxue.R;
import com.umeng.analytics.MobclickAgent;

public class HuaxueleibieActivity extends Activity implements View.OnClickListener {
    private ImageView iv_goback;
    private TextView tv_top_title;
    private Button bt_danban, bt_shuangban;
    private Button bt_queding;
    /**
     * Stays false when neither button is pressed before confirming, so the caller then gets the
     * same value as for bt_shuangban.
     */
    private boolean isDanban = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_huaxueleibie);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_goback = (ImageView) findViewById(R.id.iv_goback);
        bt_danban = (Button) findViewById(R.id.bt_danban);
        bt_shuangban = (Button) findViewById(R.id.bt_shuangban);
        bt_queding = (Button) findViewById(R.id.bt_queding);

        tv_top_title.setText("请选择滑雪类型");
        iv_goback.setOnClickListener(this);
        bt_danban.setOnClickListener(this);
        bt_shuangban.setOnClickListener(this);
        bt_queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            case R.id.bt_danban:
                isDanban = true;
                bt_danban.setBackgroundResource(R.drawable.danban);
                bt_shuangban.setBackgroundResource(R.drawable.shuangban);
                break;
            case R.id.bt_shuangban:
                isDanban = false;
                // The drawables are swapped so the pressed button always shows the danban image.
                bt_danban.setBackgroundResource(R.drawable.shuangban);
                bt_shuangban.setBackgroundResource(R.drawable.danban);
                break;
            case R.id.bt_queding:
                Intent intent = getIntent();
                // The launching Intent is reused to carry the boolean back to the caller.
                intent.putExtra("huaxueleibie", isDanban);
                setResult(1001, intent);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
