/*
 * An empty Fragment whose only member is a callback interface that passes a Uri to the host.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * 新建审批页（审批中心没有挂这一页，宿主只实现它的回调）
 */
public class BuildNewApprovelFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
