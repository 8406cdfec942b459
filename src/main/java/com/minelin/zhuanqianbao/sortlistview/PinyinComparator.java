/*
 * Orders MerchantList entries by merchant name with String.compareTo, forcing "@" names to the
 * front and "#" names to the end.
 */
package com.minelin.zhuanqianbao.sortlistview;

import com.minelin.zhuanqianbao.network.MerchantList;

import java.util.Comparator;

/**
 * 按商户名排序，"@" 排在最前，"#" 排在最后
 */
public class PinyinComparator implements Comparator<MerchantList> {

	public int compare(MerchantList o1, MerchantList o2) {
		// This branch is tested first, so if o1 is "@" the result is -1 whatever o2 is.
		if (o1.getMerchantName().equals("@")
				|| o2.getMerchantName().equals("#")) {
			return -1;
		} else if (o1.getMerchantName().equals("#")
				|| o2.getMerchantName().equals("@")) {
			return 1;
		} else {
			return o1.getMerchantName().compareTo(o2.getMerchantName());
		}
	}

}
