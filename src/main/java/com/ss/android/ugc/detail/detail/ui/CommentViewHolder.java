/*
 * Runs the comment panel of a media detail page: it binds the panel's views, fills a RecyclerView
 * from a DetailCommentPresenter, and routes user actions to the presenters and a
 * PublishCommentDialog. Paging results come back through a StatusIndicator subclass, which appends
 * rows and drives the empty state and footer. The adapter's comment events and bus DetailEvents
 * feed back into the adapter, the dialog and the title. The constructor must run bindView,
 * bindListener, initView and initData in that order and then register on the bus; onDestroyView
 * undoes the registration. Each method first asks PatchProxy whether changeQuickRedirect supplies
 * a replacement, and if so dispatches to it and returns without running its own body.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.HeaderAndFooterRecyclerViewAdapter;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.comment.adapter.DetailCommentAdapter;
import com.ss.android.ugc.detail.comment.event.CommentEvent;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.comment.presenter.CommentActionPresenter;
import com.ss.android.ugc.detail.comment.presenter.CommentDeletePresenter;
import com.ss.android.ugc.detail.comment.presenter.DetailCommentPresenter;
import com.ss.android.ugc.detail.comment.presenter.ICommentDeleteView;
import com.ss.android.ugc.detail.detail.PublishCommentDialog;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalCommentEventListener;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.utils.MediaUtils;
import com.ss.android.ugc.detail.detail.utils.RecyclerViewUtils;
import com.ss.android.ugc.detail.util.DetailEventUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the delete view for CommentDeletePresenter, the listener for internal comment and
 * detail events, and a bus subscriber once the constructor registers it.
 */
@Deprecated
public class CommentViewHolder implements ICommentDeleteView, OnInternalCommentEventListener, OnInternalDetailEventListener {
    /**
     * Read by PatchProxy.isSupport at the top of each method; when it reports support,
     * accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mCommentListView;
    private TextView mCommentTitle;
    private ImageView mCloseComment;
    private DetailCommentAdapter mCommentAdapter;
    /**
     * Built in initData as an anonymous subclass and handed to DetailCommentPresenter, so every
     * page load reports back through it.
     */
    private StatusIndicator mStatusIndicator;
    private View mCommentTitleLayout;
    private View mRootView;
    private View mCloseCommentLayout;
    /**
     * Built lazily on first use and then reused with its media id refreshed; reset to null after a
     * published comment arrives, so the next open builds a fresh dialog.
     */
    private PublishCommentDialog publishCommentDialog;
    private DetailCommentPresenter mDetailCommentPresenter;
    private CommentDeletePresenter mCommentDeletePresenter;
    private CommentActionPresenter mCommentActionPresenter;
    private TikTokDetailActivity mActivity;
    private View mFakeEditLayout;
    private TextView mFakeEditHintTv;
    private DetailFragment mFragment;
    private CommentContext mCommentContext;
    /**
     * The single media this panel shows; its id filters incoming events and keys every query,
     * delete and publish.
     */
    private final DetailData mDetailData;

