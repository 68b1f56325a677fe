/*
 * Custom View that draws a chart of axes and a step line for a recorded session. The X axis is
 * time, with nine ticks whose minute spans differ. The Y axis shows either mode levels or
 * intensity levels, chosen by the first styled attribute. onMeasure stores the size that onDraw
 * uses to place everything relative to an origin near the bottom-left corner. Records set through
 * setMapData become horizontal red segments, each as long as its minutes and as high as its value,
 * joined by dashed vertical lines.
 */
package com.selvonix.compex.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.selvonix.compex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartView extends View {

    private static final String TAG = "ChartView";

    private Paint mCoordinateLinePaint;//坐标轴线条画笔
    private Paint mCoordinateMarkPaint;//坐标轴刻度线条画笔
    private Paint mCoordinateMarkTextPaint;//坐标轴刻度文字画笔
    private Paint mDataLinePaint;//曲线绘图画笔
    private Paint mCoordinateDashLinePaint;//坐标轴线条画笔
    private Paint mDataDashLinePaint;//曲线绘图画笔

    protected boolean mShowMode;
    private int mViewHeight;  //视图高度
    private int mViewWidth;  //视图宽度
    /**
     * Offsets and sizes below are in dp and are multiplied by mScale when drawn.
     */
    private float mZeroPointOffsetTop = 37; //零点偏移量
    private float mZeroPointOffsetLeft = 37; //零点偏移量
    private float mZeroPointOffsetRight = 70; //零点偏移量
    private float mZeroPointOffsetBottom = 27; //零点偏移量
    private float mCoordinateLineWidth = 2; //坐标轴线宽
    private float mCoordinateMarkWidth = 1; //坐标轴刻度线宽
    private float mCoordinateDashMarkWidth = 1; //坐标轴刻度线宽
    private float mArrowSize = 8;//箭头大小

    private float mMarkSize = 8;//刻度宽度
    private float mMarkTextSize = 12;//刻度文字大小
    /**
     * Distance in dp from the axis to the origin label and to the X tick labels' baseline.
     */
    private float mMarkTextOffset = 15;
    private float mScale = 1f;//密度

    /**
     * Nine labels give ten equal cells along X, with the arrow at the end of the tenth.
     */
    private List<String> mXSectionText = new ArrayList<>();
    private List<String> mYSectionModeText = new ArrayList<>();
    private List<String> mYSectionIntesityText = new ArrayList<>();


    /**
     * Records are looked up as "KEY0" through "KEY" plus size minus 1, so every index in that
     * range must be present.
     */
    HashMap<String, RecordValue> mapData;


    public void setMapData(HashMap<String, RecordValue> mapData) {
        this.mapData = mapData;
    }

    public ChartView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();

        mScale = dm.density;

        // Load attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.ChartView, defStyle, 0);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // initAttributes reads the styled array, and the array is recycled only after that, since
        // it must not be used once recycled.
        initAttributes(attributes);

        attributes.recycle();

        initXSectionText();
        initPaints();


    }

    protected void initXSectionText() {
        mXSectionText.add("10");
        mXSectionText.add("20");
        mXSectionText.add("30");
        mXSectionText.add("40");
        mXSectionText.add("50");
        mXSectionText.add("60");
        mXSectionText.add("90");
        mXSectionText.add("120");
        mXSectionText.add("540");

        mYSectionModeText.add("1");
        mYSectionModeText.add("2");
        mYSectionModeText.add("3");
        mYSectionModeText.add("4");
        mYSectionModeText.add("5");
        mYSectionModeText.add("6");

        mYSectionIntesityText.add("30");
        mYSectionIntesityText.add("60");
        mYSectionIntesityText.add("90");
        mYSectionIntesityText.add("120");
        mYSectionIntesityText.add("150");
        mYSectionIntesityText.add("180");
        mYSectionIntesityText.add("210");
        mYSectionIntesityText.add("240");
        mYSectionIntesityText.add("270");
        mYSectionIntesityText.add("300");
    }

    protected void initAttributes(TypedArray attributes) {
        // Index 0 is the first attribute declared in R.styleable.ChartView; true selects the mode
        // axis and false the intensity axis.
        mShowMode = attributes.getBoolean(0, false);

    }


    protected void initPaints() {
        mCoordinateLinePaint = new Paint();
        mCoordinateLinePaint.setAntiAlias(true);
        mCoordinateLinePaint.setDither(true);
        mCoordinateLinePaint.setFilterBitmap(true); //开启滤波，会消除锯齿
        mCoordinateLinePaint.setColor(Color.parseColor("#ffffff"));
        mCoordinateLinePaint.setStrokeWidth(mCoordinateLineWidth * mScale);
        mCoordinateLinePaint.setStrokeJoin(Paint.Join.ROUND);

        mCoordinateDashLinePaint = new Paint();
        mCoordinateDashLinePaint.setAntiAlias(true);
        mCoordinateDashLinePaint.setDither(true);
        mCoordinateDashLinePaint.setColor(Color.parseColor("#ffffff"));
        mCoordinateDashLinePaint.setStyle(Paint.Style.STROKE);
        mCoordinateDashLinePaint.setStrokeWidth(mCoordinateLineWidth * mScale);
        mCoordinateDashLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mCoordinateDashLinePaint.setPathEffect(new DashPathEffect(new float[]{4 * mScale, 4 * mScale}, 0));

        mDataLinePaint = new Paint();
        mDataLinePaint.setAntiAlias(true);
        mDataLinePaint.setDither(true);
        mDataLinePaint.setFilterBitmap(true);
        mDataLinePaint.setColor(Color.RED);
        mDataLinePaint.setStrokeWidth(mCoordinateLineWidth * mScale);
        mDataLinePaint.setStrokeJoin(Paint.Join.ROUND);


        mDataDashLinePaint = new Paint();
        mDataDashLinePaint.setAntiAlias(true);
        mDataDashLinePaint.setDither(true);
        mDataDashLinePaint.setFilterBitmap(true);
        mDataDashLinePaint.setColor(Color.RED);
        mDataDashLinePaint.setStrokeWidth(mCoordinateDashMarkWidth * mScale);
        mDataDashLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mDataDashLinePaint.setPathEffect(new DashPathEffect(new float[]{4 * mScale, 4 * mScale}, 0));


        mCoordinateMarkPaint = new Paint();
        mCoordinateMarkPaint.setAntiAlias(true);
        mCoordinateMarkPaint.setDither(true);
        mCoordinateMarkPaint.setFilterBitmap(true);
        mCoordinateMarkPaint.setColor(Color.parseColor("#ffffff"));
        mCoordinateMarkPaint.setStrokeWidth(mCoordinateMarkWidth * mScale);

        mCoordinateMarkTextPaint = new Paint();
        mCoordinateMarkTextPaint.setAntiAlias(true);
        mCoordinateMarkTextPaint.setDither(true);
        mCoordinateMarkTextPaint.setFilterBitmap(true);
        mCoordinateMarkTextPaint.setColor(Color.parseColor("#ffffff"));
        mCoordinateMarkTextPaint.setTypeface(Typeface.DEFAULT);
        mCoordinateMarkTextPaint.setTextSize(mMarkTextSize * mScale);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum
        // only for UNSPECIFIED; both values are kept for onDraw.
        mViewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        mViewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(mViewWidth, mViewHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // From here the origin is at (0,0) and up is negative y, which is why every height below
        // is negated.
        canvas.translate(mZeroPointOffsetLeft * mScale, mViewHeight - mZeroPointOffsetBottom * mScale);

        int xSection = mViewWidth - (int) ((mZeroPointOffsetLeft + mZeroPointOffsetRight) * mScale);
        float w = xSection;

        // With mViewWidth 1000 and mScale 2, xSection is 1000 - 214 = 786 and avgX is 78.6, so
        // tick 9 ("540") sits at 707.4 and the arrow tip at 786.
        float avgX = 1f * xSection / (mXSectionText.size() + 1);  //必须转换成float计算

        // 最后四格画成虚线
        float w1 = w - 4 * avgX;

        //画水平线
        canvas.drawLine(-1, 0, w1, 0, mCoordinateLinePaint);
        // The dashed part starts at w minus four cells, which is tick 6, the "60" label, where the
        // minute span per cell starts to grow.
        canvas.drawLine(w1, 0, w, 0, mCoordinateDashLinePaint);
        //画时间刻度箭头
        canvas.drawLine(w, 1, w - mArrowSize * mScale, -mArrowSize * mScale, mCoordinateLinePaint);
        canvas.drawLine(w, -1, w - mArrowSize * mScale, mArrowSize * mScale, mCoordinateLinePaint);


        // Axis height is the view height less the top and bottom offsets, and the arrowhead is
        // drawn within the last mArrowSize of it.
        int ySection = mViewHeight - (int) ((mZeroPointOffsetTop + mZeroPointOffsetBottom) * mScale);
        float h = ySection;
        float h1 = h - mArrowSize * mScale;

        //画垂直线
        canvas.drawLine(0, 1, 0, -h, mCoordinateLinePaint);
        canvas.drawLine(1, -h, -mArrowSize * mScale, -h1, mCoordinateLinePaint);
        canvas.drawLine(-1, -h, mArrowSize * mScale, -h1, mCoordinateLinePaint);

        //画原点
        canvas.drawText("0", -mMarkTextOffset * mScale, mMarkTextOffset * mScale, mCoordinateMarkTextPaint);
        // The 10 here is in raw pixels and is not scaled by mScale.
        canvas.drawText("Time (min)", xSection + 10, 10, mCoordinateMarkTextPaint);

        //画X轴刻度
        float markPos = mMarkTextOffset * mScale;
        // Tick i sits at i*avgX and carries label i-1, with each label centred under its tick by
        // half its measured width.
        for (int i = 1; i < mXSectionText.size() + 1; i++) {
            int x = (int) (i * avgX);
            canvas.drawLine(x, 0, x, -mMarkSize * mScale, mCoordinateMarkPaint);
            String text = mXSectionText.get(i - 1);
            float fontWidth = getFontlength(mCoordinateMarkTextPaint, text);
            canvas.drawText(text, x - fontWidth / 2, markPos, mCoordinateMarkTextPaint);
        }

        //画Y轴刻度
        List<String> yTexts;
        String modeTitles;
        if (mShowMode) {
            yTexts = mYSectionModeText;
            modeTitles = "Mode";
        } else {
            yTexts = mYSectionIntesityText;
            modeTitles = "Intensity";
        }
        // The axis title is centred on the Y axis and raised one font height above its top.
        canvas.drawText(modeTitles, -mCoordinateMarkTextPaint.measureText(modeTitles) / 2, -h - getFontHeight(mCoordinateMarkTextPaint), mCoordinateMarkTextPaint);

        // Mode gives seven cells (h/7) and intensity eleven (h/11), leaving room above the last
        // label.
        float avgY = (1f * h) / (yTexts.size() + 1);  //必须转换成float计算

        for (int i = 1; i < yTexts.size() + 1; i++) {
            int y = -(int) (i * avgY);
            canvas.drawLine(0, y, mMarkSize * mScale, y, mCoordinateMarkPaint);
            String text = yTexts.get(i - 1);
            float fontWidth = getFontlength(mCoordinateMarkTextPaint, text);
            // Labels end 20 raw pixels left of the axis, and the +10 lowers the baseline so the
            // text sits roughly level with its tick.
            canvas.drawText(text, -10 * 2 - fontWidth, y + 10, mCoordinateMarkTextPaint);
        }

        //根据最大刻度计算segment,根据segment绘制数据点
        float segment;
        // In mode view a value n lands exactly on the tick labelled n, because segment equals
        // avgY. In intensity view a unit is a third of the intensity, as TimeRecord keeps it, so
        // ten units make a tick of 30.
        segment = !mShowMode ? avgY / 10 : avgY;

        Log.e(TAG, "每个值的高度:" + segment);

        if (mapData != null) {
            int size = mapData.size();
            float x = 0;
            float y = 0;
            float px = 0;
            float py = 0;
            // px and py carry the end of the previous segment, so each record starts where the
            // last one stopped, with the first at the origin.
            for (int i = 0; i < size; i++) {
                RecordValue r = mapData.get("KEY" + i);
                Log.e(TAG, "VY:" + r.typeValue + " VX:" + r.timeValue);
                x = px;//初始时间为0
                y = -r.typeValue * segment; //根据拐点计算点的高低

                //画虚线
                if (px != 0 || x != 0) { //如果不是初始时
                    // x equals px here, so the dashed link is a vertical step from the previous
                    // height to the new one, skipped while px is still 0.
                    canvas.drawLine(px, py, x, y, mDataDashLinePaint);

                    Log.e(TAG, "画虚线从点(" + px + "," + py + ") 到点(" + x + "," + y + ")");
                }

                //画实线，按所经过刻度区间的分钟跨度换算宽度
                // From px = 0, timeValue 25 ends at 2.5*avgX, between the "20" and "30" ticks. From
                // 5*avgX, 20 minutes end a third of the way from the "60" tick to the "90" tick.
                x = px + timeLength(px, r.timeValue, avgX);

                // Segments never pass tick 9, the "540" label; once px reaches it, later records
                // add no width.
                if(x>9*avgX){
                    x=9*avgX;
                }

                canvas.drawLine(px, y, x, y, mDataLinePaint);
                Log.e(TAG, "画实线从点(" + px + "," + y + ") 到点(" + x + "," + y + ")");
                px = x;
                py = y;
            }
        }
    }

    /**
     * 从x处起，把minutes分钟换算成长度：前六格每格10分钟，再两格每格30分钟，第九格420分钟；
     * 跨过区间时各段按其区间换算，最多到第九格
     */
    static float timeLength(float x, int minutes, float avgX) {
        // end walks right through three bands: up to 6*avgX at 10 minutes per cell, up to 8*avgX
        // at 30, and up to 9*avgX at 420, matching the labels 60, 90, 120 and 540.
        float end = x;
        float left = minutes;
        // Zero or negative minutes, or a start already at 9*avgX, leave end at x and return 0.
        while (left > 0 && end < 9 * avgX) {
            float perPiece = end < 6 * avgX ? 10 : end < 8 * avgX ? 30 : 420;
            float bound = end < 6 * avgX ? 6 * avgX : end < 8 * avgX ? 8 * avgX : 9 * avgX;
            // When the rest fits inside the current band it is converted at that band's rate and
            // the loop ends.
            if (end + avgX * left / perPiece <= bound) {
                end += avgX * left / perPiece;
                left = 0;
            } else {
                // Otherwise the minutes that fill the band are subtracted; from x = 0 with 70
                // minutes, 60 fill the first band, end becomes 6*avgX, and the remaining 10 add a
                // third of a cell.
                left -= (bound - end) * perPiece / avgX;
                end = bound;
            }
        }
        // Length rather than end position, so the caller adds it to its own start.
        return end - x;
    }

    // 计算指定的Font的长度
    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    // 计算指定的Font高度
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full height from the top of the glyphs to the bottom
        // of the descenders.
        return fm.descent - fm.ascent;
    }


    // 计算指定的Font行高
    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height of one text line from its top, including the extra leading between lines.
        return fm.leading - fm.ascent;
    }
}
