/*
 * Maps a numeric browser id to a new browser instance: 1 gives a UcBrowser, 2 a QQBrowser, and any
 * other id gives null, so callers must check the result.
 */
package com.ss.android.newmedia.browser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BrowserFactory {

	public final static int UC_BROWSER_TYPE = 1;

	public final static int QQ_BROWSER_TYPE = 2;

	public static ChangeQuickRedirect changeQuickRedirect;

	public static BaseBrowser createBrowser(int browserId){
		// When PatchProxy reports a redirect for this method, the redirected call's result is
		// returned in place of the switch below.
		if (PatchProxy.isSupport(new Object[]{new Integer(browserId)}, null, changeQuickRedirect, true, 49483,
				new Class[]{int.class}, BaseBrowser.class)) {
			return (BaseBrowser) PatchProxy.accessDispatch(new Object[]{new Integer(browserId)}, null,
					changeQuickRedirect, true, 49483, new Class[]{int.class}, BaseBrowser.class);
		}
		BaseBrowser browser = null;
		switch (browserId) {
		case UC_BROWSER_TYPE:
			browser = new UcBrowser();
			break;
		case QQ_BROWSER_TYPE:
			browser = new QQBrowser();
			break;
		}
		return browser;
	}
}
