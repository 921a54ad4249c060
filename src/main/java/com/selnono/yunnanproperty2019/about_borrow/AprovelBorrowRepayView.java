/*
 * Shows a read-only card of borrow repayment details: the payment status, the repaid and unpaid
 * totals, and a ListView of repayment records, each with optional receipt attachments. setSomeView
 * binds the record list through an anonymous BaseAdapter. Row 0 is labelled as the finance payment
 * entry. Each row's ApprovelAnnexView reports attachment taps back to this view, which passes the
 * image path to the outer ChooseAnnexListener. setChooseListener therefore has to be called before
 * a user can tap an attachment.
 */
package com.selnono.yunnanproperty2019.about_borrow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BorrowRepayBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 审批借款信息界面里面的借款还款信息的item对应的视图
public class AprovelBorrowRepayView extends ConstraintLayout implements ApprovelAnnexView.ChooseAnnexListener {

    private Context context;

    private View rootView;

    private ConstraintLayout layout_root;

    private List<BorrowRepayBean> repayBeans;

    private BasePopupView loadView;
    String element;

    private String uploadUrl = "http://203.0.113.10:9898/jeecg-boot/gunsApi/upload";

    private BaseAdapter baseAdapter;
    private AennexListAdapter annexViewmyAdapter;//附件展示adapter


    public AprovelBorrowRepayView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public AprovelBorrowRepayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public AprovelBorrowRepayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * The collections are created and the layout is inflated with this view as its root before
     * setSomeView runs, because setSomeView finds borrow_repay_list with findViewById. Calling it
     * with an empty list and a null bean starts the list with zero rows.
     */
    private void initView(Context context) {

        repayBeans = new ArrayList<>();
        loadView = MyXHViewHelper.getPopLoadingView(context, "加载中");

        imgList = new ArrayList<>();

        rootView = LayoutInflater.from(context).inflate(R.layout.approvel_borrow_repay_view, this);

        setSomeView(new ArrayList<>(), null);
    }


    /**
     * The repayBeans parameter shadows the field, and the adapter reads the parameter. A non-null
     * ori_bean is inserted at index 0 of the caller's own list, so it becomes the row shown with
     * payment labels and every repayment moves down one row. Each call builds a new adapter that
     * replaces the previous one.
     */
    public void setSomeView(final List<BorrowRepayBean> repayBeans, BorrowRepayBean ori_bean) {

        if (ori_bean != null) {
            repayBeans.add(0, ori_bean);
            if (ori_bean.getRepayAmount().equals("已打款")) {

            } else if (ori_bean.getRepayAmount().equals("未打款")) {

            }
        }


        //显示已还款信息
        repayListView = (ListView) findViewById(R.id.borrow_repay_list);
        // Only getCount and getView carry data; getItem always returns null and getItemId always
        // returns 0.
        baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return repayBeans.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, final ViewGroup parent) {


                // A new row is inflated on every call without reusing convertView, using the
                // inflater of the activity ActivityManager reports as last, with no parent.
                View view = ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.borrow_repay_list_item, null);

                TextView tv_repay_item_sum = (TextView) view.findViewById(R.id.repay_item_sum);
                TextView tv_repay_item_date = (TextView) view.findViewById(R.id.repay_item_date);
                TextView tv_repay_item_hold = (TextView) view.findViewById(R.id.repay_item_holde_people);
                TextView tv_repay_item_remark = (TextView) view.findViewById(R.id.repay_item_remark);
                TextView tv_repay_item_type = (TextView) view.findViewById(R.id.repay_item_type);

                TextView tv_repay_item_title = (TextView) view.findViewById(R.id.repay_item_title);
                TextView tv_repay_item_tip1 = (TextView) view.findViewById(R.id.repay_item_tip1);
                TextView tv_repay_item_tip2 = (TextView) view.findViewById(R.id.repay_item_tip2);
                TextView tv_repay_item_tip3 = (TextView) view.findViewById(R.id.repay_item_tip3);
                TextView tv_repay_item_tip4 = (TextView) view.findViewById(R.id.repay_item_tip4);
                TextView tv_repay_item_tip5 = (TextView) view.findViewById(R.id.repay_item_tip5);

