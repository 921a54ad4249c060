/*
 * Lets the user pick employees from an organisation tree that is loaded one level at a time, then
 * returns their ids, labels and avatars as comma-joined strings. onCreate reads the "type" extra
 * and calls getDepart with an empty pid. Each successful fetch replaces departTreeBean and
 * rebuilds the list through setListViewInfo and ListAdapter. Row checkboxes and buttons keep three
 * parallel selection lists in step, and getFinishInfo joins those lists, hands them back to the
 * caller and closes the screen. The lists are fields, so a selection survives moving to another
 * level of the tree.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.SelectEMPListBean;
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

public class SelectEmpListActivity extends AppCompatActivity {
    /**
     * Holds only the nodes of the level on screen; it is replaced on every successful getDepart
     * call.
     */
    private List<SelectEMPListBean.ResultBean> departTreeBean;
    /**
     * The three lists are parallel: index i in each belongs to the same selected member. Every add
     * and remove touches all three, so the indices stay aligned.
     */
    private List<String> checkBoxIDList = new ArrayList<>();
    private List<String> checkBoxNameList = new ArrayList<>();
    private List<String> checkBoxavatarList = new ArrayList<>();
    private List<String> currentDepartIdList;
    private BaseAdapter adapter1;
    private ListView listView;
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_emp_list);
        Bundle bundle = getIntent().getExtras();
        // The "type" extra must be present or this throws. The value "suggestion" hides the
        // checkboxes and selects a member with a single button tap.
        type = bundle.getCharSequence("type").toString();
        // An empty pid means "start at the root", which getDepart resolves according to type.
        getDepart("");
        Button submitBt = findViewById(R.id.select_emp_list_submit_bt);
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //向上层返回值
                getFinishInfo();
            }
        });
    }

    /**
     * Joins each list with commas and no trailing comma. For example, ids ["a","b","c"] give
     * "a,b,c", and an empty list gives "". The same index in all three strings refers to the same
     * member.
     */
    private void getFinishInfo() {
        String idStr = "";
        for (int i = 0; i < checkBoxIDList.size(); i++) {
            String id = checkBoxIDList.get(i);
            idStr += id;
            if (i != checkBoxIDList.size() - 1) {
                idStr += ",";
            }
        }
        String nameStr = "";
        for (int i = 0; i < checkBoxNameList.size(); i++) {
            String name = checkBoxNameList.get(i);
            nameStr += name;
            if (i != checkBoxNameList.size() - 1) {
                nameStr += ",";
            }
        }
        String avatar = "";
        for (int i = 0; i < checkBoxavatarList.size(); i++) {
            String name = checkBoxavatarList.get(i);
            avatar += name;
            if (i != checkBoxavatarList.size() - 1) {
                avatar += ",";
            }
        }
        Intent intent = new Intent();
        //把返回数据存入Intent
        intent.putExtra("nameAry", nameStr);
        intent.putExtra("idAry", idStr);
        intent.putExtra("avatarAry", avatar);
        //设置返回数据
        this.setResult(102, intent);
        Bundle bundle = getIntent().getExtras();
        // When the "broadcat" extra equals "broadcat_dayreport", the same three strings also go
        // out as a local broadcast with action "broadcat_dayreport_action", alongside the activity
        // result.
        if (bundle.getCharSequence("broadcat") != null && bundle.getCharSequence("broadcat").toString().equals("broadcat_dayreport")) {
            Intent intent1 = new Intent("broadcat_dayreport_action");
            intent1.putExtra("nameAry", nameStr);
            intent1.putExtra("idAry", idStr);
            intent1.putExtra("avatarAry", avatar);
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent1);
        }
        finish();
    }

    /**
     * Builds a new adapter over the current level each time data arrives, replacing any earlier
     * one. The item click handler does nothing, because selection works through each row's
     * checkbox and button.
     */
    private void setListViewInfo() {
        ListView listView = findViewById(R.id.select_emp_list_view);
        ListAdapter adapter = new ListAdapter(this, this.departTreeBean);
        listView.setAdapter(adapter);
        // Multiple-choice mode gives getView a checked state to read through isItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    public class ListAdapter extends ArrayAdapter<SelectEMPListBean.ResultBean> {
        private LayoutInflater li;

        public ListAdapter(Context context, List<SelectEMPListBean.ResultBean> obj) {
            super(Objects.requireNonNull(context), 0, obj);
            li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position,
                            View convertView,
                            ViewGroup parent) {
            final SelectEMPListBean.ResultBean message = getItem(position);
            // A fresh row is inflated on every call instead of reusing convertView, so checkbox
            // state or visibility from another row never carries over.
            convertView = li.inflate(R.layout.handle_entry_list_item, null);
            final ViewHolder holder = new ViewHolder(convertView);
            //保存holder，方便处理多选
            convertView.setTag(R.id.holder, holder);
            //设置checkBox状态
            if (message.getLabelType().equals("1")) {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.textView.setText(message.getLabel());
            ListView lv = (ListView) parent;
            if (SelectEmpListActivity.this.type.equals("suggestion")) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                // The box starts from the ListView's own choice state and is then forced on if
                // this id is already in checkBoxIDList. This is what shows earlier picks after
                // moving between levels.
                holder.checkBox.setChecked(lv.isItemChecked(position));
                for (int i = 0; i < checkBoxIDList.size(); i++) {
                    if (message.getId().equals(checkBoxIDList.get(i))) {
                        holder.checkBox.setChecked(true);
                    }
                }
                //checkbox单击监听
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the click, selected mirrors checked. Checking adds to all three
                        // lists; unchecking removes the entry at the index of the first equal id
                        // from all three lists.
                        holder.checkBox.setSelected(holder.checkBox.isChecked());
                        if (holder.checkBox.isSelected()) {
                            checkBoxIDList.add(message.getId());
                            checkBoxNameList.add(message.getLabel());
                            checkBoxavatarList.add(message.getAvatar());
                        } else {
                            int index = checkBoxIDList.indexOf(message.getId());
                            if (index >= 0) {
                                checkBoxIDList.remove(index);
                                checkBoxNameList.remove(index);
                                checkBoxavatarList.remove(index);
                            }
                        }
                    }
                });
            }
            //按钮监听事件
            Button foreBtn = convertView.findViewById(R.id.select_children_list_bt);
            foreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Drilling in replaces the whole list with this node's children. The selection
                    // lists are left untouched.
                    if (message.getLabelType().equals("1")) {
                        //层级往前走
                        String ID = message.getId();
                        getDepart(ID);
                    } else {//点成员进入
                        // In suggestion mode the checkboxes are hidden, so this tap adds the one
                        // member and returns at once.
                        if (SelectEmpListActivity.this.type.equals("suggestion")) {
                            checkBoxIDList.add(message.getId());
                            checkBoxNameList.add(message.getLabel());
                            checkBoxavatarList.add(message.getAvatar());
                            getFinishInfo();
                        }
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public CheckBox checkBox;
            public TextView textView;
            public ConstraintLayout layout;

            public ViewHolder(View view) {
                textView = view.findViewById(R.id.entry_item_title);
                layout = view.findViewById(R.id.handle_entry_list_item_id);
                checkBox = view.findViewById(R.id.checkBox);
            }
        }
    }

    /**
     * Fetches the children of pid with a GET carrying "pid" as a parameter. Outside suggestion
     * mode, an empty pid becomes the "departId" value stored in InfoSharedPreferences, so the tree
     * opens at that department. In suggestion mode an empty pid is sent as is.
     */
    private void getDepart(String pid) {
        String targeURL = "http://203.0.113.10:9898/jeecg-boot/gunsApi/depart/getOrgEmpTree";
        if (type.equals("suggestion")) {
            if (pid.equals("")) {
                pid = "";
            }
        } else {
            if (pid.equals("")) {
                pid = InfoSharedPreferences.getMyvalueWithKey("departId", this.getApplication());
            }
        }
        HashMap map = new HashMap();
        map.put("pid", pid);
        JSONObject jsonObject = new JSONObject(map);
        String jsonString = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
        Log.d("SelectListActivity", jsonString);
        String finalTargeURL = targeURL;
        YcRetrofitUtils.get(finalTargeURL,map, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object obj, String msg) {
                Gson gson = new Gson();
                Log.d("SelectListActivity", obj.toString());
                // The response object's string form is parsed as SelectEMPListBean, and its result
                // becomes the new level.
                SelectEMPListBean selectEMPListBean = gson.fromJson(obj.toString(), SelectEMPListBean.class);
                departTreeBean = selectEMPListBean.getResult();
                setListViewInfo();
            }

            // On failure nothing changes, and the previous level stays on screen.
            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }
}
