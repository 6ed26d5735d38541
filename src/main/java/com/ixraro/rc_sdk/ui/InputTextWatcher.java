/*
 * Watches the private chat's input text, showing the send button for non-empty text and the voice
 * button for empty text, and after each change warning past 150 characters or collapsing triple
 * line breaks.
 */
package com.ixraro.rc_sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {

	final PrivateChatLayout owner;

	InputTextWatcher(PrivateChatLayout owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Past 150 characters only a tip is shown and the text is kept; the blank-line check is
		// skipped for that change.
		if (editable.toString().length() > 150) {
			owner.showTip("已达到150输入上限", owner.sendFailView);
		} else if (editable.toString().indexOf("\n\n\n") != -1) {
			// Each run of three newlines becomes one, e.g. "a\n\n\n\nb" becomes "a\n\nb"; replace
			// fires this watcher again, and the loop stops once no triple remains.
			editable.replace(0, editable.length(), editable.toString().replaceAll("\n\n\n", "\n"));
			owner.showTip("最多只能空一行", owner.sendFailView);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			owner.voiceButton.setVisibility(View.GONE);
			owner.sendButton.setVisibility(View.VISIBLE);
		} else {
			owner.voiceButton.setVisibility(View.VISIBLE);
			owner.sendButton.setVisibility(View.GONE);
		}
	}
}
