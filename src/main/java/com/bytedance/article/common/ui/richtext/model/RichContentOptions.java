/*
 * Display settings for rich text spans: colours, fake bold and click enabling, white and off by
 * default.
 */
package com.bytedance.article.common.ui.richtext.model;

import android.graphics.Color;

public class RichContentOptions {

    /** 普通字体颜色 **/
    public int normalColor = Color.WHITE;
    /** 按压状态字体颜色 **/
    public int pressColor = Color.WHITE;
    /** 是否粗体 **/
    public boolean fakeBoldText = false;
    /** 开启点击事件 **/
    public boolean enableClick = false;
}
