/*
 * Shows one user's history for a single kind of approval request, chosen by an item code passed in
 * the launching Intent. onCreate reads the user id, item code and user name from the extras, sets
 * the action bar title, then issues one GET request whose path depends on the item code. On
 * success the JSON reply is parsed with Gson into the bean field for that code, and setListView
 * installs an adapter that reads the same field. On failure only a log line and a toast appear.
 * The itemCode field is the shared switch: the title, the parse step, getCount and getView each
 * branch on it, so a code must be handled the same way in all four places.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.content.Intent;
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
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.AddClockHistoryListBan;
import com.selnono.yunnanproperty2019.myBean.ApprovelBorrowHistoryBean;
import com.selnono.yunnanproperty2019.myBean.BusinessTravelHistoryResultBean;
import com.selnono.yunnanproperty2019.myBean.ContractListBean;
import com.selnono.yunnanproperty2019.myBean.OutClockHistoryListBean;
import com.selnono.yunnanproperty2019.myBean.OverworkHistoryBean;
import com.selnono.yunnanproperty2019.myBean.ReimbursementHistoryBean;
import com.selnono.yunnanproperty2019.myBean.VacationHistoryBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

public class ApprovelPersonHistoryActivity extends BaseActivity {

    /**
     * Holders for the parsed reply, one per item code. A load fills only the field whose code
     * matches itemCode, so the others stay null; the adapter must read only the field for the
     * current code.
     */
    private AddClockHistoryListBan addClockHistoryListBan;
    private OutClockHistoryListBean outClockHistoryListBean;
    private OverworkHistoryBean overworkHistoryBean;
    private VacationHistoryBean leaveHistoryBean;
    private BusinessTravelHistoryResultBean tripHistoryBean;
    private ReimbursementHistoryBean reimbursementHistoryBean;
    private ContractListBean contractHistoryListBean;
    private ApprovelBorrowHistoryBean borrowHistoryBean;

    /**
     * Both start empty and are overwritten in onCreate from the Intent extras before any other
     * method reads them.
     */
    private String itemCode = "";
    private String userId = "";
    /**
     * Read only to build the action bar title.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // All three extras must be present. getCharSequence returns null for a missing key and the
        // toString() call then throws, so callers must put userId, itemCode and userName as
        // CharSequence values.
        Bundle bundle = this.getIntent().getExtras();
        userId = bundle.getCharSequence("userId").toString();
        itemCode = bundle.getCharSequence("itemCode").toString();
        userName = bundle.getCharSequence("userName").toString();
        // The title has to be set after the extras are read, since it uses itemCode and userName.
        setMyActionTitle();

        // Starts the asynchronous load; the list is filled only later, from the success callback.
        getHistoryInfo();

    }

    /**
     * Picks the action bar title by matching itemCode against fixed codes in independent if
     * statements. Since the codes are distinct, at most one branch runs, and a code not listed
     * leaves the title unchanged. For example, itemCode "leave" with userName "A" gives "A"
     * followed by the fixed leave-history suffix.
     */
    private void setMyActionTitle() {
        if (itemCode.equals("punchcard")) {
            setActionbarInfo(userName + "的补卡历史");
        }
        if (itemCode.equals("out")) {
            setActionbarInfo(userName + "的外勤历史");
        }
        if (itemCode.equals("workover")) {
            setActionbarInfo(userName + "的加班历史");
        }
        if (itemCode.equals("leave")) {
            setActionbarInfo(userName + "的请假历史");
        }
        if (itemCode.equals("trip")) {
            setActionbarInfo(userName + "的出差历史");
        }
        if (itemCode.equals("reimbursement")) {
            setActionbarInfo(userName + "的报销历史");
        }
        if (itemCode.equals("ContractApproval")) {
            setActionbarInfo(userName + "的历史合同");
        }
        if (itemCode.equals("borrow")) {
            setActionbarInfo(userName + "的借款历史");
        }
        // For "seal" no title is set; the activity is closed with finish() instead.
        if (itemCode.equals("seal")) {
            finish();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_approvel_person_history;
    }

    /**
     * Builds the URL from a fixed base address, the path segment MyXHViewHelper returns for the
     * item code, and a query for page 1 with a page size of 100 for this user. The segment is
     * joined directly before "pageNo=", so it has to supply its own query separator. Only this one
     * page is requested.
     */
    private void getHistoryInfo() {
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/" + MyXHViewHelper.getApprovelHistoryUrlWithItemCode(itemCode) + "pageNo=1&pageSize=100&userId=" + userId, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                // data is turned into text with toString() and that text is what Gson parses, so
                // the callback's payload must print as the JSON of the reply.
                Log.d("getHistoryInfo", data.toString());
                Gson gson = new Gson();
                // Each branch deserializes into a different bean type. The type must match the
                // reply shape of the endpoint chosen for that code, or Gson throws on a mismatch
                // or leaves the missing fields unset.
                if (itemCode.equals("punchcard")) {
                    addClockHistoryListBan = gson.fromJson(data.toString(), AddClockHistoryListBan.class);
                }
                if (itemCode.equals("out")) {
                    outClockHistoryListBean = gson.fromJson(data.toString(), OutClockHistoryListBean.class);
                }
                if (itemCode.equals("workover")) {
                    overworkHistoryBean = gson.fromJson(data.toString(), OverworkHistoryBean.class);
                }
                if (itemCode.equals("leave")) {
                    leaveHistoryBean = gson.fromJson(data.toString(), VacationHistoryBean.class);
                }
                if (itemCode.equals("trip")) {
                    tripHistoryBean = gson.fromJson(data.toString(), BusinessTravelHistoryResultBean.class);
                }
                if (itemCode.equals("reimbursement")) {
                    reimbursementHistoryBean = gson.fromJson(data.toString(), ReimbursementHistoryBean.class);
                }
                if (itemCode.equals("ContractApproval")) {
                    contractHistoryListBean = gson.fromJson(data.toString(), ContractListBean.class);
                }
                if (itemCode.equals("borrow")) {
                    borrowHistoryBean = gson.fromJson(data.toString(), ApprovelBorrowHistoryBean.class);
                }
                // The adapter is created only after parsing, so getCount finds the bean for the
                // current code already filled in.
                setListView();
            }

            @Override
            public void onFailed(String httpCode, String msg) {
                Log.e("getHistoryInfo", httpCode + " " + msg);
                Toast.makeText(ApprovelPersonHistoryActivity.this, "加载失败：" + httpCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Installs a new anonymous BaseAdapter each time it runs. Both getCount and getView dispatch
     * on itemCode and read the bean field filled by the most recent successful load.
     */
    private void setListView() {
        // findViewById here expects approvel_person_history_listview to be in the activity's
        // content view.
        ListView approvelPersonHistoryListview = (ListView) findViewById(R.id.approvel_person_history_listview);
        approvelPersonHistoryListview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                if (itemCode.equals("punchcard")) {
                    return addClockHistoryListBan.getResult().getRecords().size();
                }

                if (itemCode.equals("out")) {
                    return outClockHistoryListBean.getResult().getRecords().size();
                }
                if (itemCode.equals("workover")) {
                    return overworkHistoryBean.getResult().getRecords().size();
                }

                if (itemCode.equals("leave")) {
                    return leaveHistoryBean.getResult().getRecords().size();
                }

                if (itemCode.equals("trip")) {
                    return tripHistoryBean.getResult().getRecords().size();
                }

                if (itemCode.equals("reimbursement")) {
                    return reimbursementHistoryBean.getResult().getRecords().size();
                }
                if (itemCode.equals("ContractApproval")) {
                    return contractHistoryListBean.getResult().getRecords().size();
                }
                if (itemCode.equals("borrow")) {
                    return borrowHistoryBean.getResult().getRecords().size();
                }

                return 0;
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
                // Each branch inflates a fresh row layout into the view parameter, replacing the
                // one passed in, and fills it from the record at position i. It then marks the
                // approval state by making one icon visible; icons are only ever set visible here,
                // never hidden.
                LayoutInflater layoutInflater = getLayoutInflater();
                if (itemCode.equals("punchcard")) {
                    // Punchcard row: the title joins the clock date and clock type text with "--"
                    // after a fixed prefix, so date D and type T end in "D--T". The status line
                    // shows the shift and the exception status.
                    final AddClockHistoryListBan.ResultBean.RecordsBean bean =
                            addClockHistoryListBan.getResult().getRecords().get(i);
                    // Passing null as the parent means the row root's XML layout parameters are
                    // not resolved against the ListView.
                    view = layoutInflater.inflate(R.layout.add_clock_history_item, null);
                    TextView addClockListitemTitle = (TextView) view.findViewById(R.id.add_clock_history_item_title);
                    TextView addClockListitemShift = (TextView) view.findViewById(R.id.add_clock_history_item_shift);
                    TextView addClockListitemStatus = (TextView) view.findViewById(R.id.add_clock_history_item_status);


                    addClockListitemTitle.setText("补卡:" + bean.getClockDate() + "--" + bean.getClockType_dictText());
                    addClockListitemStatus.setText("班次:" + bean.getShiftId_dictText() + "  异常状态:" + bean.getExceptionStatus_dictText());
                    addClockListitemShift.setText("补卡事由:" + bean.getReason());
                    ImageView addClockListitemIngImg = (ImageView) view.findViewById(R.id.add_clock_history_item_img_ing);
                    ImageView addClockListitemSuccessImg = (ImageView) view.findViewById(R.id.add_clock_history_item_img_success);
                    ImageView addClockListitemDenyImg = (ImageView) view.findViewById(R.id.add_clock_history_item_img_deny);
                    // Three-way state mapping shared by several row types. "deny" shows the deny
                    // icon, "success" the success icon, and any other value shows the in-progress
                    // icon. getApprovalState() must not be null, since equals is called on it.
                    if (bean.getApprovalState().equals("deny")) {
                        addClockListitemDenyImg.setVisibility(View.VISIBLE);
                    } else if (bean.getApprovalState().equals("success")) {
                        addClockListitemSuccessImg.setVisibility(View.VISIBLE);
                    } else {
                        addClockListitemIngImg.setVisibility(View.VISIBLE);
                    }
                }
                // The "out" row reuses the punchcard row layout. The title puts date and type in
                // parentheses after the clock time, so time H, date D and type T give
                // "...H(D--T)". The two lower lines hold the remark and the punch address.
                if (itemCode.equals("out")) {
                    final OutClockHistoryListBean.ResultBean.RecordsBean bean = outClockHistoryListBean.getResult().getRecords().get(i);
                    view = layoutInflater.inflate(R.layout.add_clock_history_item, null);
                    TextView addClockListitemTitle = (TextView) view.findViewById(R.id.add_clock_history_item_title);
                    TextView addClockListitemShift = (TextView) view.findViewById(R.id.add_clock_history_item_shift);
                    TextView addClockListitemStatus = (TextView) view.findViewById(R.id.add_clock_history_item_status);


                    addClockListitemTitle.setText("打卡时间:" + bean.getClockTime() + "(" + bean.getClockDate() + "--" + bean.getClockType_dictText() + ")");
                    addClockListitemShift.setText("外勤事由:" + bean.getRemark());
                    addClockListitemStatus.setText("外勤地点:" + bean.getPunchAddress());
                    ImageView addClockListitemIngImg = (ImageView) view.findViewById(R.id.add_clock_history_item_img_ing);
                    ImageView addClockListitemSuccessImg = (ImageView) view.findViewById(R.id.add_clock_history_item_img_success);
                    ImageView addClockListitemDenyImg = (ImageView) view.findViewById(R.id.add_clock_history_item_img_deny);
                    if (bean.getApprovalState().equals("deny")) {
                        addClockListitemDenyImg.setVisibility(View.VISIBLE);
                    } else if (bean.getApprovalState().equals("success")) {
                        addClockListitemSuccessImg.setVisibility(View.VISIBLE);
                    } else {
                        addClockListitemIngImg.setVisibility(View.VISIBLE);
                    }
                }
                // For "workover" each outer row is one month group: a title line plus a nested
                // ListView whose own adapter lists that record's work-over entries.
                if (itemCode.equals("workover")) {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.report_note_list_list, null);
                    ListView mListView = (ListView) view.findViewById(R.id.report_note_list_listview);
                    TextView hisotryTiele = (TextView) view.findViewById(R.id.report_note_list_title);

                    // Kept final so the nested adapter and the click listener can capture the
                    // record for this outer position.
                    final OverworkHistoryBean.ResultBean.RecordsBean fBean = overworkHistoryBean.getResult().getRecords().get(i);
                    // The month is shown after four leading spaces with a month suffix, so work
                    // month 5 gives "    5月".
                    hisotryTiele.setText("    " + fBean.getWorkMonth() + "月");
                    mListView.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            // One nested row per work-over entry in this month; an empty list
                            // yields a group with only its title. The fixed height set below
                            // scales with this count, so 3 entries make the nested list 240dp tall
                            // after dpToPx conversion.
                            return fBean.getWorkOverVos().size();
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
                            // This i indexes the work-over entries of fBean and shadows the outer
                            // row position.
                            final OverworkHistoryBean.ResultBean.RecordsBean.WorkOverVosBean bean = fBean.getWorkOverVos().get(i);
                            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.overwork_detail_item, null);
                            TextView overworkDetailDate = (TextView) view.findViewById(R.id.overwork_detail_item_date);
                            TextView overworkDetailBeginTeme = (TextView) view.findViewById(R.id.overwork_detail_item_begin_teme);
                            TextView overworkDetailEndTeme = (TextView) view.findViewById(R.id.overwork_detail_item_end_teme);
                            TextView overworkDetailSumTime = (TextView) view.findViewById(R.id.overwork_detail_item_sum_time);

                            overworkDetailDate.setText(bean.getWorkDate());
                            overworkDetailBeginTeme.setText("开始时间：" + bean.getStartTime());
                            overworkDetailEndTeme.setText("结束时间：" + bean.getEndTime());
                            // String.valueOf turns the hour value into text whatever its numeric
                            // type; passing an int straight to setText would be read as a string
                            // resource id.
                            overworkDetailSumTime.setText(String.valueOf(bean.getHowHour()));

                            ImageView overworkStateIng = (ImageView) view.findViewById(R.id.overwork_history_item_approvel_img_ing);
                            ImageView overworkStateSuccess = (ImageView) view.findViewById(R.id.overwork_history_item_approvel_img_success);
                            ImageView overworkStateDeny = (ImageView) view.findViewById(R.id.overwork_history_item_approvel_img_deny);
                            // Same three-way icon mapping as the punchcard rows, applied to each
                            // work-over entry.
                            if (bean.getApprovalState().equals("deny")) {
                                overworkStateDeny.setVisibility(View.VISIBLE);
                            } else if (bean.getApprovalState().equals("success")) {
                                overworkStateSuccess.setVisibility(View.VISIBLE);
                            } else {
                                overworkStateIng.setVisibility(View.VISIBLE);
                            }

                            return view;
                        }
                    });
                    // The nested list gets a fixed height of 80dp per overtime entry
                    MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(getApplicationContext(), 80.0F) * fBean.getWorkOverVos().size(),
                            mListView);
                    // Tapping an entry opens ApprovelCenterDetailActivity for that entry's id as a
                    // non-approver view, with an empty taskId. isNeedApprovel is derived from the
                    // entry's approval state by MyXHViewHelper. The listener's i is the nested row
                    // position, so it selects from getWorkOverVos(), not from the outer records.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            Intent i1 = new Intent(ApprovelPersonHistoryActivity.this, ApprovelCenterDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putCharSequence("applyId", fBean.getWorkOverVos().get(i).getId());
                            bundle.putCharSequence("taskId", "");
                            bundle.putCharSequence("isApproveler", "no");
                            bundle.putCharSequence("isNeedApprovel", MyXHViewHelper.getStatusisNeedApprovel(fBean.getWorkOverVos().get(i).getApprovalState()));
                            i1.putExtras(bundle);
                            startActivity(i1);
                        }
                    });

                }
                // Leave row: start and end times, the duration followed by a day suffix (a
                // duration of 3 shows "3天"), and the reason. Each value is read by indexing the
                // records list again rather than through a local.
                if (itemCode.equals("leave")) {
                    view = layoutInflater.inflate(R.layout.leave_history_list_item, null);
                    TextView leaveHistoryItemBegin = (TextView) view.findViewById(R.id.leave_history_item_begin);
                    TextView leaveHistoryItemEnd = (TextView) view.findViewById(R.id.leave_history_item_end);
                    TextView leaveHistoryItemContent = (TextView) view.findViewById(R.id.leave_history_center_content);
                    TextView leaveHistoryItemReson = (TextView) view.findViewById(R.id.leave_history_item_reson);
                    leaveHistoryItemBegin.setText("开始时间：" + leaveHistoryBean.getResult().getRecords().get(i).getBeginTime());
                    leaveHistoryItemEnd.setText("结束时间：" + leaveHistoryBean.getResult().getRecords().get(i).getEndTime());
                    leaveHistoryItemContent.setText(leaveHistoryBean.getResult().getRecords().get(i).getLongTime() + "天");
                    leaveHistoryItemReson.setText(leaveHistoryBean.getResult().getRecords().get(i).getReason());

                    ImageView leaveStateIng = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_ing);
                    ImageView leaveStateSuccess = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_success);
                    ImageView leaveStateDeny = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_deny);
                    // Same three-way icon mapping as the punchcard rows.
                    if (leaveHistoryBean.getResult().getRecords().get(i).getApprovalState().equals("deny")) {
                        leaveStateDeny.setVisibility(View.VISIBLE);
                    } else if (leaveHistoryBean.getResult().getRecords().get(i).getApprovalState().equals("success")) {
                        leaveStateSuccess.setVisibility(View.VISIBLE);
                    } else {
                        leaveStateIng.setVisibility(View.VISIBLE);
                    }

                }
                // Trip rows reuse the leave layout. The center caption is replaced with the
                // destination label, the center value holds the trip place, and the reason slot
                // shows getOriginIncident().
                if (itemCode.equals("trip")) {
                    view = layoutInflater.inflate(R.layout.leave_history_list_item, null);
                    TextView leaveHistoryItemBegin = (TextView) view.findViewById(R.id.leave_history_item_begin);
                    TextView leaveHistoryItemEnd = (TextView) view.findViewById(R.id.leave_history_item_end);
                    TextView leaveHistoryCenterTip = (TextView) view.findViewById(R.id.leave_history_center_tip);
                    leaveHistoryCenterTip.setText("出差目的地");
                    TextView leaveHistoryItemContent = (TextView) view.findViewById(R.id.leave_history_center_content);
                    TextView leaveHistoryItemReson = (TextView) view.findViewById(R.id.leave_history_item_reson);
                    leaveHistoryItemBegin.setText("开始时间：" + tripHistoryBean.getResult().getRecords().get(i).getBeginDate());
                    leaveHistoryItemEnd.setText("结束时间：" + tripHistoryBean.getResult().getRecords().get(i).getEndDate());
                    leaveHistoryItemContent.setText(tripHistoryBean.getResult().getRecords().get(i).getPlaceTrip());
                    leaveHistoryItemReson.setText(tripHistoryBean.getResult().getRecords().get(i).getOriginIncident());

                    ImageView leaveStateIng = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_ing);
                    ImageView leaveStateSuccess = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_success);
                    ImageView leaveStateDeny = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_deny);
                    if (tripHistoryBean.getResult().getRecords().get(i).getApprovalState().equals("deny")) {
                        leaveStateDeny.setVisibility(View.VISIBLE);
                    } else if (tripHistoryBean.getResult().getRecords().get(i).getApprovalState().equals("success")) {
                        leaveStateSuccess.setVisibility(View.VISIBLE);
                    } else {
                        leaveStateIng.setVisibility(View.VISIBLE);
                    }
                }
                // The reimbursement row is inflated with the list as parent and attachToRoot
                // false. Its layout parameters therefore come from the ListView, but the row is
                // not added to it; the adapter returns the row for the ListView to attach.
                if (itemCode.equals("reimbursement")) {
                    ReimbursementHistoryBean.ResultBean.RecordsBean bean = reimbursementHistoryBean.getResult().getRecords().get(i);
                    view = LayoutInflater.from(ApprovelPersonHistoryActivity.this).inflate(R.layout.reimbursement_history_list_item, viewGroup, false);
                    TextView itemTitle = (TextView) view.findViewById(R.id.reimbursment_history_item_time);
                    itemTitle.setText("提交时间:    " + bean.getSubmitTime());
                    TextView itemTitleApplyName = (TextView) view.findViewById(R.id.reimbursment_history_item_reson);
                    itemTitleApplyName.setText("报销事由：" + bean.getReasons());
                    TextView itemTitleApplyCode = (TextView) view.findViewById(R.id.reimbursment_history_item_sum);
                    // The total shows the numeric amount, two spaces, then its text form.
                    itemTitleApplyCode.setText("报销总金额：" + bean.getTotalAmount() + "  " + bean.getTotalAmountText());
                    // Unlike the three-way mapping, four separate checks map "success", "ing",
                    // "deny" and "rescinded" to their own icons. Any other state leaves every icon
                    // as the layout defines it.
                    if (bean.getApprovalState().equals("success")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_success).setVisibility(View.VISIBLE);
                    }
                    if (bean.getApprovalState().equals("ing")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_ing).setVisibility(View.VISIBLE);
                    }
                    if (bean.getApprovalState().equals("deny")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_deny).setVisibility(View.VISIBLE);
                    }
                    if (bean.getApprovalState().equals("rescinded")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_res).setVisibility(View.VISIBLE);
                    }

                }
                // Contract rows reuse the reimbursement layout. Party A goes in the time slot, the
                // contract description in the reason slot and party B in the amount slot, with the
                // same four-state icon checks.
                if (itemCode.equals("ContractApproval")) {
                    ContractListBean.ResultBean.RecordsBean bean = contractHistoryListBean.getResult().getRecords().get(i);
                    view = LayoutInflater.from(ApprovelPersonHistoryActivity.this).inflate(R.layout.reimbursement_history_list_item, viewGroup, false);
                    TextView itemTitle = (TextView) view.findViewById(R.id.reimbursment_history_item_time);
                    itemTitle.setText("甲方:    " + bean.getPartynameA());
                    TextView itemTitleApplyName = (TextView) view.findViewById(R.id.reimbursment_history_item_reson);
                    itemTitleApplyName.setText("合同简介：" + bean.getContractContextDesc());
                    TextView itemTitleApplyCode = (TextView) view.findViewById(R.id.reimbursment_history_item_sum);
                    itemTitleApplyCode.setText("乙方：" + bean.getPartynameB());
                    if (bean.getApprovalState().equals("success")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_success).setVisibility(View.VISIBLE);
                    }
                    if (bean.getApprovalState().equals("ing")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_ing).setVisibility(View.VISIBLE);
                    }
                    if (bean.getApprovalState().equals("deny")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_deny).setVisibility(View.VISIBLE);
                    }
                    if (bean.getApprovalState().equals("rescinded")) {
                        view.findViewById(R.id.reimbursment_history_item_status_img_res).setVisibility(View.VISIBLE);
                    }

                }
                // Borrow rows reuse the leave layout with relabelled slots. The amount text goes
                // where the start time was, the repayment date replaces the center caption, and
                // the borrow type sits in the end slot. The center value is set to a single space
                // so it shows nothing, and the reason caption, found by the id textView159, is
                // relabelled for the loan reason.
                if (itemCode.equals("borrow")) {
                    view = layoutInflater.inflate(R.layout.leave_history_list_item, null);
                    TextView leaveHistoryItemBegin = (TextView) view.findViewById(R.id.leave_history_item_begin);
                    TextView leaveHistoryItemEnd = (TextView) view.findViewById(R.id.leave_history_item_end);
                    TextView leaveHistoryItemContent = (TextView) view.findViewById(R.id.leave_history_center_content);
                    TextView leaveHistoryCenterTip = (TextView) view.findViewById(R.id.leave_history_center_tip);
                    TextView leaveHistoryItemReson = (TextView) view.findViewById(R.id.leave_history_item_reson);
                    TextView leaveHistoryResonTitle = (TextView) view.findViewById(R.id.textView159);
                    leaveHistoryResonTitle.setText("借款事由：");
                    leaveHistoryItemBegin.setText("借款金额：" + borrowHistoryBean.getResult().getRecords().get(i).getAmountText());
                    leaveHistoryCenterTip.setText("还款日期：" + borrowHistoryBean.getResult().getRecords().get(i).getPayBackDate());
                    leaveHistoryItemEnd.setText("借款类型：" + borrowHistoryBean.getResult().getRecords().get(i).getBorrowType_dictText());
                    leaveHistoryItemContent.setText(" ");
                    leaveHistoryItemReson.setText(borrowHistoryBean.getResult().getRecords().get(i).getUseRemark());

                    ImageView leaveStateIng = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_ing);
                    ImageView leaveStateSuccess = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_success);
                    ImageView leaveStateDeny = (ImageView) view.findViewById(R.id.leave_history_item_approvel_img_deny);
                    // Same three-way icon mapping as the punchcard rows, read from the borrow
                    // record at position i.
                    if (borrowHistoryBean.getResult().getRecords().get(i).getApprovalState().equals("deny")) {
                        leaveStateDeny.setVisibility(View.VISIBLE);
                    } else if (borrowHistoryBean.getResult().getRecords().get(i).getApprovalState().equals("success")) {
                        leaveStateSuccess.setVisibility(View.VISIBLE);
                    } else {
                        leaveStateIng.setVisibility(View.VISIBLE);
                    }
                }

                // Returns the row built by the matching branch. An unknown code never reaches this
                // point, because getCount returned 0 for it.
                return view;
            }
        });
    }
}
