/*
 * Closes the activity's shared dialog and clears its field when the cancel button is clicked,
 * reaching the activity through the enclosing delete-all listener.
 */
package com.daldaro.activity;

import android.view.View;

class SceneDeleteAllCancelListener implements View.OnClickListener {
    final SceneDeleteAllListener outer;

    SceneDeleteAllCancelListener(SceneDeleteAllListener outer) {
        this.outer = outer;
    }

    public void onClick(View view) {
        if (outer.outer.activity.mdialog != null &&
            outer.outer.activity.mdialog.isShowing()) {
        	outer.outer.activity.mdialog.cancel();
        	// Clearing the field lets later code see that no dialog is open.
        	outer.outer.activity.mdialog = null;
        }
    }
}
