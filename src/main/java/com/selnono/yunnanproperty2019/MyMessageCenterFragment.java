/*
 * Shows the message center: a list of message kinds, each row with an icon, kind title, latest
 * message title and date, and an unread badge, fetched from the msgClass endpoint and parsed with
 * Gson into MessageMenuBean. getMyListViewInfo is the single fetch path; it runs when the view is
 * created, on pull-to-refresh, on load-more, on a tap of the empty-state image, after a
 * mark-as-read request, and on resume once the adapter exists. The first successful response
 * builds the adapter through setMyListView. Later responses replace the myDatAry reference and
 * notify the adapter, which works because the adapter reads that field on every call. The title
 * bar's right button opens a picker that marks one kind as read, and the host activity must
 * implement OnFragmentInteractionListener to receive the screen title.
 */
package com.selnono.yunnanproperty2019;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.myBean.MessageMenuBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface to handle interaction events.
 * Use the {@link MyMessageCenterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyMessageCenterFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays null until the first successful fetch; onSuccess and onResume treat null as the sign
     * that the list is not built yet.
     */
    private BaseAdapter myAdapter;
    private View rootV;
    private String mParam1;
    private String mParam2;
    private ListView myListView;
    private int pageNb = 1;
    private int pageSize = 8;
    /**
     * Current message kinds in server order; its index is the row position, the picker position
     * and the click position alike. Each response replaces the whole list rather than editing it.
     */
    private List<MessageMenuBean.ResultBean> myDatAry;
    private ImageView noDataImg;


    /**
     * Host activity, set in onAttach and cleared in onDetach; onResume and onHiddenChanged call it
     * without a null check, so they rely on the fragment being attached.
     */
    private OnFragmentInteractionListener mListener;
    private List<User> userList = new ArrayList<>();

    public MyMessageCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyMessageCenterFragment.
     */
    public static MyMessageCenterFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields so the framework can restore them when it
        // recreates the fragment through the empty constructor.
        MyMessageCenterFragment fragment = new MyMessageCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor; both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootV = inflater.inflate(R.layout.fragment_my_message_center, container, false);
        myListView = rootV.findViewById(R.id.my_message_center_list);
        // Starts as an empty list so the size check in showReadAction has a list to read before
        // the first response arrives.
        myDatAry = new ArrayList<>();

        final RefreshLayout refreshLayout = rootV.findViewById(R.id.message_center_list_refreshLayout);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity())).setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity())).setEnableLoadMore(true);//是否启用上拉加载功能

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after a fixed 1000 ms, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(1000);
                // Refresh resets the counters to their starting values, page 1 and size 8, before
                // fetching again.
                pageNb = 1;
                pageSize = 8;

                getMyListViewInfo();
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
                // Each load-more widens pageSize by 8, giving 8, 16, 24 and so on; the footer
                // closes after 1000 ms, however long the request takes.
                pageSize += 8;
                getMyListViewInfo();
            }
        });

        // Initial fetch; its first success creates the adapter.
        getMyListViewInfo();
        setActionbarInof();
        noDataImg = rootV.findViewById(R.id.my_message_place_img);
        // Tapping the empty-state image retries the fetch.
        noDataImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyListViewInfo();
            }
        });
        return rootV;
    }

    private void getMyListViewInfo() {

        final String hospitalUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/message/msgClass";

        YcRetrofitUtils.get(hospitalUrl, new OnRequestCallBackListener<Object>() {
            @Override
            public void onSuccess(Object response, String message) {
                String data = response.toString();
                Log.d("Get_vacation_history", data);
                MessageMenuBean baseBean = new Gson().fromJson(data, MessageMenuBean.class);

                // Adapter already built: swap in the new list, show the placeholder when the list
                // is null or empty, and redraw. A null result still renders, because getCount
                // treats it as zero rows.
                if (myAdapter != null) {
                    myDatAry = baseBean.getResult();
                    if (myDatAry == null || myDatAry.size() == 0) {
                        noDataImg.setVisibility(View.VISIBLE);
                    } else {
                        noDataImg.setVisibility(View.GONE);
                    }
                    myAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // First response: keep the list and create the adapter and its click handler.
                    myDatAry = baseBean.getResult();
                    setMyListView();
                }
            }

            // Failures are ignored: the current rows and the placeholder stay as they were.
            @Override
            public void onFailed(String code, String message) {
            }
        });
    }


    private void setMyListView() {

        // Every method reads myDatAry at call time, so replacing the field and calling
        // notifyDataSetChanged is enough to show new data.
        myAdapter = new BaseAdapter() {
            @Override
            public int getCount() {

                // A null list counts as zero rows.
                return myDatAry == null ? 0 : myDatAry.size();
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
                LayoutInflater mInflater = getActivity().getLayoutInflater();
                // Each call inflates a fresh row view, so the Landing animation below plays on
                // every bind, including rows scrolled back into view.
                View v = mInflater.inflate(R.layout.message_menu_type_item, null);


                MessageMenuBean.ResultBean menuModel = myDatAry.get(i);
                ImageView menuImg = v.findViewById(R.id.message_menu_type_img);
                TextView menuTitle = v.findViewById(R.id.message_menu_type_title);
                TextView menuContent = v.findViewById(R.id.message_menu_type_content);
                TextView menuTime = v.findViewById(R.id.message_menu_type_time);


                // Glide loads the icon URL and shows the fallback drawable if the load fails.
                Glide.with(MyMessageCenterFragment.this).load(menuModel.getIconUrl()).error(R.drawable.wy_img_dl).into(menuImg);
                menuTitle.setText(menuModel.getKindTitle());

                menuContent.setText(menuModel.getLatestOneMsgTitle());
                menuTime.setText(menuModel.getLatestOneMsgDate());


                // The badge shows only for a positive unread count; for example 3 displays "3",
                // while zero or less hides it.
                if (menuModel.getNoRedMsgNum() > 0) {

                    TextView menuSum = v.findViewById(R.id.message_menu_sum);

                    menuSum.setVisibility(View.VISIBLE);
                    menuSum.setText("" + menuModel.getNoRedMsgNum());
                } else {
                    v.findViewById(R.id.message_menu_sum).setVisibility(View.GONE);

                }
                // One-second landing animation, played once, since repeat is 0.
                YoYo.with(Techniques.Landing)
                        .duration(1000)
                        .repeat(0)
                        .playOn(v);

                return v;
            }
        };


        myListView.setAdapter(myAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Opens the second-level list for the tapped kind, passing its kind number under
                // the key "type".
                Intent intent = new Intent(getActivity(), MessageSecondListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type", myDatAry.get(i).getKindNum());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void setActionbarInof() {
        TitleBar xhAction = rootV.findViewById(R.id.xh_actionbar);

        xhAction.setTitle("消息中心");

        // Only the right button does anything: it opens the mark-as-read picker.
        xhAction.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                showReadAction();
            }
        });

    }

    //显示弹窗
    private void showReadAction() {
        //获取所有的select选项

        if (myDatAry.size() == 0) {
            // With no kinds loaded there is nothing to offer.
            return;
        }

        final List<String> selectTitlList = new ArrayList<>();
        // Titles are added in list order, so the picker's selected position indexes straight back
        // into myDatAry.
        for (int i = 0; i < myDatAry.size(); i++) {
            selectTitlList.add(myDatAry.get(i).getKindTitle());

        }

        String[] menu = (String[]) selectTitlList.toArray(new String[0]);

        new XPopup.Builder(getContext())
                .asCenterList("请选择批量已读业务", menu,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Marks every message of the chosen kind as read.
                                setMessgeTypeRead(myDatAry.get(position).getKindNum());
                            }
                        })
                .show();
    }

    //请求 已读消息
    private void setMessgeTypeRead(String type) {

        // The kind number goes into the query string exactly as given.
        final String hospitalUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/message/readAllByKindNum?kindNum=" + type;

        YcRetrofitUtils.get(hospitalUrl, new OnRequestCallBackListener<Object>() {
            @Override
            public void onSuccess(Object response, String message) {
                String data = response.toString();
                Log.d("Get_vacation_history", data);
                // Fetches again so the badges and latest-message fields show the read state.
                getMyListViewInfo();
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, because onCreateView has already started a fetch; later resumes
        // refresh the list.
        if (myAdapter != null) {
            getMyListViewInfo();
        }

        // Reports the screen title to the host as a Uri.
        mListener.onFragmentInteraction(Uri.parse("消息中心"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Announces the title again when the fragment becomes visible, for example when the host
        // switches fragments with hide and show.
        if (!hidden) {
            mListener.onFragmentInteraction(Uri.parse("消息中心"));
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once with a RuntimeException when the host does not implement the
        // callback interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds the activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
