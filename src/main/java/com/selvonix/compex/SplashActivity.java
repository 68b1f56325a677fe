/*
 * Decides at launch whether to show a splash. When HomeActivity.isDie is false it goes straight to
 * HomeActivity without setting a layout; otherwise it shows the animated splash and opens
 * LoginActivity 2000 ms later.
 */
package com.selvonix.compex;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.animset.util.NiftyEffects;
import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.IntentUtil;
import com.selvonix.compex.view.HomeActivity;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_view)
    LinearLayout splashView;

    /**
     * Created along with the activity on the main thread, so the delayed runnable runs there;
     * onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!HomeActivity.isDie) {
            IntentUtil.startActivity(baseContext, HomeActivity.class);
            // Finishing here removes the splash from the back stack, and onView's timer never
            // starts on this path.
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            onData();
            onView();
        }
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {
        NiftyEffects.slideIn.getAnimator().in(splashView);
        // After 2000 ms the login screen opens and the splash finishes, unless onDestroy has
        // already removed this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtil.startActivity(baseContext, LoginActivity.class);
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 提前离开时不再打开登录页
        handler.removeCallbacksAndMessages(null);
    }
}
