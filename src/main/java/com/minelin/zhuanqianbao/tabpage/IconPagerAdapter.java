package com.minelin.zhuanqianbao.tabpage;

/**
 * From PagerAdapter we may derive adapters to work with third party supplied view pagers. Distinctive feature of these adapters is
 * that they provide Icons for ViewPager. Implement this interface to provide icon resource ID for position.
 *
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	/**
	 * Return the number of views available.
	 */
	int getCount();
}
