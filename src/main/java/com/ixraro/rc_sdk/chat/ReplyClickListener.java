/*
 * Handles the action button on a question or answer row and picks its path from the button's
 * current label. With the adopt label, it marks the message adopted and sends a
 * TAKE_ANSWER_BEST_REQ, whose result TakeAnswerCallback handles. With any label other than the
 * adopted text, it marks the message as answered and hands it to the data source to start a reply.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.TakeAnswerBestReq;
import com.ixraro.protocol.message.TakeAnswerBestReqBuilder;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.ui.AnswerPanelType;
import com.ixraro.rc_sdk.ui.ChatPanelType;

class ReplyClickListener implements View.OnClickListener {

	final WorldChatAdapter2 adapter;
	private final ChatItemHolder holder;
	private final ChatMessage message;

	ReplyClickListener(WorldChatAdapter2 adapter, ChatItemHolder holder, ChatMessage message) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
	}

	public void onClick(View v) {
		if (holder.takeAnswerButton.getText().toString().equals("采用")) {

			// The adopted flag is set before the request goes out, so a second tap while the
			// request is pending sends nothing more.
			if (message.getAdopted() != 1) {
				message.setAdopted(1);
				StatisticsReporter.getInstance().report(30, 1);
				PacketBuilder stub = Packet.newBuilder();
				TakeAnswerBestReqBuilder takeAnswer = TakeAnswerBestReq.newBuilder();
				takeAnswer.setMsgId(message.getMsgId());
				takeAnswer.setUserName(message.getSenderName());
				takeAnswer.setUserId(message.getSenderId());
				takeAnswer.setQuestionId(message.getQuestionId());
				// The channel depends on the panel key: ChatPanelType uses the chat room id and
				// AnswerPanelType uses the answer room id. Any other key leaves the channel id
				// unset.
				if (adapter.chatKey.equals(ChatPanelType.TAG)) {
					takeAnswer.setChannelId(UserInfoManager.getInstance().getCurrentUser().getChatRoomId().longValue());
				} else {
					if (adapter.chatKey.equals(AnswerPanelType.TAG)) {
						takeAnswer.setChannelId(UserInfoManager.getInstance().getCurrentUser().getAnswerRoomId().longValue());
					}
				}
				stub.setTakeAnswerBestReq(takeAnswer);
				stub.setType(NotifyType.TAKE_ANSWER_BEST_REQ);
				// The holder travels with the callback so that a successful response can relabel
				// this row's button.
				NetworkManager.getInstance().send(stub, new TakeAnswerCallback(this, message, holder));
			}

		} else {
			// The adopted label makes the button inert; every other label that is not the adopt
			// text takes the reply path.
			if (!(holder.takeAnswerButton.getText().toString().equals("已采用"))) {
				StatisticsReporter.getInstance().report(27, 1);
				message.setAnswering(1);// 已回复
				// 回复提问者
				adapter.chatDataSource.deliverData(message, adapter.chatKey);

			}
		}

	}
}
