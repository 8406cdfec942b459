/*
 * Wraps a list of RegionItem children that starts as an empty ArrayList, so getChilds returns
 * non-null unless setChilds replaces it.
 */
package com.minelin.zhuanqianbao.entity;

import java.util.ArrayList;
import java.util.List;

public class RegionTreeItem {
	List<RegionItem> childs = new ArrayList<RegionItem>();

	public List<RegionItem> getChilds() {
		return childs;
	}

	public void setChilds(List<RegionItem> childs) {
		this.childs = childs;
	}
	
}
