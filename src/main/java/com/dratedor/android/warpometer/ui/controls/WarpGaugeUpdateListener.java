package com.dratedor.android.warpometer.ui.controls;

import android.animation.ValueAnimator;

public final class WarpGaugeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final WarpGauge gauge;

	public WarpGaugeUpdateListener(WarpGauge gauge2) {
		this.gauge = gauge2;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		// Each animated frame goes through setWarpSpeed, so crossing a band during an animation
		// starts the flasher.
		Double d = (Double) animation.getAnimatedValue();
		if (d != null) {
			this.gauge.setWarpSpeed((double) d);
		}
	}
}
