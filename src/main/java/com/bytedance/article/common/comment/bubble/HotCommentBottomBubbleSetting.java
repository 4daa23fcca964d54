/*
 * Holds the parsed bottom-bubble setting: a group code from the GROUP_ constants, plus x and y.
 */
package com.bytedance.article.common.comment.bubble;

public class HotCommentBottomBubbleSetting {

    public static final int GROUP_NO = 0;
    public static final int GROUP_START = 1;
    public static final int GROUP_MID = 2;
    public static final int GROUP_END = 3;

    public int group;
    public int x;
    public int y;
}
