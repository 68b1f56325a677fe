/*
 * Robolectric tests for the Android helpers: ClipboardUtil copying text with a toast, GetUrlUtil
 * building a query string, and KeyboardUtil wiring EditTexts for IME actions, length counters,
 * emoji filtering and next-field chains. Each test builds its own views inside a freshly set-up
 * Activity, or uses the application context. It then drives them through the same platform calls a
 * user would trigger and checks the resulting view state. No state is shared between tests.
 */
package com.base.utils.tools.android;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidToolsTest {

    @Test
    public void clipboardKeepsTheTextAndSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardUtil.setText(context, "hello");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is read back through the system ClipboardManager rather than through
        // ClipboardUtil, so the check proves the text reached the platform service.
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // ShadowToast records the latest toast shown, which is how the confirmation text is
        // checked without a visible screen.
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlGetsItsParametersInMapOrder() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "2");
        // A LinkedHashMap keeps insertion order, so "a" precedes "b" and the expected string is
        // fixed. A null map and an empty map both return the base URL with no trailing "?".
        assertEquals("u?a=1&b=2", GetUrlUtil.getUrl("u", map));
        assertEquals("u", GetUrlUtil.getUrl("u", null));
        assertEquals("u", GetUrlUtil.getUrl("u", new LinkedHashMap<String, String>()));
    }

    /**
     * Gives the EditText an explicit id and attaches it to the content view. The id lets
     * next-focus links refer to the field, and attachment lets it take focus and receive the soft
     * keyboard.
     */
    private static EditText field(Activity activity, LinearLayout root, int id) {
        EditText editText = new EditText(activity);
        editText.setId(id);
        root.addView(editText);
        return editText;
    }

    @Test
    public void keyboardSendHidesAndKeepsFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        EditText editText = field(activity, root, 1);
        KeyboardUtil.setOnEditTextKeyboardListener(editText);
        assertEquals(EditorInfo.IME_ACTION_SEND, editText.getImeOptions());

        // The keyboard is shown first so the later assertFalse proves that the SEND action hid it,
        // not that it never appeared.
        KeyboardUtil.showKeyboard(editText);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Hiding the keyboard leaves focus on the field, so the user can go on editing.
        assertTrue(editText.hasFocus());
    }

    @Test
    public void maxLengthCounterCutsLongText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        TextView hint = new TextView(activity);
        // With a limit of 5 the hint shows the current length. "abc" gives 3, while "abcdefgh" is
        // cut to "abcde", the hint reads 5 and the cursor sits at the end of the kept text,
        // position 5.
        KeyboardUtil.setEditTextMaxLength(editText, 5, hint);
        editText.setText("abc");
        assertEquals("3", hint.getText().toString());
        editText.setText("abcdefgh");
        assertEquals("abcde", editText.getText().toString());
        assertEquals("5", hint.getText().toString());
        assertEquals(5, editText.getSelectionEnd());
    }

    @Test
    public void nextFieldChainFiltersEmojiAndKeepsLengthLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        EditText first = field(activity, root, 1);
        EditText last = field(activity, root, 2);
        // This length filter is set before the chain is built and must survive it. Later "abcdef"
        // is cut to "abc", showing the chain adds its own filtering alongside existing filters
        // instead of replacing them.
        last.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        final EditText[] done = {null};
        KeyboardUtil.addKeyboardNextEditText(new KeyboardUtil.OnEditDoneListener() {
            @Override
            public void actionDone(EditText editText) {
                done[0] = editText;
            }
        }, first, last);

        assertEquals(EditorInfo.IME_ACTION_NEXT, first.getImeOptions());
        // The first field's forward focus points at id 2, the last field, which gets DONE instead
        // of NEXT.
        assertEquals(2, first.getNextFocusForwardId());
        assertEquals(EditorInfo.IME_ACTION_DONE, last.getImeOptions());
        last.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The DONE action on the last field hands that same field to the listener.
        assertSame(last, done[0]);

        // Text containing an emoji surrogate pair is rejected whole, so the field stays empty
        // rather than keeping "hi ". Plain text passes unchanged.
        first.setText("hi \uD83D\uDE00");
        assertEquals("", first.getText().toString());
        first.setText("plain");
        assertEquals("plain", first.getText().toString());
        last.setText("abcdef");
        assertEquals("abc", last.getText().toString());
        // The first field, which had no length filter set by the test, still reports a maximum
        // length of 200.
        assertEquals(200, KeyboardUtil.getMaxLength(first));
    }
}
