/*
 * Runs the comment panel for one media item. It finds the panel's views inside a given root and
 * builds a vertical RecyclerView whose comment adapter is wrapped in a header/footer adapter. It
 * then starts the first page query through a comment presenter, which reports results back through
 * a StatusIndicator. Taps on the close area and the fake edit box, scrolling to the bottom, and
 * internal comment events (reply, report, delete, digg, cancel digg) are routed to the matching
 * presenter or to a lazily built publish dialog. The constructor registers this holder on the
 * message bus and onDestroyView unregisters it, so the two calls must stay paired.
 */
package com.ss.android.ugc.detail.detail.ui.v2;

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
import com.ss.android.ugc.detail.comment.presenter.ICommentDeleteView;
import com.ss.android.ugc.detail.comment.presenter.TikTokCommentDeletePresenter;
import com.ss.android.ugc.detail.comment.presenter.TikTokDetailCommentPresenter;
import com.ss.android.ugc.detail.detail.PublishCommentDialog;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalCommentEventListener;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.EmptyDataStatusIndicatorLayout;
import com.ss.android.ugc.detail.detail.ui.StatusIndicator;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailFragment;
import com.ss.android.ugc.detail.detail.utils.MediaUtils;
import com.ss.android.ugc.detail.detail.utils.RecyclerViewUtils;
import com.ss.android.ugc.detail.util.DetailEventUtil;

import java.util.List;

import org.json.JSONObject;

public class TikTokCommentViewHolder implements ICommentDeleteView, OnInternalCommentEventListener, OnInternalDetailEventListener {
    /**
     * Written as the comment source place when the fake edit box is tapped, unless the place is
     * already "draw_bottom".
     */
    public static final String COMMENT_BOTTOM = "comment_bottom";
    /**
     * Supplies the media, its id, the detail type and the deleted/allow-comment flags that every
     * action here reads; it is set once in the constructor.
     */
    private final DetailParams mDetailData;
    /**
     * Each method passes this to PatchProxy.isSupport with its own numeric key. When that returns
     * true, the call is forwarded through accessDispatch, the method's own body does not run, and
     * any return value comes from the dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mCommentListView;
    private DetailCommentAdapter mCommentAdapter;
    /**
     * Built in initData as an anonymous subclass; the comment presenter reports pages through it,
     * and this holder also switches it directly to has-more or no-more-data.
     */
    private StatusIndicator mStatusIndicator;
    private TikTokDetailCommentPresenter mDetailCommentPresenter;
    private CommentActionPresenter mCommentActionPresenter;
    private TikTokCommentDeletePresenter mCommentDeletePresenter;
    private TextView mCommentTitle;
    private View mCommentTitleLayout;
    private ImageView mCloseComment;
    private View mCloseCommentLayout;
    private View mRootView;
    private TikTokDetailActivity mActivity;
    /**
     * Built on first use and then reused with its media id refreshed; it is dismissed and set to
     * null once a new comment for this media arrives, so the next open builds a fresh dialog.
     */
    private PublishCommentDialog publishCommentDialog;
    private TikTokDetailFragment mFragment;

    private View mFakeEditLayout;
    private TextView mFakeEditHintTv;
    /**
     * Receives taps on the close area; the owner decides how the panel is hidden.
     */
    private CommentContext mCommentContext;


