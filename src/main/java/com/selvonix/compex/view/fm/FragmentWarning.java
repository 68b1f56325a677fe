/*
 * Inflates the static warning layout and adds no behaviour of its own, since both of its data and
 * view hooks are empty.
 */
package com.selvonix.compex.view.fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.base.BaseFragment;
import com.selvonix.compex.R;

public class FragmentWarning extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_warning,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class hooks are still called in the usual order, even though neither of them
        // does anything here.
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {

    }
}
