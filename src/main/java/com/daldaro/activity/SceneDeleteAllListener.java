/*
 * Asks the user to confirm, then clears the scenes and redraws the scene view. If MainActivity has
 * a scene list, every scene is deleted except the built-in all-on and all-off scenes, which are
 * matched by their Chinese, English or German names, and the scene picture folder is removed. If
 * it has no list, the two built-in scenes are created instead and filled with the devices from
 * activity.alldeviceList. Each device gets a five-byte parameter set chosen by its device type for
 * each of the two scenes. The confirmation dialog is kept in activity.mdialog, which is shared
 * with the other dialogs of MainActivity.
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

class SceneDeleteAllListener implements View.OnClickListener {//删除全部场景
	final SceneLongClickListener outer;
	final MainActivity activity;

	SceneDeleteAllListener(SceneLongClickListener outer) {
		this.outer = outer;
		this.activity = outer.activity;
	}
					@Override
					public void onClick(View v) {
						// Any dialog still showing is closed and cleared first, so
						// activity.mdialog tracks only the new one.
						if (activity.mdialog != null && activity.mdialog.isShowing())
						{
							activity.mdialog.cancel();
							activity.mdialog=null;
						}
						View view = activity.inflater.inflate(R.layout.msg_dialog, null);  
						Button btn_ok=(Button)view.findViewById(R.id.btn_ok);
						Button btn_no=(Button)view.findViewById(R.id.btn_cancel);
						TextView textinfor=(TextView)view.findViewById(R.id.textinfor);
						textinfor.setText(activity.getResources().getString(R.string.isdelete));
						 activity.mdialog = new Dialog(activity, R.style.Theme_dialog);
						 activity.mdialog.setContentView(view);
						 // The back key can dismiss the dialog, but a touch outside it cannot.
						 activity.mdialog.setCancelable(true);
						 activity.mdialog.setCanceledOnTouchOutside(false); 
						 activity.mdialog.show();
						 // The cancel button gets a separate listener built from this one.
						 btn_no.setOnClickListener(new SceneDeleteAllCancelListener(this));
						  btn_ok.setOnClickListener(new View.OnClickListener(){//删除确定
								@Override
								public void onClick(View v) {
									// The branch depends on whether mSceneList is null, not on any
									// delete result. Unlike the area version, the dialog is not
									// closed here.
									if(activity.mSceneList!=null)
									{
										for(int i=0;i<activity.mSceneList.size();i++)
										{
											// A scene is kept only if its name equals one of the
											// six literal names. deleteScene results are not
											// checked, so the success tip below is shown
											// regardless.
											if(!activity.mSceneList.get(i).getSceneName().equals("全开")&&!activity.mSceneList.get(i).getSceneName().equals("All On")&&!activity.mSceneList.get(i).getSceneName().equals("Alles ein")&&!activity.mSceneList.get(i).getSceneName().equals("全关")&&!activity.mSceneList.get(i).getSceneName().equals("All Off")&&!activity.mSceneList.get(i).getSceneName().equals("Alles aus"))
											DatabaseManager.getInstance().deleteScene(activity.mSceneList.get(i));											
										}
										// The picture folder is removed only in the deletion
										// branch, and only if it exists.
										String Path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemSceneImage/";
										File fdir = new File(Path);
										if (fdir.exists()){
											activity.DeleteRecursive(fdir);
										}
										activity.DialogTip(activity.getResources().getString(R.string.del_success));
									}
									else
									{
										// The two scene names are taken from the current locale's
										// resources.
										Scene mScene = new Scene();
										Scene mScene1 = new Scene();
										mScene.setSceneName(activity.getResources().getString(R.string.all_open));
										mScene1.setSceneName(activity.getResources().getString(R.string.all_close));
										// Both scenes are stored before any device is attached to
										// them.
										DatabaseManager.getInstance().addScene(mScene);
										DatabaseManager.getInstance().addScene(mScene1);
										
										if(activity.alldeviceList!=null)
										{
											for(int j=0;j<activity.alldeviceList.size();j++)
											{
												Device cuDevice = activity.alldeviceList.get(j);
												// Devices of the listed types are left out of both
												// scenes. Any other type is added to both, even one
												// that no branch below matches; such a device keeps
												// whatever scene parameters it already carried.
												if(cuDevice.getDeviceType() != 6&&cuDevice.getDeviceType() != 7&&cuDevice.getDeviceType() != 8&&cuDevice.getDeviceType() != 9&&cuDevice.getDeviceType() != 13&&cuDevice.getDeviceType() != 43&&cuDevice.getDeviceType() != 44&&cuDevice.getDeviceType() != 82&&cuDevice.getDeviceType() != 83&&cuDevice.getDeviceType() != 62&&cuDevice.getDeviceType() != 63&&cuDevice.getDeviceType() != 64&&cuDevice.getDeviceType() != 72&&cuDevice.getDeviceType() != 73&&cuDevice.getDeviceType() != 74)
													{
														// parameters for the "all on" scene
														if(cuDevice.getDeviceType() == 1||cuDevice.getDeviceType() == 97||cuDevice.getDeviceType() == 22)
														{
															// Example for type 1: the all-on parameters are
															// [-62, 1, 0, 0, 0], and the all-off parameters
															// below are [-62, 0, 0, 0, 0].
															byte[] params = new byte[5];
															params[0] = -62;
															params[1] = 1;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 2||cuDevice.getDeviceType() == 98||cuDevice.getDeviceType() == 3||cuDevice.getDeviceType() == 99||cuDevice.getDeviceType() == 53||cuDevice.getDeviceType() == 149||cuDevice.getDeviceType() == 54||cuDevice.getDeviceType() == 150)
														{
															byte[] params = new byte[5];
															params[0] = 17;
															params[1] = 100;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 4||cuDevice.getDeviceType() == 100)
														{
															// Example for type 4: the all-on parameters are [17,
															// 100, 50, 0, 0], and the all-off parameters below
															// are [17, 0, 0, 0, 0].
															byte[] params = new byte[5];
															params[0] = 17;
															params[1] = 100;
															params[2] = 50;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 15||cuDevice.getDeviceType() == 111)
														{
															byte[] params = new byte[5];
															params[0] = 17;
															params[1] = 1;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 33||cuDevice.getDeviceType() == 129)
														{
															cuDevice.setSceneParams(new byte[]{17, 100, 100, 100, 7});
														}
														else if(cuDevice.getDeviceType() == 101)
														{
															byte[] params = new byte[5];
															params[0] = 0x30;
															params[1] = 1;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 5)
														{
															// For type 5 the first byte depends on the sub-type.
															// Sub-types 1 and 3 have their own values, and every
															// other sub-type uses 0x3a.
															if(cuDevice.getSubDeviceType()==1)
															{
																byte[] params = new byte[5];
																params[0] = 0x30;
																params[1] = 1;
																cuDevice.setSceneParams(params);
															}
															else if(cuDevice.getSubDeviceType()==3)
															{
																byte[] params = new byte[5];
																params[0] = 0x34;
																params[1] = 1;
																cuDevice.setSceneParams(params);
															}
															else
															{
																byte[] params = new byte[5];
																params[0] = 0x3a;
																params[1] = 1;
																cuDevice.setSceneParams(params);
															}
															
														}
														// The same Device object is given the all-off
														// parameters right after this call. The two scenes
														// get different values only if AddSceneDevice uses
														// the parameters at the moment it is called, so this
														// call must stay before the next setSceneParams.
														DatabaseManager.getInstance().AddSceneDevice(mScene, cuDevice);
														// parameters for the "all off" scene
														if(cuDevice.getDeviceType() == 1||cuDevice.getDeviceType() == 97||cuDevice.getDeviceType() == 22)
														{
															byte[] params = new byte[5];
															params[0] = -62;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 2||cuDevice.getDeviceType() == 98||cuDevice.getDeviceType() == 3||cuDevice.getDeviceType() == 99||cuDevice.getDeviceType() == 4||cuDevice.getDeviceType() == 100||cuDevice.getDeviceType() == 15||cuDevice.getDeviceType() == 111||cuDevice.getDeviceType() == 53||cuDevice.getDeviceType() == 149||cuDevice.getDeviceType() == 54||cuDevice.getDeviceType() == 150)
														{
															byte[] params = new byte[5];
															params[0] = 17;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 33||cuDevice.getDeviceType() == 129)
														{
															// For types 33 and 129, byte 4 stays 0x07 in both
															// scenes, while bytes 1 to 3 drop from 100 to 0.
															byte[] params = new byte[5];
															params[0] = 17;
															params[4] = 0x07;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 101)
														{
															byte[] params = new byte[5];
															params[0] = 0x30;
															cuDevice.setSceneParams(params);
														}
														else if(cuDevice.getDeviceType() == 5)
														{
															if(cuDevice.getSubDeviceType()==1)
															{
																byte[] params = new byte[5];
																params[0] = 0x30;
																cuDevice.setSceneParams(params);
															}
															else if(cuDevice.getSubDeviceType()==3)
															{
																byte[] params = new byte[5];
																params[0] = 0x34;
																cuDevice.setSceneParams(params);
															}
															else
															{
																byte[] params = new byte[5];
																params[0] = 0x3a;
																cuDevice.setSceneParams(params);
															}
														}
														DatabaseManager.getInstance().AddSceneDevice(mScene1, cuDevice);
												}
												
											}
										}
									}
									// Both branches reload the list from the database before
									// redrawing, so the view shows what is now stored.
									activity.mSceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
									activity.LoadSceneView();
								}
							});
					}
}
