/*
 * Shows a yes/no confirmation after the area options menu and, on yes, deletes the long-clicked
 * area picked by the owning AreaLongClickListener's selectedPosition. The activity's single
 * mdialog field is reused: the options dialog is closed before the confirmation replaces it, and
 * each button closes it again. A successful delete may be followed by recreating the all-lights
 * area with every known device. The list is then reloaded from the database, the area view is
 * redrawn and the area's stored image is removed.
 */
package com.daldaro.activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;

        /**
         * Created with the long-click listener so the confirmation acts on that listener's
         * selection.
         */
        class AreaDeleteListener implements View.OnClickListener {
                /**
                 * Source of the activity and of selectedPosition, both read only when a button is
                 * clicked.
                 */
                final AreaLongClickListener owner;
        	AreaDeleteListener(AreaLongClickListener owner)
                {
                        this.owner = owner;
                    
                }
                @Override
                public void onClick(View view)
                {
                        // Closes the options dialog that opened this listener, so only one dialog
                        // is tracked in mdialog at a time.
                        if(owner.activity.mdialog != null && owner.activity.mdialog.isShowing())
                        {
                                owner.activity.mdialog.cancel();
                                owner.activity.mdialog = null;
                        }
                        // Inflated without a parent because the view becomes the content of a new
                        // Dialog.
                        View view1 = owner.activity.inflater.inflate(R.layout.msg_dialog, null);
                        Button btn_ok = (Button)view1.findViewById(R.id.btn_ok);
                        Button btn_no = (Button)view1.findViewById(R.id.btn_cancel);
                        TextView textinfor = (TextView)view1.findViewById(R.id.textinfor);
                        textinfor.setText(owner.activity.getResources().getString(R.string.isdelete));
                        owner.activity.mdialog = new Dialog(owner.activity, R.style.Theme_dialog);
                        owner.activity.mdialog.setContentView(view1);
                        owner.activity.mdialog.setCancelable(true);
                        // Back cancels the dialog, but a touch outside it does not.
                        owner.activity.mdialog.setCanceledOnTouchOutside(false);
                        owner.activity.mdialog.show();
                        // Declining only closes the dialog; nothing is deleted.
                        btn_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        if(owner.activity.mdialog != null && owner.activity.mdialog.isShowing())
                                        {
                                                owner.activity.mdialog.cancel();
                                                owner.activity.mdialog = null;
                                        }
                                }
                        });
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                        // The dialog is closed before any database work, whatever
                                        // its result.
                                        if(owner.activity.mdialog != null && owner.activity.mdialog.isShowing())
                                        {
                                                owner.activity.mdialog.cancel();
                                                owner.activity.mdialog = null;
                                        }
                                        // selectedPosition is read at click time, while mAreaList
                                        // still holds the list from before the delete; a false
                                        // result only shows the failure tip.
                                        if(DatabaseManager.getInstance().deleteArea(owner.activity.mAreaList.get(owner.selectedPosition)))
                                        {
                                                // The path is built while mAreaList still holds the
                                                // deleted area; after the reload below, the same
                                                // position names another area or none.
                                                String Path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/" + owner.activity.mAreaList.get(owner.selectedPosition).getAreaName() + ".jpg";
                                                owner.activity.DialogTip(owner.activity.getResources().getString(R.string.del_success));
                                                ArrayList<String> list = new ArrayList<>();
                                                // The names come from the pre-delete list, so the
                                                // deleted area's name is still among them; the check
                                                // then matches any of three fixed names.
                                                if(owner.activity.mAreaList != null)
                                                {
                                                        for(int i = 0; i < owner.activity.mAreaList.size(); i++)
                                                        {
                                                                list.add(owner.activity.mAreaList.get(i).getAreaName());
                                                        }
                                                        // recreate the "all devices" area if it is gone
                                                        if(!list.contains("所有设备") && !list.contains("All devices") && !list.contains("Alle Geräte"))
                                                        {
                                                                // The new area takes its name from the alllights
                                                                // string resource, and each device in alldeviceList
                                                                // is linked to it; a null device list leaves it
                                                                // empty.
                                                                Area mArea = new Area();
                                                                mArea.setAreaName(owner.activity.getResources().getString(R.string.alllights));
                                                                DatabaseManager.getInstance().addArea(mArea);
                                                                if(owner.activity.alldeviceList != null)
                                                                {
                                                                        for(int i = 0; i < owner.activity.alldeviceList.size(); i++)
                                                                        {
                                                                                DatabaseManager.getInstance().addAreaDeviceTable(owner.activity.alldeviceList.get(i), mArea);
                                                                        }
                                                                }
                                                        }
                                                }
                                                else
                                                {
                                                        // With no in-memory area list there is nothing to
                                                        // check, so the all-lights area is always added
                                                        // here.
                                                        Area mArea = new Area();
                                                        mArea.setAreaName(owner.activity.getResources().getString(R.string.alllights));
                                                        DatabaseManager.getInstance().addArea(mArea);
                                                        if(owner.activity.alldeviceList != null)
                                                        {
                                                                for(int i = 0; i < owner.activity.alldeviceList.size(); i++)
                                                                {
                                                                        DatabaseManager.getInstance().addAreaDeviceTable(owner.activity.alldeviceList.get(i), mArea);
                                                                }
                                                        }
                                                }
                                                // list was only scratch space for the name check.
                                                list.clear();
                                                // Reload from the database so the view reflects the
                                                // delete and any area just added.
                                                owner.activity.mAreaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
                                                owner.activity.LoadAreaView();
                                                // The image file is removed only after the reload,
                                                // and a missing file is skipped.
                                                File file = new File(Path);
                                                if(file.exists())
                                                {
                                                        file.delete();
                                                }
                                        }
                                        else
                                        {
                                                // On failure nothing is reloaded and the image is
                                                // left in place.
                                                owner.activity.DialogTip(owner.activity.getResources().getString(R.string.del_fail));
                                        }
                                }
                        });
                }
        }
