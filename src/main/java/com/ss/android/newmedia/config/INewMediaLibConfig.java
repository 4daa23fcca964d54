/*
 * Declares five values the host app supplies to this library: one int and four boolean flags.
 */
package com.ss.android.newmedia.config;

/**
 * newmedia库需要从App中配置的信息
 *
 */
public interface INewMediaLibConfig {
    /**
     * @return 如果是top口，则true。
     */
    boolean isTopShare();

    int getWapMonitorSeconds();

    boolean getApplogEventStaging();

    boolean getApplogEventNew();

    boolean getApplogEventOld();
}
