/*
 * Click handler bound to one ChatMessage of a WorldChatAdapter2 row; each click hands that same
 * message to the adapter's showResendDialog.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class MessageClickListener implements View.OnClickListener {
   final WorldChatAdapter2 adapter;
   private final ChatMessage message;

   MessageClickListener(WorldChatAdapter2 adapter, ChatMessage message) {
      super();
      this.adapter = adapter;
      this.message = message;
   }

   @Override
   public void onClick(View view) {
      adapter.showResendDialog(message);
   }
}
