/*
 * Switches the floating panel between its two chat tabs, world (index 0) and private (index 1),
 * with one listener per tab button holding a fixed index. A click hides the soft keyboard,
 * highlights one tab's background and text, shows that tab's page and hides the other, and stores
 * the index in panel.currentTab. It also posts ActionLogger codes and a StatisticsReporter count.
 * An index other than 0 or 1 only hides the keyboard.
 */
package com.ixraro.rc_sdk.ui;

import android.graphics.Color;
import android.view.View;

import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

/**
 * 双栏（世界和私聊）聊天标签点击监听器
 */
public class DualTabClickListener implements View.OnClickListener {
	/** 标签索引 */
	private int tabIndex = 0; 
	/**
	 * The dialog whose views and currentTab every click changes.
	 */
	final FloatMainDialog panel;

	public DualTabClickListener(FloatMainDialog floatMainDialog, int index) {
		this.panel = floatMainDialog;
		this.tabIndex =  index;
	}

	@Override
	public void onClick(View v) {
		CommonFuncation.hideInputMethod(panel.activity, v);

		switch (tabIndex) {
		case 0:
			panel.worldChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_click"));
			panel.privateChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.worldPage.setVisibility(View.VISIBLE);
			panel.privatePage.setVisibility(View.GONE);
			// The world tab reports statistic 4 with count 1, the private tab reports 14.
			StatisticsReporter.getInstance().report(4, 1);
			panel.worldButton.setTextColor(Color.parseColor("#ffffff"));
			panel.privateButton.setTextColor(Color.parseColor("#e2e2b9"));
			// showMainView closes any open conversation and marks no chat as active, so the hidden
			// private page returns to its contacts list.
			panel.privatePage.showMainView();
			// 0x1015 equals 4117, the code that PrivateChatLayout's handleMessage answers by
			// stopping voice playback and cancelling a hold-to-speak recording.
			ActionLogger.getInstance().sendEmptyMessage(0x1015);
			CommonFuncation.muteAudioFocus(panel.activity, false);
			panel.currentTab = 0;
			panel.worldPage.onTabSwitched();
			panel.privatePage.pauseChat();
			ActionLogger.getInstance().sendEmptyMessage(0x1018);
			break;
		case 1:
			panel.worldChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.privateChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_click"));
			panel.worldPage.setVisibility(View.GONE);
			panel.privatePage.setVisibility(View.VISIBLE);
			panel.privateButton.setTextColor(Color.parseColor("#ffffff"));
			panel.worldButton.setTextColor(Color.parseColor("#e2e2b9"));
			// The private tab hides the red point and does not call showMainView, so a
			// conversation that was open stays open.
			panel.redPointImage.setVisibility(View.GONE);
			ActionLogger.getInstance().sendEmptyMessage(0x1018);
			ActionLogger.getInstance().sendEmptyMessage(0x1014);
			CommonFuncation.muteAudioFocus(panel.activity, false);
			panel.currentTab = 1;
			StatisticsReporter.getInstance().report(14, 1);
			panel.worldPage.onTabSwitched();
			panel.privatePage.pauseChat();
			break;
		}
	}
}
