package com.dratedor.android.warpometer.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dratedor.android.warpometer.theme.ThemeManager;
import com.dratedor.support.android.timer.LoopingTimer;
import com.dratedor.support.android.timer.TimerCondition;
import com.dratedor.support.android.ui.UiUtils;
import com.dratedor.support.android.ui.ViewUtils;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.DegreeTrig;

import java.util.ArrayList;
import java.util.List;

public class WarpGauge extends View {
	/** A tag string for use in logging */
	public static final String TAG = "WarpGauge";

	// View properties
	private Paint faceFillPaint;
	private Paint segmentPaint;
	private Paint activeSegmentPaint;
	private Paint needlePaint;
	private Paint tickPaint;
	private Paint scaleTextPaint;
	private Paint labelPaint;
	private Paint rangeArcPaint;

	// State fields
	private String warpLabel;
	private int defaultColor;
	public double warpSpeed = 0;
	private final List<SpeedRange> speedRanges;

	private Bitmap spotMask = null;

	public static enum GaugeMode {
		Disabled,
		Searching,
		Active
	}

	public GaugeMode mode = GaugeMode.Disabled;

	private final Handler handler;
	private int flashCount;
	public boolean needleDrawn = false;

	/** Whether speed changes are animated; on by default */
	public boolean animationsEnabled = true;

	private int searchIndex = -1;

	/** The outer rectangle that most of the gauge is drawn within */
	private RectF gaugeBounds = null;

	private LoopingTimer searchAnimation = null;

	public WarpGauge(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.warpLabel = "WARP FACTOR";

		this.speedRanges = new ArrayList<SpeedRange>();
		this.handler = new Handler();
		this.flashCount = 0;

		initPaints();
	}

	public WarpGauge(Context context) {
		super(context);

		this.warpLabel = "WARP FACTOR";

		this.speedRanges = new ArrayList<SpeedRange>();
		this.handler = new Handler();
		this.flashCount = 0;

		initPaints();
	}

	/** A structure that contains details of a speed range */
	private final static class SpeedRange {
		final int color;
		final double min;
		final double max;

		SpeedRange(int color, double min, double max) {
			this.color = color;
			this.min = min;
			this.max = max;
		}
	};

	/**
	 * Creates a rectangle scaled from the view size, centred horizontally
	 * and vertically on the bottom edge of the view
	 *
	 * @param precentageOfCurrent
	 *            the scale factor to apply to the view size
	 * @return the scaled rectangle
	 */
	private RectF createScaledRect(float precentageOfCurrent) {
		// The height is doubled so the rectangle bounds a full circle whose centre sits on the
		// bottom edge, and only its upper half is visible. For a 400x200 view at 0.75 this gives
		// 300x300, offset to (50, 50), centred at (200, 200).
		int scaledWidth = (int) (this.getWidth() * precentageOfCurrent);
		int scaledHeight = (int) (this.getHeight() * 2 * precentageOfCurrent);
		RectF rect = new RectF(0, 0, scaledWidth, scaledHeight);
		rect.offset((this.getWidth() - scaledWidth) / 2, this.getHeight() - scaledHeight / 2);
		return rect;
	}

	/**
	 * Defines a color range for display on the gauge scale
	 *
	 * @param min
	 *            the minimum value of the range
	 * @param max
	 *            the maximum value of the range
	 * @param color
	 *            the color of the range
	 */
	private void addRange(double min, double max, int color) {
		if (min >= max) {
			AppLog.logWarning(TAG, "Invalid range specified");
			return;
		}

		this.speedRanges.add(new SpeedRange(color, min, max));
	}

	/**
	 * Draws five bars across the face. Only the bar whose index equals searchIndex is lit, so
	 * values 5 to 7 light none and act as a pause.
	 */
	private void drawSearchingSegments(Canvas canvas) {
		float left = this.getGaugeBounds().width() * 0.21f;
		float top = this.getGaugeBounds().centerY() * 0.60f;
		float bottom = this.getGaugeBounds().centerY() * 0.67f;
		float segmentWidth = this.getGaugeBounds().width() * 0.03f;

		for (int i = 0; i < 5; i++) {
			float l = left + i * (segmentWidth * 4);
			canvas.drawRect(l, top, l + segmentWidth * 3, bottom,
				i == this.searchIndex ? this.activeSegmentPaint : this.segmentPaint);
		}
	}

