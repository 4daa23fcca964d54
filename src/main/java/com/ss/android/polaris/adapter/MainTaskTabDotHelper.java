/*
 * Keeps the task tab's title, countdown and red dot in step with the treasure box countdown from
 * Polaris. onResume posts a check that runs 500 ms later. For logged-in users that check asks
 * Polaris to refresh the box time and leaves the view untouched; for logged-out users it calls
 * checkUserSignState directly, and the onRefresh listener callback calls it too.
 * checkUserSignState either shows the title or starts a loop in refreshTaskCountDown that ticks
 * every second until the time drops to 1000 ms or less. The constructor registers with Polaris, so
 * onDestroy must run to unregister and cancel both runnables.
 */
package com.ss.android.polaris.adapter;

import android.os.Handler;

import com.bytedance.polaris.depend.OnTreasureBoxRefreshListener;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.UserSignState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.app.IComponent;

public class MainTaskTabDotHelper implements OnTreasureBoxRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IComponent mCompat;
    private final Handler mHandler;
    private final onPolarisTaskRefreshListener mListener;
    private final SpipeData mSpipe;
    /**
     * One tick of the countdown loop; refreshTaskCountDown reposts it while time remains.
     */
    private Runnable mRefreshTaskCountDownRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // Robust hot-patch hook, as at the top of each method: an installed patch takes the
            // call and the body is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50737, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50737, new Class[0], Void.TYPE);
            } else {
                MainTaskTabDotHelper.this.refreshTaskCountDown();
            }
        }
    };
    private Runnable mCheckPolarisTreasureTimeBoxRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50738, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50738, new Class[0], Void.TYPE);
            } else if (MainTaskTabDotHelper.this.mSpipe.isLogin()) {
                Polaris.refreshTreasureBoxTime(null);
            } else {
                MainTaskTabDotHelper.this.checkUserSignState();
            }
        }
    };

    public interface onPolarisTaskRefreshListener {
        void refreshTaskTabDotVisible(boolean visible);

        void showCountDown(long countDownTime);

        void showTitle();
    }

    public MainTaskTabDotHelper(IComponent iComponent, Handler handler, onPolarisTaskRefreshListener listener) {
        this.mCompat = iComponent;
        this.mHandler = handler;
        this.mListener = listener;
        this.mSpipe = SpipeData.instance();
        Polaris.addOnTreasureBoxRefreshListener(this);
    }

    private void refreshTaskCountDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50731, new Class[0], Void.TYPE);
            return;
        }
        long treasureBoxAvailableCountDownTime = Polaris.getTreasureBoxAvailableCountDownTime();
        // At 1000 ms or less the loop stops without reposting and the title returns; a box at 3500
        // ms shows the countdown on ticks about a second apart until the value falls near 500.
        if (treasureBoxAvailableCountDownTime <= 1000) {
            this.mListener.showTitle();
            refreshTaskTabDot(treasureBoxAvailableCountDownTime);
            return;
        }
        this.mListener.showCountDown(treasureBoxAvailableCountDownTime);
        refreshTaskTabDot(treasureBoxAvailableCountDownTime);
        // Each tick reads the remaining time from Polaris again instead of subtracting 1000, so a
        // late tick does not make the display drift.
        this.mHandler.postDelayed(this.mRefreshTaskCountDownRunnable, 1000L);
    }

    private void refreshTaskTabDot(long countDownTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(countDownTime)}, this, changeQuickRedirect, false, 50732, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(countDownTime)}, this, changeQuickRedirect, false, 50732, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // The dot shows only between 0 and 1000 ms inclusive; 800 shows it, while 1500 or a
            // negative value such as -1 hides it.
            this.mListener.refreshTaskTabDotVisible(countDownTime >= 0 && countDownTime <= 1000);
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50733, new Class[0], Void.TYPE);
            return;
        }
        // Removing before reposting merges several quick resumes into one check, 500 ms after the
        // last one.
        this.mHandler.removeCallbacks(this.mCheckPolarisTreasureTimeBoxRunnable);
        this.mHandler.postDelayed(this.mCheckPolarisTreasureTimeBoxRunnable, 500L);
        SpipeData.instance().isLogin();
    }

    private void checkUserSignState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50734, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling first keeps at most one tick loop alive, since this method may start a new
        // one below.
        this.mHandler.removeCallbacks(this.mRefreshTaskCountDownRunnable);
        // While the component's view is invalid nothing is shown, and the loop stays stopped until
        // the next check.
        if (!this.mCompat.isViewValid()) {
            return;
        }
        long treasureBoxAvailableCountDownTime = Polaris.getTreasureBoxAvailableCountDownTime();
        // Logged-out users always see the title, whatever the countdown.
        if (this.mSpipe == null || !this.mSpipe.isLogin()) {
            this.mListener.showTitle();
        } else if (treasureBoxAvailableCountDownTime > 1000) {
            this.mHandler.post(this.mRefreshTaskCountDownRunnable);
        } else {
            this.mListener.showTitle();
        }
        // The dot is updated on every path past the view check, including the logged-out one.
        refreshTaskTabDot(treasureBoxAvailableCountDownTime);
    }

    /**
     * The passed state is not read; the callback only triggers a fresh check.
     */
    @Override
    public void onRefresh(UserSignState userSignState) {
        if (PatchProxy.isSupport(new Object[]{userSignState}, this, changeQuickRedirect, false, 50735, new Class[]{UserSignState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userSignState}, this, changeQuickRedirect, false, 50735, new Class[]{UserSignState.class}, Void.TYPE);
        } else {
            checkUserSignState();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50736, new Class[0], Void.TYPE);
        } else {
            // Unregistering and removing both runnables stops callbacks and ticks once the owner
            // is destroyed.
            Polaris.removeOnTreasureBoxRefreshListener(this);
            this.mHandler.removeCallbacks(this.mRefreshTaskCountDownRunnable);
            this.mHandler.removeCallbacks(this.mCheckPolarisTreasureTimeBoxRunnable);
        }
    }
}
