/*
 * Embeds a grid widget built by DPSdk as a child fragment and passes this fragment's lifecycle and
 * visibility events on to it. onCreateView inflates the layout holding the root_fragment
 * container; onActivityCreated, which runs after that view exists, builds the widget and swaps its
 * fragment into the container. Each later callback forwards only when the widget and its fragment
 * are present, so events arriving before onActivityCreated reach only the base class. The category
 * and account listener methods take no action.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.feed.R;

import java.util.Map;

/**
 * @Des：广告视频组件
 */
public class DspVideoFragment extends AbsFragment implements OnAccountRefreshListener,
        CategoryManager.CategoryListClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DspVideoFragment";

    /**
     * Returned from onCreateView; mRootFragmentContainer is its view with id root_fragment, the
     * same id the child transaction targets.
     */
    private View mRootView;
    private FrameLayout mRootFragmentContainer;
    private Context mContext;
    /**
     * Null until onActivityCreated calls initGridWidget; each forwarding callback checks it first.
     */
    private IDPWidget mIDPWidget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in every method here that has a body, a PatchProxy-registered implementation, when
        // present, replaces the body and its result is returned.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 40866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 40866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the framework adds the returned view to container itself.
        mRootView = inflater.inflate(R.layout.dsp_video_framelayout, container, false);
        mRootFragmentContainer = (FrameLayout) mRootView.findViewById(R.id.root_fragment);
        return mRootView;
    }

    private void initGridWidget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40867, new Class[0], Void.TYPE);
            return;
        }
        // Each call builds a new widget and overwrites the reference; it runs once per
        // onActivityCreated, so a recreated view gets a fresh widget.
        mIDPWidget = DPSdk.factory().createGrid(DPWidgetGridParams.obtain()
                .adGridCodeId("YOUR_AD_GRID_CODE_ID")
                .adDrawCodeId("YOUR_AD_DRAW_CODE_ID")
                .listener(new IDPGridListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDPRefreshFinish() {

                    }

                    @Override
                    public void onDPGridItemClick(Map<String, Object> map) {
                    }
                }));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40868, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 40868, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Must come before the transaction, which reads mIDPWidget.getFragment() without a null
        // check.
        initGridWidget();
        // replace removes any fragment already in root_fragment before adding the widget's;
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, in
        // which case this change is not part of that saved state.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.root_fragment, mIDPWidget.getFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCategorySubscribed(CategoryItem item) {
    }

    @Override
    public void onCategoryListRefreshed(boolean success) {
    }

    @Override
    public void onCategoryBadgeChanged() {
    }

    @Override
    public void onAccountRefresh(boolean hasLogin, int changeType) {
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40869, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Forwarded only after super.onResume; the two null checks skip it before initGridWidget
        // has run or when the widget reports no fragment.
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onResume();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40870, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Like onResume, this fragment stops first through super, then the widget's fragment.
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onStop();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40871, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40872, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The widget's fragment is destroyed after this fragment's own super.onDestroy, and only
        // when it was ever created.
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is packed as a byte, 1 for true and 0 for false, in the arguments handed to
        // PatchProxy.
        if (PatchProxy.isSupport(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 40873, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40873, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive whether or not the widget exists yet; with no widget only the base
        // class records it.
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 40874, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40874, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // hidden is passed through unchanged, so the widget's fragment gets the same hidden or
        // shown state as this one.
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onHiddenChanged(hidden);
        }
    }
}
