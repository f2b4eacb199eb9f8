/*
 * Builds a publish screen that sends a photo or a video, plus text fields, as one multipart POST,
 * and can then pass the returned URL to a WeChat share request. onCreate picks the mode from the
 * "name" extra: "xiangji" shows FaBuActivity.bitmap and sets type "1"; any other value sets type
 * "2" and previews a middle frame of the video. The video path comes from
 * FaBuActivity.shexiangrealPath or BiaoQianDetail.shexiangrealPath, chosen by whether the
 * "biaoqian" extra was empty; fabudongtai repeats the same test, so both places must agree. A
 * location listener fills the address text sent as fabudidian, and onActivityResult can replace
 * biaoqian_name2 before upload.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solmelin.huaxue.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FaBuDongTaiActivity extends Activity implements View.OnClickListener {


    private Dialog dia;
    private Button bt_wancheng;
    /**
     * Sent as the "type" parameter and decides which file goes into the upload; onCreate always
     * overwrites this default.
     */
    private String type = "1";
    private AsyncHttpClient ahc;
    private ImageView goBack;
    private TextView textView;
    private RelativeLayout dongzuo;
    private SharedPreferences sp;
    private EditText fabudongtaishuoming;

    private TextView fabudongtaidingwei;
    private CheckBox rd_yuanchuan;

    private ImageView fabudongtaiimage;
    private TextView biaoqiantextview;
    private TextView xuanzedongzuo;


    private IWXAPI api;
    ProgressDialog m_pDialog;


    /**
     * Set only in video mode and sent as "diyizhen"; in photo mode it stays null and is never put.
     */
    private String imageurl_diyizhen;


    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreate; its callbacks write straight into
     * fabudongtaidingwei.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private ImageView iv_fenxiang_weixin;  //分享微信
    private ImageView iv_fenxiang_weixin_pengyouquan;

    /**
     * The two share buttons behave as a radio pair that can also be cleared: pressing the selected
     * one resets to 3, pressing the other switches. Only 0 or 1 trigger a share after a successful
     * upload.
     */
    private int fenxiang_flag=3;   // 3  没有按 0 代表微信分享 1 代表朋友圈分享
    /**
     * Holds the incoming extra and only drives the choice of video path; biaoqian_name2 is the
     * value actually uploaded and may be replaced by the picker result, so the path choice stays
     * fixed.
     */
    private String biaoqian_name="";
    private String biaoqian_name2="";
    /**
     * Static, so its value is shared by every instance and outlives this activity; fabudongtai
     * maps 1 and 2 to a fabuleixing value and sends nothing for any other number.
     */
    public static int danshuangbannum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu_dong_tai);

        // Handle used later by wechatShare to send the share request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        iv_fenxiang_weixin = (ImageView) findViewById(R.id.iv_fenxiang_weixin);
        iv_fenxiang_weixin.setOnClickListener(this);
        iv_fenxiang_weixin_pengyouquan = (ImageView) findViewById(R.id.iv_fenxiang_weixin_pengyouquan);
        iv_fenxiang_weixin_pengyouquan.setOnClickListener(this);

        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        // Location updates only start in onResume; these options ask for GPS and gcj02
        // coordinates.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setAddrType("all");// 返回的定位结果包含地址信息
        mLocClient.setLocOption(option);


        goBack=(ImageView)findViewById(R.id.iv_goback);
        goBack.setOnClickListener(this);
        textView=(TextView)findViewById(R.id.tv_top_title);
        textView.setText("发布");
        dongzuo=(RelativeLayout)findViewById(R.id.fabudongtaidongzuo);
        dongzuo.setOnClickListener(this);
        biaoqiantextview=(TextView)findViewById(R.id.fabudongtaidongzuobiaoqiantextview);
        fabudongtaiimage=(ImageView)findViewById(R.id.fabudongtaiimage);


        Intent intent=getIntent();
        // This local shadows the field, which is why the branches below assign this.type
        // explicitly.
        String type=intent.getStringExtra("name");

        // getStringExtra returns null rather than throwing when the extra is absent, so
        // biaoqian_name can be null; TextUtils.isEmpty later treats null and "" alike.
        try{
            biaoqian_name=intent.getStringExtra("biaoqian");
            biaoqian_name2=biaoqian_name;
        }catch(Exception e){
            biaoqian_name="";
            e.printStackTrace();
        }

        biaoqiantextview.setText(biaoqian_name);
        if (type.equals("xiangji")){
            fabudongtaiimage.setImageBitmap(FaBuActivity.bitmap);
            this.type="1";
        }else{
            this.type="2";

                imageurl_diyizhen=intent.getStringExtra("imageurl");


                MediaMetadataRetriever media=new MediaMetadataRetriever();
                if(TextUtils.isEmpty(biaoqian_name)){
                   media.setDataSource(FaBuActivity.shexiangrealPath);
                }else{
                    media.setDataSource(BiaoQianDetail.shexiangrealPath);
                }

                // METADATA_KEY_DURATION is a string in milliseconds, e.g. "9500": seconds = 9,
                // avgseconds = 4, and getFrameAtTime receives 4,000,000 because it expects
                // microseconds.
                String time=media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                int seconds=Integer.valueOf(time)/1000;
                int avgseconds=seconds/2;

                // OPTION_CLOSEST_SYNC returns the nearest sync frame, which may differ slightly
                // from the exact middle time.
                Bitmap newBitmap = media.getFrameAtTime(avgseconds*1000*1000,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Scales and center-crops the frame to a 200x200 preview.
                Bitmap thumbnail=ThumbnailUtils.extractThumbnail(newBitmap,200,200);
                fabudongtaiimage.setImageBitmap(thumbnail);


            // Tapping the preview opens the video through ACTION_VIEW as video/mp4, using the same
            // biaoqian_name test to pick the file.
            fabudongtaiimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent picvideointent=new Intent(Intent.ACTION_VIEW);
                    picvideointent.setDataAndType(Uri.fromFile(new File(TextUtils.isEmpty(biaoqian_name) ? FaBuActivity.shexiangrealPath : BiaoQianDetail.shexiangrealPath)),"video/mp4");

                    startActivity(picvideointent);
                }
            });


        }


        bt_wancheng=(Button)findViewById(R.id.bt_wancheng);
        bt_wancheng.setOnClickListener(this);

        ahc=new AsyncHttpClient();

        // Supplies the userid sent with the upload; an empty string is sent when none is stored.
        sp = getSharedPreferences("userconfig", MODE_PRIVATE);

        fabudongtaishuoming=(EditText)findViewById(R.id.fabudongtaishuoming);
        fabudongtaidingwei=(TextView)findViewById(R.id.fabudongtaidingwei);

        rd_yuanchuan=(CheckBox)findViewById(R.id.rd_yuanchuan);
        xuanzedongzuo=(TextView)findViewById(R.id.xuanzedongzuo);


    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.iv_goback:
              finish();
              break;
          // Inverts the checkbox by hand instead of relying on its own toggling.
          case R.id.rd_yuanchuan:
              if(rd_yuanchuan.isChecked()){
                  rd_yuanchuan.setChecked(false);
              }else{
                  rd_yuanchuan.setChecked(true);
              }
              break;
          case R.id.fabudongtaidongzuo:
              Intent dongzuoactivity_intent=new Intent(this,DongzuoActivity.class);
              // Request code 1000 must pair with result code 1000 for onActivityResult to read the
              // chosen labels.
              startActivityForResult(dongzuoactivity_intent,1000);
              break;
          case R.id.iv_fenxiang_weixin:
              // Selecting chat from the cleared or timeline state sets 0; pressing it again clears
              // to 3 and restores both default icons.
              if(fenxiang_flag==3 || fenxiang_flag==1){
                  iv_fenxiang_weixin_pengyouquan.setImageResource(R.drawable.fenxiangweixinquanzi);
                  iv_fenxiang_weixin.setImageResource(R.drawable.fenxiangweixin1);
                  fenxiang_flag=0;
              }else{
                  iv_fenxiang_weixin_pengyouquan.setImageResource(R.drawable.fenxiangweixinquanzi);
                  iv_fenxiang_weixin.setImageResource(R.drawable.fenxiangweixin);
                  fenxiang_flag=3;
              }

              break;
          case R.id.iv_fenxiang_weixin_pengyouquan:
              if(fenxiang_flag==3 || fenxiang_flag==0){
                  fenxiang_flag=1;
                  iv_fenxiang_weixin_pengyouquan.setImageResource(R.drawable.fenxiangweixinquanzi1);
                  iv_fenxiang_weixin.setImageResource(R.drawable.fenxiangweixin);
              }else {
                  fenxiang_flag=3;
                  iv_fenxiang_weixin_pengyouquan.setImageResource(R.drawable.fenxiangweixinquanzi);
                  iv_fenxiang_weixin.setImageResource(R.drawable.fenxiangweixin);
              }

              break;
          case R.id.bt_wancheng:
              // A non-cancelable spinner blocks further taps while uploading; it is closed in
              // onProgress, onSuccess, onFailure or onPause.
              m_pDialog = new ProgressDialog(FaBuDongTaiActivity.this);// 创建一个ProgressDialog对象
              m_pDialog
                      .setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
              // mPdialog弹出进度框中显示的信息
              m_pDialog.setMessage("正在发布，请稍后...");
              // 设置进度条是否不明确
              m_pDialog.setIndeterminate(false);
              // 是否可以按回退键取消
              m_pDialog.setCancelable(false);

              m_pDialog.show();
              fabudongtai();


              break;
      }
    }

    // type 为 1 时上传图片，为 2 时上传视频
    private void fabudongtai() {
        // Collects all form fields into one multipart request; the photo or video file is attached
        // according to type.
        RequestParams params = new RequestParams();
        params.put("userid", sp.getString("userid", ""));

        params.put("fabucontent", fabudongtaishuoming.getText().toString().trim());
        params.put("fabudongzuo", biaoqian_name2);   //动作标签
        params.put("fabuqita", "");

        params.put("fabudidian", fabudongtaidingwei.getText().toString().trim());
        params.put("type", type);
        // RequestParams.put with a File throws FileNotFoundException for a missing file; the catch
        // only logs, so the POST still goes out without the file, and in video mode without
        // diyizhen too.
        try {
            if (type.equals("1")) {

                params.put("file", new File(FaBuActivity.imagePath));
            } else {
                System.out.println("FaBuActivity.shexiangrealPath)"+FaBuActivity.shexiangrealPath);
                if(TextUtils.isEmpty(biaoqian_name)){
                    params.put("file", new File(FaBuActivity.shexiangrealPath));
                }else{
                    params.put("file", new File(BiaoQianDetail.shexiangrealPath));
                }

                params.put("diyizhen", imageurl_diyizhen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("文件没有找到");
        }

        System.out.println(danshuangbannum);
        // fabuleixing is sent only when the label text is non-blank, e.g. danshuangbannum 2 with
        // "您选择了2个标签" sends "双板", while an empty label sends nothing.
        if(danshuangbannum==1 && biaoqiantextview.getText().toString().trim().length()>0){
            params.put("fabuleixing","单板");
        }else if(danshuangbannum==2 && biaoqiantextview.getText().toString().trim().length()>0){
            params.put("fabuleixing","双板");
        }
        /**
         * 是否原创
         * */
        if(rd_yuanchuan.isChecked()){
            params.put("yuanchuang","原创");
        }

        System.out.println(params.toString());
        // 3,600,000 ms, one hour, so long video uploads are not cut off by the client timeout.
        ahc.setTimeout(3600000);
        ahc.post("http://api.example/mobile/upload.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    String code = response.getString("code");
                    System.out.println(response.toString());
                    if (code.equals("0")) {
                        JSONObject datas = response.getJSONObject("datas");

                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();

                        if(fenxiang_flag==0 || fenxiang_flag==1){
                            // Reassigning m_pDialog makes the dismiss after the try close this new
                            // dialog rather than the upload spinner.
                            m_pDialog = new ProgressDialog(FaBuDongTaiActivity.this);// 创建一个ProgressDialog对象
                            m_pDialog
                                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
                            // mPdialog弹出进度框中显示的信息
                            m_pDialog.setMessage("正在打开微信，请稍后...");
                            // 设置进度条是否不明确
                            m_pDialog.setIndeterminate(false);
                            // 是否可以按回退键取消
                            m_pDialog.setCancelable(false);

                            m_pDialog.show();
                            // The returned "datas.type" picks the URL key: fabuurl for "1",
                            // fabuvideourl for "2"; other values share nothing.
                            if (datas.getString("type").equals("1")){
                                wechatShare(fenxiang_flag,datas.getString("fabuurl"));
                            }else if(datas.getString("type").equals("2")){
                                wechatShare(fenxiang_flag,datas.getString("fabuvideourl"));
                            }

                        }
                        Intent intent=getIntent();
                        intent.putExtra("fabuchenggong",true);
                        // Result code 20000 with the "fabuchenggong" extra tells the caller the
                        // post succeeded; the activity finishes whether or not a share was sent.
                        setResult(20000,intent);

                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "发布失败,文件格式不正确或文件太大", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                m_pDialog.dismiss();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                m_pDialog.dismiss();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                System.out.println("++++" + bytesWritten + "===" + totalSize);
                if (m_pDialog.isShowing()) {

                    if (bytesWritten == totalSize) {
                        m_pDialog.dismiss();
                    }

                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns labels as one comma-separated string, e.g. "a,b,c" shows "您选择了3个标签"
        // and hides xuanzedongzuo; a blank string keeps the previous labels.
        if (requestCode == 1000 && resultCode == 1000) {
            Bundle b = data.getExtras();
            String str = b.getString("biaoqian");
            if (str.trim().length() > 0){
                String[] biaoqians=str.split(",");
                biaoqian_name2=str;
                biaoqiantextview.setText("您选择了" + biaoqians.length+"个标签");
                xuanzedongzuo.setVisibility(View.GONE);
            }

        }
        if (requestCode == 1001&& resultCode == 1001) {
            Bundle b = data.getExtras();
            String str = b.getString("biaoqian");
            if (str.trim().length() > 0) {
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计命令
        MobclickAgent.onResume(this);

        // Location updates run only while visible; onPause stops them.
        mLocClient.start();

    }
    @Override
    public void onPause() {
        super.onPause();
        //友盟统计命令
        MobclickAgent.onPause(this);

        mLocClient.stop();
        // Null check needed because m_pDialog exists only after the first publish tap.
        if(m_pDialog!=null){
            m_pDialog.dismiss();
        }
    }

    /**
     * Sends a webpage message pointing at the uploaded item's URL; flag 0 targets a chat session
     * and any other value the timeline.
     */
    private void wechatShare(int flag,String image_url){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = image_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例科技";
        msg.description = "滑雪大师";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
    /**
     * Walks every external image row, sorted by bucket_display_name, comparing the DATA column to
     * picPath exactly; returns a content URI ending in that row's _ID, or null when nothing
     * matches or the cursor is empty.
     */
    public Uri fileToUri(String picPath) {
        Uri mUri = Uri.parse("content://media/external/images/media");
        Uri mImageUri = null;

        // managedQuery ties the cursor's lifecycle to the activity, so it is not closed here.
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, "bucket_display_name");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

            if (picPath.equals(data)) {
                int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                mImageUri = Uri.withAppendedPath(mUri, "/" + imageID);
                break;
            }

            cursor.moveToNext();

        }

        return mImageUri;
    }
    /**
     * Reads the DATA column of the first row for contentUri, which is the file path behind that
     * content URI.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix shows the in-progress text; otherwise getAddrStr fills in the address,
            // which the "all" address option makes available.
            if(location==null){
                fabudongtaidingwei.setText("正在定位中...");
            }else{
                fabudongtaidingwei.setText(location.getAddrStr());
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
