/*
 * Builds the colors and drawables of the more-games dialog from one lazily set palette.
 * sColorsEntity holds that palette: most getters first call init() when it is null, which points
 * it at the default palette that getDefaultColors builds once. The drawable getters load a
 * resource through the application context, recolor it or its layers, and fall back to the plain
 * resource when a cast or layer lookup throws. updateScrollbarColor reaches into View internals by
 * reflection to swap in a tinted scrollbar thumb.
 */
package com.tt.miniapp.game.more.v1.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.calendar.R;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.ResourceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 小游戏推荐样式配置工具类
 */
public class MGDialogUIUtil {

    public static final String TAG = "_MG_DUI";

    /**
     * The result is truncated toward zero, e.g. 2 dp at density 2.75 gives 5.5 and so 5 px.
     */
    public static int dp2px(int dp) {
        return (int) ResourceUtils.dip2Px(AppbrandContext.getInst().getApplicationContext(), dp);
    }

    /**
     * Each field is an ARGB int as returned by Color.parseColor, one for each part of the dialog,
     * list, row or "more" button.
     */
    public static class ColorsEntity {
        public int dialogBg;
        public int dialogBorder;
        public int textTitle;
        public int closeBtnDefault;
        public int closeBtnActive;

        public int listBg;
        public int listBorder;
        public int listScrollbar;

        public int itemIconDefault;
        public int itemIconBorder;
        public int itemTextTitle;
        public int itemTextDesc;
        public int itemActiveBg;

        public int btnMoreText;
        public int btnMoreBg;
        public int btnMoreActiveBg;
    }

    /**
     * init() sets this to the very object in sDefaultColorEntity, so changing a field here also
     * changes the defaults.
     */
    public static ColorsEntity sColorsEntity = null;
    public static ColorsEntity sDefaultColorEntity = null;

    public static void init() {
        // Resets the active palette to the defaults, building them on the first call.
        sColorsEntity = getDefaultColors();
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        Context context = AppbrandContext.getInst().getApplicationContext();
        // Context.getDrawable needs API 21 or higher; each call returns a new Drawable, but ones
        // from the same resource can share constant state, which is why the other getters call
        // mutate() before recoloring.
        return context.getDrawable(drawableRes);
    }

    /**
     * 获取close button的Drawable
     *
     * @return the close button drawable
     */
    public static Drawable getCloseDrawable() {
        if (sColorsEntity == null) {
            init();
        }
        // A StateListDrawable picks the first matching state, so "not pressed" maps to normal and
        // "pressed" to pressed; two mutated copies keep each color filter from spreading to the
        // other or to other users of the resource.
        StateListDrawable btn = new StateListDrawable();
        Drawable normal = getDrawable(R.drawable.microapp_m_more_game_close).mutate();
        // MULTIPLY scales the icon's pixels by the filter color, so the partly transparent
        // defaults dim the icon instead of painting it solid.
        normal.setColorFilter(sColorsEntity.closeBtnDefault, PorterDuff.Mode.MULTIPLY);
        btn.addState(new int[]{-android.R.attr.state_pressed}, normal);
        Drawable pressed = getDrawable(R.drawable.microapp_m_more_game_close).mutate();
        pressed.setColorFilter(sColorsEntity.closeBtnActive, PorterDuff.Mode.MULTIPLY);
        btn.addState(new int[]{android.R.attr.state_pressed}, pressed);
        return btn;
    }

    /**
     * 获取Dialog背景
     *
     * @return the bg of the dialog
     */
    public static Drawable getDialogBg() {
        if (sColorsEntity == null) {
            init();
        }
        Drawable bg;
        try {
            // The resource must be a LayerDrawable with a GradientDrawable fill as layer 0 and a
            // stroke as layer 1; a wrong type or missing layer throws, is caught, and the plain
            // resource is returned instead.
            LayerDrawable liDrawable = (LayerDrawable) getDrawable(R.drawable.microapp_m_dialog_more_game_bg);
            // 填充内部色填充
            GradientDrawable fillDrawable = (GradientDrawable) liDrawable.getDrawable(0);
            fillDrawable.setColor(sColorsEntity.dialogBg);
            // 加边框
            GradientDrawable strokeDrawable = (GradientDrawable) liDrawable.getDrawable(1);
            // The border is 2 dp wide, converted through dp2px.
            strokeDrawable.setStroke(dp2px(2), sColorsEntity.dialogBorder);
            bg = liDrawable;
        } catch (Throwable e) {
            AppBrandLogger.log(TAG, "getDialogBg: parse err." + e.getMessage());
            bg = null;
        }
        if (bg == null) {
            return getDrawable(R.drawable.microapp_m_dialog_more_game_bg);
        }
        return bg;
    }

