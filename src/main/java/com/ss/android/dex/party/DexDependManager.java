package com.ss.android.dex.party;

import android.content.Context;

import com.bytedance.article.dex.IDexDepend;
import com.bytedance.article.dex.util.Singleton;

/**
 * Manager of the separately loaded third-party dex, found by name by DexDependAdapter.inJect: it
 * takes the host's adapter (network state, logging, Weibo SSO switches) and the Weibo app key.
 * The Weibo sign-in SDK itself is not part of this build, so initWeiboSdk only keeps the key.
 */
public class DexDependManager implements IDexDepend {
    private static Singleton<DexDependManager> sInstance = new Singleton<DexDependManager>() {
        @Override
        public DexDependManager create() {
            return new DexDependManager();
        }
    };

    private IDexDepend mAdapter;
    private String mWeiboAppKey;

    public static DexDependManager inst() {
        return sInstance.get();
    }

    @Override
    public void setAdapter(IDexDepend adapter) {
        mAdapter = adapter;
    }

    @Override
    public void initWeiboSdk(Context context, String appKey) {
        mWeiboAppKey = appKey;
    }

    @Override
    public boolean isNetworkAvailable(Context ctx) {
        return mAdapter != null && mAdapter.isNetworkAvailable(ctx);
    }

    @Override
    public boolean loggerDebug() {
        return mAdapter != null && mAdapter.loggerDebug();
    }

    @Override
    public void loggerD(String tag, String content) {
        if (mAdapter != null) {
            mAdapter.loggerD(tag, content);
        }
    }

    @Override
    public boolean canUseWeiBoSso() {
        return mWeiboAppKey != null && mAdapter != null && mAdapter.canUseWeiBoSso();
    }

    @Override
    public int getWeiBoSSOReqCode() {
        return mAdapter != null ? mAdapter.getWeiBoSSOReqCode() : 0;
    }

    @Override
    public void monitorSoLoad(String so, boolean isSo64) {
        if (mAdapter != null) {
            mAdapter.monitorSoLoad(so, isSo64);
        }
    }
}
