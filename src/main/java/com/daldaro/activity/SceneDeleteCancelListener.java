/*
 * Closes the activity's shared dialog and clears the reference when the delete prompt's cancel
 * button is pressed, reaching the activity through SceneDeleteListener's outer link.
 */
package com.daldaro.activity;

import android.view.View;

class SceneDeleteCancelListener implements View.OnClickListener {
	final SceneDeleteListener outer;

	SceneDeleteCancelListener(SceneDeleteListener outer) {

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
