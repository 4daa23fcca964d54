/*
 * Opens the profile screen, or builds its Intent, through ProfileBuilder for many call sites that
 * each carry a different mix of ids and tracking fields. Callers reach one lazily created instance
 * through getInstance, and that instance holds no state of its own. Every public method first
 * offers its arguments to PatchProxy; if PatchProxy reports support, the dispatched result is
 * returned and the method's own body is skipped. The goTo methods chain builder setters and end in
 * startProfileActivity. The Intent getters do the same only for the logged-in user and otherwise
 * return null, and a few overloads fill in default card id and page type and delegate to another
 * overload.
 */
package com.ss.android.article.base.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.common.module.manager.ProfileBuilder;

import org.json.JSONObject;

/**
 * Apart from the singleton reference the class keeps no fields, so each wrapper's result depends
 * only on its arguments, the builder and, for the Intent getters, the login state in SpipeData. To
 * add a field to the profile screen, add the matching with call to each wrapper that should carry
 * it.
 */
public class ProfileManager {
    /**
     * Declared volatile so that a thread which sees a non-null reference in the unlocked check of
     * getInstance also sees a fully constructed object.
     */
    private volatile static ProfileManager mInstance;
    /**
     * Static hook handed to every PatchProxy check in this class; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ProfileManager() {
    }

    /**
     * 单例模式　保证只有一个
     */
    public static ProfileManager getInstance() {
        // This is the pattern every method here follows: isSupport gets the arguments, their types
        // and the return type. When it answers true, accessDispatch runs in place of the body, and
        // its result is cast and returned.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 41215, new Class[0], ProfileManager.class)) {
            return (ProfileManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 41215, new Class[0], ProfileManager.class);
        }
        // This unlocked check lets every call after the first creation return without taking the
        // class lock.
        if (mInstance == null) {
            synchronized (ProfileManager.class) {
                // Checked again under the lock: if two threads both passed the outer check, only
                // the first to enter creates the instance, and the second finds it set.
                if (mInstance == null) {//当两个去创建时候
                    mInstance = new ProfileManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * This is the only launcher that never calls useSwipe, so whatever swipe setting the builder
     * starts with is kept. It is also the only one that forwards listType and a JSONObject of
     * extra data, and it passes no card id.
     */
    public void goToProfileActivity(Context context, long mediaUserId, int listType, String categoryName, JSONObject extraJson) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(mediaUserId), new Integer(listType), categoryName, extraJson}, this, changeQuickRedirect, false, 41216, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(mediaUserId), new Integer(listType), categoryName, extraJson}, this, changeQuickRedirect, false, 41216, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withMediaId(mediaUserId).withListType(listType).withCategoryName(categoryName).withExtraJson(extraJson).startProfileActivity();
    }

