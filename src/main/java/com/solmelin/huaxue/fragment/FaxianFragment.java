/*
 * Builds a discovery screen from two POST requests: an image carousel with dot indicators, up to
 * three jiaolian rows, and three xueyou rows filled from the gaoji, zhongji and diji tiers.
 * onCreateView inflates the layout, binds the views through findView, sets up the shared
 * bitmapUtils loader, and starts getData for the carousel and getJiaolianAndXueyou for the rows.
 * Their callbacks append to imgList and jiaolians and write straight into the bound views. After
 * the first onResume, each later visible hint clears the row lists and fetches them again. Taps go
 * to onClick, which opens a list activity or a user page using names kept from the last response.
 */
package com.solmelin.huaxue.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.activity.FaxiangengduoActivity;
import com.solmelin.huaxue.activity.QitaUserActivity2;
import com.solmelin.huaxue.adapter.ImgAdapter;
import com.solmelin.huaxue.entity.Faxian;
import com.solmelin.huaxue.entity.Lunbotu;
import com.solmelin.huaxue.utils.BitmapHelp;
import com.solmelin.huaxue.view.CircularImage;
import com.solmelin.huaxue.view.MyGallery;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener. findView registers the two gengduo labels, and each row's
 * listener is registered only after a response has filled that row.
 */
public class FaxianFragment extends Fragment implements View.OnClickListener {
	private MyGallery gallery = null;
	private ImgAdapter adapter;

	private LinearLayout ll_jiaolian_one, ll_jiaolian_two, ll_jiaolian_three,
			ll_xueyou_three, ll_xueyou_two, ll_xueyou_one;
	/**
	 * One dot per carousel image, in imgList order. It stays null until the first carousel
	 * response builds it, which is why onItemSelected checks it.
	 */
	private ArrayList<ImageView> portImg;
	/**
	 * Index into portImg of the dot currently drawn as selected, so the next selection can reset
	 * it to the plain dot.
	 */
	private int preSelImgIndex = 0;
	private LinearLayout ll_focus_indicator_container = null;

	/**
	 * Carousel entries. The same list object is handed to ImgAdapter, so appending to it in
	 * getData and then calling notifyDataSetChanged is how the gallery learns of new images.
	 */
	private ArrayList<Lunbotu> imgList;
	private TextView tv_jiaolian_gengduo, tv_xueyou_gengduo, jiaolian_name_one,
			jiaolian_name_two, jiaolian_name_three, jiaolian_xinqing_one,
			jiaolian_xinqing_two, jiaolian_xinqing_three, xueyou_name_one,
			xueyou_name_two, xueyou_name_three, xueyou_xinqing_three,
			xueyou_xinqing_two, xueyou_xinqing_one;
	private AsyncHttpClient ahc;
	/**
	 * Holds 1 until the first onResume, then 0. setUserVisibleHint refetches only when it is 0, so
	 * a hint that arrives before the view exists does not start a request while ahc and sp are
	 * still unset.
	 */
	private int resumeState = 1;
	private SharedPreferences sp;
	/**
	 * Filled by getJiaolianAndXueyou. jiaolians is read by index in onClick, and its size decides
	 * how many jiaolian rows are shown.
	 */
	private List<Faxian> jiaolians, xueyous;
	private CircularImage jiaolian_touxian_two, jiaolian_touxian_one,
			jiaolian_touxian_three, xueyou_touxiang_two, xueyou_touxiang_one,
			xueyou_touxiang_three;

	/**
	 * Login names of the gaoji, zhongji and diji xueyou from the latest response, read by onClick
	 * for the matching row.
	 */
	private String u_name_gaoji, u_name_zhongji, u_name_diji;