    /**
     * 获取list item之间的divider的Drawable
     *
     * @return divider的Drawable
     */
    public static Drawable getDividerDrawable() {
        // A transparent rectangle, so dividers take space but draw nothing; a new one is made per
        // call.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    /**
     * 获取scroll list的背景颜色
     *
     * @return list的背景色
     */
    public static Drawable getListBg() {
        if (sColorsEntity == null) {
            init();
        }
        Drawable bg;
        try {
            final LayerDrawable liDrawable = (LayerDrawable) getDrawable(R.drawable.microapp_m_dialog_more_game_list_bg);
            // 描边
            GradientDrawable strokeDrawable = (GradientDrawable) liDrawable.getDrawable(0);
            strokeDrawable.setStroke(dp2px(2), sColorsEntity.listBorder);
            // 背景色
            GradientDrawable fillDrawable = (GradientDrawable) liDrawable.getDrawable(1);
            fillDrawable.setColor(sColorsEntity.listBg);
            bg = liDrawable;
        } catch (Throwable e) {
            AppBrandLogger.log(TAG, "getListBg: parse err." + e.getMessage());
            bg = null;
        }
        if (bg == null) {
            return getDrawable(R.drawable.microapp_m_dialog_more_game_list_bg);
        }
        return bg;
    }

    /**
     * 更新scroll bar颜色
     *
     * @param recyclerView rv
     */
    public static void updateScrollbarColor(RecyclerView recyclerView) {
        // Reflection chain: View.getScrollCache returns the cache, its public scrollBar field
        // holds the scrollbar drawable, and its mVerticalThumb is replaced by the scrollbar
        // resource tinted with listScrollbar. This method does not call init(), so sColorsEntity
        // must already be set; any exception along the way is swallowed and the thumb stays as it
        // was.
        try {
            final Method getCache = View.class.getDeclaredMethod("getScrollCache");
            getCache.setAccessible(true);
            final Object cache = getCache.invoke(recyclerView);
            final Field scrollbarField = cache.getClass().getField("scrollBar");
            final Object scrollbar = scrollbarField.get(cache);

            Field f = scrollbar.getClass().getDeclaredField("mVerticalThumb");
            f.setAccessible(true);
            GradientDrawable d = (GradientDrawable) getDrawable(R.drawable.microapp_m_dialog_more_game_list_scrollbar);
            d.setColor(sColorsEntity.listScrollbar);
            f.set(scrollbar, d);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取list item的背景swl
     *
     * @return one list item bg
     */
    public static Drawable getItemBg() {
        if (sColorsEntity == null) {
            init();
        }
        // New drawables are made on each call, so each row's pressed state is its own: transparent
        // at rest, itemActiveBg while pressed.
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);
        bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(sColorsEntity.itemActiveBg);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        return bg;
    }

    public static Drawable getIconDefault() {
        if (sColorsEntity == null) {
            init();
        }
        // A flat rectangle in itemIconDefault, used both as the icon for rows with no icon URL and
        // as the loader placeholder.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(sColorsEntity.itemIconDefault);
        return drawable;
    }

    /**
     * These color getters just return one palette field after making sure the palette is set.
     */
    public static int getIconBorderColor() {
        if (sColorsEntity == null) {
            init();
        }
        return sColorsEntity.itemIconBorder;
    }

    public static int getItemTitleColor() {
        if (sColorsEntity == null) {
            init();
        }
        return sColorsEntity.itemTextTitle;
    }

    public static int getItemDescColor() {
        if (sColorsEntity == null) {
            init();
        }
        return sColorsEntity.itemTextDesc;
    }

    public static int getTitleColor() {
        if (sColorsEntity == null) {
            init();
        }
        return sColorsEntity.textTitle;
    }

    public static int getMoreBtnTextColor() {
        if (sColorsEntity == null) {
            init();
        }
        return sColorsEntity.btnMoreText;
    }

    public static Drawable getMoreBtnBg() {
        if (sColorsEntity == null) {
            init();
        }
        StateListDrawable btn = new StateListDrawable();
        Drawable bg;
        try {
            // Both copies must cast to GradientDrawable; if either cast fails, the half-built
            // state list is dropped and the plain resource is returned instead.
            GradientDrawable normal = (GradientDrawable) getDrawable(R.drawable.microapp_m_dialog_more_game_btn_bg).mutate();
            normal.setColor(sColorsEntity.btnMoreBg);
            btn.addState(new int[]{-android.R.attr.state_pressed}, normal);
            GradientDrawable pressed = (GradientDrawable) getDrawable(R.drawable.microapp_m_dialog_more_game_btn_bg).mutate();
            pressed.setColor(sColorsEntity.btnMoreActiveBg);
            btn.addState(new int[]{android.R.attr.state_pressed}, pressed);
            bg = btn;
        } catch (Throwable e) {
            AppBrandLogger.log(TAG, "getMoreBtnBg: parse err." + e.getMessage());
            bg = null;
        }
        if (bg == null) {
            return getDrawable(R.drawable.microapp_m_dialog_more_game_btn_bg);
        }
        return bg;
    }

    /**
     * 默认色
     *
     * @return 默认色
     */
    public static ColorsEntity getDefaultColors() {
        // Built once and then cached; a "#AARRGGBB" string carries alpha, e.g. "#99FFFFFF" is
        // white at 0x99 = 153 of 255, about 60%, while the six-digit "#5A5A5A" is fully opaque.
        if (sDefaultColorEntity == null) {
            ColorsEntity entity = new ColorsEntity();
            entity.dialogBg = Color.parseColor("#5A5A5A");
            entity.dialogBorder = Color.parseColor("#33FFFFFF");
            entity.textTitle = Color.parseColor("#FFFFFFFF");
            entity.closeBtnDefault = Color.parseColor("#33000000");
            entity.closeBtnActive = Color.parseColor("#66000000");
            entity.listBg = Color.parseColor("#66000000");
            entity.listBorder = Color.parseColor("#33FFFFFF");
            entity.listScrollbar = Color.parseColor("#B2000000");
            entity.itemIconDefault = Color.parseColor("#FFFFFFFF");
            entity.itemIconBorder = Color.parseColor("#FFFFFFFF");
            entity.itemTextTitle = Color.parseColor("#FFFFFFFF");
            entity.itemTextDesc = Color.parseColor("#99FFFFFF");
            entity.itemActiveBg = Color.parseColor("#7F000000");
            entity.btnMoreText = Color.parseColor("#FFFFFFFF");
            entity.btnMoreBg = Color.parseColor("#FF5092FF");
            entity.btnMoreActiveBg = Color.parseColor("#FF4082EF");
            sDefaultColorEntity = entity;
        }
        return sDefaultColorEntity;
    }
}
