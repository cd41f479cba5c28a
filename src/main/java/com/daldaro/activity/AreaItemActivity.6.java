package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.BitmapDao;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.database.Gateway;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.CustomGallery;
import com.soldavel.hls.widgetcustom.Panel;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AreaItemActivity extends Activity implements Panel.OnPanelListener,
		ExpandableListView.OnChildClickListener {

	ArrayList<Device> devicelist_item = new ArrayList<Device>();
	Device mDevice = null;

	private BackUpParams mBackUpParams = null;

	byte curr[] = new byte[5];
	int R_1 = 0xff;
	int G_1 = 0xf5;
	int B_1 = 0xd2;
	Bitmap bitmap = null;
	Map<String, ArrayList<BitmapDao>> bitMaplist = new LinkedHashMap<String, ArrayList<BitmapDao>>();

	int[] image = { R.drawable.time_interval_1, R.drawable.time_interval_2,
			R.drawable.time_interval_3, R.drawable.time_interval_4,
			R.drawable.time_interval_5, R.drawable.time_interval_6,
			R.drawable.time_interval_7, R.drawable.time_interval_8,
			R.drawable.time_interval_9, R.drawable.time_interval_10 };

	int[] image_ib3 = { R.drawable.effect_saltus, R.drawable.call_police,
			R.drawable.effect_glint, R.drawable.effect_shade,
			R.drawable.candela };
	int[] image_ib4 = { R.drawable.effect_saltus, R.drawable.effect_shade,
			R.drawable.candela };

	// 存储大图的宽度长度
	int bitmapwidth = 0;
	int bitmapheight = 0;
	// 小图宽度
	int bitmapsmlwidth = 0;
	int bitmapsmlheight = 0;

	boolean bolmdev;

	File filelist[] = null;
	galleryadapter adapter1 = null;
	String path = null;
	int newrs = 0, newbs = 0, newls = 0, newts = 0;

	ImageView imageViewdown = null;
	Dialog mdialog = null;

	LayoutInflater inflater = null;
	int img_index = 0;
	String strpathimg = Environment.getExternalStorageDirectory()
			.getAbsoluteFile() + "/iLightsIn/bulb_image/";

	class MyAdapter extends BaseAdapter {

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			switch (getItemViewType(i)) {
			case 0: {

				final Device LoadDevice = devicelist_item.get(i);

				bolmdev = false;
				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(LoadDevice);
				}
				mDevice = LoadDevice;
				bolmdev = true;
				if (view == null) {
					view = LayoutInflater.from(AreaItemActivity.this).inflate(
							R.layout.hue_bulb, null);
				}

				final CustomGallery gallery = (CustomGallery) view
						.findViewById(R.id.gallery3);
				final ImageButton ib1, ib2, ib3, ib4, ib5;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);
				ib3 = (ImageButton) view.findViewById(R.id.imageView13);
				ib4 = (ImageButton) view.findViewById(R.id.imageView15);
				ib5 = (ImageButton) view.findViewById(R.id.imageView16);
				final ImageView imageView = (ImageView) view
						.findViewById(R.id.rgb_pic_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.button4);
				final SeekBar seekBar1 = (SeekBar) view
						.findViewById(R.id.seekBar1);
				TextView Device_name = (TextView) view
						.findViewById(R.id.textView11);
				ImageView mDevice_pic_tick = (ImageView) view
						.findViewById(R.id.device_pic_tick);

				final TextView img_num = (TextView) view
						.findViewById(R.id.textView_num);
				final ImageView imgview_left = (ImageView) view
						.findViewById(R.id.img_left);
				final ImageView imgview_right = (ImageView) view
						.findViewById(R.id.img_right);

				RelativeLayout music_layout = (RelativeLayout) view
						.findViewById(R.id.music_layout);
				final ImageView btn_music = (ImageView) view
						.findViewById(R.id.btn_music);
				final ImageView blank_music = (ImageView) view
						.findViewById(R.id.blank_music);

				if (LoadDevice.getDeviceType() == 22) {
					music_layout.setVisibility(View.VISIBLE);
					blank_music.setVisibility(View.VISIBLE);
				}

				sw.setOnTouchListener(new touchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				ib3.setOnTouchListener(new touchListening());
				ib4.setOnTouchListener(new touchListening());
				ib5.setOnTouchListener(new touchListening());
				seekBar1.setOnTouchListener(new seektouchListening());

				btn_music.setOnTouchListener(new seektouchListening());

				if (LoadDevice.getChannelMark() == 1) {
					btn_music.setImageResource(R.drawable.open);
				} else {
					btn_music.setImageResource(R.drawable.close);
				}

				btn_music.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] rgb_switchParams = { (byte) 0xc7, 0, 0, 0, 0 };
						if (LoadDevice.getChannelMark() == 1) {
							btn_music
									.setImageResource(R.drawable.close);
							LoadDevice.setChannelMark((short) 0);
						} else {
							btn_music.setImageResource(R.drawable.open);
							LoadDevice.setChannelMark((short) 1);
							rgb_switchParams[1] = 1;
						}
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04, LoadDevice.getDeviceAddress(), (short) 0,
										rgb_switchParams);
						Message msg =
								Message.createMessage((byte) 0x04, packet, LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(), LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});

				mDevice_pic_tick.setVisibility(View.GONE);
				Device_name.setText(LoadDevice.getDeviceName());

				if (LoadDevice.getDeviceType() >= 97) {
					imageView
							.setImageDrawable(getResources().getDrawable(
									R.drawable.device_pic_border_group));
				} else if (LoadDevice.getDeviceType() == 22) {
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.rgbw_music));
				} else {
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.device_pic_border));
				}

				gallery.setCallbackDuringFling(true);
				File dirfile = new File(strpathimg);
				if (!dirfile.exists()) {
					dirfile.mkdirs();
				}
				if (filelist != null) {
					filelist = null;
				}
				if (SysApplication.getInstance().checkSDcard()) {
					filelist = dirfile.listFiles();
				}

				String strsub = null;
				long longsize = 0;
				FileInputStream fis = null;

				if (filelist != null && filelist.length > 0) {
					Arrays.sort(filelist);
					// delete every file that is not a non-empty .jpg image
					for (int i1 = 0; i1 < filelist.length; i1++) {
						if (strpathimg.length() < filelist[i1].getPath().length()) {
							strsub = filelist[i1].getPath();

							strsub = strsub.substring(strpathimg.length() - 1);
							int typeIndex = strsub.lastIndexOf(".");
							if (-1 == typeIndex) {
								filelist[i1].delete();
							} else {
								strsub = strsub.substring(typeIndex + 1);
								strsub = strsub.toLowerCase();

								if (!strsub.equals("jpg")) {
									filelist[i1].delete();
								} else {
									longsize = 0;

									File mFile = new File(filelist[i1]
											.getPath());
									try {
										fis = new FileInputStream(mFile);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
									try {
										longsize = fis.available();

										fis.close();
										fis = null;
									} catch (IOException e) {
										e.printStackTrace();
									}

									if (0 == longsize) {
										filelist[i1].delete();
									}
								}
							}
						} else {
							filelist[i1].delete();
						}
					}

					filelist = null;
					filelist = dirfile.listFiles();
					Arrays.sort(filelist);
				}

				adapter1 = new galleryadapter(filelist, LoadDevice, sw, i,
						seekBar1, ib3, ib4, ib5);
				gallery.setAdapter(adapter1);
				gallery.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (imageViewdown != null) {
							if (seekBar1.getProgress() == 0) {
								LoadDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
								seekBar1.setProgress(100);
							}
							imageViewdown.layout(newls, newts, newrs, newbs);

							LoadDevice.setMacAddress(new int[] { newls, newts,
									newrs, newbs });

							for (String keyi : bitMaplist.keySet()) {
								if ((i + "").equals(keyi)) {
									for (int j = 0; j < bitMaplist.get(i + "")
											.size(); j++) {
										if (bitMaplist.get(i + "").get(j)
												.getPath().equals(path)) {
											bitmap = bitMaplist.get(i + "")
													.get(j).getBitmap();
										}
									}
								}
							}

							int piexl = bitmap.getPixel(newls, newts);
							int RR = Color.red(piexl);
							int G = Color.green(piexl);
							int B = Color.blue(piexl);
							R_1 = RR;
							G_1 = G;
							B_1 = B;
							if (R_1 < 0) {
								R_1 += 256;
							}
							if (G_1 < 0) {
								G_1 += 256;
							}
							if (B_1 < 0) {
								B_1 += 256;
							}

							byte[] SetParams = new byte[5];
							byte CurrParmart[] = LoadDevice.getCurrentParams();
							if (CurrParmart[0] != (byte) 0xC0) {
								ib5.setImageDrawable(getResources()
										.getDrawable(R.drawable.initiate));

								LoadDevice.setIsstart(true);
								ib4.setImageDrawable(getResources()
										.getDrawable(image[0]));
								ib3.setImageDrawable(getResources()
										.getDrawable(image_ib3[0]));
							}

							SetParams[0] = (byte) 0xC0;
							SetParams[1] = (byte) R_1;
							SetParams[2] = (byte) G_1;
							SetParams[3] = (byte) B_1;
							SetParams[4] = (byte) seekBar1.getProgress();
							LoadDevice.setCurrentParams(SetParams);
							DatabaseManager.getInstance().updateDevice(
									LoadDevice);
						}
					}
				});

				gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (filelist != null && filelist.length > 0) {
							if (position == 0) {
								imgview_left.setVisibility(View.INVISIBLE);
							} else {
								imgview_left.setVisibility(View.VISIBLE);
							}
							if (position > filelist.length) {
								position = position % (filelist.length + 1);
							}
							imgview_right.setVisibility(View.VISIBLE);
							img_num.setVisibility(View.VISIBLE);
							img_index = position;
							img_num.setText((position + 1) + "/"
									+ (filelist.length + 1));
						} else {
							img_num.setVisibility(View.INVISIBLE);
							imgview_left.setVisibility(View.INVISIBLE);
							imgview_right.setVisibility(View.INVISIBLE);
						}
						LoadDevice.setSubDeviceType((short) position);
						DatabaseManager.getInstance().updateDevice(LoadDevice);
						if (position == 0) {
							if (bitMaplist != null) {
								if (bitMaplist.size() > 0) {
									if (bitMaplist.get(i + "") != null) {
										for (int j = 0; j < bitMaplist.get(
												i + "").size(); j++) {
											if (bitMaplist != null) {
												if (bitMaplist.get(i + "") != null) {
													if (bitMaplist.get(i + "")
															.get(j) != null) {
														if (bitMaplist.get(
																i + "").get(j)
																.getPath()
																.equals("2130837551")) {
															if (bitMaplist.get(
																	i + "")
																	.get(j)
																	.getBitmap() != null) {
																if (!bitMaplist
																		.get(i
																				+ "")
																		.get(j)
																		.getBitmap()
																		.isRecycled()) {
																	bitmap = bitMaplist
																			.get(i
																					+ "")
																			.get(j)
																			.getBitmap();
																	path = bitMaplist
																			.get(i
																					+ "")
																			.get(j)
																			.getPath();
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						} else {
							if (position != 0 && filelist != null
									&& filelist.length > 0) {
								if (bitMaplist != null) {
									if (bitMaplist.size() > 0) {
										if (bitMaplist.get(i + "") != null) {

											for (int j = 0; j < bitMaplist.get(
													i + "").size(); j++) {
												if (bitMaplist != null) {
													if (bitMaplist.get(i + "") != null) {
														if (bitMaplist.get(
																i + "").get(j) != null) {
															if (filelist[position - 1]
																	.getPath() != null) {
																if (bitMaplist
																		.get(i
																				+ "")
																		.get(j)
																		.getPath()
																		.equals(filelist[position - 1]
																				.getPath())) {
																	if (bitMaplist
																			.get(i
																					+ "")
																			.get(j)
																			.getBitmap() != null) {
																		if (!bitMaplist
																				.get(i
																						+ "")
																				.get(j)
																				.getBitmap()
																				.isRecycled()) {
																			bitmap = bitMaplist
																					.get(i
																							+ "")
																					.get(j)
																					.getBitmap();
																			path = bitMaplist
																					.get(i
																							+ "")
																					.get(j)
																					.getPath();
																		}
																	}
																}

															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar paramSeekBar) {
					}

					public void onStartTrackingTouch(SeekBar paramSeekBar) {
					}

					public void onProgressChanged(SeekBar paramSeekBar,
							int progress, boolean fromUser) {

						if (fromUser) {
							byte[] paramsseek;
							paramsseek = new byte[5];
							byte CurrParmart[] = LoadDevice.getCurrentParams();
							if (CurrParmart[0] != (byte) 0xC0) {
								ib5.setImageResource(R.drawable.initiate);
								LoadDevice.setIsstart(true);
								ib4.setImageResource(image[0]);
								ib3.setImageResource(image_ib3[0]);
								for (String keyi : bitMaplist.keySet()) {
									if ((i + "").equals(keyi)) {
										for (int j = 0; j < bitMaplist.get(i
												+ "").size(); j++) {

											if (bitMaplist.get(i + "").get(j)
													.getPath().equals(path)) {
												bitmap = bitMaplist.get(i + "")
														.get(j).getBitmap();
											}
										}
									}
								}
								if (newls > 0
										&& newls <= (bitmapwidth - bitmapsmlwidth - 1)
										&& newts > 0
										&& newts <= (bitmapheight
												- bitmapsmlheight - 1)) {
									int piexl = bitmap.getPixel(newls, newts);
									int RR = Color.red(piexl);
									int G = Color.green(piexl);
									int B = Color.blue(piexl);
									R_1 = RR;
									G_1 = G;
									B_1 = B;

									if (R_1 < 0) {
										R_1 += 256;
									}
									if (G_1 < 0) {
										G_1 += 256;
									}
									if (B_1 < 0) {
										B_1 += 256;
									}

								}

								paramsseek[0] = (byte) 0xC0;
								paramsseek[1] = (byte) R_1;
								paramsseek[2] = (byte) G_1;
								paramsseek[3] = (byte) B_1;
								paramsseek[4] = (byte) progress;
							} else {
								paramsseek[0] = (byte) 0xC0;
								paramsseek[1] = CurrParmart[1];
								paramsseek[2] = CurrParmart[2];
								paramsseek[3] = CurrParmart[3];
								paramsseek[4] = (byte) progress;
							}
							LoadDevice.setCurrentParams(paramsseek);

							if (progress == 0) {
								LoadDevice.setClick(false);
								sw.setImageResource(R.drawable.close);

								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, paramsseek);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							} else {
								LoadDevice.setClick(true);
								sw.setImageResource(R.drawable.open);
							}

							DatabaseManager.getInstance().updateDevice(
									LoadDevice);
						}
					}
				});
				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});

				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				ib3.setImageDrawable(getResources().getDrawable(image_ib3[0]));
				ib3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.hue_effect);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image_ib3[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {

								{
									ib3.setImageResource(image_ib3[arg2]);
									byte[] SetParams = new byte[5];
									if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
										curr[0] = (byte) 0xC1;
										curr[1] = (byte) (arg2 + 1);
										curr[2] =
												LoadDevice.getCurrentParams()[2];
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									} else {
										curr[0] = (byte) 0xC1;
										curr[1] = (byte) (arg2 + 1);
										curr[2] = (byte) 1;
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									}

									LoadDevice.setCurrentParams(curr);
									SetParams[0] = (byte) 0xC1;
									SetParams[1] =
											LoadDevice.getCurrentParams()[1];
									SetParams[2] =
											LoadDevice.getCurrentParams()[2];
									SetParams[3] =
											LoadDevice.getCurrentParams()[3];
									SetParams[4] =
											(byte) LoadDevice.getChannelMark();

									DevicePacket packet =
											DevicePacket.createPacket(
													(byte) 0x04,
													LoadDevice.getDeviceAddress(),
													(short) 0, SetParams);
									Message msg = Message.createMessage(
											(byte) 0x04, packet,
											LoadDevice.getGatewayMacAddr(),
											LoadDevice.getGatewayPassword(),
											LoadDevice.getGatewaySSID(),
											AreaItemActivity.this);
									DeviceSocket.getInstance().send(msg);

									LoadDevice.setClick(true);
									seekBar1.setProgress(100);
									sw.setImageDrawable(getResources()
											.getDrawable(R.drawable.open));

									if (LoadDevice.isIsstart()) {
										ib5.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.hue_stop));
										LoadDevice.setIsstart(false);
									}

									DatabaseManager.getInstance()
											.updateDevice(LoadDevice);

									if (mdialog != null) {
										if (mdialog.isShowing()) {
											mdialog.cancel();
										}
									}

									gallery.invalidate();
								}
							}
						});
					}
				});
				ib4.setImageResource(image[0]);
				ib4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.time_interval);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								{
									ib4.setImageResource(image[arg2]);
									byte[] SetParams = new byte[5];

									if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
										curr[0] = (byte) 0xC1;
										curr[1] =
												LoadDevice.getCurrentParams()[1];
										curr[2] = (byte) (arg2 + 1);
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									} else {
										curr[0] = (byte) 0xC1;
										curr[1] = (byte) 1;
										curr[2] = (byte) (arg2 + 1);
										curr[3] = (byte) 1;
										curr[4] = (byte) 0;
									}

									LoadDevice.setCurrentParams(curr);
									SetParams[0] = (byte) 0xC1;
									SetParams[1] =
											LoadDevice.getCurrentParams()[1];
									SetParams[2] =
											LoadDevice.getCurrentParams()[2];
									SetParams[3] =
											LoadDevice.getCurrentParams()[3];
									SetParams[4] =
											(byte) LoadDevice.getChannelMark();

									DevicePacket packet =
											DevicePacket.createPacket(
													(byte) 0x04,
													LoadDevice.getDeviceAddress(),
													(short) 0, SetParams);
									Message msg = Message.createMessage(
											(byte) 0x04, packet,
											LoadDevice.getGatewayMacAddr(),
											LoadDevice.getGatewayPassword(),
											LoadDevice.getGatewaySSID(),
											AreaItemActivity.this);
									DeviceSocket.getInstance().send(msg);
									LoadDevice.setClick(true);
									sw.setImageResource(R.drawable.open);
									seekBar1.setProgress(100);
									if (LoadDevice.isIsstart()) {
										ib5.setImageResource(R.drawable.hue_stop);
										LoadDevice.setIsstart(false);
									}
									DatabaseManager.getInstance()
											.updateDevice(LoadDevice);

									if (mdialog != null) {
										if (mdialog.isShowing()) {
											mdialog.cancel();
										}
									}
								}

							}
						});
					}
				});
				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				ib5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] SetParams = new byte[5];
						if (LoadDevice.isIsstart()) {

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] = LoadDevice.getCurrentParams()[1];
								curr[2] = LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 1;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 1;
								curr[4] = (byte) 0;
							}

							LoadDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[1] = LoadDevice.getCurrentParams()[1];
							SetParams[2] = LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 1;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar1.setProgress(100);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.hue_stop));
							LoadDevice.setIsstart(false);

						} else {

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] = LoadDevice.getCurrentParams()[1];
								curr[2] = LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							}

							LoadDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[1] = LoadDevice.getCurrentParams()[1];
							SetParams[2] = LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 0;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar1.setProgress(100);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							LoadDevice.setIsstart(true);
						}

						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (LoadDevice.isClick()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							LoadDevice.setClick(false);

							byte[] rgb_switchParams =
									new byte[] { (byte) 0xC2, 0, 0, 0,
											(byte) LoadDevice.getChannelMark() };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, rgb_switchParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							byte[] s = { (byte) 0xC2, rgb_switchParams[1], 0,
									0, 0 };

							LoadDevice.setCurrentParams(s);
							seekBar1.setProgress(0);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							LoadDevice.setIsstart(true);
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib3[0]));
						} else {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							LoadDevice.setClick(true);

							seekBar1.setProgress(100);

							byte[] rgb_switchParams =
									new byte[] { (byte) 0xC2, 1, 0, 0,
											(byte) LoadDevice.getChannelMark() };

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, rgb_switchParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							byte[] s = { (byte) 0xC2, rgb_switchParams[1], 0,
									0, 0 };

							LoadDevice.setCurrentParams(s);
						}
						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});

				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				LoadDevice.setIsstart(true);

				if (filelist != null
						&& LoadDevice.getSubDeviceType() <= filelist.length) {
					gallery.setSelection(LoadDevice.getSubDeviceType());
				} else {
					gallery.setSelection(0);
				}
				sw.setImageDrawable(getResources().getDrawable(
						R.drawable.open));
				LoadDevice.setClick(true);
				seekBar1.setProgress(100);

				R_1 = 0xff;
				G_1 = 0xf5;
				B_1 = 0xd2;
				byte CurrParmart[] = LoadDevice.getCurrentParams();

				if (CurrParmart[0] == (byte) 0xC1) {
					ib3.setImageDrawable(getResources().getDrawable(
							image_ib3[CurrParmart[1] - 1]));
					ib4.setImageDrawable(getResources().getDrawable(
							image[CurrParmart[2] - 1]));
					if (CurrParmart[3] == (byte) 1) {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.hue_stop));
						LoadDevice.setIsstart(false);
					} else {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.initiate));
						LoadDevice.setIsstart(true);
					}
				} else if (CurrParmart[0] == (byte) 0xC2) {
					if (CurrParmart[1] == (byte) 0) {
						seekBar1.setProgress(0);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
						LoadDevice.setClick(false);
					}
				} else if (CurrParmart[0] == (byte) 0xC0) {
					R_1 = CurrParmart[1];
					G_1 = CurrParmart[2];
					B_1 = CurrParmart[3];
					seekBar1.setProgress(CurrParmart[4]);
					if (CurrParmart[4] == 0) {
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
						LoadDevice.setClick(false);
					}
				} else {
					if (LoadDevice.getSceneParams()[0] == 0) {
						seekBar1.setProgress(0);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
						LoadDevice.setClick(false);
					}
				}
			}
				break;

			case 1: {
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.switchlight_item, null);
				}

				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				ImageView imageView9 = (ImageView) view.findViewById(R.id.imageView9);
				ImageView imageView11 = (ImageView) view.findViewById(R.id.imageView11);

				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() == 53) {
					imgview.setImageResource(R.drawable.switchcontr_3);
				} else if (NorDevice.getDeviceType() == 54) {
					imgview.setImageResource(R.drawable.switchcontr_4);
				} else if (NorDevice.getDeviceType() == 149) {
					imgview.setImageResource(R.drawable.switchcontr_3_group);
				} else if (NorDevice.getDeviceType() == 150) {
					imgview.setImageResource(R.drawable.switchcontr_4_group);
				} else if (NorDevice.getDeviceType() == 98) {
					imgview.setImageResource(R.drawable.rgbw_group_pic);
				} else {
					imgview.setImageResource(R.drawable.rgbw_pic);
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[0] == 100) {
					sw.setImageResource(R.drawable.open);
				} else {
					sw.setImageResource(R.drawable.close);
				}
				sw.setOnTouchListener(new touchListening());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NorDevice.isIsopen()) {
							byte switchparams[] =
									{ (byte) 0x11, (byte) 0x00, 0, 0,
											(byte) NorDevice.getChannelMark() };
							sw.setImageResource(R.drawable.close);
							byte[] CurrParmart =
									{ switchparams[0], switchparams[1],
											switchparams[2], switchparams[3],
											switchparams[4] };
							NorDevice.setCurrentParams(CurrParmart);
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, switchparams);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);
							NorDevice.setIsopen(false);
						} else {
							byte switchparams[] =
									{ (byte) 0x11, (byte) 0x64, 0, 0,
											(byte) NorDevice.getChannelMark() };
							byte[] CurrParmart =
									{ switchparams[0], switchparams[1],
											switchparams[2], switchparams[3],
											switchparams[4] };

							NorDevice.setCurrentParams(CurrParmart);
							sw.setImageResource(R.drawable.open);
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, switchparams);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							NorDevice.setIsopen(true);
						}
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageResource(R.drawable.close);
					NorDevice.setIsopen(false);
				} else {
					sw.setImageResource(R.drawable.open);
					NorDevice.setIsopen(true);
				}
			}
				break;

			case 2: {
				final Device NorDevice = devicelist_item.get(i);
				bolmdev = false;
				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(devicelist_item.get(i));
				}
				mDevice = devicelist_item.get(i);
				bolmdev = true;
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.dimmerlight, null);
				}
				final ImageView imgview = (ImageView) view
						.findViewById(R.id.dimmerlight_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.image_switch);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				final ImageButton ib1, ib2, ib3, ib4, ib5;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);

				ib3 = (ImageButton) view.findViewById(R.id.imageView13);
				ib4 = (ImageButton) view.findViewById(R.id.imageView15);
				ib5 = (ImageButton) view.findViewById(R.id.imageView16);

				final SeekBar seekBar = (SeekBar) view
						.findViewById(R.id.seekBar1);

				if (mDevice.getSubDeviceType() == 2) {
					ib3.setVisibility(View.GONE);
					ib4.setVisibility(View.GONE);
					ib5.setVisibility(View.GONE);

					ib1.setBackgroundResource(R.drawable.timer_selector);
					ib2.setBackgroundResource(R.drawable.delay_selector);
				}
				sw.setOnTouchListener(new touchListening());
				seekBar.setOnTouchListener(new seektouchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				ib3.setOnTouchListener(new touchListening());
				ib4.setOnTouchListener(new touchListening());
				ib5.setOnTouchListener(new touchListening());

				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.panel_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.panel_pic));
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.devicename_tv);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});

				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NorDevice.isClick() == false) {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							byte data[] =
									{ 0x11, 100, 0, 0,
											(byte) NorDevice.getChannelMark() };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							NorDevice.setCurrentParams(new byte[] { 0x11, 100, 0, 0, 0 });
							seekBar.setProgress(100);
						} else {
							NorDevice.setClick(false);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							NorDevice.setIsstart(true);

							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							byte data[] =
									{ 0x11, 0, 0, 0,
											(byte) NorDevice.getChannelMark() };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg =
									Message.createMessage((byte) 0x04, packet,
											NorDevice.getGatewayMacAddr(),
											NorDevice.getGatewayPassword(),
											NorDevice.getGatewaySSID(),
											AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);
							NorDevice.setCurrentParams(new byte[] { 0x11, 0, 0, 0, 0 });
							seekBar.setProgress(0);
						}
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];

							if (progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
								CurrentParams[0] = 0x11;
								CurrentParams[1] = (byte) progress;
								CurrentParams[2] = 0;
								CurrentParams[3] = 0;
								CurrentParams[4] = 0;
							} else {
								NorDevice.setClick(true);
								if (NorDevice.getCurrentParams()[0] == (byte) 0xc1
										&& NorDevice.getCurrentParams()[1] == (byte) 0x03) {
									CurrentParams[0] = (byte) 0xc1;
									CurrentParams[1] = (byte) 3;
									CurrentParams[2] =
											NorDevice.getCurrentParams()[2];
									CurrentParams[3] =
											NorDevice.getCurrentParams()[3];
									CurrentParams[4] = (byte) progress;
								} else {
									ib5.setImageDrawable(getResources()
											.getDrawable(R.drawable.initiate));
									ib4.setImageDrawable(getResources()
											.getDrawable(image[0]));
									ib3.setImageDrawable(getResources()
											.getDrawable(image_ib4[0]));
									NorDevice.setIsstart(true);

									CurrentParams[0] = 0x11;
									CurrentParams[1] = (byte) progress;
									CurrentParams[2] = 0;
									CurrentParams[3] = 0;
									CurrentParams[4] = 0;
								}

								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							NorDevice.setCurrentParams(CurrentParams);

							if (progress == 0) {
								DevicePacket packet = DevicePacket.createPacket((byte) 0x04, NorDevice.getDeviceAddress(), (short) 0, CurrentParams);
								Message msg = Message.createMessage((byte) 0x04, packet, NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(), NorDevice.getGatewaySSID(), AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							}

							DatabaseManager.getInstance().updateDevice(NorDevice);
						}
					}
				});
				ib3.setImageDrawable(getResources().getDrawable(image_ib4[0]));
				ib3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect;

						effect =
								getResources().getStringArray(
										R.array.hue_effect_color);

						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image_ib4[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								NorDevice.setClick(true);
								seekBar.setProgress(100);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
								if (NorDevice.isIsstart()) {
									ib5.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.hue_stop));
									NorDevice.setIsstart(false);
								}
								ib3.setImageResource(image_ib4[arg2]);
								byte[] SetParams = new byte[5];
								if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] =
											NorDevice.getCurrentParams()[2];
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] = (byte) 1;
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								}

								NorDevice.setCurrentParams(curr);
								SetParams[0] = (byte) 0xC1;

								if (arg2 == 0) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (arg2 == 1) {// 渐变
									SetParams[1] = (byte) 0x04;
								} else if (arg2 == 2) {
									SetParams[1] = (byte) 0x05;
								}
								SetParams[2] =
										NorDevice.getCurrentParams()[2];
								SetParams[3] = (byte) 1;
								SetParams[4] = (byte) NorDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												NorDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
								DatabaseManager.getInstance().updateDevice(
										NorDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}
							}
						});
					}
				});
				ib4.setImageResource(image[0]);
				ib4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.time_interval);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								NorDevice.setClick(true);
								sw.setImageResource(R.drawable.open);
								seekBar.setProgress(100);
								if (NorDevice.isIsstart()) {
									ib5.setImageResource(R.drawable.hue_stop);
									NorDevice.setIsstart(false);
								}
								ib4.setImageResource(image[arg2]);
								byte[] SetParams = new byte[5];

								if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] =
											NorDevice.getCurrentParams()[1];
									if (curr[1] == 0 || curr[1] == 1) {// 跳变
										SetParams[1] = (byte) 0x01;
									} else if (curr[1] == 2) {
										SetParams[1] = (byte) 0x04;
									} else if (curr[1] == 3) {
										SetParams[1] = (byte) 0x05;
									}
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) 1;
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
									SetParams[1] = (byte) 0x01;
								}
								NorDevice.setCurrentParams(curr);

								SetParams[0] = (byte) 0xC1;
								SetParams[2] = (byte) (arg2 + 1);
								SetParams[3] = (byte) 1;
								SetParams[4] = (byte) NorDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												NorDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
								DatabaseManager.getInstance().updateDevice(
										NorDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}
							}
						});
					}
				});
				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				ib5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] SetParams = new byte[5];
						if (NorDevice.isIsstart()) {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));

							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.hue_stop));
							NorDevice.setIsstart(false);

							if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										NorDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										NorDevice.getCurrentParams()[2];
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}

							NorDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									NorDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 1;
							SetParams[4] = (byte) NorDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, NorDevice.getGatewayMacAddr(),
									NorDevice.getGatewayPassword(),
									NorDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						} else {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));

							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							NorDevice.setIsstart(true);

							if (NorDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										NorDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										NorDevice.getCurrentParams()[2];
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}

							NorDevice.setCurrentParams(curr);
							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									NorDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 0;
							SetParams[4] = (byte) NorDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											NorDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, NorDevice.getGatewayMacAddr(),
									NorDevice.getGatewayPassword(),
									NorDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						}
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				NorDevice.setIsstart(true);

				byte CurrParmart[] = NorDevice.getCurrentParams();

				if (CurrParmart[0] == (byte) 0xC1) {
					ib3.setImageDrawable(getResources().getDrawable(
							image_ib4[CurrParmart[1] - 1]));
					ib4.setImageDrawable(getResources().getDrawable(
							image[CurrParmart[2] - 1]));
					if (CurrParmart[3] == (byte) 1) {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.hue_stop));
						NorDevice.setIsstart(false);
					} else {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.initiate));
						NorDevice.setIsstart(true);
					}

					NorDevice.setClick(true);
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					if (CurrParmart[1] == 0x03 && CurrParmart[4] > 1) {
						seekBar.setProgress(CurrParmart[4]);
					} else {
						seekBar.setProgress(100);
					}
				} else if (CurrParmart[0] == (byte) 0x11
						|| CurrParmart[0] == (byte) 0) {
					seekBar.setProgress(CurrParmart[1]);
					if (seekBar.getProgress() == 0) {
						NorDevice.setClick(false);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
					} else {
						NorDevice.setClick(true);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.open));
					}
				}
			}
				break;

			case 3: {
				final Device LoadDevice = devicelist_item.get(i);
				bolmdev = false;
				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(devicelist_item.get(i));
				}
				mDevice = LoadDevice;
				bolmdev = true;
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.colortemp_delay, null);
				}
				final ImageView imgview = (ImageView) view
						.findViewById(R.id.lighttoning_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.image_switch);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				final ImageButton ib1, ib2, ib3, ib4, ib5;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);
				final SeekBar seekBar = (SeekBar) view
						.findViewById(R.id.seekBar1);
				final SeekBar seekBar1 = (SeekBar) view
						.findViewById(R.id.seekBar2);
				final SeekBar seekBar2 = (SeekBar) view
						.findViewById(R.id.seekBar3);
				ib3 = (ImageButton) view.findViewById(R.id.imageView13);
				ib4 = (ImageButton) view.findViewById(R.id.imageView15);
				ib5 = (ImageButton) view.findViewById(R.id.imageView16);

				sw.setOnTouchListener(new touchListening());
				seekBar.setOnTouchListener(new seektouchListening());
				seekBar1.setOnTouchListener(new seektouchListening());
				seekBar2.setOnTouchListener(new seektouchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				ib3.setOnTouchListener(new touchListening());
				ib4.setOnTouchListener(new touchListening());
				ib5.setOnTouchListener(new touchListening());

				if (LoadDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.colortemp_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.colortemp_pic));
				}

				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													LoadDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									LoadDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				final TextView Device_name = (TextView) view
						.findViewById(R.id.devicename_tv);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());

				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (LoadDevice.isClick() == false) {
							LoadDevice.setClick(true);

							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							byte data[] =
									{ 0x11, 100,
											LoadDevice.getCurrentParams()[2],
											0, 0 };

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setCurrentParams(data);
							seekBar.setProgress(100);

						} else {
							LoadDevice.setClick(false);

							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							byte data[] =
									{ 0x11, 0, LoadDevice.getCurrentParams()[2],
											0, 0 };
							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, data);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

							LoadDevice.setCurrentParams(data);
							seekBar.setProgress(0);
							seekBar2.setProgress(0);
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							LoadDevice.setIsstart(true);
						}

					}
				});

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {
						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							LoadDevice.setIsstart(true);

							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) progress;
							CurrentParams[2] =
									(byte) (100 - seekBar1.getProgress());
							CurrentParams[3] = 0;
							CurrentParams[4] = 0;

							LoadDevice.setCurrentParams(CurrentParams);

							if (progress == 0) {
								LoadDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, CurrentParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							} else {
								LoadDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
						}
					}
				});

				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));
							LoadDevice.setIsstart(true);

							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) seekBar.getProgress();
							CurrentParams[2] = (byte) (100 - progress);
							CurrentParams[3] = 0;
							CurrentParams[4] = 0;

							LoadDevice.setCurrentParams(CurrentParams);

							if (progress == 0) {
								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, CurrentParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							}
						}
					}
				});

				seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];
							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							ib4.setImageDrawable(getResources().getDrawable(
									image[0]));
							ib3.setImageDrawable(getResources().getDrawable(
									image_ib4[0]));

							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) progress;
							CurrentParams[2] = (byte) (100 - progress);
							CurrentParams[3] = 0;
							CurrentParams[4] = 0;
							LoadDevice.setCurrentParams(CurrentParams);

							seekBar.setProgress(progress);
							seekBar1.setProgress(progress);

							LoadDevice.setIsstart(true);

							if (progress == 0) {
								LoadDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));

								DevicePacket packet =
										DevicePacket.createPacket((byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, CurrentParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);
							} else {
								LoadDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
						}
					}
				});
				ib3.setImageDrawable(getResources().getDrawable(image_ib4[0]));
				ib3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect;

						effect =
								getResources().getStringArray(
										R.array.hue_effect_color);

						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image_ib4[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								LoadDevice.setClick(true);
								seekBar.setProgress(100);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
								if (LoadDevice.isIsstart()) {
									ib5.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.hue_stop));
									LoadDevice.setIsstart(false);
								}
								seekBar1.setProgress(0);
								seekBar2.setProgress(0);
								ib3.setImageResource(image_ib4[arg2]);
								byte[] SetParams = new byte[5];
								if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] =
											LoadDevice.getCurrentParams()[2];
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) (arg2 + 1);
									curr[2] = (byte) 1;
									curr[3] = (byte) 1; // 运行
									curr[4] = (byte) 0;
								}

								LoadDevice.setCurrentParams(curr);
								SetParams[0] = (byte) 0xC1;

								if (arg2 == 0) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (arg2 == 1) {// 渐变
									SetParams[1] = (byte) 0x04;
								} else if (arg2 == 2) {
									SetParams[1] = (byte) 0x05;
								}
								SetParams[2] =
										LoadDevice.getCurrentParams()[2];
								SetParams[3] =
										LoadDevice.getCurrentParams()[3];
								SetParams[4] = (byte) LoadDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);

								DatabaseManager.getInstance().updateDevice(
										LoadDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}
							}
						});
					}
				});
				ib4.setImageResource(image[0]);
				ib4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						ArrayList<HashMap<String, Object>> arraylist =
								new ArrayList<HashMap<String, Object>>();
						HashMap<String, Object> hashMap;

						String[] effect =
								getResources().getStringArray(
										R.array.time_interval);
						int len = effect.length;
						for (int i = 0; i < len; i++) {
							hashMap = new HashMap<String, Object>();

							hashMap.put("imgItem", image[i]);
							hashMap.put("textItem", effect[i]);
							arraylist.add(hashMap);
						}

						View vw = inflater.inflate(R.layout.spinnerdialog, null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(vw);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						ListView list = (ListView) vw
								.findViewById(R.id.listView1);
						SimpleAdapter bottomMenuAdapter =
								new SimpleAdapter(AreaItemActivity.this,
										arraylist, R.layout.spinner_item,
										new String[] { "imgItem", "textItem" },
										new int[] { R.id.device_img,
												R.id.skjnjg });
						list.setAdapter(bottomMenuAdapter);

						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								LoadDevice.setClick(true);
								sw.setImageResource(R.drawable.open);
								seekBar.setProgress(100);
								seekBar1.setProgress(0);
								seekBar2.setProgress(0);
								if (LoadDevice.isIsstart()) {
									ib5.setImageResource(R.drawable.hue_stop);
									LoadDevice.setIsstart(false);
								}
								ib4.setImageResource(image[arg2]);
								byte[] SetParams = new byte[5];

								if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
									curr[0] = (byte) 0xC1;
									curr[1] =
											LoadDevice.getCurrentParams()[1];
									if (curr[1] == 0 || curr[1] == 1) {// 跳变
										SetParams[1] = (byte) 0x01;
									} else if (curr[1] == 2) {
										SetParams[1] = (byte) 0x04;
									} else if (curr[1] == 3) {
										SetParams[1] = (byte) 0x05;
									}
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
								} else {
									curr[0] = (byte) 0xC1;
									curr[1] = (byte) 1;
									curr[2] = (byte) (arg2 + 1);
									curr[3] = (byte) 1;
									curr[4] = (byte) 0;
									SetParams[1] = (byte) 0x01;
								}
								LoadDevice.setCurrentParams(curr);

								SetParams[0] = (byte) 0xC1;
								SetParams[2] =
										LoadDevice.getCurrentParams()[2];
								SetParams[3] =
										LoadDevice.getCurrentParams()[3];
								SetParams[4] = (byte) LoadDevice.getChannelMark();

								DevicePacket packet =
										DevicePacket.createPacket(
												(byte) 0x04,
												LoadDevice.getDeviceAddress(),
												(short) 0, SetParams);
								Message msg = Message.createMessage(
										(byte) 0x04, packet,
										LoadDevice.getGatewayMacAddr(),
										LoadDevice.getGatewayPassword(),
										LoadDevice.getGatewaySSID(),
										AreaItemActivity.this);
								DeviceSocket.getInstance().send(msg);

								DatabaseManager.getInstance().updateDevice(
										LoadDevice);

								if (mdialog != null) {
									if (mdialog.isShowing()) {
										mdialog.cancel();
									}
								}

							}
						});
					}
				});
				ib5.setImageDrawable(getResources().getDrawable(
						R.drawable.initiate));
				ib5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] SetParams = new byte[5];
						if (LoadDevice.isIsstart()) {
							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.hue_stop));
							LoadDevice.setIsstart(false);
							seekBar1.setProgress(0);
							seekBar2.setProgress(0);

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										LoadDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 1; // 运行
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}
							LoadDevice.setCurrentParams(curr);

							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 1;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						} else {
							LoadDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							seekBar.setProgress(100);

							ib5.setImageDrawable(getResources().getDrawable(
									R.drawable.initiate));
							LoadDevice.setIsstart(true);
							seekBar1.setProgress(0);
							seekBar2.setProgress(0);

							if (LoadDevice.getCurrentParams()[0] == (byte) 0xC1) {
								curr[0] = (byte) 0xC1;
								curr[1] =
										LoadDevice.getCurrentParams()[1];
								if (curr[1] == 0 || curr[1] == 1) {// 跳变
									SetParams[1] = (byte) 0x01;
								} else if (curr[1] == 2) {
									SetParams[1] = (byte) 0x04;
								} else if (curr[1] == 3) {
									SetParams[1] = (byte) 0x05;
								}
								curr[2] =
										LoadDevice.getCurrentParams()[2];
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
							} else {
								curr[0] = (byte) 0xC1;
								curr[1] = (byte) 1;
								curr[2] = (byte) 1;
								curr[3] = (byte) 0;
								curr[4] = (byte) 0;
								SetParams[1] = (byte) 0x01;
							}
							LoadDevice.setCurrentParams(curr);

							SetParams[0] = (byte) 0xC1;
							SetParams[2] =
									LoadDevice.getCurrentParams()[2];
							SetParams[3] = (byte) 0;
							SetParams[4] = (byte) LoadDevice.getChannelMark();

							DevicePacket packet =
									DevicePacket.createPacket((byte) 0x04,
											LoadDevice.getDeviceAddress(),
											(short) 0, SetParams);
							Message msg = Message.createMessage((byte) 0x04,
									packet, LoadDevice.getGatewayMacAddr(),
									LoadDevice.getGatewayPassword(),
									LoadDevice.getGatewaySSID(),
									AreaItemActivity.this);
							DeviceSocket.getInstance().send(msg);

						}
						DatabaseManager.getInstance().updateDevice(LoadDevice);
					}
				});
				LoadDevice.setIsstart(true);
				byte CurrParmart[] = LoadDevice.getCurrentParams();

				if (CurrParmart[0] == (byte) 0xC1) {
					ib3.setImageDrawable(getResources().getDrawable(
							image_ib4[CurrParmart[1] - 1]));
					ib4.setImageDrawable(getResources().getDrawable(
							image[CurrParmart[2] - 1]));
					if (CurrParmart[3] == (byte) 1) {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.hue_stop));
						LoadDevice.setIsstart(false);
					} else {
						ib5.setImageDrawable(getResources().getDrawable(
								R.drawable.initiate));
						LoadDevice.setIsstart(true);
					}
					LoadDevice.setClick(true);
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					seekBar.setProgress(100);
				} else if (CurrParmart[0] == (byte) 0x11
						|| CurrParmart[0] == (byte) 0) {
					seekBar.setProgress(CurrParmart[1]);
					seekBar1.setProgress(100 - CurrParmart[2]);
					if ((CurrParmart[1] + CurrParmart[2]) == 100) {
						seekBar2.setProgress(CurrParmart[1]);
					}
					if (seekBar.getProgress() == 0) {
						LoadDevice.setClick(false);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
					} else {
						LoadDevice.setClick(true);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.open));
					}
				}
			}
				break;

			case 4: {
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.sensorlight_item1, null);
				}
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				imgview.setImageDrawable(getResources().getDrawable(R.drawable.sensor));
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				final ImageView imageView9 = (ImageView) view
						.findViewById(R.id.imageView9);
				final ImageView imageView11 = (ImageView) view
						.findViewById(R.id.imageView11);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				sw.setOnTouchListener(new touchListening());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());
				boolean bolis = false;
				Gateway gateway =
						SysApplication.getInstance().getCurrGateway(
								AreaItemActivity.this);
				if (gateway == null) {
					Gateway mgateway =
							SysApplication.getInstance().getCurrGatewayCheck(
									NorDevice.getGatewaySSID());
					if (mgateway != null
							&& mgateway.getGateWayId() == 4) {
						bolis = true;
					}
				} else {
					if (gateway.getGateWayId() == 4) {
						bolis = true;
					}
				}
				if (bolis) {
					imageView9.setVisibility(View.VISIBLE);
					imageView11.setVisibility(View.VISIBLE);
				} else {
					imageView9.setVisibility(View.GONE);
					imageView11.setVisibility(View.GONE);
				}

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										AlarmSetListActivity.class);
						SysApplication.getInstance().mDevice = NorDevice;
						SysApplication.getInstance().alarmSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										TimerSetListActivity.class);
						SysApplication.getInstance().time_mDevice = NorDevice;
						SysApplication.getInstance().timerSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NorDevice.isIsopen()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x3A, 0, 0, 0, 0 });
							NorDevice.setIsopen(false);
						} else {
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x3A, 1, 0, 0, 0 });
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							NorDevice.setIsopen(true);
						}
						byte[] params = new byte[3];
						params[0] =
								(byte) ((NorDevice.getDeviceAddress() >> 8) & 0x0ff);
						params[1] = (byte) (NorDevice.getDeviceAddress() & 0x0ff);
						if (NorDevice.isIsopen()) {
							params[2] = 1;
						} else {
							params[2] = 0;
						}

						DevicePacket packet =
								DevicePacket.createGatewayPacket((byte) 0x01,
										(byte) 0x3A, (short) params.length,
										(short) 0, params);
						Message msg =
								Message.createMessage((byte) 0x01, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);

						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.close));
					NorDevice.setIsopen(false);
				} else {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					NorDevice.setIsopen(true);
				}
			}
				break;

			case 5: {
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.curtain_item, null);
				}

				final Button bt1, bt2, bt3;
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				bt1 = (Button) view.findViewById(R.id.button1);
				bt2 = (Button) view.findViewById(R.id.button2);
				bt3 = (Button) view.findViewById(R.id.button3);

				ImageView imageView9 = (ImageView) view.findViewById(R.id.imageView9);
				ImageView imageView11 = (ImageView) view.findViewById(R.id.imageView11);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() >= 111) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.curtain_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.curtain_pic));
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());
				bt1.setOnTouchListener(new touchListening());
				bt2.setOnTouchListener(new touchListening());
				bt3.setOnTouchListener(new touchListening());

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				bt1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte switchparams[] =
								{ (byte) 0x11, (byte) 0x01, 0, 0,
										(byte) NorDevice.getChannelMark() };
						bt1.setTextColor(0xff65cfed);
						bt2.setTextColor(0xff6d6d6d);
						bt3.setTextColor(0xff6d6d6d);
						NorDevice.setCurrentParams(switchparams);
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, switchparams);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				bt2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte switchparams[] =
								{ (byte) 0x11, (byte) 0x00, 0, 0,
										(byte) NorDevice.getChannelMark() };
						bt1.setTextColor(0xff6d6d6d);
						bt2.setTextColor(0xff65cfed);
						bt3.setTextColor(0xff6d6d6d);
						NorDevice.setCurrentParams(switchparams);
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, switchparams);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				bt3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte switchparams[] =
								{ (byte) 0x11, (byte) 0x02, 0, 0,
										(byte) (NorDevice.getChannelMark()) };
						bt1.setTextColor(0xff6d6d6d);
						bt2.setTextColor(0xff6d6d6d);
						bt3.setTextColor(0xff65cfed);
						NorDevice.setCurrentParams(switchparams);
						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, switchparams);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});
				bt2.setTextColor(0xff6d6d6d);
				bt1.setTextColor(0xff6d6d6d);
				bt3.setTextColor(0xff6d6d6d);

				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					bt2.setTextColor(0xff65cfed);
				} else if (DatabaseManager.getInstance()
						.getlightingofDevice(NorDevice)[1] == 1) {
					bt1.setTextColor(0xff65cfed);
				} else if (DatabaseManager.getInstance()
						.getlightingofDevice(NorDevice)[1] == 2) {
					bt3.setTextColor(0xff65cfed);
				}
			}
				break;

			case 6: {
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.sensorlight_item1, null);
				}
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);

				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				final ImageView imageView9 = (ImageView) view
						.findViewById(R.id.imageView9);
				final ImageView imageView11 = (ImageView) view
						.findViewById(R.id.imageView11);

				if (NorDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.induction_group));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.induction));
				}
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				sw.setOnTouchListener(new touchListening());
				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());

				boolean bolis = false;

				Gateway gateway =
						SysApplication.getInstance().getCurrGateway(
								AreaItemActivity.this);
				if (gateway == null) {
					Gateway mgateway =
							SysApplication.getInstance().getCurrGatewayCheck(
									NorDevice.getGatewaySSID());
					if (mgateway != null
							&& mgateway.getGateWayId() == 4) {
						bolis = true;
					}
				} else {
					if (gateway.getGateWayId() == 4) {
						bolis = true;
					}
				}
				if (bolis) {
					imageView9.setVisibility(View.VISIBLE);
					imageView11.setVisibility(View.VISIBLE);
				} else {
					imageView9.setVisibility(View.GONE);
					imageView11.setVisibility(View.GONE);
				}

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										AlarmSetListActivity.class);
						SysApplication.getInstance().mDevice = NorDevice;
						SysApplication.getInstance().alarmSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										TimerSetListActivity.class);
						SysApplication.getInstance().time_mDevice = NorDevice;
						SysApplication.getInstance().timerSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NorDevice.isIsopen()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x30, 0, 0, 0, 0 });
							NorDevice.setIsopen(false);
						} else {
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x30, 1, 0, 0, 0 });
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							NorDevice.setIsopen(true);
						}
						byte[] params = new byte[3];
						params[0] =
								(byte) ((NorDevice.getDeviceAddress() >> 8) & 0x0ff);
						params[1] = (byte) (NorDevice.getDeviceAddress() & 0x0ff);
						if (NorDevice.isIsopen()) {
							params[2] = 1;
						} else {
							params[2] = 0;
						}

						DevicePacket packet =
								DevicePacket.createGatewayPacket((byte) 0x01,
										(byte) 0x30, (short) params.length,
										(short) 0, params);
						Message msg =
								Message.createMessage((byte) 0x01, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.close));
					NorDevice.setIsopen(false);
				} else {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					NorDevice.setIsopen(true);
				}
			}
				break;
			case 7: {
				final Device NorDevice = devicelist_item.get(i);
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.sensorlight_item1, null);
				}
				ImageView imgview = (ImageView) view.findViewById(R.id.imageView2);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				imgview.setImageDrawable(getResources().getDrawable(R.drawable.temperature));
				final TextView Device_name = (TextView) view
						.findViewById(R.id.textView1);
				final ImageView imageView9 = (ImageView) view
						.findViewById(R.id.imageView9);
				final ImageView imageView11 = (ImageView) view
						.findViewById(R.id.imageView11);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);

				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}

				Device_name.setText(devicelist_item.get(i).getDeviceName());
				final ImageView sw = (ImageView) view
						.findViewById(R.id.imageView4);
				sw.setOnTouchListener(new touchListening());

				imageView9.setOnTouchListener(new touchListening());
				imageView11.setOnTouchListener(new touchListening());
				boolean bolis = false;
				Gateway gateway =
						SysApplication.getInstance().getCurrGateway(
								AreaItemActivity.this);
				if (gateway == null) {
					Gateway mgateway =
							SysApplication.getInstance().getCurrGatewayCheck(
									NorDevice.getGatewaySSID());
					if (mgateway != null
							&& mgateway.getGateWayId() == 4) {
						bolis = true;
					}
				} else {
					if (gateway.getGateWayId() == 4) {
						bolis = true;
					}
				}
				if (bolis) {
					imageView9.setVisibility(View.VISIBLE);
					imageView11.setVisibility(View.VISIBLE);
				} else {
					imageView9.setVisibility(View.GONE);
					imageView11.setVisibility(View.GONE);
				}

				imageView9.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										AlarmSetListActivity.class);
						SysApplication.getInstance().mDevice = NorDevice;
						SysApplication.getInstance().alarmSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				imageView11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =
								new Intent(AreaItemActivity.this,
										TimerSetListActivity.class);
						SysApplication.getInstance().time_mDevice = NorDevice;
						SysApplication.getInstance().timerSetListMap.clear();
						AreaItemActivity.this.startActivity(intent);
						AreaItemActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						AreaItemActivity.this.finish();
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NorDevice.isIsopen()) {
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x34, 0, 0, 0, 0 });
							NorDevice.setIsopen(false);
						} else {
							NorDevice.setCurrentParams(new byte[] {
									(byte) 0x34, 1, 0, 0, 0 });
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							NorDevice.setIsopen(true);
						}
						byte[] params = new byte[3];
						params[0] =
								(byte) ((NorDevice.getDeviceAddress() >> 8) & 0x0ff);
						params[1] = (byte) (NorDevice.getDeviceAddress() & 0x0ff);
						if (NorDevice.isIsopen()) {
							params[2] = 1;
						} else {
							params[2] = 0;
						}

						DevicePacket packet =
								DevicePacket.createGatewayPacket((byte) 0x01,
										(byte) 0x34, (short) params.length,
										(short) 0, params);
						Message msg =
								Message.createMessage((byte) 0x01, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				if (DatabaseManager.getInstance().getlightingofDevice(
						NorDevice)[1] == 0) {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.close));
					NorDevice.setIsopen(false);
				} else {
					sw.setImageDrawable(getResources().getDrawable(
							R.drawable.open));
					NorDevice.setIsopen(true);
				}
			}
				break;

			case 8: {
				final Device NorDevice = devicelist_item.get(i);
				bolmdev = false;

				if (mBackUpParams != null) {
					mBackUpParams.ResetBackupParmas(devicelist_item.get(i));
				}
				mDevice = devicelist_item.get(i);
				bolmdev = true;
				if (view == null) {
					view =
							LayoutInflater.from(AreaItemActivity.this).inflate(
									R.layout.led_item, null);
				}

				final ImageView imgview = (ImageView) view
						.findViewById(R.id.dimmerlight_border);
				final ImageView sw = (ImageView) view
						.findViewById(R.id.image_switch);
				ImageView mDevice_pic_tick = (ImageView) view.findViewById(R.id.device_pic_tick);
				final ImageButton ib1, ib2;
				ib1 = (ImageButton) view.findViewById(R.id.imageView9);
				ib2 = (ImageButton) view.findViewById(R.id.imageView11);
				final SeekBar seekBar = (SeekBar) view
						.findViewById(R.id.seekBar1);
				final SeekBar seekBar1 = (SeekBar) view
						.findViewById(R.id.seekBar2);
				final SeekBar seekBar2 = (SeekBar) view
						.findViewById(R.id.seekBar3);
				sw.setOnTouchListener(new touchListening());
				seekBar.setOnTouchListener(new seektouchListening());
				ib1.setOnTouchListener(new touchListening());
				ib2.setOnTouchListener(new touchListening());
				seekBar1.setOnTouchListener(new touchListening());
				seekBar2.setOnTouchListener(new touchListening());
				mDevice_pic_tick.setVisibility(View.INVISIBLE);
				if (NorDevice.getDeviceType() >= 97) {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.plant_group_pic));
				} else {
					imgview.setImageDrawable(getResources().getDrawable(
							R.drawable.plant_pic));
				}
				final TextView Device_name = (TextView) view
						.findViewById(R.id.devicename_tv);
				Rect r = new Rect();
				Paint paint = new Paint();
				paint.getTextBounds(Device_name.getText().toString(), 0,
						Device_name.getText().toString().length(), r);
				if (r.width() > Device_name.getWidth()) {
					Device_name.setMaxWidth((int) Device_name.getTextSize()
							- (r.width() - Device_name.getWidth()));
				}
				Device_name.setText(devicelist_item.get(i).getDeviceName());
				ib1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetListActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							SysApplication.getInstance().alarmSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											AlarmSetActivity.class);
							SysApplication.getInstance().mDevice = NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				ib2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean bolis = false;
						Gateway gateway =
								SysApplication.getInstance().getCurrGateway(
										AreaItemActivity.this);
						if (gateway == null) {
							Gateway mgateway =
									SysApplication.getInstance()
											.getCurrGatewayCheck(
													NorDevice.getGatewaySSID());
							if (mgateway != null
									&& mgateway.getGateWayId() == 4) {
								bolis = true;
							}
						} else {
							if (gateway.getGateWayId() == 4) {
								bolis = true;
							}
						}
						if (bolis) {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetListActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							SysApplication.getInstance().timerSetListMap
									.clear();
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						} else {
							Intent intent =
									new Intent(AreaItemActivity.this,
											TimerSetActivity.class);
							SysApplication.getInstance().time_mDevice =
									NorDevice;
							AreaItemActivity.this.startActivity(intent);
							AreaItemActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							AreaItemActivity.this.finish();
						}
					}
				});
				sw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						byte[] data = new byte[5];
						data[0] = (byte) 0x11;
						data[4] = (byte) 0x07;
						if (!NorDevice.isClick()) {
							NorDevice.setClick(true);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.open));
							byte param1;
							byte param2;
							byte param3;
							if (NorDevice.getCurrentParams()[4] == 8) {
								param1 = NorDevice.getCurrentParams()[1];
								param2 = NorDevice.getCurrentParams()[2];
								param3 = NorDevice.getCurrentParams()[3];
							} else {
								param1 = (byte) 0x64;
								param2 = (byte) 0x64;
								param3 = (byte) 0x64;
							}
							data[1] = param1;
							data[2] = param2;
							data[3] = param3;
							NorDevice.setCurrentParams(new byte[] { 0x11,
									param1, param2, param3, (byte) 0x07 });
							seekBar.setProgress(param1);
							seekBar1.setProgress(param2);
							seekBar2.setProgress(param3);
						} else {
							NorDevice.setClick(false);
							sw.setImageDrawable(getResources().getDrawable(
									R.drawable.close));
							NorDevice.setCurrentParams(new byte[] {
									0x11,
									(byte) seekBar.getProgress(),
									(byte) seekBar1.getProgress(),
									(byte) seekBar2.getProgress(),
									(byte) 0x08 });
							seekBar.setProgress(0);
							seekBar1.setProgress(0);
							seekBar2.setProgress(0);
						}

						DevicePacket packet =
								DevicePacket.createPacket((byte) 0x04,
										NorDevice.getDeviceAddress(),
										(short) 0, data);
						Message msg =
								Message.createMessage((byte) 0x04, packet,
										NorDevice.getGatewayMacAddr(),
										NorDevice.getGatewayPassword(),
										NorDevice.getGatewaySSID(),
										AreaItemActivity.this);
						DeviceSocket.getInstance().send(msg);
						DatabaseManager.getInstance().updateDevice(NorDevice);
					}
				});

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;
							CurrentParams = new byte[5];
							if (seekBar1.getProgress() == 0
									&& seekBar2.getProgress() == 0
									&& progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
							} else {
								NorDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) progress;
							CurrentParams[2] = (byte) seekBar1.getProgress();
							CurrentParams[3] = (byte) seekBar2.getProgress();
							CurrentParams[4] = (byte) 0x01;
							NorDevice.setCurrentParams(CurrentParams);
							DatabaseManager.getInstance().updateDevice(
									NorDevice);
						}
					}
				});

				seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];
							if (seekBar.getProgress() == 0
									&& seekBar2.getProgress() == 0
									&& progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
							} else {
								NorDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) seekBar.getProgress();
							CurrentParams[2] = (byte) progress;
							CurrentParams[3] = (byte) seekBar2.getProgress();
							CurrentParams[4] = (byte) 0x02;
							NorDevice.setCurrentParams(CurrentParams);
							DatabaseManager.getInstance().updateDevice(
									NorDevice);
						}
					}
				});

				seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {

						if (fromUser) {
							byte[] CurrentParams;

							CurrentParams = new byte[5];

							if (seekBar1.getProgress() == 0
									&& seekBar.getProgress() == 0
									&& progress == 0) {
								NorDevice.setClick(false);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.close));
							} else {
								NorDevice.setClick(true);
								sw.setImageDrawable(getResources().getDrawable(
										R.drawable.open));
							}
							CurrentParams[0] = 0x11;
							CurrentParams[1] = (byte) seekBar.getProgress();
							CurrentParams[2] = (byte) seekBar1.getProgress();
							CurrentParams[3] = (byte) progress;
							CurrentParams[4] = (byte) 0x04;
							NorDevice.setCurrentParams(CurrentParams);
							DatabaseManager.getInstance().updateDevice(
									NorDevice);
						}
					}
				});
				if (NorDevice.getCurrentParams()[0] == (byte) 0x11
						|| NorDevice.getCurrentParams()[0] == 0) {
					if (NorDevice.getCurrentParams()[4] == 8) {
						seekBar.setProgress(0);
						seekBar1.setProgress(0);
						seekBar2.setProgress(0);
					} else {
						seekBar.setProgress(NorDevice.getCurrentParams()[1]);
						seekBar1.setProgress(NorDevice.getCurrentParams()[2]);
						seekBar2.setProgress(NorDevice.getCurrentParams()[3]);
					}
					if (seekBar.getProgress() == 0
							&& seekBar1.getProgress() == 0
							&& seekBar2.getProgress() == 0) {
						NorDevice.setClick(false);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.close));
					} else {
						NorDevice.setClick(true);
						sw.setImageDrawable(getResources().getDrawable(
								R.drawable.open));
					}
				}

			}
				break;
			}

			return view;
		}
	}

	class seektouchListening implements OnTouchListener {
		boolean booltest = true;

		public boolean onTouch(View arg0, MotionEvent arg1) {
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (leftPanel1.isOpen()) {
					leftPanel1.setOpen(!leftPanel1.isOpen(), false);
					booltest = false;
				} else {
					booltest = true;
					return false;
				}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if (booltest) {
					return false;
				}
			}
				break;
			case MotionEvent.ACTION_UP: {
				if (booltest) {
					return false;
				}
			}
				break;
			default:
				break;
			}
			return true;
		}

	}

	class touchListening implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			if (leftPanel1.isOpen()) {
				leftPanel1.setOpen(!leftPanel1.isOpen(), false);

				return true;
			}
			return false;
		}
	}

}
