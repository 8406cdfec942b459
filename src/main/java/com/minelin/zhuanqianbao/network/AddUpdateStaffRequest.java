/*
 * Request entity for the "maintainStaff" action, paired with AddUpdateStaffResponse through its
 * annotations. Callers fill the five fields with setters. getBody copies them into a JSON object
 * under keys identical to the field names, and any field left unset is put as null.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "maintainStaff")
@CorrespondingResponseEntity(correspondingResponseClass = AddUpdateStaffResponse.class)
public class AddUpdateStaffRequest extends BaseRequestEntity {
	/**
	 * 修改参数（员工名，手机号，密码等）
	 */
	private String selId;
	private String staffName;
	private String staffPassword;
	private String staffPhone;
	private String staffShopCode;

	@Override
	protected JSONObject getBody() {
		// Keys are put in a fixed order, selId, staffName, staffPhone, staffPassword,
		// staffShopCode, which differs from the field order. A JSONException is only printed, so
		// the object is returned with whatever keys were put before the failure.
		JSONObject obj = new JSONObject();
		try {
			obj.put("selId", selId);
			obj.put("staffName", staffName);
			obj.put("staffPhone", staffPhone);
			obj.put("staffPassword", staffPassword);
			obj.put("staffShopCode", staffShopCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String getStaffShopCode() {
		return staffShopCode;
	}

	public void setStaffShopCode(String staffShopCode) {
		this.staffShopCode = staffShopCode;
	}

	public String getSelId() {
		return selId;
	}

	public void setSelId(String selId) {
		this.selId = selId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getStaffPhone() {
		return staffPhone;
	}

	public void setStaffPhone(String staffPhone) {
		this.staffPhone = staffPhone;
	}

	public String getStaffPassword() {
		return staffPassword;
	}

	public void setStaffPassword(String staffPassword) {
		this.staffPassword = staffPassword;
	}

}
