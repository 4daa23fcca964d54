package com.bytedance.frameworks.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment that builds its view in fixed steps: inflate, bindViews, the presenter's
 * onCreate, then initData, initViews and initActions.
 */
public abstract class AbsBaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentViewLayoutId(), container, false);
        bindViews(rootView);
        internalInitMvp(savedInstanceState);
        initData();
        initViews(rootView, savedInstanceState);
        initActions(rootView);
        return rootView;
    }

    /** Hands the saved state to the presenter; AbsMvpFragment fills it in. */
    public void internalInitMvp(Bundle savedInstanceState) {
    }

    public abstract int getContentViewLayoutId();

    public abstract void bindViews(View rootView);

    public abstract void initData();

    public abstract void initViews(View rootView, Bundle savedInstanceState);

    public abstract void initActions(View rootView);
}
