/*
 * Fetches the feed settings from the remote API, with throttling, and hands newer settings to the
 * FeedSettings callback. isRequesting allows only one fetch in flight, and lastRequestTime with
 * useLongInterval sets the minimum gap between fetches: 1 second until a non-null response
 * arrives, then 20 minutes (1200000 ms). On success the response's update time is compared with
 * the callback's stored one, and only a strictly newer one is applied, after which
 * RefreshManager.refresh() runs. On error the in-flight flag is cleared and nothing else changes.
 */
package com.bytedance.sdk.dp.proguard.settings;

import com.bytedance.sdk.dp.proguard.api.DpApi;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.model.FeedItem2;
import com.bytedance.sdk.dp.proguard.refresh.RefreshManager;
import com.bytedance.sdk.dp.proguard.response.ObjectResponse;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingPresenter {

    /**
     * PatchProxy.isSupport checks this hook first in each method; when it returns true,
     * accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set before fetchConfig and cleared in both callbacks, so any call made while a fetch is
     * pending is ignored.
     */
    private boolean isRequesting = false;
    /**
     * -1 means no request has been sent yet; the <= 0 test lets the first call through whatever
     * the clock reads.
     */
    private long lastRequestTime = -1;
    /**
     * Starts false and is set to true by the first non-null response; it picks 1000 ms or 1200000
     * ms as the minimum gap.
     */
    private boolean useLongInterval = false;
    private FeedSettings callback;

    SettingPresenter(FeedSettings callback) {
        this.callback = callback;
    }

    /**
     * Returns without doing anything while a fetch is pending or the gap has not passed; for
     * example, with the long interval a call 600000 ms after the last send is skipped, since
     * 600000 < 1200000.
     */
    void requestSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22554, new Class[0], Void.TYPE);
        // after a response has arrived, requests are throttled to the longer interval
        } else if (!this.isRequesting && (this.lastRequestTime <= 0 || System.currentTimeMillis() - this.lastRequestTime >= ((long) (this.useLongInterval ? 1200000 : 1000)))) {
            this.isRequesting = true;
            // The time is taken when the request is sent, so the gap is measured from the start of
            // the previous request, not from its response.
            this.lastRequestTime = System.currentTimeMillis();
            DpApi.getInstance().fetchConfig(new ResponseCallback<ObjectResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(ObjectResponse objectResponse) {
                    if (PatchProxy.isSupport(new Object[]{objectResponse}, this, changeQuickRedirect, false, 22555, new Class[]{ObjectResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{objectResponse}, this, changeQuickRedirect, false, 22555, new Class[]{ObjectResponse.class}, Void.TYPE);
                        return;
                    }
                    // Cleared before the early returns below, so every outcome of a success
                    // callback allows the next request.
                    SettingPresenter.this.isRequesting = false;
                    if (objectResponse == null) {
                        DPLog.debug("SettingPresenter", "setting req error1");
                        return;
                    }
                    // Set even when the data is missing or unchanged, so any non-null response
                    // moves later calls to the 20-minute gap.
                    SettingPresenter.this.useLongInterval = true;
                    FeedItem2 settingItem = objectResponse.getData();
                    if (settingItem == null) {
                        DPLog.debug("SettingPresenter", "setting req error2");
                        return;
                    }
                    long updateTime = settingItem.getUpdateTime();
                    long updateTimeOld = SettingPresenter.this.callback.getUpdateTime();
                    // Equal times count as unchanged: a stored 100 with a received 100 is skipped,
                    // and a received 101 is applied.
                    if (updateTime <= updateTimeOld) {
                        DPLog.debug("SettingPresenter", "setting unchanged no need to update");
                        return;
                    }
                    DPLog.debug("SettingPresenter", "setting change then update");
                    // The raw object and the parsed item are both passed; refresh() runs only
                    // after applyResponse has returned.
                    SettingPresenter.this.callback.applyResponse(true, objectResponse.getRawObject(), settingItem);
                    RefreshManager.getInstance().refresh();
                }

                @Override
                public void onError(int i, String s, ObjectResponse response) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), s, response}, this, changeQuickRedirect, false, 22556, new Class[]{Integer.TYPE, String.class, ObjectResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), s, response}, this, changeQuickRedirect, false, 22556, new Class[]{Integer.TYPE, String.class, ObjectResponse.class}, Void.TYPE);
                        return;
                    }
                    DPLog.debug("SettingPresenter", "setting error: " + i + ", " + s);
                    // useLongInterval is left as it is, so the next allowed call waits 1 s or 20
                    // min depending on whether any response arrived earlier.
                    SettingPresenter.this.isRequesting = false;
                }
            });
        }
    }

}
