package com.daldaro.activity;

import android.content.Intent;
import android.view.View;

class MainActivityClosure7x2 implements View.OnClickListener {
	final MainActivity$7 outer;

	MainActivityClosure7x2(MainActivity$7 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if ((this.outer.this$0.mdialog != null) && (this.outer.this$0.mdialog.isShowing())) {
			this.outer.this$0.mdialog.cancel();
			this.outer.this$0.mdialog = null;
		}
		Intent intent = new Intent(this.outer.this$0, EditSceneActivity.class);
		intent.putExtra("scene", this.outer.this$0.mSceneList.get(this.outer.i));
		this.outer.this$0.startActivity(intent);
		this.outer.this$0.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.outer.this$0.finish();
	}
}
