/*
 * Holds the latest red-packet popup for the mine tab and tells listeners when one arrives.
 * fetchPopupWindowAsync asks a RedPacketPopUpInfoManager to load the info; that manager was built
 * with "my_tab" and this object as its listener. Its callback onPopUpInfoReady stores the result
 * and notifies each registered onPopupReadyListener. The notification carries no data, so
 * listeners read the stored popup with getPopupWindow, or take it once with
 * getAndRemovePopupWindow. When the red-packet test is off at construction, no info manager
 * exists, so fetching does nothing and the popup stays null.
 */
package com.ss.android.polaris.adapter;

import com.bytedance.common.utility.collection.WeakContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.Singleton;
import com.ss.android.polaris.adapter.mine.RedPacketPopUpInfo;

import java.util.Iterator;

public class MinePopupManager implements RedPacketPopUpInfoManager.PopUpListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily built shared instance; create passes the Robust patch check, then calls the private
     * constructor.
     */
    private static Singleton<MinePopupManager> sInstance = new Singleton<MinePopupManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MinePopupManager create() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50744, new Class[0], MinePopupManager.class) ? (MinePopupManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50744, new Class[0], MinePopupManager.class) : new MinePopupManager();
        }
    };
    private RedPacketPopUpInfo mRedPacketPopUpWindow;
    private WeakContainer<onPopupReadyListener> mListeners = new WeakContainer<>();
    private RedPacketPopUpInfoManager mPopUpInfoManager;

    public interface onPopupReadyListener {
        void onPopUpInfoReady();
    }

    /**
     * The red-packet check runs only here, so turning the test on later does not give this
     * instance an info manager.
     */
    private MinePopupManager() {
        if (RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            this.mPopUpInfoManager = new RedPacketPopUpInfoManager("my_tab", this);
        }
    }

    public static MinePopupManager inst() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50739, new Class[0], MinePopupManager.class) ? (MinePopupManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50739, new Class[0], MinePopupManager.class) : sInstance.get();
    }

    public void addOnPopUpInfoReadyListener(onPopupReadyListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 50740, new Class[]{onPopupReadyListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 50740, new Class[]{onPopupReadyListener.class}, Void.TYPE);
            return;
        }
        this.mListeners.add(listener);
    }

    public void removeOnPopUpInfoReadyListener(onPopupReadyListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 50741, new Class[]{onPopupReadyListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 50741, new Class[]{onPopupReadyListener.class}, Void.TYPE);
        } else {
            this.mListeners.remove(listener);
        }
    }

    /**
     * No result is returned here; it arrives later through onPopUpInfoReady.
     */
    public void fetchPopupWindowAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50742, new Class[0], Void.TYPE);
        } else if (this.mPopUpInfoManager != null) {
            this.mPopUpInfoManager.getPopUpInfo();
        }
    }

    @Override
    public void onPopUpInfoReady(RedPacketPopUpInfo redPacketPopUpInfo) {
        // Robust hot-patch hook; when no patch applies, a null result is ignored, which keeps any
        // earlier popup and notifies nobody.
        if (PatchProxy.isSupport(new Object[]{redPacketPopUpInfo}, this, changeQuickRedirect, false, 50743, new Class[]{RedPacketPopUpInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{redPacketPopUpInfo}, this, changeQuickRedirect, false, 50743, new Class[]{RedPacketPopUpInfo.class}, Void.TYPE);
        } else if (redPacketPopUpInfo == null) {
        } else {
            // Each non-null result replaces the stored popup, even if the previous one was never
            // taken.
            this.mRedPacketPopUpWindow = redPacketPopUpInfo;
            Iterator<onPopupReadyListener> it = this.mListeners.iterator();
            while (it.hasNext()) {
                onPopupReadyListener next = it.next();
                // Null entries from the container are skipped while iterating.
                if (next != null) {
                    next.onPopUpInfoReady();
                }
            }
        }
    }

    /**
     * Peeks without clearing, so repeated calls return the same popup.
     */
    public RedPacketPopUpInfo getPopupWindow() {
        return this.mRedPacketPopUpWindow;
    }

    /**
     * Take-once read: later calls return null until the next non-null onPopUpInfoReady.
     */
    public RedPacketPopUpInfo getAndRemovePopupWindow() {
        RedPacketPopUpInfo redPacketPopUpInfo = this.mRedPacketPopUpWindow;
        this.mRedPacketPopUpWindow = null;
        return redPacketPopUpInfo;
    }
}
