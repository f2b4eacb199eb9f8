/*
 * Lets the user tick up to five items from a two-level list of tags fetched from the server, and
 * hands the ticked names back to the calling activity. onResume posts the request, and the success
 * handler fills parent (group names in order), map (child names per group) and maps (one
 * ChildSelection per child, 1 when ticked); the adapter draws only from these three. Ticking and
 * unticking in getChildView keep the static DongzuoActivity.biaoqianName, a comma-joined list, in
 * step with maps. The button returns that string as the activity result. Each time the page
 * becomes visible, the string is cleared, and so are the ticks once the lists exist.
 */
package com.solmelin.huaxue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.activity.DongzuoActivity;
import com.solmelin.huaxue.activity.FaBuDongTaiActivity;
import com.solmelin.huaxue.entity.Biaoqian;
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

public class ShuanbanFragment extends Fragment implements View.OnClickListener {
	private String[] array = new String[] { "跳跃旋转", "BS Cork 360", "PS Cork 360",
			"双脚带板起跳", "Ollie", "Switch Air", "Air", "后空翻", "BS 180", "BS 540" };
	

	private ExpandableListView listView;

	List<String> parent = null;
	Map<String, List<String>> map = null;
	/**
	 * Holds the tick state in the same order as map's child lists, so index j in one matches child
	 * j in the other.
	 */
	Map<String, List<ChildSelection>> maps = null;
	private MyAdapter adapter;
	private List<Biaoqian> biaoqians;
	private AsyncHttpClient ahc;
	private Button fabudongtaidongzuobutton;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_select_dong_zuo,
				container, false);
		
		parent = new ArrayList<String>();
		map = new HashMap<String, List<String>>();
		maps = new HashMap<String, List<ChildSelection>>();
		biaoqians = new ArrayList<Biaoqian>();
		ahc = new AsyncHttpClient();
		adapter = new MyAdapter();
		listView = (ExpandableListView) view
				.findViewById(R.id.fabudongtaidongzuolistview);
		listView.setAdapter(adapter);
		fabudongtaidongzuobutton = (Button) view.findViewById(R.id.fabudongtaidongzuobutton);
		fabudongtaidongzuobutton.setOnClickListener(this);
		return view;
	}

	/**
	 * Posts type=2 and reads a response shaped as code plus datas, a list of groups each with name
	 * and its own datas of children with name; only code "0" adds anything. Groups are appended in
	 * response order, and each child starts unticked.
	 */
	private void getShuangbanbiaoqian() {
		RequestParams params = new RequestParams();
		params.add("type", "2");
		ahc.post("http://app.example/mobile/biaoqian.php?action=querybiaoqian",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (getActivity() != null)
							Toast.makeText(getActivity()
									.getApplicationContext(), "请求网络失败",
									Toast.LENGTH_SHORT).show();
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
									// A group already listed by an earlier resume is kept as it
									// is, with its ticks, and not added again.
									if (parent.contains(name)) continue;
									parent.add(name);
									JSONArray datas_j = datas_i
											.getJSONArray("datas");
									List<String> list = new ArrayList<String>();
									List<ChildSelection>states = new ArrayList<ShuanbanFragment.ChildSelection>();
									// Put before the children are added, so a group with an
									// empty "datas" array still has an (empty) entry.
									map.put(name, list);
									maps.put(name, states);
									
									for (int j = 0; j < datas_j.length(); j++) {
										JSONObject datas_j_i = datas_j
												.getJSONObject(j);
										String name2 = datas_j_i
												.getString("name");
										list.add(name2);
										ChildSelection state = new ChildSelection();
										state.setType(0);
										states.add(state);
										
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
	 * Tick state of one child row: type 1 means ticked, 0 means not; the no-argument constructor
	 * leaves it at 0.
	 */
	class ChildSelection{
		int type;
		
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public ChildSelection(int i) {
			super();
			this.type = i;
		}

		public ChildSelection() {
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
			// parent gets a name only in onSuccess, which puts that name's list in map in the same
			// pass.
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
			// A new view is inflated on each call and convertView is not reused; the number shown
			// is the size of the group's child list.
			View view = LayoutInflater.from(getActivity()
					.getApplicationContext()).inflate(
					R.layout.layout_parent, null);
			
			TextView tv = (TextView) view.findViewById(R.id.parent_textview);
			
			TextView child_textview_num = (TextView) view.findViewById(R.id.child_textview_num);
			child_textview_num.setText(map.get(ShuanbanFragment.this.parent.get(groupPosition)).size()+"");
			
			tv.setText(ShuanbanFragment.this.parent.get(groupPosition));
			System.out.println(ShuanbanFragment.this.parent.get(groupPosition));
			
			return view;

		}

		// 子组的试图
		// childPosition 子的位置（条目的位置）
		// isLastChild(是否是最后一个子节点)
		
		 
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			//得到组里面每个节点对应的文本信息
			String key = ShuanbanFragment.this.parent.get(groupPosition);
			final String info = map.get(key).get(childPosition);
			
			 
			// A recycled row is used as it is, so the checked state below has to be written in
			// both cases.
			if (convertView == null) {
				
				convertView = ((LayoutInflater) getActivity().getSystemService(
						Activity.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.fabudongtaodongzuoadaptlayout, null);
			}
			
			final 	CheckBox radioButton = (CheckBox) convertView.findViewById(R.id.fabudongtaidongzuoradiobutton);
			
			TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			tv_child_name.setText(info);
			
			// A new listener is set before setChecked below, so the setChecked call that restores
			// the saved state also fires this listener. A state that maps already holds leaves
			// biaoqianName as it is.
			radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				String dongzuo = "";
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Example: a tap on an unticked row arrives as isChecked true with type 0, so
					// it goes on; the restore below calling setChecked(true) on a row already at 1
					// returns here.
					if (isChecked == (maps.get(ShuanbanFragment.this.parent.get(groupPosition)).get(childPosition).getType() == 1)) return;
					if (isChecked) {
						
						// "".split(",") gives one element, so an empty string counts as 1;
						// "A,B,C,D" gives 4 and a fifth tick is allowed, while "A,B,C,D,E" gives 5
						// and the tick is refused before maps is set to 1.
						if (DongzuoActivity.biaoqianName.split(",").length >= 5) {
							Toast.makeText(getActivity(), "对不起，不能超过五个", Toast.LENGTH_SHORT).show();
							// Unticking here calls this listener again with isChecked false. The
							// row is still 0 in maps, so that pass removes nothing.
							buttonView.setChecked(false);
						}else{
						
							// Set to 1 before the string changes, so a later setChecked(true) on
							// this row is stopped by the guard above.
							maps.get(ShuanbanFragment.this.parent.get(groupPosition)).get(childPosition).setType(1);
							 dongzuo = map.get(ShuanbanFragment.this.parent.get(groupPosition)).get(childPosition);
							 
							// The first name goes in alone, later ones after a comma: "" plus "A"
							// gives "A", then "A" plus "B" gives "A,B".
							if (DongzuoActivity.biaoqianName.equals("")) {
								DongzuoActivity.biaoqianName = dongzuo;	
							}else{
							
								DongzuoActivity.biaoqianName = DongzuoActivity.biaoqianName + ","
										 + dongzuo;
								
							}
						}
							
							
					} else {
						
						// Set to 0 before the string is edited, so maps records the untick even
						// when the name is not found in the string.
						maps.get(ShuanbanFragment.this.parent.get(groupPosition)).get(childPosition).setType(0);
						
						System.out.println(DongzuoActivity.biaoqianName );
						if (!DongzuoActivity.biaoqianName.equals("")) {
							
							// A comma means two or more names, so the unticked one may sit at the
							// start, middle or end.
							if (DongzuoActivity.biaoqianName.contains(",")) {
								
								
								// Removes the name as a whole comma-separated item, never inside
								// another name. The leftover ",," and the leading and trailing
								// comma are tidied up below. Example: "A,B,C" minus "B" becomes
								// ",A,C,", then "A,C".
								DongzuoActivity.biaoqianName = ("," + DongzuoActivity.biaoqianName + ",").replace("," + map.get(ShuanbanFragment.this.parent.get(groupPosition)).get(childPosition) + ",", ",");
								
								if (DongzuoActivity.biaoqianName.contains(",,")) {
									DongzuoActivity.biaoqianName = DongzuoActivity.biaoqianName.replace(",,", ",");
								}
								// At least one name remains ("X,X" minus "X" is "X"), so the
								// charAt calls have a character to read.
								String lastChar = DongzuoActivity.biaoqianName.charAt(DongzuoActivity.biaoqianName.length()-1)+"";
								System.out.println("charAt"+lastChar);
								if (lastChar.equals(",")) {
									DongzuoActivity.biaoqianName =
											DongzuoActivity.biaoqianName.substring(0,
													DongzuoActivity.biaoqianName.length()-1);
								}
								
								
								String firstChar = DongzuoActivity.biaoqianName.charAt(0)+"";
								if (firstChar.equals(",")) {
							    DongzuoActivity.biaoqianName =	DongzuoActivity.biaoqianName.substring(1,
										DongzuoActivity.biaoqianName.length());
								
								}
								
                               }else if (DongzuoActivity.biaoqianName.equals(map.get(ShuanbanFragment.this.parent.get(groupPosition)).get(childPosition))) {
                            	   // With no comma, the string holds only one name; it is cleared
                            	   // when that name is the one unticked.
                            	   DongzuoActivity.biaoqianName = "";
                            	  
                               }
						
					    }
						
					}
				}
					
			});
			
			
			// Restores the box from maps, because a recycled row may still show another child's
			// tick.
			if (maps.get(ShuanbanFragment.this.parent.get(groupPosition)).get(childPosition).getType() == 1) {
				radioButton.setChecked(true);
			}else{
				radioButton.setChecked(false);
			}
			
			// A tap anywhere on the row flips the box, which runs the listener above with the same
			// limit and string updates.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (radioButton.isChecked()) {						
						radioButton.setChecked(false);
					}else{
						radioButton.setChecked(true);
					}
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
	 * Counts the same way as the listener, with "" giving 1. Over five shows a message and stays;
	 * otherwise a non-empty string is returned under "biaoqian" with result code 1000, and an
	 * empty one closes the screen with no result set.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabudongtaidongzuobutton:
			int count = DongzuoActivity.biaoqianName.split(",").length;
			System.out.println(count+"++++==");
			if (count > 5) {
				Toast.makeText(getActivity(), "对不起，动作标签不能超过五个", Toast.LENGTH_SHORT).show();
			}else
			if (DongzuoActivity.biaoqianName.length() > 0) {
				
				Intent intent = new Intent(getActivity().getApplicationContext(),
						FaBuDongTaiActivity.class);
				intent.putExtra("biaoqian", DongzuoActivity.biaoqianName);
				getActivity().setResult(1000, intent);
				getActivity().finish();
				
			}else{
				getActivity().finish();	
				
			}
		
			break;

		default:
			break;
		}

	}

	

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume; groups already in parent are skipped, so none is repeated.
		getShuangbanbiaoqian();
		resumed = 1;
		
	}


	/**
	 * Stays 0 until the first onResume, which comes after onCreateView has created adapter;
	 * setUserVisibleHint refreshes the list only once this is 1.
	 */
	private int resumed = 0;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the page becomes visible, all ticks are cleared, and biaoqianName with them.
		if (isVisibleToUser) {
			DongzuoActivity.biaoqianName = "";
			
			// These fields stay null until onCreateView sets them, so when this runs before that
			// the reset is skipped.
			if (parent != null && map != null && maps != null &&biaoqians != null) {

				
				for (List<ChildSelection> lista : maps.values()){
					for (int i = 0; i < lista.size(); i++) {
						lista.get(i).setType(0);
					}
					
				}
				
				
			}
			if (resumed == 1) {
				adapter.notifyDataSetChanged();
			}
			
				
		}
		
		
	}


}
