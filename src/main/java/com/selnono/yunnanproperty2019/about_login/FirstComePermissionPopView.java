package com.selnono.yunnanproperty2019.about_login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class FirstComePermissionPopView  extends FullScreenPopupView {
    private Context context;
    //底部确定取消按钮
    private TextView agreeT, noagreeT;
    private FirstComePermissionPopViewOnClcokListener mOnClockListener;
    public FirstComePermissionPopView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //底部确定按钮
        agreeT = findViewById(R.id.permission_popview_foot_agree);
        agreeT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAction();

            }
        });
        //底部字的取消按钮
        noagreeT = findViewById(R.id.permission_popview_foot_noagree);
        noagreeT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAction();
                System.exit(0);
            }
        });

    }

    //取消消失的方法
    private void dismissAction(){
        //在主线程中刷新并关闭弹窗
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.first_come_permission_vew;
    }

    public void setOnClockListener (FirstComePermissionPopViewOnClcokListener mOnClockListener) {
        this.mOnClockListener = mOnClockListener;
    }
    public interface FirstComePermissionPopViewOnClcokListener {
        void clockAt(int position);
    }
}
