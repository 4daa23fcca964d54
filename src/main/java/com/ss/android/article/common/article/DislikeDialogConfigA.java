/*
 * Supplies one set of resource ids for the dislike dialog through IDislikeDialogConfig, as a
 * single shared instance: layouts, button text, button color, backgrounds and arrow drawables.
 */
package com.ss.android.article.common.article;

import com.ss.android.article.base.R;
import com.ss.android.common.util.Singleton;

public class DislikeDialogConfigA implements IDislikeDialogConfig {
    /**
     * Singleton calls create() to build the instance that get() returns; callers reach it only
     * through getInstance.
     */
    private static Singleton<DislikeDialogConfigA> instance = new Singleton<DislikeDialogConfigA>() {
        @Override
        public DislikeDialogConfigA create() {
            return new DislikeDialogConfigA();
        }
    };

    public static IDislikeDialogConfig getInstance() {
        return instance.get();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dislike_dialog_layout;
    }

    @Override
    public int getWordItemLayoutId() {
        return R.layout.dislike_item_textview;
    }

    @Override
    public int getDislikeButtonDefaultText() {
        return R.string.dislike_dlg_btn_delete;
    }

    @Override
    public int getDislikeButtonColor() {
        return R.color.ssxinzi7;
    }

    @Override
    public int getDislikeButtonBackground() {
        return R.drawable.dislike_title_btn_background_selector;
    }

    /**
     * Here the dialog background is a drawable, and the top and bottom arrows are two different
     * drawables.
     */
    @Override
    public int getDislikeBackground() {
        return R.drawable.dislike_dialog_bg;
    }

    @Override
    public int getDislikeTopArrowDrawable() {
        return R.drawable.arrow_up_popup_textpage;
    }

    @Override
    public int getDislikeBottomArrowDrawable() {
        return R.drawable.arrow_down_popup_textpage;
    }
}
