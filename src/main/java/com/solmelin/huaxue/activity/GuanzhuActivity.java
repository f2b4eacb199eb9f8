/*
 * Loads a paged list of entries for the user id passed in the launching Intent and shows them in a
 * pull-to-refresh list. getGuanzhu posts the user id and page number to the server and appends the
 * parsed entries to the shared guanzhus list, which MyAdapter renders. Pulling down clears the
 * list and reloads page 1, and pulling up requests the next page. Tapping a row opens
 * QitaUserActivity2 with that entry's u_name. When the list belongs to the user stored in the
 * "userconfig" preferences, each row's button calls quxiaoguanzhu, which deletes the entry on the
 * server by g_id and removes it locally.
 */
package com.solmelin.huaxue.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Guanzhu;
import com.solmelin.huaxue.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanzhuActivity extends BaseActivity {
    private PullToRefreshListView lv_guanzhu;
    private MyAdapter adapter;
    /**
     * Backing list shared by the adapter, the request callbacks and the click handlers; it is only
     * ever appended to, cleared or trimmed, never replaced.
     */
    private List<Guanzhu> guanzhus;
    private TextView tv_top_title;
    private ImageView iv_goback;
    /**
     * Last page requested; starts at 1, is reset to 1 on pull-down and moves up by one on each
     * pull-up.
     */
    private int page = 1;
    private AsyncHttpClient ahc;
    private SharedPreferences sp;
    /**
     * Id of the user whose list is shown; it is sent with every query and compared with the stored
     * "userid" to decide whether rows get the delete button.
     */
    private String u_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanzhu);
         sp=getSharedPreferences("userconfig", MODE_PRIVATE);
        Intent intent=getIntent();
        // getExtras() returns null when the Intent has no extras, so callers must always supply
        // "u_id".
        u_id = intent.getExtras().getString("u_id");
        
        ahc = new AsyncHttpClient();
        guanzhus = new ArrayList<Guanzhu>();
        // The first request goes out before the list view and adapter are assigned; the library
        // posts its callbacks to the main thread's message queue, so they run only after onCreate
        // has returned and both fields exist.
        getGuanzhu(page);

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("关注");
        iv_goback = (ImageView) findViewById(R.id.iv_goback);
        iv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_guanzhu=(PullToRefreshListView) findViewById(R.id.lv_guanzhu);
        // BOTH turns on pull-down (reload) and pull-up (next page) gestures, which map to the two
        // callbacks below.
        lv_guanzhu.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new MyAdapter(getApplicationContext());
        lv_guanzhu.setAdapter(adapter);
        lv_guanzhu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request empties the screen at once, so page 1 is not
                // appended after the rows already shown.
                guanzhus.clear();
                adapter.notifyDataSetChanged();
                page=1;
                getGuanzhu(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field moves first, then is passed in; for example, after page 2 a pull-up
                // sets page to 3 and requests page 3.
                ++page;
                getGuanzhu(page);
            }
        });
        
        lv_guanzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header occupies the first list position
                Intent user_intent=new Intent(getApplicationContext(),QitaUserActivity2.class);
                user_intent.putExtra("userId", guanzhus.get(position-1).getU_name());
                startActivity(user_intent);
            }
        });


    }

    /**
     * The parameter names the page to fetch; the callbacks append results to guanzhus and end the
     * refresh spinner on both success and failure.
     */
    private void getGuanzhu(int page) {
        String url = "http://service.example/mobile/guanzhu.php?action=queryguanzhu";
        RequestParams params = new RequestParams();
        params.add("userid", u_id);
        params.add("page", page + "");
        ahc.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This page is the method parameter captured by the handler, while the decrement
                // hits the field; for example, a failed page 3 request sets the field back to 2 so
                // the next pull-up asks for page 3 again, and a failed page 1 leaves it at 1.
                if (page > 1) {
                    GuanzhuActivity.this.page--;
                }
                // Without this call the pull-to-refresh header keeps spinning and further pulls
                // are not delivered.
                lv_guanzhu.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    String code = response.getString("code");
                    // Any code other than "0" adds nothing, but the list is still refreshed and
                    // the spinner stopped below.
                    if (code.equals("0")) {
                        JSONArray datas = response.getJSONArray("datas");
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject datas_i = datas.getJSONObject(i);
                            String g_id = datas_i.getString("g_id");
                            String first_id = datas_i.getString("first_id");
                            String second_id = datas_i.getString("second_id");
                            String guanzhudate = datas_i.getString("guanzhudate");
                            String type = datas_i.getString("type");
                            // This local u_id hides the field of the same name, so the field that
                            // controls ownership is not changed by the response.
                            String u_id = datas_i.getString("u_id");
                            String u_qid = datas_i.getString("u_qid");

                            String usertouxiang = datas_i.getString("usertouxiang");
                            String u_name = datas_i.getString("u_name");
                            String usernicheng = datas_i.getString("usernicheng");
                            // eachtype is read as an int; a missing or non-numeric value throws
                            // JSONException like any missing string key.
                            int eachtype = datas_i.getInt("eachtype");

                            String userhuaxueleixing = datas_i.getString("userhuaxueleixing");
                            String usershuizhun = datas_i.getString("usershuizhun");
                            String userfangxiang = datas_i.getString("userfangxiang");


                            Guanzhu guanzhu = new Guanzhu(g_id, first_id, second_id, guanzhudate,
                                    type, u_id, u_qid, usertouxiang, u_name, usernicheng, eachtype,
                                    userhuaxueleixing, usershuizhun, userfangxiang);
                            guanzhus.add(guanzhu);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error ends the loop at the bad item; entries already added from this
                    // page stay in the list.
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so rows added before an error are still
                // shown.
                adapter.notifyDataSetChanged();
                lv_guanzhu.onRefreshComplete();

            }
        });

    }


    /**
     * Renders guanzhus rows, reusing inflated views through ViewHolder tags.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return guanzhus.size();
        }

        @Override
        public Object getItem(int position) {
            return guanzhus.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index is used as the item id, since entries carry no numeric id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_guanzhu, null);
                viewHolder = new ViewHolder();
                viewHolder.ci_guanzhu_photo = (CircularImage) convertView.findViewById(R.id.ci_guanzhu_photo);
                viewHolder.tv_guanzhu_name = (TextView) convertView.findViewById(R.id.tv_guanzhu_name);
                viewHolder.bt_guanzhu_huxiangguanzhu = (ImageView) convertView.findViewById(R.id.bt_guanzhu_huxiangguanzhu);
                viewHolder.view = convertView.findViewById(R.id.view_xian);
                viewHolder.tv_huaxue_leixing = (TextView) convertView.findViewById(R.id.tv_huaxue_leixing);
                viewHolder.tv_huaxuefangxiang = (TextView) convertView.findViewById(R.id.tv_huaxuefangxiang);
                viewHolder.tv_shuiping = (TextView) convertView.findViewById(R.id.tv_shuiping);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A missing avatar, either empty or the literal text "null", gets the default icon;
            // otherwise the relative path is appended to the server base address.
            if (guanzhus.get(position).getUsertouxiang().equals("null")
                    || TextUtils.isEmpty(guanzhus.get(position).getUsertouxiang())) {
                viewHolder.ci_guanzhu_photo.setImageResource(R.drawable.icon_moren);
            } else {
                bitmapUtils.display(viewHolder.ci_guanzhu_photo, "http://service.example/" + guanzhus.get(position).getUsertouxiang());
            }
            // The nickname is shown when present, and u_name otherwise, using the same
            // empty-or-"null" test.
            if (guanzhus.get(position).getUsernicheng().equals("null")
                    || TextUtils.isEmpty(guanzhus.get(position).getUsernicheng())) {
                viewHolder.tv_guanzhu_name.setText(guanzhus.get(position).getU_name());
            } else {
                viewHolder.tv_guanzhu_name.setText(guanzhus.get(position).getUsernicheng());
            }
            viewHolder.bt_guanzhu_huxiangguanzhu.setImageResource(R.drawable.quxiaoguanzhu);
            // Only the owner of this list may unfollow
            if(u_id.equals(sp.getString("userid",""))){
                viewHolder.bt_guanzhu_huxiangguanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quxiaoguanzhu(position);
                }
            });} else {
                // u_id never changes within the activity, so every row takes the same branch and a
                // recycled view never needs its visibility restored.
                viewHolder.bt_guanzhu_huxiangguanzhu.setVisibility(View.GONE);
            }

            viewHolder.tv_huaxue_leixing.setText(guanzhus.get(position).getUserhuaxueleixing());
            viewHolder.tv_huaxuefangxiang.setText(guanzhus.get(position).getUserfangxiang());
            viewHolder.tv_shuiping.setText(guanzhus.get(position).getUsershuizhun());

            return convertView;
        }

    }

    /**
     * Holds the row's child views so getView looks them up only once per inflated view.
     */
    class ViewHolder {
        public CircularImage ci_guanzhu_photo;
        public TextView tv_guanzhu_name;
        public ImageView bt_guanzhu_huxiangguanzhu;
        public View view;

        public TextView tv_huaxue_leixing;
        public TextView tv_huaxuefangxiang;
        public TextView tv_shuiping;


    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * position must index the entry in guanzhus when the request is made; the same position is
     * removed when the server confirms.
     */
    private void quxiaoguanzhu(final int position) {
        String url = "http://service.example/mobile/guanzhu.php?action=deleteguanzhu";
        RequestParams params = new RequestParams();
        params.add("g_id", guanzhus.get(position).getG_id());
        ahc.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Only code "0" removes the row and shows the server's datas text; any other
                    // code leaves the list unchanged without a message.
                    if (response.getString("code").equals("0")) {
                        String datas = response.getString("datas");
                        Toast.makeText(getApplicationContext(), datas, Toast.LENGTH_SHORT).show();
                        guanzhus.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Reached when the response lacks "code" or, on success, "datas"; the list is
                    // left as it was.
                    Toast.makeText(getApplicationContext(), "操作失败,请重试！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network or HTTP failure leaves the entry in place, so the user can retry from
                // the same row.
                Toast.makeText(getApplicationContext(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
