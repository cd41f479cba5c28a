package com.daldaro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Scenes: add, edit, download to a knob, from the Scenes page of MainActivity. */
public class SceneTest extends AppTest {
	/**
	 * The instance the activities read, so devices and scenes added here show once startMain runs.
	 */
	private final DatabaseManager db = DatabaseManager.getInstance();

	/**
	 * Zero-padded to five bytes, each int cut to a byte, e.g. 0xC2 becomes -62.
	 */
	private static byte[] bytes(int... p) {
		byte[] b = new byte[5];
		for (int i = 0; i < p.length; i++) {
			b[i] = (byte) p[i];
		}
		return b;
	}

	private Scene scene(String name) {
		Scene s = new Scene();
		s.setSceneName(name);
		db.addScene(s);
		return s;
	}

	// Opens the screen that a started, as the app does.
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity a) {
		// Throws NullPointerException if a started nothing since the last pop.
		Intent i = shadowOf(a).getNextStartedActivity();
		try {
			// The activity is created, started and resumed with the popped intent, as the system
			// would.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static GridView scenes(MainActivity m) {
		return (GridView) m.views.get(0).findViewById(R.id.sceneview);
	}

	private static void tap(AdapterView<?> g, int pos) {
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, 0);
	}

	// Long-press on a scene, then a button of its menu.
	private static void menu(MainActivity m, int pos, int button) {
		GridView g = scenes(m);
		// Calls the long-click listener directly with a view built by the adapter.
		g.getOnItemLongClickListener().onItemLongClick(g, g.getAdapter().getView(pos, null, g), pos, 0);
		click(button);
	}

	private static void tick(ChooseDeviceActivity c, int row) {
		ListView l = (ListView) c.findViewById(R.id.devicelist);
		// Toggles the device of that row by clicking its layout_knob_device view.
		l.getAdapter().getView(row, null, l).findViewById(R.id.layout_knob_device).performClick();
	}

	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	// A picture, as the camera or the gallery app writes it.
	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank 40 by 30 JPEG at quality 90; the tests check only that the saved copy is not
		// empty.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static void save(EditSceneActivity e, String name) {
		((EditText) e.findViewById(R.id.addscene_name)).setText(name);
		e.findViewById(R.id.addscene_save).performClick();
	}

	@Test
	public void addedSceneIsShownAndSendsItsDevicesStates() throws Exception {
		discoverGateway();
		device("Lamp", 4, 0, 0x0101, 17, 80, 30);
		device("Strip", 1, 0, 0x0102, 0xC2, 0);
		MainActivity main = startMain();
		// Only All On and All Off exist, so position 2 is the add tile.
		tap(scenes(main), 2);
		AddSceneActivity add = next(main);
		save(add, "");
		assertTrue(Phone.dialog().contains(add.getString(R.string.add_fail_name)));
		click(R.id.btn_ok);
		// "all on" is refused as a repeat of All On despite the different case.
		save(add, "all on");
		assertTrue(Phone.dialog().contains(add.getString(R.string.add_fail_ov)));
		click(R.id.btn_ok);
		add.findViewById(R.id.menu_areaitem).performClick();
		click(R.id.choosefromphoto_btn);
		Intent pick = shadowOf(add).getNextStartedActivity();
		File photo = new File(add.getCacheDir(), "photo.jpg");
		writePicture(photo);
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		add.findViewById(R.id.addscene_choose_device).performClick();
		ChooseDeviceActivity choose = next(add);
		// Row 0 is Lamp; button1 returns to a new AddSceneActivity built from its intent.
		tick(choose, 0);
		choose.findViewById(R.id.button1).performClick();
		add = next(choose);
		save(add, "Evening");
		assertTrue(Phone.dialog().contains(add.getString(R.string.add_success)));
		click(R.id.btn_ok);
		main = next(add);
		assertTrue(Phone.screen(main).contains("Evening"));
		// The picture is saved under the scene's name.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "iLightsIn/homeSystemSceneImage/Evening.jpg").length() > 0);
		// Evening now sits at position 2, ahead of the add tile.
		tap(scenes(main), 2);
		assertTrue(Phone.waitFor(() -> gateway.lastState(0x0101) != null));
		// Lamp's own 17,80,30 is sent with a 1 in the last byte; Strip was left unticked.
		assertArrayEquals(new byte[] { 17, 80, 30, 0, 1 }, gateway.lastState(0x0101));
		assertNull(gateway.lastState(0x0102)); // not ticked
	}

	@Test
	public void editedSceneIsRenamedWithNewPictureAndDevices() throws Exception {
		discoverGateway();
		Device lamp = device("Lamp", 4, 0, 0x0101, 17, 80, 30);
		Device fan = device("Fan", 15, 0, 0x0102, 17, 1);
		Device strip = device("Strip", 1, 0, 0x0103, 0xC2, 1);
		Scene evening = scene("Evening");
		scene("Night");
		// Evening holds the lamp at 17,50,20, unlike its own 17,80,30.
		lamp.setSceneParams(bytes(17, 50, 20));
		db.AddSceneDevice(evening, lamp);
		fan.setSceneParams(bytes(17, 1));
		db.AddSceneDevice(evening, fan);
		MainActivity main = startMain();
		menu(main, 2, R.id.editor_btn);
		EditSceneActivity edit = next(main);
		assertEquals("Evening", ((EditText) edit.findViewById(R.id.addscene_name)).getText().toString());
		save(edit, "");
		assertTrue(Phone.dialog().contains(edit.getString(R.string.update_fail_name)));
		click(R.id.btn_ok);
		// "night" is refused as a repeat of Night.
		save(edit, "night");
		assertTrue(Phone.dialog().contains(edit.getString(R.string.update_fail_ov)));
		click(R.id.btn_ok);
		edit.findViewById(R.id.menu_areaitem).performClick();
		click(R.id.photograph_btn);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		// The camera writes to the path given as EXTRA_OUTPUT; its result intent carries no data.
		writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
		edit.findViewById(R.id.addscene_choose_device).performClick();
		ChooseDeviceActivity choose = next(edit);
		tick(choose, 1); // Fan out
		tick(choose, 2); // Strip in
		choose.findViewById(R.id.button1).performClick();
		edit = next(choose);
		save(edit, "Late");
		assertTrue(Phone.dialog().contains(edit.getString(R.string.update_success)));
		assertFalse(((BitmapDrawable) ((ImageView) edit.findViewById(R.id.addscene_iv)).getDrawable()).getBitmap().isRecycled()); // still shown under the dialog
		// Late keeps Evening's place, index 2.
		Scene late = db.getSceneList().getSceneArrayList().get(2);
		assertEquals("Late", late.getSceneName());
		assertEquals(2, db.getDeviceListofScene(late).getmDeviceList().size());
		// Lamp keeps its scene values, and the newly ticked Strip gets 0xC2,1, the values it was
		// created with.
		assertArrayEquals(bytes(17, 50, 20), db.getScenelightingofDevice(lamp, late));
		assertArrayEquals(bytes(0xC2, 1), db.getScenelightingofDevice(strip, late));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "iLightsIn/homeSystemSceneImage/Late.jpg").length() > 0);
		click(R.id.btn_ok);
		main = next(edit);
		assertTrue(Phone.screen(main).contains("Late"));
		menu(main, 2, R.id.editor_btn);
		edit = next(main);
		save(edit, "late"); // its own name is no repeat; the picture follows the name
		assertTrue(Phone.dialog().contains(edit.getString(R.string.update_success)));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "iLightsIn/homeSystemSceneImage/late.jpg").exists());
	}

	// The scene "Evening" with n lamps, the knob (address 0x0301), and the download screen opened from the scene menu.
	private SceneInputActivity openDownload(int n) throws Exception {
		discoverGateway();
		// The knob whose scene slots the download fills.
		device("Knob", 73, 0, 0x0301);
		Scene evening = scene("Evening");
		for (int i = 0; i < n; i++) {
			Device d = device("Lamp" + i, i == 0 ? 5 : 4, i == 0 ? 1 : 0, 0x0110 + i); // the first a single switch
			d.setSceneParams(bytes(17, 50, 20));
			db.AddSceneDevice(evening, d);
		}
		MainActivity main = startMain();
		// Position 2 is Evening; input_btn of its menu opens the download screen.
		menu(main, 2, R.id.input_btn);
		return next(main);
	}

	@Test
	public void sceneIsDownloadedToAKnobSlotAndDeleted() throws Exception {
		SceneInputActivity input = openDownload(12);
		// Slot scene2 is chosen; time_sequence sends.
		input.findViewById(R.id.scene2).performClick();
		input.findViewById(R.id.time_sequence).performClick();
		assertTrue(Phone.waitFor(() -> input.isFinishing()));
		// Worked split of 12 devices: packet 0 holds 10 and packet 1 holds 2, at 6 header bytes
		// plus 7 per device, so 76 and 20 bytes.
		byte[] p1 = gateway.scene(0x0301, 1, 1);
		assertArrayEquals(new byte[] { 3, 1, 1, 12, 1, 2, 1, 0x1A, 17, 50, 20, 0, 1 }, Arrays.copyOf(p1, 13));
		assertEquals(6 + 2 * 7, p1.length);
		assertEquals(6 + 10 * 7, gateway.scene(0x0301, 1, 0).length);
		MainActivity main = next(input);
		assertTrue(Phone.dialog().contains(main.getString(R.string.sce_download_success)));
		click(R.id.btn_ok);
		menu(main, 2, R.id.input_btn);
		SceneInputActivity again = next(main);
		// The slot now shows the downloaded scene's name.
		assertEquals("Evening", ((TextView) again.findViewById(R.id.tv_scene2)).getText().toString());
		// Long-press and OK clear slot 2, and sending again delivers a short packet in its place.
		again.findViewById(R.id.scene2).performLongClick();
		click(R.id.btn_ok);
		again.findViewById(R.id.time_sequence).performClick();
		assertTrue(Phone.waitFor(() -> again.isFinishing()));
		assertArrayEquals(new byte[] { 3, 1, 1, 20, 1, 10, 0 }, Arrays.copyOf(gateway.scene(0x0301, 1, 1), 7));
		// After clearing, the first stored device's first three MAC values are zero.
		assertArrayEquals(new int[3], Arrays.copyOf(db.getDeviceList().getmDeviceList().get(0).getMacAddress(), 3));
	}

	@Test
	public void downloadFailsWithoutGatewayOrOnAnotherKnobsEcho() throws Exception {
		SceneInputActivity input = openDownload(1);
		input.findViewById(R.id.scene1).performClick();
		Phone.joinWifi("Other"); // the phone left the gateway's Wi-Fi
		input.findViewById(R.id.time_sequence).performClick();
		assertTrue(Phone.waitFor(() -> Phone.dialog().contains(input.getString(R.string.sce_download_err))));
		click(R.id.btn_ok);
		Phone.joinWifi(Phone.HOME_SSID);
		gateway.setSceneEcho(0x0302); // the echo of another knob is not taken: the download times out
		input.findViewById(R.id.time_sequence).performClick();
		assertTrue(Phone.waitFor(() -> gateway.scene(0x0301, 0, 0) != null));
		assertFalse(input.isFinishing());
		assertTrue(Phone.waitFor(() -> Phone.dialog().contains(input.getString(R.string.sce_download_err))));
	}
}
