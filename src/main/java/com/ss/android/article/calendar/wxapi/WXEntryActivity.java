/*
 * Receives WeChat SDK responses. The base activity handles each one first. For a non-null
 * response, the result is then reported, keyed by its transaction string, to both the general
 * share helper and the Polaris share helper.
 */
package com.ss.android.article.calendar.wxapi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.share.BaseWXEntryActivity;
import com.ss.android.newmedia.helper.WXShareHelper;
import com.ss.android.polaris.adapter.PolarisWXShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryActivity extends BaseWXEntryActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onResp(BaseResp baseResp) {
		if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, false, 42392, new Class[]{BaseResp.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, false, 42392, new Class[]{BaseResp.class}, Void.TYPE);
			return;
		}
		super.onResp(baseResp);
		// A null response still reaches the base class, but neither helper is told about it.
		if (baseResp != null) {
			String transaction = baseResp.transaction;
			boolean isSuc;
			// Only errCode 0 counts as success. Any other code, cancellation included, is reported
			// as a failure.
			if (baseResp.errCode == 0) {
				isSuc = true;
			} else {
				isSuc = false;
			}
			WXShareHelper.setShareResp(transaction, isSuc);
			PolarisWXShareHelper.setShareResp(transaction, isSuc);
		}
	}
}
