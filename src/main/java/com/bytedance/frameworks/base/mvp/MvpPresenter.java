package com.bytedance.frameworks.base.mvp;

/**
 * A presenter driven by an AbsMvpActivity or AbsMvpFragment: the account screens' presenter
 * lifecycle, plus start and stop.
 */
public interface MvpPresenter<V extends com.ss.android.account.mvp.MvpView> extends com.ss.android.account.mvp.MvpPresenter<V> {
    void onStart();

    void onStop();
}
