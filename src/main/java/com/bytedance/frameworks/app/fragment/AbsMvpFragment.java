/*
 * Ties a presenter to a fragment's lifecycle. The presenter is built through createPresenter in
 * onCreate, attached to this fragment as its view in internalInitMvp, and destroyed and detached
 * in onDestroyView. Each lifecycle callback calls super and then forwards the same event to the
 * presenter. Because every forwarding method dereferences mPresenter, createPresenter must not
 * return null, and internalInitMvp must not run before onCreate.
 */
package com.bytedance.frameworks.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.frameworks.base.mvp.MvpView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbsMvpFragment<P extends MvpPresenter> extends AbsBaseFragment implements MvpView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until onCreate runs, and getPresenter returns null until then too. The field is never
     * cleared, so it outlives a destroyed view.
     */
    private P mPresenter;

    public abstract P createPresenter(Context context);

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 11271, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 11271, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // A presenter is created only when none exists, so one already set on this instance is
        // reused rather than replaced.
        if (this.mPresenter == null) {
            this.mPresenter = createPresenter(getActivity());
        }
    }

    @Override
    public final void internalInitMvp(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 11272, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 11272, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The view is attached before the presenter's onCreate, so the presenter already has its
        // view when that runs.
        this.mPresenter.attachView(this);
        this.mPresenter.onCreate(getArguments(), bundle);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11273, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The presenter sees each event only after super has handled it. onResume, onPause and
        // onStop follow the same order.
        this.mPresenter.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11274, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.mPresenter.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11275, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        this.mPresenter.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11276, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.mPresenter.onStop();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11277, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // The presenter is destroyed when the view goes, not when the fragment does. Its onDestroy
        // runs while it is still attached to this view.
        this.mPresenter.onDestroy();
        this.mPresenter.detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 11278, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 11278, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(bundle);
        // The presenter writes into the same bundle the fragment saves, so its state is stored
        // next to the fragment's.
        this.mPresenter.onSaveInstance(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 11279, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 11279, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for activities started through this fragment, for example via FragmentContext,
        // reach the presenter here with their original request code.
        this.mPresenter.onActivityResult(requestCode, resultCode, intent);
    }

    public P getPresenter() {
        return this.mPresenter;
    }
}
