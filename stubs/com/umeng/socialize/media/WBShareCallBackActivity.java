package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in (see com.umeng.socialize.ShareAction): the activity the Weibo client returns to.
 */
public class WBShareCallBackActivity extends Activity {
}
