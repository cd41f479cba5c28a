package com.daldaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.widgetcustom.Panel;
import java.util.ArrayList;

public class AreaItemActivity extends Activity implements Panel.OnPanelListener,ExpandableListView.OnChildClickListener
{
	private Panel leftPanel1;
	
	ArrayList<Device> devicelist_item = new ArrayList<>();
	
	boolean ThreadRunning = true;
	
	class WeightListening implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_back_area:
					if (leftPanel1.isOpen()) 
					{
						leftPanel1.setOpen(!leftPanel1.isOpen(), false);
						return;
					}
					ThreadRunning = false;
					Intent backIntent = new Intent(AreaItemActivity.this, MainActivity.class);
					backIntent.putExtra("mainactivity", 1);
					startActivity(backIntent);
					/* 动画切换 */
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
					break;
				case R.id.menu_areaitem:
					if (leftPanel1.isOpen())
					{
						leftPanel1.setOpen(!leftPanel1.isOpen(), false);
					}
					// the first device's type decides which menu opens
					if(devicelist_item.size()>0)
					{
						if(devicelist_item.get(0).getDeviceType()==4||devicelist_item.get(0).getDeviceType()==100)
						{
							menu_color(true);
						}else if(devicelist_item.get(0).getDeviceType()==15||devicelist_item.get(0).getDeviceType()==111)
						{
							menu_color(false);
						}else if(devicelist_item.get(0).getDeviceType()==1||devicelist_item.get(0).getDeviceType()==97||devicelist_item.get(0).getDeviceType()==22)
						{
							menu_hue();
						}else if(devicelist_item.get(0).getDeviceType()==5||devicelist_item.get(0).getDeviceType()==101)
						{
							startProgressDialog();
							new sendFindposttypeThread( devicelist_item.get(0)).start();
						}
					}
					break;
			}
		}
	}

}
