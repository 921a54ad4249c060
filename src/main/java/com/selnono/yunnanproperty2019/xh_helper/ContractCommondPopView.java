/*
 * A full-screen popup that lists, posts and deletes the comments on one contract, talking to a
 * remote server. onCreate reads the logged-in user id from SharedPreferences and starts
 * getCommondInfo. That fetch fills dataAry, and setCommondListWithInfo then builds a list of
 * top-level comments, each with a nested reply list and image grids. Reply taps store the reply
 * target in the shared fields commondId, toId, replayId and commondType, which submitCommond reads
 * when the keyboard's send action fires. Pending attachments live in imgList with an add tile at
 * the end, and they are fed by the host activity through its update listener.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelRemarkRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.ApprovelDetailRemarkBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ContractAddBean;
import com.selnono.yunnanproperty2019.myBean.ContractCommondListBean;
import com.selnono.yunnanproperty2019.myBean.ContractCounterSignBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Takes both a Context and the hosting detail activity, because onCreate installs the attachment
 * listener on that activity and Glide loads avatars against it.
 */
public class ContractCommondPopView extends FullScreenPopupView {
    private Context context;
    private ApprovelCenterDetailActivity activity;
    private ContractAddBean conApprovalBean;
    /**
     * Top-level comments from the last successful fetch, null until the first one. Both adapters
     * read this field on every call, and reply and delete handlers index into it by position, so
     * it must match the rows currently shown.
     */
    private List<ContractCommondListBean.ResultBean> dataAry;
    /**
     * Pending attachments for the next submit. setAennexList appends an add tile, and upDateImg
     * inserts real images in front of it so the tile stays at the end.
     */
    private ArrayList<ImgActionBean> imgList;
    private EditText sendEd;
    private ListView commondList;
    /**
     * commondId, toId, replayId and commondType together describe what the next send replies to.
     * The reply taps in both lists set them, and every successful or rejected submit response
     * resets them to a new topic.
     */
    private String commondId = "";
    private String toId = "";
    /**
     * True while a submit request is in flight; the send action refuses another submit until
     * onSuccess or onFailed clears it.
     */
    private boolean isSubmintting = false;
    /**
     * Id of the logged-in user, compared with each comment's author id to decide whether a delete
     * option appears.
     */
    private String selfUserId = "";
    private String replayId = "";
    private AennexListAdapter annexViewmyAdapter;
    /**
     * Takes one of three values: topic for a new top-level comment, reply for an answer to a
     * top-level comment, or reply1 for an answer to a reply. reply1 makes submitCommond also send
     * toId and replyId.
     */
    private String commondType = "topic";
    private RecyclerView annexView;
    //小条目累计高度
    private int currentSmarllH = 0;
    //附件相关参数
    private String mTempPhotoPath;
    private Uri imageUri;
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    private List<ContractCounterSignBean.ResultBean.RecordsBean> listBeans;
    private Intent intent;

