/*
 * Drives a training session through AppHost and its device, then reads what the charts of
 * MenuDetailActivity show from the records the session left. The first test pauses and resumes a
 * run so that it leaves two records. It checks their mode, minutes and intensity in the two
 * charts' mapData, then picks another day through the date dialog and expects the charts to be
 * empty. The second test writes intensity records through SqliteHelper directly and checks where
 * ChartViewIntensity ends its line on the time axis.
 */
package com.selvonix.compex.chart;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.selvonix.compex.AppHost;
import com.selvonix.compex.R;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrainingLogTest {

    @Test
    public void aSessionLeavesRecordsThatTheLogShowsForItsDay() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = host.openHome(R.id.mode_select_2);
        // Reports come as a code and two data bytes; 0F 00 01 has the same code and data as the
        // load frame and is given 300 ms before the intensity report 03 00 2D, which is 45.
        host.device.report(0x0F, 0x00, 0x01);
        AppHost.idle(300);
        host.device.report(0x03, 0x00, 0x2D);
        AppHost.idle(60 * 1000);
        // After one minute of running, this click pauses the run and closes the first segment.
        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        // a second segment, at 30, of two minutes
        AppHost.idle(1000);
        // The same button resumes the run; the intensity report 0x1E, which is 30, follows.
        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        host.device.report(0x03, 0x00, 0x1E);
        AppHost.idle(2 * 60 * 1000);
        AppHost.click(home.findViewById(R.id.main_run_or_pause));

        // A static field, so it is set before the activity is built; index 4 brings up the page
        // that holds cvMode and cvIntensity.
        MenuDetailActivity.currentIndex = 4;
        MenuDetailActivity menu = Robolectric.buildActivity(MenuDetailActivity.class).setup().get();
        ChartView modes = (ChartView) menu.findViewById(R.id.cvMode);
        ChartViewIntensity intensities = (ChartViewIntensity) menu.findViewById(R.id.cvIntensity);
        // There is one record per segment, under KEY0 and KEY1 in the order they ran; typeValue 2
        // is the mode picked with mode_select_2.
        assertEquals(2, modes.mapData.size());
        assertEquals(2, modes.mapData.get("KEY0").typeValue);
        // each segment keeps the minutes it ran, up to its pause
        assertEquals(1, modes.mapData.get("KEY0").timeValue);
        assertEquals(2, modes.mapData.get("KEY1").timeValue);
        // intensities are kept as a third, the chart's unit: 45 is 15 and 30 is 10
        assertEquals(15, intensities.mapData.get("KEY0").typeValue);
        assertEquals(10, intensities.mapData.get("KEY1").typeValue);

        // another day has no records
        AppHost.click(menu.findViewById(R.id.journal_date));
        Calendar today = Calendar.getInstance();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(today.get(Calendar.YEAR) - 1, 0, 7);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        // The field shows month/day/year.
        assertEquals("01/07/" + (today.get(Calendar.YEAR) - 1), ((TextView) menu.findViewById(R.id.journal_date)).getText().toString());
        // The same ChartView is reused, so its mapData now holds the chosen day's records, of
        // which there are none.
        assertEquals(0, modes.mapData.size());
    }

    @Test
    public void aRunCrossingSixtyMinutesIsDrawnAtThirtyMinutesATick() {
        // as TimeRecord keeps them for today: 50 minutes, then 20 more, which cross the 60 tick
        Calendar today = Calendar.getInstance();
        String date = today.get(Calendar.DAY_OF_MONTH) + "/" + today.get(Calendar.MONTH) + "1/" + today.get(Calendar.YEAR);
        SqliteHelper helper = new SqliteHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // These are two records for the same date, of 50 and then 20 minutes, 70 in all.
        helper.addRecordInIntensity(db, date, 10, 50);
        helper.addRecordInIntensity(db, date, 10, 20);
        helper.close();

        MenuDetailActivity.currentIndex = 4;
        MenuDetailActivity menu = Robolectric.buildActivity(MenuDetailActivity.class).setup().get();
        ChartViewIntensity chart = (ChartViewIntensity) menu.findViewById(R.id.cvIntensity);
        // Fixes the chart at the 1000 by 600 size that the bitmap and the slice width below
        // assume.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The cast holds only under Robolectric's legacy graphics, whose canvas shadow records
        // each line drawn.
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
        // One slice is a tenth of the width left after 107 dp. At a density of 1 it is 89.3 px, so
        // the expected end is 535.8 + 29.8 = 565.6 px, give or take 2.
        float slice = (1000 - 107 * chart.getResources().getDisplayMetrics().density) / 10;
        // The last line drawn is taken as the end of the run.
        ShadowCanvas.LinePaintHistoryEvent last = drawn.getDrawnLine(drawn.getLinePaintHistoryCount() - 1);
        // 70 minutes: six slices of 10 minutes, then a third of a slice of 30 minutes
        assertEquals(6 * slice + slice / 3, last.stopX, 2);
    }
}
