/*
 * Click handler for a WorldChatAdapter2 row; each click passes the bound message's sender id, name
 * and gender to the adapter's showUserDialog.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class UserClickListener implements View.OnClickListener {
   final WorldChatAdapter2 adapter;
   private final ChatMessage message;

   UserClickListener(WorldChatAdapter2 adapter, ChatMessage message) {
      super();
      this.adapter = adapter;
      this.message = message;
   }

   @Override
   public void onClick(View view) {
      adapter.showUserDialog(message.getSenderId(), message.getSenderName(), message.getGender());
   }
}
