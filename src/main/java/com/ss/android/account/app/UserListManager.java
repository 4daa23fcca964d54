package com.ss.android.account.app;

import android.content.Context;

import com.ss.android.account.model.SpipeUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A paged list of users from a user list API (following, followers, visitors): the signed-in
 * user's own list, which needs login, or the list of the user given by id.
 */
public class UserListManager extends AbsUserListManager<SpipeUser> {
    private final long mUserId;

    public UserListManager(Context context, String url) {
        this(context, url, 0L);
    }

    public UserListManager(Context context, String url, long userId) {
        super(context, url, "users", userId <= 0);
        mUserId = userId;
    }

    @Override
    public SpipeUser parseUser(JSONObject json) throws JSONException {
        return SpipeUser.parseUser(json);
    }

    /** The new page's users that the list does not hold yet, in order. */
    @Override
    public List<SpipeUser> getCleanList(List<SpipeUser> currentList, List<SpipeUser> newList) {
        List<SpipeUser> clean = new ArrayList<>();
        if (newList == null) {
            return clean;
        }
        Set<Long> ids = new HashSet<>();
        if (currentList != null) {
            for (SpipeUser user : currentList) {
                ids.add(user.mUserId);
            }
        }
        for (SpipeUser user : newList) {
            if (user != null && ids.add(user.mUserId)) {
                clean.add(user);
            }
        }
        return clean;
    }

    /** A user just followed goes first (once) and counts in the total. */
    public void addFirst(SpipeUser user) {
        if (user == null) {
            return;
        }
        remove(user);
        mList.add(0, user);
        mTotalCount++;
    }

    /** A user just unfollowed leaves the list and the total. */
    public void remove(SpipeUser user) {
        if (user == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).mUserId == user.mUserId) {
                mList.remove(i);
                mTotalCount = Math.max(0, mTotalCount - 1);
                return;
            }
        }
    }

    @Override
    public void appendExtraParams(StringBuilder sb) {
        if (mUserId > 0) {
            sb.append("&user_id=").append(mUserId);
        }
    }
}
