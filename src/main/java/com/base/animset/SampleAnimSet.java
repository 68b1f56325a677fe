package com.base.animset;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.animset.util.DialogEffects;
import com.base.animset.util.NiftyEffects;
import com.base.utils.R;
import com.base.utils.base.BaseActivity;

/**
 * 动画示例：NiftyEffects滑入、DialogEffects上方滑下，作用在标题上
 */
public class SampleAnimSet extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {
        final TextView title = (TextView) findViewById(R.id.sample_title);
        title.setText(R.string.sample_animset);
        LinearLayout content = (LinearLayout) findViewById(R.id.sample_content);
        Button slideIn = new Button(baseContext);
        slideIn.setText("NiftyEffects.slideIn");
        slideIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NiftyEffects.slideIn.getAnimator().in(title);
            }
        });
        content.addView(slideIn);
        Button slideTop = new Button(baseContext);
        slideTop.setText("DialogEffects.Slidetop");
        slideTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogEffects.Slidetop.getAnimator().start(title);
            }
        });
        content.addView(slideTop);
    }
}
