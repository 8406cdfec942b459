package com.umeng.socialize.bean;

/**
 * Stand-in (see com.umeng.socialize.ShareAction): the share targets the app offers.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, EMAIL
}
