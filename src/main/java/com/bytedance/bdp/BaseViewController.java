package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.miniapp.R;
import com.tt.miniapphost.util.ResourceUtils;

/**
 * The view controller of a host activity's mini-app window (its title bar and capsule): it drives
 * the window's root view, which takes the window's gestures while scrolling is enabled, can be
 * force-hidden, and has its top corners rounded while the window floats. Where the root holds a
 * title bar (microapp_m_game_titlebar), it also sets the bar's buttons, icon, colours and style from
 * the page's window settings; its back and home buttons reach onBackClick / onHomeClick.
 */
public abstract class BaseViewController {
    public final ViewGroup rootView;
    protected final Context context;
    private boolean scrollEnabled = true;
    private boolean forceHidden;
    private int barBackgroundColor = Color.WHITE;
    private final float[] cornerRadii = new float[4];
    private Activity activity;
    private String navigationStyle = "default";
    private String transparentMode;

    public BaseViewController(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
        View back = rootView.findViewById(R.id.microapp_m_titlebar_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackClick());
        }
        View home = rootView.findViewById(R.id.microapp_m_titlebar_home);
        if (home != null) {
            home.setOnClickListener(v -> onHomeClick());
        }
    }

    /** A bar without a capsule (the package loading view's) has none to show. */
    public boolean isCapsuleVisible() {
        return false;
    }

    public boolean isCapsuleAvailable() {
        return false;
    }

    /** The activity whose page the bar shows. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** "custom": the page draws its own navigation, so the bar shows no buttons of its own. */
    public void setNavigationStyle(String style) {
        navigationStyle = style;
    }

    public boolean isCustomNavigation() {
        return "custom".equals(navigationStyle);
    }

    public void setBackButtonVisible(boolean visible) {
        setVisible(R.id.microapp_m_titlebar_back, visible);
    }

    public void setHomeButtonVisible(boolean visible) {
        setVisible(R.id.microapp_m_titlebar_home, visible);
    }

    public void setTitleBarVisible(boolean visible) {
        setVisible(R.id.microapp_m_titleBar_content, visible);
    }

    /** "always", "auto" or "none"; with "always" the bar lets what is behind it show. */
    public String getTransparentMode() {
        return transparentMode;
    }

    public void setTransparentMode(String mode) {
        transparentMode = mode;
        applyBackground();
    }

    /** An immersive bar reaches under the status bar. */
    public void setImmersive(boolean immersive) {
        View bar = rootView.findViewById(R.id.microapp_m_titleBar_content);
        if (bar != null) {
            bar.setPadding(bar.getPaddingLeft(), immersive ? ResourceUtils.getStatusBarHeight(context) : 0, bar.getPaddingRight(), bar.getPaddingBottom());
        }
    }

    /** The icon at that address (none when empty); pageIcon tells a page's own icon from the app's. */
    public void setIcon(String url, boolean pageIcon) {
        ImageView icon = rootView.findViewById(R.id.microapp_m_titlebar_icon);
        if (icon != null) {
            icon.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            icon.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
        }
    }

    /** The colour of the bar's buttons. */
    public void setTitleColor(int color) {
        for (int id : new int[]{R.id.microapp_m_titlebar_back, R.id.microapp_m_titlebar_home}) {
            View button = rootView.findViewById(id);
            if (button instanceof TextView) {
                ((TextView) button).setTextColor(color);
            }
        }
    }

    private void setVisible(int id, boolean visible) {
        View view = rootView.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The bar's back button was tapped: by default, back in the activity the bar is bound to. */
    protected void onBackClick() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** The bar's home button was tapped. */
    protected void onHomeClick() {
    }

    /** The window takes a gesture only while scrolling is enabled. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return scrollEnabled && rootView.dispatchTouchEvent(ev);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setInteractive(boolean interactive) {
        applyInteractive(interactive);
    }

    /** Shows the window's interactive state: its views take clicks only while it is interactive. */
    public void applyInteractive(boolean interactive) {
        setEnabledTree(rootView, interactive);
    }

    private static void setEnabledTree(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledTree(group.getChildAt(i), enabled);
            }
        }
    }

    /** A force-hidden window stays hidden until this is lifted. */
    public void setForceHidden(boolean hidden) {
        if (forceHidden == hidden) {
            return;
        }
        forceHidden = hidden;
        rootView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (hidden) {
            dispatchHide();
        } else {
            dispatchShow();
        }
    }

    /** Radii in px of the top-left, top-right, bottom-right and bottom-left corners. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        applyBackground();
    }

    public void setBarBackgroundColor(int color) {
        barBackgroundColor = color;
        applyBackground();
    }

    private void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor("always".equals(transparentMode) ? Color.TRANSPARENT : barBackgroundColor);
        background.setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]});
        rootView.setBackground(background);
    }

    /** Called when the window is hidden. */
    protected void dispatchHide() {
    }

    /** Called when the window shows again. */
    protected void dispatchShow() {
    }
}
