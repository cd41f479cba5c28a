/*
 * Handles a long press on an area item in MainActivity's list by opening a dialog with edit,
 * delete, delete-all and cancel buttons. The dialog is kept in the activity's shared mdialog
 * field. The edit and delete listeners are given this instance, so the chosen index is recorded in
 * selectedPosition before they are built.
 */
package com.daldaro.activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;

class AreaLongClickListener implements AdapterView.OnItemLongClickListener {
    AreaLongClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;
    /**
     * Index of the area last long-pressed. It is set only when the dialog opens, so a press on a
     * protected item leaves the old value in place.
     */
    int selectedPosition;

    @Override
    public boolean onItemLongClick(AdapterView<?> parentGV, View view,
                                   final int position, long id) {
        // 默认的所有设备区域不能被编辑或删除
        if (position == this.activity.mAreaList.size()
                || this.activity.mAreaList.get(position).getAreaName()
                .equals("所有设备"))
            ;
        else if (this.activity.mAreaList.get(position).getAreaName().equals("Alle Geräte")) {
        }
        else if (this.activity.mAreaList.get(position).getAreaName().equals("All devices")) {
        } else {
            selectedPosition = position;
            View view1 = this.activity.inflater.inflate(R.layout.operate, null);
            this.activity.mdialog = new Dialog(this.activity, R.style.Theme_dialog);
            this.activity.mdialog.setContentView(view1);
            this.activity.mdialog.setCancelable(true);
            // The back key may dismiss the dialog, but a touch outside it does not.
            this.activity.mdialog.setCanceledOnTouchOutside(false);
            this.activity.mdialog.show();

            Button mEditor_btn = (Button) view1.findViewById(R.id.editor_btn);
            Button mDelete_btn = (Button) view1.findViewById(R.id.delete_btn);
            Button mDeleteall_btn = (Button) view1.findViewById(R.id.deleteall_btn);
            Button mCancle_btn = (Button) view1.findViewById(R.id.cancle_btn);
            mEditor_btn.setOnClickListener(new AreaEditListener(this));
            mDelete_btn.setOnClickListener(new AreaDeleteListener(this));
            mDeleteall_btn.setOnClickListener(new AreaDeleteAllListener(this));
            mCancle_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AreaLongClickListener.this.activity.mdialog != null
                            && AreaLongClickListener.this.activity.mdialog.isShowing()) {
                        // Cancelling and then nulling the shared field means mdialog is null again
                        // once this dialog is closed through the cancel button.
                        AreaLongClickListener.this.activity.mdialog.cancel();
                        AreaLongClickListener.this.activity.mdialog = null;
                    }
                }
            });
        }
        // Returning true consumes the long press in every case, including the ignored positions,
        // so no ordinary item click follows it.
        return true;
    }

}
