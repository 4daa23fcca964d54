/*
 * Adds a rounded, pill-shaped tip (icon plus text) to a RelativeLayout, for the tip the
 * SecrecyTipProvider currently reports. Only tip values 13 and 12 produce text and an icon, and
 * any other value adds nothing. The constructor turns dp sizes into pixels and stores them in
 * static fields. addSecrecyTip reads those fields for padding, height, corner radius and top
 * margin, and returns the vertical space it used so the caller can offset other content.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.ResourceUtils;

public class SecrecyTipBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These defaults are overwritten by every constructor call. Because they are static, all
     * instances share the values from the most recent conversion.
     */
    private static int cornerRadiusPx = 28;
    private static int iconSizePx = 16;
    private static int marginTopPx = 26;
    private static int paddingPx = 12;
    private SecrecyTipProvider tipProvider;

    /**
     * Needs AppbrandContext to already have an application context, since the dp conversion reads
     * it.
     */
    SecrecyTipBuilder(SecrecyTipProvider secrecyTipProvider) {
        this.tipProvider = secrecyTipProvider;
        Application applicationContext = AppbrandContext.getInst().getApplicationContext();
        paddingPx = (int) ResourceUtils.dpToPx(applicationContext, 12);
        cornerRadiusPx = (int) ResourceUtils.dpToPx(applicationContext, 28);
        marginTopPx = (int) ResourceUtils.dpToPx(applicationContext, 26);
        iconSizePx = (int) ResourceUtils.dpToPx(applicationContext, 16);
    }

    /**
     * The third argument becomes the tip view's id. The method returns marginTopPx +
     * cornerRadiusPx when the view is added, and 0 otherwise. For example, a margin of 52 and a
     * height of 56 return 108.
     */
    int addSecrecyTip(RelativeLayout relativeLayout, View.OnClickListener onClickListener, int i) {
        String appTypeName;
        String featureName;
        String tipText;
        if (!PatchProxy.isSupport(new Object[]{relativeLayout, onClickListener, Integer.valueOf(i)}, this, changeQuickRedirect, false, 6424, new Class[]{RelativeLayout.class, View.OnClickListener.class, Integer.TYPE}, Integer.TYPE)) {
            Context context = relativeLayout.getContext();
            IntHolder tip = this.tipProvider.getCurrentTip();
            if (tip == null) {
                return 0;
            }
            // Only reads the shown state; nothing in this method marks the tip as shown.
            if (this.tipProvider.isShown(tip)) {
                return 0;
            }
            int tipType = tip.value;
            // Picks the word for a game or an app to fill the first placeholder of the tip text.
            if (AppbrandApplication.getInst().getAppInfo().isGame()) {
                appTypeName = context.getString(R.string.microapp_m_microgame);
            } else {
                appTypeName = context.getString(R.string.microapp_m_microapp);
            }
            // Type 13 is the record audio tip, type 12 the location tip
            if (13 == tipType) {
                featureName = context.getString(R.string.microapp_m_REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO);
            } else {
                featureName = null;
            }
            // Reached with a non-null name only when the type was 13. Any type other than 13 or 12
            // leaves featureName null.
            if (featureName == null && 12 == tipType) {
                featureName = context.getString(R.string.microapp_m_geo_location);
            }
            String emptyText = "";
            // With no feature name the text stays empty, and the method falls through to return 0
            // without adding a view.
            if (TextUtils.isEmpty(featureName)) {
                tipText = emptyText;
            } else {
                tipText = context.getString(R.string.microapp_m_secrecy_tip, new Object[]{appTypeName, featureName});
            }
            if (!TextUtils.isEmpty(tipText)) {
                int iconType = tip.value;
                Drawable drawable = null;
                Drawable micDrawable;
                // The icon is chosen by the same 13/12 rule as the text. If neither drawable
                // resolves, nothing is added and 0 is returned.
                if (13 == iconType) {
                    micDrawable = context.getDrawable(R.drawable.microapp_m_secrecy_tip_mic);
                } else {
                    micDrawable = null;
                }
                if (micDrawable == null && 12 == iconType) {
                    drawable = context.getDrawable(R.drawable.microapp_m_secrecy_tip_loc);
                } else {
                    drawable = micDrawable;
                }
                if (drawable != null) {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setId(i);
                    // Orientation 0 is horizontal and gravity 16 centres the children vertically.
                    linearLayout.setOrientation(0);
                    linearLayout.setGravity(16);
                    linearLayout.setPadding(paddingPx, 0, paddingPx, 0);
                    linearLayout.setOnClickListener(onClickListener);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(0);
                    gradientDrawable.setColor(context.getResources().getColor(R.color.microapp_m_white));
                    // The radius is half of cornerRadiusPx, which is also the view's height, so
                    // both ends are fully round.
                    gradientDrawable.setCornerRadius(((float) cornerRadiusPx) / 2.0f);
                    linearLayout.setBackground(gradientDrawable);
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(drawable);
                    linearLayout.addView(imageView, new LinearLayout.LayoutParams(iconSizePx, iconSizePx));
                    TextView textView = new TextView(context);
                    textView.setText(tipText);
                    textView.setTextSize(12.0f);
                    textView.setIncludeFontPadding(false);
                    textView.setTextColor(-1728053248);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    // A 2dp gap, rounded to the nearest pixel: density 3.0 gives 6.5, which
                    // truncates to 6.
                    layoutParams.leftMargin = (int) ((context.getResources().getDisplayMetrics().density * 2.0f) + 0.5f);
                    linearLayout.addView(textView, layoutParams);
                    android.widget.RelativeLayout.LayoutParams layoutParams2 = new android.widget.RelativeLayout.LayoutParams(-2, cornerRadiusPx);
                    // Rule 10 aligns the view to the parent's top and rule 14 centres it
                    // horizontally.
                    layoutParams2.addRule(10);
                    layoutParams2.addRule(14);
                    layoutParams2.topMargin = marginTopPx;
                    layoutParams2.bottomMargin = 0;
                    // Inserted at index 0, so the parent's existing children are drawn above it.
                    relativeLayout.addView(linearLayout, 0, layoutParams2);
                    return marginTopPx + cornerRadiusPx;
                }
            }
        } else {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{relativeLayout, onClickListener, Integer.valueOf(i)}, this, changeQuickRedirect, false, 6424, new Class[]{RelativeLayout.class, View.OnClickListener.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return 0;
    }
}
