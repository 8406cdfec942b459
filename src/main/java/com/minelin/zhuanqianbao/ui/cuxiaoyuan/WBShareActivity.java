/*
 * Subclasses Umeng's Weibo share callback activity without adding any behavior.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