	/**
	 * Draws a tick on the scale
	 *
	 * @param canvas
	 *            the canvas to draw the line on
	 * @param isPrimary
	 *            if set to true, the line is drawn longer
	 * @param angle
	 *            The angle from zero to 180 that the line is drawn at
	 * @param number
	 *            The scale value at the line, used to pick its color
	 */
	private void drawTick(Canvas canvas, final boolean isPrimary, final float angle, final double number) {
		float radius = 0.75f * (this.getGaugeBounds().width() / 2);

		// Set the stroke width
		this.tickPaint.setStrokeWidth(this.getWidth() * 0.01f);

		// The scaleInset is the amount to subtract to display the line inset
		// from the edges
		final float scaleInset = isPrimary ? measureInset() : 0f;

		// Work out the start and end points of the line
		final float reverseAngle = 180 - angle;
		// Angles run from the left end of the dial, so they are mirrored here. The y term is
		// subtracted because canvas y grows downward.
		final float cosAngle = DegreeTrig.cosDegrees(reverseAngle);
		final float sinAngle = DegreeTrig.sinDegrees(reverseAngle);
		// Primary ticks start one inset inside the radius. All ticks end one inset outside it,
		// where the needle tip also ends.
		final float x1 = this.getGaugeBounds().centerX() + cosAngle * (radius - scaleInset);
		final float y1 = this.getGaugeBounds().centerY() - sinAngle * (radius - scaleInset);
		final float x2 = this.getGaugeBounds().centerX() + cosAngle * (radius + measureInset());
		final float y2 = this.getGaugeBounds().centerY() - sinAngle * (radius + measureInset());

		this.tickPaint.setColor(colorForSpeed(number));

		canvas.drawLine(x1, y1, x2, y2, this.tickPaint);

	}

	/**
	 * The first matching range wins, and bounds are inclusive. A speed in a gap such as 5.9995, or
	 * above 8, gets the default colour.
	 */
	private int colorForSpeed(double speed) {
		for (final SpeedRange range : this.speedRanges) {
			if (speed >= range.min && speed <= range.max) {
				return range.color;
			}
		}

		return this.defaultColor;
	}

	/**
	 * Draws the speed range bands on the gauge
	 *
	 * @param canvas
	 *            the canvas to draw the ranges on
	 */
	private void drawRanges(Canvas canvas) {
		RectF rect = createScaledRect(0.75f);

		float strokeWidth = this.getWidth() * 0.02f;
		this.rangeArcPaint.setStrokeWidth(strokeWidth);

		for (SpeedRange range : this.speedRanges) {
			this.rangeArcPaint.setColor(range.color);
			float startDegrees = angleForSpeed(range.min);
			// Uses the same 170 degrees per 8 speed units as angleForSpeed. Adding 180 moves the
			// start to the left side, because drawArc measures from the 3 o'clock position.
			float sweepDegrees = (float) ((range.max - range.min) / 8f * 170f);

			canvas.drawArc(rect, 180 + startDegrees, sweepDegrees, false, this.rangeArcPaint);
		}
	}

	/**
	 * Converts a speed from 0 to 8 to an angle on the dial, leaving a gap of
	 * 5 degrees on each side
	 *
	 * @param speed
	 *            The speed to convert to an angle
	 * @return The angle on the gauge for the specified speed
	 */
	private static float angleForSpeed(double speed) {
		// For example, 0 maps to 5, 4 maps to 90 and 8 maps to 175 degrees.
		return 5f + (float) (speed / 8 * 170f);
	}

