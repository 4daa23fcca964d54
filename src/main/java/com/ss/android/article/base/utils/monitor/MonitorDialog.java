/*
 * A floating status window that Monitor's sync thread shows: a translucent gray panel pinned at
 * the top-left across the full width, with one text line for the looper state and one for the
 * frame rate. The WindowBuilder base provides the show and close lifecycle, while this class
 * supplies the content view through getRootView and the window parameters through getWindowBase.
 * The two setters write into the text views that getRootView builds and do nothing before those
 * views exist. Closing is refused for two reason codes and passed to the base class for all
 * others.
 */
package com.ss.android.article.base.utils.monitor;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.WindowBase;
import com.ss.android.common.dialog.WindowBuilder;
import com.ss.android.newmedia.NewMediaApplication;

public class MonitorDialog extends WindowBuilder {
    /**
     * Created in getRootView; null until then, which the setters check.
     */
    private TextView mLooperStatusTV;
    private TextView mFrameStatusTV;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MonitorDialog() {
    }

    @Override
    public ViewGroup getRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42120, new Class[0], ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42120, new Class[0], ViewGroup.class);
        }
        // The views use the application context, so the panel does not refer to any activity.
        AbsApplication app = BaseApplication.getInst();
        LinearLayout layout = new LinearLayout(app);
        layout.setBackgroundColor(Color.parseColor("#a0505050"));
        // The looper status sits above the frame rate in a vertical stack.
        layout.setOrientation(LinearLayout.VERTICAL);

        int statusTextColor = Color.parseColor("#ffdadada");
        mLooperStatusTV = new TextView(app);
        mLooperStatusTV.setTextColor(statusTextColor);
        layout.addView(mLooperStatusTV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mFrameStatusTV = new TextView(app);
        mFrameStatusTV.setTextColor(statusTextColor);
        layout.addView(mFrameStatusTV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return layout;
    }

    @Override
    public WindowBase getWindowBase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42121, new Class[0], WindowBase.class)) {
            return (WindowBase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42121, new Class[0], WindowBase.class);
        }
        // Anonymous WindowBase on the application context; its only custom part is the layout
        // parameters.
        return new WindowBase(NewMediaApplication.getInst()) {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public WindowManager.LayoutParams initLayoutParams() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42125, new Class[0], WindowManager.LayoutParams.class)) {
                    return (WindowManager.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42125, new Class[0], WindowManager.LayoutParams.class);
                }
                final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Full screen width, and as tall as the two text lines.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.format = PixelFormat.RGBA_8888;
                // A toast-type window that takes neither focus nor touches, so input goes to the
                // app windows beneath it.
                lp.type = WindowManager.LayoutParams.TYPE_TOAST;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                lp.packageName = BaseApplication.getInst().getPackageName();
                return lp;
            }
        };
    }

    public void setLooperStatusText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 42122, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 42122, new Class[]{String.class}, void.class);
            return;
        }
        // Ignored if called before the root view was built.
        if (mLooperStatusTV != null) {
            mLooperStatusTV.setText(text);
        }
    }

    public void setFrameStatusText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 42123, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 42123, new Class[]{String.class}, void.class);
            return;
        }
        if (mFrameStatusTV != null) {
            mFrameStatusTV.setText(text);
        }
    }

    @Override
    public void close(int reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, 42124, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, 42124, new Class[]{int.class}, void.class);
            return;
        }
        // reasons -2 and -3 keep the window open
        if (reason == -2
                || reason == -3) {
            return;
        }

        // Any other reason closes the window through the base class.
        super.close(reason);
    }
}
