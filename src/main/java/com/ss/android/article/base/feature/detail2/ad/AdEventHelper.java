/*
 * Reports the download and install outcomes of one ad as ad events, tagged with a caller-supplied
 * label and carrying the ad's log_extra. Per-instance flags let download_finish and install_finish
 * fire once each until resetDownloadStatus clears them, while download_failed fires on every
 * report. Every download status report also drops the ad's entry from
 * DetailAdPresenter.eventListenerMap.
 */
package com.ss.android.article.base.feature.detail2.ad;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.detail2.ad.presenter.DetailAdPresenter;
import com.ss.android.common.ad.MobAdClickCombiner;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set after install_finish goes out, blocking repeats until resetDownloadStatus.
     */
    private boolean mHasSendInstalledEvent = false;
    /**
     * Set after download_finish goes out, blocking repeats until resetDownloadStatus.
     */
    private boolean mHasSendDownLoadFinishEvent = false;
    /**
     * Its mId identifies each event and keys the listener map; its mLogExtra is attached to every
     * event.
     */
    private BaseAd mAd;

    public AdEventHelper(BaseAd ad) {
        mAd = ad;
    }

    /**
     * Statuses 8, 8, 16 produce download_finish once and then download_failed once; any other
     * status sends nothing.
     */
    public void sendDownloadStatusEvent(String label, int activeStatus) {
        if (PatchProxy.isSupport(new Object[]{label, new Integer(activeStatus)}, this, changeQuickRedirect, false, 35249, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, new Integer(activeStatus)}, this, changeQuickRedirect, false, 35249, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // 8: download finished, 16: download failed
        if (activeStatus == 8 && !mHasSendDownLoadFinishEvent) {
            sendAdEvent(label, "download_finish");
            mHasSendDownLoadFinishEvent = true;
        } else if (activeStatus == 16) {
            sendAdEvent(label, "download_failed");
        }
        // This runs for every status, including ones that sent no event, so any report detaches
        // the ad's listener entry.
        DetailAdPresenter.eventListenerMap.remove(Long.valueOf(mAd.mId));
    }

    /**
     * Sends install_finish only on the first call per helper until resetDownloadStatus runs.
     */
    public void sendInstallFinishEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 35250, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 35250, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!mHasSendInstalledEvent) {
            sendAdEvent(label, "install_finish");
            mHasSendInstalledEvent = true;
        }
    }

    /**
     * Callers pass their label as tag and the fixed event name as label; an empty tag or label, or
     * a null ad, sends nothing.
     */
    private void sendAdEvent(String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, label}, this, changeQuickRedirect, false, 35251, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, this, changeQuickRedirect, false, 35251, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(tag) && !StringUtils.isEmpty(label) && mAd != null) {
            JSONObject extra = null;
            try {
                extra = new JSONObject();
                // If put throws, the stack trace is printed and the object, possibly without
                // log_extra, is still sent below.
                extra.put("log_extra", mAd.mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MobAdClickCombiner.onAdEvent(BaseApplication.getInst(), tag, label, mAd.mId, 0L, extra, 1);
        }
    }

    /**
     * Call before a new download or install cycle so both finish events can be sent again;
     * download_failed needs no reset.
     */
    public void resetDownloadStatus() {
        mHasSendDownLoadFinishEvent = false;
        mHasSendInstalledEvent = false;
    }
}
