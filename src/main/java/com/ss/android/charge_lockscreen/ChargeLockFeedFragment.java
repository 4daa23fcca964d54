/*
 * Supplies a FeedFragment variant for the charging lock screen: its own layout, a default category
 * taken from app settings, and an automatic refresh on resume that a stored timestamp gates. Each
 * method first asks PatchProxy whether a hot patch claims its numbered slot and, if one does,
 * dispatches there instead of running its own body. onResume calls super before refreshIfStale, so
 * the inherited feed is resumed before any refresh is scheduled.
 */
package com.ss.android.charge_lockscreen;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.main.FeedFragment;
import com.ss.android.article.calendar.R;
import com.ss.android.charge_lockscreen.store.DisplayStateStore;

public class ChargeLockFeedFragment extends FeedFragment {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_charge_lockscreen_feed_layout;
    }

    public void hideEmptyView() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23063, new Class[0], Void.TYPE)) {
            View emptyView = findViewById(R.id.empty_view);
            if (emptyView != null) {
                // Hides the feed layout's empty view.
                emptyView.setVisibility(8);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23063, new Class[0], Void.TYPE);
        }
    }

    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23064, new Class[0], Void.TYPE)) {
            super.onResume();
            refreshIfStale();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23064, new Class[0], Void.TYPE);
        }
    }

    // refreshes the feed when the last refresh is older than the configured interval
    private void refreshIfStale() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23065, new Class[0], Void.TYPE)) {
            long j = System.currentTimeMillis();
            // A missing timestamp reads as 0, so on first resume the elapsed value is the whole
            // epoch time. Example: last refresh 1,000,000 ms, now 1,400,000 ms and interval
            // 300,000 ms give 400,000 > 300,000, so a refresh is scheduled.
            if (j - DisplayStateStore.getInstance(getContext()).getLong("last_charge_lock_screen_refresh_time", 0L) > AppData.inst().getAppSettings().getChargeRefreshInterval()) {
                this.mHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;

                    public void run() {
                        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23067, new Class[0], Void.TYPE)) {
                            ChargeLockFeedFragment.this.doAutoRefresh();
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23067, new Class[0], Void.TYPE);
                        }
                    }
                }, 500);
                // The new time is stored as soon as the refresh is scheduled, not when
                // doAutoRefresh runs 500 ms later, so further resumes inside the interval schedule
                // nothing.
                DisplayStateStore.getInstance(getContext()).putLong("last_charge_lock_screen_refresh_time", j);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23065, new Class[0], Void.TYPE);
        }
    }

    @Override
    public String getDefaultCategoryItem() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23066, new Class[0], String.class)) {
            String defaultCategory = AppData.inst().getAppSettings().getChargeLockScreenDefaultCategoryConfig();
            // A null config and an empty config both fall back to "__all__".
            if (TextUtils.isEmpty(defaultCategory)) {
                defaultCategory = "__all__";
            }
            return defaultCategory;
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23066, new Class[0], String.class);
    }
}
