/*
 * Lets the user pick a scene panel from a gallery, put the scene passed in the intent into one of
 * the panel's 3, 5 or 6 slots or clear slots, and send the result to the panel through the current
 * gateway. Slot contents live in two arrays, both unpacked from the device's stored int array:
 * scene1 holds the edited assignment and scene2 what the panel is believed to hold. SendScene
 * starts a chain of packets built by sendSceneInforToPost and sendDelSceneInforToPost. Every reply
 * arrives as event 37 at mHandler, which decides the next packet. When the chain finishes, scene1
 * is packed back into the device record and saved, and MainActivity is reopened.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.database.Scene;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

//输入场景号码到面板
public class SceneInputActivity extends Activity {

	Gallery gallery = null;
	Button btn_back_pairing = null;
	ArrayList<Device> alldeviceList = null;
	/**
	 * Panels of type 7, 73 or 74 whose gateway SSID matches the current Wi-Fi network; this list
	 * backs the gallery adapter.
	 */
	ArrayList<Device> knobList = null;
	MyGallery gally = null;
	/**
	 * Panel being edited. It stays null when no panel matches, and every send path needs it.
	 */
	Device mKnob = null;
	Button time_sequence = null;

	Button sequence = null;
	Dialog mdialog = null;
	LayoutInflater inflater = null;
	/**
	 * Shown only for type 7 panels.
	 */
	ImageView img_5or6 = null;
	ImageView img_blank4 = null;
	ImageView img_blank2 = null;
	ImageView img_blank1 = null;

	/**
	 * Per-slot views, all indexed 0..5 alike: tv_scene11 is the placeholder for an empty slot,
	 * tv_scene1 and img_scene1 show an assigned scene's name and picture, and scene_layout is the
	 * clickable slot frame.
	 */
	TextView tv_scene11[] = new TextView[6];
	TextView tv_scene1[] = new TextView[6];
	ImageView img_scene1[] = new ImageView[6];
	RelativeLayout scene_layout[] = new RelativeLayout[6];
	/**
	 * Scene index per slot as edited here, where 0 means empty. On success it is packed two per
	 * int into the panel's stored array.
	 */
	short scene1[] = null;
	/**
	 * Scene index per slot as last loaded from the panel or confirmed by it. A slot with scene1 at
	 * 0 and scene2 above 0 is pending deletion.
	 */
	short scene2[] = new short[6];
	/**
	 * Scene from the intent that the user places into a slot.
	 */
	Scene scene = null;
	/**
	 * Slot chosen for the intent's scene. A value equal to iselect means no slot is chosen, and
	 * SendScene then only sends deletions.
	 */
	int iselectindex = 6;
	/**
	 * Number of slots on the current panel: 3, 5 or 6.
	 */
	int iselect = 6;
	int idele = 0;
	
	/**
	 * The scene's devices in send order. GetSceneDevList builds it on first use and both add
	 * packets reuse it.
	 */
	ArrayList<Device> mdevList = null;
	
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set just before each send so mHandler can tell whether a reply answers an add packet or a
	 * delete packet.
	 */
	private boolean isadd = false; // 选中场景还是删除场景
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sceneinput);

		SysApplication.getInstance().addActivity(this);

		inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		findViewsById();
		knobList = new ArrayList<Device>();
		// The database singleton must be initialised before the device list below is read.
		if (DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		scene1 = new short[6];
		alldeviceList = DatabaseManager.getInstance().getDeviceList()
				.getmDeviceList();
		// May be null, in which case the send button does nothing.
		scene = (Scene) getIntent().getSerializableExtra("scene");

		// Views must be found first, because the gallery setup and the listeners use them.
		LoadKnobgalleryList();
		WeightListening();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the event 37 subscription so replies that arrive after the screen closes no longer
		// reach mHandler.
		SysApplication.getInstance().removeEvent("SceneInputActivity",
				37);
		mKnob = null;
		mdialog = null;
		gally = null;
		stopProgressDialog();
		alldeviceList = null;
		knobList = null;
		mdevList = null;
		scene1 = null;
		tv_scene11 = null;
		tv_scene1 = null;
		img_scene1 = null;
		scene_layout = null;
		System.gc();
	}

	/**
	 * One dialog is reused until stopProgressDialog nulls it; the next call after that builds a
	 * fresh one.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.deal));
		}

		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * 通过ID获取相应控件
	 */
	private void findViewsById() {
		gallery = (Gallery) findViewById(R.id.pairing_gallery);
		btn_back_pairing = (Button) findViewById(R.id.btn_back_pairing);
		time_sequence = (Button) findViewById(R.id.time_sequence);
		sequence = (Button) findViewById(R.id.sequence);
		img_5or6 = (ImageView) findViewById(R.id.img_5or6);

		img_blank1 = (ImageView) findViewById(R.id.img_blank1);
		img_blank2 = (ImageView) findViewById(R.id.img_blank2);
		img_blank4 = (ImageView) findViewById(R.id.img_blank4);

		// Index i in each of the four arrays below refers to the same on-screen slot, so the
		// arrays must keep the same order.
		tv_scene11[0] = (TextView) findViewById(R.id.tv_scene11);
		tv_scene11[1] = (TextView) findViewById(R.id.tv_scene22);
		tv_scene11[2] = (TextView) findViewById(R.id.tv_scene33);
		tv_scene11[3] = (TextView) findViewById(R.id.tv_scene44);
		tv_scene11[4] = (TextView) findViewById(R.id.tv_scene55);
		tv_scene11[5] = (TextView) findViewById(R.id.tv_scene66);

		tv_scene1[0] = (TextView) findViewById(R.id.tv_scene1);
		tv_scene1[1] = (TextView) findViewById(R.id.tv_scene2);
		tv_scene1[2] = (TextView) findViewById(R.id.tv_scene3);
		tv_scene1[3] = (TextView) findViewById(R.id.tv_scene4);
		tv_scene1[4] = (TextView) findViewById(R.id.tv_scene5);
		tv_scene1[5] = (TextView) findViewById(R.id.tv_scene6);

		img_scene1[0] = (ImageView) findViewById(R.id.img_scene1);
		img_scene1[1] = (ImageView) findViewById(R.id.img_scene2);
		img_scene1[2] = (ImageView) findViewById(R.id.img_scene3);
		img_scene1[3] = (ImageView) findViewById(R.id.img_scene4);
		img_scene1[4] = (ImageView) findViewById(R.id.img_scene5);
		img_scene1[5] = (ImageView) findViewById(R.id.img_scene6);

		scene_layout[0] = (RelativeLayout) findViewById(R.id.scene1);
		scene_layout[1] = (RelativeLayout) findViewById(R.id.scene2);
		scene_layout[2] = (RelativeLayout) findViewById(R.id.scene3);
		scene_layout[3] = (RelativeLayout) findViewById(R.id.scene4);
		scene_layout[4] = (RelativeLayout) findViewById(R.id.scene5);
		scene_layout[5] = (RelativeLayout) findViewById(R.id.scene6);
	}

	/**
	 * The back and send buttons share the WeightListening handler, while each slot gets its own
	 * click and long-click listeners.
	 */
	private void WeightListening() {
		btn_back_pairing.setOnClickListener(new WeightListening());
		time_sequence.setOnClickListener(new WeightListening());

		for (int i = 0; i < scene_layout.length; i++) {
			SetListeningClick(i);// 点击下载当前场景后高亮显示
		}
	}

	/**
	 * A tap makes slot i the target for the intent's scene. A long press on an assigned slot asks
	 * whether to clear it.
	 */
	private void SetListeningClick(final int i) {
		scene_layout[i].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				UpdataDownimage(i);
			}
		});
		scene_layout[i].setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Empty slots ignore the long press but still consume it by returning true.
				if (scene1[i] != 0) {
					if ((mdialog != null) && (mdialog.isShowing())) {
						mdialog.cancel();
						mdialog = null;
					}
					View view = inflater.inflate(R.layout.msg_dialog, null);
					Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
					Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
					TextView textinfor = (TextView) view
							.findViewById(R.id.textinfor);
					textinfor.setText(getResources().getString(
							R.string.isdelete));
					mdialog = new Dialog(SceneInputActivity.this,
							R.style.Theme_dialog);
					mdialog.setContentView(view);
					mdialog.setCancelable(true);
					mdialog.setCanceledOnTouchOutside(false);
					mdialog.show();
					btn_no.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.cancel();
								mdialog = null;
							}
						}
					});

					btn_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.cancel();
								mdialog = null;
							}
							// Clearing changes only scene1. scene2 keeps the panel's value, so the
							// slot becomes pending deletion and the next send removes it from the
							// panel.
							idele = i + 1;
							scene1[i] = 0;
							// Redraws every slot: the chosen target keeps showing the intent's
							// scene, and the others show their scene1 value or the empty
							// placeholder.
							for (int j = 0; j < iselect; j++) {
								if (j == iselectindex) {
									UpdataImage(scene, j, img_scene1[j],
											tv_scene1[j]);
								} else {
									if (scene1[j] == 0) {
										img_scene1[j].setVisibility(View.GONE);
										tv_scene1[j].setVisibility(View.GONE);
										tv_scene11[j].setVisibility(View.VISIBLE);
										scene_layout[j]
												.setBackgroundResource(R.drawable.inputscene_item_bgr);
									} else {
										UpdataSceneImage(j, img_scene1[j],
												tv_scene1[j]);
									}
								}
							}
						}
					});
				}
				return true;
			}
		});
	}

	/**
	 * 获取分组,全局和单灯
	 */
	private void GetSceneDevList() {
		// Orders the scene's devices for sending: type 5 entries whose subtype is not 1 come
		// first, then groups, then single devices not covered by a listed group.
		mdevList = DatabaseManager.getInstance().getDeviceListofScene(scene)
				.getmDeviceList();
		ArrayList<Device> mGroupList = null, mDevList = null, mGDevList = null;

		/* 筛选出场景数据里的分组 */
		for (int k = 0; k < mdevList.size(); k++) {
			// First pass: type 5 with subtype 1 counts as a single device, any other type 5 as a
			// leading entry, and type 101 as a group.
			if ((mdevList.get(k).getDeviceType() == 5)
					&& (mdevList.get(k).getSubDeviceType() != 1)) {
				if (mGDevList == null) {
					mGDevList = new ArrayList<Device>();
				}
				mGDevList.add(mdevList.get(k));
			} else if (mdevList.get(k).getDeviceType() == 101) {
				if (mGroupList == null) {
					mGroupList = new ArrayList<Device>();
				}
				mGroupList.add(mdevList.get(k));
			} else if ((mdevList.get(k).getDeviceType() == 5)
					&& (mdevList.get(k).getSubDeviceType() == 1)) {
				if (mDevList == null) {
					mDevList = new ArrayList<Device>();
				}
				mDevList.add(mdevList.get(k));
			}
		}

		/* 筛选出场景数据里的设备 */
		for (int k = 0; k < mdevList.size(); k++) {
			// Second pass covers every other type: types up to 96 are single devices, types above
			// 96 are groups.
			if ((mdevList.get(k).getDeviceType() == 5)
					|| (mdevList.get(k).getDeviceType() == 101)) {
				continue;
			}
			if (mdevList.get(k).getDeviceType() <= 96) {
				if (mDevList == null) {
					mDevList = new ArrayList<Device>();
				}
				mDevList.add(mdevList.get(k));
			} else {
				if (mGroupList == null) {
					mGroupList = new ArrayList<Device>();
				}
				mGroupList.add(mdevList.get(k));
			}
		}

		// 筛选设备和分组
		mdevList.clear();

		// 分组
		if (mGDevList != null) {
			// The source list has just been emptied and is refilled in send order, starting with
			// the leading type 5 entries.
			for (int n = 0; n < mGDevList.size(); n++) {
				mdevList.add(mGDevList.get(n));
			}
		}

		/* 筛选出分组场景数据里的设备和分组 */
		if (mGroupList != null) {
			ArrayList<Device> DeviceListOfPairSuccess = null;
			// For each group, a single device whose index matches a member is dropped, one match
			// per member, because the group entry already covers it; the group itself is always
			// appended. Example: a group with members 4 and 9 and singles 4, 7 and 9 leaves only
			// 7.
			for (int l = 0; l < mGroupList.size(); l++) {
				if (DeviceListOfPairSuccess != null) {
					DeviceListOfPairSuccess.clear();
				}
				DeviceListOfPairSuccess = DatabaseManager.getInstance()
						.getDeviceOfGroup(mGroupList.get(l)).getmDeviceList();
				for (int m = 0; m < DeviceListOfPairSuccess.size(); m++) {
					if ((mDevList != null) && (mDevList.size() != 0)) {
						for (int n = 0; n < mDevList.size(); n++) {
							if (DeviceListOfPairSuccess.get(m).getDeviceIndex() == mDevList
									.get(n).getDeviceIndex()) {
								mDevList.remove(n);
								break;
							}
						}
					} else {
						// With no singles left nothing more can be removed, so the member scan
						// stops.
						break;
					}
				}
				mdevList.add(mGroupList.get(l));
			}

			if (DeviceListOfPairSuccess != null) {
				DeviceListOfPairSuccess.clear();
			}
		}

		// 单灯
		/* 筛选出场景数据里的设备和分组 */
		if (mDevList != null) {
			// Remaining single devices go last.
			for (int n = 0; n < mDevList.size(); n++) {
				mdevList.add(mDevList.get(n));
			}
		}

		// 清理内存
		if (mGroupList != null) {
			mGroupList.clear();
		}
		if (mDevList != null) {
			mDevList.clear();
		}
		if (mGDevList != null) {
			mGDevList.clear();
		}
	}

	/**
	 * Sends one delete packet for panel slot indexsce. It uses the add packet's 6-byte header but
	 * claims 20 devices with 10 in this packet, followed by 70 zero bytes. mHandler sends packet 0
	 * and then packet 1 for each cleared slot.
	 */
	private boolean sendDelSceneInforToPost(short mdevaddr, int indexsce,
			int ipackindex) {
		// 监听接收数据
		SysApplication.getInstance().subscibeEvent("SceneInputActivity",
				37, mHandler);
		// 总长度，1总数，1当前包，*1场景数据个数+场景
		byte[] sendData = null;
		// 6 header bytes plus 10 entries of 7 bytes, 76 bytes in all.
		int senddatalen = 6 + 10 * 7;
		sendData = new byte[senddatalen];
		sendData[0] = (byte) (mdevaddr >> 8);
		sendData[1] = (byte) (mdevaddr & 0xFF);
		sendData[2] = (byte) indexsce;// 当前场景序号，非实际场景索引号，从0开始
		sendData[3] = 20; // 设备总数
		sendData[4] = (byte) ipackindex;
		sendData[5] = 10;
		Gateway curGateway = SysApplication.getInstance().getCurrGateway(this);
		if (curGateway != null) {
			isadd = false;
			DevicePacket packetdev = DevicePacket.createGatewayPacket(
					(byte) 1,
					(byte) 126,
					(short) sendData.length, (short) 0, sendData);
			Message msg = Message.createMessage((byte) 1,
					packetdev, curGateway.getMacAddress(),
					curGateway.getPassWord(), curGateway.getSSID(), this);
			DeviceSocket.getInstance().send(msg);
		} else {
			// With no gateway, event 37 is raised here with a status of 0, the value mHandler's
			// failure branch checks.
			SysApplication.getInstance().broadcastEvent(
					37, 0, null);
		}
		return true;
	}

	/**
	 * Sends add packet ipackindex (0 or 1) for slot indexsce, carrying the scene's devices as
	 * 7-byte entries from sendDevUpdata: at most 20 devices overall and 10 per packet. Example: 14
	 * devices give packet 0 with entries 0..9 (76 bytes) and packet 1 with entries 10..13 (6 + 4 *
	 * 7 = 34 bytes). With 25 devices only the first 20 are sent.
	 */
	private boolean sendSceneInforToPost(short mdevaddr, int indexsce,
			int ipackindex) {
		// 监听接收数据
		SysApplication.getInstance().subscibeEvent("SceneInputActivity",
				37, mHandler);
		// Built once and then reused, so packet 1 indexes the same order as packet 0.
		if (mdevList == null) {
			GetSceneDevList();
		}
		// 总长度，1总数，1当前包，*1场景数据个数+场景
		byte[] sendData = null;
		int i_currnum = 0, i_allnum = 0;
		if (mdevList.size() > 20) {
			i_allnum = 20;
		} else {
			i_allnum = mdevList.size();
		}
		if (ipackindex == 0) {
			if (i_allnum > 10) {
				i_currnum = 10;
			} else {
				i_currnum = i_allnum;
			}
		} else if (ipackindex == 1) {
			// mHandler asks for packet 1 only when the reply reports a total above 10, so this
			// count is then positive.
			i_currnum = i_allnum - 10;
		}

		int i = 0, j = 0, senddatalen = 0;
		senddatalen = 6 + i_currnum * 7;
		sendData = new byte[senddatalen];

		sendData[0] = (byte) (mdevaddr >> 8);
		sendData[1] = (byte) (mdevaddr & 0xFF);
		sendData[2] = (byte) indexsce;// 当前场景序号，非实际场景索引号，从0开始
		sendData[3] = (byte) i_allnum; // 设备总数
		sendData[4] = (byte) ipackindex;// 当前包
		sendData[5] = (byte) i_currnum;
		// Entry j of this packet is device ipackindex * 10 + j, written at offset 6 + 7 * j.
		for (i = ipackindex * 10, j = 0; i < ((ipackindex * 10) + i_currnum); i++, j++) {
			sendDevUpdata(sendData, (j * 7) + 6, mdevList.get(i));
		}

		Gateway curGateway = SysApplication.getInstance().getCurrGateway(this);
		if (curGateway != null) {
			// Marks the reply now awaited as an add reply.
			isadd = true;
			DevicePacket packetdev = DevicePacket.createGatewayPacket(
					(byte) 1,
					(byte) 126,
					(short) sendData.length, (short) 0, sendData);
			Message msg = Message.createMessage((byte) 1,
					packetdev, curGateway.getMacAddress(),
					curGateway.getPassWord(), curGateway.getSSID(), this);
			DeviceSocket.getInstance().send(msg);
		} else {
			SysApplication.getInstance().broadcastEvent(
					37, 0, null);
		}
		return true;
	}

	/**
	 * 设备信息更新
	 */
	private void sendDevUpdata(byte[] sendData, int ibegin, Device device) {
		// Writes one 7-byte entry at ibegin: the device address big-endian, a mode byte, then four
		// values. The values come from the scene's stored lighting array for this device and are
		// rearranged per device type. Bytes left unwritten keep the array's initial zero, and a
		// type that matches no branch gets only the address.
		int a = 0, b = 0, c = 0, d = 0, e = 0;
		short devaddr = device.getDeviceAddress();
		sendData[ibegin] = (byte) (devaddr >> 8);
		sendData[ibegin + 1] = (byte) (devaddr & 0xFF);
		// Types 3 and 99: mode 0xC1 with b equal to 3 and e above 1 is sent as mode 17 carrying e.
		// Other 0xC1 entries pass b, c and d through, and any other mode becomes 17 with b.
		if (device.getDeviceType() == 3 || device.getDeviceType() == 99) {
			a = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[0];
			b = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[1];
			c = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[2];
			d = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[3];
			e = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[4];
			// a holds a sign-extended byte. Comparing it with (byte) 0xC1, which is -63, matches a
			// stored 0xC1, whereas a plain 0xC1 (193) would never match.
			if (a == (byte) 0xC1) {
				if (b == 3 && e > 1) {
					sendData[ibegin + 2] = 17;
					sendData[ibegin + 3] = (byte) e;
					sendData[ibegin + 4] = 0;
					sendData[ibegin + 5] = 0;
					sendData[ibegin + 6] = 1;
				} else {
					sendData[ibegin + 2] = (byte) 0xC1;
					sendData[ibegin + 3] = (byte) b;
					sendData[ibegin + 4] = (byte) c;
					sendData[ibegin + 5] = (byte) d;
					sendData[ibegin + 6] = 1;
				}

			} else {
				sendData[ibegin + 2] = 17;
				sendData[ibegin + 3] = (byte) b;
				sendData[ibegin + 4] = 0;
				sendData[ibegin + 5] = 0;
				sendData[ibegin + 6] = 1;
			}
		} else if ((device.getDeviceType() == 2)
				|| (device.getDeviceType() == 98)
				|| (device.getDeviceType() == 53)
				|| (device.getDeviceType() == 149)
				|| (device.getDeviceType() == 54)
				|| (device.getDeviceType() == 150)) {
			// Types 2, 98, 53, 149, 54 and 150 send only on or off: a nonzero stored value becomes
			// 100, zero stays 0, and the last byte carries the device's channel mark.
			sendData[ibegin + 2] = 17;
			sendData[ibegin + 3] = 0;
			if (DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[1] != 0) {
				sendData[ibegin + 3] = 100;
			}
			sendData[ibegin + 4] = 0;
			sendData[ibegin + 5] = 0;
			sendData[ibegin + 6] = (byte) device.getChannelMark();
		} else if ((device.getDeviceType() == 1)
				|| (device.getDeviceType() == 97)
				|| (device.getDeviceType() == 22)) {
			a = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[0];
			b = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[1];
			c = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[2];
			d = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[3];
			e = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[4];
			// Types 1, 97 and 22: a stored mode of 0 is sent as 0xC0. Modes 0xC1 and 0xC2 send
			// fewer values, and any other mode leaves bytes 2 to 6 at zero.
			if ((a == (byte) 0xC0) || a == 0) {
				sendData[ibegin + 2] = (byte) 0xC0;
				sendData[ibegin + 3] = (byte) b;
				sendData[ibegin + 4] = (byte) c;
				sendData[ibegin + 5] = (byte) d;
				sendData[ibegin + 6] = (byte) e;
			}
			if (a == (byte) 0xC1) {
				sendData[ibegin + 2] = (byte) 0xC1;
				sendData[ibegin + 3] = (byte) b;
				sendData[ibegin + 4] = (byte) c;
				sendData[ibegin + 5] = (byte) d;
				sendData[ibegin + 6] = (byte) 0x01;
			}
			if (a == (byte) 0xC2) {
				sendData[ibegin + 2] = (byte) 0xC2;
				sendData[ibegin + 3] = (byte) b;
				sendData[ibegin + 4] = (byte) 0x00;
				sendData[ibegin + 5] = (byte) 0x00;
				sendData[ibegin + 6] = (byte) 0x01;
			}
		} else if ((device.getDeviceType() == 4 || device.getDeviceType() == 100)) {
			a = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[0];
			b = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[1];
			c = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[2];
			d = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[3];
			// For mode 0xC1 the stored b is remapped: 2 becomes 4, 3 becomes 5, and any other
			// value becomes 1.
			if (a == (byte) 0xC1) {
				sendData[ibegin + 2] = (byte) 0xC1;
				if (b == 2) {
					sendData[ibegin + 3] = 0x04;
				} else if (b == 3) {
					sendData[ibegin + 3] = 0x05;
				} else {
					sendData[ibegin + 3] = 0x01;
				}
				sendData[ibegin + 4] = (byte) c;
				sendData[ibegin + 5] = (byte) d;
				sendData[ibegin + 6] = 1;
			} else {
				sendData[ibegin + 2] = 17;
				sendData[ibegin + 3] = (byte) b;
				sendData[ibegin + 4] = (byte) c;
				sendData[ibegin + 5] = 0;
				sendData[ibegin + 6] = 1;
			}
		} else if ((device.getDeviceType() == 15 || device.getDeviceType() == 111)) {
			sendData[ibegin + 2] = 17;
			sendData[ibegin + 3] = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[1];
			sendData[ibegin + 4] = 0;
			sendData[ibegin + 5] = 0;
			sendData[ibegin + 6] = 1;
		} else if (device.getDeviceType() == 33 || device.getDeviceType() == 129) {
			b = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[1];
			c = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[2];
			d = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[3];
			e = DatabaseManager.getInstance().getScenelightingofDevice(device,
					scene)[4];
			sendData[ibegin + 2] = 17;
			// e chooses which values are sent and is echoed in the last byte: 1 sends b, 2 sends
			// c, 4 sends d and 7 sends all three. Any other e leaves bytes 3 to 6 at zero.
			if (e == 1) {
				sendData[ibegin + 3] = (byte) b;
				sendData[ibegin + 6] = 1;
			} else if (e == 2) {
				sendData[ibegin + 4] = (byte) c;
				sendData[ibegin + 6] = 2;
			} else if (e == 4) {
				sendData[ibegin + 5] = (byte) d;
				sendData[ibegin + 6] = 4;
			} else if (e == 7) {
				sendData[ibegin + 3] = (byte) b;
				sendData[ibegin + 4] = (byte) c;
				sendData[ibegin + 5] = (byte) d;
				sendData[ibegin + 6] = 7;
			}
		} else if (device.getDeviceType() == 5) {
			// The type 5 mode byte depends on subtype: 1 gives 0x30, 3 gives 0x34, and any other
			// subtype gives 0x3A.
			if (device.getSubDeviceType() == 1) {
				sendData[ibegin + 2] = (byte) 0x30;
			} else if (device.getSubDeviceType() == 3) {
				sendData[ibegin + 2] = (byte) 0x34;
			} else {
				sendData[ibegin + 2] = 0x3A;
			}
			sendData[ibegin + 3] = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[1];
			sendData[ibegin + 4] = 0;
			sendData[ibegin + 5] = 0;
			sendData[ibegin + 6] = 1;
		} else if (device.getDeviceType() == 101) {
			// Group entries (type 101) use the same mode byte as a type 5 entry of subtype 1.
			sendData[ibegin + 2] = (byte) 0x30;
			sendData[ibegin + 3] = DatabaseManager.getInstance()
					.getScenelightingofDevice(device, scene)[1];
			sendData[ibegin + 4] = 0;
			sendData[ibegin + 5] = 0;
			sendData[ibegin + 6] = 1;
		}
	}

	/**
	 * Receives every reply in the send chain and picks the next step: the next add packet, a
	 * delete for a pending slot, completion, or the error dialog.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 37:
				// The send methods subscribe again, so the subscription is renewed for every
				// packet in the chain.
				SysApplication.getInstance().removeEvent("SceneInputActivity",
						37);
				if (msg.arg1 == 1) {
					int i = 0, j = 0;

					byte[] devdata = (byte[]) msg.obj;
					if (devdata == null) {
						break;
					}
					// Only 6-byte replies are handled. Bytes 0 to 4 hold the panel address
					// big-endian, the slot, the device total and the packet index; other lengths
					// leave the progress dialog open.
					if ((devdata.length == 6)) {
						j = (0xFF & devdata[0]);
						i = (0xFF & devdata[1]);
						short devaddress = (short) (j << 8 | i);

						// Replies from any other panel are ignored.
						if (devaddress != mKnob.getDeviceAddress()) {
							break;
						}

						int iallnum = devdata[3];
						int icurrpck = devdata[4];
						int icurscene = devdata[2];
						boolean boolsucc = false;
						// Add reply. With 10 or fewer devices, the reply to packet 0 ends the add.
						// With more, the reply to packet 0 triggers packet 1 and the reply to
						// packet 1 ends it. Example: with a total of 14, the packet 0 reply sends
						// packet 1, and the packet 1 reply sets boolsucc.
						if (isadd) {
							if ((iallnum <= 10) && (icurrpck == 0)) {
								boolsucc = true;
							} else if ((iallnum > 10) && (icurrpck == 0)) {
								sendSceneInforToPost(
										mKnob.getDeviceAddress(),
										iselectindex,
										+1);
							} else if ((iallnum > 10) && (icurrpck == 1)) {
								boolsucc = true;
							}

							// Records the scene in the target slot of both arrays on every add
							// reply, including one that only leads to packet 1.
							for (int i1 = 0; i1 < iselect; i1++) {
								if (i1 == iselectindex) {
									scene1[i1] = scene.getSceneInfoIndex();
									scene2[i1] = scene1[i1];
									break;
								}

							}
							// After the add, the first slot still pending deletion (scene1 at 0,
							// scene2 above 0) gets a delete packet, and completion waits for that
							// chain.
							if (boolsucc) {
								for (int i1 = 0; i1 < iselect; i1++) {
									if ((scene1[i1] == 0) && (scene2[i1] > 0)) {
										sendDelSceneInforToPost(
												mKnob.getDeviceAddress(), i1, 0);
										boolsucc = false;
										break;
									}
								}
							}
						} else {
							// Delete reply: packet 0 leads to packet 1 for the same slot. Packet 1
							// clears that slot in both arrays, ending its pending state, and the
							// next pending slot, if any, is deleted.
							if (icurrpck != 0) {

								// Keeps a slot number beyond the six-slot arrays from being
								// written.
								if (icurscene < scene2.length) {
									scene2[icurscene] = 0;
									scene1[icurscene] = 0;
								}
								boolsucc = true;

								for (int i1 = 0; i1 < iselect; i1++) {
									if ((scene1[i1] == 0) && (scene2[i1] > 0)) {
										sendDelSceneInforToPost(
												mKnob.getDeviceAddress(), i1, 0);
										boolsucc = false;
										break;
									}
								}
							} else {
								sendDelSceneInforToPost(mKnob.getDeviceAddress(),
										icurscene, +1);
							}
						}

						if (boolsucc) {
							stopProgressDialog();
							// Afterwards no slot is selected.
							iselectindex = iselect;
							int iscene3 = 0;

							// Packs the slots two per int, high half first; slots past iselect
							// stay zero. Example: slots 3, 7 and 0 on a 3-slot panel give
							// 0x00030007, 0 and 0.
							int iscene1 = (0xFFFF & scene1[0]) << 16;
							iscene1 = iscene1 | (0xFFFF & scene1[1]);
							int iscene2 = (0xFFFF & scene1[2]) << 16;
							if (iselect > 3) {
								iscene2 = iscene2 | (0xFFFF & scene1[3]);
								iscene3 = (0xFFFF & scene1[4]) << 16;
							}

							if (iselect == 6) {
								iscene3 = iscene3 | (0xFFFF & scene1[5]);
							}

							int[] iscenemac = { iscene1, iscene2, iscene3 };
							// Replaces the stored slot layout that the gallery listeners unpack
							// the next time this panel is chosen.
							mKnob.setMacAddress(iscenemac);

							DatabaseManager.getInstance()
									.updateDevice(mKnob);

							Intent intent = new Intent(SceneInputActivity.this,
									MainActivity.class);
							intent.putExtra("mainactivity", 0);
							intent.putExtra("downloadsucc", "downloadsucc");
							startActivity(intent);
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
							finish();
						}
					}
				} else if (msg.arg1 == 0) {
					// A status of 0 ends the chain with an error dialog. Slots already recorded in
					// the arrays are not saved to the database.
					stopProgressDialog();
					DialogTip(getResources().getString(R.string.sce_download_err));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to MainActivity with the same extra the back button uses, without the
		// download success marker.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(SceneInputActivity.this,
					MainActivity.class);
			intent.putExtra("mainactivity", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adapter over knobList that shows each panel's icon and name.
	 */
	class MyGallery extends BaseAdapter {

		@Override
		public int getCount() {
			return knobList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return knobList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			// Reuses the row view when the gallery passes one back.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(SceneInputActivity.this).inflate(
						R.layout.knob_induction, null);
			}
			ImageView img = (ImageView) arg1.findViewById(R.id.img_item_data);
			TextView tv = (TextView) arg1.findViewById(R.id.text_item_data);
			Rect r = new Rect();
			Paint paint = new Paint();
			// Measured before the new name is set, so the check uses the text already in the view
			// and caps the maximum width at the view's current width.
			paint.getTextBounds(tv.getText().toString(), 0, tv.getText().toString().length(), r);
			if(r.width() > tv.getWidth()){
				tv.setMaxWidth(tv.getWidth());
			}
			// Types 7 and 73 share one icon. Type 74 picks its icon by subtype 1 or 2, and any
			// other subtype keeps the view's current image.
			if ((knobList.get(arg0).getDeviceType() == 7) || (knobList.get(arg0).getDeviceType() == 73)) {
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.post));
			} else if (knobList.get(arg0).getDeviceType() == 74) {
				if (knobList.get(arg0).getSubDeviceType() == 1) {
					img.setImageResource(R.drawable.post_4);
				} else if (knobList.get(arg0).getSubDeviceType() == 2) {
					img.setImageResource(R.drawable.post_6);
				}
			}
			
			tv.setText(knobList.get(arg0).getDeviceName());
			return arg1;
		}

	}

	private void LoadKnobgalleryList() {

		// A panel is listed only when its stored gateway SSID matches the current Wi-Fi SSID byte
		// for byte. If SSID is null or nothing matches, the gallery gets no adapter and mKnob
		// stays null, so sending does nothing.
		byte[] SSID = SysApplication.getInstance().getWifiSSID(this);
		if ((SSID != null) && (alldeviceList != null)
				&& (alldeviceList.size() > 0)) {
			for (int i = 0; i < alldeviceList.size(); i++) {
				if (((alldeviceList.get(i).getDeviceType() == 7) || (alldeviceList
						.get(i).getDeviceType() == 73) || (alldeviceList.get(i).getDeviceType() == 74))
						&& (Arrays.equals(alldeviceList.get(i).getGatewaySSID(), SSID))) {
					knobList.add(alldeviceList.get(i));
				}

			}
		}

		if (knobList != null && knobList.size() > 0) {

			gally = new MyGallery();
			gallery.setAdapter(gally);
			gallery.setSelection(0);
			gallery.setUnselectedAlpha(0.3f);
			// mKnob points at the first panel before any selection callback arrives.
			mKnob = knobList.get(0);

			gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Rereads the panel from the database by index so the slot layout is the
					// latest saved one. If no record is found, the gallery's copy is kept.
					mKnob = knobList.get(arg2);
					Device mdDevice = DatabaseManager.getInstance().getDeviceInforIndex(
							mKnob.getDeviceIndex());
					if (mdDevice != null) {
						mKnob = mdDevice;
					}

					// Slot count follows the panel: type 7 has 5 slots and shows the 5-or-6
					// marker, type 74 subtype 1 has 3, any other type 74 has 5, and type 73 has 6.
					// iselectindex is set to iselect so no slot starts selected.
					if (mKnob.getDeviceType() == 7) {
						iselectindex = 5;
						iselect = 5;
						img_5or6.setVisibility(View.VISIBLE);
						scene_layout[5].setVisibility(View.GONE);
						img_blank1.setVisibility(View.VISIBLE);
						img_blank2.setVisibility(View.VISIBLE);
						img_blank4.setVisibility(View.VISIBLE);
						scene_layout[3].setVisibility(View.VISIBLE);
						scene_layout[4].setVisibility(View.VISIBLE);

					} else if ((mKnob.getDeviceType() == 73) || (mKnob.getDeviceType() == 74)) {
						if (mKnob.getDeviceType() == 74) {
							if (mKnob.getSubDeviceType() == 1) {
								iselectindex = 3;
								iselect = 3;
								img_blank1.setVisibility(View.GONE);
								img_blank2.setVisibility(View.GONE);
								img_blank4.setVisibility(View.GONE);
								scene_layout[3].setVisibility(View.GONE);
								scene_layout[4].setVisibility(View.GONE);
							} else {
								iselectindex = 5;
								iselect = 5;
								img_blank1.setVisibility(View.VISIBLE);
								img_blank2.setVisibility(View.VISIBLE);
								img_blank4.setVisibility(View.VISIBLE);
								scene_layout[3].setVisibility(View.VISIBLE);
								scene_layout[4].setVisibility(View.VISIBLE);
							}
							scene_layout[5].setVisibility(View.GONE);
						} else {
							iselectindex = 6;
							iselect = 6;
							img_blank1.setVisibility(View.VISIBLE);
							img_blank2.setVisibility(View.VISIBLE);
							img_blank4.setVisibility(View.VISIBLE);
							scene_layout[3].setVisibility(View.VISIBLE);
							scene_layout[4].setVisibility(View.VISIBLE);
							scene_layout[5].setVisibility(View.VISIBLE);
						}
						img_5or6.setVisibility(View.GONE);
					}

					// Unpacks two 16-bit scene indices per int, high half first, and leaves slots
					// past iselect untouched. Example: 0x00030007 gives slot 0 = 3 and slot 1 = 7.
					if (mKnob.getMacAddress() != null) {
						int[] msceneindex = mKnob.getMacAddress();
						scene1[0] = (short) (msceneindex[0] >> 16);
						scene1[1] = (short) (msceneindex[0] & 0xFFFF);
						scene1[2] = (short) (msceneindex[1] >> 16);
						if (iselect > 3) {
							scene1[3] = (short) (msceneindex[1] & 0xFFFF);
							scene1[4] = (short) (msceneindex[2] >> 16);
						}
						if (iselect == 6) {
							scene1[5] = (short) (msceneindex[2] & 0xFFFF);
						}

						for (int i = 0; i < iselect; i++) {
							// scene2 is copied before drawing. A slot whose scene no longer exists
							// is then zeroed only in scene1 by UpdataImage, so it becomes pending
							// deletion.
							scene2[i] = scene1[i];
							if (scene1[i] == 0) {
								img_scene1[i].setVisibility(View.GONE);
								tv_scene1[i].setVisibility(View.GONE);
								tv_scene11[i].setVisibility(View.VISIBLE);
								scene_layout[i]
										.setBackgroundResource(R.drawable.inputscene_item_bgr);
							} else {
								UpdataSceneImage(i, img_scene1[i],
										tv_scene1[i]);

							}
						}
					} else {
						// With no stored layout, every slot starts empty.
						clearSceneSlots();
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

			gallery.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Repeats the steps of onItemSelected, so tapping a panel reloads its layout
					// and discards any unsent edits.
					mKnob = knobList.get(arg2);
					Device mdDevice = DatabaseManager.getInstance().getDeviceInforIndex(
							mKnob.getDeviceIndex());
					if (mdDevice != null) {
						mKnob = mdDevice;
					}

					if (mKnob.getDeviceType() == 7) {
						iselectindex = 5;
						iselect = 5;
						img_5or6.setVisibility(View.VISIBLE);
						scene_layout[5].setVisibility(View.GONE);
						img_blank1.setVisibility(View.VISIBLE);
						img_blank2.setVisibility(View.VISIBLE);
						img_blank4.setVisibility(View.VISIBLE);
						scene_layout[3].setVisibility(View.VISIBLE);
						scene_layout[4].setVisibility(View.VISIBLE);

					} else if ((mKnob.getDeviceType() == 73) || (mKnob.getDeviceType() == 74)) {
						if (mKnob.getDeviceType() == 74) {
							if (mKnob.getSubDeviceType() == 1) {
								iselectindex = 3;
								iselect = 3;
								img_blank1.setVisibility(View.GONE);
								img_blank2.setVisibility(View.GONE);
								img_blank4.setVisibility(View.GONE);
								scene_layout[3].setVisibility(View.GONE);
								scene_layout[4].setVisibility(View.GONE);
							} else {
								iselectindex = 5;
								iselect = 5;
								img_blank1.setVisibility(View.VISIBLE);
								img_blank2.setVisibility(View.VISIBLE);
								img_blank4.setVisibility(View.VISIBLE);
								scene_layout[3].setVisibility(View.VISIBLE);
								scene_layout[4].setVisibility(View.VISIBLE);
							}
							scene_layout[5].setVisibility(View.GONE);
						} else {
							iselectindex = 6;
							iselect = 6;
							img_blank1.setVisibility(View.VISIBLE);
							img_blank2.setVisibility(View.VISIBLE);
							img_blank4.setVisibility(View.VISIBLE);
							scene_layout[3].setVisibility(View.VISIBLE);
							scene_layout[4].setVisibility(View.VISIBLE);
							scene_layout[5].setVisibility(View.VISIBLE);
						}
						img_5or6.setVisibility(View.GONE);
					}
					if (mKnob.getMacAddress() != null) {
						int[] msceneindex = mKnob.getMacAddress();
						scene1[0] = (short) (msceneindex[0] >> 16);
						scene1[1] = (short) (msceneindex[0] & 0xFFFF);
						scene1[2] = (short) (msceneindex[1] >> 16);
						if (iselect > 3) {
							scene1[3] = (short) (msceneindex[1] & 0xFFFF);
							scene1[4] = (short) (msceneindex[2] >> 16);
						}
						if (iselect == 6) {
							scene1[5] = (short) (msceneindex[2] & 0xFFFF);
						}

						for (int i = 0; i < iselect; i++) {
							scene2[i] = scene1[i];
							if (scene1[i] == 0) {
								img_scene1[i].setVisibility(View.GONE);
								tv_scene1[i].setVisibility(View.GONE);
								tv_scene11[i].setVisibility(View.VISIBLE);
								scene_layout[i]
										.setBackgroundResource(R.drawable.inputscene_item_bgr);
							} else {
								UpdataSceneImage(i, img_scene1[i],
										tv_scene1[i]);

							}
						}
					} else {
						clearSceneSlots();
					}

				}
			});
		}
	}

	class WeightListening implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.time_sequence:
				// Sending needs both a scene from the intent and a panel; if either is missing the
				// button does nothing.
				if ((scene == null)) {
					break;
				}

				if ((mKnob == null)) {
					break;
				}
				// Type 7 panels ask for confirmation first, and the dialog's OK button then calls
				// SendScene.
				if (mKnob.getDeviceType() != 7) {
					SendScene();
				} else {
					if ((mdialog != null) && (mdialog.isShowing())) {
						mdialog.cancel();
						mdialog = null;
					}
					View view = inflater.inflate(R.layout.msg_dialog, null);
					Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
					Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
					TextView textinfor = (TextView) view
							.findViewById(R.id.textinfor);
					textinfor.setText(getResources()
							.getString(R.string.post_tip));
					btn_ok.setText(getResources().getString(R.string.save));
					mdialog = new Dialog(SceneInputActivity.this,
							R.style.Theme_dialog);
					mdialog.setContentView(view);
					mdialog.setCancelable(true);
					mdialog.setCanceledOnTouchOutside(false);
					mdialog.show();
					btn_no.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.cancel();
								mdialog = null;
							}

						}
					});

					btn_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.cancel();
								mdialog = null;
							}
							SendScene();
						}
					});
				}
				break;
			case R.id.btn_back_pairing:
				intent = new Intent(SceneInputActivity.this,
						MainActivity.class);
				intent.putExtra("mainactivity", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;
			}
		}
	}

	private void UpdataDownimage(int isce) {
		// Makes slot isce the target and previews the intent's scene there; scene1 changes only
		// once the panel confirms. The other slots are redrawn from scene1, which also removes the
		// highlight from the previous target.
		iselectindex = isce;
		for (int i = 0; i < iselect; i++) {
			if (i == isce) {
				UpdataImage(scene, i, img_scene1[i], tv_scene1[i]);
			} else {
				if (scene1[i] == 0) {
					img_scene1[i].setVisibility(View.GONE);
					tv_scene1[i].setVisibility(View.GONE);
					tv_scene11[i].setVisibility(View.VISIBLE);
					scene_layout[i]
							.setBackgroundResource(R.drawable.inputscene_item_bgr);
				} else {
					UpdataSceneImage(i, img_scene1[i], tv_scene1[i]);
				}
			}
		}
	}

	// A panel without stored scenes: every slot empty.
	private void clearSceneSlots() {
		// Both arrays are zeroed in full, so no slot is pending deletion; only the first iselect
		// slots are redrawn.
		Arrays.fill(scene1, (short) 0);
		Arrays.fill(scene2, (short) 0);
		for (int i = 0; i < iselect; i++) {
			img_scene1[i].setVisibility(View.GONE);
			tv_scene1[i].setVisibility(View.GONE);
			tv_scene11[i].setVisibility(View.VISIBLE);
			scene_layout[i].setBackgroundResource(R.drawable.inputscene_item_bgr);
		}
	}

	private void UpdataSceneImage(int isce, ImageView imageView, TextView textView) {
		Scene mScene = null;
		// Finds the scene whose index equals scene1[isce] by linear search. If none matches,
		// mScene stays null and UpdataImage treats the slot as empty.
		ArrayList<Scene> mSceList = DatabaseManager.getInstance().getSceneList()
				.getSceneArrayList();
		for (int i = 0; i < mSceList.size(); i++) {
			if (mSceList.get(i).getSceneInfoIndex() == scene1[isce]) {
				mScene = mSceList.get(i);
				break;
			}
		}
		UpdataImage(mScene, isce, imageView, textView);
	}

	private void UpdataImage(Scene mScene, int isce, ImageView imageView, TextView textView) {
		// A missing scene empties the slot and also sets scene1 to 0.
		if (mScene == null) {
			img_scene1[isce].setVisibility(View.GONE);
			tv_scene1[isce].setVisibility(View.GONE);
			tv_scene11[isce].setVisibility(View.VISIBLE);
			scene1[isce] = 0;
			scene_layout[isce]
					.setBackgroundResource(R.drawable.inputscene_item_bgr);

		} else {
			// The target slot gets the highlighted background.
			if (iselectindex == isce) {
				scene_layout[isce]
						.setBackgroundResource(R.drawable.inputscene_item_bgr_click);
			} else {
				scene_layout[isce]
						.setBackgroundResource(R.drawable.inputscene_item_bgr);
			}

			img_scene1[isce].setVisibility(View.VISIBLE);
			tv_scene1[isce].setVisibility(View.VISIBLE);
			tv_scene11[isce].setVisibility(View.GONE);

			// A user picture named after the scene in external storage takes priority over the
			// built-in pictures.
			String picturePath = Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ "/iLightsIn/homeSystemSceneImage/"
					+ mScene.getSceneName() + ".jpg";
			File file = new File(picturePath);

			if (file.exists()) {
				FileInputStream is;
				try {
					is = new FileInputStream(picturePath);
					Bitmap bm = BitmapFactory.decodeFileDescriptor(is.getFD());
					if (bm != null) {
						// The view is measured without limits to get its natural size, and the
						// picture is cropped and scaled to that size; OPTIONS_RECYCLE_INPUT lets
						// the thumbnail call free the decoded bitmap.
						int w = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
						int h = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
						img_scene1[isce].measure(w, h);
						int height = img_scene1[isce].getMeasuredHeight();
						int width = img_scene1[isce].getMeasuredWidth();

						Bitmap btm = ThumbnailUtils.extractThumbnail(bm,
								width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						if (bm != null) {
							if (!bm.isRecycled()) {
								bm.recycle();
								System.gc();
							}
						}
						img_scene1[isce].setImageBitmap(btm);
					}
					// If an IOException or OutOfMemoryError occurs, the view keeps its previous
					// picture.
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (OutOfMemoryError e) {
				}

			} else {
				// Without a user picture, built-in scene names in Chinese, English or German map
				// to bundled pictures, and any other name gets a plain frame.
				if (mScene.getSceneName().equals("全开")
						|| mScene.getSceneName().equals("All On")
						|| mScene.getSceneName().equals("Alles ein")) {
					img_scene1[isce]
							.setImageResource(R.drawable.pic_broder_all_open);
				} else if (mScene.getSceneName().equals("全关")
						|| mScene.getSceneName().equals("All Off")
						|| mScene.getSceneName().equals("Alles aus")) {
					img_scene1[isce]
							.setImageResource(R.drawable.pic_broder_all_close);
				} else if (mScene.getSceneName().equals("活力")
						|| mScene.getSceneName().equals("Energizer")
						|| mScene.getSceneName().equals("Lebendigkeit")) {
					img_scene1[isce].setImageResource(R.drawable.snow);
				} else if (mScene.getSceneName().equals("日落")
						|| mScene.getSceneName().equals("Sunset")
						|| mScene.getSceneName().equals("Sonnenschein")) {
					img_scene1[isce].setImageResource(R.drawable.sunset);
				} else if (mScene.getSceneName().equals("海洋")
						|| mScene.getSceneName().equals("Sea")
						|| mScene.getSceneName().equals("See")) {
					img_scene1[isce].setImageResource(R.drawable.sea);
				} else if (mScene.getSceneName().equals("竹林")
						|| mScene.getSceneName().equals("Bamboo")
						|| mScene.getSceneName().equals("Bambus")) {
					img_scene1[isce].setImageResource(R.drawable.bamboo);
				} else if (mScene.getSceneName().equals("樱花")
						|| mScene.getSceneName().equals("Sakura")
						|| mScene.getSceneName().equals("Kirschblüten")) {
					img_scene1[isce].setImageResource(R.drawable.sakura);
				} else if (mScene.getSceneName().equals("放松")
						|| mScene.getSceneName().equals("Relax")
						|| mScene.getSceneName().equals("Relaxen")) {
					img_scene1[isce].setImageResource(R.drawable.relax);
				} else if (mScene.getSceneName().equals("专注")
						|| mScene.getSceneName().equals("Concentrate")
						|| mScene.getSceneName().equals("Konzentrieren")) {
					img_scene1[isce].setImageResource(R.drawable.concentrate);
				} else if (mScene.getSceneName().equals("阅读")
						|| mScene.getSceneName().equals("Reading")
						|| mScene.getSceneName().equals("Lesen")) {
					img_scene1[isce].setImageResource(R.drawable.reading);
				} else
					img_scene1[isce].setImageResource(R.drawable.pic_broder);
			}

			Rect r = new Rect();
			Paint paint = new Paint();
			// As in the gallery adapter, the width is checked against the previous text before the
			// new name is set.
			paint.getTextBounds(tv_scene1[isce].getText().toString(), 0, tv_scene1[isce].getText().toString().length(), r);
			if(r.width() > tv_scene1[isce].getWidth()){
				tv_scene1[isce].setMaxWidth(tv_scene1[isce].getWidth());
			}
			tv_scene1[isce].setText(mScene.getSceneName());
		}
	}

	private void DialogTip(String message) {
		// All dialogs share mdialog, so an open one is cancelled before the new one replaces it.
		if ((mdialog != null) && (mdialog.isShowing())) {
			mdialog.cancel();
			mdialog = null;
		}

		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(message);
		mdialog = new Dialog(SceneInputActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((mdialog != null) && (mdialog.isShowing())) {
					mdialog.cancel();
					mdialog = null;
				}
			}
		});
	}

	private void SendScene() {
		// If a slot is chosen, the add chain starts at packet 0 and mHandler deals with pending
		// deletions afterwards. With no slot chosen, only the first pending deletion is sent here
		// and the rest follow from mHandler. With neither, nothing is sent and no dialog appears.
		boolean bolisok = false;

		// Computed before the branch but used only when no slot is chosen.
		for (int i = 0; i < iselect; i++) {
			if ((scene1[i] == 0) && (scene2[i] > 0)) {
				bolisok = true;
				break;
			}
		}
		if ((iselectindex >= 0) && (iselectindex < iselect)) {
			startProgressDialog();
			sendSceneInforToPost(
					mKnob.getDeviceAddress(), iselectindex,
					0);
		} else {
			if (bolisok) {
				startProgressDialog();
				for (int i = 0; i < iselect; i++) {
					if ((scene1[i] == 0) && (scene2[i] > 0)) {
						sendDelSceneInforToPost(mKnob.getDeviceAddress(), i, 0);
						return;
					}
				}
			}
		}
	}
}
