package com.ixraro.rc_sdk.ui;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;
import com.rockerhieu.emojicon.CirclePageIndicator;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * The face icon opens the emoji panel in place of the keyboard, or closes it when it is open. The
 * panel takes the lower two fifths of the screen; face_pop and face_height tell the dialog how far
 * to lift its content (event 4119).
 */
class FaceIconClickListener implements View.OnClickListener {

	final PrivateChatLayout owner;

	FaceIconClickListener(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.isPopupShowing()) {
			owner.dismissPopup();
			return;
		}
		if (owner.popupWindow == null) {
			owner.popupView = View.inflate(owner.activity, ResourceUtils.getLayoutId(owner.activity, "cy_emoji_popup"), null);
			owner.emojiPager = (ViewPager) owner.popupView.findViewById(ResourceUtils.getViewId(owner.activity, "cy_emoji_pager"));
			owner.emojiIndicator = (CirclePageIndicator) owner.popupView.findViewById(
					ResourceUtils.getViewId(owner.activity, "cy_emoji_indicator"));
			owner.emojiPager.setAdapter(new EmojiPagerAdapter(owner, Emojicon.DATA));
			owner.emojiIndicator.setViewPager(owner.emojiPager);
			owner.popupWindow = new PopupWindow(owner.popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					CommonFuncation.getScreenPixHeight(owner.activity) * 2 / 5);
		}
		CommonFuncation.hideInputMethod(owner.activity, owner.inputEdit);
		owner.helper.putBoolean("face_pop", true);
		owner.helper.putInt("face_height", owner.popupWindow.getHeight());
		owner.popupWindow.showAtLocation(owner.rootView, Gravity.BOTTOM, 0, 0);
		ActionLogger.getInstance().sendEmptyMessage(4119);
	}
}
