/*
 * Name click handler set in PrivateChatAdapter.getView; each click opens showPrivateChatDialog for
 * its bound message, which requests and shows that user's profile.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.rc_sdk.model.ChatMessage;

class UserInfoClickListener implements View.OnClickListener {
   final PrivateChatAdapter adapter;
   private final ChatMessage message;

   UserInfoClickListener(PrivateChatAdapter adapter, ChatMessage message) {
      super();
      this.adapter = adapter;
      this.message = message;
   }

   @Override
   public void onClick(View view) {
      adapter.showPrivateChatDialog(message);
   }
}
