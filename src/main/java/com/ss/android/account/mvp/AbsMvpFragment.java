/*
 * Base fragment for an MVP screen that owns one presenter and drives it from the fragment
 * lifecycle. onCreate creates the presenter once through the subclass. onCreateView inflates the
 * subclass layout, binds views, attaches the presenter and passes it the arguments, then runs
 * initData, initViews and initActions in that order. Resume, pause, state saving and activity
 * results are forwarded to the presenter after the superclass call, and onDestroyView ends the
 * presenter and detaches it.
 */
package com.ss.android.account.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsFragment;

import im.quar.autolayout.utils.AutoUtils;

public abstract class AbsMvpFragment<P extends MvpPresenter> extends AbsFragment implements MvpView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only in onCreate and never cleared, so it outlives a destroyed view. Each
     * onCreateView reattaches it and each onDestroyView detaches it.
     */
    private P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement, it runs instead, and the presenter is not created
        // here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32598, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32598, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // If onCreate runs again on the same instance, the existing presenter is kept and not
        // replaced.
        if (null == mPresenter) {
            // Later lifecycle methods dereference mPresenter without a null check, so
            // createPresenter must not return null.
            mPresenter = createPresenter(getActivity());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 32599, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 32599, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The superclass's returned view is discarded; the root is built below instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent, the inflated root is not attached, and its XML layout_* attributes
        // get no parent to build layout params from.
        View mRootView = inflater.inflate(getContentViewLayoutId(), null);
        // Runs over the whole inflated tree before bindView, so subclasses see views already
        // processed by AutoUtils.
        AutoUtils.auto(mRootView);
        bindView(mRootView);

        // Attaching before onCreate lets the presenter reach the view while it reads the arguments
        // and saved state. The init hooks below run only after the presenter has both.
        mPresenter.attachView(this);
        mPresenter.onCreate(getArguments(),savedInstanceState);

        initData();
        initViews(mRootView, savedInstanceState);
        initActions(mRootView);

        return mRootView;
    }

    /**
     * 绑定视图.
     */
    public abstract void bindView(View mRootView);

    /**
     * 获取布局layout id
     */
    public abstract int getContentViewLayoutId();

    /**
     * 初始化相关的变量和数据.
     */
    public abstract void initData();

    /**
     * 初始化View的数据，在创建View的时候调用
     */
    public abstract void initViews(View mRootView, Bundle savedInstanceState);

    /**
     * 初始化Click的事件等
     */
    public abstract void initActions(View mRootView);

    /**
     * Called once from onCreate with the host activity, before any view exists.
     */
    public abstract P createPresenter(Context context);

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32600, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32601, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32602, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // The presenter's onDestroy follows the view's lifecycle, not the fragment's. The same
        // presenter is reattached if onCreateView runs again.
        mPresenter.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 32603, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 32603, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // The presenter writes into the same bundle, which it later receives as savedInstanceState
        // in onCreate(arguments, savedInstanceState).
        mPresenter.onSaveInstance(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 32604, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 32604, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取presenter
     */
    public P getPresenter() {
        // Null until onCreate has run.
        return mPresenter;
    }
}
