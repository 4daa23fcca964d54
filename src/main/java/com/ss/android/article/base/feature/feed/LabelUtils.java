/*
 * Styles small feed label and count TextViews. setLabel is the entry point. It hides the view for
 * an empty label. Otherwise it sets the text and picks a GradientDrawable: the view's current
 * background if it is one, else the given resource. It clears that drawable's fill and stroke
 * through applyLabelBackgroundStyle, colors the text through getLabelColor, shows the view, and
 * rounds the drawable's corners with setBgRadius. Colors are looked up per label type and resolved
 * against the app-wide night-mode flag from AppData, except the LABEL_TUIGUANG color, which comes
 * from app settings. setSourceIconBgColor separately tints an existing GradientDrawable background
 * by a source-icon style number.
 */
package com.ss.android.article.base.feature.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.theme.ThemeR;

public class LabelUtils {

    /**
     * Label types passed as labelType. getLabelColor maps each to a color, and any value it does
     * not list, including LABEL_NONE and LABEL_DINGYUE, gets label_bg_tuiguang.
     */
    public final static int LABEL_NONE = 0;
    public final static int LABEL_ZHUANTI = 1;
    public final static int LABEL_YAOWEN = 2;
    public final static int LABEL_TUIGUANG = 3;
    public final static int LABEL_MANHUA = 4;
    public final static int LABEL_DUANZI = 5;
    public final static int LABEL_GIF = 6;
    public final static int LABEL_DIFANG = 7;
    public final static int LABEL_MEITU = 8;
    public final static int LABEL_DINGYUE = 9;

    /**
     * These three share the label_bg_zhuanti color with LABEL_ZHUANTI.
     */
    public final static int LABEL_RE = 10;
    public final static int LABEL_JIAN = 11;
    public final static int LABEL_SHOUCHANG = 12;

    /**
     * Style numbers accepted by setSourceIconBgColor; any other number keeps the red default.
     */
    private final static int SOURCE_ICON_BG_STYLE_RED = 1;
    private final static int SOURCE_ICON_BG_STYLE_BLUE = 2;
    private final static int SOURCE_ICON_BG_STYLE_GREY = 3;
    private final static int SOURCE_ICON_BG_STYLE_VIOLET = 4;
    private final static int SOURCE_ICON_BG_STYLE_GREEN = 5;
    private final static int SOURCE_ICON_BG_STYLE_ORANGE = 6;

    /**
     * Shared by every PatchProxy check in this class: when PatchProxy.isSupport reports a redirect
     * for a call, accessDispatch runs it instead and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shows label on tv in the color for labelType, with corners from labelBgRadius. background is
     * a drawable resource id, used only when tv has no GradientDrawable background yet, and it
     * must load as a GradientDrawable or the cast fails.
     */
    public static void setLabel(Context context, TextView tv, int labelType, int labelBgRadius, String label, int background) {
        if (PatchProxy.isSupport(new Object[]{context, tv, new Integer(labelType), new Integer(labelBgRadius), label, new Integer(background)}, null, changeQuickRedirect, true, 37852, new Class[]{Context.class, TextView.class, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tv, new Integer(labelType), new Integer(labelBgRadius), label, new Integer(background)}, null, changeQuickRedirect, true, 37852, new Class[]{Context.class, TextView.class, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null or empty label hides the view with GONE, so it takes no space, and leaves its
        // text and background untouched.
        if (StringUtils.isEmpty(label)) {
            UIUtils.setViewVisibility(tv, View.GONE);
            return;
        }
        tv.setText(label);
        GradientDrawable backgroundDrawable;
        Drawable drawable = tv.getBackground();
        // Reusing the existing GradientDrawable means repeated calls on the same view restyle one
        // drawable instead of loading the resource each time.
        if (drawable != null && drawable instanceof GradientDrawable) {
            backgroundDrawable = (GradientDrawable) drawable;
        } else {
            backgroundDrawable = (GradientDrawable) context.getResources().getDrawable(background);
        }
        applyLabelBackgroundStyle(context, labelType, backgroundDrawable);
        int color = getLabelColor(context, labelType);
        // setBgRadius runs after the drawable is attached, but it changes that same object, so the
        // new radius still applies to the shown background.
        UIUtils.setViewBackgroundWithPadding(tv, backgroundDrawable);
        tv.setTextColor(color);
        // Visibility is restored here because an earlier call with an empty label may have set
        // GONE.
        UIUtils.setViewVisibility(tv, View.VISIBLE);
        setBgRadius(context, backgroundDrawable, labelBgRadius);
    }

    /**
     * 标签背景样式：透明填充与透明描边
     */
    public static void applyLabelBackgroundStyle(Context context, int labelType, GradientDrawable backgroundDrawable) {
        // Makes both the fill and the stroke fully transparent, so the label background draws
        // nothing visible and only the colored text stands out.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(labelType), backgroundDrawable}, null, changeQuickRedirect, true, 37853, new Class[]{Context.class, Integer.TYPE, GradientDrawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(labelType), backgroundDrawable}, null, changeQuickRedirect, true, 37853, new Class[]{Context.class, Integer.TYPE, GradientDrawable.class}, Void.TYPE);
            return;
        }
        if (backgroundDrawable == null || context == null) {
            Logger.alertErrorInfo("backgroundDrawable or context is null!!!");
        }

        // The int cast truncates, so a converted width below 1 pixel becomes a 0-pixel stroke.
        int strokeWidth = (int) UIUtils.dip2Px(context, 0.5f);
        backgroundDrawable.setColor(Color.TRANSPARENT);
        backgroundDrawable.setStroke(strokeWidth, Color.TRANSPARENT);
    }

    /**
     * Returns an ARGB color int for labelType; except for type 3, the result depends on the
     * current night-mode flag, so a theme switch changes it for the same type.
     */
    public static int getLabelColor(Context context, int labelType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(labelType)}, null, changeQuickRedirect, true, 37854, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(labelType)}, null, changeQuickRedirect, true, 37854, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Without a context no resource can be resolved, so 0 is returned, which as a color is
        // fully transparent.
        if (context == null) {
            Logger.alertErrorInfo("context is null!!!");
            return 0;
        }
        int labelColorId;
        // Label type 3 bypasses the theme table and uses the color held in app settings, with no
        // night-mode variant applied here.
        if (labelType == LABEL_TUIGUANG) {
            return AppData.inst().getAppSettings().getAdLabelColor();
        }
        switch (labelType) {
            case LABEL_ZHUANTI:
                labelColorId = R.color.label_bg_zhuanti;
                break;
            case LABEL_YAOWEN:
                labelColorId = R.color.label_bg_yaowen;
                break;
            case LABEL_RE:
            case LABEL_JIAN:
            case LABEL_SHOUCHANG:
                labelColorId = R.color.label_bg_zhuanti;
                break;
            case LABEL_TUIGUANG:
            case LABEL_GIF:
                labelColorId = R.color.label_bg_gif;
                break;
            case LABEL_MANHUA:
                labelColorId = R.color.label_bg_manhua;
                break;
            case LABEL_DUANZI:
                labelColorId = R.color.label_bg_duanzi;
                break;
            case LABEL_DIFANG:
                labelColorId = R.color.label_bg_difang;
                break;
            case LABEL_MEITU:
                labelColorId = R.color.label_bg_meitu;
                break;
            default:
                // 标签为空 或未命中以上情况 默认为广告标签
                labelColorId = R.color.label_bg_tuiguang;
                break;
        }
        // ThemeR.getColor picks the day or night variant of labelColorId from the night-mode flag.
        return ThemeR.getColor(context, labelColorId, AppData.inst().isNightModeToggled());
    }


