package com.daldaro.activity;

import android.view.View;

class MainActivityClosure7x5x1 implements View.OnClickListener {
    final MainActivityClosure7x5 outer;

    MainActivityClosure7x5x1(MainActivityClosure7x5 mainActivityClosure7x5) {
        outer = mainActivityClosure7x5;
    }

    public void onClick(View view) {
        if (outer.outer.activity.mdialog != null &&
            outer.outer.activity.mdialog.isShowing()) {
        	outer.outer.activity.mdialog.cancel();
        	outer.outer.activity.mdialog = null;
        }
    }
}
