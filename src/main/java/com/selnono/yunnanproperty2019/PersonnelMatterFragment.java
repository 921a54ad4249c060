/*
 * Builds the personnel-affairs screen: onCreateView inflates one layout, then fills a ListView of
 * fixed summary lines and three horizontal RecyclerViews. Each RecyclerView gets four
 * PersonnelMatterRecycleBean1 items built from literal text, literal counts and bitmaps decoded
 * from drawable resources. Taps on the recycler items launch other activities, and only the first
 * row chooses its target by position. The host activity must implement
 * OnFragmentInteractionListener, which is captured in onAttach, cleared in onDetach and called
 * through onButtonPressed. Every setup method reads its views through rootV, so they can run only
 * after the layout has been inflated.
 */
package com.selnono.yunnanproperty2019;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.about_perssonel.CollectEmployInfoActivity;
import com.selnono.yunnanproperty2019.about_perssonel.HandleEntryActivity;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelMatterRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PersonnelMatterFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PersonnelMatterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonnelMatterFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the two argument strings; they stay null when the fragment was created without
     * arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Root of the inflated layout, set in onCreateView; the setup methods find their views through
     * it and would throw if called before it is set.
     */
    private View rootV;

    /**
     * Host activity cast in onAttach; null before attach and after detach.
     */
    private OnFragmentInteractionListener mListener;

    public PersonnelMatterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PersonnelMatterFragment.
     */
    public static PersonnelMatterFragment newInstance(String param1, String param2) {
        // Arguments go through setArguments rather than constructor parameters so the framework
        // keeps them when it re-creates the fragment with the empty constructor.
        PersonnelMatterFragment fragment = new PersonnelMatterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with new instead of newInstance; the
        // two fields then remain null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootV = inflater.inflate(R.layout.fragment_personnel_matter, container, false);
        // All four setup calls depend on rootV, assigned on the line above, so they must stay
        // after the inflate.
        setMypersonnel_matter_toplist();
        setMyrecycleView();//初始化recycleview
        setMyrecycleView2();
        setMyrecycleView3();
        return rootV;
    }


    void setMypersonnel_matter_toplist(){
        ListView listView = rootV.findViewById(R.id.personnel_matter_toplist);
        // listInfo is a field that outlives the view, so clearing it first keeps each re-creation
        // of the view from appending another batch of beans.
        listInfo.clear();
        // Five beans are added; indexes 0 to 3 get fixed messages and the last keeps the default
        // title.
        for (int i = 0; i < 5; i++) {
            personel_top_list_bean temp = new personel_top_list_bean();
            if (i == 0){
                temp.title = "3人无入职日期或职位，在职信息不准确";
            }else if (i == 1){
                temp.title = "23人无身份证信息，存在管理风险";
            }else if (i == 2){
                temp.title = "42人无紧急联系人，遇紧急情况有安全风险";
            }else if (i == 3){
                temp.title = "96人无居住地址信息，遇劳动纠纷有法律风险";
            }
            listInfo.add(temp);
        }
        // Anonymous adapter that reads listInfo directly, so the row count is whatever listInfo
        // holds when the list asks for it.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listInfo.size();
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
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                LayoutInflater layoutInflater = getLayoutInflater();

                // convertView is a recycled row handed back by the ListView; a new row is inflated
                // only when none is available, and otherwise only its text is replaced.
                if(convertView == null){//不存在缓存，那么肯定要生成item.xml的布局视图
                    convertView = layoutInflater.inflate(R.layout.personnel_top_list_item,null);
                }else {
                    Log.i("info","有缓存，不需要重新生成"+position);
                }
                //获取各个控件，填入相应信息
                TextView content = convertView.findViewById(R.id.personel_top_item_text);
                // position indexes listInfo directly, which stays in range because getCount
                // reports listInfo.size().
                content.setText(listInfo.get(position).title);

                return convertView;
            }
        });
        // 绑定一个点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }
    /**
     * Holder for one summary line; title is read by the adapter's getView inside this fragment.
     */
    class personel_top_list_bean{
        private String title;
    }
    /**
     * Initialised at construction, so it already exists when onCreateView, which appears earlier
     * in the class, fills it.
     */
    private List<personel_top_list_bean> listInfo = new ArrayList<personel_top_list_bean>();
    public void setMyrecycleView() {
        // Each pass picks a title and a raw drawable by index, decodes the stream into a bitmap
        // and appends one bean, giving four entries in index order.
        List<PersonnelMatterRecycleBean1> temp_list = new LinkedList<>();

        for (int i = 0; i < 4; i++) {
            PersonnelMatterRecycleBean1 personnelMatterRecycle = new PersonnelMatterRecycleBean1();
            String temp_str;
            InputStream idInputStream;
            if (i == 0) {
                temp_str = "办理入职";
                // openRawResource returns a stream over the drawable's bytes, which
                // MyXHViewHelper.decodeAndClose turns into the bitmap below.
                idInputStream = getResources().openRawResource(R.drawable.handle_entry);
            } else if (i == 1) {
                temp_str = "档案收集";
                idInputStream = getResources().openRawResource(R.drawable.document_collect);
            } else if (i == 2) {
                temp_str = "人事动态";
                idInputStream = getResources().openRawResource(R.drawable.personnel_change);
            } else {
                temp_str = "人事统计";
                idInputStream = getResources().openRawResource(R.drawable.personnel_stat);
            }

            personnelMatterRecycle.title = temp_str;
            Bitmap bmp = MyXHViewHelper.decodeAndClose(idInputStream);
            personnelMatterRecycle.imgBit = bmp;

            temp_list.add(personnelMatterRecycle);
        }
        RecyclerView recyclerView = rootV.findViewById(R.id.personnel_matter_recycleview1);
        // A horizontal LinearLayoutManager lays the four entries out side by side in one row.
        LinearLayoutManager linerlayoutmanager1 = new LinearLayoutManager(getContext());
        linerlayoutmanager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linerlayoutmanager1);
        // The adapter gets the hosting activity, the bean list, a string tag that differs per row
        // ("1", "2", "3" across the three methods) and the count 4.
        PersonnelMatterRecycleViewAdapter recycleViewAdapter1 = new PersonnelMatterRecycleViewAdapter(this.getActivity(), temp_list,"1",4);
        recycleViewAdapter1.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent;
                // Only position 0 opens HandleEntryActivity; positions 1, 2, 3 and any other value
                // open CollectEmployInfoActivity.
                if (position == 0) {
                    intent = new Intent(PersonnelMatterFragment.this.getActivity(), HandleEntryActivity.class);
                } else if (position == 1) {
                    intent = new Intent(PersonnelMatterFragment.this.getActivity(), CollectEmployInfoActivity.class);
                } else if (position == 2) {
                    intent = new Intent(PersonnelMatterFragment.this.getActivity(), CollectEmployInfoActivity.class);
                } else {
                    intent = new Intent(PersonnelMatterFragment.this.getActivity(), CollectEmployInfoActivity.class);
                }

                // Uses the fragment's own startActivity, so the launch goes through the activity
                // the fragment is attached to.
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(recycleViewAdapter1);


    }

    public void setMyrecycleView2() {
        // Same build as setMyrecycleView, except that every entry uses the same icon and also
        // carries a count string in sum; for example, index 1 gives title 待入职 with sum 52.
        List<PersonnelMatterRecycleBean1> temp_list = new LinkedList<>();

        for (int i = 0; i < 4; i++) {
            PersonnelMatterRecycleBean1 personnelMatterRecycle = new PersonnelMatterRecycleBean1();
            String temp_str;
            String temp_sum;
            InputStream idInputStream;
            if (i == 0) {
                temp_str = "待更新";
                temp_sum = "23";
                idInputStream = getResources().openRawResource(R.drawable.nomal_person_icon);
            } else if (i == 1) {
                temp_str = "待入职";
                temp_sum = "52";
                idInputStream = getResources().openRawResource(R.drawable.nomal_person_icon);
            } else if (i == 2) {
                temp_str = "待转正";
                temp_sum = "26";
                idInputStream = getResources().openRawResource(R.drawable.nomal_person_icon);
            } else {
                temp_str = "待离职";
                temp_sum = "63";
                idInputStream = getResources().openRawResource(R.drawable.nomal_person_icon);
            }

            personnelMatterRecycle.title = temp_str;
            Bitmap bmp = MyXHViewHelper.decodeAndClose(idInputStream);
            personnelMatterRecycle.imgBit = bmp;
            personnelMatterRecycle.sum = temp_sum;

            temp_list.add(personnelMatterRecycle);
        }
        RecyclerView recyclerView = rootV.findViewById(R.id.personnel_matter_recycleview2);
        LinearLayoutManager linerlayoutmanager1 = new LinearLayoutManager(getContext());
        linerlayoutmanager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linerlayoutmanager1);
        PersonnelMatterRecycleViewAdapter recycleViewAdapter1 = new PersonnelMatterRecycleViewAdapter(this.getActivity(), temp_list,"2",4);
        recycleViewAdapter1.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position is ignored: any tap in this row opens EmployListActivity.
                Intent intent = new Intent(PersonnelMatterFragment.this.getActivity(), EmployListActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(recycleViewAdapter1);

    }

    public void setMyrecycleView3() {
        // Third row: the same four titles as setMyrecycleView2 with different counts, all sharing
        // one image.
        List<PersonnelMatterRecycleBean1> temp_list = new LinkedList<>();

        for (int i = 0; i < 4; i++) {
            PersonnelMatterRecycleBean1 personnelMatterRecycle = new PersonnelMatterRecycleBean1();
            String temp_str;
            String temp_sum;
            InputStream idInputStream;
            // The stream is opened inside the loop, so each of the four beans gets its own stream
            // and its own decoded bitmap.
            idInputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            if (i == 0) {
                temp_str = "待更新";
                temp_sum = "63";
            } else if (i == 1) {
                temp_str = "待入职";
                temp_sum = "51";
            } else if (i == 2) {
                temp_str = "待转正";
                temp_sum = "72";
            } else {
                temp_str = "待离职";
                temp_sum = "13";
            }

            personnelMatterRecycle.title = temp_str;
            Bitmap bmp = MyXHViewHelper.decodeAndClose(idInputStream);
            personnelMatterRecycle.imgBit = bmp;
            personnelMatterRecycle.sum = temp_sum;

            temp_list.add(personnelMatterRecycle);
        }
        RecyclerView recyclerView = rootV.findViewById(R.id.personnel_matter_recycleview3);
        LinearLayoutManager linerlayoutmanager1 = new LinearLayoutManager(getContext());
        linerlayoutmanager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linerlayoutmanager1);
        PersonnelMatterRecycleViewAdapter recycleViewAdapter1 = new PersonnelMatterRecycleViewAdapter(this.getActivity(), temp_list,"3",4);
        recycleViewAdapter1.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // As in the second row, the position is not used and every tap opens
                // EmployListActivity.
                Intent intent = new Intent(PersonnelMatterFragment.this.getActivity(), EmployListActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(recycleViewAdapter1);

    }
    /**
     * Forwards uri to the host activity, and does nothing while the fragment is detached and
     * mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement the listener, so every later
        // use of mListener can rely on the cast.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the old activity after detach and
        // turns onButtonPressed into a no-op.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
