/*
 * Edits one invoice record that arrives as JSON and returns the edited JSON to the caller.
 * onCreate reads the "billDetail" and "index" extras, parses the record with Gson into detailBean,
 * fills the header EditTexts through setViewWithInfo, and binds one list row per commodity. Row
 * edits are written into detailBean's commodity list as they are typed. Header edits are copied
 * back only when the right title-bar button is pressed, and that handler then serializes the
 * record and finishes with result code 555. detailBean must be parsed before setViewWithInfo or
 * the adapter runs, since both read from it.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ReimbursementSubmitBean;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class ReimbBillChangeSaveActivity extends BaseActivity {
    /**
     * The one mutable copy of the record. Row TextWatchers write into its commodity list, and the
     * right-click handler writes into its invoice data before serializing it, so the returned JSON
     * reflects both.
     */
    private ReimbursementSubmitBean.ZzFpBillListBean detailBean;
    private ListView listView;
    /**
     * Taken from the "index" extra and returned unchanged under the "indexx" key, so the caller
     * can match the result to the entry it sent.
     */
    private String indexx;

    @Override
    protected int initLayout() {
        return R.layout.activity_reimb_bill_change_save;
    }

    /**
     * Header fields. setViewWithInfo looks them up and fills them, and the right-click handler
     * reads them back. Typing in them changes nothing in detailBean until that handler runs.
     */
    private EditText billTile, billNb, billMCode, billDate, buyName, buyNb, buyAdress, buyBankNb, billBigTotal, billSmallTotal, sellerName, sellerNb, sellerAdress, sellerBankNb;

    /**
     * The invoice totals. They follow the same fill-then-copy-back path as the other header
     * fields.
     */
    private EditText totalRPrice,totalShui;
