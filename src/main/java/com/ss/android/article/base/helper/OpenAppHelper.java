/*
 * Decides whether an ad landing page may jump to an external app URL, based on whether the user
 * clicked recently and on server settings. A click counts as recent when the time since the
 * ClickMonitor timestamp is below the allowed interval. A recent click goes through the click
 * intercept check, which can show a toast; otherwise the auto-jump scheme check applies when it is
 * enabled. hasClick exposes the same recency test to other helpers.
 */
package com.ss.android.article.base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.feature.app.constant.UrlHelper;
import com.ss.android.article.base.helper.monitor.ClickMonitor;
import com.ss.android.common.util.ToastUtils;

public class OpenAppHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean isAllowOpenApp(Context context, ClickMonitor clickMonitor, String url) {
		if (PatchProxy.isSupport(new Object[] { context, clickMonitor, url }, null, changeQuickRedirect, true,
				41180, new Class[] { Context.class, ClickMonitor.class, String.class }, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] { context, clickMonitor, url }, null,
					changeQuickRedirect, true, 41180, new Class[] { Context.class, ClickMonitor.class, String.class },
					Boolean.TYPE)).booleanValue();
		}
		AppSettings settings = AppData.inst().getAppSettings();
		// 判断是否点击
		boolean hasClick = false;
		// The comparison is strict: with an interval of 1000 ms, a click 400 ms ago counts, but
		// one exactly 1000 ms ago does not.
		if ((System.currentTimeMillis() - clickMonitor.getClickTimestamp()) < settings.getAdClickJumpAllowedInterval()) {
			hasClick = true;
		}
		// If click control is off, or is on but no recent click exists, the auto-jump rule is
		// tried next.
		if (settings.isEnableControlAdLandingPageClickJump() && hasClick) {
			return isAllowClickOpen(context, url);
		} else if (settings.isEnableControlAdLandingPageAutoJump()) {
			return isAllowAutoOpen(url);
		}
		// Reached when auto-jump control is off and the click rule did not apply, so the jump is
		// allowed.
		return true;
	}

	/**
	 * 点击跳转控制,被拦截时提示
	 * 
	 * @param context
	 * @param url
	 */
	private static boolean isAllowClickOpen(Context context, String url) {
		if (PatchProxy.isSupport(new Object[] { context, url }, null, changeQuickRedirect, true, 41181, new Class[] {
				Context.class, String.class }, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] { context, url }, null, changeQuickRedirect,
					true, 41181, new Class[] { Context.class, String.class }, Boolean.TYPE)).booleanValue();
		}
		if (!UrlHelper.isCurrentSchemeIntercepted(url)) {
			return true;
		}
		String tips = AppData.inst().getAppSettings().getAdClickJumpInterceptTips();
		// Empty tips skip the toast, but the jump is still refused.
		if (!TextUtils.isEmpty(tips)) {
			ToastUtils.showToast(context, tips);
		}
		return false;
	}

	/**
	 * 自动跳转控制
	 * 
	 * @param url
	 */
	private static boolean isAllowAutoOpen(String url) {
		if (PatchProxy.isSupport(new Object[] { url }, null, changeQuickRedirect, true, 41182, new Class[] { String.class }, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] { url }, null, changeQuickRedirect, true,
					41182, new Class[] { String.class }, Boolean.TYPE)).booleanValue();
		}
		// Unlike the click path, a refusal here shows no toast.
		return UrlHelper.isCurrentSchemeAllowed(url);
	}

	public static boolean hasClick(ClickMonitor clickMonitor) {
		if (PatchProxy.isSupport(new Object[] { clickMonitor }, null, changeQuickRedirect, true, 41183, new Class[] { ClickMonitor.class }, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] { clickMonitor }, null, changeQuickRedirect, true,
					41183, new Class[] { ClickMonitor.class }, Boolean.TYPE)).booleanValue();
		}
		AppSettings settings = AppData.inst().getAppSettings();
		// 判断是否点击
		boolean hasClick = false;
		// Same strict window test as in isAllowOpenApp.
		if ((System.currentTimeMillis() - clickMonitor.getClickTimestamp()) < settings.getAdClickJumpAllowedInterval()) {
			hasClick = true;
		}
		return hasClick;
	}
}
