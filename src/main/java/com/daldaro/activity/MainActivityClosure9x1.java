package com.daldaro.activity;

import android.content.Intent;
import android.view.View;

import com.daldaro.activity.action.SysApplication;

        class MainActivityClosure9x1 implements View.OnClickListener {
                final MainActivityClosure9 owner;
        	MainActivityClosure9x1(MainActivityClosure9 owner)
                {
                        this.owner = owner;
                    
                }

                @Override
                public void onClick(View v)
                {
                        if(owner.activity.mdialog != null && owner.activity.mdialog.isShowing())
                        {
                                owner.activity.mdialog.cancel();
                                owner.activity.mdialog = null;
                        }
                        Intent intent = new Intent(owner.activity, EditAreaActivity.class);
                        SysApplication.getInstance();
                        SysApplication.mArea = owner.activity.mAreaList.get(owner.selectedPosition);
                        owner.activity.startActivity(intent);
                        owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        owner.activity.finish();
                }
        }
