/*
 * Enum of view animations in which each constant builds a new Effect on every call; Slidetop moves
 * the view from a quarter screen height above its place down to it while fading alpha from 0 to 1
 * over 300 ms.
 */
package com.base.animset.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 对话框式动画
 */
public enum DialogEffects {
    // 从上方滑下并淡入
    Slidetop {
        @Override
        public Effect getAnimator() {
            return new Effect() {
                @Override
                public void start(View view) {
                    // Example: on a screen 1920 px tall this is 480, so the view starts 480 px
                    // above where it is laid out.
                    float height = view.getResources().getDisplayMetrics().heightPixels / 4f;
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(ObjectAnimator.ofFloat(view, "translationY", -height, 0),
                            ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                    set.setDuration(300).start();
                }
            };
        }
    };

    public abstract Effect getAnimator();

    public interface Effect {
        void start(View view);
    }
}
