/*
 * Holds process-wide state: static fields shared between screens, a list of live activities and a
 * map from "eventId:owner" keys to Handlers. onCreate opens the database, binds a
 * broadcast-enabled UDP socket to the Wi-Fi address and starts DeviceSocket on it. It then
 * subscribes one main-thread handler to events 33, 34 and 40. Events 33 and 34 send a gateway
 * packet to the gateway whose SSID matches the current Wi-Fi, and event 40 brings the user back to
 * MainActivity. The other methods are helpers for addresses, input filters and pictures.
 */
package com.daldaro.activity.action;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.daldaro.activity.MainActivity;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;

/**
 * The application: global state shared by the screens, the event table (subscibeEvent / broadcastEvent), the activity
 * list, Wi-Fi and address helpers, and the start of the gateway link (database, mDatagramSocket, DeviceSocket, the
 * handler of events 33 import from gateway, 34 export to gateway and 40 import done).
 */
public class SysApplication extends Application {
	private static SysApplication instance;

	public static Device mDevice;
	public static Device time_mDevice;
	public static Area mArea;
	public static Map<Integer, byte[]> alarmSetListMap = new HashMap<Integer, byte[]>();
	public static Map<Integer, byte[]> timerSetListMap = new HashMap<Integer, byte[]>();
	public static volatile int PacketNum;
	public static boolean isclick_1, isclick_2;
	public static volatile boolean boolgetmode, boolgetalarm, boolNewgetalarm, boolgettime, boolNewgettime, boolsetpswd, boolSendmsg;
	public static int ioutputToMaxNum = 200; // most devices sent to a gateway on export
	public static boolean mSequece;
	public static float ftemp, fhumdity;
	public static byte[] sendipadd;
	public static DatagramSocket mDatagramSocket;

	private final ArrayList<Activity> activityList = new ArrayList<Activity>();
	private final Map<String, Handler> events = new HashMap<String, Handler>(); // key "id:owner"

