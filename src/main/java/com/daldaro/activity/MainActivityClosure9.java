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

class MainActivityClosure9 implements AdapterView.OnItemLongClickListener {
    MainActivityClosure9(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;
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
            this.activity.mdialog.setCanceledOnTouchOutside(false);
            this.activity.mdialog.show();

            Button mEditor_btn = (Button) view1.findViewById(R.id.editor_btn);
            Button mDelete_btn = (Button) view1.findViewById(R.id.delete_btn);
            Button mDeleteall_btn = (Button) view1.findViewById(R.id.deleteall_btn);
            Button mCancle_btn = (Button) view1.findViewById(R.id.cancle_btn);
            mEditor_btn.setOnClickListener(new MainActivityClosure9x1(this));
            mDelete_btn.setOnClickListener(new MainActivityClosure9x2(this));
            mDeleteall_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MainActivityClosure9.this.activity.mdialog != null
                            && MainActivityClosure9.this.activity.mdialog.isShowing()) {
                        MainActivityClosure9.this.activity.mdialog.cancel();
                        MainActivityClosure9.this.activity.mdialog = null;
                    }
                    View view = MainActivityClosure9.this.activity.inflater.inflate(R.layout.msg_dialog, null);
                    Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                    Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
                    TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
                    textinfor.setText(MainActivityClosure9.this.activity.getResources().getString(R.string.isdelete));
                    MainActivityClosure9.this.activity.mdialog = new Dialog(MainActivityClosure9.this.activity, R.style.Theme_dialog);
                    MainActivityClosure9.this.activity.mdialog.setContentView(view);
                    MainActivityClosure9.this.activity.mdialog.setCancelable(true);
                    MainActivityClosure9.this.activity.mdialog.setCanceledOnTouchOutside(false);
                    MainActivityClosure9.this.activity.mdialog.show();

                    btn_no.setOnClickListener(new MainActivityClosure9x3x1(this));
                    btn_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.mdialog != null
                                    && activity.mdialog.isShowing()) {
                                activity.mdialog.cancel();
                                activity.mdialog = null;
                            }

                            boolean deleteResult = DatabaseManager.getInstance().deleteAllArea();
                            if (deleteResult) {
                                activity.DialogTip(activity.getResources().getString(R.string.del_success));
                                String Path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/";
                                ArrayList<String> AreaNameList = new ArrayList<String>();
                                if (null != activity.mAreaList) {
                                    for (int i = 0; i < activity.mAreaList.size(); i++) {
                                        AreaNameList.add(activity.mAreaList.get(i).getAreaName());
                                    }

                                    if (AreaNameList.contains("所有设备") || AreaNameList.contains("All devices") || AreaNameList.contains("Alle Geräte")) {
                                        DatabaseManager.getInstance().deleteArea("所有设备");
                                        DatabaseManager.getInstance().deleteArea("All devices");
                                        DatabaseManager.getInstance().deleteArea("Alle Geräte");
                                    }

                                    // 重新建立所有设备区域
                                    Area mArea = new Area();
                                    mArea.setAreaName(activity.getResources().getString(R.string.alllights));
                                    if (null != activity.alldeviceList) {
                                        boolean addResult = DatabaseManager.getInstance().addAreaToOne(mArea);
                                        if (addResult) {
                                            for (int i = 0; i < activity.alldeviceList.size(); i++) {
                                                DatabaseManager.getInstance().addAreaDeviceTableToAll(activity.alldeviceList.get(i), mArea);
                                            }
                                        }
                                    }

                                } else {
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

                                activity.mAreaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
                                activity.LoadAreaView();
                                /*递归删除目录文件*/
                                File f = new File(Path);
                                if (f.exists()) {
                                    activity.DeleteRecursive(f);
                                }

                            } else {
                                activity.DialogTip(activity.getResources().getString(R.string.del_fail));
                            }
                        }
                    });
                }
            });
            mCancle_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MainActivityClosure9.this.activity.mdialog != null
                            && MainActivityClosure9.this.activity.mdialog.isShowing()) {
                        MainActivityClosure9.this.activity.mdialog.cancel();
                        MainActivityClosure9.this.activity.mdialog = null;
                    }
                }
            });
        }
        return true;
    }

}
