package com.minelin.zhuanqianbao.network;

import com.base.common.volleywrapper.request.BaseResponseEntity;

/**
 * A reply whose head alone matters.
 */
public class CNOBindingSendMsgResponse extends BaseResponseEntity {
}
