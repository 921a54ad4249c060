/*
 * Holds two password flows behind a menu: resetting a forgotten password with an SMS code, and
 * changing the password by giving the old one. The menu buttons hide the menu and show one of the
 * two panels. The code button sends an SMS request for the typed mobile number and starts a
 * 60-second countdown that blocks the button. Each submit action checks the input locally, then
 * posts JSON through YcRetrofitUtils.postJson and reports the result with a toast. The running
 * countdown is kept in a field so that a new request or onDestroy can cancel it.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.RegistCodeBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AboutPasswordActivity extends BaseActivity {
    private TitleBar xh_actionbar;
    /**
     * Seconds left on the code countdown: 60 at start, then rewritten on each tick.
     */
    private int time;
    private boolean gettedCode;
    private ConstraintLayout menuLyt;
    private ConstraintLayout getPwdLyt;
    private ConstraintLayout changePwdLyt;
    /**
     * Only one countdown is kept; it is replaced on each code request and cancelled in onDestroy.
     */
    private CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = 60;
        xh_actionbar = findViewById(R.id.xh_actionbar);
        menuLyt = findViewById(R.id.pwd_menu_lyt);
        getPwdLyt = findViewById(R.id.get_login_psw_lyt);
        changePwdLyt = findViewById(R.id.change_login_psw_lyt);
        xh_actionbar.setTitle("忘记密码");
        xh_actionbar.setOnTitleBarListener(new OnTitleBarListener() {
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

        // The menu panel is hidden and never shown again here, so each visit to this screen offers
        // only one flow.
        Button pwdBt = menuLyt.findViewById(R.id.get_pwd_bt);
        pwdBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                menuLyt.setVisibility(View.GONE);
                getPwdLyt.setVisibility(View.VISIBLE);
            }
        });

        Button changePwdBt = menuLyt.findViewById(R.id.change_pwd_bt);
        changePwdBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                menuLyt.setVisibility(View.GONE);
                changePwdLyt.setVisibility(View.VISIBLE);
            }
        });

        Button submitBt = findViewById(R.id.forget_submit_bt);
        submitBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                forgetSubmintAction();
            }
        });

        Button changeSubmitBt = findViewById(R.id.change_submit_bt);
        changeSubmitBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                changePwdAction();
            }
        });

        // Requests an SMS code and starts the resend countdown. The countdown starts as soon as
        // the request is sent, without waiting for the server's reply.
        final Button getCodeBt = findViewById(R.id.forget_code_bt);
        getCodeBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EditText mobileEt = findViewById(R.id.get_pwd_phone_ed);
                // Only the length is checked: any 11-character input passes, and a shorter or
                // longer one silently does nothing.
                if(mobileEt.getText().length() != 11) {
                    return;
                }
                getMySYSCode();

                // Cancelling the old timer stops two countdowns from writing to the same button
                // label.
                if(codeTimer != null) {
                    codeTimer.cancel();
                }
                // The timer runs for 60000 ms with a 1000 ms tick. For millisUntilFinished =
                // 42700, integer division gives 42, which goes into time and the label. onFinish
                // re-enables the button and restores its text.
                codeTimer = new CountDownTimer(60000 ,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCodeBt.setEnabled(false);
                        time = (int) (millisUntilFinished / 1000);
                        getCodeBt.setText("还剩" + (millisUntilFinished / 1000) + "秒");
                    }

                    @Override
                    public void onFinish() {
                        getCodeBt.setEnabled(true);
                        getCodeBt.setText("获取验证码");
                    }
                }.start();
            }
        });


    }

    /**
     * Sends the old password and the new one. The two new-password fields must match; a mismatch
     * shows a toast and sends nothing.
     */
    private void changePwdAction() {
        EditText oldPwdT = findViewById(R.id.change_password_old_et);
        EditText newPwdT = findViewById(R.id.change_password_n_et);
        EditText newUPwdT = findViewById(R.id.change_password_n_u_et);

        if(!newPwdT.getText().toString().equals(newUPwdT.getText().toString())) {
            Toast.makeText(getApplication(), "密码输入不一致", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String ,Object> map = new HashMap<>();
        map.put("oldPassword", oldPwdT.getText().toString());
        map.put("password", newPwdT.getText().toString());

        JSONObject jsonObject=new JSONObject(map);
        String jsonStr=jsonObject.toString();

        RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonStr);

        // On success a toast is shown but the screen stays open; a failed request shows the
        // failure toast.
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/pwd/password", body, new OnRequestCallBackListener() {

            @Override
            public void onSuccess(Object response, String msg) {
                Gson gson = new Gson();
                Log.d("Pwd_change_pwd_URL", response.toString());
                RegistCodeBean bean = gson.fromJson(response.toString(), RegistCodeBean.class);
                if(bean.isSuccess()) {
                    Toast.makeText(getApplication(), "修改成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String failedMsg, String failedCode) {
                Toast.makeText(getApplication(), "修改失败", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Resets the password using the mobile number, the SMS code and the new password. It stops
     * early on a mobile number that is not 11 characters long or on new passwords that differ.
     */
    private void forgetSubmintAction() {
        EditText mobileT = findViewById(R.id.get_pwd_phone_ed);
        if(mobileT.getText().length() != 11) {
            return;
        }

        EditText forgetPT = findViewById(R.id.forget_password_et);
        EditText forgetPUT = findViewById(R.id.forget_password_u_et);
        if(!forgetPT.getText().toString().equals(forgetPUT.getText().toString())) {
            Toast.makeText(getApplication(), "密码输入不一致", Toast.LENGTH_LONG).show();
            return;
        }

        EditText forgetCodeET = findViewById(R.id.forget_code_et);
        Map<String ,Object> map = new HashMap<>();
        map.put("mobile", mobileT.getText().toString());
        map.put("captcha", forgetCodeET.getText().toString());
        map.put("password", forgetPT.getText().toString());

        JSONObject jsonObject=new JSONObject(map);
        String jsonStr=jsonObject.toString();

        RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonStr);

        // Only a reply whose success flag is set closes the screen; a failed request shows
        // nothing.
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/pwd/forget", body, new OnRequestCallBackListener() {

            @Override
            public void onSuccess(Object response, String msg) {
                Gson gson = new Gson();
                Log.d("Pwd_get_pwd", response.toString());
                RegistCodeBean bean = gson.fromJson(response.toString(), RegistCodeBean.class);
                if(bean.isSuccess()) {
                    Toast.makeText(getApplication(), "成功", Toast.LENGTH_LONG).show();

                    finish();
                }
            }

            @Override
            public void onFailed(String failedMsg, String failedCode) {

            }
        });
    }

    /**
     * The length check is repeated here, so this method is guarded even when called by itself. The
     * smsType value tells the server which kind of code to send.
     */
    private void getMySYSCode() {
        EditText mobile = findViewById(R.id.get_pwd_phone_ed);
        if(mobile.getText().length() != 11) {
            return;
        }

        Map<String ,Object> map = new HashMap<>();
        map.put("mobile", mobile.getText().toString());
        map.put("smsType", "FINDPASSWORD");

        JSONObject jsonObject=new JSONObject(map);
        String jsonStr=jsonObject.toString();

        RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonStr);
        Log.d("Get_SMS_code",jsonStr);

        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/smVerify/getSmsVerify", body, new OnRequestCallBackListener() {

            @Override
            public void onSuccess(Object response, String msg) {
                Gson gson = new Gson();
                Log.d("regist_get_code", response.toString());
                RegistCodeBean bean = gson.fromJson(response.toString(), RegistCodeBean.class);
                // gettedCode is set only after the server confirms the SMS was sent.
                if(bean.isSuccess()) {
                    Toast.makeText(getApplication(), "短信已发送", Toast.LENGTH_LONG).show();

                    gettedCode = true;
                }
            }

            @Override
            public void onFailed(String failedMsg, String failedCode) {

            }
        });
    }
    /**
     * Cancelling here stops ticks from touching the button after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_about_password;
    }
}
