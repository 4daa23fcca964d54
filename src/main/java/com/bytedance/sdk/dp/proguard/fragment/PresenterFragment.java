/*
 * Connects a presenter to a DPWidgetFragment. initData builds the presenter through the subclass's
 * createPresenter and attaches this fragment as its view, and releasePresenter detaches it again
 * after the parent's own release. Both methods can be replaced by a Robust patch.
 */
package com.bytedance.sdk.dp.proguard.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PresenterFragment<P extends BaseContract.BasePresenter> extends DPWidgetFragment implements BaseContract.DPModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initData runs; subclasses reach it directly, so they must not use it before that
     * point.
     */
    protected P presenter;

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25097, new Class[0], Void.TYPE);
            return;
        }
        // The presenter has to exist before attachView can be called on it; each call to initData
        // replaces any earlier presenter without detaching it.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void releasePresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25098, new Class[0], Void.TYPE);
            return;
        }
        // The parent's release runs before detachView, so the presenter stays attached during that
        // step.
        super.releasePresenter();
        // Guards the case where releasePresenter is reached without initData ever having created a
        // presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Must return a non-null presenter, since initData calls attachView on the result with no null
     * check.
     */
    public abstract P createPresenter();

}
