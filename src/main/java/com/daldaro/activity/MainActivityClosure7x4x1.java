package com.daldaro.activity;

import android.view.View;

class MainActivityClosure7x4x1 implements View.OnClickListener {
	final MainActivity$7$4 outer;

	MainActivityClosure7x4x1(MainActivity$7$4 outer) {

		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if ((this.outer.this$1.this$0.mdialog != null) && (this.outer.this$1.this$0.mdialog.isShowing())) {
			this.outer.this$1.this$0.mdialog.cancel();
			this.outer.this$1.this$0.mdialog = null;
		}
	}
}
