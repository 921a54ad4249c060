/*
 * Full-screen popup that shows a visitor's real name, mobile phone and house, taken from the
 * VistorCodeBean.ResultBean given at construction.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.RepariDetailBean;
import com.selnono.yunnanproperty2019.myBean.VistorCodeBean;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class VistorCodePopView extends FullScreenPopupView {
    private VistorCodePopViewOnClcokListener mOnClockListener;
    private VistorCodeBean.ResultBean vistorCOde;

    /**
     * Attaches to the last activity tracked by ActivityManager, so one must exist. The bean must
     * be non-null, because onCreate reads it.
     */
    public VistorCodePopView(VistorCodeBean.ResultBean vistorCOde) {
        super(ActivityManager.getInstance().getLastActivity());
        this.vistorCOde = vistorCOde;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The three text views are filled in a fixed order: name, phone, then house.
        TextView content = (TextView) findViewById(R.id.vistor_pop_view_content);
        TextView content1 = (TextView) findViewById(R.id.vistor_pop_view_content1);
        TextView content2 = (TextView) findViewById(R.id.vistor_pop_view_content2);
        content.setText(vistorCOde.getRealName());
        content1.setText(vistorCOde.getMobilePhone());
        content2.setText(vistorCOde.getVistorHouse());
    }

    private void dismissAction(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                dismissAction();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vistor_code_popview;
    }

    public void setOnClockListener(VistorCodePopViewOnClcokListener mlistener){
        this.mOnClockListener = mlistener;
    }
    public interface VistorCodePopViewOnClcokListener{
        void clockAt(RepariDetailBean.ResultBean.RepairMaterialsVosBean selectObj, String count, int nian);
    }
}
