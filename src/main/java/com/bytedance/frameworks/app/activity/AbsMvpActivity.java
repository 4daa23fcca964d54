/*
 * Base activity that owns one presenter, created lazily through the subclass's createPresenter,
 * and forwards the activity lifecycle to it. callPresenterOnCreate attaches the activity as the
 * view and passes the launch intent's extras plus the given bundle. After that, each lifecycle
 * override calls the superclass first and then the matching presenter method. Teardown ends with
 * onDestroy followed by detachView. The overrides use mPresenter without a null check, so
 * initPresenter or callPresenterOnCreate must run before onStart and the later callbacks.
 */
package com.bytedance.frameworks.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.frameworks.base.mvp.MvpView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbsMvpActivity<P extends MvpPresenter> extends AbsBaseActivity implements MvpView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created at most once per instance, because both initializers skip creation when it already
     * exists.
     */
    private P mPresenter;

    /**
     * Receives this activity as the Context.
     */
    public abstract P createPresenter(Context context);

    /**
     * Only creates the presenter; attaching the view and calling its onCreate are left to
     * callPresenterOnCreate.
     */
    public final void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11250, new Class[0], Void.TYPE);
        } else if (this.mPresenter == null) {
            this.mPresenter = createPresenter(this);
        }
    }

    /**
     * Reuses a presenter already made by initPresenter. getIntent().getExtras() is null when the
     * launch intent has no extras, so the presenter must accept a null first argument.
     */
    public final void callPresenterOnCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 11251, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 11251, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (this.mPresenter == null) {
            this.mPresenter = createPresenter(this);
        }
        this.mPresenter.attachView(this);
        this.mPresenter.onCreate(getIntent().getExtras(), bundle);
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11252, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        this.mPresenter.onStart();
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11253, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.mPresenter.onResume();
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11254, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        this.mPresenter.onPause();
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11255, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.mPresenter.onStop();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11256, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The presenter's onDestroy runs before detachView, so it can still reach the view while
        // it cleans up.
        this.mPresenter.onDestroy();
        this.mPresenter.detachView();
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 11257, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 11257, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(bundle);
        // The presenter writes into the same bundle after the superclass has saved its state.
        this.mPresenter.onSaveInstance(bundle);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 11258, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 11258, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        this.mPresenter.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Null until one of the two initializers has run.
     */
    public P getPresenter() {
        return this.mPresenter;
    }
}
