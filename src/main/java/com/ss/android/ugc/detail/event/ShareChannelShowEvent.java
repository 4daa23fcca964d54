/*
 * Empty event whose platform field is left for the sender to fill in.
 */
package com.ss.android.ugc.detail.event;

/**
 * Desc: 分享列表显示事件
 */
public class ShareChannelShowEvent {
    public String platform;

    public ShareChannelShowEvent() {
    }
}
