/*
 * Shows the program modes as a vertical list and turns a tap on a row's start button into a mode
 * change on the device. onData fills programModelBeanList, and then onView attaches a
 * ProgramAdapter that reads that list, so the list must be filled before the adapter is attached.
 * The static currentSelectMode is the one piece of state the parts share. The click handler writes
 * it, onBindViewHolder reads it to pick the highlighted row, and onView and setSelectedIndex read
 * it to choose where to scroll. A successful tap converts the zero-based row index to a one-based
 * mode number, sends it, and returns to the home screen.
 */
package com.selvonix.compex.view.fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.animset.util.DialogEffects;
import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.base.BaseFragment;
import com.selvonix.compex.CompexApp;
import com.selvonix.compex.R;
import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.model.BeanProgramModel;
import com.selvonix.compex.view.MenuDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the six program modes; tapping a row's start button sends that mode to the device, but
 * only while the device status is STATUS_RUNNING.
 */
public class FragmentProgram extends BaseFragment {

    /**
     * ButterKnife assigns this in onCreateView, so it is null until the view has been bound.
     */
    @BindView(R.id.program_recycler)
    RecyclerView mProgramRecycler;
    private List<BeanProgramModel> programModelBeanList;
    private ProgramAdapter adapter;
    private MenuDetailActivity menuDetailActivity;
    /**
     * Zero-based list position of the chosen mode, shared by every instance and kept when the
     * fragment is recreated, so a rebuilt list scrolls to and highlights the earlier choice.
     */
    public static int currentSelectMode = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The click handler later needs this activity to go home, and the cast throws
        // ClassCastException if the host is any other activity.
        menuDetailActivity = (MenuDetailActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_program_recycler, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onView's adapter binds rows from programModelBeanList, so the data has to be built
        // first.
        onData();
        onView();
    }

    @Override
    public void onData() {
        programModelBeanList = new ArrayList<>();
        // Each id equals the row's list position, and the highlight test in onBindViewHolder
        // relies on this because it compares the tag-derived currentSelectMode with position.
        programModelBeanList.add(new BeanProgramModel(0, R.mipmap.mode1bg,
                getString(R.string.mode_1), getString(R.string.mode_desc1)));

        programModelBeanList.add(new BeanProgramModel(1, R.mipmap.mode2bg,
                getString(R.string.mode_2), getString(R.string.mode_desc2)));

        programModelBeanList.add(new BeanProgramModel(2, R.mipmap.mode3bg,
                getString(R.string.mode_3), getString(R.string.mode_desc3)));

        programModelBeanList.add(new BeanProgramModel(3, R.mipmap.mode4bg,
                getString(R.string.mode_4), getString(R.string.mode_desc4)));

        programModelBeanList.add(new BeanProgramModel(4, R.mipmap.mode5bg,
                getString(R.string.mode_5), getString(R.string.mode_desc5)));

        programModelBeanList.add(new BeanProgramModel(5, R.mipmap.mode6bg,
                getString(R.string.mode_6), getString(R.string.mode_desc6)));
    }

    @Override
    public void onView() {
        mProgramRecycler.setLayoutManager(new LinearLayoutManager(baseContext));
        adapter = new ProgramAdapter();
        mProgramRecycler.setAdapter(adapter);
        // Brings the remembered mode's row into view, for example row 4 when currentSelectMode is
        // 4.
        mProgramRecycler.scrollToPosition(currentSelectMode);

    }

    /**
     * Lets outside callers redraw the highlight after currentSelectMode changes; the null checks
     * make this a no-op before onView has run or binding has happened.
     */
    public void setSelectedIndex() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (mProgramRecycler != null)
                mProgramRecycler.scrollToPosition(currentSelectMode);
        }
    }

    class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> {

        @Override
        public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(baseContext).inflate(R.layout.item_program, parent, false);
            ProgramViewHolder viewHolder = new ProgramViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProgramViewHolder holder, int position) {
            BeanProgramModel bean = programModelBeanList.get(position);
            holder.desc.setText(bean.getDescription());
            holder.title.setText(bean.getTitle());
            holder.logo.setImageResource(bean.getLogoRes());
            // The bean id rides on the button as its tag, and onClick reads it back to learn which
            // row was tapped.
            holder.start.setTag(bean.getId());

            // Each bind sets a fresh listener, which replaces the one a recycled holder had for
            // its earlier row.
            holder.start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unless the device is running, only the dialog appears, and neither the
                    // selection nor the device mode changes.
                    if (BluetoothMassageCommand.getStatus() != BluetoothMassageCommand.STATUS_RUNNING) {
                        SweetDialogUtil.getNormalDialog(baseContext)
                                .setTitleText("Tips")
                                .setContentText("The device is pause now ! \n Can not change the program")
                                .setConfirmText("Ok")

                                .show();
                        return;
                    }

                    // The tag comes back as a boxed Integer and is unboxed here. For the third
                    // row, tag 2 sets currentSelectMode to 2 and sends mode 3.
                    currentSelectMode = (int) v.getTag();
                    int mode = currentSelectMode + 1;
                    BluetoothMassageCommand.setMode(mode);
                    // Navigation leaves this screen, so the list is not refreshed here.
                    CompexApp.goHome(menuDetailActivity);
                }
            });
            // The row matching currentSelectMode gets the common background and every other row
            // gets black, so a recycled holder never keeps a stale highlight.
            if (currentSelectMode == position) {
                holder.root.setBackgroundResource(R.color.common_bg);
            } else {
                holder.root.setBackgroundResource(android.R.color.black);
            }
            // The slide animation replays on every bind, including each rebind caused by
            // notifyDataSetChanged.
            DialogEffects.Slidetop.getAnimator().start(holder.root);
        }

        @Override
        public int getItemCount() {
            // Reports an empty list if the adapter is asked before onData has run.
            if (programModelBeanList == null) return 0;
            return programModelBeanList.size();
        }

        /**
         * Looks up the row's views once per holder, and the casts assume the item_program layout
         * uses these widget types.
         */
        class ProgramViewHolder extends RecyclerView.ViewHolder {
            LinearLayout root;
            TextView start, title, desc;
            ImageView logo;

            public ProgramViewHolder(View itemView) {
                super(itemView);
                root = (LinearLayout) itemView.findViewById(R.id.item_mode_type_layout);
                start = (TextView) itemView.findViewById(R.id.item_mode_type_start);
                title = (TextView) itemView.findViewById(R.id.item_mode_type_title);
                desc = (TextView) itemView.findViewById(R.id.item_mode_type_desc);
                logo = (ImageView) itemView.findViewById(R.id.item_mode_type_logo);
            }
        }
    }
}
