/*
 * Custom layout that lets the user pick a collection method and enter bank card details, and
 * gathers the card details into a map the host reads back. On inflation it fetches the user's
 * saved bank cards and, on success, fills the card fields from the first card. From then on, text
 * watchers keep cardMap in step with whatever the user types. Tapping the method field loads
 * dictionary items, and the picker choice sets payWay and shows or hides the card section. The
 * history link opens a full-screen list built from the last fetched card JSON, and choosing an
 * entry re-fetches the list and copies that card into the fields and the map.
 */
package com.selnono.yunnanproperty2019.about_borrow;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.SomeTypeBean;
import com.selnono.yunnanproperty2019.myBean.UserBankInfoListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.CustomFullScreenPopup;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApprovelBankInfoView extends ConstraintLayout {
    private View rootView;
    private ConstraintLayout layout_root;
    private SubmitListener submitListener;
    private Context context;
    /**
     * Value code of the picked dictionary item, found by matching its title. It stays an empty
     * string until the user confirms a choice in the picker.
     */
    private String payWay = "";
    private List<SomeTypeBean.ResultBean.TypeModelBean> feeTypeList;
    private TextView approvel_bankinfo_choose;
    /**
     * Holds the keys bankName, bankBranchName and bankAccount. The watchers store a key only while
     * its field is non-empty and remove it when the field is cleared.
     */
    private HashMap cardMap;
    private UserBankInfoListBean bankInfoListBean;
    /**
     * Raw JSON of the last successful card-list fetch, handed to the history popup. It is null
     * until the first fetch succeeds.
     */
    private String bankStr;

    public ApprovelBankInfoView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ApprovelBankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ApprovelBankInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * The card fetch runs asynchronously, so the watchers and the pre-fill are attached later in
     * setMyBankView, after the response arrives.
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.approvel_bankinfo_view, this);
        cardMap = new HashMap<>();
        feeTypeList = new ArrayList<>();
        approvel_bankinfo_choose = rootView.findViewById(R.id.approvel_bankinfo_choose);
        approvel_bankinfo_choose.setOnClickListener((v) -> {
            // Disabling the field stops repeated taps from starting parallel requests and stacking
            // pickers. Both the success and failure callbacks re-enable it.
            approvel_bankinfo_choose.setEnabled(false);
            getSomeType(approvel_bankinfo_choose, "collect_method");
        });
        getBankInfo();
        TextView add_bank_card_root_bank_history = rootView.findViewById(R.id.add_bank_card_root_bank_history);
        add_bank_card_root_bank_history.setOnClickListener((v) -> {
            showBankInfoHistory();
        });
    }

    /**
     * Fetches the dictionary items for typeStr and hands them to selctTypeAction, which builds and
     * shows the picker.
     */
    private void getSomeType(TextView textView, final String typeStr) {
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/dict/getDictItems?dictCode=" + typeStr;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                String res = data.toString();
                Log.d("Get_Type_By_ID", res);
                Gson gson = new Gson();
                SomeTypeBean getTypeBean = gson.fromJson(res, SomeTypeBean.class);
                if (typeStr.equals("fee_type")) {
                    feeTypeList = getTypeBean.getResult().getTypeModel();
                }
                selctTypeAction(textView, typeStr, getTypeBean);
                approvel_bankinfo_choose.setEnabled(true);
            }

            @Override
            public void onFailed(String error, String msg) {
                approvel_bankinfo_choose.setEnabled(true);
            }
        });
    }

    /**
     * Picker rows follow the server's order, so the index options1 maps straight back to strAry.
     * For example, picking row 1 shows the second item's title, which is then matched to its
     * value.
     */
    private void selctTypeAction(TextView textView, final String typeStr, final SomeTypeBean getTypeBean) {
        ArrayList<String> strAry = new ArrayList<>();
        for (SomeTypeBean.ResultBean.TypeModelBean tbm : getTypeBean.getResult().getTypeModel()) {
            strAry.add(tbm.getTitle());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = strAry.get(options1);
                textView.setText(tx);
                // The loop does not stop at the first hit, so if two items share a title, the last
                // one's value becomes payWay.
                for (SomeTypeBean.ResultBean.TypeModelBean tbm : getTypeBean.getResult().getTypeModel()) {
                    if (tx.equals(tbm.getTitle())) {
                        payWay = tbm.getValue();
                    }
                }
                // Only the collect_method list toggles the card section. Any other dictionary code
                // only updates the text and payWay.
                if (typeStr.equals("collect_method")) {
                    setPayViewHid(textView);
                }
            }
        }).build();
        pvOptions.setPicker(strAry);
        pvOptions.setTitleText("选择类型");
        pvOptions.show();
    }

    private void setPayViewHid(TextView textView) {
        findViewById(R.id.pay_type_t);
        // The card section is hidden only when the chosen text equals the cash label, and any
        // other choice shows it. Hiding it does not clear cardMap, so getCardMap still returns
        // whatever card values were entered.
        if (textView.getText().toString().equals("现金")) {
            rootView.findViewById(R.id.dd_bank_card_infoview).setVisibility(GONE);
        } else {
            rootView.findViewById(R.id.dd_bank_card_infoview).setVisibility(VISIBLE);
        }
    }

    /**
     * On success, this keeps both the raw JSON (for the popup) and the parsed list, then wires up
     * the card fields. On failure it only shows a toast, so no watchers are attached and typed
     * card text never reaches cardMap.
     */
    private void getBankInfo() {
        Log.d("getBankInfo", "result");
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/person/bankList";
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                String res = data.toString();
                Gson gson = new Gson();
                bankStr = res;
                bankInfoListBean = gson.fromJson(res, UserBankInfoListBean.class);
                bankInfoListBean.getResult().size();
                setMyBankView();
            }

            @Override
            public void onFailed(String error, String msg) {
                Toast.makeText(context, "获取银行卡信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The popup is built from bankStr as it stands when the link is tapped. The popup reports the
     * tapped row index back through clockAt.
     */
    private void showBankInfoHistory() {
        CustomFullScreenPopup.PopuViewOnClcokListener popuViewOnClcokListener = new CustomFullScreenPopup.PopuViewOnClcokListener() {
            @Override
            public void clockAt(int position) {
                Log.d("CustomFullScreenPopup", position + "");
                afterGetBankInfo(position);
            }
        };
        CustomFullScreenPopup customFullScreenPopup = new CustomFullScreenPopup(context, bankStr, "bank");
        customFullScreenPopup.setOnClockListener(popuViewOnClcokListener);
        new XPopup.Builder(context)
                .atView(rootView)
                .asCustom(customFullScreenPopup)
                .show();
    }

    /**
     * Re-fetches the card list before filling the fields, so the popup's position is applied to
     * the freshly parsed list. The position must be within that list's size. An empty list or a
     * failed request leaves the fields and the map unchanged.
     */
    private void afterGetBankInfo(int position) {
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/person/bankList";
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                String res = data.toString();
                Gson gson = new Gson();
                bankStr = res;
                bankInfoListBean = gson.fromJson(res, UserBankInfoListBean.class);
                if (bankInfoListBean.getResult().size() > 0) {
                    afterSelectbankCard(position);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
            }
        });
    }

    /**
     * Each setText call fires the watchers attached in setMyBankView, which already write the same
     * key. The explicit puts below then store the values directly from the card record.
     */
    private void afterSelectbankCard(int position) {
        View view_base = (View) findViewById(R.id.dd_bank_card_infoview);
        EditText card_bank = view_base.findViewById(R.id.add_bank_card_root_bank);
        card_bank.setText(bankInfoListBean.getResult().get(position).getBankName());

        EditText card_bank_branch = view_base.findViewById(R.id.add_bank_card_branch_bank);
        card_bank_branch.setText(bankInfoListBean.getResult().get(position).getBankBranchName());

        EditText card_nb = view_base.findViewById(R.id.add_bank_card_nb);
        card_nb.setText(bankInfoListBean.getResult().get(position).getBankAccount());

        cardMap.put("bankAccount", bankInfoListBean.getResult().get(position).getBankAccount());
        cardMap.put("bankBranchName", bankInfoListBean.getResult().get(position).getBankBranchName());
        cardMap.put("bankName", bankInfoListBean.getResult().get(position).getBankName());

    }

    /**
     * The watchers are attached before the pre-fill, so the setText calls below also pass through
     * them into cardMap.
     */
    private void setMyBankView() {
        View rootView_bank = rootView.findViewById(R.id.dd_bank_card_infoview);

        EditText add_bank_card_root_bank = (EditText) rootView_bank.findViewById(R.id.add_bank_card_root_bank);
        add_bank_card_root_bank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field removes the key rather than storing an empty string, so a
                // missing key means a blank field.
                if (s.length() > 0) {
                    cardMap.put("bankName", s.toString());
                } else {
                    cardMap.remove("bankName");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView add_bank_card_root_bank_history = rootView.findViewById(R.id.add_bank_card_root_bank_history);
        add_bank_card_root_bank_history.setOnClickListener((v) -> {
            showBankInfoHistory();
        });

        EditText add_bank_card_root_bank_branch = (EditText) rootView_bank.findViewById(R.id.add_bank_card_branch_bank);
        add_bank_card_root_bank_branch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cardMap.put("bankBranchName", s.toString());
                } else {
                    cardMap.remove("bankBranchName");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        EditText add_bank_card_nb = (EditText) rootView_bank.findViewById(R.id.add_bank_card_nb);
        add_bank_card_nb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cardMap.put("bankAccount", s.toString());
                } else {
                    cardMap.remove("bankAccount");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // With an empty card list, the fields stay blank and cardMap stays empty until the user
        // types.
        if (bankInfoListBean.getResult().size() > 0) {
            add_bank_card_root_bank.setText(bankInfoListBean.getResult().get(0).getBankName());
            add_bank_card_root_bank_branch.setText(bankInfoListBean.getResult().get(0).getBankBranchName());
            add_bank_card_nb.setText(bankInfoListBean.getResult().get(0).getBankAccount());

            cardMap.put("bankAccount", bankInfoListBean.getResult().get(0).getBankAccount());
            cardMap.put("bankBranchName", bankInfoListBean.getResult().get(0).getBankBranchName());
            cardMap.put("bankName", bankInfoListBean.getResult().get(0).getBankName());
        }

    }


    public interface SubmitListener {
        void footToSubmitAction(boolean hasRule);
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }


    /**
     * Returns the empty string until a picker choice is made.
     */
    public String getPayWay() {
        return payWay;
    }

    /**
     * Returns the live map held by this view, so later edits in the fields change what the caller
     * holds.
     */
    public HashMap getCardMap() {
        return cardMap;
    }
}