	/**
	 * Draws the scale on the gauge
	 *
	 * @param canvas
	 *            the canvas to draw the scale on
	 */
	private void drawScale(Canvas canvas) {
		int textSize = (int) (this.getWidth() * 0.10f);

		this.scaleTextPaint.setTextSize(textSize);

		double drawMarkerAtValue = 0;

		// Numbered markers are 21.25° apart, with an intermediate marker
		// halfway between each pair
		for (float angle = 5f; angle < 180; angle += 42.5f / 2) {
			drawTick(canvas, true, angle, drawMarkerAtValue);

			float radius = 0.75f * (this.getGaugeBounds().width() / 2);
			float insetDist = 2 * (measureInset() * 0.75f);
			this.scaleTextPaint.setColor(colorForSpeed(drawMarkerAtValue));
			String writeOnText = String.valueOf((int) Math.round(drawMarkerAtValue));

			canvas.save();
			// Rotates the canvas so the tick's radius lies along +x. The extra 90 degree turn
			// below lays the number across that radius.
			canvas.rotate(180 + angle, this.getGaugeBounds().centerX(), this.getGaugeBounds().centerY());
			float newX = this.getGaugeBounds().centerX() + radius + insetDist;
			float newY = this.getGaugeBounds().centerY();
			canvas.rotate(90, newX, newY);
			canvas.drawText(writeOnText, newX, newY, this.scaleTextPaint);
			canvas.restore();

			drawMarkerAtValue += 0.5;

			for (int i = 1; i <= 1; i++) {
				// This only stops the half tick after the last primary tick at 175 degrees, which
				// would fall past value 8.
				if (angle + i * (42.5f / 4) >= 175.3125f)
					break;
				drawTick(canvas, false, angle + i * (42.5f / 4),
					drawMarkerAtValue);
				drawMarkerAtValue += 0.5;
			}
		}
	}

	private float measureInset() {
		// The result is truncated to whole pixels, so tick lengths and needle reach move in 1px
		// steps.
		return (int) (this.getWidth() * 0.03f);
	}

	private void initPaints() {
		AppLog.logInfo(TAG, "Init()");

		this.warpSpeed = 0;
		// The gauge starts dimmed, which matches the opacity disable() fades back to.
		this.setAlpha(0.3f);

		final Typeface gaugeTypeface;
		int primaryColor, secondaryColor, alertColor;

		// In the layout editor, fixed colours and a fixed typeface are used instead of
		// ThemeManager, and no hardware layer is requested.
		if (this.isInEditMode()) {
			gaugeTypeface = Typeface.SANS_SERIF;
			primaryColor = Color.BLUE;
			secondaryColor = Color.YELLOW;
			alertColor = Color.RED;
		} else {
			this.setLayerType(LAYER_TYPE_HARDWARE, null);
			gaugeTypeface = ThemeManager.getTypeface();
			primaryColor = ThemeManager.getPrimaryColor();
			secondaryColor = ThemeManager.getSecondaryColor();
			alertColor = ThemeManager.getAlertColor();
		}
		// The first range uses this same colour, so speeds below 6 count as the default band in
		// setWarpSpeed and stop the flasher.
		this.defaultColor = primaryColor;

		// Face background
		this.faceFillPaint = new Paint(0);
		this.faceFillPaint.setStyle(Paint.Style.FILL);
		this.faceFillPaint.setColor(Color.rgb(127, 127, 127));

		// Segment background
		this.segmentPaint = new Paint(0);
		this.segmentPaint.setStyle(Paint.Style.FILL);
		this.segmentPaint.setColor(Color.rgb(50, 50, 50));

		this.activeSegmentPaint = new Paint(0);
		this.activeSegmentPaint.setStyle(Paint.Style.FILL);
		this.activeSegmentPaint.setColor(Color.WHITE);

		// The scale of numbers to put along the guage
		this.scaleTextPaint = new Paint(0);
		this.scaleTextPaint.setColor(Color.WHITE);
		this.scaleTextPaint.setTextAlign(Paint.Align.CENTER);
		this.scaleTextPaint.setTypeface(gaugeTypeface);

		// The label at the bottom
		this.labelPaint = new Paint(0);
		this.labelPaint.setTextAlign(Paint.Align.CENTER);
		this.labelPaint.setTypeface(gaugeTypeface);

		// Shaded ranges
		this.rangeArcPaint = new Paint(0);
		this.rangeArcPaint.setStyle(Paint.Style.STROKE);
		this.rangeArcPaint.setColor(primaryColor);

		// Tick marks
		this.tickPaint = new Paint(0);
		this.tickPaint.setStyle(Paint.Style.STROKE);
		this.tickPaint.setColor(primaryColor);

		// The needle marker
		this.needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.needlePaint.setStyle(Paint.Style.STROKE);
		this.needlePaint.setColor(Color.WHITE);

		// Ranges
		this.addRange(0.0, 5.999, primaryColor);
		this.addRange(6.0, 6.999, secondaryColor);
		this.addRange(7.0, 8.0, alertColor);
	}

