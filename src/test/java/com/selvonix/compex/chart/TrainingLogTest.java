package com.selvonix.compex.chart;

import android.app.DatePickerDialog;
import android.widget.TextView;

import com.selvonix.compex.AppHost;
import com.selvonix.compex.R;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrainingLogTest {

    @Test
    public void aSessionLeavesRecordsThatTheLogShowsForItsDay() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = host.openHome(R.id.mode_select_2);
        host.device.report(0x0F, 0x00, 0x01);
        AppHost.idle(300);
        host.device.report(0x03, 0x00, 0x2D);
        AppHost.idle(60 * 1000);
        AppHost.click(home.findViewById(R.id.main_run_or_pause));

        MenuDetailActivity.currentIndex = 4;
        MenuDetailActivity menu = Robolectric.buildActivity(MenuDetailActivity.class).setup().get();
        ChartView modes = (ChartView) menu.findViewById(R.id.cvMode);
        ChartViewIntensity intensities = (ChartViewIntensity) menu.findViewById(R.id.cvIntensity);
        assertEquals(1, modes.mapData.size());
        assertEquals(2, modes.mapData.get("KEY0").typeValue);
        // 45 is over 30, so it is kept as a third
        assertEquals(15, intensities.mapData.get("KEY0").typeValue);

        // another day has no records
        AppHost.click(menu.findViewById(R.id.journal_date));
        Calendar today = Calendar.getInstance();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(today.get(Calendar.YEAR) - 1, 0, 7);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertEquals("01/07/" + (today.get(Calendar.YEAR) - 1), ((TextView) menu.findViewById(R.id.journal_date)).getText().toString());
        assertEquals(0, modes.mapData.size());
    }
}
