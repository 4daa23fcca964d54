/*
 * Payment entry activity; all of its behaviour comes from BaseWXPayEntryActivity.
 */
package com.ss.android.article.calendar.wxapi;

import com.ss.android.pay.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
