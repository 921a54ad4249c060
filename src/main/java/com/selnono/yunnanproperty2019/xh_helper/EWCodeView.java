/*
 * Full-screen popup that shows a QR code built from a string and offers cancel and confirm
 * buttons. onCreate finds the image view, renders the code when a string was given, and wires both
 * buttons. Cancel only dismisses the popup, while confirm first notifies EWCodeViewOnClcokListener
 * and then dismisses.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class EWCodeView extends FullScreenPopupView {

    private Context context;
    /**
     * Content to encode; when it is null, onCreate leaves the image view without a bitmap.
     */
    private String url;
    private ImageView ewCodeImg;



    /**
     * Must be set through setOnClockListener before confirm is tapped, because the confirm handler
     * calls it directly.
     */
    private EWCodeViewOnClcokListener mOnClockListener;

    public EWCodeView(Context context,String url) {
        super(context);
        this.context = context;
        this.url = url;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pay_ew_code_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        ewCodeImg = findViewById(R.id.ew_code_img);
        if (url != null) {
            setInfo(url);
        }

        TextView qx = findViewById(R.id.repair_add_goods_qx);
        qx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView leaveBt = findViewById(R.id.repair_add_goods_qr);
        leaveBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is notified before dismiss is called.
                mOnClockListener.clockAt();
                dismiss();

            }
        });

    }


    private void setInfo(String string) {
        // Builds a 400 by 400 pixel bitmap from the string, passing the decoded launcher icon to
        // CodeCreator along with it; this runs on the calling thread during onCreate.
        Bitmap  bitmap = CodeCreator.createQRCode(string,400,400, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        ewCodeImg.setImageBitmap(bitmap);
        ewCodeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void dismissAction() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                invalidate();
                dismissAction();
            }
        });
    }

    public void setOnClockListener(EWCodeViewOnClcokListener listener) {
        this.mOnClockListener = listener;
    }

    public interface EWCodeViewOnClcokListener {
        void clockAt();
    }

}
