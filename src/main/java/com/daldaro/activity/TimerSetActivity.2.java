package com.daldaro.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.datadeal.DevicePacket;
import com.soldavel.hls.socketconn.DeviceSocket;
import com.soldavel.hls.widgetcustom.MyTestView;

// Timer screen: wires the two alarm switches and requests the device's timer settings.
public class TimerSetActivity extends Activity{

    CheckBox checkbox1 = null;
    CheckBox checkbox2 = null;
    TextView tv_close1 = null;
    RelativeLayout time2_bright = null;
    RelativeLayout time1_bright = null;
    ImageView effect_alarm1 = null;
    ImageView interval_alarm1 = null;
    ImageView start_alarm1 = null;
    Button imageView1 = null;
    RelativeLayout alarm_close_rllt1 = null;
    LinearLayout effect1 = null;

    TextView tv_close2 = null;

    TextView tv_close1_1 = null;
    TextView tv_close2_2 = null;

    ImageView effect_alarm2 = null;
    ImageView interval_alarm2 = null;
    ImageView start_alarm2 = null;
    Button imageView2 = null;

    RelativeLayout alarm_close_rllt2 = null;
    LinearLayout effect2 = null;
    RelativeLayout alarm_text = null;
    RelativeLayout alarm_text_2 = null;