    /**
     * 设置各个labe的背景圆角
     */
    public static void setBgRadius(Context context, GradientDrawable backgroundDrawable, int labelBgRadius) {
        // Sets all four corners to labelBgRadius passed through UIUtils.dip2Px and truncated to
        // int; a radius of 0 gives square corners.
        if (PatchProxy.isSupport(new Object[]{context, backgroundDrawable, new Integer(labelBgRadius)}, null, changeQuickRedirect, true, 37855, new Class[]{Context.class, GradientDrawable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, backgroundDrawable, new Integer(labelBgRadius)}, null, changeQuickRedirect, true, 37855, new Class[]{Context.class, GradientDrawable.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (backgroundDrawable == null || context == null || labelBgRadius < 0) {
            Logger.alertErrorInfo("backgroundDrawable or context is null, or label less than 0!!!");
        }

        int radius = (int) UIUtils.dip2Px(context, labelBgRadius);
        backgroundDrawable.setCornerRadius(radius);
    }

    public static void setCount(TextView tv, int count) {
        if (PatchProxy.isSupport(new Object[]{tv, new Integer(count)}, null, changeQuickRedirect, true, 37856, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(count)}, null, changeQuickRedirect, true, 37856, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The displayed text comes from ViewUtils.getDisplayCount rather than the raw number;
            // tv must not be null.
            tv.setText(ViewUtils.getDisplayCount(count));
        }
    }

    /**
     * Recolors tv's existing background, which must already be a GradientDrawable; the color comes
     * from the style number and the night-mode flag, resolved through tv's own context.
     */
    public static void setSourceIconBgColor(TextView tv, int sourceIconStyle) {
        if (PatchProxy.isSupport(new Object[]{tv, new Integer(sourceIconStyle)}, null, changeQuickRedirect, true, 37857, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, new Integer(sourceIconStyle)}, null, changeQuickRedirect, true, 37857, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean isNightMode = AppData.inst().isNightModeToggled();
        // Red is the fallback for any style number outside 1 to 6, since the switch has no
        // default.
        int backgroundColorId = R.color.source_icon_color_style_red;
        switch (sourceIconStyle) {
            case SOURCE_ICON_BG_STYLE_RED:
                backgroundColorId = R.color.source_icon_color_style_red;
                break;
            case SOURCE_ICON_BG_STYLE_BLUE:
                backgroundColorId = R.color.source_icon_color_style_blue;
                break;
            case SOURCE_ICON_BG_STYLE_GREY:
                backgroundColorId = R.color.source_icon_color_style_grey;
                break;
            case SOURCE_ICON_BG_STYLE_VIOLET:
                backgroundColorId = R.color.source_icon_color_style_violet;
                break;
            case SOURCE_ICON_BG_STYLE_GREEN:
                backgroundColorId = R.color.source_icon_color_style_green;
                break;
            case SOURCE_ICON_BG_STYLE_ORANGE:
                backgroundColorId = R.color.source_icon_color_style_orange;
                break;
        }
        ((GradientDrawable) tv.getBackground()).setColor(ThemeR.getColor(tv.getContext(), backgroundColorId, isNightMode));
    }
}
