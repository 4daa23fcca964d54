package com.bytedance.sdk.dp.proguard.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A widget's fragment-like lifecycle, driven by the delegate fragment that hosts it: the delegate's
 * createView and onUserVisibleHint reach onCreateView and setUserVisibleHint; arguments are kept
 * here until a fragment holds them.
 */
public abstract class BaseWidget implements ItemCallbacks {
    private Bundle arguments;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract Resources getResources();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    public void setUserVisibleHint(boolean visible) {
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    /** Lets go of the widget's presenter; runs when the widget's fragment is destroyed. */
    public void releasePresenter() {
    }

    @Override
    public void onDestroy() {
        releasePresenter();
    }
}
