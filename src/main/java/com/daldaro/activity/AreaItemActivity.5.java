package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.Panel;
import java.util.ArrayList;

public class AreaItemActivity extends Activity implements
		Panel.OnPanelListener, ExpandableListView.OnChildClickListener {

	ArrayList<Device> devicelist_item = new ArrayList<Device>();
	Device mDevice = null;
	private BackUpParams mBackUpParams = null;
	boolean ThreadRunning = true;
	Dialog mdialog = null;
	Dialog mdialog1 = null;
	LayoutInflater inflater = null;
	boolean bolmdev;

	private void DialogTip(String str) {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		View popView = AreaItemActivity.this.inflater.inflate(
				R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) popView.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) popView.findViewById(R.id.textinfor);
		textinfor.setText(str);
		mdialog = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(popView);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}

	private void Dialog1Tip(String str) {
		if (mdialog1 != null && mdialog1.isShowing()) {
			mdialog1.cancel();
			mdialog1 = null;
		}
		View popView = AreaItemActivity.this.inflater.inflate(
				R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) popView.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) popView.findViewById(R.id.textinfor);
		textinfor.setText(str);
		mdialog1 = new Dialog(AreaItemActivity.this, R.style.Theme_dialog);
		mdialog1.setContentView(popView);
		mdialog1.setCancelable(true);
		mdialog1.setCanceledOnTouchOutside(false);
		mdialog1.show();
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mdialog1 != null && mdialog1.isShowing()) {
					mdialog1.cancel();
					mdialog1 = null;
				}
			}
		});
	}

	class BackUpParams {
		short address = -1;
		byte deviceType = 0;
		byte subdevicetype = 0;
		short channelMask = 0;
		byte[] paramsData = { 0, 0, 0, 0, 0 };

		public void ResetBackupParmas(Device mdevice) {
			this.address = mdevice.getDeviceAddress();
			this.deviceType = (byte) mdevice.getDeviceType();
			this.subdevicetype = (byte) mdevice.getSubDeviceType();
			this.channelMask = mdevice.getChannelMark();
			this.paramsData[0] = mdevice.getCurrentParams()[0];
			this.paramsData[1] = mdevice.getCurrentParams()[1];
			this.paramsData[2] = mdevice.getCurrentParams()[2];
			this.paramsData[3] = mdevice.getCurrentParams()[3];
			this.paramsData[4] = mdevice.getCurrentParams()[4];
		}
	}

	class ChangeBrightthread extends Thread {

		void StopChangeBrightthread() {
			ThreadRunning = false;
		}

		@Override
		public void run() {
			// Resends the device's current params whenever they differ from the backup copy
			while (ThreadRunning) {
				if (AreaItemActivity.this.mDevice != null
						&& AreaItemActivity.this.mBackUpParams != null) {
					if (bolmdev
							&& ((mBackUpParams.deviceType != (byte) AreaItemActivity.this.mDevice
									.getDeviceType())
									|| (mBackUpParams.address != AreaItemActivity.this.mDevice
											.getDeviceAddress())
									|| (mBackUpParams.subdevicetype != (byte) AreaItemActivity.this.mDevice
											.getSubDeviceType())
									|| (mBackUpParams.channelMask != AreaItemActivity.this.mDevice
											.getChannelMark())
									|| (mBackUpParams.paramsData[0] != AreaItemActivity.this.mDevice
											.getCurrentParams()[0])
									|| (mBackUpParams.paramsData[1] != AreaItemActivity.this.mDevice
											.getCurrentParams()[1])
									|| (mBackUpParams.paramsData[2] != AreaItemActivity.this.mDevice
											.getCurrentParams()[2])
									|| (mBackUpParams.paramsData[3] != AreaItemActivity.this.mDevice
											.getCurrentParams()[3]) || (mBackUpParams.paramsData[4] != AreaItemActivity.this.mDevice
									.getCurrentParams()[4]))) {
						mBackUpParams.address = AreaItemActivity.this.mDevice
								.getDeviceAddress();
						mBackUpParams.deviceType = (byte) AreaItemActivity.this.mDevice
								.getDeviceType();
						mBackUpParams.subdevicetype = (byte) AreaItemActivity.this.mDevice
								.getSubDeviceType();
						mBackUpParams.channelMask = AreaItemActivity.this.mDevice
								.getChannelMark();
						mBackUpParams.paramsData[0] = AreaItemActivity.this.mDevice
								.getCurrentParams()[0];
						mBackUpParams.paramsData[1] = AreaItemActivity.this.mDevice
								.getCurrentParams()[1];
						mBackUpParams.paramsData[2] = AreaItemActivity.this.mDevice
								.getCurrentParams()[2];
						mBackUpParams.paramsData[3] = AreaItemActivity.this.mDevice
								.getCurrentParams()[3];
						mBackUpParams.paramsData[4] = AreaItemActivity.this.mDevice
								.getCurrentParams()[4];

						if (AreaItemActivity.this.mDevice.getDeviceType() == 0x01
								|| AreaItemActivity.this.mDevice.getDeviceType() == 0x61
								|| AreaItemActivity.this.mDevice.getDeviceType() == 0x16) {
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == (byte) 0xc0) {
								byte[] mParams = {
										(byte) 0xc0,
										(byte) AreaItemActivity.this
												.mDevice.getCurrentParams()[1],
										(byte) AreaItemActivity.this
												.mDevice.getCurrentParams()[2],
										(byte) AreaItemActivity.this
												.mDevice.getCurrentParams()[3],
										(byte) AreaItemActivity.this
												.mDevice.getCurrentParams()[4] };
								DevicePacket mPacket = DevicePacket
										.createPacket(
												(byte) 0x04,
												AreaItemActivity.this
														.mDevice
														.getDeviceAddress(),
												(short) 0, mParams);
								com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
										(byte) 0x04, mPacket,
										AreaItemActivity.this.mDevice
												.getGatewayMacAddr(),
										AreaItemActivity.this
												.mDevice
												.getGatewayPassword(),
										AreaItemActivity.this
												.mDevice
												.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(mMessage);
							}
						} else if (AreaItemActivity.this.mDevice.getDeviceType() == 0x03
								|| AreaItemActivity.this.mDevice
										.getDeviceType() == 0x63) {
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == 0x11) {
								byte[] mParams = {
										(byte) 0x11,
										(byte) AreaItemActivity.this
												.mDevice.getCurrentParams()[1],
										(byte) 0x00, (byte) 0x00, (byte) 0x00 };
								DevicePacket mPacket = DevicePacket
										.createPacket(
												(byte) 0x04,
												AreaItemActivity.this
														.mDevice
														.getDeviceAddress(),
												(short) 0, mParams);
								com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
										(byte) 0x04, mPacket,
										AreaItemActivity.this.mDevice
												.getGatewayMacAddr(),
										AreaItemActivity.this
												.mDevice
												.getGatewayPassword(),
										AreaItemActivity.this
												.mDevice
												.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(mMessage);
								DatabaseManager.getInstance().updateDevice(
										AreaItemActivity.this.mDevice);
							} else if (AreaItemActivity.this.mDevice
									.getCurrentParams()[0] == (byte) 0xc1) {
								if ((AreaItemActivity.this.mDevice
										.getCurrentParams()[1] == 0x03)
										&& (AreaItemActivity.this.mDevice
												.getCurrentParams()[4] > 01)) {
									byte[] mParams = { (byte) 0x11,
											(byte) AreaItemActivity.this
													.mDevice
													.getCurrentParams()[4],
											(byte) 0x00, (byte) 0x00,
											(byte) 0x00 };
									DevicePacket mPacket = DevicePacket
											.createPacket(
													(byte) 0x04,
													AreaItemActivity.this
															.mDevice
															.getDeviceAddress(),
													(short) 0, mParams);
									com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
											(byte) 0x04, mPacket,
											AreaItemActivity.this.mDevice
													.getGatewayMacAddr(),
											AreaItemActivity.this
													.mDevice
													.getGatewayPassword(),
											AreaItemActivity.this
													.mDevice
													.getGatewaySSID(),
											AreaItemActivity.this);
									DeviceSocket.getInstance().send(mMessage);
									DatabaseManager.getInstance().updateDevice(
											AreaItemActivity.this.mDevice);
								}
							}
						} else if (AreaItemActivity.this.mDevice.getDeviceType() == 0x04
								|| AreaItemActivity.this.mDevice
										.getDeviceType() == 0x64) {
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == 0x11) {
								byte[] mParams = {
										(byte) 0x11,
										(byte) AreaItemActivity.this
												.mDevice.getCurrentParams()[1],
										(byte) AreaItemActivity.this
												.mDevice.getCurrentParams()[2],
										(byte) 0, (byte) AreaItemActivity.this
												.mDevice
												.getChannelMark() };
								DevicePacket mPacket = DevicePacket
										.createPacket(
												(byte) 0x04,
												AreaItemActivity.this
														.mDevice
														.getDeviceAddress(),
												(short) 0, mParams);
								com.soldavel.hls.datadeal.Message mMessage = com.soldavel.hls.datadeal.Message.createMessage(
										(byte) 0x04, mPacket,
										AreaItemActivity.this.mDevice
												.getGatewayMacAddr(),
										AreaItemActivity.this
												.mDevice
												.getGatewayPassword(),
										AreaItemActivity.this
												.mDevice
												.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(mMessage);
								DatabaseManager.getInstance().updateDevice(
										AreaItemActivity.this.mDevice);
							}
						} else if (AreaItemActivity.this.mDevice.getDeviceType() == 0x21
								|| AreaItemActivity.this.mDevice
										.getDeviceType() == 0x81) {
							if (AreaItemActivity.this.mDevice.getCurrentParams()[0] == 0x11) {
								// params[4] selects which channels are sent
								byte[] mnoly_params = { 0x11, (byte) 0, (byte) 0,
										(byte) 0, (byte) 0 };
								if (AreaItemActivity.this.mDevice.getCurrentParams()[4] == 0x01) {
									mnoly_params[1] = AreaItemActivity.this.mDevice
											.getCurrentParams()[1];
									mnoly_params[4] = 0x01;
								} else if (AreaItemActivity.this.mDevice
										.getCurrentParams()[4] == 0x02) {
									mnoly_params[2] = AreaItemActivity.this.mDevice
											.getCurrentParams()[2];
									mnoly_params[4] = 0x02;
								} else if (AreaItemActivity.this.mDevice
										.getCurrentParams()[4] == 0x04) {
									mnoly_params[3] = AreaItemActivity.this.mDevice
											.getCurrentParams()[3];
									mnoly_params[4] = 0x04;
								} else if (AreaItemActivity.this.mDevice
										.getCurrentParams()[4] == 0x07) {
									mnoly_params[1] = AreaItemActivity.this.mDevice
											.getCurrentParams()[1];
									mnoly_params[2] = AreaItemActivity.this.mDevice
											.getCurrentParams()[2];
									mnoly_params[3] = AreaItemActivity.this.mDevice
											.getCurrentParams()[3];
									mnoly_params[4] = 0x07;
								}
								if (mnoly_params[4] > 0) {
									DevicePacket r_mPacket = DevicePacket
											.createPacket(
													(byte) 0x04,
													AreaItemActivity.this
															.mDevice
															.getDeviceAddress(),
													(short) 0, mnoly_params);
									com.soldavel.hls.datadeal.Message r_mMessage = com.soldavel.hls.datadeal.Message.createMessage(
											(byte) 0x04, r_mPacket,
											AreaItemActivity.this.mDevice
													.getGatewayMacAddr(),
											AreaItemActivity.this
													.mDevice
													.getGatewayPassword(),
											AreaItemActivity.this
													.mDevice
													.getGatewaySSID(), AreaItemActivity.this);
									DeviceSocket.getInstance().send(r_mMessage);
									DatabaseManager.getInstance().updateDevice(
											AreaItemActivity.this.mDevice);
								}
							}
						}
					}
					try {
						sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return AreaItemActivity.this.devicelist_item.size();
		}

		@Override
		public Object getItem(int position) {
			int devicetype;
			if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x03)) {
				devicetype = 7;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x01)) {
				devicetype = 6;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x65) {
				devicetype = 6;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x21)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x81)) {
				devicetype = 8;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x6f)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() ==  (byte)0x0f)) {
				devicetype = 5;
			
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x35)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == (byte) 0x36)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x95)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x96)) {
				devicetype = 1;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x16) {
				devicetype = 0;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() >= (byte) 0x61) {
				devicetype = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x61;
			} else {
				devicetype = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x01;
			}
			return devicetype;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 9;
		}

		@Override
		public int getItemViewType(int position) {
			int type;
			if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x03)) {
				type = 7;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x05)
					&& (AreaItemActivity.this.devicelist_item.get(position)
							.getSubDeviceType() == (byte) 0x01)) {
				type = 6;
			} else if (AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x65) {
				type = 6;
			}else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x21)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x81)) {
				type = 8;
			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x6f)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == (byte)0x0f)) {
				type = 5;

			} else if ((AreaItemActivity.this.devicelist_item.get(position)
					.getDeviceType() == (byte) 0x35)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == (byte) 0x36)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x95)
					|| (AreaItemActivity.this.devicelist_item.get(position)
							.getDeviceType() == 0x96)) {
				type = 1;
			} else if (AreaItemActivity.this.devicelist_item.get(position).getDeviceType() == (byte) 0x16) {
				type = 0;
			} else if (AreaItemActivity.this.devicelist_item.get(position).getDeviceType() >= (byte) 0x61) {
				type = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x61;
			} else {
				type = AreaItemActivity.this.devicelist_item.get(position)
						.getDeviceType() - (byte) 0x01;
			}
			return type;
		}
	}

	
}
