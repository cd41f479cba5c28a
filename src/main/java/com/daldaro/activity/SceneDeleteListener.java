/*
 * Asks the user to confirm deleting the scene picked by the long-click listener, then deletes it
 * through the database singleton. After a successful delete it rebuilds the default all-on and
 * all-off scenes if the remaining scene names lack them, filling each with the activity's devices
 * and per-type parameter bytes. It then reloads the scene list and view and removes the scene's
 * cached image. The activity's mdialog field holds the one shared dialog, so any dialog still
 * showing is cancelled and nulled before a new one is built and again when the user confirms. A
 * failed delete only shows a failure tip.
 */
package com.daldaro.activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

import java.io.File;
import java.util.ArrayList;

class SceneDeleteListener implements View.OnClickListener {
	/**
	 * Supplies the activity and the index i of the scene to delete.
	 */
	final SceneLongClickListener outer;
	
    SceneDeleteListener(SceneLongClickListener p1) {
    	outer = p1;
    }

    // Event for deleting scene.
    public void onClick(View v) {
        // Dismisses any dialog still showing so the field never loses track of an open one when it
        // is replaced below.
        if (outer.activity.mdialog != null && outer.activity.mdialog.isShowing()) {
        	outer.activity.mdialog.cancel();
        	outer.activity.mdialog = null;
        }
        // Reuses the generic message layout, taking its OK and cancel buttons and setting the
        // question text.
        View mView = outer.activity.inflater.inflate(R.layout.msg_dialog, null);
        Button btn_ok = (Button)mView.findViewById(R.id.btn_ok);
        Button btn_no = (Button)mView.findViewById(R.id.btn_cancel);
        TextView textinfor = (TextView)mView.findViewById(R.id.textinfor);
        textinfor.setText(outer.activity.getResources().getString(R.string.isdelete));
        outer.activity.mdialog = new Dialog(outer.activity, R.style.Theme_dialog);
        outer.activity.mdialog.setContentView(mView);
        // The back key can dismiss the prompt, but a touch outside it cannot.
        outer.activity.mdialog.setCancelable(true);
        outer.activity.mdialog.setCanceledOnTouchOutside(false);
        outer.activity.mdialog.show();
        
        // Listeners are attached after show; this still works because clicks arrive only after
        // this method returns.
        btn_no.setOnClickListener(new SceneDeleteCancelListener(this));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the confirmation before the database work so the tips shown below do not
                // stack on it.
                if (outer.activity.mdialog != null && outer.activity.mdialog.isShowing()) {
                	outer.activity.mdialog.cancel();
                	outer.activity.mdialog = null;
                }
                // The delete result picks between the success path and the failure tip; mSceneList
                // still holds the deleted scene here, so index i gives its name for the image
                // path.
                if (DatabaseManager.getInstance().deleteScene(outer.activity.mSceneList.get(outer.i))) {
                	outer.activity.DialogTip(outer.activity.getResources().getString(R.string.del_success));	
                	//删除本地情景背景相关联缓存图片
                	String Path = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+outer.activity.mSceneList.get(outer.i).getSceneName()+".jpg";
                	// Names of the scenes listed before the delete, used to check whether each
                	// default scene is present.
                	ArrayList<String> list1 = new ArrayList<String>();
                	if (outer.activity.mSceneList!=null) {
                		for (int i = 0; i < outer.activity.mSceneList.size(); i++) {
                			list1.add(outer.activity.mSceneList.get(i).getSceneName());
						}
                		// All-on is rebuilt only when no name equals "", "All On" or "Alles ein";
                		// for example remaining names ["Kitchen"] create it, while ["All On"] skip
                		// it.
                		if (!list1.contains("") && !list1.contains("All On") && !list1.contains("Alles ein")) {
                			//新建情景1->默认情景 数据库没有该情景时，则新建该默认情景
						 //打开所有灯，设置默认情景
						 Scene mAllOpenScene = new Scene();
						 mAllOpenScene.setSceneName(outer.activity.getResources().getString(R.string.all_open));
						 // The scene is added before any device is attached to it.
						 DatabaseManager.getInstance().addScene(mAllOpenScene);
						 //将设备加入场景
						 if (outer.activity.alldeviceList!=null) {
							 for (int i = 0; i < outer.activity.alldeviceList.size(); i++) {
								 byte[] sceneParams;
								 Device cuDevice = outer.activity.alldeviceList.get(i);
								 // These 15 device types are never placed in a default scene.
								 if (cuDevice.getDeviceType() != 6 && 
										 cuDevice.getDeviceType() != 7 && 
										 cuDevice.getDeviceType() != 8 && 
										 cuDevice.getDeviceType() != 9 && 
										 cuDevice.getDeviceType() != 13 && 
										 cuDevice.getDeviceType() != 43 && 
										 cuDevice.getDeviceType() != 44 && 
										 cuDevice.getDeviceType() != 82 && 
										 cuDevice.getDeviceType() != 83 && 
										 cuDevice.getDeviceType() != 62 && 
										 cuDevice.getDeviceType() != 63 && 
										 cuDevice.getDeviceType() != 64 && 
										 cuDevice.getDeviceType() != 72 && 
										 cuDevice.getDeviceType() != 73 && 
										 cuDevice.getDeviceType() != 74
										 ) {
									 // Parameters depend on the device type; a type neither
									 // excluded nor matched by any branch, such as 10, is still
									 // added with whatever scene params it already carries.
									 if (cuDevice.getDeviceType() == 1 || cuDevice.getDeviceType() == 97 || cuDevice.getDeviceType() == 22) {		
										 sceneParams = new byte[]{(byte)0xc2,0x01,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 2 || cuDevice.getDeviceType() == 98 || cuDevice.getDeviceType() == 3 || cuDevice.getDeviceType() == 99 || cuDevice.getDeviceType() == 53 || cuDevice.getDeviceType() == 149 || cuDevice.getDeviceType() == 54 || cuDevice.getDeviceType() == 150) {
										 sceneParams = new byte[]{0x11,0x64,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 4 || cuDevice.getDeviceType() == 100) {
										 sceneParams = new byte[]{0x11,0x64,0x32,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 15 || cuDevice.getDeviceType() == 111) {
										 sceneParams = new byte[]{0x11,0x01,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams); 									 		
									 } else if (cuDevice.getDeviceType() == 33 || cuDevice.getDeviceType() == 129) {
										 // Types 33 and 129 get an empty array in all-on but five
										 // bytes in all-off.
										 sceneParams = new byte[]{};
										 cuDevice.setSceneParams(sceneParams); 									 		
									 } else if (cuDevice.getDeviceType() == 101) {
										 sceneParams = new byte[]{0x30,0x01,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 5) {
										 // Type 5 picks its bytes by sub-type: 1, 3, or any other
										 // value.
										 if (cuDevice.getSubDeviceType()==1) {
											 sceneParams = new byte[]{0x30,0x01,0x00,0x00,0x00};
										 } else if (cuDevice.getSubDeviceType()==3) {
											 sceneParams = new byte[]{0x34,0x01,0x00,0x00,0x00};
										 } else {
											 sceneParams = new byte[]{0x3a,0x01,0x00,0x00,0x00};
										 }								 
										 cuDevice.setSceneParams(sceneParams); 
									 }
									 // The device is added after its params are set; the Device
									 // object in alldeviceList keeps these params until the
									 // all-off pass overwrites them.
									 DatabaseManager.getInstance().AddSceneDevice(mAllOpenScene, cuDevice);
								 }
				  		    }
						 }
					}
                	// Checked apart from the all-on test, against the same names read before
                	// either default was created, so both defaults can be rebuilt in one delete.
                	if (!list1.contains("") && !list1.contains("All Off") && !list1.contains("Alles aus")) {
           			 //新建情景2->默认情景 数据库没有该情景时，则新建该默认情景
                	 //关闭所有灯，设置默认情景
         			 Scene mAllCloseScene = new Scene();
         			 mAllCloseScene.setSceneName(outer.activity.getResources().getString(R.string.all_close));
         			 DatabaseManager.getInstance().addScene(mAllCloseScene);
         			 //将设备加入情景
         			 if (outer.activity.alldeviceList!=null) {
         		    	for (int i = 0; i < outer.activity.alldeviceList.size(); i++) {
         		    		byte[] sceneParams;
						   		 Device cuDevice = outer.activity.alldeviceList.get(i);
								 if (cuDevice.getDeviceType() != 6 && 
									 cuDevice.getDeviceType() != 7 && 
									 cuDevice.getDeviceType() != 8 && 
									 cuDevice.getDeviceType() != 9 && 
									 cuDevice.getDeviceType() != 13 && 
									 cuDevice.getDeviceType() != 43 && 
									 cuDevice.getDeviceType() != 44 && 
									 cuDevice.getDeviceType() != 82 && 
									 cuDevice.getDeviceType() != 83 && 
									 cuDevice.getDeviceType() != 62 && 
									 cuDevice.getDeviceType() != 63 && 
									 cuDevice.getDeviceType() != 64 && 
									 cuDevice.getDeviceType() != 72 && 
									 cuDevice.getDeviceType() != 73 && 
									 cuDevice.getDeviceType() != 74
									) {
										 if (cuDevice.getDeviceType() == 1 || cuDevice.getDeviceType() == 97 || cuDevice.getDeviceType() == 22) {		
											 sceneParams = new byte[]{(byte)0xc2,0x00,0x00,0x00,0x00};
											 cuDevice.setSceneParams(sceneParams); 
										 } else if (cuDevice.getDeviceType() == 2 || cuDevice.getDeviceType() == 98 || cuDevice.getDeviceType() == 3 || cuDevice.getDeviceType() == 99 || cuDevice.getDeviceType() == 4 || cuDevice.getDeviceType() == 100 || cuDevice.getDeviceType() == 15 || cuDevice.getDeviceType() == 111 || cuDevice.getDeviceType() == 53 || cuDevice.getDeviceType() == 149 || cuDevice.getDeviceType() == 54 || cuDevice.getDeviceType() == 150) {
											 sceneParams = new byte[]{0x11,0x00,0x00,0x00,0x00};
											 cuDevice.setSceneParams(sceneParams); 
										 } else if (cuDevice.getDeviceType() == 33 || cuDevice.getDeviceType() == 129) {
											 sceneParams = new byte[]{0x11,0x00,0x00,0x00,0x07};
											 cuDevice.setSceneParams(sceneParams); 
										 } else if (cuDevice.getDeviceType() == 101) {
											 sceneParams = new byte[]{0x30,0x00,0x00,0x00,0x00};
											 cuDevice.setSceneParams(sceneParams); 
										 } else if (cuDevice.getDeviceType() == 5) {
											 if (cuDevice.getSubDeviceType()==1) {
												 sceneParams = new byte[]{0x30,0x00,0x00,0x00,0x00};
											 } else if (cuDevice.getSubDeviceType()==3) {
												 sceneParams = new byte[]{0x34,0x00,0x00,0x00,0x00};
											 } else {
												 sceneParams = new byte[]{0x3a,0x00,0x00,0x00,0x00};	
											 }								 
											 cuDevice.setSceneParams(sceneParams); 
										 } 
										 DatabaseManager.getInstance().AddSceneDevice(mAllCloseScene, cuDevice);
								 }
     		    		}
         			 }
                	}							
                	} else {
						//新建默认情景 情景列表为空时，则新建默认情景1(全开),默认情景2(全关)
						Scene mAllOpenScene = new Scene();
						Scene mAllCloseScene = new Scene();
						mAllOpenScene.setSceneName(outer.activity.getResources().getString(R.string.all_open));
						mAllCloseScene.setSceneName(outer.activity.getResources().getString(R.string.all_close));
						DatabaseManager.getInstance().addScene(mAllOpenScene);
						DatabaseManager.getInstance().addScene(mAllCloseScene);
						//将设备加入情景 
						if (outer.activity.alldeviceList!=null) {
							for (int i = 0; i < outer.activity.alldeviceList.size(); i++) {
								byte[] sceneParams;
								Device cuDevice = outer.activity.alldeviceList.get(i);
								 if (cuDevice.getDeviceType() != 6 && 
									 cuDevice.getDeviceType() != 7 && 
									 cuDevice.getDeviceType() != 8 && 
									 cuDevice.getDeviceType() != 9 && 
									 cuDevice.getDeviceType() != 13 && 
									 cuDevice.getDeviceType() != 43 && 
									 cuDevice.getDeviceType() != 44 && 
									 cuDevice.getDeviceType() != 82 && 
									 cuDevice.getDeviceType() != 83 && 
									 cuDevice.getDeviceType() != 62 && 
									 cuDevice.getDeviceType() != 63 && 
									 cuDevice.getDeviceType() != 64 && 
									 cuDevice.getDeviceType() != 72 && 
									 cuDevice.getDeviceType() != 73 && 
									 cuDevice.getDeviceType() != 74
									) {
									 if (cuDevice.getDeviceType() == 1 || cuDevice.getDeviceType() == 97 || cuDevice.getDeviceType() == 22) {		
										 sceneParams = new byte[]{(byte)0xc2,0x01,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 2 || cuDevice.getDeviceType() == 98 || cuDevice.getDeviceType() == 3 || cuDevice.getDeviceType() == 99 || cuDevice.getDeviceType() == 53 || cuDevice.getDeviceType() == 149 || cuDevice.getDeviceType() == 54 || cuDevice.getDeviceType() == 150) {
										 sceneParams = new byte[]{0x11,0x64,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 4 || cuDevice.getDeviceType() == 100) {
										 sceneParams = new byte[]{0x11,0x64,0x32,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 15 || cuDevice.getDeviceType() == 111) {
										 sceneParams = new byte[]{0x11,0x01,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 33 || cuDevice.getDeviceType() == 129) {
										 sceneParams = new byte[]{};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 101) {
										 sceneParams = new byte[]{0x30,0x01,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 5) {
										 if (cuDevice.getSubDeviceType()==1) {
											 sceneParams = new byte[]{0x30,0x01,0x00,0x00,0x00};
										 } else if (cuDevice.getSubDeviceType()==3) {
											 sceneParams = new byte[]{0x34,0x01,0x00,0x00,0x00};
										 } else {
											 sceneParams = new byte[]{0x3a,0x01,0x00,0x00,0x00};
										 }								 
										 cuDevice.setSceneParams(sceneParams);
									 }
									 // The same device gets its all-on params and is added, then
									 // gets its all-off params and is added again, so each
									 // AddSceneDevice call follows the params meant for its own
									 // scene.
									 DatabaseManager.getInstance().AddSceneDevice(mAllOpenScene, cuDevice);
									 if (cuDevice.getDeviceType() == 1 || cuDevice.getDeviceType() == 97 || cuDevice.getDeviceType() == 22) {
										 sceneParams = new byte[]{(byte)0xc2,0x00,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 2 || cuDevice.getDeviceType() == 98 || cuDevice.getDeviceType() == 3 || cuDevice.getDeviceType() == 99 || cuDevice.getDeviceType() == 4 || cuDevice.getDeviceType() == 100 || cuDevice.getDeviceType() == 15 || cuDevice.getDeviceType() == 111 || cuDevice.getDeviceType() == 53 || cuDevice.getDeviceType() == 149 || cuDevice.getDeviceType() == 54 || cuDevice.getDeviceType() == 150) {
										 sceneParams = new byte[]{0x11,0x00,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 33 || cuDevice.getDeviceType() == 129) {
										 sceneParams = new byte[]{0x11,0x00,0x00,0x00,0x07};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 101) {
										 sceneParams = new byte[]{0x30,0x00,0x00,0x00,0x00};
										 cuDevice.setSceneParams(sceneParams);
									 } else if (cuDevice.getDeviceType() == 5) {
										 if (cuDevice.getSubDeviceType()==1) {
											 sceneParams = new byte[]{0x30,0x00,0x00,0x00,0x00};
										 } else if (cuDevice.getSubDeviceType()==3) {
											 sceneParams = new byte[]{0x34,0x00,0x00,0x00,0x00};
										 } else {
											 sceneParams = new byte[]{0x3a,0x00,0x00,0x00,0x00};	
										 }								 
										 cuDevice.setSceneParams(sceneParams);
									}
									DatabaseManager.getInstance().AddSceneDevice(mAllCloseScene, cuDevice);
								 }
							} 
						 }
                		}
					// Reloads the scenes from the database so the list and view drop the deleted
					// scene and show any defaults just created; index i is stale after this.
					list1.clear();
                	outer.activity.mSceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
     				outer.activity.LoadSceneView();
               	//删除本地情景缓存图片
				File file = new File(Path);
				if(file.exists())
					file.delete();
				} else {
                	// On failure nothing is reloaded or removed; only the failure tip appears.
                	outer.activity.DialogTip(outer.activity.getResources().getString(R.string.del_fail));
                }
            }
        });

    }
}
