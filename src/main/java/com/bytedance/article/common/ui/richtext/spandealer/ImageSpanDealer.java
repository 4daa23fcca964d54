/*
 * Places an Image model onto a Spannable as a DraweeSpan over the characters the image claims.
 * Only the two-argument deal does this, and only when the range fits inside the text.
 */
package com.bytedance.article.common.ui.richtext.spandealer;

import android.text.Spannable;

import com.bytedance.article.common.ui.DraweeSpan;
import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.RichContentOptions;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

public class ImageSpanDealer implements ISpandealer<Image> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void deal(Spannable spannable, Image spanObj) {
        // If PatchProxy reports a redirect for this method, the call is handed to it and the body
        // below is skipped. The same guard recurs in other methods here.
        if (PatchProxy.isSupport(new Object[]{spannable, spanObj}, this, changeQuickRedirect, false, 1535, new Class[]{Spannable.class, Image.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{spannable, spanObj}, this, changeQuickRedirect, false, 1535, new Class[]{Spannable.class, Image.class}, void.class);
            return;
        }
        // Null text or a null image leaves the spannable unchanged.
        if (spannable != null && spanObj != null) {
            //这里判断start的正确性，对于非法的情况，不做任何处理
            if (spanObj.start < 0 || spanObj.start + spanObj.length > spannable.length()) {
                return;
            }
            // The layout size is half the model's width and height, taken as dp and converted to
            // pixels. For example, a 200 by 100 image is laid out as 100 by 50 dp.
            DraweeSpan drawSpan = new DraweeSpan.Builder(spanObj.url, true).setLayout((int) UIUtils.dip2Px(AbsApplication.getInst(), spanObj.width / 2), (int) UIUtils.dip2Px(AbsApplication.getInst(), spanObj.height / 2)).build();
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the range outside the image
            // span.
            spannable.setSpan(drawSpan, spanObj.start, spanObj.start + spanObj.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void deal(Spannable spannable, Image spanObj, RichContentOptions options) {
    }
}