//信息详情

    private void setViewWithInfo(){
        // Requires detailBean and its invoice data to be non-null. onCreate calls this only after
        // parsing, and each field then gets the matching getter's string.
        billTile = (EditText) findViewById(R.id.bill_title_et);
        billTile.setText(detailBean.getInvoiceData().getInvoiceTypeOrg());
        billNb = (EditText) findViewById(R.id.bill_title_numb);
        billNb.setText(detailBean.getInvoiceData().getInvoiceNum());
        billMCode = (EditText) findViewById(R.id.bill_title_mishine_numb);
        billMCode.setText(detailBean.getInvoiceData().getInvoiceCode());
        billDate = (EditText) findViewById(R.id.bill_title_date);
        billDate.setText(detailBean.getInvoiceData().getInvoiceDate());
        buyName = (EditText) findViewById(R.id.bill_buy_name);
        buyName.setText(detailBean.getInvoiceData().getPurchaserName());
        buyNb = (EditText) findViewById(R.id.bill_buy_number);
        buyNb.setText(detailBean.getInvoiceData().getPurchaserRegisterNum());
        buyAdress = (EditText) findViewById(R.id.bill_buy_adress);
        buyAdress.setText(detailBean.getInvoiceData().getPurchaserAddress());
        buyBankNb = (EditText) findViewById(R.id.bill_buy_bank_number);
        buyBankNb.setText(detailBean.getInvoiceData().getPurchaserBank());
        billBigTotal = (EditText) findViewById(R.id.bill_total_sum_big);
        // The amount in words and the amount in figures are separate strings. Nothing here checks
        // that they agree, and each is saved exactly as typed.
        billBigTotal.setText(detailBean.getInvoiceData().getAmountInWords());
        billSmallTotal = (EditText) findViewById(R.id.bill_total_sum_small);
        billSmallTotal.setText(detailBean.getInvoiceData().getAmountInFiguers());
        sellerName = (EditText) findViewById(R.id.bill_seller_name);
        sellerName.setText(detailBean.getInvoiceData().getSellerName());
        sellerNb = (EditText) findViewById(R.id.bill_seller_number);
        sellerNb.setText(detailBean.getInvoiceData().getSellerRegisterNum());
        sellerAdress = (EditText) findViewById(R.id.bill_seller_adress);
        sellerAdress.setText(detailBean.getInvoiceData().getSellerAddress());
        sellerBankNb = (EditText) findViewById(R.id.bill_seller_bank_number);
        sellerBankNb.setText(detailBean.getInvoiceData().getSellerBank());
        //合计
        totalRPrice =  (EditText) findViewById(R.id.bill_total_sum_money);
        // The total amount and total tax are shown as stored. They are not recomputed from the
        // commodity rows, here or on save.
        totalRPrice.setText(detailBean.getInvoiceData().getTotalAmount());
        totalShui =  (EditText) findViewById(R.id.bill_total_sum_shui);
        totalShui.setText(detailBean.getInvoiceData().getTotalTax());
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present as CharSequence. A missing "billDetail" or "index" key makes
        // toString throw, and the activity does not start.
        Bundle bundletemp = getIntent().getExtras();
        String s1 = bundletemp.getCharSequence("billDetail").toString();
        indexx = bundletemp.getCharSequence("index").toString();

        // The toast shows the first commodity name only when the commodity list has at least
        // one entry.
        detailBean = new Gson().fromJson(s1, ReimbursementSubmitBean.ZzFpBillListBean.class);
        if (detailBean.getCommodity() != null && !detailBean.getCommodity().isEmpty()) {
            Toast.makeText(getApplication(), detailBean.getCommodity().get(0).getCommodityName(), Toast.LENGTH_LONG).show();
        }
        // Runs after detailBean is set, because every header lookup reads from it.
        setViewWithInfo();
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.bill_commod_xh_actionbar);
        titleBar.setTitle("发票明细");
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Finishing without setResult sends the caller no "billDetailResult". Edits
                // already written into detailBean by the row watchers are dropped along with the
                // activity.
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

                // Copies every header EditText back into the invoice data, overwriting each field
                // with whatever text is in the box, including empty text. Commodity rows need no
                // copy here because their watchers have already updated detailBean.
                detailBean.getInvoiceData().setAmountInFiguers(billSmallTotal.getText().toString());
                detailBean.getInvoiceData().setAmountInWords(billBigTotal.getText().toString());
                detailBean.getInvoiceData().setInvoiceCode(billMCode.getText().toString());
                detailBean.getInvoiceData().setInvoiceDate(billDate.getText().toString());
                detailBean.getInvoiceData().setInvoiceNum(billNb.getText().toString());
                detailBean.getInvoiceData().setInvoiceTypeOrg(billTile.getText().toString());
                detailBean.getInvoiceData().setTotalAmount(totalRPrice.getText().toString());
                detailBean.getInvoiceData().setTotalTax(totalShui.getText().toString());
                detailBean.getInvoiceData().setPurchaserAddress(buyAdress.getText().toString());
                detailBean.getInvoiceData().setPurchaserBank(buyBankNb.getText().toString());
                detailBean.getInvoiceData().setPurchaserName(buyName.getText().toString());
                detailBean.getInvoiceData().setPurchaserRegisterNum(buyNb.getText().toString());
                detailBean.getInvoiceData().setSellerAddress(sellerAdress.getText().toString());
                detailBean.getInvoiceData().setSellerBank(sellerBankNb.getText().toString());
                detailBean.getInvoiceData().setSellerName(sellerName.getText().toString());
                detailBean.getInvoiceData().setSellerRegisterNum(sellerNb.getText().toString());
                // Serializes the whole record, header and commodity list, as the class that was
                // parsed on entry, so the caller can parse it back the same way.
                String returnJson = new Gson().toJson(detailBean, ReimbursementSubmitBean.ZzFpBillListBean.class);
                Intent intent = new Intent();
                intent.putExtra("billDetailResult", returnJson);
                Log.e("billDetailResult",returnJson);
                // Appending "" turns indexx into a String extra, so the caller reads it as text
                // under "indexx".
                intent.putExtra("indexx", indexx+"");
                // 555 is the result code the caller receives together with the JSON and index
                // extras.
                setResult(555, intent);
                finish();
            }
        });


        listView = findViewById(R.id.bill_commodity_list);
        // The list is given a fixed height of commodity count times 272, converted by dpToPx, so
        // that every row is laid out. For example, 3 commodities give 816 before conversion. This
        // line dereferences the commodity list, so it must be non-null here.
        MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(getApplicationContext(), detailBean.getCommodity().size() * 272), listView);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the size from the live list each time, so the count follows detailBean
                // directly.
                return detailBean.getCommodity().size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are bound by position straight from detailBean, so no item object or stable
                // id is needed.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int index, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call and convertView is never reused. Each
                // row therefore gets fresh EditTexts and fresh watchers, and a watcher bound to
                // one index cannot fire for a recycled row at another index.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bill_commod_edit_item, parent, false);
                ((TextView) convertView.findViewById(R.id.bill_commod_item_title1)).setText("货物或应税劳务服务" + (index + 1));

                final EditText commodName = (EditText) convertView.findViewById(R.id.commod_title_et);
                // Each field's setText runs before its watcher is attached, so filling the row
                // does not write back into detailBean.
                commodName.setText(detailBean.getCommodity().get(index).getCommodityName());
                commodName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Stores the whole current text into the commodity at the captured index
                        // on every edit, so the model always holds the latest keystroke.
                        detailBean.getCommodity().get(index).setCommodityName(commodName.getText().toString());
                    }
                });

                final EditText commodType = (EditText) convertView.findViewById(R.id.commod_type);
                commodType.setText(detailBean.getCommodity().get(index).getCommodityType());
                commodType.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The same write-back applies to the type field, keyed by the same
                        // captured index.
                        detailBean.getCommodity().get(index).setCommodityType(commodType.getText().toString());
                    }
                });

                final EditText commodPoint = (EditText) convertView.findViewById(R.id.commod_point);
                commodPoint.setText(detailBean.getCommodity().get(index).getCommodityUnit());
                commodPoint.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The unit is stored as free text with no validation.
                        detailBean.getCommodity().get(index).setCommodityUnit(commodPoint.getText().toString());

                    }
                });

                final EditText commodSum = (EditText) convertView.findViewById(R.id.commod_sum);
                commodSum.setText(detailBean.getCommodity().get(index).getCommodityNum());
                commodSum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The quantity is kept as a String. An empty or non-numeric entry is
                        // stored unchanged.
                        detailBean.getCommodity().get(index).setCommodityNum(commodSum.getText().toString());
                    }
                });

                final EditText commodPrice = (EditText) convertView.findViewById(R.id.commod_price);
                commodPrice.setText(detailBean.getCommodity().get(index).getCommodityPrice());
                commodPrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The unit price is stored as typed. Nothing multiplies quantity by price
                        // to update the amount field, so each value stays independent.
                        detailBean.getCommodity().get(index).setCommodityPrice(commodPrice.getText().toString());
                    }
                });


                final EditText commodTotalPrice = (EditText) convertView.findViewById(R.id.commod_total_price);
                commodTotalPrice.setText(detailBean.getCommodity().get(index).getCommodityAmount());
                commodTotalPrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The amount is saved as entered rather than derived from quantity and
                        // price. For example, quantity 2 and price 5 with amount 12 typed is
                        // returned as 12.
                        detailBean.getCommodity().get(index).setCommodityAmount(commodTotalPrice.getText().toString());

                    }
                });


                final EditText commodShuilv = (EditText) convertView.findViewById(R.id.commod_shuilv);
                commodShuilv.setText(detailBean.getCommodity().get(index).getCommodityTaxRate());
                commodShuilv.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The tax rate is text only. Changing it does not recompute the tax field
                        // below.
                        detailBean.getCommodity().get(index).setCommodityTaxRate(commodShuilv.getText().toString());

                    }
                });

                final EditText commodShuie = (EditText) convertView.findViewById(R.id.commod_shuie);
                commodShuie.setText(detailBean.getCommodity().get(index).getCommodityTax());
                commodShuie.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The tax is stored as typed. Like the rate and the amounts, it is not
                        // checked against the other fields before the record is returned.
                        detailBean.getCommodity().get(index).setCommodityTax(commodShuie.getText().toString());

                    }
                });






                // Returns the freshly inflated view, and its watchers keep writing into detailBean
                // for as long as the view exists.
                return convertView;
            }
        });


    }


}
