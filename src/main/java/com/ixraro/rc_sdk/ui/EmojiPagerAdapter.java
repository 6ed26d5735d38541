/*
 * Splits the emoji array into pages for a ViewPager and passes a tapped emoji to the owner's data
 * source. Each page is a GridView built on demand and tagged with its page index, so a click can
 * turn its in-page position back into an array index.
 */
package com.ixraro.rc_sdk.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the emoji panel, 21 emoji to a page in seven columns. A tapped emoji goes to the data
 * source, which inserts it at the cursor of the conversation's input.
 */
class EmojiPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

	private static final int PAGE_SIZE = 21;
	final PrivateChatLayout owner;
	private final Emojicon[] emojis;

	EmojiPagerAdapter(PrivateChatLayout owner, Emojicon[] emojis) {
		this.owner = owner;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		// Ceiling division: 45 emoji give (45 + 20) / 21 = 3 pages, the last holding 3; an empty
		// array gives 0 pages.
		return (emojis.length + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		List<String> page = new ArrayList<String>();
		for (int i = position * PAGE_SIZE; i < Math.min(emojis.length, (position + 1) * PAGE_SIZE); i++) {
			page.add(emojis[i].getEmoji());
		}
		GridView grid = new GridView(owner.activity);
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<String>(owner.activity, android.R.layout.simple_list_item_1, page));
		grid.setTag(position);
		grid.setOnItemClickListener(this);
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag set in instantiateItem restores the page: item 4 on page 2 maps to emojis[2 * 21
		// + 4], which is emojis[46].
		owner.dataSource.deliverData(emojis[(Integer) parent.getTag() * PAGE_SIZE + position], PrivateChatLayout.TAG);
	}
}
