/*
 * Keeps one shared user record and pushes each new value to registered observers. Callers reach
 * the single instance through getInstance and register with addUserInfoObserver. setUserInfo
 * stores the record, then calls update on each observer in registration order. getUserInfo returns
 * the last stored value, or null before any set. The observer list is static and is created on the
 * first registration.
 */
package com.bytedance.pangolin.empower.game.user;

import empower.internal.host.util.UserInfoObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UserInfoCallbackImpl implements IUserInfoCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<UserInfoObserver> list;
    public UserInfo userInfo;

    // Lazily created singleton holder.
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static UserInfoCallbackImpl infoCallback = new UserInfoCallbackImpl();
    }

    public static UserInfoCallbackImpl getInstance() {
        // When a Robust patch is installed for this method, PatchProxy runs it instead of the
        // body, and most other methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5468, new Class[0], UserInfoCallbackImpl.class)) {
            return (UserInfoCallbackImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5468, new Class[0], UserInfoCallbackImpl.class);
        }
        return Holder.infoCallback;
    }

    /**
     * Removes only the first entry equal to the observer, so an observer registered twice stays
     * registered once.
     */
    public static void removeUserInfoObserver(UserInfoObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, null, changeQuickRedirect, true, 5467, new Class[]{UserInfoObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, null, changeQuickRedirect, true, 5467, new Class[]{UserInfoObserver.class}, Void.TYPE);
        } else if (list != null && observer != null) {
            list.remove(observer);
        }
    }

    public void addUserInfoObserver(UserInfoObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 5469, new Class[]{UserInfoObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 5469, new Class[]{UserInfoObserver.class}, Void.TYPE);
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicates are kept, so an observer added twice gets two update calls for each
        // setUserInfo.
        list.add(observer);
    }

    @Override
    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 5470, new Class[]{UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 5470, new Class[]{UserInfo.class}, Void.TYPE);
            return;
        }
        // The record is stored before notifying, so an observer that calls getUserInfo inside
        // update sees the new value.
        this.userInfo = userInfo;
        if (list != null) {
            for (UserInfoObserver observer : list) {
                observer.update(userInfo);
            }
        }
    }

    private UserInfoCallbackImpl() {
    }
}
