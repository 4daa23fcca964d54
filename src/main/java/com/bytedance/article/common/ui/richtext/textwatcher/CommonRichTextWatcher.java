/*
 * Watches an EditText and, on each user edit, first lets RichTextWatcherUtil update rich segments
 * for the changed range. It then forwards the change to the owner's IRichTextCallBack and puts the
 * cursor back within the text. On a PublishEmojiEditTextView, a change the view flags as coming
 * from setText is skipped once. The watcher is also the holder handed to RichTextWatcherUtil,
 * exposing the callback's RichContent and an exempted Link they share. It registers with
 * BusProvider when built, so onDestroy must be called to unregister it; onCreate registers it
 * again.
 */
package com.bytedance.article.common.ui.richtext.textwatcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bytedance.article.common.ui.richtext.helper.RichTextWatcherUtil;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.PublishEmojiEditTextView;
import com.ss.android.messagebus.BusProvider;

public class CommonRichTextWatcher implements TextWatcher, IRichContentHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    /** 最近一次文本变化后的光标位置 */
    protected int mIndexWhenAtOrTopicIconClicked;
    /**
     * The watched view; processTextChanged reads and moves its cursor.
     */
    protected EditText mEditText;
    /**
     * Built in the constructor with this watcher passed in, so the helper can reach getRichContent
     * and the exempted link through it.
     */
    private RichTextWatcherUtil mRichTextWatcherUtil;
    /**
     * May be null; each use checks it first.
     */
    private IRichTextCallBack mRichCallBack;
    /**
     * Only stored here; it is read and written through getExemptedLink and setExemptedLink.
     */
    protected Link mExemptedLink;

    /**
     * Implemented by the owner to supply the current RichContent and receive the forwarded text
     * changes.
     */
    public interface IRichTextCallBack {
        public RichContent getRichContent();

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s);
    }

    /**
     * Registers on the bus at once, so calling onCreate without an onDestroy in between calls
     * register a second time.
     */
    public CommonRichTextWatcher(Context context, EditText editText,
                                 IRichTextCallBack callBack, int initLength) {
        this.mContext = context;
        this.mEditText = editText;
        this.mRichCallBack = callBack;
        mRichTextWatcherUtil = new RichTextWatcherUtil(editText, this);
        BusProvider.register(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1543, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1543, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class);
            return;
        }
        // The view's flag marks a change made by setText. It is cleared here and only that one
        // change skips processing, so the next edit is handled normally.
        if (mEditText instanceof PublishEmojiEditTextView) {
            if (((PublishEmojiEditTextView) mEditText).getIsTextChangeBySetText()) {
                ((PublishEmojiEditTextView) mEditText).setIsTextChangeBySetText(false);
            } else {
                processTextChanged(s, start, before, count);
            }
        } else {
            processTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 1544, new Class[]{Editable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 1544, new Class[]{Editable.class}, void.class);
            return;
        }
        // Forwarded for every change, including the setText changes that onTextChanged skips.
        if (mRichCallBack != null) {
            mRichCallBack.afterTextChanged(s);
        }
    }

    private void processTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1545, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1545, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class);
            return;
        }
        //先处理@等连接
        if (mRichTextWatcherUtil != null) {
            // Per the TextWatcher contract, before is the count of characters removed at start and
            // count is the count added.
            mRichTextWatcherUtil.processContentRich(start, before, count);
        }
        if (mRichCallBack != null) {
            mRichCallBack.onTextChanged(s, start, before, count);
        }
        // The cursor is clamped to the text length: a cursor at 12 in 10 characters is set to 10.
        // The saved value is what isInputAt and isInputTopic read.
        mIndexWhenAtOrTopicIconClicked = mEditText.getSelectionStart();
        if (mIndexWhenAtOrTopicIconClicked > s.length()) {
            mEditText.setSelection(s.length());
        } else {
            mEditText.setSelection(mIndexWhenAtOrTopicIconClicked);
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1546, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1546, new Class[0], void.class);
            return;
        }
        BusProvider.unregister(this);
    }

    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1547, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1547, new Class[0], void.class);
            return;
        }
        BusProvider.register(this);
    }

    /** 判断是否输入了@ */
    private boolean isInputAt(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1548, new Class[]{CharSequence.class, int.class, int.class, int.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1548, new Class[]{CharSequence.class, int.class, int.class, int.class}, boolean.class)).booleanValue();
        }

        boolean inputAt = false;
        // True only when exactly one character was inserted (count 1, before 0) and the character
        // just before the saved cursor is '@'. For example, a saved cursor of 3 in "hi@" checks
        // index 2.
        if (count == 1) {
            if (count > before) {
                // 是否在输入或删除@之前就已经有至少一个字符
                if (mIndexWhenAtOrTopicIconClicked >= 1 && s != null) {
                    // Keeps charAt from reading past the end when the saved cursor is stale.
                    if (s.length() > mIndexWhenAtOrTopicIconClicked - 1) {
                        if ("@".equals(String.valueOf(s.charAt(mIndexWhenAtOrTopicIconClicked - 1)))) {
                            inputAt = true;
                        }
                    }
                }
            }
        }
        return inputAt;
    }

    private boolean isInputTopic(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1549, new Class[]{CharSequence.class, int.class, int.class, int.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 1549, new Class[]{CharSequence.class, int.class, int.class, int.class}, boolean.class)).booleanValue();
        }

        boolean inputTopic = false;
        // Same rule as isInputAt, with '#' in place of '@'.
        if (count == 1) {
            if (count > before) {
                // 是否在输入或删除#之前就已经有至少一个字符
                if (mIndexWhenAtOrTopicIconClicked >= 1 && s != null) {
                    if (s.length() > mIndexWhenAtOrTopicIconClicked - 1) {
                        if ("#".equals(String.valueOf(s.charAt(mIndexWhenAtOrTopicIconClicked - 1)))) {
                            inputTopic = true;
                        }
                    }
                }
            }
        }
        return inputTopic;
    }

    @Override
    public RichContent getRichContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1550, new Class[0], RichContent.class)) {
            return (RichContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1550, new Class[0], RichContent.class);
        }

        // A null callback gives null. Otherwise the callback's getRichContent is called twice,
        // once to bind to the emoji view and once for the return value, so the two match only if
        // it returns the same object.
        if (mRichCallBack != null) {
            if (mEditText instanceof PublishEmojiEditTextView) {
                ((PublishEmojiEditTextView) mEditText).bindRichContent(mRichCallBack.getRichContent());
            }
            return mRichCallBack.getRichContent();
        }
        return null;
    }

    @Override
    public Link getExemptedLink() {
        return mExemptedLink;
    }

    @Override
    public void setExemptedLink(Link link) {
        mExemptedLink = link;
    }

    /**
     * Lets owners reach the helper that processes rich segments directly.
     */
    public RichTextWatcherUtil getRichTextWatcherUtil() {
        return mRichTextWatcherUtil;
    }
}
