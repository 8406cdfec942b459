/*
 * Callbacks a filter view invokes for plan status, start and end dates, and shop selection.
 */
package com.minelin.zhuanqianbao.interfaces;

public interface FilterViewOnClickListener {
	void planDoneClick();
	
	void inPlaningClick();
	
	void noPlanClick();
	
	void onStartDatePack();
	
	void onEndDatePack();
	
	void onShopNameSelected();
}
