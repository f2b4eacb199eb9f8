// Stand-in for the Easemob UI kit's ExitGroupDialog (com.easemob.chatuidemo.activity): a small dialog whose one
// button shows the "deleteToast" extra and, tapped, returns RESULT_OK.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.solmelin.huaxue.R;

public class ExitGroupDialog extends Activity implements OnClickListener {
    private Button bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_group_dialog);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setText(getIntent().getStringExtra("deleteToast"));
        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
