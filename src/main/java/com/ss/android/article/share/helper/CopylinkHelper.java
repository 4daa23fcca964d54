/*
 * Copies the shared content's link or text to the clipboard, using the title as the clip label,
 * and then shows a success toast.
 */
package com.ss.android.article.share.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
import com.ss.android.article.share.entity.BaseShareContent;

public class CopylinkHelper extends AbsShareHelper {
    private Context mContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CopylinkHelper(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public boolean doAction(BaseShareContent content) {
        // When a Robust patch is registered through changeQuickRedirect, PatchProxy runs it and
        // its Boolean result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 43616,
                new Class[]{BaseShareContent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 43616,
                    new Class[]{BaseShareContent.class}, Boolean.TYPE)).booleanValue();
        }
        // A null context or content returns false before anything is written to the clipboard.
        if (mContext == null || content == null) {
            return false;
        }

        String text = "";
        // The target URL takes priority over the text. With an empty URL and text "hi" the
        // clipboard gets "hi"; with URL "u" it gets "u" whatever the text is.
        if (TextUtils.isEmpty(content.getTargetUrl())) {
            text = content.getText();
        } else {
            text = content.getTargetUrl();
        }
        // A null or empty title becomes "" as the clip label.
        ClipboardCompat.setText(mContext, TextUtils.isEmpty(content.getTitle()) ? "" : content.getTitle(), text);
        UIUtils.displayToastWithIcon(mContext.getApplicationContext(), R.drawable.doneicon_popup_textpage, R.string.clip_sucess);
        return true;
    }
}
