/*
 * Shows the user's skills as an expandable list, grouped by category, with data loaded from the
 * server once the view is created. onCreateView builds the shared collections and the adapter and
 * starts an asynchronous POST. The response handler fills parent (group names), shuliangs (one
 * count per group), map (Jineng per group) and maps (one ChildType per child), then notifies the
 * adapter. The adapter reads parent and map by group position, and shuliangs by the same position.
 * Tapping a child row opens BiaoQianDetail for that child's skill name.
 */
package com.solmelin.huaxue.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class DanbanFragment2 extends Fragment implements View.OnClickListener {
	private SharedPreferences sp;
	private ExpandableListView listView;
	/**
	 * Group names in response order; a group's index here is its group position in the list view.
	 */
	List<String> parent = null;
	/**
	 * Children per group, keyed by group name. If two groups share a name, the later list replaces
	 * the earlier one under that key, and both group rows show it.
	 */
	Map<String, List<Jineng>> map = null;
	/**
	 * Filled alongside map with one ChildType(0) per child, in the same order.
	 */
	Map<String, List<ChildType>> maps = null;
	private Button fabudongtaidongzuobutton;
	private AsyncHttpClient ahc;
	/**
	 * The "shuliang" string of each group, in the same order as parent; it becomes the left side
	 * of the count label.
	 */
	private List<String> shuliangs;
	private MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_select_dong_zuo,
				container, false);
		parent = new ArrayList<String>();
		map = new HashMap<String, List<Jineng>>();
		maps = new HashMap<String, List<ChildType>>();
		shuliangs = new ArrayList<String>();
		ahc = new AsyncHttpClient();
		// Opens the app-private "userconfig" preferences.
		sp = getActivity().getSharedPreferences("userconfig",getActivity().MODE_PRIVATE);
		
		// The request is asynchronous, so the list first binds to empty collections and
		// getGroupCount returns 0 until the response arrives. The response is handled after
		// adapter has been assigned below.
		getDanbanbiaoqian();
		adapter = new MyAdapter();
		listView = (ExpandableListView) view.findViewById(R.id.fabudongtaidongzuolistview);
		listView.setAdapter(adapter);

		fabudongtaidongzuobutton = (Button) view
				.findViewById(R.id.fabudongtaidongzuobutton);
		fabudongtaidongzuobutton.setOnClickListener(this);
		fabudongtaidongzuobutton.setVisibility(View.GONE);
		return view;
	}

	private void getDanbanbiaoqian() {
		RequestParams params = new RequestParams();
		// Sends the static user id from JinengActivity together with type "1".
		params.add("userid", JinengActivity.u_id);
		params.add("type", "1");
		ahc.post("http://api.example/mobile/jineng.php?action=queryjineng", params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					
					if (getActivity() != null) { // the user may have left the screen meanwhile
						Toast.makeText(getActivity().getApplicationContext(), "请求网络失败", Toast.LENGTH_SHORT).show();
					}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					// Only code "0" is parsed; any other code leaves the lists unchanged but still
					// notifies the adapter.
					if (code.equals("0")) {
						JSONArray datas = response.getJSONArray("datas");
						for (int i = 0; i < datas.length(); i++) {
							JSONObject datas_i = datas.getJSONObject(i);
							String name = datas_i.getString("name");
							parent.add(name);
							String shuliang = datas_i.getString("shuliang");
							shuliangs.add(shuliang);
							JSONArray datas_j = datas_i.getJSONArray("datas");
							List<Jineng> list = new ArrayList<Jineng>();
							// The empty lists are put into map and maps before they are filled, so
							// children added below appear through the map entries.
							map.put(name, list);
							List<ChildType> childTypes = new ArrayList<DanbanFragment2.ChildType>();
							maps.put(name, childTypes);
							for (int j = 0; j < datas_j.length(); j++) {
								JSONObject datas_j_i = datas_j.getJSONObject(j);
								String name2 = datas_j_i.getString("name");
								String type = datas_j_i.getString("state");
								String yixue = datas_j_i.getString("yixue");
								Jineng jineng = new Jineng(name2,type,yixue);
								list.add(jineng);
								
								ChildType childType = new ChildType(0);
								childTypes.add(childType);

							}

						}

					}
				} catch (JSONException e) {
					// Groups parsed before the error stay in the collections and are still shown
					// by the notify below.
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				System.out.println(map.toString());
				System.out.println(map.get("滑行"));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabudongtaidongzuobutton:
			break;

		default:
			break;
		}

	}

	class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves (see getGroupId and getChildId).
			return true;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			System.out.println("555555555555555++++++++++++");
			String key = parent.get(groupPosition);
			// The child count is the size of the Jineng list stored under the group's name.
			int size = map.get(key).size();
			System.out.println(size + "++++++++++++");
			return size;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			System.out.println("parent.size()" + parent.size());
			return parent.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new group row is inflated on every call; convertView is not reused. The parent
			// parameter hides the field, which is why DanbanFragment2.this.parent is used.
			View inflate = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
					R.layout.layout_parent, null);

			TextView tv = (TextView) inflate
					.findViewById(R.id.parent_textview);
			TextView child_textview_num = (TextView) inflate
					.findViewById(R.id.child_textview_num);
			// For example, shuliang "3" with five children gives "3/5".
			child_textview_num.setText(shuliangs.get(groupPosition)	+ "/" + map.get((DanbanFragment2.this.parent.get(groupPosition))).size());
			tv.setText(DanbanFragment2.this.parent.get(groupPosition));
			System.out.println(DanbanFragment2.this.parent.get(groupPosition));

			return inflate;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return map.get(key).get(childPosition);

		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final String key = DanbanFragment2.this.parent.get(groupPosition);
			String info = map.get(key).get(childPosition).getJineng();
			// A recycled row keeps its inflated layout, and every field below is set again for the
			// current child.
			if (null == convertView) {
				//根据自定义的Item布局加载布局
				convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.fabudongtaodongzuoadaptlayout, null);
			}
			CheckBox radioButton = (CheckBox) convertView
					.findViewById(R.id.fabudongtaidongzuoradiobutton);
			// The check box is not clickable, so taps go to the row, and its state only mirrors
			// the data.
			radioButton.setClickable(false);

			TextView tv_child_name = (TextView) convertView
					.findViewById(R.id.tv_child_name);

			tv_child_name.setText(info);
			
			// Only the exact string "yes" in yixue checks the box; any other value clears it,
			// which also resets recycled rows.
			if(map.get(key).get(childPosition).getYixuehui().equals("yes"))
			{
				radioButton.setChecked(true);
			}
			else
			{
				radioButton.setChecked(false);
			}

		// A new listener is set on each bind, so a recycled row opens the child it currently
		// shows, through the captured key and childPosition.
		convertView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),BiaoQianDetail.class);
							intent.putExtra("shouyedongtaidetailbiaoqian",map.get(key).get(childPosition).getJineng());
							// Sends a fixed board-type label along with the skill name.
							intent.putExtra("danshuangban", "单板");
							startActivity(intent);
						}
					});

			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Holds a plain int type; every instance created in this class starts at 0.
	 */
	class ChildType {
		int type;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public ChildType(int type) {
			super();
			this.type = type;
		}

		public ChildType() {
			super();
		}

	}

}
