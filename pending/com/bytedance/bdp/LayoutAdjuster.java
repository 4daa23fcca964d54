/*
 * Runs once the permission dialog has been measured and limits its size. In landscape it caps the
 * container width to a configured dp value and centres it on screen. It then caps the height to
 * the measured width times widthRatio. Finally it limits the title so the icon row can still fit
 * the icon and the subtitle. Every size it reads is a measured size, so it must run after a
 * measure pass.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.miniapp.R;
import com.tt.miniapp.component.nativeview.game.RoundedImageView;
import com.tt.miniapp.util.UIUtils;
import com.tt.miniapphost.util.ResourceUtils;

public class LayoutAdjuster implements Runnable {
    final Activity activity;
    final View container;
    final float widthRatio;
    final RoundedImageView iconView;
    final TextView subtitleView;
    final TextView titleView;

    LayoutAdjuster(PermissionSession session, Activity activity, View container, float widthRatio, RoundedImageView iconView, TextView subtitleView, TextView titleView) {
        this.activity = activity;
        this.container = container;
        this.widthRatio = widthRatio;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    public void run() {
        //防止横屏下，对话框过宽
        boolean isLandscape = activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // The dp value comes from an integer resource and is converted to pixels for this
            // activity's display.
            int maxWidth = (int) ResourceUtils.dpToPx(activity, activity.getResources().getInteger(R.integer.microapp_m_permission_dialog_base_max_width));
            container.getLayoutParams().width = maxWidth;

            final int width = UIUtils.getScreenWidth(activity);
            // This centres the dialog horizontally. For example, a 2000 px screen and a 1000 px
            // cap give x = (2000 - 1000) / 2 = 500.
            int l = (width - maxWidth) / 2;
            container.setX(l);
        }
        //高度不超过 宽度 * widthRatio
        final int curHeight = container.getMeasuredWidth();
        final int maxHeight = (int) (curHeight * widthRatio);
        if (container.getMeasuredHeight() > maxHeight) {
            // 超过最大高度的时候，高度限制为最大高度
            container.getLayoutParams().height = maxHeight;
        }
        final View layout = container.findViewById(R.id.ll_miniapp_icon);
        // 标题最大宽度 = 图标栏宽度 - 图标宽度 - 副标题宽度
        int maxTextWidth = layout.getMeasuredWidth() - iconView.getMeasuredWidth() - subtitleView.getMeasuredWidth();
        titleView.setMaxWidth(maxTextWidth);
        final ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        // WRAP_CONTENT together with setMaxWidth lets the title shrink to its text but never grow
        // past the space left. setLayoutParams then requests a new layout pass, which also applies
        // the container size changes made above.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleView.setLayoutParams(layoutParams);
    }
}
