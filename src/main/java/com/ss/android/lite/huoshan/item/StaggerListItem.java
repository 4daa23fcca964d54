/*
 * Defines the integer view-type codes for the staggered list's items. Codes 1 to 11 are offsets
 * from BASE, TYPE_UNKNOWN shares BASE's value 0, and TYPE_HUOSHAN_AD_ITEM reuses the video
 * download ad code 4.
 */
package com.ss.android.lite.huoshan.item;

public interface StaggerListItem {

    int BASE = 0;
    int TYPE_HUOSHAN_VIDEO_CHANNEL = BASE + 1;
    int TYPE_HUOSHAN_VIDEO_CHANNEL_OPERATION = BASE + 2;
    int TYPE_HUOSHAN_VIDEO_TAB = BASE + 3;
    int TYPE_VIDEO_DOWNLOAD_AD = BASE + 4;
    int TYPE_PIC_DOWNLOAD_AD_STYLE_0 = BASE + 5;
    int TYPE_PIC_DOWNLOAD_AD_STYLE_1 = BASE + 6;
    int TYPE_RECOMMEND_USER = BASE + 7;
    int TYPE_HUOSHAN_TAB_POST = BASE + 8;
    int TYPE_ACTIVITY = BASE + 9;
    int TYPE_ACTIVITY_BANNER = BASE + 10;
    int TYPE_STORY_LAYOUT = BASE + 11;

    int TYPE_UNKNOWN = 0;

    int TYPE_HUOSHAN_WANGMENG_AD_ITEM = 10011;

    int TYPE_HUOSHAN_AD_ITEM = TYPE_VIDEO_DOWNLOAD_AD;
}
