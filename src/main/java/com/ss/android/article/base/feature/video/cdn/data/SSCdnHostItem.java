/*
 * Describes one CDN host. parseCdnUrl records a URL and its host, and the tachometer task fills
 * the lookup time and the per-address list. setHostRank then averages the address ranks into
 * cdnRank, which SSCdnCacheItem.scoreUrl returns.
 */
package com.ss.android.article.base.feature.video.cdn.data;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SSCdnHostItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int cdnRank = SSCdnIpItem.RANK_BAD_GRADLE; // Host的评分（各IP评分的平均值）
	public String cdnUrl = null; // 原始服务器域名的Url
	public String cdnDomain = null; // 服务器域名
	public long cdnGetIPCostTime = 0; // 得到IP所花费的时间
	public ArrayList<SSCdnIpItem> cdnIPArrayList = null; // 对应的Http Ip列表

	public void parseCdnUrl( String cdnPath) {
		if (PatchProxy.isSupport( new Object[]{cdnPath}, this, changeQuickRedirect, false, 41005, new Class[]{String.class}, void.class )) {
            PatchProxy.accessDispatch( new Object[]{cdnPath}, this, changeQuickRedirect, false, 41005, new Class[]{String.class}, void.class);
            return;
        }
        // An empty path leaves every field unchanged.
        if (TextUtils.isEmpty( cdnPath))
			return;

		cdnUrl = cdnPath;

		Uri urlContext = Uri.parse(cdnUrl);
		// Null when the URL has no host; the tachometer task skips such an entry.
		cdnDomain = urlContext.getHost();
	}

	public void setHostRank() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 41006, new Class[0], void.class )) {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 41006, new Class[0], void.class);
            return;
        }
        // With no addresses, for example after a failed DNS lookup, the host gets the worst rank.
        if (cdnIPArrayList == null || cdnIPArrayList.size() == 0) {
			cdnRank = SSCdnIpItem.RANK_BAD_GRADLE;
		} else {
			int rank = 0;
			for (SSCdnIpItem ipItem : cdnIPArrayList) {
				rank += ipItem.ipRank;
			}

			// Integer division truncates: e.g. ranks 10, 25 and 500 sum to 535 and give 178.
			cdnRank = rank / cdnIPArrayList.size();
		}
	}
}
