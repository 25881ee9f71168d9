/*
 * Flattens several adapters into one list in which each section adds a header row and then its
 * adapter's rows. getItem, getItemViewType and getView each walk the sections in order,
 * subtracting each section's size (count + 1) from the position until it falls inside one; index 0
 * of a section is its header. Child view types are shifted past the header type and past earlier
 * sections' types, so no two sections share a type. Subclasses supply only the header view.
 */
package com.galbedex.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：每组先是一个标题行（不可点击），再是该组 adapter 的各行。
 * 标题行的 view type 为 0，各组的 view type 依次排在后面。
 */
public abstract class SectionedAdapter extends BaseAdapter {
	private static final int TYPE_SECTION_HEADER = 0;
	private List<Section> sections = new ArrayList<Section>();

	protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

	public void addSection(String caption, Adapter adapter) {
		sections.add(new Section(caption, adapter));
	}

	public void clearSection() {
		sections.clear();
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Section section : sections) {
			// The +1 is each section's header; for example, sections of 3 and 2 rows give a total
			// of 7.
			total += section.adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		// For example, with sections A (3 rows) and B (2 rows): position 0 is caption A, 1 to 3
		// are A's items 0 to 2, 4 is caption B, and 5 to 6 are B's items 0 to 1.
		for (Section section : sections) {
			if (position == 0) {
				return section.caption;
			}
			int size = section.adapter.getCount() + 1;
			if (position < size) {
				return section.adapter.getItem(position - 1);
			}
			position -= size;
		}
		// Positions past the end return null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// 1 for the header type, plus each section's type count. The list reads this count when
		// the adapter is set, so add sections before then.
		int total = 1;
		for (Section section : sections) {
			total += section.adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = TYPE_SECTION_HEADER + 1;
		for (Section section : sections) {
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			int size = section.adapter.getCount() + 1;
			if (position < size) {
				// For example, if the first section has 2 types it uses 1 and 2, and the second
				// section's types start at 3.
				return typeOffset + section.adapter.getItemViewType(position - 1);
			}
			position -= size;
			typeOffset += section.adapter.getViewTypeCount();
		}
		// Positions past the end return -1.
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, so they cannot be clicked; each call walks the sections
		// again.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionIndex = 0;
		for (Section section : sections) {
			if (position == 0) {
				// sectionIndex counts the sections passed so far, so header views can differ per
				// section.
				return getHeaderView(section.caption, sectionIndex, convertView, parent);
			}
			int size = section.adapter.getCount() + 1;
			if (position < size) {
				// convertView is passed straight through; the list only offers a recycled view of
				// the same type, so each child adapter gets back its own kind of view.
				return section.adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
			sectionIndex++;
		}
		return null;
	}

	/**
	 * Inner class pairing a caption with its adapter; the outer class reads both fields directly.
	 */
	class Section {
		String caption;
		Adapter adapter;

		Section(String caption, Adapter adapter) {
			this.caption = caption;
			this.adapter = adapter;
		}
	}
}
