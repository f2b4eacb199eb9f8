/*
 * Shows a two-level checklist loaded from the server: group names in parent, each group's child
 * names in map, and in maps a parallel list of ChildState per group whose type marks a child
 * checked. onCreateView builds empty collections and the adapter, and every onResume posts a
 * request that appends any groups not yet listed before redrawing. Checking a child appends its
 * name to the shared static DongzuoActivity.biaoqianName, a comma-separated string capped at five
 * names, and unchecking removes it again. The button returns that string to the hosting activity,
 * and setUserVisibleHint clears both the string and every check each time the page is shown.
 */
package com.solmelin.huaxue.fragment;

import android.content.Context;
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

public class DanbanFragment extends Fragment implements View.OnClickListener{
    private ExpandableListView listView;
    private Button fabudongtaidongzuobutton;
    private AsyncHttpClient httpClient;
    private MyAdapter adapter;
    private String[] array = {"跳跃旋转", "BS Cork 360","PS Cork 360","双脚带板起跳","Ollie","Switch Air","Air","后空翻","BS 180","BS 540"};
    List<String> parent = null;//装父组数据集合
    Map<String, List<String>> map = null;//装子组的集合的集合
    /**
     * Lists in maps are index-aligned with the list under the same key in map: child j of group
     * "g" is checked exactly when maps.get("g").get(j) has type 1.
     */
    Map<String, List<ChildState>> maps = null;//装子组选中状态的集合的集合
    private List<Biaoqian> biaoqians;
    /**
     * 子组的选中状态
     */
    class ChildState{
        int type;

        public int getType() {
            return type;
        }


        public void setType(int type) {
            this.type = type;
        }

        public ChildState(int type) {
            this.type = type;
        }

        public ChildState() {
        }

    }

    /**
     * The collections are created here rather than at declaration, so they are null until the view
     * exists, which setUserVisibleHint checks for. A recreated view starts again with empty lists
     * and no checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_dong_zuo, container,false);
        parent = new ArrayList<String>();
        map = new HashMap<String, List<String>>();
        maps = new HashMap<String, List<ChildState>>();
        biaoqians = new ArrayList<Biaoqian>();
        httpClient = new AsyncHttpClient();
        adapter = new MyAdapter();
        listView = (ExpandableListView)view.findViewById(R.id.fabudongtaidongzuolistview);
        listView.setAdapter(adapter);
        fabudongtaidongzuobutton = (Button) view.findViewById(R.id.fabudongtaidongzuobutton);
        fabudongtaidongzuobutton.setOnClickListener(this);
        return view;
    }
    /**
     * Reads the fragment's collections directly: a group position indexes parent, and that name is
     * the key into both map and maps. The view methods have a parameter called parent that hides
     * the field, hence DanbanFragment.this.parent.
     */
    class MyAdapter extends BaseExpandableListAdapter{

        public Object getChild(int groupPosition, int childPosition) {
            String key = parent.get(groupPosition);//获取键
            return map.get(key).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * convertView is reused when the list passes one in, so the checkbox it holds may still
         * show another row's state until it is set from maps below.
         */
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
            String key = DanbanFragment.this.parent.get(groupPosition);//获取键
            String info = map.get(key).get(childPosition);
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.fabudongtaodongzuoadaptlayout, null);

            }
            final CheckBox radioButton = (CheckBox) convertView.findViewById(R.id.fabudongtaidongzuoradiobutton);

