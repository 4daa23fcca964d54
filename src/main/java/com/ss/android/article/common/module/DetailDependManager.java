/*
 * Gives callers one shared object that forwards detail-page requests to an adapter built by
 * reflection from a fixed class name. Each public method first runs checkInit; if loading failed
 * or the class does not implement IDetailDepend, newDetailMediatorImpl returns null and the record
 * call does nothing.
 */
package com.ss.android.article.common.module;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.common.util.Singleton;

public class DetailDependManager implements IDetailDepend {

    private static final String TAG = DetailDependManager.class.getSimpleName();
    private static final String ADAPTER_CLASS = "com.ss.android.detail.DetailDependAdapter";

    /**
     * Null until checkInit loads the adapter; while it stays null, every call repeats the
     * reflective load.
     */
    private IDetailDepend mDetailDependAdapter;

    private static Singleton<DetailDependManager> sInstance = new Singleton<DetailDependManager>() {
        @Override
        public DetailDependManager create() {
            return new DetailDependManager();
        }
    };

    public static DetailDependManager getInstance() {
        return sInstance.get();
    }

    // Loads the adapter implementation by reflection on first use.
    private void checkInit() {
        if (mDetailDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                Object obj = Class.forName(ADAPTER_CLASS).newInstance();
                if (obj instanceof IDetailDepend) {
                    mDetailDependAdapter = (IDetailDepend) obj;
                }
            } catch (Throwable e) {
                // Any failure, including a missing class or a constructor error, is only logged,
                // so callers fall through to the null-adapter path.
                Logger.d("module", "load " + TAG + " exception: " + e);
            }
        }
    }

    @Override
    public IDetailMediator newDetailMediatorImpl() {
        checkInit();
        return mDetailDependAdapter != null ? mDetailDependAdapter.newDetailMediatorImpl() : null;
    }

    @Override
    public void ArticleReadingRecorderTrySaveRecord(boolean isRelease) {
        checkInit();
        if (mDetailDependAdapter != null) {
            mDetailDependAdapter.ArticleReadingRecorderTrySaveRecord(isRelease);
        }
    }

}
