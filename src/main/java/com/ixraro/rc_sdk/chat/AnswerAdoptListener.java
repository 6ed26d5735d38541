/*
 * Handles taps on a chat row's reply button, choosing what to do from the button's label. With the
 * label "采用", it marks the answer adopted and sends a TAKE_ANSWER_BEST_REQ, whose reply goes to
 * AdoptResponseCallback. With any label other than "已采用", it flags the message as being answered
 * and hands it to the adapter's SDK callback with the adapter's selfName. With "已采用", a tap does
 * nothing.
 */
package com.ixraro.rc_sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.TakeAnswerBestReq;
import com.ixraro.protocol.message.TakeAnswerBestReqBuilder;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.ui.AnswerPanelType;
import com.ixraro.rc_sdk.ui.ChatPanelType;

class AnswerAdoptListener implements OnClickListener {
	
	private final ChatViewHolder viewHolder;
	private final ChatMessage entity;
	final WorldChatAdapter adapter;
	
	AnswerAdoptListener(WorldChatAdapter adapter, ChatViewHolder viewHolder, ChatMessage entity) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		if (viewHolder.replyButton.getText().toString().equals("采用")) {
			// The flag is set before sending, so a second tap while the request is pending finds
			// adopted already at 1 and sends nothing more.
			if (entity.getAdopted() != 1) {
				entity.setAdopted(1);
				StatisticsReporter.getInstance().report(30, 1);
				PacketBuilder requestSetInfo = Packet.newBuilder();
				TakeAnswerBestReqBuilder reqContent = TakeAnswerBestReq.newBuilder();
				// The request names the answer by its message id and sender, plus the id of the
				// question it answers.
				reqContent.setMsgId(entity.getMsgId());
				reqContent.setUserName(entity.getSenderName());
				reqContent.setUserId(entity.getSenderId());
				reqContent.setQuestionId(entity.getQuestionId());
				// The chat panel uses the chat room id and the answer panel the answer room id. Any
				// other selfName leaves the channel unset, and longValue() throws on a null id.
				if (adapter.selfName.equals(ChatPanelType.TAG)) {
					reqContent.setChannelId(UserInfoManager.getInstance().getCurrentUser().getChatRoomId().longValue());
				} else if (adapter.selfName.equals(AnswerPanelType.TAG)) {
					reqContent.setChannelId(UserInfoManager.getInstance().getCurrentUser().getAnswerRoomId().longValue());
				}
				requestSetInfo.setTakeAnswerBestReq(reqContent);
				requestSetInfo.setType(NotifyType.TAKE_ANSWER_BEST_REQ);
				NetworkManager.getInstance().send(requestSetInfo, new AdoptResponseCallback(this, entity, viewHolder));
			}
		} else if (!viewHolder.replyButton.getText().toString().equals("已采用")) {
			StatisticsReporter.getInstance().report(27, 1);
			// The flag is set before delivery, so the entity handed to deliverData already carries
			// answering 1.
			entity.setAnswering(1);
			adapter.sdkCallback.deliverData(entity, adapter.selfName);
		}
	}
}
