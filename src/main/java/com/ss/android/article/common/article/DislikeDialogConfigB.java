/*
 * Second set of dislike dialog resource ids behind the same interface. It differs from
 * DislikeDialogConfigA in layouts, button text, button color and background, dialog background and
 * arrows.
 */
package com.ss.android.article.common.article;

import com.ss.android.article.base.R;
import com.ss.android.common.util.Singleton;

public class DislikeDialogConfigB implements IDislikeDialogConfig {
    /**
     * Built once by the Singleton; getInstance returns it typed as the interface, so callers can
     * use the A and B sets interchangeably.
     */
    private static Singleton<DislikeDialogConfigB> instance = new Singleton<DislikeDialogConfigB>() {
        @Override
        public DislikeDialogConfigB create() {
            return new DislikeDialogConfigB();
        }
    };

    public static IDislikeDialogConfig getInstance() {
        return instance.get();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dislike_dialog_layout_new;
    }

    @Override
    public int getWordItemLayoutId() {
        return R.layout.dislike_item_textview_new;
    }

    @Override
    public int getDislikeButtonDefaultText() {
        return R.string.dislike_dlg_btn_unlike;
    }

    @Override
    public int getDislikeButtonColor() {
        return R.color.ssxinzi12;
    }

    @Override
    public int getDislikeButtonBackground() {
        return R.drawable.dislike_title_btn_background_selector_new;
    }

    /**
     * Unlike the A set, this is a color resource id rather than a drawable.
     */
    @Override
    public int getDislikeBackground() {
        return R.color.ssxinmian4;
    }

    @Override
    public int getDislikeTopArrowDrawable() {
        return R.drawable.ic_tri_dislike;
    }

    /**
     * Same drawable as the top arrow.
     */
    @Override
    public int getDislikeBottomArrowDrawable() {
        return R.drawable.ic_tri_dislike;
    }
}
