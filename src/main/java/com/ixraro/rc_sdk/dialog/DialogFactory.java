package com.ixraro.rc_sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixraro.utils.resource.ResourceUtils;

/**
 * Builds the chat SDK's small dialogs (profile, resend, block confirm).
 */
public class DialogFactory {

	/**
	 * Shows a dialog in the cy_dialog_style theme holding the given view, width x height px.
	 */
	public static Dialog createDialog(Activity activity, String title, View contentView, int width, int height) {
		Dialog dialog = new Dialog(activity, ResourceUtils.getStyleId(activity, "cy_dialog_style"));
		dialog.setTitle(title);
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
		dialog.show();
		return dialog;
	}
}
