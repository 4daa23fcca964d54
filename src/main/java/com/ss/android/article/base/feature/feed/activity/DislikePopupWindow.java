/*
 * Builds and shows a popup with a single dislike confirm button and no reason choices. The
 * constructor inflates the layout and themes the button from the night-mode flag read at that
 * moment. It also measures the content, so getWidth and getHeight can report its size before the
 * popup is shown and a caller can compute where to place it. Callers then attach a handler with
 * setOnClickListener, open the popup with showAtLocation and close it with dismiss. Showing the
 * popup and confirming each log a "dislike" event through MobClickCombiner.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.feed.R;
import com.ss.android.theme.ThemeR;

/**
 * 没有原因选项的不感兴趣弹窗，只有一个确认按钮。
 */
public class DislikePopupWindow {
    /**
     * When a redirect is registered here, PatchProxy runs it in place of each method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    PopupWindow popupWindow;
    View rootView;
    TextView dislikeBtn;

    public DislikePopupWindow(Context context) {
        // With a null context, or a layout that fails to inflate, the fields stay null; getWidth
        // and getHeight then return 0, and showAtLocation and dismiss do nothing.
        if (context == null) {
            return;
        }

        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        boolean isNightMode = AppData.inst().isNightModeToggled();

        // 找到 view
        rootView = layoutInflater.inflate(R.layout.dislike_dialog_layout_no_items, null);
        if (rootView == null) {
            return;
        }
        popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 赋值
        dislikeBtn = (TextView) rootView.findViewById(R.id.dislike_tv);
        // Night mode is read once here, so a theme change after construction does not restyle an
        // existing popup.
        dislikeBtn.setTextColor(context.getResources().getColor(ThemeR.getId(R.color.ssxinzi7, isNightMode)));
        UIUtils.setViewBackgroundWithPadding(dislikeBtn, context.getResources().getDrawable(ThemeR.getId(R.drawable.dislike_title_btn_background_selector, isNightMode)));

        // popupWindow 设置属性
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focusable lets the popup take input focus, so key events such as Back go to it while
        // open; the background set above is a fully transparent ColorDrawable.
        popupWindow.setFocusable(true);

        // 计算宽高
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs impose no size limit, so the measure call records the layout's natural
        // wrap-content size.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);
    }

    public int getWidth(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38094, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38094, new Class[0], Integer.TYPE)).intValue();
        }
        // Reports the measured size from the constructor; it stays 0 when construction stopped
        // early.
        return rootView != null ? rootView.getMeasuredWidth() : 0;
    }

    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38095, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38095, new Class[0], Integer.TYPE)).intValue();
        }
        return rootView != null ? rootView.getMeasuredHeight() : 0;
    }

    public void setOnClickListener(final View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, 38096, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, 38096, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }

        // A null listener leaves the button as it was; each non-null call replaces any earlier
        // handler.
        if (clickListener != null && dislikeBtn != null) {
            dislikeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38099, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38099, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The confirm event is logged before the caller's listener runs, so it is
                    // recorded even if that listener dismisses the popup.
                    MobClickCombiner.onEvent(context, "dislike", "confirm_no_reason");
                    clickListener.onClick(v);
                }
            });
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 38097, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 38097, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (popupWindow != null) {

            // The slide-in animation starts on the content view just before the window appears,
            // and the menu event is logged once the window is shown.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.dislike_pop_slide_in);
            if (anim != null && rootView != null) {
                rootView.startAnimation(anim);
            }

            popupWindow.showAtLocation(parent, gravity, x, y);
            MobClickCombiner.onEvent(context, "dislike", "menu_no_reason");

        }

    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38098, new Class[0], Void.TYPE);
        } else if (popupWindow != null) {
            // Dismissing keeps the PopupWindow, so the same instance can be shown again with
            // showAtLocation.
            popupWindow.dismiss();
        }
    }
}
