/*
 * Shows the training-log charts for one chosen date. onData seeds mYear, mMonth and mDay with
 * today and writes the label, then onView calls updateData to load the charts. Tapping the date
 * opens a picker seeded with those same fields, and picking a date overwrites them, updates the
 * label and calls updateData again. updateData reads the mode table and the intensity table under
 * the same date key and gives one map to each chart.
 */
package com.selvonix.compex.view.fm;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.base.BaseFragment;
import com.base.utils.tools.java.NumberUtil;
import com.selvonix.compex.R;
import com.selvonix.compex.chart.ChartView;
import com.selvonix.compex.chart.ChartViewIntensity;
import com.selvonix.compex.chart.RecordValue;
import com.selvonix.compex.chart.SqliteHelper;

import java.util.Calendar;
import java.util.HashMap;

public class FragmentTrainingLog extends BaseFragment {
    @BindView(R.id.journal_date)
    TextView journalDate;
    @BindView(R.id.cvMode)
    ChartView chartViewMode;
    @BindView(R.id.cvIntensity)
    ChartViewIntensity chartViewIntensity;

    // Selected date
    int mYear, mMonth, mDay;


    /**
     * Reached through the debouncing click listener that the view binding installs; the switch has
     * only the journal_date case.
     */
    @OnClick(R.id.journal_date)
    public void onJournalClick(View view) {
        switch (view.getId()) {
            case R.id.journal_date:

                // date choice
                DatePickerDialog dpDialog = new DatePickerDialog(baseContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                // Calendar and DatePicker months are zero-based, so the label adds
                                // one to display the month in the familiar form.
                                journalDate.setText(NumberUtil.formatInt00(mMonth + 1) + "/" +
                                        NumberUtil.formatInt00(mDay) + "/" + mYear);

                                // Reloads both charts for the newly chosen date.
                                updateData();
                            }
                        }, mYear, mMonth, mDay);
                // Displays the date selection dialog box
                dpDialog.show();

                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_log, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateData reads the date fields, so onData must set them before onView triggers the
        // first load.
        onData();
        onView();
    }

    @Override
    public void onData() {

        // Starts each view creation on the current day.
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        journalDate.setText(NumberUtil.formatInt00(mMonth + 1) + "/" +
                NumberUtil.formatInt00(mDay) + "/" + mYear);
    }

    @Override
    public void onView() {

        updateData();
    }

    private void updateData() {
        String dateKey = mDay + "/" + mMonth + "1/" + mYear;
        // A new helper is opened on every call and closed again below.
        SqliteHelper dbHelper = new SqliteHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Both queries share one readable database handle and the same date key.
        HashMap<String, RecordValue> map = dbHelper.getDataFromTable(db, SqliteHelper.TABLENAME_MODE, dateKey);
        HashMap<String, RecordValue> mapIntensity = dbHelper.getDataFromTable(db, SqliteHelper.TABLENAME_INTENSITY, dateKey);

        // The handle is closed only after both maps have been fetched, and the charts are updated
        // afterwards from the returned maps.
        db.close();
        dbHelper.close();

        // invalidate makes each chart redraw with its new map.
        chartViewMode.setMapData(map);
        chartViewMode.invalidate();

        chartViewIntensity.setMapData(mapIntensity);
        chartViewIntensity.invalidate();
    }
}
