/*
 * Shows a month calendar of attendance for the signed-in user or, when the launching intent
 * carries a sysUserId extra, for another member, and lists the clock-in details of one chosen day
 * below it. onCreate reads the extras, sets up the calendar and sends two requests. getListInfo
 * fetches a month summary, and setListInfo turns its days into colored scheme marks. getDetailInfo
 * fetches one day's work rules into the shared detailbean field, and initList binds them to the
 * list. Month scrolling reloads the summary and day selection reloads the details, while tapping a
 * status area of the user's own record can open InitiateSupplyClockActivity through
 * toAupplyClockAciotn.
 */
package com.selnono.yunnanproperty2019.aboutAttance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateSupplyClockActivity;
import com.selnono.yunnanproperty2019.myBean.ClockDayDetailbean;
import com.selnono.yunnanproperty2019.myBean.ClockMonthbean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//考勤详情
public class MineOnClockNoteActivity extends BaseActivity {
    /**
     * Holds one row per work rule of the selected day; it is hidden when a day after today is
     * picked or when the day has no rules.
     */
    ListView mList;

    /**
     * Screen width in pixels, read once in onCreate.
     */
    int sWidth = 0;

    TextView mTitle;
    /**
     * Shows the selected date in year 年 month 月 day 日 form, or the first day of a month after the
     * calendar is scrolled.
     */
    private TextView dateTitle;

    CalendarView mCalendarDateView;
    /**
     * Day entries of the most recently loaded month; replaced on every successful getListInfo
     * response and read only by setListInfo.
     */
    private List<ClockMonthbean.ResultBean.DayClockInfoBean> clockList;

    /**
     * Keyed by each scheme Calendar's toString, so a day loaded twice overwrites its earlier mark;
     * the map is never cleared, so marks from months loaded earlier stay in it and are handed to
     * the calendar again on each addSchemeDate.
     */
    private Map<String, Calendar> clockMap = new HashMap<>();

    /**
     * Empty for the user's own record, otherwise the member id from the intent. It is appended to
     * both request URLs, and while it is empty the red make-up hint is added to status texts.
     */
    private String sysUserId = "";

