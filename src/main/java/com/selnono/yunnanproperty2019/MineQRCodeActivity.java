/*
 * Shows the logged-in user's personal QR code page. onCreate first calls getQRCodeString, which
 * parses the stored login JSON into userBean and requests a code string for the user's first
 * department. The name and avatar views read userBean afterwards, so that call has to come first.
 * When the request succeeds, setQRCodeView encodes the returned string into a 400×400 bitmap with
 * the launcher icon passed as its logo. On failure a toast asks the user to retry.
 */
package com.selnono.yunnanproperty2019;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.MyQRCodeBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class MineQRCodeActivity extends BaseActivity {

    /**
     * Parsed login record, filled by getQRCodeString and read by onCreate for the name and avatar.
     */
    private MyLoginInfo userBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("我的二维码");

        // Must run before the name and avatar lines below, because it is what assigns userBean;
        // the network reply arrives later and only affects the QR image.
        getQRCodeString();

        // 设置名字
        TextView nameTV = findViewById(R.id.mine_qrcode_name);
        nameTV.setText(userBean.getResult().getRealname());
        // 设置头像
        ImageView img = findViewById(R.id.mine_qrcode_headimg);
        // The avatar field is appended to the server path, and the error drawable is shown if
        // loading fails.
        Glide.with(this)
                .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + userBean.getResult().getAvatar())
                .error(R.drawable.wy_img_dl)
                .into(img);

        // 部门
        String myDepartName = InfoSharedPreferences.getMyvalueWithKey("myDepartName", this);
        TextView departTv = findViewById(R.id.mine_qrcode_poistion);
        // Shows whatever was saved under "myDepartName"; the text stays empty if nothing was
        // saved.
        departTv.setText(myDepartName);
    }

    private void setQRCodeView(String result) {
        // Used as both the width and the height of the generated code.
        int Dimension = 400;
        ImageView qrImageview = findViewById(R.id.mine_qrcode_qrcode_img);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The result string is the QR content, and the launcher bitmap is handed in as the logo.
        Bitmap QRCodeBit = CodeCreator.createQRCode(result, Dimension, Dimension, bitmap);
        qrImageview.setImageBitmap(QRCodeBit);

        qrImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 666 && data != null && data.getExtras() == null) {
        }
    }

    private void getQRCodeString() {
        SharedPreferences sp = getSharedPreferences("loginBean", MODE_PRIVATE);
        final Gson gson = new Gson();
        // Requires a login JSON saved under "loginBean" in the private preferences file of the
        // same name.
        userBean = gson.fromJson(sp.getString("loginBean", null), MyLoginInfo.class);

        // Only the first department is used, so the departs list must have at least one entry; its
        // id is sent as orgId.
        String userID = userBean.getResult().getDeparts().get(0).getId();
        String getQRCodeString = "http://203.0.113.10:9898/jeecg-boot/gunsApi/login/personCode?orgId=" + userID;
        YcRetrofitUtils.get(getQRCodeString, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String msg) {
                String obj = object.toString();
                Log.d("Get_User_QRCodeString", obj);
                MyQRCodeBean mList = gson.fromJson(obj, MyQRCodeBean.class);
                // The result field of the reply becomes the QR content shown on screen.
                setQRCodeView(mList.getResult());
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.e("Get_User_QRCodeString", code + " " + msg);
                Toast.makeText(MineQRCodeActivity.this, "二维码获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
