/*
 * Robolectric tests for the prompt helpers of BaseActivity and BaseFragment: toasts, coloured top
 * bars and SweetAlert dialogs. setUp launches ActivityImageBrowseInt with one image so that a real
 * activity hosts a BaseFragment, taken as the first fragment in its manager. Time is driven
 * through the main looper: idle runs what is due now, and idleFor advances the clock. This lets
 * the tests check that a bar is still shown just before its duration ends and gone just after, and
 * that each new dialog dismisses the one before it.
 */
package com.base.utils.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.utils.R;
import com.base.utils.ui.image.pinch.ActivityImageBrowseInt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasePromptsTest {
    private BaseActivity activity;
    private BaseFragment fragment;

    @Before
    public void setUp() {
        // The activity gets a one-element image list, and setup takes it through create, start and
        // resume so that the fragment is attached before any test runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageBrowseInt.class);
        intent.putIntegerArrayListExtra(ActivityImageBrowseInt.KEY_IMAGE, new ArrayList<>(Arrays.asList(R.drawable.ic_indicator_point_select)));
        activity = Robolectric.buildActivity(ActivityImageBrowseInt.class, intent).setup().get();
        // The cast expects the first fragment to be a BaseFragment; anything else fails every test
        // here in setUp.
        fragment = (BaseFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Searches only the direct children of the content frame for an exact text match. It finds a
     * bar added there and returns null once the bar has been removed.
     */
    private TextView prompt(String text) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /**
     * Allows 100 ms either side of the duration: for 1500, the bar must exist after 1400 ms and be
     * gone by 1600 ms. The colour is read through ColorDrawable, so the bar's background must be
     * one.
     */
    private void assertPrompt(String text, int colour, long millis) {
        idle();
        TextView bar = prompt(text);
        assertNotNull(text, bar);
        assertEquals(activity.getResources().getColor(colour), ((ColorDrawable) bar.getBackground()).getColor());
        idleFor(millis - 100);
        assertNotNull(prompt(text));
        idleFor(200);
        assertNull(prompt(text));
    }

    private static SweetAlertDialog latestSweet() {
        // Fails if the latest dialog is not showing, then casts it; a latest dialog that is not a
        // SweetAlertDialog throws a ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (SweetAlertDialog) dialog;
    }

    @Test
    public void fragmentToastsAndTopPrompts() {
        // Calling idle lets anything posted to the main looper run before the latest toast is
        // read.
        fragment.showToastShort("short toast");
        idle();
        assertEquals("short toast", ShadowToast.getTextOfLatestToast());
        fragment.showToastLong("long toast");
        idle();
        assertEquals("long toast", ShadowToast.getTextOfLatestToast());

        // Short bars are expected to last 1500 ms and long ones 2750 ms, in the success, warning
        // and error colours.
        fragment.showSuccessShort("saved");
        assertPrompt("saved", R.color.prompt_success, 1500);
        fragment.showWarnShort("careful");
        assertPrompt("careful", R.color.prompt_warning, 1500);
        fragment.showWarnLong("careful long");
        assertPrompt("careful long", R.color.prompt_warning, 2750);
        fragment.showErrorShort("failed");
        assertPrompt("failed", R.color.prompt_error, 1500);
        fragment.showErrorLong("failed long");
        assertPrompt("failed long", R.color.prompt_error, 2750);
    }

    @Test
    public void fragmentSweetDialogsReplaceEachOther() {
        // A one-element array lets the anonymous listener record the click, because a captured
        // local variable must be effectively final.
        final boolean[] confirmed = {false};
        fragment.showSweetWarnDialog("sure?", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                confirmed[0] = true;
            }
        });
        idle();
        SweetAlertDialog warn = latestSweet();
        assertEquals("sure?", warn.getTitleText());
        assertEquals(SweetAlertDialog.WARNING_TYPE, warn.getAlerType());
        // Clicking the real confirm button checks that the listener passed in is the one that gets
        // called.
        warn.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(confirmed[0]);

        fragment.showSweetProgressDialog("wait");
        idle();
        SweetAlertDialog progress = latestSweet();
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, progress.getAlerType());
        assertEquals("wait", progress.getTitleText());

        // The next dialog replaces the tracked one and stays shown.
        fragment.showSweetErrorDialog("broken");
        idleFor(1000);
        SweetAlertDialog error = latestSweet();
        // The error dialog's text is checked as content text, while the other types are checked
        // through their title.
        assertEquals("broken", error.getContentText());
        // isShowing being false proves the tracked progress dialog was dismissed, not just
        // covered.
        assertFalse(progress.isShowing());

        fragment.showSweetSuccessDialog("done");
        idleFor(1000);
        assertEquals("done", latestSweet().getTitleText());
        assertFalse(error.isShowing());

        fragment.showSweetSuccessDialogAndDelayClose("closing");
        idle();
        SweetAlertDialog closing = latestSweet();
        assertEquals("closing", closing.getTitleText());
        // 2000 ms covers the delayed close without pinning its exact length.
        idleFor(2000);
        assertFalse(closing.isShowing());

        // a dialog asked for by a fragment that is detached before the task runs is not shown
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.showSweetWarnDialog("late", null);
        idle();
        // The latest dialog still has the title "closing", which shows that no new dialog was
        // created.
        assertEquals("closing", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void activityPromptAndSweetDialogs() {
        // The activity's bar is held to the same timing and colour as the fragment's.
        activity.showSuccessShort("activity saved");
        assertPrompt("activity saved", R.color.prompt_success, 1500);

        activity.showSweetErrorDialog("activity broken");
        idle();
        SweetAlertDialog error = latestSweet();
        assertEquals("activity broken", error.getContentText());
        assertEquals(SweetAlertDialog.ERROR_TYPE, error.getAlerType());

        activity.showSweetSuccessDialog("activity done");
        idleFor(1000);
        assertEquals("activity done", latestSweet().getTitleText());
        // As with the fragment, a new dialog dismisses the previous error dialog.
        assertFalse(error.isShowing());

        activity.showSweetSuccessDialogAndDelayClose("activity closing");
        idle();
        SweetAlertDialog closing = latestSweet();
        assertEquals("activity closing", closing.getTitleText());
        idleFor(2000);
        assertFalse(closing.isShowing());
    }
}
