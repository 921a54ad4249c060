/*
 * Builds an editable approval-chain footer. refreshInfo fetches the default approval nodes for a
 * contract type, contract and organisation, stores them in sumApprovelPersonList and then builds a
 * ListView adapter with one row per node. Each row lets the user pick an approver, switch between
 * an approval and a check node, set a timeout and add or remove copy recipients. Picking a person
 * starts a selection activity and records the target slot in selectInde; getPersonInfo later
 * fetches the chosen people and writes them into that slot, so it depends on the adapter that
 * refreshInfo creates.
 */
package com.selnono.yunnanproperty2019.about_borrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.contractCenter.ContractCcsAdapter;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.ContractApprovelCssNomalBean;
import com.selnono.yunnanproperty2019.myBean.ContractApprvelPersonBean;
import com.selnono.yunnanproperty2019.myBean.ContractPsersonListBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.myBean.UserNomalBean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeApprovelFootView extends ConstraintLayout {
    private Context context;
    String element;
    private View rootView;
    private TreeNoLeavebean depOrEmpBean;
    /**
     * Default nodes returned by the server; its size decides how many rows lose the delete button
     * and timeout picker, and it is also passed to getAprovelAddNote.
     */
    private List<ContractApprvelPersonBean> approvelNomalCcsList;
    private List<ContractApprvelPersonBean> approvelAddCcsList;
    /**
     * Backing list of the ListView: server nodes plus nodes added with the add button; every row
     * handler reads and writes it by position.
     */
    private List<ContractApprvelPersonBean> sumApprovelPersonList;

    private ListView approvelListView;
    private BaseAdapter approvelListAdapter;
    private ConstraintLayout layout_root;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    private int showView;
    /**
     * Encodes the pending person selection as row*1000 for that row's approver, or row*1000 + copy
     * position + 1 for a copy recipient; the starting value 1000 decodes as the approver of row 1.
     */
    private int selectInde = 1000;
    public FreeApprovelFootView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FreeApprovelFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public FreeApprovelFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        approvelNomalCcsList = new ArrayList<>();
        approvelAddCcsList = new ArrayList<>();
        sumApprovelPersonList = new ArrayList<>();
        // Inflating with this view as the root attaches the layout to it, so later lookups on
        // rootView search this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.init_contract_autor_ccs_lyt,this);
        TextView tv_ccs_submit = rootView.findViewById(R.id.init_contract_autor_ccs_lyt_submit);
        tv_ccs_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 可以进行提交事件进行。
                boolean hasNormalNode = (!(approvelNomalCcsList== null));
                // hasNormalNode is true whenever the server list reference is non-null;
                // submitListener must be set before the button is tapped.
                submitListener.footToSubmitAction(hasNormalNode);
            }
        });

    }
    /**
     * Inserts a blank node at the top, so it becomes row 1 and every existing row shifts down by
     * one. Its copy list starts with one empty entry, which serves as the add cell of that row's
     * copy grid.
     */
    private void addApprovelpoint(){
             ContractApprvelPersonBean newApprovelPerson = new ContractApprvelPersonBean();
             List<UserNomalBean> newCcsList = new ArrayList<>();
             newCcsList.add(new UserNomalBean());
             newApprovelPerson.setCopyList(newCcsList);
             sumApprovelPersonList.add(0,newApprovelPerson);
             approvelListAdapter.notifyDataSetChanged();
             // Recalculates the list's layout for the new row count after each insert; the same
             // call follows every change to the row list.
             MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(),approvelListAdapter,approvelListView);
    }
    /**
     * Removes the node at the given row; getView shows the delete button only on rows where
     * removal is allowed.
     */
    private void deleteApprovelpoint(int deleteIndex){
             sumApprovelPersonList.remove(deleteIndex);
             approvelListAdapter.notifyDataSetChanged();
             MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(),approvelListAdapter,approvelListView);
    }

    /**
     * Runs after every refresh, whether it succeeded or failed, and replaces the adapter and all
     * row handlers each time.
     */
    private void setApprovelLyt() {
        approvelListView = rootView.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        TextView tv_addApprovel = rootView.findViewById(R.id.init_contract_ccs_lyt_add);
        tv_addApprovel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    //通知增加一个审批节点
                    addApprovelpoint();
            }
        });
        approvelListAdapter =new BaseAdapter() {
            @Override
            public int getCount() {
                return sumApprovelPersonList.size();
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
            public View getView(final int index, View convertView, ViewGroup viewGroup) {
                // Inflates a new row on every call instead of reusing convertView, so each
                // listener below holds the index of its own row.
                View contentView = ActivityManager.getInstance().getLastActivity().getLayoutInflater()
                        .inflate(R.layout.init_contract_ccs_lyt_listview_item,null);
                ImageView headImg = contentView.findViewById(R.id.ccs_at_list_item_headimg);
                headImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SelectFromAllDepartActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type","dept_emp");
                        bundle.putCharSequence("isFromeActivity","yes");
                        bundle.putCharSequence("singleSelect","yes");
                        bundle.putCharSequence("treeId","870674eaa71d485098ebffb63ed38610");
                        intent.putExtras(bundle);
                        // Marks this row's approver as the pending target, for example 2000 for
                        // row 2.
                        selectInde = index*1000;
                        // The result arrives in the last activity's onActivityResult under request
                        // code 102.
                        ActivityManager.getInstance().getLastActivity().startActivityForResult(intent, 102);
                        //选人事件
                    }
                });

                TextView levlImg = contentView.findViewById(R.id.ccs_at_list_item_level_img);
                levlImg.setText((index+1)+"");
                TextView deleteText = contentView.findViewById(R.id.ccs_at_list_item_delete);
                // Delete is shown only when index < total rows − server rows. For example, with 5
                // rows and 3 from the server, rows 0 and 1 show it and rows 2 to 4 hide it.
                int ccsIndex = approvelNomalCcsList.size() +index;
                if(ccsIndex>sumApprovelPersonList.size()-1){
                     deleteText.setVisibility(GONE);
                }else{
                    deleteText.setVisibility(VISIBLE);
                }
                deleteText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteApprovelpoint(index);
                    }
                });
                //审批类型选择
                RadioGroup approvelChooseGroup = contentView.findViewById(R.id.initate_contract_approvel_type_group);
                AppCompatRadioButton approvelYes  = contentView.findViewById(R.id.initate_contract_approvel_yes);
                AppCompatRadioButton approvelNo  = contentView.findViewById(R.id.initate_contract_approvel_no);
                // Node kind "approval" checks the first button and "check" checks the second.
                if(sumApprovelPersonList.get(index).getNodeKind().equals("approval")){
                    approvelYes.setChecked(true);
                    approvelNo.setChecked(false);
                }
                if(sumApprovelPersonList.get(index).getNodeKind().equals("check")){
                    approvelYes.setChecked(false);
                    approvelNo.setChecked(true);
                }
                // An empty kind is stored as "approval", so an untouched new node defaults to
                // approval.
                if(sumApprovelPersonList.get(index).getNodeKind().equals("")){
                    sumApprovelPersonList.get(index).setNodeKind("approval");
                    approvelYes.setChecked(true);
                }

                // Selection changes are written straight into the row's bean, so the value
                // survives when the row is rebuilt.
                approvelChooseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i){
                            case R.id.initate_contract_approvel_no:
                                    sumApprovelPersonList.get(index).setNodeKind("check");
                                break;
                            case R.id.initate_contract_approvel_yes:
                                sumApprovelPersonList.get(index).setNodeKind("approval");
                                break;
                        }
                    }
                });
                TextView nameText = contentView.findViewById(R.id.ccs_at_list_item_name);
                final TextView textTime = contentView.findViewById(R.id.ccs_at_list_item_time);
                // A null avatar shows the default image, and "empty" leaves the image as it is.
                // Any other value is loaded as a path under the server base, with the default
                // image used if loading fails.
                if(sumApprovelPersonList.get(index).getSpPerson().getAvatar()==null){
                    headImg.setImageResource(R.drawable.wy_img_dl);
                }else if(!sumApprovelPersonList.get(index).getSpPerson().getAvatar().equals("empty")){
                    Glide.with(context).load("http://203.0.113.25:9898/jeecg-boot/"+ sumApprovelPersonList.get(index).getSpPerson().getAvatar())
                            .error(R.drawable.wy_img_dl)
                            .into(headImg);
                }
                nameText.setText(sumApprovelPersonList.get(index).getSpPerson().getRealname());
                // A timeout of 0 displays as "暂无"; otherwise it shows the hour count, for example
                // 72 shows "72小时".
                String overTimeStr = "超时时间:"+((sumApprovelPersonList.get(index).getOverHandleHour() ==0)?"暂无":(sumApprovelPersonList.get(index).getOverHandleHour()+"小时"));
                textTime.setText(overTimeStr);
                // Uses the same row rule as the delete button, so only those rows get the timeout
                // picker.
                if(index<sumApprovelPersonList.size()-approvelNomalCcsList.size()){
                     textTime.setOnClickListener(new OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             selectHour(index,textTime);
                         }
                     });
                }
                RecyclerView ccsListView = contentView.findViewById(R.id.ccs_at_list_item_ccslist);
                ccsListView.setLayoutManager(new GridLayoutManager(context,5));
                // The copy grid shows the row's own copy list, so additions and removals made
                // through it change the node itself.
                final ContractCcsAdapter ccsListViewAdapter = new ContractCcsAdapter(context,
                        sumApprovelPersonList.get(index).getCopyList(),9);
                ccsListView.setAdapter(ccsListViewAdapter);
                ccsListViewAdapter.notifyDataSetChanged();
                //绑定点击事件;
                ccsListViewAdapter.setOnItemClickListener(new ContractCcsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int insideIndex) {
                        // Only the last grid item, the add cell, opens the multi-select picker;
                        // taps on other items do nothing here.
                        if(insideIndex == sumApprovelPersonList.get(index).getCopyList().size()-1){
                            //点击添加
                            Intent intent = new Intent(context, SelectFromAllDepartActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putCharSequence("type","dept_emp");
                            bundle.putCharSequence("isFromeActivity","yes");
                            bundle.putCharSequence("singleSelect","no");
                            bundle.putCharSequence("treeId","");
                            intent.putExtras(bundle);
                            // For example, row 1 with the add cell at position 3 gives 1004.
                            selectInde = index*1000+insideIndex+1;
                            ActivityManager.getInstance().getLastActivity().startActivityForResult(intent, 102);
                        }
                    }
                });
                ccsListViewAdapter.setOnItemBtClickListener(new ContractCcsAdapter.OnItemBtClickListener() {
                    @Override
                    public void onClick(int insideIndex) {
                        // Removes the copy recipient at the position reported by the grid adapter
                        // from this row's copy list.
                        sumApprovelPersonList.get(index).getCopyList().remove(insideIndex);
                    }
                });

                return contentView;
            }
        };
        approvelListView.setAdapter(approvelListAdapter);
        approvelListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(),approvelListAdapter,approvelListView);
    }

    /*
     * 选择时长
     */
    private void selectHour(final int notIndex, final TextView hourTextView) {
        // The position of each label is the option index mapped to hours below.
        List<String> hourList = new ArrayList<>();
        hourList.add("不限制");
        hourList.add("1天");
        hourList.add("3天");
        hourList.add("5天");
        hourList.add("1周");

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Converts the picked option to hours: 0, 24, 72, 120 or 168. For example, "3天"
                // stores 72, and the row later redraws as "72小时".
                int hour = 0;
                switch (options1){
                    case 0:
                           hour = 0;
                          break;
                    case 1:
                        hour = 24;
                        break;
                    case 2:
                        hour = 72;
                        break;
                    case 3:
                        hour = 120;
                        break;
                    case 4:
                        hour = 24*7;
                        break;
                    default:
                        break;
                }
                // Shows the picked label right away, while the bean keeps the value in hours.
                hourTextView.setText("超时时间:" + hourList.get(options1));
                sumApprovelPersonList.get(notIndex).setOverHandleHour(hour);

            }
        })
                .build();
        pvOptions.setPicker(hourList);
        pvOptions.setTitleText("请假类型");
        pvOptions.show();
    }
    /**
     * Fetches the server's default approval nodes for this organisation, item code and condition,
     * then rebuilds the rows.
     */
    public void refreshInfo(String contractType,String cotractid,String orgId){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/resource/getAuditorList"+"?orgId="+orgId+"&itemCode="+contractType+"&condition="+cotractid;
        Log.d("Get_contract_ccs",url);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                String urls = result.toString();
                Log.d("personListUrl",urls);
                ContractApprovelCssNomalBean personBean = new Gson().fromJson(urls,ContractApprovelCssNomalBean.class);
                // Replaces the server list, so its new size moves the boundary used for delete,
                // timeout editing and getAprovelAddNote.
                approvelNomalCcsList =  personBean.getResult();
                Log.d("approlceNode ","sumApprovelPersonList.size()"+sumApprovelPersonList.size()+
                        "approvelAddCcsList.size()"+approvelAddCcsList.size()+
                        "approvelNomalCcsList.size()"+approvelNomalCcsList.size());
                //这里增加了非正常添加的审批环节
                sumApprovelPersonList.clear();
                sumApprovelPersonList.addAll(approvelNomalCcsList);
                // Because the list was just filled with exactly the server nodes, this is true
                // only when approvelAddCcsList is non-empty; its nodes are then appended after the
                // server ones.
                if(sumApprovelPersonList.size()<approvelAddCcsList.size()+approvelNomalCcsList.size()){
                    sumApprovelPersonList.addAll(approvelAddCcsList);
                }
                setApprovelLyt();
            }

            @Override
            public void onFailed(String errMsg, String url) {
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                // Still builds the rows on failure, so the add button works even with no server
                // nodes.
                setApprovelLyt();
            }
        });
    }
    /**
     * Fetches people by the given ID string and places them in the slot encoded in selectInde by
     * the most recent picker tap.
     */
    public void getPersonInfo(String uid){
        String urls = "http://203.0.113.25:9898//jeecg-boot/gunsApi/contract/getPersonByIds"+"?idStr="+uid;
        YcRetrofitUtils.get(urls, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                Log.d("personListUrl",result.toString());
                ContractPsersonListBean personBean = new Gson().fromJson(result.toString(),ContractPsersonListBean.class);
                // A remainder of 0 means an approver slot; for example, 2000 sets row 2's
                // approver, while 2004 adds copy recipients to row 2.
                if(selectInde%1000 == 0){
                    //为审批节点;
                    sumApprovelPersonList.get(selectInde/1000).setSpPerson(personBean.getResult().get(0));
                    approvelListAdapter.notifyDataSetChanged();
                }else{
                    //为抄送节点;
                    sumApprovelPersonList.get(selectInde/1000).getCopyList().addAll(0,personBean.getResult());
                    approvelListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errMsg, String url) {
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds the submission data from all rows, passing the server node count so the helper can
     * tell the two kinds of node apart.
     */
    public List<HashMap> getAprovelAddNote(){
        return MyXHViewHelper.getAprovelSumList(sumApprovelPersonList,approvelNomalCcsList.size());
    }
    /**
     * Callback for the submit button, receiving whether the server node list is present.
     */
    public interface SubmitListener{
        void footToSubmitAction(boolean hasNormalNode);
    }
    private SubmitListener submitListener;
    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}
