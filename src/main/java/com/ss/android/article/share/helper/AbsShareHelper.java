/*
 * Base class for the share helpers that follow: each subclass must implement doAction, and
 * isAvailable reports true unless a subclass overrides it.
 */
package com.ss.android.article.share.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.interf.IShareHelper;

public abstract class AbsShareHelper implements IShareHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public abstract boolean doAction(BaseShareContent content);

    @Override
    public boolean isAvailable() {
        return true;
    }
}
