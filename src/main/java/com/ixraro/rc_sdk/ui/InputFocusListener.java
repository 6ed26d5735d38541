/*
 * When the private chat's input field loses focus, this resets the face area's background to the
 * hold-to-speak selector drawable and hides the soft keyboard; gaining focus changes nothing.
 */
package com.ixraro.rc_sdk.ui;

import android.view.View;

import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

class InputFocusListener implements View.OnFocusChangeListener {

	final PrivateChatLayout owner;

	InputFocusListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			owner.faceContent.setBackgroundResource(ResourceUtils.getDrawableId(owner.activity, "cy_holdspeak_btn_selector"));
			CommonFuncation.hideInputMethod(owner.activity, owner.inputEdit);
		}
	}
}
