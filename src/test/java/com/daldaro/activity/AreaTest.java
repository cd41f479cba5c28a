/*
 * Drives the area screens through Robolectric the way a user would. Each test seeds the database
 * through inherited helpers, opens MainActivity, taps into an area and follows every started
 * Intent into the next activity with next. Small red JPEGs written under external storage give the
 * camera and picker results a file to find. The assertions then check what the screens list and
 * what the DatabaseManager instance and the picture folders hold afterwards. The helpers keep no
 * state of their own, so the order of the steps inside each test is the only order that matters.
 */
package com.daldaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.widgetcustom.Panel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Areas: the area screen's device tree and bulb pictures, adding and editing an area with its devices. */
public class AreaTest extends AppTest {
	/**
	 * The cast assumes the view at index 1 of main.views holds a GridView with the id areaview.
	 */
	static GridView areaGrid(MainActivity main) {
		return (GridView) main.views.get(1).findViewById(R.id.areaview);
	}

	// The screen the activity started, opened with the Intent it put.
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// The shadow only records started Intents and does not launch them. This takes the next
		// recorded Intent, checks that it names the expected class, and builds that activity with
		// setup() and the same Intent so its extras arrive. Each call consumes one recorded
		// Intent, so calls must follow the order in which screens were started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, next).setup().get();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void clickItem(GridView g, int position) {
		// performItemClick needs a row view, so the adapter builds a fresh one for that position.
		// The click then reaches the grid's listener even when that row is not laid out.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, 0);
	}

	// Opens the area as the user does: a tap on it on the Areas page.
	static AreaItemActivity openArea(int position) {
		// A new MainActivity on each call, so each open reads the database and any saved choice as
		// they stand at that moment.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickItem(areaGrid(main), position);
		return next(main, AreaItemActivity.class);
	}

	// Writes a red picture, as the camera does.
	static void photo(File f) throws Exception {
		// mkdirs creates the folders the app has not made yet. A 40x30 bitmap erased to red and
		// compressed as JPEG at quality 90 is enough to decode as a picture.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static File sd(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	// Ticks the devices at these rows of the chooser.
	private static void tick(ChooseDeviceActivity choose, int... rows) {
		// Every row is rebuilt from the adapter and its knob view is clicked. A click toggles
		// membership: in the edit test, ticking Lamp, which is already in the area, takes it out.
		ListView list = (ListView) choose.findViewById(R.id.devicelist);
		for (int row : rows) {
			list.getAdapter().getView(row, null, list).findViewById(R.id.layout_knob_device).performClick();
		}
	}

	/**
	 * Device indexes of the area's members, in the order the database returns them, so that tests
	 * can compare them with a list.
	 */
	private static List<Short> members(Area a) {
		List<Short> l = new ArrayList<Short>();
		for (Device d : DatabaseManager.getInstance().getDeviceListOfArea(a).getmDeviceList()) {
			l.add(d.getDeviceIndex());
		}
		return l;
	}

	@Test
	public void drawerGroupsTheAreaDevicesByType() throws Exception {
		discoverGateway();
		device("Bulb", 1, 0, 0x1202, 0x11, 0x64);
		device("Lamp", 2, 0, 0x1201, 0x11, 0x64);
		// Area 0 is the first tile. With two devices in it, the screen opens with the drawer open
		// and one device already shown.
		AreaItemActivity area = openArea(0);
		Panel drawer = (Panel) area.findViewById(R.id.leftPanel);
		ExpandableListView tree = (ExpandableListView) area.findViewById(R.id.home_expandableListView);
		ListView shown = (ListView) area.findViewById(R.id.listView1);
		assertTrue(drawer.isOpen()); // the first device was picked for the user, who may choose another
		// Group 1 is the one titled "Bulb", and its first child is Lamp, which is why the child
		// position (1, 0) is clicked below.
		assertEquals(Arrays.asList("RGBW lights", "Bulb", "On/off lights"), Phone.texts(tree));
		assertEquals(Arrays.asList("Bulb"), Phone.texts(shown));
		// getFlatListPosition turns the packed group position into a row index of the visible
		// list. Clicking that row expands group 1, so its child gets a row of its own for the
		// second click.
		int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		tree.performItemClick(tree.getChildAt(flat), flat, 0);
		flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		tree.performItemClick(tree.getChildAt(flat), flat, 0);
		assertEquals(Arrays.asList("Lamp"), Phone.texts(shown));
		assertFalse(drawer.isOpen());
		// A new MainActivity and area screen: the choice of Lamp outlives the activity that made
		// it.
		area = openArea(0); // the device picked last is shown again
		assertEquals(Arrays.asList("Lamp"), Phone.texts(area.findViewById(R.id.listView1)));
		assertFalse(((Panel) area.findViewById(R.id.leftPanel)).isOpen());
	}

	@Test
	public void bulbGalleryShowsTheAreaPicturesAndTakesNewOnes() throws Exception {
		// The gallery reads the bulb pictures from this folder. A picture placed there before the
		// area opens adds one page after the built-in one, giving 1/2.
		File dir = sd("iLightsIn/bulb_image");
		photo(new File(dir, "100.jpg"));
		discoverGateway();
		device("Bulb", 1, 0, 0x1202, 0x11, 0x64);
		AreaItemActivity area = openArea(0);
		ListView shown = (ListView) area.findViewById(R.id.listView1);
		// Row 0 of the shown list holds the gallery and its page counter. getChildAt(0) relies on
		// the list having been laid out by setup().
		Gallery gallery = (Gallery) shown.getChildAt(0).findViewById(R.id.gallery3);
		TextView page = (TextView) shown.getChildAt(0).findViewById(R.id.textView_num);
		assertEquals("1/2", page.getText()); // the built-in bulb, then the folder's picture
		gallery.setSelection(1);
		// The counter is waited for rather than read at once. Once it shows 2/2, picking position
		// 1 has been stored as sub-device type 1 on the only device.
		Phone.waitFor(() -> "2/2".equals(page.getText().toString()));
		assertEquals(1, DatabaseManager.getInstance().getDeviceList().getmDeviceList().get(0).getSubDeviceType());
		click(area, R.id.menu_areaitem);
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph_btn).performClick();
		// The menu dialog's camera button starts an activity for a result. The test writes
		// AreaItemimage.jpg where the camera would, then returns RESULT_OK, and the screen copies
		// that file into the bulb folder: two files.
		Intent camera = shadowOf(area).getNextStartedActivityForResult().intent;
		photo(sd("iLightsIn/AreaItemimage.jpg"));
		shadowOf(area).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, dir.list().length);
		click(area, R.id.menu_areaitem);
		ShadowDialog.getLatestDialog().findViewById(R.id.choosefromphoto_btn).performClick();
		Intent pick = shadowOf(area).getNextStartedActivityForResult().intent;
		// With a 2 ms gap, the second copy gets a name different from the first, so it is added
		// rather than replacing it.
		Thread.sleep(2); // the pictures are named by the time
		// The picker returns the existing 100.jpg as a file Uri, and it is copied again, giving
		// three files in the folder.
		shadowOf(area).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "100.jpg"))));
		assertEquals(3, dir.list().length);
		// The list is rebuilt after the result, so its first row is waited for. The built-in
		// picture plus three files gives 4 pages.
		Phone.waitFor(() -> shown.getChildAt(0) != null);
		assertTrue(((TextView) shown.getChildAt(0).findViewById(R.id.textView_num)).getText().toString().endsWith("/4"));
	}

	@Test
	public void addAreaWithNamePictureAndDevices() throws Exception {
		discoverGateway();
		Device lamp = device("Lamp", 2, 0, 0x1201, 0x11, 0x64);
		device("Bulb", 1, 0, 0x1202, 0x11, 0x64);
		MainActivity main = startMain();
		clickItem(areaGrid(main), 1); // the "+" tile
		AddAreaActivity add = next(main, AddAreaActivity.class);
		// Saving without a name is refused with a dialog showing the message and an OK button. It
		// is dismissed before the flow goes on.
		click(add, R.id.addarea_save);
		assertEquals(Arrays.asList("Please enter a name.", "OK"), Phone.dialog());
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) add.findViewById(R.id.addarea_name)).setText("Kitchen");
		click(add, R.id.menu_areaitem);
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph_btn).performClick();
		// Same camera path as in the gallery test: the test writes the file, then the result comes
		// back as RESULT_OK.
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		photo(sd("iLightsIn/AreaItemimage.jpg"));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		// Choosing devices leaves AddAreaActivity for ChooseDeviceActivity and comes back through
		// a new AddAreaActivity. The name check that follows shows that the typed name travels
		// through the Intents.
		click(add, R.id.addarea_choosedevice);
		ChooseDeviceActivity choose = next(add, ChooseDeviceActivity.class);
		// Row 0 of the chooser is Lamp, the first device added, and it becomes the area's only
		// member.
		tick(choose, 0);
		click(choose, R.id.button1);
		add = next(choose, AddAreaActivity.class);
		assertEquals("Kitchen", ((EditText) add.findViewById(R.id.addarea_name)).getText().toString());
		click(add, R.id.addarea_save);
		assertEquals("Added successfully.", Phone.dialog().get(0));
		// One area already sits at index 0 (the tile that openArea(0) opens), so Kitchen is read
		// back at index 1.
		Area kitchen = DatabaseManager.getInstance().getAreaList().getAreaArrayList().get(1);
		assertEquals("Kitchen", kitchen.getAreaName());
		assertEquals(Arrays.asList(lamp.getDeviceIndex()), members(kitchen));
		// The area's picture is saved under the area name.
		assertTrue(sd("iLightsIn/homeSystemAreaImage/Kitchen.jpg").exists());
		click(add, R.id.btn_back_addarea);
		main = next(add, MainActivity.class);
		assertTrue(Phone.texts(areaGrid(main)).contains("Kitchen"));
	}

	@Test
	public void editAreaRenamesItAndChangesItsDevices() throws Exception {
		discoverGateway();
		Device lamp = device("Lamp", 2, 0, 0x1201, 0x11, 0x64);
		Device bulb = device("Bulb", 1, 0, 0x1202, 0x11, 0x64);
		Area kitchen = new Area();
		kitchen.setAreaName("Kitchen");
		// Kitchen is set up directly in the database, with Lamp as a member and a picture under
		// its name, so the edit screen has a name, devices and a picture to change.
		DatabaseManager.getInstance().addArea(kitchen);
		DatabaseManager.getInstance().AddAreaDevice(kitchen, lamp);
		photo(sd("iLightsIn/homeSystemAreaImage/Kitchen.jpg"));
		MainActivity main = startMain();
		GridView grid = areaGrid(main);
		// The long-click listener is called directly, at position 1 (Kitchen's tile) and with a
		// null view. Its dialog's editor button starts EditAreaActivity.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.editor_btn).performClick();
		EditAreaActivity edit = next(main, EditAreaActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.editarea_name);
		assertEquals("Kitchen", name.getText().toString());
		name.setText("Den");
		click(edit, R.id.editarea_choosedevice);
		ChooseDeviceActivity choose = next(edit, ChooseDeviceActivity.class);
		// Both devices are listed in the order they were added, so rows 0 and 1 are Lamp and Bulb.
		assertEquals(Arrays.asList("Lamp", "Bulb"), Phone.texts(choose.findViewById(R.id.devicelist)));
		tick(choose, 0, 1); // Lamp out, Bulb in
		click(choose, R.id.button1);
		edit = next(choose, EditAreaActivity.class);
		assertEquals("Den", ((EditText) edit.findViewById(R.id.editarea_name)).getText().toString());
		click(edit, R.id.editarea_save);
		assertEquals("Updated successfully.", Phone.dialog().get(0));
		// The OK button of the success dialog is what starts MainActivity here.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		main = next(edit, MainActivity.class);
		assertTrue(Phone.texts(areaGrid(main)).contains("Den"));
		// Read back from the database at index 1, so the checks cover what was stored rather than
		// the local object.
		kitchen = DatabaseManager.getInstance().getAreaList().getAreaArrayList().get(1);
		assertEquals("Den", kitchen.getAreaName());
		assertEquals(Arrays.asList(bulb.getDeviceIndex()), members(kitchen));
		assertTrue(sd("iLightsIn/homeSystemAreaImage/Den.jpg").exists()); // the picture follows the name
	}
}
