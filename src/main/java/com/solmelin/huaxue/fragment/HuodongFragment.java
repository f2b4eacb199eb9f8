/*
 * Shows a paged, pull-to-refresh list of activities loaded from the server, filtered by four tab
 * buttons, plus a red badge for new comments. onCreateView wires the views and loads page 1 of the
 * unfiltered list. Tab clicks and pull gestures set `flag` and `page` and then call getData, which
 * appends parsed Huodong entries to the shared `huodongs` list that MyAdapter renders. Callers
 * clear the list before asking for page 1, because getData only ever appends. onResume and
 * setUserVisibleHint reload when static flags on MainActivitys equal 1, and a result from the
 * detail screen removes one entry by a_id.
 */
package com.solmelin.huaxue.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.activity.HuoDonDetailActivity;
import com.solmelin.huaxue.activity.MainActivitys;
import com.solmelin.huaxue.activity.PinlunliebiaoActivity2;
import com.solmelin.huaxue.activity.QitaUserActivity2;
import com.solmelin.huaxue.entity.Huodong;
import com.solmelin.huaxue.utils.BitmapHelp;
import com.solmelin.huaxue.view.CircleBadgeView;
import com.solmelin.huaxue.view.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongFragment extends Fragment implements View.OnClickListener {
    private Button bt_quanbu;
    /**
     * Current filter, which both refresh callbacks use to repeat the last query. 4 sends no
     * condition, 1 sends condition "0", 2 sends condition "1", and 3 sends "关注的人" plus the stored
     * userid.
     */
    private int flag = 4;
    private Button bt_danban;
    private Button bt_shuanban;
    private Button bt_guanzhu;
    private PullToRefreshListView shouyehuodonglistview;
    /**
     * Backing list shared by getData (writer), MyAdapter (reader) and the click and result
     * handlers. Adapter positions index it directly.
     */
    private List<Huodong> huodongs;
    private MyAdapter adapter;
    private AsyncHttpClient ahc;
    /**
     * One-based page number of the last page requested. Pull-up increments it before the request,
     * and a failed request undoes that.
     */
    private int page = 1;
    private SharedPreferences sp;
    private LinearLayout pinglun_num;
    private TextView tv_xinxiaoxi;
    private CircleBadgeView badge;
    private BitmapUtils bitmapUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment fields outlive view re-creation, so the image loader is configured once per
        // fragment instance, not on every onCreateView.
        if (bitmapUtils == null) {
            bitmapUtils = BitmapHelp.getBitmapUtils(getActivity().getApplicationContext());// 获取缓存bitmapUtils  防止重复创建，如果外部有了  直接获取 就行了
            bitmapUtils.configDefaultLoadingImage(R.drawable.icon_zhanwei);// 默认背景图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_faile);// 加载失败图片
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 设置图片压缩类型
            // 设置全局默认最大尺寸为屏幕尺寸
            bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getActivity().getApplicationContext()));
        }
        View view = inflater.inflate(R.layout.activity_huodong, container, false);
        // A fresh list and client are made each time the view is built.
        huodongs = new ArrayList<Huodong>();
        ahc = new AsyncHttpClient();
        sp = getActivity().getApplicationContext().getSharedPreferences("userconfig", Context.MODE_PRIVATE);
        pinglun_num = (LinearLayout) view.findViewById(R.id.pinglun_num);
        pinglun_num.setOnClickListener(HuodongFragment.this);
        tv_xinxiaoxi = (TextView) view.findViewById(R.id.tv_xinxiaoxi);
        badge = new CircleBadgeView(getActivity(), tv_xinxiaoxi);
        bt_danban = (Button) view.findViewById(R.id.bt_danban);
        bt_danban.setOnClickListener(HuodongFragment.this);
        bt_shuanban = (Button) view.findViewById(R.id.bt_shuanban);
        bt_shuanban.setOnClickListener(HuodongFragment.this);
        bt_guanzhu = (Button) view.findViewById(R.id.bt_guanzhu);
        bt_guanzhu.setOnClickListener(HuodongFragment.this);
        bt_quanbu = (Button) view.findViewById(R.id.bt_quanbu);
        bt_quanbu.setOnClickListener(HuodongFragment.this);
        shouyehuodonglistview = (PullToRefreshListView) view.findViewById(R.id.shouyehuodonglistview);
        // BOTH turns on pull-down, which resets to page 1, and pull-up, which loads the next page.
        shouyehuodonglistview.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MyAdapter(getActivity().getApplicationContext());
        /**
         * 点击每个活动显示活动的详细信息
         */
        shouyehuodonglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(HuodongFragment.this.getActivity(), HuoDonDetailActivity.class);
                // The pull-to-refresh ListView adds its loading layout as a header row, so list
                // positions are one ahead of indexes in `huodongs`. The first activity arrives as
                // position 1 and maps to index 0.
                detailIntent.putExtra("huodong", (Serializable) huodongs.get(position - 1));
                // Request code 1010 is the one onActivityResult checks for removals.
                HuodongFragment.this.startActivityForResult(detailIntent, 1010);
            }
        });
        shouyehuodonglistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the reload keeps page 1 results from being appended after the
                // old rows.
                huodongs.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                // Same flag-to-condition mapping as the tab buttons, so a refresh repeats the
                // active filter.
                if (flag == 4) {
                    getData(page, "", 4);
                } else if (flag == 1) {
                    getData(page, "0", 1);
                } else if (flag == 2) {
                    getData(page, "1", 2);
                } else if (flag == 3) {
                    getData(page, "关注的人", 3);
                }
                getPinglunshuliang();//获取评论数量
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the request fails, getData's
                // onFailure steps it back so the next pull-up retries the same page.
                page++;
                if (flag == 4) {
                    getData(page, "", 4);
                } else if (flag == 1) {
                    getData(page, "0", 1);
                } else if (flag == 2) {
                    getData(page, "1", 2);
                } else if (flag == 3) {
                    getData(page, "关注的人", 3);
                }
            }
        });
        // The response is delivered later through the handler, so the adapter set on the next line
        // is in place before rows are added.
        getData(page, "", 4);
        shouyehuodonglistview.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1010:
                // A result of 102 carrying an a_id means the detail screen wants that activity
                // dropped from the list.
                if (resultCode == 102 && data != null) {
                    String yid = data.getExtras().getString("a_id", "");
                    // A for-each has no index, so `i` tracks the position of `c` for remove(int).
                    int i = 0;
                    for (Huodong c : huodongs) {
                        if (yid.equals(c.getA_id())) {
                            // Only the first match is removed, and the method returns at once.
                            // Continuing the for-each after a structural remove would throw
                            // ConcurrentModificationException.
                            huodongs.remove(i);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        i++;
                    }
                }
                break;
        }

    }

    /**
     * 获取新评论
     */
    private void getPinglunshuliang() {
        // Posts the stored userid, or an empty string when none is saved. Code "0" shows the
        // container with the count from "datas" on the badge; any other code hides the container.
        RequestParams params = new RequestParams();
        params.add("userid", sp.getString("userid", ""));
        ahc.post("http://app.example/mobile/pinglun.php?action=querynewpinglunnums", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The toast is skipped when the fragment is no longer attached, because
                // getActivity() then returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "对不起，网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("code").equals("0")) {
                        pinglun_num.setVisibility(View.VISIBLE);
                        // Badge style is applied on every successful response, right before
                        // setText and show.
                        badge.setBadgePosition(2);
                        badge.setTextColor(Color.WHITE);
                        badge.setBackgroundColor(Color.RED);
                        badge.setTextSize(10);
                        badge.setBadgeMargin(3);
                        badge.setText(response.getString("datas"));
                        badge.show();

                    } else {
                        pinglun_num.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the request from leixing. Type 4 sends only the page, types 1 and 2 add the
     * condition, and type 3 adds the condition and the userid. Parsed rows are appended to
     * `huodongs` and are never cleared here.
     */
    private void getData(int page, String condition, int leixing) {
        RequestParams params = new RequestParams();
        // The page parameter shadows the field. The field is only touched in onFailure.
        params.add("page", page + "");
        if (leixing == 1 || leixing == 2) {
            params.add("condition", condition);

        } else if (leixing == 3) {
            params.add("condition", condition);
            params.add("userid", sp.getString("userid", ""));

        }
        ahc.post("http://app.example/mobile/queryyuehua.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String code = response.getString("code");
                    // Any code other than "0" adds nothing and shows a "no more data" toast, which
                    // is how the end of paging shows up on pull-up.
                    if (code.equals("0")) {
                        JSONArray datas = response.getJSONArray("datas");
                        // Every entry must carry all nineteen keys. getString throws JSONException
                        // on a missing one, the catch below ends the loop, and entries already
                        // added from this page stay in the list.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject datas_i = datas.getJSONObject(i);
                            String a_id = datas_i.getString("a_id");
                            String u_id = datas_i.getString("u_id");
                            String yuehuatitle = datas_i.getString("yuehuatitle");
                            String yuehuadate = datas_i.getString("yuehuadate");
                            String yuehuadidian = datas_i.getString("yuehuadidian");
                            String yuehuarenshu = datas_i.getString("yuehuarenshu");
                            String yuehuajiaotong = datas_i.getString("yuehuajiaotong");
                            String yuehuahaoyou = datas_i.getString("yuehuahaoyou");
                            String yuehuaqitashuoming = datas_i.getString("yuehuaqitashuoming");
                            String yuehuadashenbaochou = datas_i.getString("yuehuadashenbaochou");
                            String yuehuafabudate = datas_i.getString("yuehuafabudate");
                            String usertouxiang = datas_i.getString("usertouxiang");
                            String u_name = datas_i.getString("u_name");
                            String usernicheng = datas_i.getString("usernicheng");
                            String userhuaxueban = datas_i.getString("userhuaxueban");
                            String usergudingqi = datas_i.getString("usergudingqi");
                            String groupid = datas_i.getString("groupid");
                            String isstop = datas_i.getString("isstop");
                            String pinglunnum = datas_i.getString("pinglunnum");
                            // Argument order must match the Huodong constructor, since all
                            // nineteen values are strings and a swap would still compile.
                            Huodong huodong = new Huodong(a_id, u_id, yuehuatitle, yuehuadate, yuehuadidian, yuehuarenshu, yuehuajiaotong, yuehuahaoyou, yuehuaqitashuoming, yuehuadashenbaochou, yuehuafabudate, usertouxiang, u_name, usernicheng, userhuaxueban, usergudingqi, groupid,isstop,pinglunnum);
                            huodongs.add(huodong);
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run after the catch as well, so the list redraws and the refresh spinner
                // stops even on a non-zero code or a parse error.
                adapter.notifyDataSetChanged();
                shouyehuodonglistview.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // `page` here is the requested page, not the field. If a pull-up from page 1 asks
                // for page 2 and fails, the field drops back to 1. A failed page 1 request leaves
                // the field at 1.
                if (page > 1) {
                    HuodongFragment.this.page--;
                }
                shouyehuodonglistview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinglun_num:
                // Hides the badge area before opening the comment list, so the count is not shown
                // again until getPinglunshuliang reports one.
                pinglun_num.setVisibility(View.GONE);
                badge.hide();
                Intent intent_pinglun_num = new Intent(getActivity(), PinlunliebiaoActivity2.class);
                startActivity(intent_pinglun_num);
                break;
            case R.id.bt_danban:

                // Each tab follows the same steps: reset all colours, highlight this one, set
                // flag, clear the list, reset to page 1 and fetch with the matching condition.
                releaseButton();
                bt_danban.setTextColor(Color.parseColor("#2ab45f"));
                flag = 1;
                huodongs.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, "0", 1);

                break;
            case R.id.bt_shuanban:
                releaseButton();
                bt_shuanban.setTextColor(Color.parseColor("#2ab45f"));
                flag = 2;
                huodongs.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, "1", 2);

                break;
            case R.id.bt_guanzhu:
                releaseButton();
                bt_guanzhu.setTextColor(Color.parseColor("#2ab45f"));
                flag = 3;
                huodongs.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, "关注的人", 3);

                break;
            case R.id.bt_quanbu:
                releaseButton();
                bt_quanbu.setTextColor(Color.parseColor("#2ab45f"));
                flag = 4;
                huodongs.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, "", 4);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivitys.isFabu is a static flag. When it is 1, the view resets to the "all" tab
        // and reloads, then sets the flag back to 0 so the reload happens once.
        if (MainActivitys.isFabu == 1) {
            if (huodongs != null) {
                huodongs.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            flag = 4;
            releaseButton();
            bt_quanbu.setTextColor(Color.parseColor("#2ab45f"));
            getData(page, "", 4);
            MainActivitys.isFabu = 0;
        }
        // The comment count is refreshed on every resume, whether or not the list was reloaded.
        getPinglunshuliang();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checks a separate static flag, isFabus, only when the page becomes visible to the user,
        // and applies the same reset-to-"all" reload as onResume.
        if (isVisibleToUser) {
            System.out.println("isFabus" + MainActivitys.isFabus);
            if (MainActivitys.isFabus == 1) {
                if (huodongs != null) {
                    huodongs.clear();
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                flag = 4;
                releaseButton();
                bt_quanbu.setTextColor(Color.parseColor("#2ab45f"));
                getData(page, "", 4);
                MainActivitys.isFabus = 0;
            }
        }
    }

    /**
     * Sets all four tab texts to black. Every caller then colours the selected tab green.
     */
    private void releaseButton() {
        bt_danban.setTextColor(Color.parseColor("#000000"));
        bt_shuanban.setTextColor(Color.parseColor("#000000"));
        bt_guanzhu.setTextColor(Color.parseColor("#000000"));
        bt_quanbu.setTextColor(Color.parseColor("#000000"));

    }

    /**
     * Reads `huodongs` directly rather than holding its own copy. getItem returns null, so item
     * lookups elsewhere index `huodongs`.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return huodongs != null ? huodongs.size() : 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View holder pattern: child views are looked up once per inflated row and reused from
            // the tag when a row is recycled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shouyehuodonglistviewadapter, null);
                viewHolder = new ViewHolder();
                viewHolder.shouyehuodongimage = (CircularImage) convertView.findViewById(R.id.shouyehuodongimage);
                viewHolder.shouyehuodongusername = (TextView) convertView.findViewById(R.id.shouyehuodongusername);
                viewHolder.shouyehuodongusertime = (TextView) convertView.findViewById(R.id.shouyehuodongusertime);
                viewHolder.shouyehuodongcontent = (TextView) convertView.findViewById(R.id.shouyehuodongcontent);
                viewHolder.shouyehuodongtimes = (TextView) convertView.findViewById(R.id.shouyehuodongtimes);
                viewHolder.shouyehuodongarea = (TextView) convertView.findViewById(R.id.shouyehuodongarea);
                viewHolder.shouyehuodongnum = (TextView) convertView.findViewById(R.id.shouyehuodongnum);
                viewHolder.tv_che = (ImageView) convertView.findViewById(R.id.tv_che);
                viewHolder.tv_dashen = (ImageView) convertView.findViewById(R.id.tv_dashen);
                viewHolder.ll_huodong_bg= (LinearLayout) convertView.findViewById(R.id.ll_huodong_bg);
                viewHolder.iv_huodongyijieshu= (LinearLayout) convertView.findViewById(R.id.iv_huodongyijieshu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // org.json's getString turns a JSON null into the text "null", so that literal is
            // treated like an empty value. A real avatar path is relative and gets the host
            // prefix.
            if (!(huodongs.get(position).getUsertouxiang().equals("null")) && !TextUtils.isEmpty(huodongs.get(position).getUsertouxiang())) {
                bitmapUtils.display(viewHolder.shouyehuodongimage, "http://app.example/" + huodongs.get(position).getUsertouxiang());
            } else {
                viewHolder.shouyehuodongimage.setImageResource(R.drawable.icon_moren);
            }

            System.out.println(huodongs.get(position).getU_id() + "+++++++++++=" + sp.getString("userid", ""));
            // A new listener is attached on each bind so it captures this row's position, not the
            // one from the recycled view.
            viewHolder.shouyehuodongimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent user_intent = new Intent(getActivity().getApplicationContext(), QitaUserActivity2.class);
                    // The value sent under the "userId" key is u_name, not u_id.
                    user_intent.putExtra("userId", huodongs.get(position).getU_name());
                    startActivity(user_intent);
                }
            });
            // The icon is shown for any baochou value that is neither empty nor the literal
            // "null".
            if ((huodongs.get(position).getYuehuadashenbaochou().equals("null")) || (TextUtils.isEmpty(huodongs.get(position).getYuehuadashenbaochou()))) {
                viewHolder.tv_dashen.setVisibility(View.GONE);
            } else {
                viewHolder.tv_dashen.setVisibility(View.VISIBLE);
            }

            // The car icon appears only when the transport text contains "自己有车". Other non-empty
            // values hide it, just as empty ones do.
            if ((huodongs.get(position).getYuehuajiaotong().equals("null")) || (TextUtils.isEmpty(huodongs.get(position).getYuehuajiaotong()))) {
                viewHolder.tv_che.setVisibility(View.GONE);
            } else if (huodongs.get(position).getYuehuajiaotong().contains("自己有车")) {
                viewHolder.tv_che.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_che.setVisibility(View.GONE);
            }

            // Falls back to u_name when the nickname is empty or "null".
            if (TextUtils.isEmpty(huodongs.get(position).getUsernicheng()) || (huodongs.get(position).getUsernicheng().equals("null"))) {
                viewHolder.shouyehuodongusername.setText(huodongs.get(position).getU_name());
            } else {
                viewHolder.shouyehuodongusername.setText(huodongs.get(position).getUsernicheng() + "");
            }

            // The posting date is taken to have a two-digit year. Prefixing "20" makes it match
            // the four-digit "yyyy" pattern below.
            String timeStr = "20" + huodongs.get(position).getYuehuafabudate();
            // SimpleDateFormat is not thread-safe, and a new one is made per bind on the UI
            // thread.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date parse = simpleDateFormat.parse(timeStr);
                long time = parse.getTime();

                System.out.println(time + "");

                // Converts the parsed moment to epoch milliseconds as a string for
                // getStandardDate. If parsing fails, the catch shows the raw server text instead.
                String times = getStandardDate(time + "");
                viewHolder.shouyehuodongusertime.setText(times);

            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.shouyehuodongusertime.setText(huodongs.get(position).getYuehuafabudate());
            }

            //显示活动结束状态
            int heights=viewHolder.ll_huodong_bg.getHeight();
            System.out.println("heights"+heights);
            // The overlay takes the background row's current height. getHeight reflects the last
            // layout pass, so a newly inflated row reports 0 and a recycled row reports its
            // previous height.
            ViewGroup.LayoutParams params=viewHolder.iv_huodongyijieshu.getLayoutParams();
            params.height =heights;
            viewHolder.iv_huodongyijieshu.setLayoutParams(params);

            // isstop "1" shows the ended overlay and the alternate background. Any other value,
            // including "null", shows the normal state.
            if (huodongs.get(position).getIsstop().equals("1")) {
                viewHolder.iv_huodongyijieshu.setVisibility(View.VISIBLE);
                viewHolder.ll_huodong_bg.setBackgroundResource(R.drawable.relativelayout_bg);
            } else {
                viewHolder.iv_huodongyijieshu.setVisibility(View.GONE);
                viewHolder.ll_huodong_bg.setBackgroundResource(R.drawable.linearlayout_bg);
            }
            viewHolder.shouyehuodongcontent.setText(huodongs.get(position).getYuehuatitle());
            viewHolder.shouyehuodongtimes.setText(huodongs.get(position).getYuehuadate());
            viewHolder.shouyehuodongarea.setText(huodongs.get(position).getYuehuadidian());
            viewHolder.shouyehuodongnum.setText(huodongs.get(position).getYuehuarenshu());

            return convertView;
        }
    }

    class ViewHolder {
        public CircularImage shouyehuodongimage;
        public TextView shouyehuodongusername;
        public TextView shouyehuodongusertime;
        public TextView shouyehuodongcontent;
        public TextView shouyehuodongtimes;
        public TextView shouyehuodongarea;
        public TextView shouyehuodongnum;
        public ImageView tv_che;
        public ImageView tv_dashen;
        public LinearLayout ll_huodong_bg;
        public LinearLayout iv_huodongyijieshu;
    }

    /**
     * java时间转化
     *
     * @param:传来的是一个时间戳。
     */
    public static String getStandardDate(String timeStr) {

        // Formats elapsed time as one rounded-up unit: days, hours, minutes, seconds or "刚刚". The
        // result is suffixed with "前" unless it is "刚刚".
        StringBuffer sb = new StringBuffer();
        // Throws NumberFormatException for input that is not a long.
        long t = Long.parseLong(timeStr);
        // Timestamps in the future give a negative difference, so every unit below is at most 0
        // and the result is "刚刚".
        long time = System.currentTimeMillis() - t;//现在的时间-以前的时间=相差的时间。
        // time/1000 is integer division, so seconds are truncated and ceil has no effect. The
        // three lines below divide by a float and round up. For time = 90,000 ms: mill 90, minute
        // ceil(1.5) = 2, hour 1, day 1.
        long mill = (long) Math.ceil(time / 1000);//秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

        // A value above 1 means at least 2 after rounding up, so a unit that rounds to 1 falls
        // through to the next smaller unit. In the 90,000 ms trace, day and hour fail, minute
        // passes, and the result is "2分钟前".
        if (day - 1 > 0) {
            sb.append(day + "天");
        } else if (hour - 1 > 0) {
            // With day at 1, time is at most 86,400,000 ms, so hour can still round up to 24.
            // Between 82,800,001 and 86,400,000 ms the result is "1天" instead of "24小时".
            if (hour >= 24) {
                sb.append("1天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute - 1 > 0) {
            // The same rounding edge for minutes: at most one hour can round up to exactly 60,
            // shown as "1小时".
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (mill - 1 > 0) {
            // At most one minute truncates to at most 60 seconds. Exactly 60 is shown as "1分钟".
            if (mill == 60) {
                sb.append("1分钟");
            } else {
                sb.append(mill + "秒");
            }
        } else {
            // Reached when mill is 0 or 1, that is, under two seconds, or when the difference is
            // negative.
            sb.append("刚刚");
        }
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }
}
