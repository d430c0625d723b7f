/*
 * Linearly interpolates between two boxed Double speeds for an Android value animator, and returns
 * the result boxed as a Double.
 */
package com.dratedor.android.warpometer.ui.controls;

import android.animation.TypeEvaluator;

public final class WarpGaugeEvaluator implements TypeEvaluator {
	final WarpGauge gauge;

	public WarpGaugeEvaluator(WarpGauge gauge) {
		this.gauge = gauge;
	}

	@Override
	public Object evaluate(final float fraction, final Object startValue,
		final Object endValue) {
		final double start = (Double) startValue;
		final double end = (Double) endValue;
		// For start 2.0, end 6.0 and fraction 0.25, this returns 3.0.
		return start + fraction * (end - start);
	}
}
