package com.ss.android.article.base.helper.monitor;

import android.view.MotionEvent;

/**
 * 点击事件监视器
 *
 */
public interface ClickMonitor {

    /**
     * 处理触摸事件
     * @param event 触摸事件
     */
    void handleTouchEvent(final MotionEvent event);

    /**
     * 获取手指点击的时间戳
     * @return 返回手指点击的时间戳
     */
    long getClickTimestamp();

    /**
     * 获取手指点击的X坐标
     * @return 返回手指点击的X坐标
     */
    int getClickPositionX();

    /**
     * 获取手指点击的Y坐标
     * @return 返回手指点击的Y坐标
     */
    int getClickPositionY();

    /**
     * 重置变量
     */
    void resetData();

}