    /**
     * The id goes to withMediaId and the caller's string to withSource. The overloads taking
     * (context, userId, detailFrom) and (context, userId, cardId, source) both end up here.
     */
    public void goToProfileActivity(Context context, long mediaUserId, long cardId, String source, int mPageType) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(mediaUserId), new Long(cardId), source, new Integer(mPageType)}, this, changeQuickRedirect, false, 41217, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(mediaUserId), new Long(cardId), source, new Integer(mPageType)}, this, changeQuickRedirect, false, 41217, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Swipe is turned off, cardId becomes the item id, and the page type is whatever the
        // caller passes.
        ProfileBuilder.create(context).withMediaId(mediaUserId).useSwipe(false).withItemId(cardId).withSource(source).withPageType(mPageType).startProfileActivity();
    }

    /**
     * Takes the same ids as the overload above, but the origin string goes to withFromPage rather
     * than withSource, and group id and category name are added.
     */
    public void goToProfileActivity(Context context, long mediaUserId, long cardId, String detailFrom, int mPageType, String groupId, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(mediaUserId), new Long(cardId), detailFrom, new Integer(mPageType), groupId, categoryName}, this, changeQuickRedirect, false, 41218, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(mediaUserId), new Long(cardId), detailFrom, new Integer(mPageType), groupId, categoryName}, this, changeQuickRedirect, false, 41218, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withMediaId(mediaUserId).useSwipe(false).withItemId(cardId).withFromPage(detailFrom).withPageType(mPageType).withGroupId(groupId).withCategoryName(categoryName).startProfileActivity();
    }

    /**
     * The page type is fixed at -1 instead of being passed in. Unlike the seven-argument overload
     * above, detailFrom here goes to withSource, and refer is added.
     */
    public void goToProfileActivity(Context context, long mediaUserId, long cardId, String detailFrom, String refer) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(mediaUserId), new Long(cardId), detailFrom, refer}, this, changeQuickRedirect, false, 41219, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(mediaUserId), new Long(cardId), detailFrom, refer}, this, changeQuickRedirect, false, 41219, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withMediaId(mediaUserId).useSwipe(false).withItemId(cardId).withSource(detailFrom).withPageType(-1).withRefer(refer).startProfileActivity();
    }

    /**
     * Like the previous overload, but the origin goes to withFromPage, and a group id is attached
     * with the page type still fixed at -1.
     */
    public void goToProfileActivity(Context context, long mediaUserId, long cardId, String fromPage, String refer, String groupId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(mediaUserId), new Long(cardId), fromPage, refer, groupId}, this, changeQuickRedirect, false, 41220, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(mediaUserId), new Long(cardId), fromPage, refer, groupId}, this, changeQuickRedirect, false, 41220, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withMediaId(mediaUserId).useSwipe(false).withItemId(cardId).withFromPage(fromPage).withPageType(-1).withRefer(refer).withGroupId(groupId).startProfileActivity();
    }

    /**
     * Adds category name to the previous overload; every other setter and the fixed page type of
     * -1 are the same.
     */
    public void goToProfileActivity(Context context, long mediaUserId, long cardId, String fromPage, String refer, String groupId, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(mediaUserId), new Long(cardId), fromPage, refer, groupId, categoryName}, this, changeQuickRedirect, false, 41221, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(mediaUserId), new Long(cardId), fromPage, refer, groupId, categoryName}, this, changeQuickRedirect, false, 41221, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withMediaId(mediaUserId).useSwipe(false).withItemId(cardId).withFromPage(fromPage).withPageType(-1).withRefer(refer).withGroupId(groupId).withCategoryName(categoryName).startProfileActivity();
    }

    /**
     * Runs the same chain as the seven-argument media overload, except that the id is passed to
     * withUserId rather than withMediaId.
     */
    public void goToProfileActivityForUgc(Context context, long userId, long cardId, String detailFrom, int mPageType, String groupId, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), new Long(cardId), detailFrom, new Integer(mPageType), groupId, categoryName}, this, changeQuickRedirect, false, 41222, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), new Long(cardId), detailFrom, new Integer(mPageType), groupId, categoryName}, this, changeQuickRedirect, false, 41222, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withItemId(cardId).withFromPage(detailFrom).withPageType(mPageType).withGroupId(groupId).withCategoryName(categoryName).startProfileActivity();
    }

    /**
     * The id goes to withUserId and no item id is set. source goes to withSource, and the page
     * type comes from the caller.
     */
    public void goToProfileActivityViaUID(Context context, long userId, String source, int mPageType) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), source, new Integer(mPageType)}, this, changeQuickRedirect, false, 41223, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), source, new Integer(mPageType)}, this, changeQuickRedirect, false, 41223, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withSource(source).withPageType(mPageType).startProfileActivity();
    }

    /**
     * Same as the short user-id form, but the origin goes to withFromPage and a category name is
     * added.
     */
    public void goToProfileActivitywithFromPage(Context context, long userId, String fromPage, int mPageType, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), fromPage, new Integer(mPageType), categoryName}, this, changeQuickRedirect, false, 41224, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), fromPage, new Integer(mPageType), categoryName}, this, changeQuickRedirect, false, 41224, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withFromPage(fromPage).withPageType(mPageType).withCategoryName(categoryName).startProfileActivity();
    }

    /**
     * Although the parameter is named source, it is passed to withFromPage here. The string
     * userProfileID is set through withProfileUserId next to the numeric userId, and the two are
     * not checked against each other.
     */
    public void goToProfileActivityViaUID(Context context, long userId, String source, int mPageType, String userProfileID, String groupId, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), source, new Integer(mPageType), userProfileID, groupId, categoryName}, this, changeQuickRedirect, false, 41225, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), source, new Integer(mPageType), userProfileID, groupId, categoryName}, this, changeQuickRedirect, false, 41225, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withFromPage(source).withPageType(mPageType).withProfileUserId(userProfileID).withGroupId(groupId).withCategoryName(categoryName).startProfileActivity();
    }

    /**
     * This is the smallest user-id launcher: it sets only the id, swipe off and source.
     */
    public void goToProfileActivityViaUID(Context context, long userId, String source) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), source}, this, changeQuickRedirect, false, 41226, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), source}, this, changeQuickRedirect, false, 41226, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withSource(source).startProfileActivity();
    }

    /**
     * Sets the user id, origin, refer, group, profile id and category name, with no item id and no
     * page type.
     */
    public void goToProfileActivity(Context context, long userId, String detailFrom, String refer, String userProfileID, String groupId, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), detailFrom, refer, userProfileID, groupId, categoryName}, this, changeQuickRedirect, false, 41227, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), detailFrom, refer, userProfileID, groupId, categoryName}, this, changeQuickRedirect, false, 41227, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withFromPage(detailFrom).withRefer(refer).withGroupId(groupId).withProfileUserId(userProfileID).withCategoryName(categoryName).startProfileActivity();
    }

    /**
     * This is the widest launcher. It alone forwards the enter-from, list-entrance and order
     * values and sets the card through withCardId rather than withItemId.
     */
    public void goToProfileActivity(Context context, long userId, String source, String refer, String userProfileID, String categoryName, long cardId, String enterFrom, String listEntrance, int order) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), source, refer, userProfileID, categoryName, new Long(cardId), enterFrom, listEntrance, new Integer(order)}, this, changeQuickRedirect, false, 41228, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), source, refer, userProfileID, categoryName, new Long(cardId), enterFrom, listEntrance, new Integer(order)}, this, changeQuickRedirect, false, 41228, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ProfileBuilder builder = ProfileBuilder.create(context);
        // cardId is applied here whatever its value, including zero or negative.
        builder.withUserId(userId).useSwipe(false).withFromPage(source).withRefer(refer).withProfileUserId(userProfileID).withCategoryName(categoryName)
                .withCardId(cardId).withEnterFrom(enterFrom).withListEntrance(listEntrance).withOrder(order);
        // Both branches start the activity. For a cardId of 0 or less the builder starts as
        // configured above; for a positive cardId, withCardId is applied a second time with the
        // same value before starting.
        if (cardId <= 0) {
            builder.startProfileActivity();
        } else {
            builder.withCardId(cardId).startProfileActivity();
        }
    }

    /**
     * Delegates with card id 0 and page type -1. For example, (ctx, 42, "x") becomes (ctx, 42, 0L,
     * "x", -1), and that overload passes 42 to withMediaId, 0 as the item id and "x" to
     * withSource.
     */
    public void goToProfileActivity(Context context, long userId, String detailFrom) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), detailFrom}, this, changeQuickRedirect, false, 41229, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), detailFrom}, this, changeQuickRedirect, false, 41229, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The call passes through the target overload's own PatchProxy check as well as the one
        // above.
        goToProfileActivity(context, userId, 0L, detailFrom, -1);
    }

    /**
     * Same delegation as the three-argument form, but keeps the caller's cardId; only the page
     * type defaults to -1.
     */
    public void goToProfileActivity(Context context, long userId, long cardId, String source) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), new Long(cardId), source}, this, changeQuickRedirect, false, 41230, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(userId), new Long(cardId), source}, this, changeQuickRedirect, false, 41230, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        goToProfileActivity(context, userId, cardId, source, -1);
    }

    /**
     * 在人身动中心拿到ProfileActivity的intent
     */
    public Intent getProfileIntent(Context context, long userId, String mFrom) {
        // Returns null for anyone other than the current user. For example, if the logged-in id is
        // 100 and userId is 200, no Intent is built, so callers must handle null.
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), mFrom}, this, changeQuickRedirect, false, 41231, new Class[]{Context.class, Long.TYPE, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(userId), mFrom}, this, changeQuickRedirect, false, 41231, new Class[]{Context.class, Long.TYPE, String.class}, Intent.class);
        }
        // Both conditions must hold: being logged in, and the requested id equalling SpipeData's
        // user id. Because of short-circuit evaluation, getUserId is read only after isLogin is
        // true.
        if (SpipeData.instance().isLogin() && SpipeData.instance().getUserId() == userId) {
            // getProfileIntent gives the Intent back to the caller, who decides how to start it;
            // startProfileActivity is not called.
            return ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withFromPage(mFrom).getProfileIntent();
        }
        return null;
    }

    /**
     * Same login and id gate as getProfileIntent, with a category name added to the chain; it
     * returns null when the gate fails.
     */
    public Intent getProfileIntentWithCategory(Context context, long userId, String mFrom, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), mFrom, categoryName}, this, changeQuickRedirect, false, 41232, new Class[]{Context.class, Long.TYPE, String.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(userId), mFrom, categoryName}, this, changeQuickRedirect, false, 41232, new Class[]{Context.class, Long.TYPE, String.class, String.class}, Intent.class);
        }
        if (SpipeData.instance().isLogin() && SpipeData.instance().getUserId() == userId) {
            return ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withFromPage(mFrom).withCategoryName(categoryName).getProfileIntent();
        }
        return null;
    }

    /**
     * Same gate again, with refer, group id, profile id and category name; detailFrom goes to
     * withFromPage.
     */
    public Intent getProfileIntent(Context context, long userId, String detailFrom, String refer, String userProfileID, String groupId, String categoryName) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), detailFrom, refer, userProfileID, groupId, categoryName}, this, changeQuickRedirect, false, 41233, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(userId), detailFrom, refer, userProfileID, groupId, categoryName}, this, changeQuickRedirect, false, 41233, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Intent.class);
        }
        if (SpipeData.instance().isLogin() && SpipeData.instance().getUserId() == userId) {
            return ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withFromPage(detailFrom).withRefer(refer).withGroupId(groupId).withProfileUserId(userProfileID).withCategoryName(categoryName).getProfileIntent();
        }
        return null;
    }

    /**
     * Maps an origin string to a refer value.
     */
    public String getRefer(String mFrom) {
        if (PatchProxy.isSupport(new Object[]{mFrom}, this, changeQuickRedirect, false, 41234, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mFrom}, this, changeQuickRedirect, false, 41234, new Class[]{String.class}, String.class);
        }
        // The literal is the receiver of equals, so a null mFrom simply fails both tests and falls
        // through instead of throwing.
        if ("video_feed_author".equals(mFrom)
                || "video_article_top_author".equals(mFrom)) {
            // Only these two origins give "video"; any other value, null included, gives the empty
            // string.
            return "video";
        }
        return "";
    }

    /**
     * Same gate and chain as the seven-argument getProfileIntent, plus the comment Bundle passed
     * to withExtraCommentData; it returns null when the user is not logged in or the id differs.
     */
    public Intent getProfileIntentWithCommentExtra(Context context, long userId, String detailFrom, String refer, String userProfileID, String groupId, String categoryName, Bundle commentExtra) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(userId), detailFrom, refer, userProfileID, groupId, categoryName, commentExtra}, this, changeQuickRedirect, false, 41235, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class, Bundle.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(userId), detailFrom, refer, userProfileID, groupId, categoryName, commentExtra}, this, changeQuickRedirect, false, 41235, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class, Bundle.class}, Intent.class);
        }
        if (SpipeData.instance().isLogin() && SpipeData.instance().getUserId() == userId) {
            return ProfileBuilder.create(context).withUserId(userId).useSwipe(false).withFromPage(detailFrom).withRefer(refer).withGroupId(groupId).withProfileUserId(userProfileID).withCategoryName(categoryName).withExtraCommentData(commentExtra).getProfileIntent();
        }
        return null;
    }
}
