/*
 * Enum of entry animations; slideIn returns an Effect whose in() starts the view one full screen
 * width to the left and fully transparent, then brings translation and alpha to rest together over
 * 700 ms.
 */
package com.base.animset.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 进入动画
 */
public enum NiftyEffects {
    // 从左侧滑入并淡入
    slideIn {
        @Override
        public Effect getAnimator() {
            return new Effect() {
                @Override
                public void in(View view) {
                    // Uses the full display width, so on a screen 1080 px wide the animation
                    // starts at translationX -1080.
                    float width = view.getResources().getDisplayMetrics().widthPixels;
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(ObjectAnimator.ofFloat(view, "translationX", -width, 0),
                            ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                    set.setDuration(700).start();
                }
            };
        }
    };

    public abstract Effect getAnimator();

    public interface Effect {
        void in(View view);
    }
}
