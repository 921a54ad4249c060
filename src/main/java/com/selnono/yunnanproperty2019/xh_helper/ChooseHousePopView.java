/*
 * Shows a full-screen popup for drilling down through a hierarchy of places, starting from the
 * communities handed in by the caller. The top list holds the chosen path, which begins with a
 * fixed placeholder entry. The bottom list holds the choices under the last entry in that path.
 * Tapping a bottom item appends it to the path and asks the server for that item's children, which
 * replace the bottom list. When the server returns no children, the names along the path are
 * joined and sent to the listener together with the last id, and the popup closes. Tapping a path
 * entry cuts the path back to that entry and reloads its children, or reloads the communities if
 * the placeholder was tapped.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.NameIDBean;
import com.selnono.yunnanproperty2019.myBean.XQListBean;
import com.selnono.yunnanproperty2019.myBean.XQSmallListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

public class ChooseHousePopView extends FullScreenPopupView {
    /**
     * The caller's community list; the constructor replaces this initializer, and setCommunityList
     * rebuilds the bottom list from it each time the placeholder entry is tapped.
     */
    private List<XQListBean.ResultBean> xqList = new ArrayList<>();
    private ListView choose_house_time_list, choose_house_detail_list;
    /**
     * Path shown in the top list. Index 0 is the placeholder added in the constructor, and
     * trimming keeps indices 0..position, so the placeholder is never removed.
     */
    private List<NameIDBean> bigList = new ArrayList<>();
    /**
     * Choices shown in the bottom list; it is cleared and refilled in place, so smallAdapter keeps
     * pointing at the same list.
     */
    private List<NameIDBean> smallList = new ArrayList<>();

    private BaseAdapter bigAdapter, smallAdapter;
    private OnClcokListener mOnClockListener;

    /**
     * Fills smallList before any view exists, so the bottom adapter created in onCreate shows the
     * communities straight away.
     */
    public ChooseHousePopView(List<XQListBean.ResultBean> xqList) {
        super(ActivityManager.getInstance().getLastActivity());
        this.xqList = xqList;
        setCommunityList();

        NameIDBean nameIDBean = new NameIDBean();
        nameIDBean.setName("请选择");
        nameIDBean.setId("999999");
        bigList.add(nameIDBean);
    }

    //下面的列表显示所有小区
    private void setCommunityList() {
        // Clearing first lets this run again (placeholder tap) without duplicating rows.
        smallList.clear();
        for (int i = 0; i < xqList.size(); i++) {
            NameIDBean nameIDBean = new NameIDBean();
            nameIDBean.setId(xqList.get(i).getXqId());
            nameIDBean.setName(xqList.get(i).getXqName());
            smallList.add(nameIDBean);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.choose_house_popview;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        choose_house_time_list = (ListView) findViewById(R.id.choose_house_time_list);
        choose_house_detail_list = (ListView) findViewById(R.id.choose_house_detail_list);
        // The top list must be built before the bottom list, because the bottom list's click
        // handler and network callback call bigAdapter.
        setTimeListView();
        setDetailList();
    }

    private void dismissAction() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                dismissAction();
            }
        });
    }

    private void setTimeListView() {
        // If the layout lacks this list, bigAdapter stays null, and any later notify on it would
        // fail.
        if (choose_house_time_list == null) {
            Log.e("choose_house_time_list", "=====null");
            return;
        }
        bigAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return bigList.size();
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
                // A new row is inflated on every call and convertView is ignored, so no state
                // carries over between rows.
                LayoutInflater inflater = ActivityManager.getInstance().getLastActivity().getLayoutInflater();
                View itemView = inflater.inflate(R.layout.house_time_list_item, null);
                NameIDBean item = bigList.get(position);
                TextView titleView = itemView.findViewById(R.id.choose_title);
                // The first row gets a white top line and the last row has its bottom line hidden,
                // so connector lines show only between path entries.
                if (position == 0) {
                    itemView.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                }

                if (position == bigList.size() - 1) {
                    itemView.findViewById(R.id.choose_bottom_line).setVisibility(View.GONE);
                }
                titleView.setText(item.getName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("onClick", "" + position);
                        // Keeps entries up to the tapped one. For example, with path [placeholder,
                        // A, B, C], tapping B (position 2) leaves [placeholder, A, B].
                        List<NameIDBean> tempList = new ArrayList<>();
                        for (int i = 0; i < bigList.size(); i++) {
                            if (i <= position) {
                                tempList.add(bigList.get(i));
                            }
                        }
                        // The old list is cleared only after its entries are copied, and the field
                        // then points to the copy. getCount reads the field, so it sees the new
                        // path.
                        bigList.clear();
                        bigList = tempList;
                        bigAdapter.notifyDataSetChanged();

                        // The placeholder entry resets the bottom list to the caller's communities
                        // and makes no request.
                        if (item.getId().contains("999999")) {
                            setCommunityList();
                            smallAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Any other entry reloads its own children. This is the same request a
                        // bottom tap makes, but without adding to the path.
                        getSmallListInfo(item);
                    }
                });
                return itemView;
            }
        };

        choose_house_time_list.setAdapter(bigAdapter);
    }

    private void getSmallListInfo(NameIDBean bigTitleName) {
        // Children are queried with the tapped entry's id as pid.
        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/hc/queryHouses?pid=" + bigTitleName.getId();
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                Log.d("Start_repari_action", url);
                Gson gson = new Gson();
                BaseNetWorkBean result = gson.fromJson(o.toString(), BaseNetWorkBean.class);
                // Only a response flagged as successful touches the lists; a failed response or
                // onFailed leaves both lists as they were.
                if (result.isSuccess()) {
                    smallList.clear();

                    XQSmallListBean xqListBean = gson.fromJson(o.toString(), XQSmallListBean.class);
                    for (int i = 0; i < xqListBean.getResult().size(); i++) {
                        NameIDBean nameIDBean = new NameIDBean();
                        nameIDBean.setId(xqListBean.getResult().get(i).getCommunityId());
                        nameIDBean.setName(xqListBean.getResult().get(i).getCommunityName());
                        smallList.add(nameIDBean);
                    }
                    smallAdapter.notifyDataSetChanged();
                    // No children means the last tapped entry is a leaf. Names from index 1 on are
                    // concatenated without a separator, so [placeholder, "A", "B"] gives "AB",
                    // with the leaf's id.
                    if (smallList.size() == 0) {
                        choose_house_detail_list.setVisibility(View.GONE);


                        NameIDBean nameIDBean = new NameIDBean();
                        String resultStr = "";
                        for (int i = 1; i < bigList.size(); i++) {
                            resultStr += bigList.get(i).getName();
                        }
                        nameIDBean.setName(resultStr);
                        nameIDBean.setId(bigTitleName.getId());
                        // The listener is called without a null check, so setOnClockListener must
                        // be called before a leaf can be reached.
                        mOnClockListener.clockAt(nameIDBean);
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    private void setDetailList() {
        smallAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return smallList.size();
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
                LayoutInflater inflater = ActivityManager.getInstance().getLastActivity().getLayoutInflater();
                View itemView = inflater.inflate(R.layout.house_time_list_item, null);
                // Both connector lines are white in the bottom list, unlike the path rows.
                itemView.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                itemView.findViewById(R.id.choose_bottom_line).setBackgroundResource(R.color.white);

                ((TextView) itemView.findViewById(R.id.choose_title)).setText(smallList.get(position).getName());

                return itemView;
            }
        };

        choose_house_detail_list.setAdapter(smallAdapter);


        choose_house_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Appends the tapped object itself to the path and then fetches its children.
                // Clearing smallList later removes only the list slots, so the path keeps the
                // object.
                bigList.add(smallList.get(position));
                bigAdapter.notifyDataSetChanged();
                getSmallListInfo(smallList.get(position));
            }
        });
    }

    public interface OnClcokListener {
        void clockAt(NameIDBean nameIDBean);
    }

    public void setOnClockListener(OnClcokListener onClockListener) {
        this.mOnClockListener = onClockListener;
    }
}