    /**
     * Launch extras, kept because the adapter and click handlers test the sysUserId extra again on
     * every bind and tap.
     */
    private Bundle bd;
    /**
     * Today's date as year-month-day without zero padding, e.g. 2019-3-5, fixed when the activity
     * is created.
     */
    private String currentDay;
    /**
     * Last parsed day-detail response; the adapter reads this field on every call rather than a
     * copy, so a newer response changes what existing rows show on their next bind.
     */
    private ClockDayDetailbean detailbean;
    /**
     * Date of the last day requested from a calendar tap, in the same unpadded form; it starts
     * equal to currentDay and is passed on to the make-up screen.
     */
    private String selectDay;

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_on_clock_note;
    }

    /**
     * An empty userName gives the plain statistics title; any other name is put in front, so a
     * name X gives X的考勤统计. Only the left button acts, closing the screen.
     */
    private void setActionbar(String userName) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.xh_actionbar);

        if (userName.equals("")) {
            titleBar.setTitle("考勤统计");
        } else {
            titleBar.setTitle(userName + "的考勤统计");
        }

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取管理员查看普通班组成员考勤的参数
        bd = getIntent().getExtras();

        // A sysUserId extra means another member is being viewed; the userName and date extras are
        // then read too and must be present, because toString is called on them directly.
        if (bd.getCharSequence("sysUserId") != null) {
            sysUserId = bd.getCharSequence("sysUserId").toString();
            setActionbar(bd.getCharSequence("userName").toString());
        } else {
            setActionbar("");
        }

        mList = (ListView) findViewById(R.id.mine_onclock_list);

        CalendarLayout calendarLayout = (CalendarLayout) findViewById(R.id.my_calenderlayout);
        // Expands the calendar layout so the full month grid is shown instead of a collapsed row.
        calendarLayout.expand();

        mCalendarDateView = (CalendarView) calendarLayout.findViewById(R.id.my_calendarView);
        dateTitle = (TextView) findViewById(R.id.mine_clock_note_date_tx);


        sWidth = getWindowManager().getDefaultDisplay().getWidth();

        //设置可选日期范围
        mCalendarDateView.setRange(2019, 1, 1, 2100, 12, 31);

        //获取当前时间
        currentDay = selectDay = mCalendarDateView.getCurYear() + "-" + mCalendarDateView.getCurMonth() + "-" + mCalendarDateView.getCurDay();


        //监听日期滚动
        mCalendarDateView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                dateTitle.setText(year + "年" + month + "月1日");
            }
        });


        //设置日历
        mCalendarDateView.setThemeColor(-2302756, -2302756);

        //设置默认的时间
        dateTitle.setText(mCalendarDateView.getCurYear() + "年" + mCalendarDateView.getCurMonth() + "月" + mCalendarDateView.getCurDay() + "日");

        // For another member the given date string, e.g. 2019-6-12, is split into 2019, 6 and 12
        // to scroll the calendar there, and the same string goes to both requests; for the own
        // record the month request gets year-month only, e.g. 2019-6, and the detail request gets
        // today.
        if (bd.getCharSequence("sysUserId") != null) {
            String[] dateStr = bd.getCharSequence("date").toString().split("-");
            mCalendarDateView.scrollToCalendar(Integer.parseInt(dateStr[0]), Integer.parseInt(dateStr[1]), Integer.parseInt(dateStr[2]));
            getListInfo(bd.getCharSequence("date").toString());
            getDetailInfo(bd.getCharSequence("date").toString());
        } else {
            getListInfo(mCalendarDateView.getCurYear() + "-" + mCalendarDateView.getCurMonth());
            getDetailInfo(mCalendarDateView.getCurYear() + "-" + mCalendarDateView.getCurMonth() + "-" + mCalendarDateView.getCurDay());
        }

        //监听日期滚动
        mCalendarDateView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                dateTitle.setText(year + "年" + month + "月1日");
                // Each month scroll fetches that month's summary; the detail list stays on the
                // last selected day until another day is tapped.
                getListInfo(year + "-" + month);
            }
        });

        // Selecting a day always updates the title, but only a day not after today becomes
        // selectDay and triggers a detail request; a future day just hides the list and keeps the
        // previous selectDay.
        mCalendarDateView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                dateTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");

                //是否大于当前时间

                if (!MyXHViewHelper.isDateOneBigger(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay(), currentDay)) {
                    mList.setVisibility(View.VISIBLE);
                    //设置选择时间
                    selectDay = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    //更新数据
                    getDetailInfo(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                } else {
                    // The list data is left as it was; tapping a past day later makes it visible
                    // again along with a fresh detail request.
                    mList.setVisibility(View.GONE);
                }

            }
        });

    }

    //设置考勤提示
    private void setListInfo() {
        // Builds one scheme Calendar per summary day through MyXHViewHelper.getSchemeCalendar,
        // with a color and label chosen from the day's clockStatus; days that isDateOneBigger
        // reports as later than currentDay are skipped, so future days carry no mark. The same
        // Calendar is built twice, once for its toString key and once as the value, and year,
        // month and day go through Integer.parseInt, so a non-numeric value throws.
        for (int i = 0; i < clockList.size(); i++) {
            //判断是否比当前时间大
            ClockMonthbean.ResultBean.DayClockInfoBean bean = clockList.get(i);

            if (!MyXHViewHelper.isDateOneBigger(bean.getClockDate(), currentDay)) {
                clockMap.put(MyXHViewHelper.getSchemeCalendar(Integer.parseInt(bean.getYear()), Integer.parseInt(bean.getMonth()), Integer.parseInt(bean.getDay()),
                        MyXHViewHelper.getClockTipColor(bean.getClockStatus()),
                        MyXHViewHelper.getClockStatus(bean.getClockStatus())).toString(), MyXHViewHelper.getSchemeCalendar(Integer.parseInt(bean.getYear()), Integer.parseInt(bean.getMonth()), Integer.parseInt(bean.getDay())
                        , MyXHViewHelper.getClockTipColor(bean.getClockStatus()),
                        MyXHViewHelper.getClockStatus(bean.getClockStatus())));
            }

        }
        // Pushes the whole accumulated map to the calendar and redraws it so the marks appear.
        mCalendarDateView.addSchemeDate(clockMap);
        mCalendarDateView.update();
    }

    //获取月度考勤
    private void getListInfo(String month) {
        // GET request with the month string and sysUserId as query parameters; an empty sysUserId
        // still sends the parameter with no value.
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/attendStatistics/searchMonth?searchDate=" + month + "&sysUserId=" + sysUserId,
                new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object tag, String msg) {
                        // The response body arrives as the tag object and is parsed with Gson into
                        // ClockMonthbean; getResult is dereferenced directly, so the callback
                        // expects a result object to be present.
                        String responseStr = tag.toString();
                        Log.d("Get_suggestion_list", responseStr);
                        Gson gson = new Gson();
                        ClockMonthbean monthbean = gson.fromJson(responseStr, ClockMonthbean.class);
                        clockList = monthbean.getResult().getDayClockInfo();
                        setListInfo();
                    }

                    @Override
                    public void onFailed(String apiName, String e) {
                        // A failed request only shows a toast; clockList and the calendar marks
                        // keep their previous state.
                        Toast.makeText(getApplicationContext(), "获取考勤数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //获取日期详情
    private void getDetailInfo(String day) {
        Log.d("Get_clock_detail_day", day);
        // Requests one day's details, e.g. searchDate=2019-6-12, for the same sysUserId as the
        // month request.
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/attendStatistics/getDateInfoByUserId?searchDate=" + day + "&sysUserId=" + sysUserId,
                new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object tag, String msg) {
                        String detailStr = tag.toString();
                        Log.d("Get_clock_detail_day", detailStr);
                        Gson gson = new Gson();
                        // detailbean is assigned before isSuccess is checked; only a successful
                        // response rebuilds the list.
                        detailbean = gson.fromJson(detailStr, ClockDayDetailbean.class);
                        if (detailbean.isSuccess()) {
                            // The raw JSON is passed along so the click handlers can forward it
                            // unchanged to the make-up screen.
                            initList(detailStr);
                        }
                    }

                    @Override
                    public void onFailed(String apiName, String e) {
                        Toast.makeText(getApplicationContext(), "获取考勤详情失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    //对比时间
    private boolean getCompareEarlyTime(String thenTime){
        // The callers below invoke this only when selectDay equals currentDay, so this branch is
        // the one taken: it formats the device clock as HH:mm, e.g. 08:45, and returns
        // MyXHViewHelper.compareEarlyWithHM of that time against thenTime; the call before it only
        // logs the same comparison.
        if (selectDay.equals(currentDay)) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
            Date nowDate = new Date(System.currentTimeMillis());
            String nowTime = df.format(nowDate);

            Log.d("early1", thenTime);

            if (MyXHViewHelper.compareEarlyWithHM(nowTime, thenTime)) {
                Log.d("early2", thenTime);
            } else {
                Log.d("early3", thenTime);
            }

            return MyXHViewHelper.compareEarlyWithHM(nowTime, thenTime);
        } else {
            // Here the calendar's own current date, not the selected day, is compared with
            // currentDay; the result is true unless isDateOneBigger reports that date later than
            // currentDay.
            if (!MyXHViewHelper.isDateOneBigger(mCalendarDateView.getCurYear() + "-" + mCalendarDateView.getCurMonth() + "-" + mCalendarDateView.getCurDay(), currentDay)) {
                Log.d("early4", thenTime);
                return true;
            } else {
                Log.d("early5", thenTime);
                return false;
            }
        }

    }

    /**
     * No rules hide the list, one rule gets a 400dp height and more rules get 600dp, converted to
     * pixels with dpToPx. Nothing here makes the list visible again, so visibility stays as the
     * calendar listener last set it.
     */
    private void initList(final  String detailStr) {
        if (detailbean.getResult().getWorkRule().size() == 0) {
            mList.setVisibility(View.GONE);
        } else {
            if (detailbean.getResult().getWorkRule().size() == 1) {
                MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(getApplicationContext(), 400), mList);
            } else {
                MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(getApplicationContext(), 600), mList);
            }
        }

        // A new adapter is created on each successful detail response; it captures detailStr for
        // the make-up screen but reads the rules from the detailbean field.
        mList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null rule list gives zero rows.
                if (detailbean.getResult().getWorkRule() != null) {
                    return detailbean.getResult().getWorkRule().size();
                } else {
                    return 0;
                }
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A row is inflated only when no recycled view is offered; the foot1 texts are
                // written again on every call.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.min_clock_foot_list_item, parent, false);
                }



                Log.d("detailbean-second1", "currentDay" + currentDay + "selectDay" + selectDay);

                // Guard for an empty rule list, matching the zero count from getCount.
                if (detailbean.getResult().getWorkRule().size() == 0) {
                    return convertView;
                }

                currentDay.equals(selectDay);


                //解析第一个配置
                ClockDayDetailbean.ResultBean.WorkRuleBean.PunchCardInfoListBean bean = detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().get(0);
                // foot1 shows the first punch entry of this rule, and get(0) is called without a
                // check, so each rule must have at least one entry. Its views are looked up inside
                // the foot1 container because foot2 uses the same child ids.
                TextView startTime = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_start_time);
                TextView endTime = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_end_time);

                TextView startStatus = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_start_tx);
                TextView endStatus = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_end_tx);

                ImageView startImg = (ImageView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_start_img);
                ImageView endImg = (ImageView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_end_img);

                TextView startClockAddressTx = (TextView) convertView.findViewById(R.id.colock_start_clock_adress);
                TextView endClockAddressTx = (TextView) convertView.findViewById(R.id.colock_end_clock_adress);

                TextView ruleDesc = (TextView) convertView.findViewById(R.id.colock_rule_dsc);

                // An empty time string shows 暂无; a null one would throw, because equals is called
                // on it.
                startTime.setText(bean.getStartWorkTIme().equals("") ? "暂无" : bean.getStartWorkTIme());
                endTime.setText(bean.getEndWorkTIme().equals("") ? "暂无" : bean.getEndWorkTIme());

                String startStausStr = bean.getStartClockStatus();
                String endStausStr = bean.getEndClockStatus();


                String startOtherStr;

                // Status codes 1, 2 and -1 get a small red 点击补卡 hint rendered through
                // Html.fromHtml, and any other code gets plain spaces. The hint is appended only
                // while sysUserId is empty, which is the user's own record.
                if (startStausStr.equals("1") || startStausStr.equals("2") || startStausStr.equals("-1")) {
                    startOtherStr = "   <font color='#FF0000'><small>点击补卡</small></font>";
                } else {
                    startOtherStr = "  ";
                }

                // Both branches of this check render the start status in the same way; an empty
                // status shows 暂无 for both the status and the address.
                if (bd.getCharSequence("sysUserId") == null) {
                    if (!bean.getStartClockStatus().equals("")) {

                        startStatus.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean.getStartClockStatus()) + (sysUserId.equals("") ? startOtherStr : "")));
                        startClockAddressTx.setText("打卡地点:  " + bean.getStartPunchAddress());
                    } else {
                        startStatus.setText("暂无");
                        startClockAddressTx.setText("打卡地点:  暂无");
                    }
                } else {
                    if (!bean.getStartClockStatus().equals("")) {

                        startStatus.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean.getStartClockStatus()) + (sysUserId.equals("") ? startOtherStr : "")));
                        startClockAddressTx.setText("打卡地点:  " + bean.getStartPunchAddress());
                    } else {
                        startStatus.setText("暂无");
                        startClockAddressTx.setText("打卡地点:  暂无");
                    }
                }


                // startOtherStr is reused for the end punch and, on the own record, recomputed
                // from the end status, so end status 2 with start status 0 puts the hint on the
                // end side only.
                if (bd.getCharSequence("sysUserId") == null) {

                    if (endStausStr.equals("1") || endStausStr.equals("2") || endStausStr.equals("-1")) {
                        startOtherStr = "   <font color='#FF0000'><small>点击补卡</small></font>";
                    } else {
                        startOtherStr = "  ";
                    }

                    if (!bean.getEndClockStatus().equals("")) {
                        endStatus.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean.getEndClockStatus()) + (sysUserId.equals("") ? startOtherStr : "")));
                        endClockAddressTx.setText("打卡地点:  " + bean.getEndPunchAddress());
                    } else {
                        endClockAddressTx.setText("打卡地点:  暂无");
                        endStatus.setText("暂无");
                    }
                } else {
                    if (!bean.getEndClockStatus().equals("")) {
                        endStatus.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean.getEndClockStatus()) + (sysUserId.equals("") ? startOtherStr : "")));
                        endClockAddressTx.setText("打卡地点:  " + bean.getEndPunchAddress());
                    } else {
                        endClockAddressTx.setText("打卡地点:  暂无");
                        endStatus.setText("暂无");
                    }
                }

                // The description comes from the rule itself, not from one of its punch entries.
                ruleDesc.setText(detailbean.getResult().getWorkRule().get(position).getRuleDesc());


                // The start and end action areas of foot1 open the make-up flow only when no
                // sysUserId extra was given, so a viewed member's record cannot be acted on. They
                // pass smallIndex 0 or 1 with type 1 or 2, and always punch entry 0.
                TextView footActionTx = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_start_action_tx);
                footActionTx.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (bd.getCharSequence("sysUserId") == null) {
                            Log.d("detailbean-second1","1111111");
                            toAupplyClockAciotn(detailStr, "1", position, 0, detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().get(0));
                        }
                    }
                });

                TextView footActionTx2 = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_end_action_tx);
                footActionTx2.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (bd.getCharSequence("sysUserId") == null) {
                            Log.d("detailbean-second1","222222");
                            toAupplyClockAciotn(detailStr, "2", position, 1, detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().get(0));
                        }

                    }
                });

                Log.d("detailbean-second", detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().size() + "");
                // With a single punch entry foot2 is hidden; otherwise the second entry, index 1,
                // fills foot2 in the same way as foot1.
                if (detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().size() == 1) {
                    convertView.findViewById(R.id.min_clock_foot_list_item_foot2).setVisibility(View.GONE);

                } else {
                    ClockDayDetailbean.ResultBean.WorkRuleBean.PunchCardInfoListBean bean2 = detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().get(1);
                    TextView startTime2 = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_start_time);
                    TextView endTime2 = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_end_time);

                    TextView startStatus2 = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_start_tx);
                    TextView endStatus2 = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_end_tx);

                    ImageView startImg2 = (ImageView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_start_img);
                    ImageView endImg2 = (ImageView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_end_img);

                    TextView startAddress = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_start_clock_adress);
                    TextView endAddress = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_end_clock_adress);

                    startTime2.setText(bean2.getStartWorkTIme().equals("") ? "暂无" : bean2.getStartWorkTIme());
                    endTime2.setText(bean2.getEndWorkTIme().equals("") ? "暂无" : bean2.getEndWorkTIme());

                    String otherStr2 = bean2.getStartClockStatus();

                    if (bd.getCharSequence("sysUserId") == null) {
                        if (otherStr2.equals("1") || otherStr2.equals("2") || otherStr2.equals("-1")) {
                            startOtherStr = "   <font color='#FF0000'><small>点击补卡</small></font>";
                        } else {
                            startOtherStr = "  ";
                        }

                        if (!bean2.getStartClockStatus().equals("")) {
                            startStatus2.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean2.getStartClockStatus()) + (sysUserId.equals("") ? startOtherStr : "")));
                            startAddress.setText("打卡地点:  " + bean2.getStartPunchAddress());
                        } else {
                            startStatus2.setText("暂无");
                            startAddress.setText("打卡地点:  暂无");
                        }
                    } else {
                        if (!bean2.getStartClockStatus().equals("")) {
                            startStatus2.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean2.getStartClockStatus()) + (sysUserId.equals("") ? otherStr2 : "")));
                            startAddress.setText("打卡地点:  " + bean2.getStartPunchAddress());
                        } else {
                            startStatus2.setText("暂无");
                            startAddress.setText("打卡地点:  暂无");
                        }

                    }

                    // For the second entry's end side the hint is computed before the sysUserId
                    // check, and otherStr21 is overwritten from the raw status code to the hint
                    // text.
                    String otherStr21 = bean2.getEndClockStatus();

                    if (otherStr21.equals("1") || otherStr21.equals("2") || otherStr21.equals("-1")) {
                        otherStr21 = "   <font color='#FF0000'><small>点击补卡</small></font>";
                    } else {
                        otherStr21 = "  ";
                    }

                    if (bd.getCharSequence("sysUserId") == null) {
                        if (!bean2.getEndClockStatus().equals("")) {
                            endStatus2.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean2.getEndClockStatus()) + (sysUserId.equals("") ? otherStr21 : "")));
                            endAddress.setText("打卡地点:  " + bean2.getEndPunchAddress());
                        } else {
                            endStatus2.setText("暂无");
                            endAddress.setText("打卡地点:  暂无");
                        }
                    } else {
                        if (!bean2.getEndClockStatus().equals("")) {
                            endStatus2.setText(Html.fromHtml("状态：" + MyXHViewHelper.getClockStatus(bean2.getEndClockStatus()) + (sysUserId.equals("") ? otherStr21 : "")));
                            endAddress.setText("打卡地点:  " + bean2.getEndPunchAddress());
                        } else {
                            endStatus2.setText("暂无");
                            endAddress.setText("打卡地点:  暂无");
                        }
                    }

                    TextView footActionTx22 = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_start_action_tx);

                    // foot2 taps use smallIndex 2 and 3 with punch entry 1. When the selected day
                    // is today, the rule's start or end time is first checked against the current
                    // HH:mm, and a true result from getCompareEarlyTime ends the tap without
                    // opening anything.
                    footActionTx22.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (bd.getCharSequence("sysUserId") == null) {
                                Log.d("detailbean-second1","33333333");
                                if (selectDay.equals(currentDay)) {
                                    if (getCompareEarlyTime(detailbean.getResult().getWorkRule().get(position).getStarTIme())) {
                                        return;
                                    }
                                }
                                toAupplyClockAciotn(detailStr, "1", position, 2, detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().get(1));
                            }
                        }
                    });

                    TextView footActionTx222 = (TextView) convertView.findViewById(R.id.min_clock_foot_list_item_foot2).findViewById(R.id.colock_end_action_tx);


                    footActionTx222.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (bd.getCharSequence("sysUserId") == null) {
                                Log.d("detailbean-second1","44444444");
                                if (selectDay.equals(currentDay)) {
                                    if (getCompareEarlyTime(detailbean.getResult().getWorkRule().get(position).getEndTIme())) {
                                        return;
                                    }
                                }
                                toAupplyClockAciotn(detailStr, "2", position, 3, detailbean.getResult().getWorkRule().get(position).getPunchCardInfoList().get(1));
                            }

                        }
                    });

                    Log.d("detailbean-second1", "222222");
                }
                return convertView;
            }
        });
    }

    //跳转到补卡界面
    private void toAupplyClockAciotn(final String detailStr, final String type, final  int bigIndex,int smallIndex, final ClockDayDetailbean.ResultBean.WorkRuleBean.PunchCardInfoListBean firstbean) {
        // Maps smallIndex to a punch entry: 0 and 1 give entry 0, while 2 and 3 give entry 1. With
        // type 1 the start status of that entry is read, otherwise the end status; e.g. smallIndex
        // 3 with type 2 reads the end status of entry 1.
        int index = 0;
        if (smallIndex >= 2) {
            index = 1;
        }  else {
            index = 0;
        }

        final String debuffStr = type.equals("1") ? detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(index).getStartClockStatus() : detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(index).getEndClockStatus();
        Gson gson = new Gson();

        Log.d("detailbean-second1", "======"  +  debuffStr + "index =====" + index);
        //缺卡，待补卡，申请中的补卡记录进入详情
        final String beanStr = gson.toJson(firstbean, ClockDayDetailbean.ResultBean.WorkRuleBean.PunchCardInfoListBean.class);
        // Only status codes -1, 1 and 2 open InitiateSupplyClockActivity; for any other status the
        // tap does nothing.
        if (debuffStr.equals("-1") || debuffStr.equals("1") || debuffStr.equals("2")) {
            String[] refuseStatusList = {"确认", "取消"};
            Handler handler = new Handler(Looper.getMainLooper());
            // Starting the activity is posted to the main looper, so it runs after the current
            // click handling has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("detailbean-second1", "======" + firstbean.getStartClockStatus());
                    Intent intent = new Intent(getApplicationContext(), InitiateSupplyClockActivity.class);
                    // Every value goes as a CharSequence extra, with numbers turned into strings:
                    // the whole day JSON, the rule index, smallIndex 0 to 3, the entry JSON, type
                    // 1 or 2, selectDay and the status code read above. This local Bundle shadows
                    // the field bd.
                    Bundle bd = new Bundle();
                    bd.putCharSequence("detailStr", detailStr);
                    bd.putCharSequence("bigIndex", bigIndex + "");
                    bd.putCharSequence("smallIndex", smallIndex + "");
                    bd.putCharSequence("logStr", beanStr);
                    bd.putCharSequence("type", type);
                    bd.putCharSequence("currdenDay", selectDay);
                    bd.putCharSequence("debuffStr", debuffStr);
                    intent.putExtras(bd);

                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Closes the screen, the same action as the title bar's left button.
     */
    public void onClick() {
        finish();
    }
}
