/*
 * Wires emoji boards to an emoji edit text and logs emoji use. create stores the analytics source
 * in the static mSource, which EmojiAdapter also reads, so the source from the latest create call
 * applies everywhere. bindEmojiBoard and bindEmojiCommonBoard route taps through one shared
 * clickListener into the bound EmojiEditText, adding or deleting an emoji. bindEditText watches
 * edits and logs an emoticon_delete event whenever the emoji count drops. The bind methods return
 * this for chaining, and since clickListener reads mEmojiEditText at click time, they may be
 * called in any order.
 */
package com.ss.android.emoji.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.emoji.listener.OnEmojiItemClickListener;
import com.ss.android.emoji.model.EmojiModel;
import com.ss.android.emoji.utils.EmojiUtils;
import com.ss.android.emoji.view.EmojiBoard;
import com.ss.android.emoji.view.EmojiCommonBoard;
import com.ss.android.emoji.view.EmojiEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiHelper {

    /**
     * When PatchProxy.isSupport reports a Robust patch for a method, the patched code runs and the
     * method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int EMOJI_SIZE_OFFSET = (int) UIUtils.dip2Px(AbsApplication.getInst(), 2);
    private Context mContext;

    private EmojiBoard mEmojiBoard;
    private EmojiCommonBoard mEmojiCommonBoard;
    private EmojiEditText mEmojiEditText;

    /**
     * Text as it was just before the current edit, used to compare emoji counts.
     */
    private String mBeforeText;
    /**
     * Static, so it is shared by every helper and read by EmojiAdapter when it logs
     * emoticon_select; each create call overwrites it.
     */
    public static String mSource;

    private EmojiHelper(Context context) {
        mContext = context;
    }

    private EmojiHelper(Context context, String source) {

        mSource = source;
        mContext = context;
    }

    public static EmojiHelper create(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 46904, new Class[]{Context.class}, EmojiHelper.class)) {
            return (EmojiHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 46904, new Class[]{Context.class}, EmojiHelper.class);
        }
        // Without an explicit source, the analytics source is comment.
        return new EmojiHelper(context, "comment");
    }


    public static EmojiHelper create(Context context, String source) {
        if (PatchProxy.isSupport(new Object[]{context, source}, null, changeQuickRedirect, true, 46905, new Class[]{Context.class, String.class}, EmojiHelper.class)) {
            return (EmojiHelper) PatchProxy.accessDispatch(new Object[]{context, source}, null, changeQuickRedirect, true, 46905, new Class[]{Context.class, String.class}, EmojiHelper.class);
        }
        return new EmojiHelper(context, source);
    }


    /**
     * 绑定EditText
     */
    public EmojiHelper bindEditText(EmojiEditText emojiEditText) {

        if (PatchProxy.isSupport(new Object[]{emojiEditText}, this, changeQuickRedirect, false, 46906, new Class[]{EmojiEditText.class}, EmojiHelper.class)) {
            return (EmojiHelper) PatchProxy.accessDispatch(new Object[]{emojiEditText}, this, changeQuickRedirect, false, 46906, new Class[]{EmojiEditText.class}, EmojiHelper.class);
        }
        mEmojiEditText = emojiEditText;
        if (mEmojiEditText != null) {
            mEmojiEditText.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (PatchProxy.isSupport(new Object[]{s, start, count, after}, this, changeQuickRedirect, false, 46909, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s, start, count, after}, this, changeQuickRedirect, false, 46909, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // A snapshot taken before every edit, so afterTextChanged can compare emoji
                    // counts.
                    mBeforeText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 46910, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 46910, new Class[]{Editable.class}, Void.TYPE);
                        return;
                    }
                    // A Boolean true tag marks an edit to skip for logging; resetting it to false
                    // means only that one edit is skipped.
                    if (mEmojiEditText.getTag() instanceof Boolean && (Boolean) mEmojiEditText.getTag()) {

                        mEmojiEditText.setTag(false);
                        //Tag 为 true 时重置并跳过本次埋点
                        return;
                    }
                    // An empty or null previous text counts as zero emoji, so it can never lead to
                    // a delete event.
                    int beforeEmojiCount = 0;
                    if (!TextUtils.isEmpty(mBeforeText)) {
                        beforeEmojiCount = EmojiUtils.getEmojiCount(mContext, mBeforeText);
                    }


                    // Deleting one emoji from text that held 3 gives before 3 and after 2, so
                    // emoticon_delete is logged with the current source; inserts and unchanged
                    // counts log nothing.
                    int afterEmojiCount = EmojiUtils.getEmojiCount(mContext, s.toString());
                    // 埋点
                    if (afterEmojiCount < beforeEmojiCount) {
                        JSONObject object = new JSONObject();
                        try {
                            // If put throws, the stack trace is printed and the event is still
                            // sent.
                            object.put("source", mSource);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppLogNewUtils.onEventV3("emoticon_delete", object);
                    }
                }
            });
        }
        return this;
    }

    /**
     * 绑定表情输入面板
     */
    public EmojiHelper bindEmojiBoard(EmojiBoard emojiSelectView) {
        if (PatchProxy.isSupport(new Object[]{emojiSelectView}, this, changeQuickRedirect, false, 46907, new Class[]{EmojiBoard.class}, EmojiHelper.class)) {
            return (EmojiHelper) PatchProxy.accessDispatch(new Object[]{emojiSelectView}, this, changeQuickRedirect, false, 46907, new Class[]{EmojiBoard.class}, EmojiHelper.class);
        }
        this.mEmojiBoard = emojiSelectView;
        if (mEmojiBoard != null) {
            // Both boards share clickListener, so taps from either one reach the same edit text.
            mEmojiBoard.setOnEmojiItemClickListener(clickListener);
        }
        return this;
    }

    public EmojiHelper bindEmojiCommonBoard(EmojiCommonBoard emojiCommonBoard) {
        if (PatchProxy.isSupport(new Object[]{emojiCommonBoard}, this, changeQuickRedirect, false, 46908, new Class[]{EmojiCommonBoard.class}, EmojiHelper.class)) {
            return (EmojiHelper) PatchProxy.accessDispatch(new Object[]{emojiCommonBoard}, this, changeQuickRedirect, false, 46908, new Class[]{EmojiCommonBoard.class}, EmojiHelper.class);
        }
        this.mEmojiCommonBoard = emojiCommonBoard;
        if (mEmojiCommonBoard != null) {
            mEmojiCommonBoard.setOnEmojiItemClickListener(clickListener);
        }
        return this;
    }


    /**
     * Initialised as a field, so it exists before any bind method runs; while no edit text is
     * bound, taps are ignored.
     */
    private OnEmojiItemClickListener clickListener = new OnEmojiItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEmojiItemClick(EmojiModel emoji) {
            if (PatchProxy.isSupport(new Object[]{emoji}, this, changeQuickRedirect, false, 46911, new Class[]{EmojiModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{emoji}, this, changeQuickRedirect, false, 46911, new Class[]{EmojiModel.class}, Void.TYPE);
                return;
            }
            if (mEmojiEditText != null) {
                mEmojiEditText.addEmoji(emoji);
            }

        }

        @Override
        public void onEmojiDeleteItemClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46912, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46912, new Class[0], Void.TYPE);
                return;
            }
            if (mEmojiEditText != null) {
                mEmojiEditText.deleteEmoji();
            }
        }
    };
}
