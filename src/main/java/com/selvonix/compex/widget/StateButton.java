/*
 * Draws a transparent rounded outline whose stroke colour follows the button's enabled and pressed
 * states. The two-argument constructor starts it with the text colour for normal and pressed and
 * gray for disabled. Calling setStateStrokeColor later replaces the whole background.
 */
package com.selvonix.compex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 带边框的按钮：按状态(普通、按下、不可用)显示不同的边框颜色
 */
public class StateButton extends AppCompatButton {
    /**
     * Field initialisers run after super returns, so density is set before the constructor calls
     * outline.
     */
    private final float density = getResources().getDisplayMetrics().density;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = getCurrentTextColor();
        setStateStrokeColor(color, color, Color.GRAY);
    }

    public void setStateStrokeColor(int normal, int pressed, int unable) {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so disabled must be added first and
        // the empty state set last, where it catches everything else.
        background.addState(new int[]{-android.R.attr.state_enabled}, outline(unable));
        background.addState(new int[]{android.R.attr.state_pressed}, outline(pressed));
        background.addState(new int[]{}, outline(normal));
        setBackground(background);
    }

    private GradientDrawable outline(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(4 * density);
        // The stroke is at least one pixel: density 0.75 still gives a 1px stroke, and density 3
        // gives 3px.
        drawable.setStroke((int) Math.max(1, density), color);
        return drawable;
    }
}
