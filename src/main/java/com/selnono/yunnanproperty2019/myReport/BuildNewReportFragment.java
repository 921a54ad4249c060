/*
 * Shows the page of new-report options as a three-column grid of tiles; only the first tile opens
 * the report screen. setMyView builds one bean per tile, with a title and a bitmap decoded from a
 * raw drawable, and hands the list to the adapter along with a click handler. The host activity
 * must implement OnFragmentInteractionListener: onAttach checks this and stores the reference in
 * mListener, and onDetach clears it. onButtonPressed forwards a Uri to that listener.
 */
package com.selnono.yunnanproperty2019.myReport;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.MyReportAdapter;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelMatterRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link BuildNewReportFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BuildNewReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BuildNewReportFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The host activity. It is set in onAttach and cleared in onDetach, so it is null whenever the
     * fragment is not attached.
     */
    private OnFragmentInteractionListener mListener;

    public BuildNewReportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BuildNewReportFragment.
     */
    public static BuildNewReportFragment newInstance(String param1, String param2) {
        // The values travel in the arguments Bundle instead of fields so that the system can hand
        // them back when it recreates the fragment through the empty constructor.
        BuildNewReportFragment fragment = new BuildNewReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance; the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private View rootV;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootV= inflater.inflate(R.layout.fragment_build_new_report, container, false);
        // rootV must be assigned before this call, because setMyView looks up the RecyclerView
        // inside it.
        setMyView();
        return rootV;
    }
    public void setMyView(){
        RecyclerView rv= (RecyclerView) rootV.findViewById(R.id.build_report_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        InputStream inputStream;
        String title;
        List<PersonnelMatterRecycleBean1> list_data = new LinkedList<>();
        // i runs 0, 1 and 2, so exactly three tiles are built; for each pass the switch chooses
        // the title and the drawable resource whose raw stream becomes the tile image.
        for (int i = 0; i < 3; i++) {
            PersonnelMatterRecycleBean1 rb = new PersonnelMatterRecycleBean1();
            switch (i) {
                case 0:
                    title = "日报";
                    inputStream = getResources().openRawResource(R.drawable.mine_day_report);
                    break;
                case 1:
                    title = "周报";
                    inputStream = getResources().openRawResource(R.drawable.mine_menu_report);
                    break;
                case 2:
                    title = "月报";
                    inputStream = getResources().openRawResource(R.drawable.mine_menu_report);
                    break;
                case 3:
                    title = "业绩";
                    inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                case 4:
                    title = "营销报告";
                    inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                case 5:
                    title = "拜访记录";
                    inputStream = getResources().openRawResource(R.drawable.attence_rule);
                    break;
                case 6:
                    title = "汇报";
                    inputStream = getResources().openRawResource(R.drawable.mine_attence_clc);
                    break;
                default:
                    title = "其他";
                    inputStream = getResources().openRawResource(R.drawable.personnel_stat);
                    break;
            }
            // The title and bitmap chosen for this index go into a new bean, so list_data keeps
            // the tiles in index order 0, 1, 2.
            rb.title = title;
            // The helper turns the raw resource stream into the bitmap that the adapter shows for
            // this tile.
            rb.imgBit = MyXHViewHelper.decodeAndClose(inputStream);
            list_data.add(rb);
        }

        // This replaces the horizontal LinearLayoutManager set earlier, so the three tiles end up
        // in a single row of a three-column grid.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        MyReportAdapter adapter1 = new MyReportAdapter(getContext(), list_data, "1", 3);

        adapter1.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position is the tile index. Only 0 (the first tile) opens DayReportActivity,
                // and it passes the position as the string "0" under "type". Every other index
                // shows a short not-yet-available notice.
                switch (position) {
                    case 0:

                        Intent it =new Intent(getActivity(),DayReportActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type",position+"");
                        it.putExtras(bundle);
                        startActivity(it);

                        break;
                    default:
                        Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                }
            }

        });
        rv.setAdapter(adapter1);
    }
    /**
     * Forwards the Uri only while a host is attached; after onDetach this is a no-op because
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
        // Adding this fragment to an activity that does not implement the listener fails at attach
        // time with a RuntimeException.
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
        // Drops the activity reference so the detached fragment does not keep calling into, or
        // holding, its former host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
