/*
 * Opens the editor for the long-clicked area: it closes the options dialog, publishes the selected
 * area through a static field, starts EditAreaActivity with a slide-in animation and finishes the
 * main activity.
 */
package com.daldaro.activity;

import android.content.Intent;
import android.view.View;

import com.daldaro.activity.action.SysApplication;

        class AreaEditListener implements View.OnClickListener {
                final AreaLongClickListener owner;
        	AreaEditListener(AreaLongClickListener owner)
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
                        // The intent carries no extras, so the area reaches the editor only
                        // through SysApplication.mArea.
                        SysApplication.mArea = owner.activity.mAreaList.get(owner.selectedPosition);
                        owner.activity.startActivity(intent);
                        owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // Finishing removes this activity from the back stack.
                        owner.activity.finish();
                }
        }
