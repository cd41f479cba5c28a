/*
 * Tests the Settings screens that need no gateway: the help pages and the app-info logo.
 * openSetting clicks a Settings row and builds the screen it starts. assertBackToSettings checks
 * the return to MainActivity. The picture helpers write a small JPEG where the camera or the
 * picked content would be, then hand the screen its result through receiveResult. The logo is
 * judged by the drawable's resource id, and by whether the saved file exists in external storage.
 */
package com.daldaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GuideAndInfoTest extends AppTest {
	// Opens a Settings row (no gateway: Import, Export, Help, About) and the screen it starts.
	private <T extends Activity> T openSetting(int row, Class<T> screen) {
		MainActivity main = startMain();
		ListView list = main.mListView;
		// Passes a built row view and the row as its id, rather than null, so a listener that
		// reads either gets a value.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static void assertBackToSettings(Activity screen) {
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The return intent carries 2 under "mainactivity", the value these tests expect for the
		// Settings tab.
		assertEquals(2, back.getIntExtra("mainactivity", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void helpPagesEndOnSettings() {
		GuideActivity guide = openSetting(2, GuideActivity.class);
		assertTrue(Phone.screen(guide).containsAll(java.util.Arrays.asList(guide.getString(R.string.guide_1), "Next")));
		// Two clicks move from page 1 to page 3, where the button reads "Start"; the third click
		// leaves.
		guide.findViewById(R.id.guide_btn).performClick();
		guide.findViewById(R.id.guide_btn).performClick();
		assertTrue(Phone.screen(guide).containsAll(java.util.Arrays.asList(guide.getString(R.string.guide_3), "Start")));
		assertFalse(guide.isFinishing());
		guide.findViewById(R.id.guide_btn).performClick();
		assertBackToSettings(guide);

		guide = openSetting(2, GuideActivity.class);
		// Back on the first page also returns to Settings.
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertBackToSettings(guide);
	}

	// A picture, as the camera or the gallery app writes it.
	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A 40 by 30 JPEG, small enough to show the later scaling to width 100.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static boolean showsDefaultLogo(Activity info) {
		ImageView logo = (ImageView) info.findViewById(R.id.imageView2);
		// A logo loaded from resource R.drawable.logo reports that id; a picture decoded from a
		// file does not.
		return shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.logo;
	}

	// "Take a picture" in the picture dialog: the camera writes to the address it is given.
	private static void takePicture(AppInfoActivity info) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph_btn).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file is written at the EXTRA_OUTPUT path before RESULT_OK is delivered, so the
		// screen finds the picture when it handles the result.
		writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void appInfoTakesAndDeletesTheLogo() throws Exception {
		AppInfoActivity info = openSetting(3, AppInfoActivity.class);
		assertTrue(Phone.screen(info).contains("iLightsIn"));
		assertTrue(showsDefaultLogo(info));
		info.findViewById(R.id.menu_areaitem).performClick();
		assertFalse(Phone.dialog().contains(info.getString(R.string.delete_photo))); // no logo of one's own yet
		takePicture(info);
		File saved = new File(Environment.getExternalStorageDirectory(), "iLightsIn/homeSystemlogoImage/logo.jpg");
		assertTrue(saved.exists());
		assertEquals(100, BitmapFactory.decodeFile(saved.getPath()).getWidth()); // scaled to the logo's view
		assertFalse(showsDefaultLogo(info));
		// A fresh screen also shows the custom logo, because it loads the saved file.
		assertFalse(showsDefaultLogo(Robolectric.buildActivity(AppInfoActivity.class).setup().get()));

		info.findViewById(R.id.menu_areaitem).performClick();
		assertTrue(Phone.dialog().contains(info.getString(R.string.delete_photo)));
		ShadowDialog.getLatestDialog().findViewById(R.id.delimg_btn).performClick();
		assertTrue(Phone.dialog().contains(info.getString(R.string.isdelete)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Confirming the delete removes the file, and the default logo comes back.
		assertFalse(saved.exists());
		assertTrue(showsDefaultLogo(info));

		// another picture, now that the iLightsIn folder exists
		info.findViewById(R.id.menu_areaitem).performClick();
		takePicture(info);
		assertTrue(saved.exists());
	}

	@Test
	public void appInfoPicksFromGalleryAndNeedsACard() throws Exception {
		AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
		info.findViewById(R.id.menu_areaitem).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choosefromphoto_btn).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(info.getCacheDir(), "photo.jpg");
		writePicture(photo);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "iLightsIn/homeSystemlogoImage/logo.jpg").exists());
		assertFalse(showsDefaultLogo(info));

		// No card: the camera's picture can't be read.
		info.findViewById(R.id.menu_areaitem).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph_btn).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		// The card is removed after the camera starts but before its result arrives, so reading
		// the picture fails and the sdnot toast shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(info.getString(R.string.sdnot), ShadowToast.getTextOfLatestToast());
	}
}
