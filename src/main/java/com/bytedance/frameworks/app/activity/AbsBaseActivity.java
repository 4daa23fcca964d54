package com.bytedance.frameworks.app.activity;

import android.os.Bundle;

/**
 * Base screen that builds itself in fixed steps: content view, bindViews, the presenter's
 * onCreate, then initData, initViews and initActions unless breakInit was called on the way.
 */
public abstract class AbsBaseActivity extends RootActivity {
    private boolean mBreakInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
        bindViews();
        callPresenterOnCreate(savedInstanceState);
        if (mBreakInit) {
            return;
        }
        initData();
        initViews();
        initActions();
    }

    /** Hands the saved state to the presenter; AbsMvpActivity fills it in. */
    public void callPresenterOnCreate(Bundle savedInstanceState) {
    }

    /** Stops the remaining init steps of onCreate. */
    public void breakInit() {
        mBreakInit = true;
    }

    public abstract int getContentViewLayoutId();

    public abstract void bindViews();

    public abstract void initData();

    public abstract void initViews();

    public abstract void initActions();
}
