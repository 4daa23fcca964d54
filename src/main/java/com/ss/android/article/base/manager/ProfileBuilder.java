/*
 * Collects profile-page parameters into a Bundle through chained setters, then turns them into an
 * explicit Intent for the activity named by NATIVE_PROFILE_ACTIVITY_NAME, either starting it or
 * returning it to the caller. Each with or use method writes one or two keys and returns the same
 * instance, so calls chain, and a later call with the same key overwrites the earlier value. Both
 * terminal methods add a status-bar flag and a back-button color chosen from the night-mode
 * setting, and both post a ProfileVisitEvent through markAsRead. Several string setters skip null
 * or empty input, leaving any earlier value in place.
 */
package com.ss.android.article.base.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.bus.event.ProfileVisitEvent;
import com.ss.android.messagebus.BusProvider;

import org.json.JSONObject;

public class ProfileBuilder {

    /**
     * Keys under which the setters store values in mBundle; the bundle is merged into the intent
     * extras, so these also become the extra names.
     */
    public static final String BUNDLE_USER_ID = "userId";
    public static final String BUNDLE_MEDIA_ID = "mediaid";
    public static final String BUNDLE_ITEM_ID = "itemid";
    public static final String BUNDLE_SOURCE = "source";
    public static final String BUNDLE_REFER = "refer";
    public static final String BUNDLE_PAGE_TYPE = "page_type";
    public static final String BUNDLE_PROFILE_CATEGORY = "category_name";
    public static final String BUNDLE_GROUP_ID = "group_id";
    public static final String BUNDLE_PROFILE_USER_ID = "profile_user_id";
    public static final String BUNDLE_PROFILE_FROM_PAGE = "from_page";
    public static final String BUNDLE_CARD_ID = "card_id";
    public static final String BUNDLE_ENTER_FORM = "enter_from";
    public static final String BUNDLE_LIST_ENTRANCE = "list_entrance";
    public static final String BUNDLE_ORDER = "order";
    public static final String BUNDLE_DESKTOP = "desktop";
    /**
     * Given by name rather than as a class reference, so setClassName resolves it inside
     * mContext's package.
     */
    public static final String NATIVE_PROFILE_ACTIVITY_NAME = "com.ss.android.article.base.feature.user.detail.view.NativeProfileActivity";
    /**
     * Patch hook: when PatchProxy finds a patch for a method, the method's own body is skipped and
     * the patch's result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Profile传入参数封装
     */
    private Bundle mBundle;

    /**
     * Used both to build the intent's component and to start the activity; when it is null,
     * startProfileActivity does nothing and getProfileIntent returns null.
     */
    private Context mContext;

    public ProfileBuilder(final Context context) {
        mContext = context;
        mBundle = new Bundle();
    }

