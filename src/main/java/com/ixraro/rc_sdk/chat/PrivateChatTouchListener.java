/*
 * Touch handler set on every PrivateChatAdapter row: each touch logs action 4129 twice and 4120
 * once, creates a dialog through DialogFactory from an inflated layout and dismisses it at once.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.utils.resource.ResourceUtils;

class PrivateChatTouchListener implements View.OnTouchListener {
   final PrivateChatAdapter adapter;

   PrivateChatTouchListener(PrivateChatAdapter adapter) {
      super();
      this.adapter = adapter;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      ActionLogger.getInstance().sendEmptyMessage(4129);
      ActionLogger.getInstance().sendEmptyMessage(4129);
      View dialogView = adapter.inflater.inflate(ResourceUtils.getLayoutId(adapter.activity, "cy_worldchat_dialog"), null);
      Dialog worldChatDialog = DialogFactory.createDialog(adapter.activity, "", dialogView, 560, 446);
      ActionLogger.getInstance().sendEmptyMessage(4120);
      worldChatDialog.dismiss();
      // Returning false leaves the touch unconsumed, so the row's click handling still receives
      // it.
      return false;
   }
}
