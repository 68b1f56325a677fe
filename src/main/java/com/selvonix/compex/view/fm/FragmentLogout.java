/*
 * Asks whether to log out. A "yes" tap shuts the device down with the logout flag and finishes the
 * host activity. A "no" tap sets MenuDetailActivity.currentIndex to 6, opens MenuGridActivity and
 * also finishes the host. ButterKnife links both buttons to onLogoutClick.
 */
package com.selvonix.compex.view.fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.base.BaseFragment;
import com.base.utils.tools.android.IntentUtil;
import com.selvonix.compex.CompexApp;
import com.selvonix.compex.R;
import com.selvonix.compex.view.MenuDetailActivity;
import com.selvonix.compex.view.MenuGridActivity;

public class FragmentLogout extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        // The binding is needed only for the click listeners, because this class has no view
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {

    }

    @OnClick({R.id.logout_no, R.id.logout_yes})
    public void onLogoutClick(View view) {
        switch (view.getId()) {
            case R.id.logout_yes:
                // Passing true as the first argument sets the logout flag; the disconnect path in
                // FragmentBluetooth passes false.
                CompexApp.shutdownDevice(true, getActivity());
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                    getActivity().finish();
                }
                break;
            case R.id.logout_no:
                // Sets the index before MenuGridActivity starts, so that screen can read it as
                // soon as it opens.
                MenuDetailActivity.currentIndex = 6;
                IntentUtil.startActivity(baseContext, MenuGridActivity.class);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}
