/*
 * Home tab fragment: when its view is created, it reads the cached login JSON from shared
 * preferences to get the user's app menu list and inflates the layout. It then starts background
 * requests for the user profile, the top-row news data and the menu grid, and each callback fills
 * its own part of the view when it returns. Tapping a grid cell takes the title at that index in
 * the login menu list and maps it to an activity, which is launched only if file permission is
 * granted; the clock-in path checks location and Bluetooth instead. A title-bar button opens a QR
 * scanner, and onActivityResult hands its result to a parser. The host activity must implement
 * OnFragmentInteractionListener, which is told the page title on resume and whenever the fragment
 * becomes visible.
 */
package com.selnono.yunnanproperty2019;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.FinanStat.DayFinanStatActivity;
import com.selnono.yunnanproperty2019.Repair.RepairListActivity;
import com.selnono.yunnanproperty2019.aboutAttance.AttanceNoteActivity;
import com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivity;
import com.selnono.yunnanproperty2019.aboutVideo.MyVideoActivity;
import com.selnono.yunnanproperty2019.about_login.AboutDepartActivity;
import com.selnono.yunnanproperty2019.about_record.ReportPreparedActivity;
import com.selnono.yunnanproperty2019.about_seal.InitiateSealActivity;
import com.selnono.yunnanproperty2019.about_web.NomalWebViewActivity;
import com.selnono.yunnanproperty2019.accident.AccidentListActivity;
import com.selnono.yunnanproperty2019.blueT.BindChangeBlueActivity;
import com.selnono.yunnanproperty2019.blueT.BlueScanHelper;
import com.selnono.yunnanproperty2019.contractCenter.InitiateContractActivity;
import com.selnono.yunnanproperty2019.contractCenter.MyContractListActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateBusinessTravelActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateLeaveActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateOnClockActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateReimbursementActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiatleOverWorkActivity;
import com.selnono.yunnanproperty2019.myAdapter.HomepageCenterMenuListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.HomepageTopMenuListAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelMainActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.HomePageMenuBean;
import com.selnono.yunnanproperty2019.myBean.HomePageNewsBean;
import com.selnono.yunnanproperty2019.myBean.MineCenterUserInfoBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.OnClockShiftBean;
import com.selnono.yunnanproperty2019.myBean.QRUserInfoBean;
import com.selnono.yunnanproperty2019.myReport.ReportMainActivity;
import com.selnono.yunnanproperty2019.myReport.ReportStatistActivity;
import com.selnono.yunnanproperty2019.schedule.ScheduleActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.MyScanCallBack;
import com.selnono.yunnanproperty2019.xh_helper.QECodeXHUnit;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HomePageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link HomePageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomePageFragment extends Fragment implements  MyScanCallBack {
    /**
     * Keys under which newInstance stores the two string arguments and under which onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onAttach throws if the cast is
     * impossible, so this is non-null while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private View rootV;
    /**
     * Avatar path last shown; the empty string means none has loaded yet, so the first successful
     * profile fetch always loads the image.
     */
    private String headImgUrl = "";
    /**
     * Shift list from the last getShiftAry response.
     */
    private OnClockShiftBean shiftBean;
    /**
     * Latest profile response, replaced on each successful getUserInfo call.
     */
    private MineCenterUserInfoBean userInfoBean;
    /**
     * Menu data from getIconMenu, handed to the grid adapter.
     */
    private HomePageMenuBean homePageMenuBean;
    /**
     * App menus from the cached login info; judgeStartActivity indexes this list by grid position
     * to read the title that decides what to launch.
     */
    private List<MyLoginInfo.ResultBean.AppMenusBean> manuList;
    /**
     * Login info parsed in onCreateView; toBlueToothAction reads its departments and
     * judgeStartActivity uses its menu count as the bound for a tapped position.
     */
    private MyLoginInfo userBean;
    private MyLoginInfo userInfobean;
    private BlueScanHelper blueScanHelper;

    public HomePageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomePageFragment.
     */
    public static HomePageFragment newInstance(String param1, String param2) {
        // Storing both values as fragment arguments lets them survive fragment recreation;
        // onCreate reads them back under the same keys.
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void sacnNotice(String code) {
        // Scan callback: logs the payload and parses it as the common response envelope that
        // carries a success flag.
        Log.e("sacnNotice",code);
        BaseNetWorkBean baseNetWorkBean = new Gson().fromJson(code, BaseNetWorkBean.class);
        baseNetWorkBean.isSuccess();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the login JSON saved under "loginBean" from the private preferences of the last
        // activity tracked by ActivityManager; if the key is missing, data is null, Gson returns
        // null and the next line throws, so a login must have stored it first.
        SharedPreferences sharedPreferences = ActivityManager.getInstance().getLastActivity() .getSharedPreferences("loginBean", Context.MODE_PRIVATE);;
        String data = sharedPreferences.getString("loginBean", null);
        userBean = new Gson().fromJson(data, MyLoginInfo.class);
        // The menu list is captured once per view creation; later taps read titles from this
        // snapshot.
        manuList = userBean.getResult().getAppMenus();


        // rootV must be assigned before setActionbarInof and getUserInfo, because both look up
        // views inside it.
        rootV = inflater.inflate(R.layout.fragment_home_page, container, false);
        setActionbarInof();
        getUserInfo();

        ImageView qrCodeIcon = rootV.findViewById(R.id.homepage_top_qrcode);

        qrCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top QR icon opens MineQRCodeActivity; the scanner is reached from the title
                // bar instead.
                Intent intent = new Intent(getActivity(), MineQRCodeActivity.class);
                startActivity(intent);
            }
        });

       // Both requests complete asynchronously, and each success callback builds its own
       // RecyclerView when it arrives.
       getNews();

        //获取cell图标
        getIconMenu();

        RefreshLayout refreshLayout = (RefreshLayout) rootV.findViewById(R.id.homepage_refreshLayout);
        // Pull-to-refresh is enabled and load-more is disabled.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity().getApplication())).setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity())).setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 1000 ms whether or not the two reloads have finished;
                // each successful reload rebuilds its list with a new adapter.
                refreshlayout.finishRefresh(1000);
                getIconMenu();
                getNews();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more is disabled above, so this only closes the footer if it is ever
                // triggered.
                refreshlayout.finishLoadMore(1000);
            }
        });
        return rootV;
    }

    private void getNews() {
        // An empty map serializes to the body "{}", so the request carries no parameters.
        Map<String, Object> mapObj = new HashMap<>();
        JSONObject jsonObject = new JSONObject(mapObj);
        String jsonstr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/home/newIndex", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                String res = result.toString();
                Log.d("Get_homepage_news", result.toString());
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(res, BaseNetWorkBean.class);
                // The text is first parsed only to read the success flag, then parsed again as the
                // news type; failures and unsuccessful responses leave the top row unchanged.
                if (baseNetWorkBean.isSuccess()) {
                    HomePageNewsBean bean = gson.fromJson(res, HomePageNewsBean.class);
                    setMyTopMenuListView(bean);
                }
            }

            @Override
            public void onFailed(String errCode, String msg) {
            }
        });
    }

    private void setActionbarInof() {
        TitleBar titleBar = rootV.findViewById(R.id.homePage_actionbar);
        titleBar.setTitle("首页");
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // The right title-bar button starts the scanner with request code 666, the same
                // code onActivityResult checks.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                HomePageFragment.this.startActivityForResult(intent, 666);
            }

        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // data is null when the scanner returns without a result intent, and then nothing happens.
        if (requestCode == 666 && data != null) {

            // The scanner returns the decoded text under "codedContent"; this is null if the extra
            // is absent.
            String result = data.getStringExtra("codedContent");
            // The parser is built with this fragment, which implements MyScanCallBack, together
            // with the raw decoded text.
            QECodeXHUnit qecodeXHUnit = new QECodeXHUnit(this,result);
            qecodeXHUnit.parsQRCode(result);

        }

   }

