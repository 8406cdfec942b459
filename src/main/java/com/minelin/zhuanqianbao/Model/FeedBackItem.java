package com.minelin.zhuanqianbao.Model;

/**
 * A feedback tag and whether it is picked.
 */
public class FeedBackItem {
	private String tag;
	private boolean selected;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
