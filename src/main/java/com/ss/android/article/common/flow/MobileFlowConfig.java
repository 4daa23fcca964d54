/*
 * Default limits for carrier traffic tracking, kept in protected fields with no accessors. The
 * threshold is 300 * 1024 = 307200 KB.
 */
package com.ss.android.article.common.flow;

public class MobileFlowConfig {
    // 下次请求服务器更新剩余流量时间间隔(单位：S)
    protected int requestInterval = 900;

    // 剩余流量小于此阈值弹窗（单位：KB）
    protected int remainFlowThreshold = 300 * 1024;

    // 本地查询官方剩余流量时间间隔(单位：S)
    protected int localQueryInterval = 120;

    // 服务器数据缓冲时间(单位：S)
    protected int serverDataInterval = 120;

    // 强制从服务器拉取时间(单位：S)
    protected int lastRequestUpdateInterval = 3600;

    /**
     * Both flags default to false until set.
     */
    protected boolean isShowOrderTips;

    protected boolean isEnable;

}
