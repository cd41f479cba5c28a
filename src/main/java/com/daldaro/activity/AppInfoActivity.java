/*
 * Shows a home logo image and lets the user replace it with a camera photo or a gallery pick, or
 * delete it, with a three-item bottom menu and a back button that both return to MainActivity.
 * onCreate finds the views, sets up the database if needed, wires the listeners, fills the menu
 * and loads the logo from a fixed file on external storage. The menu button opens a chooser
 * dialog. Camera and gallery results come back in onActivityResult, which decodes the image,
 * scales it to the ImageView, saves it as JPEG to that same logo path and shows it. bitmaplist
 * holds the bitmap on screen so it can be recycled when replaced, deleted or destroyed.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AppInfoActivity extends Activity{
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a camera result from a gallery result.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int CHOOSE_PICTURE = 2;
	//底部GridView图片
	private int[] bottomGridViewMenuImg = { R.drawable.scene,
			R.drawable.area, R.drawable.setting };
	//底部的GridView
	private GridView gridViewMenu = null;
	//返回按钮
	Button mBackButton = null;
	/**
	 * Opens the image chooser dialog.
	 */
	Button mmenuButton = null;
	ImageView imageview =null;
	/**
	 * Path of the saved logo file, set by LoadLogo in onCreate and again after each saved result;
	 * the delete confirmation removes the file at this path.
	 */
	String picturePath = null;
	boolean isResume = true;
	/**
	 * Decoded source bitmap; after a camera or gallery result it is recycled once its scaled copy
	 * has been saved and shown.
	 */
	Bitmap bm = null;
	HashMap<String, Object> hashMap = null;
	GridViewMenuAdapter bottomMenuAdapter = null;
	String[] bottomGridViewMenuText = null;
	Toast toast = null;
	/**
	 * Tracks the custom logo bitmap on screen: after each add, a list longer than one has its
	 * older first entry recycled and removed, so it holds at most one. A non-empty list is what
	 * makes the chooser show its delete row.
	 */
	ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
	
	/**
	 * Only one dialog is kept at a time; every dialog button cancels and nulls this field before
	 * acting or opening the next dialog.
	 */
	Dialog mdialog = null;
	LayoutInflater inflater = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewsById, and the views found before WeightListening,
		// loadBottomGridViewMenu and LoadLogo, since all three dereference them.
		setContentView(R.layout.activity_appinfo);
		//添加到Activity堆栈中
		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findViewsById();

		//判断是否初始化数据库
		if(DatabaseManager.getInstance().mDBHelper==null){
			// Database setup runs only when the shared manager has no helper yet, so returning to
			// this screen does not set it up twice.
			DatabaseManager.getInstance().DatabaseInit(AppInfoActivity.this);
		}
		WeightListening();
		/** Bottom menu Item **/
		loadBottomGridViewMenu();
		LoadLogo();
	}
	/**
	 * Releases the bitmaps and toast, drops the adapter and other references, then asks for a
	 * garbage collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
//		图片是否释放
	    bottomGridViewMenuText=null;
	    mdialog=null;
	    if(gridViewMenu!=null){
	    	gridViewMenu.setAdapter(null);
	    	gridViewMenu=null;
	    }
	    if(bm!=null&&!bm.isRecycled()){
	    	bm.recycle();
	    	bm=null;
	    }
	    if(toast!=null){
	    	toast.cancel();
	    	toast=null;
	    }
	    if(bitmaplist!=null&&bitmaplist.size()>0){
	    	for(int i=0;i<bitmaplist.size();i++){
	    		bitmaplist.get(i).recycle();
	    		bitmaplist.remove(i);
	    	}
	    	bitmaplist.clear();
	    	bitmaplist=null;
	    }
	    if(hashMap!=null){
	    	hashMap.clear();
	    	hashMap=null;
	    }
	    if(bottomMenuAdapter!=null){
	    	bottomMenuAdapter=null;
	    }
	    if(bottomGridViewMenuImg!=null){
	    	bottomGridViewMenuImg=null;
	    }
	    if(picturePath!=null){
	    	picturePath=null;
	    }
	    System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the back button: it opens MainActivity with extra
		// value 2, slides right and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intentMain = new Intent(AppInfoActivity.this, MainActivity.class);
			intentMain.putExtra("mainactivity", 2);
			startActivity(intentMain);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);	
	}
	
	
	/**
	 * Builds the logo path on external storage and shows that file if it decodes. A missing file,
	 * a null decode, an exception or an OutOfMemoryError all fall back to the bundled logo; the
	 * last two also show an error toast.
	 */
	private void LoadLogo() {
		picturePath = Environment.getExternalStorageDirectory()
				.getAbsoluteFile()+ "/iLightsIn/homeSystemlogoImage/logo.jpg";
		File file = new File(picturePath);
		if (file.exists()) {
			try {
				bm = BitmapFactory.decodeFile(picturePath);
				if (bm != null) {
					imageview.setImageBitmap(bm);
					bitmaplist.add(bm);
					if(bitmaplist!=null&&bitmaplist.size()>1&&bitmaplist.get(0)!=null&&!bitmaplist.get(0).isRecycled()){
						bitmaplist.get(0).recycle();
						bitmaplist.remove(0);
					}
					
				} else {
					imageview.setImageResource(R.drawable.logo);
				}

			}catch(Exception e){
				// A single toast instance is reused, so repeated errors update its text instead of
				// queuing new toasts.
				if(toast==null){
					toast=Toast.makeText(AppInfoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
				}else{
					toast.setText(getString(R.string.error));
				}
				toast.show();
				imageview.setImageResource(R.drawable.logo);
			}catch(OutOfMemoryError e){
				if(toast==null){
					toast=Toast.makeText(AppInfoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
				}else{
					toast.setText(getString(R.string.error));
				}
				toast.show();
				imageview.setImageResource(R.drawable.logo);
			}
		} else {
			imageview.setImageResource(R.drawable.logo);
		}
	}
	private void findViewsById() {
		gridViewMenu = (GridView) findViewById(R.id.appinfo_gridview);
		mBackButton=(Button)findViewById(R.id.btn_back_appinfo);
		imageview = (ImageView)findViewById(R.id.imageView2);
		mmenuButton = (Button)findViewById(R.id.menu_areaitem);
	}

	private void loadBottomGridViewMenu() {
		// The text array must have at least three entries, since the adapter always reports three
		// items and indexes it by position.
		bottomGridViewMenuText = getResources().getStringArray(
				R.array.bottom_menu_text_data);
		bottomMenuAdapter = new GridViewMenuAdapter();
		gridViewMenu.setAdapter(bottomMenuAdapter);
		// A ColorDrawable of color 0 is fully transparent, which hides the grid's default
		// selection highlight.
		gridViewMenu.setSelector(new ColorDrawable(0));
		gridViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position, 0 to 2, is passed to MainActivity as the "mainactivity"
				// extra with no transition animation. For example, tapping the third item sends 2,
				// the same value the back button sends.
				Intent intentMAIN = new Intent(AppInfoActivity.this,MainActivity.class);
				intentMAIN.putExtra("mainactivity", position);
				startActivity(intentMAIN);
				overridePendingTransition(0, 0);
				finish();
			}
		});
	}
	
	
	/********** Bottom Menu **********/
	class GridViewMenuAdapter extends BaseAdapter {
		public int getCount() {
			// Fixed at three to match the three entries of bottomGridViewMenuImg.
			return 3;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled item views are reused; only a null convertView inflates a new one, and the
			// image and text are always reset for the position.
			if (convertView == null) {
				convertView = LayoutInflater.from(AppInfoActivity.this).inflate(
						R.layout.bottom_menu_item, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.img_item_data);
			TextView btextView = (TextView) convertView
					.findViewById(R.id.text_item_data);
			btextView.setText(bottomGridViewMenuText[position]);
			img.setImageResource(bottomGridViewMenuImg[position]);
			return convertView;
		}
	}
	
	
	//初始化监听
		private void WeightListening() {
			/** 监听返回LIGHTING **/
			mBackButton.setOnClickListener(new WeightListening());
			mmenuButton.setOnClickListener(new WeightListening());
		}

  /**
   * One listener serves both top buttons and dispatches on the clicked view's id.
   */
  class WeightListening implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back_appinfo:
				Intent intentMain = new Intent(AppInfoActivity.this, MainActivity.class);
				intentMain.putExtra("mainactivity", 2);
				startActivity(intentMain);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
				break;

            case R.id.menu_areaitem:
            	// Builds the chooser dialog with camera, gallery, cancel and delete buttons; it
            	// can be cancelled with back but not by touching outside.
            	View view = inflater.inflate(R.layout.chooseimg_method, null);
   	    		mdialog = new Dialog(AppInfoActivity.this,R.style.Theme_dialog);
   	    		mdialog.setContentView(view);
   	    		mdialog.setCancelable(true);
   	    		mdialog.setCanceledOnTouchOutside(false);
   	    		mdialog.show();
   	    		
   	    		/* 控件添加时间*/
   	    		Button mPhotograph_btn = (Button)view.findViewById(R.id.photograph_btn);
   	    		Button mChoosefromphoto_btn = (Button)view.findViewById(R.id.choosefromphoto_btn);
   	    		Button mCancle_btn = (Button)view.findViewById(R.id.cancle_btn);
   	    		Button mDelimg_btn = (Button)view.findViewById(R.id.delimg_btn);
   	    		RelativeLayout mDelimg_layout =(RelativeLayout)view.findViewById(R.id.rllt_delimg);
   	    		
   	    		if(bitmaplist!=null&&bitmaplist.size()>0){
   	    			mDelimg_layout.setVisibility(View.VISIBLE);
   	    		}else{
   	    			mDelimg_layout.setVisibility(View.GONE);
   	    		}
   	    		
   	    		// Deleting goes through two steps: the chooser closes and a confirmation dialog is
   	    		// stored in the same mdialog field.
   	    		mDelimg_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if(mdialog!=null&&mdialog.isShowing()){
								mdialog.cancel();
								mdialog=null;
							}
							
							View view1 = inflater.inflate(R.layout.msg_dialog, null);
			    			final Button btn_ok = (Button)view1.findViewById(R.id.btn_ok);
			    			final Button btn_no = (Button)view1.findViewById(R.id.btn_cancel);
			    			TextView textinfor=(TextView)view1.findViewById(R.id.textinfor);
			    			textinfor.setText(getResources().getString(R.string.isdelete));
			    			mdialog = new Dialog(AppInfoActivity.this,R.style.Theme_dialog);
			    			mdialog.setContentView(view1);
			    			mdialog.setCancelable(true);
			    			mdialog.setCanceledOnTouchOutside(false);
			    			mdialog.show();
			    			
			    			btn_no.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mdialog!=null&&mdialog.isShowing()){
										mdialog.cancel();
										mdialog=null;
									}
								}
							});
			    			
			    			// On confirm, the logo file at picturePath is deleted, the shown
			    			// bitmap is recycled and removed from the list, and the bundled logo
			    			// is shown, so the next LoadLogo also falls back to it.
			    			btn_ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {	
									if(mdialog!=null&&mdialog.isShowing()){
										mdialog.cancel();
										mdialog=null;
									}
									File file = new File(picturePath);
									if(file.exists()){
										file.delete();
									}
									if(bitmaplist!=null&&bitmaplist.size()>0&&bitmaplist.get(0)!=null&&!bitmaplist.get(0).isRecycled()){
										bitmaplist.get(0).recycle();
										bitmaplist.remove(0);
									}
									imageview.setImageResource(R.drawable.logo);
								}
							});
						}
					});
   	    		
   	    		mPhotograph_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						if(mdialog!=null&&mdialog.isShowing()){
								mdialog.cancel();
								mdialog=null;
							}
							isResume=false;
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 指定照片保存路径（SD卡）
							Uri imageUri = Uri.fromFile(new File(
									Environment.getExternalStorageDirectory()+"/iLightsIn/", "AreaItemimage.jpg"));
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(openCameraIntent, TAKE_PHOTO);
						}
					});
   	    		
   	    		mChoosefromphoto_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mdialog!=null&&mdialog.isShowing()){
								mdialog.cancel();
								mdialog=null;
							}	
							isResume=false;
							// The picker returns a content URI in the result intent, which the
							// CHOOSE_PICTURE branch opens through the content resolver.
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					        intent.setType("image/*");
					        startActivityForResult(intent, CHOOSE_PICTURE); 
						}
				    });
   	    		
   	    		mCancle_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {	
						if(mdialog!=null&&mdialog.isShowing()){
							mdialog.cancel();
							mdialog=null;
						}	
					}
				});			
				break;
           }	
		}
	}

   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled camera or picker leaves the current logo
		// untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
				case TAKE_PHOTO:
					
						// When checkSDcard fails, the photo is not read and only the sdnot toast
						// is shown.
						if (SysApplication.getInstance().checkSDcard()) {
							String strpathString = Environment.getExternalStorageDirectory()
									+ "/iLightsIn/AreaItemimage.jpg";
							BitmapFactory.Options optionsph = new BitmapFactory.Options();
							// An inSampleSize of 2 halves each side, so a 4000x3000 photo decodes
							// to 2000x1500, a quarter of the pixels, to lower memory use.
							optionsph.inSampleSize = 2;
							Bitmap bms=BitmapFactory.decodeFile(
									strpathString,optionsph);
							
							if(bms!=null){
								// The angle read from the saved file by readPictureDegree is
								// passed with the decoded bitmap to rotaingImageView, and its
								// result replaces bm.
								int degree = SysApplication.getInstance().readPictureDegree(
										strpathString);
								// 把图片旋转为正的方向
								bm =SysApplication.getInstance().rotaingImageView(degree, bms);		
								try {
									File file = new File(Environment.getExternalStorageDirectory()
											.getAbsoluteFile()+"/iLightsIn/homeSystemlogoImage/");
									// mkdirs creates the logo directory if it is missing; the
									// FileOutputStream below needs the directory to exist.
									file.mkdirs();
									
									picturePath= Environment.getExternalStorageDirectory()
											.getAbsoluteFile()+"/iLightsIn/homeSystemlogoImage/logo.jpg";
									
									FileOutputStream fos = new FileOutputStream(picturePath);
									imageview.setImageResource(R.drawable.logo);
									//去掉右边和左边多余的图片，压缩宽度，输出对应imageview大小
									      Bitmap btm = SysApplication.getInstance().ImgRoom(bm, imageview.getWidth(), imageview.getHeight());
										  // Camera images are saved at JPEG quality 100, while
										  // gallery images are saved at 20.
										  btm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
									       if(btm!=null){
									    	   imageview.setImageBitmap(btm);
										       bitmaplist.add(btm);
												// Keeps one tracked bitmap: once the new one is
												// added, the previously shown bitmap is recycled and
												// dropped.
												if(bitmaplist!=null&&bitmaplist.size()>1&&bitmaplist.get(0)!=null&&!bitmaplist.get(0).isRecycled()){
													bitmaplist.get(0).recycle();
													bitmaplist.remove(0);
												}
									       }
									// The stream is flushed and closed only after the JPEG has
									// been written.
									if(fos!=null){
										fos.flush();
										fos.close();
									}
									// Only the scaled copy is shown and kept, so the source bitmap
									// is recycled and bm set to null, which also keeps onDestroy
									// from recycling it again.
									if (bm != null&&!bm.isRecycled()) {
										bm.recycle();
										bm=null;
										System.gc();
									}
									
								}catch(Exception e){
									if(toast==null){
										toast=Toast.makeText(AppInfoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
									}else{
										toast.setText(getString(R.string.error));
									}
									toast.show();
								}catch(OutOfMemoryError e){
									if(toast==null){
										toast=Toast.makeText(AppInfoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT);
									}else{
										toast.setText(getString(R.string.error));
									}
									toast.show();
								}
								
								
						

							}
						} else {
							Toast.makeText(AppInfoActivity.this, getResources().getString(R.string.sdnot), Toast.LENGTH_SHORT).show();
						}
					break;
					
				case CHOOSE_PICTURE:
				
					// The picked image's URI is taken from the result intent.
					Uri originalUri = data.getData(); 
					try {
						BitmapFactory.Options optionsch = new BitmapFactory.Options();
						optionsch.inSampleSize = 2;
						// The picked image is decoded at half size on each side, the same as the
						// camera path.
						bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri), null, optionsch);        //先得到bitmap图片 
						if(bm!=null){
							
							File file = new File(Environment.getExternalStorageDirectory()
									.getAbsoluteFile()+"/iLightsIn/homeSystemlogoImage/");
							file.mkdirs();
							
							picturePath= Environment.getExternalStorageDirectory()
									.getAbsoluteFile()+"/iLightsIn/homeSystemlogoImage/logo.jpg";
							
							FileOutputStream fos = new FileOutputStream(picturePath);
							imageview.setImageResource(R.drawable.logo);
							//去掉右边和左边多余的图片，压缩宽度，输出对应imageview大小
							      Bitmap btm = SysApplication.getInstance().ImgRoom(bm, imageview.getWidth(), imageview.getHeight());
								  btm.compress(Bitmap.CompressFormat.JPEG, 20, fos);
								  if(btm!=null){
									  imageview.setImageBitmap(btm);
								       bitmaplist.add(btm);
											if(bitmaplist!=null&&bitmaplist.size()>1&&bitmaplist.get(0)!=null&&!bitmaplist.get(0).isRecycled()){
												bitmaplist.get(0).recycle();
												bitmaplist.remove(0);
											}
								  }
								  else{
									  Toast.makeText(AppInfoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
									 
							       }
							if(fos!=null){
								fos.flush();
								fos.close();
							}
							// As in the camera branch, the unscaled source is recycled once the
							// scaled copy is saved and shown.
							if (bm != null&&!bm.isRecycled()) {
								bm.recycle();
								bm=null;
								System.gc();
							}
							
						}

					}catch(Exception e){
						// Any exception or OutOfMemoryError while reading, scaling or saving the
						// picked image only shows an error toast and leaves the current logo on
						// screen.
						Toast.makeText(AppInfoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
					}catch(OutOfMemoryError e){
						Toast.makeText(AppInfoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}
}
