/*
 * Lets the user browse the department tree one level at a time and hand a chosen department back
 * to the calling screen. getDepart loads the children of the stored department id, puts an entry
 * for the user's own department first, and builds the list. A tap loads the tapped department's
 * children into the same list. A long press returns that department's org code, name and id with
 * result code 101 and closes the screen. The adapter reads the result field on each call, so
 * swapping that field and notifying the adapter redraws the current level.
 */
package com.selnono.yunnanproperty2019.schedule;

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
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.RegistGetDepartInfoBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SelectDepartCurrentActivity extends BaseActivity {

    private String userName;
    private List<MyLoginInfo.ResultBean.DepartsBean> departList;
    private List<RegistGetDepartInfoBean.ResultBean> result;
    private ListView listView;
    private BaseAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_select_depart_current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title hint says a single tap shows child items and a long press selects the current
        // one, matching the two list listeners set up in setMyListView.
        setActionbarInfo("单击查看子项，长按选择当前项");

        // Reads the login response saved under "loginBean"; when nothing is stored, departList and
        // userName stay null.
        SharedPreferences sp = getSharedPreferences("loginBean", 0);
        String loginJson = sp.getString("loginBean", null);
        if (loginJson != null) {
            Gson g = new Gson();
            MyLoginInfo loginInfo = g.fromJson(loginJson, MyLoginInfo.class);
            departList = loginInfo.getResult().getDeparts();
            userName = loginInfo.getResult().getUsername();
        }

        getDepart();

    }

    class attence_rule_list_info_bean {
        private String title;
        private String contentInfo;
        private String sum;
    }

    //获取部门信息
    private void getDepart() {
        // The first level shown is the children of the department id kept in
        // InfoSharedPreferences, sent as the pid parameter.
        String pid = InfoSharedPreferences.getMyvalueWithKey("departId", getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);

        //json格式请求参数
        String json = new JSONObject(params).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        Log.d("Regist_get_depart_URL", json.toString());

        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/depart/findOrgTree", params, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String resultMsg) {
                //必须要在返回方法中写，不能独立出去，涉及到了同步异步
                Gson gson = new Gson();
                Log.d("Regist_depart_URL_json", result.toString());
                RegistGetDepartInfoBean departBean = gson.fromJson(result.toString(), RegistGetDepartInfoBean.class);
                // The callback's result parameter hides the field of the same name, so the field
                // is reached through SelectDepartCurrentActivity.this.
                SelectDepartCurrentActivity.this.result = departBean.getResult();

                // A synthetic entry for the user's own department, built from the stored name, org
                // code and id, goes first so that department can be selected too; for example,
                // stored department D with children A and B gives rows D, A, B.
                RegistGetDepartInfoBean.ResultBean resultBean = new RegistGetDepartInfoBean.ResultBean();

                resultBean.setIsLeaf(false);

                String myDepartName = InfoSharedPreferences.getMyvalueWithKey("myDepartName", getApplicationContext());
                String orgCode = InfoSharedPreferences.getMyvalueWithKey("myOrgCode", getApplicationContext());
                String id = InfoSharedPreferences.getMyvalueWithKey("departId", getApplicationContext());


                resultBean.setDepartId(id);
                resultBean.setDepartName(myDepartName);
                resultBean.setOrgCode(orgCode);
                resultBean.setIsLeaf(false);

                SelectDepartCurrentActivity.this.result.add(0, resultBean);

                // The list is built only after data arrives, because getCount reads result, which
                // is still null until this callback sets it.
                setMyListView();
            }

            @Override
            public void onFailed(String result, String resultMsg) {
                Toast.makeText(SelectDepartCurrentActivity.this, "获取部门信息失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void setMyListView() {
        listView = (ListView) findViewById(R.id.select_depart_list_view);
        //重写BaseAdapter内部方法
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return result.size();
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
                LayoutInflater inflater = getLayoutInflater();


                // A recycled row is reused and only its name text is replaced; a new row is
                // inflated only when none is offered.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.about_depart_list_item, null);
                } else {
                    Log.i("info", "有缓存，不需要重新生成" + position);
                }


                ((TextView) convertView.findViewById(R.id.depart_item_name)).setText(result.get(position).getDepartName());

                return convertView;
            }
        };
        //ListView绑定适配器
        listView.setAdapter(adapter);
        //listView单击点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //get当前单击位置的对象
                Map<String, Object> params = new HashMap<>();
                // The tapped department's id becomes the parent id of the next request, which
                // moves the list one level down the tree.
                params.put("pid", result.get(position).getDepartId());

                //json格式请求参数
                String json = new JSONObject(params).toString();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

                Log.d("Regist_get_depart_URL", json.toString());

                YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/depart/findOrgTree", params, new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object result, String resultMsg) {
                        //必须要在返回方法中写，不能独立出去，涉及到了同步异步
                        Gson gson = new Gson();
                        Log.d("regist_depart_URL_json", result.toString());
                        RegistGetDepartInfoBean departBean = gson.fromJson(result.toString(), RegistGetDepartInfoBean.class);
                        // An empty child list means the tapped department has no children, so the
                        // current level stays on screen; otherwise the whole list, including the
                        // own-department entry at the top, is replaced by the children.
                        if (departBean.getResult().size() > 0) {
                            SelectDepartCurrentActivity.this.result = departBean.getResult();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String result, String resultMsg) {
                        Toast.makeText(SelectDepartCurrentActivity.this, "获取部门信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads from whichever level is currently shown, so a long press after drilling
                // down returns a child department.
                RegistGetDepartInfoBean.ResultBean it = result.get(position);
                //这里传值，把你想传的值放进去即可
                intent.putExtra("orgCode", it.getOrgCode());
                intent.putExtra("departName", it.getDepartName());
                intent.putExtra("departId", it.getDepartId());
                // Hands the three extras back under result code 101 to the screen that started
                // this one for a result.
                SelectDepartCurrentActivity.this.setResult(101, intent);
                //关掉当前页面
                finish();
                // Returning true consumes the long press, so the single-tap listener does not also
                // fire and start a child load.
                return true;
            }
        });

    }

}
