/*
 * Shows the red-point image on message 4112, but only while currentTab is 0, or 0 or 1 when the
 * current user has a community. Otherwise the image is left as it is.
 */
package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.rc_sdk.manager.UserInfoManager;

class UnreadRedPointRunnable implements Runnable {
    final FloatMainDialog dialog;

    UnreadRedPointRunnable(FloatMainDialog dialog){
    	this.dialog = dialog;
    }

	@Override
	public void run() {
		if (UserInfoManager.getInstance().getCurrentUser().getCommunity() == null) {
            if (dialog.currentTab == 0) {
            	dialog.redPointImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (dialog.currentTab == 0 || dialog.currentTab == 1) {
            	dialog.redPointImage.setVisibility(View.VISIBLE);
            }
        }
	}
}
