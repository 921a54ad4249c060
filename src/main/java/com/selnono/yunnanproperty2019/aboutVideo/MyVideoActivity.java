/*
 * Shows two lists of video records fetched from the server, the user's own uploads and other
 * people's, as two pages of a tab-linked ViewPager, and plays a chosen video full screen with
 * ExoPlayer. onCreate builds the pages and title bar, creates the empty lists, then starts both
 * fetches. Each success callback replaces the matching list field and either builds that list's
 * adapter once or notifies it. Tapping a thumbnail calls fullWindowAction, which moves the player
 * view into a black holder laid over the window decor and prepares the shared player through
 * initializePlayer. Lifecycle callbacks save the position on pause, resume full-screen playback,
 * refetch the own list on resume and release the player on destroy.
 */
package com.selnono.yunnanproperty2019.aboutVideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.MyVideoListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVideoActivity extends BaseActivity {
    private BaseAdapter otherListAdapter;
    private BaseAdapter myListAdapter;
    private PlayerView playerView;
    /**
     * True while the player view sits in the decor holder; fullWindowAction branches on it, and
     * both exit paths set it back to false.
     */
    private boolean isFullScreen=false;
    /**
     * A new holder is created on each entry to full screen and kept here so the close label and
     * the exit branch can detach the player view from it.
     */
    private FrameLayout fullscreenContainer;
    private ListView listView;
    /**
     * Built on the first playback and reused for every later video; onDestroy releases it and sets
     * it back to null.
     */
    private ExoPlayer player;
    /**
     * playWhenReady and currentWindow are not assigned in this class, so a newly built player
     * starts with playWhenReady false at window 0.
     */
    private boolean playWhenReady;
    private int currentWindow;
    /**
     * Written in onPause and read back in onResume, and also used as the seek position when the
     * player is first built.
     */
    private long playbackPosition;
    /***
     * 我的视频列表
     */
    private ListView myVideoListview;
    private ListView otherVideoListView;
    private MineTopApprovelAdapter adapter;
    private ViewPager viewPager;
    private TitleBar myBar;
    /**
     * Both lists are replaced wholesale by the fetch callbacks; the adapters read these fields on
     * every call, so they see the replacement after notifyDataSetChanged.
     */
    private List<MyVideoListBean.ResultBean.RecordsBean> myVideoBeanList;
    private List<MyVideoListBean.ResultBean.RecordsBean> otherVideoBeanList;
    BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
    private View myPageView;
    private View otherPageView;
    private List<View> viewList;
    private int pageNb = 1;
    private int pageSize = 8;
    /**
     * -1 is MATCH_PARENT, so a view added with these params fills its parent in both dimensions;
     * one shared instance serves the holder and the player view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(-1, -1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        findViewById(R.layout.repair_list_view_layout);
        setView();
        setActionBarr();
        // The lists must exist before the fetch callbacks run, since those callbacks call clear()
        // on them.
        initSomeThing();
        getMyListInfo();
        getOtherListInfo();
        // Looked up last; fullWindowAction only runs after a user tap, by which time this field is
        // set.
        playerView = findViewById(R.id.video_view);
    }

    /**
     *设置我发布的视频和其他人视频的切换
     */
    private void setView() {
        JTabLayout tabLayout = findViewById(R.id.my_video_tabLayout);
        Map<String, View> tabmap = new HashMap<>();
        viewPager = findViewById(R.id.my_video_viewPager);
        viewList = new ArrayList<>();
        setActionbarInfo("视频中心");
        List<String> titleList = new ArrayList<>();
        Tab tab = tabLayout.newTab();
        tab.setTitle("我发布的视频");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setTitle("其他人的视频");
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        titleList.add("我发布的视频");
        titleList.add("其他人的视频");
        // Both pages inflate the same layout, so each gets its own ListView with the id
        // repair_list_view; the order added to viewList makes page 0 the own list and page 1 the
        // others' list.
        myPageView = View.inflate(this, R.layout.repair_list_view_layout, null);
        myBar = findViewById(R.id.xh_actionbar);

        otherPageView = View.inflate(this, R.layout.repair_list_view_layout, null);
        myVideoListview = myPageView.findViewById(R.id.repair_list_view);
        otherVideoListView = otherPageView.findViewById(R.id.repair_list_view);
        viewList.add(myPageView);
        viewList.add(otherPageView);
        adapter = new MineTopApprovelAdapter(this, viewList, titleList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Reads the stored login JSON through the last activity's preferences; if nothing is
        // stored, getString returns null and Gson's fromJson returns null for it.
        SharedPreferences sharedPreferences = ActivityManager.getInstance().getLastActivity()
                .getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        String loginBean = sharedPreferences.getString("loginBean", null);
        Gson gson = new Gson();
        MyLoginInfo myLoginInfo = gson.fromJson(loginBean, MyLoginInfo.class);
    }


    private void initSomeThing() {
        myVideoBeanList = new ArrayList<>();
        otherVideoBeanList = new ArrayList<>();
    }

    /**
     * The left button closes the screen, and the right one opens AddVideoActivity; coming back
     * triggers onResume, which refetches the own list so a new upload shows up.
     */
    private void setActionBarr() {
      myBar = findViewById(R.id.xh_actionbar);
      myBar.setTitle("我的视频");
        myBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                Intent intent=new Intent(getApplication(),AddVideoActivity.class);
                startActivity(intent);
            }
        });
    }
    //视频全屏幕播放
    private void fullWindowAction(String playerUrl) {
        // Toggles on isFullScreen: the first branch moves the player view into a new full-window
        // holder and loads the URL, while the else branch only restores the window flags and
        // action bar and takes the player view out of the holder.
        if (!isFullScreen){
            playerView.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null){
                getSupportActionBar().hide();
            }
            ConstraintLayout rootView = findViewById(R.id.rootview);
            // A view can have only one parent, so it must be removed from the root layout before
            // being added to the holder, or addView throws IllegalStateException.
            rootView.removeView(playerView);
            getWindow().getDecorView();
            // The decor view is cast to FrameLayout so the holder can be stacked over the whole
            // window using COVER_SCREEN_PARAMS.
            final FrameLayout decor = (FrameLayout)getWindow().getDecorView();
            fullscreenContainer = new MyVideoActivity.FullscreenHolder(MyVideoActivity.this);
            fullscreenContainer.addView(playerView, COVER_SCREEN_PARAMS);
            decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
            TextView closeText = new TextView(this);
            closeText.setTextSize(15);
            closeText.setTextColor(getResources().getColor(R.color.white));
            closeText.setText("关闭");
            closeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Called after the player view is in the holder, so on the first build setPlayer binds
            // the new player to the view now on screen.
            initializePlayer(playerUrl);

            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, placing the label 100 px below the top and 100 px in from the
            // right edge.
            buttonLayoutParams.rightMargin = 100;
            buttonLayoutParams.topMargin = 100;
            closeText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The player is only paused here, not released, so the next thumbnail tap
                    // reuses it with a new media source.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    // The holder is removed from the decor first, then the player view is detached
                    // from the holder so it can be given a parent again on the next entry.
                    decor.removeView(fullscreenContainer);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Clearing just the fullscreen bit with AND-NOT keeps every other window flag
                    // as it was.
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    if (fullscreenContainer!=null){
                        fullscreenContainer.removeView(playerView);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    if (getSupportActionBar() != null){
                        getSupportActionBar().show();
                    }
                    isFullScreen = false;
                }
            });
            fullscreenContainer.addView(closeText, buttonLayoutParams);
            // Set after the holder is fully built, so the next call takes the exit branch.
            isFullScreen=true;
        }else {
            //变为非全屏幕
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Same restore steps as the close label, except that the player is not paused and the
            // holder stays attached to the decor.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            if (fullscreenContainer!=null){
                fullscreenContainer.removeView(playerView);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (getSupportActionBar() != null){
                getSupportActionBar().show();
            }
            isFullScreen = false;

        }


    }
    /**
     * The player is built only when the field is null; every call then makes a new progressive
     * source from the URL and prepares it, replacing whatever was loaded before. For example, a
     * second tap on another video keeps the same player and swaps its media.
     */
    private void initializePlayer(String videoUrl) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(currentWindow, playbackPosition);
        }
        // Util.getUserAgent builds the HTTP user agent from the given app name plus library and
        // system details, and that agent is used for the download requests.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yunnanproperty2019"));
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        Uri sourceUrl = Uri.parse(videoUrl);
        // ProgressiveMediaSource reads a single media file from start to end, with no adaptive
        // stream manifest.
        ProgressiveMediaSource extractorMediaSoce = new ProgressiveMediaSource.Factory(defaultDataSourceFactory, defaultExtractorsFactory).createMediaSource(sourceUrl);
        player.prepare(extractorMediaSoce);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when full screen was active and the player had advanced, for
        // example returning from the background in the middle of a video; it seeks back to the
        // position saved in onPause.
        if (player != null) {
            if (isFullScreen && player.getCurrentPosition() > 0) {
                player.setPlayWhenReady(true);
                player.seekTo(playbackPosition);
            }
        }
        // myVideoListview is set in onCreate, so this runs on every resume, including the first
        // one, which means the own list is requested twice at launch.
        if (myVideoListview!=null){
            getMyListInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Saved before pausing so onResume can seek back to the same point.
            playbackPosition = player.getCurrentPosition();
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop then release frees the decoders and network resources; nulling the field makes any
        // later initializePlayer build a fresh player.
        if (player != null) {
            player.stop();
            player.release();
            player=null;
        }
    }


    /**
     * A black full-window container for the player view and close label; returning true from
     * onTouchEvent consumes touches that reach it, so they do not pass to views behind it in the
     * decor.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
    /**
     * 其他人的视频列表
     */
    private void getOtherListInfo() {
        // Requests page 1 with a page size of 100, so at most 100 records are fetched in one call
        // and no further pages are requested.
        String urll = "http://203.0.113.10:9898/jeecg-boot/gunsApi/video/list?pageNo=1&pageSize=100";
        YcRetrofitUtils.get(urll, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object results, String msg) {
                Log.d("Get_my_video", results.toString());
                Gson gson = new Gson();
                BaseNetWorkBean bean = gson.fromJson(results.toString(), BaseNetWorkBean.class);
                // The body is parsed first into the base bean to read the success flag, and only
                // on success is it parsed again into the full list bean.
                if (bean.isSuccess()) {
                    MyVideoListBean myVideoBean = gson.fromJson(results.toString(), MyVideoListBean.class);
                    otherVideoBeanList.clear();
                    // The field is pointed at the parsed list, then setOtherListViewContent either
                    // builds the adapter on the first load or notifies it.
                    otherVideoBeanList = myVideoBean.getResult().getRecords();
                    setOtherListViewContent();
                }
            }

            @Override
            public void onFailed(String errorCode, String msg) {
            }
        });

    }
    /** 我的视频列表信息 */
    private void getMyListInfo() {
        // Same two-step parse as the others' list, for the user's own records, up to 100 in one
        // request.
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/video/myVideo?pageNo=1&pageSize=100", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object results, String msg) {
                Log.d("Get_my_video", results.toString());
                Gson gson = new Gson();
                BaseNetWorkBean bean = gson.fromJson(results.toString(), BaseNetWorkBean.class);
                if (bean.isSuccess()) {
                    MyVideoListBean myVideoBean = gson.fromJson(results.toString(), MyVideoListBean.class);
                    myVideoBeanList.clear();
                    myVideoBeanList = myVideoBean.getResult().getRecords();
                    setMyListViewContent();
                }
            }

            @Override
            public void onFailed(String errorCode, String msg) {
            }
        });

    }


    /**
     * The first call builds the adapter and its listeners and returns nothing more; every later
     * call only notifies the existing adapter, which rereads otherVideoBeanList.
     */
    private void setOtherListViewContent() {
        if (otherListAdapter!=null){
            otherListAdapter.notifyDataSetChanged();
            return;
        }
        otherListAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                return otherVideoBeanList.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId return placeholders, so every listener here looks up the
                // record by position in the list field.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MyVideoListBean.ResultBean.RecordsBean myVideoBean = otherVideoBeanList.get(position);
                // Each row is inflated fresh from my_video_list_item, and convertView is not
                // reused.
                View baseLyt = getLayoutInflater().inflate(R.layout.my_video_list_item, null);
                ImageView userImg = baseLyt.findViewById(R.id.my_video_user_img);
                TextView userNameTxt = baseLyt.findViewById(R.id.my_video_user_name);
                userNameTxt.setText(myVideoBean.getAuthor());
                TextView timeTxt = baseLyt.findViewById(R.id.my_video_time);
                timeTxt.setText(myVideoBean.getCreateTime());
                TextView userTip = baseLyt.findViewById(R.id.my_video_user_tip);
                userTip.setText(myVideoBean.getTags());
                ImageView my_video_img = baseLyt.findViewById(R.id.my_video_img);
                Glide.with(getApplication()).load(myVideoBean.getImg()).error(R.drawable.wy_img_dl).into(my_video_img);
                // Tapping the thumbnail area plays that record's URL full screen; position is the
                // row's index in the current list.
                baseLyt.findViewById(R.id.my_video_img_lyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("my_video_img_lyt--", "");
                        fullWindowAction(otherVideoBeanList.get(position).getPlayUrl());
                    }
                });
                TextView my_video_content_timeTxt = baseLyt.findViewById(R.id.my_video_content_time);
                // videoSecond is joined with an empty string and parsed as an int, so a value that
                // is not a whole number (for example 12.5) throws NumberFormatException while the
                // row is built.
                my_video_content_timeTxt.setText( MyXHViewHelper.timeParseHMTOFZ(Integer.parseInt(myVideoBean.getFileInfo().getVideoSecond()+"")));

                TextView contentTxt = baseLyt.findViewById(R.id.my_video_content);
                contentTxt.setText(myVideoBean.getBrief());
                return baseLyt;
            }
        };
        otherVideoListView.setAdapter(otherListAdapter);
        // In the others' list, a row tap plays the video, and a long press opens the action
        // dialog.
        otherVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fullWindowAction(otherVideoBeanList.get(position).getPlayUrl());
            }
        });
        otherVideoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listViewItemLongClickAction(otherVideoBeanList, position);
                return true;
            }
        });
    }

    /**
     * Mirrors setOtherListViewContent for the own list: the adapter is built once, and later loads
     * only call notifyDataSetChanged.
     */
    private void setMyListViewContent() {
        if (myListAdapter!=null){
            myListAdapter.notifyDataSetChanged();
            return;
        }
        myListAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                return myVideoBeanList.size();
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
                MyVideoListBean.ResultBean.RecordsBean myVideoBean = myVideoBeanList.get(position);
                View baseLyt = getLayoutInflater().inflate(R.layout.my_video_list_item, null);
                ImageView userImg = baseLyt.findViewById(R.id.my_video_user_img);
                TextView userNameTxt = baseLyt.findViewById(R.id.my_video_user_name);
                userNameTxt.setText(myVideoBean.getAuthor());
                TextView timeTxt = baseLyt.findViewById(R.id.my_video_time);
                timeTxt.setText(myVideoBean.getCreateTime());
                TextView userTip = baseLyt.findViewById(R.id.my_video_user_tip);
                userTip.setText(myVideoBean.getTags());
                ImageView my_video_img = baseLyt.findViewById(R.id.my_video_img);
                Glide.with(getApplication()).load(myVideoBean.getImg()).error(R.drawable.wy_img_dl).into(my_video_img);
                baseLyt.findViewById(R.id.my_video_img_lyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("my_video_img_lyt--", "");
                        fullWindowAction(myVideoBeanList.get(position).getPlayUrl());
                    }
                });
                TextView my_video_content_timeTxt = baseLyt.findViewById(R.id.my_video_content_time);
                my_video_content_timeTxt.setText( MyXHViewHelper.timeParseHMTOFZ(Integer.parseInt(myVideoBean.getFileInfo().getVideoSecond()+"")));
                TextView contentTxt = baseLyt.findViewById(R.id.my_video_content);
                contentTxt.setText(myVideoBean.getBrief());
                return baseLyt;
            }
        };
        myVideoListview.setAdapter(myListAdapter);
        // In the own list, both a plain tap and a long press open the action dialog; playback
        // starts only from the thumbnail area.
        myVideoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewItemLongClickAction(myVideoBeanList, position);
            }
        });
        myVideoListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listViewItemLongClickAction(myVideoBeanList, position);
                // Returning true marks the long press as handled, so no plain click follows it.
                return true;
            }
        });
    }

    /**
     * Only index 0 of the item array has an action: it deletes the record at the given position by
     * its id. Picking the other item just closes the dialog, since setItems dismisses the dialog
     * on any selection.
     */
    private void listViewItemLongClickAction(final List<MyVideoListBean.ResultBean.RecordsBean> list, int postion) {
        final String[] items = {"删除","发布"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("请选择您要");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0){
                    deleteMyvideo(list.get(postion).getId()+"");
                }
            }
        });
        listDialog.show();
    }

    private void deleteMyvideo(String string) {

        // The delete is a GET with the id appended to the query string; on success only the own
        // list is refetched, and the others' list keeps its old contents until it is loaded again.
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/video/delete?id="+string, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object results, String msg) {
                Log.d("Get_my_video", results.toString());
                Gson gson = new Gson();
                BaseNetWorkBean bean = gson.fromJson(results.toString(), BaseNetWorkBean.class);
                if (bean.isSuccess()) {
                    getMyListInfo();
                }
            }

            @Override
            public void onFailed(String errorCode, String msg) {
            }
        });

    }

    @Override
    protected int initLayout() {
        // Returns the layout resource id the base activity uses for this screen; rootview and
        // video_view come from it.
        return R.layout.activity_my_video;
    }
}
