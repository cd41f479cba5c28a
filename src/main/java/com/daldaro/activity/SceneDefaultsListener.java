/*
 * Resets the built-in scenes after the user confirms a prompt opened from a scene's long-press
 * menu. The click closes any dialog held in the activity's shared mdialog field, shows a yes/no
 * message dialog in its place, and leaves all work to the OK button, while Cancel only closes it.
 * On OK, scenes whose names match the built-in list are deleted through DatabaseManager, and fresh
 * scenes are added from string-array resources. The scene list is then re-read, and RGB and light
 * devices in alldeviceList are linked to the matching scenes with fixed parameter bytes. The
 * boolhavergb and boolhavelihgt flags decide which scene names and which device types take part.
 */
package com.daldaro.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

class SceneDefaultsListener implements View.OnClickListener {
    /**
     * Long-press listener that created this one; every piece of state used here (dialog, inflater,
     * scene list, device list and flags) is read and written through its activity field.
     */
    final SceneLongClickListener outer;

    SceneDefaultsListener(SceneLongClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        // Only one dialog is kept in mdialog, so a menu still showing is closed and its reference
        // dropped before the confirmation prompt replaces it.
        if ((this.outer.activity.mdialog != null) && (this.outer.activity.mdialog.isShowing())) {
            this.outer.activity.mdialog.cancel();
            this.outer.activity.mdialog = null;
        }
        // Inflated with a null parent because the view becomes the content of a new Dialog rather
        // than joining an existing hierarchy.
        View dialogView = this.outer.activity.inflater.inflate(R.layout.msg_dialog, null);
        Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        TextView infoText = (TextView) dialogView.findViewById(R.id.textinfor);
        infoText.setText(this.outer.activity.getResources().getString(R.string.add_scene_init_yesorno));
        this.outer.activity.mdialog = new Dialog(this.outer.activity, R.style.Theme_dialog);
        this.outer.activity.mdialog.setContentView(dialogView);
        // The back key may dismiss the prompt, but a touch outside it does not.
        this.outer.activity.mdialog.setCancelable(true);
        this.outer.activity.mdialog.setCanceledOnTouchOutside(false);
        this.outer.activity.mdialog.show();
        // Cancel only closes the prompt and leaves the database untouched.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if ((outer.activity.mdialog != null) && (outer.activity.mdialog.isShowing())) {
                    outer.activity.mdialog.cancel();
                    outer.activity.mdialog = null;
                }
            }
        });
        // Confirm runs four steps whose order matters: delete matching built-in scenes, re-add
        // them from resources, reload mSceneList, then attach devices to the reloaded scenes.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // remove the built-in scenes so they can be created again
                for (int i = 0; i < outer.activity.mSceneList.size(); i = i + 1) {
                    // A scene starts out marked built-in and is unmarked only when its name
                    // matches none of the listed names. The RGB list adds Sunset, Sea, Bamboo and
                    // Sakura, each with an alternate name, to the four shared ones, so without RGB
                    // those colour scenes are kept.
                    boolean isDefault = true;
                    if (outer.activity.boolhavergb) {
                        if (!outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Sunset") && !outer.activity.mSceneList.get(i).getSceneName().equals("Sonnenschein") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Sea") && !outer.activity.mSceneList.get(i).getSceneName().equals("See") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Bamboo") && !outer.activity.mSceneList.get(i).getSceneName().equals("Bambus") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Sakura") && !outer.activity.mSceneList.get(i).getSceneName().equals("Kirschblüten") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Energizer") && !outer.activity.mSceneList.get(i).getSceneName().equals("Lebendigkeit") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Relax") && !outer.activity.mSceneList.get(i).getSceneName().equals("Relaxen") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Concentrate") && !outer.activity.mSceneList.get(i).getSceneName().equals("Konzentrieren") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Reading") && !outer.activity.mSceneList.get(i).getSceneName().equals("Lesen")) {
                            isDefault = false;
                        }
                    } else if (!outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Energizer") && !outer.activity.mSceneList.get(i).getSceneName().equals("Lebendigkeit") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Relax") && !outer.activity.mSceneList.get(i).getSceneName().equals("Relaxen") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Concentrate") && !outer.activity.mSceneList.get(i).getSceneName().equals("Konzentrieren") && !outer.activity.mSceneList.get(i).getSceneName().equals("") && !outer.activity.mSceneList.get(i).getSceneName().equals("Reading") && !outer.activity.mSceneList.get(i).getSceneName().equals("Lesen")) {
                        isDefault = false;
                    }
                    if (isDefault) {
                        // Only database rows are removed here; mSceneList is replaced from the
                        // database further down.
                        DatabaseManager.getInstance().deleteScene(outer.activity.mSceneList.get(i));
                    }
                }
                String[] sceneNames;
                // With RGB both arrays are inserted, RGB names first; without it only
                // init_scene_text_data1 is added.
                if (outer.activity.boolhavergb) {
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
                // Re-read so the device loops below work on the scenes just added instead of the
                // deleted ones.
                outer.activity.mSceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
                if (outer.activity.boolhavergb) {
                    for (int j = 0; j < outer.activity.alldeviceList.size(); j = j + 1) {
                        // Only device types 1, 97 and 22 receive RGB scene entries; every other
                        // type is skipped.
                        if ((outer.activity.alldeviceList.get(j).getDeviceType() != 1) && (outer.activity.alldeviceList.get(j).getDeviceType() != 97) && (outer.activity.alldeviceList.get(j).getDeviceType() != 22)) {
                            continue;
                        }
                        Device device = outer.activity.alldeviceList.get(j);
                        // The same Device object is reused for every scene, so its parameters are
                        // set immediately before each AddSceneDevice call that uses them.
                        for (int k = 0; k < outer.activity.mSceneList.size(); k = k + 1) {
                            boolean addToScene = true;
                            if ((outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Energizer")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Lebendigkeit"))) {
                                device.setSceneParams(new byte[]{});
                            } else if ((outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Sunset")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Sonnenschein"))) {
                                // Sunset is the only RGB scene with non-empty values: the device
                                // gets {-64, -1, 15, 0, 100}, with index 3 left at zero by the
                                // array default.
                                byte[] params = new byte[5];
                                params[0] = -64;
                                params[1] = -1;
                                params[2] = 15;
                                params[4] = 100;
                                device.setSceneParams(params);
                            } else if ((outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Sea")) || (outer.activity.mSceneList.get(k).getSceneName().equals("See")) || (outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Bamboo")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Bambus")) || (outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Sakura")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Kirschblüten")) || (outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Relax")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Relaxen")) || (outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Concentrate")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Konzentrieren")) || (outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Reading")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Lesen"))) {
                                // The remaining built-in names share an empty parameter array, as
                                // Energizer does above.
                                device.setSceneParams(new byte[]{});
                            } else {
                                // Scenes with any other name, such as user-made ones, get no entry
                                // for this device.
                                addToScene = false;
                            }
                            if (addToScene) {
                                DatabaseManager.getInstance().AddSceneDevice(outer.activity.mSceneList.get(k), device);
                            }
                        }
                    }
                }
                if (outer.activity.boolhavelihgt) {
                    for (int j = 0; j < outer.activity.alldeviceList.size(); j = j + 1) {
                        // Light scenes go only to device types 4 and 100, and only when
                        // boolhavelihgt is set.
                        if ((outer.activity.alldeviceList.get(j).getDeviceType() != 4) && (outer.activity.alldeviceList.get(j).getDeviceType() != 100)) {
                            continue;
                        }
                        Device lightDevice = outer.activity.alldeviceList.get(j);
                        for (int k = 0; k < outer.activity.mSceneList.size(); k = k + 1) {
                            boolean addToScene = true;
                            if ((outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Energizer")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Lebendigkeit"))) {
                                // Every light scene holds 17 and 100 in the first two bytes and
                                // differs only in the third: Energizer 0, Relax 100, Concentrate
                                // 20, Reading 60, with the last two bytes left at zero. For
                                // example, a type-4 device in the scene named Lesen is stored with
                                // {17, 100, 60, 0, 0}.
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                lightDevice.setSceneParams(params);
                            } else if ((outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Relax")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Relaxen"))) {
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                params[2] = 100;
                                lightDevice.setSceneParams(params);
                            } else if ((outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Concentrate")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Konzentrieren"))) {
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                params[2] = 20;
                                lightDevice.setSceneParams(params);
                            } else if ((outer.activity.mSceneList.get(k).getSceneName().equals("")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Reading")) || (outer.activity.mSceneList.get(k).getSceneName().equals("Lesen"))) {
                                byte[] params = new byte[5];
                                params[0] = 17;
                                params[1] = 100;
                                params[2] = 60;
                                lightDevice.setSceneParams(params);
                            } else {
                                // Sunset, Sea, Bamboo, Sakura and user scenes get no light-device
                                // entry.
                                addToScene = false;
                            }
                            if (addToScene) {
                                DatabaseManager.getInstance().AddSceneDevice(outer.activity.mSceneList.get(k), lightDevice);
                            }
                        }
                    }
                }
                // mSceneList has already been replaced at this point, so LoadSceneView works from
                // the rebuilt scenes before the prompt is closed.
                outer.activity.LoadSceneView();
                if ((outer.activity.mdialog != null) && (outer.activity.mdialog.isShowing())) {
                    outer.activity.mdialog.cancel();
                    outer.activity.mdialog = null;
                }
            }
        });
    }
}
