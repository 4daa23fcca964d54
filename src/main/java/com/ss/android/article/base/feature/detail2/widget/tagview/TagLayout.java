/*
 * Builds a wrapping group of tags on top of FlowLayout. makeTagView turns a string into a small
 * centered TextView with its own layout params, and every add method ends in addTagView(View,
 * OnClickListener). That method attaches the view, styles it when it is a TextView, and sets an
 * optional click listener. refreshTheme reapplies that styling to every TextView child, so it
 * needs to be called after the night-mode setting changes. Each method first asks PatchProxy
 * whether a replacement is registered and, if so, dispatches to it instead of running its own
 * body.
 */
package com.ss.android.article.base.feature.detail2.widget.tagview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

import im.quar.autolayout.utils.AutoUtils;

public class TagLayout extends FlowLayout {
    /**
     * Shared by all instances and by the static makeTagView; each method hands it to PatchProxy
     * together with its own constant id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加一个标签
     */
    public void addTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 37668, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 37668, new Class[]{String.class}, Void.TYPE);
        } else {
            // Passes a null listener, so no click handler is set on the new tag.
            addTag(tag, null);
        }
    }

    /**
     * 添加一个标签
     */
    public void addTag(String tag, View.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{tag, l}, this, changeQuickRedirect, false, 37669, new Class[]{String.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, l}, this, changeQuickRedirect, false, 37669, new Class[]{String.class, View.OnClickListener.class}, Void.TYPE);
        } else {
            // The view already carries the FlowLayout params from makeTagView, so addView keeps
            // its fixed height.
            TextView tv = makeTagView(getContext(), tag);
            addTagView(tv, l);
        }
    }

    /**
     * 添加一个标签
     */
    public void addTagView(View tagView) {
        if (PatchProxy.isSupport(new Object[]{tagView}, this, changeQuickRedirect, false, 37670, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagView}, this, changeQuickRedirect, false, 37670, new Class[]{View.class}, Void.TYPE);
        } else {
            addTagView(tagView, null);
        }
    }

    /**
     * 添加一个标签
     */
    public void addTagView(View tagView, View.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{tagView, l}, this, changeQuickRedirect, false, 37671, new Class[]{View.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagView, l}, this, changeQuickRedirect, false, 37671, new Class[]{View.class, View.OnClickListener.class}, Void.TYPE);
            // The return is required because the local body below is not inside an else branch.
            return;
        }
        addView(tagView);

        // Views that are not TextViews are added as they are, with no theme colors or background
        // applied.
        if (tagView instanceof TextView) {
            updateBgColors((TextView)tagView);
        }

        // A null listener leaves any listener already on the view in place.
        if (null != l) {
            tagView.setOnClickListener(l);
        }
    }

    public static TextView makeTagView(final Context context, final String tag) {
        // The method is static, so PatchProxy gets a null target and the static flag set to true.
        if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, true, 37672, new Class[]{Context.class, String.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, true, 37672, new Class[]{Context.class, String.class}, TextView.class);
        }
        TextView tvTag = new TextView(context);
        tvTag.setText(tag);
        tvTag.setTextSize(14);
        tvTag.setGravity(Gravity.CENTER);
        // Horizontal padding is 30 design units, scaled by AutoUtils. Vertical padding is zero
        // because the height is fixed.
        tvTag.setPadding(AutoUtils.scaleValue(30), 0, AutoUtils.scaleValue(30), 0);
        // The height is fixed at 28 dp converted to pixels, for example 56 px at density 2.0. The
        // width wraps the text plus its padding.
        FlowLayout.LayoutParams flp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)UIUtils.dip2Px(context, 28));
        tvTag.setLayoutParams(flp);

        return tvTag;
    }

    /**
     * 选择器是写在xml 里的，还需要在代码里手动设置圆角背景
     */
    private void updateBgColors(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, 37673, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, 37673, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        // Night mode is read at each call, so styling always reflects the setting at that moment.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        // ThemeR.getId picks the day or night variant of the text color selector.
        ColorStateList colorStateList = getResources().getColorStateList(ThemeR.getId(R.color.ssxinzi2_selector, isNightMode));
        textView.setTextColor(colorStateList);
        // The background drawable is the same in both modes. Only the text colors change with the
        // theme.
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tag_view_bg));
    }

    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37674, new Class[0], Void.TYPE);
            return;
        }
        // The child count is read once, which works because updateBgColors neither adds nor
        // removes children.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                updateBgColors((TextView)child);
            }
        }
    }
}
