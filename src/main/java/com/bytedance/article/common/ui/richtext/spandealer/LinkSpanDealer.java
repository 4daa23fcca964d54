/*
 * Marks a Link's character range in a Spannable with a clickable TouchableSpan, and acts as that
 * span's click listener to open the tapped URL in an in-app page. deal reads default colors from
 * resources, lets RichContentOptions override them and switch clicks off, then attaches the span.
 * onSpanClick later receives the span's link, lowercases its scheme and appends three fixed query
 * parameters. It then launches the result from the activity ActivityStack reports as on top.
 */
package com.bytedance.article.common.ui.richtext.spandealer;

import android.net.Uri;
import android.text.Spannable;

import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContentOptions;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.util.AppUtil;

/**
 * One instance is both the span builder and the click listener passed into each TouchableSpan it
 * creates.
 */
public class LinkSpanDealer implements ISpandealer<Link>, TouchableSpan.ITouchableSpanClick {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void deal(Spannable spannable, Link spanObj) {
        if (PatchProxy.isSupport(new Object[]{spannable, spanObj}, this, changeQuickRedirect, false, 1536, new Class[]{Spannable.class, Link.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{spannable, spanObj}, this, changeQuickRedirect, false, 1536, new Class[]{Spannable.class, Link.class}, void.class);
            return;
        }
        // Without options the link uses the default colors and stays clickable.
        deal(spannable, spanObj, null);
    }

    @Override
    public void deal(Spannable spannable, Link spanObj, RichContentOptions options) {
        if (PatchProxy.isSupport(new Object[]{spannable, spanObj, options}, this, changeQuickRedirect, false, 1537, new Class[]{Spannable.class, Link.class, RichContentOptions.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{spannable, spanObj, options}, this, changeQuickRedirect, false, 1537, new Class[]{Spannable.class, Link.class, RichContentOptions.class}, void.class);
            return;
        }

        if (spannable != null && spanObj != null) {
            //这里判断start的正确性，对于非法的情况，不做任何处理
            if (spanObj.start < 0 || spanObj.length + spanObj.start > spannable.length()) {
                return;
            }

            int normalColor = AbsApplication.getInst().getContext().getResources().getColor(R.color.ssxinzi5);
            int pressColor = AbsApplication.getInst().getContext().getResources().getColor(R.color.ssxinzi5_press);
            // Option colors are resource ids; 0 or below keeps the default. Any failure while
            // resolving one is swallowed, leaving whichever colors were already assigned.
            try {
                if (options != null && options.normalColor > 0) {
                    normalColor = AbsApplication.getInst().getContext().getResources().getColor(options.normalColor);
                }

                if (options != null && options.pressColor > 0) {
                    pressColor = AbsApplication.getInst().getContext().getResources().getColor(options.pressColor);
                }
            } catch (Throwable th) {
            }


            // Clicks stay on unless options say otherwise; with clicks off the span gets a null
            // listener instead of this dealer.
            boolean enableClick = true;
            if (options != null) {
                enableClick = options.enableClick;
            }
            // 按下时沿用常态颜色
            TouchableSpan touchableSpan = new TouchableSpan(spanObj.link, enableClick ? this : null, normalColor, normalColor, spanObj.sendClickEvent, options);
            spannable.setSpan(touchableSpan, spanObj.start, spanObj.length + spanObj.start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onSpanClick(String link) {
        if (PatchProxy.isSupport(new Object[]{link}, this, changeQuickRedirect, false, 1538, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{link}, this, changeQuickRedirect, false, 1538, new Class[]{String.class}, void.class);
            return;
        }
        // An empty or null link does nothing.
        if (!StringUtils.isEmpty(link)) {
            Uri uri = Uri.parse(link);
            String scheme = uri.getScheme();
            if (!StringUtils.isEmpty(scheme)) {
                link = link.replace(scheme, scheme.toLowerCase());
            }
            UrlBuilder urlBuilder = new UrlBuilder(link);
            urlBuilder.addParam("from_external_link", 1);
            urlBuilder.addParam("back_button_icon", "back_arrow");
            urlBuilder.addParam("back_button_position", "top_left");
            // The page starts from whatever activity is on top at click time, not from the view
            // that held the span.
            AppUtil.startAdsAppActivity(ActivityStack.getTopActivity(), urlBuilder.build());
        }
    }
}
