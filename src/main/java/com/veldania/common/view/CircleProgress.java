/*
 * Draws a ring progress indicator: a background arc and a gradient progress arc on one circle,
 * plus optional hint text above the centre and unit text below it. The constructor reads XML
 * attributes, builds the paints, then animates from the current fraction to value / maxValue.
 * Progress is held in animatedFraction, a share of sweepAngle from 0 to 1. A ValueAnimator updates
 * it each frame and recomputes value, and onDraw turns it into arc angles. onSizeChanged sets the
 * centre, radius, arc rectangle, text baselines and gradient shader that drawing depends on.
 */
package com.veldania.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.veldania.common.R;

import app.util.ViewUtils;

/**
 * 带渐变色的圆环进度控件
 */

public class CircleProgress extends View {

	public static final String TAG = CircleProgress.class.getSimpleName();

	/**
	 * 控件默认大小 150dp
	 */
	public static final int DEFAULT_SIZE = 150;

	/**
	 * 默认动画时间
	 */
	public static final int DEFAULT_ANIM_TIME = 1000;

	/******************************************* 默认属性 *************************************************/

	public static final int DEFAULT_START_ANGLE = 270;

	public static final int DEFAULT_ARC_WIDTH = 15;

	public static final int DEFAULT_HINT_SIZE = 15;

	public static final int DEFAULT_VALUE_SIZE = 15;

	public static final int DEFAULT_UNIT_SIZE = 30;

	public static final int DEFAULT_SWEEP_ANGLE = 360;

	public static final boolean ANTI_ALIAS = true;

	public static final int DEFAULT_VALUE = 50;

	public static final int DEFAULT_MAX_VALUE = 100;

	public static final int DEFAULT_WAVE_HEIGHT = 40;
	/**
	 * 标题
	 */
	public CharSequence hint;
	public float hintSize;
	public int hintColor;

	/**
	 * 数值
	 */
	public float value;
	public float maxValue;
	public float valueSize;
	public int valueColor;

	/**
	 * 单位
	 */
	public CharSequence unit;
	public float unitSize;
	public int unitColor;

	public float arcWidth;
	public float startAngle;
	public float sweepAngle;
	public boolean antiAlias;
	public SweepGradient sweepGradient;

	public Point center;

	/**
	 * 主Arc圆弧矩形
	 */
	public RectF arcRect;

	/**
	 * 背景荧光笔粗细
	 */
	public float bgArcWidth;
	/**
	 * 背景荧光笔颜色
	 */
	public int bgArcColor;

	/**
	 * 动画时长
	 */
	public long animTime;

	/**
	 * 圆环半径
	 */
	public float radius;
	/**
	 * 宽高中默认的长度
	 */
	public int defaultSize;
	/**
	 * 文本相对圆心的偏移占半径的比例
	 */
	public float textOffsetPercent;

	/**
	 * 进度圆弧画笔
	 */
	public Paint arcPaint;

	/**
	 * 背景画笔
	 */
	public Paint bgArcPaint;

	/**
	 * 三个文本画笔
	 */
	public TextPaint hintPaint, valuePaint, unitPaint;

