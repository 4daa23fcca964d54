/*
 * Styles comment TextViews from values in CommentStyleConfig: the user-name and content colors
 * depend on the night-mode flag, and the text sizes depend on the user's font-size preference.
 * Each method first asks PatchProxy whether a replacement implementation should run, and if so
 * returns right after dispatching to it. Otherwise a null view makes the method return without
 * doing anything. A font-size preference outside 0..3 is treated as 0, so every size lookup gets
 * an index in that range.
 */
package com.bytedance.article.common.comment;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;

public class CommentStyleConfigUtils {
    /**
     * Passed to every PatchProxy check below, each with its own method index (787 to 791), so each
     * method can be redirected on its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = CommentStyleConfigUtils.class.getSimpleName();

    public static void updateCommentUserNameTextColor(TextView commentUserNameTv) {
        if (PatchProxy.isSupport(new Object[]{commentUserNameTv}, null, changeQuickRedirect, true, 787, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentUserNameTv}, null, changeQuickRedirect, true, 787, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        if (commentUserNameTv == null) {
            return;
        }
        // An empty color string, or one that Color.parseColor rejects with an exception, falls
        // through to the ssxinzi5 resource color after the try block.
        String commentUserColor = CommentStyleConfig.getCommentUserFontColor(AppData.inst().isNightModeToggled());
        try {
            if (!StringUtils.isEmpty(commentUserColor)) {
                commentUserNameTv.setTextColor(Color.parseColor(commentUserColor));
                // Returning here skips the resource fallback, so the fallback color is applied
                // only when the configured color was missing or unparsable.
                return;
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage() + "Exception updateCommentUserNameTextColor ");
        }
        commentUserNameTv.setTextColor(AppData.inst().getApp().getResources().getColor(R.color.ssxinzi5));
    }

    public static void updateCommentUserNameTextSize(TextView commentUserNameTv) {
        if (PatchProxy.isSupport(new Object[]{commentUserNameTv}, null, changeQuickRedirect, true, 788, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentUserNameTv}, null, changeQuickRedirect, true, 788, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        if (commentUserNameTv == null) {
            return;
        }
        int typeId = AppData.inst().getFontSizePref();
        // A preference of, for example, 5 or -1 becomes 0, which keeps this in line with the array
        // lookup in the content-size method.
        if (!(typeId >= 0 && typeId <= 3)) {
            typeId = 0;
        }
        int textSize = CommentStyleConfig.getCommentUserFontSize(typeId);
        // A size of zero or less leaves the view's current text size unchanged, unlike the content
        // method, which falls back to a constant table.
        if (textSize > 0) {
            commentUserNameTv.setTextSize((float) textSize);
        }
    }

    public static void updateCommentContentTextSize(TextView contentTv) {
        if (PatchProxy.isSupport(new Object[]{contentTv}, null, changeQuickRedirect, true, 789, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentTv}, null, changeQuickRedirect, true, 789, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        if (contentTv == null) {
            return;
        }
        int typeId = AppData.inst().getFontSizePref();
        if (!(typeId >= 0 && typeId <= 3)) {
            typeId = 0;
        }
        int textSize = CommentStyleConfig.getCommentFontSize(typeId);
        if (textSize > 0) {
            contentTv.setTextSize((float) textSize);
        } else {
            // Indexed by the clamped typeId, so NEW_DETAIL_COMMENT_FONT_SIZE must have at least
            // four entries.
            contentTv.setTextSize((float) Constants.NEW_DETAIL_COMMENT_FONT_SIZE[typeId]);
        }
    }

    public static void updateCommentContentTextColor(TextView contentTv) {
        if (PatchProxy.isSupport(new Object[]{contentTv}, null, changeQuickRedirect, true, 790, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentTv}, null, changeQuickRedirect, true, 790, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        if (contentTv == null) {
            return;
        }
        String commentContentColor = CommentStyleConfig.getCommentContentColor(AppData.inst().isNightModeToggled());
        try {
            // There is no resource fallback here: an empty or unparsable color keeps whatever text
            // color the view already has.
            if (!StringUtils.isEmpty(commentContentColor)) {
                contentTv.setTextColor(Color.parseColor(commentContentColor));
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage() + "Exception updateCommentContentTextColor ");
        }
    }

    /**
     * Returns a pixel offset for a text size: 0 for preference 0, minus 4sp for 1, plus 4sp for 2
     * and plus 10sp for 3, with out-of-range preferences treated as 0. Adding 0.5 before the int
     * cast rounds the result, so if sp2px gives 7.6 for 4sp, preference 1 returns -8.
     */
    public static int getAppendTextSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 791, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 791, new Class[0], Integer.TYPE)).intValue();
        }
        int typeId = AppData.inst().getFontSizePref();
        if (typeId < 0 || typeId > 3) {
            typeId = 0;
        }
        Application app = AppData.inst().getApp();
        if (typeId == 0) {
            return 0;
        }
        if (typeId == 1) {
            return -((int) (UIUtils.sp2px(app, 4.0f) + 0.5f));
        } else if (typeId == 2) {
            return (int) (UIUtils.sp2px(app, 4.0f) + 0.5f);
        } else {
            if (typeId == 3) {
                return (int) (UIUtils.sp2px(app, 10.0f) + 0.5f);
            }
            return 0;
        }
    }
}
