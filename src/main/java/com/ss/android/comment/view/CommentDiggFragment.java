/*
 * Shows the users who dug (liked) one comment as a paged list: a list manager fetches users for
 * the comment id passed in the arguments, and this fragment receives its loading callbacks and
 * copies the result into a local adapter. Lifecycle order matters: onCreate reads the arguments,
 * onCreateView inflates the root, onActivityCreated builds the image loader, view pool, manager
 * and list, and the first onResume starts the first pull. Later pages load when the list scrolls
 * to its end, and a short-lived flag suppresses the scroll that follows a data refresh. Digg and
 * undigg actions from outside edit the manager's data list in place and redraw, while diggers with
 * no user object only change an anonymous count shown in a footer.
 */
package com.ss.android.comment.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.article.common.ui.ListFooter;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.ListManager;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.update.presenter.UpdateUserListManager;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.R;
import com.ss.android.comment.event.CommentListViewScrollEvent;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.helper.UserDecorationManager;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.messagebus.BusProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentDiggFragment extends AbsFragment implements ListManager.ListClient, SpipeUserMgr.ISpipeUserClient {
    /**
     * Every method below first asks PatchProxy.isSupport with this field; when it returns true the
     * call goes to PatchProxy.accessDispatch, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView mAnonymousCount;
    protected View mAnonymousFooter;
    private View mAnonymousFooterDivider;
    protected AppData mAppData;
    private long mCommitId;
    protected View mEmptyView;
    private boolean mFirstResume;
    protected View mFooterContainer;
    private ImageLoader mImageLoader;
    protected DiggListAdapter mAdapter;
    protected ListView mListView;
    protected UpdateUserListManager mListManager;
    protected ProgressBar mProgressBar;
    /**
     * True until the first finished load swaps the progress bar for the list; cleared in
     * onLoadingStatusChanged.
     */
    protected boolean mIsInit = true;
    /**
     * Guards the single pullRefresh in onResume, so returning to the fragment later does not
     * reload the list.
     */
    private boolean mIsFirstResume = true;
    /**
     * Shared with the image loader and cancelled in onDestroy, so pending image work belongs to
     * this fragment's lifetime.
     */
    private TaskInfo mTaskInfo;
    /**
     * Pool of badge views shared by every row: bindAuthorBadges takes views from it and
     * onMovedToScrapHeap gives them back.
     */
    private CardViewPools<View> mViewPool;
    /**
     * Set from outside through setUpdateItem; its user decides which row shows the owner tag, and
     * rows show no tag while it is null.
     */
    private UpdateItem mUpdateItem;
    private UserListFooter mFooter;
    /**
     * Raised after every successful load, because notifyDataSetChanged can fire onScroll with the
     * list already at its end; onScrollBottom then consumes the flag instead of requesting another
     * page.
     */
    private boolean mIsScrolledByNotifyDatasetChangedMethod = false;
    /**
     * Posted 50 ms after a refresh to lower the suppress flag, so a real scroll to the bottom
     * after that delay loads more again.
     */
    private Runnable mRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44313, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44313, new Class[0], Void.TYPE);
                return;
            }
            CommentDiggFragment.this.mIsScrolledByNotifyDatasetChangedMethod = false;
        }
    };
    protected View mRootView;
    private String from_page = "";
    private String mGroupId;
    private String mCategoryName;

    /**
     * Holds its own copy of the users rather than the manager's list, so the list only changes on
     * screen when refreshData copies new contents in and notifies.
     */
    class DiggListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context context;
        List<UpdateUser> users;

        /**
         * A null context throws at once; a null or empty user list just leaves the adapter empty.
         */
        DiggListAdapter(Context context2, List<UpdateUser> users2) {
            this.context = context2;
            this.users = new ArrayList<>();
            if (context2 == null) {
                throw new IllegalArgumentException("context must not be null");
            } else if (users2 != null && users2.size() > 0) {
                this.users.addAll(users2);
            }
        }

        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44316, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44316, new Class[0], Integer.TYPE)).intValue();
            }
            return this.users.size();
        }

        public List<UpdateUser> getList() {
            return this.users;
        }

        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 44317, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 44317, new Class[]{Integer.TYPE}, Object.class);
            }
            return this.users.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Called when a row leaves the screen; its badge views go back to the shared pool, so a
         * recycled row starts without badges from its earlier user.
         */
        public void onMovedToScrapHeap(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 44318, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 44318, new Class[]{View.class}, Void.TYPE);
                return;
            }
            Object tag = view.getTag();
            if (tag instanceof DiggViewHolder) {
                ViewUtils.recycleAuthorBadges(((DiggViewHolder) tag).nameWrapper, 4, CommentDiggFragment.this.mImageLoader, CommentDiggFragment.this.mViewPool);
            }
        }

        /**
         * Reuses the row and its holder when the list passes one in; otherwise inflates a new row
         * and caches its child views in a holder stored as the view's tag.
         */
        public View getView(int position, View v, ViewGroup parent) {
            DiggViewHolder holder;
            View convertView;
            if (PatchProxy.isSupport(new Object[]{new Integer(position), v, parent}, this, changeQuickRedirect, false, 44319, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), v, parent}, this, changeQuickRedirect, false, 44319, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            if (v == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.digg_list_item_2, parent, false);
                holder = new DiggViewHolder();
                holder.nameWrapper = (PriorityLinearLayout) convertView.findViewById(R.id.name_wrapper);
                holder.avatarImg = (UserAvatarView) convertView.findViewById(R.id.img_avatar);
                holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                holder.description = (TextView) convertView.findViewById(R.id.description);
                holder.relation = (TextView) convertView.findViewById(R.id.relationship);
                holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
                holder.ownerTagView = (ImageView) convertView.findViewById(R.id.digg_owner);
                convertView.setTag(holder);
            } else {
                holder = (DiggViewHolder) v.getTag();
                convertView = v;
            }
            // The user's info model is created on demand and filled from the user's own fields
            // each time, so the avatar view always sees the latest url, name and verification
            // state.
            UpdateUser user = this.users.get(position);
            if (user.mUserInfoModel == null) {
                user.mUserInfoModel = new UserInfoModel();
            }
            user.mUserInfoModel.setAvatarUrl(user.avatarUrl);
            user.mUserInfoModel.setName(user.name);
            // A user counts as verified only when an auth model with a non-empty auth type exists;
            // then the verified badge is enabled with image type 2.
            if (user.mUserAuthModel == null || TextUtils.isEmpty(user.mUserAuthModel.authType)) {
                user.mUserInfoModel.setVerifiedViewVisible(false);
            } else {
                user.mUserInfoModel.setUserAuthType(user.mUserAuthModel.authType);
                user.mUserInfoModel.setVerifiedImageType(2);
                user.mUserInfoModel.setVerifiedViewVisible(true);
            }
            holder.avatarImg.bindData(user.mUserInfoModel.getAvatarUrl(), user.mUserInfoModel.getUserAuthType(), user.userId, user.ornamentUrl, false);
            holder.nickName.setText(user.name);
            // The badge height is 13 dp converted to pixels for the current screen, and the gap
            // between badges comes from a dimension resource.
            ViewUtils.bindAuthorBadges(CommentDiggFragment.this.getActivity(), CommentDiggFragment.this.mImageLoader, user.authorBadges, (int) UIUtils.dip2Px(CommentDiggFragment.this.getActivity(), 13.0f), holder.nameWrapper, CommentDiggFragment.this.mViewPool, CommentDiggFragment.this.getResources().getDimensionPixelSize(R.dimen.author_badge_icon_gap));
            // Description text priority: the auth info if present, else the user's description,
            // which is hidden when empty or equal to the literal text "null".
            if (user.mUserAuthModel != null && !TextUtils.isEmpty(user.mUserAuthModel.authInfo)) {
                holder.description.setVisibility(0);
                holder.description.setText(user.mUserAuthModel.authInfo);
            } else if ("null".equals(user.description) || StringUtils.isEmpty(user.description)) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(0);
                holder.description.setText(user.description);
            }
            // The last row hides its bottom divider; with 5 users only position 4 does.
            if (position == getCount() - 1) {
                holder.bottomDivider.setVisibility(View.GONE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
            // The owner tag shows only when the update item and its user are set and that user's
            // mUserId equals this row's mUserId.
            holder.ownerTagView.setVisibility((CommentDiggFragment.this.mUpdateItem == null || CommentDiggFragment.this.mUpdateItem.user == null || CommentDiggFragment.this.mUpdateItem.user.mUserId != user.mUserId) ? View.GONE : View.VISIBLE);
            tryRefreshTheme(holder);
            return convertView;
        }

        /**
         * A null list is ignored and leaves the current rows. The list is cleared before the new
         * users are copied, so passing the adapter's own list in would empty it.
         */
        public void refreshData(List<UpdateUser> newUsers) {
            if (PatchProxy.isSupport(new Object[]{newUsers}, this, changeQuickRedirect, false, 44320, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{newUsers}, this, changeQuickRedirect, false, 44320, new Class[]{List.class}, Void.TYPE);
            } else if (newUsers == null) {
            } else {
                if (this.users == null) {
                    this.users = new ArrayList<>();
                } else {
                    this.users.clear();
                }
                this.users.addAll(newUsers);
                notifyDataSetChanged();
            }
        }

        /**
         * Colors are set only when the night-mode setting differs from what the holder last
         * applied, then the holder's flag flips to match. A new holder starts with the flag false,
         * so in day mode its colors stay as the layout gives them.
         */
        public void tryRefreshTheme(DiggViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 44321, new Class[]{DiggViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 44321, new Class[]{DiggViewHolder.class}, Void.TYPE);
            } else if (holder.isNight != CommentDiggFragment.this.mAppData.isNightModeToggled()) {
                Resources res = CommentDiggFragment.this.getResources();
                holder.isNight = !holder.isNight;
                holder.nickName.setTextColor(res.getColor(R.color.ssxinzi1));
                holder.description.setTextColor(res.getColor(R.color.ssxinzi13));
                holder.relation.setTextColor(res.getColor(R.color.ssxinzi3));
            }
        }

        public List<UpdateUser> getUsers() {
            return this.users;
        }
    }

    /**
     * Caches the child views of one row so getView does not search the row each time; isNight
     * records which theme the row's text colors were last set for.
     */
    class DiggViewHolder {
        UserAvatarView avatarImg;
        View bottomDivider;
        TextView description;
        boolean isNight;
        PriorityLinearLayout nameWrapper;
        TextView nickName;
        ImageView ownerTagView;
        TextView relation;

        DiggViewHolder() {
        }
    }

    /**
     * Footer shown under the list while another page loads; asking it to load more goes through
     * the same guards as scrolling to the end.
     */
    private class UserListFooter extends ListFooter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View mRoot;

        /**
         * The constructor calls refresh at once, so the background and divider colors are set
         * before the footer is first shown.
         */
        public UserListFooter(View root) {
            super(root);
            this.mRoot = root;
            refresh();
        }

        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44322, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44322, new Class[0], Void.TYPE);
                return;
            }
            CommentDiggFragment.this.onScrollBottom();
        }

        public void refresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44323, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44323, new Class[0], Void.TYPE);
                return;
            }
            // Both dividers take the same color, and the bottom one is then hidden, so only the
            // top divider is ever visible.
            UIUtils.setViewBackgroundWithPadding(this.mRoot, CommentDiggFragment.this.getResources().getDrawable(R.drawable.item_update_comment));
            int divideMiddle = CommentDiggFragment.this.getResources().getColor(R.color.update_divider);
            if (this.mTopDivider != null) {
                this.mTopDivider.setBackgroundColor(divideMiddle);
            }
            if (this.mBottomDivider != null) {
                this.mBottomDivider.setBackgroundColor(divideMiddle);
                this.mBottomDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires arguments to be set, since getArguments is used without a null check. A missing
     * "from_page" leaves from_page null, and the profile source built from it later reads
     * "null_dig".
     */
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44292, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44292, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        this.from_page = arguments.getString("from_page");
        this.mGroupId = arguments.getString("group_id");
        this.mCategoryName = arguments.getString("category_name");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 44293, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 44293, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // mRootView must be set here before initView runs, because initView looks up every list
        // view inside it.
        this.mRootView = inflater.inflate(R.layout.update_digg_layout, container, false);
        this.mEmptyView = this.mRootView.findViewById(R.id.empty_hint);
        return this.mRootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44294, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44294, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The comment id must be read before initData, which passes it to the list manager.
        this.mCommitId = getArguments().getLong("comment_id");
        this.mTaskInfo = new TaskInfo();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // The loader and view pool must exist before any row is drawn, because getView and
        // onMovedToScrapHeap use both.
        this.mImageLoader = new ImageLoader(getActivity(), this.mTaskInfo, 16, 20, 2, new BaseImageManager(getActivity()), dm.widthPixels, dm.heightPixels);
        this.mViewPool = new CardViewPools<>(10);
        // initData runs before initView so the manager exists before any list listener can call
        // it.
        initData();
        initView();
        // The matching removeWeakClient is in onDestroy; while registered, user action results
        // reach onUserActionDone.
        SpipeUserMgr.getInstance(getActivity()).addWeakClient(this);
    }

    public void setUpdateItem(UpdateItem updateItem) {
        this.mUpdateItem = updateItem;
    }

    /**
     * mAdapter is still null at this point, so the list starts with no adapter;
     * onLoadingStatusChanged attaches the real adapter after the first successful load.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44295, new Class[0], Void.TYPE);
            return;
        }
        this.mProgressBar = (ProgressBar) this.mRootView.findViewById(R.id.progress);
        this.mListView = (ListView) this.mRootView.findViewById(R.id.content_listview);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setRecyclerListener(this.mAdapter);
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 44314, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 44314, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                View topView = CommentDiggFragment.this.mListView.getChildAt(0);
                // Posts on every scroll whether the list is at its very top: true when there is no
                // child yet, or the first row is item 0 with its top at 0.
                BusProvider.post(new CommentListViewScrollEvent(1, topView == null || (topView.getTop() == 0 && firstVisibleItem == 0)));
                // Loads more when the last visible index reaches the end: with 20 items, first
                // visible 12 and 8 visible, 12 + 8 = 20 calls onScrollBottom. The footer counts
                // toward totalItemCount, so a list holding only the footer never triggers this.
                if (totalItemCount > 1 && totalItemCount == firstVisibleItem + visibleItemCount) {
                    CommentDiggFragment.this.onScrollBottom();
                }
            }
        });
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Positions at or past the user list's size belong to the footers and are ignored; the
            // click is logged before that check.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(l)}, this, changeQuickRedirect, false, 44315, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(l)}, this, changeQuickRedirect, false, 44315, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                } else if (CommentDiggFragment.this.mListManager != null) {
                    CommentDiggFragment.this.onEvent("diggers_profile");
                    List<UpdateUser> updateUsers = CommentDiggFragment.this.mListManager.getList();
                    if (position < updateUsers.size()) {
                        UpdateUser user = updateUsers.get(position);
                        // Opens the profile only when the app settings enable profiles, passing
                        // from_page with "_dig" added, e.g. "detail" becomes "detail_dig".
                        if (AppData.inst().getAppSettings().isEnableProfile()) {
                            ProfileManager.getInstance().goToProfileActivity(CommentDiggFragment.this.getActivity(), user.userId, CommentDiggFragment.this.from_page + "_dig", "", null, CommentDiggFragment.this.mGroupId, CommentDiggFragment.this.mCategoryName);
                        }
                    }
                }
            }
        });
        // The footer is added as not selectable and starts hidden; updateAnonymousFooter may later
        // replace this container with the anonymous footer.
        this.mFooterContainer = getActivity().getLayoutInflater().inflate(R.layout.update_comment_footer, this.mListView, false);
        this.mListView.addFooterView(this.mFooterContainer, null, false);
        this.mFooter = new UserListFooter(this.mFooterContainer.findViewById(R.id.ss_footer_content));
        this.mFooter.hide();
    }

    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44296, new Class[0], Void.TYPE);
            return;
        }
        this.mAppData = AppData.inst();
        // The manager is bound to one comment id for its whole life, and registering this fragment
        // routes its loading callbacks to onLoadingStatusChanged.
        this.mListManager = new UpdateUserListManager(getActivity(), Constants.DIGG_LIST_URL_2, this.mCommitId);
        this.mListManager.registerClient(this);
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44297, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Only the first resume starts a pull and applies the theme; later resumes only resume
        // image loading.
        if (this.mIsFirstResume) {
            this.mListManager.pullRefresh();
            refreshTheme();
            this.mIsFirstResume = false;
        }
        if (this.mFirstResume) {
            this.mFirstResume = false;
            onEvent("enter_diggers");
        }
        // Image loading is resumed here and paused in onStop, so it only runs while the fragment
        // is visible.
        if (this.mImageLoader != null) {
            this.mImageLoader.resume();
        }
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44298, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (this.mImageLoader != null) {
            this.mImageLoader.pause();
        }
    }

    /**
     * Cancelling the task info and stopping the loader ends pending image work before the fragment
     * goes away.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44299, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.mTaskInfo != null) {
            this.mTaskInfo.setCanceled();
        }
        if (this.mImageLoader != null) {
            this.mImageLoader.stop();
        }
        SpipeUserMgr.getInstance(getActivity()).removeWeakClient(this);
    }

    /**
     * Ignored while the view is gone or the manager is still loading, so only the final callback
     * of a request updates the screen.
     */
    public void onLoadingStatusChanged(boolean force, boolean success, int mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : 0), new Byte(success ? (byte) 1 : 0), new Integer(mode)}, this, changeQuickRedirect, false, 44300, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : 0), new Byte(success ? (byte) 1 : 0), new Integer(mode)}, this, changeQuickRedirect, false, 44300, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isViewValid() || this.mListManager == null || this.mListManager.isLoading()) {
        } else {
            this.mFooter.hide();
            // The first finished load, success or not, hides the progress bar and shows the list.
            if (this.mIsInit) {
                this.mProgressBar.setVisibility(View.INVISIBLE);
                this.mListView.setVisibility(View.VISIBLE);
                this.mIsInit = false;
            }
            if (success) {
                // The first successful load creates the adapter with a copy of the manager's list;
                // later ones copy new contents into it. When the host activity is a
                // CommentDetailActivity, the first load also passes it the loaded users and the
                // total count.
                if (this.mAdapter == null) {
                    this.mAdapter = new DiggListAdapter(getActivity(), this.mListManager.getList());
                    this.mListView.setAdapter(this.mAdapter);
                    this.mListView.setRecyclerListener(this.mAdapter);
                    if (getActivity() instanceof CommentDetailActivity) {
                        ((CommentDetailActivity) getActivity()).updateDiggAvatar(this.mListManager.getList());
                        ((CommentDetailActivity) getActivity()).updateDiggCount(this.mListManager.getTotalCount());
                    }
                } else {
                    this.mAdapter.refreshData(this.mListManager.getList());
                }
                // Raises the suppress flag before the list redraws, and lowers it 50 ms later
                // through mRunnable.
                this.mIsScrolledByNotifyDatasetChangedMethod = true;
                this.mListView.postDelayed(this.mRunnable, 50);
                // The empty view depends on the server's total count, not on the number of rows
                // loaded.
                showEmptyView(this.mListManager.getTotalCount() <= 0);
            }
            setFooter();
            // Mode 12 shows the no-network toast only when no users are loaded, so a failed later
            // page with rows on screen shows nothing. Modes 14, 15 and 18 always show the
            // failed-action toast, and any other mode shows none.
            switch (mode) {
                case 12:
                    if (getListCount() == 0) {
                        UIUtils.displayToastWithIcon(getActivity(), R.drawable.close_popup_textpage, R.string.social_toast_no_network);
                        return;
                    }
                    return;
                case 14:
                case 15:
                case 18:
                    UIUtils.displayToastWithIcon(getActivity(), R.drawable.close_popup_textpage, R.string.social_toast_fail_action);
                    return;
                default:
                    return;
            }
        }
    }

    public void showEmptyView(boolean needShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44301, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44301, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Visible when needed, otherwise GONE so the empty hint takes no space.
            UIUtils.setViewVisibility(this.mEmptyView, needShow ? 0 : View.GONE);
        }
    }

    /**
     * The anonymous footer is added only when the count is positive and no pages remain, so it
     * appears below the last named user.
     */
    private void setFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44302, new Class[0], Void.TYPE);
        } else if (this.mListManager != null && !this.mListManager.isLoading()) {
            int count = this.mListManager.getAnonymousCount();
            if (count > 0 && !this.mListManager.hasMore()) {
                updateAnonymousFooter(count);
            }
            this.mFooter.hide();
        }
    }

    /**
     * On the first positive count the loading footer is removed and the anonymous footer is
     * inflated and added once; later calls only update its text. A count of zero or less changes
     * nothing, so an existing anonymous footer keeps its last text.
     */
    public void updateAnonymousFooter(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 44303, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 44303, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (count > 0) {
            if (this.mAnonymousFooter == null) {
                this.mListView.removeFooterView(this.mFooterContainer);
                showEmptyView(false);
                this.mAnonymousFooter = getActivity().getLayoutInflater().inflate(R.layout.update_digg_anonymous_footer, this.mListView, false);
                this.mAnonymousCount = (TextView) this.mAnonymousFooter.findViewById(R.id.hint_text);
                this.mAnonymousFooterDivider = this.mAnonymousFooter.findViewById(R.id.view_anonymous_footer_divider);
                this.mListView.addFooterView(this.mAnonymousFooter, null, false);
            }
            // The count fills the format string's placeholder, e.g. 3 anonymous diggers give the
            // hint with 3 in it.
            this.mAnonymousCount.setText(String.format(getResources().getString(R.string.new_update_digg_anonymous_hint), Integer.valueOf(count)));
            // The divider above the anonymous text is hidden when no named users are loaded, so it
            // does not sit under an empty list.
            this.mAnonymousFooterDivider.setVisibility(getListCount() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Counts the manager's loaded users, not adapter rows, and is 0 when the manager or its list
     * is null.
     */
    public int getListCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44304, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44304, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.mListManager == null || this.mListManager.getList() == null) {
            return 0;
        }
        return this.mListManager.getList().size();
    }

    /**
     * Logs under the "update_detail" category and drops the event when the fragment has no
     * activity.
     */
    private void onEvent(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, 44305, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, 44305, new Class[]{String.class}, Void.TYPE);
        } else if (getActivity() != null) {
            MobClickCombiner.onEvent(getActivity(), "update_detail", eventName);
        }
    }

    public int getTotalDiggCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44306, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44306, new Class[0], Integer.TYPE)).intValue();
        } else if (this.mListManager == null) {
            return 0;
        } else {
            return this.mListManager.getTotalCount();
        }
    }

    /**
     * A non-null user is added to or removed from the list. A null user means an anonymous digg,
     * which only moves the anonymous count by one, floored at 0: with a count of 0, an undigg
     * gives -1 and is stored as 0.
     */
    public void onDiggClick(UpdateUser user, boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isDigg ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44307, new Class[]{UpdateUser.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, new Byte(isDigg ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44307, new Class[]{UpdateUser.class, Boolean.TYPE}, Void.TYPE);
        } else if (user != null) {
            if (isDigg) {
                addDiggUser(user);
            } else {
                removeDiggUser(user);
            }
        } else if (this.mListManager != null) {
            int anonymousCount = this.mListManager.getAnonymousCount();
            if (isDigg) {
                anonymousCount++;
            } else {
                anonymousCount--;
            }
            int anonymousCount2 = Math.max(0, anonymousCount);
            this.mListManager.updateAnonymousCount(anonymousCount2);
            // updateAnonymousFooter returns at once for 0, so the footer keeps its old text when
            // the count drops to 0.
            updateAnonymousFooter(anonymousCount2);
        }
    }

    /**
     * Does nothing until the adapter exists, i.e. before the first successful load. The user is
     * put first in the manager's data list with no duplicate check, and the adapter copies the
     * changed list.
     */
    public void addDiggUser(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 44308, new Class[]{UpdateUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 44308, new Class[]{UpdateUser.class}, Void.TYPE);
        } else if (this.mAdapter != null && user != null && this.mListManager != null) {
            List<UpdateUser> users = this.mListManager.getDataList();
            if (users != null) {
                // The ornament url comes from the locally stored decoration for this user id, so
                // the avatar frame shows without a new fetch.
                user.ornamentUrl = UserDecorationManager.INSTANCE.getLocalUserDecorationUrl(user.userId);
                users.add(0, user);
                this.mAdapter.refreshData(users);
                showEmptyView(false);
            }
        }
    }

    /**
     * Removes every entry whose userId matches, so duplicates go too, then redraws from the
     * manager's data list.
     */
    private void removeDiggUser(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 44309, new Class[]{UpdateUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 44309, new Class[]{UpdateUser.class}, Void.TYPE);
            return;
        }
        boolean showEmpty;
        if (this.mAdapter != null && user != null && this.mListManager != null) {
            List<UpdateUser> users = this.mListManager.getDataList();
            if (users != null) {
                Iterator<UpdateUser> it = users.iterator();
                while (it.hasNext()) {
                    if (it.next().userId == user.userId) {
                        it.remove();
                    }
                }
                this.mAdapter.refreshData(users);
                // The empty view shows only when no named user remains and the anonymous count is
                // 0, since an anonymous-only list still has its footer.
                if (CollectionUtils.isEmpty(users) && this.mListManager.getAnonymousCount() == 0) {
                    showEmpty = true;
                } else {
                    showEmpty = false;
                }
                showEmptyView(showEmpty);
            }
        }
    }

    /**
     * Loaded user data is not used here; only action results below affect the list.
     */
    public void onUserLoaded(int requestId, BaseUser baseUser) {
    }

    /**
     * Redraws only when the acted-on user is in the adapter's list, matched by mUserId; a null
     * user, no adapter or an empty list does nothing.
     */
    public void onUserActionDone(int requestId, int action, BaseUser user) {
        boolean shouldRefresh = true;
        if (PatchProxy.isSupport(new Object[]{new Integer(requestId), new Integer(action), user}, this, changeQuickRedirect, false, 44310, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestId), new Integer(action), user}, this, changeQuickRedirect, false, 44310, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
        } else if (user != null && this.mAdapter != null) {
            List<UpdateUser> updateData = this.mAdapter.getList();
            if (updateData != null && updateData.size() != 0) {
                boolean hasData = false;
                Iterator<UpdateUser> iterator = updateData.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        UpdateUser curData = iterator.next();
                        if (curData != null && curData.mUserId == user.mUserId) {
                            hasData = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // A user not found in the list clears shouldRefresh, so no redraw happens.
                if (!hasData) {
                    shouldRefresh = hasData;
                }
                if (shouldRefresh) {
                    this.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Redrawing makes each visible row run tryRefreshTheme, which resets text colors when the
     * night-mode setting has changed.
     */
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44311, new Class[0], Void.TYPE);
        } else if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A call while the suppress flag is up only lowers the flag and loads nothing. Otherwise a
     * page is requested only when the manager is idle and reports more, which stops repeated
     * requests while one is running.
     */
    void onScrollBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44312, new Class[0], Void.TYPE);
        } else if (!this.mIsScrolledByNotifyDatasetChangedMethod) {
            if (this.mListManager != null && !this.mListManager.isLoading() && this.mListManager.hasMore()) {
                MobClickCombiner.onEvent(getContext(), "update_detail", "diggers_loadmore");
                // The loading footer is shown before the request; onLoadingStatusChanged hides it
                // again when the load ends.
                this.mFooter.showLoading();
                this.mListManager.loadMore();
            }
        } else {
            this.mIsScrolledByNotifyDatasetChangedMethod = false;
        }
    }
}
