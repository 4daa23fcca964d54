/*
 * Activity that adds nothing to BaseWXEntryActivity, inheriting all its behaviour.
 */
package com.ss.android.article.lite.wxapi;

import com.ss.android.article.base.feature.wxapi.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
