/*
 * Builds and drives the home screen: it reads the stored login data, inflates the layout and
 * requests the menu and home-message data from the server, then fills the favorites grid, four top
 * shortcut icons, a message card pager linked to a bottom bar, three other menu grids and the
 * module blocks shown according to the user's rights. Every menu, icon and card tap ends in
 * judgeStartActivity, which maps a title to an index and then to an Intent behind permission
 * checks. A "refreshMainListData" broadcast rebuilds the favorites in place. Scroll and touch
 * listeners animate the action bar, profile block and a second menu, sharing isRunning and
 * topShow. All view lookups go through rootV, so onCreateView must assign it before any helper
 * runs.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnono.yunnanproperty2019.AboutTaskToPerson.TaskToMeActivity;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.FinanStat.DayFinanStatActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MessageSecondListActivity;
import com.selnono.yunnanproperty2019.MineQRCodeActivity;
import com.selnono.yunnanproperty2019.MyKfChatActivity;
import com.selnono.yunnanproperty2019.MySettingActivity;
import com.selnono.yunnanproperty2019.MySuggestionActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutAttance.AttanceNoteActivity;
import com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivity;
import com.selnono.yunnanproperty2019.aboutVideo.MyVideoActivity;
import com.selnono.yunnanproperty2019.about_borrow.InitBorrowActivity;
import com.selnono.yunnanproperty2019.about_login.AboutDepartActivity;
import com.selnono.yunnanproperty2019.about_record.ReportPreparedActivity;
import com.selnono.yunnanproperty2019.about_seal.InitiateSealActivity;
import com.selnono.yunnanproperty2019.about_web.NomalWebViewActivity;
import com.selnono.yunnanproperty2019.accident.AccidentListActivity;
import com.selnono.yunnanproperty2019.blueT.BindChangeBlueActivity;
import com.selnono.yunnanproperty2019.blueT.BlueDemoActivity;
import com.selnono.yunnanproperty2019.contractCenter.InitiateContractActivity;
import com.selnono.yunnanproperty2019.contractCenter.MyContractListActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateBusinessTravelActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateLeaveActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateOnClockActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateReimbursementActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiatleOverWorkActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelMainActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.HomePageMessageBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.NewHomepageMenuBean;
import com.selnono.yunnanproperty2019.myReport.ReportMainActivity;
import com.selnono.yunnanproperty2019.myReport.ReportStatistActivity;
import com.selnono.yunnanproperty2019.new_homepage.adapter.MenuRecyclerGridAdapter;
import com.selnono.yunnanproperty2019.new_homepage.entity.MenuItem;
import com.selnono.yunnanproperty2019.new_homepage.recyclerview.OnRecyclerItemClickListener;
import com.selnono.yunnanproperty2019.schedule.ScheduleActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.MyScanCallBack;
import com.selnono.yunnanproperty2019.xh_helper.QECodeXHUnit;
import com.google.gson.Gson;
import com.scwang.smart.refresh.header.listener.OnTwoLevelListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.header.TwoLevelHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.joery.animatedbottombar.AnimatedBottomBar;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener} to handle interaction events.
 */
