/*
 * Shows one user's posts in a pull-to-refresh list that loads pages from the server and can
 * delete, report or like a post. getData appends each page's JSON rows as Dongtai objects to the
 * shared dongtais list, and MyAdapter renders that list. The page field moves forward on pull-up,
 * goes back to 1 on pull-down, and is rolled back when a page fails or comes back empty. Row
 * buttons launch a confirm dialog for a result and store the row index in positinoss, so
 * onActivityResult can act on the right post. showPop offers the same delete and report actions
 * from a popup that onCreate builds once.
 */
package com.solmelin.huaxue.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ExitGroupDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Dongtai;
import com.solmelin.huaxue.utils.ScreenUtils;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.ScaleScreenImageView;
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

public class MyDongtaiActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_goback;
	private PullToRefreshListView listview_dongtai;
	private AsyncHttpClient ahc;
	private List<Dongtai> dongtais;
	/**
	 * Next page to request. It starts at 1, pull-up increments it first, and getData's handlers
	 * decrement it again when nothing was added.
	 */
	private int page = 1;
	private TextView dongtaiquery;
	private MyAdapter adapter;
	private SharedPreferences sp;
	private String userid;
	private TextView tv_top_title;
	private PopupWindow window;
	private Button shijianButton,dianzanButton,pinglunButton;
	private ProgressDialog m_pDialog;
	/**
	 * Index into dongtais of the row whose delete/report icon was tapped last, read back when the
	 * confirm dialog returns.
	 */
	private int positinoss;
	private int lastPosition;
	private int num;
	/**
	 * The extras must hold "userid", or the lookup below fails. The title reads "mine" only when
	 * that id equals the logged-in id stored in the "userconfig" preferences.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydongtai);
		Intent intent = getIntent();
		userid = intent.getExtras().getString("userid");
		ahc = new AsyncHttpClient();
		dongtais = new ArrayList<Dongtai>();
		sp = getSharedPreferences("userconfig", Context.MODE_PRIVATE); 
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		if (userid.equals(sp.getString("userid", ""))) {
			tv_top_title.setText("我的动态");
			
		}else {
			tv_top_title.setText("他的动态");
			
		}
		iv_goback = (ImageView) findViewById(R.id.iv_goback);
		iv_goback.setOnClickListener(this);
		listview_dongtai = (PullToRefreshListView) findViewById(R.id.listview_dongtai);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page), handled by the
		// listener below.
		listview_dongtai.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyAdapter(this);
		listview_dongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("position="+position);
				Intent detailIntent = new Intent(getApplicationContext(),DontTaiDetailActivity.class);
				// The list counts one header row ahead of the data, so position-1 maps a tap to
				// its index in dongtais; request code 1010 is matched in onActivityResult.
				detailIntent.putExtra("dongtai", (Serializable)dongtais.get(position-1));
				startActivityForResult(detailIntent, 1010);
			}
		});
		      
		listview_dongtai.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared and the adapter told before reloading, so stale rows vanish
				// while page 1 is fetched again.
				dongtais.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page ++;
				getData(page);
			}
		});
		// The request is asynchronous, so the adapter can be attached after it; the response fills
		// dongtais and notifies the adapter later.
		getData(page);
		listview_dongtai.setAdapter(adapter);
		// Inflates the popup once, keeping its three buttons for showPop to relabel and rewire on
		// each show.
		View views = getLayoutInflater().inflate(R.layout.popwindow, null);
		this.shijianButton = ((Button)views.findViewById(R.id.shijian));
	    this.dianzanButton = ((Button)views.findViewById(R.id.dianzan));
	    this.pinglunButton = ((Button)views.findViewById(R.id.pinglun));
	    this.window = new PopupWindow(views,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 102 from the detail screen carries the d_id of a post removed there, and the
		// matching row is dropped here.
		if (requestCode == 1010) {
			if (resultCode == 102) {
				if (data != null) {
					String d_id = data.getExtras().getString("d_id", "");
					int i = 0;
					for (Dongtai dongtai : dongtais) {
						if (d_id.equals(dongtai.getD_id())) {
							dongtais.remove(i);
							adapter.notifyDataSetChanged();
							// The loop stops right after the remove because the for-each iterator
							// cannot continue on a list changed under it. Only the first match is
							// removed.
							break;
						}
						i ++;
					}
				}
			}
		}
		// The result comes from the dialog opened by a row's delete icon. positinoss still points
		// at the row tapped, and RESULT_OK opens the report screen for that post with type 1.
		if (requestCode == 11111) {//举报
			if (resultCode == RESULT_OK) {
				Intent jubaoIntent = new Intent(getApplicationContext(),
						JuBaoActivity.class);
				jubaoIntent.putExtra("target_id", dongtais.get(positinoss).getD_id());
				jubaoIntent.putExtra("type", 1);
				startActivity(jubaoIntent);
			}
		}
		if (requestCode == 11112) {//删除
			if (resultCode == RESULT_OK) {
				// The spinner cannot be cancelled, so each response path below must dismiss it.
				m_pDialog = new ProgressDialog(MyDongtaiActivity.this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setMessage("正在删除，请稍后");
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.show();
				RequestParams params = new RequestParams();
				// This delete sends both the post id and the logged-in user id. On code "0" the
				// row at positinoss is removed locally, otherwise the server's refusal is shown.
				params.add("d_id", dongtais.get(positinoss).getD_id());
				params.add("userid", sp.getString("userid", ""));
				ahc.post("http://app.example/mobile/personcenter.php?action=deletemydongtai", params, new JsonHttpResponseHandler(){

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Toast.makeText(getApplicationContext(), "网络连接超时，请重试", Toast.LENGTH_SHORT).show();
						m_pDialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						String code;
						try {
							code = response.getString("code");
							if (code.equals("0")) {
								Toast.makeText(getApplicationContext(), "您已成功删除", Toast.LENGTH_SHORT).show();
								dongtais.remove(positinoss);
								adapter.notifyDataSetChanged();
							}else {
								Toast.makeText(getApplicationContext(), "删除失败，请查看您是否有权限删除此活动", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						m_pDialog.dismiss();
					}
				});
			}
		}
	}
	/**
	 * Posts one page for the viewed user and appends each row of "datas" to dongtais in server
	 * order, without checking for duplicates. Any code other than "0" counts as no more data.
	 * Every field is read with getString/getInt, so a missing key throws JSONException and aborts
	 * the rest of that page. Rows parsed before the throw stay in the list.
	 */
	private void getData(int page) {
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("page", page+"");
		ahc.post("http://app.example/mobile/personcenter.php?action=querymydongtai", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if (code.equals("0")) {
						JSONArray datas = response.getJSONArray("datas");
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							String d_id = datas_i.getString("d_id");
							String u_id = datas_i.getString("u_id");
							String fabucontent = datas_i.getString("fabucontent");
							String fabuurl = datas_i.getString("fabuurl");
							String fabudongzuo = datas_i.getString("fabudongzuo");
							String fabuqita = datas_i.getString("fabuqita");
							String fabudidian = datas_i.getString("fabudidian");
							String type = datas_i.getString("type");
							String fabudate = datas_i.getString("fabudate");
							int pinglunnum = datas_i.getInt("pinglunnum");
							int zannnum = datas_i.getInt("zannnum");
							
							String usertouxiang = datas_i.getString("usertouxiang");
							String u_name = datas_i.getString("u_name");
							String usernicheng = datas_i.getString("usernicheng");
							String userhuaxueban = datas_i.getString("userhuaxueban");
							String usergudingqi = datas_i.getString("usergudingqi");
							String userhuaxuexie = datas_i.getString("userhuaxuexie");
							String usersex = datas_i.getString("usersex");
							String userhuaxueleixing = datas_i.getString("userhuaxueleixing");
							String usershuizhun = datas_i.getString("usershuizhun");
							String userjineng = datas_i.getString("userjineng");
							String userfangxiang = datas_i.getString("userfangxiang");
							String fabuvideourl = datas_i.getString("fabuvideourl");
							String fabuleixing = datas_i.getString("fabuleixing");
							// The two zeros fill Dongtai constructor slots that this response does
							// not supply.
							Dongtai dongtai = new Dongtai(d_id, u_id, fabucontent, fabuurl, fabudongzuo, fabuqita, fabudidian, type, fabudate, pinglunnum, zannnum, usertouxiang, u_name, usernicheng, userhuaxueban, usergudingqi, userhuaxuexie, usersex, userhuaxueleixing, usershuizhun, userjineng, userfangxiang, fabuvideourl, 0, 0,fabuleixing);
							dongtais.add(dongtai);
						}
					} else {
						Toast.makeText(getApplicationContext(), "没有数据了", Toast.LENGTH_SHORT).show();
						// The parameter shadows the field, so the outer instance is named
						// explicitly. Decrementing undoes the pull-up increment, and the next
						// pull-up asks for the same page again.
						MyDongtaiActivity.this.page--;
						listview_dongtai.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs on every success path, including after a JSON error, so the refresh
				// indicator never stays spinning and the list shows whatever rows were added.
				listview_dongtai.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "对不起，网络连接超时，请重试", Toast.LENGTH_SHORT).show();
				// A failed request rolls the page back the same way an empty page does.
				MyDongtaiActivity.this.page--;
				listview_dongtai.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Binds dongtais rows to item_dongtai views. Holders are cached in the view tag so recycled
	 * rows skip the findViewById calls. Each bind resets visibility and listeners that depend on
	 * the row.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			System.out.println("+++++"+dongtais.size());
			// The null check guards the count, but getItem and getView index dongtais directly.
			return dongtais != null ? dongtais.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dongtais.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			lastPosition = position;
			Log.i("position", position+"");
			final ViewHolder holder;
			// Only a freshly inflated view gets its holder built and its photo sized. A recycled
			// view reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_dongtai, null);
				holder = new ViewHolder();
				holder.shouye_user_touxiang = (CircularImage) convertView.findViewById(R.id.shouye_user_touxiang);
				holder.shouye_user_name = (TextView) convertView.findViewById(R.id.shouye_user_name);
				holder.shouye_time = (TextView) convertView.findViewById(R.id.shouye_time);
				holder.shouye_iv_photo = (ScaleScreenImageView) convertView.findViewById(R.id.shouye_iv_photo);
				// Width and height are both set to the screen width, so the photo area is a square
				// as wide as the screen.
				ViewGroup.LayoutParams params = holder.shouye_iv_photo.getLayoutParams();
				params.width = ScreenUtils.getScreenWidth(getApplicationContext());
				params.height = ScreenUtils.getScreenWidth(getApplicationContext());
				holder.shouye_iv_photo.setLayoutParams(params);
				holder.iv_bofang = (ImageView) convertView.findViewById(R.id.iv_bofang);
				holder.shouye_tv_weizhi = (TextView) convertView.findViewById(R.id.shouye_tv_weizhi);
				holder.shouye_tv_des = (TextView) convertView.findViewById(R.id.shouye_tv_des);
				holder.shouye_tv_zan = (TextView) convertView.findViewById(R.id.shouye_tv_zan);
				holder.shouye_tv_pinglun = (TextView) convertView.findViewById(R.id.shouye_tv_pinglun);
				holder.shouyedongtaidetailbiaoqian1 = (TextView) convertView.findViewById(R.id.shouyedongtaidetailbiaoqian1);
				holder.shouyedongtaidetailbiaoqian2 = (TextView) convertView.findViewById(R.id.shouyedongtaidetailbiaoqian2);
				holder.shouyedongtaidetailbiaoqian3 = (TextView) convertView.findViewById(R.id.shouyedongtaidetailbiaoqian3);
				holder.ll_biaoqian = (LinearLayout) convertView.findViewById(R.id.ll_biaoqian);
				holder.tv_jinengzhi = (TextView) convertView.findViewById(R.id.tv_jinengzhi);
				holder.tv_tudishu = (TextView) convertView.findViewById(R.id.tv_tudishu);
				holder.tv_delete = (ImageView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_tudishu.setVisibility(View.GONE);
			holder.tv_jinengzhi.setVisibility(View.GONE);
			// The icon's meaning depends on ownership. On the user's own post it asks to delete
			// (request 11112), otherwise to report (11111). In both cases positinoss records this
			// row.
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (dongtais.get(position).getU_id().equals(sp.getString("userid", ""))) {//删除
						positinoss = position;
						startActivityForResult(new Intent(getApplicationContext(), ExitGroupDialog.class).putExtra("deleteToast", "删除"), 11112);
					}else {//举报
						positinoss = position;
						startActivityForResult(new Intent(getApplicationContext(), ExitGroupDialog.class).putExtra("deleteToast", "举报"), 11111);
					}
				}
			});
			//用户的头像
			if (!dongtais.get(position).getUsertouxiang().equals("null") && !TextUtils.isEmpty(dongtais.get(position).getUsertouxiang())) {
				bitmapUtils.display(holder.shouye_user_touxiang, "http://app.example/"+dongtais.get(position).getUsertouxiang());
			}else {
				holder.shouye_user_touxiang.setImageResource(R.drawable.icon_moren);
			}
			// The avatar opens the other user's profile only for posts by someone else. The extra
			// named "userId" carries the post's u_name.
			if (!dongtais.get(position).getU_id().equals(sp.getString("userid", ""))) {
				holder.shouye_user_touxiang.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent user_intent = new Intent(getApplicationContext(),QitaUserActivity2.class);
						user_intent.putExtra("userId", dongtais.get(position).getU_name());
						startActivity(user_intent);
					}
				});
			}
			holder.shouye_user_name.setText(dongtais.get(position).getUsernicheng());
			// "20" is prefixed so fabudate, parsed as yyyy-MM-dd HH:mm:ss, gets a four-digit year.
			// The millisecond value then becomes relative text through getStandardDate, and on a
			// parse error the raw fabudate is shown instead.
			String timeStr = "20"+dongtais.get(position).getFabudate();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(timeStr);
				long time = date.getTime();
				System.out.println(time+"");
				String times = getStandardDate(time+"");
				holder.shouye_time.setText(times);
			} catch (ParseException e) {
				e.printStackTrace();
				holder.shouye_time.setText(dongtais.get(position).getFabudate());
			}
			bitmapUtils.display(holder.shouye_iv_photo, "http://app.example/"+dongtais.get(position).getFabuurl());
			holder.shouye_tv_weizhi.setText(dongtais.get(position).getFabudidian());
			if (dongtais.get(position).getFabucontent().equals("null") || TextUtils.isEmpty(dongtais.get(position).getFabucontent())) {
				holder.shouye_tv_des.setVisibility(View.GONE);
			}else {
				holder.shouye_tv_des.setVisibility(View.VISIBLE);
			}
			holder.shouye_tv_des.setText(dongtais.get(position).getFabucontent());
			holder.shouye_tv_zan.setText(dongtais.get(position).getZannum()+"");
 			holder.shouye_tv_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dianzan(dongtais.get(position).getD_id());
					// The like request is sent, and the label shows the stored count plus one. The
					// Dongtai object's count is not changed here.
					holder.shouye_tv_zan.setText((dongtais.get(position).getZannum()+1)+"");
				}
			});
			holder.shouye_tv_pinglun.setText(dongtais.get(position).getPinglunnum()+"");
			// Type "2" marks a video post, which gets the play overlay.
			if (dongtais.get(position).getType().equals("2")) {//视频
				holder.iv_bofang.setVisibility(View.VISIBLE);
				System.out.println("这是视频");
			}else {
				holder.iv_bofang.setVisibility(View.GONE);
			}
			// fabudongzuo is split on commas into up to three tag views. For example, "a,b,c,d"
			// shows "a", "b" and "+2更多". An empty string splits to one empty element and falls
			// into the length-1 branch. A string of only commas splits to length 0, because
			// trailing empty strings are dropped.
			String[] dongzuo = dongtais.get(position).getFabudongzuo().split(",");
			if (dongzuo.length > 2) {
				holder.shouyedongtaidetailbiaoqian1.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian2.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian3.setVisibility(View.VISIBLE);
				// If the first two tags are more than 40 characters together, the second is
				// hidden. Its text is still set below but stays invisible.
				int html_lineCount = dongzuo[0].length()+dongzuo[1].length();
				if (html_lineCount > 40) {//两行
					holder.shouyedongtaidetailbiaoqian2.setVisibility(View.GONE);
				}
				holder.shouyedongtaidetailbiaoqian1.setText(dongzuo[0]);
				holder.shouyedongtaidetailbiaoqian2.setText(dongzuo[1]);
				holder.shouyedongtaidetailbiaoqian3.setText("+"+(dongzuo.length-2)+"更多");
			}else if (dongzuo.length == 0) {
				holder.shouyedongtaidetailbiaoqian1.setVisibility(View.GONE);
				holder.shouyedongtaidetailbiaoqian2.setVisibility(View.GONE);
				holder.shouyedongtaidetailbiaoqian3.setVisibility(View.GONE);
			}else if (dongzuo.length == 1) {
				if (dongzuo[0].equals("null") || TextUtils.isEmpty(dongzuo[0])) {
					holder.shouyedongtaidetailbiaoqian1.setVisibility(View.GONE);
				}else {
					holder.shouyedongtaidetailbiaoqian1.setVisibility(View.VISIBLE);
				}
				holder.shouyedongtaidetailbiaoqian1.setText(dongzuo[0]);
				holder.shouyedongtaidetailbiaoqian2.setVisibility(View.GONE);
				holder.shouyedongtaidetailbiaoqian3.setVisibility(View.GONE);
			}else if (dongzuo.length == 2) {
				holder.shouyedongtaidetailbiaoqian1.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian2.setVisibility(View.VISIBLE);
				holder.shouyedongtaidetailbiaoqian1.setText(dongzuo[0]);
				holder.shouyedongtaidetailbiaoqian2.setText(dongzuo[1]);
				holder.shouyedongtaidetailbiaoqian3.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	/**
	 * Caches one row's child views so getView does not look them up again on rebind.
	 */
	class ViewHolder {
		public TextView shouyedongtaidetailbiaoqian1;
		public TextView shouyedongtaidetailbiaoqian2;
		public TextView shouyedongtaidetailbiaoqian3;
		public LinearLayout ll_biaoqian;
		public CircularImage shouye_user_touxiang;
	    public ImageView tv_delete;
		public TextView shouye_user_name;
		public TextView shouye_time;
		public ScaleScreenImageView shouye_iv_photo;
		public ImageView iv_bofang;
		public TextView shouye_tv_weizhi;
		public TextView shouye_tv_des;
		public TextView shouye_tv_zan;
		public TextView shouye_tv_pinglun;
		public TextView tv_jinengzhi;
		public TextView tv_tudishu;
	}
	/**
	 * Posts a like for the given post on behalf of the logged-in user. Code "0" means the like was
	 * recorded, and any other code is reported as already liked. A network failure shows nothing.
	 */
	private void dianzan(String dongtai_id) {
		RequestParams parmas = new RequestParams();
		parmas.add("u_id", sp.getString("userid", ""));
		parmas.add("dongtai_id", dongtai_id);
		System.out.println(parmas.toString());
		ahc.post("http://app.example/mobile/zan.php?action=add", parmas, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if (code.equals("0")) {
						String datas = response.getString("datas");
						Toast.makeText(getApplicationContext(), "您给他一个大大的赞", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "您已经赞过了", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	
	
	/**
	 * 传入新的时间,转换成标准时间
	 */
	public static String getStandardDate(String timeStr) {
		// Converts an epoch-millisecond string into Chinese relative-time text. Each unit is
		// rounded up, and the first unit whose value is above 1 is used, checking days, then
		// hours, minutes and seconds. For example, 90,000 ms gives mill 90, minute ceil(1.5)=2 and
		// hour 1, so the result is "2分钟前". 30,000 ms gives "30秒前". Anything under 2 s gives "刚刚".
		// A non-numeric input throws NumberFormatException.
		StringBuffer sb = new StringBuffer();
		long t = Long.parseLong(timeStr);
		long time = System.currentTimeMillis() - (t);// 系统毫秒数减去发布时间
		// time / 1000 is integer division, so ceil has nothing to round up here. 1,999 ms gives 1,
		// which falls through to "刚刚".
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
		// A whole day counts as day 1, which fails day - 1 > 0. At exactly 86,400,000 ms, hour
		// becomes 24 and the hour branch prints "1天". 25 hours gives ceil(1.04)=2, which prints
		// "2天".
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
		if (day - 1 > 0) {
			sb.append(day + "天");
		} else if (hour - 1 > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			// Exactly 60 minutes (and 60 seconds below) shows as the next unit up instead of
			// "60分钟".
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟");
			} else {
				sb.append(mill + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		// Every result except "刚刚" gets the "ago" suffix.
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}
	/**
	 * Shows the prebuilt popup under the given view. The first button deletes or reports the post
	 * d_id, depending on its label, and the other two only close the popup. The popup's buttons
	 * are shared, so each call replaces their text and listeners.
	 */
	private void showPop(ImageView view, final String shijianText,
			final String dianzanText, final String pinglunText,
			final String d_id, final int position) {
		this.window.showAsDropDown(view);
		this.window.setFocusable(true);
		this.window.setOutsideTouchable(true);
		// A background drawable is set so that outside touches reach the PopupWindow. The
		// interceptor then dismisses it on ACTION_OUTSIDE and consumes that event.
		this.window.setBackgroundDrawable(new BitmapDrawable());
		this.window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v,
					MotionEvent event) {
				boolean flag = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					flag = true;
				}
				return flag;
			}
		});
		this.shijianButton.setText(shijianText);
		this.shijianButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the exact label "删除" leads to deletion after a confirm dialog. Any other
				// label opens the report screen for d_id with type 1.
				if(shijianText.equals("删除")){
					android.app.AlertDialog.Builder dialog=new android.app.AlertDialog.Builder(MyDongtaiActivity.this);
					dialog.setMessage("确认删除吗？");
					dialog.setTitle("提示");
					dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							m_pDialog = new ProgressDialog(MyDongtaiActivity.this);
							m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							m_pDialog.setMessage("正在删除，请稍后");
							m_pDialog.setIndeterminate(false);
							m_pDialog.setCancelable(false);
							m_pDialog.show();
							RequestParams params = new RequestParams();
							// This delete sends only d_id. On code "0" the captured position, not
							// a d_id lookup, decides which row leaves dongtais.
							params.add("d_id", d_id);
							ahc.post("http://app.example/mobile/personcenter.php?action=deletemydongtai", params, new JsonHttpResponseHandler(){

								@Override
								public void onFailure(int statusCode, Header[] headers,
										Throwable throwable, JSONObject errorResponse) {
									super.onFailure(statusCode, headers, throwable, errorResponse);
									Toast.makeText(getApplicationContext(), "网络连接超时，请重试", Toast.LENGTH_SHORT).show();
									m_pDialog.dismiss();
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers,
										JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									String code;
									try {
										code = response.getString("code");
										if (code.equals("0")) {
											dongtais.remove(position);
											adapter.notifyDataSetChanged();
											Toast.makeText(getApplicationContext(), "您已成功删除", Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(getApplicationContext(), "删除失败，请查看您是否有权限删除此活动", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									m_pDialog.dismiss();
								}
							});
						}
					});
					dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,int which) {
							dialogInterface.dismiss();
						}
					});
					dialog.create().show();
				}else{
					Intent jubaoIntent = new Intent(MyDongtaiActivity.this,JuBaoActivity.class);
					jubaoIntent.putExtra("target_id", d_id);
					jubaoIntent.putExtra("type", 1);
					startActivity(jubaoIntent);
				}
				// The popup closes as soon as the button is tapped, while the confirm dialog or
				// report screen carries on independently.
				window.dismiss();
			}
		});
		this.dianzanButton.setText(dianzanText);
		this.dianzanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		this.pinglunButton.setText(pinglunText);
		// An empty comment label hides the third button entirely instead of showing a blank one.
		if(TextUtils.isEmpty(pinglunText)){
			this.pinglunButton.setVisibility(View.GONE);
		}else{
			this.pinglunButton.setVisibility(View.VISIBLE);
		}
		this.pinglunButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}
}
