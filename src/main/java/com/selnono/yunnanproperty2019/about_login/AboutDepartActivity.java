/*
 * Lets the user pick a department in one of two modes, chosen by the "type" extra. In login mode
 * the list shows the departments stored in the saved login JSON, and tapping one posts that choice
 * with the session token. On success it saves the department and post to InfoSharedPreferences and
 * opens MainActivity. In browse mode the list walks a department tree fetched level by level, and
 * a long press returns the chosen department to the caller. Both modes share one ListView, and
 * setMyListView rebuilds its adapter from whichever list the mode selects.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.RegistGetDepartInfoBean;
import com.selnono.yunnanproperty2019.myBean.UpdateMySelectDepartBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AboutDepartActivity extends BaseActivity {
    private ListView listView;
    private BaseAdapter adapter;

    /**
     * Browse-mode rows: the children of the tree level on screen. Each successful fetch that
     * returns at least one child replaces this list.
     */
    List<RegistGetDepartInfoBean.ResultBean> result;

    /**
     * Login-mode rows, parsed from the saved login JSON; stays null when no "loginBean" entry has
     * been stored.
     */
    List<MyLoginInfo.ResultBean.DepartsBean> departList;
    private boolean isFromLogin;
    private String userName;

    class attence_rule_list_info_bean {
        private String title;
        private String contentInfo;
        private String sum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login response is kept as raw JSON under the key "loginBean" in the "loginBean"
        // preferences file, and is parsed again here for the department list and the username.
        SharedPreferences sp = getSharedPreferences("loginBean", MODE_PRIVATE);
        String userJson = sp.getString("loginBean", null);
        if(userJson != null) {
            Gson gson = new Gson();
            MyLoginInfo bean = gson.fromJson(userJson, MyLoginInfo.class);
            departList = bean.getResult().getDeparts();
            userName = bean.getResult().getUsername();
        }


        // Only the exact string "1" selects login mode; any other value selects browse mode.
        // getDepart runs in both modes, and when it succeeds it calls setMyListView again, which
        // in login mode still reads departList.
        CharSequence type = getIntent().getExtras().getCharSequence("type");
        if (type.toString().equals("1")) {
            isFromLogin = true;
            setMyListView();
        } else {
            isFromLogin = false;
        }
        getDepart();
    }

    /**
     * Loads the top tree level by querying with pid set to a single space, stores the reply in
     * result, and builds the list from it.
     */
    private void getDepart() {
        Map<String ,Object> map = new HashMap<>();
        map.put("pid", " ");

        JSONObject jsonObject=new JSONObject(map);
        String jsonStr=jsonObject.toString();

        RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonStr);
        Log.d("Regist_get_depart_URL",jsonStr);

        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/depart/findOrgTree", map, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                Gson gson = new Gson();
                Log.d("Regist_depart_URL_json", response.toString());
                RegistGetDepartInfoBean bean = gson.fromJson(response.toString(), RegistGetDepartInfoBean.class);

                result = bean.getResult();
                setMyListView();
            }

            @Override
            public void onFailed(String failedMsg, String failedCode) {

            }
        });

    }

    /**
     * Each call creates a new adapter and new listeners. isFromLogin picks the data source, so it
     * must be set before this runs.
     */
    public void setMyListView() {
        listView = findViewById(R.id.about_depart_list);
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // The row count comes from the same list that getView reads, so the two lists
                // never mix within one adapter.
                if (isFromLogin) {
                    return departList.size();
                } else {
                    return result.size();
                }


            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = getLayoutInflater();
                // A recycled row view is reused as it is; only its name text is overwritten below.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.about_depart_list_item, null);
                } else {
                    Log.i("info", "有缓存，不需要重新生成" + position);
                }

                TextView tvName = convertView.findViewById(R.id.depart_item_name);
                if (isFromLogin) {
                    tvName.setText(departList.get(position).getDepartName());
                } else {
                    tvName.setText(result.get(position).getDepartName());
                }

                return convertView;
            }
        };


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login mode: the JSON body carries the row's orgCode and the username from the
                // saved login. The request sends the bearer token held in MyApplication.myToken.
                if(isFromLogin) {
                    Map<String ,Object> map = new HashMap<>();
                    map.put("orgCode", departList.get(position).getOrgCode());
                    map.put("username", userName);

                    JSONObject jsonObject=new JSONObject(map);
                    String jsonStr=jsonObject.toString();

                    RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonStr);
                    Log.d("",jsonStr);

                    OkHttpClient client =new OkHttpClient();

                    RequestBody body3 = RequestBody.create(MediaType.parse("application/json"), jsonStr);
                    Request request=new Request.Builder()
                            .url("http://203.0.113.10:9898/jeecg-boot/gunsApi/login/selectDepart")
                            .addHeader("Authorization", "Bearer "+MyApplication.myToken)
                            .post(body3)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d("onFailure","<<<<e="+e);
                        }
                        @Override
                        public void onResponse(Call call, Response response)throws IOException {
                            if(response.isSuccessful()) {
                                String jsonStr = response.body().string();
                                Log.d("Add_Leave_log_jsonstr","<<<<d="+jsonStr);
                                Gson gson = new Gson();
                                Log.d("-----", jsonStr);
                                UpdateMySelectDepartBean bean = gson.fromJson(jsonStr, UpdateMySelectDepartBean.class);
                                // Only a reply whose success flag is set saves anything. The
                                // department name, orgCode and id come from the tapped row; postId
                                // and postName come from the reply.
                                if(bean.isSuccess()) {
                                    InfoSharedPreferences.setMyKeyAndValue("myDepartName", departList.get(position).getDepartName(), getApplication());
                                    InfoSharedPreferences.setMyKeyAndValue("myOrgCode", departList.get(position).getOrgCode(), getApplication());
                                    InfoSharedPreferences.setMyKeyAndValue("myPostId", bean.getResult().getPostId(), getApplication());
                                    InfoSharedPreferences.setMyKeyAndValue("myPostName", bean.getResult().getPostName(), getApplication());
                                    InfoSharedPreferences.setMyKeyAndValue("departId", departList.get(position).getId(), getApplication());

                                    Intent intent = new Intent(getApplication(), MainActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in
                                    // the task, and finish() removes this picker from the back
                                    // stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    });
                } else {
                    // Browse mode: a tap drills down by requesting the children of the tapped
                    // row's departId.
                    Map<String ,Object> map = new HashMap<>();
                    map.put("pid", result.get(position).getDepartId());

                    JSONObject jsonObject=new JSONObject(map);
                    String jsonStr=jsonObject.toString();

                    RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonStr);
                    Log.d("Regist_get_depart_URL",jsonStr);

                    YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/depart/findOrgTree", map, new OnRequestCallBackListener() {
                        @Override
                        public void onSuccess(Object response, String msg) {
                            Gson gson = new Gson();
                            Log.d("regist_depart_URL_json", response.toString());
                            RegistGetDepartInfoBean bean = gson.fromJson(response.toString(), RegistGetDepartInfoBean.class);
                            // An empty reply leaves the list as it is, so a leaf stays visible and
                            // can be long-pressed. For example, tapping a department with two
                            // sub-departments shows those two rows, and tapping a department with
                            // none shows no change.
                            if(bean.getResult().size() > 0) {
                                result = bean.getResult();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(String failedMsg, String failedCode) {
                        }
                    });

                }
            }
        });

        // Long-press selection exists only in browse mode. It returns orgCode, departName and
        // departId with result code 101 and closes the picker.
        if(!isFromLogin) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    RegistGetDepartInfoBean.ResultBean bean = result.get(position);
                    intent.putExtra("orgCode", bean.getOrgCode());
                    intent.putExtra("departName", bean.getDepartName());
                    intent.putExtra("departId", bean.getDepartId());

                    setResult(101, intent);
                    finish();
                    return true;
                }
            });
        }

    }

    /**
     * Layout resource id supplied to BaseActivity through this override.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_about_depart;
    }
}
