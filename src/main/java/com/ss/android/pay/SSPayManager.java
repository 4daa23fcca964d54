/*
 * Process-wide registry that builds payment sessions from a request string and tracks them. It
 * keeps one current session, plus WeChat sessions indexed by prepayId so that a payment response
 * can still find its session after the current one has changed. newSession creates sessions, the
 * WeChat entry activity looks them up, and endSession removes them. BasePaySession calls
 * endSession after a failed start or a delivered result.
 */
package com.ss.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public final class SSPayManager {
	public static ChangeQuickRedirect changeQuickRedirect;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Created lazily by inst() on first use, with no locking.
	 */
	private static SSPayManager sInstance;
	private SSPaySession mCurrentSession;
	/**
	 * Entries are added only for WeChat sessions and removed only by endSession; a later session
	 * with the same prepayId replaces the earlier one.
	 */
	private Map<String, SSPaySession> mWxPaySessionMap = new HashMap<>();

	public static SSPayManager inst() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50716, new Class[0], SSPayManager.class)) {
			return (SSPayManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50716, new Class[0], SSPayManager.class);
		} else {
			if (sInstance == null) {
				sInstance = new SSPayManager();
			}

			return sInstance;
		}
	}

	/**
	 * Clears the current session before parsing, so a request that fails to produce a session
	 * leaves none current.
	 */
	public SSPaySession newSession(Activity activity, IWXAPI api, String requestInfo,
								   SSPayCallback callback) throws WXNotInstalledException, UnsupportedPayException {
		if (PatchProxy.isSupport(new Object[]{activity, api, requestInfo, callback}, this, changeQuickRedirect, false, 50717, new Class[]{Activity.class, IWXAPI.class, String.class, SSPayCallback.class}, SSPaySession.class)) {
			return (SSPaySession) PatchProxy.accessDispatch(new Object[]{activity, api, requestInfo, callback}, this, changeQuickRedirect, false, 50717, new Class[]{Activity.class, IWXAPI.class, String.class, SSPayCallback.class}, SSPaySession.class);
		} else {
			this.mCurrentSession = null;
			PayRequest request = PayRequest.parse(requestInfo);
			return this.newSession(activity, api, request, callback);
		}
	}

	private SSPaySession newSession(Activity activity, IWXAPI api, PayRequest request, SSPayCallback callback) throws WXNotInstalledException, UnsupportedPayException {
		if (PatchProxy.isSupport(new Object[]{activity, api, request, callback}, this, changeQuickRedirect, false, 50718, new Class[]{Activity.class, IWXAPI.class, PayRequest.class, SSPayCallback.class}, SSPaySession.class)) {
			return (SSPaySession) PatchProxy.accessDispatch(new Object[]{activity, api, request, callback}, this, changeQuickRedirect, false, 50718, new Class[]{Activity.class, IWXAPI.class, PayRequest.class, SSPayCallback.class}, SSPaySession.class);
		} else {
			this.mCurrentSession = null;
			if (request == null) {
				return null;
			} else if (request.type != 2 && request.type != 1) {
				throw new UnsupportedPayException();
			} else {
				if (request.type == 1) {
					if (api == null || !api.isWXAppInstalled()) {
						throw new WXNotInstalledException();
					}

					this.mCurrentSession = new WXPaySession(api, request, callback);
					mWxPaySessionMap.put(request.prepayId, this.mCurrentSession);
				} else if (request.type == 2) {
					if (activity == null) {
						return null;
					}

					this.mCurrentSession = new AliPaySession(activity, request, callback);
				}

				return this.mCurrentSession;
			}
		}
	}

	public SSPaySession currentSession() {
		return this.mCurrentSession;
	}

	public SSPaySession getWxSession(String prepayId) {
		if (PatchProxy.isSupport(new Object[]{prepayId}, this, changeQuickRedirect, false, 50719, new Class[]{String.class}, SSPaySession.class)) {
			return (SSPaySession) PatchProxy.accessDispatch(new Object[]{prepayId}, this, changeQuickRedirect, false, 50719, new Class[]{String.class}, SSPaySession.class);
		} else {
			return this.mWxPaySessionMap.get(prepayId);
		}
	}

	/**
	 * Clears the current slot only when session is that same object, so ending a stale session
	 * leaves a newer one in place. The WeChat map entry is removed by prepayId, whichever session
	 * it maps to at that moment.
	 */
	void endSession(SSPaySession session) {
		if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 50720, new Class[]{SSPaySession.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 50720, new Class[]{SSPaySession.class}, Void.TYPE);
		} else {
			if (session == this.mCurrentSession) {
				this.mCurrentSession = null;
				if (Logger.debug()) {
					Logger.d("PaySession", "end session");
				}
			}

			if (session instanceof WXPaySession) {
				String preId = ((WXPaySession) session).getPrePayId();
				mWxPaySessionMap.remove(preId);
			}
		}
	}
}