	public float hintY, valueY, unitY;
	public int[] gradientColors;
	public int precision;
	public String precisionFormat;
	public float animatedFraction;
	public ValueAnimator animator;
	public Context context;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default gradient, kept unless the arcColors attribute supplies one; it is set before
		// initView so initAttributes can replace it.
		gradientColors = new int[]{
				Color.parseColor("#FF0044"), Color.parseColor("#F200D7")
		};
		initView(context, attrs);
	}

	private void drawArc(Canvas canvas) {
		canvas.save();

		// Example: sweepAngle 360 and fraction 0.25 give a progress arc from 2 to 92 degrees and a
		// background arc from 90 sweeping 272 degrees to 362, so the two overlap slightly at both
		// ends.
		float progressSweep = animatedFraction * sweepAngle;
		// Rotating about the centre moves angle 0 to startAngle (270 is the top, since Canvas
		// angles run clockwise from three o'clock). It also turns the sweep gradient, so the
		// gradient begins where the progress arc does.
		canvas.rotate(startAngle, center.x, center.y);

		//绘制背景arcRect
		canvas.drawArc(arcRect, progressSweep, sweepAngle - progressSweep + 2, false, bgArcPaint);

		//绘制进度arcRect
		canvas.drawArc(arcRect, 2, progressSweep, false, arcPaint);

		// Undoes the rotation so nothing drawn after this is turned.
		canvas.restore();
	}

	private void drawHintAndUnit(Canvas canvas) {
		// Each text is skipped when null, which is its state when the attribute is absent and no
		// setter has supplied it.
		if (hint != null) {
			canvas.drawText(hint.toString(), center.x, hintY, hintPaint);
		}

		if (unit != null) {
			canvas.drawText(unit.toString(), center.x, unitY, unitPaint);
		}
	}

	private float getTextOffset(Paint textPaint) {
		// Half the font height; onSizeChanged adds it to each target y to move that text's
		// baseline down.
		return ViewUtils.getFontHeight(textPaint) / 2.0f;
	}

	private void initView(Context context, AttributeSet attrs) {
		// context is stored first because initAttributes reads through it. Paints follow the
		// attributes because they use the sizes and colours read there, and setValue comes last
		// because it needs maxValue and animTime.
		this.context = context;
		defaultSize = ViewUtils.dpToPx(context, DEFAULT_SIZE);
		animator = new ValueAnimator();
		arcRect = new RectF();
		center = new Point();
		initAttributes(attrs);
		initPaints();
		// animatedFraction is still 0 here, so the ring animates from empty to the XML value on
		// creation.
		setValue(value);
	}

	private void initAttributes(AttributeSet attrs) {

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		antiAlias = attributes.getBoolean(R.styleable.CircleProgressBar_antiAlias, ANTI_ALIAS);
		hint = attributes.getString(R.styleable.CircleProgressBar_hint);
		hintColor = attributes.getColor(R.styleable.CircleProgressBar_hintColor, Color.BLACK);
		// Fallback dimensions are taken as pixels, so a missing hintSize gives 15 px, not 15 dp.
		hintSize = attributes.getDimension(R.styleable.CircleProgressBar_hintSize, DEFAULT_HINT_SIZE);
		value = attributes.getFloat(R.styleable.CircleProgressBar_value, DEFAULT_VALUE);
		maxValue = attributes.getFloat(R.styleable.CircleProgressBar_maxValue, DEFAULT_MAX_VALUE);
		precision = attributes.getInt(R.styleable.CircleProgressBar_precision, 0);
		precisionFormat = ViewUtils.formatDecimal(precision);
		valueColor = attributes.getColor(R.styleable.CircleProgressBar_valueColor, Color.BLACK);
		valueSize = attributes.getDimension(R.styleable.CircleProgressBar_valueSize, DEFAULT_VALUE_SIZE);
		unit = attributes.getString(R.styleable.CircleProgressBar_unit);
		unitColor = attributes.getColor(R.styleable.CircleProgressBar_unitColor, Color.BLACK);
		unitSize = attributes.getDimension(R.styleable.CircleProgressBar_unitSize, DEFAULT_UNIT_SIZE);
		arcWidth = attributes.getDimension(R.styleable.CircleProgressBar_arcWidth, DEFAULT_ARC_WIDTH);
		startAngle = attributes.getFloat(R.styleable.CircleProgressBar_startAngle, DEFAULT_START_ANGLE);
		sweepAngle = attributes.getFloat(R.styleable.CircleProgressBar_sweepAngle, DEFAULT_SWEEP_ANGLE);
		bgArcColor = attributes.getColor(R.styleable.CircleProgressBar_bgArcColor, Color.WHITE);
		bgArcWidth = attributes.getDimension(R.styleable.CircleProgressBar_bgArcWidth, DEFAULT_ARC_WIDTH);
		// With 0.33, hint and unit sit about a third of the radius above and below the centre.
		textOffsetPercent = attributes.getFloat(R.styleable.CircleProgressBar_textOffsetPercentInRadius, 0.33f);
		animTime = attributes.getInt(R.styleable.CircleProgressBar_animTime, DEFAULT_ANIM_TIME);

		// 颜色数组只有一个或没有元素时，按单色处理
		int arcColorsId = attributes.getResourceId(R.styleable.CircleProgressBar_arcColors, 0);
		// arcColors may name an int array or a single colour: the array lookup is tried first, and
		// a colour lookup is used when it returns nothing or throws.
		if (arcColorsId != 0) {
			try {
				int[] intArray = getResources().getIntArray(arcColorsId);
				if (intArray.length == 0) {
					int color = getResources().getColor(arcColorsId);
					// SweepGradient needs at least two colours, so a single colour is repeated,
					// giving a solid ring.
					gradientColors = new int[]{color, color};
				} else if (intArray.length == 1) {
					gradientColors = new int[]{intArray[0], intArray[0]};
				} else {
					gradientColors = intArray;
				}
			} catch (Resources.NotFoundException e) {
				try {
					int color = getResources().getColor(arcColorsId);
					gradientColors = new int[]{color, color};
				} catch (Resources.NotFoundException e2) {
					// When the resource is neither an array nor a colour, the failure is thrown on
					// and construction stops.
					throw new Resources.NotFoundException("the give resource not found.");
				}
			}
		}

		// Releases the TypedArray; no attribute can be read after this.
		attributes.recycle();
	}

	private void initPaints() {

		//标头画笔
		hintPaint = new TextPaint();
		hintPaint.setAntiAlias(antiAlias);
		hintPaint.setTextSize(hintSize);
		hintPaint.setColor(hintColor);
		hintPaint.setTextAlign(Paint.Align.CENTER);

		//数值画笔
		valuePaint = new TextPaint();
		valuePaint.setAntiAlias(antiAlias);
		valuePaint.setTextSize(valueSize);
		valuePaint.setColor(valueColor);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		valuePaint.setTextAlign(Paint.Align.CENTER);

		//单位画笔
		unitPaint = new TextPaint();
		unitPaint.setAntiAlias(antiAlias);
		unitPaint.setTextSize(unitSize);
		unitPaint.setColor(unitColor);
		unitPaint.setTextAlign(Paint.Align.CENTER);

		//圆弧画笔
		arcPaint = new Paint();
		arcPaint.setAntiAlias(antiAlias);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(arcWidth);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);  //设置笔触为圆形

		//背景圆弧画笔
		bgArcPaint = new Paint();
		bgArcPaint.setAntiAlias(antiAlias);
		bgArcPaint.setColor(bgArcColor);
		bgArcPaint.setStyle(Paint.Style.STROKE);
		bgArcPaint.setStrokeWidth(bgArcWidth);
		bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void animateTo(float from, float to, long duration) {
		// Each call builds a new animator and stores it in the field; from and to are fractions of
		// the full range, not values.
		animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Example: a fraction of 0.6 with maxValue 200 sets value to 120.
				animatedFraction = (float) animation.getAnimatedValue();
				value = animatedFraction * maxValue;
				invalidate();
			}
		});
		animator.start();
	}

	private void updateShader() {
		// Null positions spread the colours evenly round the centre. Before the first
		// onSizeChanged the centre is still (0,0), and onSizeChanged calls this again once it is
		// known.
		sweepGradient = new SweepGradient(center.x, center.y, gradientColors, null);
		arcPaint.setShader(sweepGradient);
	}

	public long getAnimTime() {
		return animTime;
	}

	public int[] getGradientColors() {
		return gradientColors;
	}

	public CharSequence getHint() {
		return hint;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public int getPrecision() {
		return precision;
	}

	public CharSequence getUnit() {
		return unit;
	}

	public float getValue() {
		return value;
	}

	public boolean isAntiAlias() {
		return antiAlias;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHintAndUnit(canvas);
		drawArc(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each dimension passes its spec and defaultSize (150 dp in pixels) to
		// ViewUtils.measureSize, replacing the size that super chose.
		int measureWidth = ViewUtils.measureSize(widthMeasureSpec, defaultSize);
		int measureHeight = ViewUtils.measureSize(heightMeasureSpec, defaultSize);

		setMeasuredDimension(measureWidth, measureHeight);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
		float maxArcWidth = Math.max(arcWidth,bgArcWidth);
		//按照较小的值进行缩放
		radius = Math.min(w - getPaddingLeft() - getPaddingRight() - (int)maxArcWidth*2,
				h - getPaddingTop() - getPaddingBottom() - (int)maxArcWidth*2) / 2;

		center.x = w / 2;
		center.y = h / 2;
		// The rectangle reaches half a stroke beyond the radius: with the numbers above it spans
		// 7.5 to 392.5, and the 15 px stroke centred on it reaches 0 and 400.
		arcRect.left = center.x - radius - maxArcWidth / 2;
		arcRect.top = center.y - radius - maxArcWidth / 2;
		arcRect.right = center.x + radius+ maxArcWidth / 2;
		arcRect.bottom = center.y + radius+ maxArcWidth / 2;

		valueY = center.y +getTextOffset(valuePaint);
		// With radius 185 and 0.33, hint and unit sit about 61 px above and below the centre,
		// before the half-font-height shift.
		hintY = center.y - radius*textOffsetPercent+ getTextOffset(hintPaint);
		unitY = center.y + radius*textOffsetPercent+ getTextOffset(unitPaint);

		// The shader depends on the centre, so it is rebuilt after every size change.
		updateShader();
		Log.d(TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h + ")" +
				"圆心坐标 = " + center.toString() + ";" +
				"圆半径 = " + radius + ";" +
				"圆的外接矩形 = " + arcRect.toString());
	}

	/**
	 * 重置参数
	 */
	public void reset() {
		// Animates from the current fraction back to an empty ring over a fixed 1000 ms, whatever
		// animTime is.
		animateTo(animatedFraction, 0, 1000);
	}

	public void setAnimTime(long animTime) {
		// Only animations started after this use the new duration.
		this.animTime = animTime;
	}


	public void setGradientColors(int[] colors) {
		// The array is used as given and needs at least two colours for SweepGradient; no redraw
		// is requested here.
		this.gradientColors = colors;
		updateShader();
	}

	public void setHint(CharSequence hint) {
		// No redraw is requested; the new hint appears on the next draw.
		this.hint = hint;
	}

	public void setMaxValue(float maxValue) {
		// The ring keeps its current fraction until the next setValue or reset.
		this.maxValue = maxValue;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
		precisionFormat = ViewUtils.formatDecimal(precision);
	}

	public void setUnit(CharSequence unit) {
		this.unit = unit;
	}

	public void setValue(float value) {
		float targetValue = value;
		// Values above maxValue are clamped so the target never exceeds 1: maxValue 100 and value
		// 150 animate to 1.0, a full sweep.
		if (value > maxValue) {
			targetValue = maxValue;
		}
		// Starting from the current fraction means a call during an animation continues from where
		// the ring is now.
		animateTo(animatedFraction, targetValue / maxValue, animTime);
	}
}
