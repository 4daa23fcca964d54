/*
 * Holds display and rich-text settings for a text view as plain mutable fields, each with a getter
 * and a setter that returns this so calls can be chained. No setter checks or derives anything.
 * Each field keeps its Java default (0, false or null) until it is set.
 */
package com.bytedance.article.common.ui.richtext.textwatcher;

import android.text.StaticLayout;

import com.bytedance.article.common.ui.richtext.model.RichContentOptions;
import com.meituan.robust.ChangeQuickRedirect;

public class TTRichTextViewConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int defaultLines, lineCount;
    private boolean processRichContent, justEllipsize;
    private boolean isRepost;
    /**
     * Stored as given; the config neither builds nor measures it.
     */
    private StaticLayout staticLayout;
    /**
     * Stored as given, null included.
     */
    private RichContentOptions richContentOptions;
    private int expectedWidth;
    /** 是否发送点击Span事件 */
    private boolean sendClickSpanEvent;
    private int externalLinkType;

    /**
     * Nothing is initialised, so a fresh config has every flag false, every number 0, and no
     * layout or options.
     */
    public TTRichTextViewConfig() {
    }

    public int getDefaultLines() {
        return defaultLines;
    }

    /**
     * Chaining example: new TTRichTextViewConfig().setDefaultLines(3).setJustEllipsize(true) gives
     * 3 default lines, justEllipsize on, and all other fields at their defaults.
     */
    public TTRichTextViewConfig setDefaultLines(int defaultLines) {
        this.defaultLines = defaultLines;
        return this;
    }

    public int getLineCount() {
        return lineCount;
    }

    public TTRichTextViewConfig setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    // 是否处理Rich内容
    public boolean isProcessRichContent() {
        return processRichContent;
    }

    /**
     * Only stores the flag; whatever reads isProcessRichContent decides what it does.
     */
    public TTRichTextViewConfig setProcessRichContent(boolean processRichContent) {
        this.processRichContent = processRichContent;
        return this;
    }

    public boolean isJustEllipsize() {
        return justEllipsize;
    }

    public TTRichTextViewConfig setJustEllipsize(boolean justEllipsize) {
        this.justEllipsize = justEllipsize;
        return this;
    }

    public boolean isRepost() {
        return isRepost;
    }

    public TTRichTextViewConfig setRepost(boolean isRepost) {
        this.isRepost = isRepost;
        return this;
    }

    public boolean isSendClickSpanEvent() {
        return sendClickSpanEvent;
    }

    public TTRichTextViewConfig setSendClickSpanEvent(boolean sendClickSpanEvent) {
        this.sendClickSpanEvent = sendClickSpanEvent;
        return this;
    }

    public StaticLayout getStaticLayout() {
        return staticLayout;
    }

    public TTRichTextViewConfig setStaticLayout(StaticLayout staticLayout) {
        this.staticLayout = staticLayout;
        return this;
    }

    public RichContentOptions getRichContentOptions() {
        return richContentOptions;
    }

    public TTRichTextViewConfig setRichContentOptions(RichContentOptions richContentOptions) {
        this.richContentOptions = richContentOptions;
        return this;
    }

    public int getExpectedWidth() {
        return expectedWidth;
    }

    /**
     * Stored as is, with no check for zero or negative widths.
     */
    public TTRichTextViewConfig setExpectedWidth(int expectedWidth) {
        this.expectedWidth = expectedWidth;
        return this;
    }

    public int getExternalLinkType() {
        return externalLinkType;
    }

    /**
     * Any int is accepted; the value carries no meaning inside this class.
     */
    public TTRichTextViewConfig setExternalLinkType(int externalLinkType) {
        this.externalLinkType = externalLinkType;
        return this;
    }
}
