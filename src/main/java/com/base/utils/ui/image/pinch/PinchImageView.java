/*
 * Image view that first fits the drawable centered in the view, then layers the user's pinch zoom
 * and drag, held in outerMatrix, on top of that fit. Touch events go to the scale detector and,
 * when no pinch is running, to the gesture detector. Both detectors edit outerMatrix and call
 * applyMatrix, which clamps the result so a zoomed image covers the view and a fitting one stays
 * centered. Setting a new drawable resets the user transform.
 */
package com.base.utils.ui.image.pinch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 手势缩放图片：双指缩放，放大后单指拖动，单击仍作为点击事件分发
 */
public class PinchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    // 用户的缩放和平移，叠加在居中适配的矩阵之上
    private final Matrix outerMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getOuterScale();
                // Keeps the outer scale within 1..MAX_SCALE. At scale 3.5 a factor of 1.5 is cut
                // to 4/3.5 ≈ 1.14, giving 4; at scale 1 a factor of 0.8 is raised to 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so negating them moves
                // the image with the finger. applyMatrix then undoes any drag beyond the edges.
                outerMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    private float getOuterScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        // outerMatrix only receives uniform scales and translations, so the X scale entry is the
        // whole zoom.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before field initializers run (when the layout
        // sets a source), so outerMatrix may still be null here.
        if (outerMatrix != null) {
            outerMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so the matrix is rebuilt whenever the size changes.
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning is skipped while a pinch is in progress, so two fingers do not also drag the
        // image. Returning true keeps the whole gesture stream coming to this view.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 居中适配后叠加用户矩阵；图片比控件大时边缘不留空，比控件小时居中
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Drawables without an intrinsic size are treated as exactly view-sized.
        if (image.width() <= 0 || image.height() <= 0) {
            image.set(view);
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        matrix.postConcat(outerMatrix);
        // image now holds the on-screen bounds after the fit plus the user's zoom.
        matrix.mapRect(image);
        float dx = image.width() <= view.width() ? view.centerX() - image.centerX()
                : Math.min(0, -image.left) + Math.max(0, view.right - image.right);
        float dy = image.height() <= view.height() ? view.centerY() - image.centerY()
                : Math.min(0, -image.top) + Math.max(0, view.bottom - image.bottom);
        // The correction goes into outerMatrix too, so the stored transform stays clamped and the
        // next gesture starts from it.
        outerMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
