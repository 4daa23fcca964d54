/*
 * Holds a process-wide switch for the new comment UI and computes the reply font size from the
 * user's font-size preference. isNewUi returns the value set through enable once enable has been
 * called. Until then it reads the A/B settings from AppData on each call. EventConstants gathers
 * the keys and values used in comment event extras.
 */
package com.bytedance.article.common.comment;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;

/**
 * Comment New UI Helper, to control comment new ui change
 */
public class CommentNewUiHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default true has no effect until enable sets sProjectSet.
     */
    private static boolean sNewUI = true;
    private static boolean sProjectSet;

    /**
     * After the first call, isNewUi stops consulting the A/B settings for the rest of the process.
     * There is no call that restores that.
     */
    public static void enable(boolean enable) {
        sNewUI = enable;
        sProjectSet = true;
    }

    public static boolean isNewUi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 781, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 781, new Class[0], boolean.class)).booleanValue();
        }
        if (sProjectSet) {
            return sNewUI;
        } else {
            return AppData.inst().getAbSettings().isNewCommentUiBubble();
        }
    }

    public interface EventConstants {
        String KEY_COMMENT_POSITION = "comment_position";
        String VALUE_ARTICLE_DETAIL = "article_detail";
        String VALUE_COMMENT_REPLY = "comment_reply";

        String KEY_COMMENT_TYPE = "comment_type";
        String VALUE_FROM_DETAIL_COMMENT = "detail_article_comment";

        String KEY_GROUP_ID = "group_id";
        //for event
        String KEY_COMMENT_ID = "comment_id";
        String KEY_COMMENT_DIGG = "comment_digg";
        String KEY_COMMENT_UNDIGG = "comment_undigg";
    }

    public static final int USER_NAME_SIZE = 13;

    /**
     * A preference of 2 maps to table entry 2. A preference of -1 or 7 falls outside 0..3 and is
     * clamped to 0, which gives the first table entry.
     */
    public static int getReplyFontSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 782, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 782, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        int part;
        part = AppData.inst().getFontSizePref();
        part = (part >= 0 && part <= 3) ? part : 0;
        return getCommentFontSize(part);

    }

    private static int getCommentFontSize(int entry) {
        if (PatchProxy.isSupport(new Object[]{new Integer(entry)}, null, changeQuickRedirect, true, 783, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(entry)}, null, changeQuickRedirect, true, 783, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // For an index outside the table, returns the first size minus 3, but never below 12. A
        // first entry of 16 gives 13, and a first entry of 14 gives max(12, 11) = 12.
        return (entry < 0 || entry >= Constants.NEW_DETAIL_COMMENT_FONT_SIZE.length) ? Math.max(12, Constants.NEW_DETAIL_COMMENT_FONT_SIZE[0] - 3) : Constants.NEW_DETAIL_COMMENT_FONT_SIZE[entry];
    }

    public static int getNewDiggTextColorRes() {
        return R.color.ssxinzi2;
    }

    /**
     * Returns the same drawable resource whatever the flag.
     */
    public static int getNewDiggDrawableRes(boolean night) {
        return R.drawable.ic_digg_like_new;
    }

}
