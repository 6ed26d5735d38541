/*
 * Fail-icon click handler set in PrivateChatAdapter.getView; each click passes its bound message
 * to resendMessage, which builds the resend confirmation dialog.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class ResendClickListener implements View.OnClickListener {
   final PrivateChatAdapter adapter;
   private final ChatMessage message;
   ResendClickListener(PrivateChatAdapter adapter, ChatMessage message) {
      super();
      this.adapter = adapter;
      this.message = message;
   }

   @Override
   public void onClick(View view) {
      adapter.resendMessage(message);
   }
}
