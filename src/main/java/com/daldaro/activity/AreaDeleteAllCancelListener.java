/*
 * Handles the cancel button of a confirmation dialog: it reaches the main activity through two
 * owner links and dismisses the shared mdialog.
 */
package com.daldaro.activity;

import android.view.View;

        class AreaDeleteAllCancelListener implements View.OnClickListener {
                final AreaDeleteAllListener owner;

                AreaDeleteAllCancelListener(AreaDeleteAllListener owner)
                {
                        this.owner = owner;
                        
                }
                @Override
                public void onClick(View v)
                {
                        if(owner.owner.activity.mdialog != null && owner.owner.activity.mdialog.isShowing())
                        {
                                owner.owner.activity.mdialog.cancel();
                                // Clearing the field after cancel lets a second click fall through
                                // both checks and do nothing.
                                owner.owner.activity.mdialog = null;
                        }
                }
        }
