/*
 * Sets a TextView's text size from the app's font-size preference, choosing one of several
 * four-entry size tables by FontViewType. updateFontSize reads the preference as an index into the
 * chosen table and falls back to entry 0 when the index is out of range.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

/**
 * The size tables are public mutable static arrays, so writing into one changes the result of
 * every later call.
 */
public class WDFontUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    //更新字体的控件类型
    public enum FontViewType {
        /**
         * Only four types exist, so the follow-count and invited-follow tables are never chosen by
         * updateFontSize.
         */
        QUESTION_TITLE,
        QUESTION_CONTENT,
        ANSWER_NUM,
        ANSWER_CONTENT;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    //问题标题行，文字大小
    public static int[] sQuestionTitleFontSizeArray = new int[]{19, 17, 21, 24};
    //问题标题关注_num行，文字大小
    public static int[] sQuestionFollowNumSizeArray = new int[]{12, 10, 14, 17};
    //问题内容行，文字大小
    public static int[] sQuestionContentFontSizeArray = new int[]{16, 14, 18, 21};
    //回答_num，文字大小
    public static int[] sAnswerNumFontSizeArray = new int[]{15, 13, 17, 20};
    //回答内容，文字大小
    public static int[] sAnswerContentFontSizeArray = new int[]{17, 15, 19, 22};
    //邀请回答，关注, 文字大小
    public static int[] sInvitedAnswerFollowSizeArray = new int[]{14, 12, 16, 19};

    /**
     * 该函数不用于sFollow的的控件
     */
    public static void updateFontSize(View view, FontViewType type) {

        if (PatchProxy.isSupport(new Object[]{view, type}, null, changeQuickRedirect, true, 58101, new Class[]{View.class, FontViewType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, type}, null, changeQuickRedirect, true, 58101, new Class[]{View.class, FontViewType.class}, Void.TYPE);
            return;
        }

        // Any view that is not a TextView, including null, is left untouched.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;

        int[] fontSizeArray = null;
        switch (type) {
            case QUESTION_TITLE:
                fontSizeArray = sQuestionTitleFontSizeArray;
                break;
            case QUESTION_CONTENT:
                fontSizeArray = sQuestionContentFontSizeArray;
                break;
            case ANSWER_NUM:
                fontSizeArray = sAnswerNumFontSizeArray;
                break;
            case ANSWER_CONTENT:
                fontSizeArray = sAnswerContentFontSizeArray;
                break;
            default:
                break;
        }

        if (fontSizeArray == null || fontSizeArray.length == 0) {
            return;
        }

        // The index is checked against the chosen table; for example, preference 2 with
        // ANSWER_CONTENT gives 19, while 5 or -1 falls back to index 0 and gives 17.
        int fontSizeIndex = AppData.inst().getFontSizePref();

        if (fontSizeIndex >= fontSizeArray.length || fontSizeIndex < 0) {
            fontSizeIndex = 0;
        }

        // A non-positive entry leaves the current text size as it is.
        if (fontSizeArray[fontSizeIndex] > 0) {
            // The one-argument setTextSize interprets the value in scaled pixels.
            textView.setTextSize(fontSizeArray[fontSizeIndex]);
        }
    }

}
