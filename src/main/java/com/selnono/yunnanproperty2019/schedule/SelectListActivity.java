/*
 * Lets the user pick departments from a tree fetched from the server, one level at a time, and
 * hands the picks back to the calling screen. onCreate requests the root level, and each
 * successful response replaces departTreeBean and rebuilds the list. A row's child button fetches
 * that node's children into the same list, while checkbox clicks add to or remove from three
 * parallel lists (ids, names, org codes) that outlive level changes. Submit joins each list with
 * commas and returns them as the "nameAry", "idAry" and "orgCode" extras under result code 101.
 */
package com.selnono.yunnanproperty2019.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.RegistGetDepartInfoBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SelectListActivity extends AppCompatActivity {

    private List<String> currentDepartIdList;
    /**
     * Nodes of the level currently on screen; replaced wholesale on every successful fetch.
     */
    private List<RegistGetDepartInfoBean.ResultBean> departTreeBean;
    private ListView listView;
    private BaseAdapter adapter1;

    /**
     * These three lists are filled and emptied together by checkbox clicks. Nothing in this class
     * clears them, so selections made on different levels accumulate until submit.
     */
    private List<String> checkBoxIDList = new ArrayList<>();
    private List<String> checkBoxNameList = new ArrayList<>();

    private List<String> checkBoxOrgCodeList = new ArrayList<>();


    public SelectListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);


        // An empty parent id asks for the root level; the list stays empty until the response
        // arrives.
        getDepart("");

        Button select_list_submit_bt = (Button) findViewById(R.id.select_list_submit_bt);
        select_list_submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String allDepartNameStr = "";
                String allDepartIDStr = "";

                // Joins without a trailing comma: ["a","b","c"] gives "a,b,c", and an empty list
                // gives "".
                for (int i = 0; i < checkBoxIDList.size(); i++) {

                    allDepartIDStr += checkBoxIDList.get(i);
                    //如果不是最后一个添加,
                    if (i != checkBoxIDList.size() - 1) allDepartIDStr += ",";

                }


                for (int i = 0; i < checkBoxNameList.size(); i++) {
                    allDepartNameStr += checkBoxNameList.get(i);

                    //如果不是最后一个添加,
                    if (i != checkBoxNameList.size() - 1) allDepartNameStr += ",";

                }


                String orgCodeStr = "";

                for (int i = 0; i < checkBoxOrgCodeList.size(); i++) {
                    orgCodeStr += checkBoxOrgCodeList.get(i);

                    //如果不是最后一个添加,
                    if (i != checkBoxOrgCodeList.size() - 1) orgCodeStr += ",";

                }
                //---封装对象 返回对应list

                Intent intent = new Intent();
                intent.putExtra("nameAry", allDepartNameStr);
                intent.putExtra("idAry", allDepartIDStr);

                intent.putExtra("orgCode", orgCodeStr);

                // The caller has to check for result code 101 to read the three extras.
                setResult(101, intent);
                finish();
            }
        });
    }

    /**
     * A new adapter is built per level, so its position-to-view cache starts empty and rows from
     * the previous level are not reused.
     */
    private void setListViewInfo() {
        ListView listView = (ListView) findViewById(R.id.select_list_view);
        listView.setAdapter(new ListAdapter(this, departTreeBean));

        // Multiple-choice mode is what getView queries through isItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * Sends pid as a request parameter; on success the parsed nodes replace the current level and
     * the list is redrawn, while on failure the current list is left as it was.
     */
    private void getDepart(String departID) {
        //父节点ID  如果为根节点 则传空字符串
        HashMap params = new HashMap<>();

        params.put("pid", departID);

        JSONObject jsonObject = new JSONObject(params);
        String jsonString = jsonObject.toString();

        RequestBody.create(MediaType.parse("application/json"), jsonString);
        Log.d("SelectListActivity", jsonString);
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/depart/findOrgTree",
                params, new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        Gson gson = new Gson();
                        String jsonStr = object.toString();

                        Log.d("SelectListActivity", object.toString());

                        // Gson maps the response onto RegistGetDepartInfoBean, whose result list
                        // holds the nodes of the requested level.
                        RegistGetDepartInfoBean departInfoBean = gson.fromJson(jsonStr, RegistGetDepartInfoBean.class);
                        departTreeBean = departInfoBean.getResult();
                        setListViewInfo();
                    }

                    @Override
                    public void onFailed(String err, String msg) {
                    }
                });

    }


    /**
     * Resource id 0 is passed because getView inflates its own row layout instead of letting
     * ArrayAdapter do it.
     */
    public class ListAdapter extends ArrayAdapter<RegistGetDepartInfoBean.ResultBean> {
        /**
         * Maps a position to the row view inflated for it; convertView is ignored, so each
         * position keeps its own view for the adapter's lifetime.
         */
        private HashMap mHashMap;
        private LayoutInflater li;//获取xml资源

        public ListAdapter(Context context, List<RegistGetDepartInfoBean.ResultBean> list) {
            super(Objects.requireNonNull(context), 0, list);
            mHashMap = new HashMap();
            li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 渲染item
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // 取得当前对象
            final RegistGetDepartInfoBean.ResultBean message = getItem(position);

            View view;
            ViewHolder holder;
            if (mHashMap.get(position) == null) {
                view = li.inflate(R.layout.handle_entry_list_item, null);
                holder = new ViewHolder(view);
                mHashMap.put(position, view);
                // 因为每个view中会包含多个需要加载的控件,程序中还有其他地方需要访问这些组件,
                // 所以将它们临时保存在view的tag属性中,加快之后的访问速度,提升性能
                view.setTag(R.id.holder, holder);
            } else {
                view = (View) mHashMap.get(position);
                holder = (ViewHolder) view.getTag(R.id.holder);
            }

            holder.textView.setText(message.getDepartName());
            // Assumes the adapter is only attached to a ListView, since parent is cast directly.
            ListView adapterArr = (ListView) parent;
            holder.checkBox.setChecked(adapterArr.isItemChecked(position));
            
            // Rows whose id was picked earlier, possibly on another level, are shown checked again
            // when that node reappears.
            for (int i = 0; i < checkBoxIDList.size(); i++) {
                if(message.getDepartId().equals(checkBoxIDList.get(i)))
                holder.checkBox.setChecked(true);
            }
            
            final ViewHolder finalHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The selected flag, not the checked state, is toggled and decides add or
                    // remove: the first click makes it true and adds, the second makes it false
                    // and removes.
                    finalHolder.checkBox.setSelected(!finalHolder.checkBox.isSelected());

                    if (finalHolder.checkBox.isSelected()) {
                        checkBoxIDList.add(message.getDepartId());
                        checkBoxNameList.add(message.getDepartName());

                        checkBoxOrgCodeList.add(message.getOrgCode());

                    } else {
                        // remove(Object) drops only the first equal entry in each list.
                        checkBoxIDList.remove(message.getDepartId());
                        checkBoxNameList.remove(message.getDepartName());

                        checkBoxOrgCodeList.remove(message.getOrgCode());
                    }
                }
            });


            Button select_children_list_bt = (Button) view.findViewById(R.id.select_children_list_bt);
            select_children_list_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A non-leaf node loads its children into this list; a leaf shows a toast
                    // saying the bottom level is reached.
                    if (message.isIsLeaf() == false) {
                        getDepart(message.getDepartId());
                    } else {
                        Toast.makeText(SelectListActivity.this, "已到达最底层", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // 返回封装好的view
            return view;
        }

        private class ViewHolder {

            public TextView textView;
            public ConstraintLayout layout;

            public CheckBox checkBox;

            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.entry_item_title);
                layout = (ConstraintLayout) view.findViewById(R.id.handle_entry_list_item_id);
                checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            }
        }
    }
}
