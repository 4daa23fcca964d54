package com.bytedance.bdp;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.route.PageRouter;

/**
 * The page stack as the route APIs reach it: each call goes to the app's PageRouter on the main
 * thread (getAppState: navigateBack, getStorage: navigateTo, setStorage: redirectTo, removeStorage:
 * reLaunch, clearStorage: switchTab).
 */
public class StorageServiceImpl extends StorageService {
    public StorageServiceImpl(BaseTask context) {
        super(context);
    }

    @Override
    public void getAppState(final int delta, final ApiPageStackCallback callback) {
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                router().navigateBack(delta, callback);
            }
        }, true);
    }

    @Override
    public void getStorage(final String url, final ApiPageStackCallback callback) {
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                router().navigateTo(url, callback);
            }
        }, true);
    }

    @Override
    public void removeStorage(final String url, final ApiPageStackCallback callback) {
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                router().reLaunch(url, callback);
            }
        }, true);
    }

    @Override
    public void setStorage(final String url, final ApiPageStackCallback callback) {
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                router().redirectTo(url, callback);
            }
        }, true);
    }

    @Override
    public void clearStorage(final String url, final ApiPageStackCallback callback) {
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                router().switchTab(url, callback);
            }
        }, true);
    }

    private static PageRouter router() {
        return AppbrandApplicationImpl.getInst().getService(PageRouter.class);
    }
}
