/*
 * Collects the arguments for opening a user profile screen into one Bundle through chained
 * setters, then turns them into an Intent aimed at the native profile activity by class name,
 * which it can also start. A caller calls create, chains any of the with* or useSwipe setters, and
 * finishes with getProfileIntent or startProfileActivity. The setters and the finishing calls
 * share the mBundle and mContext fields. Building the intent also posts a ProfileVisitEvent on the
 * message bus with the stored user and media ids. Every method except the constructor and
 * startProfileActivity first checks PatchProxy; when it reports support, the method runs the
 * dispatched call instead of its own body.
 */
package com.ss.android.article.common.module.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.helper.ProfileVisitEvent;
import com.ss.android.messagebus.BusProvider;

import org.json.JSONObject;

public class ProfileBuilder {

    /**
     * Shared by every PatchProxy check in this class; it is passed into isSupport and
     * accessDispatch together with each method's arguments and a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used both as the package context for setClassName and to start the activity; when it is
     * null, getProfileIntent returns null and startProfileActivity does nothing.
     */
    private Context mContext;

    /**
     * Created once per builder and never replaced, so every setter writes into the same Bundle; a
     * repeated setter overwrites the earlier value under the same key.
     */
    private Bundle mBundle;

    /**
     * Extra keys read back by the profile screen; BUNDLE_USER_ID holds a long from withUserId
     * while BUNDLE_PROFILE_USER_ID holds a String from withProfileUserId, so the two never
     * overwrite each other.
     */
    public final static String BUNDLE_USER_ID = "userId";
    public final static String BUNDLE_MEDIA_ID = "mediaid";
    public final static String BUNDLE_ITEM_ID = "itemid";
    public final static String BUNDLE_SOURCE = "source";
    public final static String BUNDLE_REFER = "refer";
    public final static String BUNDLE_PAGE_TYPE = "page_type";
    public final static String BUNDLE_PROFILE_CATEGORY = "category_name";
    public final static String BUNDLE_DESKTOP = "desktop";
    public final static String BUNDLE_GROUP_ID = "group_id";
    public static final String BUNDLE_PROFILE_USER_ID = "profile_user_id";
    public static final String BUNDLE_PROFILE_FROM_PAGE = "from_page";
    public static final String BUNDLE_CARD_ID = "card_id";
    public static final String BUNDLE_ENTER_FORM = "enter_from";
    public static final String BUNDLE_LIST_ENTRANCE = "list_entrance";
    public static final String BUNDLE_ORDER = "order";
    public static final String BUNDLE_COMMENT_DATA = "extra_comment_data";
    /**
     * Target given to setClassName as a string, so this class needs no compile-time reference to
     * the activity class.
     */
    public static final String NATIVE_PROFILE_ACTIVITY_NAME = "com.ss.android.article.base.feature.user.detail.NativeProfileActivity";

    public ProfileBuilder(Context context) {
        mContext = context;
        mBundle = new Bundle();
    }

