/*
 * Full-screen popup form for one repair material: name, unit price and quantity, with a running
 * total. The form is pre-filled when the given bean has a material name; otherwise a new bean is
 * created. Editing price or quantity recomputes the displayed total. Confirm checks that no field
 * is empty, writes the values and a two-decimal total into the bean, then passes it with the
 * caller's type and index to the listener and closes. Cancel closes without touching the bean, and
 * a bean passed in is the same object that gets updated.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.RepariDetailBean;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.text.DecimalFormat;

/**
 * 维修物料填写弹窗
 */
public class RepariGoodsPopView extends FullScreenPopupView {
    /**
     * May still be null after the constructor; onCreate replaces a null or nameless bean before
     * any field is read.
     */
    private RepariDetailBean.ResultBean.RepairMaterialsVosBean bean;
    private Context context;
    /**
     * Not read here; type and index are handed back unchanged to the listener together with the
     * bean.
     */
    private String type;
    private int index;
    private EditText goodsName,goodsPrice,goodsNum;
    private TextView goodsSum;
    public interface RepariGoodsPopViewOnClcokListener {
        void clockAt(RepariDetailBean.ResultBean.RepairMaterialsVosBean mBean, String type, int index);
    }
    private RepariGoodsPopViewOnClcokListener mOnClockListener;


    public RepariGoodsPopView(Context context, RepariDetailBean.ResultBean.RepairMaterialsVosBean reqestBean, String type, int index) {
        super(context);
        this.context=context;
        this.type=type;
        this.index=index;
        if (reqestBean!=null){
            bean=reqestBean;
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.repair_goods_pop_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        goodsName=findViewById(R.id.repair_add_goods_name_et);
        goodsPrice=findViewById(R.id.repair_add_goods_price_et);
        goodsNum=findViewById(R.id.repair_add_goods_nb_et);
        goodsSum=findViewById(R.id.repair_add_goods_price_sum);
        // A bean without a material name counts as new and is replaced, so any other values it
        // held are dropped and the form starts empty.
        if (bean==null||bean.getMaterialName()==null){
            bean=new RepariDetailBean.ResultBean.RepairMaterialsVosBean();
        }else {
            setInfo();
        }
        // The watchers are added after setInfo, so pre-filling does not recalculate and the stored
        // total shows first.
        goodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getSumOfMoney();
            }
        });
        goodsNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getSumOfMoney();
            }
        });

        TextView qx_tv= (TextView) findViewById(R.id.repair_add_goods_qx);
        qx_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView qr_tv= (TextView) findViewById(R.id.repair_add_goods_qr);
        qr_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getInfo()){
                    return;
                }
                mOnClockListener.clockAt(bean,type,index);
                dismiss();
            }
        });

    }

    private void getSumOfMoney() {
        // Empty fields count as 0; quantity is parsed as an int and price through
        // MyXHViewHelper.stringToDoubleM, e.g. price 2.5 and quantity 4 show 10.0元, without the 总计
        // prefix or fixed decimals used by setInfo.
        int nu= goodsNum.getText().toString().equals("") == true ? 0: Integer.parseInt(goodsNum.getText().toString());
        double pr=goodsPrice.getText().toString().equals("")==true?0: MyXHViewHelper.stringToDoubleM(goodsPrice.getText().toString());
        double a=pr*nu;
        goodsSum.setText(a+"元");
    }

    private void setInfo() {
        goodsName.setText(bean.getMaterialName());
        goodsPrice.setText(bean.getPrice());
        goodsNum.setText(bean.getNumber());
        // A missing stored total is shown as 0.
        goodsSum.setText("总计:"+(bean.getTotalAmount()==null?"0":bean.getTotalAmount())+"元");
    }

    private boolean getInfo(){
        // Any empty field shows one toast and keeps the popup open, leaving the bean unchanged.
        if (MyXHViewHelper.getEditString(goodsName).equals("")
                ||MyXHViewHelper.getEditString(goodsPrice).equals("")
                ||MyXHViewHelper.getEditString(goodsNum).equals("")
                ||"".equals(goodsSum.getText().toString())){
            Toast.makeText(context, "请检查信息是否空置", Toast.LENGTH_SHORT).show();
            return false;
        }
        bean.setMaterialName(goodsName.getText().toString());
        bean.setPrice(goodsPrice.getText().toString());
        bean.setNumber(goodsNum.getText().toString());
        // The saved total is recomputed from the stored strings and formatted to two decimals,
        // e.g. 3 × 2.5 gives 7.50, regardless of the displayed text.
        DecimalFormat df = new DecimalFormat("#0.00");
        double shu=Integer.valueOf(bean.getNumber())*Double.valueOf(bean.getPrice());
        bean.setTotalAmount(df.format(shu));
        return true;
    }

    private void dismissAction() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                dismissAction();
            }
        });
    }
    /**
     * Must be set before confirm is tapped, since the confirm click calls the listener directly.
     */
    public void setOnClockListener(RepariGoodsPopViewOnClcokListener mOnClockListener) {
        this.mOnClockListener = mOnClockListener;
    }
}
