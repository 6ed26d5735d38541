package com.ixraro.rc_sdk.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.ui.ChatContainerView;
import com.ixraro.rc_sdk.ui.ChatViewController;
import com.ixraro.utils.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the private tab's contacts list: a user's name with the sex icon. Tapping a row opens
 * the conversation with that user (UserListClickListener).
 */
public class UserListAdapter extends BaseAdapter {

	Activity activity;
	/** One map per row with the keys "username", "userId" and "sex". */
	final List<Map<String, String>> users = new ArrayList<Map<String, String>>();
	/** Opens the conversation with a tapped user. */
	final ChatContainerView chatOpener;
	/** Keeps a tapped user as a contact. */
	final BlockDao contactStore;
	final ChatViewController emptyListener;

	public UserListAdapter(Activity activity, ChatContainerView chatOpener, ChatViewController emptyListener) {
		this.activity = activity;
		this.chatOpener = chatOpener;
		this.contactStore = BlockDao.getInstance(activity);
		this.emptyListener = emptyListener;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView = (TextView) convertView;
		if (nameView == null) {
			nameView = (TextView) View.inflate(activity, ResourceUtils.getLayoutId(activity, "cy_userlist_item"), null);
		}
		nameView.setText(users.get(position).get("username"));
		// Sex 0 and 1 show the boy icon, 2 the girl icon, as in the conversation rows.
		String sex = users.get(position).get("sex");
		if ("0".equals(sex) || "1".equals(sex)) {
			nameView.setCompoundDrawablesWithIntrinsicBounds(
					activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")), null, null, null);
		} else if ("2".equals(sex)) {
			nameView.setCompoundDrawablesWithIntrinsicBounds(
					activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_girl")), null, null, null);
		} else {
			nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		nameView.setOnClickListener(new UserListClickListener(this, position));
		return nameView;
	}
}
