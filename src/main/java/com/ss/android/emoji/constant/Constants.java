/*
 * Shared emoji constants; EMOJI_PER_PAGE_COUNT sets how many emoji fill each page.
 */
package com.ss.android.emoji.constant;

public interface Constants {

    int INVALID_ID = -1;

    //每页显示表情个数
    int EMOJI_PER_PAGE_COUNT = 20;
}
