/*
 * Backs a ListView of followed accounts: an optional block of aggregate entrance rows, then one
 * divider row, then one row per followed user. refreshData replaces both lists and calls
 * notifyDataSetChanged, which also shows or hides the result footer based on mHasMore. getView
 * routes each position through getItem and getItemViewType to a row builder that reuses a tagged
 * holder. User and aggregate rows share one layout and ConcernListHolder, which bindUserInfo fills
 * from the item's UserInfoModel; the holder is also the follow button's text presenter and its pre
 * and done listener. Most methods first ask PatchProxy whether a redirect is registered for their
 * numeric id and, if so, return its dispatch result instead of running the body.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.ui.follow_button.FollowBtnConstants;
import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SocialListAdapter;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.user.social.manager.NewConcernUserListManager;
import com.ss.android.article.common.helper.FollowEventHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.mine.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends SocialListAdapter; mInflater and mRootView, used here but not declared in this class,
 * come from that base class.
 */
public class SocialNewConcernAdapter extends SocialListAdapter {
    /**
     * These hold the same values as the literals used in the static block below: no brightness
     * offset and a 0.95 scale.
     */
    static final float CF_bright = 0.0F;
    static final float CF_contr = 0.95F;
    /**
     * Passed to every PatchProxy.isSupport call in this class, together with a per-method id such
     * as 40709 for refreshData.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ColorFilter sDayColorFilter;
    /**
     * Row kinds returned by getItemViewType; getItemViewType writes 1 and 2 as literals with the
     * same values as the divider and user constants, and every value must stay below
     * getViewTypeCount() for ListView recycling.
     */
    private static final int TYPE_AGGR = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_USER = 2;

    static {
        float contrast = 0.95F;
        float brightness = 0.0F;
        // The 4x5 matrix scales red, green and blue by 0.95 each, keeps alpha at 1 and adds no
        // offsets, so a channel value of 200 becomes 190 and black stays black.
        sDayColorFilter = new ColorMatrixColorFilter(new float[]{contrast, brightness, brightness, brightness, brightness, brightness, contrast, brightness, brightness, brightness, brightness, brightness, contrast, brightness, brightness, brightness, brightness, brightness, 1.0F, brightness});
    }

    /**
     * Starts true, so the "no more content" footer text stays hidden until setHasMore(false) is
     * called while users are listed.
     */
    private boolean mHasMore = true;

    /**
     * Only when this is 1 does onGetFollowBtnText return the followed or mutual label instead of
     * the plain follow label.
     */
    private int mType = 1;
    protected Context mContext;
    protected SpipeData mSpipeData;
    protected AppData mAppData;

    private final boolean mIsSelf;
    /**
     * Set to "myfol" when the list belongs to the signed-in user, otherwise "fol"; it drives
     * follow-button visibility, the follow source code and the event name.
     */
    private String mSource;
    /**
     * Sent as the value argument of every "followings_list" event from onUserEvent.
     */
    private final int mEventSource;

    /**
     * Adapter-owned copies filled by refreshData; the caller's lists are never kept, so later
     * changes to them do not affect the rows.
     */
    protected List<NewConcernUserListManager.ConcernSpipeUser> mList;
    protected List<NewConcernUserListManager.AggregateEntrance> mAggregateEntranceList;

    /**
     * Used on every notifyDataSetChanged, so it must be non-null from construction on.
     */
    private SocialNewConcernFragment.ResultFooter mResultFooter;

    /**
     * Both lists are created here so getCount and getItem work, returning zero rows, before the
     * first refreshData.
     */
    public SocialNewConcernAdapter(Context context, View rootView, SocialNewConcernFragment.ResultFooter resultFooter, IComponent component, boolean isIsSelf, int eventSource) {
        super(context, component);
        this.mList = new ArrayList();
        this.mAggregateEntranceList = new ArrayList();

        this.mContext = context;
        this.mRootView = rootView;
        this.mResultFooter = resultFooter;
        this.mSpipeData = SpipeData.instance();
        this.mAppData = AppData.inst();
        this.mIsSelf = isIsSelf;
        this.mSource = mIsSelf ? "myfol" : "fol";
        this.mEventSource = eventSource;
    }

