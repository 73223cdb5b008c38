/*
 * Draws a horizontally laid-out chart in which each x index owns a column mGridWidth pixels wide,
 * so onMeasure asks for the column width times the number of x texts. onDraw first paints the
 * column backgrounds. Then, for each data set, it draws the segments between neighbouring points,
 * a bitmap marker with a boxed value label for each point, and the multi-line x-axis text. Points
 * valued -9999 are left out. mXVals, mXLabels and each data set's values are read by the same
 * index, so mXLabels needs an entry for every drawn index. Releasing a touch over a column selects
 * it, which recolours that column on the next draw.
 */
package com.almero.humiditrak.ui.custom.linechart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineView extends View {
	
	
	// 每一个格子的宽度
	private int mGridWidth = 80;
	// 可见的格子数目
	private int mVisibleGridCount = DEFAULT_VISIBLE_GRID_COUNT;
	// 最大的Y值
	private int mMaxYValue = DEFAULT_MAX_YVALUE;
	// 最小的Y值
	private int mMinYValue = DEFAULT_MIN_YVALUE;
	// Y值偏移, 当最大值和最小值确定的时候，设置
	private int mYValueOffset = DEFAULT_YVALUE_OFFSET;
	//是否自动适应
	private boolean autoScale = true;
	//是否缩短图表的长度--在有日期标签的前提下
	private boolean includeLabel = true;
	// 横坐标上的字符
	private List<String> mXVals = new ArrayList<>();
	/**
	 * Per-column styling (text size, colours, selected colours). drawLine draws nothing while this
	 * is empty, which is its state until setData.
	 */
	private List<XLabel> mXLabels = new ArrayList<>(); //日期标签
	/**
	 * Returns the selected column index, or -1 when none is selected.
	 */
	public int getTouchDownIndex() {
		return touchDownIndex;
	}

	public void setTouchDownIndex(int touchDownIndex) {
		this.touchDownIndex = touchDownIndex;
	}

	/**
	 * When false, value labels go under the marker, segment ends are pulled in 10 px and dashed
	 * column separators are drawn.
	 */
	public void setDrawValueLabelAboveImage(boolean drawValueLabelAboveImage) {
		this.drawValueLabelAboveImage = drawValueLabelAboveImage;

	}
	private Typeface dateLabelFont;
	/**
	 * Also applies the font to xLabelPaint at once; a null font leaves the paint's current
	 * typeface.
	 */
	public void setDateLabelFont(Typeface dateLabelFont) {
		this.dateLabelFont = dateLabelFont;
		if(this.dateLabelFont!=null)
			if(this.xLabelPaint!=null)
				this.xLabelPaint.setTypeface(this.dateLabelFont);
	}

	private android.graphics.Typeface valueLabelFont;
	/**
	 * Same for dotPaint, which draws the value labels; null leaves the paint unchanged.
	 */
	public void setValueLabelFont(android.graphics.Typeface valueLabelFont) {
		this.valueLabelFont = valueLabelFont;
		if(this.valueLabelFont!=null)
			if(this.dotPaint!=null)
				this.dotPaint.setTypeface(this.valueLabelFont);
	}

	private int dottedLineColor = Color.BLACK;

	public void setDottedLineColor(int dottedLineColor) {
		this.dottedLineColor = dottedLineColor;
	}

	private static final int DEFAULT_GRID_WIDTH = 80;
	private static final int DEFAULT_VISIBLE_GRID_COUNT = 7;
	private static final int DEFAULT_MAX_YVALUE = 100;
	private static final int DEFAULT_MIN_YVALUE = 0;
	private static final int DEFAULT_YVALUE_OFFSET = 10;

	Paint linePaint = new Paint();
	Paint dotPaint = new Paint();
	Paint gridPaint = new Paint();
	Paint xLabelPaint = new Paint();
	Paint rectPaint = new Paint();

	private int mViewWidth;
	private int mViewHeight;
	
	//点中时改变的位置
	int touchDownIndex = -1;
	/**
	 * Previous selection, kept so its column can be invalidated to clear its highlight.
	 */
	int lastTouchDownIndex = -1;

	//需要绘制的数据
	private LineData mData;
	//画笔绘制完成
	private OnDrawFinishListener onDrawFinishListener;
	private OnGridClickListener onGridClickListener;
	
	public LineView(Context context) {
		this(context, null);
	}
	
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		linePaint.setStyle(Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.BLUE);

        rectPaint.setStyle(Style.FILL);
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(Color.WHITE);
		
		dotPaint.setStyle(Style.FILL);
		dotPaint.setAntiAlias(true);
		dotPaint.setTextAlign(Align.CENTER);
		
		gridPaint.setStyle(Style.FILL);
		gridPaint.setAntiAlias(true);
		
		xLabelPaint.setStyle(Style.FILL);
		xLabelPaint.setAntiAlias(true);
		xLabelPaint.setTextAlign(Align.CENTER);

	}
	private boolean drawValueLabelAboveImage = true;
	/**
	 * Takes both the x texts and the per-column styles from the data. Nothing here invalidates or
	 * requests layout, so the caller must trigger a redraw and a re-measure.
	 */
	public void setData(LineData data) {
		this.mData = data;
		mXVals = mData.getXVals();
		mXLabels = mData.getXLabels();
	}



	/**
	 * Replaces only the x texts; styles and values stay, and drawing still reads them at the same
	 * indexes.
	 */
	public void setmBottomTextList(List<String> list) {
		mXVals = list;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Background first so lines, markers and labels paint over it; the listener fires after
		// both passes.
		drawBackgroundGrid(canvas);
		drawLine(canvas);
		if(onDrawFinishListener != null){
			onDrawFinishListener.onFinish();
		}
	}

	private void drawLine(Canvas canvas) {
		// 绘制折线
		if (mXLabels.size() == 0) {
			return;
		}
		float verticalScale;
		int labelHeight = 0;
		//自动调整
		if(autoScale){
			// Pads the range by a tenth of its span, rounded up. Example: yMax 65.4 and yMin 40.2
			// give offset ceil(2.52) = 3, max ceil(65.4) + 3 = 69 and min floor(40.2) - 3 = 37.
			mYValueOffset = (int)Math.ceil((mData.getYMax() - mData.getYMin()) / 10.0f);
			mMaxYValue = (int) (Math.ceil(mData.getYMax()) + mYValueOffset);
			mMinYValue = (int) (Math.floor(mData.getYMin()) - mYValueOffset);
		}
		// Equal bounds would divide by zero, so the scale falls back to 1. labelHeight stays 0,
		// which puts every x-label line on the bottom edge.
		if (mMaxYValue == mMinYValue) {
			verticalScale = 1;
		} else {
            // Label height comes from the first column's text at its own size and is used for
            // every column.
            xLabelPaint.setTextSize(mXLabels.get(0).getmTextSize());
			Rect rect = new Rect();
			xLabelPaint.getTextBounds(mXLabels.get(0).getmXVal(), 0, mXLabels.get(0).getmXVal().length(), rect);
			labelHeight = rect.height();
			// When includeLabel is true, values span the whole height; otherwise three label
			// heights are kept free at the bottom. Example: height 600 with bounds 69 and 37 gives
			// 600 / 32 = 18.75 px per unit, so 50 lands at (69 - 50) * 18.75 = 356.25 px from the
			// top.
			int valueHeight = includeLabel ? mViewHeight : (mViewHeight - labelHeight * 3);
			verticalScale = valueHeight / (float) (mMaxYValue - mMinYValue);
		}

		//绘制多条,连线使用
		for(LineDataSet dataSet : mData.getDataSets()){
			linePaint.setColor(dataSet.getFillColor());
			linePaint.setStrokeWidth(dataSet.getLineWidth());

			for (int i = 0; i < dataSet.getYVals().size(); i++) {
				// Centre of column i: width 80 and i = 2 give 40 + 160 = 200.
				int xPos = mGridWidth / 2 + i * mGridWidth;

				Entry entry = dataSet.getEntryForXIndex(i); //获得Entry
				Entry entrynext = null;
				// With one value no segment is drawn and entrynext stays null. The size-2 branch
				// below never runs, so only this point and its label appear.
				if(1 == dataSet.getYVals().size()){
					// 只有一个数据, 不绘制连线
				} else {
					// The last point and its x label are drawn by the size-2 branch below. Nothing
					// is left for the last index, so this ends the loop for this data set and the
					// next data set is drawn.
					if( i == dataSet.getYVals().size() - 1){
						break;
					}

					entrynext = dataSet.getEntryForXIndex(i+1);
					//绘制线
					if(-9999 != entry.getVal() && -9999!=entrynext.getVal()){
						canvas.drawLine(mGridWidth / 2 + i * mGridWidth + (drawValueLabelAboveImage?0:10),
								(mMaxYValue - entry.getVal()) * verticalScale,
								mGridWidth / 2 + (i+1) * mGridWidth - (drawValueLabelAboveImage?0:10),
								(mMaxYValue - entrynext.getVal()) * verticalScale,
								linePaint);
					}
				}


				if(-9999 != entry.getVal()){
					dotPaint.setColor(entry.getmTextColor());
					dotPaint.setTextSize(entry.getmTextSize());

					// Decoded from resources for every point on every draw, then centred on the
					// point.
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),entry.getmBitmapRes());
					canvas.drawBitmap(bitmap, xPos-bitmap.getWidth()/2,(mMaxYValue - entry.getVal()) * verticalScale-bitmap.getHeight()/2,dotPaint);

					Rect rect = new Rect();
					// The box is measured on the rounded value without its unit. It then spans
					// twice that width around xPos, with 3 px padding.
					dotPaint.getTextBounds(""+ Math.round(entry.getVal()), 0, (""+ Math.round(entry.getVal())).length(), rect);

					// The selected column's box uses its selected colour so it matches the grid
					// highlight.
					if(touchDownIndex!=-1 && touchDownIndex == i){
						rectPaint.setColor(mXLabels.get(i).getmGridSelectColor());
					}else{
						rectPaint.setColor(mXLabels.get(i).getmGridColor());

					}
					// In above mode the box runs from y - 2h - 3 to y - h + 3 with the text
					// baseline at y - h, where h is the text height. Below mode moves both down by
					// the bitmap height.
					if(drawValueLabelAboveImage) {
						canvas.drawRect(xPos - rect.width() - 3, (mMaxYValue - entry.getVal()) * verticalScale - rect.height() * 2 - 3, xPos + rect.width() + 3, (mMaxYValue - entry.getVal()) * verticalScale - rect.height() + 3, rectPaint);
						canvas.drawText(Math.round(entry.getVal())+entry.getmUnit(), xPos,
								(mMaxYValue - entry.getVal()) * verticalScale - rect.height(), dotPaint);

					}else{
						canvas.drawRect(xPos - rect.width() - 3, (mMaxYValue - entry.getVal()) * verticalScale + bitmap.getHeight() - 3, xPos + rect.width() + 3, (mMaxYValue - entry.getVal()) * verticalScale+ rect.height() + bitmap.getHeight() + 3, rectPaint);
						canvas.drawText(Math.round(entry.getVal())+entry.getmUnit(), xPos,
								(mMaxYValue - entry.getVal()) * verticalScale + rect.height() + bitmap.getHeight(), dotPaint);


					}


				}

				//绘制X轴数据
				String[] labels = mXVals.get(i).split(",");
				xLabelPaint.setTextSize(mXLabels.get(i).getmTextSize());
				xLabelPaint.setColor(mXLabels.get(i).getmTextColor());
				for(int n=0;n<labels.length;n++) {
					Rect rect = new Rect();
					//将string写入到Rect中
					xLabelPaint.getTextBounds(labels[n], 0, labels[n].length(), rect);
					canvas.drawText(labels[n], mGridWidth * i + mGridWidth / 2,
							mViewHeight - labelHeight * ((labels.length - n * 3.0f / 2)),
							xLabelPaint);
				}


				// Runs only at the second-to-last index and draws the last point and its x text,
				// because the loop ends before reaching the last index. entrynext is set here,
				// since the size is at least 2.
				if( i == dataSet.getYVals().size() - 2){
					//绘制X轴数据,添加的
					xPos = mGridWidth / 2 + (i+1) * mGridWidth;

					if(-9999 != entrynext.getVal()){

						dotPaint.setColor(entrynext.getmTextColor());
						dotPaint.setTextSize(entrynext.getmTextSize());

						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),entrynext.getmBitmapRes());
						canvas.drawBitmap(bitmap, xPos-bitmap.getWidth()/2,(mMaxYValue - entrynext.getVal()) * verticalScale-bitmap.getHeight()/2,dotPaint);

						Rect rect = new Rect();
						dotPaint.getTextBounds(""+ Math.round(entrynext.getVal()), 0, (""+ Math.round(entrynext.getVal())).length(), rect);
						if(touchDownIndex!=-1 && touchDownIndex == i+1){
							rectPaint.setColor(mXLabels.get(i+1).getmGridSelectColor());
						}else{
							rectPaint.setColor(mXLabels.get(i+1).getmGridColor());

						}
						if(drawValueLabelAboveImage){
							canvas.drawRect(xPos - rect.width() - 3, (mMaxYValue - entrynext.getVal()) * verticalScale - rect.height() * 2 - 3, xPos + rect.width() + 3, (mMaxYValue - entrynext.getVal()) * verticalScale - rect.height() + 3, rectPaint);
							canvas.drawText(Math.round(entrynext.getVal())+entrynext.getmUnit(), xPos,
									(mMaxYValue - entrynext.getVal()) * verticalScale-rect.height(), dotPaint);
						}else{
							canvas.drawRect(xPos - rect.width() - 3, (mMaxYValue - entrynext.getVal()) * verticalScale + bitmap.getHeight() - 3, xPos + rect.width() + 3, (mMaxYValue - entrynext.getVal()) * verticalScale + rect.height() + bitmap.getHeight() + 3, rectPaint);
							canvas.drawText(Math.round(entrynext.getVal())+entrynext.getmUnit(), xPos,
									(mMaxYValue - entrynext.getVal()) * verticalScale+ rect.height() +bitmap.getHeight(), dotPaint);

						}

					}

					//绘制X轴数据
					String[] labelsxf = mXVals.get(i+1).split(",");
					xLabelPaint.setTextSize(mXLabels.get(i+1).getmTextSize());
					// The last column's axis text uses the selected text colour, unlike the other
					// columns.
					xLabelPaint.setColor(mXLabels.get(i+1).getmTextSelectColor());
					for(int n=0;n<labelsxf.length;n++) {
						Rect rect = new Rect();
						//将string写入到Rect中
						xLabelPaint.getTextBounds(labelsxf[n], 0, labelsxf[n].length(), rect);
						canvas.drawText(labelsxf[n], xPos,
								mViewHeight - labelHeight * ((labelsxf.length - n * 3.0f / 2)),
								xLabelPaint);
					}
				}
			}
		}
	}

	/** 绘制背景表格 */
	private void drawBackgroundGrid(Canvas canvas) {
		// Each column rectangle is inset 1 px on both sides. This leaves a 2 px gap between
		// columns, where the dashed separator at the column's left edge shows.
		for(int i = 0 ; i < mXVals.size(); i++){
			gridPaint.setColor(mXLabels.get(i).getmGridColor());

            if(touchDownIndex!=-1 && touchDownIndex== i){
                gridPaint.setColor(mXLabels.get(i).getmGridSelectColor());
            }
			Rect rect = new Rect();
			rect.set(mGridWidth * i + 1, 0, (i+1) * mGridWidth - 1, mViewHeight);

			//画虚线
			Paint mPathEffectPaint=new Paint();
			mPathEffectPaint.setStrokeWidth(1);
			mPathEffectPaint.setColor(dottedLineColor);
			mPathEffectPaint.setStyle(Style.STROKE);
			mPathEffectPaint.setAntiAlias(true);
			// Dashes of 10 px on and 10 px off, 1 px wide.
			mPathEffectPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
			if(!drawValueLabelAboveImage){
				Path path=new Path();
				path.moveTo(mGridWidth * i, 0f);
				path.lineTo(mGridWidth * i, mViewHeight);
				canvas.drawPath(path, mPathEffectPaint);
			}

			canvas.drawRect(rect, gridPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is handled, yet true is returned for every event so the view keeps
		// receiving the gesture up to the release.
		float touchX = event.getX();
		float touchY = event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			// The old column is invalidated first so its highlight is cleared; with no selection
			// (-1) that rectangle lies left of the view.
			lastTouchDownIndex = touchDownIndex;
			Rect r = new Rect();
			r.set(lastTouchDownIndex * mGridWidth, 0, (lastTouchDownIndex + 1) * mGridWidth, mViewHeight);
			invalidate(r);
			
			for(int i = 0 ; i < mXVals.size(); i++){
				Rect rect = new Rect();
				rect.set(mGridWidth * i, 0, (i+1) * mGridWidth, mViewHeight);

				// The first column containing the release point wins. The selection changes only
				// when a click listener is set; without one, touches select nothing.
				if(onGridClickListener!=null && rect.contains((int)touchX, (int)touchY)){
					onGridClickListener.onClick(i);
					
					touchDownIndex = i;
					invalidate(rect);
					
					break;
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height are cached here and used by every draw pass as the chart bounds.
		mViewWidth = measureWidth(widthMeasureSpec);
		mViewHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	//根据数据的多少来设定View的宽度
	private int measureWidth(int measureSpec) {
		// Preferred width is one column per x text, e.g. 80 × 24 = 1920 px.
		return getMeasurement(measureSpec, mGridWidth * mXVals.size());
	}

	private int measureHeight(int measureSpec) {
		// Preferred height is 0, so the height is non-zero only when the parent gives an exact
		// height.
		return getMeasurement(measureSpec, 0);
	}

	private int getMeasurement(int measureSpec, int preferred) {
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;
		switch (MeasureSpec.getMode(measureSpec)) {
			case MeasureSpec.EXACTLY:
			// This means the width of this view has been given.
			measurement = specSize;
			break;
			case MeasureSpec.AT_MOST:
			// Take the minimum of the preferred size and what we were told to be.
			measurement = Math.min(preferred, specSize);
			break;
			// UNSPECIFIED lands here and gets the preferred size.
			default:
			measurement = preferred;
			break;
		}
		return measurement;
	}

	public int getmGridWidth() {
		return mGridWidth;
	}

	/**
	 * Neither re-measures nor redraws; width and positions change on the next layout and draw.
	 */
	public void setmGridWidth(int mGridWidth) {
		this.mGridWidth = mGridWidth;
	}
	
	public static int getDefaultVisibleGridCount() {
		return DEFAULT_VISIBLE_GRID_COUNT;
	}

	public int getmMaxYValue() {
		return mMaxYValue;
	}

	/**
	 * Overwritten on the next draw while autoScale is true; the same holds for the minimum and
	 * offset setters.
	 */
	public void setmMaxYValue(int mMaxYValue) {
		this.mMaxYValue = mMaxYValue;
	}

	public int getmMinYValue() {
		return mMinYValue;
	}

	public void setmMinYValue(int mMinYValue) {
		this.mMinYValue = mMinYValue;
	}

	public boolean isAutoScale() {
		return autoScale;
	}

	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	public boolean isIncludeLabel() {
		return includeLabel;
	}

	public void setIncludeLabel(boolean includeLabel) {
		this.includeLabel = includeLabel;
	}

	public int getmYValueOffset() {
		return mYValueOffset;
	}

	public void setmYValueOffset(int offset) {
		this.mYValueOffset = offset;
	}

	public OnDrawFinishListener getDrawFinishListener() {
		return onDrawFinishListener;
	}

	public void setDrawFinishListener(OnDrawFinishListener drawFinishListener) {
		this.onDrawFinishListener = drawFinishListener;
	}

	public OnGridClickListener getOnGridClickListener() {
		return onGridClickListener;
	}

	public void setOnGridClickListener(OnGridClickListener onGridClickListener) {
		this.onGridClickListener = onGridClickListener;
	}

	/**
	 * Receives the index of the column under the release point.
	 */
	public interface OnGridClickListener{
		public void onClick(int i);
	}
	
	/** A callback that notifies clients when the line chart has been drawn
	 * */
	public interface OnDrawFinishListener {
		public void onFinish();
	}

	/**
	 * Used only to decode the marker bitmaps from resources.
	 */
	private Context context;
}
