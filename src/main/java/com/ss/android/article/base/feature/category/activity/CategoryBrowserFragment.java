/*
 * Shows one category's web page as a tab in the main screen, on top of the article browser
 * fragment. onActivityCreated reads the JS-support flag and the category name from the arguments
 * and registers with the MainContext host. That host is later asked whether this page is primary,
 * and it is told each time the loading flag changes in updateProgress, hideProgressBar or
 * hideDelayed. A refresh reloads the page and logs an event in the V3 format, the legacy format or
 * both, as EventConfigHelper decides. Becoming or leaving the primary page toggles mPageActive and
 * sends a visibility event only when the state really changes.
 */
package com.ss.android.article.base.feature.category.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.LoadUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class CategoryBrowserFragment extends ArticleBrowserFragment implements IMainTabFragment{
    /**
     * Argument key for a boolean; when it is true, theme changes are also pushed into the page
     * through a JavaScript call.
     */
    public static final String BUNDLE_SUPPORT_JS = "support_js";
    /**
     * Passed to every PatchProxy.isSupport check below; when that check succeeds, the call goes to
     * accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mSupportJs = false;
    /**
     * Stays null until onActivityCreated reads the category argument. While it is null or empty,
     * event labels fall back to the bare tag and updateLoadingStatus does not notify the host.
     */
    private String mCategoryName = null;
    /**
     * Cleared when the page is made primary from source 1 while not user-visible.
     */
    private Map<String, String> mEnterEventContext = new HashMap();
    /**
     * Set to true by each handleRefreshClick call, whatever the action value.
     */
    private boolean isRefreshClickTriggered;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If a patch is loaded for this method, the call is dispatched to it and the body below
        // does not run; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 34684, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 34684, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);

        if (mJsObject != null) {
            // Binds the JS bridge object, when there is one, to this fragment.
            mJsObject.setFragment(this);
        }
        FragmentActivity activity = getActivity();
        // Registers with the main screen as a recent fragment; this is skipped when the host is
        // not a MainContext.
        if(activity instanceof MainContext) {
            ((MainContext)activity).addIRecentFragment(this);
        }
        Bundle bundle = getArguments();
        // Without arguments, JS support stays off and the category name stays null.
        if (bundle == null)
            return;

        mSupportJs = bundle.getBoolean(BUNDLE_SUPPORT_JS);
        mCategoryName = bundle.getString("category");
        if (StringUtils.isEmpty(mCategoryName)) {
        }
    }

    @Override
    public void checkDayNightTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34685, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing once the view is gone.
        if (!isViewValid())
            return;
        tryRefreshTheme();
        // Pages without JS support only get the native theme refresh.
        if (!mSupportJs)
            return;

        // The argument is the inverse of mIsNightMode: night mode sends setDayMode(0) and day mode
        // sends setDayMode(1).
        String jsMethod = mIsNightMode ? "javascript: TouTiao.setDayMode(0)" : "javascript: TouTiao.setDayMode(1)";
        LoadUrlUtils.loadUrl(mWebview, jsMethod);
    }

    @Override
    public boolean handleRefreshClick(int action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 34686, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 34686, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The result only reports whether a reload started, which needs a valid view; the event
        // below is logged either way.
        boolean updated = false;
        if (isViewValid()) {
            refresh();
            updated = true;
        }
        // Action 1 logs refresh_click with type click, and action 0 logs tab_refresh with type
        // tab; any other action logs nothing but still sets the flag.
        if (action == 1) {
            onCategoryEvent("refresh_click", "click");
        } else if (action == 0) {
            onCategoryEvent("tab_refresh", "tab");
        }
        isRefreshClickTriggered = true;
        return updated;
    }

    public void onCategoryEvent(String tag, String refreshType) {
        if (PatchProxy.isSupport(new Object[]{tag, refreshType}, this, changeQuickRedirect, false, 34687, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, refreshType}, this, changeQuickRedirect, false, 34687, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // V3 logging runs when isSendEventV3 is true, and legacy logging runs unless
        // isOnlySendEventV3 is true, so both can fire for one refresh.
        if (EventConfigHelper.getInstance().isSendEventV3()){
            JsonBuilder extJson = new JsonBuilder();
            extJson.put("category_name", mCategoryName);
            extJson.put("refresh_type", refreshType);
            // concern_id is null when the category manager has no item for this name.
            extJson.put("concern_id", CategoryManager.getInstance(mContext).getCategoryItem(mCategoryName) ==null ? null : CategoryManager.getInstance(mContext).getCategoryItem(mCategoryName).concernId);
            extJson.put("refer", 1);
            if(!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                // Marks the V3 payload when the legacy event is also being sent.
                extJson.put("_staging_flag", 1);
            }
            AppLogNewUtils.onEventV3("category_refresh", extJson.create());
        }
        if (!EventConfigHelper.getInstance().isOnlySendEventV3()){
            // The __all__ category logs under new_tab with the bare tag as label. Other categories
            // log under category with label tag_name; for example, tag refresh_click with category
            // sports gives refresh_click_sports. If either part is null, the label is just the
            // tag.
            String category = "__all__".equals(mCategoryName) ? "new_tab" : "category";
            String label;
            if ("__all__".equals(mCategoryName)) {
                label = tag;
            } else {
                if (tag == null || mCategoryName == null) {
                    label = tag;
                } else {
                    label = tag + "_" + mCategoryName;
                }
            }
            JsonBuilder json = new JsonBuilder();
            json.put("category_id", mCategoryName);
            MobClickCombiner.onEvent(getActivity(), category, label, 0, 0, json.create());
        }
    }

    @Override
    public boolean isPrimaryPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34688, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34688, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Defaults to true when the host is not a MainContext.
        boolean flag = true;
        FragmentActivity fa = getActivity();
        if (fa instanceof MainContext) {
            flag = ((MainContext) fa).isPrimaryPage(this);
        }
        return flag;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34689, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Only marks the page active; unlike onSetAsPrimaryPage, no visibility event is sent here.
        if (isPrimaryPage()) {
            mPageActive = true;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34690, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        if (StringUtils.isEmpty(mCategoryName)) {
        }
    }

    @Override
    public void hideDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34691, new Class[0], Void.TYPE);
            return;
        }
        super.hideDelayed();
        // Reports the loading state to the host after the parent's delayed hide.
        updateLoadingStatus();
    }

    /**
     * Tells a MainContext host that the loading state changed; skipped when there is no category
     * name or no such host.
     */
    private void updateLoadingStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34692, new Class[0], Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(mCategoryName)) {
            return;
        }

        FragmentActivity fa = getActivity();
        if (fa instanceof MainContext) {
            ((MainContext) fa).onLoadingStatusChanged(this);
        }
    }

    @Override
    public void updateProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 34693, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 34693, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The first progress report after idle sets mIsLoading and notifies the host once; later
        // reports do not notify again until hideProgressBar clears the flag.
        if (!mIsLoading) {
            mIsLoading = true;
            updateLoadingStatus();
        }
        super.updateProgress(progress);
        // At 100 or more, the pull-to-refresh view is forced back to rest.
        if (progress >= 100) {
            if (mPullWebView != null) {
                mPullWebView.forceReset();
            }
        }
    }

    @Override
    public void hideProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34694, new Class[0], Void.TYPE);
            return;
        }
        // Mirrors updateProgress: the flag is cleared and the host notified only on a real change,
        // and this happens before the parent hides the bar.
        if (mIsLoading) {
            mIsLoading = false;
            updateLoadingStatus();
        }
        super.hideProgressBar();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isPullingToRefresh() {
        return mIsLoading;
    }

    @Override
    public void onSetAsPrimaryPage(int fromWhere) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(fromWhere)}, this, changeQuickRedirect, false, 34695, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(fromWhere)}, this, changeQuickRedirect, false, 34695, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // From source 1, user visibility is also forced on, and the enter-event context is cleared
        // first if it was off.
        if (fromWhere == 1) {
            if (!getUserVisibleHint()) {
                mEnterEventContext.clear();
                setUserVisibleHint(true);
            }
        }
        // The visible event fires only on the change to active, and only while the view is valid
        // and the fragment is active, so repeated calls send it once.
        if (isViewValid() && !mPageActive && isActive()) {
            mPageActive = true;
            sendPageVisibilityEvent(true);
        }
    }

    @Override
    public void onUnsetAsPrimaryPage(int fromWhere) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(fromWhere)}, this, changeQuickRedirect, false, 34696, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(fromWhere)}, this, changeQuickRedirect, false, 34696, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // From source 1, user visibility is also dropped.
        if (fromWhere == 1) {
            if (getUserVisibleHint()) {
                setUserVisibleHint(false);
            }
        }
        // Sends the hidden event only if the page was active, so it pairs with the one sent when
        // the page became primary.
        if (isViewValid() && mPageActive) {
            mPageActive = false;
            sendPageVisibilityEvent(false);
        }
    }

    @Override
    public int supportRefreshButton() {
        return 0;
    }

    @Override
    public String getCategory() {
        return mCategoryName;
    }

    @Override
    public void setScreenStatus(boolean isScreenOn){
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isScreenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34697, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isScreenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34697, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Screen on or off maps straight onto the user-visible hint.
        setUserVisibleHint(isScreenOn);
    }

    @Override
    public void onPageFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34698, new Class[0], Void.TYPE);
            return;
        }
        super.onPageFinished();
    }

    /**
     * These tab callbacks have nothing to act on for a web page, so they are empty or return fixed
     * defaults.
     */
    @Override
    public void afterFeedShowOnResumed() {
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public boolean isLoadingLocal() {
        return false;
    }

    @Override
    public void saveList() {
    }

    @Override
    public void setBackRefreshSwitch(boolean refreshSwitch) {
    }
}
