/*
 * Feeds each animated Double into the gauge's setWarpSpeed, which recolours the gauge, may start
 * the label flasher, and redraws.
 */
package com.dratedor.android.warpometer.ui.controls;

import android.animation.ValueAnimator;

public final class WarpGaugeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final WarpGauge gauge;

	public WarpGaugeUpdateListener(WarpGauge gauge) {
		this.gauge = gauge;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		Double value = (Double) animation.getAnimatedValue();
		// A null value is skipped, because unboxing it would throw.
		if (value != null) {
			this.gauge.setWarpSpeed(value);
		}
	}
}
