/*
 * Maps animation progress t from 0 to 1 through cubic back easing, with overshoot strength
 * overshot, using the in, out or in-out curve chosen by type.
 */
package com.soldavel.hls.widgets.interpolator;

import android.view.animation.Interpolator;

/** Penner "back" easing: overshoots by overshot and settles. */
public class BackInterpolator implements Interpolator {

	private final EasingType.Type type;
	private final float overshot;

	public BackInterpolator(EasingType.Type type, float overshot) {
		this.type = type;
		this.overshot = overshot;
	}

	@Override
	public float getInterpolation(float t) {
		float s = overshot;
		switch (type) {
		case IN:
			return t * t * ((s + 1) * t - s);
		case OUT:
			t -= 1;
			return t * t * ((s + 1) * t + s) + 1;
		default:
			// In-out scales the overshoot, then runs the in curve over the first half and the out
			// curve over the second. For example, t=0.5 gives exactly 0.5.
			s *= 1.525f;
			t *= 2;
			if (t < 1) {
				return 0.5f * (t * t * ((s + 1) * t - s));
			}
			t -= 2;
			return 0.5f * (t * t * ((s + 1) * t + s) + 2);
		}
	}
}
