/*
 * Extends an emoji-aware edit field so that image and link ranges described by a bound RichContent
 * behave as single units. setText restyles new text from that RichContent after removing the old
 * TouchableSpans, and records that the change came through setText. Every selection change is
 * routed either to onSingleSelect, which moves a caret that lands inside an image, link or
 * bracketed emoji out to an edge, or to onSpanSelect, which widens a range that cuts into an image
 * or link. The ranges in the RichContent must match the current text, since all checks compare raw
 * character offsets.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.text.Selection;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.spandealer.SpanDealerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.emoji.view.EmojiCenterImageSpan;
import com.ss.android.emoji.view.EmojiEditText;

public class PublishEmojiEditTextView extends EmojiEditText {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the image and link ranges; null turns off restyling in setText and all selection
     * snapping.
     */
    private RichContent mRichContent;
    // 是否是通过源码中setText方法来改变文本内容的
    private boolean mIsTextChangeBySetText;

    public PublishEmojiEditTextView(Context context) {
        super(context);
        // TextView's constructor itself calls setText, which would leave the flag true; resetting
        // it after super starts every view at false.
        mIsTextChangeBySetText = false;
    }

    public PublishEmojiEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsTextChangeBySetText = false;
    }

    public PublishEmojiEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIsTextChangeBySetText = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.isSupport(new Object[]{text, type}, this, changeQuickRedirect, false, 41663, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, type}, this, changeQuickRedirect, false, 41663, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE);
            return;
        }
        // Set on every call and left true; only setIsTextChangeBySetText or a constructor sets it
        // back to false.
        mIsTextChangeBySetText = true;
        // Without a RichContent, or for null text, the text passes to the parent unchanged.
        if (mRichContent != null && text != null) {
            // 先将原来的span移除，再加入新的span，然后设置到TextView中
            clearSpans();
            SpannableString spannableText = SpannableString.valueOf(text);
            // dealSpans adds spans to the new text using the ranges in mRichContent, before it is
            // handed to the parent.
            SpanDealerFactory.inst().dealSpans(spannableText, mRichContent);
            super.setText(spannableText, type);
            return;

        }

        super.setText(text, type);

    }

    private void clearSpans() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41664, new Class[0], Void.TYPE);
            return;
        }
        // An empty buffer holds no spans to remove.
        if (getText().length() == 0) {
            return;
        }
        TouchableSpan[] spans = getText().getSpans(0, getText().length(), TouchableSpan.class);

        // Each removal is wrapped on its own, so one failing span does not stop the rest from
        // being removed.
        for (int j = 0; j < spans.length; j++) {
            try {
                getText().removeSpan(spans[j]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, false, 41665, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, false, 41665, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        // 1. 单选改变
        if (selStart == selEnd) {
            onSingleSelect(selEnd);
        } else {
            // 2. 范围选择改变
            onSpanSelect(selStart, selEnd);
        }
    }

    private void onSpanSelect(int selStart, int selEnd) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, false, 41666, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, false, 41666, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        } else if (mRichContent == null || (mRichContent.images == null && mRichContent.links == null)) {
            return;
        } else if (selStart == -1) {
            return;
        } else {
            for (int i = 0; mRichContent.images != null && i < mRichContent.images.size(); i++) {
                final Image image = mRichContent.images.get(i);
                // An endpoint counts as inside an image when it lies after the image's first
                // character and up to its end; e.g. image start 5, length 4: selStart 7 and selEnd
                // 12 overlap only at the start, so the selection becomes 5 to 12.
                boolean isOverlapWithStart = (selStart >= image.start + 1 && selStart <= image.start + image.length);
                boolean isOverlapWithEnd = (selEnd >= image.start + 1 && selEnd <= image.start + image.length);
                boolean isOverLapped = isOverlapWithStart || isOverlapWithEnd;
                if (isOverlapWithStart && isOverlapWithEnd) {
                    setSelection(image.start, image.start + image.length);
                } else if (isOverlapWithStart) {
                    setSelection(image.start, selEnd);
                } else if (isOverlapWithEnd) {
                    setSelection(selStart, image.start + image.length);
                }

                // Only the first overlapping image is handled; links are checked only when no
                // image overlaps.
                if (isOverLapped) {
                    return;
                }
            }

            for (int i = 0; mRichContent.links != null && i < mRichContent.links.size(); i++) {
                final Link link = mRichContent.links.get(i);
                // Unlike images, a range starting exactly at a link's end is not treated as
                // overlapping it.
                boolean isOverlapWithStart = (selStart >= link.start + 1 && selStart < link.start + link.length);
                boolean isOverlapWithEnd = (selEnd >= link.start + 1 && selEnd <= link.start + link.length);
                boolean isOverLapped = isOverlapWithStart || isOverlapWithEnd;
                if (isOverlapWithStart && isOverlapWithEnd) {
                    setSelection(link.start, link.start + link.length);
                } else if (isOverlapWithStart) {
                    setSelection(link.start, selEnd);
                } else if (isOverlapWithEnd) {
                    setSelection(selStart, link.start + link.length);
                }

                if (isOverLapped) {
                    return;
                }
            }
        }
    }

    private void onSingleSelect(int selPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selPosition)}, this, changeQuickRedirect, false, 41667, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selPosition)}, this, changeQuickRedirect, false, 41667, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mRichContent == null || (mRichContent.images == null && mRichContent.links == null)) {
            return;
        }

        // A caret at the very start or at the end of the text is left where it is.
        if (selPosition >= getText().toString().length() || selPosition == 0) {
            return;
        }

        for (int i = 0; mRichContent.images != null && i < mRichContent.images.size(); i++) {
            final Image image = mRichContent.images.get(i);
            // The caret moves to the nearer edge, with ties going to the end; e.g. image start 5,
            // length 4: caret 6 moves to 5, caret 7 moves to 9.
            if (selPosition >= image.start + 1 && selPosition <= image.start + image.length) {
                int left = Math.abs(image.start - selPosition);
                int right = Math.abs(image.start + image.length - selPosition);

                Selection.setSelection(getText(), left < right ? image.start : image.start + image.length);
                return;
            }
        }

        for (int i = 0; mRichContent.links != null && i < mRichContent.links.size(); i++) {
            final Link link = mRichContent.links.get(i);
            if (selPosition >= link.start + 1 && selPosition <= link.start + link.length) {
                int left = Math.abs(selPosition - link.start);
                int right = Math.abs(link.start + link.length - selPosition);

                Selection.setSelection(getText(), left < right ? link.start : link.start + link.length);
                return;
            }
        }

        // Bracket handling runs only when an emoji span touches the caret position.
        EmojiCenterImageSpan[] spans = getText().getSpans(selPosition, selPosition, EmojiCenterImageSpan.class);
        if (spans == null || spans.length <= 0) {
            return;
        }

        String cur = "" + getText().toString().charAt(selPosition);
        // On ']' the caret moves past it. On any other character except '[', it moves past the
        // next ']', if any, searched from one before the caret.
        if ("]".equals(cur)) {
            Selection.setSelection(getText(), Math.min(selPosition + 1, getText().toString().length()));
        } else if ("[".equals(cur)) {
            // cursor already sits before the emoji, keep it
        } else {
            // Example: in a0 [1 x2 y3 ]4 b5, a caret at 3 finds ']' at 4 and moves to 5.
            int pos = getText().toString().indexOf("]", Math.max(0, selPosition - 1));
            if (pos >= 0) {
                Selection.setSelection(getText(), Math.min(pos + 1, getText().toString().length()));
            }
        }
    }

    @Override
    public void setSelection(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 41668, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 41668, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // onSpanSelect widens selections through this class's setSelection overrides, which
            // defer to the parent.
            super.setSelection(index);
        }
    }

    @Override
    public void setSelection(int start, int stop) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(stop)}, this, changeQuickRedirect, false, 41669, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(stop)}, this, changeQuickRedirect, false, 41669, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.setSelection(start, stop);
        }
    }

    public void bindRichContent(RichContent richContent) {
        // Binding only stores the reference; the current text is not restyled until the next
        // setText, while selection snapping uses the new ranges at once.
        if (mRichContent == richContent) {
            return;
        }
        mRichContent = richContent;
    }


    /**
     * Reports whether the most recent text change went through setText, as long as no caller has
     * reset the flag since.
     */
    public boolean getIsTextChangeBySetText() {
        return mIsTextChangeBySetText;
    }

    public void setIsTextChangeBySetText(boolean mIsTextChangeBySetText) {
        this.mIsTextChangeBySetText = mIsTextChangeBySetText;
    }
}
