/*
 * Opens an http URL in whichever QQ browser variant is installed, by probing the PackageManager
 * for a fixed set of package names and picking a launch target from the variant and its version
 * code. openUrl first calls getBrowserInfo, which tries the packages in a set order and records
 * the first one found as a type plus a version code. For older versions it pins a VIEW intent to a
 * known activity; otherwise it uses the custom view action, aimed at the activity chooseClassName
 * picks. Most methods first let PatchProxy divert the call.
 */
package com.ss.android.newmedia.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QQBrowser extends BaseBrowser {
	public static final String MTT_ACTION = "com.tencent.QQBrowser.action.VIEW";
	public static final String KEY_PID    = "KEY_PID";
	public static final String PID_ARTICLE_NEWS  	= "21272";
	private static final String MTT_PACKAGE_QBX5 = "com.tencent.qbx5";
	private static final String MTT_PACKAGE_QBX = "com.tencent.qbx";
	private static final String MTT_PACKAGE_MTT = "com.tencent.mtt";
	private static final String MTT_PACKAGE_MTT_X86 = "com.tencent.mtt.x86";
	/**
	 * Type codes stored in BrowserInfo.browserType; BROWSER_NONE equals the -1 default, so an
	 * unset type reads as no browser found.
	 */
	private static final int BROWSER_NONE = -1;
	private static final int BROWSER_QBX = 0;
	private static final int BROWSER_QBX5 = 1;
	private static final int BROWSER_MTT = 2;


	/**
	 * The main package needs a version code of at least 33 to accept the call, and getBrowserInfo
	 * returns from its first lookup of that package only above 420000.
	 */
	private static final int SUPPORT_3RD_PARTY_CALL_VERSION = 33;
	private static final int VERSION_420 = 420000;

	public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean openUrl(Context ctx, String url) {
        if (PatchProxy.isSupport(new Object[]{ctx, url}, this, changeQuickRedirect, false, 49484,
                new Class[]{Context.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ctx, url}, this, changeQuickRedirect, false,
                    49484, new Class[]{Context.class, String.class}, boolean.class);
        }
        // A missing context or URL, or anything TTUtils does not accept as an http URL, returns
        // false before any package probing.
        if (ctx == null || url == null || !TTUtils.isHttpUrl(url))
            return false;
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }
        BrowserInfo browserInfo = getBrowserInfo(ctx);
        if(browserInfo.browserType == BROWSER_NONE)
        {
        	return false;
        }
        if((browserInfo.browserType == BROWSER_MTT) && (browserInfo.ver < SUPPORT_3RD_PARTY_CALL_VERSION))
        {
        	return false;//QQ浏览器版本过低，不支持第三方调用
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // For the main package, version codes 33 to 39 go to MainActivity, 40 to 45 to
        // SplashActivity, and 46 or more use the custom action; a code such as 600000 from the
        // first lookup takes that last branch.
        if(browserInfo.browserType == BROWSER_MTT)
        {
    		if(browserInfo.ver >= SUPPORT_3RD_PARTY_CALL_VERSION && browserInfo.ver <= 39)
    		{
				i.setClassName(MTT_PACKAGE_MTT, "com.tencent.mtt.MainActivity");
    		}
    		else if(browserInfo.ver >= 40 && browserInfo.ver <= 45)
    		{
				i.setClassName(MTT_PACKAGE_MTT, "com.tencent.mtt.SplashActivity");
    		}
			else if(browserInfo.ver >= 46)
			{
				// The intent is replaced, dropping ACTION_VIEW; if chooseClassName finds no class,
				// the intent stays unpinned and the system resolves whatever activity answers
				// MTT_ACTION.
				i = new Intent(MTT_ACTION);
				BrowserPackageInfo packageInfo = chooseClassName(ctx);
				if(packageInfo != null && !TextUtils.isEmpty(packageInfo.classname))
				{
					i.setClassName(packageInfo.packagename, packageInfo.classname);
				}
			}
    	}
    	else if(browserInfo.browserType == BROWSER_QBX5)
    	{
    		// A QBX5 version code other than 1 or 2 leaves a plain ACTION_VIEW intent with no
    		// class, so any app handling the URL may open it.
    		if(browserInfo.ver == 1)
    		{
    			i.setClassName(MTT_PACKAGE_QBX5, "com.tencent.qbx5.MainActivity");
    		}
    		else if(browserInfo.ver == 2)
    		{
    			i.setClassName(MTT_PACKAGE_QBX5, "com.tencent.qbx5.SplashActivity");
    		}
    	}
    	else if(browserInfo.browserType == BROWSER_QBX)
    	{
    		// Codes 4 to 6 go to SplashActivity and codes above 6 to the custom action; below 4
    		// the intent stays a plain, unpinned ACTION_VIEW.
    		if(browserInfo.ver >= 4 && browserInfo.ver <= 6)
    		{
    			i.setClassName(MTT_PACKAGE_QBX, "com.tencent.qbx.SplashActivity");
    		}
			else if(browserInfo.ver > 6)
			{
				i = new Intent(MTT_ACTION);
				BrowserPackageInfo packageInfo = chooseClassName(ctx);
				if(packageInfo != null && !TextUtils.isEmpty(packageInfo.classname))
				{
					i.setClassName(packageInfo.packagename, packageInfo.classname);
				}
			}
    	}
    	else
    	{
			i = new Intent(MTT_ACTION);
			BrowserPackageInfo packageInfo = chooseClassName(ctx);
			if(packageInfo != null && !TextUtils.isEmpty(packageInfo.classname))
			{
				i.setClassName(packageInfo.packagename, packageInfo.classname);
			}
    	}
        // The URI and pid extra are set after the branches because several branches replace the
        // intent object.
        i.setData(uri);
        i.putExtra(KEY_PID, PID_ARTICLE_NEWS);
		// If no activity matches the built intent, including a pinned class that is absent from
		// the installed package, startActivity throws and the result is false.
		try {
			ctx.startActivity(i);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
    }

    /**
     * Result of getBrowserInfo; both fields start at -1, so a probe that finds nothing yields
     * BROWSER_NONE and openUrl returns false.
     */
    public static class BrowserInfo{
    	public int browserType;//QQ浏览器按照是不是x5内核当作两个浏览器分析，x5内核的是QBX5
    	public int ver;//QQ浏览器版本号
    	public BrowserInfo()
    	{
    		browserType = -1;
    		ver = -1;
    	}
    }
    /**
     * Tries the main package first, then qbx, qbx5, the main package again, its x86 build, and
     * finally whatever package chooseClassName resolves. The first lookup that succeeds sets the
     * type, and that package's version code becomes ver.
     */
    public BrowserInfo getBrowserInfo(Context ctx){
    	if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 49485,
    			new Class[]{Context.class}, BrowserInfo.class)) {
    		return (BrowserInfo) PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false,
    				49485, new Class[]{Context.class}, BrowserInfo.class);
    	}
    	BrowserInfo info = new BrowserInfo();
    	try
    	{
	    	PackageManager pm = ctx.getPackageManager();
	    	PackageInfo pi = null;
	    	try {
				pi = pm.getPackageInfo(MTT_PACKAGE_MTT, 0);
				// The type is set as soon as the package exists, but a version code of 420000 or
				// less does not return, and later lookups overwrite type and pi. Example: the main
				// package at version 40 with no qbx or qbx5 ends as BROWSER_MTT with ver 40.
				info.browserType = BROWSER_MTT;
				if(pi != null && pi.versionCode > VERSION_420)
				{
					info.ver = pi.versionCode;
					return info;
				}
			} catch (PackageManager.NameNotFoundException e) { }
	    	try {
	    		pi = pm.getPackageInfo(MTT_PACKAGE_QBX, 0);
	    		info.browserType = BROWSER_QBX;
	    	} catch (PackageManager.NameNotFoundException e) {
		    	try {
		    		pi = pm.getPackageInfo(MTT_PACKAGE_QBX5, 0);
		    		info.browserType = BROWSER_QBX5;
		    	} catch (PackageManager.NameNotFoundException e1) {
			    	try {
			    		pi = pm.getPackageInfo(MTT_PACKAGE_MTT, 0);
			    		info.browserType = BROWSER_MTT;
			    	} catch (PackageManager.NameNotFoundException e2) {
				    	try {
				    		pi = pm.getPackageInfo(MTT_PACKAGE_MTT_X86, 0);
				    		info.browserType = BROWSER_MTT;
				    	} catch (Exception e3) {
							try {
								// As a last resort, any package answering MTT_ACTION whose name
								// contains the main or qbx name counts as BROWSER_MTT, with its
								// own version code.
								BrowserPackageInfo browserPackageInfo = chooseClassName(ctx);
								if(browserPackageInfo != null && !TextUtils.isEmpty(browserPackageInfo.packagename))
								{
									pi = pm.getPackageInfo(browserPackageInfo.packagename, 0);
									info.browserType = BROWSER_MTT;
								}
							} catch (Exception e4) {
							}
				    	}
			    	}
		    	}
	    	}
	    	// ver stays -1 when every lookup failed.
	    	if(pi != null)
	    	{
	    		info.ver = pi.versionCode;
	    	}
    	}
    	catch(Exception e)
    	{
    		// Any other failure is printed, and the partly filled info is returned rather than
    		// thrown.
    		e.printStackTrace();
    	}
    	return info;
    }

    /**
     * Target picked by chooseClassName; empty strings mean no match, which callers test with
     * TextUtils.isEmpty.
     */
    private static class BrowserPackageInfo
    {
    	public String classname = "";
    	public String packagename = "";
    }

    /**
     * Lists the activities answering MTT_ACTION and returns null if there are none. The first
     * whose package contains the main package name is returned at once. A package containing the
     * qbx name, which qbx5 also matches, is remembered, with the last such one winning, and is
     * kept only if no main match comes later. With no match at all, the result holds empty
     * strings.
     */
    private BrowserPackageInfo chooseClassName(Context context)
    {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 49486,
				new Class[]{Context.class}, BrowserPackageInfo.class)) {
			return (BrowserPackageInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
					false, 49486, new Class[]{Context.class}, BrowserPackageInfo.class);
		}
		Intent intent = new Intent(MTT_ACTION);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> ri = pm.queryIntentActivities(intent, 0);
		if(ri.size() <= 0)
		{
			return null;
		}
		BrowserPackageInfo browserPackageInfo = new BrowserPackageInfo();
		for(ResolveInfo info : ri)
		{
			String packageName = info.activityInfo.packageName;
			if(packageName.contains(MTT_PACKAGE_MTT))
			{
				browserPackageInfo.classname = info.activityInfo.name;
				browserPackageInfo.packagename = info.activityInfo.packageName;
				return browserPackageInfo;
			}
			else if(packageName.contains(MTT_PACKAGE_QBX))
			{
				browserPackageInfo.classname = info.activityInfo.name;
				browserPackageInfo.packagename = info.activityInfo.packageName;
			}
		} 
		return browserPackageInfo;
    }

    /**
     * Label for this browser, distinct from the UC browser's "open_uc".
     */
    @Override
    public String getEventLable() {
        return "open_qq";
    }
}
