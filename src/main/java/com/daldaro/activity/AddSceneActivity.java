/*
 * Opens the inherited scene editor on a new, unnamed Scene and replaces its choose-device and save
 * click handlers with AddListening. Choosing devices passes the typed name and picture path to
 * ChooseDeviceActivity and closes this screen. That picker restarts this activity with the ticked
 * devices in "mDeviceListOfCurrAreaOrScene". Save checks the name, renames the picked picture
 * after it and inserts the scene. It then links each ticked device to the new scene index and
 * shows a success dialog that leads back to MainActivity.
 */
package com.daldaro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

import java.io.File;
import java.util.ArrayList;

/** The "add scene" screen: EditSceneActivity (name, picture, back, menu) on a new empty scene, saved with addScene. */
public class AddSceneActivity extends EditSceneActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The empty scene is put into the "scene" extra before super.onCreate runs, so the
		// parent's setup finds it there. When the picker restarts this screen, this also replaces
		// the scene it carried back with a new empty one.
		Scene newScene = new Scene();
		newScene.setSceneName("");
		getIntent().putExtra("scene", newScene);
		super.onCreate(savedInstanceState);
		mChooseDeviceButton.setOnClickListener(new AddListening());
		mSaveButton.setOnClickListener(new AddListening());
	}
	
	class AddListening implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden on every button, before the screen changes or a tip dialog
			// opens.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			String name = mEditText.getText().toString();
			// This branch is tested before the name checks, so an empty or already used name can
			// still be carried to the picker and back.
			if (v.getId() == R.id.addscene_choose_device) {
				Intent intent = new Intent(AddSceneActivity.this, ChooseDeviceActivity.class);
				intent.putExtra("index", "AddSceneToChooseDevice");
				intent.putExtra("SceneName", name);
				// Without a picked picture the extra is left out, and the picker passes back no
				// "picturePath".
				if (picturePath != null)
					intent.putExtra("picturePath", picturePath);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			} else if (name.equals("")) {
				DialogTip(getResources().getString(R.string.add_fail_name));
			} else if (_findSceneName(name)) {
				DialogTip(getResources().getString(R.string.add_fail_ov));
			} else {
				scene.setSceneName(name);
				// The picture name is the scene name, matching the file renamed just below.
				scene.setPictureName(name);
				if (picturePath != null) {
					// Moves the picked image to the scene image folder under the scene's name; for
					// example, the name Dinner gives
					// .../iLightsIn/homeSystemSceneImage/Dinner.jpg.
					new File(picturePath).renameTo(new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
							+ "/iLightsIn/homeSystemSceneImage/" + name + ".jpg"));
				}
				// addScene stores the new row id in scene's SceneInfoIndex. AddSceneDevice needs
				// that index, so devices are linked only after the insert succeeds.
				if (DatabaseManager.getInstance().addScene(scene)) {
					// The picker already set each device's SceneParams. The list is absent when
					// the user never saved a choice in the picker.
					ArrayList<Device> list = (ArrayList<Device>) getIntent().getSerializableExtra("mDeviceListOfCurrAreaOrScene");
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							DatabaseManager.getInstance().AddSceneDevice(scene, list.get(i));
						}
					}
					Added();
				} else {
					DialogTip(getResources().getString(R.string.add_fail));
				}
			}
		}
	}
	
	/** The add_success tip; its OK goes back to the scene tab. */
	private void Added() {
		// Any open tip is closed first, so only one mdialog is ever on screen.
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(getResources().getString(R.string.add_success));
		mdialog = new Dialog(AddSceneActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the activity finishes, so it is not left attached to
				// a finished window.
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
				Intent intent = new Intent(AddSceneActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
	}
}