                // This is the default title for a repayment row, built from the row position; for
                // example position 2 passes 2 to int2chineseNum.
                tv_repay_item_title.setText("还款记录 " + " " + MyXHViewHelper.int2chineseNum(position));

                // Row 0 only changes the five labels and the title; its values are filled from the
                // bean the same way as every other row.
                if(position==0){
                    tv_repay_item_tip1.setText("财务是否已打款:");
                    tv_repay_item_tip2.setText("财务打款日期:");
                    tv_repay_item_tip3.setText("打款人:");
                    tv_repay_item_tip4.setText("打款方式:");
                    tv_repay_item_tip5.setText("打款备注:");

                    tv_repay_item_title.setText("财务打款信息 " + " " + MyXHViewHelper.int2chineseNum(position));
                }

                BorrowRepayBean borrowRepayBean = repayBeans.get(position);

                tv_repay_item_sum.setText(borrowRepayBean.getRepayAmount());
                tv_repay_item_date.setText(borrowRepayBean.getRepayDate());
                tv_repay_item_hold.setText(borrowRepayBean.getRepayRealname());
                tv_repay_item_remark.setText(borrowRepayBean.getRemark());
                tv_repay_item_type.setText(MyXHViewHelper.getReciveTypeText(borrowRepayBean.getRepayWay()));

                ApprovelAnnexView annexView = (ApprovelAnnexView) view.findViewById(R.id.repay_item_annexview);

                // Taps in this row's attachment view come back to chooseAnnex on this class.
                annexView.setChooseListener(AprovelBorrowRepayView.this);

                // getRepayReceipt must not return null here; an empty receipt list hides the
                // attachment view with GONE.
                if (repayBeans.get(position).getRepayReceipt().size() > 0) {
                    annexView.setVisibility(VISIBLE);

                    annexView.setSHowImgList(repayBeans.get(position).getRepayReceipt());
                } else {
                    annexView.setVisibility(GONE);
                }

                return view;
            }
        };
        repayListView.setAdapter(baseAdapter);
        // Runs after setAdapter, so the helper gets the adapter that is already bound together
        // with the row count.
        MyXHViewHelper.setListViewHeightAuto(repayBeans.size(),baseAdapter,repayListView);

    }

    private ListView repayListView;

    public void setCashInfo(String isCash) {

        TextView tv_pay_content = (TextView) findViewById(R.id.pay_info_content);

        // Only the exact string "1" shows the paid text; any other value shows unpaid, and a null
        // argument throws NullPointerException from equals.
        tv_pay_content.setText(isCash.equals("1") ? "已打款" : "未打款");

    }


    /**
     * @param sum         已还款总额
     * @param noRepaySum， 未还款总额
     */
    public void setPaySum(String sum, String noRepaySum) {
        TextView tv_sum = (TextView) findViewById(R.id.repay_sum);
        TextView tv_no_sum = (TextView) findViewById(R.id.no_repay_sum);

        tv_sum.setText(sum);
        tv_no_sum.setText(noRepaySum);
    }

    private ArrayList<ImgActionBean> imgList;

    public List<HashMap> getImgList() {
        // Converts whatever imgList holds through the helper on each call; initView starts it
        // empty.
        List<HashMap> fileBean = MyXHViewHelper.getFileBean(imgList);
        return fileBean;
    }

    //附件选中的监听
    @Override
    public void chooseAnnex(String imgpath) {
        // Passes the tapped path on to showAnnexImg rather than chooseAnnex, and dereferences
        // chooseListener without a null check.
        chooseListener.showAnnexImg(imgpath);
    }

    /**
     * Of the two callbacks, this class only ever invokes showAnnexImg.
     */
    public interface ChooseAnnexListener {
        void chooseAnnex(String index);

        void showAnnexImg(String imgpath);
    }

    private ChooseAnnexListener chooseListener;

    /**
     * Must be set before any row attachment is tapped, because chooseAnnex calls this listener
     * directly.
     */
    public void setChooseListener(ChooseAnnexListener listener) {
        chooseListener = listener;
}

    //详情附件列表展示
    private RecyclerView annexView;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;


    private final int IMAGE_RESULT_CODE = 2;


    private int showView;



    private String mTempPhotoPath;

    private final int PICK = 0x01;


}
