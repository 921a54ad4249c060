/*
 * Builds the personal-center screen: a header with the user's name, department and round avatar, a
 * row of five shortcuts, and two list views whose rows open other activities. onCreateView
 * inflates the layout, starts the user-info request, then wires up the shortcut row and both
 * lists. The user-info request runs again from onResume and whenever the fragment is shown again,
 * and each time the fragment also reports a title string to the host through
 * OnFragmentInteractionListener. The network reply only decides whether the header is refreshed;
 * the name and avatar come from the login record in SharedPreferences, and the department from
 * InfoSharedPreferences. The clock-in shortcut has its own chain of steps: a permission check, a
 * shift-list request, location and Bluetooth checks, and finally InitiateOnClockActivity.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivity;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.MyPersonnelInfoActivity;
import com.selnono.yunnanproperty2019.about_login.AboutDepartActivity;
import com.selnono.yunnanproperty2019.about_record.ReportPreparedActivity;
import com.selnono.yunnanproperty2019.about_seal.InitiateSealActivity;
import com.selnono.yunnanproperty2019.contractCenter.InitiateContractActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateBusinessTravelActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateLeaveActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateOnClockActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateReimbursementActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiatleOverWorkActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelMainActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MineCenterUserInfoBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.OnClockShiftBean;
import com.selnono.yunnanproperty2019.myReport.ReportMainActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.MineCenterScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MineCenterFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MineCenterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineCenterFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments and from which onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * listView holds the seven task rows built in setMyListView, and listView1 holds the four
     * setting rows. Both must be assigned before setListClick runs, because it attaches a click
     * listener to each.
     */
    private ListView listView;
    private ListView listView1;
    private BaseAdapter firstAdapter;
    private BaseAdapter secondAdapter;

    private ImageView headImgV;
    private ImageView headImgV1;
    /**
     * Filled from a successful getUserInfo reply; setUserInfo reads the stored login bean rather
     * than this object.
     */
    private MineCenterUserInfoBean userInfoBean;

    /**
     * Last shift list received by getShiftAry; every successful request replaces it.
     */
    private OnClockShiftBean shiftBean;

    /**
     * Root of the inflated layout. setUserInfo, setTopMenu and setMyListView find their views
     * through it, so none of them can run before onCreateView assigns it.
     */
    private View rootV;

    private String mParam1;
    private String mParam2;

    /**
     * Row data for the two lists, read live by the adapters. Taps are dispatched by position in
     * setListClick while icons are chosen by name, so the order of entries here must match the
     * cases there.
     */
    private List<User> menuItems=new ArrayList<User>();
    private List<User> settingItems=new ArrayList<User>();

    /**
     * Host activity, cast in onAttach and cleared in onDetach. onResume and onHiddenChanged call
     * it without a null check, which depends on the fragment being attached at those points.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Scratch references that both adapters overwrite on every getView call; at any moment they
     * point only at the row being bound.
     */
    private TextView itemTitle;
    private ImageView img;

    /**
     * Login record parsed from the "loginBean" preference in getUserInfo. It stays null when that
     * preference is absent, and setUserInfo then shows nothing.
     */
    private MyLoginInfo userBean;

    private String headImgUrl="";
    private MineCenterScrollView.OnScrollListener scrollListener;
    public MineCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineCenterFragment.
     */
    public static MineCenterFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than into fields, so the framework can hand them back
        // after it recreates the fragment through the empty constructor.
        MineCenterFragment fragment = new MineCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance; in that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Reloads the stored login record, then requests the user profile. Only when the reply's
     * wrapper reports isSuccess true does it store the profile and call setUserInfo. onFailed is
     * empty, so on a failure the header keeps whatever it showed before.
     */
    private void getUserInfo(){

        if(getActivity().getSharedPreferences("loginBean",Context.MODE_PRIVATE)!=null){
            SharedPreferences spf=getActivity().getSharedPreferences("loginBean",Context.MODE_PRIVATE);
            // The same key names both the preference file and the JSON entry inside it. A missing
            // entry leaves userBean as it was after any earlier call.
            if(spf.getString("loginBean",null)!=null){
                userBean=new Gson().fromJson(spf.getString("loginBean",null), MyLoginInfo.class);
            }
        }

        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/person/getUserInfo";
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String info) {

                // object.toString() is treated as the JSON body of the reply.
                String json = object.toString();
                Log.d("Get_vacation_history", json);

                Gson gson = new Gson();
                // The reply is parsed twice: first as the generic wrapper, to read the success
                // flag, then as the full profile type.
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(json, BaseNetWorkBean.class);
                // A reply whose wrapper reports failure is dropped without touching the header.
                if(baseNetWorkBean.isSuccess() == true){
                    userInfoBean = gson.fromJson(json, MineCenterUserInfoBean.class);

                    setUserInfo();
                }

            }

            @Override
            public void onFailed(String error, String info) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootV = inflater.inflate(R.layout.fragment_mine_center, container, false);

        // rootV is assigned before this call because the request's success callback finds the
        // header views through it.
        getUserInfo();

        Button perssInfoBt = rootV.findViewById(R.id.to_perssone_info_bt);

        // Opens the personnel-info screen with a fixed "content" extra.
        perssInfoBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(),MyPersonnelInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("content", "content");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Both helpers need rootV. setMyListView also attaches the list click listeners by calling
        // setListClick at its end.
        setTopMenu();
        setMyListView();

        RelativeLayout relativeLayout = rootV.findViewById(R.id.topimagecontainer);
        MineCenterScrollView mineCenterScrollView = rootV.findViewById(R.id.mine_scroll_view);
        // The listener only logs the scroll offset it receives.
        mineCenterScrollView.setOnScrollListener(new MineCenterScrollView.OnScrollListener() {
            @Override
            public void myOnScroll(int e) {

                Log.d("scrollview+++++", e+"");
            }
        });
        // The header container is handed to the custom scroll view through that view's public
        // field, after the listener has been set.
        mineCenterScrollView.mImageView = relativeLayout;
        return rootV;
    }

    /**
     * Fills two header variants: the plain name and department, and a copy with "姓名:" and "部门:"
     * prefixes. It also loads the avatar into headImgV as a circle. Nothing is set unless the
     * first name and department views, headImgV, the login record and the activity all exist.
     */
    private void setUserInfo(){

        TextView nameTx = rootV.findViewById(R.id.mine_center_name_tx);
        TextView departTx = rootV.findViewById(R.id.mine_center_depart_tx);
        headImgV = rootV.findViewById(R.id.mine_center_head_img);

        TextView nameTx1 = rootV.findViewById(R.id.mine_center_name_tx1);
        TextView departTx1 = rootV.findViewById(R.id.mine_center_depart_tx1);
        headImgV1 = rootV.findViewById(R.id.mine_center_head_img1);

        if(nameTx!=null&&departTx!=null&&headImgV!=null&&userBean!=null&&getActivity()!=null){
            nameTx.setText(userBean.getResult().getRealname());
            nameTx1.setText("姓名:"+userBean.getResult().getRealname());

            // The department comes from a separate stored value, not from the login record or the
            // network profile.
            String myDepartName = InfoSharedPreferences.getMyvalueWithKey("myDepartName", getActivity());
            departTx.setText(myDepartName);

            departTx1.setText("部门:"+myDepartName);

            // The avatar is circle-cropped, cached on disk in both original and resized form
            // (DiskCacheStrategy.ALL), and allowed in the memory cache, so repeated refreshes
            // reuse the image.
            RequestOptions myOptions = new RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);

            // The avatar path from the login record is appended to the fixed API base to form the
            // image URL.
            Glide.with(getActivity()).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/"+userBean.getResult().getAvatar())
                    .apply(myOptions).into(headImgV);
        }


    }

    /**
     * Forwards a Uri to the host; does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException, so later calls on mListener can assume it is set.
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
        // Cleared so the fragment holds no reference to the old activity.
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
         * Called with Uri.parse("个人中心") from onResume and onHiddenChanged.
         */
        void onFragmentInteraction(Uri uri);
    }


    //配置顶部菜单
    private void setTopMenu(){
        // Each pass binds one of the five shortcut views. Values of i from 0 to 4 map to the ids
        // item1, item2, item3, item4 and item6, each a copy of one layout holding a text view and
        // an image view. The label set here is also the key the click listener compares against,
        // so changing a label string means changing the matching comparison.
        for (int i = 0; i < 5; i++) {
            // The default branch is never taken because i stays between 0 and 4, so view is always
            // set before setOnClickListener below.
            View view = null;
            switch ((i)){
                case 0:
                {
                    view = rootV.findViewById(R.id.mine_top_menu_item1);
                    TextView textView = view.findViewById(R.id.homepage_menu_textView);
                    ImageView imageView = view.findViewById(R.id.homepage_menu_imageView);

                    textView.setText("打卡");

                    Glide.with(this)
                            .load(R.drawable.mine_menu_clock)
                            .into(imageView);

                }
                break;

                case 1:
                {
                    view = rootV.findViewById(R.id.mine_top_menu_item2);
                    TextView textView = view.findViewById(R.id.homepage_menu_textView);
                    ImageView imageView = view.findViewById(R.id.homepage_menu_imageView);

                    textView.setText("请假");

                    Glide.with(this)
                            .load(R.drawable.mine_menu_attance)
                            .into(imageView);

                }
                break;

                case 2:
                {
                    view = rootV.findViewById(R.id.mine_top_menu_item3);
                    TextView textView = view.findViewById(R.id.homepage_menu_textView);
                    ImageView imageView = view.findViewById(R.id.homepage_menu_imageView);

                    textView.setText("报销");

                    Glide.with(this)
                            .load(R.drawable.mine_menu_reimbursement)
                            .into(imageView);

                }
                break;

                case 3:
                {
                    view = rootV.findViewById(R.id.mine_top_menu_item4);
                    TextView textView = view.findViewById(R.id.homepage_menu_textView);
                    ImageView imageView = view.findViewById(R.id.homepage_menu_imageView);

                    textView.setText("加班");

                    Glide.with(this)
                            .load(R.drawable.mine_menu_overwork)
                            .into(imageView);


                }
                break;

                case 4:
                {
                    view = rootV.findViewById(R.id.mine_top_menu_item6);
                    TextView textView = view.findViewById(R.id.homepage_menu_textView);
                    ImageView imageView = view.findViewById(R.id.homepage_menu_imageView);

                    textView.setText("出差");

                    Glide.with(this)
                            .load(R.drawable.mine_menu_leavebuissness)
                            .into(imageView);

                }
                break;

                default:

                    break;


            }

            // The handler reads the label back from the clicked view, so one listener body serves
            // all five shortcuts.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = v.findViewById(R.id.homepage_menu_textView);
                    Intent intent = null;
                    // Clock-in needs location permission. With it, the shift list is fetched;
                    // without it, the helper is asked to request the permission and the user must
                    // tap again.
                    if(textView.getText().equals("打卡")){

                        if(MyXHViewHelper.hasLocationPermission()==true){
                            getShiftAry();
                        }else {
                            MyXHViewHelper.loactionPermission();
                        }

                    }else if(textView.getText().equals("请假")){
                        // The leave, overtime, business-trip and reimbursement forms each open
                        // with a fixed "type" extra: 1, 0, 4 and 5 respectively.
                        intent = new Intent(getActivity(),InitiateLeaveActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "1");
                        intent.putExtras(bundle);
                        Log.d("请假","123");
                    }else if(textView.getText().equals("加班")){
                        intent = new Intent(getActivity(),InitiatleOverWorkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "0");
                        intent.putExtras(bundle);
                        Log.d("加班","123");
                    }else if(textView.getText().equals("出差")){
                        intent = new Intent(getActivity(),InitiateBusinessTravelActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "4");
                        intent.putExtras(bundle);
                        Log.d("出差","123");
                    }else if(textView.getText().equals("报销")){
                        intent = new Intent(getActivity(),InitiateReimbursementActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "5");
                        intent.putExtras(bundle);
                        Log.d("报销","123");
                    }

                    //打卡不需要申请
                    if(textView.getText().equals("打卡")){
                        // Returning here keeps the clock-in path away from startActivity below,
                        // where intent would still be null.
                        return;
                    }

                    // The form screens also need file permission. Without it the permission is
                    // requested, and nothing opens until the next tap.
                    if(MyXHViewHelper.hasFilePermission()==true){
                        startActivity(intent);
                    }else {
                        MyXHViewHelper.filePermission();

                    }
                }
            });

        }
    }

    /**
     * Passes the same "onwork" status that the single-shift case uses.
     */
    private void selectWorkStatus(){
        toClockActivity("onwork");

    }

    /**
     * Fetches the shift list, then calls toClockActivity. On failure it shows a toast, but only
     * while the fragment still has an activity.
     */
    private void getShiftAry(){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/punch/shiftList";

        Log.d("showAlertDialog", url);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String info) {

                String json = object.toString();
                Log.d("Get_clock_shiftlist", json);

                Gson gson = new Gson();


                shiftBean  = gson.fromJson(json, OnClockShiftBean.class);
                List<String> infoAry = new ArrayList<>();

                for (OnClockShiftBean.ResultBean resultBean: shiftBean.getResult()) {
                    infoAry.add(resultBean.getShiftName());
                }


                // With one shift, the code goes straight to toClockActivity("onwork"). With two or
                // more, it goes through selectWorkStatus, which also passes "onwork", so the
                // activity receives the same status either way.
                if(shiftBean.getResult().size()==1){
                    toClockActivity("onwork");

                }else {
                    selectWorkStatus();
                }

            }

            @Override
            public void onFailed(String error, String info) {
                if(getActivity()!=null){
                    Toast.makeText(getActivity(), "获取班次失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Gate for the clock-in screen: the location service is checked first, then Bluetooth. Each
     * failed check shows a message and returns, so the user has to tap the shortcut again once the
     * service is on.
     */
    private void toClockActivity(String statusStr){

        boolean isServiceOpen = MyXHViewHelper.isLocServiceEnable(getActivity());
        if(isServiceOpen==false){

            // Asks the helper to open location settings and tells the user to turn location on.
            MyXHViewHelper.openLoaction();

            Toast.makeText(getActivity(), "请开启定位", Toast.LENGTH_LONG).show();
            return;
        }


        if(MyXHViewHelper.CheckcBlue(getActivity())==false){

            Toast.makeText(getActivity(), "请开启蓝牙", Toast.LENGTH_LONG).show();


            // Index 0 (confirm) turns Bluetooth on through the helper; index 1 (cancel) does
            // nothing. Either way this call returns without opening the clock-in screen.
            final String[] items={"确认","取消"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("您是否要打开蓝牙");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 0:
                            MyXHViewHelper.turnOnBluetooth();
                            break;
                        case 1:
                            break;

                        default:
                            break;
                    }
                }
            });
            builder.show();

            return;
        }


        // Reached only when location and Bluetooth are both on; statusStr is passed as the
        // "workstatus" extra.
        Intent intent = new Intent(getActivity(),InitiateOnClockActivity.class);

        Bundle bundle = new Bundle();
        bundle.putCharSequence("workstatus", statusStr);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds both row lists, their adapters and their click listeners. The lists are cleared
     * first, so a second call, such as when the view is recreated, does not duplicate rows.
     */
    private void setMyListView(){
        listView = rootV.findViewById(R.id.mine_center_listview);

        User user = null;
        menuItems.clear();

        // The position i fixes both the label and, through setListClick, the screen a tap opens.
        // When i is 6 it falls to the last else and becomes the seal-request row.
        for (int i = 0; i < 7; i++) {
            user=new User();

            if(i==0){
                user.setName("我的出勤");
            }else if(i==1){
                user.setName("我的审批");
            }else if(i==2){
                user.setName("意见箱");
            }else if(i==3){
                user.setName("我的汇报");
            }
            else if(i==4){
                user.setName("报备中心");
            }
            else if(i==5){
                user.setName("合同审批申请");
            }
            else {
                user.setName("用章申请");
            }
            // Every row gets the constant "18" as its age; the adapters read only getName.
            user.setAge("18");
            menuItems.add(user);

            // Called on every pass with the current count times 150, so the last call wins: 7 rows
            // give 1050.
            MyXHViewHelper.setHeight(menuItems.size()*150,listView);
        }

        User user1 = null;
        settingItems.clear();
        for (int i = 0; i < 4; i++) {
            user1=new User();

            if(i==0){
                user1.setName("设置");
            }else if(i==1){
                user1.setName("切换部门");
            }else if(i==2){
                user1.setName("人脸自助采集");
            }else {
                user1.setName("我的二维码");
            }
            user1.setAge("18");
            settingItems.add(user1);
        }

        // getItem returns null and getItemId returns 0, so the list relies on position alone;
        // setListClick uses the position argument, never the item.
        firstAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return menuItems.size();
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
                // Rows are inflated once and then reused through convertView; the reuse branch
                // only logs.
                LayoutInflater in = getActivity().getLayoutInflater();
                if(convertView == null){
                    convertView = in.inflate(R.layout.mine_center_item, null);
                } else {
                    Log.i("info","有缓存，不需要重新生成"+position);
                }

                img = convertView.findViewById(R.id.mine_center_icon);

                itemTitle = convertView.findViewById(R.id.mine_center_title);

                itemTitle.setText(menuItems.get(position).getName());

                // Icons are chosen by row label. A label renamed in the loop above without a
                // matching case here falls to default, and the reused row keeps whatever icon it
                // last showed.
                switch (menuItems.get(position).getName()){
                    case "我的出勤":
                    {

                       Glide.with(MineCenterFragment.this).load(R.drawable.mine_menu_clock).into(img);


                    }
                    break;
                    case "我的审批":
                    {

                        Glide.with(MineCenterFragment.this).load(R.drawable.homepage_menu_shenpi).into(img);
                    }
                    break;
                    case "意见箱":
                    {

                        Glide.with(MineCenterFragment.this).load(R.drawable.mine_menu_sugestion).into(img);
                    }
                    break;
                    case "我的汇报":
                    {

                        Glide.with(MineCenterFragment.this).load(R.drawable.mine_day_report).into(img);
                    }
                    break;
                    case "合同审批申请":
                    {

                        Glide.with(MineCenterFragment.this).load(R.drawable.homepage_menu_shenpi).into(img);
                    }
                    break;
                    case "用章申请":
                    {

                        Glide.with(MineCenterFragment.this).load(R.drawable.homepage_menu_shenpi).into(img);
                    }
                    break;
                    case "报备中心":
                    {

                        Glide.with(MineCenterFragment.this).load(R.drawable.mine_day_report).into(img);
                    }
                    break;

                    default:

                        break;
                }
                return convertView;
            }
        };

        listView.setAdapter(firstAdapter);

        listView1 = rootV.findViewById(R.id.mine_center_listview2);

        // A fixed 750 for the four setting rows, rather than a value computed from the count.
        MyXHViewHelper.setHeight(750,listView1);

        // Works the same way as firstAdapter, but over settingItems. Here the icon is set before
        // the title, which does not change the result.
        secondAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return settingItems.size();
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
                LayoutInflater in = getActivity().getLayoutInflater();
                if(convertView == null){
                    convertView = in.inflate(R.layout.mine_center_item, null);
                } else {
                    Log.i("info","有缓存，不需要重新生成"+position);
                }



                img = convertView.findViewById(R.id.mine_center_icon);

                switch (settingItems.get(position).getName()){
                    case "设置":
                    {
                        Glide.with(MineCenterFragment.this).load(R.drawable.nomal_person_icon).into(img);

                    }
                    break;
                    case "切换部门":
                    {
                        Glide.with(MineCenterFragment.this).load(R.drawable.mine_menu_depart).into(img);
                    }
                    break;
                    case "人脸自助采集":
                    {
                        Glide.with(MineCenterFragment.this).load(R.drawable.mine_menu_face).into(img);
                    }
                    break;

                    case "我的二维码":
                    {
                        Glide.with(MineCenterFragment.this).load(R.drawable.mine_qrcode_icon).into(img);
                    }
                    break;
                    default:

                        break;
                }

                itemTitle = convertView.findViewById(R.id.mine_center_title);

                itemTitle.setText(settingItems.get(position).getName());


                return convertView;
            }
        };

        listView1.setAdapter(secondAdapter);

        setListClick();
    }

    private void setListClick(){
        // Positions 0 to 5 map to explicit screens, and any other position opens the seal-request
        // form. Positions 0 to 2 also pass the row label as the "we" extra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;

                switch (position){
                    case 0:
                    {
                        intent = new Intent(getActivity(),MineOnClockNoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("we", menuItems.get(position).getName());
                        intent.putExtras(bundle);
                        Log.d("我的出勤","123");
                    }
                    break;
                    case 1:
                    {
                        intent = new Intent(getActivity(),ApprovelMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("we", menuItems.get(position).getName());
                        intent.putExtras(bundle);
                        Log.d("我的审批","123");
                    }
                    break;
                    case 2:
                    {
                        intent = new Intent(getActivity(),MySuggestionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("we", menuItems.get(position).getName());
                        intent.putExtras(bundle);
                        Log.d("意见箱","123");
                    }
                    break;
                    case 3:
                    {
                        intent = new Intent(getActivity(),ReportMainActivity.class);
                    }
                    break;

                    case 4:
                    {
                        intent = new Intent(getActivity(),ReportPreparedActivity.class);
                    }
                    break;

                    case 5:
                    {
                        // The contract and seal forms get "type" values 4 and 0.
                        intent = new Intent(getActivity(),InitiateContractActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "4");
                        intent.putExtras(bundle);
                    }
                    break;
                    default:

                        intent = new Intent(getActivity(),InitiateSealActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "0");
                        intent.putExtras(bundle);

                        break;
                }


                startActivity(intent);
            }
        });

        // Setting rows by position: 0 opens settings, 1 switches department, 2 opens face capture,
        // 3 shows the QR code.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                switch (position){
                    case 0:
                    {
                        intent = new Intent(getActivity(),MySettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("we", settingItems.get(position).getName());
                        intent.putExtras(bundle);
                        Log.d("我的设置","123");
                    }
                    break;
                    case 1:
                    {
                        intent = new Intent(getActivity(),AboutDepartActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing department screen
                        // in the back stack and closes the activities above it, instead of
                        // stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "1");
                        intent.putExtras(bundle);
                    }
                    break;
                    case 2:
                    {
                        intent = new Intent(getActivity(),AddFaceActivity.class);
                    }
                    break;
                    case 3:
                    {
                        intent = new Intent(getActivity(),MineQRCodeActivity.class);
                    }
                    break;
                    default:
                        break;
                }

                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header each time the fragment resumes and tells the host which page is
        // showing.
        getUserInfo();
        mListener.onFragmentInteraction(Uri.parse("个人中心"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fragments switched with show and hide do not receive onResume, so the same refresh runs
        // here when the fragment becomes visible.
        if(hidden==false){
            getUserInfo();
            mListener.onFragmentInteraction(Uri.parse("个人中心"));

        }
    }
    /**
     * Hides both the navigation bar and the status bar. With no immersive flag, the bars return on
     * the first touch.
     */
    public void hideNavigationBar() {
                View decorView = getActivity().getWindow().getDecorView();
                //隐藏导航栏和状态栏
                int uiOptions3 =   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |  View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions3);
    }
    /**
     * When show is true, only LAYOUT_STABLE and IMMERSIVE_STICKY are set, which clears the hide
     * flags and brings both bars back. When show is false, both bars are hidden and content is
     * laid out behind them; with sticky immersive, a swipe shows the bars only briefly.
     */
    private void setSystemUIVisible(boolean show) {
        if (show) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        } else {
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

}
