/*
 * Stand-in for CountdownView (cn.iwgang.countdownview): the served 2.1.6 has no getBaseCountdown(),
 * which HomeActivity calls. Written for this project from that caller: a view that counts down on the
 * main thread and draws the remaining minutes and seconds.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CountdownView extends View {
    private static final long TICK = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BaseCountdown baseCountdown;
    private long remainTime;
    private long endTime;
    private boolean counting;
    private long interval;
    private long lastInterval;
    private OnCountdownIntervalListener intervalListener;
    private OnCountdownEndListener endListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            invalidate();
            if (intervalListener != null && lastInterval - remainTime >= interval) {
                lastInterval = remainTime;
                intervalListener.onInterval(CountdownView.this, remainTime);
            }
            if (remainTime == 0) {
                counting = false;
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only View, so no colour, size or choice of units is read from the layout,
     * unlike CountdownView, which sets itself up from its own attributes; colours can be changed
     * only through getBaseCountdown().
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseCountdown = new BaseCountdown(context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Counts down from this many milliseconds, replacing any countdown under way.
     */
    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        remainTime = millisecond;
        lastInterval = millisecond;
        endTime = SystemClock.elapsedRealtime() + millisecond;
        counting = true;
        invalidate();
        handler.postDelayed(tick, TICK);
    }

    public void pause() {
        if (counting) {
            handler.removeCallbacks(tick);
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            counting = false;
            invalidate();
        }
    }

    public long getRemainTime() {
        return counting ? Math.max(0, endTime - SystemClock.elapsedRealtime()) : remainTime;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.intervalListener = listener;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    public BaseCountdown getBaseCountdown() {
        return baseCountdown;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) baseCountdown.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) baseCountdown.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        baseCountdown.draw(canvas, getRemainTime(), getPaddingLeft(), getPaddingTop());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
