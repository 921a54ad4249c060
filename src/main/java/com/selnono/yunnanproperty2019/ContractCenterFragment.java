/*
 * Declares an empty Fragment whose only content is a callback interface that passes a Uri to its
 * host.
 */
package com.selnono.yunnanproperty2019;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * 合同中心页（未放入主界面），MainActivity只实现了它的交互接口
 */
public class ContractCenterFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
