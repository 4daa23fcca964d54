/*
 * Base widget that builds its screen from a subclass-supplied View or layout id and runs the
 * subclass hooks in a fixed order once the view exists. It can be hosted by either a support
 * Fragment or a platform Fragment, each created lazily as a delegate whose callback is this
 * widget. Activity, context, arguments and child managers are read from whichever host exists,
 * support first, then from local fallbacks. The visibility callbacks (hint, hidden, resume, pause)
 * are funneled into the onShow/onHide hooks. Nearly every method first asks PatchProxy whether a
 * Robust patch replaces it.
 */
package com.bytedance.sdk.dp.proguard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.util.ActivityHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 所有 Fragment 导出的基类，兼容 support Fragment 和 Fragment 基类
 */
public abstract class DPWidgetFragment extends BaseWidget implements IDPWidget {
    /**
     * Robust redirect read by every PatchProxy.isSupport check in this class; when a matching
     * patch is installed the patched code runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean started = false;

    /**
     * View returned or inflated from createContentView; it stays null until onCreateView runs, so
     * findView must not be called before then.
     */
    protected View rootView;

    /**
     * Overlay layer stacked above rootView that receives views from addContentView; null until
     * onCreateView runs.
     */
    protected FrameLayout contentLayout;

    /**
     * Cached host Activity, set in onAttach or lazily by getActivity, and cleared in onDestroy.
     */
    private Activity activity;

    /**
     * Support host created by getFragment; when set, it takes precedence over legacyFragment in
     * every lookup.
     */
    protected Fragment fragment;

    /**
     * Platform host created by getFragment2; consulted only when no support fragment exists.
     */
    protected android.app.Fragment legacyFragment;

    /**
     * Last known visibility from setUserVisibleHint or onHiddenChanged; it starts true, so the
     * first onResume fires onShow.
     */
    private boolean visible = true;

    /**
     * 返回内容视图，可以是 View 或布局资源 id
     *
     * @return View 或布局资源 id
     */
    public abstract Object createContentView();

    /**
     * 初始化数据，视图创建完成后调用
     */
    public abstract void initData();

    /**
     * 处理视图创建时传入的状态
     *
     * @param savedInstanceState 保存的可视化状态
     */
    public abstract void handleArguments(Bundle savedInstanceState);

    /**
     * 视图准备完成
     *
     * @param rootView 当前视图的根布局
     */
    public abstract void onViewReady(View rootView);