	private BitmapUtils bitmapUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null check limits this setup to the first onCreateView of this fragment instance; a
		// recreated view reuses the configured loader.
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(getActivity()
					.getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_zhanwei);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.icon_faile);
			// RGB_565 stores two bytes per pixel instead of four, halving memory for images loaded
			// through this loader at the cost of transparency.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			// Decoded images are capped at the screen size.
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
					.getScreenSize(getActivity().getApplicationContext()));
		}

		// A new client is created per view creation, and both requests below go through it.
		ahc = new AsyncHttpClient();
		// getJiaolianAndXueyou reads the userid from these preferences, so they must be set before
		// it is called.
		sp = getActivity().getSharedPreferences("userconfig",
				Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.activity_faxian, container, false);
		findView(view);
		// getData only starts the request. Its callback uses imgList, adapter and the indicator
		// container, which are assigned below, and it relies on the response being delivered after
		// this method has returned on the main thread.
		getData();

		ll_focus_indicator_container = (LinearLayout) view
				.findViewById(R.id.ll_focus_indicator_container);

		imgList = new ArrayList<Lunbotu>();

		gallery = (MyGallery) view.findViewById(R.id.gallery);
		adapter = new ImgAdapter(getActivity().getApplicationContext(), imgList);
		gallery.setAdapter(adapter);
		gallery.setFocusable(true);
		// Keeps the dot row in step with the gallery's current image.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int selIndex, long id) {
				// Guards the time before the first carousel response, when imgList is empty and
				// portImg is null. It also keeps the modulo below from dividing by zero.
				if (imgList.size() != 0 && portImg != null) {
					// Folds the selection index onto the list. For example, with 3 images an index
					// of 7 maps to 7 % 3 = 1, so the second dot lights up.
					int i = selIndex % imgList.size();
					// The previous dot is reset before the new one is set, so at most one dot
					// shows as selected.
					portImg.get(preSelImgIndex).setImageResource(
							R.drawable.ic_focus);
					portImg.get(i).setImageResource(R.drawable.ic_focus_select);
					preSelImgIndex = i;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int position, long id) {
				// An entry opens through ACTION_VIEW only if its url is neither the text "null"
				// nor empty. Otherwise the tap does nothing.
				if (!imgList.get(position % imgList.size()).getUrl()
						.equals("null")) {
					if (!TextUtils.isEmpty(imgList.get(
							position % imgList.size()).getUrl())) {
						Uri uri = Uri.parse(imgList.get(position % imgList.size())
								.getUrl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				}
			}

		});

		// Created after getData but before getJiaolianAndXueyou, whose callback appends to them.
		jiaolians = new ArrayList<Faxian>();
		xueyous = new ArrayList<Faxian>();

		getJiaolianAndXueyou();
		return view;
	}

	/**
	 * Refetches the rows each time the fragment becomes visible after its first resume.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && resumeState == 0) {
			// The lists are cleared first because onSuccess appends to them and picks the row
			// layout from jiaolians.size(). Without the clear, new entries would be added to the
			// old ones.
			if (jiaolians != null && xueyous != null) {
				jiaolians.clear();
				xueyous.clear();
			}
			getJiaolianAndXueyou();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// From now on setUserVisibleHint may refetch.
		resumeState = 0;
	}

	/**
	 * Requests the carousel list. When the code is "0", each element of datas becomes a Lunbotu
	 * appended to imgList in server order, which is also dot order. The dots are built and the
	 * adapter notified even when the code differs or parsing throws, so the indicator row is built
	 * from whatever imgList holds at that point.
	 */
	private void getData() {
		ahc.post("http://app.example/mobile/lunbotu.php?action=query",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers,
								throwable, errorResponse);
						// The callback can arrive after the fragment has left its activity, in
						// which case the toast is skipped.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "对不起，网络连接超时",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONArray datas = response
										.getJSONArray("datas");

								// The catch is outside the loop. A JSONException on any element
								// ends the loop, but the entries appended before it are kept.
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas.getJSONObject(i);
									String l_id = datas_i.getString("l_id");
									String imageurl = datas_i
											.getString("imageurl");
									String url = datas_i.getString("url");
									String lunbotudate = datas_i
											.getString("lunbotudate");

									Lunbotu lunbotu = new Lunbotu(l_id,
											imageurl, url, lunbotudate);
									imgList.add(lunbotu);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						InitFocusIndicatorContainer();

						adapter.notifyDataSetChanged();// 数据发生了变化需要重新进行绘制
					}
				});

	}

	/**
	 * 初始化焦点
	 */
	private void InitFocusIndicatorContainer() {
		// Builds one unselected dot per image; onItemSelected sets the selected state later. Dots
		// are appended to the container and do not replace its existing children.
		portImg = new ArrayList<ImageView>();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView imageView = new ImageView(ll_focus_indicator_container
					.getContext());
			// The id equals the dot's index in portImg.
			imageView.setId(i);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// LayoutParams sizes are in pixels, so each dot is 24 by 24 pixels including the
			// 5-pixel padding.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24,
					24);
			imageView.setLayoutParams(params);
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(R.drawable.ic_focus);
			portImg.add(imageView);
			ll_focus_indicator_container.addView(imageView);
		}
	}

	/**
	 * Fills two kinds of rows from datas. The jiaolian array becomes Faxian entries in jiaolians
	 * and is laid out only after parsing, according to how many entries were collected. The xueyou
	 * object's gaoji, zhongji and diji children are written directly into the three xueyou rows.
	 */
	private void getJiaolianAndXueyou() {
		RequestParams params = new RequestParams();
		// An empty string is sent when no userid is saved.
		params.add("userid", sp.getString("userid", ""));
		ahc.post("http://app.example/mobile/queryjiaolian.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {

						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络请求失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						try {
							String code = response.getString("code");
							if (code.equals("0")) {
								JSONObject datas = response
										.getJSONObject("datas");

								JSONArray jiaolian = datas
										.getJSONArray("jiaolian");

								// Each element has its own try, so an element with a missing field
								// is skipped and the rest are still added.
								for (int i = 0; i < jiaolian.length(); i++) {
									try {
										JSONObject jiaolian_i = jiaolian
												.getJSONObject(i);

										String u_id = jiaolian_i
												.getString("u_id");
										String usertouxiang = jiaolian_i
												.getString("usertouxiang");
										String u_name = jiaolian_i
												.getString("u_name");
										String usernicheng = jiaolian_i
												.getString("usernicheng");
										String userqianming = jiaolian_i
												.getString("userqianming");

										Faxian faxian = new Faxian(u_id,
												usertouxiang, u_name,
												usernicheng, userqianming);
										jiaolians.add(faxian);

									} catch (Exception e) {

										e.printStackTrace();
									}

								}

								// If datas has no xueyou object, the JSONException jumps to the
								// outer catch. All three xueyou rows then keep their previous
								// visibility, while the jiaolian layout below still runs.
								JSONObject xueyou = datas
										.getJSONObject("xueyou");

								// Each tier sits in its own try, so a missing or incomplete tier
								// hides only its own row. The row is shown and made clickable only
								// after every field has been read.
								try {

									JSONObject gaoji = xueyou
											.getJSONObject("gaoji");

									String u_id = gaoji.getString("u_id");

									String usertouxiang_gaoji = gaoji
											.getString("usertouxiang");

									// Kept in a field because onClick sends it for this row.
									u_name_gaoji = gaoji
											.getString("u_name");

									String usernicheng_gaoji = gaoji
											.getString("usernicheng");
									String userqianming = gaoji
											.getString("userqianming");
									String userhuaxueleixing_gaoji = gaoji
											.getString("userhuaxueleixing");
									String usershuizhun_gaoji = gaoji
											.getString("usershuizhun");
									String userfangxiang_gaoji = gaoji
											.getString("userfangxiang");

									// Shows the nickname when present. A nickname that is the text
									// "null" or empty falls back to the login name.
									if (usernicheng_gaoji.equals("null")
											|| TextUtils
													.isEmpty(usernicheng_gaoji)) {
										xueyou_name_one
												.setText(u_name_gaoji);
									} else {
										xueyou_name_one
												.setText(usernicheng_gaoji);
									}

									// Avatar paths are relative and are joined to the server base.
									// An absent path shows the default icon.
									if (!TextUtils
											.isEmpty(usertouxiang_gaoji)
											&& !usertouxiang_gaoji
													.equals("null")) {
										bitmapUtils.display(
												xueyou_touxiang_one,
												"http://app.example/"
														+ usertouxiang_gaoji);

									} else {
										xueyou_touxiang_one
												.setImageResource(R.drawable.icon_moren);
									}

									// Joins the type, direction and level with two spaces, leaving
									// out any that equal "null". For example, type A, direction
									// "null" and level C give "A  C".
									String xueyouxinqing = "";
									if (userhuaxueleixing_gaoji.equals("null")) {
									} else {
										xueyouxinqing = xueyouxinqing
												+ userhuaxueleixing_gaoji
												+ "  ";
									}

									if (userfangxiang_gaoji.equals("null")) {
										xueyouxinqing = xueyouxinqing;
									} else {
										xueyouxinqing = xueyouxinqing
												+ userfangxiang_gaoji + "  ";
									}

									if (usershuizhun_gaoji.equals("null")) {
										xueyouxinqing = xueyouxinqing;
									} else {
										xueyouxinqing = xueyouxinqing
												+ usershuizhun_gaoji;
									}
									xueyou_xinqing_one
											.setText(xueyouxinqing);

									ll_xueyou_one.setOnClickListener(FaxianFragment.this);
									ll_xueyou_one.setVisibility(View.VISIBLE);
								} catch (Exception e) {

									e.printStackTrace();
									// Hides the row when the tier is missing or any field read
									// throws.
									ll_xueyou_one.setVisibility(View.GONE);
								}

								// Same steps as gaoji for the second row, except the summary is
								// set before the name and avatar.
								try {
									JSONObject zhongji = xueyou
											.getJSONObject("zhongji");

									String u_id = zhongji.getString("u_id");
									String usertouxiang_zhongji = zhongji
											.getString("usertouxiang");

									u_name_zhongji = zhongji
											.getString("u_name");

									String usernicheng_zhongji = zhongji
											.getString("usernicheng");
									String userqianming = zhongji
											.getString("userqianming");
									String userhuaxueleixing_zhongji = zhongji
											.getString("userhuaxueleixing");
									String usershuizhun_zhongji = zhongji
											.getString("usershuizhun");
									String userfangxiang_zhongji = zhongji
											.getString("userfangxiang");

									String xueyouxinqing = "";
									if (userhuaxueleixing_zhongji.equals("null")) {
									} else {
										xueyouxinqing = xueyouxinqing
												+ userhuaxueleixing_zhongji
												+ "  ";
									}

									if (userfangxiang_zhongji.equals("null")) {
										xueyouxinqing = xueyouxinqing;
									} else {
										xueyouxinqing = xueyouxinqing
												+ userfangxiang_zhongji
												+ "  ";
									}

									if (usershuizhun_zhongji.equals("null")) {
										xueyouxinqing = xueyouxinqing;
									} else {
										xueyouxinqing = xueyouxinqing
												+ usershuizhun_zhongji;
									}
									xueyou_xinqing_two
											.setText(xueyouxinqing);

									if (usernicheng_zhongji.equals("null")
											|| TextUtils
													.isEmpty(usernicheng_zhongji)) {
										xueyou_name_two
												.setText(u_name_zhongji);
									} else {
										xueyou_name_two
												.setText(usernicheng_zhongji);
									}

									if (!TextUtils
											.isEmpty(usertouxiang_zhongji)
											&& !usertouxiang_zhongji
													.equals("null")) {
										bitmapUtils
												.display(xueyou_touxiang_two,
														"http://app.example/"
																+ usertouxiang_zhongji);

									} else {
										xueyou_touxiang_two
												.setImageResource(R.drawable.icon_moren);
									}
									ll_xueyou_two.setOnClickListener(FaxianFragment.this);
									ll_xueyou_two.setVisibility(View.VISIBLE);
								} catch (Exception e) {

									e.printStackTrace();
									ll_xueyou_two.setVisibility(View.GONE);
								}

								// Same steps for the third row.
								try {
									JSONObject diji = xueyou
											.getJSONObject("diji");

									String u_id = diji.getString("u_id");
									String usertouxiang_diji = diji
											.getString("usertouxiang");
									u_name_diji = diji.getString("u_name");

									String usernicheng_diji = diji
											.getString("usernicheng");
									String userqianming = diji
											.getString("userqianming");
									String userhuaxueleixing_diji = diji
											.getString("userhuaxueleixing");
									String usershuizhun_diji = diji
											.getString("usershuizhun");
									String userfangxiang_diji = diji
											.getString("userfangxiang");

									String xueyouxinqing = "";
									if (userhuaxueleixing_diji.equals("null")) {
									} else {
										xueyouxinqing = xueyouxinqing
												+ userhuaxueleixing_diji
												+ "  ";
									}

									if (userfangxiang_diji.equals("null")) {
										xueyouxinqing = xueyouxinqing;
									} else {
										xueyouxinqing = xueyouxinqing
												+ userfangxiang_diji
												+ "  ";
									}

									if (usershuizhun_diji.equals("null")) {
										xueyouxinqing = xueyouxinqing;
									} else {
										xueyouxinqing = xueyouxinqing
												+ usershuizhun_diji;
									}
									xueyou_xinqing_three
											.setText(xueyouxinqing);

									if (usernicheng_diji.equals("null")
											|| TextUtils
													.isEmpty(usernicheng_diji)) {
										xueyou_name_three
												.setText(u_name_diji);
									} else {
										xueyou_name_three
												.setText(usernicheng_diji);
									}

									if (!TextUtils
											.isEmpty(usertouxiang_diji)
											&& !usertouxiang_diji
													.equals("null")) {
										bitmapUtils
												.display(xueyou_touxiang_three,
														"http://app.example/"
																+ usertouxiang_diji);

									} else {
										xueyou_touxiang_three
												.setImageResource(R.drawable.icon_moren);
									}
									ll_xueyou_three.setOnClickListener(FaxianFragment.this);
									ll_xueyou_three.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
									ll_xueyou_three.setVisibility(View.GONE);

								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// All three rows are shown first, and the branch for the entry count then
						// hides the unused ones. With zero entries, which includes a non-"0" code
						// or a parse failure, all three are hidden.
						ll_jiaolian_one.setVisibility(View.VISIBLE);
						ll_jiaolian_two.setVisibility(View.VISIBLE);
						ll_jiaolian_three.setVisibility(View.VISIBLE);
						if (jiaolians.size() == 0) {
							ll_jiaolian_one.setVisibility(View.GONE);
							ll_jiaolian_two.setVisibility(View.GONE);
							ll_jiaolian_three.setVisibility(View.GONE);
						} else if (jiaolians.size() == 1) {

							// Name, avatar and signature follow the same fallbacks as the xueyou
							// rows. A signature that is empty or the text "null" clears the label.
							if (jiaolians.get(0).getUsernicheng().equals("null")
									|| TextUtils.isEmpty(jiaolians.get(0)
											.getUsernicheng())) {
								jiaolian_name_one.setText(jiaolians.get(0)
										.getU_name());
							} else {
								jiaolian_name_one.setText(jiaolians.get(0)
										.getUsernicheng());
							}

							if (!TextUtils.isEmpty(jiaolians.get(0)
									.getUsertouxiang())
									&& !jiaolians.get(0).getUsertouxiang()
											.equals("null")) {
								// The try swaps in the default icon if display throws.
								try {
									bitmapUtils
											.display(jiaolian_touxian_one,
													"http://app.example/"
															+ jiaolians.get(0)
																	.getUsertouxiang());
								} catch (Exception e) {
									jiaolian_touxian_one
											.setImageResource(R.drawable.icon_moren);
									e.printStackTrace();
								}
							} else {
								jiaolian_touxian_one
										.setImageResource(R.drawable.icon_moren);
							}
							if (jiaolians.get(0).getUserqianming()
									.equals("null")) {
								jiaolian_xinqing_one.setText("");
							} else {
								if (TextUtils.isEmpty(jiaolians.get(0)
										.getUserqianming())) {
									jiaolian_xinqing_one.setText("");
								} else {
									jiaolian_xinqing_one.setText(jiaolians
											.get(0).getUserqianming());
								}
							}
							// Only the first row stays visible and clickable; onClick reads
							// jiaolians.get(0) for it.
							ll_jiaolian_two.setVisibility(View.GONE);
							ll_jiaolian_three.setVisibility(View.GONE);

							ll_jiaolian_one.setOnClickListener(FaxianFragment.this);
						} else if (jiaolians.size() == 2) {
							// Two entries fill the first two rows with the same rules and hide the
							// third.
							if (jiaolians.get(0).getUsernicheng().equals("null")
									|| TextUtils.isEmpty(jiaolians.get(0)
											.getUsernicheng())) {
								jiaolian_name_one.setText(jiaolians.get(0)
										.getU_name());
							} else {
								jiaolian_name_one.setText(jiaolians.get(0)
										.getUsernicheng());
							}

							if (!TextUtils.isEmpty(jiaolians.get(0)
									.getUsertouxiang())
									&& !jiaolians.get(0).getUsertouxiang()
											.equals("null")) {
								try {
									bitmapUtils
											.display(jiaolian_touxian_one,
													"http://app.example/"
															+ jiaolians.get(0)
																	.getUsertouxiang());
								} catch (Exception e) {
									jiaolian_touxian_one
											.setImageResource(R.drawable.icon_moren);
									e.printStackTrace();
								}

							} else {
								jiaolian_touxian_one
										.setImageResource(R.drawable.icon_moren);
							}
							if (jiaolians.get(0).getUserqianming()
									.equals("null")) {
								jiaolian_xinqing_one.setText("");
							} else {
								if (TextUtils.isEmpty(jiaolians.get(0)
										.getUserqianming())) {
									jiaolian_xinqing_one.setText("");
								} else {
									jiaolian_xinqing_one.setText(jiaolians
											.get(0).getUserqianming());
								}
							}

							if (jiaolians.get(1).getUsernicheng().equals("null")
									|| TextUtils.isEmpty(jiaolians.get(1)
											.getUsernicheng())) {
								jiaolian_name_two.setText(jiaolians.get(1)
										.getU_name());
							} else {
								jiaolian_name_two.setText(jiaolians.get(1)
										.getUsernicheng());
							}

							if (!TextUtils.isEmpty(jiaolians.get(1)
									.getUsertouxiang())
									&& !jiaolians.get(1).getUsertouxiang()
											.equals("null")) {
								try {
									bitmapUtils
											.display(jiaolian_touxian_two,
													"http://app.example/"
															+ jiaolians.get(1)
																	.getUsertouxiang());
								} catch (Exception e) {
									jiaolian_touxian_two
											.setImageResource(R.drawable.icon_moren);
									e.printStackTrace();
								}

							} else {
								jiaolian_touxian_two
										.setImageResource(R.drawable.icon_moren);
							}
							if (jiaolians.get(1).getUserqianming()
									.equals("null")) {
								jiaolian_xinqing_two.setText("");
							} else {
								if (TextUtils.isEmpty(jiaolians.get(1)
										.getUserqianming())) {
									jiaolian_xinqing_two.setText("");
								} else {
									jiaolian_xinqing_two.setText(jiaolians
											.get(1).getUserqianming());
								}
							}
							ll_jiaolian_three.setVisibility(View.GONE);

							ll_jiaolian_one.setOnClickListener(FaxianFragment.this);
							ll_jiaolian_two.setOnClickListener(FaxianFragment.this);
						} else if (jiaolians.size() == 3) {

							// Three entries fill all rows, and each row's listener is set so that
							// onClick can index 0, 1 or 2.
							if (jiaolians.get(0).getUsernicheng().equals("null")
									|| TextUtils.isEmpty(jiaolians.get(0)
											.getUsernicheng())) {
								jiaolian_name_one.setText(jiaolians.get(0)
										.getU_name());
							} else {
								jiaolian_name_one.setText(jiaolians.get(0)
										.getUsernicheng());
							}

							if (!TextUtils.isEmpty(jiaolians.get(0)
									.getUsertouxiang())
									&& !jiaolians.get(0).getUsertouxiang()
											.equals("null")) {
								try {
									bitmapUtils
											.display(jiaolian_touxian_one,
													"http://app.example/"
															+ jiaolians.get(0)
																	.getUsertouxiang());
								} catch (Exception e) {
									jiaolian_touxian_one
											.setImageResource(R.drawable.icon_moren);
									e.printStackTrace();
								}
							} else {
								jiaolian_touxian_one
										.setImageResource(R.drawable.icon_moren);
							}
							if (jiaolians.get(0).getUserqianming()
									.equals("null")) {
								jiaolian_xinqing_one.setText("");
							} else {
								if (TextUtils.isEmpty(jiaolians.get(0)
										.getUserqianming())) {
									jiaolian_xinqing_one.setText("");
								} else {
									jiaolian_xinqing_one.setText(jiaolians
											.get(0).getUserqianming());
								}
							}

							if (jiaolians.get(1).getUsernicheng().equals("null")
									|| TextUtils.isEmpty(jiaolians.get(1)
											.getUsernicheng())) {
								jiaolian_name_two.setText(jiaolians.get(1)
										.getU_name());
							} else {
								jiaolian_name_two.setText(jiaolians.get(1)
										.getUsernicheng());
							}

							if (!TextUtils.isEmpty(jiaolians.get(1)
									.getUsertouxiang())
									&& !jiaolians.get(1).getUsertouxiang()
											.equals("null")) {
								try {
									bitmapUtils
											.display(jiaolian_touxian_two,
													"http://app.example/"
															+ jiaolians.get(1)
																	.getUsertouxiang());
								} catch (Exception e) {
									jiaolian_touxian_two
											.setImageResource(R.drawable.icon_moren);
									e.printStackTrace();
								}
							} else {
								jiaolian_touxian_two
										.setImageResource(R.drawable.icon_moren);
							}
							if (jiaolians.get(1).getUserqianming()
									.equals("null")) {
								jiaolian_xinqing_two.setText("");
							} else {
								if (TextUtils.isEmpty(jiaolians.get(1)
										.getUserqianming())) {
									jiaolian_xinqing_two.setText("");
								} else {
									jiaolian_xinqing_two.setText(jiaolians
											.get(1).getUserqianming());
								}
							}

							if (jiaolians.get(2).getUsernicheng().equals("null")
									|| TextUtils.isEmpty(jiaolians.get(2)
											.getUsernicheng())) {
								jiaolian_name_three.setText(jiaolians.get(2)
										.getU_name());
							} else {
								jiaolian_name_three.setText(jiaolians.get(2)
										.getUsernicheng());
							}

							if (!TextUtils.isEmpty(jiaolians.get(2)
									.getUsertouxiang())
									&& !jiaolians.get(2).getUsertouxiang()
											.equals("null")) {
								try {
									bitmapUtils.display(
											jiaolian_touxian_three,
											"http://app.example/"
													+ jiaolians.get(2)
															.getUsertouxiang());
								} catch (Exception e) {
									jiaolian_touxian_three
											.setImageResource(R.drawable.icon_moren);
									e.printStackTrace();
								}
							} else {
								jiaolian_touxian_three
										.setImageResource(R.drawable.icon_moren);
							}
							if (jiaolians.get(2).getUserqianming()
									.equals("null")) {
								jiaolian_xinqing_three.setText("");
							} else {
								if (TextUtils.isEmpty(jiaolians.get(2)
										.getUserqianming())) {
									jiaolian_xinqing_three.setText("");
								} else {
									jiaolian_xinqing_three.setText(jiaolians
											.get(2).getUserqianming());
								}
							}

							ll_jiaolian_one.setOnClickListener(FaxianFragment.this);
							ll_jiaolian_two.setOnClickListener(FaxianFragment.this);
							ll_jiaolian_three.setOnClickListener(FaxianFragment.this);
						}
					}

				});

	}

	/**
	 * Binds every view the callbacks write to, which is why it runs before either request starts.
	 * Only the two gengduo labels get listeners here.
	 */
	private void findView(View view) {
		tv_jiaolian_gengduo = (TextView) view
				.findViewById(R.id.tv_jiaolian_gengduo);
		tv_jiaolian_gengduo.setOnClickListener(this);

		ll_jiaolian_one = (LinearLayout) view.findViewById(R.id.ll_jiaolian_one);
		ll_jiaolian_two = (LinearLayout) view.findViewById(R.id.ll_jiaolian_two);
		ll_jiaolian_three = (LinearLayout) view
				.findViewById(R.id.ll_jiaolian_three);

		jiaolian_touxian_two = (CircularImage) view
				.findViewById(R.id.jiaolian_touxian_two);
		jiaolian_touxian_one = (CircularImage) view
				.findViewById(R.id.jiaolian_touxian_one);
		jiaolian_touxian_three = (CircularImage) view
				.findViewById(R.id.jiaolian_touxian_three);

		xueyou_touxiang_two = (CircularImage) view
				.findViewById(R.id.xueyou_touxiang_two);
		xueyou_touxiang_one = (CircularImage) view
				.findViewById(R.id.xueyou_touxiang_one);
		xueyou_touxiang_three = (CircularImage) view
				.findViewById(R.id.xueyou_touxiang_three);


		jiaolian_name_three = (TextView) view
				.findViewById(R.id.jiaolian_name_three);
		jiaolian_name_two = (TextView) view
				.findViewById(R.id.jiaolian_name_two);
		jiaolian_name_one = (TextView) view
				.findViewById(R.id.jiaolian_name_one);
		jiaolian_xinqing_one = (TextView) view
				.findViewById(R.id.jiaolian_xinqing_one);
		jiaolian_xinqing_two = (TextView) view
				.findViewById(R.id.jiaolian_xinqing_two);
		jiaolian_xinqing_three = (TextView) view
				.findViewById(R.id.jiaolian_xinqing_three);

		tv_xueyou_gengduo = (TextView) view.findViewById(R.id.tv_xueyou_gengduo);
		tv_xueyou_gengduo.setOnClickListener(this);

		xueyou_name_one = (TextView) view.findViewById(R.id.xueyou_name_one);
		xueyou_name_two = (TextView) view.findViewById(R.id.xueyou_name_two);
		xueyou_name_three = (TextView) view.findViewById(R.id.xueyou_name_three);
		xueyou_xinqing_three = (TextView) view
				.findViewById(R.id.xueyou_xinqing_three);
		xueyou_xinqing_two = (TextView) view
				.findViewById(R.id.xueyou_xinqing_two);
		xueyou_xinqing_one = (TextView) view
				.findViewById(R.id.xueyou_xinqing_one);
		ll_xueyou_three = (LinearLayout) view.findViewById(R.id.ll_xueyou_three);
		ll_xueyou_two = (LinearLayout) view.findViewById(R.id.ll_xueyou_two);
		ll_xueyou_one = (LinearLayout) view.findViewById(R.id.ll_xueyou_one);
	}

	/**
	 * Dispatches on view id. The gengduo labels open FaxiangengduoActivity with the extra
	 * "gengduo" set to "jiaolian" or "xueyou". Each row opens QitaUserActivity2 with that row's
	 * login name under "userId".
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.tv_jiaolian_gengduo:
			intent = new Intent(getActivity(), FaxiangengduoActivity.class);
			intent.putExtra("gengduo", "jiaolian");
			startActivity(intent);
			break;
		case R.id.ll_jiaolian_one:
			Intent user_intent_jiaolian_one = new Intent(getActivity(),QitaUserActivity2.class);
			// These listeners are set only in branches where jiaolians holds an entry at the row's
			// index.
			user_intent_jiaolian_one.putExtra("userId",jiaolians.get(0).getU_name());
			startActivity(user_intent_jiaolian_one);
			break;

		case R.id.ll_jiaolian_two:
			Intent user_intent_jiaolian_two = new Intent(getActivity(),QitaUserActivity2.class);
			user_intent_jiaolian_two.putExtra("userId",jiaolians.get(1).getU_name());
			startActivity(user_intent_jiaolian_two);
			break;

		case R.id.ll_jiaolian_three:
			Intent user_intent_jiaolian_three = new Intent(getActivity(),QitaUserActivity2.class);
			user_intent_jiaolian_three.putExtra("userId",jiaolians.get(2).getU_name());
			startActivity(user_intent_jiaolian_three);
			break;

		case R.id.tv_xueyou_gengduo:
			intent = new Intent(getActivity(), FaxiangengduoActivity.class);
			intent.putExtra("gengduo", "xueyou");
			startActivity(intent);
			break;

		// xueyou rows use the names saved while parsing rather than a list.
		case R.id.ll_xueyou_three:
			Intent user_intent = new Intent(getActivity(), QitaUserActivity2.class);
			user_intent.putExtra("userId", u_name_diji);
			startActivity(user_intent);
			break;

		case R.id.ll_xueyou_two:
			Intent user_intent_zhongji = new Intent(getActivity(),QitaUserActivity2.class);
			user_intent_zhongji.putExtra("userId", u_name_zhongji);
			startActivity(user_intent_zhongji);
			break;

		case R.id.ll_xueyou_one:
			Intent user_intent_gongji = new Intent(getActivity(), QitaUserActivity2.class);
			user_intent_gongji.putExtra("userId", u_name_gaoji);
			startActivity(user_intent_gongji);
			break;
		default:
			break;
		}
	}

}