    byte[] curr_one;
    byte[] curr_two;
    int mR_1,mG_1,mB_1;
    int mR_2,mG_2,mB_2;
    byte off_one;
    byte off_two;
    View view_1,view_2;
    ImageView light_bright_1;
    ImageView light_bright_2;
    int[] image;
    int[] image_ib3;
    int[] image_ib4;
    DisplayMetrics DM;
    LayoutInflater inflater;
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timerset);
        findViewsById();
        SysApplication.getInstance().addActivity(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(DatabaseManager.getInstance().mDBHelper == null){
            DatabaseManager.getInstance().DatabaseInit(TimerSetActivity.this);
        }
        DM = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(DM);

        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == false){
                    off_one = 0;
                    alarm_text.setBackgroundResource(R.drawable.time_text_fasle);
                    alarm_text.setEnabled(false);
                    imageView1.setVisibility(View.INVISIBLE);
                    checkbox1.setBackgroundResource(R.drawable.close);
                    alarm_close_rllt1.setVisibility(View.INVISIBLE);
                    time1_bright.setVisibility(View.INVISIBLE);
                    effect1.setVisibility(View.INVISIBLE);
                }else{
                    off_one = 1;
                    alarm_text.setBackgroundResource(R.drawable.alarm_text);
                    alarm_text.setEnabled(true);
                    imageView1.setVisibility(View.VISIBLE);
                    checkbox1.setBackgroundResource(R.drawable.open);
                    if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x01
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x61){
                        if(curr_one[0] == 0x00){
                            // colour preview drawn over the brightness image
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.VISIBLE);
                            view_1 = new MyTestView(TimerSetActivity.this, Color.rgb(mR_1,mG_1, mB_1), light_bright_1.getWidth(),light_bright_1.getHeight()*2);
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(light_bright_1.getWidth(),light_bright_1.getHeight());
                            param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_1.getId());
                            param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_1.getId());
                            view_1.setLayoutParams(param);
                            time1_bright.addView(view_1);
                        }else if(curr_one[0] == 0x01){
                            // effect, interval and start state
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.VISIBLE);
                            effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib3[curr_one[1]-1]));
                            interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
                            if(curr_one[3] == 0x00){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_one[3] == 0x01){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }else if(curr_one[0] == 0x03){
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            tv_close1.setBackgroundResource(R.drawable.close_alarm);
                            tv_close1.setGravity(Gravity.CENTER);
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x02
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x62){
                        // on/off state: 0 is off, 100 is on
                        if(curr_one[0] == 0x05){
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            tv_close1.setGravity(Gravity.CENTER);
                            tv_close1.setText("");
                            if(curr_one[1]==0x00){
                                tv_close1.setBackgroundResource(R.drawable.close);
                            }else if(curr_one[1]==100){
                                tv_close1.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x05
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x65){
                        // on/off state: 0 is off, 1 is on
                        if(curr_one[0] == 0x05){
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            tv_close1.setGravity(Gravity.CENTER);
                            tv_close1.setText("");
                            if(curr_one[1]==0x00){
                                tv_close1.setBackgroundResource(R.drawable.close);
                            }else if(curr_one[1]==0x01){
                                tv_close1.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x0f
                            ||SysApplication.getInstance().time_mDevice.getDeviceType() == 0x6f){
                        // stop / up / down
                        if(curr_one[0] == 0x05){
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            tv_close1.setBackgroundResource(R.drawable.close_alarm);
                            tv_close1.setGravity(Gravity.CENTER);
                            if(curr_one[1]==0x00){
                                tv_close1.setText(getResources().getString(R.string.stop));
                            }else if(curr_one[1]==0x01){
                                tv_close1.setText(getResources().getString(R.string.up));
                            }else if(curr_one[1]==0x02){
                                tv_close1.setText(getResources().getString(R.string.down));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x03
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x63){
                        time1_bright.setVisibility(View.INVISIBLE);
                        if(curr_one[0] == 0x04){
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            effect1.setVisibility(View.INVISIBLE);
                            TextView tv_bright_text1 = (TextView) alarm_close_rllt1.getChildAt(0);
                            tv_bright_text1.setBackgroundResource(R.drawable.bright_bg);
                            tv_bright_text1.setText(curr_one[1]+"%");
                            tv_bright_text1.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_one[0] == 0x01){
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.VISIBLE);
                            effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib4[curr_one[1]-1]));
                            interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
                            if(curr_one[3] == 0x00){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_one[3] == 0x01){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x04
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x64){
                        if(curr_one[0] == 0x04){
                            // brightness and colour temperature
                            effect1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            alarm_close_rllt1.setVisibility(View.VISIBLE);
                            tv_close1_1.setVisibility(View.VISIBLE);
                            tv_close1.setBackgroundResource(R.drawable.bright_bg);
                            tv_close1_1.setBackgroundResource(R.drawable.color_tem_bbg);
                            tv_close1.setText(curr_one[1]+"%");
                            tv_close1_1.setText(curr_one[2]+"%");
                            tv_close1.setPadding(30, 0, 0, 0);
                            tv_close1_1.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_one[0] == 0x01){
                            alarm_close_rllt1.setVisibility(View.INVISIBLE);
                            time1_bright.setVisibility(View.INVISIBLE);
                            effect1.setVisibility(View.VISIBLE);
                            effect_alarm1.setImageDrawable(getResources().getDrawable(image_ib4[curr_one[1]-1]));
                            interval_alarm1.setImageDrawable(getResources().getDrawable(image[curr_one[2]-1]));
                            if(curr_one[3] == 0x00){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_one[3] == 0x01){
                                start_alarm1.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                }
            }
        });

        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if(isChecked == false){
                    off_two = 0;
                    alarm_text_2.setBackgroundResource(R.drawable.time_text_fasle);
                    alarm_text_2.setEnabled(false);
                    imageView2.setVisibility(View.INVISIBLE);
                    checkbox2.setBackgroundResource(R.drawable.close);
                    alarm_close_rllt2.setVisibility(View.INVISIBLE);
                    effect2.setVisibility(View.INVISIBLE);
                    time2_bright.setVisibility(View.INVISIBLE);
                }else{
                    off_two = 1;
                    alarm_text_2.setBackgroundResource(R.drawable.alarm_text);
                    alarm_text_2.setEnabled(true);
                    imageView2.setVisibility(View.VISIBLE);
                    checkbox2.setBackgroundResource(R.drawable.open);
                    if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x01
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x61){
                        if(curr_two[0] == 0x00){
                            // colour preview drawn over the brightness image
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.VISIBLE);
                            view_2 = new MyTestView(TimerSetActivity.this, Color.rgb(mR_2,mG_2, mB_2), light_bright_2.getWidth(),light_bright_2.getHeight()*2);
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(light_bright_2.getWidth(),light_bright_2.getHeight());
                            param.addRule(RelativeLayout.ALIGN_LEFT, light_bright_2.getId());
                            param.addRule(RelativeLayout.ALIGN_RIGHT, light_bright_2.getId());
                            view_2.setLayoutParams(param);
                            time2_bright.addView(view_2);
                            effect2.setVisibility(View.INVISIBLE);
                        }else if(curr_two[0] == 0x01){
                            // effect, interval and start state
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.VISIBLE);
                            effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib3[curr_two[1]-1]));
                            interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
                            if(curr_two[3] == 0x00){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_two[3] == 0x01){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }else if(curr_two[0] == 0x03){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setBackgroundResource(R.drawable.close_alarm);
                            tv_close2.setGravity(Gravity.CENTER);
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x02
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x62){
                        // on/off state: 0 is off, 100 is on
                        if(curr_two[0] == 0x05){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setGravity(Gravity.CENTER);
                            tv_close2.setText("");
                            if(curr_two[1]==0x00){
                                tv_close2.setBackgroundResource(R.drawable.close);
                            }else if(curr_two[1]==100){
                                tv_close2.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x05
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x65){
                        // on/off state: 0 is off, 1 is on
                        if(curr_two[0] == 0x05){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setGravity(Gravity.CENTER);
                            tv_close2.setText("");
                            if(curr_two[1]==0x00){
                                tv_close2.setBackgroundResource(R.drawable.close);
                            }else if(curr_two[1]==0x01){
                                tv_close2.setBackgroundResource(R.drawable.open);
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x0f
                            ||SysApplication.getInstance().time_mDevice.getDeviceType() == 0x6f){
                        // stop / up / down
                        if(curr_two[0] == 0x05){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            tv_close2.setBackgroundResource(R.drawable.close_alarm);
                            tv_close2.setGravity(Gravity.CENTER);
                            if(curr_two[1]==0x00){
                                tv_close2.setText(getResources().getString(R.string.stop));
                            }else if(curr_two[1]==0x01){
                                tv_close2.setText(getResources().getString(R.string.up));
                            }else if(curr_two[1]==0x02){
                                tv_close2.setText(getResources().getString(R.string.down));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x03
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x63){
                        time2_bright.setVisibility(View.INVISIBLE);
                        if(curr_two[0] == 0x04){
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            TextView tv_bright_text2 = (TextView) alarm_close_rllt2.getChildAt(0);
                            tv_bright_text2.setBackgroundResource(R.drawable.bright_bg);
                            tv_bright_text2.setText(curr_two[1]+"%");
                            tv_bright_text2.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_two[0] == 0x01){
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.VISIBLE);
                            effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib4[curr_two[1]-1]));
                            interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
                            if(curr_two[3] == 0x00){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_two[3] == 0x01){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                    else if(SysApplication.getInstance().time_mDevice.getDeviceType() == 0x04
                            || SysApplication.getInstance().time_mDevice.getDeviceType() == 0x64){
                        if(curr_two[0] == 0x04){
                            // brightness and colour temperature
                            alarm_close_rllt2.setVisibility(View.VISIBLE);
                            tv_close2_2.setVisibility(View.VISIBLE);
                            effect2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            tv_close2.setBackgroundResource(R.drawable.bright_bg);
                            tv_close2_2.setBackgroundResource(R.drawable.color_tem_bbg);
                            tv_close2.setText(curr_two[1]+"%");
                            tv_close2_2.setText(curr_two[2]+"%");
                            tv_close2.setPadding(30, 0, 0, 0);
                            tv_close2_2.setPadding(30, 0, 0, 0);
                        }
                        else if(curr_two[0] == 0x01){
                            alarm_close_rllt2.setVisibility(View.INVISIBLE);
                            time2_bright.setVisibility(View.INVISIBLE);
                            effect2.setVisibility(View.VISIBLE);
                            effect_alarm2.setImageDrawable(getResources().getDrawable(image_ib4[curr_two[1]-1]));
                            interval_alarm2.setImageDrawable(getResources().getDrawable(image[curr_two[2]-1]));
                            if(curr_two[3] == 0x00){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.hue_stop));
                            }else if(curr_two[3] == 0x01){
                                start_alarm2.setImageDrawable(getResources().getDrawable(R.drawable.initiate));
                            }
                        }
                    }
                }
            }
        });
        SysApplication.getInstance().subscibeEvent("TimerSetActivity",21,mHandler);
        startProgressDialog(getResources().getString(R.string.deal));
        // request the timer settings of the device at this address
        byte[] data = new byte[2];
        data[0] = (byte) (SysApplication.getInstance().time_mDevice.getDeviceAddress()>>8);
        data[1] = (byte) (SysApplication.getInstance().time_mDevice.getDeviceAddress()&0xff);
        DevicePacket packet = DevicePacket.createGatewayPacket((byte)1, (byte)0x21, (short)data.length, (short)0, data);
        com.soldavel.hls.datadeal.Message msg = com.soldavel.hls.datadeal.Message.createMessage((byte)1, packet, SysApplication.getInstance().time_mDevice.getGatewayMacAddr(),
                SysApplication.getInstance().time_mDevice.getGatewayPassword(),
                SysApplication.getInstance().time_mDevice.getGatewaySSID(),
                TimerSetActivity.this);
        DeviceSocket.getInstance().send(msg);
        SysApplication.getInstance().boolgettime = true;
    }
}