    /**
     * Called back by the delete presenter after deleteComment succeeds. It removes the row by
     * comment id, shows a toast and, if no comments remain, switches the indicator to
     * no-more-data. The title is then redrawn from the media's current item stats, so the count
     * shown is whatever those stats hold, not a local tally.
     */
    @Override
    public void onCommentDeleteSuccess(ItemComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 54346, new Class[]{ItemComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 54346, new Class[]{ItemComment.class}, Void.TYPE);
            return;
        }
        long commentId = comment.getId();
        mCommentAdapter.removeItemById(commentId);
        ToastUtils.showToast(mActivity, R.string.delete_comment_success);
        if (mCommentAdapter.isCommentEmpty()) {
            mStatusIndicator.showNoMoreData();
        }
        refreshCommentCount(MediaUtils.getMediaId(mDetailData.getMedia()));
    }

    /**
     * The exception is not inspected; every failure shows the same generic unknown-error toast for
     * 2000 ms, using the application context so it does not depend on the activity.
     */
    @Override
    public void onCommentDeleteFailed(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, 54347, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, 54347, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        AbsApplication application = AbsApplication.getInst();
        ToastUtils.showToastWithDuration(application, application.getResources().getString(R.string.ss_error_unknown), 2000);
    }

    /**
     * Updates the title and the fake edit hint only when the current media exists, has the given
     * id and has item stats. Otherwise nothing changes. For example, a count of 0 gives the
     * no-comment title and the "none" hint, while 1200 gives the numbered title built from
     * UIUtils.getDisplayCount(1200).
     */
    public void refreshCommentCount(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{mediaId}, this, changeQuickRedirect, false, 54348, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaId}, this, changeQuickRedirect, false, 54348, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        int commentCount;
        Media media = mDetailData.getMedia();
        if (media != null && media.getId() == mediaId && media.getItemStats() != null) {
            commentCount = media.getItemStats().getCommentCount();
            TextView commentTitle = mCommentTitle;
            // The title view may be absent from the root, in which case the hint is also left
            // untouched.
            if (commentTitle == null) {
                return;
            }
            if (commentCount > 0) {
                commentTitle.setText(mActivity.getResources().getString(R.string.title_num_comment, UIUtils.getDisplayCount(Math.max(commentCount, 0))));
                mFakeEditHintTv.setHint(R.string.fake_hint_comment);
            } else {
                commentTitle.setText(R.string.no_comment_title);
                mFakeEditHintTv.setHint(R.string.fake_hint_comment_none);
            }
        }
    }

    /**
     * Internal detail events take the same path as bus-delivered ones, including the primary-page
     * and event-type checks in onEvent.
     */
    @Override
    public void onInternalDetailEvent(DetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54349, new Class[]{DetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54349, new Class[]{DetailEvent.class}, Void.TYPE);
            return;
        }
        onEvent(event);
    }

    /**
     * The static click flag is set before the permission check, so it stays set even when
     * commenting is refused. clearReply drops any reply target left from an earlier reply, so the
     * dialog opens for a top-level comment.
     */
    public void showPublishCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54350, new Class[0], Void.TYPE);
            return;
        }
        PublishCommentDialog.mClickComment = true;
        if (!checkCommentDisable("comment_icon")) {
            if (this.publishCommentDialog == null) {
                this.publishCommentDialog = buildPublishCommentDialog();
            } else {
                this.publishCommentDialog.setMediaId(mDetailData.getMediaId());
            }
            this.publishCommentDialog.clearReply();
            this.publishCommentDialog.show();
        }
    }

    /**
     * Bus entry point for detail events. Only type 51 carrying an ItemComment is handled, and only
     * for this holder's media, where it inserts the posted comment at the top of the list.
     */
    @Subscriber
    public void onEvent(DetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54351, new Class[]{DetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54351, new Class[]{DetailEvent.class}, Void.TYPE);
            return;
        }
        // Every holder registered on the bus receives the event. This check and the media id
        // comparison below limit the work to the holder for the primary media.
        if (!mActivity.isPrimaryPage(mDetailData.getMediaId())) return;
        ItemComment itemComment = null;
        if (event.getParam() instanceof ItemComment) {
            itemComment = (ItemComment) event.getParam();
        }
        if (event.getEventType() != 51 || itemComment == null) {
            return;
        }
        if (mDetailData.getMediaId() == event.getMediaID()) {
            mFragment.tryShowCommentLayer();
            mFragment.updateCommentView(mDetailData.getMediaId());
            // Emptiness is read before the insert because afterwards the list is never empty. When
            // the list was empty, the indicator leaves its empty state and shows has-more or
            // no-more-data according to the presenter.
            boolean isEmpty = mCommentAdapter.isCommentEmpty();
            mCommentAdapter.addCommentToFirst(itemComment);
            if (isEmpty) {
                if (mDetailCommentPresenter.hasMore()) {
                    mStatusIndicator.showHasMore();
                } else {
                    mStatusIndicator.showNoMoreData();
                }
            }
            // Brings the newly inserted first row into view.
            scrollToPosition(0);
            // The comment has been posted, so the dialog is closed and dropped, and its reply
            // state is not carried into the next open.
            if (publishCommentDialog != null) {
                publishCommentDialog.dismiss();
                publishCommentDialog = null;
            }
        }
    }

    /**
     * Handles row actions raised by the adapter. Without network, only digg (3) and cancel digg
     * (4) go on; every other type shows a toast and stops. Types outside 0 to 4 fall through the
     * switch with no effect.
     */
    @Override
    public void onInternalDetailEvent(CommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54352, new Class[]{CommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54352, new Class[]{CommentEvent.class}, Void.TYPE);
            return;
        }
        if (!mActivity.isPrimaryPage(mDetailData.getMediaId())) return;
        boolean isDiggEvent = (event.getEventType() == 3) || (event.getEventType() == 4);
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            if (!isDiggEvent) {
                ToastUtils.showToast(mActivity, R.string.network_unavailable);
                return;
            }
        }
        String source = mActivity.mDetailParams.getSource();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            jsonObject.put("vid", mDetailData.getMediaId());
        } catch (Exception e) {
        }
        // 0: reply, 1: report, 2: delete, 3: digg, 4: cancel digg
        switch (event.getEventType()) {
            // Reply: scrolls to the tapped row when the extras carry a position (the default -1 is
            // ignored by scrollToPosition). It then opens the dialog with the Pair from the event
            // as the reply target, unless commenting is disabled.
            case 0: {
                Bundle extra = event.getExtra();
                if (extra != null) {
                    int position = extra.getInt("position", -1);
                    scrollToPosition(position);
                }
                Pair pair = (Pair) event.getParam();
                if (!checkCommentDisable("comment_reply")) {
                    if (publishCommentDialog == null) {
                        publishCommentDialog = buildPublishCommentDialog();
                    } else {
                        publishCommentDialog.setMediaId(mDetailData.getMediaId());
                    }
                    publishCommentDialog.setmPair(pair);
                    publishCommentDialog.show();
                    break;
                } else {
                    return;
                }
            }
            // Report: handled by the fragment, and skipped when no fragment was given.
            case 1: {
                Pair pair = (Pair) event.getParam();
                if (mFragment != null) {
                    mFragment.handleReport();
                }
                break;
            }
            // Digg: the false flag selects digging, and case 4 passes true to cancel it.
            case 3: {
                ItemComment item = (ItemComment) event.getParam();
                mCommentActionPresenter.diggComment(item, false);
                break;
            }
            // Delete: the result returns asynchronously through onCommentDeleteSuccess or
            // onCommentDeleteFailed.
            case 2: {
                ItemComment item = (ItemComment) event.getParam();
                mCommentDeletePresenter.deleteComment(item, mDetailData.getMediaId());
                break;
            }
            case 4: {
                ItemComment item = (ItemComment) event.getParam();
                mCommentActionPresenter.diggComment(item, true);
                break;
            }
        }
    }

    /**
     * Creates a dialog bound to the current media id and detail type; callers keep it in
     * publishCommentDialog.
     */
    public PublishCommentDialog buildPublishCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54353, new Class[0], PublishCommentDialog.class)) {
            return (PublishCommentDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54353, new Class[0], PublishCommentDialog.class);
        }
        return new PublishCommentDialog(mActivity, mDetailData.getMediaId(), mDetailData.getDetailType());
    }

    /**
     * Smoothly scrolls the list so a row becomes visible, and negative positions are ignored. A
     * row at or above the first visible one, or beyond the last, uses smoothScrollToPosition. A
     * visible row is scrolled by its child's top offset so it lands at the top. For example, with
     * first=3 and last=8, position 5 reads child 2 and scrolls by its top.
     */
    private void scrollToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 54354, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 54354, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (position < 0) {
            return;
        }
        // The cast holds because initData installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mCommentListView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position <= first) {
            mCommentListView.smoothScrollToPosition(position);
        } else if (position <= last) {
            int top = mCommentListView.getChildAt(position - first).getTop();
            mCommentListView.smoothScrollBy(0, top);
        } else {
            mCommentListView.smoothScrollToPosition(position);
        }
    }

    /**
     * The order matters: bindView must run first because the listeners, the view setup and the
     * initial title all use the views it finds. initData also starts the first query, and bus
     * registration comes last.
     */
    public TikTokCommentViewHolder(View root, TikTokDetailActivity activity, TikTokDetailFragment fragment, CommentContext commentContext, DetailParams detailParams) {
        this.mDetailData = detailParams;
        mRootView = root;
        mActivity = activity;
        mFragment = fragment;
        mCommentContext = commentContext;
        bindView(root);
        bindListener();
        initView();
        initData();
        BusProvider.register(this);
    }

    /**
     * Implemented by the owner to close the comment panel when the close area is tapped.
     */
    public interface CommentContext {
        void handleCloseComment();
    }


    /**
     * All lookups are scoped to the given root. Later code dereferences these fields without null
     * checks, except the title in refreshCommentCount.
     */
    private void bindView(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 54355, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 54355, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mCommentListView = root.findViewById(R.id.list_view);
        mCommentTitle = root.findViewById(R.id.comment_title);
        mCommentTitleLayout = root.findViewById(R.id.comment_title_layout);
        mCloseComment = root.findViewById(R.id.close_comment);
        mCloseCommentLayout = root.findViewById(R.id.wrapper_close_comment);
        mFakeEditLayout = root.findViewById(R.id.fake_edit_layout);
        mFakeEditHintTv = root.findViewById(R.id.fake_comment_edit);
    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54356, new Class[0], Void.TYPE);
            return;
        }

        // Closing is left entirely to the CommentContext.
        mCloseCommentLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54364, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54364, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mCommentContext.handleCloseComment();
            }
        });

        // When scrolling settles, the next page is requested only if the wrapped adapter has
        // items, the presenter allows auto loading and the last row is on screen. The wrapped
        // adapter's count includes the footer row.
        mCommentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54365, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 54365, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        int itemCount = mCommentListView.getAdapter().getItemCount();
                        if (itemCount > 0
                                && mDetailCommentPresenter.canAutoLoadMore()
                                && RecyclerViewUtils.isBottomVisible(mCommentListView, itemCount)) {
                            tryQueryData();
                        }
                        break;
                    }
                }
            }
        });

        // The fake edit box acts like a compose button. It checks permission, records the source
        // place, logs a "comment_write_button" event and opens the dialog for a top-level comment.
        mFakeEditLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54366, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54366, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (!checkCommentDisable("comment_icon")) {
                    // An existing "draw_bottom" place is kept; any other place is replaced with
                    // COMMENT_BOTTOM.
                    if (!"draw_bottom".equals(mActivity.mDetailParams.getCommentSourcePlace())) {
                        mActivity.mDetailParams.setCommentSourcePlace(COMMENT_BOTTOM);
                    }
                    DetailEventUtil.mocNormalEvent(mDetailData.getMedia(), mDetailData, "comment_write_button", mDetailData.getCommentSourcePlace());
                    if (publishCommentDialog == null) {
                        publishCommentDialog = buildPublishCommentDialog();
                    } else {
                        publishCommentDialog.setMediaId(mDetailData.getMediaId());
                    }
                    publishCommentDialog.clearReply();
                    publishCommentDialog.show();
                }
            }
        });


    }

    /**
     * Returns true and shows a toast when commenting must be refused. Deleted media is checked
     * first, so its toast wins over the comment-not-allowed toast.
     */
    public boolean checkCommentDisable(String place) {
        if (PatchProxy.isSupport(new Object[]{place}, this, changeQuickRedirect, false, 54357, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{place}, this, changeQuickRedirect, false, 54357, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (mDetailData.isMediaDeleted()) {
            ToastUtils.showToast(mActivity, R.string.media_can_not_op);
            return true;
        } else if (!mDetailData.isAllowComment()) {
            ToastUtils.showToast(mActivity, R.string.media_can_not_comment);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The single path for loading comments, shared by the first load, scroll-to-bottom, the footer
     * and the indicator's loadMore.
     */
    private void tryQueryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54358, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54358, new Class[0], Void.TYPE);
            return;
        }
        mDetailCommentPresenter.queryData(false);
    }


    /**
     * Removing the item animator makes inserts and removals, such as a new comment at the top,
     * appear without animation.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54359, new Class[0], Void.TYPE);
            return;
        }
        mCommentListView.setItemAnimator(null);
        mCloseComment.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.user_info_float_close));
    }

    /**
     * Builds the list stack: the adapter takes this holder twice plus the media, and is wrapped so
     * a footer can follow the rows. The footer starts hidden. The StatusIndicator must exist
     * before the comment presenter, because the presenter reports pages to it.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54360, new Class[0], Void.TYPE);
            return;
        }
        mCommentAdapter = new DetailCommentAdapter(this, this, mDetailData.getMedia());
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentListView.setLayoutManager(layoutManager);
        mCommentListView.setAdapter(headerAndFooterRecyclerViewAdapter);
        View footerView = LayoutInflater.from(mActivity).inflate(R.layout.list_footer_content, mCommentListView, false);
        ResultFooter footer = new ResultFooter(footerView);
        footer.hide();
        // Incoming pages are appended. When the list was empty, the adapter is told so through the
        // second argument and the list jumps back to the top.
        mStatusIndicator = new StatusIndicator((EmptyDataStatusIndicatorLayout) mRootView.findViewById(R.id.comment_click_to_retry_when_no_data), footer, mCommentAdapter) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showNewData(List data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 54367, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 54367, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                boolean lastIsEmpty = mCommentAdapter.isCommentEmpty();
                mCommentAdapter.addData(data, lastIsEmpty);
                if (lastIsEmpty) {
                    mCommentListView.scrollToPosition(0);
                }
            }

            @Override
            public void loadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54368, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54368, new Class[0], Void.TYPE);
                    return;
                }
                tryQueryData();
            }
        };
        // The footer is attached to the wrapper, not to the comment adapter, so it stays after all
        // comment rows.
        headerAndFooterRecyclerViewAdapter.addFooterView(footer.getView());
        mCommentDeletePresenter = new TikTokCommentDeletePresenter(this, mDetailData.getDetailType());
        mDetailCommentPresenter = new TikTokDetailCommentPresenter(mStatusIndicator, mDetailData.getMediaId(), mDetailData.getDetailType());
        mCommentActionPresenter = new CommentActionPresenter();
        Media media = mDetailData.getMedia();

        int commentCount;
        TextView commentTitle = mCommentTitle;
        // Only the zero-comment case sets the title here. With a positive count, the title keeps
        // its layout text until refreshCommentCount runs.
        if (media != null && media.getItemStats() != null) {
            commentCount = media.getItemStats().getCommentCount();
            if (commentCount <= 0) {
                commentTitle.setText(R.string.no_comment_title);
                mFakeEditHintTv.setHint(R.string.fake_hint_comment_none);
            } else {
                mFakeEditHintTv.setHint(R.string.fake_hint_comment);
            }
        }
        // Starts the first page load as soon as the list is ready.
        tryQueryData();
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * The flag itself is not read. The same color resource is re-read for the title bar, the list
     * and the edit bar, so they follow whatever the current resources resolve.
     */
    public void onNightModeChanged(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54361, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54361, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Resources resources = mActivity.getResources();
        mCommentTitleLayout.setBackgroundColor(resources.getColor(R.color.default_window_bg));
        mCommentListView.setBackgroundColor(resources.getColor(R.color.default_window_bg));
        mFakeEditLayout.setBackgroundColor(resources.getColor(R.color.default_window_bg));
    }

    /**
     * Stops both presenters and leaves the bus. After this, bus events no longer reach this
     * holder.
     */
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54362, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailCommentPresenter != null)
            mDetailCommentPresenter.onDestroyView();

        if (mCommentDeletePresenter != null)
            mCommentDeletePresenter.onDestroyView();
        BusProvider.unregister(this);
    }

    /**
     * False when no dialog has been built yet or after it was dropped because a new comment
     * arrived.
     */
    public boolean isPublishCommentDialogShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54363, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54363, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return publishCommentDialog != null && publishCommentDialog.isShowing();
    }

    /**
     * List footer whose load-more action requests the next page through the shared query path.
     */
    public class ResultFooter extends ListFooter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ResultFooter(View itemView) {
            super(itemView);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54369, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54369, new Class[0], Void.TYPE);
                return;
            }
            tryQueryData();
        }
    }
}
