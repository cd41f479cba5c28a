package com.daldaro.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

class MainActivityClosure7x1 implements View.OnClickListener {
    final MainActivity$7 outer;

    MainActivityClosure7x1(MainActivity$7 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        if ((this.outer.this$0.mdialog != null) && (this.outer.this$0.mdialog.isShowing())) {
            this.outer.this$0.mdialog.cancel();
            this.outer.this$0.mdialog = null;
        }
        View dialogView = this.outer.this$0.inflater.inflate(R.layout.msg_dialog, null);
        Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        TextView infoText = (TextView) dialogView.findViewById(R.id.textinfor);
        infoText.setText(this.outer.this$0.getResources().getString(R.string.add_scene_init_yesorno));
        this.outer.this$0.mdialog = new Dialog(this.outer.this$0, R.style.Theme_dialog);
        this.outer.this$0.mdialog.setContentView(dialogView);
        this.outer.this$0.mdialog.setCancelable(true);
        this.outer.this$0.mdialog.setCanceledOnTouchOutside(false);
        this.outer.this$0.mdialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if ((outer.this$0.mdialog != null) && (outer.this$0.mdialog.isShowing())) {
                    outer.this$0.mdialog.cancel();
                    outer.this$0.mdialog = null;
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // remove the built-in scenes so they can be created again
                for (int i = 0; i < outer.this$0.mSceneList.size(); i = i + 1) {
                    boolean isDefault = true;
                    if (outer.this$0.boolhavergb) {
                        if (!outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Sunset") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Sonnenschein") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("See") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Bamboo") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Bambus") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Sakura") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Kirschblüten") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Energizer") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Lebendigkeit") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Relax") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Relaxen") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Concentrate") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Konzentrieren") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Reading") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Lesen")) {
                            isDefault = false;
                        }
                    } else if (!outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Energizer") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Lebendigkeit") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Relax") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Relaxen") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Concentrate") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Konzentrieren") && !outer.this$0.mSceneList.get(i).getSceneName().equals("") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Reading") && !outer.this$0.mSceneList.get(i).getSceneName().equals("Lesen")) {
                        isDefault = false;
                    }
                    if (isDefault) {
                        DatabaseManager.getInstance().deleteScene(outer.this$0.mSceneList.get(i));
                    }
                }
                String[] sceneNames;
                if (outer.this$0.boolhavergb) {
                    sceneNames = SysApplication.getInstance().getCurrentActivity().getResources().getStringArray(R.array.init_scene_text_data);
                    for (int i = 0; i < sceneNames.length; i = i + 1) {
                        Scene rgbScene = new Scene();
                        rgbScene.setSceneName(sceneNames[i]);
                        DatabaseManager.getInstance().addScene(rgbScene);
                    }
                }
                sceneNames = SysApplication.getInstance().getCurrentActivity().getResources().getStringArray(R.array.init_scene_text_data1);
                for (int i = 0; i < sceneNames.length; i = i + 1) {
                    Scene scene = new Scene();
                    scene.setSceneName(sceneNames[i]);
                    DatabaseManager.getInstance().addScene(scene);
                }
                outer.this$0.mSceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
                if (outer.this$0.boolhavergb) {
                    for (int j = 0; j < outer.this$0.alldeviceList.size(); j = j + 1) {
                        if ((outer.this$0.alldeviceList.get(j).getDeviceType() != 1) && (outer.this$0.alldeviceList.get(j).getDeviceType() != 97) && (outer.this$0.alldeviceList.get(j).getDeviceType() != 22)) {
                            continue;
                        }
                        Device device = outer.this$0.alldeviceList.get(j);
                        for (int k = 0; k < outer.this$0.mSceneList.size(); k = k + 1) {
                            boolean addToScene = true;
                            if ((outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Energizer")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Lebendigkeit"))) {
                                device.setSceneParams(new byte[]{});
                            } else if ((outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Sunset")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Sonnenschein"))) {
                                byte[] params = new byte[5];
                                params[0] = -64;
                                params[1] = -1;
                                params[2] = 15;
                                params[4] = 100;
                                device.setSceneParams(params);
                            } else if ((outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("See")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Bamboo")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Bambus")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Sakura")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Kirschblüten")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Relax")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Relaxen")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Concentrate")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Konzentrieren")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Reading")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Lesen"))) {
                                device.setSceneParams(new byte[]{});
                            } else {
                                addToScene = false;
                            }
                            if (addToScene) {
                                DatabaseManager.getInstance().AddSceneDevice(outer.this$0.mSceneList.get(k), device);
                            }
                        }
                    }
                }
                if (outer.this$0.boolhavelihgt) {
                    for (int j = 0; j < outer.this$0.alldeviceList.size(); j = j + 1) {
                        if ((outer.this$0.alldeviceList.get(j).getDeviceType() != 4) && (outer.this$0.alldeviceList.get(j).getDeviceType() != 100)) {
                            continue;
                        }
                        Device lightDevice = outer.this$0.alldeviceList.get(j);
                        for (int k = 0; k < outer.this$0.mSceneList.size(); k = k + 1) {
                            boolean addToScene = true;
                            if ((outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Energizer")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Lebendigkeit"))) {
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                lightDevice.setSceneParams(params);
                            } else if ((outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Relax")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Relaxen"))) {
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                params[2] = 100;
                                lightDevice.setSceneParams(params);
                            } else if ((outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Concentrate")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Konzentrieren"))) {
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                params[2] = 20;
                                lightDevice.setSceneParams(params);
                            } else if ((outer.this$0.mSceneList.get(k).getSceneName().equals("")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Reading")) || (outer.this$0.mSceneList.get(k).getSceneName().equals("Lesen"))) {
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                params[2] = 60;
                                lightDevice.setSceneParams(params);
                            } else {
                                addToScene = false;
                            }
                            if (addToScene) {
                                DatabaseManager.getInstance().AddSceneDevice(outer.this$0.mSceneList.get(k), lightDevice);
                            }
                        }
                    }
                }
                outer.this$0.LoadSceneView();
                if ((outer.this$0.mdialog != null) && (outer.this$0.mdialog.isShowing())) {
                    outer.this$0.mdialog.cancel();
                    outer.this$0.mdialog = null;
                }
            }
        });
    }
}
