/*
 * Shows a list of users who visited, grouped by day: a row shows a month-day header only when its
 * formatted day differs from the row above. refreshData copies the caller's users into mList, and
 * getView reads mList by position, reusing a SocialListHolder cached on each row view. For each
 * row getView works out the header, passes the user's info model to bindUserInfo for avatar, name
 * and visit time, and hides the divider on the last row. It then lets onDayNightModeChanged
 * restyle the row only when the night-mode flag differs from what that holder last applied.
 */
package com.ss.android.article.base.feature.user.social.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SocialListAdapter;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.mine.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitorListAdapter extends SocialListAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private AppData mAppData;
    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mVisitorTimeFormat;

    /**
     * Owned by the adapter and never null; refreshData replaces its contents, so edits to the
     * caller's list show only after the next refreshData call.
     */
    private List<SpipeUser> mList = new ArrayList<SpipeUser>();

    public VisitorListAdapter(Context context, View rootView, IComponent component) {
        super(context, component);
        this.mContext = context;
        this.mRootView = rootView;
        mAppData = AppData.inst();
        // Header pattern: month number, the month suffix resource, day number, then the day suffix
        // resource; two visits with the same month and day format to equal strings, which is what
        // getView compares to decide headers.
        mTimeFormat = new SimpleDateFormat("M" + mContext.getResources().getString(R.string.visitors_time_month) + "d" + mContext.getResources().getString(R.string.visitors_time_day), Locale.US);
        // 24-hour time with an unpadded hour and a two-digit minute, e.g. 21 hours 5 minutes
        // formats as 21:05.
        mVisitorTimeFormat = new SimpleDateFormat("H:mm", Locale.US);
    }

    /**
     * Replaces the whole contents rather than appending; a null list leaves the adapter empty, and
     * notifyDataSetChanged makes the list call getCount and getView again.
     */
    public void refreshData(List<SpipeUser> list){
        // When PatchProxy reports an implementation registered through changeQuickRedirect for
        // this method, the call goes to accessDispatch and the body is skipped; the same guard
        // opens each method below.
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 40856, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 40856, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mList.clear();
        if(list != null){
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40857, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40857, new Class[0], Integer.TYPE)).intValue();
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 40858, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 40858, new Class[]{Integer.TYPE}, Object.class);
        }
        Object obj = null;
        // Out-of-range positions, including any position when the list is empty, yield null
        // instead of an exception.
        if(position >= 0 && position < mList.size()){
            obj = mList.get(position);
        }
        return obj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 40859, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 40859, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        SocialListHolder holder;
        View listItemView = null;

        // A recycled view is reused only when its tag is this adapter's holder; any other
        // convertView is ignored and a fresh row is inflated, so the cast on getTag below always
        // sees a SocialListHolder.
        if ((convertView == null || convertView.getTag() instanceof SocialListHolder)) {
            listItemView =  convertView;
        }

        if (listItemView == null) {
            listItemView = mInflater.inflate(R.layout.visitor_list_adapter, null);
            holder = new SocialListHolder();
            holder.itemLayout = listItemView.findViewById(R.id.layout_item);
            holder.timeTxt = (TextView)listItemView.findViewById(R.id.txt_time);
            holder.userName = (TextView)listItemView.findViewById(R.id.user_name);
            holder.visitTime = (TextView) listItemView.findViewById(R.id.txt_visit_time);
            holder.userAuthView = (UserAvatarView)listItemView.findViewById(R.id.verified_item_view);
            holder.dividerView = listItemView.findViewById(R.id.v_divider);
            holder.arrowImg = (ImageView) listItemView.findViewById(R.id.img_arrow);
            listItemView.setTag(holder);
        } else {
            holder = (SocialListHolder) listItemView.getTag();
        }
        // The previous user is needed only to compare day strings; position 0 has none, so
        // lastItemTimeTxt stays empty and the first row always shows its header.
        SpipeUser preUser = null;
        if((position-1) >= 0){
            preUser = mList.get(position -1);
        }
        // Unlike getItem this reads mList directly, so position must lie between 0 and getCount()
        // minus 1.
        SpipeUser currUser = mList.get(position);

        String lastItemTimeTxt = "";
        if(preUser != null){
            Date date = new Date();
            // Visit times are stored in seconds; multiplying by the long literal 1000L gives
            // milliseconds in long arithmetic, e.g. 1500 seconds becomes 1500000 ms.
            date.setTime(preUser.mLastVisitTime * 1000L);//visittime单位是秒
            lastItemTimeTxt = mTimeFormat.format(date);
        }
        Date date = new Date();
        date.setTime(currUser.mLastVisitTime * 1000L);
        String currItemTimeTxt = mTimeFormat.format(date);

        // Example: three rows formatting to day A, day A, day B show headers on rows 0 and 2 and
        // hide it on row 1, the only row matching its predecessor.
        if (TextUtils.isEmpty(lastItemTimeTxt) || !lastItemTimeTxt.equals(currItemTimeTxt)){
            holder.timeTxt.setVisibility(View.VISIBLE);
            holder.timeTxt.setText(currItemTimeTxt);
        } else {
            holder.timeTxt.setVisibility(View.GONE);
        }

        if (currUser.mInfoModel != null) {
            // This sets the type on the user's own model object, so it stays set after the row is
            // drawn; a null model skips it, and bindUserInfo then leaves the row's views as they
            // are.
            currUser.mInfoModel.setVerifiedImageType(2);
        }
        bindUserInfo(holder, currUser.mInfoModel, currUser.mUserId, currUser.mUserDecoration);
        holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Runs on every bind, recycled rows included, but returns at once when the holder already
        // matches the current mode.
        onDayNightModeChanged(holder);

        return listItemView;
    }

    /**
     * Each field is written only when its value holder in userInfo returns non-null from get();
     * otherwise that view keeps its current text or visibility.
     */
    private void bindUserInfo(SocialListHolder holder, UserInfoModel userInfo, long userId, String userDecoration) {
        if (PatchProxy.isSupport(new Object[]{holder, userInfo, new Long(userId), userDecoration}, this, changeQuickRedirect, false, 40860, new Class[]{SocialListHolder.class, UserInfoModel.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, userInfo, new Long(userId), userDecoration}, this, changeQuickRedirect, false, 40860, new Class[]{SocialListHolder.class, UserInfoModel.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (holder == null || userInfo == null) {
            return;
        }
        holder.userAuthView.bindData(userInfo.getAvatarUrl(), userInfo.getUserAuthType(), userId, userDecoration, true);

        if(userInfo.name.get() != null) {
            holder.userName.setText(userInfo.getName());
        }

        if(userInfo.userNameVisible.get() != null) {
            UIUtils.setViewVisibility(holder.userName, userInfo.isUserNameVisible() ? View.VISIBLE : View.GONE);
        }

        if(userInfo.visitTime.get() != null) {
            Date date = new Date();
            date.setTime(userInfo.getVisitTime() * 1000L);
            // The H:mm time fills the argument of the one-day visit string, taken from the article
            // base module's resources rather than this module's.
            holder.visitTime.setText(mContext.getResources().getString(com.ss.android.article.base.R.string.visitors_visit_time_in_one_day,mVisitorTimeFormat.format(date)));
        }

        if(userInfo.visitTimeVisible.get() != null) {
            UIUtils.setViewVisibility(holder.visitTime, userInfo.isVisitTimeVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Cached on the row via setTag so recycled rows skip findViewById; isNightMode records the
     * mode last applied to these views and starts false.
     */
    private class SocialListHolder {
        public UserAvatarView userAuthView;
        public ImageView arrowImg;
        public View itemLayout;
        public View dividerView;
        public TextView timeTxt;
        public TextView userName;/*用户名*/
        public TextView visitTime;/*访问时间*/
        public boolean isNightMode = false;
    }

    /**
     * 日夜间模式切换
     */
    private void onDayNightModeChanged(SocialListHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 40861, new Class[]{SocialListHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 40861, new Class[]{SocialListHolder.class}, Void.TYPE);
            return;
        }
        // Because a new holder starts false, a freshly inflated row is left with its layout's own
        // colors while night mode is off; restyling happens only when the mode differs from the
        // last one applied.
        if (holder.isNightMode == mAppData.isNightModeToggled()) {
            return;
        }
        holder.isNightMode = mAppData.isNightModeToggled();
        Resources res = mContext.getResources();
        holder.itemLayout.setBackgroundColor(res.getColor(R.color.ssxinmian4));
        holder.timeTxt.setTextColor(res.getColor(R.color.ssxinzi1));
        holder.dividerView.setBackgroundColor(res.getColor(R.color.divider));
        holder.arrowImg.setImageResource(R.drawable.setting_arrow);
    }
}
