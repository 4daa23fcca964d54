/*
 * Builds a vertical list of related-news rows, one inflated row per list item, and keeps each
 * row's RelatedNewsViewBinder as that row's tag. setTextSize and refreshTheme later walk the child
 * views and act through those tags, so they affect only rows added by bindArticleInfo.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

import java.util.List;

public class RelatedNewsView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RelatedNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public RelatedNewsView(Context context) {
        super(context);

        init();
    }

    /**
     * Resolves the background for the current day or night mode once here; refreshTheme resolves
     * it again when the mode changes.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37612, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37612, new Class[0], void.class);
            return;
        }
        setOrientation(VERTICAL);
        setBackgroundResource(ThemeR.getId(R.drawable.new_bg_detail_action, AppData.inst().isNightModeToggled()));
    }

    /**
     * 绑定相关新闻
     *
     * @param list
     */
    public void bindArticleInfo(List<ArticleInfo.RelatedNews> list, long itemId) {
        if (PatchProxy.isSupport(new Object[]{list, new Long(itemId)}, this, changeQuickRedirect, false, 37613, new Class[]{List.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, new Long(itemId)}, this, changeQuickRedirect, false, 37613, new Class[]{List.class, long.class}, void.class);
            return;
        }

        // Does not remove earlier children, so each call appends its rows after any rows already
        // present. An empty list adds nothing.
        int count = list.size();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {

            View view = inflate(getContext(), R.layout.new_related_news_item, null);
            // Each row fills the width and has a fixed height of 45dp.
            addView(view, LayoutParams.MATCH_PARENT, (int) UIUtils.dip2Px(getContext(), 45));

            RelatedNewsViewBinder binder = new RelatedNewsViewBinder(getContext());
            binder.initView(view, i);
            // The binder is stored as the tag so setTextSize and refreshTheme can find it again
            // from the child view.
            view.setTag(binder);

            binder.bindItem(list.get(i), itemId);

            // 最后一个Item，不显示分割线
            if (i == count - 1) {
                binder.hideDivider();
            }
        }
    }

    public void setTextSize(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 37614, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 37614, new Class[]{int.class}, void.class);
            return;
        }
        // Only indexes 0 to 3 select a size from RELATED_FONT_SIZE; any other value falls back to
        // index 0, so 5 or -1 both use the first size.
        if (index < 0 || index > 3) {
            index = 0;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            RelatedNewsViewBinder binder = (RelatedNewsViewBinder) getChildAt(i).getTag();
            // Children without a binder tag are skipped.
            if (binder != null) {
                binder.title.setTextSize(RelatedNewsViewBinder.RELATED_FONT_SIZE[index]);
            }
        }
    }

    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37615, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37615, new Class[0], void.class);
            return;
        }
        boolean nightModeToggled = AppData.inst().isNightModeToggled();
        setBackgroundResource(ThemeR.getId(R.drawable.new_bg_detail_action, nightModeToggled));

        // Reapplies the theme to each row through the binder stored in its tag.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            ((RelatedNewsViewBinder) getChildAt(i).getTag()).tryRefreshTheme();
        }
    }
}
