/*
 * Builds a tick list over all devices, pre-ticking those already linked to the area or scene being
 * edited, and returns to the screen that opened it. onCreate reads the "index", "area" and "scene"
 * extras once and sets callerClass, isSceneMode and memberList. The row clicks and the all-select
 * button flip the ischoose flag on the Device objects in the shared deviceList. backToCaller reads
 * those flags once, on save, to build the returned list.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

import java.util.ArrayList;

/**
 * Device picker for areas and scenes. Modes: "index" AddAreaToChooseDevice (AddAreaActivity) or
 * AddSceneToChooseDevice (AddSceneActivity), else "area" (EditAreaActivity), else "scene" (EditSceneActivity).
 * Save restarts the caller with its own extras plus "mDeviceListOfCurrAreaOrScene" (the ticked devices);
 * back restarts it without the list. In scene modes a device keeps its stored scene params, a newly
 * ticked one takes its current params as its scene state.
 */
public class ChooseDeviceActivity extends Activity {
	Button mBackButton = null;
	Button mSaveButton = null;
	Button mallselectButton = null;
	ListView mListView = null;
	ArrayList<Device> deviceList = null;
	/** Indexes of the devices already in the edited area or scene. */
	ArrayList<Short> memberList = new ArrayList<Short>();
	MyAdapter adapter = null;
	/**
	 * The screen that backToCaller restarts; it is chosen once in onCreate.
	 */
	Class<?> callerClass = null;
	Scene scene = null;
	/**
	 * True in both scene modes; it makes save fill each ticked device's SceneParams.
	 */
	boolean isSceneMode = false;
	/**
	 * State of the all-select toggle. It starts false, so the first press ticks every device
	 * whatever was ticked by hand.
	 */
	boolean boolallselect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicelistofdevicepair);
		SysApplication.getInstance().addActivity(this);
		mBackButton = (Button) findViewById(R.id.btn_back_devicelist);
		mallselectButton = (Button) findViewById(R.id.all_select);
		mSaveButton = (Button) findViewById(R.id.button1);
		mListView = (ListView) findViewById(R.id.devicelist);
		// Every query below needs the database open, so it is opened here if DatabaseInit has not
		// run yet.
		if (DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		String index = getIntent().getStringExtra("index");
		Area area = (Area) getIntent().getSerializableExtra("area");
		scene = (Scene) getIntent().getSerializableExtra("scene");
		ArrayList<Device> members = null;
		// The tests run in order: "index" first, then "area". With neither, the screen falls into
		// edit-scene mode.
		if ("AddAreaToChooseDevice".equals(index)) {
			callerClass = AddAreaActivity.class;
		} else if ("AddSceneToChooseDevice".equals(index)) {
			callerClass = AddSceneActivity.class;
			isSceneMode = true;
		} else if (area != null) {
			callerClass = EditAreaActivity.class;
			members = DatabaseManager.getInstance().getDeviceListOfArea(area).getmDeviceList();
		} else {
			callerClass = EditSceneActivity.class;
			isSceneMode = true;
			members = DatabaseManager.getInstance().getDeviceListofScene(scene).getmDeviceList();
		}
		// The two add modes leave members null, so nothing starts ticked.
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				memberList.add(members.get(i).getDeviceIndex());
			}
		}
		// devices() builds new Device objects on each call, so the ischoose flags set here belong
		// to this screen's list only.
		deviceList = DatabaseManager.getInstance().getDeviceList().getmDeviceList();
		for (int i = 0; i < deviceList.size(); i++) {
			// getDeviceIndex is boxed to Short here, so contains compares index values, as
			// memberList holds Short too.
			deviceList.get(i).setIschoose(memberList.contains(deviceList.get(i).getDeviceIndex()));
		}
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mBackButton.setOnClickListener(new WeightListening());
		mSaveButton.setOnClickListener(new WeightListening());
		mallselectButton.setOnClickListener(new WeightListening());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.setAdapter(null);
		adapter = null;
		deviceList = null;
		memberList = null;
	}

	/** Restarts the caller with the extras it sent; with save, also the chosen devices. */
	private void backToCaller(boolean save) {
		Intent intent = new Intent(ChooseDeviceActivity.this, callerClass);
		// Every incoming extra is copied back (index, area, scene, SceneName, picturePath), so the
		// caller can rebuild the state it handed over.
		intent.putExtras(getIntent());
		if (save) {
			ArrayList<Device> chosen = new ArrayList<Device>();
			for (int i = 0; i < deviceList.size(); i++) {
				Device d = deviceList.get(i);
				if (d.isIschoose()) {
					// For example, when editing a scene that stores devices 3 and 5, unticking 5
					// and ticking 7 sends 3 with its stored SceneParams and 7 with its
					// CurrentParams; 5 is dropped. In add mode memberList is empty, so every
					// ticked device takes its current params.
					if (isSceneMode) {
						if (memberList.contains(d.getDeviceIndex()))
							d.setSceneParams(DatabaseManager.getInstance().getScenelightingofDevice(d, scene));
						else
							d.setSceneParams(d.getCurrentParams());
					}
					chosen.add(d);
				}
			}
			// Only save sets this extra. It is an empty list when nothing is ticked, while back
			// leaves it out entirely.
			intent.putExtra("mDeviceListOfCurrAreaOrScene", chosen);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key returns without a list, the same as the back button.
			backToCaller(false);
		}
		return super.onKeyDown(keyCode, event);
	}

	class WeightListening implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back_devicelist:
				backToCaller(false);
				break;
			case R.id.button1:
				backToCaller(true);
				break;
			case R.id.all_select:
				boolallselect = !boolallselect;
				for (int i = 0; i < deviceList.size(); i++) {
					deviceList.get(i).setIschoose(boolallselect);
				}
				// The toggle changes many rows at once, so the whole list is redrawn.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/** One row per device: name and tick (knob_devicelist). */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read deviceList by position directly, so items and ids are not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each call rebinds the name, the tick and a new click listener
			// for the current position.
			if (convertView == null)
				convertView = LayoutInflater.from(ChooseDeviceActivity.this).inflate(R.layout.knob_devicelist, null);
			TextView devicename_text = (TextView) convertView.findViewById(R.id.devicename_text);
			final ImageView device_pic_tick = (ImageView) convertView.findViewById(R.id.device_pic_tick);
			RelativeLayout layout1 = (RelativeLayout) convertView.findViewById(R.id.layout_knob_device);
			devicename_text.setText(deviceList.get(position).getDeviceName());
			device_pic_tick.setImageResource(deviceList.get(position).isIschoose() ? R.drawable.device_pic_tick_choose : R.drawable.device_pic_tick);
			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Device d = deviceList.get(position);
					// One tap flips only this device's flag and this row's image; the other rows
					// are not redrawn.
					d.setIschoose(!d.isIschoose());
					device_pic_tick.setImageResource(d.isIschoose() ? R.drawable.device_pic_tick_choose : R.drawable.device_pic_tick);
				}
			});
			return convertView;
		}
	}
}
