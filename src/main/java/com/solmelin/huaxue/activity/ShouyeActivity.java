/*
 * Hosts three swipeable tab pages and keeps two new-comment badges updated by polling. onCreate
 * loads the layout, finds the views in findID, and then has init build the pager adapter and the
 * tab highlighting. Only after that does it wire the tab clicks, create the badges and start the
 * timer, because the polling callbacks write to those badges. Every five seconds the timer moves
 * to the UI thread and fires two POST requests through one shared client; each response shows or
 * hides its badge and stores the count in a public static field. Pressing Back opens an exit
 * dialog that logs out of the chat SDK before finishing.
 */
package com.solmelin.huaxue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.adapter.FragmentAdapter;
import com.solmelin.huaxue.fragment.DongtaiFragment;
import com.solmelin.huaxue.fragment.FaxianFragment;
import com.solmelin.huaxue.fragment.HuodongFragment;
import com.solmelin.huaxue.utils.BitmapHelp;
import com.solmelin.huaxue.view.CircleBadgeView;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeActivity extends FragmentActivity {
    private int currentIndex;

    private DongtaiFragment mDongtaiFg;
    private HuodongFragment mHuodongFg;
    private FaxianFragment mFaxianFg;

    /**
     * The order of this list sets page indexes 0, 1 and 2, which the tab click listeners and the
     * onPageSelected switch rely on.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;

    private TextView mTabDongtai, mTabHuodong, mTabFaxian;
    private LinearLayout dongtaiLL, huodongLL, faxianLL;
    private CircleBadgeView badge,badge2;

    /**
     * Static, and reassigned by findID each time the activity is created.
     */
    public static ViewPager mViewPager;
    /**
     * Created in onCreate only while still null, then reused by later instances because it is
     * static.
     */
    public static BitmapUtils bitmapUtils;

    /**
     * Latest counts from the two polling requests, set to 0 when the server replies with a code
     * other than "0".
     */
    public static int pinglunnum2 = 0;
    public static int pinglunnum = 0;
    private AsyncHttpClient httpClient;//请求对象
    private SharedPreferences userConfigPrefs;//用户设置
    private Timer timer;//轮询新消息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bitmapUtils==null){
            bitmapUtils=BitmapHelp.getBitmapUtils(getApplicationContext());
        }

        setContentView(R.layout.activity_shouye);
        // The "userid" stored in these preferences is sent with each poll; if none is stored, an
        // empty string is sent instead.
        userConfigPrefs = getSharedPreferences("userconfig", MODE_PRIVATE);
        httpClient=new AsyncHttpClient();

        // findID must run before init, because init sets the adapter on the pager that findID
        // looks up.
        findID();
        init();

        dongtaiLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mViewPager.setCurrentItem(0);
                // Besides switching to the first page, this scrolls that fragment's list back to
                // its first row through a static field of DongtaiFragment.
                DongtaiFragment.listview_dongtai.getRefreshableView().setSelection(0);
            }
        });
        huodongLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mViewPager.setCurrentItem(1);
            }
        });
        faxianLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });

        // The badges attach to the first two tab layouts and must exist before the timer starts,
        // since the first poll runs at once.
        badge = new CircleBadgeView(getApplicationContext(), dongtaiLL);
        badge2=new CircleBadgeView(getApplicationContext(), huodongLL);
        // The timer is cancelled in onDestroy. The first run fires immediately, and then it
        // repeats every 5000 ms.
        timer =new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's background thread; starting the requests on
                // the main thread means their handlers, and so the badge updates, run there too.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPinglunshuliang();
                        getPinglunshuliang2();
                    }
                });
            }
        },0,5000);
    }

    /**
     * 初始化组件
     */
    private void findID() {
        mTabDongtai = (TextView) findViewById(R.id.id_dongtai_tv);
        mTabHuodong = (TextView) findViewById(R.id.id_huodong_tv);
        mTabFaxian = (TextView) findViewById(R.id.id_faxian_tv);

        mViewPager = (ViewPager) findViewById(R.id.id_page_vp);

        dongtaiLL = (LinearLayout) findViewById(R.id.id_tab_dongtai_ll);
        huodongLL = (LinearLayout) findViewById(R.id.id_tab_huodong_ll);
        faxianLL = (LinearLayout) findViewById(R.id.id_tab_faxian_ll);
    }

    private void init() {
        mDongtaiFg = new DongtaiFragment();
        mHuodongFg = new HuodongFragment();
        mFaxianFg = new FaxianFragment();

        mFragmentList.add(mDongtaiFg);
        mFragmentList.add(mHuodongFg);
        mFragmentList.add(mFaxianFg);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);

        // setCurrentItem(0) runs before the page listener is attached, so the starting tab colours
        // come from the layout, not from onPageSelected.
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab turns gray first and then only the selected one turns white, so at
                // most one label is highlighted; a position other than 0 to 2 leaves all three
                // gray.
                resetTextView();
                switch (position) {
                    case 0:
                        mTabDongtai.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 1:
                        mTabHuodong.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 2:
                        mTabFaxian.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    //将所有的组件全部设置为暗色；
    private void resetTextView() {
        mTabDongtai.setTextColor(Color.parseColor("#afb2b6"));
        mTabHuodong.setTextColor(Color.parseColor("#afb2b6"));
        mTabFaxian.setTextColor(Color.parseColor("#afb2b6"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired: resume is reported here and pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further polling; without this the timer thread would keep posting requests after
        // the activity is gone.
        timer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认退出吗？");
            builder.setTitle("提示");

            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // finish runs only in onSuccess; if logout fails, the activity stays open.
                    DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            System.out.println("++++++++++++++++++++");
                                dialog.dismiss();
                                finish();
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });

                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // 由对话框决定是否退出，不交给默认的返回处理
            return true;
        }
        // All keys other than Back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通过网络获取评论数量
     */
    private void getPinglunshuliang(){
        // Polls the new-comment count that drives the badge on the first tab.
        RequestParams params =new RequestParams();
        params.add("userid",userConfigPrefs.getString("userid",""));
        httpClient.post("http://api.example/mobile/pinglun.php?action=querynewpinglunnum", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Code "0" means there are new comments: the "datas" value is saved as the
                    // count, and the badge is shown as a small red dot with empty text, so the
                    // number itself is not displayed. Any other code hides the badge and sets the
                    // count to zero. A missing "code" or "datas" key throws JSONException, which
                    // is only printed, so the badge and the count keep their previous state.
                    if (response.getString("code").equals("0")){
                        pinglunnum = Integer.valueOf(response.getString("datas"));
                        badge.setBadgePosition(2);
                        badge.setTextColor(Color.WHITE);
                        badge.setBackgroundColor(Color.RED);
                        badge.setTextSize(3);
                        badge.setBadgeMargin(1);
                        badge.setText("");
                        badge.show();
                    }else{
                        badge.hide();
                        pinglunnum = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Same flow as getPinglunshuliang but with a different action, feeding badge2 on the second
     * tab and pinglunnum2.
     */
    private void getPinglunshuliang2(){
        RequestParams params =new RequestParams();
        params.add("userid",userConfigPrefs.getString("userid",""));
        httpClient.post("http://api.example/mobile/pinglun.php?action=querynewpinglunnums", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")){
                        pinglunnum2 = Integer.valueOf(response.getString("datas"));
                        badge2.setBadgePosition(2);
                        badge2.setTextColor(Color.WHITE);
                        badge2.setBackgroundColor(Color.RED);
                        badge2.setTextSize(3);
                        badge2.setBadgeMargin(1);
                        badge2.setText("");
                        badge2.show();
                    }else{
                        badge2.hide();
                        pinglunnum2 = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
