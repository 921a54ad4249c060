/*
 * Shows one day's payment statistics for the chosen projects and fee type. At creation it builds
 * four fixed fee-type labels (ids 0, 1, 2 and 999), binds the views, requests the project list and
 * wires the listeners. The project response, or its failure, selects fee label 3, and that fires
 * the first statistics request. After that, each change of date, project label or fee label
 * rebuilds the request from the shared projectList, typeList and dateStr fields and posts it
 * through getChargeList, and setViewInfo writes the result into nine text views. A loading popup
 * is shown for each statistics request and dismissed on both outcomes.
 */
package com.selnono.yunnanproperty2019.FinanStat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.DayFinanStatBean;
import com.selnono.yunnanproperty2019.myBean.ProjectListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DayFinanStatActivity extends BaseActivity {
    private TitleBar titleBar;
    private CalendarView calendarView;
    /**
     * Starts as the value from MyXHViewHelper.getDateYYYYMMDD and is sent as the "date" parameter
     * until a calendar pick replaces it.
     */
    private String dateStr = MyXHViewHelper.getDateYYYYMMDD();
    private LabelsView labels_project_view, labels_fee_view;
    private BasePopupView loadView;
    /**
     * Holds the projects sent in the next request: the full fetched list after loading, then the
     * data of whichever project labels are selected.
     */
    private List<ProjectListBean.ResultBean.ProjectListsBean> projectList;
    /**
     * Starts as the fee-type label data; after each fee-label click it holds only the selected
     * entries, and its first id becomes the request's "type".
     */
    private List<ProjectListBean.ResultBean.ProjectListsBean> typeList;
    private TextView contentT1, contentT2, contentT3, contentT4, contentT5, contentT6, contentT7, contentT8, contentT9;
    /**
     * Result of the latest successful statistics request; setViewInfo reads it, so it must be
     * assigned before that call.
     */
    private DayFinanStatBean.ResultBean datBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_day_finan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSomeThing();
        setView();
        getProjectList();
        setAction();
    }

    private void initSomeThing() {
        // Created once and reused, shown and dismissed around every statistics request.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        projectList = new ArrayList<>();
        typeList = new ArrayList<>();
        // Order matters: label positions 0 to 3 map to ids 0, 1, 2 and 999, and startup selects
        // position 3.
        ProjectListBean.ResultBean.ProjectListsBean resultBean=new ProjectListBean.ResultBean.ProjectListsBean();
        resultBean.setId("0");
        resultBean.setProjectName("物业缴费");
        typeList.add(resultBean);
        resultBean=new ProjectListBean.ResultBean.ProjectListsBean();
        resultBean.setId("1");
        resultBean.setProjectName("维修缴费");
        typeList.add(resultBean);
        resultBean=new ProjectListBean.ResultBean.ProjectListsBean();
        resultBean.setId("2");
        resultBean.setProjectName("车辆缴费");
        typeList.add(resultBean);
        // id "999" stands for all fee types
        resultBean=new ProjectListBean.ResultBean.ProjectListsBean();
        resultBean.setId("999");
        resultBean.setProjectName("全部费用");
        typeList.add(resultBean);
    }

    private void setAction() {
        titleBar.setTitle(dateStr);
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
                // The calendar appears on a right tap and is hidden again once a day is picked.
                calendarView.setVisibility(View.VISIBLE);
            }
        });
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence the +1; there is no zero padding, so
                // month index 3 gives "-4-" rather than "-04-".
                dateStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                // dateStr is assigned before the request so that the request carries the newly
                // picked day.
                getChargeList();
                view.setVisibility(View.GONE);
                titleBar.setTitle(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
            }
        });
        labels_project_view.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                selectProject(position);
            }
        });
        labels_fee_view.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // the click has already toggled the label, so an unselected label means the tap took its selection away
                selectFeeType(position, !labels_fee_view.getSelectLabels().contains(position));
            }
        });

    }

    private void selectProject(int position) {
        labels_project_view.getSelectLabelDatas();
        projectList.clear();
        // projectList is replaced by the data of all currently selected project labels, so the
        // request follows the label view; position is not used.
        projectList.addAll( labels_project_view.getSelectLabelDatas());
        getChargeList();
    }

    private void selectFeeType(int position) {
        // The single-argument form always selects the label, as the startup calls need.
        selectFeeType(position, false);
    }

    private void selectFeeType(int position, boolean deselect) {
        // With deselect nothing stays selected, so typeList becomes empty and getChargeList falls
        // back to type "999".
        if (deselect){
            labels_fee_view.clearAllSelect();
        }else {
            // only one fee type can be selected at a time
            labels_fee_view.clearAllSelect();
            List<Integer> i = new ArrayList<>();
            i.add(position);
            // Clearing first and then setting one position keeps at most one fee label selected,
            // which is why types.get(0) later is the only choice.
            labels_fee_view.setSelects(i);
        }
        typeList.clear();
        // typeList now holds zero or one entry, the selected fee type.
        typeList.addAll(labels_fee_view.getSelectLabelDatas());
        getChargeList();
    }

    private void setView() {
        titleBar = findViewById(R.id.xh_actionbar);
        calendarView = findViewById(R.id.day_finan_calendar);
        labels_project_view = findViewById(R.id.labels_project_view);
        labels_fee_view = findViewById(R.id.labels_fee_view);
        contentT1 = findViewById(R.id.day_finan_content1);
        contentT2 = findViewById(R.id.day_finan_content2);
        contentT3 = findViewById(R.id.day_finan_content3);
        contentT4 = findViewById(R.id.day_finan_content4);
        contentT5 = findViewById(R.id.day_finan_content5);
        contentT6 = findViewById(R.id.day_finan_content6);
        contentT7 = findViewById(R.id.day_finan_content7);
        contentT8 = findViewById(R.id.day_finan_content8);
        contentT9 = findViewById(R.id.day_finan_content9);
        // Fee labels come from typeList as built in initSomeThing, in id order 0, 1, 2, 999.
        labels_fee_view.setLabels(typeList, new LabelsView.LabelTextProvider<ProjectListBean.ResultBean.ProjectListsBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ProjectListBean.ResultBean.ProjectListsBean data) {
                return data.getProjectName();
            }
        });
    }

    private void setViewInfo() {
        // The Wx, Ali and Total groups each fill three consecutive views in the order amount,
        // service, account; each value is turned into text by string concatenation.
        contentT1.setText(datBean.getWxAmount() + "");
        contentT2.setText(datBean.getWxService() + "");
        contentT3.setText(datBean.getWxAccount() + "");
        contentT4.setText(datBean.getAliAmount() + "");
        contentT5.setText(datBean.getAliService() + "");
        contentT6.setText(datBean.getAliAccount() + "");
        contentT7.setText(datBean.getTotalAmount() + "");
        contentT8.setText(datBean.getTotalService() + "");
        contentT9.setText(datBean.getTotalAccount() + "");
    }

    private void getProjectList() {
        YcRetrofitUtils.get("http://203.0.113.1:9898/jeecg-boot/gunsApi/yzFee/getProjectList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object body, String msg) {
                String s = body.toString();
                Log.d("Get_Project_list", s);
                ProjectListBean projectListBean = new Gson().fromJson(s, ProjectListBean.class);
                projectList.clear();
                // projectList is replaced by the list from the response, and the all-projects
                // entry is then appended so it becomes the last label.
                projectList = projectListBean.getResult().getProjectList();
                // id "0" stands for all projects, appended as the last label
                ProjectListBean.ResultBean.ProjectListsBean projectListsBean=new ProjectListBean.ResultBean.ProjectListsBean();
                projectListsBean.setId("0");
                projectListsBean.setProjectName("全部项目");
                projectList.add(projectListsBean);
                labels_project_view.setLabels(projectList, new LabelsView.LabelTextProvider<ProjectListBean.ResultBean.ProjectListsBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, ProjectListBean.ResultBean.ProjectListsBean data) {
                        return data.getProjectName();
                    }
                });
                // Marks the last label, the appended all-projects entry; this only changes the
                // label view, and projectList still holds every fetched project.
                labels_project_view.setSelects(new int[]{projectList.size()-1});
                // Index 3 is the id "999" fee label, and selecting it sends the first statistics
                // request; the failure branch does the same, so with projectList still empty the
                // request falls back to project id "0".
                selectFeeType(3);
            }

            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(DayFinanStatActivity.this, "项目列表加载失败", Toast.LENGTH_SHORT).show();
                selectFeeType(3);
            }
        });
    }

    private void getChargeList() {
        MyXHViewHelper.showLoadingView(loadView);
        Map<String, Object> paramsMap = new HashMap<>();
        List<String> projectIds = new ArrayList<>();
        List<String> types = new ArrayList<>();
        // An empty project list sends ["0"], the all-projects id.
        if (projectList.size() > 0) {
            for (int i = 0; i < projectList.size(); i++) {
                projectIds.add(projectList.get(i).getId());
            }
        } else {
            projectIds.add("0");
        }
        // Checks the label view's selection rather than typeList; with no fee label selected the
        // type sent is "999".
        if (labels_fee_view.getSelectLabelDatas().size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                types.add(typeList.get(i).getId());
            }
        } else {
            types.add("999");
        }
        paramsMap.put("projectIds", projectIds);
        // Only the first type id is sent, as a single value, e.g. types ["1"] gives "type":"1".
        paramsMap.put("type", types.get(0));
        paramsMap.put("date", dateStr);
        // JSONObject writes the id list as a JSON array, e.g. "projectIds":["0"] alongside
        // "type":"999" and the date.
        final String s = new JSONObject(paramsMap).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        Log.d("Get_Day_Charge_list", s);
        YcRetrofitUtils.postJson("http://203.0.113.1:9898/jeecg-boot/gunsApi/yzFee/listDayCharge", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object body, String msg) {
                String jsonString = body.toString();
                Log.d("Get_Day_Charge_list", jsonString);
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(jsonString, BaseNetWorkBean.class);
                // The body is parsed twice, first only for the success flag and then as
                // DayFinanStatBean; when the flag is false the views keep their previous figures.
                if (baseNetWorkBean.isSuccess()) {
                    datBean = gson.fromJson(jsonString, DayFinanStatBean.class).getResult();
                    setViewInfo();
                }
                // The popup is dismissed on both outcomes, so it does not stay on screen after a
                // rejected reply.
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("Get_vacation_history", code);
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }
}