public class NewHomePageFragment extends Fragment implements MyScanCallBack,
                OnRecyclerItemClickListener<MenuItem>, CardPagerAdapter.OnItemClickListener{

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes into the fragment arguments and onCreate reads back;
     * both sides must use the same key for a value to survive re-creation.
     */
    private static final String ARG_PARAM2 = "param2";


    // Menu item ID for the "Add" item.
    static final int ID_ADD_ITEM = -1;

    /**
     * Copied from the argument Bundle in onCreate; they stay null when the fragment was built with
     * the plain constructor and no arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Kept as a field so initEvents can unregister the previous receiver before registering a new
     * one, and so onDestroy can release it.
     */
    private RecyclerUpdateReceiver mRecyclerUpdateReceiver;

    /**
     * Set in onAttach and cleared in onDetach; onResume and onHiddenChanged call it directly, so
     * they rely on the fragment being attached to a host that implements the interface.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Root of the inflated layout, assigned in onCreateView; every helper looks up its views
     * through it, including the network callbacks that fire later.
     */
    private View rootV;

    /**
     * isRunning is true only while hideBar's animation plays, and the touch handler ignores drags
     * during that time; topShow records whether showBar has pushed the second menu down, so a drag
     * hides it only when it is actually shown.
     */
    private boolean isRunning=false,topShow = false;

    private RefreshLayout refreshLayout;

    private TwoLevelHeader header;
    /**
     * Looked up again and given a new adapter each time setMessageView runs, that is, on every
     * successful home-message response.
     */
    private ViewPager messageViewPage;
    private AnimatedBottomBar bottomBar;
    /**
     * Favorites grid; initView and onCreateView both assign it from the same layout id.
     */
    private RecyclerView mNomalRecyleView;
    /**
     * Rebuilt by initEvents each time it runs, always over the same nomalMenuList instance.
     */
    private MenuRecyclerGridAdapter nomalmenuAdapter;
    /**
     * Shared by the favorites grid adapter and the four top icons; initData clears and refills
     * this one instance instead of replacing it, so an adapter already holding it sees the new
     * content after notifyDataSetChanged.
     */
    private List<MenuItem> nomalMenuList;
    private CardPagerAdapter messageCardAdapter;
    private ShadowTransformer messageCardShadowTransformer;
    private NestedScrollView homePage_top;

    /**
     * Parsed in onCreateView from the "loginBean" preferences entry; setMyHeadImgView reads the
     * avatar path from it.
     */
    private MyLoginInfo userBean;

    /**
     * Finds the favorites grid in rootV; rootV must already be inflated.
     */
    private void initView() {
        mNomalRecyleView = rootV.findViewById(R.id.homepage_recycleview1);
    }

    /**
     * Fills nomalMenuList first, then sets up the grid and the refresh receiver; it runs once from
     * onCreateView and again after each successful menu download.
     */
    private void initEvents() {
        initData();
        // Four columns, so the favorites list plus the add tile (at most eight entries here) fills
        // no more than two rows.
        mNomalRecyleView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        nomalmenuAdapter = new MenuRecyclerGridAdapter(nomalMenuList);
        nomalmenuAdapter.setOnRecyclerItemClickListener(this);
        mNomalRecyleView.setAdapter(nomalmenuAdapter);

        //注册广播接收器
        if (mRecyclerUpdateReceiver != null) {
            // Drops the receiver from an earlier call so only one registration is active;
            // registering a second instance without this would deliver each broadcast twice and
            // leave the first registration in place after onDestroy.
            getActivity().unregisterReceiver(mRecyclerUpdateReceiver);
        }
        mRecyclerUpdateReceiver = new RecyclerUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // High priority only matters for ordered broadcasts; for normal ones every matching
        // receiver gets the Intent anyway.
        intentFilter.setPriority(1000);
        // Any component that sends this action makes the fragment reload its favorites through
        // RecyclerUpdateReceiver.
        intentFilter.addAction("refreshMainListData");         //设置action
        getActivity().registerReceiver(mRecyclerUpdateReceiver, intentFilter);
    }

    @Override
    public void onItemClick(View view, MenuItem data, int pos, int viewType) {
        // Rights are checked first, so an item with rights always goes to judgeStartActivity by
        // name; only an item without rights named "添加" (the add tile from initData) opens
        // EditActivity, and every other item without rights shows a no-permission toast.
        Log.e("menu_item",data.toString());

        if (data.isHasRight()) {
            judgeStartActivity(data.getName());
        }else if(data.getName().equals("添加")){
            Intent intent = new Intent(getActivity(),EditActivity.class);
            startActivity(intent);
        }else {
            Toast.makeText(getActivity(),"暂无权限",Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 初始化集合数据
     */
    private void initData() {
        // Cleared rather than replaced, so the grid adapter that already references this list
        // keeps pointing at the current data.
        if(nomalMenuList != null){
            nomalMenuList.clear();
        }else {
            nomalMenuList = new ArrayList<>();
        }

        // Takes the favorites from MenuHelper; the add tile is appended after them, so it always
        // sits last.
        nomalMenuList.addAll(MenuHelper.getPreferFavoriteList());

        Log.e("nomalMenuList",nomalMenuList.toString());
        // Adds the add tile only when there are fewer than eight favorites: five favorites give
        // six entries with the add tile last, seven give eight, and eight or more get no add tile.
        if (nomalMenuList.size()<8) {
                    MenuItem _item = new MenuItem();
                    _item.setName("添加");
                    _item.setIcon("add");
                    // ID_ADD_ITEM is -1, while menu items built in getUserMenuInfo get ids from 0
                    // upward, so the ids never collide.
                    _item.setItemId(ID_ADD_ITEM);
                    nomalMenuList.add(_item);
        }

    }

    @Override
    public void cardOnClick(int position, int id) {
        // Only the page position decides the action and id is not read; positions 0 to 3 match the
        // four CardItems added in setMessageView, and any other position falls to the message
        // list.
        if (position == 0) {
            judgeStartActivity("我的审批");
        }else if (position == 1) {
            judgeStartActivity("委托任务");
        }else if (position == 2) {
            // The main activity may not be registered with ActivityManager, so tab switching is
            // skipped rather than dereferencing null.
            if (ActivityManager.getInstance().getMainActivity()!=null) {
                ActivityManager.getInstance().getMainActivity().selectTabbarAt(1);
            }
        }else {
            Intent intent = new Intent(getActivity(), MessageSecondListActivity.class);
            Bundle bundle = new Bundle();
            // The message list receives the type as the string "5" built from the int 5.
            bundle.putCharSequence("type", 5+"");
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }


    /**
     * Copies the first four entries of nomalMenuList onto the four top shortcut icons and their
     * labels; it must run after initData has filled the list.
     */
    private void setTopMenuAction() {
        ImageView menuIcon1 = rootV.findViewById(R.id.top_menu_item1);
        ImageView menuIcon2 = rootV.findViewById(R.id.top_menu_item2);
        ImageView menuIcon3 = rootV.findViewById(R.id.top_menu_item3);
        ImageView menuIcon4 = rootV.findViewById(R.id.top_menu_item4);
        TextView menuText1 = rootV.findViewById(R.id.top_menu_item1_text);
        TextView menuText2 = rootV.findViewById(R.id.top_menu_item2_text);
        TextView menuText3 = rootV.findViewById(R.id.top_menu_item3_text);
        TextView menuText4 = rootV.findViewById(R.id.top_menu_item4_text);

        // Each check reads as size >= n: with three entries only icons 1 to 3 are updated and icon
        // 4 keeps whatever it showed before; with an empty list nothing changes.
        if (nomalMenuList.size() == 1 || nomalMenuList.size() > 1) {
            setTopMenuImg(menuIcon1,nomalMenuList.get(0),menuText1);
        }
        if (nomalMenuList.size() == 2 || nomalMenuList.size() > 2) {
            setTopMenuImg(menuIcon2,nomalMenuList.get(1),menuText2);
        }
        if (nomalMenuList.size() == 3 || nomalMenuList.size() > 3) {
            setTopMenuImg(menuIcon3,nomalMenuList.get(2),menuText3);
        }
        if (nomalMenuList.size() == 4 || nomalMenuList.size() > 4) {
            setTopMenuImg(menuIcon4,nomalMenuList.get(3),menuText4);
        }

    }

    private void setTopMenuImg(final ImageView view, final MenuItem menuItem, TextView tv) {
        // The icon string is appended to the server base path to form the image URL; if loading
        // fails the reimbursement drawable is shown. The request is bound to the last activity in
        // ActivityManager, not to this fragment.
        Glide.with(ActivityManager.getInstance().getLastActivity())
                .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+menuItem.getIcon())
                .error(R.drawable.mine_menu_reimbursement)
                .into(view);
        tv.setText(menuItem.getName());
        // Tints the loaded icon white, whatever its original colors.
        view.setColorFilter(Color.WHITE);
        // The add tile is not meant for the top shortcuts, so both its icon and its label are
        // hidden; any other item makes the slot visible again, which matters because slots are
        // reused on each refresh.
        if (menuItem.getName().equals("添加")) {
            tv.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        // Same rule as the grid: launch by name with rights, otherwise a toast.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuItem.isHasRight()) {
                    judgeStartActivity(menuItem.getName());
                }else {
                    Toast.makeText(getActivity(),"无权限",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * The framework re-creates fragments through this no-arg constructor, so any input must arrive
     * through the arguments set in newInstance.
     */
    public NewHomePageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in initEvents; getActivity is still attached at this
        // point in the lifecycle.
        if (mRecyclerUpdateReceiver != null) {
            getActivity().unregisterReceiver(mRecyclerUpdateReceiver);
        }


        super.onDestroy();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewHomePageFragment.
     */
    public static NewHomePageFragment newInstance(String param1, String param2) {
        // Arguments are set before the fragment is attached, so onCreate can read them and they
        // survive re-creation.
        NewHomePageFragment fragment = new NewHomePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params simply stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Hooks the outer scroll view: scrolling past a threshold swaps the profile block for a
     * compact action bar, and the touch listener watches drag direction to hide the second menu.
     */
    public void setBigScrollViewAction(){

        homePage_top = rootV.findViewById(R.id.homePage_top);
        homePage_top.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                homePage_top.getScrollY();
                // Threshold is two thirds of the profile block height with integer division: a
                // height of 300 gives 300/3*2 = 200, so scrolling beyond 200 px shows the bar; a
                // height of 100 gives 33*2 = 66.
                if (homePage_top.getScrollY()>rootV.findViewById(R.id.homepage_person_info_lyt).getHeight()/3*2) {
                    // Fades the compact action bar in over 100 ms while the profile block is
                    // shifted up by its full height, moving it out of view.
                    rootV.findViewById(R.id.homePage_actionbar1).animate().alpha(1).setDuration(100);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootV.findViewById(R.id.homepage_person_info_lyt), "translationY", -rootV.findViewById(R.id.homepage_person_info_lyt).getHeight());
                    objectAnimator.setDuration(100).start();
                }else {
                    // Below the threshold the steps are reversed: the bar fades out and the
                    // profile block returns to its laid-out position.
                    rootV.findViewById(R.id.homePage_actionbar1).animate().alpha(0).setDuration(100);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootV.findViewById(R.id.homepage_person_info_lyt), "translationY", 0);
                    objectAnimator.setDuration(100).start();
                }
            }
        });
        homePage_top.setOnTouchListener(new View.OnTouchListener() {
            // mStartY is reset on every move, so dy is the change since the previous event rather
            // than since touch-down; direction 0 means the last detected drag was downward, 1
            // upward.
            private float mStartY, mEndY;
            private int direction;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mEndY = motionEvent.getY();
                        float dy = mEndY - mStartY;
                        // A 3 px dead zone ignores jitter; while hideBar's animation runs
                        // (isRunning) direction changes are not tracked at all.
                        if (dy > 3  &&!isRunning) {
                            // A downward drag after an upward one only flips direction back to 0;
                            // it never shows the bar, which showBar handles from scrollview1
                            // instead.
                            if (direction==1) {
                                direction = 0;
                                mStartY = mEndY;
                                return false;
                            }

                        } else if (dy < -3  &&!isRunning) {
                            // First upward drag after a downward one: e.g. touch at y=500 then a
                            // move to y=495 gives dy=-5, so direction becomes 1 and, if the second
                            // menu is shown, hideBar runs.
                            if (direction==0) {
                                direction = 1;
                                if (topShow) {
                                    hideBar();
                                }
                                mStartY = mEndY;
                                return false;
                            }

                        }

                        mStartY = mEndY;
                        break;
                }

                // Always returns false so the scroll view still receives every event and scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * A touch on scrollview1 while the outer scroll view is at its top reveals the second menu;
     * the event is not consumed.
     */
    public void setScrollview1PullAction() {

        LinearLayout scrollview1 = rootV.findViewById(R.id.scrollview1);
        scrollview1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only at scroll position 0, so touches further down the page do not pull
                        // the menu out.
                        if (homePage_top.getScrollY()==0) {
                            Log.e("bigSY=",""+homePage_top.getScrollY());
                            showBar();
                        }
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Slides the second menu tip and scrollview1 back to translationY 0 in 300 ms; topShow is
     * cleared at once so repeated upward drags do not trigger it again.
     */
    public void hideBar() {
        topShow = false;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootV.findViewById(R.id.second_menu_toptip), "translationY", 0);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(rootV.findViewById(R.id.scrollview1), "translationY", 0);
        // Only the first animator carries the listener; both run for 300 ms, so its start and end
        // bracket the whole movement and gate the touch handler through isRunning.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isRunning = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isRunning = false;
            }
        });
        objectAnimator.setDuration(300).start();
        objectAnimator2.setDuration(300).start();
    }

    /**
     * Pushes the second menu tip and scrollview1 down by 50 dp converted to pixels for the current
     * screen density, the offset that hideBar later resets to 0.
     */
    public void showBar() {
        topShow = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootV.findViewById(R.id.second_menu_toptip), "translationY", MyXHViewHelper.dpToPx(getActivity(),50));
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(rootV.findViewById(R.id.scrollview1), "translationY", MyXHViewHelper.dpToPx(getActivity(),50));
        objectAnimator2.setDuration(300).start();
        objectAnimator.setDuration(300).start();

    }

    /**
     * Wires the pull-to-refresh layout and its two-level header; setMessageView calls it each time
     * home messages arrive, so the listeners are bound only after the first successful response.
     */
    public void setRefreshAction(){
        header = rootV.findViewById(R.id.header);
        refreshLayout = rootV.findViewById(R.id.refreshLayout);
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {


            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Toast.makeText(getActivity(),"上拉加载",Toast.LENGTH_SHORT).show();
                // Load-more only shows a toast and closes the footer after 200 ms; no data is
                // fetched.
                refreshlayout.finishLoadMore(200);

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is closed after one second regardless of the request, so the refresh
                // indicator does not wait for getHomeMessage's response.
                refreshlayout.finishRefresh(1000);
                getHomeMessage();
                setMyHeadImgView();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // Leaving the second-floor state fades its content out over one second, undoing
                // the fade-in below.
                if (oldState == RefreshState.TwoLevel) {
                    rootV.findViewById(R.id.second_floor_content).animate().alpha(0).setDuration(1000);
                }
            }
        });
        header.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(RefreshLayout refreshLayout) {

                // Entering the second floor fades its content in over two seconds; returning true
                // lets the header carry on into the second-floor state.
                Toast.makeText(getActivity(),"进入便捷菜单",Toast.LENGTH_SHORT).show();
                rootV.findViewById(R.id.second_floor_content).animate().alpha(1).setDuration(2000);

                return true;
            }
        });

    }

    /**
     * Builds the message card pager from the server result and links it both ways with the bottom
     * bar; it runs again on every successful home-message response.
     */
    public void setMessageView(HomePageMessageBean.ResultBean result) {

        messageViewPage = (ViewPager)rootV.findViewById(R.id.message_viewpage);

        messageCardAdapter = new CardPagerAdapter(result);
        // Adds four cards with ids 0 to 3; cardOnClick decides its action by page position, so
        // adding or reordering cards changes what each tap opens.
        messageCardAdapter.addCardItem(new CardItem("title1", "text",0));
        messageCardAdapter.addCardItem(new CardItem("title1", "text",1));
        messageCardAdapter.addCardItem(new CardItem("title1", "text",2));
        messageCardAdapter.addCardItem(new CardItem("title1", "text",3));
        messageCardAdapter.setOnItemClickListener(this);
        // The transformer needs both the pager and adapter to scale and shadow neighbouring cards
        // while swiping.
        messageCardShadowTransformer = new ShadowTransformer(messageViewPage, messageCardAdapter);

        messageViewPage.setAdapter(messageCardAdapter);
        messageViewPage.setPageTransformer(false, messageCardShadowTransformer);
        // A limit of 4 keeps all four pages built, so swiping back does not recreate card views.
        messageViewPage.setOffscreenPageLimit(4);

        messageCardShadowTransformer.enableScaling(true);
        // Rebinds the refresh listeners every time messages load, replacing the previous ones on
        // the same layout.
        setRefreshAction();
        messageViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pager to bar: the selected page index is shown on the bottom bar with animation.
                bottomBar.selectTabAt(i, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bottomBar.setOnTabSelectListener(new AnimatedBottomBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int i, AnimatedBottomBar.Tab tab, int i1, AnimatedBottomBar.Tab tab1) {
                if (messageViewPage != null) {
                    // Bar to pager: i1 is the newly selected tab index; the null check guards a
                    // tab tap before any pager has been set up.
                    messageViewPage.setCurrentItem(i1);
                }

            }

            @Override
            public void onTabReselected(int i, AnimatedBottomBar.Tab tab) {

            }
        });
    }

    @Override
    public void sacnNotice(String codeString) {
        Log.e("sacnNotice",codeString);
        Gson gson = new Gson();
        BaseNetWorkBean netWorkBean = gson.fromJson(codeString,BaseNetWorkBean.class);
        boolean isSuccess =  netWorkBean.isSuccess();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the stored login JSON; Gson returns null for a null string, so a user profile is
        // available only once a login has written this entry.
        SharedPreferences preferencesLoginBean = ActivityManager.getInstance().getLastActivity().getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        String LoginIngoStr = preferencesLoginBean.getString("loginBean", null);
        Gson gson = new Gson();
        userBean = gson.fromJson(LoginIngoStr, MyLoginInfo.class);
        // Screen width in pixels from the default display, stored in windowsWidth.
        windowsWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootV = inflater.inflate(R.layout.new_home_page_fragment, container, false);
        // Listeners are attached right after inflation because they look up views through rootV.
        setScrollview1PullAction();
        setBigScrollViewAction();
        // Both requests are asynchronous; their callbacks rebuild the menus and message views
        // later using rootV, which is already set.
        getUserMenuInfo();
        getHomeMessage();
        TextView home_menu_edit = rootV.findViewById(R.id.home_menu_edit);
        // Assigned here and read by setMessageView when the home-message response arrives.
        bottomBar = rootV.findViewById(R.id.bottom_bar);
        home_menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                Intent intent = new Intent(getActivity(),EditActivity.class);
                startActivity(intent);
            }
        });
        setMyHeadImgView();
        // The favorites grid is built right away from the locally held favorites so the page is
        // usable before the server menu arrives; getUserMenuInfo rebuilds it afterwards.
        mNomalRecyleView = (RecyclerView) rootV.findViewById(R.id.homepage_recycleview1);
        initView();
        initEvents();
        return rootV;
    }

    /**
     * Loads the avatar, then wires the QR-code button and the scan button.
     */
    private void setMyHeadImgView() {
        ImageView imageViewOc = rootV.findViewById(R.id.mine_center_head_img);
        // Circle-cropped avatar, cached on disk for both source and transformed images and kept in
        // the memory cache.
        RequestOptions mRequestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        Glide.with(getActivity()).
                load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + userBean.getResult().getAvatar())
                .apply(mRequestOptions).into(imageViewOc);

        //设置二维码点击事件
        ImageView qrcode = rootV.findViewById(R.id.homepage_top_qrcode);
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                Intent intent = new Intent(getActivity(), MineQRCodeActivity.class);
                startActivity(intent);
            }
        });

        ImageView rightT = rootV.findViewById(R.id.actionbar_right_t);
        rightT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 666 is matched in onActivityResult to pick up the scanned text.
                startActivityForResult(intent, 666);
            }
        });

    }

    private void getHomeMessage() {
        Map<String, Object> mParam = new HashMap<String, Object>();
        // Posts an empty parameter map; on success the same response fills the cards and the three
        // text lines.
        YcRetrofitUtils.post("http://203.0.113.10:9898/jeecg-boot/gunsApi/home/newIndexHome", mParam, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String str) {
                String params = object.toString();
                Log.d("Get_home_message", params);
                Gson gson = new Gson();
                // The body is parsed twice: first as the generic envelope to check the success
                // flag, then as the full bean.
                if (gson.fromJson(params, BaseNetWorkBean.class).isSuccess()) {
                    HomePageMessageBean mHomePageMessageBean = gson.fromJson(params, HomePageMessageBean.class);
                    setMessageView(mHomePageMessageBean.getResult());
                    setOCMessageView(mHomePageMessageBean.getResult());
                    // The server can ask for a menu reload, in which case the menu request runs
                    // again and rebuilds every grid.
                    if (mHomePageMessageBean.getResult().isIfNeedUpdate()) {
                        getUserMenuInfo();
                    }

                }

            }

            @Override
            public void onFailed(String str, String str1) {

            }
        });
    }


    /**
     * Downloads the app menu, splits it into favorites and other items, stores both lists as JSON
     * and then rebuilds every menu view; failures leave the current views as they are.
     */
    private void getUserMenuInfo() {
        Log.d("Get_app_menu_new", "result");
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/login/getAppMenuNew", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String str) {
                String params = object.toString();
                Log.d("Get_app_menu_new", params);
                Gson gson = new Gson();
                if (gson.fromJson(params, BaseNetWorkBean.class).isSuccess()) {
                    NewHomepageMenuBean newHomepageMenuBean = gson.fromJson(params,NewHomepageMenuBean.class);

                    List<MenuItem> menuList1 = new ArrayList<>();
                    List<MenuItem> menuList2 = new ArrayList<>();
                    // Each allApply entry becomes one MenuItem: e.g. three entries where only the
                    // second is often-used yield menuList1 = [id 1] and menuList2 = [ids 0, 2].
                    for (int i = 0; i <newHomepageMenuBean.getResult().getAllApply().size() ; i++) {
                        NewHomepageMenuBean.ResultBean.AllApplyBean allApplyBean = newHomepageMenuBean.getResult().getAllApply().get(i);
                        MenuItem menuItem = new MenuItem();
                        // desc and gnType are both filled from the same server type field.
                        menuItem.setDesc(newHomepageMenuBean.getResult().getAllApply().get(i).getType());
                        menuItem.setName(newHomepageMenuBean.getResult().getAllApply().get(i).getTitle());
                        menuItem.setIcon(newHomepageMenuBean.getResult().getAllApply().get(i).getIcon());
                        menuItem.setGroup(newHomepageMenuBean.getResult().getAllApply().get(i).getGroup());
                        menuItem.setIfOcApply(newHomepageMenuBean.getResult().getAllApply().get(i).isIfOcApply());
                        menuItem.setIfOftenUse(newHomepageMenuBean.getResult().getAllApply().get(i).isIfOftenUse());
                        menuItem.setGnType(newHomepageMenuBean.getResult().getAllApply().get(i).getType());
                        menuItem.setHasRight(newHomepageMenuBean.getResult().getAllApply().get(i).isHasRight());
                        // The id is the index in the server list, so ids run from 0 upward and
                        // never match ID_ADD_ITEM.
                        menuItem.setItemId(i);
                        // The group set from the server a few lines up is overwritten here:
                        // often-used items become "favorite", the rest "cold_weapon".
                        if (allApplyBean.isIfOftenUse()) {
                            menuItem.setGroup("favorite");
                            menuList1.add(menuItem);
                        }else {
                            menuItem.setGroup("cold_weapon");
                            menuList2.add(menuItem);
                        }
                    }

                    // Serialized before the activity check so both lists can be stored as JSON
                    // strings.
                    String menuList1Str = gson.toJson(menuList1);
                    String menuList2Str = gson.toJson(menuList2);

                    // The response may arrive after the fragment has been detached; with no
                    // activity there is no context for the preferences or the views, so the rest
                    // is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Keys are "HomePageMenu" plus the group name, one entry for each of the two
                    // lists.
                    InfoSharedPreferences.setMyKeyAndValue("HomePageMenu"+"favorite",menuList1Str,getActivity());
                    InfoSharedPreferences.setMyKeyAndValue("HomePageMenu"+"cold_weapon",menuList2Str,getActivity());
                    // Rebuilds the favorites grid, re-registers the receiver and then refreshes
                    // the top icons, which read the list initData has just refilled.
                    initView();
                    initEvents();
                    setTopMenuAction();
                    setNomalMenuView(newHomepageMenuBean);
                    setOcMenuView(newHomepageMenuBean);
                    setEditCenterMenuView(newHomepageMenuBean);
                    setEditOcMenuView(newHomepageMenuBean);
                    // Shows or hides the four module blocks according to the rights in appModules.
                    setHomepageLytRight(newHomepageMenuBean);
                }

            }

            @Override
            public void onFailed(String str, String str1) {

            }
        });
    }





    /**
     * Fills three text lines from messageOC: 0 messages puts "暂无消息" in all three, 1 message fills
     * only the first, 2 fill the first two, and 3 or more fill all three while any extras are
     * ignored.
     */
    private void setOCMessageView(HomePageMessageBean.ResultBean resultBean) {
        TextView yz_message1 = rootV.findViewById(R.id.homepage_yz_message1);
        TextView yz_message2 = rootV.findViewById(R.id.homepage_yz_message2);
        TextView yz_message3 = rootV.findViewById(R.id.homepage_yz_message3);

        if (resultBean.getMessageOC().size() == 0) {
            yz_message1.setText("暂无消息");
        }else{
            // A first message whose content is already the placeholder text is shown without the
            // "消息1：" prefix, so it reads the same as an empty list.
            if (resultBean.getMessageOC().get(0).getContent().equals("暂无消息")) {
                yz_message1.setText("暂无消息");
            }else {
                yz_message1.setText("消息1："+resultBean.getMessageOC().get(0).getContent());
            }

        }

        if (resultBean.getMessageOC().size() > 2) {
            yz_message2.setText("消息2："+resultBean.getMessageOC().get(1).getContent());
            yz_message3.setText("消息3："+resultBean.getMessageOC().get(2).getContent());
        }else {
            if (resultBean.getMessageOC().size() == 2) {
                yz_message2.setText("消息2："+resultBean.getMessageOC().get(1).getContent());
                yz_message3.setText("暂无消息");
            }else {
                yz_message2.setText("暂无消息");
                yz_message3.setText("暂无消息");
            }
        }

    }


    /**
     * Fills the favorites grid with the "often" mode of NewHomeCenterMenuAdapter; its click
     * handler passes the position as a string to judgeStartActivity.
     */
    private void setCenterMenuView(NewHomepageMenuBean resultBean) {
        RecyclerView homepage_recycleview1 = rootV.findViewById(R.id.homepage_recycleview1);
        LinearLayoutManager lim = new LinearLayoutManager(getActivity());
        lim.setOrientation(LinearLayoutManager.VERTICAL);
        // The grid manager replaces the vertical LinearLayoutManager built just above; only the
        // four-column grid is attached.
        homepage_recycleview1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        NewHomeCenterMenuAdapter myAdapter = new NewHomeCenterMenuAdapter(getActivity(),"often",4,resultBean);
        homepage_recycleview1.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new NewHomeCenterMenuAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                judgeStartActivity(position+"");
            }
        });
    }

    /**
     * Second grid with the "oc" mode; a tap looks up the item by position and launches by title
     * only if the user has rights, otherwise shows a toast.
     */
    private void setNomalMenuView(NewHomepageMenuBean resultBean) {
        RecyclerView homepage_recycleview2 = rootV.findViewById(R.id.homepage_recycleview2);
        LinearLayoutManager lim = new LinearLayoutManager(getActivity());
        lim.setOrientation(LinearLayoutManager.VERTICAL);
        homepage_recycleview2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        final NewHomeCenterMenuAdapter myAdapter = new NewHomeCenterMenuAdapter(getActivity(),"oc",4,resultBean);
        homepage_recycleview2.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new NewHomeCenterMenuAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                NewHomepageMenuBean.ResultBean.AllApplyBean itemTitle = myAdapter.getItemTitle(position);
                if (itemTitle.isHasRight()) {
                    judgeStartActivity(itemTitle.getTitle());
                }else {
                    Toast.makeText(getActivity(),"暂无权限",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Third grid with the "all" mode; same rights check as the "oc" grid, and the tapped item is
     * logged first.
     */
    private void setOcMenuView(NewHomepageMenuBean resultBean) {
        RecyclerView homepage_recycleview3 = rootV.findViewById(R.id.homepage_recycleview3);
        LinearLayoutManager lim = new LinearLayoutManager(getActivity());
        lim.setOrientation(LinearLayoutManager.VERTICAL);
        homepage_recycleview3.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        final NewHomeCenterMenuAdapter myAdapter = new NewHomeCenterMenuAdapter(getActivity(),"all",4,resultBean);
        homepage_recycleview3.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new NewHomeCenterMenuAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                NewHomepageMenuBean.ResultBean.AllApplyBean itemTitle = myAdapter.getItemTitle(position);
                Log.e("AllApplyBean=toString",itemTitle.toString());
                if (itemTitle.isHasRight()) {
                    judgeStartActivity(itemTitle.getTitle());
                }else {
                    Toast.makeText(getActivity(),"暂无权限",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void setEditCenterMenuView(NewHomepageMenuBean resultBean) {


    }

    private void setEditOcMenuView(NewHomepageMenuBean resultBean) {


    }

    /**
     * 设置主页的左边四个块块
     */
    private void setHomepageLytRight(NewHomepageMenuBean resultBean) {
        // Maps module values to blocks: "3" to homep_lyt1, "1" to homep_lyt2, "2" to homep_lyt3,
        // "0" to homep_lyt4. Other values are ignored, a block with no matching entry keeps its
        // current visibility, and if a value appears twice the last entry wins.
        for (int i = 0; i <resultBean.getResult().getAppModules().size() ; i++) {
            NewHomepageMenuBean.ResultBean.AppModulesBean appModulesBean = resultBean.getResult().getAppModules().get(i);
            if (appModulesBean.getValue().equals("3")) {
                if (appModulesBean.isHasRight()) {
                    rootV.findViewById(R.id.homep_lyt1).setVisibility(View.VISIBLE);
                }else {
                    rootV.findViewById(R.id.homep_lyt1).setVisibility(View.GONE);
                }
            }
            if (appModulesBean.getValue().equals("1")) {
                if (appModulesBean.isHasRight()) {
                    rootV.findViewById(R.id.homep_lyt2).setVisibility(View.VISIBLE);
                }else {
                    rootV.findViewById(R.id.homep_lyt2).setVisibility(View.GONE);
                }
            }
            if (appModulesBean.getValue().equals("2")) {
                if (appModulesBean.isHasRight()) {
                    rootV.findViewById(R.id.homep_lyt3).setVisibility(View.VISIBLE);
                }else {
                    rootV.findViewById(R.id.homep_lyt3).setVisibility(View.GONE);
                }
            }
            if (appModulesBean.getValue().equals("0")) {
                if (appModulesBean.isHasRight()) {
                    rootV.findViewById(R.id.homep_lyt4).setVisibility(View.VISIBLE);
                }else {
                    rootV.findViewById(R.id.homep_lyt4).setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super is called first so results meant for other requests still reach their handlers.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled; data can be null when the scan screen closes without a
        // result.
        if (requestCode == 666 && data != null) {
            // The scan screen returns its text under the "codedContent" extra; it is handed to
            // QECodeXHUnit together with this fragment as the callback.
            String codeString = data.getStringExtra("codedContent");
            new QECodeXHUnit(this,codeString).parsQRCode(codeString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes it requests the user info and reports "首页" to the host as
        // a Uri.
        getUserInfo();
        mListener.onFragmentInteraction(Uri.parse("首页"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments shown with hide/show transactions do not get onResume, so the same refresh and
        // host notification are repeated here when the fragment becomes visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserInfo();
            mListener.onFragmentInteraction(Uri.parse("首页"));
        }

    }

    /**
     * Requests the current user's info and logs the raw response text; failures are ignored.
     */
    private void getUserInfo() {
        final ImageView imageView = rootV.findViewById(R.id.homepage_head_img);
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/person/getUserInfo", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String str) {
                String params = object.toString();
                Log.d("Get_vacation_history", params);
                Gson gson = new Gson();
                gson.fromJson(params, BaseNetWorkBean.class).isSuccess();

            }

            @Override
            public void onFailed(String str, String str1) {

            }
        });

    }


    /**
     * Null-checked forwarding, so calls made after onDetach are dropped instead of failing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host cannot receive interaction events, rather than
        // later in onResume.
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
        // Released so the fragment does not keep a reference to the host after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives "首页" from onResume and onHiddenChanged.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Set in onCreateView from the display width in pixels.
     */
    private int windowsWidth;

    /**
     * Reloads the favorites when a "refreshMainListData" broadcast arrives; registered in
     * initEvents and unregistered in onDestroy.
     */
    private class RecyclerUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // initData refills the same list instance the adapter holds, which is why
            // notifyDataSetChanged is enough without a new adapter; the top icons are refreshed
            // from the same list.
            initData();
            nomalmenuAdapter.notifyDataSetChanged();
            setTopMenuAction();

        }

    }

    /**
     * Two stages: the title is mapped to an index, then the index to an Intent. A title that
     * matches no case leaves index at -1 and falls to the default, the approval center. The title
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    private void judgeStartActivity(String title1) {
        int index = -1;
        switch (title1) {
            case "打卡" :
                index = 0;
                break;
            case "请假" :
                index = 1;
                break;
            case "加班" :
                index = 2;
                break;
            case "报销" :
                index = 3;
                break;
            case "出差" :
                index = 4;
                break;
            case "我的出勤" :
                index = 5;
                break;
            case "我的审批" :
                index = 6;
                break;
            case "意见箱" :
                index = 7;
                break;
            case "我的汇报" :
                index = 8;
                break;
            case "设置" :
                index = 9;
                break;
            case "切换部门" :
                index = 10;
                break;
            case "打卡规则" :
                index = 11;
                break;
            case "考勤日统计" :
                index = 12;
                break;
            case "汇报日统计" :
                index = 13;
                break;
            case "报备" :
                index = 14;
                break;
            case "发起的合同" :
                index = 15;
                break;
            case "收到的合同" :
                index = 16;
                break;
            case "章申请" :
                index = 17;
                break;
            case "合同申请" :
                index = 18;
                break;
            case "客服" :
                index = 19;
                break;
            case "维修任务" :
                index = 20;
                break;
            case "任务工单" :
                index = 21;
                break;
            case "报事处理" :
                index = 22;
                break;
            case "财务日结算" :
                index = 23;
                break;
            case "视频管理" :
                index = 24;
                break;
            case "委托任务" :
                index = 25;
                break;
            case "蓝牙开门" :
                index = 26;
                break;
            case "门禁绑定" :
                index = 27;
                break;
            case "借款" :
                index = 28;
                break;
        }

        Intent intent = null;
        switch (index) {
            case 0:
                // Clock-in asks for location permission if missing and then returns early, so it
                // bypasses the file-permission check at the end.
                if (!MyXHViewHelper.hasLocationPermission()) {
                    MyXHViewHelper.loactionPermission();
                }
                selectWorkStatus();
                return;
            case 1:
                intent = new Intent(getActivity(), InitiateLeaveActivity.class);
                Bundle bundlehom1 = new Bundle();
                // The extras carry a type string per screen: leave gets "1", overtime "2",
                // reimbursement "5" and business travel "4", so the value does not always equal
                // the index.
                bundlehom1.putCharSequence("type", 1+"");
                intent.putExtras(bundlehom1);
                break;
            case 2:
                intent = new Intent(getActivity(), InitiatleOverWorkActivity.class);
                Bundle bundlehome2 = new Bundle();
                bundlehome2.putCharSequence("type", 2+"");
                intent.putExtras(bundlehome2);
                Log.d("加班", "123");
                break;
            case 3:
                intent = new Intent(getActivity(), InitiateReimbursementActivity.class);
                Bundle bundlehome3 = new Bundle();
                bundlehome3.putCharSequence("type", "5");
                intent.putExtras(bundlehome3);
                Log.d("报销", "123");
                break;
            case 4:
                intent = new Intent(getActivity(), InitiateBusinessTravelActivity.class);
                Bundle bundlehome4 = new Bundle();
                bundlehome4.putCharSequence("type", "4");
                intent.putExtras(bundlehome4);
                Log.d("出差", "123");
                break;
            case 5:
                intent = new Intent(getActivity(), MineOnClockNoteActivity.class);
                Log.d("我的出勤", "123");
                Bundle bundlehome5 = new Bundle();
                bundlehome5.putCharSequence("workstatus", "2222");
                intent.putExtras(bundlehome5);
                break;
            case 6:
                intent = new Intent(getActivity(), ApprovelMainActivity.class);
                Log.d("我的审批", "123");
                break;
            case 7:
                intent = new Intent(getActivity(), MySuggestionActivity.class);
                Log.d("意见箱", "123");
                break;
            case 8:
                intent = new Intent(getActivity(), ReportMainActivity.class);
                Log.d("意见箱", "123");
                break;
            case 9:
                intent = new Intent(getActivity(), MySettingActivity.class);
                Log.d("我的设置", "123");
                break;
            case 10:
                intent = new Intent(getActivity(), AboutDepartActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes
                // activities above it instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle10 = new Bundle();
                bundle10.putCharSequence("type", "1");
                intent.putExtras(bundle10);
                break;
            case 11:
                intent = new Intent(getActivity(), ScheduleActivity.class);
                break;
            case 12:
                intent = new Intent(getActivity(), AttanceNoteActivity.class);
                break;
            case 13:
                intent = new Intent(getActivity(), ReportStatistActivity.class);
                break;
            case 14:
                intent = new Intent(getActivity(), ReportPreparedActivity.class);
                break;

            case 15:
                // The same contract list screen serves both contract titles; type "1" here and "2"
                // for the next case select which list it shows.
                intent = new Intent(getActivity(), MyContractListActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putCharSequence("type", "1");
                intent.putExtras(bundle1);
                break;
            case 16:
                intent = new Intent(getActivity(), MyContractListActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putCharSequence("type", "2");
                intent.putExtras(bundle2);
                break;
            case 17:
                intent = new Intent(getActivity(), InitiateSealActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putCharSequence("type", "0");
                intent.putExtras(bundle3);
                break;
            case 18:
                intent = new Intent(getActivity(), InitiateContractActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putCharSequence("type", "4");
                intent.putExtras(bundle4);
                break;
            case 19:
                intent = new Intent(getActivity(), MyKfChatActivity.class);
                break;
            case 20:
                // Web-page entries open their activity in toh5Page and leave intent null, so the
                // final block starts nothing more.
                toh5Page("维修任务");
                break;
            case 21:
                toh5Page("任务工单");
                break;
            case 22:
                intent = new Intent(getActivity(), AccidentListActivity.class);
                break;
            case 23:
                intent = new Intent(getActivity(), DayFinanStatActivity.class);
                break;
            case 24:
                intent = new Intent(getActivity(), MyVideoActivity.class);
                break;
            case 25:
                intent = new Intent(getActivity(), TaskToMeActivity.class);
                break;
            case 26:
                intent = new Intent(getActivity(), BlueDemoActivity.class);
                // Opening doors by Bluetooth needs both location and Bluetooth permissions;
                // without them the tap is dropped before any activity starts.
                if (MyXHViewHelper.getLocationPAndBlueP() == false) {
                    return;
                }
                Bundle tConfigMsg = new Bundle();
                // Marks that this launch comes from the menu rather than from a scanned code.
                tConfigMsg.putCharSequence("qrCodeStr", "no");
                intent.putExtras(tConfigMsg);
                break;
            case 27:
                intent = new Intent(getActivity(), BindChangeBlueActivity.class);
                // Binding a door device uses the same location and Bluetooth gate.
                if (MyXHViewHelper.getLocationPAndBlueP() == false) {
                    return;
                }
                break;
            case 28:
                intent = new Intent(getActivity(), InitBorrowActivity.class);
                break;

            default:
                intent = new Intent(getActivity(), ApprovelMainActivity.class);
                Log.d("我的审批", "123");

        }
        // File permission is the last gate: without it the permission is requested and this tap is
        // dropped, so the user must tap again once it is granted.
        if (MyXHViewHelper.hasFilePermission()) {
            if (intent != null) {
                startActivity(intent);
            }
        }else {
            MyXHViewHelper.filePermission();
        }
    }


    /**
     * Asks for location to be switched on, then continues the clock-in flow as an on-work action.
     */
    private void selectWorkStatus(){
        MyXHViewHelper.openLoaction();
        toClockActivity("onwork");
    }

    /**
     * Checks location service, then Bluetooth, and only with both on starts the clock-in screen
     * with the given work status.
     */
    private void toClockActivity(String workstatus) {
        if (!MyXHViewHelper.isLocServiceEnable(getActivity())) {
            Toast.makeText(getActivity(), "请开启定位", Toast.LENGTH_LONG).show();
        }else {
            if (!MyXHViewHelper.CheckcBlue(getActivity())) {
                // With Bluetooth off a toast and a two-choice dialog appear; only the first choice
                // turns Bluetooth on, and the clock-in screen is not opened, so the user must tap
                // again.
                Toast.makeText(getActivity(), "请开启蓝牙", Toast.LENGTH_LONG).show();
                String[] superpowers = {"确认","取消"};
                AlertDialog.Builder chooseDialog =
                        new AlertDialog.Builder(getActivity());
                chooseDialog.setTitle("您是否要打开蓝牙");
                chooseDialog.setItems(superpowers,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (which==0) {
                            MyXHViewHelper.turnOnBluetooth();
                        }
                    }
                });
                chooseDialog.show();
            }else {
                Intent intent_id = new Intent(getActivity(), InitiateOnClockActivity.class);
                Bundle bundle5 = new Bundle();
                bundle5.putCharSequence("workstatus", workstatus);
                intent_id.putExtras(bundle5);
                startActivity(intent_id);
            }

        }




    }


    /**
     * Maps a title to its web page and opens it in NomalWebViewActivity with the URL and title as
     * extras; judgeStartActivity passes only "维修任务" and "任务工单" here.
     */
    private void toh5Page(String title) {
        String url = "";
        if (title.equals("维修任务")) {
                url = "http://owner-h5.example/oa/repair/todo/list";
        }else if (title.equals("任务工单")) {
                url = "http://owner-h5.example/oa/todo/list";
        }else if (title.equals("维修工单管理")) {
                url = "http://owner-h5.example/oa/repair/management";
        }else if (title.equals("维修统计")) {
                url = "http://owner-h5.example/oa/repair/stats";
        }


        // The title passed in is also sent on as the page title.
        Intent intent = new Intent(getActivity(), NomalWebViewActivity.class);
        Bundle bundle2 = new Bundle();
        bundle2.putCharSequence("url",url);
        bundle2.putCharSequence("title",title);
        intent.putExtras(bundle2);
        startActivity(intent);
    }

}