//    扫码结果处理
    private void scanQrCodeResultAction(String res) {
        // Sends the decoded text as the single field codeStr, giving a body such as
        // {"codeStr":"<scanned text>"}.
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("codeStr", res);
        JSONObject jsonObject = new JSONObject(mapObj);
        String jsonstr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("Submit_collection_face", jsonstr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/scanCode", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                String res = result.toString();
                Log.d("Get_UserInfo_ByQRCode", result.toString());
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(res, BaseNetWorkBean.class);
                // On success a toast shows the scanned user's real name, otherwise the server
                // message; a transport failure is only logged.
                if (baseNetWorkBean.isSuccess()) {
                    QRUserInfoBean qrUserInfoBean = gson.fromJson(res, QRUserInfoBean.class);
                    Toast.makeText(getActivity(), "扫描结果:该用户是" + qrUserInfoBean.getResult().getRealname(), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), baseNetWorkBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String errCode, String msg) {
                Log.d("Get_vacation_history", errCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
       // The profile is fetched again on every resume so that a changed name or avatar appears
       // after returning from other screens; the avatar check in getUserInfo skips reloading an
       // unchanged image.
       getUserInfo();
        // Passes the page title as a Uri to the host; mListener is set in onAttach, so it is
        // non-null here.
        mListener.onFragmentInteraction(Uri.parse("首页"));
        this.manuList.size();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a fragment transaction does not call onResume, so the refresh
        // and the title notice are repeated here each time the fragment becomes visible.
        if (!hidden) {
            getUserInfo();
            mListener.onFragmentInteraction(Uri.parse("首页"));
        }
    }

    private void getUserInfo() {
        // The image view is looked up before the request starts, and the callback writes into this
        // captured view.
        ImageView ig = rootV.findViewById(R.id.homepage_head_img);
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/person/getUserInfo", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                    String res = result.toString();
                Log.d("Get_vacation_history", result.toString());
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(res, BaseNetWorkBean.class);
                if (baseNetWorkBean.isSuccess()) {
                    userInfoBean = gson.fromJson(res, MineCenterUserInfoBean.class);
                    // Example: headImgUrl is "" and the response has "a.png", so "a.png" loads;
                    // the next call returns "a.png" again and nothing loads; a later "b.png"
                    // differs, so the field updates and the image reloads.
                    if (headImgUrl.equals("")) {
                        headImgUrl = userInfoBean.getResult().getAvatar();
                        // The image URL is the API base path plus the relative avatar path from
                        // the response; if loading fails, the bundled drawable wy_img_dl is shown.
                        Glide.with(getActivity())
                                .load("http://203.0.113.25:9898/jeecg-boot/gunsApi/"+userInfoBean.getResult().getAvatar()).error(R.drawable.wy_img_dl).into(ig);
                    } else {
                        if (!headImgUrl.equals(userInfoBean.getResult().getAvatar())) {
                            headImgUrl = userInfoBean.getResult().getAvatar();
                            Glide.with(getActivity())
                                    .load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + userInfoBean.getResult().getAvatar()).error(R.drawable.wy_img_dl).into(ig);
                        }
                    }
                    // The name label updates on every successful response, even when the avatar
                    // did not change.
                    TextView textView = rootV.findViewById(R.id.homepage_username_tx);
                    textView.setText(userInfoBean.getResult().getRealname());
                }
            }

            @Override
            public void onFailed(String errCode, String msg) {
            }
        });

    }

    private void toBlueToothAction() {
        // a becomes 1 if any department's org code contains the fixed code; the loop checks every
        // department and does not stop at the first match.
        int a = 0;
        for (int i = 0; i < userBean.getResult().getDeparts().size(); i++) {

            if (userBean.getResult().getDeparts().get(i).getOrgCode().contains("A03A07A54A01")) {

               a = 1;
            }
        }

        if (a == 1) {
            // A matching user starts a Bluetooth LE scan whose listener logs errors; any other
            // user only sees a toast.
            BlueScanHelper helper = new BlueScanHelper(getActivity());
            helper.scanLeDevice(true);
            helper.setmLeScanCallback(new BlueScanHelper.ScanBlueListener() {
                @Override
                public void sendResult(String error) {
                    Log.e("mLeScanCallback", error);
                }
            });

        } else {
            Toast.makeText(getActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
        }

    }

    private void setMyTopMenuListView(HomePageNewsBean bean) {
        RecyclerView recyclerView = rootV.findViewById(R.id.homepage_top_menu_recycleview);
        // A horizontal single-row list; each news response replaces the adapter.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        //为recyclerView准备Adapter
        HomepageTopMenuListAdapter adapter = new HomepageTopMenuListAdapter(getActivity(), "1", 1, bean);
        adapter.setOnItemClickListener(new HomepageTopMenuListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Actions depend only on position: 0 opens approvals with a "we" extra, 1 opens
                // the Bluetooth binding screen and 2 starts the clock-in flow; other positions do
                // nothing.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), ApprovelMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("we","我的审批");
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), BindChangeBlueActivity.class);
                    startActivity(intent);

                } else if (position == 2) {

                    selectWorkStatus();

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void toh5Page() {
        // Opens the generic web-view screen and passes the target page through the "url" and
        // "title" extras.
        Intent intent = new Intent(getActivity(), NomalWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("url", "http://portal.example/oa/todo/list");
        bundle.putCharSequence("title", "房屋切换");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private  void selectWorkStatus() {

        // Asks the helper to open location, then goes straight to toClockActivity with "onwork";
        // the location and Bluetooth checks happen there.
        MyXHViewHelper.openLoaction();
        toClockActivity("onwork");

    }

    private void getShiftAry() {
        Log.d("showAlertDialog", "http://203.0.113.25:9898/jeecg-boot/gunsApi/punch/shiftList");
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/punch/shiftList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                String res = result.toString();
                Log.d("Get_clock_shiftlist", result.toString());
                Gson gson = new Gson();
                // The shift list is kept in shiftBean; shift names are gathered into ary from the
                // same result.
                shiftBean = gson.fromJson(res, OnClockShiftBean.class);
                List<String> ary = new ArrayList<>();
                for (OnClockShiftBean.ResultBean bean : shiftBean.getResult()) {
                    ary.add(bean.getShiftName());
                }

               // Both branches reach toClockActivity("onwork"): one shift goes directly, more or
               // fewer shifts go through selectWorkStatus, which opens location first.
               if (shiftBean.getResult().size() == 1) {
                   toClockActivity("onwork");
               }else {
                   selectWorkStatus();
               }



            }

            @Override
            public void onFailed(String errCode, String msg) {
                // A failed request shows a toast and does not open the clock screen.
                Toast.makeText(getActivity(),"获取班次失败",Toast.LENGTH_LONG).show();
            }
        });

    }

    private void toClockActivity(String workstatus) {
        // Location service is checked first; if it is off, a toast is shown and nothing is
        // launched.
        if (!MyXHViewHelper.isLocServiceEnable(getActivity())) {
            Toast.makeText(getActivity(),"请开启定位",Toast.LENGTH_LONG).show();
            return;
        }
        // If Bluetooth is off, a toast and a two-item dialog appear; choosing the first item asks
        // the helper to turn it on. Either way this call returns without opening the clock screen,
        // so the user must tap again.
        if (!MyXHViewHelper.CheckcBlue(getActivity())) {
            Toast.makeText(getActivity(),"请开启蓝牙",Toast.LENGTH_LONG).show();
                String[] ary = { "确认","取消"};
                AlertDialog.Builder ad=new AlertDialog.Builder(getActivity());
                ad.setTitle("您是否要打开蓝牙");
                ad.setItems(ary, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            MyXHViewHelper.turnOnBluetooth();
                        }
                    }
                });
                ad.show();
            return;
        }


        // Reached only when both checks pass; the clock screen receives the work status through
        // the "workstatus" extra.
        Intent intent = new Intent(getActivity(), InitiateOnClockActivity.class);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("workstatus", workstatus);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getIconMenu() {
        Log.d("Get_report_detail", "http://203.0.113.25:9898/jeecg-boot/gunsApi/login/getAppMenu");
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/getAppMenu", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                String res = result.toString();
                Log.d("Get_report_detail", result.toString());
                Gson gson = new Gson();
                HomePageMenuBean menuCheckBean = gson.fromJson(result.toString(), HomePageMenuBean.class);
                // The same text is parsed first only to check the success flag; the field and the
                // grid are replaced only on success.
                if (menuCheckBean.isSuccess()) {
                    homePageMenuBean = gson.fromJson(res, HomePageMenuBean.class);
                    setMyCenterMenuListView();
                }
            }

            @Override
            public void onFailed(String errCode, String msg) {
                // getActivity() is null once the fragment is detached, so the failure toast is
                // skipped in that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "菜单加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void setMyCenterMenuListView() {
        RecyclerView recyclerView = rootV.findViewById(R.id.homepage_center_menu_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // A four-column grid manager is the one applied to the list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        //为recyclerView准备Adapter
        HomepageCenterMenuListAdapter adapter = new HomepageCenterMenuListAdapter(getActivity(), "1", 4, homePageMenuBean);
        recyclerView.setAdapter(adapter);
        // Taps pass the adapter position straight to judgeStartActivity.
        adapter.setOnItemClickListener(new HomepageCenterMenuListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                judgeStartActivity(position);
            }
        });
    }

    private void judgeStartActivity(int position) {

        // Example: with 3 login menus, position 3 gives 4 > 3 and shows the no-permission toast;
        // position 2 gives 3 > 3, which is false, so it continues.
        if (position+1 > userBean.getResult().getAppMenus().size()) {
            Toast.makeText(getActivity(),"暂无权限",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        // The title is read from the login-time list at the grid position, so that title, not the
        // fetched grid data, decides which screen opens.
        String title = manuList.get(position).getTitle();

        switch (title) {
            // Clock-in asks for location permission when it is missing but continues anyway, and
            // returns before the file-permission check that the other cases go through.
            case "打卡":{
//                上班
                if (!MyXHViewHelper.hasLocationPermission()) {

                    MyXHViewHelper.loactionPermission();

                }
                selectWorkStatus();
                return;
            }
            // Each approval-style case sends its own "type" value: leave 1, overtime 2, business
            // travel 4 and reimbursement 5.
            case "请假":{
                intent = new Intent(getActivity(), InitiateLeaveActivity.class);
                Bundle leaveBundle = new Bundle();
                leaveBundle.putCharSequence("type", "1");
                intent.putExtras(leaveBundle);

            }
            break;
            case "加班":
            {
                intent = new Intent(getActivity(), InitiatleOverWorkActivity.class);
                Bundle outBundle = new Bundle();
                outBundle.putCharSequence("type", "2");
                intent.putExtras(outBundle);
                Log.d("加班","123");
            }
            break;
            case "报销":
            {
                intent = new Intent(getActivity(), InitiateReimbursementActivity.class);
                Bundle outBundle = new Bundle();
                outBundle.putCharSequence("type", "5");
                intent.putExtras(outBundle);
                Log.d("报销","123");
            }
            break;
            case "出差":
            {
                intent = new Intent(getActivity(), InitiateBusinessTravelActivity.class);
                Bundle outBundle = new Bundle();
                outBundle.putCharSequence("type", "4");
                intent.putExtras(outBundle);
                Log.d("出差","123");
            }
            break;
            case "出勤":
            {
                intent = new Intent(getActivity(), MineOnClockNoteActivity.class);
                Log.d("我的出勤","123");
            }
            break;
            case "我的审批":
            {
                intent = new Intent(getActivity(), ApprovelMainActivity.class);
                Log.d("我的审批","123");
            }
            break;
            case "设置":
            {
                intent = new Intent(getActivity(), MySettingActivity.class);
                Log.d("我的设置","123");
            }
            break;
            case "意见箱":
            {
                intent = new Intent(getActivity(), MySuggestionActivity.class);
                Log.d("意见箱","123");
            }
            break;
            case "我的汇报":
            {
                intent = new Intent(getActivity(), ReportMainActivity.class);
                Log.d("意见箱","123");
            }
            break;
            case "切换部门":{
                intent = new Intent(getActivity(), AboutDepartActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing AboutDepartActivity in the task,
                // clearing the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle shiftBundle = new Bundle();
                shiftBundle.putCharSequence("type", "1");
                intent.putExtras(shiftBundle);

            }
            break;
            case "打卡规则": {
                intent = new Intent(getActivity(), ScheduleActivity.class);
            }
            break;
            case "考勤日统计":{
                intent = new Intent(getActivity(), AttanceNoteActivity.class);
            }
            break;
            case "汇报日统计":{
                intent = new Intent(getActivity(), ReportStatistActivity.class);
            }
            break;
            case "报备":{
                intent = new Intent(getActivity(), ReportPreparedActivity.class);
            }
            break;
            // This case and the next open the same contract list screen and differ only in "type":
            // 1 here, 2 in the next case.
            case "发起的合同":{
                intent = new Intent(getActivity(), MyContractListActivity.class);
                Bundle shiftBundle = new Bundle();
                shiftBundle.putCharSequence("type", "1");
                intent.putExtras(shiftBundle);
            }
            break;
            case "收到的合同":{
                intent = new Intent(getActivity(), MyContractListActivity.class);
                Bundle shiftBundle = new Bundle();
                shiftBundle.putCharSequence("type", "2");
                intent.putExtras(shiftBundle);
            }
            break;
            // The seal request screen receives "type" 0, and the contract request below receives
            // "type" 4.
            case "章申请":{
                intent = new Intent(getActivity(), InitiateSealActivity.class);
                Bundle shiftBundle = new Bundle();
                shiftBundle.putCharSequence("type", "0");
                intent.putExtras(shiftBundle);
            }
            break;
            case  "合同申请":
            {
                intent = new Intent(getActivity(), InitiateContractActivity.class);
                Bundle shiftBundle = new Bundle();
                shiftBundle.putCharSequence("type", "4");
                intent.putExtras(shiftBundle);
            }
            break;
            case "客服":
            {
                intent = new Intent(getActivity(), MyKfChatActivity.class);
            }
            break;
            case "维修任务":
            {
                intent = new Intent(getActivity(), RepairListActivity.class);
            }
            break;
            case "报事处理":{
                intent = new Intent(getActivity(), AccidentListActivity.class);
            }
            break;
            case "财务日结算":{
                intent = new Intent(getActivity(), DayFinanStatActivity.class);

            }
            break;
            case "视频管理":{
                intent = new Intent(getActivity(), MyVideoActivity.class);

            }
            break;
            // Any title not matched above opens the approvals screen.
            default: {
                intent = new Intent(getActivity(), ApprovelMainActivity.class);
                Log.d("我的审批","123");
            }
            break;

        }

        // Every case except clock-in launches only with file permission; without it the helper
        // requests permission and the built intent is not started in this call.
        if (MyXHViewHelper.hasFilePermission()) {
            startActivity(intent);


        }else {
            MyXHViewHelper.filePermission();

        }
    }

    public void onButtonPressed(Uri uri) {
        // Checks for null because this may be called after onDetach has cleared the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException if the host does not implement the
        // interface, which is why later calls do not check for null.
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
        // Cleared so that a detached fragment no longer holds a reference to its host activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives a Uri built from the page title string each time the fragment resumes or
         * becomes visible.
         */
        void onFragmentInteraction(Uri uri);
    }
}
