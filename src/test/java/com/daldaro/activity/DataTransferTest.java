/*
 * Covers exporting and importing the app's data from its Settings screens: to and from external
 * storage, to and from the gateway, and from another phone found on the network. openFromSettings
 * and follow walk the UI by reading the Intents the shadows recorded. moveDatabaseTo makes a
 * backup by closing the live database, copying its file and starting an empty one, so a test can
 * add data, move it out and check that the import brings it back. Results are read from toasts,
 * dialogs, the gateway's device list, or the screens that an import opens.
 */
package com.daldaro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PhoneStandIn;

public class DataTransferTest extends AppTest {
	// Devices in the gateway's list format (DevicePacket): type, sub-type, address, name length, name.
	private static final byte[] LAMP = { 3, 0, 0x12, 0x34, 4, 'L', 'a', 'm', 'p' }, LAMP2 = { 3, 0, 0x12, 0x35, 1, 'L' };

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	// MainActivity → Settings → the item with that label; returns the screen it opens.
	private Activity openFromSettings(String label) throws Exception {
		// Each settings row is a map. The row whose "textItem" equals the label is clicked, which
		// starts the screen that follow then opens.
		MainActivity main = startMain();
		ListView list = main.mListView;
		for (int i = 0; i < list.getCount(); i++) {
			if (label.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("textItem"))) {
				list.performItemClick(null, i, i);
			}
		}
		return follow(main);
	}

	// Opens the screen that the activity started, with its Intent.
	private static Activity follow(Activity from) throws Exception {
		// Unlike a class-checked next, this loads whatever activity class the Intent names, so a
		// caller does not need to know the target.
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	private static void clickOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	private static void addDevice(String name, int type, int address) {
		Device d = new Device();
		d.setDeviceName(name);
		d.setDeviceType((short) type);
		d.setDeviceAddress((short) address);
		DatabaseManager.getInstance().addDevice(d, null);
	}

	// Copies the app's database to f, then starts the app's database afresh.
	private static void moveDatabaseTo(File f) throws Exception {
		DatabaseManager dm = DatabaseManager.getInstance();
		// The helper is closed first so the file is complete and unused while it is copied.
		// Deleting and re-initialising then leaves the app with an empty database, so anything
		// seen after an import came from the copy.
		dm.mDBHelper.close();
		File db = RuntimeEnvironment.getApplication().getDatabasePath("iLightsIn.db");
		f.getParentFile().mkdirs();
		Files.copy(db.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		RuntimeEnvironment.getApplication().deleteDatabase("iLightsIn.db");
		dm.DatabaseInit(RuntimeEnvironment.getApplication());
	}

	private static byte[] deviceList(byte[]... devices) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A one-byte count followed by the devices back to back. For example, deviceList(LAMP,
		// LAMP2) is 1 + 9 + 6 = 16 bytes, starting with 2.
		out.write(devices.length);
		for (byte[] d : devices) {
			out.write(d, 0, d.length);
		}
		return out.toByteArray();
	}

	// MainActivity → Settings → Import data → another phone; searches, returns the list of the phones that answer.
	private static ListView searchPhones(AreaInputActivity search) throws Exception {
		// On AreaInputActivity, btn_sd_input starts the search. The wait ends once one phone has
		// answered, and assertTrue fails the test if none does.
		search.findViewById(R.id.btn_sd_input).performClick();
		ListView peers = (ListView) search.findViewById(R.id.listView1);
		assertTrue(Phone.waitFor(() -> peers.getCount() == 1));
		search.mUdpSendData.remaining = -1; // no more search broadcasts
		return peers;
	}

	private AreaInputActivity openPhoneImport() throws Exception {
		Activity in = openFromSettings("Import data");
		// From the import screen, the network button opens AreaInputActivity.
		in.findViewById(R.id.btn_network_input).performClick();
		return (AreaInputActivity) follow(in);
	}

	private static File sdBackup() {
		return new File(Environment.getExternalStorageDirectory(), "iLightsIn/iLightsIn.db");
	}

	@Test
	public void exportToSdCard() throws Exception {
		Activity out = openFromSettings("Export data");
		// With storage removed, confirming the export ends in the toast for a missing card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		out.findViewById(R.id.btn_sd_output).performClick();
		clickOk();
		assertEquals(text(R.string.sdnot), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A device is added so that the backup has a row to look for.
		addDevice("Lamp", 3, 0x1234);
		out.findViewById(R.id.btn_sd_output).performClick();
		clickOk();
		assertEquals(text(R.string.outputsuccess), ShadowToast.getTextOfLatestToast());
		// The exported file is opened read-only and queried with SQL directly, so the check does
		// not go through the app's own code.
		SQLiteDatabase backup = SQLiteDatabase.openDatabase(sdBackup().getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = backup.rawQuery("SELECT DeviceName FROM DeviceInfoTable", null);
		assertTrue(c.moveToFirst());
		assertEquals("Lamp", c.getString(0));
		c.close();
		backup.close();
	}

	@Test
	public void importFromSdCard() throws Exception {
		Activity in = openFromSettings("Import data");
		// No backup file exists yet, so confirming the import shows the nophoto toast.
		in.findViewById(R.id.btn_sd_input).performClick();
		clickOk();
		assertEquals(text(R.string.nophoto), ShadowToast.getTextOfLatestToast());

		Area kitchen = new Area();
		kitchen.setAreaName("Kitchen");
		DatabaseManager.getInstance().addArea(kitchen);
		// Kitchen is moved out into the backup and the live database is reset. Seeing Kitchen
		// after the import therefore shows that the file was read.
		moveDatabaseTo(sdBackup());
		in.findViewById(R.id.btn_sd_input).performClick();
		clickOk();
		assertEquals(text(R.string.inputsuccess), ShadowToast.getTextOfLatestToast());
		in.findViewById(R.id.btn_back_area).performClick();
		assertTrue(Phone.screen(follow(in)).contains("Kitchen"));
	}

	@Test
	public void exportToGateway() throws Exception {
		discoverGateway();
		Activity out = openFromSettings("Export data");
		out.findViewById(R.id.btn_gateway_output).performClick();
		// With no devices, the export only shows a dialog saying there is nothing to send.
		assertEquals(text(R.string.output_nodevice), Phone.dialog().get(0));

		addDevice("Lamp", 3, 0x1234);
		addDevice("Strip", 1, 0x2345);
		// ioutputToMaxNum is a static field, so it is restored in finally for the other tests. Set
		// to 1 with two devices, the app warns about the limit, and after OK it sends only the
		// first device, LAMP.
		int max = SysApplication.ioutputToMaxNum;
		SysApplication.ioutputToMaxNum = 1;
		try {
			out.findViewById(R.id.btn_gateway_output).performClick();
			assertEquals(text(R.string.putoutto_getwayismax), Phone.dialog().get(0));
			clickOk();
			// The list's first byte is its count, so a non-zero count means the upload has
			// arrived.
			assertTrue(Phone.waitFor(() -> gateway.deviceList()[0] != 0));
			assertArrayEquals(deviceList(LAMP), gateway.deviceList());
		} finally {
			SysApplication.ioutputToMaxNum = max;
		}
	}

	@Test
	public void importFromGateway() throws Exception {
		discoverGateway();
		addDevice("Lamp", 3, 0x1234);
		// The gateway holds LAMP, whose address 0x1234 is already stored, and LAMP2 at 0x1235.
		// After the import there are 2 devices, not 3.
		gateway.setDeviceList(deviceList(LAMP, LAMP2));
		Activity in = openFromSettings("Import data");
		in.findViewById(R.id.btn_gateway_input).performClick();
		// The import finishes off the main thread. The wait is for the screen it starts when it is
		// done.
		assertTrue(Phone.waitFor(() -> shadowOf(in).peekNextStartedActivity() != null));
		follow(in);
		assertEquals(text(R.string.inputsuccess), Phone.dialog().get(0));
		assertEquals(2, DatabaseManager.getInstance().getDeviceList().getmDeviceList().size()); // the known address once
	}

	@Test
	public void importFromAnotherPhone() throws Exception {
		// A second phone that serves a database over the network while the test runs. It is
		// stopped in finally so a failed assertion leaves no server running.
		PhoneStandIn phone = new PhoneStandIn();
		phone.start();
		try {
			Area kitchen = new Area();
			kitchen.setAreaName("Kitchen");
			DatabaseManager.getInstance().addArea(kitchen);
			Scene party = new Scene();
			party.setSceneName("Party");
			DatabaseManager.getInstance().addScene(party);
			addDevice("Lamp", 3, 0x1234);
			// Kitchen, Party and Lamp are moved into phone2.db and the live database is reset, so
			// all three have to come back through the import.
			File db = new File(RuntimeEnvironment.getApplication().getCacheDir(), "phone2.db");
			moveDatabaseTo(db);
			phone.setDatabase(db);

			AreaInputActivity search = openPhoneImport();
			ListView peers = searchPhones(search);
			assertEquals("Phone-2", peers.getItemAtPosition(0));
			peers.performItemClick(null, 0, 0);
			Dialog progress = ShadowDialog.getLatestDialog();
			// The progress dialog shown after the tap closes when the transfer ends.
			assertTrue(Phone.waitFor(() -> !progress.isShowing()));
			((AdapterView<?>) search.findViewById(R.id.inputdata_rea_set)).performItemClick(null, 1, 1); // bottom menu: areas
			// The areas screen lists both the imported area and the imported scene.
			assertTrue(Phone.screen(follow(search)).containsAll(java.util.Arrays.asList("Kitchen", "Party")));
			assertEquals("Lamp", DatabaseManager.getInstance().getDeviceList().getmDeviceList().get(0).getDeviceName());
		} finally {
			phone.stop();
		}
	}

	// Another phone: none searched on the gateway's access point, a refusal, a phone gone before the tap.
	@Test
	public void importFromAnotherPhoneFails() throws Exception {
		PhoneStandIn phone = new PhoneStandIn();
		phone.start();
		try {
			// The second phone is set to refuse, so the refusal can be checked once it is found.
			phone.setRefuse(true);
			AreaInputActivity search = openPhoneImport();
			// While joined to the gateway's access point, the search button only shows the
			// wlan_tip dialog.
			Phone.joinWifi("iLightsIn-5A2B");
			search.findViewById(R.id.btn_sd_input).performClick();
			assertEquals(text(R.string.wlan_tip), Phone.dialog().get(0));

			// Back on the home network the phone is found, but its refusal shows the
			// responerequest_no text.
			Phone.joinWifi(Phone.HOME_SSID);
			ListView peers = searchPhones(search);
			peers.performItemClick(null, 0, 0);
			assertTrue(Phone.waitFor(() -> Phone.dialog().contains(text(R.string.responerequest_no))));

			// After stop, the tap on the same row finds no phone and the resetconn toast appears.
			phone.stop();
			peers.performItemClick(null, 0, 0);
			assertTrue(Phone.waitFor(() -> text(R.string.resetconn).equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// The stop in finally also covers a failure before the stop above.
			phone.stop();
		}
	}
}
