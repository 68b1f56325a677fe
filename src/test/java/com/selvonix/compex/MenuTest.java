/*
 * Exercises the menu pages, the grid, the profile, the program list and logout under Robolectric,
 * with a fresh AppHost for each test. MenuDetailActivity opens at the page given by its static
 * currentIndex, so menuAt writes that field before building the activity. The grid and the pages
 * write the field back when they navigate, and the tests read it to see where navigation went.
 * Checks that need the device connect host.device first, and the profile test registers an account
 * on the host's server before changing its password.
 */
package com.selvonix.compex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.utils.TestImages;
import com.base.utils.tools.android.SPUtil;
import com.base.utils.tools.android.crop.CropConstant;
import com.base.utils.tools.android.crop.CropUtil;
import com.base.utils.tools.java.FileUtil;
import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.util.PasswordUtil;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;
import com.selvonix.compex.view.MenuGridActivity;
import com.selvonix.compex.view.ModeSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    private MenuDetailActivity menuAt(int index) {
        // The activity reads the index as it starts, so it is set before the build; setup carries
        // the activity through create, start and resume.
        MenuDetailActivity.currentIndex = index;
        return Robolectric.buildActivity(MenuDetailActivity.class).setup().get();
    }

    private static int dot(Activity activity, int id) {
        // Tells the selected dot from the others by the colour at the centre of its background.
        return TestImages.centrePixel(activity.findViewById(id).getBackground());
    }

    @Test
    public void menuPagesMoveTheDotAndGoHomeOrToTheGrid() {
        MenuDetailActivity menu = menuAt(0);
        int selected = dot(menu, R.id.menu_detail_index_1);
        int other = dot(menu, R.id.menu_detail_index_2);
        // While page 0 shows, the first dot differs from the second.
        assertTrue(selected != other);
        assertTrue(AppHost.shows(menu, host.app.getString(R.string.about_text)));
        ((ViewPager) menu.findViewById(R.id.menu_detail_view_pager)).setCurrentItem(3);
        assertEquals(3, MenuDetailActivity.currentIndex);
        assertEquals(selected, dot(menu, R.id.menu_detail_index_4));
        assertEquals(other, dot(menu, R.id.menu_detail_index_1));
        assertTrue(AppHost.shows(menu, host.app.getString(R.string.pad_text)));
        ((ViewPager) menu.findViewById(R.id.menu_detail_view_pager)).setCurrentItem(5);
        assertTrue(AppHost.shows(menu, host.app.getString(R.string.warning_text)));

        // Connected, the grid button leaves isGoHome false, and the main button opens Home
        // directly.
        host.device.connect(host);
        AppHost.click(menu.findViewById(R.id.menu_detail_go_grid));
        assertFalse(ModeSelectActivity.isGoHome);
        assertTrue(menu.isFinishing());
        host.follow(MenuGridActivity.class);
        menu = menuAt(0);
        AppHost.click(menu.findViewById(R.id.menu_detail_go_main));
        assertTrue(menu.isFinishing());
        host.follow(HomeActivity.class);
    }

    @Test
    public void gridOpensEachPageAndModeSelect() {
        // Listed in page order, so button i must open page i.
        int[] pages = {R.id.menu_grid_about, R.id.menu_grid_profile, R.id.menu_grid_program, R.id.menu_grid_pad,
                R.id.menu_grid_training_log, R.id.menu_grid_warning, R.id.menu_grid_bluetooth, R.id.menu_grid_logout};
        for (int i = 0; i < pages.length; i++) {
            MenuGridActivity grid = Robolectric.buildActivity(MenuGridActivity.class).setup().get();
            AppHost.click(grid.findViewById(pages[i]));
            assertEquals(i, MenuDetailActivity.currentIndex);
            assertTrue(grid.isFinishing());
            // Both the static index and the pager's current item must equal i.
            assertEquals(i, ((ViewPager) host.follow(MenuDetailActivity.class).findViewById(R.id.menu_detail_view_pager)).getCurrentItem());
        }
        MenuGridActivity grid = Robolectric.buildActivity(MenuGridActivity.class).setup().get();
        AppHost.click(grid.findViewById(R.id.menu_grid_mode_select));
        // Set false before the choice, as when mode select is reached from the grid.
        ModeSelectActivity.isGoHome = false;
        ModeSelectActivity select = host.follow(ModeSelectActivity.class);
        AppHost.click(select.findViewById(R.id.mode_select_6));
        assertEquals(6, BluetoothMassageCommand.getMode());
        assertTrue(select.isFinishing());
    }

    private void changePassword(Activity menu, String old, String fresh, String again) {
        ((EditText) menu.findViewById(R.id.profile_old_pwd)).setText(old);
        ((EditText) menu.findViewById(R.id.profile_new_pwd)).setText(fresh);
        ((EditText) menu.findViewById(R.id.profile_new_pwd_again)).setText(again);
        // All three fields are filled on each call, so no text is left over from an earlier
        // attempt.
        AppHost.click(menu.findViewById(R.id.profile_submit));
    }

    @Test
    public void profileChangesThePasswordAndTheHeadPicture() throws Exception {
        SPUtil.setString(host.app, "compex_email", "profile@compex.test");
        PasswordUtil.save(host.app, "old");
        // Registers the account with password old, matching the saved one, so the change below has
        // an account to act on.
        new URL(AppHost.SERVER.getUrl() + "/api/api/registeruser.ashx?email=profile@compex.test&password=old&username=P")
                .openStream().close();
        final MenuDetailActivity menu = menuAt(1);
        assertEquals("profile@compex.test", ((EditText) menu.findViewById(R.id.profile_email)).getText().toString());
        changePassword(menu, "wrong", "new", "new");
        // A wrong old password and a repeat that does not match are each refused with their own
        // prompt; only the third attempt reaches success.
        assertTrue(AppHost.shows(menu, host.app.getString(R.string.login_prompt_password_is_error)));
        changePassword(menu, "old", "new", "other");
        assertTrue(AppHost.shows(menu, host.app.getString(R.string.login_prompt_password_new_is_not_match)));
        changePassword(menu, "old", "new", "new");
        AppHost.awaitText(menu, "Success !");
        assertEquals("new", PasswordUtil.read(host.app));
        // PasswordUtil reads back the new password while the raw preference holds something else,
        // so the bare text is not what is stored.
        assertNotEquals("new", SPUtil.getString(host.app, "compex_password"));
        // A second later, Login is the screen started.
        AppHost.idle(1000);
        host.follow(LoginActivity.class);

        // the gallery and the crop are the host's part
        AppHost.click(menu.findViewById(R.id.profile_head));
        // The pick comes first; its result leads to the crop request, which must carry an output
        // location.
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(CropConstant.IMAGE_SELECT_CROP_CODE, crop.requestCode);
        assertNotNull(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a 96x96 single-colour PNG into the file read once the crop result arrives.
        FileOutputStream out = new FileOutputStream(new File(FileUtil.getImageFileDir(), "crop.jpg"));
        out.write(TestImages.png(0xFF2E7D32, 96, 96));
        out.close();
        final ImageView head = (ImageView) menu.findViewById(R.id.profile_head);
        // The test waits until the drawable object changes, then checks its centre colour.
        final android.graphics.drawable.Drawable before = head.getDrawable();
        shadowOf(menu).receiveResult(crop.intent, Activity.RESULT_OK, null);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return head.getDrawable() != before;
            }
        });
        assertEquals(0xFF2E7D32, TestImages.centrePixel(head.getDrawable()));
        assertNotNull(CropUtil.getLastImage());

        // the screen is recreated (rotation) while the crop is open: the result reaches the page shown
        MenuDetailActivity.currentIndex = 1;
        ActivityController<MenuDetailActivity> controller = Robolectric.buildActivity(MenuDetailActivity.class).setup();
        AppHost.click(controller.get().findViewById(R.id.profile_head));
        pick = shadowOf(controller.get()).getNextStartedActivityForResult();
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/2")));
        crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The activity is replaced between starting the crop and receiving its result. The result
        // given to the new activity must still put the second colour in its head picture.
        controller.recreate();
        out = new FileOutputStream(new File(FileUtil.getImageFileDir(), "crop.jpg"));
        out.write(TestImages.png(0xFF1565C0, 96, 96));
        out.close();
        shadowOf(controller.get()).receiveResult(crop.intent, Activity.RESULT_OK, null);
        final ImageView restoredHead = (ImageView) controller.get().findViewById(R.id.profile_head);
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestImages.centrePixel(restoredHead.getDrawable()) == 0xFF1565C0;
            }
        });
    }

    @Test
    public void programsChangeTheModeOnlyWhileRunning() {
        host.device.connect(host);
        MenuDetailActivity menu = menuAt(2);
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.program_recycler);
        // The list holds six programs.
        assertEquals(6, list.getAdapter().getItemCount());
        BluetoothMassageCommand.setMode(1);
        // While the device reports 06 (paused), starting a program only shows a dialog and mode
        // stays 1. After 09 (running), the same click sets mode 2 and opens Home.
        host.device.report(0x01, 0x00, 0x06);
        // Row 1 is the second program, which becomes mode 2.
        AppHost.click(list.getChildAt(1).findViewById(R.id.item_mode_type_start));
        assertTrue(((Dialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals(1, BluetoothMassageCommand.getMode());

        host.device.report(0x01, 0x00, 0x09);
        AppHost.click(list.getChildAt(1).findViewById(R.id.item_mode_type_start));
        assertEquals(2, BluetoothMassageCommand.getMode());
        assertTrue(menu.isFinishing());
        host.follow(HomeActivity.class);
    }

    @Test
    public void logoutYesShutsDownAndNoGoesToTheGrid() {
        // reached as the user does: Home, its grid button, then Logout, with Home open behind
        HomeActivity home = host.openHome(R.id.mode_select_1);
        AppHost.click(home.findViewById(R.id.main_menu_grid));
        AppHost.click(host.follow(MenuGridActivity.class).findViewById(R.id.menu_grid_logout));
        MenuDetailActivity menu = host.follow(MenuDetailActivity.class);
        AppHost.click(menu.findViewById(R.id.logout_yes));
        // Yes writes 01 00 03, and both the logout page and the Home behind it close.
        assertEquals("01000304", host.device.lastFrame());
        assertTrue(menu.isFinishing());
        assertTrue(home.isFinishing());
        // once the disconnect's posted work has run, Login is still the last screen asked for
        AppHost.idle(1000);
        host.follow(LoginActivity.class);

        // Page 7 is logout. No goes to the grid and leaves the index at 6.
        menu = menuAt(7);
        AppHost.click(menu.findViewById(R.id.logout_no));
        assertTrue(menu.isFinishing());
        assertEquals(6, MenuDetailActivity.currentIndex);
        host.follow(MenuGridActivity.class);
    }
}
