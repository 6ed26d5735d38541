package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.utils.CommonFuncation;

/**
 * The conversation's top bar leads back to the contacts list, closing the keyboard and the emoji
 * panel first.
 */
class TopBarClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	TopBarClickListener(PrivateChatLayout privatechatlayout) {
		owner = privatechatlayout;
	}

	@Override
	public void onClick(View view) {
		CommonFuncation.hideInputMethod(owner.activity, owner.inputEdit);
		owner.dismissPopup();
		owner.parent.showMainView();
	}
}
