package com.bytedance.frameworks.app.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Base screen that builds itself in fixed steps: content view, bindViews, the presenter's
 * onCreate, then initData, initViews and initActions unless breakInit was called on the way.
 * Every content view passes through onCreateContentView, where a subclass may wrap it.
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

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(onCreateContentView(view));
    }

    /** The view that is set as content for the given one: itself unless a subclass wraps it. */
    public View onCreateContentView(View contentView) {
        return contentView;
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
