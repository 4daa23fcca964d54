/*
 * Gives a single text block equal top and bottom padding, computed from the heights of topView and
 * bottomLayout. run() only posts a second Runnable to primaryText, and that Runnable reads the
 * measured heights and line counts. Only two cases are handled: secondaryText has text while
 * primaryText has none, or primaryText has one or two lines while secondaryText is empty. Any
 * other combination changes nothing. In both handled cases the scroll view's top padding is set to
 * zero before the text is padded.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.bdp.bdpbase.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TextPaddingAdjuster implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final LinearLayout bottomLayout;
    final TextView primaryText;
    final TextView secondaryText;
    final ScrollView scrollView;
    final View topView;

    TextPaddingAdjuster(TextView primaryText2, Context context2, View topView2, LinearLayout bottomLayout2, TextView secondaryText2, ScrollView scrollView2) {
        this.primaryText = primaryText2;
        this.context = context2;
        this.topView = topView2;
        this.bottomLayout = bottomLayout2;
        this.secondaryText = secondaryText2;
        this.scrollView = scrollView2;
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1770, new Class[0], Void.TYPE);
        } else {
            // Posting moves the measuring to a later message on the view's queue, after the
            // current one finishes, instead of measuring inside run.
            this.primaryText.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], Void.TYPE);
                        return;
                    }
                    // Heights are converted to dp, so the padding arithmetic below works in dp and
                    // is converted back to px only when applied.
                    int topHeight = DensityUtils.px2dip(TextPaddingAdjuster.this.context, TextPaddingAdjuster.this.topView.getMeasuredHeight());
                    int bottomHeight = DensityUtils.px2dip(TextPaddingAdjuster.this.context, TextPaddingAdjuster.this.bottomLayout.getMeasuredHeight());
                    // The two line counts decide which text, if either, is padded; a primaryText
                    // with three or more lines is left alone.
                    int secondLineCount = TextPaddingAdjuster.this.secondaryText.getLineCount();
                    int primaryLineCount = TextPaddingAdjuster.this.primaryText.getLineCount();
                    if (secondLineCount >= 1 && primaryLineCount == 0) {
                        // Sets only the top padding to zero; left, right and bottom stay as they
                        // are.
                        TextPaddingAdjuster.this.scrollView.setPadding(TextPaddingAdjuster.this.scrollView.getPaddingLeft(), 0, TextPaddingAdjuster.this.scrollView.getPaddingRight(), TextPaddingAdjuster.this.scrollView.getPaddingBottom());
                        // Center the text vertically in the space left between the top view and the bottom layout
                        int secondPadding = ((topHeight - bottomHeight) - DensityUtils.px2dip(TextPaddingAdjuster.this.context, (TextPaddingAdjuster.this.secondaryText.getMeasuredHeight() - TextPaddingAdjuster.this.secondaryText.getPaddingTop()) - TextPaddingAdjuster.this.secondaryText.getPaddingBottom())) / 2;
                        // Example in dp: topView 300, bottomLayout 100 and text content 40 give
                        // (300 - 100 - 40) / 2 = 80 for both top and bottom, and dip2px then turns
                        // that into pixels; integer division drops a half, so 81 gives 40. The
                        // text's own vertical padding is subtracted from its measured height, so a
                        // second run sees the same content height.
                        TextView textView = TextPaddingAdjuster.this.secondaryText;
                        int paddingLeft = TextPaddingAdjuster.this.secondaryText.getPaddingLeft();
                        TextPaddingAdjuster textPaddingAdjuster = TextPaddingAdjuster.this;
                        int paddingTop = (int) DensityUtils.dip2px(textPaddingAdjuster.context, (float) secondPadding);
                        TextPaddingAdjuster textPaddingAdjuster2 = TextPaddingAdjuster.this;
                        textView.setPadding(paddingLeft, paddingTop, textPaddingAdjuster2.secondaryText.getPaddingRight(), (int) DensityUtils.dip2px(textPaddingAdjuster2.context, (float) secondPadding));
                    } else if (secondLineCount == 0 && (primaryLineCount == 1 || primaryLineCount == 2)) {
                        TextPaddingAdjuster.this.scrollView.setPadding(TextPaddingAdjuster.this.scrollView.getPaddingLeft(), 0, TextPaddingAdjuster.this.scrollView.getPaddingRight(), TextPaddingAdjuster.this.scrollView.getPaddingBottom());
                        int primaryPadding = ((topHeight - bottomHeight) - DensityUtils.px2dip(TextPaddingAdjuster.this.context, (TextPaddingAdjuster.this.primaryText.getMeasuredHeight() - TextPaddingAdjuster.this.primaryText.getPaddingTop()) - TextPaddingAdjuster.this.primaryText.getPaddingBottom())) / 2;
                        TextView textView2 = TextPaddingAdjuster.this.primaryText;
                        int paddingLeft2 = TextPaddingAdjuster.this.primaryText.getPaddingLeft();
                        TextPaddingAdjuster textPaddingAdjuster3 = TextPaddingAdjuster.this;
                        int paddingTop2 = (int) DensityUtils.dip2px(textPaddingAdjuster3.context, (float) primaryPadding);
                        TextPaddingAdjuster textPaddingAdjuster4 = TextPaddingAdjuster.this;
                        textView2.setPadding(paddingLeft2, paddingTop2, textPaddingAdjuster4.primaryText.getPaddingRight(), (int) DensityUtils.dip2px(textPaddingAdjuster4.context, (float) primaryPadding));
                    }
                }
            });
        }
    }
}
