/*
 * Shows an attendance statistics screen: a calendar picks a day, a GET request fetches that day's
 * counts, and the parsed result fills an arc chart, a missed-punch progress bar, two six-column
 * person grids and text rows. onCreate builds the calendar first, because that step sets
 * currentDay and selectDay, which every request puts into its query. Each successful response
 * replaces dayBean and then redraws through changeType. changeType sets panel visibility by mType
 * and calls setArcViewInfo, which in turn calls setMissCardProgress. Taps on the chart, menus,
 * grid cells and tagged views start AttanceDebuffListActivity or MineOnClockNoteActivity, with the
 * selected date as an extra.
 */
package com.selnono.yunnanproperty2019.aboutAttance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.UserNomalRecycleAdapter;
import com.selnono.yunnanproperty2019.myBean.AttanceDayBean;
import com.selnono.yunnanproperty2019.myBean.ClockDayDetailbean;
import com.selnono.yunnanproperty2019.myBean.ClockMonthbean;
import com.selnono.yunnanproperty2019.myBean.UserNomalBean;
import com.selnono.yunnanproperty2019.view_help.ArcView;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class AttanceNoteActivity extends BaseActivity implements View.OnClickListener {

    CalendarView mCalendarDateView;
    ListView mList;
    private ImageView leftImg, rightImg;
    private TextView dateTitle;
    private ArcView arcView;
    int sWidth = 0;
    private List<ClockMonthbean.ResultBean.DayClockInfoBean> clockList;
    private Map<String, com.haibin.calendarview.Calendar> clockMap = new HashMap<>();
    /**
     * Both are built as year, month and day joined by hyphens with no zero padding. currentDay
     * stays at today. selectDay follows calendar picks that are not later than today and is sent
     * as searchDate.
     */
    private String currentDay, selectDay;
    /**
     * Null until the first successful response. The isDay paths of the arc and progress bar, the
     * grids, the day text helper and onClick all read it.
     */
    private AttanceDayBean.ResultBean dayBean;
    private ClockDayDetailbean detailbean;
    /**
     * Only the title bar's right button changes it. It decides which panels changeType shows and
     * whether a calendar pick triggers a new request.
     */
    private int mType = 1;
    //1:日统计，2：月统计

    @Override
    protected int initLayout() {
        return R.layout.activity_attance_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the request at the end of onCreate so that selectDay is set when the query
        // is built; otherwise the query would read searchDate=null.
        setmCalendarDateViewInfo();
        leftImg = findViewById(R.id.attance_left_img);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow buttons move the calendar one month back or forward; changeType shows
                // them only in month mode.
                mCalendarDateView.scrollToPre();
            }
        });
        rightImg = findViewById(R.id.attance_right_img);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarDateView.scrollToNext();
            }
        });
        setActionbar();
        getDayAttanceInfo();
    }


    /**
     * 设置漏刷卡指示条
     */
    private void setMissCardProgress(boolean isDay) {
        ZzHorizontalProgressBar progressBar = findViewById(R.id.attence_note_miss_card_progress);
        if (isDay) {
            // Progress counts normal posts. With 20 total posts and 3 off-work posts it is 17 out
            // of a maximum of 20, and the labels read 总计:20, 正常:17 and 异常:3.
            progressBar.setProgress(dayBean.getTotalPostNum() - dayBean.getOffWorkPostNum());
        } else {
            progressBar.setProgress(0);
        }
        progressBar.setPadding(0);
        // Gold only when a day result has at least one post; a zero total, or a call with isDay
        // false, paints both the bar and its background grey.
        progressBar.setBgColor(Color.parseColor(isDay && dayBean.getTotalPostNum() != 0 ? "#FFD700" : "#D3D3D3"));
        progressBar.setProgressColor(Color.parseColor(isDay && dayBean.getTotalPostNum() != 0 ? "#FFD700" : "#D3D3D3"));
        // The maximum is read from dayBean only when isDay is true, so dayBean may be null
        // here otherwise.
        progressBar.setMax(isDay ? dayBean.getTotalPostNum() : 0);
        TextView t1 = findViewById(R.id.attence_note_miss_card_sum);
        t1.setText("总计:" + (isDay ? dayBean.getTotalPostNum() : 0));
        TextView t2 = findViewById(R.id.attence_note_miss_card_use);
        t2.setText("正常:" + (isDay ?
                dayBean.getTotalPostNum() - dayBean.getOffWorkPostNum() : 0));
        TextView t3 = findViewById(R.id.attence_note_miss_card_miss);
        t3.setText("异常:" + ((isDay ? dayBean.getOffWorkPostNum() : 0)));
    }

    /**
     * 加外勤部分的布局
     */
    private void setOutClockView() {

        // Resets to the empty state first, so an empty list for a new day clears the previous
        // day's grid instead of leaving it on screen.
        findViewById(R.id.out_clock_placeholder_text).setVisibility(View.VISIBLE);
        ((RecyclerView) findViewById(R.id.out_clock_recycle)).setAdapter(null);
        if (dayBean.getOutPersonList().size() > 0) {
            findViewById(R.id.out_clock_placeholder_text).setVisibility(View.GONE);
            RecyclerView myInspectRecyView = findViewById(R.id.out_clock_recycle);
            int spanCount = 6;
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
            myInspectRecyView.setLayoutManager(layoutManager);
            final UserNomalRecycleAdapter myInspectAdapter = new UserNomalRecycleAdapter(getApplicationContext(),
                    dayBean.getOutPersonList()
                    , "2", spanCount);

            myInspectAdapter.setOnItemClickListener(new UserNomalRecycleAdapter.OnItemClickListener() {
                @Override
                public void onClick(int postion) {
                    // The position indexes the same list the adapter was built from. The tapped
                    // person's id and name, plus selectDay, go to the per-person punch record
                    // screen.
                    UserNomalBean bean = dayBean.getOutPersonList().get(postion);
                    Intent intent = new Intent(getApplication(), MineOnClockNoteActivity.class);
                    Bundle d = new Bundle();
                    d.putCharSequence("sysUserId", bean.getUserId());
                    d.putCharSequence("userName", bean.getRealname());
                    d.putCharSequence("date", selectDay);
                    intent.putExtras(d);
                    startActivity(intent);
                }

            });
            myInspectRecyView.setAdapter(myInspectAdapter);
        }
    }

    /**
     * 设置未打卡界面
     */
    private void setNoClockView() {

        // Same reset-then-fill sequence as setOutClockView; cells in this grid open nothing when
        // tapped.
        findViewById(R.id.no_clock_placeholder_text).setVisibility(View.VISIBLE);
        ((RecyclerView) findViewById(R.id.no_clock_recycle)).setAdapter(null);
        if (dayBean.getNoCardLogPersonList().size() > 0) {
            findViewById(R.id.no_clock_placeholder_text).setVisibility(View.GONE);
            RecyclerView myInspectRecyView = findViewById(R.id.no_clock_recycle);
            int spanCount = 6;
            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
            myInspectRecyView.setLayoutManager(layoutManager);
            final UserNomalRecycleAdapter myInspectAdapter = new UserNomalRecycleAdapter(getApplicationContext(),
                    dayBean.getNoCardLogPersonList()
                    , "2", spanCount);

            myInspectAdapter.setOnItemClickListener(new UserNomalRecycleAdapter.OnItemClickListener() {
                @Override
                public void onClick(int postion) {

                }

            });
            myInspectRecyView.setAdapter(myInspectAdapter);
        }
    }

    /**
     * 获取日考勤信息
     */
    private void getDayAttanceInfo() {
        // selectDay is appended as is, in the unpadded year-month-day form that the calendar code
        // produces.
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/attendStatistics/countDaily?searchDate=" + selectDay;
        /**
         * 获取考勤信息发送
         */
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object data, String message) {
                        Gson gson = new Gson();
                        Log.d("Regist_depart_URL_json", data.toString());
                        // The response is parsed from its string form. A success flag of false
                        // shows the server message and closes the screen, and a network failure
                        // also closes it.
                        AttanceDayBean clockDayBean = gson.fromJson(data.toString(), AttanceDayBean.class);
                        if (clockDayBean.isSuccess()) {
                            // dayBean must be replaced before changeType, setInfoWithType and the
                            // two grid builders run, because all of them read it.
                            dayBean = clockDayBean.getResult();
                            changeType(true);
                            setInfoWithType();
                            setOutClockView();
                            setNoClockView();

                        } else {

                            Toast.makeText(getApplication(), clockDayBean.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(String msg, String msgAddr) {
                        Toast.makeText(getApplication(), "获取考勤数据失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
        );
    }

    private void setActionbar() {
        TitleBar myBar = findViewById(R.id.xh_actionbar);
        // The right title text doubles as the mode state: 月统计 is shown while in day mode and
        // offers the switch to month mode.
        myBar.setRightTitle("月统计");
        myBar.setTitle("考勤统计");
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

                // Switching to month sets mType to 2 and relabels the button 日统计; switching back
                // restores mType 1. Both directions refetch, and the response path calls
                // changeType, which redraws the panels for the new mode.
                if (myBar.getRightTitle().toString().equals("月统计")) {
                    mCalendarDateView.setClickable(true);
                    myBar.setRightTitle("日统计");
                    mType = 2;
                } else {
                    mType = 1;
                    myBar.setRightTitle("月统计");
                }
                getDayAttanceInfo();
            }
        });

        // The two menus open the same list screen with an empty smallType and differ only in
        // bigType: outwork_punch_num here and on_duty_status for the missed-punch menu.
        findViewById(R.id.attance_note_out_clock_menu).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getApplication(), AttanceDebuffListActivity.class);
                Bundle d = new Bundle();
                d.putCharSequence("smallType", "");
                d.putCharSequence("date", selectDay);
                d.putCharSequence("bigType", "outwork_punch_num");
                intent.putExtras(d);
                startActivity(intent);
            }
        });
        findViewById(R.id.attence_note_miss_card_menu).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getApplication(), AttanceDebuffListActivity.class);
                Bundle d = new Bundle();
                d.putCharSequence("smallType", "");
                d.putCharSequence("date", selectDay);
                d.putCharSequence("bigType", "on_duty_status");
                intent.putExtras(d);
                startActivity(intent);
            }
        });
    }


    /**
     * Day mode (mType 1) hides the month arrows and the three list rows and shows the field-punch
     * and no-punch menus. Month mode does the reverse and plays a one-second Tada animation on
     * both arrows. isDay is passed on to the arc and progress bar, and the text rows are refreshed
     * last.
     */
    private void changeType(boolean isDay) {
        //数据布局消失
        if (mType == 1) {
            leftImg.setVisibility(View.GONE);
            rightImg.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.attence_note_list1_bottom)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.attence_note_list2)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.attence_note_list3)).setVisibility(View.GONE);
            ((ConstraintLayout) findViewById(R.id.attance_note_out_clock_menu)).setVisibility(View.VISIBLE);
            findViewById(R.id.attance_note_no_clock_menu).setVisibility(View.VISIBLE);


        } else {
            leftImg.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.attence_note_list1_bottom)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.attence_note_list2)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.attence_note_list3)).setVisibility(View.VISIBLE);
            ((ConstraintLayout) findViewById(R.id.attance_note_out_clock_menu)).setVisibility(View.GONE);
            ((ConstraintLayout) findViewById(R.id.attance_note_no_clock_menu)).setVisibility(View.GONE);

            //tada
            YoYo.with(Techniques.Tada)
                    .duration(1000)
                    .repeat(0)
                    .playOn(findViewById(R.id.attance_left_img));
            YoYo.with(Techniques.Tada)
                    .duration(1000)
                    .repeat(0)
                    .playOn(findViewById(R.id.attance_right_img));

        }
        setArcViewInfo(isDay);
        setInfoWithType();
    }

    /**
     * 根据类型刷新后面的text
     */
    private void setInfoWithType() {

        // Day mode fills the text rows from dayBean; month mode calls a helper that is given only
        // this activity.
        if (mType == 1) {
            MyXHViewHelper.setAttancNoteDayTextInfo(this
                    , dayBean);

        } else {
            MyXHViewHelper.setAttancNoteMonthTextInfo(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Tags are Integers starting at 1, and the status entry used is tag minus 1, so tag 1
        // reads the first entry of the status statistics list.
        int  mTag = (Integer) v.getTag();

        Intent intent = new Intent(getApplication(), AttanceDebuffListActivity.class);
        Bundle d = new Bundle();
        d.putCharSequence("smallType", dayBean.getStatusStatisticsList().get(mTag-1).getStatus() + "");
        d.putCharSequence("date", selectDay);
        // Tags 1 to 3 map to clock_status, 4 to 9 to over_work, and 11 upward to attendance_type.
        if (mTag< 4) {
            d.putCharSequence("bigType", "clock_status");
        } else if (mTag>3&&mTag<10) {
            d.putCharSequence("bigType", "over_work");
        } else if (mTag > 10) {
            d.putCharSequence("bigType", "attendance_type");
        }
        intent.putExtras(d);
        startActivity(intent);

    }

    /**
     * 设置日历组建
     */
    private void setmCalendarDateViewInfo() {

        YoYo.with(Techniques.ZoomInDown)
                .duration(500)
                .repeat(0)
                .playOn(findViewById(R.id.my_calenderlayout));


        final CalendarLayout calendarLayout = (CalendarLayout) findViewById(R.id.my_calenderlayout);
        // The calendar starts expanded to its full month grid.
        calendarLayout.expand();

        mCalendarDateView = (CalendarView) calendarLayout.findViewById(R.id.my_calendarView);
        mCalendarDateView.setMonthViewScrollable(true);
        mCalendarDateView.setYearViewScrollable(true);
        dateTitle = findViewById(R.id.mine_clock_note_date_tx);

        sWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Limits the dates that can be picked to this range; a pick outside it goes to
        // onCalendarOutOfRange, which does nothing.
        mCalendarDateView.setRange(2019, 1, 1, 2100, 12, 31);

        // Month and day come from ints, so they are not zero-padded. This string is both the bound
        // that later picks are compared against and the first searchDate.
        currentDay = mCalendarDateView.getCurYear() + "-" + mCalendarDateView.getCurMonth() + "-" + mCalendarDateView.getCurDay();
        selectDay = currentDay;
        mCalendarDateView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

                // While the user scrolls months, the title shows the first day of the month on
                // screen rather than a selected day.
                dateTitle.setText(year + "年" + month + "月1日");
            }
        });

        mCalendarDateView.setThemeColor(0xffDCDCDC, 0xffDCDCDC);
        dateTitle.setText(mCalendarDateView.getCurYear() + "年" + mCalendarDateView.getCurMonth() + "月" + mCalendarDateView.getCurDay() + "日");

        mCalendarDateView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                dateTitle.setText(year + "年" + month + "月1日");
            }
        });
        mCalendarDateView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                dateTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
                // A pick that the helper does not rate as bigger than currentDay becomes
                // selectDay, and in day mode it triggers a new request. A later pick leaves
                // selectDay unchanged and only greys out the arc and progress bar.
                if (!MyXHViewHelper.isDateOneBigger(calendar.getYear() + "-" + calendar.getMonth()
                        + "-" + calendar.getDay(), currentDay)) {

                    selectDay = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    if (mType == 1) {
                        //根据时间获取信息
                        getDayAttanceInfo();

                    }
                } else {
                    setArcViewInfo(false);
                }
            }
        });
    }

    private void setArcViewInfo(boolean isDay) {
        int userAttanceNum = 0;
        int sum = 0;//考勤总数
        // Only day mode with isDay true reads dayBean; otherwise sum and userAttanceNum stay 0,
        // so the arc shows zeros unless isDay is false, which greys it out.
        if (mType == 1 && isDay) {
            sum = dayBean.getTotalNumber();
            userAttanceNum = dayBean.getDepartmentNumber();
        }

        arcView = (ArcView) findViewById(R.id.arcview);

        if (isDay) {
            // With a total of 50 and 45 department members, the labels read 考勤总计:45正常 and 5异常. The
            // colour argument is always empty in this branch because isDay is true here.
            arcView.setValues(
                    0
                    , sum
                    , userAttanceNum
                    , "考勤总计:" + (userAttanceNum) + "正常"
                    , sum - userAttanceNum + "异常"
                    , isDay ? "" : "#D3D3D3");

            // In day mode an arc tap opens the clock_status list for selectDay. In month mode it
            // passes only the year and month from the calendar's getCurYear and getCurMonth, so
            // month 3 gives a date extra ending in -3.
            arcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType == 1) {
                        Intent intent = new Intent(getApplication(), AttanceDebuffListActivity.class);
                        Bundle d = new Bundle();
                        d.putCharSequence("smallType", "");
                        d.putCharSequence("date", selectDay);
                        d.putCharSequence("bigType", "clock_status");
                        intent.putExtras(d);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplication(), AttanceDebuffListActivity.class);
                        Bundle d = new Bundle();
                        d.putCharSequence("smallType", "");
                        d.putCharSequence("date", mCalendarDateView.getCurYear() + "-" + mCalendarDateView.getCurMonth());
                        d.putCharSequence("bigType", "clock_status");
                        intent.putExtras(d);
                        startActivity(intent);
                    }
                }
            });

        } else {
            // This branch sets no click listener, so a listener set by an earlier day draw stays
            // attached to the arc.
            arcView.setValues(
                    0
                    , 0
                    , 0
                    , "考勤总计:" + "0" + "正常"
                    , "0" + "异常"
                    , isDay ? "" : "#D3D3D3");
        }
        // The progress bar is redrawn with the same isDay, so it turns grey together with the arc.
        setMissCardProgress(isDay);
    }
}
