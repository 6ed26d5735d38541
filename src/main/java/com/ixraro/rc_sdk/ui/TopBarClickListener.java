package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.utils.CommonFuncation;

/**
 * The conversation's top bar leads back to the contacts list (which also closes the emoji
 * panel), closing the keyboard first.
 */
class TopBarClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	TopBarClickListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		CommonFuncation.hideInputMethod(owner.activity, owner.inputEdit);
		owner.parent.showMainView();
	}
}
