/*
 * Request entity with no parameters for the "getBankInfo" action, paired with GetBankInfoResponse;
 * getBody returns null, so it supplies no body fields.
 */
package com.minelin.zhuanqianbao.network;

import com.alibaba.fastjson.JSONObject;
import com.base.common.volleywrapper.request.Action;
import com.base.common.volleywrapper.request.BaseRequestEntity;
import com.base.common.volleywrapper.request.CorrespondingResponseEntity;

@Action(action = "getBankInfo")
@CorrespondingResponseEntity(correspondingResponseClass = GetBankInfoResponse.class)
public class GetBankInfoRequest extends BaseRequestEntity {

	@Override
	protected JSONObject getBody() {
		return null;
	}
}
