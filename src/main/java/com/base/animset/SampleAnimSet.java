/*
 * Sample screen with two buttons that animate the shared title view: one slides it in from the
 * left through NiftyEffects, the other drops it from above through DialogEffects, and both fade it
 * in.
 */
package com.base.animset;

import android.view.View;

import com.base.animset.util.DialogEffects;
import com.base.animset.util.NiftyEffects;
import com.base.utils.R;
import com.base.utils.base.BaseSampleActivity;

/**
 * 动画示例：NiftyEffects滑入、DialogEffects上方滑下，作用在标题上
 */
public class SampleAnimSet extends BaseSampleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.sample_animset;
    }

    @Override
    public void onView() {
        super.onView();
        // Looked up after super.onView() has set the title text; the final local lets both click
        // listeners reach the same view.
        final View title = findViewById(R.id.sample_title);
        addButton("NiftyEffects.slideIn", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NiftyEffects.slideIn.getAnimator().in(title);
            }
        });
        addButton("DialogEffects.Slidetop", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogEffects.Slidetop.getAnimator().start(title);
            }
        });
    }
}