    /**
     * conApprovalBean supplies the contract id that every fetch and every submit uses.
     */
    public ContractCommondPopView(Context context, ApprovelCenterDetailActivity activity, ContractAddBean conApprovalBean) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.conApprovalBean = conApprovalBean;
    }

    @Override
    protected void onCreate() {
        // The layout must be inflated by super.onCreate before any findViewById below. imgList
        // must exist before setAennexList adds its tile. getCommondInfo only sends the request,
        // and the list is drawn later from its callback.
        super.onCreate();
        TextView dismissBt = findViewById(R.id.commond_popview_dismiss);
        dismissBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidate();
                dismiss();
            }
        });
        //取出保存的信息
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        String loginInfo = sharedPreferences.getString("loginBean", null);
        Gson gson = new Gson();
        // Requires a login saved under the loginBean key; the id in the stored result becomes
        // selfUserId.
        MyLoginInfo loginBean = gson.fromJson(loginInfo, MyLoginInfo.class);
        selfUserId = loginBean.getResult().getId();
        imgList = new ArrayList<>();
        getCommondInfo();
        setAennexList();
        // setSendAction assigns sendEd, which every reply tap later calls requestFocus on, so it
        // must run before the user can tap a row.
        setSendAction();
        Button detailImgCancelBt = findViewById(R.id.commond_popview_detail_view_cancel_img);
        // Closes the full-size image overlay that showMyImg opens.
        detailImgCancelBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.commond_popview_detail_view).setVisibility(GONE);
            }
        });
        //在ApprovelCenterDetailActivity里设置接口监听接收异步数据, 添加附件
        activity.mUpdateListener = new ApprovelCenterDetailActivity.ApprovelDetailUpdatePopViewClcokListener() {
            @Override
            public void upDateImg(ImgActionBean bean) {
                //插入到最后一项（添加按钮）之前并更新界面
                imgList.add(imgList.size() - 1, bean);
                // The adapter refresh is posted to the main looper, so it runs on the UI thread
                // whichever thread delivered the image.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        annexViewmyAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    /**
     * Rebuilds the whole top-level list from dataAry with a new adapter each time it is called, so
     * the position-based listeners match the current data.
     */
    private void setCommondListWithInfo() {
        TextView commondTitle = findViewById(R.id.commond_popview_title);
        // The title count includes replies. For example, 3 top-level comments with 2, 0 and 1
        // children show 3 + 2 + 0 + 1 = 6.
        int commondSumNb = dataAry.size();
        for (ContractCommondListBean.ResultBean resultBean : dataAry
        ) {
            // A null children list counts as zero replies.
            if (resultBean.getChildren() != null) {
                commondSumNb += resultBean.getChildren().size();
            }
        }
        commondTitle.setText("评论区（" + commondSumNb + "）");
        commondList = findViewById(R.id.commond_popview_list);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataAry.size();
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Inflates through the most recent activity tracked by ActivityManager, not
                // through this popup's context.
                Activity lastActivity = ActivityManager.getInstance().getLastActivity();
                LayoutInflater layoutInflater = lastActivity.getLayoutInflater();
                View dayReportItem = layoutInflater.inflate(R.layout.contract_commond_list_item, null);
                //设置小列表
                ListView smallList = dayReportItem.findViewById(R.id.contract_commond_small_list);
                //设置第一张图片列表
                RecyclerView allImgRecycleView = dayReportItem.findViewById(R.id.contract_commond_item_time_recycleview);
                // Hides the image grid when a comment has no files. Otherwise setMyrecycleView
                // fills it from this comment's own files, using the big mode.
                if (dataAry.get(position).getFiles() == null || dataAry.get(position).getFiles().size() == 0) {
                    allImgRecycleView.setVisibility(GONE);
                } else {
                    setMyrecycleView(allImgRecycleView, position, "big", 0);
                }
                // A comment with replies gets a nested list built by setSmallCommondList; a
                // comment without replies hides that list.
                if (dataAry.get(position).getChildren() != null && dataAry.get(position).getChildren().size() != 0) {
                    setSmallCommondList(smallList, position);
                } else {
                    smallList.setVisibility(GONE);
                }
                TextView commondName = dayReportItem.findViewById(R.id.contract_commond_item_name);
                commondName.setText(dataAry.get(position).getFromRealName());
                //删除按钮
                TextView commondDelete = dayReportItem.findViewById(R.id.contract_commond_item_delete);
                // Delete is offered only on the user's own comments that have no replies yet.
                // Otherwise the delete view keeps whatever visibility the layout gives it.
                if (dataAry.get(position).getFromId().equals(selfUserId) && (dataAry.get(position).getChildren() == null || dataAry.get(position).getChildren().size() == 0)) {
                    commondDelete.setVisibility(View.VISIBLE);
                    commondDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] arrayItems = {"确认", "取消"};
                            AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
                            dialog.setTitle("是否删除该评论？");
                            dialog.setItems(arrayItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 0 is the confirm item; choosing cancel (index 1) does
                                    // nothing.
                                    if (which == 0) {
                                        // The comment is removed on the server, and the list
                                        // redraws only when deleteCommond's response reports
                                        // success.
                                        deleteCommond(dataAry.get(position).getId());
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });
                }
                ImageView commondImg = dayReportItem.findViewById(R.id.contract_commond_item_img);
                //显示头像
                Glide.with(activity).load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + dataAry.get(position).getFromAvatar()).error(R.drawable.wy_img_dl).into(commondImg);
                TextView commondContent = dayReportItem.findViewById(R.id.contract_commond_item_content);
                commondContent.setText(dataAry.get(position).getContent());
                TextView commondTime = dayReportItem.findViewById(R.id.contract_commond_item_time);
                commondTime.setText(dataAry.get(position).getCreateTime());
                TextView commondNb = dayReportItem.findViewById(R.id.contract_commond_item_rep_nb);
                // Arms a reply to this top-level comment: commondId is the comment, toId its
                // author and the type reply. The next send therefore posts with this comment as
                // topicId and shows a hint naming its author.
                commondNb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("===", "44444");
                        TextView sendTip = findViewById(R.id.commond_popview_sendbt_tip);
                        sendTip.setVisibility(View.VISIBLE);
                        sendTip.setText("回复" + dataAry.get(position).getFromRealName());
                        sendEd.requestFocus();
                        commondId = dataAry.get(position).getId();
                        toId = dataAry.get(position).getFromId();
                        commondType = "reply";
                    }
                });
                // The content text does the same reply setup as the reply count view.
                commondContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView sendTip = findViewById(R.id.commond_popview_sendbt_tip);
                        sendTip.setVisibility(View.VISIBLE);
                        sendTip.setText("回复" + dataAry.get(position).getFromRealName());
                        sendEd.requestFocus();
                        commondId = dataAry.get(position).getId();
                        toId = dataAry.get(position).getFromId();
                        commondType = "reply";
                    }
                });
                return dayReportItem;
            }
        };
        commondList.setAdapter(adapter);
        // A row click checks three cases. On the user's own comment with no replies it offers
        // delete. On the user's own comment that has replies it does nothing. On anyone else's
        // comment it arms a reply exactly like the reply count tap.
        commondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final ContractCommondListBean.ResultBean resultBean = dataAry.get(position);
                Log.e("===", "11111");
                if (resultBean.getFromId().equals(selfUserId)) {
                    Log.e("===", "2222");
                    if (resultBean.getChildren() == null || resultBean.getChildren().size() == 0) {
                        Log.e("===", "33333");
                        String[] arrayItems = {"确认", "取消"};
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
                        dialog.setTitle("是否删除该评论？");
                        dialog.setItems(arrayItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    deleteCommond(resultBean.getId());
                                }
                            }
                        });
                        dialog.show();
                    }
                } else {
                    Log.e("===", "44444");
                    TextView sendTip = findViewById(R.id.commond_popview_sendbt_tip);
                    sendTip.setVisibility(View.VISIBLE);
                    sendTip.setText("回复" + resultBean.getFromRealName());
                    sendEd.requestFocus();
                    commondId = resultBean.getId();
                    toId = dataAry.get(position).getFromId();
                    commondType = "reply";
                }
            }
        });
        // Sizes the list so all dataAry.size() rows fit, through the helper, and then refreshes
        // it.
        MyXHViewHelper.setListViewHeightAuto(dataAry.size(), adapter, commondList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the reply list under the top-level comment at bigPosition. children is captured once
     * here, while reply taps read dataAry again through bigPosition to get the parent id.
     */
    private void setSmallCommondList(ListView smallList, final int bigPosition) {
        final List<ContractCommondListBean.ResultBean.ChildrenBean> children = dataAry.get(bigPosition).getChildren();
        Log.e("getChildren", dataAry.get(bigPosition).getChildren().size() + "???");
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return children.size();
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                Activity lastActivity = ActivityManager.getInstance().getLastActivity();
                LayoutInflater layoutInflater = lastActivity.getLayoutInflater();
                View commondSmallView = layoutInflater.inflate(R.layout.contract_commond_small_list_item, null);
                TextView commondName = commondSmallView.findViewById(R.id.contract_commond_small_item_name);
                Spanned fromName;
                // When sender and addressee names differ, the name line shows the sender, a small
                // blue reply marker and then the addressee. Both names are HTML-escaped first, so
                // markup inside a name displays as plain text. When the names match, only the
                // sender is shown.
                if (!children.get(position).getFromRealName().equals(children.get(position).getToRealName())) {
                    fromName = Html.fromHtml(TextUtils.htmlEncode(children.get(position).getFromRealName()) + "<font color='#1E90FF'><small>  回复  </small></font>" + TextUtils.htmlEncode(children.get(position).getToRealName()));
                    commondName.setText(fromName);
                } else {
                    commondName.setText(children.get(position).getFromRealName());
                }
                TextView commondContent = commondSmallView.findViewById(R.id.contract_commond_small_item_content);
                commondContent.setText(children.get(position).getContent());
                TextView commondTime = commondSmallView.findViewById(R.id.contract_commond_small_item_time);
                commondTime.setText(children.get(position).getCreateTime());
                ImageView commondImg = commondSmallView.findViewById(R.id.contract_commond_small_item_img);
                //显示头像
                Glide.with(activity).load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + children.get(position).getFromAvatar()).error(R.drawable.wy_img_dl).into(commondImg);
                //图片列表
                RecyclerView mrecyclerview = commondSmallView.findViewById(R.id.contract_commond_small_item_recycleview);
                if (children.get(position).getFiles() == null || children.get(position).getFiles().size() == 0) {
                    mrecyclerview.setVisibility(GONE);
                } else {
                    // Passes bigPosition and this child's index, so setMyrecycleView reads the
                    // files of dataAry[bigPosition].children[position].
                    setMyrecycleView(mrecyclerview, bigPosition, "small", position);
                }
                TextView deleteTv = commondSmallView.findViewById(R.id.contract_commond_small_item_delete);
                // Delete is shown only when the reply's status is "1" and its author is the
                // current user; in every other case it is hidden explicitly.
                if (children.get(position).getStatue().equals("1") && children.get(position).getFromId().equals(selfUserId)) {
                    deleteTv.setVisibility(View.VISIBLE);
                    deleteTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] arrayItems = {"确认", "取消"};
                            AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
                            dialog.setTitle("是否删除该评论？");
                            dialog.setItems(arrayItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        deleteCommond(children.get(position).getId());
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    deleteTv.setVisibility(GONE);
                }
                TextView commondNb = commondSmallView.findViewById(R.id.contract_commond_small_item_rep_nb);
                // Arms a reply to a reply. commondId stays the parent top-level comment, while
                // toId and replayId name the child being answered. The reply1 type makes
                // submitCommond add both of them.
                commondNb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("===", "444444");
                        TextView sendTip = findViewById(R.id.commond_popview_sendbt_tip);
                        sendTip.setVisibility(View.VISIBLE);
                        sendTip.setText("回复" + children.get(position).getFromRealName());
                        sendEd.requestFocus();
                        commondId = dataAry.get(bigPosition).getId();
                        toId = children.get(position).getFromId();
                        replayId = children.get(position).getId();
                        commondType = "reply1";
                    }
                });
                // The content text does the same reply setup as the reply count view.
                commondContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("===", "444445");
                        TextView sendTip = findViewById(R.id.commond_popview_sendbt_tip);
                        sendTip.setVisibility(View.VISIBLE);
                        sendTip.setText("回复" + children.get(position).getFromRealName());
                        sendEd.requestFocus();
                        commondId = dataAry.get(bigPosition).getId();
                        toId = children.get(position).getFromId();
                        replayId = children.get(position).getId();
                        commondType = "reply1";
                    }
                });
                return commondSmallView;
            }
        };
        smallList.setAdapter(adapter);
        // Measures each row with width and height 0, which means MeasureSpec UNSPECIFIED, and adds
        // its height to currentSmarllH for the log line below.
        for (int i = 0; i < children.size(); i++) {
            View listItem = adapter.getView(i, null, smallList);
            listItem.measure(0, 0);
            currentSmarllH += listItem.getMeasuredHeight();
        }
        Log.d("commondTH2", currentSmarllH + "====" + MyXHViewHelper.pxToDp(context, currentSmarllH));
        // Sets the nested list's height through the helper, so every reply row shows without the
        // list scrolling.
        MyXHViewHelper.setListViewHeightAuto(children.size(), adapter, smallList);
        smallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            }
        });
    }

    private void setSendAction() {
        sendEd = findViewById(R.id.commond_popview_sendbt);
        // The send key submits the current text unchanged, and an empty string is not filtered
        // here. Returning false leaves the keyboard's default handling of the action in place.
        sendEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!isSubmintting) {
                        submitCommond(v.getText().toString());
                    } else Toast.makeText(context, "数据上传中，请稍后", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        sendEd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus only hides the hint. commondId and commondType stay armed, so a
                // later send still goes out as a reply.
                if (!hasFocus) {
                    TextView sendTip = findViewById(R.id.commond_popview_sendbt_tip);
                    sendTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 动态设置listView的高度
     *
     * @param listView 需要设置高度的列表
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Worked example: three rows of 100px with a 2px divider give 300 + 2 × (3 − 1) = 304px.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()小条目个数
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only gaps between rows get a divider, hence count − 1. With an empty adapter this adds
        // minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Appends the add tile, which has an empty url, and creates a new adapter over imgList. It is
     * called again after a successful submit clears imgList, which puts the tile back into the
     * empty list.
     */
    private void setAennexList() {
        ImgActionBean addBean = new ImgActionBean();
        addBean.name = "添加";
        addBean.url = "";
        imgList.add(addBean);
        annexView = findViewById(R.id.commond_popview_annexlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // This three-column grid replaces the vertical linear manager configured just above.
        annexView.setLayoutManager(new GridLayoutManager(context, 3));// 创建布局管理
        //传入context以及数据源
        Log.d("imgList_url", imgList.toString());
        annexViewmyAdapter = new AennexListAdapter(context, imgList, "3", 3);
        annexView.setAdapter(annexViewmyAdapter);
        // Sets the recycled pool limit for view type 0 to zero, so views of that type are not
        // reused from the pool.
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0); // 设置回收池0
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //点击最后一项，添加附件
                if (position == imgList.size() - 1) {
                    // The last index is the add tile, and the host chosen through
                    // setOnClockListener handles adding an attachment. That listener must be set
                    // before the user can tap here.
                    mOnClockListener.clockAt(position);
                } else {
                    Log.d("imgList_url", imgList.get(position).url);
                }
            }
        });
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url", imgList.get(position).url);
                // Removes the tapped attachment and then recomputes the grid height from the new
                // count.
                imgList.remove(position);
                nexviewHeightChange();
            }
        });
    }

    /**
     * The grid height is 110dp in pixels times the row count that getRowWithNub returns for
     * imgList.size() items in 3 columns.
     */
    private void nexviewHeightChange() {
        //先获取imgList的数量
        int annexViewH = MyXHViewHelper.dpToPx(context, 110)
                * MyXHViewHelper.getRowWithNub(imgList.size(), 3);
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height = annexViewH;
    }

    private void showAlertDialog(final String url) {
        String[] arrayItems = {"查看", "下载",};
        //创建对话框使用内部类的方法-建造者模式
        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
        //调用此方法使对话框出现标题
        dialog.setTitle("请选择以下方式");
        //给dialog设置条目
        dialog.setItems(arrayItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (MyXHViewHelper.isNeedToWebView(url))
                        MyXHViewHelper.toDownloadFile(url);
                    else
                        showMyImg(url);
                } else {
                    MyXHViewHelper.toDownloadFile(url);
                }
            }
        });
        //显示对话框
        dialog.show();
    }

    /**
     * Loads the image into the zoomable PhotoView and reveals the overlay. animaFrom and animaTo
     * get the same Info, read before the image loads, and the duration is 1 ms, so no visible
     * transition plays. Zoom is capped at 3x.
     */
    void showMyImg(String imagePath) {
        final View mDetailView = findViewById(R.id.commond_popview_detail_view);
        PhotoView mDetailImg = findViewById(R.id.commond_popview_detail_view_img);
        mDetailImg.enable();
        Glide.with(ActivityManager.getInstance().getLastActivity()).load(imagePath).error(R.drawable.wy_img_dl).into(mDetailImg);
        mDetailImg.enable();
//---------------------------动画效果开始---------------------------
        //动画起始大小
        //这里就是获取起始位置，大小
        Info info = mDetailImg.getInfo();// 起始值
        //坐标-大小
        mDetailImg.animaFrom(info);
        //动画终点位置
        mDetailImg.animaTo(info, new Runnable() {
            @Override
            public void run() {
                //执行动画之后的 处理事件
            }
        });
        //动画持续时间，毫秒
        mDetailImg.setAnimaDuring(1);
        mDetailImg.getAnimaDuring();
        //图片放大的最大倍数
        mDetailImg.setMaxScale(3);
        mDetailImg.getMaxScale();
        mDetailView.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getImplLayoutId() {
        // The layout XPopup inflates for this popup; every findViewById in this class resolves
        // against it.
        return R.layout.contract_commond_popview;
    }

    /**
     * Host callback for the add-attachment tile; position is that tile's index in imgList.
     */
    public interface ContractCommondPopViewOnClcokListener {
        void clockAt(int position);
    }

    private ContractCommondPopViewOnClcokListener mOnClockListener;

    public void setOnClockListener(ContractCommondPopViewOnClcokListener mOnClockListener) {
        this.mOnClockListener = mOnClockListener;
    }

    /**
     * In big mode it reads the files of dataAry[position]; with any other value it reads
     * dataAry[position].children[smallNb]. Each file url becomes a bean title with the placeholder
     * drawable. The five-column grid replaces the horizontal layout manager set just before it.
     */
    public void setMyrecycleView(RecyclerView myrecybleview, int position, String isBigItem, int smallNb) {
        final List<ApprovelDetailRemarkBean> data = new LinkedList<>();
        if (isBigItem.equals("big")) {
            for (int j = 0; j < dataAry.get(position).getFiles().size(); j++) {
                ApprovelDetailRemarkBean bean = new ApprovelDetailRemarkBean();
                bean.title = dataAry.get(position).getFiles().get(j).getUrl();
                bean.imgPath = R.drawable.wy_img_dl;
                data.add(bean);
            }
        } else {
            for (int j = 0; j < dataAry.get(position).getChildren().get(smallNb).getFiles().size(); j++) {
                ApprovelDetailRemarkBean bean = new ApprovelDetailRemarkBean();
                bean.title = dataAry.get(position).getChildren().get(smallNb).getFiles().get(j).getUrl();
                bean.imgPath = R.drawable.wy_img_dl;
                data.add(bean);
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myrecybleview.setLayoutManager(mLayoutManager);
        myrecybleview.setLayoutManager(new GridLayoutManager(context, 5));// 创建布局管理

        //传入context以及数据源
        ApprovelRemarkRecycleViewAdapter myadapter = new ApprovelRemarkRecycleViewAdapter(context, data, "2", data.size());

        myadapter.setOnItemClickListener(new ApprovelRemarkRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A title containing http is used as it is. Any other title is treated as a
                // relative path, so upload/a.jpg becomes the server base followed by upload/a.jpg.
                showAlertDialog(data.get(position).title.contains("http") ? data.get(position).title : "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + data.get(position).title);
            }
        });
        myrecybleview.setAdapter(myadapter);
    }

    /**
     * topicId is empty for a new topic. The type sent is topic only when commondType is topic, and
     * both reply and reply1 send reply. Only reply1 adds toId and replyId.
     */
    private void submitCommond(String commondStr) {
        Map<String, Object> requestMap = new HashMap();
        requestMap.put("content", commondStr);
        requestMap.put("contractId", conApprovalBean.getId());
        requestMap.put("files", MyXHViewHelper.getImgStringList(imgList));
        requestMap.put("title", "评论标题");
        requestMap.put("topicId", commondId);
        requestMap.put("type", commondType.equals("topic") ? "topic" : "reply");
        if (commondType.equals("reply1")) {
            requestMap.put("toId", toId);
        }
        if (commondType.equals("reply1")) {
            requestMap.put("replyId", replayId);
        }
        //请求参数字符串
        String jsonObject = new JSONObject(requestMap).toString();
        //最终请求接口
        String requestURL = "http://203.0.113.10:9898/jeecg-boot/gunsApi/conProjectSign/add";
        Log.d("Add_topic_info", requestURL);
        Log.d("Add_topic_info", jsonObject);

        final Gson gson = new Gson();
        // The flag is set before the request starts, so sends during the round trip are rejected;
        // both callbacks clear it.
        isSubmintting = true;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject);
        Log.d("Submit_day_report", jsonObject);
        YcRetrofitUtils.postJson(requestURL, requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String tag) {
                Log.d("Submit_day_report", result.toString());
                BaseNetWorkBean bean = gson.fromJson(result.toString(), BaseNetWorkBean.class);
                // On success it clears the text and the attachments, rebuilds the add tile with a
                // new adapter, resets the reply target and fetches again, so the new comment
                // appears.
                if (bean.isSuccess()) {
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    sendEd.setText("");
                    imgList.clear();
                    toId = "";
                    commondId = "";
                    replayId = "";
                    commondType = "topic";
                    setAennexList();
                    annexViewmyAdapter.notifyDataSetChanged();
                    getCommondInfo();
                } else {
                    // A rejected submit resets the reply target but keeps the text and
                    // attachments, so sending again posts them as a new topic.
                    toId = "";
                    commondId = "";
                    replayId = "";
                    commondType = "topic";
                    Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
                isSubmintting = false;
            }

            @Override
            public void onFailed(String code, String message) {
                // A network failure clears only the flag; the text, attachments and reply target
                // stay as they were.
                isSubmintting = false;
            }
        });
    }

    /**
     * The comment id is appended to the delete query. A success response triggers a full refetch,
     * and a failure changes nothing on screen.
     */
    private void deleteCommond(String id) {
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/conProjectSign/delete?id=" + id;
        Log.d("Get_report_detail", url);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String tag) {
                Log.d("Get_report_detail", result.toString());
                Gson gson = new Gson();
                BaseNetWorkBean bean = gson.fromJson(result.toString(), BaseNetWorkBean.class);
                if (bean.isSuccess()) {
                    getCommondInfo();
                }
            }

            @Override
            public void onFailed(String code, String message) {

            }
        });
    }

    private void getCommondInfo() {
        // Fetches all comments of this contract by its id; a failed or unsuccessful response
        // leaves the current list untouched.
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/conProjectSign/getSign?conProjectId=" + conApprovalBean.getId();
        Log.d("Get_report_detail", url);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String tag) {
                Log.d("Get_commond_listinfo", result.toString());
                Gson gson = new Gson();
                ContractCommondListBean bean = gson.fromJson(result.toString(), ContractCommondListBean.class);
                if (bean.isSuccess()) {
                    if (dataAry != null) {
                        // The old list is cleared before the field is replaced, so the list the
                        // previous adapter was reading becomes empty.
                        dataAry.clear();
                    }
                    dataAry = bean.getResult();
                    setCommondListWithInfo();
                }
            }

            @Override
            public void onFailed(String code, String message) {

            }
        });
    }
}
