package com.daldaro.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.soldavel.hls.database.BitmapDao;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.widgetcustom.CustomImageView;
import com.soldavel.hls.widgetcustom.Panel;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AreaItemActivity extends Activity implements Panel.OnPanelListener,ExpandableListView.OnChildClickListener
{
	
	ListView listview = null;
	Device mDevice = null;
	int R_1 = 255;
	int G_1 = 245;
	int B_1 = 210;
	Bitmap bitmap = null;
	BitmapDao bitmapdao = null;
	DisplayMetrics DM = null;
	Map<String,ArrayList<BitmapDao>> bitMaplist = new LinkedHashMap<String,ArrayList<BitmapDao>>();
	int[] image = {R.drawable.time_interval_1, R.drawable.time_interval_2, R.drawable.time_interval_3,
			R.drawable.time_interval_4, R.drawable.time_interval_5, R.drawable.time_interval_6,
			R.drawable.time_interval_7, R.drawable.time_interval_8, R.drawable.time_interval_9,
			R.drawable.time_interval_10};
	int[] image_ib3 = {R.drawable.effect_saltus, R.drawable.call_police, R.drawable.effect_glint,
			R.drawable.effect_shade, R.drawable.candela};
	int bitmapwidth = 0;
	int bitmapheight = 0;
	int bitmapsmlwidth = 0;
	int bitmapsmlheight = 0;
	File[] filelist = null;
	String path = null;
	int newrs = 0;
	int newbs = 0;
	int newls = 0;
	int newts = 0;
	ImageView imageViewdown = null;

	private Panel leftPanel1;


	ArrayList<Device> devicelist_item= new ArrayList<Device>();
	
	/*
	 * Endless gallery of background images for one device; the bulb marker can be
	 * dragged over the image to pick the colour sent to the device.
	 */
	class galleryadapter extends BaseAdapter{
		Device LoadDevice = null;
		ImageView button4 = null;
		int i = 0;
		public galleryadapter(File[] filelist,Device LoadDevice,ImageView button4,int i, SeekBar seekBar1, ImageButton ib3, ImageButton ib4, ImageButton ib5){
			this.LoadDevice = LoadDevice;
			this.button4 = button4;
			this.i = i;
			this.seekBar1 = seekBar1;
			this.ib3 = ib3;
			this.ib4 = ib4;
			this.ib5 = ib5;
			this.filelist = filelist;
		}
		SeekBar seekBar1 = null;
		ImageButton ib3 = null;
		ImageButton ib4 = null;
		ImageButton ib5 = null;
		File[] filelist= null;
		@Override
		public int getCount() {
			return filelist != null && filelist.length > 0 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public Object getItem(int arg0) {
			if(filelist != null && filelist.length > 0){
				if(arg0 > filelist.length){
					arg0 %= (filelist.length+1);
				}
			}	
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			if(filelist != null && filelist.length > 0){
				if(arg0 > filelist.length){
					arg0 %= (filelist.length+1);
				}
			}	
			return arg0;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			if(v == null){
				v = LayoutInflater.from(AreaItemActivity.this).inflate(R.layout.blub_llt, null);
			}

			final ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);
			if(bitmapsmlwidth == 0 || bitmapsmlheight == 0){
				bitmapsmlwidth = imageView1.getWidth();
				bitmapsmlheight = imageView1.getHeight();
				if(bitmapsmlwidth == 0 || bitmapsmlheight == 0){
					int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);  
					int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);  
					imageView1.measure(w, h);
					bitmapsmlwidth = imageView1.getMeasuredWidth();
					bitmapsmlheight = imageView1.getMeasuredHeight();
				}
			}
			if(bitmapwidth == DM.widthPixels){
				bitmapwidth -= (bitmapsmlwidth/2);
			}
			RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout3);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(bitmapwidth, bitmapheight);
			relativeLayout.setLayoutParams(p);
			
			final int l = LoadDevice.getMacAddress()[0];
			final int t = LoadDevice.getMacAddress()[1];
			
			if(l <= 0){
				newls = 0;
			}else{
				if(l > (bitmapwidth-bitmapsmlwidth-1)){
					newls = (bitmapwidth-bitmapsmlwidth-1);
				}else{
					newls = l;
				}
			}
			if(t <= 0){
				newts = 0;
			}else{
				if(t > (bitmapheight-bitmapsmlheight-1)){
					newts = bitmapheight-bitmapsmlheight-1;
				}else{
					newts = t;
				}
			}
			
			RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramss.setMargins(newls, newts, 0, 0);
			imageView1.setLayoutParams(paramss);
			
			
			
			
			
			final CustomImageView imageView0 = (CustomImageView) v.findViewById(R.id.imageView0);
			RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(bitmapwidth, bitmapheight);
			params0.leftMargin = bitmapsmlwidth/2;
			params0.rightMargin = bitmapsmlwidth/2;
			params0.topMargin = bitmapsmlheight;
			imageView0.setLayoutParams(params0);
			
			bitmapdao = new BitmapDao();
			if(filelist != null && filelist.length > 0){
				if(arg0 > filelist.length){
					arg0 %= (filelist.length+1);
				}
			}	
				if(arg0 == 0){
					// position 0 is the built-in bulb image, keyed by its resource id
					WeakReference<Bitmap> weak =  new WeakReference<Bitmap>(BitmapFactory.decodeResource(getResources(), R.drawable.bulb));
					bitmap = Bitmap.createScaledBitmap(weak.get(), bitmapwidth-bitmapsmlwidth, bitmapheight-bitmapsmlheight, true);
					bitmapdao.setBitmap(bitmap);
					bitmapdao.setPath("2130837551");
				}else if(arg0 != 0 && filelist != null && filelist.length > 0){
					WeakReference<Bitmap> weak =  new WeakReference<Bitmap>(BitmapFactory.decodeFile(filelist[arg0-1].getPath()));
					if(weak.get() != null){
						bitmap = Bitmap.createScaledBitmap(weak.get(), bitmapwidth-bitmapsmlwidth, bitmapheight-bitmapsmlheight, true);
						bitmapdao.setBitmap(bitmap);
						bitmapdao.setPath(filelist[arg0-1].getPath());
					}
				}
				imageView0.setBackgroundDrawable(new BitmapDrawable(bitmap));
			if(!bitMaplist.containsKey(i+"")){
				ArrayList<BitmapDao> bitmaplist = new ArrayList<BitmapDao>();
				bitmaplist.add(bitmapdao);
				bitMaplist.put(i+"", bitmaplist);
				String path = null;
				// keep at most two cached devices, dropping the oldest
				if(bitMaplist.size() > 2){
					Set<Map.Entry<String,ArrayList<BitmapDao>>> s = bitMaplist.entrySet();
					for (Iterator<Map.Entry<String,ArrayList<BitmapDao>>> it = s.iterator(); it.hasNext();) 
					{
						Map.Entry<String,ArrayList<BitmapDao>> es = it.next(); 
						path = es.getKey();
						break;
					}
					bitMaplist.remove(path);
				}
			}else{
				ArrayList<BitmapDao> list = bitMaplist.get(i+"");
				for(int m = 0; m < list.size(); m++){
					BitmapDao bitmapdao0 = list.get(m);
					Bitmap bitmap0 = list.get(m).getBitmap();
					if(bitmapdao != null && bitmap != null && bitmapdao0 != null && bitmap0 != null && !bitmap.isRecycled() && !bitmap0.isRecycled() && bitmapdao.getPath() != null && bitmapdao0.getPath() != null){
						if(bitmapdao.getPath().equals(bitmapdao0.getPath())){
							list.remove(m);
						}
					}
				}
				list.add(bitmapdao);
				if(list.size() > 4){
					Bitmap bitmap000 = list.get(0).getBitmap();
					if(bitmap000 != null && !bitmap000.isRecycled()){
						bitmap000.recycle();
						System.gc();
					}
					list.remove(0);
				}
			}
			if(filelist == null && LoadDevice.getSubDeviceType() > 0){
				LoadDevice.setSubDeviceType((short) 0);
			}else if(filelist != null && LoadDevice.getSubDeviceType() > filelist.length){
				LoadDevice.setSubDeviceType((short) filelist.length);
			}
			if(LoadDevice.getSubDeviceType() == 0)
			{
				if(bitMaplist != null && bitMaplist.size() > 0 && bitMaplist.get(i+"") != null){
					for(int kk = 0; kk < bitMaplist.get(i+"").size(); kk++){
						if(bitMaplist != null && bitMaplist.get(i+"") != null && bitMaplist.get(i+"").get(kk) != null 
								&& bitMaplist.get(i+"").get(kk).getPath() != null && bitMaplist.get(i+"").get(kk).getPath().equals("2130837551")){
							bitmap = bitMaplist.get(i+"").get(kk).getBitmap();
							path = bitMaplist.get(i+"").get(kk).getPath();
						}
					}
				}
			}else if(LoadDevice.getSubDeviceType() != 0 && filelist != null && filelist.length > 0){
				if(bitMaplist != null && bitMaplist.size() > 0 && bitMaplist.get(i+"") != null){
					for(int kk = 0; kk < bitMaplist.get(i+"").size(); kk++){
						if(bitMaplist != null && bitMaplist.get(i+"") != null && bitMaplist.get(i+"").get(kk) != null 
								&& bitMaplist.get(i+"").get(kk).getPath() != null && bitMaplist.get(i+"").get(kk).getPath().equals(filelist[LoadDevice.getSubDeviceType()-1].getPath())){
							bitmap = bitMaplist.get(i+"").get(kk).getBitmap();
							path = bitMaplist.get(i+"").get(kk).getPath();
						}
					}
				}
			}
			
			
			imageView0.setOnTouchListener(new View.OnTouchListener(){
				int r = 0;
				int b = 0;
				int l = 0;
				int t = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean ses = false;
					if(leftPanel1.isOpen()) 
					{
						leftPanel1.setOpen(!leftPanel1.isOpen(), false);
						ses = true;
					}else
					{
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							l = (int) event.getX();
							t = (int) event.getY();
							r = l+bitmapsmlwidth;
							b = t+bitmapsmlheight;
								if (l <= 0)
								{
									l = 0;
								} else
								{
									if (l > (bitmapwidth - bitmapsmlwidth - 1)) 
									{
										l = (bitmapwidth - bitmapsmlwidth - 1);
									}
								}
								r = l+bitmapsmlwidth;
								if (t <= 0) 
								{
									t = 0;
								} else 
								{
									if (t > (bitmapheight - bitmapsmlheight - 1))
									{
										t = bitmapheight - bitmapsmlheight - 1;
									}
								}
								b = t + bitmapsmlheight;
								newbs = b;
								newls = l;
								newrs = r;
								newts = t;
								imageViewdown = imageView1;
							break;
						}
					}
					return ses;
				}
			});
			
			
			imageView1.setOnTouchListener(new View.OnTouchListener(){
				
				int startX = 0;
				int startY = 0;
				
				int newr = 0;
				int newb = 0;
				int newl = 0;
				int newt = 0;
			
				boolean booltest = false;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					listview.requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						 startX = (int) event.getRawX();  
						 startY = (int) event.getRawY();
						 if(leftPanel1.isOpen()){
							 	leftPanel1.setOpen(!leftPanel1.isOpen(), false);
							 	booltest = true;
						 }else{
							 	booltest = false;
						 }
						break;
					case MotionEvent.ACTION_MOVE:
					{
						if(booltest == false){
							int movedX = (int) event.getRawX();  
							int movedY = (int) event.getRawY();
							int dx = movedX - startX;  
							int dy = movedY - startY;
							int r = imageView1.getRight();  
							int b = imageView1.getBottom();
							newr = r + dx;  
							newb = b + dy;
							newl = newr - imageView1.getWidth();
							newt = newb - imageView1.getHeight();
							if(newl <= 0){
								newl = 0;
							}else{
								if(newl > (bitmapwidth-bitmapsmlwidth-1)){
									newl = (bitmapwidth-bitmapsmlwidth-1);
								}
							}
							newr = newl+bitmapsmlwidth;
							if(newt <= 0){
								newt = 0;
							}else{
								if(newt > (bitmapheight-bitmapsmlheight-1)){
									newt = bitmapheight-bitmapsmlheight-1;
								}
							}
							newb = newt + bitmapsmlheight;
							imageView1.layout(newl, newt, newr, newb);
							startX = (int) event.getRawX();  
							startY = (int) event.getRawY();  
							mDevice.setMacAddress(new int[]{newl,newt,newr,newb});
							Set<String> s = bitMaplist.keySet();
							for (Iterator<String> it1 = s.iterator(); it1.hasNext();) 
							{
								String es1 = it1.next(); 
					        	if((i+"").equals(es1))
								{
									for(int k = 0; k < bitMaplist.get(i+"").size(); k++)
									{
										if(bitMaplist.get(i+"").get(k).getPath().equals(path))
										{
											bitmap = bitMaplist.get(i+"").get(k).getBitmap();
										}
									}
								}
					        }
							// colour under the marker's top-left corner
							int pixel = bitmap.getPixel(newl, newt);
							int RR = Color.red(pixel);
							int G = Color.green(pixel);
							int B = Color.blue(pixel);
							mDevice = devicelist_item.get(i);
							R_1 = RR;
							G_1 = G;
							B_1 = B;
							if(R_1 < 0){
								R_1 += 256;
							}
							if(G_1 < 0){
								G_1 += 256;
							}
							if(B_1 < 0){
								B_1 += 256;
							}
							if(seekBar1.getProgress() == 0){
								LoadDevice.setClick(true);
								button4.setImageDrawable(getResources().getDrawable(R.drawable.open));
								seekBar1.setProgress(100);
							}
							
							if(LoadDevice.getCurrentParams()[0] != (byte) 0xC0)
							{
								ib5.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
								LoadDevice.setIsstart(true);
								ib4.setImageDrawable(getResources().getDrawable(image[0]));
								ib3.setImageDrawable(getResources().getDrawable(image_ib3[0]));
							}
							mDevice.setCurrentParams(new byte[] {(byte) 0xC0,(byte) R_1,(byte) G_1,(byte)B_1,(byte)seekBar1.getProgress()});
							DatabaseManager.getInstance().updateDevice(mDevice);
						}
					}
						break;
					}
					return true;
				}
			});
			
			
			return v;
		}
	}
	
	
}
