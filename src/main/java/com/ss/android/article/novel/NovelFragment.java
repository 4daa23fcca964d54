/*
 * Hosts a novel-reading screen from NovelSDK inside a container view. onCreateView inflates the
 * layout and finds the container. onActivityCreated then calls createNovel, which on API 21 and
 * above puts the SDK's fragment into that container as a child fragment; updateNovel asks that
 * same fragment to retry. Below API 21 the container stays empty and updateNovel does nothing.
 * Each method first checks PatchProxy and runs a patched version instead when one is registered.
 */
package com.ss.android.article.novel;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.novel.channel.NovelSupportFragment;
import com.bytedance.novel.pangolin.NovelSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.common.app.AbsFragment;

public class NovelFragment extends AbsFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;
    private Context mContext;
    private FrameLayout mRootFragmentContainer;

    /**
     * Set only by createNovel on API 21 and above, so it stays null otherwise; updateNovel checks
     * for that.
     */
    private NovelSupportFragment novelFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent, bundle}, this, changeQuickRedirect, false, 43542, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, parent, bundle}, this, changeQuickRedirect, false, 43542, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the caller adds the returned view to the parent itself.
        mRootView = inflater.inflate(R.layout.dsp_video_framelayout, parent, false);
        mRootFragmentContainer = (FrameLayout) mRootView.findViewById(R.id.root_fragment);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43543, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43543, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Runs after onCreateView, so the R.id.root_fragment container already exists when the
        // transaction commits.
        createNovel();
    }

    public void createNovel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43544, new Class[0], Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // The cast throws ClassCastException if the SDK returns any other fragment type.
            novelFragment = (NovelSupportFragment) NovelSDK.INSTANCE.getNovelFragment();
            // replace removes whatever fragment the container holds, so a second call swaps in the
            // returned fragment instead of stacking another. commitAllowingStateLoss lets the
            // commit go ahead even after state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.root_fragment, novelFragment, "calendar_novel_fragment").commitAllowingStateLoss();
        }
    }

    public void updateNovel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43545, new Class[0], Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Null when createNovel has not run yet.
            if (null != novelFragment) {
                novelFragment.onRetry();
            }
        }
    }
}
