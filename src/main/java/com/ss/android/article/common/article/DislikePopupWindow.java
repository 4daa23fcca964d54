/*
 * A single-button dislike popup built on PopupWindow. The constructor inflates the layout, themes
 * the button for day or night mode, and measures the root view unbounded, so getWidth and
 * getHeight give its natural size before showing and callers can compute where to show it.
 * setOnClickListener wraps the caller's listener so each click logs an event first, and
 * showAtLocation plays a slide-in animation and logs another event. When the context is null or
 * inflation returns null, the fields stay null and the other methods then do nothing or return 0.
 */
package com.ss.android.article.common.article;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.theme.ThemeR;

/**
 * PopupWindow based dislike dialog
 */
public class DislikePopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    PopupWindow popupWindow;
    View rootView;
    TextView dislikeBtn;

    public DislikePopupWindow(Context ctx) {
        if (ctx == null) return;
        context = ctx;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Night mode is read once here; a later toggle does not recolour this popup.
        boolean mNightMode = AppData.inst().isNightModeToggled();
        rootView = inflater.inflate(R.layout.dislike_dialog_layout_no_items, null);
        if (rootView == null) return;
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dislikeBtn = (TextView) rootView.findViewById(R.id.dislike_tv);
        dislikeBtn.setTextColor(ctx.getResources().getColor(ThemeR.getId(R.color.ssxinzi7, mNightMode)));
        UIUtils.setViewBackgroundWithPadding(dislikeBtn, context.getResources().getDrawable(ThemeR.getId(R.drawable.dislike_title_btn_background_selector, mNightMode)));
        // Fully transparent, so only the layout's own background is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        // Measuring with UNSPECIFIED lets the content take its wrapped size; the 0 size is not
        // used in this mode.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);
    }

    public int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42641, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42641, new Class[0], Integer.TYPE);
        }
        // Measured width from the constructor, or 0 when construction stopped early.
        return rootView != null ? rootView.getMeasuredWidth() : 0;
    }

    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42642, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42642, new Class[0], Integer.TYPE);
        }
        return rootView != null ? rootView.getMeasuredHeight() : 0;
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 42643, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 42643, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // A null listener leaves any earlier click handler in place.
        if (listener != null && dislikeBtn != null) {
            dislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 42646, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 42646, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The event is logged before the caller's listener runs.
                    MobClickCombiner.onEvent(context, "dislike", "confirm_no_reason");
                    listener.onClick(v);
                }
            });
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{parent, gravity, x, y}, this, changeQuickRedirect, false, 42644, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, gravity, x, y}, this, changeQuickRedirect, false, 42644, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (popupWindow == null) return;
        // The animation starts on the root view just before the window is shown, so the content
        // slides in as it appears.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dislike_pop_slide_in);
        if (animation != null && rootView != null) {
            rootView.startAnimation(animation);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Logged on each show.
        MobClickCombiner.onEvent(context, "dislike", "menu_no_reason");
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42645, new Class[0], Void.TYPE);
            return;
        }
        // A no-op when construction stopped before the PopupWindow was created.
        if (popupWindow == null) return;
        popupWindow.dismiss();
    }
}
