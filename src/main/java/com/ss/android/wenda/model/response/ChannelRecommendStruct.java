/*
 * Plain data holder for one channel recommendation shown inside the answer feed.
 */
package com.ss.android.wenda.model.response;

public class ChannelRecommendStruct {

    public int position;//在问答互动feed列表中展示的位置
    public String text;//展示文案
    public String openUrl;//点击打开的路由地址；
}