    @Override
    public void onCommentDeleteSuccess(ItemComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 54150, new Class[]{ItemComment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 54150, new Class[]{ItemComment.class}, void.class);
            return;
        }
        long id = comment.getId();
        mCommentAdapter.removeItemById(id);
        ToastUtils.showToast(mActivity, R.string.delete_comment_success);
        if (mCommentAdapter.isCommentEmpty()) {
            mStatusIndicator.showNoMoreData();
        }
        refreshCommentCount(MediaUtils.getMediaId(mDetailData.getMedia()));
    }

    @Override
    public void onCommentDeleteFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54151, new Class[]{Exception.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54151, new Class[]{Exception.class}, void.class);
            return;
        }
        ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
    }

    /**
     * Ignores the call when there is no media, the id belongs to other media, there are no item
     * stats, or the title view is not bound. The count comes from the media's item stats, not from
     * the adapter rows. For example, a count of 1234 fills title_num_comment with
     * UIUtils.getDisplayCount(1234), while 0 shows no_comment_title and the empty-state hint.
     */
    public void refreshCommentCount(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 54152, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 54152, new Class[]{long.class}, void.class);
            return;
        }
        Media media = mDetailData.getMedia();
        if (media == null || media.getId() != id || media.getItemStats() == null) {
            return;
        }
        int comment_count = media.getItemStats().getCommentCount();
        if (mCommentTitle == null) {
            return;
        }
        if (comment_count > 0) {
            mCommentTitle.setText(mActivity.getResources().getString(R.string.title_num_comment, UIUtils.getDisplayCount(Math.max(comment_count, 0))));
            mFakeEditHintTv.setHint(R.string.fake_hint_comment);
        } else {
            mCommentTitle.setText(R.string.no_comment_title);
            mFakeEditHintTv.setHint(R.string.fake_hint_comment_none);
        }
    }

    @Override
    public void onInternalDetailEvent(DetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54153, new Class[]{DetailEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54153, new Class[]{DetailEvent.class}, void.class);
            return;
        }
        onEvent(event);
    }

    /**
     * Sets the static mClickComment flag before the disable check, so it is set even when
     * commenting is blocked. clearReply drops any reply target left by the reply path, so the
     * dialog opens for a top-level comment.
     */
    public void showPublishCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54154, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54154, new Class[0], void.class);
            return;
        }
        PublishCommentDialog.mClickComment = true;
        if (checkCommentDisable("comment_icon")) {
            return;
        }
        if (publishCommentDialog == null) {
            publishCommentDialog = buildPublishCommentDialog();
        } else {
            publishCommentDialog.setMediaId(mDetailData.getMediaId());
        }
        publishCommentDialog.clearReply();
        publishCommentDialog.show();
    }

    /**
     * Receives bus DetailEvents after BusProvider.register in the constructor.
     */
    @Subscriber
    public void onEvent(DetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54155, new Class[]{DetailEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54155, new Class[]{DetailEvent.class}, void.class);
            return;
        }

        // Every registered holder receives the same bus event; only the one whose media is the
        // activity's primary page acts on it.
        if (!mActivity.isPrimaryPage(mDetailData.getMediaId())) {
            return;
        }

        ItemComment comment = null;
        if (event.getParam() instanceof ItemComment) {
            comment = (ItemComment) event.getParam();
        }
        // Event type 51 carrying an ItemComment for this media inserts that comment at the head of
        // the list.
        if (event.getEventType() == 51 &&
                comment != null &&
                event.getMediaID() == mDetailData.getMediaId()) {
            mActivity.updateCommentView(mDetailData.getMediaId());
            // Emptiness is read before the insert because afterwards the adapter is never empty. A
            // list that was empty leaves its empty state for has-more or no-more-data, depending
            // on the presenter.
            boolean is_empty = mCommentAdapter.isCommentEmpty();
            mCommentAdapter.addCommentToFirst(comment);
            if (is_empty) {
                if (mDetailCommentPresenter.hasMore()) {
                    mStatusIndicator.showHasMore();
                } else {
                    mStatusIndicator.showNoMoreData();
                }
            }
            // Brings the new comment into view, then dismisses and drops the dialog so a later
            // open starts clean.
            scrollToPosition(0);
            if (publishCommentDialog != null) {
                publishCommentDialog.dismiss();
                publishCommentDialog = null;
            }

        }
    }

    @Override
    public void onInternalDetailEvent(CommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54156, new Class[]{CommentEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54156, new Class[]{CommentEvent.class}, void.class);
            return;
        }

        if (!mActivity.isPrimaryPage(mDetailData.getMediaId())) {
            return;
        }

        // digg events (3 and 4) are let through without network
        boolean need_login = event.getEventType() == 3 ||
                event.getEventType() == 4;
        // Offline, only types 3 and 4 continue; for example, a delete (type 2) shows
        // network_unavailable and never reaches the presenter.
        if (!NetworkUtils.isNetworkAvailable(mActivity) && !need_login) {
            ToastUtils.showToast(mActivity, R.string.network_unavailable);
            return;
        }

        String mSource = mActivity.mDetailParams.getSource();
        JSONObject ext_json = new JSONObject();
        try {
            ext_json.put("source", mSource);
            ext_json.put("vid", mDetailData.getMediaId());
        } catch (Exception e) {
            // ignore
        }
        // Only types 0, 2, 3 and 4 take an action; any other type leaves the panel unchanged.
        switch (event.getEventType()) {
            case 0:
                Bundle extra = event.getExtra();
                // The scroll happens before the disable check, so the replied row is still shown
                // when commenting is blocked; the default of -1 is ignored by scrollToPosition.
                if (extra != null) {
                    scrollToPosition(extra.getInt("position", -1));
                }
                Pair mPair = (Pair) event.getParam();
                if (checkCommentDisable("comment_reply")) {
                    return;
                }
                if (publishCommentDialog == null) {
                    publishCommentDialog = buildPublishCommentDialog();
                } else {
                    publishCommentDialog.setMediaId(mDetailData.getMediaId());
                }
                // Unlike the plain compose paths, this sets a reply target instead of clearing it,
                // so the dialog publishes a reply.
                publishCommentDialog.setmPair(mPair);
                publishCommentDialog.show();
                break;
            case 1:
                Pair reply = (Pair) event.getParam();
                break;
            case 2:
                ItemComment delItem = (ItemComment) event.getParam();
                // The outcome returns to onCommentDeleteSuccess or onCommentDeleteFailed, because
                // the presenter was built with this holder as its view.
                mCommentDeletePresenter.deleteComment(delItem, mDetailData.getMediaId());
                break;
            case 3:
                ItemComment digg_down_comment = (ItemComment) event.getParam();
                // Type 3 passes false and type 4 passes true to the same diggComment call.
                mCommentActionPresenter.diggComment(digg_down_comment, false);
                break;
            case 4:
                ItemComment digg_up_comment = (ItemComment) event.getParam();
                mCommentActionPresenter.diggComment(digg_up_comment, true);
                break;
        }
    }

    /**
     * Builds a new dialog bound to the current media id and detail type; callers keep it in
     * publishCommentDialog for reuse.
     */
    public PublishCommentDialog buildPublishCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54157, new Class[0], PublishCommentDialog.class)) {
            return (PublishCommentDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54157, new Class[0], PublishCommentDialog.class);
        }
        return new PublishCommentDialog(mActivity, mDetailData.getMediaId(), mDetailData.getDetailType());
    }

    /**
     * Negative positions are ignored. A row at or above the first visible one, or below the last
     * visible one, is scrolled to with smoothScrollToPosition. A visible row is scrolled by its
     * top offset so it lands at the top. For example, with rows 3 to 8 visible, position 5 is
     * child index 2 and the list scrolls by that child's top. The cast relies on the
     * LinearLayoutManager installed in initData.
     */
    private void scrollToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 54158, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 54158, new Class[]{int.class}, void.class);
            return;
        }

        if (position < 0) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mCommentListView.getLayoutManager();
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

        if (position <= firstPosition) {
            mCommentListView.smoothScrollToPosition(position);
        } else if (position <= lastPosition) {
            int top = mCommentListView.getChildAt(position - firstPosition).getTop();
            mCommentListView.smoothScrollBy(0, top);
        } else {
            mCommentListView.smoothScrollToPosition(position);
        }
    }

    /**
     * Views must be bound before listeners and data use them, and presenters must exist before the
     * first query. Registration comes last so no bus event reaches a half-built holder. The scroll
     * listener refers to mDetailCommentPresenter before initData creates it, which works only
     * because the callback cannot fire until the list scrolls.
     */
    public CommentViewHolder(View rootView, TikTokDetailActivity activity, DetailFragment fragment, CommentContext commentContext, DetailData detailData) {
        mDetailData = detailData;
        mRootView = rootView;
        mActivity = activity;
        mFragment = fragment;
        mCommentContext = commentContext;


        bindView(rootView);
        bindListener();
        initView();
        initData();
        BusProvider.register(this);
    }

    private void bindView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 54159, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 54159, new Class[]{View.class}, void.class);
            return;
        }
        // All lookups use rootView; the empty-state layout is fetched later in initData from
        // mRootView, which is the same view.
        this.mCommentListView = (RecyclerView) rootView.findViewById(R.id.list_view);
        this.mCommentTitle = (TextView) rootView.findViewById(R.id.comment_title);
        this.mCommentTitleLayout = rootView.findViewById(R.id.comment_title_layout);
        this.mCloseComment = (ImageView) rootView.findViewById(R.id.close_comment);
        this.mCloseCommentLayout = rootView.findViewById(R.id.wrapper_close_comment);
        this.mFakeEditLayout = rootView.findViewById(R.id.fake_edit_layout);
        this.mFakeEditHintTv = (TextView) rootView.findViewById(R.id.fake_comment_edit);
    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54160, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54160, new Class[0], void.class);
            return;
        }
        // Closing is left to the owner through CommentContext; this holder hides nothing itself.
        this.mCloseCommentLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54168, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54168, new Class[]{View.class}, void.class);
                    return;
                }
                mCommentContext.handleCloseComment();
            }
        });
        mCommentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54169, new Class[]{RecyclerView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54169, new Class[]{RecyclerView.class, int.class}, void.class);
                    return;
                }
                // Loads the next page only when scrolling stops, the list has rows, the presenter
                // allows auto-loading, and the bottom is visible; this is the same request the
                // footer's loadMore sends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int totalCount = mCommentListView.getAdapter().getItemCount();
                    if (totalCount > 0 && mDetailCommentPresenter.canAutoLoadMore() && RecyclerViewUtils.isBottomVisible(mCommentListView, totalCount)) {
                        tryQueryData(true);
                    }
                }
            }
        });
        mFakeEditLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54170, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54170, new Class[]{View.class}, void.class);
                    return;
                }
                if (checkCommentDisable("comment_icon")) {
                    return;
                }
                // A "draw_bottom" source place is kept; any other value is replaced with
                // "comment_bottom" before the write-button event is logged with it.
                if (!"draw_bottom".equals(mActivity.mDetailParams.getCommentSourcePlace())) {
                    mActivity.mDetailParams.setCommentSourcePlace("comment_bottom");
                }
                DetailEventUtil.mocNormalEvent(mDetailData.getMedia(), mActivity.mDetailParams, "comment_write_button", mActivity.mDetailParams.getCommentSourcePlace());

                if (publishCommentDialog == null) {
                    publishCommentDialog = buildPublishCommentDialog();
                } else {
                    publishCommentDialog.setMediaId(mDetailData.getMediaId());
                }
                publishCommentDialog.clearReply();
                publishCommentDialog.show();
            }
        });
    }

    /**
     * Returns true to tell the caller to stop, after showing the matching toast; a deleted media
     * is checked before the comment permission, so it gets the deletion message even when comments
     * are also disallowed.
     */
    public boolean checkCommentDisable(String sourcePlace) {
        if (PatchProxy.isSupport(new Object[]{sourcePlace}, this, changeQuickRedirect, false, 54161, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sourcePlace}, this, changeQuickRedirect, false, 54161, new Class[]{String.class}, boolean.class);
        }
        if (mDetailData.isMediaDeleted()) {
            ToastUtils.showToast(mActivity, R.string.media_can_not_op);
            return true;
        }
        if (!mDetailData.isAllowComment()) {
            ToastUtils.showToast(mActivity, R.string.media_can_not_comment);
            return true;
        }
        return false;
    }

    /**
     * The only route to DetailCommentPresenter.queryData: initData passes false for the first
     * load, and the scroll, footer and indicator paths pass true for further pages.
     */
    private void tryQueryData(boolean pre) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pre ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54162, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pre ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54162, new Class[]{boolean.class}, void.class);
            return;
        }
        mDetailCommentPresenter.queryData(pre);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54163, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54163, new Class[0], void.class);
            return;
        }
        // With no item animator, adapter changes such as addCommentToFirst and removeItemById take
        // effect without animation.
        mCommentListView.setItemAnimator(null);
        mCloseComment.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_info_float_close));
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54164, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54164, new Class[0], void.class);
            return;
        }
        mCommentAdapter = new DetailCommentAdapter(this, this, mDetailData.getMedia());
        HeaderAndFooterRecyclerViewAdapter wrapAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentListView.setLayoutManager(linearLayoutManager);
        mCommentListView.setAdapter(wrapAdapter);
        // Inflated against the list for layout parameters but not attached; it stays hidden until
        // the status indicator shows it, and is appended to the wrapping adapter below the
        // comments.
        View footerView = LayoutInflater.from(mActivity).inflate(R.layout.list_footer_content, mCommentListView, false);
        final ListFooter listFooter = new ResultFooter(footerView);
        listFooter.hide();
        // Appends each page of results; when the adapter was empty before, addData gets true and
        // the list jumps back to the top so the first page starts at its first row.
        mStatusIndicator = new StatusIndicator((EmptyDataStatusIndicatorLayout) mRootView.findViewById(R.id.comment_click_to_retry_when_no_data),
                listFooter,
                mCommentAdapter) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showNewData(List newData) {
                if (PatchProxy.isSupport(new Object[]{newData}, this, changeQuickRedirect, false, 54171, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{newData}, this, changeQuickRedirect, false, 54171, new Class[]{List.class}, void.class);
                    return;
                }
                boolean is_empty = mCommentAdapter.isCommentEmpty();
                mCommentAdapter.addData(newData, is_empty);
                if (is_empty) {
                    mCommentListView.scrollToPosition(0);
                }
            }

            @Override
            public void loadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54172, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54172, new Class[0], void.class);
                    return;
                }
                tryQueryData(true);
            }
        };
        wrapAdapter.addFooterView(listFooter.getView());

        mCommentDeletePresenter = new CommentDeletePresenter(this, mDetailData);
        // Query results flow back through mStatusIndicator, so showNewData and the footer react to
        // each load.
        mDetailCommentPresenter = new DetailCommentPresenter(mStatusIndicator, mDetailData.getMediaId(), mDetailData);
        mCommentActionPresenter = new CommentActionPresenter();
        Media media = mDetailData.getMedia();
        // Sets the initial title and hint only when stats exist; a positive count changes just the
        // hint, leaving the title as inflated until refreshCommentCount runs.
        if (media != null && media.getItemStats() != null) {
            int comment_count = media.getItemStats().getCommentCount();
            if (comment_count <= 0) {
                mCommentTitle.setText(R.string.no_comment_title);
                mFakeEditHintTv.setHint(R.string.fake_hint_comment_none);
            } else {
                mFakeEditHintTv.setHint(R.string.fake_hint_comment);
            }
        }
        // Starts the first load after every presenter exists, with false because it is not a
        // follow-up page.
        tryQueryData(false);
    }

    /**
     * List footer whose loadMore requests the next page, the same way an idle scroll at the bottom
     * does.
     */
    public class ResultFooter extends ListFooter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ResultFooter(View view) {
            super(view);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54173, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54173, new Class[0], void.class);
                return;
            }
            tryQueryData(true);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Reads default_window_bg again from the activity's resources and applies it to the title bar,
     * the list and the fake edit bar.
     */
    public void onNightModeChanged(boolean mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54165, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54165, new Class[]{boolean.class}, void.class);
            return;
        }
        Resources res = mActivity.getResources();
        mCommentTitleLayout.setBackgroundColor(res.getColor(R.color.default_window_bg));
        mCommentListView.setBackgroundColor(res.getColor(R.color.default_window_bg));
        mFakeEditLayout.setBackgroundColor(res.getColor(R.color.default_window_bg));
    }

    /**
     * Stops both presenters when they exist and unregisters from the bus, so no further onEvent
     * calls reach a destroyed view; it pairs with the register call in the constructor.
     */
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54166, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54166, new Class[0], void.class);
            return;
        }
        if (mDetailCommentPresenter != null) {
            mDetailCommentPresenter.onDestroyView();
        }
        if (mCommentDeletePresenter != null) {
            mCommentDeletePresenter.onDestroyView();
        }
        BusProvider.unregister(this);
    }

    /**
     * Implemented by the owner of the panel; the close button calls handleCloseComment.
     */
    public interface CommentContext {
        void handleCloseComment();
    }

    /**
     * False when no dialog has been built yet or after one was dismissed and cleared by a
     * published-comment event.
     */
    public boolean isPublishCommentDialogShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54167, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54167, new Class[0], boolean.class);
        }
        return publishCommentDialog != null && publishCommentDialog.isShowing();
    }
}
