/*
 * Edits an existing scene's name and picture and saves the changes to the scene database.
 * LoadSceneInfo fills the form from the launching Intent: the "scene" extra, an optional typed
 * "SceneName", and picture paths. The user can then pick a new picture from the camera or gallery
 * (onActivityResult), delete the picture, or go to ChooseDeviceActivity, which carries the current
 * edits in the same extras. Saving checks the name, renames the image file to match, and updates
 * the scene and its device rows. picturePath, photo, bitmaplist and mdialog are shared by all
 * these paths, and findViewsById must run before LoadSceneInfo.
 */
package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EditSceneActivity extends Activity {
	/**
	 * Icons for the bottom menu, indexed by adapter position in step with bottomGridViewMenuText.
	 * GridViewMenuAdapter reports 3 items, so both arrays need at least three entries in the same
	 * order.
	 */
	private int[] bottomGridViewMenuImg={R.drawable.scene,R.drawable.area,R.drawable.setting};// 下部菜单按钮的图标ID
	private GridView gridViewMenu=null;
	Button mBackButton = null ; 
	Button mmenuButton = null ; 
	Button mChooseDeviceButton = null ; 
	Button mSaveButton = null ; 
	EditText mEditText = null ; 
	ImageView mEditscene_iv = null ;
	/**
	 * Scene from the "scene" extra. Save renames it in place, and it is passed on to
	 * ChooseDeviceActivity.
	 */
	Scene scene = null ;
	/**
	 * Set when a picture was taken or picked in this session, or when it comes back through the
	 * extra. It always points at the working file 11111.jpg. A non-null value tells save to move
	 * that file to the scene's image name.
	 */
	String picturePath = null ;
	/**
	 * Name the scene had on entry. It locates the stored image file, selects the built-in
	 * drawable, and lets _findSceneName accept the scene's own name.
	 */
	String OldSceneName = null ;
	boolean index = false ;
	/**
	 * Path of the scene's stored image under homeSystemSceneImage, named after the scene.
	 */
	String photo = null ;
    boolean isResume = true ;
    Toast toast = null; 
    /**
     * Full decoded bitmap used as decode scratch; it is recycled once its scaled copies exist.
     */
    Bitmap bm = null ;
	String[] bottomGridViewMenuText = null ;// 下部菜单按钮的文字
	HashMap<String,Object> hashMap = null ;
	GridViewMenuAdapter bottomMenuAdapter = null ;
	private static final int TAKE_PHOTO = 1 ;
    private static final int CHOOSE_PICTURE = 2 ;
    /**
     * Display bitmaps. After each add, if the list has more than one entry, entry 0 is recycled
     * and removed, so older display bitmaps are freed as new ones replace them. A non-empty list
     * also makes the picture dialog offer deletion.
     */
    ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>() ; 
    ImageView addscene_iv_blank = null ;
    /**
     * The one dialog shown at a time. Each place that opens a dialog first cancels and nulls the
     * previous one.
     */
    Dialog mdialog = null;
    LayoutInflater inflater = null;
	/**
	 * The order matters: findViewsById must come before LoadSceneInfo, which writes into mEditText
	 * and mEditscene_iv. The database is initialised before anything else runs, because save and
	 * _findSceneName query it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editscene);
		SysApplication.getInstance().addActivity(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findViewsById();
		// The helper can be missing when this activity is the first to touch the database, so it
		// is initialised here on demand.
		if (DatabaseManager.getInstance().mDBHelper == null) {
			DatabaseManager.getInstance().DatabaseInit(this);
		}
		LoadSceneInfo();
		loadBottomGridViewMenu() ;
		WeightListening() ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(gridViewMenu!=null)
		{
			// Detaching the adapter drops the grid's reference to the inner adapter, which holds
			// this activity.
			gridViewMenu.setAdapter(null);
			gridViewMenu = null ;
		}
		// bm is normally already recycled after onActivityResult; this catches a decode that
		// stopped before that point.
		if(bm != null && !bm.isRecycled())
		{
			bm.recycle();
			bm = null ;
		}
		if(mdialog!=null&&mdialog.isShowing())
		{
			mdialog.cancel();
			mdialog = null ;
		}
		// Display bitmaps are recycled before the list is discarded.
		if(bitmaplist != null && bitmaplist.size() > 0)
		{
			for (int i = 0; i < bitmaplist.size(); i++) 
			{
				bitmaplist.get(i).recycle();
				bitmaplist.remove(i) ;
			}
			bitmaplist.clear() ;
			bitmaplist = null ;
		}
		if(toast != null)
		{
			toast.cancel() ;
			toast = null ;
		}
		bottomMenuAdapter = null ;
		if(hashMap!=null)
		{
			hashMap.clear() ;
			hashMap = null ;
		}
		bottomGridViewMenuText = null ;
		photo = null ;
		OldSceneName = null ;
		picturePath = null ;
		bottomGridViewMenuImg = null ;
		scene = null ;
		// Requests a collection after all bitmaps and references have been released.
		System.gc() ;
	}
	
	/**
	 * Reads the launch extras and shows the name and picture. The "scene" extra is required,
	 * because getSceneName is called on it without a check. The name field prefers the "SceneName"
	 * extra, which is sent when returning from device choice, and falls back to the stored name.
	 * For the picture, a working picturePath wins, then the stored file, then a built-in drawable.
	 */
	private void LoadSceneInfo() 
	{ 
		picturePath = getIntent().getStringExtra("picturePath");
		photo = getIntent().getStringExtra("photo");
		scene = (Scene) getIntent().getSerializableExtra("scene");
		// Captured before any edit, so later code can find the files and names stored under the
		// old name.
		OldSceneName = scene.getSceneName() ;
		String SceneName = null ;
		SceneName = getIntent().getStringExtra("SceneName") ;
		if(SceneName != null)
		{
			mEditText.setText(SceneName);
		}
		else
		{
		    mEditText.setText(scene.getSceneName());
		}
	    // A pending working picture takes priority, so an unsaved choice survives the trip to
	    // ChooseDeviceActivity and back.
	    if(picturePath != null) 
	    {
	    	try { 
		    	BitmapFactory.Options options = new BitmapFactory.Options();
		    	// Decodes at half width and height: a 1600x1200 file becomes an 800x600 bitmap, a
		    	// quarter of the pixels.
		    	options.inSampleSize = 2 ;
		        bm =BitmapFactory.decodeFile(picturePath,options);
		        if(bm!=null)
		        {
		        	// The displayed copy is scaled with ImgRoom to the intrinsic size of the
		        	// pic_broder drawable. Only that copy goes into bitmaplist.
		        	Bitmap btms = SysApplication.getInstance().ImgRoom(bm, getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth(), getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight()) ;
			        if(btms!=null)
			        {
			        	mEditscene_iv.setImageBitmap(btms) ;
			        	bitmaplist.add(btms) ;
	                    if(bitmaplist!=null&&bitmaplist.size()>1)
	                    {
	                    	if (bitmaplist.get(0) != null&&!bitmaplist.get(0).isRecycled()) 
	                    	{ 
	                    		bitmaplist.get(0).recycle() ;
	                    		bitmaplist.remove(0) ;
							}
	                    }
			        }
		        }
	    	}
	    	catch (Exception e) 
			{
	    		if(toast==null)
				{
					toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
				}
				else
				{
					toast.setText(getString(R.string.error)) ;
				}
				toast.show() ;
			}
    		catch (OutOfMemoryError e) 
    		{
    			if(toast==null)
				{
					toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
				}
				else
				{
					toast.setText(getString(R.string.error)) ;
				}
				toast.show() ;
			}
	    }
	    else
	    {
	        // photo is rebuilt from the scene name here, even if an extra supplied one. Each
	        // scene's picture file is tied to its current name, which is why save renames the
	        // file.
	        photo = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+scene.getSceneName()+".jpg";
	        File file = new File(photo) ;
	    	if(file.exists())
	    	{
	    		try { 
			    	BitmapFactory.Options options = new BitmapFactory.Options();
			    	options.inSampleSize = 2 ;
			        bm =BitmapFactory.decodeFile(photo,options);
			        if(bm!=null)
			        {
			        	Bitmap btms = SysApplication.getInstance().ImgRoom(bm, getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth(), getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight()) ;
				        if(btms!=null)
				        {
				        	mEditscene_iv.setImageBitmap(btms) ;
				        	bitmaplist.add(btms) ;
		                    if(bitmaplist!=null&&bitmaplist.size()>1)
		                    {
		                    	if (bitmaplist.get(0) != null&&!bitmaplist.get(0).isRecycled()) 
		                    	{ 
		                    		bitmaplist.get(0).recycle() ;
		                    		bitmaplist.remove(0) ;
								}
		                    }
				        }
			        }
		    	}
		    	catch (Exception e) 
				{
		    		if(toast==null)
					{
						toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
					}
					else
					{
						toast.setText(getString(R.string.error)) ;
					}
					toast.show() ;
				}
	    		catch (OutOfMemoryError e) 
	    		{
	    			if(toast==null)
					{
						toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
					}
					else
					{
						toast.setText(getString(R.string.error)) ;
					}
					toast.show() ;
				}
	    	}
	    	else
	    	{
				// No stored file: each built-in scene name, in Chinese, English or German, maps to
				// a bundled drawable. A name matching none leaves the image view with its layout
				// default.
				if(OldSceneName.equals("活力")||OldSceneName.equals("Energizer")||OldSceneName.equals("Lebendigkeit"))
				{
					mEditscene_iv.setImageResource(R.drawable.snow) ;
				}
				else if(OldSceneName.equals("日落")||OldSceneName.equals("Sunset")||OldSceneName.equals("Sonnenschein"))
				{
					mEditscene_iv.setImageResource(R.drawable.sunset) ;
				}
				else if(OldSceneName.equals("海洋")||OldSceneName.equals("Sea")||OldSceneName.equals("See"))
				{
					mEditscene_iv.setImageResource(R.drawable.sea) ;
				}
				else if(OldSceneName.equals("竹林")||OldSceneName.equals("Bamboo")||OldSceneName.equals("Bambus"))
				{
					mEditscene_iv.setImageResource(R.drawable.bamboo) ;
				}
				else if(OldSceneName.equals("樱花")||OldSceneName.equals("Sakura")||OldSceneName.equals("Kirschblüten"))
				{
					mEditscene_iv.setImageResource(R.drawable.sakura) ;
				}
				else if(OldSceneName.equals("放松")||OldSceneName.equals("Relax")||OldSceneName.equals("Relaxen"))
				{
					mEditscene_iv.setImageResource(R.drawable.relax) ;
				}
				else if(OldSceneName.equals("专注")||OldSceneName.equals("Concentrate")||OldSceneName.equals("Konzentrieren"))
				{
					mEditscene_iv.setImageResource(R.drawable.concentrate) ;
				}
				else if(OldSceneName.equals("阅读")||OldSceneName.equals("Reading")||OldSceneName.equals("Lesen"))
				{
					mEditscene_iv.setImageResource(R.drawable.reading) ;
				}
	    	}
	    }
	}
	/**
	 * Binds the views and sets up the name field. Both LoadSceneInfo and the listeners depend on
	 * these fields.
	 */
	private void findViewsById() 
	{
		gridViewMenu = (GridView)findViewById(R.id.scene_addscene_set);
		mBackButton = (Button)findViewById(R.id.btn_back_addscene) ;
		mmenuButton = (Button)findViewById(R.id.menu_areaitem) ;
		mChooseDeviceButton = (Button)findViewById(R.id.addscene_choose_device) ;
		mSaveButton = (Button)findViewById(R.id.addscene_save) ;
		mEditText = (EditText)findViewById(R.id.addscene_name) ;
		mEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false ;
				// Enter hides the soft keyboard. Returning true consumes the key, both down and up
				// events reach here, so the field never receives Enter.
				if(keyCode == KeyEvent.KEYCODE_ENTER)
				{
					 InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
					 if(imm.isActive()){
					  imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0) ; 
					 }
					 ret = true ;
				}
				return ret;
			}
		}) ;
		// The length filter from SysApplication limits what can be typed as a scene name.
		InputFilter[] filters1 = { new SysApplication.AdnNameLengthFilter() };
        mEditText.setFilters(filters1);
        mEditscene_iv = (ImageView)findViewById(R.id.addscene_iv);
	} 
    /**
     * Fills the three-entry bottom menu. Its labels come from a string array resource.
     */
    private void loadBottomGridViewMenu() {
    	bottomGridViewMenuText = getResources().getStringArray(R.array.bottom_menu_text_data);
    	bottomMenuAdapter=new GridViewMenuAdapter() ;
    	gridViewMenu.setAdapter(bottomMenuAdapter);
    	gridViewMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	// A tap opens MainActivity with the tapped position in the "mainactivity" extra, with no
    	// transition animation, and closes the editor without saving.
    	gridViewMenu.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(EditSceneActivity.this,MainActivity.class) ;
				intent.putExtra("mainactivity", arg2);
			    EditSceneActivity.this.startActivity(intent); 
			    EditSceneActivity.this. overridePendingTransition(0, 0); 
			    finish() ;
			}
		});
	}
    private void WeightListening() 
    {
    	// Each button gets its own WeightListening instance, and onClick dispatches on the view
    	// id.
    	mBackButton.setOnClickListener(new WeightListening());
    	mChooseDeviceButton.setOnClickListener(new WeightListening());
    	mSaveButton.setOnClickListener(new WeightListening());
    	mmenuButton.setOnClickListener(new WeightListening());
	}
    class WeightListening implements OnClickListener
    {
		@Override
		public void onClick(View v) 
		{
			// The keyboard is hidden before any button action, including ones that leave this
			// screen.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
      	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
			switch (v.getId()) 
			{
			// Back returns to MainActivity tab 0 without saving. Edits, including a working
			// picture, are not applied.
			case R.id.btn_back_addscene:
				{
					Intent intent = new Intent(EditSceneActivity.this,MainActivity.class) ;
					intent.putExtra("mainactivity", 0);
				    EditSceneActivity.this.startActivity(intent); 
				    EditSceneActivity.this. overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out); 
					EditSceneActivity.this.finish();
				}
				break;
			case R.id.menu_areaitem:
				{
					// Opens the picture-source dialog: camera, gallery, delete or cancel.
					View view = inflater.inflate(R.layout.chooseimg_method, null) ;
					mdialog = new Dialog(EditSceneActivity.this, R.style.Theme_dialog);
					mdialog.setContentView(view);
					mdialog.setCancelable(true);
					mdialog.setCanceledOnTouchOutside(false) ;
					mdialog.show();
					Button mPhotograph_btn = (Button)view.findViewById(R.id.photograph_btn) ;
					Button mChoosefromphoto_btn = (Button)view.findViewById(R.id.choosefromphoto_btn) ;
					Button mCancle_btn = (Button)view.findViewById(R.id.cancle_btn) ;
					Button mDelimg_btn = (Button)view.findViewById(R.id.delimg_btn) ;
			    	RelativeLayout mDelimg_layout = (RelativeLayout)view.findViewById(R.id.rllt_delimg) ;
			    	// The delete row appears only while bitmaplist tracks a decoded picture. A
			    	// built-in drawable alone does not count.
			    	if(bitmaplist != null && bitmaplist.size() > 0)
					{
			    		mDelimg_layout.setVisibility(View.VISIBLE) ;
					}
			    	else
			    	{
			    		mDelimg_layout.setVisibility(View.GONE) ;
			    	}
			    	mDelimg_btn.setOnClickListener(new OnClickListener() 
			  		{
						
						@Override
						public void onClick(View v) 
						{
							// The source dialog is replaced by a yes/no confirmation that reuses
							// mdialog.
							if(mdialog!=null&&mdialog.isShowing())
							{
								mdialog.cancel() ;
								mdialog = null ;
							}
							View view = inflater.inflate(R.layout.msg_dialog, null) ;
							Button btn_ok = (Button)view.findViewById(R.id.btn_ok) ;
							Button btn_no = (Button)view.findViewById(R.id.btn_cancel) ;
							TextView textinfor = (TextView)view.findViewById(R.id.textinfor) ;
							textinfor.setText(getResources().getString(R.string.isdelete));
							mdialog = new Dialog(EditSceneActivity.this, R.style.Theme_dialog);
							mdialog.setContentView(view);
							mdialog.setCancelable(true);
							mdialog.setCanceledOnTouchOutside(false) ;
							mdialog.show();
							btn_no.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) 
								{
									if(mdialog!=null&&mdialog.isShowing())
									{
										mdialog.cancel();
										mdialog = null ;
									}
								}
							});
							btn_ok.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) 
								{
									if(mdialog!=null&&mdialog.isShowing())
									{
										mdialog.cancel();
										mdialog = null ;
									}
									// On confirmation, both the working file and the stored file
									// are deleted. This takes effect on disk immediately, even if
									// the user never saves.
									if(picturePath!=null)
									{
										File file1 = new File(picturePath);
								        if(file1.exists()) 
								        {
											file1.delete() ;
										}
									}
									if(photo!=null)
									{
										File file1 = new File(photo);
								        if(file1.exists()) 
								        {
											file1.delete() ;
										}
									}
							        // The tracked display bitmap is recycled. Each branch below
							        // then replaces the image, which has to follow because the
							        // view must not draw a recycled bitmap.
							        if(bitmaplist!=null&&bitmaplist.size()>0)
				    		    	{
							        	if (bitmaplist.get(0) != null&&!bitmaplist.get(0).isRecycled()) 
				    			    	{
				    			    		bitmaplist.get(0).recycle() ;
				    			    		bitmaplist.remove(0) ;
					    		    	}
				    		    	}
							        // Falls back to the scene's built-in drawable. Unlike
							        // LoadSceneInfo, unknown names get the pic_broder frame here.
							        if(OldSceneName.equals("活力")||OldSceneName.equals("Energizer")||OldSceneName.equals("Lebendigkeit"))
									{
										mEditscene_iv.setImageResource(R.drawable.snow) ;
									}
									else if(OldSceneName.equals("日落")||OldSceneName.equals("Sunset")||OldSceneName.equals("Sonnenschein"))
									{
										mEditscene_iv.setImageResource(R.drawable.sunset) ;
									}
									else if(OldSceneName.equals("海洋")||OldSceneName.equals("Sea")||OldSceneName.equals("See"))
									{
										mEditscene_iv.setImageResource(R.drawable.sea) ;
									}
									else if(OldSceneName.equals("竹林")||OldSceneName.equals("Bamboo")||OldSceneName.equals("Bambus"))
									{
										mEditscene_iv.setImageResource(R.drawable.bamboo) ;
									}
									else if(OldSceneName.equals("樱花")||OldSceneName.equals("Sakura")||OldSceneName.equals("Kirschblüten"))
									{
										mEditscene_iv.setImageResource(R.drawable.sakura) ;
									}
									else if(OldSceneName.equals("放松")||OldSceneName.equals("Relax")||OldSceneName.equals("Relaxen"))
									{
										mEditscene_iv.setImageResource(R.drawable.relax) ;
									}
									else if(OldSceneName.equals("专注")||OldSceneName.equals("Concentrate")||OldSceneName.equals("Konzentrieren"))
									{
										mEditscene_iv.setImageResource(R.drawable.concentrate) ;
									}
									else if(OldSceneName.equals("阅读")||OldSceneName.equals("Reading")||OldSceneName.equals("Lesen"))
									{
										mEditscene_iv.setImageResource(R.drawable.reading) ;
									}
									else
									{
										mEditscene_iv.setImageResource(R.drawable.pic_broder) ;
									}
								}
							});
						}
					});
			    	// The camera app writes to the fixed file AreaItemimage.jpg under iLightsIn,
			    	// and onActivityResult reads that same path for TAKE_PHOTO.
			    	mPhotograph_btn.setOnClickListener(new OnClickListener() 
			  		{	  					
						@Override
						public void onClick(View v)
						{
							if(mdialog!=null&&mdialog.isShowing())
							{
								mdialog.cancel();
								mdialog = null ;
							}
							isResume = false ;
						    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);                     
							//根据文件地址创建文件 
						    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/iLightsIn/", "AreaItemimage.jpg")); 
						    //指定照片保存路径（SD卡），AreaItemimage.jpg为一个临时文件，每次拍照后这个图片都会被替换 
						    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
						    startActivityForResult(openCameraIntent, TAKE_PHOTO);       
						    index = true ;
						}
					});
			    	mChoosefromphoto_btn.setOnClickListener(new OnClickListener() 
			  		{

						@Override
						public void onClick(View v) 
						{
							if(mdialog!=null&&mdialog.isShowing())
							{
								mdialog.cancel();
								mdialog = null ;
							}
							isResume = false ;
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
			                intent.setType("image/*");      
			                startActivityForResult(intent, CHOOSE_PICTURE);  
			                index = true ;
						}
					});
			    	mCancle_btn.setOnClickListener(new OnClickListener() 
			  		{

						@Override
						public void onClick(View v) 
						{
							if(mdialog!=null&&mdialog.isShowing())
							{
								mdialog.cancel();
								mdialog = null ;
							}
						}
					});
				}
				break;
			// Carries the current edits in extras with the same keys LoadSceneInfo reads, then
			// finishes this activity. picturePath takes precedence over photo, matching
			// LoadSceneInfo's order.
			case R.id.addscene_choose_device:
				{
					String SceneName = mEditText.getText().toString() ;
					Intent intent = new Intent(EditSceneActivity.this,ChooseDeviceActivity.class) ;
					intent.putExtra("scene", scene);
					intent.putExtra("SceneName", SceneName);
					if(picturePath!=null)
					{
					    intent.putExtra("picturePath", picturePath);
					}
					else
					{
						if(photo!=null)
						{
						    intent.putExtra("photo", photo);
						}
					}
					EditSceneActivity.this.startActivity(intent);
				    EditSceneActivity.this. overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out); 
					EditSceneActivity.this.finish(); 
				}
				break;
			// Save flow: an empty name shows a tip, and a name already used by another scene shows
			// a tip. Otherwise the image file is renamed, the scene is updated, and a success
			// dialog leads back to MainActivity.
			case R.id.addscene_save:
				{
					if(mEditText.getText().toString().equals(""))
					{
						DialogTip(getResources().getString(R.string.update_fail_name)) ;
					}
					else if(_findSceneName(mEditText.getText().toString()))
				    {
						DialogTip(getResources().getString(R.string.update_fail_ov)) ;
				    }
					else
					{
						// New picture: the old stored file is deleted first, then the working file
						// is renamed to "<new name>.jpg". Deleting first clears the old name's
						// file even when the new name is the same.
						if(picturePath != null)
						{
						String Path = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+OldSceneName+".jpg";
					    File Oldfile = new File(Path) ;
					    if(Oldfile.exists()) 
					    {
					    	Oldfile.delete() ;
					    }
						scene.setSceneName(mEditText.getText().toString()) ;
					    String newfileName = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+scene.getSceneName()+".jpg" ;
					    File file = new File(picturePath) ;
					    File newfile = new File(newfileName);
					    if(file.exists())
					    {
					    	try {
						    	file.renameTo(newfile) ;
						    	bm =BitmapFactory.decodeFile(picturePath);
		 	                    if(bm!=null)
		 	                    {
		 	                    	bitmaplist.add(bm) ;
		 	                    	if(bitmaplist!=null&&bitmaplist.size()>1)
		 	                    	{
		 	                    		// Unlike other adds, entry 0 is only recycled when it is
		 	                    		// not on screen. Example: the list holds the shown bitmap
		 	                    		// and bm is added, making size 2. Entry 0 is the shown
		 	                    		// bitmap, so nothing is recycled and both stay.
		 	                    		if (bitmaplist.get(0) != null&&!bitmaplist.get(0).isRecycled()&&!isShownBitmap(bitmaplist.get(0))) 
		 	                    		{ 
		 	                    			bitmaplist.get(0).recycle() ;
		 	                    			bitmaplist.remove(0) ;
		 							    }
		 	                    	}
		 	                    }
					    	}
					    	catch (Exception e) 
							{
					    		if(toast==null)
								{
									toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
								}
								else
								{
									toast.setText(getString(R.string.error)) ;
								}
								toast.show() ;
							}
					    	catch (OutOfMemoryError e) 
					    	{
					    		if(toast==null)
								{
									toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
								}
								else
								{
									toast.setText(getString(R.string.error)) ;
								}
								toast.show() ;
							}
					    } 
						}
						else
						{
							// No new picture: the stored file moves from the old name to the new
							// one, so LoadSceneInfo's lookup by name still finds it. If the name
							// did not change, both paths are the same.
							scene.setSceneName(mEditText.getText().toString()) ;
							String Path = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+OldSceneName+".jpg";
							String newfileName = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+scene.getSceneName()+".jpg" ;
							File Oldfile = new File(Path) ;
						    File newfile = new File(newfileName); 
						    if(Oldfile.exists())   
						    {
						    	try {
								    Oldfile.renameTo(newfile) ;
		 		                    bm =BitmapFactory.decodeFile(newfileName);
		 		                    if(bm!=null)
		 		                    {
		 		                    	bitmaplist.add(bm) ;
		 		                    	if(bitmaplist!=null&&bitmaplist.size()>1)
		 		                    	{
		 		                    		if (bitmaplist.get(0) != null&&!bitmaplist.get(0).isRecycled()&&!isShownBitmap(bitmaplist.get(0))) 
		 		                    		{
		 		                    			bitmaplist.get(0).recycle() ;
		 		                    			bitmaplist.remove(0) ;
		 								    }
		 		                    	}
		 		                    }
						    	}
						    	catch (Exception e) 
								{
						    		if(toast==null)
									{
										toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
									}
									else
									{
										toast.setText(getString(R.string.error)) ;
									}
									toast.show() ;
								}
						    	catch (OutOfMemoryError e) 
						    	{
						    		if(toast==null)
									{
										toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
									}
									else
									{
										toast.setText(getString(R.string.error)) ;
									}
									toast.show() ;
								}
						    }
						}
					    // The stored picture name always follows the scene name, matching the file
					    // naming above.
					    scene.setPictureName(scene.getSceneName());
					    // Device rows are touched only when the update succeeds. If it fails, no
					    // dialog appears and the user stays on the form.
					    if(DatabaseManager.getInstance().updateScene(scene))
						{
						    // Device list from the Intent that launched this activity. When it is
						    // present, all the scene's device rows are deleted and each device is
						    // added again. When it is absent, the existing rows stay.
						    ArrayList<Device> mDeviceListOfCurrAreaOrScene = (ArrayList<Device>) getIntent().getSerializableExtra("mDeviceListOfCurrAreaOrScene") ;
						    if(mDeviceListOfCurrAreaOrScene!=null)
						    {
						        DatabaseManager.getInstance().deleteSceneDevice(scene) ;
						    	for(int i = 0 ; i < mDeviceListOfCurrAreaOrScene.size(); i++)
							    {
								    DatabaseManager.getInstance().AddSceneDevice(scene,mDeviceListOfCurrAreaOrScene.get(i));
							    } 
						    }
						    View view = inflater.inflate(R.layout.msg_dialog_ok, null) ;
						    Button btn_ok = (Button)view.findViewById(R.id.btn_ok) ;
							TextView textinfor = (TextView)view.findViewById(R.id.textinfor) ;
							textinfor.setText(getResources().getString(R.string.update_success));
							mdialog = new Dialog(EditSceneActivity.this, R.style.Theme_dialog);
							mdialog.setContentView(view);
							mdialog.setCancelable(true);
							mdialog.setCanceledOnTouchOutside(false) ;
							mdialog.show();
							btn_ok.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(mdialog!=null&&mdialog.isShowing())
									{
										mdialog.cancel() ;
										mdialog = null ;
									}
									Intent intent = new Intent(EditSceneActivity.this, MainActivity.class);
									intent.putExtra("mainactivity",0);
									EditSceneActivity.this.startActivity(intent);
									EditSceneActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									EditSceneActivity.this.finish();
								}
							});
						}
					}
				}
				break;
			default:
				break;
			}
		}
    }
	/**
	 * Handles results only when resultCode is RESULT_OK. A cancelled capture or pick leaves the
	 * current picture and picturePath untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
	     if(resultCode == RESULT_OK) 
	     {  
	          Bitmap bms = null ;
	          String strpathString = null ; 
	          switch (requestCode) {  
	          case TAKE_PHOTO:  
         	    // The camera result is read from external storage, so it is processed only when
         	    // checkSDcard passes; otherwise a toast reports it.
         	    if(SysApplication.getInstance().checkSDcard())
	    		{
	        	  strpathString = Environment.getExternalStorageDirectory()+"/iLightsIn/AreaItemimage.jpg";
	        	  BitmapFactory.Options options = new BitmapFactory.Options();
	        	  options.inSampleSize = 2 ;
	        	  bms =BitmapFactory.decodeFile(strpathString,options);
	        	  if(bms!=null)
	        	  {
	        	  // The degree read from the file and the half-size decode go to rotaingImageView,
	        	  // and its result replaces bm.
	        	  int degree = SysApplication.getInstance().readPictureDegree(strpathString);
                  bm =SysApplication.getInstance().rotaingImageView(degree, bms); 
	        	  try { 
	                 File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/");
	                 file.mkdirs() ;
	                 // Camera and gallery both write to the same working file 11111.jpg, so a
	                 // later pick overwrites an earlier one. Setting picturePath is what makes
	                 // save move this file.
	                 picturePath= Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+"11111.jpg" ;
	                 FileOutputStream fos = new FileOutputStream(picturePath) ;
	                 // Two scaled copies are made: 1.5 times the pic_broder size, written to the
	                 // working file as JPEG at quality 100, and 1 times, for display. Example:
	                 // width 201 gives 201/2*3 = 100*3 = 300, because the integer division happens
	                 // first.
	                 Bitmap btm = SysApplication.getInstance().ImgRoom(bm,getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth()/2*3, getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight()/2*3) ;
	                 Bitmap btms = SysApplication.getInstance().ImgRoom(bm, getResources().getDrawable(R.drawable.pic_broder).getIntrinsicWidth(), getResources().getDrawable(R.drawable.pic_broder).getIntrinsicHeight()) ;
	                 btm.compress(Bitmap.CompressFormat.JPEG, 100, fos) ;
	                 if(btms!=null)
	                 {
	                	mEditscene_iv.setImageBitmap(btms) ;
	                 	bitmaplist.add(btms) ;
	                    if(bitmaplist!=null&&bitmaplist.size()>1)
	                    {
	                    	if (bitmaplist.get(0) != null&&!bitmaplist.get(0).isRecycled()) 
	                    	{ 
	                    		bitmaplist.get(0).recycle() ;
	                    		bitmaplist.remove(0) ;
						    }
	                    }
	                 }
                     // The stream is flushed and closed only on success; an exception before this
                     // point skips these lines.
                     if(fos!=null)
                     {
                    	 fos.flush() ;
                         fos.close() ;
                     }
                     // bm is recycled once both copies exist, since only the copies are kept.
                     if(bm!=null && !bm.isRecycled())
                     {
                    	 bm.recycle() ;
                    	 bm = null ;
                         System.gc() ;
                     }
	        	  }
	        	  catch(Exception e) 
	        	  { 
	        		  if(toast==null)
					  {
						 toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
					  }
					  else
					  {
						 toast.setText(getString(R.string.error)) ;
					  }
					  toast.show() ;
	        	  }
	        	  catch(OutOfMemoryError e) 
	        	  {
	        		  if(toast==null)
					  {
						 toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
					  }
					  else
					  {
						 toast.setText(getString(R.string.error)) ;
					  }
					  toast.show() ;
	        	  }
	        	  }
	    		}
         	    else
         	    { 
         	    	 Toast.makeText(EditSceneActivity.this, getResources().getString(R.string.sdnot),Toast.LENGTH_SHORT).show();
         	    }
	        	  break; 
	          case CHOOSE_PICTURE: 
	               // The picked content is opened through the ContentResolver, which works
	               // whatever kind of URI the gallery returned.
	               Uri originalUri = data.getData();  
	               try {
	                    BitmapFactory.Options options = new BitmapFactory.Options();
	                    options.inSampleSize = 2 ;
	                    bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(originalUri), null,options);  
	                    if(bm!=null)
	                    {
	                        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/");
	                        file.mkdirs() ;
	                        picturePath= Environment.getExternalStorageDirectory().getAbsoluteFile()+"/iLightsIn/homeSystemSceneImage/"+"11111.jpg" ;
	                        FileOutputStream fos = new FileOutputStream(picturePath) ;
	                        // These sizes come from the image view's current size, not from the
	                        // drawable. Example: a 240-pixel-wide view gives a saved width of
	                        // 240/2*3 = 360.
	                        Bitmap btm = SysApplication.getInstance().ImgRoom(bm,mEditscene_iv.getWidth()/2*3, mEditscene_iv.getHeight()/2*3) ;
	                        Bitmap btms = SysApplication.getInstance().ImgRoom(bm, mEditscene_iv.getWidth(), mEditscene_iv.getHeight()) ;
	                        btm.compress(Bitmap.CompressFormat.JPEG, 100, fos) ;
	                        if(btms!=null)
	                        {
	                       	 mEditscene_iv.setImageBitmap(btms) ;
	                        	bitmaplist.add(btms) ;
	                       	if(bitmaplist!=null&&bitmaplist.size()>1)
	                       	{
	                       		if (bitmaplist.get(0) != null&&!bitmaplist.get(0).isRecycled()) 
	                       		{ 
	                       			bitmaplist.get(0).recycle() ;
	                       			bitmaplist.remove(0) ;
							     }
	                       	}
	                        }
	                        if(fos!=null)
	                        {
	                   	         fos.flush() ;
	                             fos.close() ;
	                        }
	                        if(bm!=null && !bm.isRecycled())
	                        {
		                   	    bm.recycle() ;
		                   	    bm = null ;
		                        System.gc() ;
	                        }
	                    }
	               }
	        	   catch(Exception e) 
	        	   { 
		        	   if(toast==null)
					   {
						  toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
					   }
					   else
					   {
						  toast.setText(getString(R.string.error)) ;
					   }
					   toast.show() ;
	        	   }
	        	   catch(OutOfMemoryError e) 
	        	   {
	        		   if(toast==null)
					   {
						  toast = Toast.makeText(EditSceneActivity.this, getString(R.string.error), Toast.LENGTH_SHORT) ;
					   }
					   else
					   {
						  toast.setText(getString(R.string.error)) ;
					   }
					   toast.show() ;
	        	   }
	               break; 
	          default: 
	               break; 
	          } 
	     }
	}
	/**
	 * Adapter for exactly three bottom menu entries. Views are reused through convertView, and the
	 * label and icon come from the two arrays by position. getItem and getItemId return
	 * placeholders, because the click listener uses only the position.
	 */
	class GridViewMenuAdapter extends BaseAdapter
	{
		public GridViewMenuAdapter() 
		{
		}

		@Override
		public int getCount() {
              return 3;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view1 = null ;
			ImageView img ;
			TextView btextView;
			if (arg1 == null)
			{
				view1 = LayoutInflater.from(EditSceneActivity.this).inflate(R.layout.bottom_menu_item, null);
			}
			else
			{
				view1 = arg1 ; 
			}
			img = (ImageView)view1.findViewById(R.id.img_item_data);
			btextView = (TextView)view1.findViewById(R.id.text_item_data);
			btextView.setText(bottomGridViewMenuText[arg0]);
			img.setImageResource(bottomGridViewMenuImg[arg0]);
			return view1;
		}

	
	}
	/**
	 * The hardware back key returns to MainActivity tab 0 without saving and finishes. Every key,
	 * including back, is still passed to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent intent = new Intent(EditSceneActivity.this, MainActivity.class);
			intent.putExtra("mainactivity",0);
			EditSceneActivity.this.startActivity(intent);
			EditSceneActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			EditSceneActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns true only if some scene's name equals sceneName ignoring case and differs, ignoring
	 * case, from OldSceneName. Example: editing "Sea" and typing "SEA" returns false, but typing
	 * "Relax" while a scene "relax" exists returns true. A null scene list returns false.
	 */
	boolean _findSceneName(String sceneName) 
	{
		boolean ret = false;
		ArrayList<Scene> mSceneList = DatabaseManager.getInstance().getSceneList().getSceneArrayList();
		if (mSceneList != null)
		{
			Iterator<Scene> iterator = mSceneList.iterator();
			while (iterator.hasNext())
			{
				Scene scene = iterator.next();
				if (scene.getSceneName().equalsIgnoreCase(sceneName))
				{
					if(!scene.getSceneName().equalsIgnoreCase(OldSceneName))
					{
					    ret = true;
					    break;
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Shows a one-button message, replacing any open dialog. OK just dismisses it.
	 */
	void DialogTip(String message) 
	{
		if(mdialog!=null&&mdialog.isShowing())
		{
			mdialog.cancel() ;
			mdialog = null ;
		}
		View view = inflater.inflate(R.layout.msg_dialog_ok, null) ;
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok) ;
		TextView textinfor = (TextView)view.findViewById(R.id.textinfor) ;
		textinfor.setText(message);
		mdialog = new Dialog(EditSceneActivity.this, R.style.Theme_dialog);
		mdialog.setContentView(view);
		mdialog.setCancelable(true);
		mdialog.setCanceledOnTouchOutside(false) ;
		mdialog.show();
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mdialog!=null&&mdialog.isShowing())
				{
					mdialog.cancel() ;
					mdialog = null ;
				}
			}
		});		
	} 
	/**
	 * Compares identity with the bitmap inside the view's BitmapDrawable. This is false for any
	 * other drawable type or a different bitmap object.
	 */
	private boolean isShownBitmap(Bitmap b)
	{
		return mEditscene_iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) mEditscene_iv.getDrawable()).getBitmap() == b;
	}
	/**
	 * The remaining lifecycle overrides only call super.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onStart() {
		super.onStart();

	}
}
