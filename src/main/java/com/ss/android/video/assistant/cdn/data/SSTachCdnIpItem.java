/*
 * One IP's test result and its grade, where lower grades mean faster.
 */
package com.ss.android.video.assistant.cdn.data;

/**
 * CDN测速后用于缓存每个IP测速数据及排名
 *
 */
public class SSTachCdnIpItem {
    public final static int RANK_FINE_GRADLE = 10;
    public final static int RANK_MIDDLE_GRADLE = 25;
    public final static int RANK_SLOW_GRADLE = 100;
    public final static int RANK_BAD_GRADLE = 500;


    public boolean isSuccess = false;
    public String ipAddress = "";
    public String ipHostName = "";
    public String ipCdnUrl = "";
    public long ipCostTime = 0;
    public int ipRank = RANK_BAD_GRADLE;

    /**
     * Grades by ipCostTime: under 200 ms gives 10, 200 to 1499 ms gives 25, and 1500 ms or more
     * gives 100. A failed test gives 500 whatever the time.
     */
    public void setIpRank() {
        if (!isSuccess) {
            this.ipRank = SSTachCdnIpItem.RANK_BAD_GRADLE;
            return;
        }

        if (ipCostTime < 200) {
            this.ipRank = RANK_FINE_GRADLE;
        } else if (ipCostTime >= 200 && ipCostTime < 1500) {
            this.ipRank = RANK_MIDDLE_GRADLE;
        } else {
            this.ipRank = RANK_SLOW_GRADLE;
        }
    }
}
