/*
 * Stand-in for CircleSeekBar (io.feeeei.circleseekbar), which no registry serves. Written for this
 * project from its caller, HomeActivity: a ring with an arc for the current value of its maximum,
 * and a listener told of each change of the value.
 */
package io.feeeei.circleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * There is no touch handling, so only setCurProcess moves the value, whereas CircleSeekBar lets
 * the user drag its pointer round the ring.
 */
public class CircleSeekBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxProcess = 100;
    private int curProcess;
    private float pointerRadius;
    private OnSeekBarChangeListener listener;

    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar circleSeekBar, int curValue);
    }

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only View, so no colour, width, maximum or value is read from the layout,
     * unlike CircleSeekBar, which reads its own attributes.
     */
    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 6 * context.getResources().getDisplayMetrics().density;
        pointerRadius = width;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(Color.DKGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(0xFF1E88E5);
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = maxProcess;
        invalidate();
    }

    public int getCurProcess() {
        return curProcess;
    }

    public void setCurProcess(int curProcess) {
        int value = Math.max(0, Math.min(curProcess, maxProcess));
        boolean changed = value != this.curProcess;
        this.curProcess = value;
        invalidate();
        if (changed && listener != null) {
            listener.onChanged(this, value);
        }
    }

    /**
     * The radius of the dot drawn at the arc's end; 0 draws none.
     */
    public void setPointerRadius(float pointerRadius) {
        this.pointerRadius = pointerRadius;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2 + pointerRadius;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        float sweep = maxProcess > 0 ? 360f * curProcess / maxProcess : 0;
        canvas.drawArc(bounds, -90, sweep, false, arcPaint);
        if (pointerRadius > 0) {
            double angle = Math.toRadians(sweep - 90);
            canvas.drawCircle(bounds.centerX() + (float) (bounds.width() / 2 * Math.cos(angle)),
                    bounds.centerY() + (float) (bounds.height() / 2 * Math.sin(angle)), pointerRadius, arcPaint);
        }
    }
}
