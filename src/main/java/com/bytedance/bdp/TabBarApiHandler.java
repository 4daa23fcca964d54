/*
 * Carries out the tab bar service calls by wrapping each request in a runnable posted through
 * ThreadUtils.postOnMain. When it runs, the runnable fetches the home page window from the page
 * router and fails with code 1 if that window is not a tab bar page. Otherwise it forwards the
 * arguments to the window method of the same name. That method returns an error string: empty or
 * null counts as success, and anything else is passed to the callback with code 1 and a prefix
 * naming the operation.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandHomePageViewWindow;
import com.tt.miniapp.route.PageRouter;

public class TabBarApiHandler extends TabBarService {
    /**
     * Patch hook read by each PatchProxy check in the outer methods. While it holds no redirect,
     * isSupport reports false and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setTabBarRedDotVisibility(final int index, final boolean visible, final ServiceCallback callback) {
        // The patch proxy takes its arguments as an Object array, so the boolean is packed as a
        // Byte, 1 for true and 0 for false, after the boxed index. When a patch handles the call,
        // nothing is posted and the callback is left to the patch.
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(visible ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 6727, new Class[]{Integer.TYPE, Boolean.TYPE, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(visible ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 6727, new Class[]{Integer.TYPE, Boolean.TYPE, ServiceCallback.class}, Void.TYPE);
            return;
        }
        // The runnable captures the final parameters, so the page lookup, the window call and the
        // callback all run where postOnMain schedules them, not on the caller's thread.
        Runnable runnable = new Runnable() {
            // Each anonymous runnable has its own patch hook, so its body can be redirected apart
            // from the method that posts it.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6732, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6732, new Class[0], Void.TYPE);
                    return;
                }
                // The home page window is fetched when the runnable runs, not when the request
                // arrives, so the check below sees the window as it is at that moment.
                AppbrandHomePageViewWindow appbrandHomePage = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getAppbrandHomePage();
                // A request aimed at a page without a tab bar fails with code 1 before the
                // window's tab bar method is called.
                if (!appbrandHomePage.isTabBarPage()) {
                    callback.onFailed(1, "Can't set tab bar item red dot visibility for non-TabBar page.");
                    return;
                }
                // The window reports problems as a returned string instead of throwing, and that
                // string alone decides which callback method fires.
                String error = appbrandHomePage.setTabBarRedDotVisibility(index, visible);
                // TextUtils.isEmpty is true for both null and "", so either one leads to
                // onSuccess.
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess();
                } else {
                    // For example, an error "bad index" is reported as "Can't set tab bar item red
                    // dot visibility, cause: bad index".
                    callback.onFailed(1, "Can't set tab bar item red dot visibility, cause: ".concat(String.valueOf(error)));
                }
            }
        };
        // The method returns nothing, so the outcome reaches the caller only through the callback.
        ThreadUtils.postOnMain(runnable, true);
    }

    @Override
    public void setTabBarVisibility(final boolean firstFlag, final boolean secondFlag, final ServiceCallback callback) {
        // Both flags are packed as Bytes, 1 or 0, for the patch proxy, in the same order as the
        // Class array that describes them.
        if (PatchProxy.isSupport(new Object[]{new Byte(firstFlag ? (byte) 1 : (byte) 0), new Byte(secondFlag ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 6728, new Class[]{Boolean.TYPE, Boolean.TYPE, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstFlag ? (byte) 1 : (byte) 0), new Byte(secondFlag ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 6728, new Class[]{Boolean.TYPE, Boolean.TYPE, ServiceCallback.class}, Void.TYPE);
            return;
        }
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6733, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6733, new Class[0], Void.TYPE);
                    return;
                }
                AppbrandHomePageViewWindow appbrandHomePage = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getAppbrandHomePage();
                if (!appbrandHomePage.isTabBarPage()) {
                    callback.onFailed(1, "Can't set tab bar visibility for non-TabBar page.");
                    return;
                }
                // firstFlag and secondFlag are passed to the window in the order received. Their
                // meaning is set by the window's setTabBarVisibility.
                String error = appbrandHomePage.setTabBarVisibility(firstFlag, secondFlag);
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(1, "Can't set tab bar visibility, cause: ".concat(String.valueOf(error)));
                }
            }
        };
        // Same posting as the other tab bar calls, so the visibility change and its callback
        // happen off the calling thread's stack.
        ThreadUtils.postOnMain(runnable, true);
    }

    @Override
    public void setTabBarStyle(final String firstValue, final String secondValue, final String thirdValue, final String fourthValue, final ServiceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{firstValue, secondValue, thirdValue, fourthValue, callback}, this, changeQuickRedirect, false, 6729, new Class[]{String.class, String.class, String.class, String.class, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{firstValue, secondValue, thirdValue, fourthValue, callback}, this, changeQuickRedirect, false, 6729, new Class[]{String.class, String.class, String.class, String.class, ServiceCallback.class}, Void.TYPE);
            return;
        }
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6734, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6734, new Class[0], Void.TYPE);
                    return;
                }
                AppbrandHomePageViewWindow appbrandHomePage = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getAppbrandHomePage();
                if (!appbrandHomePage.isTabBarPage()) {
                    callback.onFailed(1, "Can't set tab bar style for non-TabBar page.");
                    return;
                }
                // The four strings are passed on unchanged and unchecked. Any validation happens
                // inside the window, and its returned string decides the callback.
                String error = appbrandHomePage.setTabBarStyle(firstValue, secondValue, thirdValue, fourthValue);
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(1, "Can't set tab bar style, cause: ".concat(String.valueOf(error)));
                }
            }
        };
        // The style change is also deferred to the posted runnable, so the caller learns the
        // result only through the callback.
        ThreadUtils.postOnMain(runnable, true);
    }

    @Override
    public void setTabBarItem(final int index, final String firstValue, final String secondValue, final String thirdValue, final ServiceCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), firstValue, secondValue, thirdValue, callback}, this, changeQuickRedirect, false, 6730, new Class[]{Integer.TYPE, String.class, String.class, String.class, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), firstValue, secondValue, thirdValue, callback}, this, changeQuickRedirect, false, 6730, new Class[]{Integer.TYPE, String.class, String.class, String.class, ServiceCallback.class}, Void.TYPE);
            return;
        }
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6735, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6735, new Class[0], Void.TYPE);
                    return;
                }
                AppbrandHomePageViewWindow appbrandHomePage = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getAppbrandHomePage();
                if (!appbrandHomePage.isTabBarPage()) {
                    callback.onFailed(1, "Can't set tab bar item for non-TabBar page.");
                    return;
                }
                // index is not range-checked here. It is forwarded with the three strings, and the
                // window's returned string decides between success and failure.
                String error = appbrandHomePage.setTabBarItem(index, firstValue, secondValue, thirdValue);
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(1, "Can't set tab bar item, cause: ".concat(String.valueOf(error)));
                }
            }
        };
        ThreadUtils.postOnMain(runnable, true);
    }

    @Override
    public void setTabBarBadge(final boolean flag, final int index, final String text, final ServiceCallback callback) {
        // The flag is boxed as a Byte ahead of the index and text, matching the parameter order
        // given in the Class array.
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0), new Integer(index), text, callback}, this, changeQuickRedirect, false, 6731, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, ServiceCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0), new Integer(index), text, callback}, this, changeQuickRedirect, false, 6731, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, ServiceCallback.class}, Void.TYPE);
            return;
        }
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6736, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6736, new Class[0], Void.TYPE);
                    return;
                }
                AppbrandHomePageViewWindow appbrandHomePage = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getAppbrandHomePage();
                if (!appbrandHomePage.isTabBarPage()) {
                    callback.onFailed(1, "Can't set tab bar badge for non-TabBar page.");
                    return;
                }
                // flag, index and text are forwarded in that order, and a null text is passed on
                // as it is.
                String error = appbrandHomePage.setTabBarBadge(flag, index, text);
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(1, "Can't set tab bar badge, cause: ".concat(String.valueOf(error)));
                }
            }
        };
        // As in the other calls, the badge update runs only once the posted runnable executes.
        ThreadUtils.postOnMain(runnable, true);
    }

    /**
     * The BaseTask is handed unchanged to the TabBarService constructor. This class keeps no
     * fields of its own beyond the patch hook.
     */
    public TabBarApiHandler(BaseTask baseTask) {
        super(baseTask);
    }
}
