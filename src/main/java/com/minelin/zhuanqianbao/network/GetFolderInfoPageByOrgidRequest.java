/*
 * Requests one page of folder info for an organization id through the
 * "CsCommonFileController/queryFolderInfoPageByOrgid.json" action, paired with
 * GetFolderInfoPageByOrgidResponse. Its three fields are marked with RequestParam keys rather than
 * being put into a JSON body, and getBody returns null.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;
import com.base.common.volleywrapper.request.RequestParam;

@Action(action = "CsCommonFileController/queryFolderInfoPageByOrgid.json")
@CorrespondingResponseEntity(correspondingResponseClass = GetFolderInfoPageByOrgidResponse.class)
public class GetFolderInfoPageByOrgidRequest extends BaseRequestEntity {
	@RequestParam(key = "csFolderInfo.orgid")
	private String orgid;

	/**
	 * The two paging ints default to 0 when not set. pageIndex 2 and pageSize 20 are tagged as
	 * processor.pageIndex=2 and processor.pageSize=20.
	 */
	@RequestParam(key = "processor.pageIndex")
	private int pageIndex;

	@RequestParam(key = "processor.pageSize")
	private int pageSize;



	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	protected JSONObject getBody() {
		return null;
	}



}
