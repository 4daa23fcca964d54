/*
 * Holds the result of probing one address: the probe fills the success flag and the time, and
 * setIpRank maps them to one of four rank levels, where lower is better.
 */
package com.ss.android.article.base.feature.video.cdn.data;

import com.meituan.robust.ChangeQuickRedirect;

public class SSCdnIpItem {
	public static final int RANK_FINE_GRADLE = 10; // 良
	public static final int RANK_MIDDLE_GRADLE = 25; // 中
	public static final int RANK_SLOW_GRADLE = 100; // 差
	public static final int RANK_BAD_GRADLE = 500; // 严重

	public static ChangeQuickRedirect changeQuickRedirect;
	public boolean isSuccess = false; // 测速成功
	public String ipAddress = ""; // IP地址
	public String ipHostName = ""; // IP 的 Host
	public String ipCdnUrl = ""; // Http Request的Url
	public long ipCostTime = 0; // 消耗的时间
	public int ipRank = RANK_BAD_GRADLE; // IP的评级

	public void setIpRank() {
		// A failed probe gets 500 whatever its time.
		if (!isSuccess) {
			ipRank = RANK_BAD_GRADLE;
			return;
		}

		// Bands in milliseconds: 199 gives 10, 200 and 1499 give 25, and 1500 or more gives 100.
		if (ipCostTime < 200) {
			ipRank = RANK_FINE_GRADLE;
		} else if (ipCostTime >= 200 && ipCostTime < 1500) {
			ipRank = RANK_MIDDLE_GRADLE;
		} else {
			ipRank = RANK_SLOW_GRADLE;
		}
	}
}
