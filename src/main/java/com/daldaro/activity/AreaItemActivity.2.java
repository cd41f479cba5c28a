package com.daldaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.database.Device;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.datadeal.Message;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.Panel;
import java.util.ArrayList;
import java.util.HashMap;

public class AreaItemActivity extends Activity implements Panel.OnPanelListener,
		ExpandableListView.OnChildClickListener {

	ArrayList<Device> devicelist_item = new ArrayList<Device>();
	Button btn_back = null;
	byte[] currmode = new byte[9];
	Dialog mdialog = null;
	Dialog mdialog1 = null;
	LayoutInflater inflater = null;

	int[] ivalue_1 = { 100, 150, 200, 250, 300, 350, 400, 450 };
	int[] ivalue_2 = { 150, 200, 250, 300, 350, 400, 450, 500 };
	int[] ivalue_3 = { 200, 250, 300, 350, 400, 450, 500, 550 };
	int[] ivalue_all = { 300, 400, 500, 600, 700, 800, 900, 1000 };
	int[] ivalue_min = { 0, 5, 10, 20, 30, 40, 50, 60, 70, 80 };
	int[] ivalue_max = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };
	int ind = -1;

	boolean bolmdev = false;

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// 得到指定设备状态信息
			case 38:

				SysApplication.getInstance()
						.removeEvent("AreaItemActivity", msg.what);
				stopProgressDialog();
				SysApplication.getInstance().boolgetmode = false;

				if (msg.arg1 == 1) {
					byte[] devdata = (byte[]) msg.obj;
					byte height = devdata[0];
					byte low = devdata[1];
					short devaddress = (short) ((height & 0xff) << 8);
					devaddress = (short) ((low & 0xff) | devaddress);

					if (devaddress != devicelist_item.get(0).getDeviceAddress()) {
						DialogTip(getResources().getString(
								R.string.macaddress_error));
						return;
					}

					if (devicelist_item.get(0).getDeviceType() == 0x05
							&& devicelist_item.get(0).getSubDeviceType() == 0x04) {

						if (devdata.length != 11) {
							return;
						}

						byte bmode = devdata[2];
						byte bch1 = devdata[3];
						byte bch2 = devdata[4];
						byte bch3 = devdata[5];
						byte bchall = devdata[6];

						if (bch1 < 0x01) {
							bch1 = 0x01;
						} else if (bch1 > 8) {
							bch1 = 8;
						}

						if (bch2 < 0x01) {
							bch2 = 0x01;
						} else if (bch2 > 8) {
							bch2 = 8;
						}

						if (bch3 < 0x01) {
							bch3 = 0x01;
						} else if (bch3 > 8) {
							bch3 = 8;
						}

						if (bchall < 0x01) {
							bchall = 0x01;
						} else if (bchall > 8) {
							bchall = 8;
						}

						if (bmode > 0x01) {
							bmode = 0x00;
						} else if (bmode < 0x00) {
							bmode = 0x00;
						}

						currmode[0] = bmode;
						currmode[1] = bch1;
						currmode[2] = bch2;
						currmode[3] = bch3;
						currmode[4] = bchall;

						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout3,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final TextView tv_modea = (TextView) view
								.findViewById(R.id.tv_modea);
						final RelativeLayout pass_rllt11 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt11);
						final RelativeLayout pass_rllt121 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt121);
						final TextView tv_a = (TextView) view
								.findViewById(R.id.textViewa);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						final TextView tv_c = (TextView) view
								.findViewById(R.id.textViewc);
						final TextView tv_e = (TextView) view
								.findViewById(R.id.textViewe);
						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						final String[] modestr = getResources()
								.getStringArray(R.array.dev_mode);

						tv_a.setText(ivalue_1[currmode[1] - 1] + "");
						tv_b.setText(ivalue_2[currmode[2] - 1] + "");
						tv_e.setText(ivalue_all[currmode[4] - 1] + "");

						if (bmode == 0) {
							pass_rllt11.setVisibility(View.GONE);
							pass_rllt121.setBackgroundResource(R.drawable.modee_img);// 模式A
						} else {
							pass_rllt11.setVisibility(View.VISIBLE);
							tv_c.setText(ivalue_3[currmode[3] - 1] + "");

							pass_rllt121
									.setBackgroundResource(R.drawable.modef_img);// 模式B
						}

						tv_modea.setText(modestr[bmode]);

						tv_modea.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < modestr.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", modestr[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item, new String[] { "textItem" },// 设置Adapter的项
										new int[] { R.id.skjnjg }// 分别为每个项指定对应的View
								);
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (arg2 == 0) {
											pass_rllt11
													.setVisibility(View.GONE);

											pass_rllt121
													.setBackgroundResource(R.drawable.modee_img);
										} else if (arg2 == 1) {
											pass_rllt11
													.setVisibility(View.VISIBLE);

											if (ivalue_3[currmode[3] - 1] > ivalue_all[currmode[4] - 1]) {
												for (int i = ivalue_3.length - 1; i > 0; i--) {
													if (ivalue_3[i] < ivalue_all[currmode[4] - 1]) {
														currmode[3] = (byte) (i + 1);
														tv_c.setText(ivalue_3[i]
																+ "");
														break;
													}
												}
											} else if (ivalue_3[currmode[3] - 1] < ivalue_2[currmode[2] - 1]) {
												for (int i = 0; i < ivalue_3.length; i++) {
													if (ivalue_3[i] > ivalue_2[currmode[2] - 1]) {
														currmode[3] = (byte) (i + 1);
														tv_c.setText(ivalue_3[i]
																+ "");
														break;
													}
												}
											} else {
												tv_c.setText(ivalue_3[currmode[3] - 1]
														+ "");
											}

											pass_rllt121
													.setBackgroundResource(R.drawable.modef_img);
										}
										// 关闭spinner列表
										tv_modea.setText(modestr[arg2]);

										currmode[0] = (byte) arg2;

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								byte[] bdata = new byte[7];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);
								bdata[2] = currmode[0];
								bdata[3] = currmode[1];
								bdata[4] = currmode[2];
								bdata[5] = 0x01;

								// B模式
								if (currmode[0] == 0x01) {
									bdata[5] = currmode[3];
								}

								bdata[6] = currmode[4];

								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 60,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {

									mdialog.cancel();
								}
							}
						});

						tv_a.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_1.length; i++) {
									if (ivalue_1[i] < ivalue_2[currmode[2] - 1]) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_1[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[1] = (byte) (arg2 + 1);

										tv_a.setText(ivalue_1[arg2] + "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int imax = ivalue_all[currmode[4] - 1];
								if (currmode[0] == 0x01) {
									imax = ivalue_3[currmode[3] - 1];
								}
								ind = -1;
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_2.length; i++) {
									if (ivalue_2[i] > ivalue_1[currmode[1] - 1]
											&& ivalue_2[i] <= imax) {
										if (ind == -1) {
											ind = i;
										}

										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_2[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[2] = (byte) (arg2 + 1 + ind);

										tv_b.setText(ivalue_2[ind + arg2] + "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_c.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ind = -1;
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_3.length; i++) {
									if (ivalue_3[i] > ivalue_2[currmode[2] - 1]
											&& ivalue_3[i] < ivalue_all[currmode[4] - 1]) {

										if (ind == -1) {
											ind = i;
										}

										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_3[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[3] = (byte) (arg2 + 1 + ind);

										tv_c.setText(ivalue_3[ind + arg2] + "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_e.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int imin = ivalue_2[currmode[2] - 1];

								if (currmode[0] == 0x01) {
									imin = ivalue_3[currmode[3] - 1];
								}

								ind = -1;
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < ivalue_all.length; i++) {
									if (ivalue_all[i] > imin) {
										if (ind == -1) {
											ind = i;
										}

										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_all[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[4] = (byte) (arg2 + 1 + ind);

										tv_e.setText(ivalue_all[ind + arg2]
												+ "");

										// 关闭spinner列表
										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

					}
					else if (devicelist_item.get(0).getDeviceType() == 0x05
							&& devicelist_item.get(0).getSubDeviceType() == 0x03) {

						if (devdata.length != 6) {
							return;
						}

						byte temph = devdata[2];
						byte templ = devdata[3];

						int tempmin = ((temph & 0xff) << 8);
						tempmin |= (templ & 0xff);

						temph = devdata[4];
						templ = devdata[5];

						int tempmax = ((temph & 0xff) << 8);
						tempmax |= (templ & 0xff);

						tempmin = (int) ((175.0f * tempmin / 65535.0f) - 45);
						tempmax = (int) ((175.0f * tempmax / 65535.0f) - 45);

						if (tempmin > 45) {
							tempmin = 45;
						} else if (tempmin < 0) {
							tempmin = 0;
						}

						if (tempmax > 50) {
							tempmax = 50;
						} else if (tempmax < 5) {
							tempmax = 5;
						}

						currmode[0] = (byte) (tempmin / 5);

						if (tempmin % 5 == 4) {
							currmode[0] += 1;
						}

						currmode[1] = (byte) (tempmax / 5);

						if (tempmax % 5 == 4) {
							currmode[1] += 1;
						}

						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout2,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final TextView tv_d = (TextView) view
								.findViewById(R.id.textViewd);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						final String[] intervald = getResources()
								.getStringArray(R.array.timper_param);

						tv_d.setText(intervald[currmode[0]]);
						tv_b.setText(intervald[currmode[1]]);

						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = currmode[0] + 1; i < intervald.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervald[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[1] = (byte) (currmode[0] + 1 + arg2);

										tv_b.setText(intervald[currmode[1]]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_d.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < currmode[1]; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervald[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[0] = (byte) arg2;

										tv_d.setText(intervald[currmode[0]]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}
							}
						});

						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								byte[] bdata = new byte[6];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);

								int tempmin = (currmode[0] * 5 + 45) * 0xffff / 175;
								int tempmax = (currmode[1] * 5 + 45) * 0xffff / 175;

								bdata[2] = (byte) ((tempmin >> 8) & 0xff);
								bdata[3] = (byte) (tempmin & 0xff);

								bdata[4] = (byte) ((tempmax >> 8) & 0xff);
								bdata[5] = (byte) (tempmax & 0xff);

								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 50,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

					}
					else if (devicelist_item.get(0).getDeviceType() == 0x05
							&& devicelist_item.get(0).getSubDeviceType() == 0x01) {

						if (devdata.length != 8 && devdata.length != 4
								&& devdata.length != 7) {
							return;
						}

						byte bmode = devdata[2];
						byte bmin = 0;
						byte bmax = 0;
						int bhavesec = 0;
						short dev_groupadd = 0;

						if (bmode > 80) {
							bmode = 80;
						}

						if (bmode <= 0) {
							currmode[0] = 0x01;
						} else if (bmode == 0x05) {
							currmode[0] = 0x02;
						} else {
							currmode[0] = (byte) (bmode / 10 + 2);
						}

						if (devdata.length != 7) {
							bmin = (byte) devdata[3];

							if (bmin < 0x01) {
								bmin = (byte) 0x01;
							} else if (bmin > 11) {
								bmin = (byte) 11;
							}

							currmode[1] = bmin;
						}

						if (devdata.length > 4) {
							if (devdata.length == 7) {
								bmax = (byte) devdata[3];
								bhavesec = devdata[4] & 0xff;
							} else {
								bmax = (byte) devdata[4];
								bhavesec = devdata[5] & 0xff;
							}

							if (bmax > 100) {
								bmax = (byte) 80;
							} else if (bmax < 10) {
								bmax = (byte) 10;
							}

							currmode[2] = (byte) (bmax / 10);

							if (bhavesec > 255) {
								bhavesec = -1;
							} else if (bhavesec < 0x01) {
								bhavesec = (byte) 0x01;
							}

							byte heightg = 0;
							byte lowg = 0;

							if (devdata.length == 7) {
								heightg = devdata[5];
								lowg = devdata[6];
							} else {
								heightg = devdata[6];
								lowg = devdata[7];
							}

							dev_groupadd = (short) ((heightg & 0xff) << 8);
							dev_groupadd = (short) ((lowg & 0xff) | dev_groupadd);
						}

						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout1,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final TextView tv_d = (TextView) view
								.findViewById(R.id.textViewd);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						final TextView tv_c = (TextView) view
								.findViewById(R.id.textViewc);
						final TextView tv_group_inf = (TextView) view
								.findViewById(R.id.tv_group_inf);
						final EditText et_s = (EditText) view
								.findViewById(R.id.et_s);

						final RelativeLayout pass_rllt1 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt1);
						final RelativeLayout pass_rllt3 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt3);
						final RelativeLayout pass_rllt4 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt4);

						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						final String[] intervalb = getResources()
								.getStringArray(R.array.mode_maxparam_ab);

						tv_d.setText(ivalue_min[currmode[0] - 1] + "");

						if (devdata.length != 7) {
							pass_rllt1.setVisibility(View.VISIBLE);
							tv_b.setText(intervalb[currmode[1] - 1]);
						} else {
							pass_rllt1.setVisibility(View.GONE);
						}

						if (devdata.length > 4) {
							pass_rllt3.setVisibility(View.VISIBLE);
							pass_rllt4.setVisibility(View.VISIBLE);
							tv_c.setText(ivalue_max[currmode[2] - 1] + "");
							et_s.setText(bhavesec + "");

							if (dev_groupadd > 0) {
								String strname = DatabaseManager.getInstance()
										.getDevNameForAddress(dev_groupadd);

								tv_group_inf.setVisibility(View.VISIBLE);

								if (strname != null) {
									tv_group_inf.setText(getResources()
											.getString(R.string.dev_group_info)
											+ strname);
								} else {
									String saddress = String
											.format("0x%02x%02x",
													(0xffff & dev_groupadd) >> 8 & 0xff,
													dev_groupadd & 0xff);

									tv_group_inf.setText(getResources()
											.getString(R.string.dev_group_info)
											+ saddress);
								}
							} else {
								tv_group_inf.setVisibility(View.GONE);
							}
						} else {
							tv_group_inf.setVisibility(View.GONE);
						}

						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervalb.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervalb[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[1] = (byte) (arg2 + 1);

										tv_b.setText(intervalb[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_d.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								if (devdata.length > 4) {
									for (int i = 0; i < ivalue_min.length; i++) {
										if (ivalue_min[i] < ivalue_max[currmode[2] - 1]) {
											HashMap<String, Object> hashMap = new HashMap<String, Object>();
											hashMap.put("textItem",
													ivalue_min[i] + "");
											arraylist.add(hashMap);
										}
									}
								} else {
									for (int i = 0; i < ivalue_min.length; i++) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_min[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[0] = (byte) (arg2 + 1);

										tv_d.setText(ivalue_min[currmode[0] - 1]
												+ "");

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_c.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								if (devdata.length > 4) {
									int imin = ivalue_min[currmode[0] - 1];
									ind = -1;

									for (int i = 0; i < ivalue_max.length; i++) {
										if (ivalue_max[i] > imin) {
											if (ind == -1) {
												ind = i;
											}
											HashMap<String, Object> hashMap = new HashMap<String, Object>();
											hashMap.put("textItem",
													ivalue_max[i] + "");
											arraylist.add(hashMap);
										}
									}
								} else {
									for (int i = 0; i < ivalue_max.length; i++) {
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										hashMap.put("textItem", ivalue_max[i]
												+ "");
										arraylist.add(hashMap);
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {

										if (devdata.length > 4) {
											currmode[2] = (byte) (arg2 + 1 + ind);
											tv_c.setText(ivalue_max[ind + arg2]
													+ "");
										} else {
											currmode[2] = (byte) (arg2 + 1);
											tv_c.setText(ivalue_max[arg2] + "");
										}

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						et_s.setOnKeyListener(new View.OnKeyListener() {
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_ENTER) {
									btn_back.setFocusable(true);
									btn_back.requestFocus();
									btn_back.setFocusableInTouchMode(true);

									InputMethodManager imm = (InputMethodManager) v
											.getContext()
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(
												v.getApplicationWindowToken(),
												0);
									}
									return true;
								}
								return false;
							}
						});

						et_s.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								3) });
						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}
							}
						});

						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int i_s = 0;

								if (devdata.length > 4) {
									String str_s = et_s.getText().toString();

									// 非数字输入按无效时间处理
									try {
										i_s = Integer.parseInt(str_s);
									} catch (NumberFormatException e) {
										i_s = 0;
									}

									if (i_s < 0x01 || i_s > 255) {
										Dialog1Tip(getResources().getString(
												R.string.time_err));
										return;
									}
								}

								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								int ilen = 4;

								if (devdata.length > 4) {
									ilen = devdata.length - 2;
								}

								byte[] bdata = new byte[ilen];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);

								if (currmode[0] == 0x01) {
									bdata[2] = 0x00;
								} else if (currmode[0] == 0x02) {
									bdata[2] = (byte) 0x05;
								} else {
									bdata[2] = (byte) ((currmode[0] - 2) * 10);
								}

								if (devdata.length != 7) {
									bdata[3] = currmode[1];
								} else {
									bdata[3] = (byte) ivalue_max[currmode[2] - 1];
									bdata[4] = (byte) i_s;
								}

								if (devdata.length == 8) {
									bdata[4] = (byte) ivalue_max[currmode[2] - 1];
									bdata[5] = (byte) i_s;
								}

								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 62,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

					}
					else {
						byte bmode = devdata[2];

						byte bmin = devdata[3];
						byte bmax = devdata[4];
						byte bupparam = devdata[6];
						byte bmin1 = devdata[7];
						byte bmax1 = devdata[8];

						byte cparam = 0;
						byte cboolis = 0;

						if (devdata.length == 11) {
							cparam = devdata[9];
							cboolis = devdata[10];

							if (cparam < 0x00) {
								cparam = 0x00;
							} else if (cparam > 10) {
								cparam = 10;
							}

							if (cboolis > 0x01 || cboolis < 0x00) {
								cboolis = 0x00;
							}
						}

						if (bmin < 0x01) {
							bmin = 0x01;
						} else if (bmin > 10) {
							bmin = 10;
						}

						if (bmax < 0x01) {
							bmax = 0x01;
						} else if (bmax > 10) {
							bmax = 10;
						}

						if (bmin1 < 0x01) {
							bmin1 = 0x01;
						} else if (bmin1 > 10) {
							bmin1 = 10;
						}

						if (bmax1 < 0x01) {
							bmax1 = 0x01;
						} else if (bmax1 > 10) {
							bmax1 = 10;
						}

						if (bupparam < 0x05) {
							bupparam = 0x05;
						} else if (bupparam > 90) {
							bupparam = 0x5a;
						}

						if (bmode > 0x02) {
							bmode = 0x00;
						} else if (bmode < 0x00) {
							bmode = 0x00;
						}

						currmode[0] = bmode;
						currmode[1] = bmin;
						currmode[2] = bmax;

						currmode[3] = 0x00;

						if (bupparam == 0x05) {
							currmode[4] = 1;
						} else {
							currmode[4] = (byte) ((bupparam / 10) + 1);
						}

						currmode[5] = bmin1;
						currmode[6] = bmax1;

						currmode[7] = cparam;
						currmode[8] = cboolis;

						if (mdialog != null && mdialog.isShowing() == true) {
							mdialog.cancel();
						}

						View view = inflater.inflate(R.layout.mode_layout,
								null);
						mdialog = new Dialog(AreaItemActivity.this,
								R.style.Theme_dialog);
						mdialog.setContentView(view);
						mdialog.setCancelable(true);
						mdialog.setCanceledOnTouchOutside(false);
						mdialog.show();

						final RelativeLayout layout1 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt2);
						final RelativeLayout layout2 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt1);
						final RelativeLayout layout3 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt11);
						final RelativeLayout layout11 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt);
						final LinearLayout layout111 = (LinearLayout) view
								.findViewById(R.id.pass_rllt111);
						final RelativeLayout pass_rllt121 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt121);
						final RelativeLayout pass_rllt1112 = (RelativeLayout) view
								.findViewById(R.id.pass_rllt1112);
						final TextView tv_mode_info = (TextView) view
								.findViewById(R.id.tv_mode_info);
						Button btn_chkbox_lefta = (Button) view
								.findViewById(R.id.btn_chkbox_lefta);
						final TextView tv_a = (TextView) view
								.findViewById(R.id.textViewa);
						final TextView tv_b = (TextView) view
								.findViewById(R.id.textViewb);
						final TextView tv_d = (TextView) view
								.findViewById(R.id.textViewd);
						final TextView tv_e = (TextView) view
								.findViewById(R.id.textViewe);
						final TextView tv_f = (TextView) view
								.findViewById(R.id.textViewf);
						final TextView tv_modea = (TextView) view
								.findViewById(R.id.tv_modea);
						final CheckBox box_sele = (CheckBox) view
								.findViewById(R.id.chkbox_select);
						Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
						Button btn_no = (Button) view
								.findViewById(R.id.btn_cancel);

						final String[] intervala = getResources()
								.getStringArray(R.array.mode_minparam);
						final String[] intervalb = getResources()
								.getStringArray(R.array.mode_maxparam);
						final String[] intervald = getResources()
								.getStringArray(R.array.mode_upparamb);
						final String[] intervale = getResources()
								.getStringArray(R.array.light_param);

						final String[] modestr = getResources()
								.getStringArray(R.array.light_mode);

						if (devicelist_item.size() > 0
								&& devicelist_item.get(0).getDeviceType() == 0x05
								&& devicelist_item.get(0).getSubDeviceType() == 0x02) {
							layout3.setVisibility(View.GONE);
							box_sele.setText(getResources().getString(
									R.string.mode_hold_info_parm));
							btn_chkbox_lefta.setVisibility(View.GONE);
						}

						tv_modea.setText(modestr[bmode]);

						if (bmode == 0) {
							layout111.setVisibility(View.GONE);
							layout3.setVisibility(View.GONE);
							tv_a.setText(intervala[currmode[1] - 1]);
							tv_b.setText(intervalb[currmode[2] - 1]);
							tv_d.setText(intervald[currmode[4] - 1]);
							pass_rllt121
									.setBackgroundResource(R.drawable.modea_img);// 模式A
							tv_mode_info.setText(getResources().getString(
									R.string.mode_infora));
						} else if (bmode == 1) {
							layout3.setVisibility(View.GONE);
							layout1.setVisibility(View.GONE);
							tv_a.setText(intervala[currmode[5] - 1]);
							tv_b.setText(intervalb[currmode[6] - 1]);

							if (devicelist_item.size() > 0
									&& devicelist_item.get(0).getDeviceType() == 0x05
									&& devicelist_item.get(0)
											.getSubDeviceType() == 0x02) {
								layout111.setVisibility(View.GONE);
							} else {
								if (currmode[8] == 1) {
									box_sele.setChecked(true);
								} else {
									box_sele.setChecked(false);
								}
							}

							pass_rllt121
									.setBackgroundResource(R.drawable.modeb_img);// 模式B
							tv_mode_info.setText(getResources().getString(
									R.string.mode_infora));
						} else if (bmode == 2) {
							layout11.setVisibility(View.GONE);
							layout1.setVisibility(View.GONE);
							layout2.setVisibility(View.GONE);

							if (devicelist_item.size() > 0
									&& devicelist_item.get(0).getDeviceType() == 0x05
									&& devicelist_item.get(0)
											.getSubDeviceType() == 0x02) {

								if (currmode[7] == 0) {
									tv_f.setText(intervale[currmode[7]]);
									box_sele.setChecked(true);
									pass_rllt1112.setVisibility(View.GONE);
								} else {
									tv_f.setText(intervale[currmode[7] - 1]);
									box_sele.setChecked(false);

									pass_rllt1112.setVisibility(View.VISIBLE);
								}
							} else {
								tv_e.setText(intervale[currmode[7] - 1]);

								if (currmode[8] == 1) {
									box_sele.setChecked(true);
								} else {
									box_sele.setChecked(false);
								}
							}

							pass_rllt121
									.setBackgroundResource(R.drawable.modec_img);// 模式C
							tv_mode_info.setText(getResources().getString(
									R.string.mode_inforb));
						}

						box_sele.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton arg0,
									boolean arg1) {
								if (devicelist_item.size() > 0
										&& devicelist_item.get(0)
												.getDeviceType() == 0x05
										&& devicelist_item.get(0)
												.getSubDeviceType() == 0x02) {
									if (arg1 == true) {
										pass_rllt1112
												.setVisibility(View.GONE);
										currmode[7] = 0;
									} else {
										pass_rllt1112
												.setVisibility(View.VISIBLE);
										currmode[7] = 1;
										tv_f.setText(intervale[currmode[7] - 1]);
									}
								} else {
									if (arg1 == true) {
										Dialog1Tip(getResources().getString(
												R.string.mode_open_dev));
										currmode[8] = 1;
									} else {
										currmode[8] = 0;
									}
								}
							}
						});

						tv_modea.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < modestr.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", modestr[i]);
									arraylist.add(hashMap);

									if (devdata.length < 10 && i == 1) {
										break;
									}
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (arg2 == 0) {
											pass_rllt1112
													.setVisibility(View.GONE);

											layout111.setVisibility(View.GONE);
											layout3.setVisibility(View.GONE);
											layout11.setVisibility(View.VISIBLE);
											layout1.setVisibility(View.VISIBLE);
											layout2.setVisibility(View.VISIBLE);

											tv_a.setText(intervala[currmode[1] - 1]);
											tv_b.setText(intervalb[currmode[2] - 1]);
											tv_d.setText(intervald[currmode[4] - 1]);
											pass_rllt121
													.setBackgroundResource(R.drawable.modea_img);// 模式A

											tv_mode_info
													.setText(getResources()
															.getString(
																	R.string.mode_infora));
										} else if (arg2 == 1) {
											layout3.setVisibility(View.GONE);
											layout1.setVisibility(View.GONE);
											pass_rllt1112
													.setVisibility(View.GONE);

											if (devicelist_item.size() > 0
													&& devicelist_item.get(0)
															.getDeviceType() == 0x05
													&& devicelist_item.get(0)
															.getSubDeviceType() == 0x02) {
												layout111
														.setVisibility(View.GONE);
											} else {
												layout111
														.setVisibility(View.VISIBLE);
											}

											layout2.setVisibility(View.VISIBLE);
											layout11.setVisibility(View.VISIBLE);

											tv_a.setText(intervala[currmode[5] - 1]);
											tv_b.setText(intervalb[currmode[6] - 1]);

											pass_rllt121
													.setBackgroundResource(R.drawable.modeb_img);// 模式B

											tv_mode_info
													.setText(getResources()
															.getString(
																	R.string.mode_infora));
										} else if (arg2 == 2) {
											layout1.setVisibility(View.GONE);
											layout2.setVisibility(View.GONE);
											layout11.setVisibility(View.GONE);
											layout111
													.setVisibility(View.VISIBLE);

											if (devicelist_item.size() > 0
													&& devicelist_item.get(0)
															.getDeviceType() == 0x05
													&& devicelist_item.get(0)
															.getSubDeviceType() == 0x02) {
												if (currmode[7] == 0) {
													tv_e.setText(intervale[currmode[7]]);
													box_sele.setChecked(true);
													pass_rllt1112
															.setVisibility(View.GONE);
												} else {
													tv_e.setText(intervale[currmode[7] - 1]);
													box_sele.setChecked(false);

													pass_rllt1112
															.setVisibility(View.VISIBLE);
												}
											} else {
												layout3.setVisibility(View.VISIBLE);
												tv_e.setText(intervale[currmode[7] - 1]);
											}

											pass_rllt121
													.setBackgroundResource(R.drawable.modec_img);// 模式C

											tv_mode_info
													.setText(getResources()
															.getString(
																	R.string.mode_inforb));
										}
										// 关闭spinner列表
										tv_modea.setText(modestr[arg2]);

										currmode[0] = (byte) arg2;

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}

								byte[] bdata = new byte[8];

								bdata[0] = (byte) ((devicelist_item.get(0)
										.getDeviceAddress() >> 8) & 0xff);
								bdata[1] = (byte) (devicelist_item.get(0)
										.getDeviceAddress() & 0xff);

								if (currmode[0] == 0x02) {
									bdata[2] = 0x02;
									bdata[3] = currmode[7];
									bdata[4] = 0x00;
									bdata[5] = 0x00;
									bdata[6] = 0x00;

									if (devicelist_item.size() > 0
											&& devicelist_item.get(0)
													.getDeviceType() == 0x05
											&& devicelist_item.get(0)
													.getSubDeviceType() == 0x02) {
										bdata[7] = 0x00;
									} else {
										bdata[7] = currmode[8];
									}

								} else if (currmode[0] == 0x01) {
									bdata[2] = 0x01;
									bdata[3] = currmode[5];
									bdata[4] = currmode[6];
									bdata[5] = 0x00;
									bdata[6] = 0x00;

									if (devicelist_item.size() > 0
											&& devicelist_item.get(0)
													.getDeviceType() == 0x05
											&& devicelist_item.get(0)
													.getSubDeviceType() == 0x02) {
										bdata[7] = 0x00;
									} else {
										bdata[7] = currmode[8];
									}
								} else {
									bdata[2] = 0x00;
									bdata[3] = currmode[1];
									bdata[4] = currmode[2];
									bdata[5] = 0x00;

									if (currmode[4] == 0x01) {
										bdata[6] = 0x05;
									} else {
										bdata[6] = (byte) ((currmode[4] - 1) * 10);
									}

									bdata[7] = 0x00;
								}

								DevicePacket packetdev = DevicePacket
										.createGatewayPacket(
												(byte) 0x01,
												(byte) 60,
												(short) bdata.length,
												(short) 0x0000, bdata);

								Message msg = Message.createMessage(
										(byte) 0x01, packetdev,
										devicelist_item.get(0)
												.getGatewayMacAddr(),
										devicelist_item.get(0)
												.getGatewayPassword(),
										devicelist_item.get(0).getGatewaySSID(),
										AreaItemActivity.this);

								DeviceSocket.getInstance().send(msg);
							}
						});

						btn_no.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mdialog != null
										&& mdialog.isShowing() == true) {
									mdialog.cancel();
								}
							}
						});

						tv_a.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervala.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervala[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (currmode[0] == 1) {
											currmode[5] = (byte) (arg2 + 1);
										} else {
											currmode[1] = (byte) (arg2 + 1);
										}

										tv_a.setText(intervala[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervalb.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervalb[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (currmode[0] == 1) {
											currmode[6] = (byte) (arg2 + 1);
										} else {
											currmode[2] = (byte) (arg2 + 1);
										}

										tv_b.setText(intervalb[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_d.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervald.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervald[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[4] = (byte) (arg2 + 1);

										tv_d.setText(intervald[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_e.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervale.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervale[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[7] = (byte) (arg2 + 1);

										tv_e.setText(intervale[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});

						tv_f.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < intervale.length; i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("textItem", intervale[i]);
									arraylist.add(hashMap);
								}

								View view = inflater.inflate(
										R.layout.spinnerdialog, null);
								mdialog1 = new Dialog(AreaItemActivity.this,
										R.style.Theme_dialog);
								mdialog1.setContentView(view);
								mdialog1.setCancelable(true);
								mdialog1.setCanceledOnTouchOutside(false);
								mdialog1.show();

								ListView list = (ListView) view
										.findViewById(R.id.listView1);
								SimpleAdapter bottomMenuAdapter = new SimpleAdapter(
										AreaItemActivity.this, arraylist,
										R.layout.spinner_item,// 使用自定义好的Layout
										// 设置Adapter的项
										new String[] { "textItem" },
										// 分别为每个项指定对应的View
										new int[] { R.id.skjnjg });
								list.setAdapter(bottomMenuAdapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										currmode[7] = (byte) (arg2 + 1);

										tv_f.setText(intervale[arg2]);

										if (mdialog1 != null
												&& mdialog1.isShowing() == true) {
											mdialog1.cancel();
										}
									}
								});
							}
						});
					}

				} else if (msg.arg1 == 0) {
					DialogTip(getResources().getString(
							R.string.macaddress_error));
				}

				break;
			}
		}
	};

}
