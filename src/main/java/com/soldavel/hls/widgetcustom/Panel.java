/*
 * Drawer layout that finds its handle and content children once inflation is done, hides the
 * content, and toggles it on each handle click. The content's visibility is the open state itself,
 * so isOpen and setOpen share no other flag. setOpen shows or hides the content, slides it in when
 * opening with animation, and reports each real change to an optional listener.
 */
package com.soldavel.hls.widgetcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.daldaro.activity.R;

/** Left sliding drawer: child panelHandle toggles child panelContent (shown when open). */
public class Panel extends LinearLayout {

	public static interface OnPanelListener {
		void onPanelClosed(Panel panel);
		void onPanelOpened(Panel panel);
	}

	private View handle;
	private View content;
	private OnPanelListener listener;
	private Interpolator interpolator;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(R.id.panelHandle);
		content = findViewById(R.id.panelContent);
		// The drawer starts closed, and this line fails if the layout has no content child.
		content.setVisibility(GONE);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!isOpen(), true);
			}
		});
	}

	public void setOnPanelListener(OnPanelListener l) {
		listener = l;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	/** Opens or closes the drawer; returns false when it already is in that state. */
	public boolean setOpen(boolean open, boolean animate) {
		// A repeated request changes nothing and fires no listener callback.
		if (open == isOpen()) {
			return false;
		}
		content.setVisibility(open ? VISIBLE : GONE);
		// Closing is never animated, because the content is already gone by this point.
		if (open && animate) {
			// slide in from the left
			Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
			// The content slides in from one full width of itself to the left over 750 ms, using
			// the animation's default curve when no interpolator is set.
			a.setDuration(750);
			if (interpolator != null) {
				a.setInterpolator(interpolator);
			}
			content.startAnimation(a);
		}
		if (listener != null) {
			if (open) {
				listener.onPanelOpened(this);
			} else {
				listener.onPanelClosed(this);
			}
		}
		return true;
	}
}
