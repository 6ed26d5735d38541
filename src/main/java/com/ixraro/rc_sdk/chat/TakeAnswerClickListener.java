/*
 * Click handler for a WorldChatAdapter2 row's take-answer button; the button's current label
 * chooses the action. The first label sends a take-answer request, the second does nothing, and
 * any other label reports event 27 and passes the message with the adapter's chatKey to
 * chatDataSource.deliverData.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.TakeAnswerBestReq;
import com.ixraro.protocol.message.TakeAnswerBestReqBuilder;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;

class TakeAnswerClickListener implements View.OnClickListener {
   final WorldChatAdapter2 adapter;
   private final ChatItemHolder holder;
   private final ChatMessage message;

   TakeAnswerClickListener(WorldChatAdapter2 adapter, ChatItemHolder holder, ChatMessage message) {
      super();
      this.adapter = adapter;
      this.holder = holder;
      this.message = message;
   }

   @Override
   public void onClick(View view) {
      // First label: send the take-answer request and stop. The reply goes to TakeAnswerCallback2.
      if (holder.takeAnswerButton.getText().toString().equals("采用")) {
         // The request names the answer by question id, message id and the sender's id and name.
         StatisticsReporter.getInstance().report(30, 1);
         PacketBuilder packetBuilder = Packet.newBuilder();
         TakeAnswerBestReqBuilder reqBuilder = TakeAnswerBestReq.newBuilder();
         reqBuilder.setQuestionId(message.getQuestionId());
         reqBuilder.setUserName(message.getSenderName());
         reqBuilder.setMsgId(message.getMsgId());
         reqBuilder.setUserId(message.getSenderId());
         packetBuilder.setTakeAnswerBestReq(reqBuilder);
         packetBuilder.setType(NotifyType.TAKE_ANSWER_BEST_REQ);
         NetworkManager.getInstance().send(packetBuilder, new TakeAnswerCallback2(this));
         return;
      }
      // Exact equals keeps this label apart from the first one even though it contains it; clicks
      // on it are ignored.
      if (holder.takeAnswerButton.getText().toString().equals("已采用")) {
         return;
      }
      // Reached for any label other than the two above.
      StatisticsReporter.getInstance().report(27, 1);
      adapter.chatDataSource.deliverData(message, adapter.chatKey);
   }
}
