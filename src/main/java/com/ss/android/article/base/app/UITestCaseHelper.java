/*
 * Supplies colours and drawables for the home header, search box, mine icon and category strip,
 * and applies them to views. Each getter asks LiteAppLogConfigHelper for the header colour or
 * whether the header uses the dark style. It picks light-on-dark resources when the dark style is
 * on and grey resources otherwise, resolving them through ThemeR with the night-mode flag from
 * AppData. The update methods do nothing when the context or view is null, and otherwise push the
 * getter results onto the given views.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.theme.ThemeR;

public class UITestCaseHelper {

    /**
     * The context is not used; the value comes straight from the lite header colour setting, so
     * every caller gets the same colour.
     */
    public static int getHeadBackgroundColor(Context context) {
        return LiteAppLogConfigHelper.getInstance().getLiteHeaderColor();
    }

    public static int getSearchBackgroundColor(Context context) {
        if (LiteAppLogConfigHelper.getInstance().isLiteHeaderDarkStyle()) {
            return ThemeR.getColor(context, R.color.baise_transparent_10, AppData.inst().isNightModeToggled());
        } else {
            return ThemeR.getColor(context, R.color.search_bg_gray, AppData.inst().isNightModeToggled());
        }
    }

    /**
     * Builds a new GradientDrawable on each call, filled with the header colour, so each caller
     * gets its own instance; the context is not used.
     */
    public static Drawable getCateStripBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int color = LiteAppLogConfigHelper.getInstance().getLiteHeaderColor();
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static int getSearchTextColor(Context context) {
        if (LiteAppLogConfigHelper.getInstance().isLiteHeaderDarkStyle()) {
            return ThemeR.getColor(context, R.color.white, AppData.inst().isNightModeToggled());
        } else {
            return ThemeR.getColor(context, R.color.search_hint_gray, AppData.inst().isNightModeToggled());
        }
    }

    /**
     * In the dark style the theme's white icon is returned as it is; otherwise the same icon is
     * tinted to a fixed colour parsed from a hex literal.
     */
    public static Drawable getMineDrawable(Context context) {
        if(LiteAppLogConfigHelper.getInstance().isLiteHeaderDarkStyle()){
            return ThemeR.getDrawable(context,R.drawable.white_mine,AppData.inst().isNightModeToggled());
        } else {
            return ViewUtils.tintDrawable(context,
                    ThemeR.getDrawable(context, R.drawable.white_mine, AppData.inst().isNightModeToggled()),
                    Color.parseColor("#343434"));
        }
    }

    public static Drawable getSearchIconDrawable(Context context) {
        if (LiteAppLogConfigHelper.getInstance().isLiteHeaderDarkStyle()) {
            return ThemeR.getDrawable(context, R.drawable.main_search_icon_white, AppData.inst().isNightModeToggled());
        } else {
            return ThemeR.getDrawable(context, R.drawable.main_search_icon, AppData.inst().isNightModeToggled());
        }
    }

    /**
     * The reverse of getMineDrawable: here the dark style gets the tinted icon, tinted with the
     * theme colour baise2, while the light style uses the large search icon untinted.
     */
    public static Drawable getHeadSearchBtnDrawable(Context context) {
            if (LiteAppLogConfigHelper.getInstance().isLiteHeaderDarkStyle()) {
                return ViewUtils.tintDrawable(context, ThemeR.getDrawable(context, R.drawable.main_search_icon_large, AppData.inst().isNightModeToggled()),ThemeR.getColor(context,R.color.baise2, AppData.inst().isNightModeToggled()));
            } else {
                return ThemeR.getDrawable(context, R.drawable.main_search_icon_large, AppData.inst().isNightModeToggled());
            }
    }

    /**
     * Depends only on AppData having a sub tag, not on the lite header configuration.
     */
    public static boolean isNewStyle() {
        return AppData.inst().hasSubTag();
    }

    public static void updateSearchBtnStyle(Context context, ImageView v) {
        if (context == null || v == null) {
            return;
        }
        Drawable drawable = UITestCaseHelper.getHeadSearchBtnDrawable(context);
        v.setImageDrawable(drawable);
    }

    public static void updateMineViewStyle(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Views that are not ImageViews are left unchanged, since only an image view can take the
        // mine drawable.
        if (view instanceof ImageView) {
            ImageView l = (ImageView) view;
            Drawable drawable = UITestCaseHelper.getMineDrawable(context);
            l.setImageDrawable(drawable);
        }
    }

    public static void updateHeadLayoutStyle(Context context, View view) {
        if (view == null || context == null) {
            return;
        }
        int color = UITestCaseHelper.getHeadBackgroundColor(context);
        view.setBackgroundColor(color);
    }

    /**
     * Both cateStrip and context are required; cateContainerView and rightBorderView may be null
     * and are then skipped.
     */
    public static void updateCategoryTabStripStyle(
            final Context context,
            final View cateContainerView,
            final CategoryTabStrip cateStrip,
            final View rightBorderView,
            final CategoryTabStrip.Style defaultStyle) {
        if (cateStrip == null || context == null) {
            return;
        }
        int color = UITestCaseHelper.getHeadBackgroundColor(context);
        // The configured style is an int matched against each Style's value field; on no match
        // realStyle stays null and a fallback is used below. For example, if the setting holds a
        // value that no Style has, the dark header gets Style.Dark and the light header gets
        // defaultStyle.
        int liteStyle = LiteAppLogConfigHelper.getInstance().getLiteCategoryStyle();
        CategoryTabStrip.Style realStyle = null;
        for (CategoryTabStrip.Style style : CategoryTabStrip.Style.values()) {
            if (style.value == liteStyle) {
                realStyle = style;
                break;
            }
        }
        // Only the dark style paints the container view, with a new gradient of the header colour;
        // in the light style the container keeps whatever background it already had.
        if (LiteAppLogConfigHelper.getInstance().isLiteHeaderDarkStyle()) {
            Drawable drawable = UITestCaseHelper.getCateStripBackground(context);
            if (cateContainerView != null) {
                cateContainerView.setBackgroundDrawable(drawable);
            }
            cateStrip.setBackgroundColor(color);
            cateStrip.setStyle(realStyle == null ? CategoryTabStrip.Style.Dark : realStyle);
            if (rightBorderView != null) {
                rightBorderView.setBackgroundDrawable(ViewUtils.tintDrawable(context, ThemeR.getDrawable(context, R.drawable.category_right_border_red, AppData.inst().isNightModeToggled()), color));
            }
        } else {
            cateStrip.setBackgroundColor(color);
            cateStrip.setStyle(realStyle == null ? defaultStyle : realStyle);
            if (rightBorderView != null) {
                rightBorderView.setBackgroundDrawable(ViewUtils.tintDrawable(context, ThemeR.getDrawable(context, R.drawable.category_right_border_red, AppData.inst().isNightModeToggled()), color));
            }
        }

        // This runs after either branch, so the border ends up with the theme drawable tinted to the header colour.
        if (rightBorderView != null) {
            rightBorderView.setBackgroundDrawable(ViewUtils.tintDrawable(context, ThemeR.getDrawable(context, R.drawable.category_right_border_red, AppData.inst().isNightModeToggled()), color));
        }

    }

    /**
     * Constant true; no configuration is read.
     */
    public static boolean isSplitSearchBar() {
        return true;
    }

    /**
     * Returns the header colour value itself, as getHeadBackgroundColor does; the context is not
     * used.
     */
    public static int getMainStatusBarColorId(Context context) {
        return LiteAppLogConfigHelper.getInstance().getLiteHeaderColor();
    }

}
