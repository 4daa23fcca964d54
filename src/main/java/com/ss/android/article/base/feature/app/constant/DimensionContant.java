/*
 * Caches a set of layout sizes as static int pixel values, so callers can read them without a
 * Resources lookup each time. The static initializer runs init once with the application instance
 * when the class is first loaded. init is public, so it can be called again with another Context,
 * and that call overwrites the fields. Eighteen values come from dimension resources and two are
 * computed from fixed dp amounts. If the context is null, no field is set and every field stays 0.
 */
package com.ss.android.article.base.feature.app.constant;

import android.content.Context;
import android.content.res.Resources;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.common.app.AbsApplication;

public class DimensionContant {
    public static int ad_image_width;
    /**
     * Passed to PatchProxy in init, where it decides whether a patched version of the method
     * replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int comment_marginBottom_for_new_style_video;
    public static int comment_marginTop_for_new_style_video;
    public static int digg_info_layout_height;
    public static int dislike_dialog_arrow_shift;
    public static int dislike_dialog_to_pop_icon_space;
    public static int feed_action_dialog_to_pop_icon_space_bottom;
    public static int feed_action_dialog_to_pop_icon_space_top;
    public static int feed_item_horizontal_margin;
    public static int item_image_height;
    public static int item_image_width;
    public static int list_comment_bg_top_margin;
    public static int list_comment_bg_top_margin_2;
    public static int list_item_horizontal_outside_padding;
    public static int list_item_vertical_inside_padding;
    public static int list_item_vertical_inside_padding_3;
    public static int list_item_vertical_outside_padding;
    public static int right_image_ad_image_tag_icon_margin_top;
    /**
     * Holds the Context from the most recent init call, even when it is null; only init reads it.
     */
    private static Context sApplicationContext;
    public static int video_time_width_normal;
    public static int video_time_width_short;

    static {
        // Runs during class loading, so the first read of any field already sees values taken from
        // AbsApplication.getInst(); if that returns null, the fields stay 0.
        init(AbsApplication.getInst());
    }

    public static void init(Context context) {
        // If PatchProxy reports a patch for this method, the patched code runs in place of the
        // body, and init returns without setting any field here.
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, 34431, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, 34431, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        sApplicationContext = context;
        if (context != null) {
            Resources resources = sApplicationContext.getResources();
            if (resources != null) {
                // All assignments share one try block. If a lookup throws NotFoundException, the
                // fields set before it keep their new values, while it and the fields after it
                // keep their previous values (0 on the first call).
                try {
                    // getDimensionPixelSize turns the dimension into a whole number of pixels for
                    // the current display metrics.
                    list_comment_bg_top_margin_2 = resources.getDimensionPixelSize(R.dimen.list_comment_bg_top_margin_2);
                    list_item_vertical_inside_padding_3 = resources.getDimensionPixelSize(R.dimen.list_item_vertical_inside_padding_3);
                    comment_marginBottom_for_new_style_video = resources.getDimensionPixelSize(R.dimen.comment_marginBottom_for_new_style_video);
                    comment_marginTop_for_new_style_video = resources.getDimensionPixelSize(R.dimen.comment_marginTop_for_new_style_video);
                    list_comment_bg_top_margin = resources.getDimensionPixelSize(R.dimen.list_comment_bg_top_margin);
                    digg_info_layout_height = resources.getDimensionPixelSize(R.dimen.digg_info_layout_height);
                    list_item_vertical_inside_padding = resources.getDimensionPixelSize(R.dimen.list_item_vertical_inside_padding);
                    list_item_vertical_outside_padding = resources.getDimensionPixelSize(R.dimen.list_item_vertical_outside_padding);
                    list_item_horizontal_outside_padding = resources.getDimensionPixelSize(R.dimen.list_item_horizontal_outside_padding);
                    right_image_ad_image_tag_icon_margin_top = resources.getDimensionPixelSize(R.dimen.right_image_ad_image_tag_icon_margin_top);
                    dislike_dialog_to_pop_icon_space = resources.getDimensionPixelSize(R.dimen.dislike_dialog_to_pop_icon_space);
                    feed_action_dialog_to_pop_icon_space_top = resources.getDimensionPixelSize(R.dimen.feed_action_dialog_to_pop_icon_space_top);
                    feed_action_dialog_to_pop_icon_space_bottom = resources.getDimensionPixelSize(R.dimen.feed_action_dialog_to_pop_icon_space_bottom);
                    dislike_dialog_arrow_shift = resources.getDimensionPixelSize(R.dimen.dislike_dialog_arrow_shift);
                    feed_item_horizontal_margin = resources.getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
                    item_image_width = resources.getDimensionPixelSize(R.dimen.item_image_width);
                    item_image_height = resources.getDimensionPixelSize(R.dimen.item_image_height);
                    ad_image_width = resources.getDimensionPixelSize(R.dimen.ad_image_width);
                    // These two widths are not resources: the float that dip2Px returns for 20 and
                    // for 44 is cut to an int by the cast, so a result of 27.5 becomes 27.
                    video_time_width_short = (int) UIUtils.dip2Px(sApplicationContext, 20.0f);
                    video_time_width_normal = (int) UIUtils.dip2Px(sApplicationContext, 44.0f);
                } catch (Resources.NotFoundException e) {
                }
            }
        }
    }
}
