/*
 * Decides whether leaving the app for a URL should be blocked. It never blocks after a recent
 * click or when settings allow jumping out; otherwise it blocks unless the URL begins with a
 * whitelist entry.
 */
package com.ss.android.article.base.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.helper.monitor.ClickMonitor;

public class TTJumpOutHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean shouldIntercept(String url, ClickMonitor clickMonitor){
		if (PatchProxy.isSupport(new Object[] { url, clickMonitor }, null, changeQuickRedirect, true, 41184, new Class[] { String.class, ClickMonitor.class }, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] { url, clickMonitor }, null, changeQuickRedirect, true,
					41184, new Class[] { String.class, ClickMonitor.class }, Boolean.TYPE)).booleanValue();
		}
		boolean hasClick = OpenAppHelper.hasClick(clickMonitor);
		if(!hasClick){
			AppSettings settings = AppData.inst().getAppSettings();
			if(!settings.shouldJumpOut()){
				boolean isInWhiteList = false;
				for(String regex : settings.getTTJumpOutWhiteList()){
					// Entries are matched as literal prefixes with startsWith, not as regular
					// expressions, and the first match ends the scan.
					if(url.startsWith(regex)){
						isInWhiteList = true;
						break;
					}
				}
				return !isInWhiteList;
			}
		}
		// Both a recent click and an allowed jump-out end here.
		return false;
	}
	
}
