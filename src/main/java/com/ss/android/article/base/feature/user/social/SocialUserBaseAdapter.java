/*
 * Backs a ListView of users for the follow, fan, add-friend, subscribe, repin, digg and block
 * lists, with the behaviour for each chosen by the `mType` given at construction. `refreshData`
 * fills `mList`, and for the add list it inserts header rows into that list. `getView` then sends
 * each row either to the section renderer or to a `SocialListHolder`. Each holder binds its row's
 * `FollowButton`. When the button is pressed, the holder sends tracking events and then resets the
 * button's visibility through `setUserAction`. Nearly every method starts with a PatchProxy guard:
 * if PatchProxy supports that method number on `changeQuickRedirect`, the call goes to
 * `accessDispatch` and the body below it does not run.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.ui.follow_button.FollowBtnConstants;
import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.article.common.utils.PlatformUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SocialListAdapter;
import com.ss.android.account.contact.ContactsHelper;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.helper.FollowEventHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.mine.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Header rows are stored as `SocialListSection` objects in the same `List<SpipeUser>` as real
 * users, so every position-based method checks `instanceof SocialListSection` before treating an
 * entry as a user.
 */
public class SocialUserBaseAdapter extends SocialListAdapter {
    /**
     * Passed to every PatchProxy check in this class, together with the method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These list-type constants are compared against `mType` in `getView`, `onFollowActionPre`,
     * `onGetFollowBtnText` and `getFollowSource`, so a new type must be handled in each of those
     * switches.
     */
    public static final int USER_TYPE_FOLLOW = 1;
    public static final int USER_TYPE_FAN = 2;
    public static final int USER_TYPE_ADD = 3;
    public static final int USER_TYPE_SUBSCRIBE = 4;
    public static final int USER_TYPE_REPIN = 5;
    public static final int USER_TYPE_DIGG = 6;
    public static final int USER_TYPE_BLOCK = 7;
    /**
     * Values returned by `getItemViewType`: 0 for header rows and 1 for user rows.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Header texts for the add list: the first goes above the SNS-friend users and the second
     * above the others.
     */
    private String mIsSnsTip;
    private String mNotSnsTip;
    /**
     * Position in `mList` of the non-SNS header. It stays -1 until `refreshData` inserts such a
     * header.
     */
    private int mLastSnsPosition = -1;
    private int mType;

    protected Context mContext;
    /**
     * Contains real users mixed with header rows. `getCount` and every position lookup work
     * directly on this list.
     */
    protected List<SpipeUser> mList = new ArrayList<SpipeUser>();

    protected SpipeData mSpipeData;
    protected AppData mAppData;

    private Resources mResources;

    /**
     * Page source string, compared against "fol", "fan" and "myfol" to choose event codes and to
     * hide the follow button.
     */
    private String mSource;

    /**
     * `mRootView` and the `mInflater` used later are not declared here, so they come from
     * `SocialListAdapter`. Both header texts are read from resources once, at construction.
     */
    public SocialUserBaseAdapter(Context context, int type, View rootView, IComponent component, String source) {
        super(context, component);
        mType = type;
        mContext = context;
        mRootView = rootView;
        mSpipeData = SpipeData.instance();
        mAppData = AppData.inst();

        mIsSnsTip = mContext.getString(R.string.social_add_item_is_sns);
        mNotSnsTip = mContext.getString(R.string.social_add_item_not_sns);

        ColorMatrix cf = new ColorMatrix();
        cf.set(new float[] {  1, 0, 0, 0, -100, 0, 1, 0, 0, -100, 0, 0, 1, 0, -100, 0, 0, 0, 1, 0});
        mResources = mContext.getResources();
        mSource = source;
    }

