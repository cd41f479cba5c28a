/*
 * Asks the user to confirm, then deletes every area through DatabaseManager and rebuilds the
 * single area that holds all devices. The confirmation dialog is kept in activity.mdialog, which
 * is shared with the other dialogs of MainActivity. Only one of them is tracked at a time. After a
 * successful delete, the area list is reloaded from the database and the area view is redrawn. The
 * folder of area pictures on external storage is then removed.
 */
package com.daldaro.activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Click handler for the "delete all areas" action reached from AreaLongClickListener. It reads and
 * writes that listener's MainActivity state.
 */
class AreaDeleteAllListener implements OnClickListener {
    final AreaLongClickListener owner;
    final MainActivity activity;

    AreaDeleteAllListener(AreaLongClickListener owner) {
        this.owner = owner;
        this.activity = owner.activity;
    }

                @Override
                public void onClick(View v) {
                    // Any dialog still showing is closed and cleared first, so activity.mdialog
                    // never loses track of an open dialog.
                    if (activity.mdialog != null
                            && activity.mdialog.isShowing()) {
                        activity.mdialog.cancel();
                        activity.mdialog = null;
                    }
                    View view = activity.inflater.inflate(R.layout.msg_dialog, null);
                    Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                    Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
                    TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
                    textinfor.setText(activity.getResources().getString(R.string.isdelete));
                    activity.mdialog = new Dialog(activity, R.style.Theme_dialog);
                    activity.mdialog.setContentView(view);
                    // The back key can dismiss the dialog, but a touch outside it cannot.
                    activity.mdialog.setCancelable(true);
                    activity.mdialog.setCanceledOnTouchOutside(false);
                    activity.mdialog.show();

                    // The cancel button gets a separate listener built from this one.
                    btn_no.setOnClickListener(new AreaDeleteAllCancelListener(this));
                    btn_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button closes the dialog before the database work, so a
                            // failure tip is not shown over it.
                            if (activity.mdialog != null
                                    && activity.mdialog.isShowing()) {
                                activity.mdialog.cancel();
                                activity.mdialog = null;
                            }

                            // Every later step depends on this result. On failure, only the
                            // failure tip is shown.
                            boolean deleteResult = DatabaseManager.getInstance().deleteAllArea();
                            if (deleteResult) {
                                // The success tip is shown before the area is rebuilt and the view
                                // reloaded.
                                activity.DialogTip(activity.getResources().getString(R.string.del_success));
                                String Path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/";
                                ArrayList<String> AreaNameList = new ArrayList<String>();
                                // If mAreaList is null, the else branch below adds the area with
                                // addArea instead of addAreaToOne.
                                if (null != activity.mAreaList) {
                                    for (int i = 0; i < activity.mAreaList.size(); i++) {
                                        AreaNameList.add(activity.mAreaList.get(i).getAreaName());
                                    }

                                    // If any of the three localized names is present, all three
                                    // are deleted by name. This clears a leftover all-devices area
                                    // in any language before it is recreated.
                                    if (AreaNameList.contains("所有设备") || AreaNameList.contains("All devices") || AreaNameList.contains("Alle Geräte")) {
                                        DatabaseManager.getInstance().deleteArea("所有设备");
                                        DatabaseManager.getInstance().deleteArea("All devices");
                                        DatabaseManager.getInstance().deleteArea("Alle Geräte");
                                    }

                                    // 重新建立所有设备区域
                                    Area mArea = new Area();
                                    // The name comes from the current locale's resources, so the
                                    // new area matches the app language.
                                    mArea.setAreaName(activity.getResources().getString(R.string.alllights));
                                    // In this branch the area is added only when the device list
                                    // is non-null. Devices are linked only if addAreaToOne reports
                                    // success.
                                    if (null != activity.alldeviceList) {
                                        boolean addResult = DatabaseManager.getInstance().addAreaToOne(mArea);
                                        if (addResult) {
                                            for (int i = 0; i < activity.alldeviceList.size(); i++) {
                                                DatabaseManager.getInstance().addAreaDeviceTableToAll(activity.alldeviceList.get(i), mArea);
                                            }
                                        }
                                    }

                                } else {
                                    // Here the area is added even when alldeviceList is null, and
                                    // each device is linked without checking any result.
                                    Area mArea = new Area();
                                    mArea.setAreaName(activity.getResources().getString(R.string.alllights));
                                    DatabaseManager.getInstance().addArea(mArea);

                                    if (null != activity.alldeviceList) {
                                        for (int i = 0; i < activity.alldeviceList.size(); i++) {
                                            DatabaseManager.getInstance().addAreaDeviceTable(activity.alldeviceList.get(i), mArea);
                                        }
                                    }
                                }
                                AreaNameList.clear();

                                // The list must be reloaded before LoadAreaView so the view shows
                                // the rows the database now holds.
                                activity.mAreaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
                                activity.LoadAreaView();
                                /*递归删除目录文件*/
                                File f = new File(Path);
                                // The folder may never have been created, so it is removed only if
                                // it exists.
                                if (f.exists()) {
                                    activity.DeleteRecursive(f);
                                }

                            } else {
                                activity.DialogTip(activity.getResources().getString(R.string.del_fail));
                            }
                        }
                    });
                }
}
