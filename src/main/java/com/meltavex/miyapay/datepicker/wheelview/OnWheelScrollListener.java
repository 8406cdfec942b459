package com.meltavex.miyapay.datepicker.wheelview;

/**
 * Told when a wheel starts and stops moving.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
