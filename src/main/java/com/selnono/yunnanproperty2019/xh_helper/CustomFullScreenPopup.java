/*
 * Full-screen popup that lists a user's bank cards from a JSON string and lets the user pick,
 * delete or add one. The constructor parses the JSON into bankInfoListBean, and setView extends
 * that list with a placeholder row and binds it to the list view when type is "bank". Delete and
 * add each post JSON to the server and then call getBankInfo. getBankInfo replaces
 * bankInfoListBean with a freshly fetched list and calls setView again, which builds a new
 * adapter. Tapping a row reports its position through PopuViewOnClcokListener and dismisses the
 * popup.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.UserBankInfoListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CustomFullScreenPopup extends FullScreenPopupView {


    /**
     * Raw JSON for the card list, read only by the constructor to build bankInfoListBean.
     */
    private String dateStr = "";
    /**
     * Mode selector: setView fills the list only when this equals "bank", and leaves the popup
     * unpopulated for any other value.
     */
    private String type = "";

    private Context context;

    private ListView listView;
    /**
     * Must be registered through setOnClockListener before any row is tapped, because the item
     * click handler calls it directly.
     */
    private PopuViewOnClcokListener mOnClockListener;

    /**
     * Current card list, read by the adapter and by deleteBankCardInfo through this field;
     * getBankInfo swaps in a new instance on each successful refresh.
     */
    private UserBankInfoListBean bankInfoListBean;

    private ConstraintLayout addLyt;

    /**
     * Form inputs, looked up only in addbankCardInfo; addBankInfo reads them, which works because
     * addBankInfo is reachable only from the button that addbankCardInfo wires.
     */
    private EditText addName, addBankName, addBankNb;


    public CustomFullScreenPopup(Context context, String dateStr, String type) {
        super(context);
        this.dateStr = dateStr;
        this.type = type;
        this.context = context;

        Gson gson = new Gson();
        // Gson builds list fields as an ArrayList, which is what lets setView append the
        // placeholder to getResult() later.
        bankInfoListBean = gson.fromJson(dateStr, UserBankInfoListBean.class);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_fullscreen_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setView();

    }

    /**
     * Called from onCreate and again after every successful refresh, each time on a freshly parsed
     * bean, so exactly one placeholder is appended per build. For example, a server list of two
     * cards gives an adapter count of three, with the add row at position 2.
     */
    private void setView() {

        // Placeholder entry rendered as the "add" row at the end of the list
        UserBankInfoListBean.ResultBean r1 = new UserBankInfoListBean.ResultBean();
        r1.setBankName("新增");
        r1.setBankAccount("新增");
        r1.setBankBranchName("新增");
        // Appended last, so real cards keep positions 0 to n-1 and a row's position is also its
        // index in the result list.
        bankInfoListBean.getResult().add(r1);


        if (type.equals("bank")) {

            Log.d("CustomFullScreenPopup", "1" );
            listView = findViewById(R.id.custom_fullscreen_popu_list);
            Log.d("CustomFullScreenPopup", "2" );
            // Also brings the list back after addbankCardInfo hid it, once a refresh runs setView
            // again.
            listView.setVisibility(VISIBLE);

            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return bankInfoListBean.getResult().size();
                }

                @Override
                public Object getItem(int i) {
                    return null;
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                @Override
                public View getView(final int i, View view, ViewGroup viewGroup) {
                    UserBankInfoListBean.ResultBean resultBean = bankInfoListBean.getResult().get(i);
                    view = LayoutInflater.from(context).inflate(R.layout.bank_info_history_list_item, viewGroup, false);


                    TextView delet = view.findViewById(R.id.add_bank_card_history_item_delete);
                    // Deletes by position i, which indexes the same result list this row was drawn
                    // from; the placeholder row hides this control below.
                    delet.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteBankCardInfo(i);
                        }
                    });

                    //针对 项

                    if (resultBean.getBankAccount().equals("新增") && resultBean.getBankBranchName().equals("新增") && resultBean.getBankName().equals("新增")) {

                        // Any entry whose three fields all equal the marker text is drawn as the
                        // add row, with its add button shown and its delete control hidden.
                        Button add = view.findViewById(R.id.add_bank_card_history_item_add);
                        add.setVisibility(View.VISIBLE);
                        delet.setVisibility(View.GONE);
                        add.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addbankCardInfo();
                            }
                        });
                    } else {

                        TextView name = view.findViewById(R.id.add_bank_card_history_item_name);
                        TextView bankName = view.findViewById(R.id.add_bank_card_history_item_bankname);
                        TextView bankNb = view.findViewById(R.id.add_bank_card_history_item_bank_nb);

                        // The name view shows the bank name, the bank-name view shows the branch,
                        // and the number view shows the account, matching the keys addBankInfo
                        // sends.
                        name.setText(resultBean.getBankName());
                        bankName.setText(resultBean.getBankBranchName());
                        bankNb.setText(resultBean.getBankAccount());
                    }


                    //返回项

                    return view;
                }
            });

            Log.d("CustomFullScreenPopup", "3" );
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position counts the placeholder too, so for n cards it can range from 0
                    // to n.
                    mOnClockListener.clockAt(i);
                    dismiss();
                }
            });
        }


    }

    /**
     * Posts the card's empBankId for position p as {"id": "..."} to the delete endpoint, then
     * reports the outcome with a toast and reloads the list through getBankInfo.
     */
    private void deleteBankCardInfo(int p) {

        HashMap<String, String> map = new HashMap<>();

        map.put("id", bankInfoListBean.getResult().get(p).getEmpBankId());

        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();

        // Wraps the JSON text in an OkHttp body with the application/json media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        Log.d("Add_user_bank_info", jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/person/delBank", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String extra) {

                 Gson gson = new Gson();

                 Log.d("Add_user_bank_info", response.toString());


                // Parses the reply as a BaseNetWorkBean; isSuccess chooses between a fixed success
                // toast and the server's own message.
                BaseNetWorkBean b = gson.fromJson(response.toString(), BaseNetWorkBean.class);
                if (b.isSuccess()) {
                    Toast.makeText(context, "成功" , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, b.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reloads whether or not the server reported success, so the list shows the
                // server's current state.
                getBankInfo();
            }

            @Override
            public void onFailed(String code, String message) {
                // Only the failure code is shown; message is not displayed.
                Toast.makeText(context, code, Toast.LENGTH_SHORT).show();
            }
        });

        // Reloads as soon as the request is sent; onSuccess reloads again when a reply arrives.
        getBankInfo();
    }

    /**
     * Replaces the list with the add form. It shows the form layout, hides both the list and the
     * form's history sub-view, binds the three inputs, and wires the submit button. The list
     * reappears only when setView runs again after a refresh.
     */
    private void addbankCardInfo() {


        addLyt = findViewById(R.id.custom_fullscreen_popu_add_bank_lyt);
        addLyt.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
        TextView bt = findViewById(R.id.custom_fullscreen_popu_add_bank_bt);

        addLyt.findViewById(R.id.add_bank_card_root_bank_history).setVisibility(GONE);

        addName = addLyt.findViewById(R.id.add_bank_card_root_bank);
        addBankName = addLyt.findViewById(R.id.add_bank_card_branch_bank);
        addBankNb = addLyt.findViewById(R.id.add_bank_card_nb);

        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交到服务器
                addBankInfo();
                // Hidden right after the request is started; onFailed makes it visible again with
                // the typed values still in place.
                addLyt.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the form at submit time and posts, for example,
     * {"bankAccount":"123","bankBranchName":"B","bankName":"A"}; the key order follows the
     * HashMap, so it may differ.
     */
    private void addBankInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bankAccount", addBankNb.getText().toString());
        map.put("bankBranchName", addBankName.getText().toString());
        map.put("bankName", addName.getText().toString());


        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/person/addBank", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String extra) {

                Gson gson = new Gson();



                BaseNetWorkBean b = gson.fromJson(response.toString(), BaseNetWorkBean.class);
                if (b.isSuccess()) {
                    addLyt.setVisibility(View.GONE);
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, b.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reloads after both outcomes; on success the rebuilt list also replaces the
                // hidden form.
                getBankInfo();
            }

            @Override
            public void onFailed(String code, String message) {
                // Shows the form again so the user can resubmit.
                addLyt.setVisibility(View.VISIBLE);
                Toast.makeText(context, code, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * On success, fetches the list, replaces bankInfoListBean and calls setView, which appends a
     * fresh placeholder and sets a new adapter. On failure, the old list stays as it is.
     */
    private void getBankInfo() {
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/person/bankList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String extra) {
                String resultStr = response.toString();

                Gson gson = new Gson();

                bankInfoListBean = gson.fromJson(resultStr, UserBankInfoListBean.class);
                setView();

            }

            @Override
            public void onFailed(String code, String message) {
                Toast.makeText(context, code, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void setOnClockListener(PopuViewOnClcokListener listener) {
        this.mOnClockListener = listener;
    }

    /**
     * Receives an index into the displayed list, placeholder included.
     */
    public interface PopuViewOnClcokListener {
        void clockAt(int position);
    }

}
