/*
 * Lets the user pick an access gate by drilling down a hierarchy shown as three lists inside a
 * full-screen popup. The left list is a breadcrumb path, the middle list holds the children of the
 * last path entry, and the right list holds the gates returned for that entry. Tapping a middle
 * entry appends it to the path, and tapping a path entry cuts the path back to that entry. Either
 * tap calls getSmallListInfo, which refills the middle and right lists from the server response.
 * Tapping a gate hands it to the registered OnClcokListener and closes the popup.
 */
package com.selnono.yunnanproperty2019.blueT;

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

class ChooseErrorDoorView extends FullScreenPopupView {

    private ListView choose_house_time_list;
    private ListView choose_house_detail_list;
    private ListView choose_door_detail_list;
    /**
     * Kept by reference from the constructor argument and read only while the constructor builds
     * the first middle list.
     */
    private List<XQListBean.ResultBean> xqList;
    private OnClcokListener mOnClockListener;
    private BaseAdapter bigAdapter;
    private BaseAdapter smallAdapter;
    private BaseAdapter doorAdapter;

    /**
     * Breadcrumb path shown in the left list. It starts with one placeholder entry whose id is
     * "999999", and the first real choice replaces that entry.
     */
    private List<NameIDBean> bigList;
    /**
     * Children of the last breadcrumb entry. The constructor fills it with the top-level entries,
     * and each successful request replaces its contents.
     */
    private List<NameIDBean> smallList;
    /**
     * Gates for the current selection. The door adapter reads this field on every call, so it
     * picks up the list object that getSmallListInfo assigns here.
     */
    private List<XQDoorListBean.ResultBean.GuardListBean> doorList;

    /**
     * Runs before onCreate, so the lists are ready before any adapter exists. For example, a
     * two-entry lst gives two middle rows, a path holding only the placeholder, and no gates until
     * the first request.
     */
    public ChooseErrorDoorView(List<XQListBean.ResultBean> lst) {
        super(ActivityManager.getInstance().getLastActivity());
        xqList = new ArrayList<>();
        bigList = new ArrayList<>();
        smallList = new ArrayList<>();
        doorList = new ArrayList<>();
        xqList = lst;
        for (int i = 0; i <  xqList.size() ; i++) {
            NameIDBean nameIDBean = new NameIDBean();
            nameIDBean.setId(xqList.get(i).getXqId());
            nameIDBean.setName(xqList.get(i).getXqName());
            smallList.add(nameIDBean);
        }
        NameIDBean chooseBean = new NameIDBean();
        chooseBean.setName("请选择");
        chooseBean.setId("999999");
        bigList.add(chooseBean);
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        choose_house_time_list = (ListView) findViewById(R.id.choose_house_time_list);
        choose_house_detail_list = (ListView) findViewById(R.id.choose_house_detail_list);
        choose_door_detail_list = (ListView) findViewById(R.id.choose_door_detail_list);
        setTimeListView();
        setDetailList();
        setDoorList();


    }