    /**
     * Replaces the whole contents of `mList` and calls `notifyDataSetChanged`. A null list leaves
     * the adapter empty, with no headers.
     */
    public void refreshData(List<SpipeUser> list){
        if(PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 40758, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 40758, new Class[]{List.class}, Void.TYPE);
        }else{
            mList.clear();
            // list需要去掉在通讯录里找不到的手机号联系人, 手机号为hash值.

            if (list != null) {
                // Uses `Iterator.remove`, so the filtered entries are removed from the caller's
                // own list object. The caller sees the shorter list after this returns.
                if (mType == USER_TYPE_ADD) {
                    Iterator i = list.iterator();
                    while (i.hasNext()) {
                        SpipeUser user = (SpipeUser)i.next();
                        // Only mobile-platform users are filtered. Users from other platforms are
                        // kept even if they have no cached number.
                        if (TextUtils.equals(PlatformItem.MOBILE.mName, user.mPlatform)) {
                            if (TextUtils.isEmpty(ContactsHelper.getCachedMobile(mContext, user.mMobileHash))) {
                                i.remove();
                            }
                        }
                    }
                }
                // The users are copied first and the headers are inserted afterwards. The header
                // positions below are therefore computed against the user order in `list`.
                mList.addAll(list);
            }

            // Header insertion assumes SNS friends come first in `list`. A header for them is
            // added only when the very first user is an SNS friend.
            if (list != null && mType == USER_TYPE_ADD) {
                boolean hasSnsSection = false;
                int size = list.size();
                if (size > 0) {
                    SpipeUser spipeUser = list.get(0);
                    if (spipeUser.mIsSnsFriend) {
                        hasSnsSection = true;
                        SocialListSection section = new SocialListSection(0);
                        section.info = mIsSnsTip;
                        section.mIsSnsFriend = true;
                        mList.add(0, section);
                    }
                }

                // Finds the first non-SNS user and puts the second header in front of it, then
                // stops. Example: for [A sns, B sns, C not], `mList` is [S1, A, B, C]. C's index
                // is 2, which becomes 3 after the shift for S1, giving [S1, A, B, S2, C] with
                // `mLastSnsPosition` 3. For [C not, D] nothing shifts, giving [S2, C, D] with
                // position 0.
                for (int index = 0; index < size; index ++) {
                    SpipeUser spipeUser = list.get(index);
                    if (!spipeUser.mIsSnsFriend) {
                        SocialListSection section = new SocialListSection(0);
                        section.info = mNotSnsTip;
                        section.mIsSnsFriend = false;
                        // With the SNS header at index 0, every user sits one place later in
                        // `mList` than in `list`, so the index is moved by one to match.
                        if (hasSnsSection) {
                            index ++;
                        }
                        // Keeps the insert index within the range `List.add` accepts, which is 0
                        // up to `size`. Inserting at `size` appends.
                        if (index > mList.size()) {
                            index = mList.size();
                        }
                        // When `list` has no non-SNS user, this assignment is never reached and
                        // `mLastSnsPosition` keeps the value it had from earlier.
                        mLastSnsPosition = index;
                        mList.add(index, section);
                        break;
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Forwards an analytics event with this adapter's context. The block list uses it for its
     * click events.
     */
    public void onEvent(String eventName, String label) {
        if(PatchProxy.isSupport(new Object[]{eventName, label}, this, changeQuickRedirect, false, 40770, new Class[]{String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{eventName, label}, this, changeQuickRedirect, false, 40770, new Class[]{String.class, String.class}, Void.TYPE);
        }else{
            MobClickCombiner.onEvent(mContext, eventName, label);
        }
    }

    /**
     * Counts header rows as well as users, because both are stored in `mList`.
     */
    @Override
    public int getCount() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40759, new Class[0], Integer.TYPE)){
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40759, new Class[0], Integer.TYPE);
        }
        return mList.size();
    }

    /**
     * Returns null both for a header row and for a position outside the list. Callers get a real
     * user only for user rows.
     */
    @Override
    public Object getItem(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40760, new Class[]{Integer.TYPE}, Object.class)){
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40760, new Class[]{Integer.TYPE}, Object.class);
        }else{
            if(position >= 0 && position < mList.size()) {
                Object item = mList.get(position);
                if (item instanceof SocialListSection) {
                    return null;
                }
                return item;
            }
        }
        return null;
    }

    /**
     * Reports one view type for the add list and two for every other type. `getItemViewType`
     * itself always answers 0 for headers and 1 for users.
     */
    @Override
    public int getViewTypeCount() {
        if (mType == USER_TYPE_ADD) {
            return 1;
        }
        return 2;
    }

    /**
     * Reads `mList` directly with no range check, so `position` must lie within 0 and `getCount()
     * - 1`.
     */
    @Override
    public int getItemViewType(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40761, new Class[]{Integer.TYPE}, Integer.TYPE)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40761, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        SpipeUser user = mList.get(position);
        if (user instanceof SocialListSection) {
            return TYPE_SECTION;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Returning false makes ListView ask `isEnabled` for each row, which is how header rows become
     * non-clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Header rows are disabled and every user row is enabled. Like `getItemViewType`, this expects
     * a position in range.
     */
    @Override
    public boolean isEnabled(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40762, new Class[]{Integer.TYPE}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 40762, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        SpipeUser user = mList.get(position);
        if (user instanceof SocialListSection) {
            return false;
        }
        return true;
    }

    /**
     * Gives callers the index of the non-SNS header so they can locate that boundary in the list.
     * It is -1 when no such header has been placed.
     */
    public int getLastSnsPosition() {
        return mLastSnsPosition;
    }

    /**
     * Row holder for a user row, and also the listener that the row's `FollowButton` calls for its
     * label and around each follow action. `isNightMode` and `itemLayout` are not declared here,
     * so they come from `SocialBaseHolder`.
     */
    private class SocialListHolder extends SocialBaseHolder implements FollowButton.FollowActionDoneListener, FollowButton.FollowActionPreListener,
            FollowButton.FollowBtnTextPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Assigned in `getView` each time the row is bound. `onFollowActionPre` and
         * `refreshActionButton` read it to know which user the recycled row currently shows.
         */
        public SpipeUser user;
        public UserAvatarView userAuthView;
        public FollowButton follow_button;
        public TextView userName;
        public TextView newHint;
        public TextView recommendReason;
        public TextView lastUpdate;
        public ImageView platform;
        public View reasonLayout;
        /**
         * Set only in the constructor, so after a recycled row is bound again it still holds the
         * position the row was first created for.
         */
        public int position = -1;
        public View bottomDividerView;

        public SocialListHolder(int position) {
            this.position = position;
        }

        /**
         * Connects the button to this user and sets the follow source code from `getFollowSource`.
         * It also registers this holder as the button's label provider and as both listeners. It
         * runs on every bind, so a recycled row stops acting for its previous user.
         */
        public void init(SpipeUser user) {
            if(PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 40772, new Class[]{SpipeUser.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 40772, new Class[]{SpipeUser.class}, Void.TYPE);
            }else{
                follow_button.bindUser(user, true);
                follow_button.bindFollowSource(getFollowSource());
                follow_button.setFollowTextPresenter(this);
                follow_button.setFollowActionPreListener(this);
                follow_button.setFollowActionDoneListener(this);
            }
        }

        /**
         * After any follow action, successful or not, resets the button's visibility by rule. A
         * fresh `SpipeUser` holding only the id is enough, because `setUserAction` reads nothing
         * else from it. The method always returns true.
         */
        @Override
        public boolean onFollowActionDone(boolean isSuccess, int msg, int errorCode, BaseUser user) {
            if(PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(msg), new Integer(errorCode), user}, this, changeQuickRedirect, false, 40773, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE)){
                return (Boolean)PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(msg), new Integer(errorCode), user}, this, changeQuickRedirect, false, 40773, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE);
            }else{
                SpipeUser spipeUser = new SpipeUser(user.mUserId);
                setUserAction(spipeUser, SocialListHolder.this);
            }
            return true;
        }

        /**
         * Runs before the follow state changes, so `!user.isFollowing()` is the state the action
         * moves to. It sets `mNewSource` to the same code as `getFollowSource`. Example: for a
         * follow list with `mSource` "fol" it sets "21" and logs "other_following_list" with
         * server source "21"; any other source gives "0" and "my_following_list".
         */
        @Override
        public void onFollowActionPre() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40774, new Class[0], Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40774, new Class[0], Void.TYPE);
            }else{
                if (SocialUserBaseAdapter.this.mContext == null) {
                    return;
                }
                switch (mType) {
                    case USER_TYPE_FOLLOW:
                    {
                        user.mNewSource = "fol".equals(mSource) ? "21" : "0";
                        String fromPage = mSource.equals("fol") ? "other_following_list" : "my_following_list";
                        String server_source = !mSource.equals("fol") ? "0" : "21";
                        rtFollowEvent("" + user.mUserId, fromPage, server_source, !user.isFollowing());

                    }
                    break;

                    case USER_TYPE_FAN:
                    {
                        user.mNewSource = "fan".equals(mSource) ? "22" : "24";
                        String fromPage = mSource.equals("fan") ? "other_fan_list" : "my_fan_list";
                        String server_source = !mSource.equals("fan") ? "24" : "22";
                        rtFollowEvent("" + user.mUserId, fromPage, server_source, !user.isFollowing());
                    }
                    break;

                    case USER_TYPE_ADD:
                    {
                        user.mNewSource = "20";
                        rtFollowEvent("" + user.mUserId, "add_friend", "20", !user.isFollowing());
                    }
                    break;


                    // For the block list no follow event is sent. The analytics label instead
                    // records whether the click unblocks a user who is currently blocked or blocks
                    // one.
                    case USER_TYPE_BLOCK:
                    {
                        if (user.isBlocking()) {
                            onEvent("blacklist", "list_click_deblacklist");
                        } else {
                            onEvent("blacklist", "list_click_blacklist");
                        }
                    }
                    break;
                }
            }
        }

        /**
         * Picks the button label from the user's flags and the list type. The default label is
         * replaced by the app-settings text when the button style belongs to
         * `FOLLOW_RED_PACKET_STYLE_NEW`. The default is also what comes back for a null user, a
         * null context, and the subscribe, repin and digg lists.
         */
        @Override
        public String onGetFollowBtnText(BaseUser user, boolean isFollowed, int mFollowActionBtnStyle) {
            if(PatchProxy.isSupport(new Object[]{user, new Byte(isFollowed ? (byte) 1 : (byte) 0), new Integer(mFollowActionBtnStyle)}, this, changeQuickRedirect, false, 40775, new Class[]{BaseUser.class, Boolean.TYPE, Integer.TYPE}, String.class)){
                return (String)PatchProxy.accessDispatch(new Object[]{user, new Byte(isFollowed ? (byte) 1 : (byte) 0), new Integer(mFollowActionBtnStyle)}, this, changeQuickRedirect, false, 40775, new Class[]{BaseUser.class, Boolean.TYPE, Integer.TYPE}, String.class);
            }else{
                String defaultString = "\u5173\u6ce8";
                if (FollowBtnConstants.FOLLOW_RED_PACKET_STYLE_NEW.contains(mFollowActionBtnStyle)) {
                    defaultString = AppData.inst().getAppSettings().getRedpacketButtonText();
                }
                if (user == null) {
                    return defaultString;
                }
                if (SocialUserBaseAdapter.this.mContext == null) {
                    return defaultString;
                } else {
                    switch (mType) {
                        case USER_TYPE_FOLLOW:
                        case USER_TYPE_FAN:
                        case USER_TYPE_ADD:
                            // Checks are ordered: the blocked state wins over the following state,
                            // and following plus being followed back wins over following alone.
                            // Only when the user is neither blocked nor followed does the default
                            // label remain.
                            if (user.isBlocking()) {
                                return "\u89e3\u9664\u62c9\u9ed1";
                            } else if (user.isFollowing()) {
                                if (user.isFollowed()) {
                                    return "\u4e92\u76f8\u5173\u6ce8";
                                } else {
                                    return "\u5df2\u5173\u6ce8";
                                }
                            } else {
                                return defaultString;
                            }

                        // The block list uses only two labels, chosen by whether the user is still
                        // blocked. The follow flags are ignored here.
                        case USER_TYPE_BLOCK:
                            if (user.isBlocking()) {
                                return "\u89e3\u9664\u62c9\u9ed1";
                            } else {
                                return "\u5df2\u89e3\u9664";
                            }

                        case USER_TYPE_SUBSCRIBE:
                        case USER_TYPE_REPIN:
                        case USER_TYPE_DIGG:
                        default:
                            return defaultString;
                    }
                }
            }
        }
    }

    /**
     * Writes only the model fields that hold a value (the ones whose `get()` is non-null). Unset
     * fields leave their view unchanged, which on a recycled row means the previous user's text or
     * visibility stays. The avatar is always rebound.
     */
    private void bindUserInfo(SocialListHolder holder, UserInfoModel user, long userId, String userDecoration) {
        if(PatchProxy.isSupport(new Object[]{holder, user, new Long(userId), userDecoration}, this, changeQuickRedirect, false, 40764, new Class[]{SocialListHolder.class, UserInfoModel.class, Long.TYPE, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder, user, new Long(userId), userDecoration}, this, changeQuickRedirect, false, 40764, new Class[]{SocialListHolder.class, UserInfoModel.class, Long.TYPE, String.class}, Void.TYPE);
        }else{
            if(holder != null && user != null){
                holder.userAuthView.bindData(user.getAvatarUrl(), user.getUserAuthType(), userId, userDecoration, false);

                if (user.name.get() != null) {
                    holder.userName.setText(user.getName());
                }

                if (user.userNameVisible.get() != null) {
                    UIUtils.setViewVisibility(holder.userName, user.isUserNameVisible() ? View.VISIBLE : View.GONE);
                }

                if (user.recommendReason.get() != null) {
                    holder.recommendReason.setText(user.getRecommendReason());
                }

                if (user.recommendReasonVisible.get() != null) {
                    UIUtils.setViewVisibility(holder.recommendReason, user.isRecommendReasonVisible() ? View.VISIBLE : View.GONE);
                }

                if (user.lastUpdateTime.get() != null) {
                    holder.lastUpdate.setText(user.getLastUpdateTime());
                }

                if (user.lastUpdateTimeVisible.get() != null) {
                    UIUtils.setViewVisibility(holder.lastUpdate, user.isLastUpdateTimeVisible() ? View.VISIBLE : View.GONE);
                }

            }
        }
    }

    /**
     * Shows the platform icon only when the name is non-empty and `PlatformUtils` maps it to a
     * positive resource id. Any other case hides the view, and a null `ImageView` is ignored.
     */
    private void handlePlatformIcon(ImageView platform, String platformItem) {
        if(PatchProxy.isSupport(new Object[]{platform, platformItem}, this, changeQuickRedirect, false, 40765, new Class[]{ImageView.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{platform, platformItem}, this, changeQuickRedirect, false, 40765, new Class[]{ImageView.class, String.class}, Void.TYPE);
        }else{
            if (!StringUtils.isEmpty(platformItem) && null != platform) {
                int iconResId = PlatformUtils.getUserPlatformIconRes(platformItem);
                if (iconResId > 0) {

                    platform.setImageDrawable(mResources.getDrawable(iconResId));

                    platform.setVisibility(View.VISIBLE);
                } else {
                    platform.setVisibility(View.GONE);
                }
            } else {
                if (null != platform) {
                    platform.setVisibility(View.GONE);
                }
            }
        }
    }

    private static class SocialSectionHolder {
        public TextView tip;
        public boolean isNightMode = false;
    }

    /**
     * Header marker. The id 0 and the type let it sit in `mList`, and `info` holds the text the
     * header shows.
     */
    private class SocialListSection extends SpipeUser {
        public String info;

        public SocialListSection(long id) {
            super(id);
        }
    }

    /**
     * The caller must pass the position of a `SocialListSection`, because that entry is cast
     * directly. A recycled view is reused only when its tag is a `SocialSectionHolder`. Any other
     * view, such as one from a user row, is dropped and a fresh one inflated.
     */
    private View getSectionView(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 40766, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)){
            return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 40766, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }else{
            if (null != convertView && !(convertView.getTag() instanceof SocialSectionHolder)) {
                convertView = null;
            }

            SocialSectionHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent, so the layout params from the section layout's root
                // are not applied.
                convertView = mInflater.inflate(R.layout.profile_friend_item_section, null);
                holder = new SocialSectionHolder();
                holder.tip = (TextView)convertView.findViewById(R.id.social_add_section_text);
                convertView.setTag(holder);
            } else {
                holder = (SocialSectionHolder)convertView.getTag();
            }
            SocialListSection user = (SocialListSection)mList.get(position);
            holder.tip.setText(user.info);
            return convertView;
        }
    }

    /**
     * Header rows go to `getSectionView`. User rows reuse a view only when its tag is a
     * `SocialListHolder`, and otherwise inflate `profile_friend_user_adapter`. Once the holder is
     * bound, the type switch below writes the model values into `mInfoModel`, and `bindUserInfo`
     * then pushes them into the views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 40763, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)){
            return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 40763, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }else{
            Object item = mList.get(position);
            if (item instanceof SocialListSection) {
                return getSectionView(position, convertView, parent);
            }
            SocialListHolder holder = null;
            if (null != convertView && !(convertView.getTag() instanceof SocialListHolder)) {
                convertView = null;
            }

            SpipeUser user = mList.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.profile_friend_user_adapter, parent, false);
                holder = new SocialListHolder(position);

                holder.itemLayout = convertView.findViewById(R.id.item_layout);
                holder.userAuthView = (UserAvatarView)convertView.findViewById(R.id.user_auth_view);
                holder.follow_button = (FollowButton)convertView.findViewById(R.id.social_user_follow);
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                holder.newHint = (TextView) convertView.findViewById(R.id.new_hint);
                holder.recommendReason = (TextView) convertView.findViewById(R.id.recommend_reason);
                holder.lastUpdate = (TextView) convertView.findViewById(R.id.social_adapter_last_update);
                holder.platform = (ImageView) convertView.findViewById(R.id.social_platform);
                holder.reasonLayout = convertView.findViewById(R.id.reason_layout);
                holder.bottomDividerView = convertView.findViewById(R.id.v_bottom_divider);

                // On a new view `init` also runs again a few lines below, because the rebinding
                // after `holder.user` is set covers both new and recycled views.
                holder.init(user);

                convertView.setTag(holder);
            } else {
                holder = (SocialListHolder) convertView.getTag();
            }

            holder.user = user;
            holder.init(user);

            if(user.mInfoModel != null) user.mInfoModel.setVerifiedImageType(2);

            // Below, the `mInfoModel` setters run before `bindUserInfo`, so they decide what that
            // call writes into the views.
            switch (mType) {
                case USER_TYPE_FOLLOW:
                case USER_TYPE_FAN:
                    // A `mLastUpdate` made only of whitespace counts as empty and hides the
                    // last-update line.
                    if (user.mLastUpdate != null && !TextUtils.isEmpty(user.mLastUpdate.trim())) {
                        user.mInfoModel.setLastUpdateTime(user.mLastUpdate);
                        user.mInfoModel.setLastUpdateTimeVisible(true);
                    } else {
                        user.mInfoModel.setLastUpdateTimeVisible(false);
                    }
                    // The reason area is hidden on the logged-in user's own row.
                    if(mSpipeData.isLogin() && user.mUserId == mSpipeData.getUserId()){
                        holder.reasonLayout.setVisibility(View.GONE);
                    }else{
                        holder.reasonLayout.setVisibility(View.VISIBLE);
                    }
                    // Reason priority is a cached mobile number first, then the platform screen
                    // name, then `mReason`. Each `break` skips the lower options. Only when all
                    // three are empty is the reason area hidden.
                    if (!TextUtils.isEmpty(user.mMobileHash)) {
                        String mobile = ContactsHelper.getCachedMobile(mContext, user.mMobileHash);
                        if (!TextUtils.isEmpty(mobile)) {
                            handlePlatformIcon(holder.platform, "mobile");
                            user.mInfoModel.setRecommendReason(mobile);
                            break;
                        }
                    }
                    
                    if(!TextUtils.isEmpty(user.mPlatform) && !TextUtils.isEmpty(user.mPlatformScreenName)){
                        handlePlatformIcon(holder.platform, user.mPlatform);
                        user.mInfoModel.setRecommendReason(user.mPlatformScreenName);
                        break;
                    }

                    if(!TextUtils.isEmpty(user.mReason)) {
                        holder.platform.setVisibility(View.GONE);
                        user.mInfoModel.setRecommendReason(user.mReason);
                    } else {
                        holder.reasonLayout.setVisibility(View.GONE);
                    }
                    break;

                // In the add list the reason line shows `mLastUpdate` and the last-update line
                // stays hidden. For mobile-platform users the cached number replaces the reason,
                // or the `contacts_friends` string when no number is cached.
                case USER_TYPE_ADD:
                    user.mInfoModel.setLastUpdateTimeVisible(false);
                    user.mInfoModel.setRecommendReason(user.mLastUpdate);
                    holder.platform.setVisibility(StringUtils.isEmpty(user.mPlatform) ? View.GONE : View.VISIBLE);
                    handlePlatformIcon(holder.platform, user.mPlatform);
                    if (TextUtils.equals(PlatformItem.MOBILE.mName, user.mPlatform)) {
                        String mobile = ContactsHelper.getCachedMobile(mContext, user.mMobileHash);
                        if(StringUtils.isEmpty(mobile)){
                            mobile = mContext.getString(R.string.contacts_friends);
                        }
                        user.mInfoModel.setRecommendReason(mobile);
                    }
                    break;

                // The button switches to block-only mode, and the reason area reappears only when
                // the user has a non-empty description.
                case USER_TYPE_BLOCK:
                    holder.follow_button.setVisibility(View.VISIBLE);
                    holder.follow_button.setOnlyBlockMode(true);
                    user.mInfoModel.setLastUpdateTimeVisible(false);
                    holder.reasonLayout.setVisibility(View.GONE);

                    if (!StringUtils.isEmpty(user.mDescription)) {
                        user.mInfoModel.setRecommendReason(user.mDescription);
                        holder.reasonLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                // These lists put the description in the last-update view, which is then shown or
                // hidden by whatever `lastUpdateTimeVisible` value `bindUserInfo` applies.
                case USER_TYPE_SUBSCRIBE:
                case USER_TYPE_REPIN:
                case USER_TYPE_DIGG:
                    holder.lastUpdate.setText(user.mDescription);
                    holder.follow_button.setVisibility(View.GONE);
                    break;
            }

            bindUserInfo(holder, user.mInfoModel, user.mUserId, user.mUserDecoration);

            // Runs after the type switch, so the button visibility it sets replaces any visibility
            // the switch chose above.
            setUserAction(user, holder);

            onDayNightModeChanged(holder);
            // Repeats the "myfol" hiding after `onDayNightModeChanged`, leaving the button gone on
            // that page.
            if (mSource.equals("myfol"))
                holder.follow_button.setVisibility(View.GONE);
            // Placed after the night-mode refresh so the last row's transparent divider overrides
            // the divider colour that refresh may have set. Example: with 5 rows only position 4
            // gets transparent.
            if (mContext != null) {
                holder.bottomDividerView.setBackgroundColor(position == getCount() - 1 ?
                        mContext.getResources().getColor(R.color.transparent) : mContext.getResources().getColor(R.color.divider));
            }
            return convertView;
        }
    }

    /**
     * Repaints the row background and divider only when the holder's stored mode differs from the
     * current app mode. This avoids redoing the colour work on every bind.
     */
    private void onDayNightModeChanged(SocialListHolder holder) {
        if(PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 40767, new Class[]{SocialListHolder.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 40767, new Class[]{SocialListHolder.class}, Void.TYPE);
        }else{
            if (holder.isNightMode == mAppData.isNightModeToggled()) {
                return;
            }
            holder.isNightMode = mAppData.isNightModeToggled();
            Resources resource = mContext.getResources();
            holder.itemLayout.setBackgroundColor(resource.getColor(R.color.ssxinmian4));
            holder.bottomDividerView.setBackgroundColor(resource.getColor(R.color.divider));
        }
    }

    // list中各fragment的请求来源，有Follow_list、Fan_list、add_friend
    private String getFollowSource() {
        // Gives the source code sent with a follow action, and these are the same codes
        // `onFollowActionPre` writes to `mNewSource`. Follow gives "21" for "fol" and "0"
        // otherwise, fan gives "22" for "fan" and "24" otherwise, add gives "20", and every other
        // type gets an empty string.
        String source = "";
        switch (mType){
            case USER_TYPE_FOLLOW:
                if("fol".equals(mSource))
                    source = "21";
                else
                    source = "0";
                break;
            case USER_TYPE_FAN:
                if("fan".equals(mSource))
                    source = "22";
                else
                    source = "24";
                break;
            case USER_TYPE_ADD:
                source = "20";
                break;
        }
        return source;
    }

    /**
     * Sets the button's baseline visibility: gone on the "myfol" page and visible everywhere else.
     * On the logged-in user's own row it becomes invisible, which keeps the row's layout space.
     */
    private void setUserAction(SpipeUser user, SocialListHolder holder) {
        if(PatchProxy.isSupport(new Object[]{user, holder}, this, changeQuickRedirect, false, 40768, new Class[]{SpipeUser.class, SocialListHolder.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{user, holder}, this, changeQuickRedirect, false, 40768, new Class[]{SpipeUser.class, SocialListHolder.class}, Void.TYPE);
        }else{
            if (mSource.equals("myfol"))
                holder.follow_button.setVisibility(View.GONE);
            else
                holder.follow_button.setVisibility(View.VISIBLE);
            if(mSpipeData.isLogin() && mSpipeData.getUserId() == user.mUserId){
                holder.follow_button.setVisibility(View.INVISIBLE);
                Log.d("UserId", "mSpipeData.getUserId = " + mSpipeData.getUserId() + ", user.mUserId = " + user.mUserId);
            }
        }
    }

    /**
     * Reapplies `setUserAction` to the on-screen rows whose bound user matches the given user,
     * comparing against both `mUserId` and `mMessageUserId`. Only attached child views are
     * visited, and rows scrolled out of view are handled when they are next bound.
     */
    public void refreshActionButton(ListView tabListView, BaseUser user) {
        if(PatchProxy.isSupport(new Object[]{tabListView, user}, this, changeQuickRedirect, false, 40769, new Class[]{ListView.class, BaseUser.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tabListView, user}, this, changeQuickRedirect, false, 40769, new Class[]{ListView.class, BaseUser.class}, Void.TYPE);
        }else{
            if (tabListView == null || user == null) {
                return;
            }
            int childCount = tabListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Header rows carry a `SocialSectionHolder` tag and are skipped by the
                // `instanceof` test.
                Object tag = tabListView.getChildAt(i).getTag();
                if (tag instanceof SocialListHolder) {
                    SocialListHolder holder = (SocialListHolder) tag;
                    if (holder.user != null) {
                        if (holder.user.mUserId == user.mUserId || holder.user.mUserId == user.mMessageUserId) {
                            setUserAction(holder.user, holder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a realtime follow event with the target id, page name and server source code.
     * `followType` is always set to "from_others", and the event is sent through
     * `FollowEventHelper` with the new follow state.
     */
    private void rtFollowEvent(String user_id, String fromPage, String newfromPage, boolean is_follow){
        if(PatchProxy.isSupport(new Object[]{user_id, fromPage, newfromPage, new Byte(is_follow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40771, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{user_id, fromPage, newfromPage, new Byte(is_follow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40771, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        }else{
            FollowEventHelper.RTFollowEvent event = new FollowEventHelper.RTFollowEvent();
            event.toUserId = user_id;
            event.source = fromPage;
            event.server_source = newfromPage;
            event.followType = "from_others";
            FollowEventHelper.onRtFollowEvent(event, is_follow);
        }
    }


}