    /**
     * Static entry for a chain such as
     * create(ctx).withUserId(5L).withSource("feed").startProfileActivity(); a null context is
     * accepted here and only shows up later as a null intent.
     */
    public static ProfileBuilder create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 42967,
                new Class[]{Context.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
                    42967, new Class[]{Context.class}, ProfileBuilder.class);
        }
        return new ProfileBuilder(context);
    }

    /**
     * Stored as a long; markAsRead later reads it back with a default of 0, so a builder that
     * never calls this reports user id 0 in the visit event.
     */
    public ProfileBuilder withUserId(long userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 42968,
                new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false,
                    42968, new Class[]{long.class}, ProfileBuilder.class);
        }
        mBundle.putLong(BUNDLE_USER_ID, userId);
        return this;
    }

    public ProfileBuilder withMediaId(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{mediaId}, this, changeQuickRedirect, false, 42969,
                new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{mediaId}, this, changeQuickRedirect, false,
                    42969, new Class[]{long.class}, ProfileBuilder.class);
        }
        mBundle.putLong(BUNDLE_MEDIA_ID, mediaId);
        return this;
    }

    public ProfileBuilder withItemId(long itemId) {
        if (PatchProxy.isSupport(new Object[]{itemId}, this, changeQuickRedirect, false, 42970,
                new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{itemId}, this, changeQuickRedirect, false,
                    42970, new Class[]{long.class}, ProfileBuilder.class);
        }
        mBundle.putLong(BUNDLE_ITEM_ID, itemId);
        return this;
    }

    public ProfileBuilder withSource(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 42971,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false,
                    42971, new Class[]{String.class}, ProfileBuilder.class);
        }
        mBundle.putString(BUNDLE_SOURCE, source);
        return this;
    }

    public ProfileBuilder withRefer(String refer) {
        if (PatchProxy.isSupport(new Object[]{refer}, this, changeQuickRedirect, false, 42972,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{refer}, this, changeQuickRedirect, false,
                    42972, new Class[]{String.class}, ProfileBuilder.class);
        }
        mBundle.putString(BUNDLE_REFER, refer);
        return this;
    }

    public ProfileBuilder withPageType(int pageType) {
        if (PatchProxy.isSupport(new Object[]{pageType}, this, changeQuickRedirect, false, 42973,
                new Class[]{int.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{pageType}, this, changeQuickRedirect, false,
                    42973, new Class[]{int.class}, ProfileBuilder.class);
        }
        mBundle.putInt(BUNDLE_PAGE_TYPE, pageType);
        return this;
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array, while the Bundle
     * itself stores the plain boolean under use_swipe.
     */
    public ProfileBuilder useSwipe(boolean use) {
        if (PatchProxy.isSupport(new Object[]{new Byte(use ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                42974, new Class[]{boolean.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(use ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 42974, new Class[]{boolean.class}, ProfileBuilder.class);
        }
        mBundle.putBoolean("use_swipe", use);
        return this;
    }

    public ProfileBuilder withListType(int listType) {
        if (PatchProxy.isSupport(new Object[]{listType}, this, changeQuickRedirect, false, 42975,
                new Class[]{int.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{listType}, this, changeQuickRedirect, false,
                    42975, new Class[]{int.class}, ProfileBuilder.class);
        }
        mBundle.putInt("list_type", listType);
        return this;
    }

    /**
     * Writes the same name under two keys, from_category and category_name, so readers of either
     * key see it; a null name is stored as null in both.
     */
    public ProfileBuilder withCategoryName(String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 42976,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect,
                    false, 42976, new Class[]{String.class}, ProfileBuilder.class);
        }
        mBundle.putString("from_category", categoryName);
        mBundle.putString(BUNDLE_PROFILE_CATEGORY, categoryName);
        return this;
    }

    /**
     * Serialises the object with toString at call time, so later changes to jsonObject are not
     * seen; a null object leaves any earlier gd_ext_json value in place.
     */
    public ProfileBuilder withExtraJson(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 42977,
                new Class[]{JSONObject.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect,
                    false, 42977, new Class[]{JSONObject.class}, ProfileBuilder.class);
        }
        if (jsonObject != null) {
            mBundle.putString("gd_ext_json", jsonObject.toString());
        }
        return this;
    }

    /**
     * Shares the gd_ext_json key with the JSONObject overload, so whichever is called last wins;
     * the string is stored without checking that it parses as JSON, and null or empty input is
     * ignored.
     */
    public ProfileBuilder withExtraJson(String jsonStr) {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, this, changeQuickRedirect, false, 42978,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{jsonStr}, this, changeQuickRedirect, false,
                    42978, new Class[]{String.class}, ProfileBuilder.class);
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            mBundle.putString("gd_ext_json", jsonStr);
        }
        return this;
    }

    /**
     * Like the other String setters below, this skips empty or null input rather than storing it,
     * so such input cannot clear a value set by an earlier call.
     */
    public ProfileBuilder withGroupId(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 42979,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false,
                    42979, new Class[]{String.class}, ProfileBuilder.class);
        }
        if (!TextUtils.isEmpty(groupId)) {
            mBundle.putString(BUNDLE_GROUP_ID, groupId);
        }
        return this;
    }

    public ProfileBuilder withProfileUserId(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 42980,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false,
                    42980, new Class[]{String.class}, ProfileBuilder.class);
        }
        if (!TextUtils.isEmpty(userId)) {
            mBundle.putString(BUNDLE_PROFILE_USER_ID, userId);
        }
        return this;
    }

    public ProfileBuilder withFromPage(String from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, changeQuickRedirect, false, 42981,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{from}, this, changeQuickRedirect, false,
                    42981, new Class[]{String.class}, ProfileBuilder.class);
        }
        if (!TextUtils.isEmpty(from)) {
            mBundle.putString(BUNDLE_PROFILE_FROM_PAGE, from);
        }
        return this;
    }

    public ProfileBuilder withCardId(long cardId) {
        if (PatchProxy.isSupport(new Object[]{cardId}, this, changeQuickRedirect, false, 42982,
                new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{cardId}, this, changeQuickRedirect, false,
                    42982, new Class[]{long.class}, ProfileBuilder.class);
        }
        mBundle.putLong(BUNDLE_CARD_ID, cardId);
        return this;
    }

    public ProfileBuilder withEnterFrom(String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{enterFrom}, this, changeQuickRedirect, false, 42983,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{enterFrom}, this, changeQuickRedirect, false,
                    42983, new Class[]{String.class}, ProfileBuilder.class);
        }
        if (!TextUtils.isEmpty(enterFrom)) {
            mBundle.putString(BUNDLE_ENTER_FORM, enterFrom);
        }
        return this;
    }

    public ProfileBuilder withListEntrance(String listEntrance) {
        if (PatchProxy.isSupport(new Object[]{listEntrance}, this, changeQuickRedirect, false, 42984,
                new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{listEntrance}, this, changeQuickRedirect,
                    false, 42984, new Class[]{String.class}, ProfileBuilder.class);
        }
        if (!TextUtils.isEmpty(listEntrance)) {
            mBundle.putString(BUNDLE_LIST_ENTRANCE, listEntrance);
        }
        return this;
    }

    public ProfileBuilder withOrder(int order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, 42985,
                new Class[]{int.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false,
                    42985, new Class[]{int.class}, ProfileBuilder.class);
        }
        mBundle.putInt(BUNDLE_ORDER, order);
        return this;
    }

    /**
     * Nests commentData as a child Bundle under extra_comment_data; a null argument is ignored.
     */
    public ProfileBuilder withExtraCommentData(Bundle commentData) {
        if (PatchProxy.isSupport(new Object[]{commentData}, this, changeQuickRedirect, false, 42986,
                new Class[]{Bundle.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{commentData}, this, changeQuickRedirect,
                    false, 42986, new Class[]{Bundle.class}, ProfileBuilder.class);
        }
        if (commentData != null) {
            mBundle.putBundle(BUNDLE_COMMENT_DATA, commentData);
        }
        return this;
    }

    /**
     * Posts a ProfileVisitEvent built from the long user id and media id, each falling back to 0
     * when its setter was never called; for example, withMediaId(7) alone gives user 0 and media
     * 7.
     */
    private void markAsRead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42987, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42987, new Class[0], void.class);
            return;
        }
        BusProvider.post(ProfileVisitEvent.from(mBundle.getLong(BUNDLE_USER_ID, 0L), mBundle.getLong(BUNDLE_MEDIA_ID,
                0L)));
    }

    /**
     * Has no PatchProxy check of its own, but the intent comes from getProfileIntent, which does;
     * a null intent means there is no context, and nothing is started.
     */
    public void startProfileActivity() {
        Intent intent = getProfileIntent();
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Builds a fresh Intent on every call and posts the visit event each time, so calling this
     * twice, or calling it without ever starting the activity, still posts the event.
     */
    public Intent getProfileIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42988, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42988,
                    new Class[0], Intent.class);
        }
        if (mContext != null) {
            Intent intent = new Intent();
            // Addressed by class name inside mContext's package rather than by action.
            intent.setClassName(mContext, NATIVE_PROFILE_ACTIVITY_NAME);
            intent.putExtra("hide_status_bar", false);
            // Night mode picks black and day mode picks white for the back button.
            intent.putExtra("back_button_color", AppData.inst().isNightModeToggled() ? "black" : "white");
            if (mBundle != null) {
                // Copied after the two fixed extras; none of the builder's setters write
                // hide_status_bar or back_button_color, so neither fixed extra is overwritten
                // here.
                intent.putExtras(mBundle);
            }
            // Posted only when an intent is built; a null context returns before this point and
            // posts nothing.
            markAsRead();
            return intent;
        }
        return null;
    }
}
