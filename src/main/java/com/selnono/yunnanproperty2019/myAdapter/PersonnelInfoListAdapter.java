/*
 * Builds a ListView of the signed-in user's profile fields as title/value rows split into
 * sections. The constructor fills two parallel arrays from the login bean, the profile bean and
 * two stored preferences. list holds row titles with the markers "2" to "5" between sections, and
 * contentList holds the value for each title at the same index. getView and isEnabled use groupkey
 * to treat marker positions as disabled spacers and every other position as a title/value row.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.MineCenterUserInfoBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonnelInfoListAdapter  extends BaseAdapter {
    private String[] list = null;
    private  String[] contentList = null;
    private List<String> groupkey = new ArrayList<String>();

    private String[] aList;
    private String[] bList;
    private String[] cList ;
    private String[] dList ;
    private String[] eList;
    private MineCenterUserInfoBean userInfoBean;
    private MyLoginInfo loginBean;
    private View thisItemView;

   private Context thisCntext;

    public PersonnelInfoListAdapter (Context context, List<String> listentity, MineCenterUserInfoBean userInfoBean, MyLoginInfo loginBean) {
        //初始数据
        this.thisCntext=context;

        // The two lists must grow in lockstep, because getView reads contentList[position] at the
        // title's position: every title or marker added to one needs a matching entry at the same
        // index in the other. The result is 12 rows: three basic fields, then marker 2 and the
        // signature, marker 3 and the department, marker 4 with phone and email, and marker 5 with
        // the post.
        List allTitleInfo = new ArrayList();
        List allShowInfo=new ArrayList();//详细信息

        this.userInfoBean=userInfoBean;
        this.loginBean=loginBean;
        groupkey.add("1");
        groupkey.add("2");
        groupkey.add("3");
        groupkey.add("4");
        groupkey.add("5");

        aList    = new String[]{"姓名", "别名", "性别"};
        allTitleInfo.addAll(Arrays.asList(aList));

        bList=new String[]{"简介"};
        allTitleInfo.add("2");
        allTitleInfo.addAll(Arrays.asList(bList));

        cList=new String[]{"所属企业"};
        allTitleInfo.add("3");
        allTitleInfo.addAll(Arrays.asList(cList));

        dList=new String[]{"座机","邮箱"};
        allTitleInfo.add("4");
        allTitleInfo.addAll(Arrays.asList(dList));

        eList=new String[]{"职务"};
        allTitleInfo.add("5");
        allTitleInfo.addAll(Arrays.asList(eList));



        // Values follow the order of aList: the real name from the login bean, the nickname from
        // the profile bean, and the sex turned from its integer code by MyXHViewHelper. Both beans
        // and their results must be non-null here.
        allShowInfo.addAll(Arrays.asList(loginBean.getResult().getRealname(),userInfoBean.getResult().getNickname(), MyXHViewHelper.getSexWithInt(this.userInfoBean.getResult().getSex())));//个人基础信息
        allShowInfo.add("2");
        allShowInfo.addAll(Arrays.asList(this.userInfoBean.getResult().getWorkSignature()));
        allShowInfo.add("3");
        // The department and the post are read from stored preferences by key instead of from the
        // beans.
        allShowInfo.addAll(Arrays.asList( InfoSharedPreferences.getMyvalueWithKey("myDepartName",thisCntext)));
        allShowInfo.add("4");
        allShowInfo.addAll(Arrays.asList( this.userInfoBean.getResult().getPhone(),this.userInfoBean.getResult().getEmail()));
        allShowInfo.add("5");
        allShowInfo.addAll(Arrays.asList( InfoSharedPreferences.getMyvalueWithKey("myPostName",thisCntext)));
        // Both lists are copied into String arrays; toArray with new String[0] allocates an array
        // of exactly the list's size.
        contentList=Arrays.asList(allShowInfo.toArray()).toArray(new String[0]);
        this.list = Arrays.asList(allTitleInfo.toArray()).toArray(new String[0]);

    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int i) {
        return list[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public boolean isEnabled(int position) {
        String list = (String) getItem(position);
        // Marker rows such as "3" are disabled so only real fields can be tapped.
        if (groupkey.contains(list)) return false;
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        String list = (String) getItem(position);
        if (groupkey.contains(list)) {//处理分组
            // A "1" marker would get the header layout without a title; the other markers get the
            // standard header with a blank title, which leaves an empty gap between sections.
            if(getItem(position).equals("1")){
                convertView = LayoutInflater.from(thisCntext).inflate(R.layout.list_nul_head_view, null);
            }else{
                convertView = LayoutInflater.from(thisCntext).inflate(R.layout.list_head_view, null);
                ((TextView) convertView.findViewById(R.id.entry_item_title)).setText("    ");
            }
        } else {
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.personnel_info_list_item, parent, false);
            ((TextView) convertView.findViewById(R.id.personnel_list_item_title)).setText( this.list[position]);
            ((TextView) convertView.findViewById(R.id.personnel_list_item_content)).setText(contentList[position]);
        }

        return convertView;
    }
}
