/*
 * Supplies the resource ids for a dislike dialog's layouts, backgrounds, button colour and text,
 * and arrows, as int values.
 */
package com.ss.android.article.common.article;

/**
 * 不感兴趣弹窗相关
 */

public interface IDislikeDialogConfig {

    int getLayoutId();

    int getWordItemLayoutId();

    int getDislikeBackground();

    int getDislikeButtonBackground();

    int getDislikeButtonColor();

    int getDislikeButtonDefaultText();

    int getDislikeTopArrowDrawable();

    int getDislikeBottomArrowDrawable();

}
