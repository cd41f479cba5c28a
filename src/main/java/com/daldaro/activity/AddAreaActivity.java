/*
 * Runs the screen where the user creates an area: they type a name, can attach a picture from the
 * camera or gallery, can pick devices in ChooseDeviceActivity, and then save. onCreate restores
 * the name, a picture path and a device list from the launching intent, and onActivityResult
 * decodes a new picture, writes a scaled JPEG to a fixed file and shows a thumbnail. The save
 * handler checks the name, renames that file after the area, and stores the area and its devices
 * through DatabaseManager. Two fields are shared by every handler: bitmaplist holds the shown
 * thumbnail, and mdialog holds the dialog currently on screen.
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

public class AddAreaActivity extends Activity {
	/**
	 * Icons for the bottom menu, read by position alongside bottomGridViewMenuText; the adapter
	 * reports three items, so both arrays need at least three entries.
	 */
	private int[] bottomGridViewMenuImg = { R.drawable.scene, R.drawable.area, R.drawable.setting };
	private GridView gridViewMenu = null;
	Button mBackButton = null;
	Button mChooseDeviceButton = null;
	Button mSaveButton = null;
	Button mmenuButton = null;
	EditText mEditText = null;
	/**
	 * Path of the scaled JPEG that onActivityResult writes, or one received in the "picturePath"
	 * extra; in onCreate and when opening the device chooser it takes priority over photo, and on
	 * save the file is renamed after the area.
	 */
	String picturePath = null;
	ImageView addarea_iv = null;
	Area area = null;
	/**
	 * Image path from the "photo" extra, used only when picturePath is null.
	 */
	String photo = null;
	Bitmap bm = null;
	boolean isResume = true;
	HashMap<String, Object> hashMap = null;
	GridViewMenuAdapter bottomMenuAdapter = null;
	String[] bottomGridViewMenuText = null;
	String areaName = null;
	/**
	 * Holds the thumbnail shown in addarea_iv; after each add, an older entry at index 0 is
	 * recycled and removed, so it normally holds one bitmap, and the picture menu offers deletion
	 * only while it is not empty.
	 */
	ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
	Toast toast = null;
	/**
	 * Single slot for the visible dialog; each button that closes a dialog cancels it and sets
	 * this back to null, so a later show always starts from a fresh Dialog.
	 */
	Dialog mdialog = null;// dialog
	LayoutInflater inflater = null;

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a camera result from a gallery result.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int CHOOSE_PICTURE = 2;

	/**
	 * Devices handed in through the intent; each one is linked to the new area on a successful
	 * save.
	 */
	ArrayList<Device> mDeviceListOfCurrAreaOrScene = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addarea);
		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 从系统服务中获得一个以布局填充器的实例
		// Views must be looked up before the menu and button listeners below are attached, since
		// both use the fields this call fills.
		findViewsById();
		// 初始化数据库
		if (DatabaseManager.getInstance().mDBHelper == null) {
			// The database singleton is set up only once; later screens reuse the existing helper.
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		// A fresh Area that only receives its name at save time; until then it is what gets passed
		// to the device chooser.
		area = new Area();

		loadBottomGridViewMenu();
		WeightListening();

		// These are the same extra keys the choose-device button writes, so a name and picture
		// passed back under them are restored here.
		areaName = this.getIntent().getStringExtra("AreaName");
		if (areaName != null)
			mEditText.setText(areaName);
		picturePath = this.getIntent().getStringExtra("picturePath");
		photo = this.getIntent().getStringExtra("photo");
		if (picturePath != null) {

			try {
				// 设置为1/2长宽，即切换回来的时候1/4长*宽
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height, e.g. a 1600x1200 file
				// becomes 800x600, a quarter of the pixels.
				options.inSampleSize = 2;
				bm = BitmapFactory.decodeFile(picturePath, options);
				if (bm != null) {
					// The thumbnail is sized with the frame drawable's intrinsic width and height
					// as targets.
					Bitmap btms = SysApplication.getInstance().ImgRoom(bm,
							getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth(),
							getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight()); // 对输入进行处理
					if (btms != null) {
						addarea_iv.setImageBitmap(btms); // 设置图片
						bitmaplist.add(btms);
						// Once a second thumbnail is present, the older one at index 0 is recycled
						// and dropped, leaving only the new one.
						if (bitmaplist != null && bitmaplist.size() > 1) {
							if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
								bitmaplist.get(0).recycle();
								bitmaplist.remove(0);
							}
						}
					}

				}
			} catch (Exception e) {
				// Any decode failure shows the same generic error text, reusing one Toast instance
				// rather than stacking new ones.
				if (toast == null)
					toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
				else
					toast.setText(getString(R.string.error));
				toast.show();
			} catch (OutOfMemoryError e) {
				if (toast == null)
					toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
				else
					toast.setText(getString(R.string.error));
				toast.show();
			}
		} else if (photo != null) {

			// Same decode, scale and display steps as above, used only for the photo path when no
			// picturePath was passed.
			try {
				// 设置为1/2长宽，即切换回来的时候1/4长*宽
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				bm = BitmapFactory.decodeFile(photo, options);
				if (bm != null) {
					Bitmap btms = SysApplication.getInstance().ImgRoom(bm,
							getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth(),
							getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight()); // 对输入进行处理
					if (btms != null) {
						addarea_iv.setImageBitmap(btms); // 设置图片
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
				if (toast == null)
					toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
				else
					toast.setText(getString(R.string.error));
				toast.show();
			} catch (OutOfMemoryError e) {
				if (toast == null)
					toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
				else
					toast.setText(getString(R.string.error));
				toast.show();
			}
		}

		// Unchecked cast of the serialized extra; the field stays null when the extra is absent,
		// and save then links no devices.
		mDeviceListOfCurrAreaOrScene = (ArrayList<Device>) getIntent()
				.getSerializableExtra("mDeviceListOfCurrAreaOrScene");
	}

	/**
	 * Drops view, adapter and data references, cancels any open dialog and toast, and recycles the
	 * cached bitmaps before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bottomGridViewMenuImg = null;
		mDeviceListOfCurrAreaOrScene = null;
		area = null;
		bottomMenuAdapter = null;

		if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
		{
			mdialog.cancel(); // 取消该对话框显示
			mdialog = null;
		}
		if (gridViewMenu != null) {
			gridViewMenu.setAdapter(null);
			gridViewMenu = null;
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
		// bm is usually already recycled and nulled after onActivityResult; this covers the bitmap
		// decoded in onCreate, which is kept in bm.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}
		// Only a hint to the runtime to collect the freed bitmaps now.
		System.gc();
	}

	private void findViewsById() {
		gridViewMenu = (GridView) this.findViewById(R.id.scene_addarea_set);
		mBackButton = (Button) findViewById(R.id.btn_back_addarea);
		mmenuButton = (Button) findViewById(R.id.menu_areaitem);
		mChooseDeviceButton = (Button) findViewById(R.id.addarea_choosedevice);
		mSaveButton = (Button) findViewById(R.id.addarea_save);
		mEditText = (EditText) findViewById(R.id.addarea_name);
		// Enter in the name field hides the soft keyboard and returns true to consume the key, so
		// it never reaches the field; other keys return false and are handled normally.
		mEditText.setOnKeyListener(new EditText.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					ret = true;
				}
				return ret;
			}
		});
		// The name's length is limited by the filter that SysApplication supplies.
		InputFilter[] filters = { new SysApplication.AdnNameLengthFilter() };
		mEditText.setFilters(filters);
		addarea_iv = (ImageView) findViewById(R.id.addarea_iv);
	}

	/**
	 * Builds the three-item bottom menu; tapping an item opens MainActivity with the tapped
	 * position in the "mainactivity" extra, with no transition animation, and finishes this
	 * screen.
	 */
	private void loadBottomGridViewMenu() {
		bottomGridViewMenuText = getResources().getStringArray(R.array.bottom_menu_text_data);
		bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		gridViewMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AddAreaActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", position);
				AddAreaActivity.this.startActivity(intent);
				AddAreaActivity.this.overridePendingTransition(0, 0); // 切换画面时不出现动画
				AddAreaActivity.this.finish();
			}
		});
	}
	/**
	 * Each of the four buttons gets its own instance of the inner listener class of the same name,
	 * which picks the action by view id.
	 */
	private void WeightListening() {
		mBackButton.setOnClickListener(new WeightListening());
		mChooseDeviceButton.setOnClickListener(new WeightListening());
		mSaveButton.setOnClickListener(new WeightListening());
		mmenuButton.setOnClickListener(new WeightListening());
	}

	/**
	 * Hides the soft keyboard on every button tap before dispatching on the tapped view's id.
	 */
	class WeightListening implements View.OnClickListener {
		public void onClick(View v) {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			Intent intent = null;
			String AreaName;

			switch (v.getId()) {
			// Back returns to MainActivity with "mainactivity" set to 1, the same as the hardware
			// back key in onKeyDown.
			case R.id.btn_back_addarea: // 返回
				intent = new Intent(AddAreaActivity.this, MainActivity.class);
				intent.putExtra("mainactivity", 1);
				AddAreaActivity.this.startActivity(intent);
				AddAreaActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); // 切换画面的动画
				AddAreaActivity.this.finish();
				break;
			case R.id.menu_areaitem:
				// Opens the picture menu dialog; its delete row is shown only while a thumbnail
				// sits in bitmaplist.
				View view = inflater.inflate(R.layout.chooseimg_method, null);
				mdialog = new Dialog(AddAreaActivity.this, R.style.Theme_dialog);
				mdialog.setContentView(view);
				mdialog.setCancelable(true);
				mdialog.setCanceledOnTouchOutside(false);
				mdialog.show();

				Button mPhotograph_btn = (Button) view.findViewById(R.id.photograph_btn);
				Button mChoosefromphoto_btn = (Button) view.findViewById(R.id.choosefromphoto_btn);
				Button mCancle_btn = (Button) view.findViewById(R.id.cancle_btn);
				Button mDelimg_btn = (Button) view.findViewById(R.id.delimg_btn);
				RelativeLayout mDelimg_layout = (RelativeLayout) view.findViewById(R.id.rllt_delimg);
				if (bitmaplist != null && bitmaplist.size() > 0)
					mDelimg_layout.setVisibility(View.VISIBLE);
				else
					mDelimg_layout.setVisibility(View.GONE);

				// Deleting asks for confirmation: the menu dialog is cancelled and a yes/no
				// message dialog takes its place in mdialog.
				mDelimg_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
						{
							mdialog.cancel(); // 取消该对话框显示
							mdialog = null;
						}
						View viewclose = inflater.inflate(R.layout.msg_dialog, null);
						Button btn_ok = (Button) viewclose.findViewById(R.id.btn_ok);
						Button btn_no = (Button) viewclose.findViewById(R.id.btn_cancel);
						TextView textinfor = (TextView) viewclose.findViewById(R.id.textinfor);
						textinfor.setText(getResources().getString(R.string.isdelete));
						mdialog = new Dialog(AddAreaActivity.this, R.style.Theme_dialog);
						// 创建自定义样式dialog
						mdialog.setContentView(viewclose);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
						mdialog.show();

						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
								{
									mdialog.cancel(); // 取消该对话框显示
									mdialog = null;
								}

							}
						});
						// On confirmation, the files at picturePath and photo are deleted if they
						// exist, the cached thumbnail is recycled, and the view falls back to the
						// frame image.
						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
								{
									mdialog.cancel(); // 取消该对话框显示
									mdialog = null;
								}
								// 删缩小图片
								if (picturePath != null) {
									File file = new File(picturePath);
									if (file.exists()) {
										file.delete();
									}
								}
								// 删大图
								if (photo != null) {
									File file = new File(photo);
									if (file.exists()) {
										file.delete();
									}
								}
								// 删除缓存
								if (bitmaplist != null && bitmaplist.size() > 0) {
									if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
										bitmaplist.get(0).recycle();
										bitmaplist.remove(0);
									}
								}
								addarea_iv.setImageResource(R.drawable.pic_broder);
							}
						});

					}
				});
				// The camera app is told to write its full-size picture to AreaItemimage.jpg; the
				// TAKE_PHOTO branch of onActivityResult reads that same path back, so the two
				// paths must stay equal.
				mPhotograph_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
						{
							mdialog.cancel(); // 取消该对话框显示
							mdialog = null;
						}
						isResume = false;
						Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
						Uri imageUri = Uri.fromFile(
								new File(Environment.getExternalStorageDirectory() + "/iLightsIn/", "AreaItemimage.jpg"));
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(openCameraIntent, TAKE_PHOTO);
					}
				});
				// The gallery picker returns a content URI that the CHOOSE_PICTURE branch opens as
				// a stream.
				mChoosefromphoto_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
						{
							mdialog.cancel(); // 取消该对话框显示
							mdialog = null;
						}
						isResume = false;
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");// 设置为图片源
						startActivityForResult(intent, CHOOSE_PICTURE);

					}
				});
				mCancle_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
						{
							mdialog.cancel(); // 取消该对话框显示
							mdialog = null;
						}
					}
				});
				break;
			case R.id.addarea_choosedevice:
				// All unsaved state travels in the intent: the Area object, the typed name, and
				// picturePath or else photo; this screen then finishes, so nothing else survives
				// the trip.
				AreaName = mEditText.getText().toString();
				intent = new Intent(AddAreaActivity.this, ChooseDeviceActivity.class);
				intent.putExtra("index", "AddAreaToChooseDevice");
				intent.putExtra("area", area);
				intent.putExtra("AreaName", AreaName);
				if (picturePath != null)
					intent.putExtra("picturePath", picturePath);
				else if (photo != null)
					intent.putExtra("photo", photo);
				AddAreaActivity.this.startActivity(intent);
				AddAreaActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 切换画面的动画
				AddAreaActivity.this.finish();
				break;
			// Save runs three checks in order: an empty name shows add_fail_name, a name already
			// in the database shows add_fail_ov, and otherwise the area is named and stored.
			case R.id.addarea_save: // 保存区域
				// ////////////////////////////判断区域名称重名///////////////////////////
				if (mEditText.getText().toString().equals(""))// 输入面板为空提示
				{
					DialogTip(getResources().getString(R.string.add_fail_name));
				} else if (_findAreaName(mEditText.getText().toString()) == true) {// 如果区域名已存在，则提示
					DialogTip(getResources().getString(R.string.add_fail_ov));
				} else {
					area.setAreaName(mEditText.getText().toString());
					if (picturePath != null) {
						// The picture file takes the area's name, e.g. an area named Kitchen turns
						// .../homeSystemAreaImage/11111.jpg into
						// .../homeSystemAreaImage/Kitchen.jpg.
						String newfileName = Environment.getExternalStorageDirectory().getAbsoluteFile()
								+ "/iLightsIn/homeSystemAreaImage/" + area.getAreaName() + ".jpg";
						File file = new File(picturePath);
						File newfile = new File(newfileName);
						if (file.exists()) {
							file.renameTo(newfile);
						}
					}
					// Devices are linked one by one only after addArea returns true; if it returns
					// false the add_fail tip is shown.
					if (DatabaseManager.getInstance().addArea(area)) {
						if (mDeviceListOfCurrAreaOrScene != null) {
							for (int i = 0; i < mDeviceListOfCurrAreaOrScene.size(); i++) {
								DatabaseManager.getInstance().AddAreaDevice(area, mDeviceListOfCurrAreaOrScene.get(i));
							}
						}
						// Clearing the list after a successful save means a later save on this
						// screen links no devices.
						mDeviceListOfCurrAreaOrScene = null;
						// //////////////////////////弹出对话框/////////////////////////////////
						View viewok = inflater.inflate(R.layout.msg_dialog_ok, null);
						Button btn_ok = (Button) viewok.findViewById(R.id.btn_ok);
						TextView textinfor = (TextView) viewok.findViewById(R.id.textinfor);
						textinfor.setText(getResources().getString(R.string.add_success));
						mdialog = new Dialog(AddAreaActivity.this, R.style.Theme_dialog);
						// 创建自定义样式dialog
						mdialog.setContentView(viewok);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
						mdialog.show();

						// Dismissing the success dialog clears the name and thumbnail so another
						// area can be entered at once.
						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
								{
									mdialog.cancel(); // 取消该对话框显示
									mdialog = null;
								}
								mEditText.setText("");
								if (bitmaplist != null && bitmaplist.size() > 0) {
									if (bitmaplist.get(0) != null && !bitmaplist.get(0).isRecycled()) {
										bitmaplist.get(0).recycle();
										bitmaplist.remove(0);
									}
								}
								addarea_iv.setImageResource(R.drawable.pic_broder);
							}
						});

					} else {
						DialogTip(getResources().getString(R.string.add_fail));
					}

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled camera or gallery pick leaves the current picture
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PHOTO:
				String strpathString;
				// Without usable external storage, checkSDcard returns false and only the error
				// toast is shown.
				if (SysApplication.getInstance().checkSDcard() == true) {
					strpathString = Environment.getExternalStorageDirectory()
							+ "/iLightsIn/AreaItemimage.jpg";
					// 设置为1/2长宽，即切换回来的时候1/4
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					Bitmap bms = BitmapFactory.decodeFile(strpathString, options);
					if (bms != null) {
						// The value readPictureDegree returns for the file is passed with the
						// decoded bitmap to rotaingImageView, whose result becomes bm.
						int digree = SysApplication.getInstance().readPictureDegree(strpathString);
						bm = SysApplication.getInstance().rotaingImageView(digree, bms);
						try {
							FileOutputStream fos = null;
							File file = new File(
									Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/");
							file.mkdirs();// 创建文件夹
							// Camera and gallery results both go to the fixed name 11111.jpg, so
							// each new picture overwrites the last one until a save renames it.
							picturePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
									+ "/iLightsIn/homeSystemAreaImage/" + "11111.jpg";
							fos = new FileOutputStream(picturePath);
							addarea_iv.setImageResource(R.drawable.pic_broder);
							// Two copies are made: btm at one and a half times the view size,
							// written as JPEG at quality 100, and btms at the view size, shown on
							// screen; a 201x150 view gives 201/2*3 = 300 by 150/2*3 = 225 through
							// integer division.
							Bitmap btm = SysApplication.getInstance().ImgRoom(bm, addarea_iv.getWidth() / 2 * 3,
									addarea_iv.getHeight() / 2 * 3); // 对输入进行处理
							Bitmap btms = SysApplication.getInstance().ImgRoom(bm, addarea_iv.getWidth(),
									addarea_iv.getHeight()); // 对输入进行处理
							btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							if (btms != null) {
								addarea_iv.setImageBitmap(btms); // 设置图片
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
							// Only the scaled copies are kept, so the full decoded bitmap is
							// recycled once both exist.
							if (bm != null && !bm.isRecycled()) {
								bm.recycle();
								bm = null;
								System.gc();
							}
						} catch (Exception e) {
							if (toast == null)
								toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
							else
								toast.setText(getString(R.string.error));
							toast.show();
						} catch (OutOfMemoryError e) {
							if (toast == null)
								toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
							else
								toast.setText(getString(R.string.error));
							toast.show();
						}
					}

				} else {
					toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			case CHOOSE_PICTURE:
				// The returned URI is decoded straight from the content resolver's stream at half
				// size, then goes through the same save, scale and display steps as the camera
				// branch.
				Uri originalUri = data.getData();
				try {
					// 设置为1/2长宽，即切换回来的时候1/4
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri), null, options);
					// 创建文件夹，用于保存缓存图片
					if (bm != null) {

						FileOutputStream fos = null;
						File file = new File(
								Environment.getExternalStorageDirectory().getAbsoluteFile() + "/iLightsIn/homeSystemAreaImage/");
						file.mkdirs();// 创建文件夹
						picturePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
								+ "/iLightsIn/homeSystemAreaImage/" + "11111.jpg";
						fos = new FileOutputStream(picturePath);
						addarea_iv.setImageResource(R.drawable.pic_broder);
						// Same sizing as in the camera branch: btm at one and a half times the
						// view size goes to the file, and btms at the view size is displayed.
						Bitmap btm = SysApplication.getInstance().ImgRoom(bm, addarea_iv.getWidth() / 2 * 3,
								addarea_iv.getHeight() / 2 * 3); // 对输入进行处理
						Bitmap btms = SysApplication.getInstance().ImgRoom(bm, addarea_iv.getWidth(),
								addarea_iv.getHeight()); // 对输入进行处理
						btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						if (btms != null) {
							addarea_iv.setImageBitmap(btms); // 设置图片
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
					if (toast == null)
						toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
					else
						toast.setText(getString(R.string.error));
					toast.show();
				} catch (OutOfMemoryError e) {
					if (toast == null)
						toast = Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT);
					else
						toast.setText(getString(R.string.error));
					toast.show();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The back key goes to MainActivity with "mainactivity" set to 1 and finishes this screen;
	 * every key, back included, is still passed on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
		} else {
			Intent intent = new Intent(AddAreaActivity.this, MainActivity.class);
			intent.putExtra("mainactivity", 1);
	        startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); // 切换画面的动画
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 判断区域名称是否已存在
	private boolean _findAreaName(String areaName) {
		// Compares the name against every stored area ignoring case, so "kitchen" counts as taken
		// when "Kitchen" exists; a null list returns false.
		boolean ret = false;
		ArrayList<Area> mAreaList = DatabaseManager.getInstance().getAreaList().getAreaArrayList();
		if (mAreaList != null) {
			for (Area area : mAreaList) {
				if (area.getAreaName().equalsIgnoreCase(areaName)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	// 提示对话框
	private void DialogTip(String tips) {
		// 如果对话框显示
		if (mdialog != null && mdialog.isShowing()) {
			// Any dialog still showing is cancelled first, so only one dialog is ever held in
			// mdialog.
			mdialog.cancel(); // 取消该对话框显示
			mdialog = null;
		}
		// Builds an OK-only message dialog showing the given text; its button cancels it and
		// clears mdialog.
		View view = inflater.inflate(R.layout.msg_dialog_ok, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView textinfor = (TextView) view.findViewById(R.id.textinfor);
		textinfor.setText(tips);
		mdialog = new Dialog(this, R.style.Theme_dialog);
		// 创建自定义样式dialog
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
		mdialog.show();

		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mdialog != null && mdialog.isShowing()) // 如果对话框显示
				{
					mdialog.cancel(); // 取消该对话框显示
					mdialog = null;
				}
			}
		});
	}

	/**
	 * Serves a fixed three-item menu; getItem and getItemId return placeholders because the click
	 * handler uses only the position.
	 */
	class GridViewMenuAdapter extends BaseAdapter {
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
			// A recycled row view is reused, and only its text and icon are reset for the new
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddAreaActivity.this).inflate(R.layout.bottom_menu_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img_item_data);
			TextView btextView = (TextView) convertView.findViewById(R.id.text_item_data);
			btextView.setText(bottomGridViewMenuText[position]);
			img.setImageResource(bottomGridViewMenuImg[position]);
			return convertView;
		}
	}

}
