/*
 * Checks whether the long-pressed scene can be sent, then opens SceneInputActivity for it. The
 * scene's devices are read from DatabaseManager and split by type. When groups are present, the
 * list is rebuilt as the groups followed by the single devices that belong to none of them, and
 * that rebuilt count, not the raw one, must not exceed 20. An empty scene or an over-limit count
 * only shows a tip and keeps the current activity open.
 */
package com.daldaro.activity;

import android.content.Intent;
import android.view.View;

import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;

import java.util.ArrayList;

class SceneDownloadListener implements View.OnClickListener {
	final SceneLongClickListener outer;

	SceneDownloadListener(SceneLongClickListener outer) {

		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		if ((this.outer.activity.mdialog != null) && (this.outer.activity.mdialog.isShowing())) {
			this.outer.activity.mdialog.cancel();
			this.outer.activity.mdialog = null;
		}
		// outer.i is the index of the long-pressed scene in mSceneList.
		ArrayList<Device> mdevList = DatabaseManager.getInstance().getDeviceListofScene(this.outer.activity.mSceneList.get(this.outer.i)).getmDeviceList();
		if ((mdevList == null) || (mdevList.size() == 0)) {
			this.outer.activity.DialogTip(this.outer.activity.getResources().getString(R.string.scene_nodevice));
			return;
		}
		ArrayList<Device> mGroupList = null;
		ArrayList<Device> mDevList = null;
		// device types above 96 are groups
		for (int i = 0; i < mdevList.size(); i = i + 1) {
			if (mdevList.get(i).getDeviceType() > 96) {
				if (mGroupList == null) {
					mGroupList = new ArrayList<>();
				}
				mGroupList.add(mdevList.get(i));
			} else {
				if (mDevList == null) {
					mDevList = new ArrayList<>();
				}
				mDevList.add(mdevList.get(i));
			}
		}
		if (mGroupList != null) {
			mdevList.clear();
			ArrayList<Device> groupDevices = null;
			int n;
			for (int k = 0; k < mGroupList.size(); k = k + 1) {
				if (groupDevices != null) {
					groupDevices.clear();
				}
				groupDevices = DatabaseManager.getInstance().getDeviceOfGroup(mGroupList.get(k)).getmDeviceList();
				// drop single devices that are already members of this group
				for (int m = 0; m < groupDevices.size() && mDevList != null && mDevList.size() != 0; m = m + 1) {
					for (n = 0; n < mDevList.size(); n = n + 1) {
						if (groupDevices.get(m).getDeviceIndex() == mDevList.get(n).getDeviceIndex()) {
							mDevList.remove(n);
							break;
						}
					}
				}
				mdevList.add(mGroupList.get(k));
			}
			if (mDevList != null) {
				for (n = 0; n < mDevList.size(); n = n + 1) {
					mdevList.add(mDevList.get(n));
				}
			}
			if (groupDevices != null) {
				groupDevices.clear();
			}
		}
		if (mGroupList != null) {
			mGroupList.clear();
		}
		if (mDevList != null) {
			mDevList.clear();
		}
		if (mdevList.size() > 20) {
			this.outer.activity.DialogTip(this.outer.activity.getResources().getString(R.string.sce_download_top));
		} else {
			if (mdevList != null) {
				mdevList.clear();
				mdevList = null;
			}
			Intent intent = new Intent(this.outer.activity, SceneInputActivity.class);
			intent.putExtra("scene", this.outer.activity.mSceneList.get(this.outer.i));
			this.outer.activity.startActivity(intent);
			this.outer.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			this.outer.activity.finish();
		}
		if (mdevList != null) {
			mdevList.clear();
		}
	}
}
