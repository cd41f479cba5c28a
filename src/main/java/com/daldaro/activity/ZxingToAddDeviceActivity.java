package com.daldaro.activity;

import android.os.Bundle;

import com.soldavel.hls.database.Device;

/** AddDeviceActivity with type and address fixed from the scanned QR code (extra "mDevice" from MainActivity). */
public class ZxingToAddDeviceActivity extends AddDeviceActivity {
	
	/** Device types of the type picker, in picker order (idevicetype = index+1). */
	int[] pickerTypes = { 1, 2, 3, 4, 15, 53, 54, 22, 33 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the type comes from the code: no type picker
		img_devicetype.setOnClickListener(null);
	}
	
	@Override
	void _showLighting(Device mDevice) {
		super._showLighting(mDevice);
		Device scanned = (Device) getIntent().getSerializableExtra("mDevice");
		mDevice.setDeviceType(scanned.getDeviceType());
		mDevice.setSubDeviceType(scanned.getSubDeviceType());
		mDevice.setChannelMark(scanned.getChannelMark());
		mDevice.setDeviceAddress(scanned.getDeviceAddress());
		deviceAddress.setText(String.valueOf(scanned.getDeviceAddress() & 0xffff));
		// 0 keeps the scanned type on save; a picker type keeps the picker's naming of channels 53/54
		idevicetype = 0;
		for (int i = 0; i < pickerTypes.length; i++) {
			if (pickerTypes[i] == scanned.getDeviceType()) {
				idevicetype = i + 1;
			}
		}
		if (idevicetype > 0) {
			img_devicetype.setImageResource(bottomGridViewImg[idevicetype - 1]);
			devicetype_text.setText(bottomGridViewText[idevicetype - 1]);
		} else {
			// type 5 (sensors) is the QR type outside the picker
			img_devicetype.setImageResource(R.drawable.sensor);
			devicetype_text.setText(getResources().getString(R.string.sensor));
		}
	}
}
