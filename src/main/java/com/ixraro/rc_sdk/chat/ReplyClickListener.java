package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.protocol.messages.NotifyType;
import com.ixraro.protocol.messages.Packet;
import com.ixraro.protocol.messages.PacketBuilder;
import com.ixraro.protocol.messages.TakeAnswerBest;
import com.ixraro.protocol.messages.TakeAnswerBestBuilder;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.statistics.StatisticsReporter;
import com.ixraro.rc_sdk.ui.AnswerPanelType;
import com.ixraro.rc_sdk.ui.ChatPanelType;

/**
 * The button label selects the action: "采用" adopts the answer, "已采用" does nothing, and any other
 * label replies.
 */
class ReplyClickListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final ChatItemHolder holder;
	private final ChatMessage message;

	ReplyClickListener(WorldChatAdapter2 adapter, ChatItemHolder holder, ChatMessage message) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
	}

	public void onClick(View arg0) {
		if (holder.takeAnswerButton.getText().toString().equals("采用")) {

			// Adoption is flagged before the request is sent, so repeated taps send only one
			// TAKE_ANSWER_BEST_REQ.
			if (message.getAdopted() != 1) {
				message.setAdopted(1);
				StatisticsReporter.getInstance().report(30, 1);
				PacketBuilder stub = Packet.newBuilder();
				TakeAnswerBestBuilder takeAnswer = TakeAnswerBest.newBuilder();
				takeAnswer.setMsgId(message.getMsgId());
				takeAnswer.setUserName(message.getFromUserName());
				takeAnswer.setUserId(message.getFromUserId());
				takeAnswer.setQuestionId(message.getQuestionId());
				// chatKey must not be null. The room id comes from the chat room or the answer
				// room depending on the panel. For any other key no room id is set.
				if (adapter.chatKey.equals(ChatPanelType.KEY)) {
					// getChatRoomId must not be null here, or unboxing throws.
					takeAnswer.setRoomId(UserInfoManager.getInstance().getCurrentUser().getChatRoomId().longValue());
				} else {
					if (adapter.chatKey.equals(AnswerPanelType.KEY)) {
						takeAnswer.setRoomId(UserInfoManager.getInstance().getCurrentUser().getAnswerRoomId().longValue());
					}
				}
				stub.setTakeAnswerBest(takeAnswer);
				stub.setType(NotifyType.TAKE_ANSWER_BEST_REQ);
				NetworkManager.getInstance().send(stub, new TakeAnswerCallback(this, message, holder));
			}

		} else {
			if (!(holder.takeAnswerButton.getText().toString().equals("已采用"))) {
				StatisticsReporter.getInstance().report(27, 1);
				// Marks the message as replied before handing it to the data source.
				message.setReplied(1);// 已回复
				// 回复提问者
				adapter.chatDataSource.reply(message, adapter.chatKey);

			}
		}

	}
}