	/**
	 * Until onCreate sets instance, this returns an object made with new; after that it returns
	 * the running application.
	 */
	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DatabaseManager.getInstance().DatabaseInit(this);
		try {
			mDatagramSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(getLocalIpAddress(this)), 0));
			mDatagramSocket.setBroadcast(true);
			DeviceSocket.getInstance().start(mDatagramSocket); // also stops a previous start
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Tied to the main looper, so handleMessage runs on the UI thread whichever thread calls
		// broadcastEvent.
		Handler transfer = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 40) { // import done on another screen: MainActivity shows it through its "inputsuccess" extra
					Activity a = getCurrentActivity();
					// Nothing happens when MainActivity is already on top or no activity is live.
					if (a != null && !(a instanceof MainActivity)) {
						a.startActivity(new Intent(a, MainActivity.class).putExtra("inputsuccess", "inputsuccess"));
						a.finish();
					}
					return;
				}
				// No stored gateway for the current SSID, or no Wi-Fi at all, means nothing is
				// sent.
				Gateway gw = getCurrGateway(SysApplication.this);
				if (gw != null) {
					// Event 34 sends command 0x80 with the exported list as payload. Event 33
					// sends 0x81 with no payload and a length of 0.
					byte[] data = msg.what == 34 ? exportList() : null;
					DevicePacket packet = DevicePacket.createGatewayPacket((byte) 1, (byte) (msg.what == 34 ? 0x80 : 0x81),
							(short) (data == null ? 0 : data.length), (short) 0, data);
					DeviceSocket.getInstance().send(Message.createMessage((byte) 1, packet, gw.getMacAddress(),
							gw.getPassWord(), gw.getSSID(), SysApplication.this));
				}
			}
		};
		// One handler serves three ids under the owner "SysApplication", stored as keys such as
		// "33:SysApplication".
		subscibeEvent("SysApplication", 33, transfer);
		subscibeEvent("SysApplication", 34, transfer);
		subscibeEvent("SysApplication", 40, transfer);
	}

	// The non-group devices in the device-list layout of DevicePacket, at most ioutputToMaxNum.
	private byte[] exportList() {
		// Layout: one count byte, then for each device its type, subtype, address high byte,
		// address low byte, name length and name bytes. For example, type 3, subtype 1, address
		// 0x1234 and name "Hall" give 03 01 12 34 04 H a l l.
		ArrayList<Device> list = DatabaseManager.getInstance().getDeviceListofexceptGroup_output().getmDeviceList();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = Math.min(list.size(), ioutputToMaxNum);
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each of these ints goes
		// out as one byte.
		out.write(n);
		for (int i = 0; i < n; i++) {
			Device d = list.get(i);
			byte[] name = d.getDeviceName().getBytes(StandardCharsets.UTF_8);
			out.write(d.getDeviceType());
			out.write(d.getSubDeviceType());
			out.write(d.getDeviceAddress() >> 8);
			out.write(d.getDeviceAddress());
			out.write(name.length);
			out.write(name, 0, name.length);
		}
		return out.toByteArray();
	}

	public void addActivity(Activity activity) {
		// Removes finishing entries and any older instance of the same class, so the list holds at
		// most one activity per class, with the newest last.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			Activity a = activityList.get(i);
			if (a.isFinishing() || a.getClass() == activity.getClass()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}

	public Activity getCurrentActivity() {
		// Scans from the newest entry and returns the first one that is not finishing.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (!activityList.get(i).isFinishing()) {
				return activityList.get(i);
			}
		}
		return null;
	}

	public void LoopThenExit() {
		// Every activity is finished and both sessions stopped before the process is killed.
		for (Activity a : activityList) {
			a.finish();
		}
		activityList.clear();
		DeviceSocket.getInstance().stop(); // closes mDatagramSocket
		com.soldavel.hls.socketconn.UserSession.getInstance().stop();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void subscibeEvent(String owner, int eventId, Handler handler) {
		synchronized (events) {
			// Subscribing again with the same owner and id replaces the earlier handler.
			events.put(eventId + ":" + owner, handler);
		}
	}

	public void removeEvent(String owner, int eventId) {
		synchronized (events) {
			events.remove(eventId + ":" + owner);
		}
	}

	public void broadcastEvent(int eventId, int arg1, Object obj) {
		synchronized (events) {
			for (Map.Entry<String, Handler> e : events.entrySet()) {
				// The colon is part of the prefix, so event 3 matches "3:x" but not "33:x".
				// Messages are queued to each handler's looper, not run here.
				if (e.getKey().startsWith(eventId + ":")) {
					e.getValue().obtainMessage(eventId, arg1, 0, obj).sendToTarget();
				}
			}
		}
	}

	// Current Wi-Fi SSID without quotes, null when not on Wi-Fi.
	public byte[] getWifiSSID(Context ctx) {
		// getSSID returns the name in quotes, for example "\"Home\"", which becomes the bytes of
		// Home.
		WifiInfo info = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID) || ssid.length() == 0) {
			return null;
		}
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid.getBytes(StandardCharsets.UTF_8);
	}

	public String getLocalIpAddress(Context ctx) {
		WifiInfo info = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return FormatString(info == null ? 0 : info.getIpAddress());
	}

	// A little-endian int address (WifiInfo, DhcpInfo) as dotted text.
	public String FormatString(int value) {
		// For example, 0x0101A8C0 gives 192.168.1.1. The >>> on the top byte keeps a negative int
		// from producing a minus sign.
		return (value & 0xFF) + "." + (value >> 8 & 0xFF) + "." + (value >> 16 & 0xFF) + "." + (value >>> 24);
	}

	// Subnet broadcast address: ip | ~netmask.
	public String execCalc(String netmask, String localIp) {
		String[] m = netmask.split("\\.");
		String[] ip = localIp.split("\\.");
		String result = "";
		for (int i = 0; i < 4; i++) {
			result += (i == 0 ? "" : ".") + ((Integer.parseInt(ip[i]) | ~Integer.parseInt(m[i])) & 0xFF);
		}
		return result;
	}

	// Returns the bytes before the first zero byte, or null if there are none
	public byte[] FormatStringForByte(byte[] ary){
		byte[] strValue = null;
		int i = 0;
		// For example, {'A','B',0,'C'} gives "AB"; a zero in the first byte gives null.
		for(;i < ary.length && ary[i] != 0;i++);
		if(i > 0){
			strValue = new byte[i];
			System.arraycopy(ary, 0, strValue, 0, i);
		}
		return strValue;
	}

	public Gateway getCurrGateway(Context ctx) {
		return getCurrGatewayCheck(getWifiSSID(ctx));
	}

	public Gateway getCurrGatewayCheck(byte[] ssid) {
		// When not on Wi-Fi the SSID is null, and null is returned without a query.
		return ssid == null ? null : DatabaseManager.getInstance().getGatewayBySSID(ssid);
	}

	public void SysUpdateGateWayInfo(Gateway gateway) {
		DatabaseManager.getInstance().updateGateway(gateway);
	}

	// Gateway password: ASCII letters and digits.
	public void SetEditType(EditText et) {
		addFilter(et, -1);
	}

	public void SetEditTypehour(EditText et) {
		addFilter(et, 23);
	}

	public void SetEditTypeminute(EditText et) {
		addFilter(et, 59);
	}

	// Adds to the field's filters one that keeps the text letters/digits (max < 0) or a number 0..max.
	private static void addFilter(EditText et, final int max) {
		// The existing filters, such as length limits, are kept, and the new one is added after
		// them.
		InputFilter[] old = et.getFilters();
		InputFilter[] all = Arrays.copyOf(old, old.length + 1);
		all[old.length] = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// The check runs on the whole text as it would be after the edit. For example,
				// with max 23, typing 5 after "2" makes "25" and is refused, while "23" passes.
				// Returning "" drops the typed characters, and deletions always go through since
				// their replacement is empty anyway.
				String s = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
				boolean ok = max < 0 ? s.matches("[A-Za-z0-9]*") : s.length() == 0 || s.matches("[0-9]{1,2}") && Integer.parseInt(s) <= max;
				return ok ? null : "";
			}
		};
		et.setFilters(all);
	}

	// Names of devices, areas, scenes and groups: at most 16 characters.
	public static class AdnNameLengthFilter extends InputFilter.LengthFilter {
		public AdnNameLengthFilter() {
			// Limits the field to 16 characters with the platform's LengthFilter.
			super(16);
		}
	}

	public boolean checkSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public Bitmap ImgRoom(Bitmap src, int w, int h) {
		// Stretches to exactly w by h with filtering; the aspect ratio is not kept.
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	public int readPictureDegree(String path) {
		try {
			// Only the three rotation tags map to degrees. Other values, a missing tag or a read
			// error give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a new rotated bitmap the size of the whole source.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
