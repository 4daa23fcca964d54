/*
 * Shows a subscription page: onCreate inflates the layout, places one EntrySubscribeFragment in
 * the root container under a fixed tag, and sets the title text. The back button and a right swipe
 * on the overlay layout both close the activity, and a left swipe does nothing. The fixed tag is
 * what lets a recreated activity find the fragment the system restored and replace it.
 */
package com.ss.android.article.base.feature.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.subscribe.activity.EntrySubscribeFragment;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.feed.R;
import com.ss.android.newmedia.activity.SSActivity;

public class SubscriptionActivity extends SSActivity {
    /**
     * When PatchProxy.isSupport returns true for a method that checks it, accessDispatch runs
     * instead and that method's own body is skipped. This field is passed to those checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both to add the fragment and to look up a restored copy when the activity is recreated.
     */
    private static final String TAG_SUBSCRIBE_FRAGMENT = "tag_subscribe_fragment";

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 39216, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 39216, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_subscription);
        if (getSupportFragmentManager() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // drop a fragment restored from saved state before adding a fresh one
            if (bundle != null) {
                Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(TAG_SUBSCRIBE_FRAGMENT);
                if (findFragmentByTag != null) {
                    transaction.remove(findFragmentByTag);
                }
            }
            // The remove and the add go through one transaction. On recreation the container
            // therefore ends up holding a single fragment under this tag, not the restored one
            // plus a new one.
            transaction.add(R.id.root, new EntrySubscribeFragment(), TAG_SUBSCRIBE_FRAGMENT).commit();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39217, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39217, new Class[]{View.class}, void.class);
                    return;
                }
                SubscriptionActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(R.string.title_add_subscribe_page);
        SwipeOverlayFrameLayout swipeOverlayFrameLayout = (SwipeOverlayFrameLayout) findViewById(R.id.swipe_overlay_activity);
        swipeOverlayFrameLayout.setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSwipeLeft() {
                // Only onSwipeRight acts: it closes the screen the same way the back button does.
                return false;
            }

            @Override
            public boolean onSwipeRight() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39218, new Class[0], boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39218, new Class[0], boolean.class);
                }
                SubscriptionActivity.this.finish();
                return true;
            }
        });
    }
}
