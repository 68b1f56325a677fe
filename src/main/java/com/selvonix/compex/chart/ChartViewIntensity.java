/*
 * Draws a step chart of one day's records: a time axis along the bottom and either a mode axis or
 * an intensity axis up the side, chosen by mShowMode. init reads the display density and the
 * attribute, fills fixed tick-label lists and builds the paints, and onMeasure stores the view
 * size that onDraw later reads. onDraw moves the origin to the bottom-left corner of the plot,
 * draws axes, ticks and labels, then walks the records given to setMapData in key order. Each
 * record becomes a solid horizontal segment whose length comes from ChartView.timeLength and whose
 * height comes from its value, joined to the previous segment by a dashed vertical step.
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
import android.util.Log;
import android.view.View;

import com.selvonix.compex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartViewIntensity extends View {
    private static final String TAG = "ChartView";

	// Y原点向上位移
	private float mZeroPointOffsetTop = 37 ;
	// Y原点向右位移
	private float mZeroPointOffsetLeft = 37 ;
	// 右侧多少位移
	private float mZeroPointOffsetRight = 70 ;
	// 底部多少位移
	private float mZeroPointOffsetBottom = 27 ;
	// 坐标线宽
	private float mCoordinateLineWidth = 2 ;
	// 标记线宽
	private float mCoordinateMarkWidth = 1 ;
	// 虚线宽度
	private float mCoordinateDashMarkWidth = 1 ;
	// 箭头 长度
	private float mArrowSize = 8 ;
	// 标记长度
	private float mMarkSize = 8 ;
	// 文字大小
	private float mMarkTextSize = 12 ;
	// 文字偏移量
	private float mMarkTextOffset = 15 ;

	/**
	 * Display density; every size field above is multiplied by it when painting, so those fields
	 * act as density-independent units.
	 */
	private float mScale = 1 ;

	/**
	 * True selects the mode labels and one tick per unit; false selects the intensity labels and
	 * ten units per tick.
	 */
	protected boolean mShowMode;

	/**
	 * Set in onMeasure and read by onDraw to size the plot area.
	 */
	private int mViewHeight ;
	private int mViewWidth ;

	private Paint mCoordinateLinePaint ;
	private Paint mCoordinateDashLinePaint ;
	private Paint mDataLinePaint ;
	private Paint mDataDashLinePaint ;
	private Paint mCoordinateMarkPaint; // 坐标上的小标记
	private Paint mCoordinateMarkTextPaint; // 坐标上的小标记文字

	/**
	 * Tick labels; each list's size fixes how many equal pieces its axis is split into (labels
	 * plus one), so adding a label shrinks every piece.
	 */
	private List<String> mXSectionText = new ArrayList<>();
	private List<String> mYSectionModeText = new ArrayList<>();
	private List<String> mYSectionIntesityText = new ArrayList<>();

	/**
	 * Expected to hold keys KEY0 up to KEY(n-1) in drawing order, as getDataFromTable builds them.
	 */
	HashMap<String, RecordValue> mapData;

	/**
	 * Only the reference is stored; onDraw reads the map each time it runs.
	 */
	public void setMapData(HashMap<String, RecordValue> mapData) {
		this.mapData = mapData;
	}

	public ChartViewIntensity(Context context) {

		super(context);
		init(context, null, 0);

	}

	public ChartViewIntensity(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context, attrs, 0);

	}

	public ChartViewIntensity(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);

	}

	/**
	 * mScale is set first because initPaints scales stroke widths, text size and dash lengths by
	 * it.
	 */
	protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
			mScale = context.getApplicationContext().getResources().getDisplayMetrics().density;


		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.ChartView, defStyleAttr, 0);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// The attribute must be read before a.recycle() releases the TypedArray.
		initAttributes(a);

		a.recycle();

		initXSectionText();
		// 初始化画笔
		initPaints();

	}

	/**
	 * Appends rather than replaces, so it must run only once per view; a second call would double
	 * each axis's tick count.
	 */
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


	protected void initAttributes(TypedArray a) {
		// Index 0 is the first attribute of the ChartView styleable; it defaults to intensity view
		// when unset.
		mShowMode = a.getBoolean(0, false);
	}

	/**
	 * The two dashed paints use 4 on, 4 off intervals scaled by density, so at density 2 each dash
	 * and gap is 8 px.
	 */
	protected void initPaints() {
		mCoordinateLinePaint = new Paint();
		mCoordinateLinePaint.setAntiAlias(true);
		mCoordinateLinePaint.setDither(true);
		mCoordinateLinePaint.setFilterBitmap(true);
		mCoordinateLinePaint.setColor(Color.parseColor("#ffffff"));
		mCoordinateLinePaint.setStrokeWidth(mCoordinateLineWidth*mScale);
		mCoordinateLinePaint.setStrokeJoin(Paint.Join.ROUND);

		mCoordinateDashLinePaint = new Paint();
		mCoordinateDashLinePaint.setAntiAlias(true);
		mCoordinateDashLinePaint.setDither(true);
		mCoordinateDashLinePaint.setColor(Color.parseColor("#ffffff"));
		mCoordinateDashLinePaint.setStyle(Paint.Style.STROKE);
		mCoordinateDashLinePaint.setStrokeWidth(mCoordinateLineWidth*mScale);
		mCoordinateDashLinePaint.setStrokeJoin(Paint.Join.ROUND);
		mCoordinateDashLinePaint.setPathEffect(new DashPathEffect(new float[]{4*mScale, 4*mScale}, 0));

		mDataLinePaint = new Paint();
		mDataLinePaint.setAntiAlias(true);
		mDataLinePaint.setDither(true);
		mDataLinePaint.setFilterBitmap(true);
		mDataLinePaint.setColor(Color.RED);
		mDataLinePaint.setStrokeWidth(mCoordinateLineWidth*mScale);
		mDataLinePaint.setStrokeJoin(Paint.Join.ROUND);

		mDataDashLinePaint = new Paint();
		mDataDashLinePaint.setAntiAlias(true);
		mDataDashLinePaint.setDither(true);
		mDataDashLinePaint.setFilterBitmap(true);
		mDataDashLinePaint.setColor(Color.RED);
		mDataDashLinePaint.setStrokeWidth(mCoordinateDashMarkWidth*mScale);
		mDataDashLinePaint.setStrokeJoin(Paint.Join.ROUND);
		mDataDashLinePaint.setPathEffect(new DashPathEffect(new float[]{4*mScale, 4*mScale}, 0));

		mCoordinateMarkPaint = new Paint();
		mCoordinateMarkPaint.setAntiAlias(true);
		mCoordinateMarkPaint.setDither(true);
		mCoordinateMarkPaint.setFilterBitmap(true);
		mCoordinateMarkPaint.setColor(Color.parseColor("#ffffff"));
		mCoordinateMarkPaint.setStrokeWidth(mCoordinateMarkWidth*mScale);

		mCoordinateMarkTextPaint = new Paint();
		mCoordinateMarkTextPaint.setAntiAlias(true);
		mCoordinateMarkTextPaint.setDither(true);
		mCoordinateMarkTextPaint.setFilterBitmap(true);
		mCoordinateMarkTextPaint.setColor(Color.parseColor("#ffffff"));
		mCoordinateMarkTextPaint.setTypeface(Typeface.DEFAULT);
		mCoordinateMarkTextPaint.setTextSize(mMarkTextSize*mScale);


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// getDefaultSize uses the parent's size for EXACTLY and AT_MOST specs and the suggested
		// minimum only when unspecified.
		mViewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		mViewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        //测量值存起来
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 重新设置原点
		canvas.translate(mZeroPointOffsetLeft*mScale,mViewHeight-mZeroPointOffsetBottom*mScale);
		// 坐标实际宽
		int xRealWidth = mViewWidth - (int)((mZeroPointOffsetLeft + mZeroPointOffsetRight)*mScale) ;
		// 等分坐标x
		int xEquivalent = mXSectionText.size() + 1 ;
		// After the translate the origin is the axis corner and positive y lies below the x axis.
		// For example, a 1000 px width at density 2 gives xRealWidth 1000 − 214 = 786 and, with
		// nine labels, ten pieces of 78.6 px.
		float xPiece = (float)xRealWidth / (float)xEquivalent ;
		// The last four pieces are drawn dashed; in that example the solid axis ends at 471.6, the
		// sixth tick, labelled 60.
		float xOffset = xPiece*4;

		/**
		 * ---------------------------- 画坐标轴线 ----------------------
		 */
		// 画x轴 坐标主横线
		canvas.drawLine(-1, 0 ,  xRealWidth -xOffset, 0, mCoordinateLinePaint);
		// 画x轴坐标虚线线
		canvas.drawLine(xRealWidth - xOffset, 0 ,  xRealWidth, 0, mCoordinateDashLinePaint);
		// 画x轴坐标箭头上
		canvas.drawLine(xRealWidth, 1 ,  xRealWidth-mArrowSize*mScale, -mArrowSize*mScale, mCoordinateLinePaint);
		// 画x轴坐标箭头下
		canvas.drawLine(xRealWidth, -1 ,  xRealWidth-mArrowSize*mScale, mArrowSize*mScale, mCoordinateLinePaint);

		// 坐标实际高
		int yRealHeight = mViewHeight - (int)((mZeroPointOffsetTop + mZeroPointOffsetBottom)*mScale) ;
		// 等分坐标Y
		int yEquivalent = 0;
		// 画y轴坐标主纵线
		canvas.drawLine(0, 1, 0, -yRealHeight, mCoordinateLinePaint);
		// 画y轴坐标箭头左
		canvas.drawLine(1, -yRealHeight, -mArrowSize*mScale, -yRealHeight+mArrowSize*mScale, mCoordinateLinePaint);
		// 画y轴坐标箭头右
		canvas.drawLine(-1, -yRealHeight, mArrowSize*mScale, -yRealHeight+mArrowSize*mScale, mCoordinateLinePaint);

		// 0
		canvas.drawText("0", -mMarkTextOffset*mScale, mMarkTextOffset*mScale, mCoordinateMarkTextPaint);
		// 时间
		canvas.drawText("Time (min)", xRealWidth+10, 10, mCoordinateMarkTextPaint);


		/**
		 * ---------------------------- 画坐标X标记 ----------------------
		 */
		float xMarkTextOffsetBottom = mMarkTextOffset*mScale;
		// Runs i = 1 to 9, putting tick i at i·xPiece and centring label i−1 under it, below the
		// axis.
		for (int i = 1; i < xEquivalent; i++) {
			int xMarkLineEnd = (int)(i*xPiece);
			canvas.drawLine(xMarkLineEnd, 0 ,  xMarkLineEnd, -mMarkSize*mScale, mCoordinateMarkPaint);
			String sectionText = mXSectionText.get(i-1);
			float textHalfWidth = getFontlength(mCoordinateMarkTextPaint, sectionText) / 2;
			canvas.drawText(sectionText, xMarkLineEnd-textHalfWidth, xMarkTextOffsetBottom, mCoordinateMarkTextPaint);
		}

		/**
		 * ---------------------------- 画坐标Y标记 ----------------------
		 */
		// 标题,这里没做国际化
		String yTitleStr = mShowMode ? "Mode" : "Intensity" ;
		// Mode has six labels and intensity ten, so yPiece is yRealHeight / 7 or / 11.
		List<String> ySectionText = mShowMode ? mYSectionModeText : mYSectionIntesityText ;
		// 写入坐标标题
		canvas.drawText(yTitleStr, -mCoordinateMarkTextPaint.measureText(yTitleStr) / 2,-yRealHeight-getFontHeight(mCoordinateMarkTextPaint), mCoordinateMarkTextPaint);
		// 等分坐标Y
		yEquivalent = ySectionText.size() + 1 ;
		// For example, a 600 px height at density 2 gives yRealHeight 472, so intensity view
		// (eleven pieces) has yPiece about 42.9.
		float yPiece = (float)yRealHeight / (float)yEquivalent ;
		for (int i = 1; i < yEquivalent; i++) {
			// Negative because up is negative y after the translate.
			int yMarkLineEnd = (int)(-i*yPiece);
			canvas.drawLine(0, yMarkLineEnd ,  mMarkSize*mScale, yMarkLineEnd, mCoordinateMarkPaint);
			String sectionText = ySectionText.get(i - 1);
			// Despite its name this holds the full width, so each label ends 20 px, unscaled, left
			// of the axis.
			float textHalfWidth = getFontlength(mCoordinateMarkTextPaint, sectionText) ;
			canvas.drawText(sectionText, -20-textHalfWidth, yMarkLineEnd+10, mCoordinateMarkTextPaint);
		}


		/**
		 * ---------------------------- 画坐标数据 ----------------------
		 */
		float mEachIntensityHeight = 0 ;
		// In intensity view each tick covers 10 units, so one unit is yPiece / 10: a unit is a third
		// of the intensity, as TimeRecord keeps it. In mode view one unit is one tick.
		if (!mShowMode) {
			//强度显示
			mEachIntensityHeight = yPiece / 10;
		} else {
			//模式显示
			mEachIntensityHeight = yPiece;
		}

		Log.e(TAG, "每个值的高度:" + mEachIntensityHeight);
		// xEnd is where the next record starts and xStart where the previous one ended; both start
		// at the origin.
		float xStart = 0, xEnd = 0, xFirstHeight = 0, yStart = 0, yEnd = 0 ;

		// With no map only the axes and labels are drawn.
		if (mapData != null) {
			int size = mapData.size();

			// A key missing from the KEY0 to KEY(size−1) run makes get return null and
			// value.typeValue throw.
			for (int i = 0; i < size; i++) {
				String key = "KEY" + i;
				RecordValue value = mapData.get(key);
				//强度或模式
				int cordV = value.typeValue;
				//时间
				int cordH = value.timeValue;
				Log.e(TAG, "VY:" + cordV + " VX:" + cordH);

				// For example, stored intensity 15 with yPiece 42.9 gives a unit of 4.29 and yEnd
				// −64.4, halfway between the 30 and 60 ticks; mode 3 lands exactly on the tick
				// labelled 3.
				yEnd = -cordV * mEachIntensityHeight;

				// 从每日数据第二点开始画，否则会有多余的一条线
				if (xStart != 0 || xEnd != 0) {
					// 画出虚线
					canvas.drawLine(xStart, yStart, xEnd, yEnd, mDataDashLinePaint);
					Log.e(TAG, "画虚线从点(" + xStart + "," + yStart + ") 到点(" + xEnd + "," + yEnd + ")");
				}
				// 根据所经过的区间把时间换算成长度：每格10、30或420分钟，跨区间时分段换算
				xFirstHeight = ChartView.timeLength(xEnd, cordH, xPiece);

				// 第一次绘制从原点开始画
				xStart = xEnd + xFirstHeight;
				// 超出最后一个刻度时固定到最后一个刻度
				if (xStart > (9 * xPiece)) {
					// 9·xPiece is the last tick, labelled 540; once the total reaches it, later
					// records draw zero-length segments there.
					xStart = 9 * xPiece;
				}
				// Equal y at both ends keeps every data segment horizontal.
				yStart = yEnd;

				// Draws from this record's start at xEnd to its clamped end at xStart.
				canvas.drawLine(xEnd, yEnd, xStart, yStart, mDataLinePaint);
				Log.e(TAG, "画实线从点(" + xEnd + "," + yEnd + ") 到点(" + xStart + "," + yStart + ")");

				// The end of this segment becomes the start of the next one and of the next dashed
				// step.
				xEnd = xStart;
				yEnd = yStart;

			}
		}

	}

	/**
	 * @param paint 画笔
	 * @param str   文字
	 * @return 文字长度
	 */
	public static float getFontlength(Paint paint, String str) {
		// Width in pixels at the paint's current text size.
		return paint.measureText(str);
	}

	/**
	 * @param paint
	 * @return 文字高度
	 */
	public static float getFontHeight(Paint paint) {
		// ascent is negative, so this is the full line height; onDraw uses it to set the axis
		// title one line above the top of the y axis.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	/**
	 * @param paint
	 * @return 基线到字体上边框的距离
	 */
	public static float getFontLeading(Paint paint) {
		// Distance from the top of the text to the baseline, plus the paint's leading.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.leading - fm.ascent;
	}

}