    public void refreshData(List<NewConcernUserListManager.AggregateEntrance> aggregateEntranceList, List<NewConcernUserListManager.ConcernSpipeUser> concernSpipeUserList) {
        // When a redirect is registered for id 40709 its dispatch runs instead and the local body
        // is skipped; every guarded method in this class follows this shape with its own id.
        if (PatchProxy.isSupport(new Object[]{aggregateEntranceList, concernSpipeUserList}, this, changeQuickRedirect, false, 40709, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aggregateEntranceList, concernSpipeUserList}, this, changeQuickRedirect, false, 40709, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }

        // Each list is cleared before the copy, so a null argument leaves that part empty instead
        // of keeping old rows.
        this.mList.clear();
        if (concernSpipeUserList != null) {
            this.mList.addAll(concernSpipeUserList);
        }
        this.mAggregateEntranceList.clear();
        if (aggregateEntranceList != null) {
            this.mAggregateEntranceList.addAll(aggregateEntranceList);
        }
        // Goes through this class's override, so the footer is updated together with the rows.
        this.notifyDataSetChanged();
    }

    /**
     * One extra divider row is counted only when there are aggregates: 2 aggregates and 3 users
     * give 6 rows, while 0 aggregates and 4 users give 4.
     */
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40710, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40710, new Class[0], Integer.TYPE) : (this.mAggregateEntranceList.size() > 0 ? this.mAggregateEntranceList.size() + this.mList.size() + 1 : this.mAggregateEntranceList.size() + this.mList.size());
    }

    /**
     * With 2 aggregates and 3 users, positions 0 and 1 return aggregates, position 2 returns a new
     * divider marker, and positions 3 to 5 map to user indexes 0 to 2; positions out of range
     * return null.
     */
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 40711, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 40711, new Class[]{Integer.TYPE}, Object.class);
        } else if (position < 0) {
            return null;
        } else if (position < this.mAggregateEntranceList.size()) {
            return this.mAggregateEntranceList.get(position);
        } else if (position == 0 || position != this.mAggregateEntranceList.size()) {
            int index = position - (this.mAggregateEntranceList.size() + (this.mAggregateEntranceList.size() > 0 ? 1 : 0));
            return (index < 0 || index >= this.mList.size()) ? null : this.mList.get(index);
        } else {
            // A fresh marker object is made on each call; callers only test it with instanceof.
            return new SocialListSection();
        }
    }

    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 40712, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 40712, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            Object item = this.getItem(position);
            // Anything other than an aggregate or user, including the divider marker and null for
            // out-of-range positions, is reported as type 1.
            return item instanceof NewConcernUserListManager.AggregateEntrance ? TYPE_AGGR : (item instanceof NewConcernUserListManager.ConcernSpipeUser ? 2 : 1);
        }
    }

    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2), or
     * ListView recycling breaks.
     */
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Divider rows and positions outside 0..getCount()-1 are not clickable; aggregate and user
     * rows are.
     */
    public boolean isEnabled(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 40713, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 40713, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else if (position >= 0 && position < this.getCount()) {
            return !(this.getItem(position) instanceof SocialListSection);
        } else {
            return false;
        }
    }

    /**
     * Returning false makes ListView ask isEnabled for each row, which the divider row needs.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The view type picks the builder, so a recycled view passed in here always came from a row of
     * the same type.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 40714, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 40714, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            int type = this.getItemViewType(position);
            switch (type) {
                case TYPE_AGGR:
                    return getAggregateEntranceView(position, convertView, parent);
                case 1:
                    return getSectionView(position, convertView, parent);
                case 2:
                    return getUserView(position, convertView, parent);

            }
            // Reached only for a type value other than 0, 1 or 2; such rows are drawn as dividers.
            return getSectionView(position, convertView, parent);
        }
    }


    /**
     * Builds a followed-user row: it updates the item's shared UserInfoModel from the item's
     * description fields, then copies that model into the holder's views.
     */
    private View getUserView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 40715, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 40715, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            View view = convertView;
            // A convertView without a ConcernListHolder tag is discarded and a new row is
            // inflated, so the cast below cannot fail.
            if (convertView != null && !(convertView.getTag() instanceof ConcernListHolder)) {
                view = null;
            }

            ConcernListHolder holder;
            if (view == null) {
                view = this.mInflater.inflate(R.layout.profile_friend_concern_adapter, parent, false);
                holder = new ConcernListHolder(view, position);
                view.setTag(holder);
            } else {
                holder = (ConcernListHolder) view.getTag();
            }


            Object item = getItem(position);
            if (item instanceof NewConcernUserListManager.ConcernSpipeUser) {
                NewConcernUserListManager.ConcernSpipeUser user = (NewConcernUserListManager.ConcernSpipeUser) item;
                holder.user = user;
                // The follow button gets a new SpipeUser that carries only the id, not the item
                // object itself.
                SpipeUser user1 = new SpipeUser(user.mUserId);
                holder.follow_button.bindUser(user1, true);
                // Follow source "21" is used for another user's list and "0" for one's own,
                // matching onFollowActionPre.
                holder.follow_button.bindFollowSource(mSource == "fol" ? "21" : "0");
                if (user.infoModel != null) {
                    user.infoModel.setVerifiedImageType(2);
                }
                // A description that is null or only whitespace hides the last-update container;
                // otherwise it becomes the model's last-update text.
                if (user.description != null && !TextUtils.isEmpty(user.description.trim())) {
                    user.infoModel.setLastUpdateTime(user.description);
                    holder.lastUpdateContainer.setVisibility(View.VISIBLE);
                    if (user.hasTips()) {
                        user.infoModel.setUpdateCountTipsVisible(true);
                        // Tips text without "[" is wrapped through the my_concern_list_item_tips
                        // format string and written back to the model, so the next bind of the
                        // same item sees the already wrapped text.
                        if(!user.infoModel.getUpdateCountTips().contains("[")) {
                            String updateText = mContext.getResources().getString(R.string.my_concern_list_item_tips, user.infoModel.getUpdateCountTips());
                            user.infoModel.setUpdateCountTips(updateText);
                        }
                    } else {
                        user.infoModel.setUpdateCountTipsVisible(false);
                    }
                } else {
                    holder.lastUpdateContainer.setVisibility(View.GONE);
                }

                // An empty middle description hides the recommend-reason line; otherwise it
                // becomes the model's recommend reason.
                if (TextUtils.isEmpty(user.midDescription)) {
                    user.infoModel.setRecommendReasonVisible(false);
                } else {
                    user.infoModel.setRecommendReason(user.midDescription);
                    user.infoModel.setRecommendReasonVisible(true);
                }
                // Must run after the model updates above, since it only reads the model.
                bindUserInfo(holder, user.infoModel, user.mUserId);
                // Re-applies follow-button visibility for this item, which may have been reset by
                // a recycled row's previous item.
                holder.setUserAction(user);
                holder.onDayNightModeChanged();
                if (this.mContext != null) {
                    // Only the very last row of the whole list hides its bottom divider.
                    holder.bottomDividerView.setVisibility(position == getCount() - 1? View.INVISIBLE : View.VISIBLE);
                }
            }

            return view;
        }
    }

    /**
     * Copies model fields into the row's views; a field whose get() is null is skipped, so that
     * view keeps whatever a recycled row last showed in it.
     */
    private void bindUserInfo(ConcernListHolder holder, UserInfoModel userInfoModel, long userId) {
        if (PatchProxy.isSupport(new Object[]{holder, userInfoModel, userId}, this, changeQuickRedirect, false, 40716, new Class[]{ConcernListHolder.class, UserInfoModel.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, userInfoModel, userId}, this, changeQuickRedirect, false, 40716, new Class[]{ConcernListHolder.class, UserInfoModel.class, long.class}, Void.TYPE);
            return;
        }
        if (holder != null && userInfoModel != null) {
            // The avatar, auth badge and decoration are always rebound; aggregate rows pass id 0
            // here.
            holder.userAuthView.bindData(userInfoModel.getAvatarUrl(), userInfoModel.getUserAuthType(), userId, userInfoModel.getUserDecoration(), false);

            if (userInfoModel.name.get() != null) {
                holder.userName.setText(userInfoModel.getName());
            }
            if (userInfoModel.userNameVisible.get() != null) {
                UIUtils.setViewVisibility(holder.userName, userInfoModel.isUserNameVisible() ? View.VISIBLE : View.GONE);
            }
            if (userInfoModel.recommendReason.get() != null) {
                holder.recommendReason.setText(userInfoModel.getRecommendReason());
            }
            if (userInfoModel.recommendReasonVisible.get() != null) {
                UIUtils.setViewVisibility(holder.recommendReason, userInfoModel.isRecommendReasonVisible() ? View.VISIBLE : View.GONE);
            }

            if (userInfoModel.updateCountTips.get() != null) {
                holder.adapterTips.setText(userInfoModel.getUpdateCountTips());
            }
            if (userInfoModel.updateCountTipsVisible.get() != null) {
                UIUtils.setViewVisibility(holder.adapterTips, userInfoModel.isUpdateCountTipsVisible() ? View.VISIBLE : View.GONE);
            }

            if (userInfoModel.lastUpdateTime.get() != null) {
                holder.lastUpdate.setText(userInfoModel.getLastUpdateTime());
            }
            if (userInfoModel.lastUpdateTimeVisible.get() != null) {
                UIUtils.setViewVisibility(holder.lastUpdate, userInfoModel.isLastUpdateTimeVisible() ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Builds an aggregate entrance row in the same layout and holder as a user row, but without
     * setting holder.user or calling setUserAction.
     */
    private View getAggregateEntranceView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 40717, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false,  40717, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            View view = convertView;
            if (convertView != null && !(convertView.getTag() instanceof ConcernListHolder)) {
                view = null;
            }

            ConcernListHolder holder;
            if (view == null) {
                view = this.mInflater.inflate(R.layout.profile_friend_concern_adapter, parent, false);
                holder = new ConcernListHolder(view, position);
                view.setTag(holder);
            } else {
                holder = (ConcernListHolder) view.getTag();
            }


            Object item = getItem(position);
            if (item instanceof NewConcernUserListManager.AggregateEntrance) {
                NewConcernUserListManager.AggregateEntrance aggr = (NewConcernUserListManager.AggregateEntrance) item;
                // Empty descriptions hide the last-update text; non-empty ones are shown through
                // the model.
                if (TextUtils.isEmpty(aggr.description)) {
                    aggr.infoModel.setLastUpdateTimeVisible(false);
                } else {
                    aggr.infoModel.setLastUpdateTime(aggr.description);
                    aggr.infoModel.setLastUpdateTimeVisible(true);
                }

                // Aggregate rows never show a recommend reason.
                aggr.infoModel.setRecommendReasonVisible(false);
                bindUserInfo(holder, aggr.infoModel, 0);
                holder.onDayNightModeChanged();
                if (this.mContext != null) {
                    // Hides the bottom divider on the last aggregate row, the one directly above
                    // the divider row.
                    holder.bottomDividerView.setVisibility(position == mAggregateEntranceList.size() - 1? View.INVISIBLE : View.VISIBLE);
                }

            }

            return view;
        }
    }

    /**
     * Builds the single divider row between aggregates and users, reusing a convertView only if it
     * carries a SocialSectionHolder.
     */
    private View getSectionView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 40718, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 40718, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            View view = convertView;
            if (convertView != null && !(convertView.getTag() instanceof SocialSectionHolder)) {
                view = null;
            }

            SocialNewConcernAdapter.SocialSectionHolder holder;
            if (view == null) {
                view = this.mInflater.inflate(R.layout.profile_friend_item_divider, parent, false);
                holder = new SocialNewConcernAdapter.SocialSectionHolder(view);
                view.setTag(holder);
            } else {
                holder = (SocialNewConcernAdapter.SocialSectionHolder) view.getTag();
            }

            // Recolours only if the night-mode setting changed since this holder last painted.
            holder.onDayNightModeChanged();
            return view;
        }
    }

    /**
     * Forwards a plain tagged analytics event with this adapter's context.
     */
    public void onEvent(String eventTag, String tag) {
        if (PatchProxy.isSupport(new Object[]{eventTag, tag}, this, changeQuickRedirect, false, 40719, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventTag, tag}, this, changeQuickRedirect, false, 40719, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            MobClickCombiner.onEvent(this.mContext, eventTag, tag);
        }
    }

    /**
     * Sends a "followings_list" event for a user row, with user_id, media_id and, when the model
     * exists, its tips text.
     */
    private void onUserEvent(final String tag, final NewConcernUserListManager.ConcernSpipeUser user) {
        if (PatchProxy.isSupport(new Object[]{tag, user}, this, changeQuickRedirect, false, 40720, new Class[]{String.class,  NewConcernUserListManager.ConcernSpipeUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, user}, this, changeQuickRedirect, false, 40720, new Class[]{String.class,  NewConcernUserListManager.ConcernSpipeUser.class}, Void.TYPE);
        } else if (user != null) {
            JSONObject params = new JSONObject();

            // A JSON put failure is swallowed, and the event is still sent with whatever keys were
            // added before it.
            try {
                params.put("user_id", user.mUserId);
                params.put("media_id", user.mMediaId);
                if (user.infoModel != null) {
                    params.put("tips_count", user.infoModel.getUpdateCountTips());
                }
            } catch (Exception e) {
            }

            MobClickCombiner.onEvent(this.mContext, "followings_list", tag, mEventSource, 0L, params);
        }
    }

    /**
     * Same event as the user overload, but the parameters are the aggregate entrance's type and
     * tips.
     */
    private void onUserEvent(final String tag, final NewConcernUserListManager.AggregateEntrance user) {
        if (PatchProxy.isSupport(new Object[]{tag, user}, this, changeQuickRedirect, false, 40721, new Class[]{String.class,  NewConcernUserListManager.AggregateEntrance.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, user}, this, changeQuickRedirect, false, 40721, new Class[]{String.class,  NewConcernUserListManager.AggregateEntrance.class}, Void.TYPE);
        } else if (user != null) {
            JSONObject params = new JSONObject();

            try {
                params.put("type", user.type);
                params.put("tips", user.tips);
            } catch (Exception e) {
            }

            MobClickCombiner.onEvent(this.mContext, "followings_list", tag, mEventSource, 0L, params);
        }
    }

    /**
     * Notifies only when the value actually changes, so repeated calls with the same value do not
     * rebuild the rows.
     */
    public void setHasMore(boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (hasMore ? 1 : 0))}, this, changeQuickRedirect, false, 40722, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (hasMore ? 1 : 0))}, this, changeQuickRedirect, false, 40722, new Class[]{boolean.class}, Void.TYPE);
        } else {
            if (hasMore != this.mHasMore) {
                this.mHasMore = hasMore;
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates only rows currently attached to the list; rows created later get the same treatment
     * through getUserView.
     */
    public void refreshActionButton(ListView listView, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{listView, user}, this, changeQuickRedirect, false, 40723, new Class[]{ListView.class, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, user}, this, changeQuickRedirect, false, 40723, new Class[]{ListView.class, BaseUser.class}, Void.TYPE);
        } else if (listView != null && user != null) {
            for (int i = 0; i < listView.getChildCount(); ++i) {
                Object tag = listView.getChildAt(i).getTag();
                if (tag instanceof ConcernListHolder) {
                    ConcernListHolder holder = (ConcernListHolder) tag;
                    // A row matches when its user id equals either the given user's id or its
                    // message user id; aggregate rows have no user and are skipped.
                    if (holder.user != null && (holder.user.mUserId == user.mUserId || holder.user.mUserId == user.mMessageUserId)) {
                        holder.setUserAction(holder.user);
                    }
                }
            }
        }
    }

    /**
     * The footer state is updated before the base notification, on every data change including
     * refreshData and setHasMore.
     */
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40724, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40724, new Class[0], Void.TYPE);
        } else {
            // "No more content" shows only when paging has ended and at least one user row exists;
            // an empty user list or more pages keeps the footer hidden.
            if (!this.mHasMore && this.mList.size() != 0) {
                this.mResultFooter.showText(R.string.no_more_content);
            } else {
                this.mResultFooter.hide();
            }

            super.notifyDataSetChanged();
        }
    }

    /**
     * Holds the divider row's three views and repaints them when the night-mode setting changes.
     */
    private static class SocialSectionHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts false, so in day mode the first bind does not repaint and the layout's own
         * colours stay in place.
         */
        public boolean isNightMode = false;
        private View itemView;
        private View bottomDivider;
        private View topDivider;

        SocialSectionHolder(View view) {
            this.itemView = view;
            this.topDivider = view.findViewById(R.id.top_divider);
            this.bottomDivider = view.findViewById(R.id.bottom_divider);
        }

        void onDayNightModeChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40731, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40731, new Class[0], Void.TYPE);
            } else if (this.isNightMode != AppData.inst().isNightModeToggled()) {
                this.isNightMode = AppData.inst().isNightModeToggled();
                this.topDivider.setBackgroundColor(this.topDivider.getResources().getColor(R.color.ssxinxian1));
                this.bottomDivider.setBackgroundColor(this.bottomDivider.getResources().getColor(R.color.ssxinxian1));
                this.itemView.setBackgroundColor(this.itemView.getResources().getColor(R.color.ssxinmian3));
            }
        }
    }

    /**
     * Row holder for user and aggregate rows; it also supplies the follow button's label and
     * handles its press and completion callbacks.
     */
    private class ConcernListHolder implements FollowButton.FollowActionDoneListener, FollowButton.FollowActionPreListener, FollowButton.FollowBtnTextPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set by getUserView and read by onFollowActionPre and refreshActionButton; aggregate rows
         * do not set it.
         */
        public NewConcernUserListManager.ConcernSpipeUser user;
        /**
         * Records the position the row was first built for; rebinding a recycled row does not
         * change it.
         */
        public int position = -1;
        public View itemLayout;
        public UserAvatarView userAuthView;
        public View lastUpdateContainer;
        public View bottomDividerView;
        public TextView userName;
        public TextView newHint;
        public TextView recommendReason;
        public TextView adapterTips;
        public TextView lastUpdate;
        public FollowButton follow_button;
        private boolean isNightMode = false;

        /**
         * Registers this holder as the follow button's text presenter and its pre and done
         * listener, so each row's button calls back into its own holder.
         */
        public ConcernListHolder(View view, int position) {
            this.position = position;
            this.itemLayout = view.findViewById(R.id.item_layout);
            userAuthView = (UserAvatarView) view.findViewById(R.id.user_auth_view);
            this.lastUpdateContainer = view.findViewById(R.id.social_adapter_container);
            this.bottomDividerView = view.findViewById(R.id.v_bottom_divider);
            this.userName = (TextView) view.findViewById(R.id.user_name);
            this.newHint = (TextView) view.findViewById(R.id.new_hint);
            this.recommendReason = (TextView) view.findViewById(R.id.recommend_reason);
            this.adapterTips = (TextView) view.findViewById(R.id.social_adapter_tips);
            this.lastUpdate = (TextView) view.findViewById(R.id.social_adapter_last_update);
            this.follow_button = (FollowButton) view.findViewById(R.id.social_user_follow);
            this.follow_button.setFollowTextPresenter(this);
            this.follow_button.setFollowActionPreListener(this);
            this.follow_button.setFollowActionDoneListener(this);
        }

        /**
         * Like the divider holder, repaints the bottom divider only when the cached night-mode
         * flag differs from AppData.
         */
        private void onDayNightModeChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40726, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40726, new Class[0], Void.TYPE);
            } else if (this.isNightMode != mAppData.isNightModeToggled()) {
                this.isNightMode = mAppData.isNightModeToggled();
                Resources res = SocialNewConcernAdapter.this.mContext.getResources();
                this.bottomDividerView.setBackgroundColor(res.getColor(R.color.divider));
            }
        }

        /**
         * Shows the follow button only on another user's list, and then hides it on the row of the
         * signed-in user, so no one sees a follow button for themselves.
         */
        private void setUserAction(NewConcernUserListManager.ConcernSpipeUser user) {
            if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 40727, new Class[]{NewConcernUserListManager.ConcernSpipeUser.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 40727, new Class[]{NewConcernUserListManager.ConcernSpipeUser.class}, Void.TYPE);
            } else {
                if (mSource.equals("myfol")) {
                    this.follow_button.setVisibility(View.GONE);
                } else {
                    this.follow_button.setVisibility(View.VISIBLE);
                }

                // Applied after the list-owner rule, so it can only hide the button, never show
                // it.
                if (mSpipeData.isLogin() && mSpipeData.getUserId() == user.mUserId) {
                    this.follow_button.setVisibility(View.GONE);
                    Log.d("UserId", "mSpipeData.getUserId = " + mSpipeData.getUserId() + ", user.mUserId = " + user.mUserId);
                }

            }
        }

        /**
         * Re-applies visibility using a new item that carries only the user id, which is the only
         * field setUserAction reads from it; it then returns true.
         */
        public boolean onFollowActionDone(boolean success, int source, int styleId, BaseUser user) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(source), Integer.valueOf(styleId), user}, this, changeQuickRedirect, false, 40728, new Class[]{boolean.class, int.class, int.class, BaseUser.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(source), Integer.valueOf(styleId), user}, this, changeQuickRedirect, false, 40728, new Class[]{boolean.class, int.class, int.class, BaseUser.class}, Boolean.TYPE);
            } else {
                this.setUserAction(new NewConcernUserListManager.ConcernSpipeUser(user.mUserId));
                return true;
            }
        }

        /**
         * Reports a real-time follow event before the follow action runs, using this row's bound
         * user.
         */
        public void onFollowActionPre() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40729, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40729, new Class[0], Void.TYPE);
            } else {
                String event = mSource.equals("fol") ? "other_following_list" : "my_following_list";
                final String source = mSource.equals("fol") ? "21" : "0";
                // isStart is true when the user is not yet followed, so the press is logged as
                // starting a follow and otherwise as an unfollow.
                rtFollowEvent(user.mUserId + "", event, source, !user.isFollowing());
            }


        }

        /**
         * Picks the button label: the followed or mutual label when the user is followed and not
         * blocked, otherwise the default follow label.
         */
        public String onGetFollowBtnText(BaseUser user, boolean isFollowing, int styleId) {
            if (PatchProxy.isSupport(new Object[]{user, Byte.valueOf((byte) (isFollowing ? 1 : 0)), Integer.valueOf(styleId)}, this, changeQuickRedirect, false, 40730, new Class[]{BaseUser.class, boolean.class, int.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{user, Byte.valueOf((byte) (isFollowing ? 1 : 0)), Integer.valueOf(styleId)}, this, changeQuickRedirect, false, 40730, new Class[]{BaseUser.class, boolean.class, int.class}, String.class);
            } else {
                String followText ="关注";
                // Style ids in the red-packet set replace the default follow label with text from
                // the app settings.
                if (FollowBtnConstants.FOLLOW_RED_PACKET_STYLE_NEW.contains(styleId)) {
                    followText = AppData.inst().getAppSettings().getRedpacketButtonText();
                }
                // Example: a followed, unblocked user who follows back gets the mutual label; the
                // same user not following back gets the followed label; a null user gets the
                // default label.
                return user != null && mContext != null && mType == 1 && !user.isBlocking() && user.isFollowing() ? (user.isFollowed() ? "互相关注" : "已关注") : followText;
            }
        }
    }

    /**
     * Fills a FollowEventHelper.RTFollowEvent with the target id and both source fields and hands
     * it over together with the start flag.
     */
    private void rtFollowEvent(String toUserID, String source, String server_source, boolean isStart) {
        if (PatchProxy.isSupport(new Object[]{toUserID, source, server_source, Byte.valueOf((byte) (isStart ? 1 : 0))}, this, changeQuickRedirect, false, 40725, new Class[]{String.class, String.class, String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toUserID, source, server_source, Byte.valueOf((byte) (isStart ? 1 : 0))}, this, changeQuickRedirect, false, 40725, new Class[]{String.class, String.class, String.class, boolean.class}, Void.TYPE);
        } else {
            FollowEventHelper.RTFollowEvent rtFollowEvent = new FollowEventHelper.RTFollowEvent();
            rtFollowEvent.toUserId = toUserID;
            rtFollowEvent.source = source;
            rtFollowEvent.server_source = server_source;
            // Every follow event from this adapter uses the "from_others" follow type.
            rtFollowEvent.followType = "from_others";
            FollowEventHelper.onRtFollowEvent(rtFollowEvent, isStart);
        }
    }

    /**
     * Empty marker that getItem returns for the divider position; isEnabled and getItemViewType
     * recognise it only by its type.
     */
    private static class SocialListSection {
        private SocialListSection() {
        }
    }

}
