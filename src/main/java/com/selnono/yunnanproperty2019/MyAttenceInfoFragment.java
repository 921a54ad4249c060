/*
 * Attendance-centre fragment. onCreateView inflates the layout and fills three views with fixed
 * text: a horizontal strip of three application buckets, a three-column grid of nine attendance
 * figures, and a four-row menu list. Taps on these open other activities. The host activity must
 * implement OnFragmentInteractionListener, which onAttach enforces by throwing. onResume and
 * onHiddenChanged pass the page name to the host as a Uri, and onDetach clears the listener.
 */
package com.selnono.yunnanproperty2019;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.aproval_process.AprovalProcessListActivity;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelMatterRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;
import com.selnono.yunnanproperty2019.schedule.ScheduleActivity;
import com.selnono.yunnanproperty2019.schedule_zb.SchedulePBListActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MyAttenceInfoFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyAttenceInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyAttenceInfoFragment extends Fragment {
  /**
   * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
   */
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  private String mParam1;
  private String mParam2;

  private OnFragmentInteractionListener mListener;
  private View rootV;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment MyAttenceInfoFragment.
   */
  public static MyAttenceInfoFragment newInstance(String param1, String param2) {
    MyAttenceInfoFragment fragment = new MyAttenceInfoFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The values are read only when arguments were set, which newInstance always does.
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // No null check here, because onAttach has already set mListener or thrown before onResume can
    // run.
    mListener.onFragmentInteraction(Uri.parse("假勤中心"));
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Fires on show/hide transactions, so the host is told again each time this page becomes
    // visible.
    if (!hidden) {
      mListener.onFragmentInteraction(Uri.parse("假勤中心"));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootV = inflater.inflate(R.layout.fragment_my_attence_info, container, false);
    // All three setup methods look up views through rootV, so they must run after the inflate
    // above.
    setMyrecycleView();
    setMyrecycleViewCenter();
    setMyListView();
    return rootV;
  }

  public void setMyrecycleView() {
    List<PersonnelMatterRecycleBean1> thelist = new LinkedList<PersonnelMatterRecycleBean1>();
    // Builds three buckets in a fixed order: over 15 days, 7 to 15 days, and within 7 days.
    for (int i = 0; i < 3; i++) {
      PersonnelMatterRecycleBean1 bean = new PersonnelMatterRecycleBean1();
      String title = "";
      String sum = "";
      switch (i) {
        case 0:
          title = "11个申请";
          sum = "超过15天";
          break;
        case 1:
          title = "22个申请";
          sum = "7至15天";
          break;
        case 2:
          title = "33个申请";
          sum = "7天以内";
          break;
        default:
          break;
      }
      bean.title = title;
      bean.sum = sum;
      thelist.add(bean);
    }
    RecyclerView recyclerView = rootV.findViewById(R.id.my_attence_top_recyclerView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView.setLayoutManager(layoutManager);
    // Same adapter class and constructor arguments as the centre grid; only the data and click
    // target differ.
    PersonnelMatterRecycleViewAdapter adapter = new PersonnelMatterRecycleViewAdapter(getActivity(), thelist, "2", 3);

    adapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        // The position is ignored, so every bucket opens the same approval list.
        Intent i = new Intent(getActivity(), ApprovalListActivity.class);
        startActivity(i);
      }
    });

    recyclerView.setAdapter(adapter);
  }

  public void setMyrecycleViewCenter() {
    List<PersonnelMatterRecycleBean1> thelist = new LinkedList<PersonnelMatterRecycleBean1>();
    // Builds nine figures; the default branch supplies the ninth (i == 8).
    for (int i = 0; i < 9; i++) {
      PersonnelMatterRecycleBean1 bean = new PersonnelMatterRecycleBean1();
      String title = "";
      String sum = "";
      switch (i) {
        case 0:
          title = "请假小时";
          sum = "99.99";

          break;
        case 1:
          title = "加班小时";
          sum = "55";
          break;
        case 2:
          title = "外出小时";
          sum = "88";
          break;
        case 3:
          title = "出差次数";
          sum = "7";
          break;
        case 4:
          title = "补卡次数";
          sum = "11";
          break;
        case 5:
          title = "外勤打卡次数";
          sum = "44";
          break;
        case 6:
          title = "迟到早退人数";
          sum = "75";
          break;
        case 7:
          title = "缺卡人数";
          sum = "23";
          break;
        default:
          title = "旷工人数";
          sum = "3";
          break;
      }
      bean.title = title;
      bean.sum = sum;
      thelist.add(bean);
    }
    RecyclerView recyclerView = rootV.findViewById(R.id.my_attence_center_recyclerView);
    LinearLayoutManager recy = new LinearLayoutManager(getContext());
    recy.setOrientation(RecyclerView.HORIZONTAL);
    // Three columns over nine items give a 3×3 grid.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    PersonnelMatterRecycleViewAdapter adapter = new PersonnelMatterRecycleViewAdapter(getActivity(), thelist, "2", 3);

    adapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        // Every figure opens the same list regardless of position.
        Intent i = new Intent(getActivity(), AttenceCenterInfoListActivity.class);
        startActivity(i);
      }
    });

    recyclerView.setAdapter(adapter);
  }

  public void onButtonPressed(Uri uri) {
    // Unlike onResume, this path tolerates a detached fragment.
    if (mListener != null) {
      mListener.onFragmentInteraction(uri);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails fast at attach time rather than on the first listener call.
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
    // Cleared so the fragment holds no reference to an activity it has left.
    mListener = null;
  }

  /**
   * img and itemTitle are shared across rows and are overwritten on each getView call.
   */
  public ListView footlist;
  private ImageView img;
  private TextView itemTitle;
  private BaseAdapter adapter;
  private List<User> userList = new ArrayList<User>();
  private void setMyListView() {
    footlist = (ListView) rootV.findViewById(R.id.my_attence_footlist);
    // userList is a field, so without clearing it a second onCreateView would append four more
    // rows.
    userList.clear();
    // Four menu rows; the final else covers i == 3.
    for (int i = 0; i < 4; i++) {
      User user = new User();
      if (i == 0) {
        user.setName("坐班表");
      } else if (i == 1) {
        user.setName("排班表");
      } else if (i == 2) {
        user.setName("审批流程");
      } else {
        user.setName("打卡规则");
      }


      user.setAge("18");
      //添加到列表中
      userList.add(user);
    }
    adapter = new BaseAdapter() {

      @Override
      public int getCount() {
        return userList.size();
      }

      @Override
      public Object getItem(int position) {
        // The click handler works from the position alone, so no item object or id is needed.
        return null;
      }

      @Override
      public long getItemId(int position) {
        return 0;
      }


      public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rowView = convertView;//复用已有的行视图
        // Reuses a recycled row when one is available and inflates a new one otherwise.
        if (convertView == null) {
          rowView = inflater.inflate(R.layout.mine_center_item, null);
        } else {
          Log.i("info", "有缓存，不需要重新生成" + i);
        }

        //设置图标
        img = (ImageView) rowView.findViewById(R.id.mine_center_icon);
        // Icons are chosen by position, and rows 2 and 3 show the same icon.
        if (i == 0) {
          Glide.with(MyAttenceInfoFragment.this).load(R.drawable.nomal_person_icon).into(img);
        } else if (i == 1) {
          Glide.with(MyAttenceInfoFragment.this).load(R.drawable.mine_menu_depart).into(img);
        } else if (i == 2) {
          Glide.with(MyAttenceInfoFragment.this).load(R.drawable.mine_menu_help).into(img);
        } else if (i == 3) {
          Glide.with(MyAttenceInfoFragment.this).load(R.drawable.mine_menu_help).into(img);
        }
        //设置文字
        itemTitle = (TextView) rowView.findViewById(R.id.mine_center_title);
        // Takes the row title from userList at the same position.
        itemTitle.setText(userList.get(i).getName());

        return rowView;
      }
    };

    footlist.setAdapter(adapter);

    //设置点击事件
    setListClick();
  }

  private void setListClick() {
    footlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent my = null;
        // Position 0 opens ScheduleActivity, 1 opens SchedulePBListActivity and 2 opens
        // AprovalProcessListActivity.
        if (i == 0) {
          my = new Intent(getActivity(), ScheduleActivity.class);
        } else if (i == 1) {
          my = new Intent(getActivity(), SchedulePBListActivity.class);
        } else if (i == 2) {
          my = new Intent(getActivity(), AprovalProcessListActivity.class);
        }
        // 没有对应页面的条目不跳转
        if (my != null) {
          startActivity(my);
        }
      }
    });
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity and potentially other fragments contained in that
   * activity.
   */
  public interface OnFragmentInteractionListener {
    /**
     * The Uri carries the page name parsed as a Uri string.
     */
    void onFragmentInteraction(Uri uri);
  }
}
