package com.ixraro.rc_sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixraro.rc_sdk.chat.RefreshCallback;
import com.ixraro.rc_sdk.chat.UserListAdapter;
import com.ixraro.utils.resource.ResourceUtils;

/**
 * The private tab's main view: the users one has talked with. A tap opens the conversation in the
 * container; an empty list shows its hint instead.
 */
public class ChatViewController {

	private Activity activity;
	private ChatContainerView container;
	/** Read by the list refresh in the chat package. */
	public UserListAdapter adapter;
	private RefreshCallback refreshCallback;

	public ChatViewController(Activity activity, ChatContainerView container) {
		this.activity = activity;
		this.container = container;
	}

	public View createView() {
		View view = View.inflate(activity, ResourceUtils.getLayoutId(activity, "cy_userlist_view"), null);
		ListView listView = (ListView) view.findViewById(ResourceUtils.getViewId(activity, "cy_userlist_lv"));
		adapter = new UserListAdapter(activity, container, this);
		listView.setAdapter(adapter);
		listView.setEmptyView(view.findViewById(ResourceUtils.getViewId(activity, "cy_userlist_empty")));
		refreshCallback = new RefreshCallback(this);
		refresh();
		return view;
	}

	/** Reloads the stored conversations. */
	public void refresh() {
		refreshCallback.reload();
	}

	/** Redrawn without rows, the list shows its hint instead. */
	public void onEmpty() {
		adapter.notifyDataSetChanged();
	}
}