    /**
     * 获取创建Builder的实例
     *
     * @param context 上下文
     */
    public static ProfileBuilder create(final Context context) {
        // Static method, so the patch check is given no target instance.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 41193, new Class[]{Context.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 41193, new Class[]{Context.class}, ProfileBuilder.class);
        } else {
            return new ProfileBuilder(context);
        }

    }

    /**
     * 传入用户id
     *
     * @param userId 用户id
     */
    public ProfileBuilder withUserId(final long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 41194, new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 41194, new Class[]{long.class}, ProfileBuilder.class);
        } else {
            // Read back by markAsRead with a default of 0, so a builder without a user id posts 0
            // in the visit event.
            mBundle.putLong(BUNDLE_USER_ID, userId);
            return this;
        }
    }

    /**
     * 传入mediaId
     *
     * @param mediaId mediaId
     */
    public ProfileBuilder withMediaId(final long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 41195, new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 41195, new Class[]{long.class}, ProfileBuilder.class);
        } else {
            mBundle.putLong(BUNDLE_MEDIA_ID, mediaId);
            return this;
        }
    }

    /**
     * 传入itemId
     *
     * @param itemId 点击来源id
     */
    public ProfileBuilder withItemId(final long itemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 41196, new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 41196, new Class[]{long.class}, ProfileBuilder.class);
        } else {
            mBundle.putLong(BUNDLE_ITEM_ID, itemId);
            return this;
        }
    }

    /**
     * 传入点击来源
     *
     * @param source 点击来源
     */
    public ProfileBuilder withSource(final String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 41197, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 41197, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            // Unlike the later string setters, a null source is stored as is rather than skipped.
            mBundle.putString(BUNDLE_SOURCE, source);
            return this;
        }
    }

    /**
     * 传入来源
     *
     * @param refer 来源
     */
    public ProfileBuilder withRefer(final String refer) {
        if (PatchProxy.isSupport(new Object[]{refer}, this, changeQuickRedirect, false, 41198, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{refer}, this, changeQuickRedirect, false, 41198, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            mBundle.putString(BUNDLE_REFER, refer);
            return this;
        }
    }

    /**
     * 可传参数
     *
     * @param pageType 页面类型
     */
    public ProfileBuilder withPageType(final int pageType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageType)}, this, changeQuickRedirect, false, 41199, new Class[]{int.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(pageType)}, this, changeQuickRedirect, false, 41199, new Class[]{int.class}, ProfileBuilder.class);
        } else {
            mBundle.putInt(BUNDLE_PAGE_TYPE, pageType);
            return this;
        }
    }

    /**
     * 可传参数
     *
     * @param isSwipe 是否可滑动
     */
    public ProfileBuilder useSwipe(final boolean isSwipe) {
        // The boolean is passed to the patch check boxed as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isSwipe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41200, new Class[]{boolean.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(isSwipe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41200, new Class[]{boolean.class}, ProfileBuilder.class);
        } else {
            // Key written as a literal here rather than through one of the constants above.
            mBundle.putBoolean("use_swipe", isSwipe);
            return this;
        }
    }

    /**
     * 可传参数
     *
     * @param listType 列表种类
     */
    public ProfileBuilder withListType(final int listType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(listType)}, this, changeQuickRedirect, false, 41201, new Class[]{int.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(listType)}, this, changeQuickRedirect, false, 41201, new Class[]{int.class}, ProfileBuilder.class);
        } else {
            // Another literal key, with no matching constant in this class.
            mBundle.putInt("list_type", listType);
            return this;
        }
    }

    /**
     * 传入来源频道名
     *
     * @param categoryName 来源频道名
     */
    public ProfileBuilder withCategoryName(final String categoryName) {
        if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 41202, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 41202, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            // Written under two keys so either name carries the same category; a null category is
            // stored under both.
            mBundle.putString("from_category", categoryName);
            mBundle.putString(BUNDLE_PROFILE_CATEGORY, categoryName);
            return this;
        }
    }

    /**
     * 传入附加json,为空时忽略
     */
    public ProfileBuilder withExtraJson(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 41203, new Class[]{JSONObject.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 41203, new Class[]{JSONObject.class}, ProfileBuilder.class);
        } else {
            // Stored as its string form, since a JSONObject cannot go into a Bundle directly; a
            // null object leaves any earlier value untouched.
            if (jsonObject != null) {
                mBundle.putString("gd_ext_json", jsonObject.toString());
            }
            return this;
        }
    }

    /**
     * 传入附加json,为空时忽略
     */
    public ProfileBuilder withExtraJson(final String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 41204, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 41204, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            // Same key as the JSONObject overload, so whichever overload runs last with usable
            // input wins; null or empty strings are ignored.
            if (!TextUtils.isEmpty(json)) {
                mBundle.putString("gd_ext_json", json);
            }
            return this;
        }
    }

    /**
     * 传入groupId,为空时忽略
     */
    public ProfileBuilder withGroupId(final String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 41205, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 41205, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            // Null or empty group ids are skipped, so the key stays absent or keeps its earlier
            // value.
            if (!TextUtils.isEmpty(groupId)) {
                mBundle.putString(BUNDLE_GROUP_ID, groupId);
            }
            return this;
        }
    }

    /**
     * 传入profileUserId,非必传
     */
    public ProfileBuilder withProfileUserId(final String profileUserId) {
        if (PatchProxy.isSupport(new Object[]{profileUserId}, this, changeQuickRedirect, false, 41206, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{profileUserId}, this, changeQuickRedirect, false, 41206, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            if (!TextUtils.isEmpty(profileUserId)) {
                mBundle.putString(BUNDLE_PROFILE_USER_ID, profileUserId);
            }
            return this;
        }
    }

    /**
     * 传入来源页面,非必传
     */
    public ProfileBuilder withFromPage(final String fromPage) {
        if (PatchProxy.isSupport(new Object[]{fromPage}, this, changeQuickRedirect, false, 41207, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{fromPage}, this, changeQuickRedirect, false, 41207, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            if (!TextUtils.isEmpty(fromPage)) {
                mBundle.putString(BUNDLE_PROFILE_FROM_PAGE, fromPage);
            }
            return this;
        }
    }

    /**
     * 传入CardId,非必传
     */
    public ProfileBuilder withCardId(final long cardId) {
        if (PatchProxy.isSupport(new Object[]{new Long(cardId)}, this, changeQuickRedirect, false, 41208, new Class[]{long.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Long(cardId)}, this, changeQuickRedirect, false, 41208, new Class[]{long.class}, ProfileBuilder.class);
        } else {
            // No filtering here: a card id of 0 is stored like any other value.
            mBundle.putLong(BUNDLE_CARD_ID, cardId);
            return this;
        }
    }

    /**
     * 进入个人主页上报参数
     */
    public ProfileBuilder withEnterFrom(final String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{enterFrom}, this, changeQuickRedirect, false, 41209, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{enterFrom}, this, changeQuickRedirect, false, 41209, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            if (!TextUtils.isEmpty(enterFrom)) {
                mBundle.putString(BUNDLE_ENTER_FORM, enterFrom);
            }
            return this;
        }
    }

    /**
     * 进入个人主页上报参数
     */
    public ProfileBuilder withListEntrance(final String listEntrance) {
        if (PatchProxy.isSupport(new Object[]{listEntrance}, this, changeQuickRedirect, false, 41210, new Class[]{String.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{listEntrance}, this, changeQuickRedirect, false, 41210, new Class[]{String.class}, ProfileBuilder.class);
        } else {
            if (!TextUtils.isEmpty(listEntrance)) {
                mBundle.putString(BUNDLE_LIST_ENTRANCE, listEntrance);
            }
            return this;
        }
    }

    /**
     * 进入个人主页上报参数
     */
    public ProfileBuilder withOrder(final int order) {
        if (PatchProxy.isSupport(new Object[]{new Integer(order)}, this, changeQuickRedirect, false, 41211, new Class[]{int.class}, ProfileBuilder.class)) {
            return (ProfileBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(order)}, this, changeQuickRedirect, false, 41211, new Class[]{int.class}, ProfileBuilder.class);
        } else {
            // Stored even when 0, unlike the string setters that skip empty input.
            mBundle.putInt(BUNDLE_ORDER, order);
            return this;
        }
    }

    /**
     * Posts a visit event built from the user and media ids in the bundle, using 0 for any not
     * set; for example, withUserId(42) alone gives ProfileVisitEvent.from(42, 0).
     */
    private void markAsRead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41212, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41212, new Class[0], void.class);
        } else {
            BusProvider.post(ProfileVisitEvent.from(mBundle.getLong(BUNDLE_USER_ID, 0), mBundle.getLong(BUNDLE_MEDIA_ID, 0)));
        }
    }

    /**
     * 展示profile页
     */
    public void startProfileActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41213, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41213, new Class[0], void.class);
        } else if (mContext != null) {
            Intent intent = new Intent();
            intent.setClassName(mContext, NATIVE_PROFILE_ACTIVITY_NAME);
            if (mBundle != null) {
                intent.putExtras(mBundle);
            }
            // Put after the bundle, so these two extras override any same-named keys from it;
            // getProfileIntent adds them in the opposite order.
            intent.putExtra("hide_status_bar", false);
            // Night mode gives "black", otherwise "white".
            intent.putExtra("back_button_color", AppData.inst().isNightModeToggled() ? "black" : "white");
            // Call with an Activity context: no new-task flag is added, so starting from a
            // non-Activity context can throw, and markAsRead then never runs because it follows
            // this call.
            mContext.startActivity(intent);
            markAsRead();
        }
    }

    /**
     * Builds the same intent as startProfileActivity without starting it, yet posts the visit
     * event right away, whether or not the caller ever launches the intent; returns null when
     * mContext is null.
     */
    public Intent getProfileIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41214, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41214, new Class[0], Intent.class);
        } else if (mContext != null) {
            Intent intent = new Intent();
            intent.setClassName(mContext, NATIVE_PROFILE_ACTIVITY_NAME);
            intent.putExtra("hide_status_bar", false);
            intent.putExtra("back_button_color", AppData.inst().isNightModeToggled() ? "black" : "white");
            // Added after the fixed extras, so here a bundle key with the same name as either
            // fixed extra would win.
            if (mBundle != null) {
                intent.putExtras(mBundle);
            }
            // The event is posted before the intent is returned, so it reflects the ids set at
            // this moment; later setter calls on the builder do not change it.
            markAsRead();
            return intent;
        } else {
            return null;
        }
    }
}
