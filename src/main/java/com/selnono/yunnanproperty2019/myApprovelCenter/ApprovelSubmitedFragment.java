/*
 * Shows the approvals the current user has submitted. onCreateView sets up the title bar, whose
 * left button finishes the host activity, and then requests page 1 of up to 20 records through
 * YcRetrofitUtils. On success, Gson parses the response into MyApprovelListBean, the records go
 * into myDateList, and setMyView attaches a ListView adapter that labels three text areas of each
 * row according to the record's item code. Tapping a row opens ApprovelCenterDetailActivity with
 * that record's ids, and onAttach requires the host to implement OnFragmentInteractionListener.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.MyApprovelListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.UrlConfig;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.List;

public class ApprovelSubmitedFragment extends Fragment {

    /**
     * The bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Holds the host activity between onAttach and onDetach and is null otherwise.
     */
    private OnFragmentInteractionListener mListener;

    private View rootV;
    /**
     * Null until the first successful response; setMyView, the row adapter and the click handler
     * all read it, so none of them may run before it is assigned.
     */
    private  List<MyApprovelListBean.ResultBean.RecordsBean>  myDateList;

    public ApprovelSubmitedFragment() {
    }

    /**
     * Puts both values into the fragment arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static ApprovelSubmitedFragment newInstance(String param1, String param2) {
        ApprovelSubmitedFragment fragment = new ApprovelSubmitedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built with the public constructor instead of newInstance there are
        // no arguments, and both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootV = inflater.inflate(R.layout.fragment_approvel_submited, container, false);
        TitleBar title = (TitleBar)rootV.findViewById(R.id.xh_actionbar);
        title.setTitle("我提交的");
        title.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // The request starts every time the view is created, so recreating the view loads the list
        // again; rows appear later from the callback.
        getMySubmitApprovelListInfo();

        return rootV;
    }

    //获取已提交的审批列表
    void getMySubmitApprovelListInfo(){
        // Only the first page of 20 records is requested, and nothing in this fragment fetches
        // further pages.
        String  url = "http://203.0.113.10:9898/jeecg-boot/"+ UrlConfig.Get_my_submitList_url + "?"+"pageNo="+1+"&pageSize="+20;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String token) {
                String json = result.toString();
                Log.d("Get_vacation_history",json);
                // Gson.fromJson throws JsonSyntaxException if the text is not valid JSON, and
                // getResult must be non-null for getRecords to be reached.
                MyApprovelListBean probll = new Gson().fromJson(json,MyApprovelListBean.class);
                myDateList =  probll.getResult().getRecords();
                // setMyView works with views, so it depends on this callback arriving on the main
                // thread.
                setMyView();
            }
            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    //写UI
    void setMyView(){
        // Each call attaches a new anonymous adapter over the current myDateList.
        ListView listView = rootV.findViewById(R.id.approvel_sumited_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return myDateList.size();
            }

            @Override
            public Object getItem(int i) {
                // getItem returns null and getItemId returns 0 for every row; the click handler
                // reads the record straight from myDateList by position.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Every getView call inflates a fresh row view; the recycled view argument is not
                // reused.
                View  tmpView = getLayoutInflater().inflate( R.layout.my_approvel_pending_list_item, null);

                MyApprovelListBean.ResultBean.RecordsBean mTmp = myDateList.get(i);

                TextView listItemTitle = tmpView.findViewById(R.id.my_approvel_list_item_title);
                listItemTitle.setText(mTmp.getApprovalItem());

                //第二区域
                TextView secDescribeTv = tmpView.findViewById(R.id.my_approvel_second_tip);
                TextView secContentTv = tmpView.findViewById(R.id.my_approvel_second_content);

                //第三区域
                TextView thirdDescribeTv = tmpView.findViewById(R.id.my_approvel_third_tip);
                TextView thirdContentTv = tmpView.findViewById(R.id.my_approvel_third_content);

                //第四区域
                TextView forthDescribeTv = tmpView.findViewById(R.id.my_approvel_forth_tip);
                TextView forthContentTv = tmpView.findViewById(R.id.my_approvel_forth_content);

                TextView topTimeTv = tmpView.findViewById(R.id.my_approvel_top_time);
                topTimeTv.setText(mTmp.getSubmitTime());
                // The submit time is written but the view is hidden; the "ContractApproval" and
                // "out" branches show it in their own text areas instead.
                topTimeTv.setVisibility(View.GONE);


                //请假
                if(mTmp.getItemCode().equals("leave")){
                    secDescribeTv.setText("请假类型: ");
                    secContentTv.setText(mTmp.getLeaveAttendLeaveId_dictText());
                    thirdDescribeTv.setText("请假时间");
                    // Begin and end times are joined with a single space.
                    thirdContentTv.setText(mTmp.getLeaveBeginTime() + " " + mTmp.getLeaveEndTime());
                    forthDescribeTv.setText("请假事由: ");
                    forthContentTv.setText(mTmp.getLeaveReasons());
                    //报销
                }else if(mTmp.getItemCode().equals("reimbursement")){
                    secDescribeTv.setText("报销类型: ");
                    secContentTv.setText(mTmp.getReimbursementCategory_dictText());
                    thirdDescribeTv.setText("报销事由: ");
                    thirdContentTv.setText(mTmp.getReimbursementReasons());
                    forthDescribeTv.setText("报销明细: ");
                    // The detail area always shows the fixed text "明细", not a value taken from the
                    // record.
                    forthContentTv.setText("明细");
                    //合同
                }else if(mTmp.getItemCode().equals("ContractApproval")){
                    secDescribeTv.setText("合同类型: ");
                    secContentTv.setText(mTmp.getContractType());
                    thirdDescribeTv.setText("提交时间：");
                    thirdContentTv.setText(mTmp.getSubmitTime());
                    forthDescribeTv.setText("合同简介：");
                    forthContentTv.setText(mTmp.getContractIntroduction());

                    //出差
                }else if(mTmp.getItemCode().equals("trip")){
                    secDescribeTv.setText("出差目的: ");
                    secContentTv.setText(mTmp.getTripPlace());
                    thirdDescribeTv.setText("出差时间：");
                    thirdContentTv.setText(mTmp.getTripBeginDate() + " " + mTmp.getTripEndDate());
                    forthDescribeTv.setText("出差事由：");
                    forthContentTv.setText(mTmp.getTripOriginIncident());

                    //补卡
                }else if(mTmp.getItemCode().equals("punchcard")){
                    secDescribeTv.setText("异常状态: ");
                    secContentTv.setText(mTmp.getExceptionStatus_dictText());
                    thirdDescribeTv.setText("打卡时间：");
                    thirdContentTv.setText(mTmp.getPatchTime());
                    // The label is built from the item code's dictionary text followed by "原因："; a
                    // dict text X gives the label "X原因：".
                    forthDescribeTv.setText(mTmp.getItemCode_dictText()+"原因：");
                    forthContentTv.setText(mTmp.getPatchReason());

                    //加班
                }else if(mTmp.getItemCode().equals("workover")){
                    secDescribeTv.setText("加班人员: ");
                    secContentTv.setText(mTmp.getOverUserNames());
                    thirdDescribeTv.setText("加班时间：");
                    // Formatted as date:start-end, for example a date D with times S and E gives
                    // "D:S-E".
                    thirdContentTv.setText(mTmp.getOverWorkDate()+":"+mTmp.getOverStartTime() + "-" + mTmp.getOverEndTime());
                    forthDescribeTv.setText("加班时长：");
                    forthContentTv.setText(mTmp.getOverHowHour()+"工时");

                    //外出
                }else if(mTmp.getItemCode().equals("out")){
                    secDescribeTv.setText("打卡时间: ");
                    secContentTv.setText(mTmp.getSubmitTime());
                    thirdDescribeTv.setText("上下班：");
                    thirdContentTv.setText(mTmp.getPunchClockType_dictText());
                    forthDescribeTv.setText("打卡地址: ");
                    forthContentTv.setText(mTmp.getPunchAddress());

                    //用章
                }else if(mTmp.getItemCode().equals("seal")){
                    secDescribeTv.setText("用章类型：");
                    // For seal records, getBizSealApplyPageVo, getItemVo and getResItemOrgVo must
                    // all return non-null, because the chain is read without checks.
                    secContentTv.setText(mTmp.getBizSealApplyPageVo().getItemVo().getName());
                    thirdDescribeTv.setText("章状态：");
                    thirdContentTv.setText(mTmp.getBizSealApplyPageVo().getItemVo().getStatusText());
                    forthDescribeTv.setText("所属公司：");
                    forthContentTv.setText(mTmp.getBizSealApplyPageVo().getItemVo().getResItemOrgVo().getSubOrgIdText());

                    //借款
                }else if(mTmp.getItemCode().contains("borrow")){
                    secDescribeTv.setText("借款金额：");
                    secContentTv.setText(mTmp.getBorrowAmount());
                    thirdDescribeTv.setText("预计还款日期：");
                    thirdContentTv.setText(mTmp.getBorrowPayBackDate());
                    forthDescribeTv.setText("借款用途：");
                    forthContentTv.setText(mTmp.getBorrowUseRemark());
                }
                TextView gotoSubmitTv = tmpView.findViewById(R.id.approvel_stuts_lb);
                gotoSubmitTv.setText(mTmp.getApprovalState_dictText());
                // The status text comes from the dictionary field, while its color is chosen by
                // MyXHViewHelper from the raw approval state.
                MyXHViewHelper.setColorWithStatus(mTmp.getApprovalState(),gotoSubmitTv);
                return tmpView;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position equals the myDateList index, because the adapter count is the
                // list size and no header rows are added.
                MyApprovelListBean.ResultBean.RecordsBean ab = myDateList.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ApprovelCenterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("applyId",ab.getApplyId());
                bundle.putCharSequence("taskId",ab.getTaskId());
                // The two flags are passed as the strings "no" and "yes" under these keys for the
                // detail activity to read.
                bundle.putCharSequence("isApproveler","no");
                bundle.putCharSequence("isNeedApprovel","yes");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }
    /**
     * Passes the uri to the host only while it is attached, because mListener is null before
     * onAttach and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws RuntimeException if the host does not implement the interface;
        // ApprovelMainActivity does implement it.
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
        // Cleared so that onButtonPressed makes no calls to the host after it has detached.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
