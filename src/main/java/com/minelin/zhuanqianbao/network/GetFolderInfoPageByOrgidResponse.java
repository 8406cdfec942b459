/*
 * Response for the folder query, made of an operation flag, a message and a JsonDef string. Its
 * CorrespondingResponseEntity annotation names this same class.
 */
package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

import java.io.Serializable;

@CorrespondingResponseEntity(correspondingResponseClass = GetFolderInfoPageByOrgidResponse.class)
public class GetFolderInfoPageByOrgidResponse extends BaseResponseEntity implements Serializable{
	private boolean opflag;

	private String JsonDef;

	private String opmessage;

	public void setOpflag(boolean opflag){
		this.opflag = opflag;
	}
	/**
	 * The boolean accessor is named getOpflag, not isOpflag, so anything that matches accessors by
	 * name must look for get.
	 */
	public boolean getOpflag(){
		return this.opflag;
	}
	public void setJsonDef(String JsonDef){
		this.JsonDef = JsonDef;
	}
	public String getJsonDef(){
		return this.JsonDef;
	}
	public void setOpmessage(String opmessage){
		this.opmessage = opmessage;
	}
	public String getOpmessage(){
		return this.opmessage;
	}
}
