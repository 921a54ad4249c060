/*
 * Shows a full-screen popup for choosing a door guard through a three-list drill-down: a path of
 * chosen nodes, the children of the last node, and that node's guards. The constructor fills the
 * child list from the given top-level entries and puts a placeholder in the path. Picking a child
 * appends it to the path and requests that node's children and guards. Clicking a path entry trims
 * the path to that entry and requests again. Any guard row can be picked; it is passed to the
 * listener and the popup closes.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.NameIDBean;
import com.selnono.yunnanproperty2019.myBean.XQDoorListBean;
import com.selnono.yunnanproperty2019.myBean.XQListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

public class ChooseDoorView extends FullScreenPopupView {

    /**
     * Top-level entries from the constructor, read there to seed smallList.
     */
    private List<XQListBean.ResultBean> xqList;
    private OnClcokListener mOnClockListener;
    /**
     * bigList is the path shown in the top list, and a path click replaces it with a new list
     * object. smallList holds the children of the path's last node.
     */
    private List<NameIDBean> bigList, smallList;
    /**
     * Guards of the last loaded node; getSmallListInfo replaces this with the reply's list.
     */
    private List<XQDoorListBean.ResultBean.GuardListBean> doorList;
    private BaseAdapter bigAdapter,smallAdapter,doorAdapter;
    private ListView choose_house_time_list,choose_house_detail_list,choose_door_detail_list;

    /**
     * Requires a non-null xqList and a current activity from ActivityManager. Each top-level entry
     * becomes a NameIDBean child row, and the path starts with a placeholder whose ID 999999 marks
     * it for removal on the first pick.
     */
    public ChooseDoorView(List<XQListBean.ResultBean> xqList) {
        super(ActivityManager.getInstance().getLastActivity());
        this.xqList = new ArrayList<>();
        bigList = new ArrayList<>();
        smallList = new ArrayList<>();
        doorList = new ArrayList<>();
        this.xqList = xqList;

        for (int i = 0; i < xqList.size(); i++) {
            NameIDBean nameIDBean = new NameIDBean();
            nameIDBean.setId(xqList.get(i).getXqId());
            nameIDBean.setName(xqList.get(i).getXqName());
            smallList.add(nameIDBean);
        }
        NameIDBean nameIDBean = new NameIDBean();
        nameIDBean.setName("请选择");
        nameIDBean.setId("999999");    //设一个ID无法达到的值
        bigList.add(nameIDBean);


    }

    /**
     * Finds the three lists before building their adapters. Only the path-list setup tolerates a
     * missing view.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        choose_house_time_list = findViewById(R.id.choose_house_time_list);
        choose_house_detail_list = findViewById(R.id.choose_house_detail_list);
        choose_door_detail_list = findViewById(R.id.choose_door_detail_list);

        setTimeListView();
        setDetailList();
        setDoorList();

    }

    //刷新Windows窗口
    private void dismissAction() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChooseDoorView.this.invalidate();
                ChooseDoorView.this.dismissAction();
            }
        });
    }


    //获取门禁列表
    private void getSmallListInfo(NameIDBean nameIDBean) {

        // Requests the guards and child nodes under the given node's ID, using a different
        // endpoint from the binding popup.
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/entrance/getUserGuard?pid=" + nameIDBean.getId();
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object obj, String s) {

                Log.d("Get_door_list", obj.toString());
                Gson gson = new Gson();
                // The body is parsed twice: as BaseNetWorkBean for the success flag and message,
                // then as XQDoorListBean for the two result lists.
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(obj.toString(), BaseNetWorkBean.class);
                if (baseNetWorkBean.isSuccess()) {   //当返回成功之后
                    // Lists are emptied only after a successful reply, so any failure keeps the
                    // previous rows.
                    smallList.clear();
                    doorList.clear();

                    //转化为门禁列表
                    XQDoorListBean xqDoorListBean = gson.fromJson(obj.toString(), XQDoorListBean.class);

                    // Communities in the result become the new child rows, and their IDs are used
                    // as the pid of the next request.
                    for (int i = 0; i < xqDoorListBean.getResult().getCommunityList().size(); i++) {
                        NameIDBean item = new NameIDBean();
                        item.setId(xqDoorListBean.getResult().getCommunityList().get(i).getCommunityId());
                        item.setName(xqDoorListBean.getResult().getCommunityList().get(i).getCommunityName());
                        smallList.add(item);
                    }

                    // The adapter reads this field on each call, so assigning the reply's list and
                    // then notifying is enough.
                    doorList = xqDoorListBean.getResult().getGuardList();

                    smallAdapter.notifyDataSetChanged();
                    doorAdapter.notifyDataSetChanged();
                    smallList.size();


                } else {
                    Toast.makeText(ActivityManager.getInstance().getLastActivity(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errCode, String errorMsg) {
                // Transport failures show only the error code.
                Toast.makeText(ActivityManager.getInstance().getLastActivity(), errCode, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds the path-list adapter. If the view is not in the layout, it returns early and
     * bigAdapter stays null.
     */
    private void setTimeListView() {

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
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                View item = ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.house_time_list_item, null);
                final NameIDBean nameIDBean = bigList.get(i);
                TextView choose_title = item.findViewById(R.id.choose_title);

                // The first row's top line is whitened and the last row's bottom line is hidden,
                // so a path with a single entry gets both.
                if (i == 0) {
                    item.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                }
                if (i == bigList.size() - 1) {  //设置最后一个的下划线不可见
                    item.findViewById(R.id.choose_bottom_line).setVisibility(View.GONE);
                }

                choose_title.setText(nameIDBean.getName());

                choose_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the first entry does not reset the selection: every click trims
                        // the path to entries 0 through i and reloads that entry. Example: with
                        // path [A, B, C], a click on A (i = 0) leaves [A] and fetches A's
                        // children. If only the placeholder is shown, the click sends its ID
                        // 999999 as pid.
                        List<NameIDBean> tempBigList = new ArrayList<>();
                        for (int temp =0;temp<bigList.size();temp++){
                            if (temp <= i)
                                tempBigList.add(bigList.get(temp));
                        }
                        bigList.clear();
                        // The field now refers to the new list. The adapter still shows it,
                        // because getCount and getView read bigList each time.
                        bigList = tempBigList;
                        bigAdapter.notifyDataSetChanged();
                        getSmallListInfo(nameIDBean);
                    }
                });
                return item;
            }
        };
        choose_house_time_list.setAdapter(bigAdapter);
    }


    /**
     * Shows smallList in the middle list. Picking a row extends the path and loads that row's
     * children.
     */
    private void setDetailList() {
        smallAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return smallList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View item = ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.house_time_list_item, null);

                item.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                item.findViewById(R.id.choose_bottom_line).setBackgroundResource(R.color.white);
                ((TextView) item.findViewById(R.id.choose_title)).setText(smallList.get(i).getName());
                return item;
            }
        };
        choose_house_detail_list.setAdapter(smallAdapter);
        choose_house_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Removes the placeholder on the first pick so the path holds only real nodes; the
                // check is a substring match on the ID.
                if (bigList.get(0).getId().contains("999999")){    //替换本身的请选择节点
                    bigList.remove(0);
                }

                // Appends the picked child to the path and loads its children, which also replaces
                // the guard list.
                bigList.add(smallList.get(i));
                bigAdapter.notifyDataSetChanged();

                getSmallListInfo(smallList.get(i));

            }
        });
    }


    /**
     * Shows each guard's full name only, with no bound-state label and no check when a row is
     * picked.
     */
    private void setDoorList() {
        doorAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return doorList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View item = ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.house_time_list_item, null);

                item.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                item.findViewById(R.id.choose_bottom_line).setBackgroundResource(R.color.white);

                ((TextView) item.findViewById(R.id.choose_title)).setText(doorList.get(i).getGuardFullName());

                return item;
            }
        };
        choose_door_detail_list.setAdapter(doorAdapter);
        choose_door_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Every guard row is accepted: the listener set through setOnClockListener
                // receives it, and then the popup closes.
                mOnClockListener.clockAt(doorList.get(i));//门禁的信息
                dismiss();
            }
        });
    }


    /**
     * Receives the guard the user picked.
     */
    public interface OnClcokListener {
        void clockAt(XQDoorListBean.ResultBean.GuardListBean guardListBean);
    }

    /**
     * Must be set before a guard row is clicked, because the click handler calls the listener
     * without a null check.
     */
    public void setOnClockListener(OnClcokListener onClockListener) {
        mOnClockListener = onClockListener;
    }

    /**
     * Layout with the three ListViews that onCreate looks up.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.choose_door_layout;
    }

}
