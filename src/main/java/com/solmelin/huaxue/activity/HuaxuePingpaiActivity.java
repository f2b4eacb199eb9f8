/*
 * Fetches a list of PinPai items from the server and shows their images in a grid that works as a
 * multi-select picker. isChice holds one flag per item and is allocated only when the response
 * arrives, so getView treats a null array as nothing selected. Each tap flips one flag and
 * rebuilds selectedNames as comma-terminated names. The confirm button strips the final comma and
 * returns the names as the "name" extra with result code 10000.
 */
package com.solmelin.huaxue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.PinPai;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaxuePingpaiActivity extends BaseActivity implements View.OnClickListener {
    private GridView gv_pinpai;
    private MyAdapter adapter;
    private ImageView iv_goback;
    private AsyncHttpClient ahc;
    private List<PinPai> pinpais;
    private TextView tv_top_title;
    private Button bt_queding;
    /**
     * One selection flag per grid item, indexed like pinpais; it stays null until the first
     * successful response.
     */
    private boolean[] isChice;
/**
 * Selected names as last built by chiceState, each followed by a comma, for example "A,C,"; null
 * until the first tap.
 */
private String selectedNames;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huaxuepinpai);
        ahc = new AsyncHttpClient();
        pinpais = new ArrayList<PinPai>();
        // The request is sent before the adapter is created, but its callback runs on the main
        // thread after onCreate returns, when adapter is set.
        getDate();
        adapter = new MyAdapter(this);

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("兴趣爱好");
        iv_goback = (ImageView) findViewById(R.id.iv_goback);
        iv_goback.setOnClickListener(this);
        gv_pinpai = (GridView) findViewById(R.id.gv_pinpai);
        gv_pinpai.setAdapter(adapter);
        gv_pinpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // chiceState both flips the tapped item and rebuilds the whole string, so
                // selectedNames always matches the current flags.
                selectedNames = adapter.chiceState(position);
                Log.i("str123",selectedNames);
            }
        });
        bt_queding = (Button) findViewById(R.id.bt_queding);
        bt_queding.setOnClickListener(this);
    }

    private void getDate() {
        RequestParams params = new RequestParams();
        ahc.post("http://service.example/mobile/pinpai.php?action=querypingpai", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(getApplicationContext(), "对不起，网络链接超时，未能获取到数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                String code;
                try {
                    code = response.getString("code");
                    JSONArray datas = response.getJSONArray("datas");
                    // The flags are sized to this response, so their indexes line up with the
                    // items appended below.
                    isChice = new boolean[datas.length()];
                    for (int i = 0; i < datas.length(); i++) {
                        isChice[i] = false;
                    }
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject datas_i = datas.getJSONObject(i);
                        String p_id = datas_i.getString("p_id");
                        String imageurl = datas_i.getString("imageurl");
                        String type = datas_i.getString("type");
                        String name = datas_i.getString("name");
                        PinPai pinPai = new PinPai(p_id, imageurl, type, name);

                        // Items are appended; a JSONException stops the loop, leaving only the
                        // items parsed so far, while isChice keeps the full response length.
                        pinpais.add(pinPai);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            case R.id.bt_queding:
                // Strip the trailing comma from the selected names
                StringBuilder builder=new StringBuilder();
                if (selectedNames != null) {
                    builder.append(selectedNames);
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length()-1);
                }
                Toast.makeText(getApplicationContext(),selectedNames, Toast.LENGTH_SHORT).show();
                Intent intent=getIntent();
                intent.putExtra("name",builder.toString());
                // The caller reads the "name" extra when this result code arrives.
                setResult(10000,intent);
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Reused across taps and emptied before each rebuild, so names never pile up between
         * calls.
         */
        private StringBuilder builder=new StringBuilder();
        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return pinpais.size();
        }

        @Override
        public Object getItem(int position) {
            return pinpais.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pinpai, null);
                viewHolder = new ViewHolder();
                viewHolder.ib_pinpai = (ImageView) convertView.findViewById(R.id.ib_pinpai);
                viewHolder.ib_pinpai_tag = (ImageView) convertView.findViewById(R.id.ib_pinpai_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bitmapUtils.display(viewHolder.ib_pinpai, "http://service.example/" + pinpais.get(position).getImageurl());
            // Before the response arrives isChice is null and every tag stays hidden.
            if (isChice != null && isChice[position]) {
                viewHolder.ib_pinpai_tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ib_pinpai_tag.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }


        /** Toggles the item and returns the selected names, each followed by a comma. */
        public String chiceState(int position) {

            // Tapping an item twice clears its selection again; notifyDataSetChanged redraws the
            // grid so the tag icon follows the flag.
            isChice[position] = !isChice[position];
            notifyDataSetChanged();
            builder.setLength(0);
            // Names are gathered in grid order, not tap order: tapping C then A gives "A,C,".
            for (int i = 0; i < isChice.length; i++) {
                if (isChice[i]) {
                    builder.append(pinpais.get(i).getName()).append(",");
                }
            }
return builder.toString();
        }
    }


    class ViewHolder {
        private ImageView ib_pinpai, ib_pinpai_tag;

    }
}
