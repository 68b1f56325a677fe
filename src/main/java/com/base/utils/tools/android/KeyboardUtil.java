/*
 * Static helpers for the soft keyboard and for EditText input. Some helpers call
 * InputMethodManager directly to show or hide the keyboard. Others install listeners: a layout
 * listener that infers keyboard visibility from large shifts of a view's bottom edge,
 * editor-action listeners for send, next and done, a text watcher that truncates to a maximum and
 * shows the count, and input filters that reject characters in the listed ranges and cap the
 * length. screenHeight and keyHeight are shared statics, overwritten by every
 * setOnKeyboardStateListener call and read by every listener it has registered.
 */
package com.base.utils.tools.android;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 软键盘操作工具类
 */
@SuppressWarnings("all")
public class KeyboardUtil {
    /**
     * Set only in setOnKeyboardStateListener. It is 0 before the first call.
     */
    private static int screenHeight = 0;//屏幕高度
    /**
     * A single value shared by all registered layout listeners. A later registration with a
     * different display height changes the threshold for the earlier listeners too.
     */
    private static int keyHeight = 0;//键盘高度的阀值

    public interface OnKeyboardStateListener {
        void onKeyboardShow();
        void onKeyboardHide();
    }

    public interface OnEditDoneListener {
        void actionDone(EditText editText);
    }

    /**
     * 获取软键盘的当前状态的隐藏或者显示中
     * @param context
     * @return
     */
    public static boolean getKeyboardState(Activity context){
        // Stays false if getting the service or asking it throws. isActive() tells whether the
        // input method is active for some view, not whether the keyboard is visible.
        boolean isActive = false;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
            isActive = imm.isActive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * 隐藏软键盘
     * @param context
     */
    public static void hideKeyboard(Activity context) {
        // When the state check reports inactive, nothing is hidden.
        boolean isActive = getKeyboardState(context);
        if(isActive) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
            View view = context.getCurrentFocus();//可改变输入法状态的View
            if(view != null) {
                if(view.getWindowToken() != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with
                    // SHOW_FORCED.
                    imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 显示软键盘,依赖于View的获取焦点
     */
    public static void showKeyboard(EditText editText){
        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(editText,0);
    }
    /**
     * 隐藏软键盘,依赖于View的获取焦点
     */
    public static void hideKeyboard(EditText editText){
        InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the field is not attached to a window, its token is null.
        editText.clearFocus();
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    /**
     * 注册全局键盘冲阀值的改变而知晓软键盘的显示隐藏状态
     *
     * @param context                activity
     * @param view                   查看的顶级View
     * @param onKeyboardStateListener 软键盘显示隐藏的回调
     */
    public static void setOnKeyboardStateListener(Activity context, View view, final OnKeyboardStateListener onKeyboardStateListener) {
        // Example: a height of 1920 gives a keyHeight of 640. A bottom edge moving from 1920 to
        // 1100 (a shift of 820) reports show, moving back reports hide, and a shift of 500 reports
        // nothing.
        screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //现在认为高度变化大于屏幕高度的三分之一就表示软键盘弹出了
                if ((oldBottom != 0 && bottom != 0) && (oldBottom - bottom > keyHeight)) {
                    onKeyboardStateListener.onKeyboardShow();
                } else if ((oldBottom != 0 && bottom != 0) && (bottom - oldBottom > keyHeight)) {
                    onKeyboardStateListener.onKeyboardHide();
                }
            }
        });
    }

    /**
     * 点击软键盘的发送或完成键时隐藏键盘
     * @param editText
     */
    public static void setOnEditTextKeyboardListener(final EditText... editText){
        for (int i = 0; i < editText.length; i++) {
            final EditText item = editText[i];
            // 设置软键盘的样式
            item.setImeOptions(EditorInfo.IME_ACTION_SEND);// 设置软键盘的“发送”按钮
            item.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null
                            && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        KeyboardUtil.hideKeyboard(item);
                        // hideKeyboard(EditText) cleared the focus, so focus is requested back on
                        // the same field.
                        item.requestFocus();
                        item.setFocusable(true);
                        // Returning true consumes the action, so no default editor handling runs
                        // for it.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 统计输入框的字符数目
     */
    public static void setEditTextMaxLength(final EditText editText,final int max, final TextView maxTextHint){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with max 10, pasting up to 12 characters calls setText with the first
                // 10. That call fires this method again with length 10, which updates the hint to
                // "10". The cursor is then moved to the end.
                if(s.length() <= max){
                    maxTextHint.setText(String.valueOf(s.length()));
                }else{
                    editText.setText(s.subSequence(0,max));
                    editText.setSelection(editText.getText().toString().length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 实现键盘跳到下一个输入框并且隐藏
     * @param onEditDoneListener
     * @param editText
     */
    public static void addKeyboardNextEditText(final OnEditDoneListener onEditDoneListener,final EditText... editText){
        for (int i = 0; i < editText.length; i++) {
            final EditText item = editText[i];
            // Every field except the last gets the next action and forwards focus to the field
            // after it. The last field gets the done action.
            if(i < editText.length - 1){
                item.setImeOptions(EditorInfo.IME_ACTION_NEXT);// 设置软键盘的“下一项”按钮
                item.setNextFocusForwardId(editText[i + 1].getId());
            }else{
                item.setImeOptions(EditorInfo.IME_ACTION_DONE);// 设置软键盘的“完成”按钮
            }
            item.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the done action reaches the callback. Returning false lets the
                    // framework's default handling of the action still run.
                    if (actionId == EditorInfo.IME_ACTION_DONE){
                        onEditDoneListener.actionDone((EditText) v);
                    }
                    return false;
                }
            });
            // setFilters replaces all existing filters. The array is built first, so getMaxLength
            // reads the old length cap before it is replaced, and that cap carries over.
            item.setFilters(new InputFilter[]{
                    // 过滤emoji表情字符的输入
                    new InputFilter() {
                        // 是否包含emoji表情字符
                        Pattern emoji = Pattern.compile(
                                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // If any inserted character matches, the whole insertion is rejected
                            // by returning an empty string. Returning null keeps the input as
                            // typed.
                            Matcher emojiMatcher = emoji.matcher(source);
                            if (emojiMatcher.find()) {
                                return "";
                            }
                            return null;
                        }
                    },
                    // 此处可以设置文本的最大长度
                    new InputFilter.LengthFilter(KeyboardUtil.getMaxLength(item))
            });

        }
    }

    /**
     * 获取EditText的允许输入的最大字符数
     * @param editText
     * @return
     */
    public static int getMaxLength(EditText editText){
        // Returned when no LengthFilter is found or reflection throws.
        int maxLength = 200;
        try {
            InputFilter[] inputFilters = editText.getFilters();
            for (InputFilter filter : inputFilters) {
                Class<?> c = filter.getClass();
                // The class name is compared exactly, so subclasses of LengthFilter are not read.
                // If several match, the last one's private mMax value wins.
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxLength = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
    }

}
