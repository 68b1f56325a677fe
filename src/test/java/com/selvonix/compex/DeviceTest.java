/*
 * Drives the device screens end to end under Robolectric. A FakeDevice answers the app's Bluetooth
 * scan and connection, keeps every frame the app writes and sends reports back. AppHost holds the
 * app, the service and the device, and the tests let time pass with AppHost.idle. Several checks
 * read static fields of the app (the connect state, the mode, the menu index, isGoHome), so a test
 * sets the ones it relies on before acting. Frames are compared as hex text whose last byte is the
 * sum of the first three, as FakeDevice.report builds them: 01 00 09 ends in 0A.
 */
package com.selvonix.compex;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.bluetooth.BluetoothService;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;
import com.selvonix.compex.view.MenuGridActivity;
import com.selvonix.compex.view.ModeSelectActivity;
import com.selvonix.compex.view.fm.FragmentProgram;

import cn.iwgang.countdownview.CountdownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new host before each test; the app, the device and the service are all reached through
        // it.
        host = new AppHost();
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast and the lookup fail the test at once when the id is missing or is not a
        // TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Bluetooth page scans on its own, the device answers, and the first command leads to mode select. */
    private ModeSelectActivity connectFromTheBluetoothPage() {
        MenuDetailActivity menu = host.bluetoothPage();
        // Before any link exists, the button offers to connect.
        assertEquals(host.app.getString(R.string.label_connect), text(menu, R.id.bluetooth_connect));
        // advertise answers the scan that the page started by itself, and acceptConnection takes
        // the GATT client the app opened and reports it connected.
        host.device.advertise();
        host.device.acceptConnection();
        // This is the first frame written after connecting: 0x02 + 0x00 + 0x01 gives the checksum
        // 0x03.
        assertEquals("02000103", host.device.frames.get(0));
        assertEquals(BluetoothService.STATE_CONNECTED, BluetoothService.DEVICE_CONNECT_STATE);
        // The labels below only show the connected state after this second has passed.
        AppHost.idle(1000);
        assertEquals(host.app.getString(R.string.value_connected), text(menu, R.id.bluetooth_state));
        assertEquals(host.app.getString(R.string.label_disconnect), text(menu, R.id.bluetooth_connect));
        // Once connected, the page closes itself and mode select must be the next screen started.
        assertTrue(menu.isFinishing());
        return host.follow(ModeSelectActivity.class);
    }

    @Test
    public void bluetoothPageConnectsThenModeSelectGoesHome() {
        ModeSelectActivity select = connectFromTheBluetoothPage();
        // The third button sets the command mode to 3 but the program fragment's selection to 2,
        // one lower.
        AppHost.click(select.findViewById(R.id.mode_select_3));
        assertEquals(3, BluetoothMassageCommand.getMode());
        assertEquals(2, FragmentProgram.currentSelectMode);
        assertTrue(select.isFinishing());
        HomeActivity home = host.follow(HomeActivity.class);
        // 0x06 + 0x00 + 0x03 = 0x09: a mode frame carrying 3 goes out on the way to Home.
        assertTrue(host.device.frames.contains("06000309"));
        // entering Home starts the device
        assertSent("0100090A");

        // the service goes away while a first command that could not be sent waits for its retry
        AppHost.idle(3000);
        // The refusal is set before connect, and acceptConnection applies it to the new client, so
        // the first write on that link fails and is left waiting for its retry.
        host.device.refuseWrites(true);
        host.device.connect(host);
        host.service.onDestroy();
        AppHost.idle(1000);
        // After the service is gone, Home shows intensity 0.
        assertEquals("0", text(home, R.id.main_intensity_text));
    }

    private void assertSent(String frame) {
        // lastFrame throws when nothing was written, so a pass also proves that at least one frame
        // went out.
        assertEquals(frame, host.device.lastFrame());
    }

    @Test
    public void homeRunsPausesChangesIntensityAndEndsWithTheCountdown() {
        // Opens Home after picking the third mode button.
        HomeActivity home = host.openHome(R.id.mode_select_3);
        CountdownView countdown = (CountdownView) home.findViewById(R.id.main_record_time);
        // The start is 23 minutes plus one second, and the reading may differ from it by up to
        // 1000 ms.
        assertEquals(23 * 60 * 1000 + 1000, countdown.getRemainTime(), 1000);

        // no load: the device is paused, and run again 700 ms later
        AppHost.click(home.findViewById(R.id.main_plus_text));
        assertSent("01000607");
        AppHost.idle(700);
        assertSent("0100090A");

        // After this report, a plus click sends an intensity frame instead of the pause.
        host.device.report(0x0F, 0x00, 0x01);
        AppHost.click(home.findViewById(R.id.main_plus_text));
        // Code 0x03 carries intensity: one step up sends 03 00 01 with checksum 04, and the screen
        // changes only when the device reports the value back.
        assertSent("03000104");
        host.device.report(0x03, 0x00, 0x01);
        assertEquals("1", text(home, R.id.main_intensity_text));
        // A long press moves ten steps at once, from 1 to 0x0B = 11.
        home.findViewById(R.id.main_plus_text).performLongClick();
        assertSent("03000B0E");
        host.device.report(0x03, 0x00, 0x0B);
        assertEquals("11", text(home, R.id.main_intensity_text));
        // a click right after a long press is ignored
        int sent = host.device.frames.size();
        AppHost.click(home.findViewById(R.id.main_minus_text));
        // An equal frame count before and after the click shows that nothing was written at all.
        assertEquals(sent, host.device.frames.size());
        // After 1.5 s presses count again, and the long minus goes from 11 down to 1.
        AppHost.idle(1500);
        home.findViewById(R.id.main_minus_text).performLongClick();
        assertSent("03000104");

        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        assertSent("01000607");
        // While paused, plus is disabled; running again enables it.
        assertFalse(home.findViewById(R.id.main_plus_text).isEnabled());
        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        assertSent("0100090A");
        assertTrue(home.findViewById(R.id.main_plus_text).isEnabled());

        // a pause or start that cannot be sent gives the button back in the device's state
        host.device.refuseWrites(true);
        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        // The refused pause leaves the button usable, and the next accepted click still sends a
        // pause, so the failed attempt did not flip the running state.
        assertTrue(home.findViewById(R.id.main_run_or_pause).isEnabled());
        host.device.refuseWrites(false);
        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        assertSent("01000607");
        host.device.refuseWrites(true);
        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        assertTrue(home.findViewById(R.id.main_run_or_pause).isEnabled());
        host.device.refuseWrites(false);
        AppHost.click(home.findViewById(R.id.main_run_or_pause));
        assertSent("0100090A");

        AppHost.click(home.findViewById(R.id.main_mode_switch));
        // Switching mode from Home marks mode select as reached from Home.
        assertTrue(ModeSelectActivity.isGoHome);
        host.follow(ModeSelectActivity.class);

        // the device's reports: its mode, then its time
        sent = host.device.frames.size();
        host.device.report(0x06, 0x00, 0x05);
        // The app answers a mode report with the same mode frame, 06 00 05 with checksum 0B; it is
        // searched among all frames written since, because others may come with it.
        assertTrue(host.device.frames.subList(sent, host.device.frames.size()).contains("0600050B"));
        host.device.report(0x05, 0x30, 0x1E);
        // The time comes from the last data byte: 0x1E = 30.
        assertEquals(30, BluetoothMassageCommand.getTime());

        // the new mode starts paused at intensity 0; raising it runs the countdown to its end
        AppHost.idle(300);
        host.device.report(0x03, 0x00, 0x01);
        // When the countdown runs out, the app writes 01 00 03 (checksum 04), closes Home and goes
        // to menu page 6.
        AppHost.idle(20 * 60 * 1000 + 5000);
        assertSent("01000304");
        assertTrue(home.isFinishing());
        // Index 6 is the Bluetooth page, the seventh entry in the grid test's list.
        assertEquals(6, MenuDetailActivity.currentIndex);
        host.follow(MenuDetailActivity.class);
    }

    @Test
    public void reportsDialogsAndTheDroppedLinkLeadBackToTheBluetoothPage() {
        HomeActivity home = host.openHome(R.id.mode_select_1);
        // Set before the reports, because the warning checks below depend on it.
        BluetoothService.isOpenShowNoLoad = true;
        // A 0x0F report with data 2, then an intensity report, bring up the no-load warning within
        // 100 ms.
        host.device.report(0x0F, 0x00, 0x02);
        host.device.report(0x03, 0x00, 0x05);
        AppHost.idle(100);
        assertTrue(AppHost.shows(home, "Device no load !"));
        // closed by back, the warning comes again at the next no-load report
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).onBackPressed();
        // A second passes so that the closed dialog is gone before the check.
        AppHost.idle(1000);
        assertFalse(AppHost.shows(home, "Device no load !"));
        host.device.report(0x03, 0x00, 0x05);
        AppHost.idle(100);
        assertTrue(AppHost.shows(home, "Device no load !"));
        // A 0x01 report with 06 makes the app send the pause frame. With 09 it first sends
        // intensity 0 (03 00 00, checksum 03) and then the run frame 300 ms later.
        host.device.report(0x01, 0x00, 0x06);
        assertSent("01000607");
        host.device.report(0x01, 0x00, 0x09);
        assertSent("03000003");
        AppHost.idle(300);
        assertSent("0100090A");

        // A 0x01 report with 03 ends the link: the state turns disconnected, a pause frame is
        // still written, and Home closes toward the menu.
        host.device.report(0x01, 0x00, 0x03);
        AppHost.idle(100);
        assertEquals(BluetoothService.STATE_DISCONNECTED, BluetoothService.DEVICE_CONNECT_STATE);
        assertSent("01000607");
        assertTrue(home.isFinishing());
        MenuDetailActivity menu = host.follow(MenuDetailActivity.class);

        // disconnected, the screens that need the device say so
        AppHost.click(menu.findViewById(R.id.menu_detail_go_main));
        // With no link, going main shows a warning and going to the grid starts no screen.
        assertTrue(AppHost.shows(menu, "Device is not connected !"));
        AppHost.click(menu.findViewById(R.id.menu_detail_go_grid));
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        // and any other screen is sent back to the Bluetooth page at the next heartbeat
        MenuDetailActivity.currentIndex = 0;
        MenuGridActivity grid = Robolectric.buildActivity(MenuGridActivity.class).setup().get();
        // One heartbeat falls within these 1100 ms.
        AppHost.idle(1100);
        assertTrue(grid.isFinishing());
        assertEquals(6, MenuDetailActivity.currentIndex);
        host.follow(MenuDetailActivity.class);
    }

    @Test
    public void bluetoothPageDisconnectsAndTurnsBluetoothOn() {
        // Connects first, then opens the Bluetooth page again while the link is live.
        connectFromTheBluetoothPage();
        MenuDetailActivity menu = host.bluetoothPage();
        AppHost.idle(1000);
        // While connected, the button asks before disconnecting; confirming writes 01 00 03 and
        // turns the label back to connect.
        AppHost.click(menu.findViewById(R.id.bluetooth_connect));
        assertTrue(AppHost.shows(menu, host.app.getString(R.string.dialog_content_disconnect)));
        AppHost.click(((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertSent("01000304");
        assertEquals(host.app.getString(R.string.label_connect), text(menu, R.id.bluetooth_connect));
        host.follow(MenuDetailActivity.class);

        // connecting again closes the earlier GATT client
        host.device.connect(host);
        // getBluetoothGatts keeps every client made for the address in order, so index 0 is the
        // one from the first connection.
        assertTrue(shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(FakeDevice.ADDRESS)).getBluetoothGatts().get(0)).isClosed());
        // Dropped so that the Bluetooth switch below starts with no link.
        host.app.getBluetoothServiceBinder().disconnectDevice();

        host.app.getBluetoothServiceBinder().disabledBluetooth();
        // A second after Bluetooth is turned off, the button reads open and an enable request has
        // been started; clicking the button starts another.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        AppHost.idle(1000);
        assertEquals(host.app.getString(R.string.label_open), text(menu, R.id.bluetooth_connect));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(host.app).getNextStartedActivity().getAction());
        AppHost.click(menu.findViewById(R.id.bluetooth_connect));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(host.app).getNextStartedActivity().getAction());
        AppHost.click(menu.findViewById(R.id.menu_detail_go_main));
        // With Bluetooth off, going main shows the disabled dialog rather than the not-connected
        // one.
        assertTrue(AppHost.shows(menu, host.app.getString(R.string.dialog_title_bluetooth_disable)));
    }
}
