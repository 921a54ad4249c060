/*
 * Shows the signed-in user's approval tasks in four tabbed lists, one per search type "1" to "4",
 * and fetches each list with a JSON POST whose body carries paging, search text, an item-type code
 * and an organisation id. onCreateView builds the title bar and the four pages, then starts the
 * first fetch of every tab. Each successful response replaces that tab's record list and then
 * rebuilds its refresh, load-more, adapter and item-click wiring in setTheListHistoryView. The
 * paging fields, search text, item code and organisation filter are single fields that all four
 * tabs share. A local broadcast and a department pick from SelectFromAllDepartActivity each reload
 * all four tabs.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.MyApprovelListBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ApprovelMainFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ApprovelMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ApprovelMainFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View rootV;
    private TitleBar myBar;
    private BaseAdapter myAdapter1, myAdapter2;
    private BaseAdapter myAdapter3, myAdapter4;
    /**
     * Sent as pageNo. Pull-to-refresh sets it back to 1 and load-more leaves it alone, so every
     * request starts from the first page.
     */
    private int pageNb = 1;
    /**
     * Grows by 8 on each load-more and drops back to 8 on refresh. A value other than 8 therefore
     * means at least one load-more has happened since the last refresh.
     */
    private int pageSize = 8;
    private TextView[] searchTypeTs;
    /**
     * Organisation id sent as orgId. It is empty until a department is picked in onActivityResult,
     * and one pick then applies to all four tabs.
     */
    private String selectOrgCode = "";
    /**
     * Name of the picked department, shown as the title bar's right-hand text.
     */
    private String selectDepartName = "";
    ViewPager viewPager;
    private List<View> viewList;
    private View view1, view2, view3, view4;
    /**
     * Set from whichever tab's search box last fired the IME search action. It is still sent in
     * later requests from every tab.
     */
    private String searchStr = "";
    /**
     * Item-type code such as "leave" or "trip", set by the filter buttons and sent as itemCode.
     * The last value chosen on any tab applies to every later request.
     */
    private String itemCode = "";
    /**
     * Seven selection flags per tab, kept in the same order as that tab's textViews array.
     * setMyBoolList resets them to all false.
     */
    private boolean[] typeList1, typeList2, typeList3, typeList4;
    /**
     * Records of the latest successful response for each tab. The list is replaced, not appended
     * to, so a load-more brings back the whole enlarged page.
     */
    private List<MyApprovelListBean.ResultBean.RecordsBean> myDateList1, myDateList2, myDateList3, myDateList4;
    private TreeNoLeavebean depOrEmpBean;
    /**
     * Set to true once a response returns as many records as the server's total. It then stays
     * true until a pull-to-refresh on that tab clears it.
     */
    private boolean equalTotal1 = false, equalTotal2 = false, equalTotal3 = false, equalTotal4 = false;
    private OnFragmentInteractionListener mListener;
    MineTopApprovelAdapter adapter;
    LocalBroadcastManager broadcastManager;
    /**
     * First seven filter buttons of each tab, indexed in parallel with typeList1 to typeList4 by
     * setDefaultTextV.
     */
    private TextView[] textViews1, textViews2, textViews3, textViews4;

    public ApprovelMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ApprovelMainFragment.
     */
    public static ApprovelMainFragment newInstance(String param1, String param2) {
        // Putting the values into the arguments bundle lets them survive fragment recreation.
        // onCreate reads them back under the same keys.
        ApprovelMainFragment fragment = new ApprovelMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the public constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Gives the chosen tab a fresh seven-flag array, all false. A type containing "1" goes to tab
     * one, "2" and "3" must match exactly, and any other value resets tab four.
     */
    private void setMyBoolList(String type) {
        if (type.contains("1")) {
            typeList1 = new boolean[]{false, false, false, false, false, false, false};
        } else if (type.equals("2")) {
            typeList2 = new boolean[]{false, false, false, false, false, false, false};
        } else if (type.equals("3")) {
            typeList3 = new boolean[]{false, false, false, false, false, false, false};
        } else {
            typeList4 = new boolean[]{false, false, false, false, false, false, false};
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Registers mAdDownLoadReceiver for the "approvel_list_brodcast" action on the app-local
     * broadcast bus. It is called from onCreateView, and onDestroy unregisters it.
     */
    private void receiveAdDownload() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("approvel_list_brodcast");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, intentFilter);
    }

    /**
     * Any broadcast with the registered action refetches all four tabs using the current shared
     * filters and page size. Intent extras are ignored.
     */
    BroadcastReceiver mAdDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMyApprovelListInfo("1");
            getMyApprovelListInfo("2");
            getMyApprovelListInfo("3");
            getMyApprovelListInfo("4");
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on broadcastManager having been set by receiveAdDownload during onCreateView.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Posts one tab's query and, on success, stores the records and rebuilds that tab's view. type
     * selects both the server-side searchType and which list, flag and page view get updated.
     * Requests for different tabs run independently, so their callbacks can arrive in any order.
     */
    void getMyApprovelListInfo(final String type) {
        // Gives tab one's list a non-null empty value before any response arrives. The other three
        // lists stay null until their first successful response.
        if (myDateList1 == null) myDateList1 = new ArrayList<>();
        /**
         * 1--待处理，2--已处理，3--抄送我，4--已完成
         */
        HashMap map = new HashMap();
        // Every field is read from shared state when the request is built. A filter change made on
        // one tab therefore shows up in the next fetch of any tab.
        map.put("pageNo", pageNb);
        map.put("pageSize", pageSize);
        map.put("searchType", type);
        map.put("orgId", selectOrgCode);
        map.put("searchPstr", searchStr);
        map.put("itemCode", itemCode);
        // org.json turns the map into the request body, for example
        // {"pageNo":1,"pageSize":8,"searchType":"2","orgId":"","searchPstr":"","itemCode":""}.
        String postStr = new JSONObject(map).toString();
        // All four tabs post to this same endpoint and differ only in searchType.
        String baseUrl = "http://203.0.113.10:9898/jeecg-boot/gunsApi/apply/myTasks";
        Log.d("Submit_day_report", baseUrl);
        Log.d("Submit_day_report", postStr);
        Gson gson = new Gson();
        // The body is sent with content type application/json through the project's Retrofit
        // helper, which reports back through the listener below.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postStr);
        Log.d("Submit_day_report", postStr);
        YcRetrofitUtils.postJson(baseUrl, requestBody,
                new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object o, String msg) {
                        String d = o.toString();
                        Log.d("Get_vacation_history", d);
                        // The response is read by turning the callback object into a string and
                        // parsing that string as JSON into MyApprovelListBean.
                        MyApprovelListBean myApprovelListBean = new Gson().fromJson(d, MyApprovelListBean.class);
                        // Only types "1" to "4" store records. Any other type leaves all four
                        // lists as they were.
                        switch (type) {
                            case "1":
                                myDateList1 = myApprovelListBean.getResult().getRecords();
                                break;
                            case "2":
                                myDateList2 = myApprovelListBean.getResult().getRecords();
                                break;
                            case "3":
                                myDateList3 = myApprovelListBean.getResult().getRecords();
                                break;
                            case "4":
                                myDateList4 = myApprovelListBean.getResult().getRecords();
                                break;
                        }
                        // A response holding every record marks the tab complete. For example,
                        // with a total of 20 and pageSize 8, 8 come back and load-more stays on.
                        // After two load-mores pageSize is 24, all 20 arrive, and the flag becomes
                        // true.
                        if (myApprovelListBean.getResult().getTotal() == myApprovelListBean.getResult().getRecords().size()) {
                            switch (type) {
                                case "1":
                                    equalTotal1 = true;
                                    break;
                                case "2":
                                    equalTotal2 = true;
                                    break;
                                case "3":
                                    equalTotal3 = true;
                                    break;
                                case "4":
                                    equalTotal4 = true;
                                    break;
                            }
                            // The no-more-data toast appears only once pageSize has grown past 8.
                            // A first load that already holds everything stays silent.
                            if (pageSize != 8)
                                Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("getTotal", myApprovelListBean.getResult().getTotal() + "========" + myApprovelListBean.getResult().getRecords().size());
                        // Runs after the flag update so the view reads the new completion state
                        // when it decides whether load-more is allowed.
                        setTheListHistoryView(type);
                    }

                    @Override
                    public void onFailed(String s, String msg) {
                        // Skips the failure toast if the fragment is no longer attached, because
                        // getActivity then returns null.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Builds the four tabs and their pages. The view1 to view4 fields and searchTypeTs that it
     * sets are needed by every later fetch callback, so it must run before the first
     * getMyApprovelListInfo.
     */
    void setMyPageView() {
        JTabLayout tabLayout = rootV.findViewById(R.id.approvel_f_main_tablay);
        viewPager = rootV.findViewById(R.id.approvel_f_main_viewpager);
        // 创建数据
        viewList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // 创建页卡标题
        Tab tab_topic = tabLayout.newTab();
        tab_topic.setTitle("待处理");

        tabLayout.addTab(tab_topic);

        Tab tab_finance = tabLayout.newTab();
        tab_finance.setTitle("已处理");
        tabLayout.addTab(tab_finance);

        Tab tab_sport = tabLayout.newTab();
        tab_sport.setTitle("抄送我");
        tabLayout.addTab(tab_sport);

        Tab tab_cultural = tabLayout.newTab();
        tab_cultural.setTitle("已完成");
        tabLayout.addTab(tab_cultural);

        titleList.add("待处理");
        titleList.add("已处理");
        titleList.add("抄送我");
        titleList.add("已完成");


        // All four pages inflate the same layout and are told apart only by which viewN field
        // holds them.
        view1 = View.inflate(getActivity(), R.layout.my_pending_approvel_list_view, null);
        view2 = View.inflate(getActivity(), R.layout.my_pending_approvel_list_view, null);
        view3 = View.inflate(getActivity(), R.layout.my_pending_approvel_list_view, null);
        view4 = View.inflate(getActivity(), R.layout.my_pending_approvel_list_view, null);

        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
        // 关联ViewPager和标题
        adapter = new MineTopApprovelAdapter(getActivity(), viewList, titleList);
        viewPager.setAdapter(adapter);
        // Linking the tab layout to the pager keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);

        // Each search box is given its page's type, which also wires that page's filter buttons
        // through setSearchBtClockAction.
        EditText editText1 = view1.findViewById(R.id.my_pending_list_search_et);
        setSearchAction(editText1, "1");

        EditText editText2 = view2.findViewById(R.id.my_pending_list_search_et);
        setSearchAction(editText2, "2");

        EditText editText3 = view3.findViewById(R.id.my_pending_list_search_et);
        setSearchAction(editText3, "3");

        EditText editText4 = view4.findViewById(R.id.my_pending_list_search_et);
        setSearchAction(editText4, "4");

        TextView p1 = view1.findViewById(R.id.my_pending_list_search_type);
        TextView p2 = view2.findViewById(R.id.my_pending_list_search_type);
        TextView p3 = view3.findViewById(R.id.my_pending_list_search_type);
        TextView p4 = view4.findViewById(R.id.my_pending_list_search_type);
        // Index 0 to 3 holds the filter label of types "1" to "4", as setSeachTypeStr expects.
        searchTypeTs = new TextView[]{p1, p2, p3, p4};

        // Plays a single 2000 ms flip-in on the first tab's search box, with zero repeats.
        YoYo.with(Techniques.FlipInX)
                .duration(2000)
                .repeat(0)
                .playOn(editText1);
    }

    /**
     * Wires one tab's search box: focus reveals the filter panel, and the keyboard's search action
     * runs the query. It then wires that tab's filter buttons.
     */
    void setSearchAction(final EditText et, final String type) {
        // Focus only shows the panel. Losing focus does not hide it again.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switch (type) {
                        case "1":
                            view1.findViewById(R.id.my_pending_list_search_lyt).setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            view2.findViewById(R.id.my_pending_list_search_lyt).setVisibility(View.VISIBLE);
                            break;
                        case "3":
                            view3.findViewById(R.id.my_pending_list_search_lyt).setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            view4.findViewById(R.id.my_pending_list_search_lyt).setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
        // Only IME_ACTION_SEARCH triggers a query. Other editor actions pass through untouched.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Writes the shared field, so the new text also applies to later fetches of
                    // the other tabs.
                    searchStr = v.getText().toString();
                    // The fetch and the keyboard hide are posted to the main looper, so they run
                    // after this editor callback returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            getMyApprovelListInfo(type);
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                        }
                    });

                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        // Filter buttons live on the same page as the search box, so they are wired per tab here.
        setSearchBtClockAction(type);
    }

    /**
     * Maps the type to its page view so setSeacchAction finds that page's buttons. An unknown type
     * wires nothing.
     */
    void setSearchBtClockAction(String type) {
        switch (type) {
            case "1":
                setSeacchAction(view1, type);
                break;
            case "2":
                setSeacchAction(view2, type);
                break;
            case "3":
                setSeacchAction(view3, type);
                break;
            case "4":
                setSeacchAction(view4, type);
                break;
        }
    }

    /**
     * Each of the eight buttons sets the shared itemCode to a server item code, refetches only
     * this tab, and shows the button's label in the tab's filter label.
     */
    private void setSeacchAction(View rootV, String type) {
        TextView bt1 = rootV.findViewById(R.id.my_pending_list_search_reim);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because itemCode is shared, a later refresh or broadcast on another tab also
                // filters by this value.
                itemCode = "reimbursement";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "报销");
            }
        });
        TextView bt2 = rootV.findViewById(R.id.my_pending_list_search_leave);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCode = "leave";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "请假");
            }
        });

        TextView bt3 = rootV.findViewById(R.id.my_pending_list_search_clock);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCode = "punchcard";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "补卡");
            }
        });
        TextView bt4 = rootV.findViewById(R.id.my_pending_list_search_overwork);
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCode = "workover";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "加班");
            }
        });
        TextView bt5 = rootV.findViewById(R.id.my_pending_list_search_outclock);
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCode = "out";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "外出");
            }
        });
        TextView bt6 = rootV.findViewById(R.id.my_pending_list_search_buniss);
        bt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCode = "trip";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "出差");
            }
        });
        TextView bt7 = rootV.findViewById(R.id.my_pending_list_search_seal);
        bt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCode = "seal";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "用章");
            }
        });
        TextView bt8 = rootV.findViewById(R.id.my_pending_list_search_contract);
        bt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCode = "contract";
                getMyApprovelListInfo(type);
                hideSearchStr(type);
                setSeachTypeStr(type, "合同");
            }
        });

        // Keeps the first seven buttons in the order that matches the seven typeList flags. A type
        // other than "1" to "3" goes to tab four.
        if (type.equals("1")) {
            textViews1 = new TextView[]{bt1, bt2, bt3, bt4, bt5, bt6, bt7};
        } else if (type.equals("2")) {
            textViews2 = new TextView[]{bt1, bt2, bt3, bt4, bt5, bt6, bt7};

        } else if (type.equals("3")) {
            textViews3 = new TextView[]{bt1, bt2, bt3, bt4, bt5, bt6, bt7};

        } else {
            textViews4 = new TextView[]{bt1, bt2, bt3, bt4, bt5, bt6, bt7};
        }


    }

    /**
     * A false flag gives the blue-bordered look with white text, and a true flag gives the shaded
     * look with black text. The index parameter does not affect the result.
     */
    private void setChangeText(int i, TextView tv1, boolean value) {
        if (!value) {
            tv1.setBackgroundResource(R.drawable.blue_board_shape);
            tv1.setTextColor(tv1.getResources().getColor(R.color.white));
        } else {
            tv1.setBackgroundResource(R.drawable.list_item_shade_background_shape);
            tv1.setTextColor(tv1.getResources().getColor(R.color.myblack));
        }
    }

    /**
     * Styles each button from the flag at the same index, so textViews must not be longer than
     * texts.
     */
    private void setDefaultTextV(TextView[] textViews, boolean[] texts) {
        for (int i = 0; i < textViews.length; i++) {
            setChangeText(i, textViews[i], texts[i]);
        }
    }

    /**
     * Restyles a tab's buttons from their flags, styles the tapped button tv1 from flag i, then
     * flips flag i so its next tap picks the other look.
     */
    private void setTextVClockAction(final TextView tv1, String type, final int i) {
        switch (type) {
            case "1":
                setDefaultTextV(textViews1, typeList1);
                setChangeText(i, tv1, typeList1[i]);
                typeList1[i] = !typeList1[i];
                break;
            case "2":
                setChangeText(i, tv1, typeList2[i]);

                setDefaultTextV(textViews2, typeList2);

                typeList2[i] = !typeList2[i];
                break;
            case "3":
                setDefaultTextV(textViews3, typeList3);
                setChangeText(i, tv1, typeList3[i]);

                typeList3[i] = !typeList3[i];
                break;
            case "4":
                setDefaultTextV(textViews4, typeList4);
                setChangeText(i, tv1, typeList4[i]);

                typeList4[i] = !typeList4[i];
                break;
        }
    }

    /**
     * Shows the filter label of the given type with text s. Any value other than "1" to "3" uses
     * tab four's label.
     */
    private void setSeachTypeStr(String i, String s) {
        TextView textView = null;
        switch (i) {
            case "1":
                textView = searchTypeTs[0];
                break;
            case "2":
                textView = searchTypeTs[1];
                break;
            case "3":
                textView = searchTypeTs[2];
                break;
            default:
                textView = searchTypeTs[3];
                break;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(s);
    }

    /**
     * Rebuilds one tab after a fetch: it switches load-more on or off from the completion flag,
     * sets refresh and load-more handlers, binds or refreshes the list adapter, and sets the row
     * click. It runs after every successful response for that tab.
     */
    void setTheListHistoryView(final String mType) {
        View tView = null;
        boolean equalTotal = true;
        switch (mType) {
            case "1":
                tView = view1;
                equalTotal = equalTotal1;
                break;
            case "2":
                tView = view2;
                equalTotal = equalTotal2;
                break;
            case "3":
                tView = view3;
                equalTotal = equalTotal3;
                break;
            case "4":
                tView = view4;
                equalTotal = equalTotal4;
                break;
        }

        // after negation: true while more records can still be loaded
        equalTotal = !equalTotal;
        // Every page inflates the same layout, so the same ids find this tab's own list and
        // refresh layout.
        ListView myLv = tView.findViewById(R.id.my_pending_list);
        final RefreshLayout refreshLayout = tView.findViewById(R.id.suggestion_list_refreshLayout);
        // A new ClassicsFooter is set on each call. Load-more stays on only while the tab still
        // has records the server has not returned.
        if (equalTotal) {
            refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity())).setEnableLoadMore(true);
        } else {
            refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity())).setEnableLoadMore(false);
        }
        // Pull-to-refresh is always enabled, whatever the completion state.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity())).setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation ends after a fixed 800 ms rather than when the response
                // arrives.
                refreshLayout.finishRefresh(800);
                // Paging is shared, so a refresh on one tab also puts the other tabs back to page
                // size 8 for their next fetch.
                pageNb = 1;
                pageSize = 8;
                switch (mType) {
                    case "1":
                        equalTotal1 = false;
                        break;
                    case "2":
                        equalTotal2 = false;
                        break;
                    case "3":
                        equalTotal3 = false;
                        break;
                    case "4":
                        equalTotal4 = false;
                        break;
                }
                getMyApprovelListInfo(mType);
            }
        });
        // The load-more listener is set only while more records remain. Once the tab is complete,
        // load-more is switched off above.
        if (equalTotal) {
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore(800);
                    // Load-more widens the single page instead of moving to the next one. Page
                    // size goes 8, 16, 24, and each fetch returns everything from the first
                    // record.
                    pageSize += 8;
                    getMyApprovelListInfo(mType);
                }
            });
        }
        // Only types "1" to "4" bind an adapter.
        if (mType.equals("1")) {
            setMyAdapter(myLv, "1");
        } else if (mType.equals("2")) {
            setMyAdapter(myLv, "2");
        } else if (mType.equals("3")) {
            setMyAdapter(myLv, "3");
        } else if (mType.equals("4")) {
            setMyAdapter(myLv, "4");
        }
        // position indexes the tab's current record list directly, because the adapter shows that
        // list in order.
        myLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApprovelListBean.ResultBean.RecordsBean bb;
                if (mType.equals("1")) {
                    bb = myDateList1.get(position);
                } else if (mType.equals("2")) {
                    bb = myDateList2.get(position);
                } else if (mType.equals("3")) {
                    bb = myDateList3.get(position);
                } else {
                    bb = myDateList4.get(position);
                }
                Intent intent = new Intent(getActivity(), ApprovelCenterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("applyId", bb.getApplyId());
                bundle.putCharSequence("taskId", bb.getTaskId());
                bundle.putCharSequence("isApproveler", "yes");
                // Only the pending tab, type "1", opens the detail screen as needing the user's
                // approval.
                bundle.putCharSequence("isNeedApprovel", mType.equals("1") ? "yes" : "no");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The first call binds an anonymous adapter, and later calls only notify it. This works
     * because the adapter reads the myDateListN field on every call, so the list set in the fetch
     * callback is picked up.
     */
    public void setMyAdapter(ListView listView, final String type) {
        // The existing adapter is reused, so the type passed on later calls does not matter. The
        // adapter keeps the type it was created with.
        if (listView.getAdapter() != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            return;
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count is the size of the tab's current list. That list must be non-null
                // by the time the ListView asks for it.
                int s = 0;
                if (type.equals("1")) {
                    s = myDateList1.size();
                } else if (type.equals("2")) {
                    s = myDateList2.size();
                } else if (type.equals("3")) {
                    s = myDateList3.size();
                } else {
                    s = myDateList4.size();
                }
                return s;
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
                // A fresh row is inflated for every position. convertView is not reused.
                View inflate = getLayoutInflater().inflate(R.layout.my_approvel_pending_list_item, null);
                MyApprovelListBean.ResultBean.RecordsBean bean;
                if (type.equals("1")) {
                    bean = myDateList1.get(position);
                } else if (type.equals("2")) {
                    bean = myDateList2.get(position);
                } else if (type.equals("3")) {
                    bean = myDateList3.get(position);
                } else {
                    bean = myDateList4.get(position);
                }
                TextView title = inflate.findViewById(R.id.my_approvel_list_item_title);
                title.setText(bean.getApprovalItem());

                TextView secondTip = inflate.findViewById(R.id.my_approvel_second_tip);
                TextView secondCon = inflate.findViewById(R.id.my_approvel_second_content);
                TextView thirdTip = inflate.findViewById(R.id.my_approvel_third_tip);
                TextView thirdCon = inflate.findViewById(R.id.my_approvel_third_content);
                TextView fourTip = inflate.findViewById(R.id.my_approvel_forth_tip);
                TextView fourCon = inflate.findViewById(R.id.my_approvel_forth_content);

                TextView submitTimeTV = inflate.findViewById(R.id.my_approvel_top_time);
                submitTimeTV.setText(bean.getSubmitTime());

                // Rows are laid out by the record's item code. Each known code fills the three
                // tip/content rows with its own fields, and an unmatched code leaves the layout's
                // default texts.
                if (bean.getItemCode().equals("leave")) {
                    secondTip.setText("请假类型: ");
                    secondCon.setText(bean.getLeaveAttendLeaveId_dictText());
                    thirdTip.setText("请假时间：");
                    thirdCon.setText(bean.getLeaveBeginTime() + " " + bean.getLeaveEndTime());
                    fourTip.setText("请假事由: ");
                    fourCon.setText(bean.getLeaveReasons());
                } else if (bean.getItemCode().equals("reimbursement")) {
                    secondTip.setText("报销类型: ");
                    secondCon.setText(bean.getReimbursementCategory_dictText());
                    thirdTip.setText("报销事由: ");
                    thirdCon.setText(bean.getReimbursementReasons());
                    fourTip.setText("报销明细: ");
                    fourCon.setText("明细");
                } else if (bean.getItemCode().equals("trip")) {
                    secondTip.setText("出差目的: ");
                    secondCon.setText(bean.getTripPlace());
                    thirdTip.setText("出差时间：");
                    thirdCon.setText(bean.getTripBeginDate() + " " + bean.getTripEndDate());
                    fourTip.setText("出差事由：");
                    fourCon.setText(bean.getTripOriginIncident());
                } else if (bean.getItemCode().equals("ContractApproval")) {
                    secondTip.setText("合同类型: ");
                    secondCon.setText(bean.getContractType());
                    thirdTip.setText("提交时间：");
                    thirdCon.setText(bean.getSubmitTime());
                    fourTip.setText("合同简介：");
                    fourCon.setText(bean.getContractIntroduction());
                } else if (bean.getItemCode().equals("punchcard")) {
                    secondTip.setText("异常状态: ");
                    secondCon.setText(bean.getExceptionStatus_dictText());
                    thirdTip.setText("打卡时间：");
                    thirdCon.setText(bean.getPatchTime());
                    fourTip.setText(bean.getItemCode_dictText() + "原因：");
                    fourCon.setText(bean.getPatchReason());
                } else if (bean.getItemCode().equals("workover")) {
                    secondTip.setText("加班人员: ");
                    secondCon.setText(bean.getOverUserNames());
                    thirdTip.setText("加班时间：");
                    thirdCon.setText(bean.getOverWorkDate() + ":" + bean.getOverStartTime() + "-" + bean.getOverEndTime());
                    fourTip.setText("加班时长：");
                    fourCon.setText(bean.getOverHowHour() + "工时");
                } else if (bean.getItemCode().equals("out")) {
                    secondTip.setText("打卡时间: ");
                    secondCon.setText(bean.getSubmitTime());
                    thirdTip.setText("上下班：");
                    thirdCon.setText(bean.getPunchClockType_dictText());
                    // Out records have only two detail rows, so the fourth row is hidden.
                    fourTip.setVisibility(View.GONE);
                    fourCon.setVisibility(View.GONE);
                } else if (bean.getItemCode().equals("seal")) {
                    secondTip.setText("用章类型：");
                    secondCon.setText(bean.getBizSealApplyPageVo().getItemVo().getName());
                    thirdTip.setText("章状态：");
                    thirdCon.setText(bean.getBizSealApplyPageVo().getItemVo().getStatusText());
                    fourTip.setText("所属公司：");
                    fourCon.setText(bean.getBizSealApplyPageVo().getItemVo().getResItemOrgVo().getSubOrgIdText());
                } else if (bean.getItemCode().contains("borrow")) {
                    secondTip.setText("借款金额：");
                    secondCon.setText(bean.getBorrowAmount());
                    thirdTip.setText("预计还款日期：");
                    thirdCon.setText(bean.getBorrowPayBackDate());
                    fourTip.setText("借款用途：");
                    fourCon.setText(bean.getBorrowUseRemark());
                }
                TextView tt = inflate.findViewById(R.id.approvel_stuts_lb);
                tt.setText(bean.getApprovalState_dictText());
                // MyXHViewHelper sets the status label's colour from the raw approval state, while
                // the label text comes from the dictionary text.
                MyXHViewHelper.setColorWithStatus(bean.getApprovalState(), tt);
                ImageView imageView1 = inflate.findViewById(R.id.my_approvel_read_img);
                ImageView imageView2 = inflate.findViewById(R.id.my_approvel_noread_img);
                // The read and unread icons are shown only on tab "3". The other tabs hide both.
                if (type.equals("3")) {
                    if (bean.isReaded()) {
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.GONE);
                    } else {
                        imageView1.setVisibility(View.GONE);
                        imageView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                }
                return inflate;
            }
        });
    }

    private void hideSearchStr(String type) {
    }

    /**
     * Only result code 102 counts as a department pick. Any other result, including a plain back
     * press, shows the cancelled toast and leaves the filters as they were.
     */
    @Override
    public void onActivityResult(int requrstCode, int resultCode, Intent intent) {
        super.onActivityResult(requrstCode, resultCode, intent);
        if (resultCode != 102) {
            Toast.makeText(getActivity(), "操作已取消", Toast.LENGTH_LONG).show();
            return;
        }
        Log.d("onFailure", "resultCode=" + resultCode + "requestCode=" + requrstCode);
        if (resultCode == 102) {
            Log.d("onFailure", "resultCode" + resultCode);
            if (resultCode == 102) {
                // The picked department arrives as a JSON string under "beanStr". Its result list
                // must hold at least one entry, since only entry 0 is read.
                String d = intent.getStringExtra("beanStr");
                Log.d("TreeNoLeavebean", "<<<<d=" + d);
                depOrEmpBean = new Gson().fromJson(d, TreeNoLeavebean.class);
                // Entry 0's id becomes the orgId filter for all four tabs, and its tree name is
                // shown in the title bar.
                selectOrgCode = depOrEmpBean.getResult().get(0).getId();
                selectDepartName = depOrEmpBean.getResult().get(0).getTreeName();
                //刷新列表
                myBar.setRightTitle(selectDepartName);
                getMyApprovelListInfo("1");
                getMyApprovelListInfo("2");
                getMyApprovelListInfo("3");
                getMyApprovelListInfo("4");
            }
        }
    }

    /**
     * The order matters here. Filter flags are reset and the receiver is registered first, then
     * the title bar and pages are built, and only then do the four fetches start. The fetch
     * callbacks need view1 to view4 to exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so returning to this fragment clears all filter-button
        // selections.
        setMyBoolList("1");
        setMyBoolList("2");
        setMyBoolList("3");
        setMyBoolList("4");
        rootV = inflater.inflate(R.layout.fragment_approvel_main, container, false);
        receiveAdDownload();
        myBar = (TitleBar) rootV.findViewById(R.id.xh_actionbar);
        myBar.setTitle("我审批的");
        myBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                getActivity().finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Opens the department tree picker in single-select mode. Its reply comes back
                // through onActivityResult with request code 102.
                Intent intent = new Intent(getActivity(), SelectFromAllDepartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type", "dept_tree");
                bundle.putCharSequence("isFromeActivity", "yes");
                bundle.putCharSequence("singleSelect", "yes");
                bundle.putCharSequence("treeId", "");
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
            }
        });
        setMyPageView();
        // One request per tab, each using the initial paging of page 1 with size 8 and empty
        // filters, unless shared state was already changed.
        getMyApprovelListInfo("1");
        getMyApprovelListInfo("2");
        getMyApprovelListInfo("3");
        getMyApprovelListInfo("4");
        return rootV;
    }

    /**
     * Forwards the URI to the host activity, if one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Refreshes the four adapter fields. Only the first field is null-checked before all four are
     * used.
     */
    public void updatMyList() {
        if (myAdapter1 != null) {
            myAdapter1.notifyDataSetChanged();
            myAdapter2.notifyDataSetChanged();
            myAdapter3.notifyDataSetChanged();
            myAdapter4.notifyDataSetChanged();
        }
    }

    /**
     * The host context must implement OnFragmentInteractionListener. Any other host fails at
     * attach time with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener stops onButtonPressed from reaching a detached host.
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
