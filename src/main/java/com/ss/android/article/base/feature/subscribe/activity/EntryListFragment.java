/*
 * Shows the list of subscription entries that belong to one group and keeps each row's subscribe
 * button and colours current. onActivityCreated reads "group_id" from the arguments, attaches an
 * EntryListAdapter and registers this fragment as a weak listener with SubscribeManager and
 * SpipeUserMgr. It then asks SubscribeManager for that group's entries. The entries come back
 * through onSubscribeDataChanged, which replaces the adapter's data only when the result's
 * argument matches the group id. Other subscribe results and user actions refresh only the buttons
 * of rows now on screen, while off-screen rows pick up current state when getView binds them
 * again.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.subscribe.model.EntryIconAvatarMaker;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.image.AvatarLoader;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntryListFragment extends AbsFragment implements SpipeUserMgr.ISpipeUserClient,
        SubscribeManager.SubscribeListener {

    /**
     * When PatchProxy reports a redirect through this field, each guarded method hands its
     * arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private AppData mAppData;
    /**
     * Starts as false and changes only in tryRefreshTheme, so the first call in night mode sees a
     * difference and redraws the list.
     */
    private boolean mIsNight = false;
    private ListView mEntryListView;

    /**
     * Created in onActivityCreated, so it is null between onCreateView and that call; the
     * callbacks below check for null before using it.
     */
    EntryListAdapter mEntryListAdapter;
    /**
     * Stays 0 when there are no arguments or the key is absent; with 0 no entry list is requested
     * and every type 4 result is ignored.
     */
    private long mGroupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mEntryListView is set here and is used in onActivityCreated, which relies on the
        // framework calling this method first.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39873, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39873, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View rootView = inflater.inflate(R.layout.entry_list_fragment, container, false);
        mEntryListView = (ListView) rootView.findViewById(R.id.entry_list);
        mAppData = AppData.inst();
        mIsNight = false;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39874, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39874, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mGroupId = args.getLong("group_id");
        }
        // Starts empty because it is given null; rows appear only after a type 4 result reaches
        // setEntryList.
        mEntryListAdapter = new EntryListAdapter(getActivity(), null);
        mEntryListView.setAdapter(mEntryListAdapter);
        // Registered as a LifeCycleMonitor so that its onResume, onStop and onDestroy can resume,
        // pause and stop the avatar loader with the fragment.
        registerLifeCycleMonitor(mEntryListAdapter);

        // Both registrations are weak and are removed again in onDestroy, so results and user
        // actions reach this fragment only while it is registered.
        SubscribeManager.instance().addWeakListener(this);
        SpipeUserMgr.getInstance(getActivity()).addWeakClient(this);

        mEntryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, position, new Long(id)}, this, changeQuickRedirect, false, 39879, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, position, new Long(id)}, this, changeQuickRedirect, false, 39879, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // The activity can be gone by the time a click is delivered, in which case nothing
                // is logged and no screen opens.
                final FragmentActivity av = getActivity();
                if (av == null || mEntryListAdapter == null) {
                    return;
                }
                try {
                    // The event is logged on every click, even when profiles are disabled and no
                    // screen opens.
                    MobClickCombiner.onEvent(av, "subscription", "enter_pgc");
                    // position indexes the adapter's list directly; an index error or a null entry
                    // ends in the empty catch below, so a bad click is silently dropped.
                    EntryItem entry = mEntryListAdapter.getItem(position);
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivity(av, entry.mId,
                                "channel_subscription_category");
                    }

                } catch (Exception e) {

                }

            }
        });

        // The request is made after the listener is registered, so a result delivered through
        // onSubscribeDataChanged can reach this fragment.
        if (mGroupId > 0) {
            SubscribeManager.instance().getEntryList(mGroupId);
        }
    }

    /**
     * Compares the stored flag with AppData's current night-mode setting and redraws the rows only
     * when it has changed. Each row reads the mode again in getView, so notifyDataSetChanged is
     * enough to re-theme every visible row.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39875, new Class[0], Void.TYPE);
            return;
        }
        boolean newNight = mAppData.isNightModeToggled();
        if (mIsNight != newNight) {
            mIsNight = newNight;
            if (mEntryListAdapter != null) {
                mEntryListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39876, new Class[0], Void.TYPE);
            return;
        }
        // Removes the two registrations made in onActivityCreated, so no callbacks reach this
        // fragment after it is destroyed.
        SubscribeManager.instance().removeWeakListener(this);
        SpipeUserMgr.getInstance(getActivity()).removeWeakClient(this);
        super.onDestroy();
    }

    @Override
    public void onSubscribeDataChanged(SubscribeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 39877, new Class[]{SubscribeResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 39877, new Class[]{SubscribeResult.class}, Void.TYPE);
            return;
        }
        // Results can arrive after the view is gone; without this check the adapter and list would
        // be touched after teardown.
        if (!isViewValid()) {
            return;
        }
        // Type 4 carries a full entry list and is accepted only when mArg equals this fragment's
        // group id. For example, with mGroupId 12, a result whose mArg is 7 is ignored.
        if (result.mType == 4) {
            if (mGroupId > 0 && mGroupId == result.mArg && result.mData instanceof List<?>) {
                try {
                    // The cast is unchecked; only the List type is tested, not the type of its
                    // elements, and any exception from the update is swallowed.
                    List<EntryItem> list = (List<EntryItem>) result.mData;
                    mEntryListAdapter.setEntryList(list);
                } catch (Exception e) {

                }
            }
        } else if (result.mType == 3) {
            // Type 3 carries a single EntryItem; its id is passed on so that any visible row whose
            // button matches can refresh itself.
            EntryItem entry = null;
            if (result.mData instanceof EntryItem) {
                entry = (EntryItem) result.mData;
            }
            if (entry != null && mEntryListAdapter != null && mEntryListView != null) {
                mEntryListAdapter.tryRefreshSubscribeBtn(entry.mId, mEntryListView);
            }
        }
    }

    @Override
    public void onUserLoaded(int platform, BaseUser baseUser) {
    }

    /**
     * Actions 100 and 101 both refresh visible subscribe buttons by the user's id and platform;
     * every other action is ignored.
     */
    @Override
    public void onUserActionDone(int platform, int action, BaseUser baseUser) {
        if (PatchProxy.isSupport(new Object[]{platform, action, baseUser}, this, changeQuickRedirect, false, 39878, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform, action, baseUser}, this, changeQuickRedirect, false, 39878, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
            return;
        }
        switch (action) {
        case 100:
        case 101:
            if (baseUser != null && mEntryListAdapter != null && mEntryListView != null) {
                mEntryListAdapter.tryRefreshSubscribeBtnByUserId(baseUser.mUserId,
                        mEntryListView, platform);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Backs the list with its own copy of the entries and binds each row through a ViewHolder kept
     * in the row's tag. It also owns the AvatarLoader that loads the icons, whose state follows
     * the lifecycle calls below.
     */
    public static class EntryListAdapter extends BaseAdapter implements LifeCycleMonitor {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Stored as the tag of each inflated row; the refresh methods skip any child whose tag is
         * not one of these.
         */
        private static class ViewHolder {
            public ImageView mIcon;
            public TextView mName;
            public TextView mDescription;
            public SubscribeButton mSubscribeBtn;
            public ImageView mDivider;
        }

        /**
         * Owned by the adapter: callers' collections are copied into it rather than kept.
         */
        private List<EntryItem> mEntryList = new ArrayList<EntryItem>();
        private ImageManager mImageManager;
        private AvatarLoader mAvatarLoader;
        private TaskInfo mTaskInfo;
        private Resources mRes;

        /**
         * entries may be null, which leaves the list empty. The three dimensions are pixel sizes
         * for the icon's corner radius, total size and stroke, and they are passed to
         * EntryIconAvatarMaker in that order.
         */
        public EntryListAdapter(Context context, Collection<EntryItem> entries) {
            if (entries != null) {
                mEntryList.addAll(entries);
            }
            mImageManager = new ImageManager(context);
            mTaskInfo = new TaskInfo();
            
            int avatarRoundRadius = context.getResources().getDimensionPixelSize(
                    R.dimen.subscribe_avatar_list_corner);
            int avatarTotalSize = context.getResources().getDimensionPixelSize(
                    R.dimen.subscribe_entry_avatar_list_size);
            int avatarStroke = context.getResources().getDimensionPixelSize(R.dimen.subscribe_avatar_stroke);
            mAvatarLoader = new AvatarLoader(R.drawable.user_subscribe, mTaskInfo, mImageManager,
                    avatarTotalSize, false, new EntryIconAvatarMaker(avatarTotalSize, avatarRoundRadius, avatarStroke));
            mRes = context.getResources();
        }

        /**
         * Replaces the whole list, not merging or removing duplicates, and redraws; a null list
         * makes addAll throw.
         */
        public void setEntryList(Collection<EntryItem> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 39880, new Class[]{Collection.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 39880, new Class[]{Collection.class}, Void.TYPE);
                return;
            }
            mEntryList.clear();
            mEntryList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39881, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39881, new Class[0], Integer.TYPE)).intValue();
            }
            return mEntryList.size();
        }

        @Override
        public EntryItem getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39882, new Class[]{Integer.TYPE}, EntryItem.class)) {
                return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39882, new Class[]{Integer.TYPE}, EntryItem.class);
            }
            return mEntryList.get(position);
        }

        /**
         * The id is just the row index, so the id passed to item clicks equals the position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given one and inflates a new row with a fresh ViewHolder only
         * otherwise. Then every field is rebound for the entry at position, so a reused row never
         * keeps another entry's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 39883, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 39883, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View rootView = convertView;
            if (rootView == null) {
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_item,
                        parent, false);
                ViewHolder holder = new ViewHolder();
                holder.mIcon = (ImageView) rootView.findViewById(R.id.icon);
                holder.mName = (TextView) rootView.findViewById(R.id.entry_name);
                holder.mDescription = (TextView) rootView.findViewById(R.id.subscribe_count);
                holder.mSubscribeBtn = (SubscribeButton) rootView
                        .findViewById(R.id.subscribe_btn);
                holder.mDivider = (ImageView) rootView.findViewById(R.id.divider);
                rootView.setTag(holder);
            }

            EntryItem entry = mEntryList.get(position);
            ViewHolder holder = (ViewHolder) rootView.getTag();
            mAvatarLoader.bindAvatar(holder.mIcon, entry.mIconUrl);
            holder.mName.setText(entry.mName);

            // A null or empty description becomes a single space, so the text view always receives
            // non-empty text.
            String description =
                    StringUtils.isEmpty(entry.mDescription) ? " " : entry.mDescription;
            holder.mDescription.setText(description);

            // Binding the button here lets off-screen rows show current state when they scroll in,
            // since the refresh methods below reach only visible rows.
            holder.mSubscribeBtn.bind(entry);

            // Night mode is read from AppData on each bind, not from the fragment's flag, so the
            // background and colours match the current setting.
            final boolean nightMode = AppData.inst().isNightModeToggled();
            int resId = ThemeR.getId(R.drawable.entry_subscribe_list_footer_bg, nightMode);
            rootView.setBackgroundResource(resId);
            this.tryRefreshTheme(holder, nightMode);

            return rootView;
        }

        /**
         * Applies day or night resources to every view in the row. In day mode the filter stays
         * null, which clears any night filter the icon had from an earlier bind; the colours come
         * from ThemeR.getId for the dark flag.
         */
        public void tryRefreshTheme(ViewHolder holder, boolean dark) {
            if (PatchProxy.isSupport(new Object[]{holder, new Byte(dark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39884, new Class[]{ViewHolder.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Byte(dark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39884, new Class[]{ViewHolder.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // A row whose tag is not a ViewHolder produces null here, and then nothing is themed.
            if (holder == null) {
                return;
            }
            ColorFilter filter = null;
            if (dark) {
                filter = TTUtils.getNightColorFilter();
            }
            holder.mIcon.setColorFilter(filter);
            holder.mName.setTextColor(mRes.getColor(ThemeR.getId(R.color.entry_subscribe_list_item_name, dark)));
            holder.mDescription.setTextColor(mRes.getColor(ThemeR.getId(R.color.entry_subscribe_list_item_desc, dark)));
            holder.mDivider.setBackgroundColor(mRes.getColor(ThemeR.getId(R.color.divider, dark)));
            holder.mSubscribeBtn.tryRefreshTheme(mRes, dark);
        }

        /**
         * Only resume and stop are paired with lifecycle events; onPause does nothing, so loading
         * pauses at onStop instead.
         */
        @Override
        public void onResume() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39885, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39885, new Class[0], Void.TYPE);
                return;
            }
            if (mAvatarLoader != null) {
                mAvatarLoader.resume();
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39886, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39886, new Class[0], Void.TYPE);
                return;
            }
            if (mAvatarLoader != null) {
                mAvatarLoader.pause();
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39887, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39887, new Class[0], Void.TYPE);
                return;
            }
            // The fragment's onDestroy reaches this through the lifecycle monitor; the loader is
            // stopped rather than paused.
            if (mAvatarLoader != null) {
                mAvatarLoader.stop();
            }
        }

        /**
         * Walks only the child views attached to the ListView and asks each row's button to
         * refresh for the given entry id. Ids of 0 or below are ignored.
         */
        public void tryRefreshSubscribeBtn(long id, ListView listView) {
            if (PatchProxy.isSupport(new Object[]{new Long(id), listView}, this, changeQuickRedirect, false, 39888, new Class[]{Long.TYPE, ListView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(id), listView}, this, changeQuickRedirect, false, 39888, new Class[]{Long.TYPE, ListView.class}, Void.TYPE);
                return;
            }
            if (id <= 0 || listView == null) {
                return;
            }
            // getChildCount counts only attached rows, so with 30 entries and 8 rows on screen
            // only 8 buttons are asked; the rest refresh when getView binds them.
            int childCount = listView.getChildCount();
            View child = null;
            ViewHolder holder = null;
            for (int i = 0; i < childCount; i++) {
                child = listView.getChildAt(i);
                holder = null;
                Object object = child.getTag();
                if (object instanceof ViewHolder) {
                    holder = (ViewHolder) object;
                }
                if (holder != null && holder.mSubscribeBtn != null) {
                    holder.mSubscribeBtn.tryRefresh(id);
                }
            }
        }

        /**
         * Same walk over visible rows, but it matches on a user id and passes the platform on as
         * loginFrom. Unlike the id check above, a user id of 0 is accepted and only negative ids
         * are ignored.
         */
        public void tryRefreshSubscribeBtnByUserId(long id, ListView listView, int loginFrom) {
            if (PatchProxy.isSupport(new Object[]{new Long(id), listView, new Integer(loginFrom)}, this, changeQuickRedirect, false, 39889, new Class[]{Long.TYPE, ListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(id), listView, new Integer(loginFrom)}, this, changeQuickRedirect, false, 39889, new Class[]{Long.TYPE, ListView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (id < 0 || listView == null) {
                return;
            }
            int childCount = listView.getChildCount();
            View child = null;
            ViewHolder holder = null;
            for (int i = 0; i < childCount; i++) {
                child = listView.getChildAt(i);
                holder = null;
                Object object = child.getTag();
                if (object instanceof ViewHolder) {
                    holder = (ViewHolder) object;
                }
                if (holder != null && holder.mSubscribeBtn != null) {
                    holder.mSubscribeBtn.tryRefreshByUserId(id, loginFrom);
                }
            }
        }

    }

}
