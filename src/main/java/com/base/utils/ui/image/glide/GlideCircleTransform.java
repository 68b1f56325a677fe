/*
 * Glide transformation that crops a bitmap to its centered square, paints it into a circle, and
 * can add a soft shadow ring and a stroked border around it. The border and shadow widths are
 * subtracted from the circle radius, so everything fits inside the square. getId folds all four
 * settings into the cache key.
 */
package com.base.utils.ui.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide圆形图片变换，可带边框和阴影
 */
public class GlideCircleTransform extends BitmapTransformation {
    private final float borderSize;
    private final int borderColor;
    private final int shadowSize;
    private final int shadowColor;

    public GlideCircleTransform(Context context) {
        this(context, 0, 0, 0, 0);
    }

    public GlideCircleTransform(Context context, float borderSize, int borderColor) {
        this(context, borderSize, borderColor, 0, 0);
    }

    public GlideCircleTransform(Context context, float borderSize, int borderColor, int shadowSize, int shadowColor) {
        super(context);
        this.borderSize = borderSize;
        this.borderColor = borderColor;
        this.shadowSize = shadowSize;
        this.shadowColor = shadowColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output is size by size pixels of the source, whatever outWidth and outHeight ask
        // for. For example, a 200 by 100 source gives size 100, x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // 居中截取正方形
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        // A pooled bitmap may be null when none fits, and a reused one may hold old pixels. That
        // is why eraseColor(0) follows, so the corners come out transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        float center = size / 2f;
        // Example: size 100, border 4 and shadow 6 give a center of 50 and a radius of 40.
        float radius = center - borderSize - shadowSize;

        if (shadowSize > 0) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(shadowColor);
            shadowPaint.setShadowLayer(shadowSize, 0, 0, shadowColor);
            // The shadow disc covers the image plus the border (radius 44 in the example). Its
            // blur of shadowSize spreads out toward the edge of the square.
            canvas.drawCircle(center, center, radius + borderSize, shadowPaint);
        }

        // 图片缩放到边框和阴影以内的圆中
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Maps the size-wide square onto the 2*radius diameter. With radius 40 the scale is 0.8
        // and the offset 10, so the pixels land in 10..90 around the circle.
        matrix.setScale(2 * radius / size, 2 * radius / size);
        matrix.postTranslate(center - radius, center - radius);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(center, center, radius, paint);

        if (borderSize > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderSize);
            // The stroke is centered on radius + border/2 (42 in the example), so a width of 4
            // covers 40..44, just outside the image.
            canvas.drawCircle(center, center, radius + borderSize / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this as the cache key, so transforms with different settings must produce
        // different ids.
        return getClass().getName() + borderSize + borderColor + shadowSize + shadowColor;
    }
}
