/*
 * Builds a white, centered, padded text bar and, on show, adds it to the top of the window's
 * content frame, removing it again after a short or long delay. make locates that frame from any
 * view. setPromptThemBackground can be chained before show to replace the default success color.
 */
package com.base.utils.ui.snack;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 顶部提示条：在View所在窗口的顶部显示文本，duration之后移除
 */
public class TopSnackBar {
    // 与Snackbar的约定相同
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private static final long SHORT_MILLIS = 1500L;
    /**
     * Any duration other than LENGTH_SHORT, LENGTH_LONG included, uses this delay.
     */
    private static final long LONG_MILLIS = 2750L;

    private final FrameLayout parent;
    private final TextView textView;
    private final int duration;

    private TopSnackBar(FrameLayout parent, String text, int duration) {
        this.parent = parent;
        this.duration = duration;
        textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; a density of 2 gives 24 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        setPromptThemBackground(Prompt.SUCCESS);
    }

    public static TopSnackBar make(View view, String text, int duration) {
        View root = view.getRootView();
        // The content frame is preferred so the bar sits inside the app's content area. The root
        // is the fallback when no content view is found.
        View content = root.findViewById(android.R.id.content);
        return new TopSnackBar((FrameLayout) (content != null ? content : root), text, duration);
    }

    public TopSnackBar setPromptThemBackground(Prompt prompt) {
        textView.setBackgroundColor(ContextCompat.getColor(textView.getContext(), prompt.getBackgroundColor()));
        return this;
    }

    public void show() {
        parent.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The removal is posted on the bar itself and runs once the delay has passed.
                parent.removeView(textView);
            }
        }, duration == LENGTH_SHORT ? SHORT_MILLIS : LONG_MILLIS);
    }
}