	private Bitmap loadSpotMask() {
		Bitmap bm = UiUtils.loadSpotMask();
		if (bm == null) {
			AppLog.logFailure(TAG, "Unable to load spot_mask");
			return null;
		}
		// Only the top half of the mask image is kept, to match the half-circle face.
		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight() / 2);
		final int newDiameter = (int) (this.getGaugeBounds().width() * 1.1);
		final int newHeight = (int) (this.getGaugeBounds().height() * 1.1);
		try {
			bm = Bitmap.createScaledBitmap(bm, newDiameter, newHeight / 2, true);

			return bm;
		} catch (final OutOfMemoryError err) {
			AppLog.logInfo(TAG,
				"Scaled mask for " + newDiameter + "x"
					+ newHeight / 2);
			AppLog.logException(TAG, "Memory allocation "
				+ "error in LoadScaledBackgroundMask", err);
			System.gc();
			return null;
		}
	}

	private RectF getGaugeBounds( ) {
		// Built from the view size at first use and reused until the size changes.
		if( this.gaugeBounds == null ) {
			this.gaugeBounds = createScaledRect(1.0f);
		}

		return this.gaugeBounds;
	}

	public final void disable() {
		AppLog.logInfo(TAG, "SetModeDisabled()");

		this.mode = GaugeMode.Disabled;

		ViewUtils.fadeTo(this, 0.3f);
		this.setSearching(false);

		this.stopLabelFlasher();

		this.warpLabel = "WARP FACTOR";
		this.warpSpeed = 0;
		this.invalidate();
	}

	public final void setWarpSpeed(final double newSpeed) {
		final int newSpeedColor = this.colorForSpeed(newSpeed);
		final int currentSpeedColor = this.colorForSpeed(this.warpSpeed);

		// The flasher starts only when the speed enters a non-default band that differs from the
		// current one. A positive flashCount keeps a second run from being posted.
		if (newSpeedColor != this.defaultColor) {
			if (newSpeedColor != currentSpeedColor) {
				AppLog.logInfo(TAG, "StartLabelFlasher()");

				if (this.flashCount <= 0) {
					this.handler.postDelayed(this.labelFlasher, 600);
					// Seven runs: the first after 600ms, then one every 500ms. The last run
					// restores the normal label.
					this.flashCount = 7;
				}
			}
		} else {
			this.stopLabelFlasher();
		}

		this.warpSpeed = newSpeed;
		this.invalidate();
	}

	public final void setSearching(boolean isSearching) {
		if (isSearching) {
			// Each 150ms tick advances the index modulo 8, so the first tick lights nothing and
			// the one after lights bar 0 (5, 6, 7, 0 ...).
			this.searchIndex = 5;

			this.searchAnimation = new LoopingTimer(150, "SearchingAnimation", new TimerCondition() {
				@Override
				public boolean shouldContinue(long tickCount) {
					WarpGauge.this.searchIndex = (WarpGauge.this.searchIndex + 1) % 8;
					WarpGauge.this.invalidate();
					return true;
				}
			});
		} else {
			if (this.searchAnimation != null) {
				this.searchAnimation.cancel();
				this.searchAnimation = null;
			}
		}
	}

	private final Runnable labelFlasher = new Runnable() {
		@Override
		public void run()
		{
			// flashCount counts down from 7. The label goes blank, alert text, blank, and so on,
			// and the run with flashCount 1 restores the normal label.
			if (WarpGauge.this.flashCount == 1) {
				WarpGauge.this.warpLabel = "WARP FACTOR";
			} else if (WarpGauge.this.warpSpeed >= 7) {
				WarpGauge.this.warpLabel = WarpGauge.this.warpLabel.equals("") ? "RED ALERT" : "";
			} else if (WarpGauge.this.warpSpeed >= 6) {
				WarpGauge.this.warpLabel = WarpGauge.this.warpLabel.equals("") ? "YELLOW ALERT" : "";
			} else {
				WarpGauge.this.warpLabel = "WARP FACTOR";
				AppLog.logWarning(TAG,
					"Unexpected speed detected in m_rLabelFlasher " + WarpGauge.this.warpSpeed);
			}

			WarpGauge.this.invalidate();

			if (--WarpGauge.this.flashCount > 0) {
				WarpGauge.this.handler.postDelayed(WarpGauge.this.labelFlasher, 500);
			}
		}
	};

	public final void stopLabelFlasher() {
		// Removes any posted run so the label cannot change again after it is reset below.
		this.handler.removeCallbacks(this.labelFlasher);
		this.flashCount = 0;

		this.warpLabel = "WARP FACTOR";

		this.invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AppLog.logInfo(TAG, "onDetachedFromWindow()");

		// Stops the timer and the posted flasher so neither keeps touching the view after it
		// leaves the window.
		this.setSearching(false);

		this.stopLabelFlasher();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// mode is a public field with no setter, so the search animation is started lazily the
		// first time Searching mode is drawn.
		if (this.mode == GaugeMode.Searching && this.searchAnimation == null) {
			this.setSearching(true);
		}

		try {
			canvas.drawArc(this.getGaugeBounds(), 180, 180, true, this.faceFillPaint);

			// The inner hub is skipped when the mask can't be loaded
			boolean maskAvailable = true;
			if (!this.isInEditMode()) {
				Paint mask_p = new Paint(Paint.ANTI_ALIAS_FLAG);
				mask_p.setDither(true);

				if (this.spotMask == null) {
					this.spotMask = this.loadSpotMask();
				}

				if (this.spotMask == null) {
					maskAvailable = false;
				} else {
					float maskX = this.getGaugeBounds().centerX() - ((this.getGaugeBounds().width() * 1.1f) / 2);
					float maskY = this.getGaugeBounds().centerY() - ((this.getGaugeBounds().width() * 1.1f) / 2);

					canvas.drawBitmap(this.spotMask, maskX, maskY, mask_p);
				}
			}

			// The inner hub is drawn only when the mask was drawn or in the layout editor.
			if (maskAvailable) {
				RectF bigOne = this.createScaledRect(0.2f);
				canvas.drawArc(bigOne, 180, 180, true, this.faceFillPaint);
			}

			if (this.mode == GaugeMode.Searching) {
				drawSearchingSegments(canvas);
			} else {
				int labelColour;
				// Picks the label colour from the label text. A blank flasher phase draws an empty
				// string, so nothing shows.
				switch (this.warpLabel) {
					case "YELLOW ALERT":
						labelColour = ThemeManager.getSecondaryColor();
						break;
					case "RED ALERT":
						labelColour = ThemeManager.getAlertColor();
						break;
					default:
						labelColour = Color.WHITE;
						break;
				}

				Paint labelPaint = this.labelPaint;

				labelPaint.setColor(labelColour);

				final String label = this.warpLabel;

				int textSize = (int) (this.getWidth() * 0.12f);
				labelPaint.setTextSize(textSize);

				final float labelX = this.getGaugeBounds().centerX();
				final float labelY = this.getGaugeBounds().centerY() * 0.7f;

				canvas.drawText(label, labelX, labelY, labelPaint);
			}

			// Ranges and the scale are drawn after the label and before the needle, so the needle
			// stays on top.
			this.drawRanges(canvas);
			this.drawScale(canvas);

			if (this.mode == GaugeMode.Active) {
				this.needlePaint.setStrokeWidth(this.getWidth() * 0.02f);

				float r = 0.75f * (this.getGaugeBounds().width() / 2);
				float radius = this.measureInset() + r;
				// The needle runs from the edge of the hub (0.2 scale, a radius of 10% of the
				// width) to the outer end of the ticks.
				float r2 = this.createScaledRect(0.2f).width() * 0.5f;
				float reverseAngle = 180 - angleForSpeed(this.warpSpeed);
				float cosAngle = DegreeTrig.cosDegrees(reverseAngle);
				float sinAngle = DegreeTrig.sinDegrees(reverseAngle);
				canvas.drawLine(this.getGaugeBounds().centerX() + cosAngle * r2, this.getGaugeBounds().centerY() - sinAngle
						* r2,
					this.getGaugeBounds().centerX() + cosAngle * radius, this.getGaugeBounds().centerY() - sinAngle * radius,
					this.needlePaint);

				this.needleDrawn = true;
			} else {
				this.needleDrawn = false;
			}
		} catch (final Exception e) {
			AppLog.logException(TAG, "onDraw Failure", e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		// Keeps width exactly twice the height so the half circle fills the view. For example,
		// 500x200 becomes 400x200 and 300x200 becomes 300x150.
		if (w > h * 2) {
			w = h * 2;
		} else {
			h = w / 2;
		}
		this.setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bounds and mask follow the view size, so they are rebuilt at the new size.
		this.gaugeBounds = null;
		this.spotMask = null;
	}
}
