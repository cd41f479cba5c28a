/*
 * Builds the long-press options menu for a scene in the activity's scene grid. It records the
 * pressed position and checks the saved devices for a gateway on the current Wi-Fi and for light
 * or RGB device types. From those checks it decides whether to show the menu and which rows it
 * shows. The fixed All On and All Off scenes get no edit or delete rows, and get no menu at all
 * when none of the checks pass. Each row's button handler receives this listener, from which it
 * reads the activity and the position.
 */
package com.daldaro.activity;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

import java.io.File;
import java.util.Arrays;

	class SceneLongClickListener implements AdapterView.OnItemLongClickListener {
		/**
		 * Position of the pressed scene, kept for the button handlers built below.
		 */
		int i;
		final MainActivity activity;

        SceneLongClickListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// The position one past the last scene has no scene behind it, so the press is
			// consumed with no menu.
			if(arg2==activity.mSceneList.size())
			{
				return true;
			}
			i=arg2;
			boolean boolishave=false;
			// boolishave becomes true only when a device of type 7, 73 or 74 has a gateway SSID
			// byte-equal to the current Wi-Fi SSID; with no SSID or no devices it stays false.
			byte[] SSID=SysApplication.getInstance().getWifiSSID(activity);
			if(SSID!=null&&activity.alldeviceList!=null&&activity.alldeviceList.size()>0)
			{
				for(int i = 0; i< activity.alldeviceList.size(); i++)
				{
					if(activity.alldeviceList.get(i).getDeviceType()==7||activity.alldeviceList.get(i).getDeviceType()==73||activity.alldeviceList.get(i).getDeviceType()==74)
					{
						if(Arrays.equals(activity.alldeviceList.get(i).getGatewaySSID(), SSID))
						{
							boolishave=true;
							break;
						}
						
					}
				}
			}
			
			// The flags live on the activity and are reset on every press so a previous scan does
			// not carry over.
			activity.boolhavergb=false;
			activity.boolhavelihgt=false;
			
			// Each loop's own i shadows the field, so the scene lookups after the loops use the
			// stored position again.
			for(int i=0;i<activity.alldeviceList.size();i++)
			{
				if(activity.alldeviceList.get(i).getDeviceType()==4||activity.alldeviceList.get(i).getDeviceType()==100)
				{
					activity.boolhavelihgt=true;
				}
				else if(activity.alldeviceList.get(i).getDeviceType()==1||activity.alldeviceList.get(i).getDeviceType()==97||activity.alldeviceList.get(i).getDeviceType()==22)
				{
					activity.boolhavergb=true;
				}
			}
			// For the fixed all-on scene, matched by three names, with nothing to control, no menu
			// opens.
			if(activity.mSceneList.get(i).getSceneName().equals("全开")||activity.mSceneList.get(i).getSceneName().equals("All On")||activity.mSceneList.get(i).getSceneName().equals("Alles ein"))
			{
				if((!boolishave)&&(!activity.boolhavelihgt)&&(!activity.boolhavergb))
					return true;
			}
			else if(activity.mSceneList.get(i).getSceneName().equals("全关")||activity.mSceneList.get(i).getSceneName().equals("All Off")||activity.mSceneList.get(i).getSceneName().equals("Alles aus"))
			{
				if((!boolishave)&&(!activity.boolhavelihgt)&&(!activity.boolhavergb))
				return true;
			}
			// The new dialog is stored in mdialog so the button handlers can close it.
			View view = activity.inflater.inflate(R.layout.operate, null);
			  activity.mdialog = new Dialog(activity, R.style.Theme_dialog);
			  activity.mdialog.setContentView(view);
			  activity.mdialog.setCancelable(true);
			  activity.mdialog.setCanceledOnTouchOutside(false); 
			  activity.mdialog.show();
			  RelativeLayout input_layout = (RelativeLayout) view.findViewById(R.id.rllt_input);
			  // The input row is made visible only with a matching gateway, and the add-scene row
			  // only with a light or RGB device.
			  if(boolishave)
				 input_layout.setVisibility(View.VISIBLE);
			  RelativeLayout addscene_layout = (RelativeLayout) view.findViewById(R.id.rllt_scene);
			  if(activity.boolhavelihgt||activity.boolhavergb)
			  addscene_layout.setVisibility(View.VISIBLE);
			 Button mEditor_btn = (Button) view.findViewById(R.id.editor_btn);
			 Button mInput_btn = (Button) view.findViewById(R.id.input_btn);
			 Button mDelete_btn = (Button) view.findViewById(R.id.delete_btn);
			 Button mDeleteall_btn = (Button) view.findViewById(R.id.deleteall_btn);
			 Button mAddscene_btn = (Button) view.findViewById(R.id.addscene_btn);
			 Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
			 // Fixed all-on and all-off scenes cannot be edited or deleted, so those three rows
			 // are hidden.
			 if(activity.mSceneList.get(i).getSceneName().equals("全开")||activity.mSceneList.get(i).getSceneName().equals("All On")||activity.mSceneList.get(i).getSceneName().equals("Alles ein"))
			 {
				 RelativeLayout edit_layout = (RelativeLayout) view.findViewById(R.id.rllt_editor);
				 edit_layout.setVisibility(View.GONE);
				 RelativeLayout dele_layout = (RelativeLayout) view.findViewById(R.id.rllt_delete);
				 dele_layout.setVisibility(View.GONE);
				 RelativeLayout delall_layout = (RelativeLayout) view.findViewById(R.id.rllt_deleteall);
				 delall_layout.setVisibility(View.GONE);
			 }else if(activity.mSceneList.get(i).getSceneName().equals("全关")||activity.mSceneList.get(i).getSceneName().equals("All Off")||activity.mSceneList.get(i).getSceneName().equals("Alles aus"))
			 {
				 RelativeLayout edit_layout = (RelativeLayout) view.findViewById(R.id.rllt_editor);
				 edit_layout.setVisibility(View.GONE);
				 RelativeLayout dele_layout = (RelativeLayout) view.findViewById(R.id.rllt_delete);
				 dele_layout.setVisibility(View.GONE);
				 RelativeLayout delall_layout = (RelativeLayout) view.findViewById(R.id.rllt_deleteall);
				 delall_layout.setVisibility(View.GONE);
			 }
			 mAddscene_btn.setOnClickListener(new SceneDefaultsListener(this));//加入场景
				mEditor_btn.setOnClickListener(new SceneEditListener(this));//编辑
				
				mInput_btn.setOnClickListener(new SceneDownloadListener(this));//插入遥控器
				mDelete_btn.setOnClickListener(new SceneDeleteListener(this));//删除场景
				mDeleteall_btn.setOnClickListener(new SceneDeleteAllListener(this));//删除全部场景
				mCancle_btn.setOnClickListener(new View.OnClickListener(){//取消
					@Override
					public void onClick(View v) {
						if (activity.mdialog != null && activity.mdialog.isShowing())
						{
							activity.mdialog.cancel();
							activity.mdialog=null;
						} 
						
					}					
				});
			// Returning true marks the long press as consumed.
			return true;
		}
	}
