/*
 * Switches the floating panel among three chat tabs: world (index 0), group (index 1, shown by
 * underChatLayout, underChatButton and groupPage) and private (index 2). Each click hides the soft
 * keyboard, highlights one tab's background and text color, shows its page and hides the other
 * two, and stores the index in panel.currentTab. Every case ends by calling onTabSwitched on the
 * world and group pages and pauseChat on the private page. An index outside 0 to 2 only hides the
 * keyboard.
 */
package com.ixraro.rc_sdk.ui;

import android.graphics.Color;
import android.view.View;

import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.resource.ResourceUtils;

/**
 * 三栏聊天标签点击监听器
 */
public class TripleTabClickListener implements View.OnClickListener {
	/** 标签索引 */
	private int tabIndex = 0;
	/**
	 * The dialog whose tabs, pages and currentTab each click changes.
	 */
	final FloatMainDialog panel;

	public TripleTabClickListener(FloatMainDialog floatMainDialog, int index) {
		this.panel = floatMainDialog;
		tabIndex = index;
	}

	@Override
	public void onClick(View v) {
		CommonFuncation.hideInputMethod(panel.activity, v);
		switch (tabIndex) {
		case 0:
			panel.worldChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_click"));
			panel.privateChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.underChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.worldPage.setVisibility(View.VISIBLE);
			panel.groupPage.setVisibility(View.GONE);
			panel.privatePage.setVisibility(View.GONE);
			// The world tab reports statistic 4 and the private tab 14; the group tab reports
			// nothing.
			StatisticsReporter.getInstance().report(4, 1);
			panel.worldButton.setTextColor(Color.parseColor("#ffffff"));
			panel.privateButton.setTextColor(Color.parseColor("#e2e2b9"));
			panel.underChatButton.setTextColor(Color.parseColor("#e2e2b9"));
			// The world and group tabs both return the private page to its contacts list and send
			// 0x1015, which equals 4117, the code PrivateChatLayout's handleMessage answers by
			// stopping playback and cancelling recording.
			panel.privatePage.showMainView();
			ActionLogger.getInstance().sendEmptyMessage(0x1015);
			CommonFuncation.muteAudioFocus(panel.activity, false);
			panel.currentTab = 0;
			// The world and group pages are both told of the switch on every click, including the
			// one just shown.
			panel.worldPage.onTabSwitched();
			panel.privatePage.pauseChat();
			// Called after pauseChat here and in the other two cases, so every case notifies the
			// pages in the same order.
			panel.groupPage.onTabSwitched();
			ActionLogger.getInstance().sendEmptyMessage(0x1018);
			break;
		case 1:
			panel.worldChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.underChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_click"));
			panel.privateChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.worldPage.setVisibility(View.GONE);
			panel.groupPage.setVisibility(View.VISIBLE);
			panel.privatePage.setVisibility(View.GONE);
			panel.worldButton.setTextColor(Color.parseColor("#e2e2b9"));
			panel.privateButton.setTextColor(Color.parseColor("#e2e2b9"));
			panel.underChatButton.setTextColor(Color.parseColor("#ffffff"));
			// Like the world tab, the group tab closes any open private conversation before
			// showing its own page.
			panel.privatePage.showMainView();
			ActionLogger.getInstance().sendEmptyMessage(0x1015);
			CommonFuncation.muteAudioFocus(panel.activity, false);
			panel.currentTab = 1;
			panel.worldPage.onTabSwitched();
			panel.privatePage.pauseChat();
			panel.groupPage.onTabSwitched();
			ActionLogger.getInstance().sendEmptyMessage(0x1018);
			break;
		case 2:
			panel.worldChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.underChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_nomal"));
			panel.privateChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(panel.activity, "cy_left_btn_click"));
			panel.worldPage.setVisibility(View.GONE);
			panel.groupPage.setVisibility(View.GONE);
			panel.privatePage.setVisibility(View.VISIBLE);
			panel.privateButton.setTextColor(Color.parseColor("#ffffff"));
			panel.worldButton.setTextColor(Color.parseColor("#e2e2b9"));
			panel.underChatButton.setTextColor(Color.parseColor("#e2e2b9"));
			// The private tab hides the red point, sends 0x1018 then 0x1014, and unlike the other
			// tabs keeps the private page's current view, so an open conversation stays open.
			panel.redPointImage.setVisibility(View.GONE);
			ActionLogger.getInstance().sendEmptyMessage(0x1018);
			ActionLogger.getInstance().sendEmptyMessage(0x1014);
			CommonFuncation.muteAudioFocus(panel.activity, false);
			panel.currentTab = 2;
			StatisticsReporter.getInstance().report(14, 1);
			panel.worldPage.onTabSwitched();
			panel.privatePage.pauseChat();
			panel.groupPage.onTabSwitched();
			break;
		}
	}
}
