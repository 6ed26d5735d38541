package com.ixraro.rc_sdk.chat;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.db.TextCodec;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.utils.log.Logger;

/**
 * Finishes a voice send, as SendMessageCallback does for text: it sets the message's send state,
 * stores the message (the clip's reference and duration) and refreshes the list on the UI thread.
 */
class SendAudioMessageCallback implements ResponseCallback, Runnable {
   final PrivateChatAdapter adapter;
   private final ChatMessage message;

   SendAudioMessageCallback(PrivateChatAdapter adapter, ChatMessage message) {
      super();
      this.adapter = adapter;
      this.message = message;
   }

   /**
    * No server message id exists on timeout or refusal, so the message is stored as failed under
    * the negated request id.
    */
   @Override
   public void onTimeout(long requestId) {
      CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
      adapter.chatStore.saveMessage(-requestId, user.getUserId(), message.getTargetId(), user.getUserName(), message.getVoiceDuration(), TextCodec.encode(GTSDK.appContext, message.getContent()), message.getSendTime(), 1, 1, 1, user.getUserId(), -1, user.getRoleId());
      Logger.warn(PrivateChatAdapter.TAG, "send one to one voice message time out");
      message.setSendState(-1);
      adapter.activity.runOnUiThread(this);
      ActionLogger.getInstance().sendEmptyMessage(4133);
   }

   @Override
   public void onResponse(long requestId, Packet response) {
      Logger.info(PrivateChatAdapter.TAG, "send one to one voice message response " + response.getResult().getCode().getNumber());
      if (response.getResult().getCode() != ResultCode.SUCCESS) {
         onTimeout(requestId);
         return;
      }
      message.setSendState(1);
      adapter.activity.runOnUiThread(this);
      CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
      adapter.chatStore.saveMessage(response.getMsgId(), user.getUserId(), message.getTargetId(), user.getUserName(), message.getVoiceDuration(), TextCodec.encode(GTSDK.appContext, message.getContent()), message.getSendTime(), 1, 0, 1, user.getUserId(), 1, user.getRoleId());
      adapter.chatCallback.onMessageSent(message.getSendTime());
      BlockDao.getSessionStore(adapter.activity).saveSession(user.getUserId(), message.getTargetId(), message.getTargetName(), 0, 1, message.getAvatar());
      ActionLogger.getInstance().sendEmptyMessage(4133);
   }

   /** Redraws the rows on the UI thread with the new send state. */
   @Override
   public void run() {
      adapter.notifyDataSetChanged();
   }
}
