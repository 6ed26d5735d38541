/*
 * Handles the server reply to a text message sent by PrivateChatAdapter.sendMessage. Success and
 * failure both update the message's send state, store an encoded copy through chatStore, refresh
 * the list on the UI thread and log action 4133. A reply with any result other than SUCCESS takes
 * the timeout path, so a refusal is stored and shown like a timeout.
 */
package com.ixraro.rc_sdk.chat;

import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.ResultCode;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.db.TextCodec;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.ResponseCallback;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.utils.log.Logger;

class SendMessageCallback implements ResponseCallback {
   final PrivateChatAdapter adapter;
   private final ChatMessage message;

   SendMessageCallback(PrivateChatAdapter adapter, ChatMessage message) {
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
      String encodeText = TextCodec.encode(GTSDK.appContext, message.getContent());
      // Differs from the success save in the id and two arguments: the ninth is 1 instead of 0 and
      // the twelfth is -1 instead of 1.
      adapter.chatStore.saveMessage(-requestId, UserInfoManager.getInstance().getCurrentUser().getUserId(), message.getTargetId(), UserInfoManager.getInstance().getCurrentUser().getUserName(), 0L, encodeText, message.getSendTime(), 0, 1, 1, UserInfoManager.getInstance().getCurrentUser().getUserId(), -1, UserInfoManager.getInstance().getCurrentUser().getRoleId());
      Logger.warn(PrivateChatAdapter.TAG, "send one to one message time out");
      // Set before the refresh is posted so the redrawn row shows the fail icon.
      message.setSendState(-1);
      // Adapter changes must run on the UI thread, and this callback is not assumed to be on it.
      adapter.activity.runOnUiThread(new SendTimeoutRunnable(this));
      ActionLogger.getInstance().sendEmptyMessage(4133);
   }

   @Override
   public void onResponse(long requestId, Packet response) {
      StatisticsReporter.getInstance().report(42, 1);
      Logger.info(PrivateChatAdapter.TAG, "send one to one message response");
      Logger.info(PrivateChatAdapter.TAG + "SEND_ONE_TO_ONE_MSG_REQ resultno", "" + response.getResult().getCode().getNumber());
      if (response.getResult().getCode() != ResultCode.SUCCESS) {
         // Return keeps the success steps from running after the failure was stored.
         onTimeout(requestId);
         return;
      }
      // Set before the refresh so the row drops its progress bar.
      message.setSendState(1);
      adapter.activity.runOnUiThread(new SendSuccessRunnable(this));
      // Contents under 3 characters, such as "ok", are also counted under event 46.
      if (message.getContent().length() < 3) {
         StatisticsReporter.getInstance().report(46, 1);
      }
      String encodeText = TextCodec.encode(GTSDK.appContext, message.getContent());
      adapter.chatStore.saveMessage(response.getMsgId(), UserInfoManager.getInstance().getCurrentUser().getUserId(), message.getTargetId(), UserInfoManager.getInstance().getCurrentUser().getUserName(), 0L, encodeText, message.getSendTime(), 0, 0, 1, UserInfoManager.getInstance().getCurrentUser().getUserId(), 1, UserInfoManager.getInstance().getCurrentUser().getRoleId());
      // Tells the MessageAdapterCallback from the constructor that the message with this send time
      // was sent.
      adapter.chatCallback.onMessageSent(message.getSendTime());
      // Records the conversation with the target's name and avatar in the session store.
      BlockDao.getSessionStore(adapter.activity).saveSession(UserInfoManager.getInstance().getCurrentUser().getUserId(), message.getTargetId(), message.getTargetName(), 0, 1, message.getAvatar());
      ActionLogger.getInstance().sendEmptyMessage(4133);
   }

}
