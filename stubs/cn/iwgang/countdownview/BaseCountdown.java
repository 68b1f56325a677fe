/*
 * Stand-in for CountdownView (cn.iwgang.countdownview): the served 2.1.6 has no getBaseCountdown(),
 * which HomeActivity calls. Written for this project from that caller: a view that counts down on the
 * main thread and draws the remaining minutes and seconds.
 */
package cn.iwgang.countdownview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the time as MM:SS: the digits in the time colour, the ":" suffix in the suffix colour.
 */
public class BaseCountdown {
    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The text size and white colour are fixed here, and only minutes and seconds are drawn,
     * whereas CountdownView's BaseCountdown takes these from the view's settings and can also show
     * days, hours and milliseconds.
     */
    BaseCountdown(float scaledDensity) {
        timePaint.setTextSize(20 * scaledDensity);
        suffixPaint.setTextSize(20 * scaledDensity);
        timePaint.setColor(Color.WHITE);
        suffixPaint.setColor(Color.WHITE);
    }

    public void setTimeTextColor(int color) {
        timePaint.setColor(color);
    }

    public void setSuffixTextColor(int color) {
        suffixPaint.setColor(color);
    }

    float width() {
        return 2 * timePaint.measureText("00") + suffixPaint.measureText(":");
    }

    float height() {
        return timePaint.getFontSpacing();
    }

    void draw(Canvas canvas, long remainTime, float left, float top) {
        long seconds = (remainTime + 999) / 1000;
        String minutes = String.format("%02d", seconds / 60);
        String rest = String.format("%02d", seconds % 60);
        float baseline = top - timePaint.ascent();
        canvas.drawText(minutes, left, baseline, timePaint);
        left += timePaint.measureText(minutes);
        canvas.drawText(":", left, baseline, suffixPaint);
        left += suffixPaint.measureText(":");
        canvas.drawText(rest, left, baseline, timePaint);
    }
}
