/*
 * Edits one area record: it shows the area's name and image, lets the user replace the image from
 * the camera or gallery, delete it, pick devices in ChooseDeviceActivity, or save. The area comes
 * from SysApplication.mArea, while intent extras (AreaName, picturePath, photo,
 * mDeviceListOfCurrAreaOrScene) carry unsaved edits across a round trip through the device
 * chooser. A new image is first written to a working file under homeSystemAreaImage and is renamed
 * to <areaName>.jpg only on save, which then updates the database and rebuilds the area's device
 * links. The shared mdialog field holds whichever dialog is open, and bitmaplist tracks the shown
 * bitmaps so older ones can be recycled.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.Area;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class EditAreaActivity extends Activity {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int CHOOSE_PICTURE = 2;

	/**
	 * Icons for the bottom menu, indexed by grid position and paired with bottomGridViewMenuText
	 * in GridViewMenuAdapter.getView, so both must have at least three entries.
	 */
	private int bottomGridViewMenuImg[] = { R.drawable.scene, R.drawable.area,
			R.drawable.setting };

	private GridView gridViewMenu = null;
	Button mBackButton = null;
	Button mmenuButton = null;
	Button mChooseDeviceButton = null;
	Button mSaveButton = null;
	EditText mEditText = null;
	ImageView mEditArea_iv = null;
	ImageView editArea_iv_blank = null;
	/**
	 * Path of a captured or chosen image not yet stored under the area's name; non-null means the
	 * image changed in this session or was carried back from the device chooser.
	 */
	String picturePath = null;
	Area area = null;
	/**
	 * The name the area had when the screen opened; it locates the existing image file on save and
	 * lets _findAreaName accept the unchanged name.
	 */
	String OldAreaName = null;
	/**
	 * Path of the area's stored image file, <areaName>.jpg, used when no picturePath is set.
	 */
	String photo = null;
	boolean isResume = true;
	Bitmap bm = null;
	Toast toast = null;
	String[] bottomGridViewMenuText = null;
	GridViewMenuAdapter bottomMenuAdapter = null;
	HashMap<String, Object> hashMap = null;
	ArrayList<Device> mDeviceListOfCurrAreaOrScene = new ArrayList<Device>();
	/**
	 * Bitmaps shown in mEditArea_iv; each add is followed by recycling and dropping the older
	 * entry when more than one is held, and onDestroy recycles whatever remains.
	 */
	ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
	/**
	 * Single reference shared by the image menu, delete confirmation, save result and tip dialogs;
	 * each handler cancels and nulls it before opening another or leaving.
	 */
	Dialog mdialog = null;
	LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editarea);
		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Views must be bound before LoadAreaInfo, which writes to mEditText and mEditArea_iv.
		findViewsById();
		// Opens the database only if no helper exists yet, so a second init is not done when
		// another screen already opened it.
		if (DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		// LoadAreaInfo dereferences SysApplication.mArea, so the caller must set it before
		// starting this screen.
		LoadAreaInfo();
		loadBottomGridViewMenu();
		WeightListening();
	}

	@Override
	protected void onDestroy() {
		// Releases the dialog, adapter, bitmaps and toast so their memory and views are not held
		// after the activity is gone.
		super.onDestroy();
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		if (gridViewMenu != null) {
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
		}
		if (mDeviceListOfCurrAreaOrScene != null) {
			mDeviceListOfCurrAreaOrScene = null;
		}
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		if (hashMap != null) {
			hashMap.clear();
			hashMap = null;
		}
		if (bitmaplist != null && bitmaplist.size() > 0) {
			for (int i = 0; i < bitmaplist.size(); i++) {
				bitmaplist.get(i).recycle();
				bitmaplist.remove(i);
			}
			bitmaplist.clear();
			bitmaplist = null;
		}
		if (bottomGridViewMenuText != null) {
			bottomGridViewMenuText = null;
		}
		if (bottomMenuAdapter != null) {
			bottomMenuAdapter = null;
		}
		photo = null;
		OldAreaName = null;
		area = null;
		picturePath = null;
		bottomGridViewMenuImg = null;
		System.gc();
	}

	/**
	 * Fills the name field and image. The AreaName extra takes precedence over the stored name, so
	 * a name typed before visiting ChooseDeviceActivity is shown again on return.
	 */
	private void LoadAreaInfo() {
		area = SysApplication.getInstance().mArea;
		String areaName = getIntent().getStringExtra("AreaName");
		if (areaName != null) {
			mEditText.setText(areaName);
		}
		else {
			mEditText.setText(area.getAreaName());
		}
		// Always read from the record rather than the extra, because it must match the file name
		// already on disk.
		OldAreaName = area.getAreaName();
		picturePath = getIntent().getStringExtra("picturePath");
		photo = getIntent().getStringExtra("photo");
		// Image source order: the picturePath extra (a new unsaved image) first; otherwise the
		// stored <areaName>.jpg if it exists; otherwise the layout's default image stays.
		if (picturePath != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height, so a 2000x1500 file
				// becomes a 1000x750 bitmap with a quarter of the pixels.
				options.inSampleSize = 2;
				bm = BitmapFactory.decodeFile(picturePath, options);
				if (bm != null) {
					// ImgRoom receives the decoded bitmap and the intrinsic width and height of
					// the pic_broder drawable; its result is what gets displayed and tracked.
					Bitmap btms = SysApplication.getInstance().ImgRoom(bm, getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth(), getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight());
					if (btms != null) {
						mEditArea_iv.setImageBitmap(btms);
						bitmaplist.add(btms);
						// With two entries, the previously shown bitmap at index 0 is recycled and
						// dropped so only the newest stays referenced.
						if (bitmaplist != null && bitmaplist.size() > 1) {
							if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
								bitmaplist.get(0).recycle();
								bitmaplist.remove(0);
							}
						}
					}
				}
			} catch (Exception e) {
				// The toast is created once and then reused with setText, so repeated errors
				// update one toast instead of stacking several.
				if (toast == null) {
					toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
				}
				else {
					toast.setText(getString(R.string.error));
				}
				toast.show();
			} catch (OutOfMemoryError e) {
				if (toast == null) {
					toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
				}
				else {
					toast.setText(getString(R.string.error));
				}
				toast.show();
			}
		}
		else {
			// Overwrites any photo extra read above with the stored-file path derived from the
			// current area name.
			photo = Environment.getExternalStorageDirectory().getAbsoluteFile() + "" + "/iLightsIn/homeSystemAreaImage/" + area.getAreaName() + ".jpg";

			File file = new File(photo);
			if (file.exists()) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bm = BitmapFactory.decodeFile(photo, options);
					if (bm != null) {
						Bitmap btms = SysApplication.getInstance().ImgRoom(bm, getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth(), getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight());
						if (btms != null) {
							mEditArea_iv.setImageBitmap(btms);
							bitmaplist.add(btms);
							if (bitmaplist != null && bitmaplist.size() > 1) {
								if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
									bitmaplist.get(0).recycle();
									bitmaplist.remove(0);
								}
							}
						}
					}
				} catch (Exception e) {
					if (toast == null) {
						toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
					}
					else {
						toast.setText(getString(R.string.error));
					}
					toast.show();
				} catch (OutOfMemoryError e) {
					if (toast == null) {
						toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
					}
					else {
						toast.setText(getString(R.string.error));
					}
					toast.show();
				}
			}

		}

	}

	private void findViewsById() {
		gridViewMenu = (GridView) findViewById(R.id.scene_editarea_set);
		mBackButton = (Button) findViewById(R.id.btn_back_editarea);
		mmenuButton = (Button) findViewById(R.id.menu_areaitem);
		mChooseDeviceButton = (Button) findViewById(R.id.editarea_choosedevice);
		mSaveButton = (Button) findViewById(R.id.editarea_save);
		mEditText = (EditText) findViewById(R.id.editarea_name);
		mEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Enter hides the soft keyboard and is consumed, so the single-line name field
				// does not act on it.
				boolean dealt = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					}
					dealt = true;
				}
				return dealt;
			}

		});
		// The length filter from SysApplication restricts what can be typed as the area name.
		InputFilter[] filters = { new SysApplication.AdnNameLengthFilter() };
		mEditText.setFilters(filters);
		mEditArea_iv = (ImageView) findViewById(R.id.editArea_iv);
	}

	/**
	 * Any of the three entries starts MainActivity with the tapped position in the mainactivity
	 * extra, with no transition animation, and finishes this screen.
	 */
	private void loadBottomGridViewMenu() {
		bottomGridViewMenuText = getResources().getStringArray(R.array.bottom_menu_text_data);
		bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A transparent selector removes the default highlight drawn behind a pressed item.
		gridViewMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EditAreaActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", position);
				EditAreaActivity.this.startActivity(intent);
				EditAreaActivity.this.overridePendingTransition(0, 0);
				finish();
			}
		});
	}

	/**
	 * Fixed three-item adapter; getCount must not exceed the icon array or the
	 * bottom_menu_text_data array, or getView indexes past their ends.
	 */
	class GridViewMenuAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the grid supplies one and only inflates when none is
			// given.
			if (convertView == null) {
				convertView = LayoutInflater.from(EditAreaActivity.this).inflate(R.layout.bottom_menu_item, null);
			}

			ImageView img = (ImageView) convertView.findViewById(R.id.img_item_data);
			TextView btextView = (TextView) convertView.findViewById(R.id.text_item_data);
			btextView.setText(bottomGridViewMenuText[position]);
			img.setImageResource(bottomGridViewMenuImg[position]);
			return convertView;
		}

	}

	/**
	 * Each button gets its own WeightListening instance, which dispatches on the clicked view's
	 * id.
	 */
	private void WeightListening() {
		mBackButton.setOnClickListener(new WeightListening());
		mChooseDeviceButton.setOnClickListener(new WeightListening());
		mSaveButton.setOnClickListener(new WeightListening());
		mmenuButton.setOnClickListener(new WeightListening());
	}

	class WeightListening implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Hides the keyboard before any action so it does not stay open over a dialog or the
			// next screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			switch (v.getId()) {
			case R.id.btn_back_editarea:
				// Returns to MainActivity with mainactivity set to 1, the same as the hardware
				// back key in onKeyDown.
				Intent intent = new Intent(EditAreaActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", 1);
				EditAreaActivity.this.startActivity(intent);
				EditAreaActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
				break;
			case R.id.menu_areaitem:
				// Opens the image options dialog with camera, gallery, delete and cancel buttons.
				View view = inflater.inflate(R.layout.chooseimg_method, null);
				mdialog = new Dialog(EditAreaActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();

				Button mPhotograph_btn = (Button) view.findViewById(R.id.photograph_btn);
				Button mChoosefromphoto_btn = (Button) view.findViewById(R.id.choosefromphoto_btn);
				Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
				Button mDelimg_btn = (Button) view.findViewById(R.id.delimg_btn);
				RelativeLayout mDelimg_layout = (RelativeLayout) view.findViewById(R.id.rllt_delimg);

				// The delete row is shown only while a tracked image bitmap exists.
				if (bitmaplist != null && bitmaplist.size() > 0) {
					mDelimg_layout.setVisibility(View.VISIBLE);
				}
				else {
					mDelimg_layout.setVisibility(View.GONE);
				}
				mDelimg_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// The options dialog is cancelled first so mdialog can hold the
						// confirmation dialog instead.
						View view = inflater.inflate(R.layout.msg_dialog, null);
						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view.findViewById(R.id.btn_cancel);
						TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
						textinfor.setText(getResources().getString(R.string.isdelete));
						mdialog = new Dialog(EditAreaActivity.this, R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						btn_no.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mdialog != null && mdialog.isShowing()) {
									mdialog.cancel();
									mdialog = null;
								}
							}

						});
						btn_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mdialog != null && mdialog.isShowing()) {
									mdialog.cancel();
									mdialog = null;
								}
								// Confirming deletes the working file and the stored image file
								// right away, not on save, then recycles the shown bitmap and
								// restores the border drawable.
								if (picturePath != null) {
									File file = new File(picturePath);
									if (file.exists()) {
										file.delete();
									}
								}
								if (photo != null) {
									File file = new File(photo);
									if (file.exists()) {
										file.delete();
									}
								}
								if (bitmaplist != null && bitmaplist.size() > 0) {
									if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
										bitmaplist.get(0).recycle();
										bitmaplist.remove(0);
									}
								}
								mEditArea_iv.setImageResource(R.drawable.pic_broder);
							}

						});
					}

				});

				mPhotograph_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						// Marks that the screen is being left for an external picker before
						// launching it.
						isResume = false;
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full-size output to the fixed file
						// AreaItemimage.jpg, which onActivityResult reads back for TAKE_PHOTO.
						Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/iLightsIn/", "AreaItemimage.jpg"));
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(openCameraIntent, TAKE_PHOTO);
					}

				});
				mChoosefromphoto_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
						isResume = false;
						// Lets the user pick any image through a content chooser; the returned
						// content URI is decoded in onActivityResult under CHOOSE_PICTURE.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
						startActivityForResult(intent, CHOOSE_PICTURE);
					}

				});
				mCancle_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) {
							mdialog.cancel();
							mdialog = null;
						}
					}

				});
				break;
			case R.id.editarea_choosedevice:
				// Passes the current unsaved state (area, typed name, image path) so
				// ChooseDeviceActivity can send it back; picturePath is preferred over photo,
				// matching the order in LoadAreaInfo.
				String AreaName = mEditText.getText().toString();
				Intent intent1 = new Intent(EditAreaActivity.this, ChooseDeviceActivity.class);
				intent1.putExtra("area", area);
				intent1.putExtra("AreaName", AreaName);
				if (picturePath != null) {
					intent1.putExtra("picturePath", picturePath);
				}
				else if (photo != null) {
					intent1.putExtra("photo", photo);
				}
				EditAreaActivity.this.startActivity(intent1);
				EditAreaActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
				break;
			case R.id.editarea_save:
				// Saving requires a non-empty name that no other area already uses, as checked by
				// _findAreaName.
				if (!mEditText.getText().toString().equals("") && !_findAreaName(mEditText.getText().toString())) {
					// With a new image, the old <OldAreaName>.jpg is deleted first and the working
					// file is then renamed to <newName>.jpg.
					if (picturePath != null) {
						String Path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/" + OldAreaName + ".jpg";
						File Oldfile = new File(Path);
						if (Oldfile.exists()) {
							Oldfile.delete();
						}
						area.setAreaName(mEditText.getText().toString());
						String newfileName = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/" + area.getAreaName() + ".jpg";
						File file = new File(picturePath);
						File newfile = new File(newfileName);
						if (file.exists()) {
							try {
								file.renameTo(newfile);
								bm = BitmapFactory.decodeFile(picturePath);
								if (bm != null) {
									bitmaplist.add(bm);
									if (bitmaplist != null && bitmaplist.size() > 1) {
										if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
											bitmaplist.get(0).recycle();
											bitmaplist.remove(0);
										}
									}
								}
							} catch (Exception e) {
								if (toast == null) {
									toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
								}
								else {
									toast.setText(getString(R.string.error));
								}
								toast.show();
							} catch (OutOfMemoryError e) {
								if (toast == null) {
									toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
								}
								else {
									toast.setText(getString(R.string.error));
								}
								toast.show();
							}
						}
					}
					else {
						// With the image unchanged, the stored file follows the rename, e.g.
						// renaming Kitchen to Hall moves Kitchen.jpg to Hall.jpg.
						area.setAreaName(mEditText.getText().toString());
						String Path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/" + OldAreaName + ".jpg";
						String newfileName = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/" + area.getAreaName() + ".jpg";
						File Oldfile = new File(Path);
						File newfile = new File(newfileName);
						if (Oldfile.exists()) {
							try {
								Oldfile.renameTo(newfile);
								bm = BitmapFactory.decodeFile(newfileName);
								if (bm != null) {
									bitmaplist.add(bm);
									if (bitmaplist != null && bitmaplist.size() > 1) {
										if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
											bitmaplist.get(0).recycle();
											bitmaplist.remove(0);
										}
									}
								}
							} catch (Exception e) {
								if (toast == null) {
									toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
								}
								else {
									toast.setText(getString(R.string.error));
								}
								toast.show();
							} catch (OutOfMemoryError e) {
								if (toast == null) {
									toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
								}
								else {
									toast.setText(getString(R.string.error));
								}
								toast.show();
							}
						}

					}
					// The picture name is kept equal to the area name, matching how image files
					// are named above.
					area.setPictureName(area.getAreaName());
					// Device links are rebuilt only after a successful update: all links for the
					// area index are deleted, then each device from the extra is added; without
					// the extra, the links stay as they were.
					if (DatabaseManager.getInstance().updateArea(area))
					{
						ArrayList<Device> mDeviceListOfCurrAreaOrScene = (ArrayList<Device>) getIntent().getSerializableExtra("mDeviceListOfCurrAreaOrScene");
						if (mDeviceListOfCurrAreaOrScene != null) {
							DatabaseManager.getInstance().deleteAreaDeviceForAreaIndex(area.getAreaIndex());
							for (int i = 0; i < mDeviceListOfCurrAreaOrScene.size(); i++) {
								DatabaseManager.getInstance().AddAreaDevice(area, mDeviceListOfCurrAreaOrScene.get(i));
							}
						}
						// On success, a confirmation dialog is shown whose OK button returns to
						// MainActivity with mainactivity 1.
						View view1 = inflater.inflate(R.layout.msg_dialog_ok, null);
						Button btn_ok = (Button) view1.findViewById(R.id.btn_ok);
						TextView textinfor = (TextView) view1.findViewById(R.id.textinfor);
						textinfor.setText(getResources().getString(R.string.update_success));
						mdialog = new Dialog(EditAreaActivity.this, R.style.Theme_dialog);
						mdialog.setContentView(view1);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();
						btn_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mdialog != null && mdialog.isShowing()) {
									mdialog.cancel();
									mdialog = null;
								}
								Intent intent3 = new Intent(EditAreaActivity.this, MainActivity.class);
								intent3.putExtra("mainactivity", 1);
								EditAreaActivity.this.startActivity(intent3);
								EditAreaActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
								finish();
							}

						});
					}
				} else {
					// Chooses the failure message by re-checking the two conditions in the same
					// order as the save test.
					if(mEditText.getText().toString().equals("")){
						DialogTip(getResources().getString(
								R.string.update_fail_name));
					}else if(_findAreaName(mEditText.getText().toString())){
						DialogTip(getResources()
								.getString(R.string.update_fail_ov));
					}else
						DialogTip(getResources()
											.getString(R.string.update_fail));
				}

				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelling the camera or picker leaves the current image
		// and paths as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PHOTO:
				if (SysApplication.getInstance().checkSDcard()) {
					String strpathString = Environment.getExternalStorageDirectory() + "/iLightsIn/" + "AreaItemimage.jpg";
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					Bitmap bms = BitmapFactory.decodeFile(strpathString, options);
					if (bms != null) {
						// The decoded photo is rotated by the degree readPictureDegree reports for
						// the file before it is scaled and saved.
						int degree = SysApplication.getInstance().readPictureDegree(strpathString);
						bm = SysApplication.getInstance().rotaingImageView(degree, bms);
						try {
							File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "" + "/iLightsIn/homeSystemAreaImage/");
							file.mkdirs();
							// Camera and gallery results both go to the same working file and set
							// picturePath, which the save handler later renames to the area's
							// name.
							picturePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "" + "/iLightsIn/homeSystemAreaImage/" + "11111.jpg";
							FileOutputStream fos = new FileOutputStream(picturePath);
							// The border drawable is shown while the new bitmap is prepared, so if
							// a step below throws, the view holds the border rather than the old
							// image.
							mEditArea_iv.setImageResource(R.drawable.pic_broder);
							// The stored copy is made at 1.5 times the view size and the displayed
							// copy at the view size; with integer maths a 201-pixel width gives
							// 201/2*3 = 300.
							Bitmap btm = SysApplication.getInstance().ImgRoom(bm, mEditArea_iv.getWidth() / 2 * 3, mEditArea_iv.getHeight() / 2 * 3);
							Bitmap btms = SysApplication.getInstance().ImgRoom(bm, mEditArea_iv.getWidth(), mEditArea_iv.getHeight());
							// JPEG quality 100 writes the scaled copy with the least compression
							// loss.
							btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							if (btms != null) {
								mEditArea_iv.setImageBitmap(btms);
								bitmaplist.add(btms);
								if (bitmaplist != null && bitmaplist.size() > 1) {
									if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
										bitmaplist.get(0).recycle();
										bitmaplist.remove(0);
									}
								}
							}
							if (fos != null) {
								fos.flush();
								fos.close();
							}
							// The decoded source is recycled once both derived copies exist, since
							// only those are kept.
							if (bm != null && !bm.isRecycled()) {
								bm.recycle();
								bm = null;
								System.gc();
							}
						} catch (Exception e) {
							if (toast == null) {
								toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
							}
							else {
								toast.setText(getString(R.string.error));
							}
							toast.show();
						} catch (OutOfMemoryError e) {
							if (toast == null) {
								toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
							}
							else {
								toast.setText(getString(R.string.error));
							}
							toast.show();
						}

					}

				}
				else {
					Toast.makeText(EditAreaActivity.this, getResources().getString(R.string.sdnot), Toast.LENGTH_SHORT).show();
				}

				break;

			case CHOOSE_PICTURE:
				// Gallery images are read through the content resolver from the returned URI at
				// half size; unlike the camera path, no rotation is applied.
				Uri originalUri = data.getData();
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri), null, options);
					if (bm != null) {
						File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "" + "/iLightsIn/homeSystemAreaImage/");
						file.mkdirs();
						picturePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "" + "/iLightsIn/homeSystemAreaImage/" + "11111.jpg";
						FileOutputStream fos = new FileOutputStream(picturePath);
						mEditArea_iv.setImageResource(R.drawable.pic_broder);

						Bitmap btm = SysApplication.getInstance().ImgRoom(bm, mEditArea_iv.getWidth() / 2 * 3, mEditArea_iv.getHeight() / 2 * 3);
						Bitmap btms = SysApplication.getInstance().ImgRoom(bm, mEditArea_iv.getWidth(), mEditArea_iv.getHeight());
						btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						if (btms != null) {
							mEditArea_iv.setImageBitmap(btms);
							bitmaplist.add(btms);
							if (bitmaplist != null && bitmaplist.size() > 1) {
								if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
									bitmaplist.get(0).recycle();
									bitmaplist.remove(0);
								}
							}
						}
						if (fos != null) {
							fos.flush();
							fos.close();
						}
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
							bm = null;
							System.gc();
						}
					}
				} catch (Exception e) {
					if (toast == null) {
						toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
					}
					else {
						toast.setText(getString(R.string.error));
					}
					toast.show();

				} catch (OutOfMemoryError e) {
					if (toast == null) {
						toast = Toast.makeText(EditAreaActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
					}
					else {
						toast.setText(getString(R.string.error));
					}
					toast.show();
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key navigates to MainActivity with mainactivity 1, like the on-screen
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("mainactivity", 1);
			EditAreaActivity.this.startActivity(intent);
			EditAreaActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only when another area already has this name, ignoring case; the first match
	 * decides, and a match on OldAreaName gives false, so old name Kitchen with typed KITCHEN can
	 * be saved. A null area list also gives false.
	 */
	private boolean _findAreaName(String areaName) {
		boolean ret = false;
		ArrayList<Area> mAreaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
		if(mAreaList != null){
			for(Area area:mAreaList){
				if(area.getAreaName().equalsIgnoreCase(areaName)){
					if(area.getAreaName().equalsIgnoreCase(OldAreaName))
						ret = false;
					else
						ret = true;
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * Shows a one-button message dialog, first cancelling any open dialog so mdialog refers to
	 * only one at a time.
	 */
	private void DialogTip(String message){
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
			mdialog = null;
		}
		View noFan = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) noFan.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) noFan
				.findViewById(R.id.textinfor);
		textinfor.setText(message);
		mdialog = new Dialog(this, R.style.Theme_dialog);
		mdialog.setContentView(noFan);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.cancel();
					mdialog = null;
				}
			}

		});
	}
}
