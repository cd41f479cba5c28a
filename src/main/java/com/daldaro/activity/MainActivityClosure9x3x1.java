package com.daldaro.activity;

import android.view.View;

        class MainActivityClosure9x3x1 implements View.OnClickListener {
                final MainActivityClosure9x3 owner;

                MainActivityClosure9x3x1(MainActivityClosure9x3 owner)
                {
                        this.owner = owner;
                        
                }
                @Override
                public void onClick(View v)
                {
                        if(owner.owner.activity.mdialog != null && owner.owner.activity.mdialog.isShowing())
                        {
                                owner.owner.activity.mdialog.cancel();
                                owner.owner.activity.mdialog = null;
                        }
                }
        }
