package com.bytedance.frameworks.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A piece of a presenter's work that shares its view. The presenter that adds it attaches and
 * detaches the view and hands on onCreate; the other lifecycle calls are made by its owner.
 */
public abstract class Interactor<V extends com.ss.android.account.mvp.MvpView> implements MvpPresenter<V> {
    private final Context mContext;
    private V mMvpView;

    public Interactor(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public boolean hasMvpView() {
        return mMvpView != null;
    }

    @Override
    public void attachView(V view) {
        mMvpView = view;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstance(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
