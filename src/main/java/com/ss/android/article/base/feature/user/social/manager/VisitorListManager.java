/*
 * Pages a user list by server cursor on top of the base user list manager and returns loaded lists
 * unfiltered.
 */
package com.ss.android.article.base.feature.user.social.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.account.app.ListManager;
import com.ss.android.account.app.UserListManager;
import com.ss.android.account.model.SpipeUser;

import java.util.List;

public class VisitorListManager extends UserListManager {

    public VisitorListManager(Context context, String url) {
        super(context, url);
    }

    public VisitorListManager(Context context, String url, long userId) {
        super(context, url, userId);
    }

    @Override
    public void appendExtraParams(StringBuilder sb) {
        // The cursor is added before the base parameters only when nonempty.
        if (!TextUtils.isEmpty(mCursor)) {
            sb.append("&cursor=").append(mCursor);
        }
        super.appendExtraParams(sb);
    }

    @Override
    public boolean loadData(boolean local, String cacheToken, int offset, ListManager.QueryObj<SpipeUser> queryObj)
            throws Throwable {
        // A local load clears the cursor, so a later request starts without one.
        if (local) {
            mCursor = "";
        }
        return super.loadData(local, cacheToken, offset, queryObj);
    }

    @Override
    public List<SpipeUser> getManagedList(List<SpipeUser> list) {
        return list;
    }

}
