package com.tt.miniapp.view.split;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.bdp.BaseAppContext;
import com.tt.miniapp.R;
import com.tt.miniapphost.entity.AppInfoEntity;

/**
 * The floating gold button over a mini app's pages, shown while its app info carries float button
 * info (from the launch schema, or the host method _show_gold_float_btn_).
 */
public final class SplitViewHelper {
    private SplitViewHelper() {
    }

    /** Adds the button at the end edge of root, once per root; nothing without float button info. */
    public static void attach(AppInfoEntity appInfo, BaseAppContext context, Activity activity, ViewGroup root) {
        if (TextUtils.isEmpty(appInfo.floatBtnInfo) || root.findViewWithTag(R.string.microapp_m_float_btn) != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setTag(R.string.microapp_m_float_btn);
        button.setText(R.string.microapp_m_float_btn);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(0xFFFFC107);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
