/*
 * Error screen: onCreate sets its layout, then onView reads the Throwable passed as the
 * "Exception" extra and shows its full stack trace as text.
 */
package com.base.utils.tools.exception;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.base.utils.R;
import com.base.utils.base.BaseActivity;

/**
 * 显示捕获到的异常堆栈(Intent的"Exception"参数)
 */
public class ExceptionCatchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_catch);
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {
        // Throwable is Serializable, so it can travel as an extra; if the extra is missing,
        // Log.getStackTraceString(null) gives an empty string and the screen stays blank.
        Throwable exception = (Throwable) getIntent().getSerializableExtra("Exception");
        ((TextView) findViewById(R.id.exception_catch_text)).setText(Log.getStackTraceString(exception));
    }
}
