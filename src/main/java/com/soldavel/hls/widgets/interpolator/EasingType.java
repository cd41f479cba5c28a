package com.soldavel.hls.widgets.interpolator;

/** Easing directions of the interpolators. */
public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
