package com.bytedance.sdk.dp.proguard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * What DelegateFragment and SupportDelegateFragment hand their view creation and lifecycle to
 * (the widget behind the fragment; BaseWidget implements it).
 */
public interface ItemCallbacks {
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onAttach(Context context);

    void onDetach();

    void onUserVisibleHint(boolean isVisibleToUser);

    void onHiddenChanged(boolean hidden);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
