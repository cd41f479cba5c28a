/*
 * Handles the edit choice from a scene's long-press menu: it dismisses the menu dialog, opens
 * EditSceneActivity with the selected scene as the "scene" extra, slides the new screen in from
 * the left and finishes the current activity.
 */
package com.daldaro.activity;

import android.content.Intent;
import android.view.View;

class SceneEditListener implements View.OnClickListener {
	final SceneLongClickListener outer;

	SceneEditListener(SceneLongClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if ((this.outer.activity.mdialog != null) && (this.outer.activity.mdialog.isShowing())) {
			this.outer.activity.mdialog.cancel();
			this.outer.activity.mdialog = null;
		}
		Intent intent = new Intent(this.outer.activity, EditSceneActivity.class);
		intent.putExtra("scene", this.outer.activity.mSceneList.get(this.outer.i));
		this.outer.activity.startActivity(intent);
		this.outer.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.outer.activity.finish();
	}
}
