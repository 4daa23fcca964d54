/*
 * Entry activity that receives the WeChat SDK's callback intent, passes it to the API held by the
 * current WeChat session, and finishes at once without showing a screen. The SDK then calls
 * onResp, which finds the matching session and delivers the error code as a string. If that
 * session asked for it, onResp then launches another app from a stored intent URI.
 */
package com.ss.android.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

	public BaseWXPayEntryActivity() {
	}

	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 50711, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 50711, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			this.handleIntent(this.getIntent());
			// Finishing right after dispatch keeps this transient activity off the back stack.
			this.finish();
		}
	}

	private void handleIntent(Intent intent) {
		if(PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 50712, new Class[]{Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 50712, new Class[]{Intent.class}, Void.TYPE);
		} else {
			SSPaySession session = SSPayManager.inst().currentSession();
			// The intent is ignored unless the current session is a WeChat one with an API,
			// because that API decodes the intent and calls onReq or onResp on this handler.
			if(session != null && session instanceof WXPaySession) {
				IWXAPI api = ((WXPaySession)session).getApi();
				if(api != null) {
					api.handleIntent(intent, this);
				}
			}

		}
	}

	public void onReq(BaseReq baseReq) {
	}

	public void onResp(BaseResp baseResp) {
		if(PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, false, 50713, new Class[]{BaseResp.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, false, 50713, new Class[]{BaseResp.class}, Void.TYPE);
		} else {
			if(Logger.debug()) {
				Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
			}

			if(baseResp.getType() == 5) {
				SSPaySession session = SSPayManager.inst().currentSession();
				// For a PayResp, the lookup by prepayId replaces the current-session fallback even
				// when it finds nothing, so an unknown prepayId gets no result. The fallback
				// serves only other response classes.
				if(baseResp instanceof PayResp) {
					PayResp payResp = (PayResp)baseResp;
					session = SSPayManager.inst().getWxSession(payResp.prepayId);
				}

				if(session != null) {
					// notifyResult ends the session, but the local reference still serves for
					// reading the return-to-app settings below. For example, errCode -2 is passed
					// on as "-2".
					session.notifyResult(String.valueOf(baseResp.errCode));
					if(session instanceof WXPaySession && ((WXPaySession)session).getNeedBackToThirdApp()) {
						try {
							String taskIntent = ((WXPaySession)session).getThirdAppTaskIntent();
							if(!TextUtils.isEmpty(taskIntent)) {
								// The stored string is parsed as an intent URI and started in a
								// new task; a malformed URI or a failed launch is swallowed, so
								// the already delivered result is unaffected.
								Intent appIntent = Intent.parseUri(taskIntent, 1);
								appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								this.startActivity(appIntent);
							}
						} catch (Exception ignored) {
							;
						}
					}
				}
			}

		}
	}
}