    private void dismissAction() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                dismissAction();
            }
        });
    }

    /**
     * Requests the children and gates of one entry, passing its id as pid. The response is first
     * parsed as a generic envelope to check success, and the same text is then parsed again as
     * XQDoorListBean.
     */
    private void getSmallListInfo(NameIDBean bean) {
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/entracenReport/getUserGuard?pid=" + bean.getId(), new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object dataBean, String msg) {
                Log.d("Get_door_list",dataBean.toString());
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(dataBean.toString(),BaseNetWorkBean.class) ;
                if (baseNetWorkBean.isSuccess()) {

                    // Both lists are emptied before refilling so that rows from the previous level
                    // do not remain.
                    smallList.clear();
                    doorList.clear();
                    XQDoorListBean doorListBean = gson.fromJson(dataBean.toString(),XQDoorListBean.class);
                    for (int i = 0; i <doorListBean.getResult().getCommunityList().size() ; i++) {
                        NameIDBean bean = new NameIDBean();
                        bean.setId(doorListBean.getResult().getCommunityList().get(i).getCommunityId());
                        bean.setName(doorListBean.getResult().getCommunityList().get(i).getCommunityName());
                        smallList.add(bean);
                    }

                    // The parsed gate list replaces the field rather than being copied into it.
                    // The clear above empties only the previous list object.
                    doorList = doorListBean.getResult().getGuardList();


                    smallAdapter.notifyDataSetChanged();
                    doorAdapter.notifyDataSetChanged();

                    int size = smallList.size();

                } else {
                    // On a non-success envelope the server message is shown and both lists keep
                    // the previous level's rows.
                    Toast.makeText(ActivityManager.getInstance().getLastActivity(),baseNetWorkBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failed request empties both lists, so the user never sees rows that belong to
                // another entry, and the error code is shown.
                smallList.clear();
                doorList.clear();
                smallAdapter.notifyDataSetChanged();
                doorAdapter.notifyDataSetChanged();
                Toast.makeText(ActivityManager.getInstance().getLastActivity(),code,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds the breadcrumb adapter. If the view is missing, the method returns before bigAdapter
     * is assigned.
     */
    private void setTimeListView() {
        if (choose_house_time_list == null) {
            Log.e("choose_house_time_list","=====null");
            return;
        }
        bigAdapter = new BaseAdapter() {

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public int getCount() {
                return bigList.size();

            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on every call, and the recycled view argument is ignored.
                View timeView = ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.house_time_list_item,null);
               final NameIDBean bean = bigList.get(i);
                TextView choose_title = (TextView) timeView.findViewById(R.id.choose_title);
                // The first row's top line is painted white and the last row's bottom line is
                // hidden, so the connector appears only between entries. With three entries, row 0
                // shows no top line, row 2 no bottom line, and row 1 both.
                if (i == 0) {
                    timeView.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                }
                if (i == bigList.size() - 1) {
                    timeView.findViewById(R.id.choose_bottom_line).setVisibility(View.GONE);
                }
                choose_title.setText(bean.getName());
                choose_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Keeps entries 0 through i. For example, with path [A, B, C], tapping B
                        // (i = 1) leaves [A, B] and then requests B's children.
                        List<NameIDBean> lst = new ArrayList<>();
                        for (int j = 0; j < bigList.size(); j++) {
                            if (j <= i) {
                                lst.add(bigList.get(j));
                            }

                        }
                        // The old list is cleared and the field then points at the new list. The
                        // adapter reads the field, so the shortened path is what it draws.
                        bigList.clear();
                        bigList = lst;
                        bigAdapter.notifyDataSetChanged();

                        getSmallListInfo(bean);

                    }
                });
                return timeView;
            }



        };
        choose_house_time_list.setAdapter(bigAdapter);
    }

    /**
     * Builds the middle list adapter and its tap handling, which extends the path one level
     * deeper.
     */
    private void setDetailList() {
        smallAdapter = new BaseAdapter() {
            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public int getCount() {
                return smallList.size();
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                View detailView = ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.house_time_list_item,null);

                detailView.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                detailView.findViewById(R.id.choose_bottom_line).setBackgroundResource(R.color.white);
                TextView choose_title = (TextView) detailView.findViewById(R.id.choose_title);
                choose_title.setText(smallList.get(i).getName());
                return detailView;
            }
        };

        choose_house_detail_list.setAdapter(smallAdapter);
        choose_house_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first real choice replaces the placeholder, so [placeholder] plus a tap on X
                // gives [X]. Later taps append, so [X] plus Y gives [X, Y].
                if (bigList.get(0).getId().contains("999999")) {
                    bigList.remove(0);
                }
                bigList.add(smallList.get(i));

                bigAdapter.notifyDataSetChanged();
                // Fetches the tapped entry's children, which replace smallList and doorList.
                getSmallListInfo(smallList.get(i));
            }
        });

    }


    /**
     * Builds the gate list adapter. A gate tap is the only path in this class that reports a
     * result and closes the popup.
     */
    private void setDoorList() {
        doorAdapter = new BaseAdapter() {
            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public int getCount() {
                return doorList.size();
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                View detailView = ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.house_time_list_item,null);
                detailView.findViewById(R.id.choose_top_line).setBackgroundResource(R.color.white);
                detailView.findViewById(R.id.choose_bottom_line).setBackgroundResource(R.color.white);

                TextView choose_title = (TextView) detailView.findViewById(R.id.choose_title);
                choose_title.setText(doorList.get(i).getGuardFullName());

                return detailView;
            }
        };
        choose_door_detail_list.setAdapter(doorAdapter);
        choose_door_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener has to be set through setOnClockListener before a gate is tapped,
                // because it is called here without a check.
                mOnClockListener.clockAt(doorList.get(i));

                dismiss();
            }
        });
    }


    /**
     * Callback that receives the gate chosen in the right list.
     */
    public interface OnClcokListener {
        void clockAt(XQDoorListBean.ResultBean.GuardListBean bean);
    }
    public void setOnClockListener(OnClcokListener listener) {
        mOnClockListener = listener;
    }


    /**
     * Layout that holds the three list ids looked up in onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.choose_door_layout;
    }
}
