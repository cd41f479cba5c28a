package com.daldaro.activity;

import android.view.View;

class MainActivityClosure7x4x1 implements View.OnClickListener {
	final MainActivityClosure7x4 outer;

	MainActivityClosure7x4x1(MainActivityClosure7x4 outer) {

		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if ((this.outer.outer.activity.mdialog != null) && (this.outer.outer.activity.mdialog.isShowing())) {
			this.outer.outer.activity.mdialog.cancel();
			this.outer.outer.activity.mdialog = null;
		}
	}
}