            TextView tv_child_name = (TextView) convertView
                    .findViewById(R.id.tv_child_name);
            tv_child_name.setText(info);
            // A new listener is attached on every bind before setChecked below; restoring a row's
            // own state from maps fires it, and it then leaves biaoqianName alone.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                String dongzuo = "";
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Proceeds only when the box's new state differs from the stored type, so type
                    // and biaoqianName always change together; for example, type 1 with isChecked
                    // true returns at once.
                    if (isChecked == (maps.get(DanbanFragment.this.parent.get(groupPosition)).get(childPosition).getType() == 1)) return;
                    if(isChecked){
                        // "".split(",") yields one element, so an empty string counts as one. With
                        // four names stored, the count is 4 and a fifth is added; with five
                        // stored, it is 5 and the check is refused, so at most five are kept.
                        if (DongzuoActivity.biaoqianName.split(",").length>=5){
                            Toast.makeText(getActivity(),"对不起，不能超过五个",Toast.LENGTH_SHORT).show();
                            // Unchecking here re-enters this listener with isChecked false; the row
                            // is still unchecked in maps, so nothing is removed.
                            buttonView.setChecked(false);
                        }else{
                            maps.get(DanbanFragment.this.parent.get(groupPosition)).get(childPosition).setType(1);
                            dongzuo = map.get(DanbanFragment.this.parent.get(groupPosition)).get(childPosition);
                            // The first name is stored bare; later ones follow a comma, e.g.
                            // "Ollie" then "Ollie,Air".
                            if(DongzuoActivity.biaoqianName.equals(""))

                                DongzuoActivity.biaoqianName = dongzuo;

                            else
                                DongzuoActivity.biaoqianName = DongzuoActivity.biaoqianName+","+dongzuo;
                        }

                    }else{
                        maps.get(DanbanFragment.this.parent.get(groupPosition)).get(childPosition).setType(0);
                        // An empty string has nothing to remove, and leaving it alone keeps the
                        // charAt calls below off an empty string.
                        if (!(DongzuoActivity.biaoqianName.equals(""))){

                            if (DongzuoActivity.biaoqianName.contains(",")) {
                                // The name is removed as a whole comma-separated item, never inside a
                                // longer name ("Switch Air,Air" less "Air" is "Switch Air"). The
                                // steps below tidy commas: ",," becomes ",", then one trailing and
                                // one leading comma are cut.
                                DongzuoActivity.biaoqianName = ("," + DongzuoActivity.biaoqianName + ",").replace("," + map.get(DanbanFragment.this.parent.get(groupPosition)).get(childPosition) + ",", ",");
                                if (DongzuoActivity.biaoqianName.contains(",,")) {
                                    DongzuoActivity.biaoqianName = DongzuoActivity.biaoqianName.replace(",,",",");
                                }
                                // This runs only when a comma was present, so at least one name
                                // remains and charAt has a character to read.
                                String lastChar= DongzuoActivity.biaoqianName.charAt(DongzuoActivity.biaoqianName.length()-1)+"";
                                System.out.println("charAt"+lastChar);
                                // Worked case: removing "Ollie" from "Ollie,Air" wraps it to
                                // ",Ollie,Air,", the replace gives ",Air,", this step cuts it to
                                // ",Air", and the next step gives "Air".
                                if(lastChar.equals(",")) {
                                    DongzuoActivity.biaoqianName = DongzuoActivity.biaoqianName.substring(0, DongzuoActivity.biaoqianName.length() - 1);
                                }
                                if((DongzuoActivity.biaoqianName.charAt(0)+"").equals(",")){
                                    DongzuoActivity.biaoqianName = DongzuoActivity.biaoqianName.substring(1, DongzuoActivity.biaoqianName.length());
                                }

                            }else if (DongzuoActivity.biaoqianName.equals(map.get(DanbanFragment.this.parent.get(groupPosition)).get(childPosition))){
                                // No comma means a single name was stored; it is cleared only when
                                // it is the name unchecked.
                                DongzuoActivity.biaoqianName = "";
                            }
                        }

                    }
                }
            });
            // Runs after the new listener is attached, so restoring the box goes through the guard
            // in onCheckedChanged and not through a previous row's listener.
            if (maps.get(DanbanFragment.this.parent.get(groupPosition)).get(childPosition).getType() == 1)
                radioButton.setChecked(true);
            else
                radioButton.setChecked(false);
            // A tap anywhere on the row flips the box, which fires the same listener as a tap on
            // the box itself, so the five-name limit applies to both.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (radioButton.isChecked())
                        radioButton.setChecked(false);
                    else
                        radioButton.setChecked(true);
                }
            });
            return convertView;
        }

        public Object getGroup(int groupPosition) {
            return parent.get(groupPosition);
        }

        public int getGroupCount() {
            System.out.println("parent.size()"+parent.size());
            return parent.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Inflates a new view on every call rather than reusing convertView, and shows the group
         * name next to the size of its child list.
         */
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.layout_parent, null);
            TextView tv = (TextView) view.findViewById(R.id.parent_textview);
            TextView child_textview_num = (TextView) view.findViewById(R.id.child_textview_num);
            child_textview_num.setText(map.get(DanbanFragment.this.parent.get(groupPosition)).size()+"");
            tv.setText(DanbanFragment.this.parent.get(groupPosition));
            System.out.println(DanbanFragment.this.parent.get(groupPosition));
            return view;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Every group name has an entry in map, an empty list when its server "datas" array is empty.
         */
        public int getChildrenCount(int groupPosition) {
            System.out.println("555555555555555++++++++++++");
            String key = DanbanFragment.this.parent.get(groupPosition);
            int size = map.get(key).size();
            System.out.println(size+"++++++++++++");
            return size;
        }
    }

    /**
     * Posts type "1"; on code "0" it reads "datas" as groups, each with a "name" and an inner
     * "datas" array of objects carrying a "name". New groups are appended in server order with
     * every child unchecked. Any other code leaves the lists as they were.
     */
    private void getDanbanbiaoqian() {

        RequestParams params = new RequestParams();
        params.add("type","1");
        httpClient.post("http://api.example/mobile/biaoqian.php?action=querybiaoqian", params, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (getActivity() != null)
                    Toast.makeText(getActivity().getApplicationContext(),"请求网络失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing "code" or "datas" throws JSONException, which ends the loop;
                    // groups already added stay, and one caught mid-way keeps only the children
                    // read so far.
                    if (response.getString("code").equals("0")){
                        JSONArray datas = response.getJSONArray("datas");
                        for (int i=0;i<datas.length();i++){
                            JSONObject datas_i = datas.getJSONObject(i);
                            String name = datas_i.getString("name");
                            // onResume runs this each time; a group already listed is kept as it
                            // is, with its checked children, and not added again.
                            if (parent.contains(name)) continue;
                            parent.add(name);
                            JSONArray datas_j = datas_i.getJSONArray("datas");
                            List<String> list = new ArrayList<String>();
                            List<ChildState> states = new ArrayList<ChildState>();
                            // Put before the children are added, so a group with none still has
                            // an (empty) entry.
                            map.put(name, list);
                            maps.put(name, states);
                            for (int j=0;j<datas_j.length();j++){
                                JSONObject j_obj=datas_j.getJSONObject(j);
                                String name2=j_obj.getString("name");
                                System.out.println(name2);
                                list.add(name2);
                                ChildState state =new ChildState(0);
                                states.add(state);
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits after the catch, so the list redraws even after a parse error or a non-zero
                // code.
                adapter.notifyDataSetChanged();
                System.out.println(map.toString());
                System.out.println(map.get("滑行"));
            }
        });
    }


    /**
     * More than five names keeps the screen open with a toast. A non-empty string is sent back
     * under result code 1000 as extra "biaoqian", and an empty one finishes without setting a
     * result here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fabudongtaidongzuobutton://发布动态界面动作完成的按钮
                    System.out.println(DongzuoActivity.biaoqianName.split(",").length+"++++==");
                if (DongzuoActivity.biaoqianName.split(",").length>5){
                    Toast.makeText(getActivity(),"对不起，动作标签不能超过五个",Toast.LENGTH_SHORT).show();
                }else if (DongzuoActivity.biaoqianName.length() > 0) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),FaBuDongTaiActivity.class);
                        intent.putExtra("biaoqian", DongzuoActivity.biaoqianName);
                        getActivity().setResult(1000, intent);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }

                break;
        }
    }
    /**
     * Stays 0 until the first onResume. Because adapter is null until onCreateView, which runs
     * before onResume, setUserVisibleHint refreshes the list only once this is 1.
     */
    private int hasResumed=0;
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("++++++++++++++++++++++++++++++++++++++++++");
        getDanbanbiaoqian();
        hasResumed=1;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible, every child is reset to unchecked and biaoqianName
        // is cleared with them, so the shown boxes and the stored names agree.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser ) {
            DongzuoActivity.biaoqianName = "";
            // The string is cleared even before the view exists, but the checks can only be reset
            // once onCreateView has built the collections.
            if (!(parent==null||map==null||maps==null||biaoqians==null)) {
                for (List<ChildState> lista : maps.values()) {
                    for (int i = 0; i < lista.size(); i++) {
                        lista.get(i).setType(0);
                    }
                }
            }
                // Without this refresh, the boxes on screen would keep showing checks whose states
                // were just reset to 0.
                if (hasResumed==1){
                    adapter.notifyDataSetChanged();
                }



        }
    }


}
