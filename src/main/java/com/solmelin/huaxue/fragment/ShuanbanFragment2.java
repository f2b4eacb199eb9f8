/*
 * Shows, for the user in JinengActivity.u_id, a two-level list of skill groups fetched once when
 * the view is created, with a learned/total count on each group. The success handler fills parent
 * with group names, shuliangs with each group's count at the same index, map with the Jineng
 * entries per group and maps with one ChildSelection2 per entry. Each child row shows the entry's
 * name and a box ticked only when getYixuehui() is "yes", and tapping the row opens BiaoQianDetail
 * for that entry. The layout's button is hidden and onClick handles no id.
 */
package com.solmelin.huaxue.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.activity.BiaoQianDetail;
import com.solmelin.huaxue.activity.JinengActivity;
import com.solmelin.huaxue.entity.Biaoqian;
import com.solmelin.huaxue.entity.Jineng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuanbanFragment2 extends Fragment implements View.OnClickListener {

	private ExpandableListView listView;

	List<String> parent = null;
	Map<String, List<Jineng>> map = null;
	Map<String, List<ChildSelection2>> maps = null;
	private MyAdapter adapter;
	private List<Biaoqian> biaoqians;
	private AsyncHttpClient ahc;
	private Button fabudongtaidongzuobutton;
	private SharedPreferences sp;
	/**
	 * Group counts from the response, kept at the same index as parent so getGroupView can look
	 * them up by position.
	 */
	private List<String> shuliangs;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_select_dong_zuo,
				container, false);

		parent = new ArrayList<String>();
		map = new HashMap<String, List<Jineng>>();
		maps = new HashMap<String, List<ChildSelection2>>();
		shuliangs = new ArrayList<String>();
		biaoqians = new ArrayList<Biaoqian>();
		ahc = new AsyncHttpClient();
		sp = getActivity().getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		
		// The request is asynchronous and its handler runs after this method returns, by which
		// time adapter has been set below.
		getShuangbanbiaoqian();
		adapter = new MyAdapter();
		listView = (ExpandableListView) view
				.findViewById(R.id.fabudongtaidongzuolistview);
		listView.setAdapter(adapter);
		this.fabudongtaidongzuobutton = (Button) view
				.findViewById(R.id.fabudongtaidongzuobutton);
		fabudongtaidongzuobutton.setOnClickListener(this);
		fabudongtaidongzuobutton.setVisibility(View.GONE);
		return view;
	      
	}

	/**
	 * Posts userid and type=2; only code "0" is read, and each group supplies name, shuliang and a
	 * datas array whose items give name, state and yixue for one Jineng.
	 */
	private void getShuangbanbiaoqian() {
		RequestParams params = new RequestParams();
		
		params.add("userid", JinengActivity.u_id);
		
		params.add("type", "2");
		ahc.post(
				"http://app.example/mobile/jineng.php?action=queryjineng",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (getActivity() != null) { // the user may have left the screen meanwhile
							Toast.makeText(getActivity()
									.getApplicationContext(), "请求网络失败",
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
								JSONArray datas = response.getJSONArray("datas");
								for (int i = 0; i < datas.length(); i++) {
									JSONObject datas_i = datas
											.getJSONObject(i);
									String name = datas_i.getString("name");
									// Each onCreateView builds new lists and sends one request, so
									// each response fills empty lists.
									parent.add(name);
									
									String shuliang = datas_i.getString("shuliang");
									shuliangs.add(shuliang);
									JSONArray datas_j = datas_i
											.getJSONArray("datas");
									List<Jineng> list = new ArrayList<Jineng>();
									map.put(name, list);
									List<ChildSelection2> childSelections = new ArrayList<ChildSelection2>();
									maps.put(name, childSelections);

									for (int j = 0; j < datas_j.length(); j++) {
										JSONObject datas_j_i = datas_j
												.getJSONObject(j);
										String name2 = datas_j_i
												.getString("name");
										String type = datas_j_i.getString("state");
										String yixue = datas_j_i.getString("yixue");
										Jineng jineng = new Jineng(name2, type,
												yixue);
										list.add(jineng);
										ChildSelection2 childSelection = new ChildSelection2(0);
										childSelections.add(childSelection);

									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the try, so the list is redrawn even when code is not "0" or
						// parsing stops early.
						adapter.notifyDataSetChanged();
						System.out.println(map.toString());
						System.out.println(map.get("滑行"));

					}
				});

	}

	/**
	 * Same tick holder as in ShuanbanFragment, 1 ticked and 0 not; every entry here is created at
	 * 0.
	 */
	class ChildSelection2 {
		int type;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public ChildSelection2(int i) {
			super();
			this.type = i;
		}

		public ChildSelection2() {
			super();
		}

	}

	// 适配器
	class MyAdapter extends BaseExpandableListAdapter {
		// ExpandableListView 里面有很多Groip条目
		// 得到条目的总数
		// 有多少父节点
		public int getGroupCount() {
			System.out.println("parent.size()" + parent.size());
			return parent.size();
		}

		// 得到孩子的数目
		// 得到每一个父节点下有多少个子节点
		public int getChildrenCount(int groupPosition) {
			System.out.println("555555555555555++++++++++++");
			String key = parent.get(groupPosition);
			int size = map.get(key).size();
			System.out.println(size + "++++++++++++");
			return size;

		}

		// 得到父组里面的数据集合
		// 得到父组的所有数据(组里面的数据)
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		// 得到子元素的数据（子里面的数据）
		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return map.get(key).get(childPosition);
		}

		// 获取每一个组元素的ID
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 获取每一个组的子元素的ID
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// 可以让ID固定
		public boolean hasStableIds() {
			return true;
		}

		// 父组的视图

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.layout_parent, null);

			TextView tv = (TextView) view.findViewById(R.id.parent_textview);
			
			// shuliangs is indexed by group position, so it lines up with parent; the total is the
			// size of that group's list.
			TextView child_textview_num = (TextView) view
					.findViewById(R.id.child_textview_num);
			// 已学数量/总数
			child_textview_num.setText(shuliangs.get(groupPosition)+"/"+ map.get(
					ShuanbanFragment2.this.parent.get(groupPosition)).size());

			tv.setText(ShuanbanFragment2.this.parent.get(groupPosition));
			System.out.println(ShuanbanFragment2.this.parent
					.get(groupPosition));

			return view;

		}

		// 子组的试图
		// childPosition 子的位置（条目的位置）
		// isLastChild(是否是最后一个子节点)

		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// 得到组里面每个节点对应的文本信息
			String key = ShuanbanFragment2.this.parent.get(groupPosition);
			
			final String info = map.get(key).get(childPosition).getJineng();

			if (convertView == null) {

				convertView = ((LayoutInflater) getActivity()
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.fabudongtaodongzuoadaptlayout, null);

			}

			final CheckBox radioButton = (CheckBox) convertView
					.findViewById(R.id.fabudongtaidongzuoradiobutton);
			// The box only mirrors the fetched value; tapping it does not toggle it.
			radioButton.setClickable(false);

			TextView tv_child_name = (TextView) convertView
					.findViewById(R.id.tv_child_name);
			tv_child_name.setText(info);

			 // Both branches set the box because a recycled row keeps the last child's state.
			 if( map.get(key).get(childPosition).getYixuehui().equals("yes")){
	                  radioButton.setChecked(true);
			 }else{
				 radioButton.setChecked(false);
			 }
			 // key and childPosition are captured, so the tap opens the detail for the entry this
			 // row was bound to; the fixed danshuangban extra is sent alongside the name.
			 convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),BiaoQianDetail.class);
					intent.putExtra("shouyedongtaidetailbiaoqian", map.get(key).get(childPosition).getJineng());
					intent.putExtra("danshuangban", "双板");
					startActivity(intent);
				}
			});
			 
			return convertView;

		}

		// 判断子里面的每一个节点是否可以响应点击事件

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * No id is handled here; the only button is hidden in onCreateView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * Nothing is fetched again on resume; the data comes only from the request sent in
	 * onCreateView.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

}
