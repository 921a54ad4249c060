/*
 * Main screen after login, with two actions: viewing punch records and starting a clock-in. The
 * clock-in path first fetches the shift list, parses it with Gson into shiftBean and then calls
 * toClockActivity with "onwork". toClockActivity needs location service and Bluetooth to be on
 * before it opens InitiateOnClockActivity. When Bluetooth is off, it offers a dialog to turn it on
 * instead. The record path opens MineOnClockNoteActivity with a fixed "workstatus" extra.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivity;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateOnClockActivity;
import com.selnono.yunnanproperty2019.myBean.OnClockShiftBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SimpleLoginMainActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_simple_login_main;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar xh_actionbarConfig=findViewById(R.id.xh_actionbar);
        xh_actionbarConfig.setTitle("示例物业管理端");
        // All three title-bar callbacks are empty, so taps on the left button, title or right
        // button do nothing.
        xh_actionbarConfig.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        TextView simple_main_to_clock=findViewById(R.id.simple_main_to_clock);
        simple_main_to_clock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getShiftAry();
            }
        });
        TextView simple_main_to_note= findViewById(R.id.simple_main_to_note);
        simple_main_to_note.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toClocknote();
            }

        });
    }
    private void toClocknote() {
        {
            Intent intent = new Intent(this, MineOnClockNoteActivity.class);
            Bundle bundle = new Bundle();
            // Passes the fixed value "2222" under "workstatus", the same extra key toClockActivity
            // uses for the clock screen.
            bundle.putCharSequence("workstatus", "2222");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    private void selectWorkStatus(){
        toClockActivity("onwork");
    }
    /**
     * Checks run in order. If location is off, it shows a toast and returns without checking
     * Bluetooth. If Bluetooth is off, it shows a toast and a dialog and does not open the clock
     * screen in this call, so the user has to tap clock-in again after enabling it.
     */
    private void toClockActivity(String workStatus) {
        if(!MyXHViewHelper.isLocServiceEnable(SimpleLoginMainActivity.this)){
            Toast.makeText(this,"请开启定位",Toast.LENGTH_LONG).show();
            return ;
        }
        if(!MyXHViewHelper.CheckcBlue(this)){
            Toast.makeText(this,"请开启蓝牙",Toast.LENGTH_LONG).show();
            final String[] items = new String[]{ "确认", "取消" };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您是否要打开蓝牙");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index into items: 0 ("确认") turns Bluetooth on, and 1 ("取消")
                    // just closes the dialog.
                    if(which==0){
                        MyXHViewHelper.turnOnBluetooth();
                    }
                }
            });
            builder.show();
        }
        else{
            Intent intent = new Intent(SimpleLoginMainActivity.this, InitiateOnClockActivity.class);
            Bundle bundle = new Bundle();
            bundle.putCharSequence("workstatus", workStatus);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Holds the most recent parsed shift response; each successful fetch replaces it.
     */
    private OnClockShiftBean shiftBean;

    private void getShiftAry(){
        String url="http://203.0.113.25:9898/jeecg-boot/gunsApi/punch/shiftList";
        Log.d("showAlertDialog",url);
        YcRetrofitUtils.get(url,new OnRequestCallBackListener(){
            @Override
            public void onSuccess(Object info,String msg) {
                String jsonStr=info.toString();
                Log.d("Get_clock_shiftlist",jsonStr);
                Gson gson = new Gson();
                shiftBean = gson.fromJson(jsonStr, OnClockShiftBean.class);
                List<String> shiftIdAry=new ArrayList<>();
                for(OnClockShiftBean.ResultBean r:shiftBean.getResult()) {
                    shiftIdAry.add(r.getShiftName());
                }
                // With exactly one shift it goes straight to toClockActivity("onwork"). Any other
                // count, including zero, goes through selectWorkStatus, which also passes
                // "onwork".
                if(shiftBean.getResult().size()==1){
                    toClockActivity("onwork");
                }
                else{
                    selectWorkStatus();
                }
            }
            @Override
            public void onFailed(String errorMsg, String msg) {
                // On request failure a fixed toast is shown and shiftBean keeps its previous
                // value.
                Toast.makeText(SimpleLoginMainActivity.this,"获取班次失败",Toast.LENGTH_LONG).show();
            }
        });
    }
}
