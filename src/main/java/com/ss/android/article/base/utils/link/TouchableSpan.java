/*
 * A clickable text span that paints its text in one of two colors, picked by a pressed flag that
 * callers toggle through setPressed, and that hands its stored URL to every registered listener
 * when tapped. The color is read each time the text is painted, so a change shows on the next
 * draw. The first listener comes from the constructor and more can be added later; the click-event
 * flag is only stored and read back.
 */
package com.ss.android.article.base.utils.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bytedance.article.common.ui.richtext.model.RichContentOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TouchableSpan extends ClickableSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int mNormalColor;
    private int mPressedColor;
    private boolean mIsPressed;
    private String mSpanUrl;
    private boolean mSendClickEvent;//是否发送点击事件
    /**
     * Listeners run in the order they were added; the constructor adds its argument even when it
     * is null, so entries may be null and onClick skips them.
     */
    private List<ITouchableSpanClick> mSpanClick = new ArrayList<>();
    private RichContentOptions mRichContentOptions;

    public TouchableSpan(String url, ITouchableSpanClick listener, int normalColor, int pressedColor) {
        this(url, listener, normalColor, pressedColor, false);
    }

    public TouchableSpan(String url, ITouchableSpanClick listener, int normalColor, int pressedColor, boolean sendClickEvent) {
        this(url, listener, normalColor, pressedColor, sendClickEvent, null);
    }

    public TouchableSpan(String url, ITouchableSpanClick listener, int normalColor, int pressedColor, boolean sendClickEvent, RichContentOptions richContentOptions) {
        this.mSpanUrl = url;
        this.mNormalColor = normalColor;
        this.mPressedColor = pressedColor;
        this.mSendClickEvent = sendClickEvent;
        this.mSpanClick.add(listener);
        this.mRichContentOptions = richContentOptions;
    }

    /**
     * Only stores the flag; the new color appears once the owning text is redrawn.
     */
    public void setPressed(boolean isPressed) {
        mIsPressed = isPressed;
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy reports a redirect for this method, the call goes there and the body
        // below is skipped; the same guard opens each method here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 42097, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 42097, new Class[]{View.class}, void.class);
            return;
        }
        if (mSpanClick == null || mSpanClick.size() == 0) {
            return;
        }
        // Each non-null listener receives the same URL, which is null if the span was built with a
        // null URL.
        for (ITouchableSpanClick spanClick : mSpanClick) {
            if (spanClick != null) {
                spanClick.onSpanClick(mSpanUrl);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 42098, new Class[]{TextPaint.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 42098, new Class[]{TextPaint.class}, void.class);
            return;
        }
        // super applies the link color and underline; the lines after it override both, so the
        // span uses its own colors and is never underlined. Fake bold is used only when options
        // were given and ask for it.
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedColor : mNormalColor);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(mRichContentOptions != null && mRichContentOptions.fakeBoldText);
    }

    public boolean shouldSendClickEvent() {
        return mSendClickEvent;
    }

    /**
     * Null listeners are dropped here, unlike in the constructor.
     */
    public void addSpanClickListener(ITouchableSpanClick listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 42099, new Class[]{ITouchableSpanClick.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 42099, new Class[]{ITouchableSpanClick.class}, void.class);
            return;
        }
        if (listener != null) {
            this.mSpanClick.add(listener);
        }
    }

    /**
     * Receiver for taps on a TouchableSpan; it is given the span's URL.
     */
    public interface ITouchableSpanClick {

        /**
         * span 点击
         */
        void onSpanClick(String url);

    }
}