    /**
     * 加载视图
     *
     * @param inflater           布局转换器
     * @param container          视图容器
     * @param savedInstanceState 保存的可视化状态
     * @return 视图载体
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a Robust patch for this method is installed, the patched code supplies the result and
        // the body below is not run; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25100, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25100, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // createContentView must return a View or an Integer layout id; any other type, including
        // null, fails at the Integer cast or unboxing.
        Object contentView = createContentView();
        if (contentView instanceof View) {
            rootView = (View) contentView;
        } else {
            // attachToRoot is false because the inflated view is added to the wrapper below, not
            // to container.
            rootView = inflater.inflate((Integer) contentView, container, false);
        }
        // The wrapper gives rootView MATCH_PARENT (-1) on both axes; contentLayout is added after
        // it, so it draws on top.
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.addView(rootView, new FrameLayout.LayoutParams(-1, -1));
        contentLayout = new FrameLayout(inflater.getContext());
        // FrameLayout's default layout params are MATCH_PARENT, so the overlay covers the whole
        // wrapper.
        layout.addView(contentLayout);
        return layout;
    }

    /**
     * 视图加载完成
     *
     * @param view               加载视图
     * @param savedInstanceState 保存的可视化状态
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25101, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25101, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Arguments are handled before views are prepared, and views are ready before initData
        // loads data; note that handleArguments receives savedInstanceState, not getArguments().
        super.onViewCreated(view, savedInstanceState);
        handleArguments(savedInstanceState);
        onViewReady(rootView);
        initData();
    }

    /**
     * 当前 Fragment 与 Activity 绑定，用于拿 Activity 做一些事情
     *
     * @param context activity
     */
    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 25102, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 25102, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        try {
            // A Context that is not an Activity throws ClassCastException here, which is swallowed
            // and leaves activity unchanged; getActivity then falls back to the host fragment.
            activity = (Activity) context;
        } catch (Throwable ignored) {
        }
    }

    /**
     * 是否支持返回事件，默认支持使用 activity 处理
     *
     * @return 是否支持返回事件
     */
    @Override
    public boolean canBackPress() {
        // Always reports that back presses are supported; subclasses override to refuse.
        return true;
    }

    /**
     * 销毁，释放 Activity 引用
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25103, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25103, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // release runs while the cached activity is still set, because getActivity returns the
        // cached field first.
        ActivityHelper.release(getActivity());
        activity = null;
    }

    @Override
    public Fragment getReportFragment() {
        // No report fragment by default; subclasses may override.
        return null;
    }

    @Override
    public android.app.Fragment getReportFragment2() {
        return null;
    }

    /**
     * 是否已创建 support Fragment
     *
     * @return 是否已创建 support Fragment
     */
    public boolean hasFragment() {
        // Checks only the support host; a platform host from getFragment2 is not counted.
        return fragment != null;
    }

    /**
     * fragment 是否添加到 Fragment 管理器中
     *
     * @return 是否添加到宿主中
     */
    public boolean isFragmentAdded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25104, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25104, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (fragment != null) {
            // Support host first, then platform host; false when neither has been created.
            return fragment.isAdded();
        } else {
            return legacyFragment != null ? legacyFragment.isAdded() : false;
        }
    }

    /**
     * 获取 Activity
     *
     * @return Activity
     */
    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25105, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25105, new Class[0], Activity.class);
        }
        // The lookup is cached once non-null; while the host is detached it yields null, and the
        // next call tries again.
        if (activity == null) {
            if (fragment != null) {
                activity = fragment.getActivity();
            } else if (legacyFragment != null) {
                activity = legacyFragment.getActivity();
            }
        }
        return activity;
    }

    /**
     * 获取 Context
     *
     * @return Context
     */
    public Context getHostContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25106, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25106, new Class[0], Context.class);
        }
        Context context = null;
        if (fragment != null) {
            context = fragment.getContext();
        } else if (legacyFragment != null) {
            // android.app.Fragment.getContext exists from API 23; on older versions the host
            // Activity serves as the Context.
            if (Build.VERSION.SDK_INT >= 23) {
                context = legacyFragment.getContext();
            } else {
                context = legacyFragment.getActivity();
            }
        }

        // Fallback chain is host fragment, then cached activity, then the application context; for
        // example, before any host exists and without onAttach, the application context is
        // returned.
        if (context == null) {
            context = activity;
        }

        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        return context;
    }

    /**
     * 查找视图
     *
     * @param id 视图 id
     * @return 找到的视图
     */
    public <T extends View> T findView(int id) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 25107, new Class[]{Integer.TYPE}, View.class)) {
            return (T) ((View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 25107, new Class[]{Integer.TYPE}, View.class));
        }
        // The cast to T is unchecked, so a wrong type fails at the caller's assignment; an id not
        // found under rootView yields null.
        return (T) rootView.findViewById(id);
    }

    /**
     * 可见/隐藏切换
     *
     * @param visible 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25108, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25108, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // onShow or onHide fires on every call, even when the flag is unchanged, so repeated hints
        // repeat the hooks.
        super.setUserVisibleHint(visible);
        this.visible = visible;
        if (visible) {
            onShow();
        } else {
            onHide();
        }
    }

    /**
     * fragment 的 hidden
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25109, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25109, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Stored as the inverse of hidden so that onResume sees the same meaning as
        // setUserVisibleHint.
        this.visible = !hidden;
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
    }

    /**
     * 前台 resume
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25110, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Resume shows the widget only if it was last marked visible, so a hidden tab stays hidden
        // when the Activity returns.
        if (visible) {
            onShow();
        }
    }

    /**
     * 背景 pause
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25111, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pause calls onHide unconditionally, so a widget that was already hidden gets onHide a
        // second time.
        onHide();
    }

    /**
     * 获取 Fragment 配置信息
     *
     * @return Bundle
     */
    @Override
    public Bundle getArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25112, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25112, new Class[0], Bundle.class);
        } else if (fragment != null) {
            return fragment.getArguments();
        } else if (legacyFragment != null) {
            return legacyFragment.getArguments();
        } else {
            return super.getArguments();
        }
    }

    /**
     * 设置 Fragment 配置
     *
     * @param arguments Fragment 配置
     */
    @Override
    public void setArguments(Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, false, 25113, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, 25113, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Arguments are kept on super and also forwarded to the one existing host, support first.
        super.setArguments(arguments);
        if (fragment != null) {
            fragment.setArguments(arguments);
        } else if (legacyFragment != null) {
            legacyFragment.setArguments(arguments);
        }
    }

    /**
     * Fragment 可见
     */
    public void onShow() {
    }

    /**
     * Fragment 不可见
     */
    public void onHide() {
    }

    /**
     * The IDPWidget operations refresh, destroy and scrollToTop do nothing here; subclasses
     * override the ones they need.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * 获取资源类
     *
     * @return 资源类
     */
    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25114, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25114, new Class[0], Resources.class);
        }
        // Resources come from the same context getHostContext selects, so they follow its fallback
        // chain.
        return getHostContext().getResources();
    }


    /**
     * 获取子管理器
     *
     * @return 子 Fragment 管理器
     */
    public FragmentManager getChildManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25115, new Class[0], FragmentManager.class)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25115, new Class[0], FragmentManager.class);
        } else if (fragment != null) {
            // Only the support host has a child manager here; returns null when none was created.
            return fragment.getChildFragmentManager();
        }
        return null;
    }

    public android.app.FragmentManager getLegacyChildManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25116, new Class[0], android.app.FragmentManager.class)) {
            return (android.app.FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25116, new Class[0], android.app.FragmentManager.class);
        } else if (legacyFragment != null) {
            // Child managers on platform fragments exist from API 17; below that, the fragment's
            // own manager is returned instead.
            if (Build.VERSION.SDK_INT >= 17) {
                return legacyFragment.getChildFragmentManager();
            } else {
                return legacyFragment.getFragmentManager();
            }
        }
        return null;
    }

    /**
     * 获取 Fragment
     *
     * @return Fragment
     */
    @Override
    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25117, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25117, new Class[0], Fragment.class);
        } else if (fragment != null) {
            // The callback is set again on each call, so a delegate assigned to fragment from
            // elsewhere is bound to this widget; a non-delegate fragment is returned unchanged.
            if (fragment instanceof SupportDelegateFragment) {
                ((SupportDelegateFragment) fragment).setCallback(this);
            }
            return fragment;
        } else {
            // The first call creates and caches the delegate, and later calls return the same
            // instance; calling both getFragment and getFragment2 leaves two hosts, with the
            // support one winning lookups.
            SupportDelegateFragment delegateFragment = new SupportDelegateFragment();
            delegateFragment.setCallback(this);
            fragment = delegateFragment;
            return delegateFragment;
        }
    }

    /**
     * 获取 Fragment
     *
     * @return Fragment
     */
    @Override
    public android.app.Fragment getFragment2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25118, new Class[0], android.app.Fragment.class)) {
            return (android.app.Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25118, new Class[0], android.app.Fragment.class);
        } else if (legacyFragment != null) {
            if (legacyFragment instanceof DelegateFragment) {
                ((DelegateFragment) legacyFragment).setCallback(this);
            }
            return legacyFragment;
        } else {
            // Lazily creates and caches the platform delegate on first call, the same way
            // getFragment does.
            DelegateFragment delegateFragment = new DelegateFragment();
            delegateFragment.setCallback(this);
            legacyFragment = delegateFragment;
            return delegateFragment;
        }
    }

    /**
     * 添加内容视图
     *
     * @param view 要添加的视图
     */
    public void addContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 25099, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 25099, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Ignored when view is null or before onCreateView has built contentLayout; added views
        // fill the overlay.
        if (view != null && contentLayout != null) {
            contentLayout.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
    }
}
