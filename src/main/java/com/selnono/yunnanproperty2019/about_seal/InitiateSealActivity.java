/*
 * Runs a seal application form, for either using or borrowing a seal, next to a paged list of the
 * user's past applications, with the two shown as the pages of a ViewPager. The user picks a seal
 * through a search popup, and that seal's organisation id loads the default approver chain. The
 * user lists the documents to be stamped, uploads one file for each, attaches other files, adds
 * custom approvers and copy recipients, and submits everything as one JSON body built in
 * submitMap. Several steps share state across asynchronous callbacks: pickFileType and currentInde
 * tell the upload callback where a file belongs, and selectInde tells the person lookup which
 * approver row or copy slot a selection fills. sumApprovelPersonList keeps custom rows at the
 * front and the server's default rows at the tail, and deletion, time editing and submission
 * depend on that order.
 */
package com.selnono.yunnanproperty2019.about_seal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.contractCenter.ContractCcsAdapter;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ContractApprovelCssNomalBean;
import com.selnono.yunnanproperty2019.myBean.ContractApprvelPersonBean;
import com.selnono.yunnanproperty2019.myBean.ContractPsersonListBean;
import com.selnono.yunnanproperty2019.myBean.FIleNomalBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.SealSearchBean;
import com.selnono.yunnanproperty2019.myBean.SealinitHistoryBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.myBean.UserNomalBean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.MyFileUtils;
import com.selnono.yunnanproperty2019.xh_helper.SealSearchPopView;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InitiateSealActivity extends BaseActivity {

    /**
     * Second ViewPager page; it holds the application history list and its refresh layout, not a
     * borrow form.
     */
    private View borrowSealView;
    /**
     * First ViewPager page, holding the form for both application types; the lyt7 section is shown
     * or hidden when initType changes.
     */
    private View useSealView;
    private ViewPager viewPager;
    private MineTopApprovelAdapter adapter;
    private List<View> viewList;
    /**
     * Multipart upload endpoint posted to by uploadImg.
     */
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/uploadFile";

    /**
     * Entries of the "other files" grid; setAennexList seeds an "添加" placeholder, and uploads are
     * inserted before the last entry so the add tile stays at the end.
     */
    private ArrayList<ImgActionBean> imgList;
    private RecyclerView annexView;
    private AennexListAdapter annexViewmyAdapter;
    private Intent intent;
    private Uri imageUri;
    private String mTempPhotoPath;
    /**
     * Organisation id sent with the auditor-list request; set from the chosen seal's
     * sub-organisation or from the "orgId" extra.
     */
    private String departId = "";
    private BaseAdapter approvelListAdapter;
    private ListView approvelListView;
    private TreeNoLeavebean depOrEmpBean;
    private boolean isHasRule = false;
    /**
     * Encodes which slot a person pick fills: row*1000 for a row's approver, row*1000+slot+1 for
     * its copy list; getPersonInfo decodes it with /1000 and %1000.
     */
    private int selectInde = 1000;
    private BasePopupView loadView;
    private BaseAdapter useFileAdapter;
    private List<HashMap> borrowSubmitFileList;
    private TextView beginT, endT;
    /**
     * Seal chosen in the search popup; it stays null until a pick is made, and submitVerification
     * refuses to submit while it is null.
     */
    private SealSearchBean.ResultBean sealBean;
    /**
     * One map per document to be stamped, with "name", "num" and a one-element "fileVoList" of
     * {fileExtend, fileName, url}; it is sent as "sealFileList".
     */
    private List<HashMap> useSubmitFileList;
    private TextView resonT;
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    /**
     * "usesealFIle" makes the upload callback store the file in useSubmitFileList at currentInde;
     * any other value, such as "annex", appends it to imgList instead.
     */
    private String pickFileType = "";
    private int currentInde = 0;
    /**
     * Root of the submitted JSON; "sealApplyText" is a nested map that the reason watcher writes
     * into as the user types.
     */
    private HashMap submitMap;
    private TitleBar myBar;
    /**
     * "0" means use and "1" means borrow; it decides the title, the lyt7 section, the return-date
     * check and whether "returnTime" is sent.
     */
    private String initType;
    /**
     * Approver chain as displayed: custom rows inserted at index 0, followed by the server's
     * default rows (approvelNomalCcsList) at the tail.
     */
    private List<ContractApprvelPersonBean> sumApprovelPersonList;
    private List<ContractApprvelPersonBean> approvelNomalCcsList;
    private List<ContractApprvelPersonBean> approvelAddCcsList;
    /**
     * History paging; refresh resets to page 1 of 8, and load-more keeps page 1 but widens the
     * page by 8, so after two load-mores one request fetches 24 records.
     */
    private int pageNb = 1;
    private int pageSize = 8;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;

    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_seal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout jTabLayout = findViewById(R.id.initivate_seal_tablay);
        // Loading popup is created once and reused, shown and dismissed around every upload.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        submitMap = new HashMap();
        HashMap baseM = new HashMap();
        // Nested map so the reason TextWatcher can write directly into the request body.
        submitMap.put("sealApplyText", baseM);
        viewPager = findViewById(R.id.initivate_seal_viewpager);
        viewList = new ArrayList<>();
        imgList = new ArrayList<>();
        useSubmitFileList = new ArrayList<>();
        borrowSubmitFileList = new ArrayList<>();
        approvelNomalCcsList = new ArrayList<>();
        approvelAddCcsList = new ArrayList<>();
        sumApprovelPersonList = new ArrayList<>();
        List<String> titlesList = new ArrayList<>();
        Tab tab = jTabLayout.newTab();
        tab.setTitle("用章申请");
        jTabLayout.addTab(tab);

        Tab tab1 = jTabLayout.newTab();
        tab1.setTitle("借章申请");
        jTabLayout.addTab(tab1);

        jTabLayout.newTab();

        // Page titles handed to the pager adapter, one per entry in viewList ("发起申请" for the form,
        // "申请历史" for history).
        titlesList.add("发起申请");
        titlesList.add("申请历史");
        useSealView = View.inflate(this, R.layout.initivate_use_seal_view, null);
        myBar = findViewById(R.id.xh_actionbar);
        // The launching intent must carry a "type" extra; a missing bundle or key throws here, "0"
        // selects use mode and any other value selects borrow mode.
        initType = getIntent().getExtras().getCharSequence("type").toString();
        if (initType.equals("0")) {
            myBar.setTitle("用章申请");
            myBar.setRightTitle("切换借章");
            useSealView.findViewById(R.id.initivate_use_seal_lyt7).setVisibility(View.GONE);

        } else {
            myBar.setTitle("借章申请");
            myBar.setRightTitle("切换用章");
            useSealView.findViewById(R.id.initivate_use_seal_lyt7).setVisibility(View.VISIBLE);

        }
        myBar.setRightTitle("切换借章");
        // Left button closes the screen; right button toggles between use and borrow mode.
        myBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                changeInitiateType();
            }
        });
        borrowSealView = View.inflate(this, R.layout.initivate_borrow_seal_view, null);
        View.inflate(this, R.layout.leave_balance_view, null);

        viewList.add(useSealView);
        viewList.add(borrowSealView);
        // History loads at once with the starting paging values of page 1 and size 8.
        getSealHistory();

        adapter = new MineTopApprovelAdapter(InitiateSealActivity.this, viewList, titlesList);
        viewPager.setAdapter(adapter);
        jTabLayout.setupWithViewPager(viewPager);
        resonT = useSealView.findViewById(R.id.initivate_use_seal_reason);
        // Each keystroke copies the reason into submitMap, so submitAction needs no extra read;
        // validation still checks resonT's text.
        resonT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((HashMap) submitMap.get("sealApplyText")).put("reason", s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        annexView = useSealView.findViewById(R.id.initivate_use_seal_other_annexlist);
        // The company row and the lyt2 row both open the same search-mode chooser.
        useSealView.findViewById(R.id.initivate_use_seal_lcompany).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSearchSealView();
            }
        });
        useSealView.findViewById(R.id.initivate_use_seal_lyt2).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSearchSealView();
            }
        });
        // Wires the add-document button, draws the initially empty document list, then seeds the
        // attachment grid with its add placeholder.
        setAddAnnexFileView(useSealView);
        setSealFileListView();
        setAennexList();
        TextView submit = useSealView.findViewById(R.id.init_use_seal_footview).findViewById(R.id.init_contract_autor_ccs_lyt_submit);
        submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitAction();
            }
        });
        // Date fields are TextViews; validation treats the text "请选择" as not chosen, so the
        // layout's default text must match that string.
        beginT = useSealView.findViewById(R.id.use_seal_begin_time);
        beginT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTimeAction(beginT);
            }
        });
        endT = useSealView.findViewById(R.id.use_seal_end_time);
        endT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTimeAction(endT);
            }
        });

        final RefreshLayout refreshLayout2 = borrowSealView.findViewById(R.id.seal_history_list_refreshLayout);

        ClassicsHeader classicsHeader = new ClassicsHeader(InitiateSealActivity.this);
        refreshLayout2.setRefreshHeader(classicsHeader).setEnableRefresh(true);
        ClassicsFooter classicsFooter = new ClassicsFooter(InitiateSealActivity.this);
        refreshLayout2.setRefreshFooter(classicsFooter).setEnableLoadMore(true);
        refreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed after a fixed one-second delay, whether or not the request
                // has finished.
                refreshLayout.finishRefresh(1000);
                pageNb = 1;
                pageSize = 8;
                getSealHistory();

            }
        });
        refreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Load-more refetches from page 1 with a larger size instead of fetching the next
                // page.
                pageSize = pageSize + 8;
                getSealHistory();

            }
        });
        TextView add = useSealView.findViewById(R.id.init_contract_ccs_lyt_add);
        add.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The default chain is filled and setApprovelLyt runs in the same auditor-list
                // callback, so a non-empty list also means approvelListAdapter exists for
                // addApprovelpoint.
                if (approvelNomalCcsList.size() == 0) {
                    Toast.makeText(getApplication(), "请先选择章", Toast.LENGTH_SHORT).show();
                } else {
                    addApprovelpoint();
                }
            }
        });
    }

    /**
     * Flips initType between "0" and "1" and updates the title, the right label and the lyt7
     * section; validation and the submit payload read the new mode.
     */
    private void changeInitiateType() {
        if (initType.equals("0")) {
            initType = "1";
            myBar.setTitle("借章申请");
            myBar.setRightTitle("切换用章");
            useSealView.findViewById(R.id.initivate_use_seal_lyt7).setVisibility(View.VISIBLE);
        } else {
            initType = "0";
            myBar.setTitle("用章申请");
            myBar.setRightTitle("切换借章");
            useSealView.findViewById(R.id.initivate_use_seal_lyt7).setVisibility(View.GONE);
        }
    }

    /*设置添加文件按钮*/
    private void setAddAnnexFileView(View vie) {
        // The lyt3 row appends a blank document entry.
        vie.findViewById(R.id.initivate_use_seal_lyt3).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addSealAnnexAction();
            }
        });
    }

    /*文件添加按钮事件*/
    private void addSealAnnexAction() {
        // Blank values are empty strings rather than nulls, because getView calls toString on
        // "name", "num" and "url" when it binds the row.
        HashMap m = new HashMap();
        m.put("name", "");
        m.put("num", "");
        List anVoList = new ArrayList();
        HashMap m2 = new HashMap();
        m2.put("fileExtend", "");
        m2.put("fileName", "");
        m2.put("url", "");
        // fileVoList starts with exactly one entry, since getView and the upload callback both
        // work on element 0.
        anVoList.add(m2);
        m.put("fileVoList", anVoList);
        useSubmitFileList.add(m);
        setSealFileListView();
    }

    /**
     * Removing shifts the positions of later rows, so the adapter is rebuilt to rebind each row's
     * captured position.
     */
    private void deleteSealAnnexAction(int index) {
        useSubmitFileList.remove(index);
        setSealFileListView();
    }

    /**
     * Rebuilds the adapter on every add, delete or upload, then sets the ListView height from the
     * item count through MyXHViewHelper.
     */
    private void setSealFileListView() {
        ListView listview = useSealView.findViewById(R.id.initivate_use_seal_annexlist);
        useFileAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return useSubmitFileList.size();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh and convertView is ignored, so every bind attaches
                // new watchers to new EditTexts.
                LayoutInflater inflater = getLayoutInflater();
                HashMap aCcsList = useSubmitFileList.get(position);
                View view = inflater.inflate(R.layout.seal_file_list_item, null);
                EditText editT = view.findViewById(R.id.seal_file_name);
                editT.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only non-empty text is stored; clearing the field leaves the last
                        // non-empty name in the map.
                        if (s.length() > 0) {
                            ((HashMap) useSubmitFileList.get(position)).put("name", s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                EditText editT2 = view.findViewById(R.id.seal_file_sum);
                editT2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            ((HashMap) useSubmitFileList.get(position)).put("num", s.toString());
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Text is restored after the watchers are attached, so restoring a non-empty value
                // writes the same value back into the map.
                editT.setText(aCcsList.get("name").toString());
                editT2.setText(aCcsList.get("num").toString());

                TextView deleteT = view.findViewById(R.id.seal_file_delete);
                deleteT.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        deleteSealAnnexAction(position);
                    }
                });
                ImageView addImg = view.findViewById(R.id.seal_file_add_img);
                addImg.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Type and row are recorded before the picker opens, because the
                        // asynchronous upload callback reads them to place the result.
                        pickFileType = "usesealFIle";
                        currentInde = position;
                        pickFile(position);
                    }
                });
                // The first file of the row decides the thumbnail and whether the change label is
                // shown.
                HashMap currentFile = (HashMap) ((List) aCcsList.get("fileVoList")).get(0);

                if (!currentFile.get("url").toString().equals("")) {
                    // Matches by substring on the URL; "x/a.pdf" gets the helper's document icon,
                    // while "x/b.jpg" is loaded as an image, with the server base prefixed when
                    // the path lacks "http".
                    if (currentFile.get("url").toString().contains(".doc") || currentFile.get("url").toString().contains(".docx") || currentFile.get("url").toString().contains(".pdf")
                            || currentFile.get("url").toString().contains(".xls") || currentFile.get("url").toString().contains(".xlsx")
                            || currentFile.get("url").toString().contains(".ppt") || currentFile.get("url").toString().contains(".pptx")
                            || currentFile.get("url").toString().contains(".txt")
                    ) {
                        Log.i("data1111111111", currentFile.get("url").toString());
                        Glide.with(getApplication()).load(MyXHViewHelper.getFileIconWithName(currentFile.get("url").toString())
                        ).into(addImg);
                    } else {
                        Log.i("data222222222", currentFile.get("url").toString());
                        Glide.with(getApplication()).load(currentFile.get("url").toString().contains("http") ? currentFile.get("url").toString() : "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + currentFile.get("url").toString())
                                .error(R.drawable.wy_img_dl).into(addImg);

                    }
                    view.findViewById(R.id.seal_file_change_t).setVisibility(View.VISIBLE);

                } else {
                    // An empty url means no file uploaded yet, so the add icon is shown and the
                    // change label hidden.
                    view.findViewById(R.id.seal_file_change_t).setVisibility(View.GONE);

                    Glide.with(getApplication()).load(R.drawable.apprivel_add).into(addImg);
                }

                // The change label reopens the picker for the same row and replaces its file.
                TextView changeT = view.findViewById(R.id.seal_file_change_t);
                changeT.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        pickFileType = "usesealFIle";
                        currentInde = position;
                        pickFile(position);
                    }
                });


                return view;
            }
        };
        listview.setAdapter(useFileAdapter);
        MyXHViewHelper.setListViewHeightAuto(useSubmitFileList.size(), useFileAdapter, listview);
    }

    /*显示照片/拍照的对话框*/
    private void showAddFileTip(int indx) {
        // Offers camera and gallery capture; a camera photo goes to a fixed file under external
        // storage, so each capture overwrites the previous one.
        String[] items = {"拍照", "相册", "文件"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择上传的方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // 打开相机
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 将照片存放在指定目录
                    File path = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    // The directory is created before the camera app is asked to write into it.
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    final File file2 = new File(path, "my_upload_img.jpeg");
                    mTempPhotoPath = file2.getAbsolutePath();
                    // 将file对象转换成Uri对象
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", file2);
                    // 将照片的输出地定向到指定Uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else if (which == 1) {
                    // 打开相册
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }
            }
        });
        builder.show();
    }

    /*选择文件*/
    public void pickFile(int inde) {
        // Opens the system document picker for any openable type; the result comes back under
        // request code 200, and the target comes from pickFileType and currentInde.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//无类型限制
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 102 is the person selector, which also replies with result code 102; code 200 is
        // the document picker.
        switch (requestCode) {
            case 102:
                if (resultCode == 102) {
                    // The selector returns its choice as JSON under "beanStr".
                    String str = data.getStringExtra("beanStr");
                    Log.d("TreeNoLeavebean", "<<<<d=" + str);
                    depOrEmpBean = new Gson().fromJson(str, TreeNoLeavebean.class);

                    if (depOrEmpBean != null && depOrEmpBean.getResult().size() > 0) {
                        for (TreeNoLeavebean.ResultBean orgBean : depOrEmpBean.getResult()) {

                        }
                        // Joins the chosen ids with commas, so ids a, b and c become "a,b,c" for
                        // getPersonInfo.
                        String ids = "";
                        for (int i = 0; i < depOrEmpBean.getResult().size(); i++) {
                            if (i == 0) {
                                ids = depOrEmpBean.getResult().get(0).getId();

                            } else {
                                ids = ids + "," + depOrEmpBean.getResult().get(i).getId();

                            }
                        }
                        getPersonInfo(ids);

                    }

                }

                break;

            case 200:
                if (resultCode == RESULT_OK) {
                    // Converts the content URI to a filesystem path, because uploadImg builds a
                    // java.io.File from it.
                    String file_path = MyFileUtils.getFilePathByUri(this, data.getData());
                    Log.d("pick_path", file_path);

                    uploadImg(file_path);
                }
                break;


            default:
                return;
        }

    }

    private void uploadImg(String filePath) {
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(filePath);
        OkHttpClient client = new OkHttpClient();
        // The part is named "file" and labelled image/jpeg whatever the picked file actually is.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)).build();

        // Authenticated with the bearer token held in MyApplication.myToken.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();
        //新建一个call对象
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                // On a network failure only the loading popup is closed; no list changes.
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                if (response.isSuccessful()) {
                    // The body stream can be read once, and that string is what gets parsed.
                    String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);
                    Gson gson2 = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    final FIleNomalBean baseNetWorkBean = gson2.fromJson(jsonstr, FIleNomalBean.class);
                    // A result with success false leaves the lists unchanged.
                    if (baseNetWorkBean.isSuccess()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                if (pickFileType.equals("usesealFIle")) {
                                    // Replaces the row's file list with a one-element list for the
                                    // new upload, using the row index captured when the picker was
                                    // opened.
                                    HashMap fileCc = useSubmitFileList.get(currentInde);
                                    List fileList = new ArrayList();
                                    HashMap me = new HashMap();
                                    me.put("fileExtend", baseNetWorkBean.getResult().getFileExtend());
                                    me.put("fileName", baseNetWorkBean.getResult().getFileName());
                                    me.put("url", baseNetWorkBean.getResult().getFilePath());
                                    fileList.add(me);
                                    fileCc.put("fileVoList", fileList);
                                    useSubmitFileList.set(currentInde, fileCc);
                                    setSealFileListView();


                                } else {
                                    ImgActionBean actionBean = new ImgActionBean();
                                    actionBean.url = baseNetWorkBean.getResult().getFilePath();
                                    actionBean.name = baseNetWorkBean.getResult().getFileName();
                                    actionBean.serverPathString = baseNetWorkBean.getResult().getFileExtend();
                                    // Inserts before the trailing add tile; [A, add] becomes [A,
                                    // new, add].
                                    imgList.add(imgList.size() - 1, actionBean);
                                    nexviewHeightChange();

                                }

                            }


                        });
                    }


                }
                // Called outside the success check, so the popup also closes on non-2xx replies
                // and on success false.
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }


    /**
     * Choice 0 opens the popup in keyword mode ("str") and choice 1 in company mode ("depart").
     */
    private void showSearchSealView() {
        String[] items = {"关键字搜索", "通过公司查询"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选查询方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    setSearchPopView("str");
                } else if (which == 1) {
                    setSearchPopView("depart");
                }
            }
        });
        builder.show();
    }

    /*显示搜索pop*/
    private void setSearchPopView(String type) {
        // Picking a seal in the popup stores it and refreshes the company, seal name and approver
        // chain.
        SealSearchPopView.PopuViewOnClcokListener listener = new SealSearchPopView.PopuViewOnClcokListener() {
            @Override
            public void clockAt(SealSearchBean.ResultBean myBean) {
                Log.d("searchB=getItemTypeText", myBean.getItemTypeText() + "");
                sealBean = myBean;
                setSealInfo();

            }
        };
        SealSearchPopView dialog = new SealSearchPopView(InitiateSealActivity.this, type);
        dialog.setOnClockListener(listener);
        new XPopup.Builder(InitiateSealActivity.this)
                .atView(useSealView)  // 依附于该View，内部会自动判断在上方或者下方显示
                .asCustom(dialog)
                .show();
    }

    /**
     * The seal's sub-organisation id becomes departId, so choosing another seal reloads the
     * default approvers for that organisation.
     */
    private void setSealInfo() {
        TextView gsNameT = useSealView.findViewById(R.id.initivate_use_seal_company_name);
        TextView bzNameT = useSealView.findViewById(R.id.initivate_use_seal_seal_name);
        gsNameT.setText(sealBean.getResItemOrgVo().getSubOrgIdText());
        bzNameT.setText(sealBean.getName());
        departId = sealBean.getResItemOrgVo().getSubOrgId();
        get_Approver_Copy_person_list("");
    }

    private void setAennexList() {
        // The add placeholder is seeded once; later calls keep the existing entries.
        if (imgList.size() == 0) {
            ImgActionBean oneBean = new ImgActionBean();
            oneBean.name = "添加";
            oneBean.url = "";
            imgList.add(oneBean);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Three-column grid, which is why nexviewHeightChange passes 3 to the row helper.
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList, "3", 3);

        annexView.setAdapter(annexViewmyAdapter);
        // Setting the pool size for view type 0 to zero stops recycled views from being reused, so
        // each bind gets a fresh holder.
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The last cell is the add tile and opens the picker in "annex" mode; other cells
                // are only logged.
                if (position == imgList.size() - 1) {
                    pickFileType = "annex";
                    pickFile(position);
                } else {
                    Log.d("imgList_url", imgList.get(position).url);
                }
            }
        });
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url", imgList.get(position).url);
                // Removing an attachment shrinks the grid, so its height is recomputed.
                imgList.remove(position);
                nexviewHeightChange();
            }
        });


    }

    /**
     * Height is 110dp times the row count derived from the item count and 3 columns; if the helper
     * gives 2 rows, the grid is set to 220dp.
     */
    private void nexviewHeightChange() {
        int row = MyXHViewHelper.getRowWithNub(imgList.size(), 3);

        int sumHeight = MyXHViewHelper.dpToPx(getApplication(), 110) * row;
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height = sumHeight;
    }

    private void getApprovelDepartid() {
        // Expects a login record stored as JSON under "loginBean"; without one, fromJson returns
        // null and the next call fails.
        SharedPreferences sharedPreferences = getSharedPreferences("loginBean", MODE_PRIVATE);
        String loginStr = sharedPreferences.getString("loginBean", null);
        Gson gson = new Gson();
        MyLoginInfo info = gson.fromJson(loginStr, MyLoginInfo.class);


        List<MyLoginInfo.ResultBean.DepartsBean> myDeparts = info.getResult().getDeparts();
        // A single department is used directly; with several, the user chooses from a picker.
        if (myDeparts.size() == 1) {
            departId = myDeparts.get(0).getId();
            myBar.setRightTitle(myDeparts.get(0).getDepartName());

            get_Approver_Copy_person_list("");

        } else {
            List<String> departNameList = new ArrayList<>();
            for (MyLoginInfo.ResultBean.DepartsBean bb : info.getResult().getDeparts()) {
                departNameList.add(bb.getDepartName());
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The picker list was built from myDeparts in the same order, so options1
                    // indexes straight into it.
                    departId = myDeparts.get(options1).getId();
                    myBar.setRightTitle(myDeparts.get(options1).getDepartName());
                    Log.d("departId", departId);
                    if (!departId.equals("")) {
                        get_Approver_Copy_person_list("");

                    }
                }
            }).build();
            pvOptions.setPicker(departNameList);
            pvOptions.setTitleText("请选择您的部门");
            pvOptions.show();
        }


    }

    private void get_Approver_Copy_person_list(String orgId) {
        Bundle bundle = getIntent().getExtras();
        // When the intent carries "contract_submit_bean", its "orgId" extra replaces the seal's
        // organisation id.
        if (bundle.getCharSequence("contract_submit_bean") != null) {
            Gson gson = new Gson();
            departId = bundle.getCharSequence("orgId").toString();

        }
        String requestPath = "http://203.0.113.10:9898/jeecg-boot/gunsApi/resource/getAuditorList?orgId=" + departId + "&itemCode=seal";
        Log.d("Get_contract_ccs", requestPath);
        YcRetrofitUtils.get(requestPath, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String message) {

                String str = object.toString();
                Log.d("personListUrl", str);
                ContractApprovelCssNomalBean baseNetWorkBean = new Gson().fromJson(str, ContractApprovelCssNomalBean.class);
                // Drops the previous default rows, stores the new ones and appends them after any
                // custom rows; [U1, D1, D2] with new defaults [E1] becomes [U1, E1].
                sumApprovelPersonList.removeAll(approvelNomalCcsList);
                approvelNomalCcsList = baseNetWorkBean.getResult();
                sumApprovelPersonList.addAll(approvelAddCcsList);
                sumApprovelPersonList.addAll(approvelNomalCcsList);
                setApprovelLyt();


            }

            @Override
            public void onFailed(String code, String message) {

            }
        });

    }


    /*添加自定义审批人*/
    private void addApprovelpoint() {
        // A new row starts with one blank copy entry, which the copy grid treats as its add tile,
        // since clicking the last copy opens the selector.
        ContractApprvelPersonBean others = new ContractApprvelPersonBean();
        List<UserNomalBean> ccslist1 = new ArrayList<>();
        ccslist1.add(new UserNomalBean());
        others.setCopyList(ccslist1);
        // Inserted at index 0 so custom rows stay ahead of the server rows at the tail.
        sumApprovelPersonList.add(0, others);
        approvelListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(), approvelListAdapter, approvelListView);

    }

    /*删除自定义审批人*/
    private void deleteApprovelpoint(int indx) {
        // Deletes one custom row, then refreshes the list and resizes it to the new count.
        sumApprovelPersonList.remove(indx);
        approvelListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(), approvelListAdapter, approvelListView);
    }

    private void setApprovelLyt() {
        // The adapter is recreated on each default-chain load, and its rows read
        // sumApprovelPersonList live.
        approvelListView = useSealView.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        approvelListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return sumApprovelPersonList.size();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.init_contract_ccs_lyt_listview_item, null);
                ImageView headT = view.findViewById(R.id.ccs_at_list_item_headimg);
                // Tapping the avatar opens a single-select employee picker; position*1000 marks
                // the row's approver slot, so row 2 gives 2000.
                headT.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Intent intent = new Intent(getApplication(), SelectFromAllDepartActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type", "dept_emp");
                        bundle.putCharSequence("isFromeActivity", "yes");
                        bundle.putCharSequence("singleSelect", "yes");
                        bundle.putCharSequence("treeId", "870674eaa71d485098ebffb63ed38610");

                        intent.putExtras(bundle);
                        selectInde = position * 1000;
                        startActivityForResult(intent, 102);
                    }
                });
                TextView levelT = view.findViewById(R.id.ccs_at_list_item_level_img);
                // Level labels are 1-based.
                levelT.setText((position + 1) + "");

                TextView deleteT = view.findViewById(R.id.ccs_at_list_item_delete);
                // The delete button is hidden for the tail rows from the server: with 5 rows and 3
                // defaults, rows 0 and 1 can be deleted and rows 2 to 4 cannot.
                if (position + approvelNomalCcsList.size() > sumApprovelPersonList.size() - 1) {
                    deleteT.setVisibility(View.GONE);
                } else {
                    deleteT.setVisibility(View.VISIBLE);

                }
                deleteT.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        deleteApprovelpoint(position);
                    }
                });
                RadioGroup radioGroup = view.findViewById(R.id.initate_contract_approvel_type_group);
                AppCompatRadioButton but1 = view.findViewById(R.id.initate_contract_approvel_yes);
                AppCompatRadioButton but2 = view.findViewById(R.id.initate_contract_approvel_no);
                if (sumApprovelPersonList.get(position).getNodeKind().equals("approval")) {
                    but1.setChecked(true);
                    but2.setChecked(false);
                }
                if (sumApprovelPersonList.get(position).getNodeKind().equals("check")) {
                    but1.setChecked(false);
                    but2.setChecked(true);
                }
                // An empty node kind defaults to "approval" and is written back, so the submitted
                // chain carries a value.
                if (sumApprovelPersonList.get(position).getNodeKind().equals("")) {
                    sumApprovelPersonList.get(position).setNodeKind("approval");
                    but1.setChecked(true);
                }
                // The radio choice is written straight into the row's bean: "check" for the no
                // button and "approval" for the yes button.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.initate_contract_approvel_no:
                                sumApprovelPersonList.get(position).setNodeKind("check");
                                break;
                            case R.id.initate_contract_approvel_yes:
                                sumApprovelPersonList.get(position).setNodeKind("approval");
                                break;

                        }
                    }

                });


                TextView userT = view.findViewById(R.id.ccs_at_list_item_name);
                TextView timeT = view.findViewById(R.id.ccs_at_list_item_time);

                // "empty" is a sentinel meaning no avatar; otherwise the relative path is joined
                // to the server base.
                if (!sumApprovelPersonList.get(position).getSpPerson().getAvatar().equals("empty")) {
                    Glide.with(getApplication()).load("http://203.0.113.10:9898/jeecg-boot/" + sumApprovelPersonList.get(position).getSpPerson().getAvatar()).error(R.drawable.wy_img_dl).into(headT);
                }
                userT.setText(sumApprovelPersonList.get(position).getSpPerson().getRealname());
                // An overtime of 0 hours is shown as "暂无".
                timeT.setText("超时时间:" + ((sumApprovelPersonList.get(position).getOverHandleHour() == 0) ? "暂无" : sumApprovelPersonList.get(position).getOverHandleHour() + "小时"));

                // The overtime label is editable for custom rows and not for the default tail.
                if (position < sumApprovelPersonList.size() - approvelNomalCcsList.size()) {
                    timeT.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            selectHour(position, timeT);
                        }
                    });
                }
                RecyclerView ccsRecyList = view.findViewById(R.id.ccs_at_list_item_ccslist);

                ccsRecyList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
                int row8 = 9;
                ContractCcsAdapter ccsRecyAdapt = new ContractCcsAdapter(getApplicationContext(), sumApprovelPersonList.get(position).getCopyList(), row8);
                ccsRecyList.setAdapter(ccsRecyAdapt);
                ccsRecyAdapt.notifyDataSetChanged();
                ccsRecyAdapt.setOnItemClickListener(new ContractCcsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int posit) {
                        // The last copy entry is the add tile and opens a multi-select picker; row
                        // 1, slot 2 gives selectInde 1003, which getPersonInfo decodes as a copy
                        // pick for row 1.
                        if (posit == sumApprovelPersonList.get(position).getCopyList().size() - 1) {
                            Intent intent = new Intent(getApplication(), SelectFromAllDepartActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putCharSequence("type", "dept_emp");
                            bundle.putCharSequence("isFromeActivity", "yes");
                            bundle.putCharSequence("singleSelect", "no");
                            bundle.putCharSequence("treeId", "");

                            intent.putExtras(bundle);
                            selectInde = position * 1000 + posit + 1;
                            startActivityForResult(intent, 102);
                        } else {
                            Log.d("imgList_url", "" + sumApprovelPersonList.get(position).getCopyList().get(posit).getRealname());
                        }
                    }
                });
                ccsRecyAdapt.setOnItemBtClickListener(new ContractCcsAdapter.OnItemBtClickListener() {
                    @Override
                    public void onClick(int posit) {
                        Log.d("btclick_url", "" + sumApprovelPersonList.get(position).getCopyList().get(posit).getRealname());
                        // Removes the copy from the row's bean.
                        sumApprovelPersonList.get(position).getCopyList().remove(posit);
                        changeApprovelListHeight();
                    }
                });
                return view;
            }
        };
        approvelListView.setAdapter(approvelListAdapter);
        approvelListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(), approvelListAdapter, approvelListView);
    }

    private void changeApprovelListHeight() {

    }

    /**
     * Option labels map to hours as 0, 24, 72, 120 and 168; "不限制" leaves 0, which the list shows
     * as "暂无".
     */
    private void selectHour(int indx, TextView timeT) {

        List<String> hourList1 = new ArrayList<>();
        hourList1.add("不限制");
        hourList1.add("1天");
        hourList1.add("3天");
        hourList1.add("5天");
        hourList1.add("1周");

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                int timeindex = 0;
                switch (options1) {
                    case 1:
                        timeindex = 24;
                        break;
                    case 2:
                        timeindex = 24 * 3;
                        break;
                    case 3:
                        timeindex = 24 * 5;
                        break;
                    case 4:
                        timeindex = 24 * 7;
                        break;


                }

                timeT.setText("超时时间:" + hourList1.get(options1));
                // Both the label and the row's bean are updated, so the choice survives a rebind.
                sumApprovelPersonList.get(indx).setOverHandleHour(timeindex);
            }
        }).build();
        pvOptions.setPicker(hourList1);
        pvOptions.setTitleText("请假类型");
        pvOptions.show();

    }

    /**
     * Fetches full person records for the comma-joined ids and places them by decoding selectInde.
     */
    private void getPersonInfo(String ids) {
        String url = "http://203.0.113.10:9898//jeecg-boot/gunsApi" + "/contract/getPersonByIds?idStr=" + ids;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String message) {
                Log.d("personListUrl", object.toString());
                ContractPsersonListBean personBean = new Gson().fromJson(object.toString(), ContractPsersonListBean.class);
                // A zero remainder means an approver pick: 2000 sets row 2's approver to the first
                // returned person.
                if (selectInde % 1000 == 0) {
                    sumApprovelPersonList.get(selectInde / 1000).setSpPerson(personBean.getResult().get(0));
                    approvelListAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise the picks are copies: 1003 prepends every returned person to row
                    // 1's copy list, keeping the add tile last.
                    sumApprovelPersonList.get(selectInde / 1000).getCopyList().addAll(0, personBean.getResult());
                    approvelListAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailed(String code, String message) {


            }
        });

    }

    /**
     * Date-only picker; the flag array enables year, month and day and disables the time fields.
     */
    private void selectTimeAction(TextView tim) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                // Keeps the first ten characters of MyXHViewHelper.getTime's text as the shown
                // date.
                tim.setText(MyXHViewHelper.getTime(date).substring(0, 10));

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .addOnCancelClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
        pvTime.setTitleText("时间选择");

        pvTime.show(tim);
    }


    /**
     * Returns the first failing rule's message, or "" when all pass; the order of the checks
     * decides which message the user sees.
     */
    private String submitVerification() {
        if (resonT.getText().toString().equals("")) {
            return "请描述事由";

        }
        if (sealBean == null) {
            return "请选择章所属公司或章类型";

        }
        // Requires at least one document row and checks the name and count of the first row only.
        if (useSubmitFileList.size() < 1 || useSubmitFileList.get(0).get("name").toString().equals("") || useSubmitFileList.get(0).get("num").toString().equals("")) {
            return "请检查文件名称和份数";
        }
        if (beginT.getText().toString().equals("请选择")) {
            return "请选借/用章日期";
        }
        // A return date is required only in borrow mode.
        if (initType.equals("1")) {
            if (endT.getText().toString().equals("请选择")) {
                return "请选还章日期";
            }
        }

        return "";
    }

    /*提交申请*/
    private void submitAction() {
        String checkStr = submitVerification();
        if (!checkStr.equals("")) {
            Toast.makeText(getApplication(), checkStr, Toast.LENGTH_SHORT).show();
            return;
        }
        // Assembles the body from the current lists; the helper receives the default count so it
        // can tell custom rows from server rows.
        submitMap.put("otherFileList", MyXHViewHelper.getFileBean(imgList));
        submitMap.put("sealFileList", useSubmitFileList);
        List<HashMap> approvelList = MyXHViewHelper.getAprovelSumList(sumApprovelPersonList, approvelNomalCcsList.size());
        submitMap.put("auditorList", approvelList);
        HashMap a = new HashMap();
        a.put("applyType", initType);
        a.put("expectTime", beginT.getText().toString());
        a.put("itemId", sealBean.getId());
        // "returnTime" is sent only for borrow applications.
        if (initType.equals("1")) {
            a.put("returnTime", endT.getText().toString());
        }
        submitMap.put("sealApply", a);
        // org.json wraps the nested maps and lists into JSON objects and arrays, producing one
        // JSON text for the whole body.
        String gsonstr = new JSONObject(submitMap).toString();

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body2 = RequestBody.create(JSON, gsonstr);
        String requestPath = "http://203.0.113.10:9898/jeecg-boot/gunsApi/seal/add";
        Log.d("Submit_seal", gsonstr);

        YcRetrofitUtils.postJson(requestPath, body2, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String message) {

                String str = object.toString();
                Log.d("Submit_seal", str);
                BaseNetWorkBean baseNetWorkBean = new Gson().fromJson(str, BaseNetWorkBean.class);
                Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                // The server message is shown either way, and the screen closes only when success
                // is true, so a rejected submission can be corrected.
                if (baseNetWorkBean.isSuccess()) {
                    finish();
                }
            }


            @Override
            public void onFailed(String code, String message) {
                Log.d("Get_vacation_history", code);
            }
        });

    }

    /**
     * Requests the history with the current paging values and redraws the list with the returned
     * records.
     */
    private void getSealHistory() {
        String requestPath = "http://203.0.113.10:9898/jeecg-boot/gunsApi/seal/history?pageNo=" + pageNb + "&pageSize=" + pageSize;
        Log.d("Get_contract_ccs", requestPath);

        YcRetrofitUtils.get(requestPath, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String message) {
                String str = object.toString();
                Log.d("Get_seal_init_history", str);
                SealinitHistoryBean sealinitHistoryBean = new Gson().fromJson(str, SealinitHistoryBean.class);
                setHistoryListViewInfo(sealinitHistoryBean.getResult().getRecords());
            }

            @Override
            public void onFailed(String code, String message) {

            }
        });

    }

    /**
     * A new adapter is set on every fetch, so a refresh or load-more replaces the whole list.
     */
    private void setHistoryListViewInfo(List<SealinitHistoryBean.ResultBean.RecordsBean> listBean) {
        ListView listView = borrowSealView.findViewById(R.id.seal_init_history_listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.size();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.seal_histtory_list_item, null);
                SealinitHistoryBean.ResultBean.RecordsBean currentBean = listBean.get(position);
                TextView typeTv = view.findViewById(R.id.seal_histtory_item_seal_type);
                TextView statusTv = view.findViewById(R.id.seal_histtory_item_seal_status);
                TextView resonT = view.findViewById(R.id.seal_histtory_item_seal_reason);
                typeTv.setText("用章类型：" + currentBean.getApplyTypeText());
                statusTv.setText("章状态：" + currentBean.getItemVo().getStatusText());
                resonT.setText("用章事由：" + currentBean.getReason());
                TextView tipTv = view.findViewById(R.id.seal_histtory_item_tip);
                tipTv.setText(currentBean.getSealStatusText());
                // pending, pass and taken share the in-progress badge, over gets the success
                // badge, rejected gets the denied badge, and any other status keeps the layout's
                // default background.
                switch (currentBean.getApplyStatus()) {
                    case "pending":
                        tipTv.setBackground(getResources().getDrawable(R.drawable.seal_tip_ing_icon));

                        break;
                    case "pass":
                        tipTv.setBackground(getResources().getDrawable(R.drawable.seal_tip_ing_icon));

                        break;
                    case "taken":
                        tipTv.setBackground(getResources().getDrawable(R.drawable.seal_tip_ing_icon));

                        break;
                    case "over":
                        tipTv.setBackground(getResources().getDrawable(R.drawable.seal_tip_success_icon));
                        break;
                    case "rejected":
                        tipTv.setBackground(getResources().getDrawable(R.drawable.seal_tip_deny_icon));
                        break;

                }
                return view;
            }
        });
        // Opens the detail screen for the record's applyId with no task and the approver flags set
        // to "no", so it is shown as a viewer.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InitiateSealActivity.this, ApprovelCenterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("applyId", listBean.get(position).getApplyId());
                bundle.putCharSequence("taskId", "");
                bundle.putCharSequence("isApproveler", "no");
                bundle.putCharSequence("isNeedApprovel", "no");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }
}
