package com.ixraro.rc_sdk.callback;

import com.ixraro.rc_sdk.model.ChatMessage;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * What the chat pages ask of the dialog that holds them (FloatMainDialog).
 */
public interface ChatDataSource {

	/** Moves the layout up for the keyboard. */
	void adjustLayoutForKeyboard();

	void selectPage(int page);

	/** Opens the private page in a conversation with the user. */
	void showPrivateChat(int userId, String userName, int gender);

	/** Gives a message to the page whose TAG is pageTag. */
	void deliverData(ChatMessage message, String pageTag);

	/** Inserts an emoji into the input of the page whose TAG is pageTag. */
	void deliverData(Emojicon emoji, String pageTag);

	void refreshPage(String pageTag);

	/** Adopting an answer failed: 1 = ERROR, 2 = other. */
	void onTakeAnswerFailed(int code);
}
