/*
 * Measures CDN hosts for one cache item off the main thread and reports when done. doInBackground
 * ignores its arguments and works on the item given to the constructor. For each host it resolves
 * the domain, probes every resolved address through SSCdnTachometerUtil, and ranks each address
 * and then the host, writing all results into the item's host entries. onPostExecute, which
 * AsyncTask runs on the main thread afterwards, passes the result to the callback if it is still
 * reachable and, on success, sends the item's log under the video_cdn type.
 */
package com.ss.android.article.base.feature.video.cdn.cdnOptimize;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnCacheItem;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnHostItem;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnIpItem;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 对缓存项中的每个CDN域名解析IP并逐个测速
 * */

public class SSCdnTachometerTask extends AsyncTask<SSCdnCacheItem, Integer, Boolean> {
	private SSCdnCacheItem cacheItem = null;
	/**
	 * Held weakly so a pending task does not keep the callback alive; once it has been collected,
	 * the finish notification is skipped.
	 */
	private WeakReference<ISSCdnTachometerCallback> weakRefCdnTachometer =
			null;
	private static final String TYPE_VIDEO_CDN = "video_cdn";
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "CdnTachometer";

	public SSCdnTachometerTask( ISSCdnTachometerCallback tachometer,  SSCdnCacheItem pCacheItem ){
		super();
		weakRefCdnTachometer = new WeakReference<ISSCdnTachometerCallback>(tachometer);
		cacheItem = pCacheItem;
	}

	@Override
	public  Boolean doInBackground(final SSCdnCacheItem... args) {
		// A PatchProxy.isSupport check like this one routes the call to a registered replacement
		// and skips the body below.
		if (PatchProxy.isSupport( new Object[]{args}, this, changeQuickRedirect, false, 40994, new Class[]{SSCdnCacheItem[].class}, Boolean.class )) {
            return (Boolean) PatchProxy.accessDispatch( new Object[]{args}, this, changeQuickRedirect, false, 40994, new Class[]{SSCdnCacheItem[].class}, Boolean.class);
        }
        // With nothing to probe the result is false, so the callback receives false and no log is
        // sent.
        if (cacheItem == null || cacheItem.hostItemArrayList == null ||
				cacheItem.hostItemArrayList.size() == 0 ) {
			return false;
		}

		for (SSCdnHostItem hostItem : cacheItem.hostItemArrayList) {
			// A host with no domain is skipped entirely: its IP list and rank keep whatever they
			// held before.
			if (TextUtils.isEmpty(hostItem.cdnDomain))
				continue;
			Logger.d(TAG, "host: " + hostItem.cdnDomain);
			// A new list on each run keeps addresses from an earlier run from piling up.
			hostItem.cdnIPArrayList = new ArrayList<SSCdnIpItem>();

			try {
				long costTime = System.currentTimeMillis();
				InetAddress[] addresseList = InetAddress.getAllByName(hostItem.cdnDomain);
				// Only the blocking DNS lookup is timed, in milliseconds; e.g. a lookup from
				// t=1000 to t=1040 stores 40.
				hostItem.cdnGetIPCostTime = System.currentTimeMillis() - costTime;

				if (addresseList != null) {
					for (InetAddress address : addresseList) {
						SSCdnIpItem ipItem = new SSCdnIpItem();
						ipItem.ipHostName = hostItem.cdnDomain;
						ipItem.ipAddress = address.getHostAddress();
						ipItem.ipCdnUrl = hostItem.cdnUrl;

						// This blocking probe fills isSuccess and ipCostTime, so it must run
						// before setIpRank, which reads both.
						SSCdnTachometerUtil.fetchVideoResponseData(ipItem);

						Log.d(TAG, "  " + ipItem.ipAddress +
								" : " + ipItem.ipCostTime);
						ipItem.setIpRank();
						hostItem.cdnIPArrayList.add(ipItem);
					}
				}
			} catch (UnknownHostException e) {
				// After a failed lookup the list stays empty, so setHostRank below gives the host
				// RANK_BAD_GRADLE.
				e.printStackTrace();
			}
			hostItem.setHostRank();
		}

		// True even when every probe failed; it only means there were hosts to try.
		return  true;
	}


	@Override
	public  void onPostExecute( Boolean isSuccess) {
		if (PatchProxy.isSupport( new Object[]{ isSuccess }, this, changeQuickRedirect, false, 40995, new Class[]{ Boolean.class }, void.class )) {
            PatchProxy.accessDispatch( new Object[]{ isSuccess }, this, changeQuickRedirect, false, 40995, new Class[]{ Boolean.class }, void.class);
            return;
        }
        if (weakRefCdnTachometer != null && weakRefCdnTachometer.get() != null) {
			weakRefCdnTachometer.get().onTachometerFinish( isSuccess);
		}

		if (isSuccess) { // Send log
			if (cacheItem != null && cacheItem.log() != null) {
				MonitorToutiao.monitorLogSend( TYPE_VIDEO_CDN,
						cacheItem.log());
			}
		}
	}
}
