/*
 * Sends the content's text through the Android share chooser as a plain-text ACTION_SEND intent,
 * adding the title as the subject when it is present. Returns false when there is no text or when
 * starting the chooser throws.
 */
package com.ss.android.article.share.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
import com.ss.android.article.share.entity.BaseShareContent;

public class SystemShareHelper extends AbsShareHelper {

    private Context mContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SystemShareHelper(Context context) {
        mContext = context;
    }

    @Override
    public boolean doAction(BaseShareContent content) {
        // A Robust patch registered in changeQuickRedirect replaces the body below, and its result
        // is returned.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 43627, new Class[]{BaseShareContent.class},
                Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 43627, new Class[]{BaseShareContent.class},
                    Boolean.TYPE);
        }

        // Null or empty text returns false. The target URL is not read here, so only the text is
        // sent.
        if (TextUtils.isEmpty(content.getText())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK is set on both the inner intent and the chooser, which lets
        // startActivity work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(content.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, content.getText());
        Intent chooserIntent = Intent.createChooser(intent, mContext.getString(R.string.action_system_share));
        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from startActivity, such as no activity able to handle the intent, is
        // caught and reported as false.
        try {
            mContext.startActivity(chooserIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
