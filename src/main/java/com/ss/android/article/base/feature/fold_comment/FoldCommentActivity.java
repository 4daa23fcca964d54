/*
 * Shows a screen that lists folded comments in a RecyclerView and acts as the view for a
 * FoldCommentPresenter. The presenter loads comments when asked from initData, from a pull-up on
 * the list, or from the footer's load-more callback. It pushes results back through refreshData
 * and the footer-state methods. bindViews builds the list, adds a CommentFooter as the adapter
 * footer, and adds an inflated header whose tap asks the presenter why comments are folded. The
 * title bar text shows only while the adapter reports the header hidden, and theme colors and text
 * sizes are reapplied on every resume. Most methods first let PatchProxy dispatch to a patch and
 * run their own body only when that check fails.
 */
package com.ss.android.article.base.feature.fold_comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.slideback.SSMvpSlideBackActivity;
import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.comment.CommentStyleConfigUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.other.R;

import java.util.List;

public class FoldCommentActivity extends SSMvpSlideBackActivity<IFoldCommentPresenter>
        implements HeaderVisibilityChangeListener, IFoldCommentActivity {
    /**
     * Patch hook passed to each PatchProxy.isSupport check in this class; when a check succeeds,
     * the dispatched patch runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag, the simple class name, used by the footer callbacks' error lines.
     */
    private static final String TAG = FoldCommentActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private FoldCommentAdapter mCommentAdapter;
    private CommentFooter mFooterAware;
    private View mTitleBar;
    private TextView back;
    private View root;
    private TextView title;
    private ViewGroup mHeader;
    private TextView headerTitle;
    private TextView headerContent;

    /**
     * Header title sizes in sp; refreshTextSize converts them to pixels and adds the user's extra
     * text offset, so the title is 17 sp plus offset on an 18 sp line.
     */
    private static final int BASE_HEAD_TITLE_TEXT_SIZE = 17;
    private static final int BASE_HEAD_TITLE_LINE_HEIGHT = 18;

    /**
     * Header explanation text sizes, used the same way: 12 sp plus offset on an 18 sp line.
     */
    private static final int BASE_HEAD_CONTENT_TEXT_SIZE = 12;
    private static final int BASE_HEAD_CONTENT_LINE_HEIGHT = 18;

    /**
     * Overridden only to route through the patch check; unpatched, it returns the base activity's
     * intent.
     */
    @Override
    public Intent getIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39040, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39040, new Class[0], Intent.class);
        } else {
            return super.getIntent();
        }
    }

    @Override
    public void breakInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39041, new Class[0], Void.TYPE);
        } else {
            super.breakInit();
        }
    }

    /**
     * Replaces the shown comments with datas through the adapter, which copies the elements into
     * its own list and treats null as an empty list.
     */
    @Override
    public void refreshData(List<CommentCell> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 39042, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 39042, new Class[]{List.class}, Void.TYPE);
        } else {
            mCommentAdapter.setDatas(datas);
        }
    }

    /**
     * This and the following footer-state methods pass straight through to mFooterAware, so they
     * need bindViews to have created the footer first.
     */
    @Override
    public void hideNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39043, new Class[0], Void.TYPE);
        } else {
            mFooterAware.hideNoNetViewComment();
        }
    }

    @Override
    public void showNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39044, new Class[0], Void.TYPE);
        } else {
            mFooterAware.showNoNetViewComment();
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39045, new Class[0], Void.TYPE);
        } else {
            mFooterAware.showLoading();
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39046, new Class[0], Void.TYPE);
        } else {
            mFooterAware.hide();
        }
    }

    @Override
    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39047, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39047, new Class[0], Void.TYPE);
        } else {
            mFooterAware.showError();
        }
    }

    @Override
    public void showNetErrorOnLoadMore() {

    }

    /**
     * The load-more footer shows only when canShow holds and is hidden otherwise: with 9 comments
     * it hides, with 10 it shows.
     */
    @Override
    public void showMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39048, new Class[0], Void.TYPE);
        } else if (canShow()) {
            mFooterAware.showMore();
        } else {
            mFooterAware.hide();
        }
    }

    @Override
    public void setMoreText(int moreTextId) {
        if (PatchProxy.isSupport(new Object[]{moreTextId}, this, changeQuickRedirect, false, 39049, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moreTextId}, this, changeQuickRedirect, false, 39049, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mFooterAware.setMoreText(moreTextId);
        }
    }

    /**
     * Gated by canShow like showMore, so a short list hides the footer instead of showing the
     * all-shown state.
     */
    @Override
    public void showAlreadyShowAll(int moreTextId) {
        if (PatchProxy.isSupport(new Object[]{moreTextId}, this, changeQuickRedirect, false, 39050, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moreTextId}, this, changeQuickRedirect, false, 39050, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (canShow()) {
            mFooterAware.showAlreadyShowAll(0);
        } else {
            mFooterAware.hide();
        }
    }

    /**
     * True once at least 10 comments are loaded. The adapter's getItemCount override returns only
     * its data list size, so header and footer rows never count toward the 10.
     */
    private boolean canShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39051, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39051, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return mCommentAdapter.getItemCount() >= 10;
        }
    }

    /**
     * Reports false once the activity is finishing, so callers can skip view updates on a closing
     * screen.
     */
    @Override
    public boolean isViewValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39052, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39052, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return !isFinishing();
        }
    }

    @Override
    public void showFoldLayout(boolean show, int position) {

    }

    /**
     * Passes this activity to the presenter, giving it the IFoldCommentActivity callbacks
     * implemented here.
     */
    @Override
    public FoldCommentPresenter createPresenter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 39053, new Class[]{Context.class}, FoldCommentPresenter.class)) {
            return (FoldCommentPresenter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 39053, new Class[]{Context.class}, FoldCommentPresenter.class);
        } else {
            return new FoldCommentPresenter(this);
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fold_comment_activity;
    }

    /**
     * Theme and text size are reapplied on every resume, so changes to colors or the text offset
     * made while the screen was away take effect on return.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39054, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        refreshTheme();
        refreshTextSize();
    }

    /**
     * Each view is null-checked, so this can run whether or not bindViews has assigned the views
     * yet; it recolors the screen, header and title, and tells the adapter and footer to refresh
     * their own theme.
     */
    @Override
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39055, new Class[0], Void.TYPE);
            return;
        }
        if (root != null) {
            root.setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
        }
        if (mCommentAdapter != null) {
            mCommentAdapter.refreshTheme();
        }
        if (mFooterAware != null) {
            mFooterAware.refreshTheme();
        }
        if (title != null) {
            title.setTextColor(getResources().getColor(R.color.title_text_color));
        }
        if (back != null) {
            back.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_back), null, null, null);
        }
        if (headerContent != null) {
            headerContent.setTextColor(getResources().getColor(R.color.ssxinzi1));
        }

        if (headerTitle != null) {
            headerTitle.setTextColor(getResources().getColor(R.color.ssxinzi1));
        }

        // The header explanation text is set here rather than in bindViews, so it is rewritten on
        // every theme refresh, including the one at the end of bindViews.
        if (headerContent != null) {
            headerContent.setText("脏话、刻意人身攻击、没有缘由的发泄性言辞，会被折叠");
        }

        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.ssxinmian3));
        }

        if (mHeader != null) {
            UIUtils.setViewBackgroundWithPadding(mHeader, getResources().getDrawable(R.drawable.fold_comment_header_background));
        }
    }

    /**
     * Footer callbacks: loadMore asks for more comments through the same path as a pull-up, while
     * the two fold-related actions only log an error and change nothing.
     */
    private CommentFooter.CommentFooterCallBack mFooterCallBack = new CommentFooter.CommentFooterCallBack() {
        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39063, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39063, new Class[0], Void.TYPE);
            } else {
                loadComment();
            }
        }

        @Override
        public void clickWhyFold() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39064, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39064, new Class[0], Void.TYPE);
            } else {
                Logger.e(TAG, "impossible logic");
            }
        }

        @Override
        public void viewAllFoldComment() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39065, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39065, new Class[0], Void.TYPE);
            } else {
                Logger.e(TAG, "this is .... wtf, this can not be click");
            }
        }
    };

    /**
     * Header tap handler; doClick forwards the tap to the presenter's whyFoldComment.
     */
    private DebouncingOnClickListener onClickListener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39066, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39066, new Class[]{View.class}, Void.TYPE);
                return;
            }
            getPresenter().whyFoldComment();
        }
    };

    /**
     * Order matters here: the footer must exist before its view is added to the adapter, and the
     * adapter must exist before the header is added and the listener is set. refreshTheme runs
     * last so it can color the views just bound.
     */
    @Override
    public void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39056, new Class[0], Void.TYPE);
            return;
        }
        root = findViewById(R.id.fold_comment_root_layout);
        title = (TextView) findViewById(R.id.title);
        title.setText("折叠评论");

        // The title starts hidden while the header is in view; onHeaderHide shows it when the
        // adapter reports the header hidden.
        title.setVisibility(View.GONE);

        back = (TextView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39067, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39067, new Class[]{View.class}, Void.TYPE);
                } else {
                    onBackPressed();
                }

            }
        });
        mTitleBar = findViewById(R.id.fold_comment_title_bar);
        // The title bar has no background of its own, so the root's themed color shows through.
        mTitleBar.setBackgroundResource(android.R.color.transparent);

        View topMoreTitleLayout = findViewById(R.id.top_more_title);
        topMoreTitleLayout.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.fold_comment_bottom_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer starts hidden, so nothing shows below the list until the presenter reports a
        // loading, error or more state.
        mFooterAware = new CommentFooter(this, mRecyclerView, mFooterCallBack);
        mFooterAware.hide();
        // The presenter doubles as the adapter's ImpressionAware, which each row holder receives.
        mCommentAdapter = new FoldCommentAdapter(this, getPresenter());
        mCommentAdapter.bindRecyclerView(mRecyclerView);
        mCommentAdapter.addFooter(mFooterAware.getView());
        // Pulling up at the list end requests more comments, the same call as the footer's
        // loadMore.
        mCommentAdapter.addPullUpRefreshListener(new PullUpRefreshListener() {
            @Override
            public void onPullUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39068, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39068, new Class[0], Void.TYPE);
                } else {
                    loadComment();
                }
            }
        });
        // The header is inflated without a parent because the adapter places it in the list as a
        // header row.
        mHeader = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fold_commend_header, null, false);
        mHeader.setEnabled(false); // 关闭默认点击能力
        mHeader.setOnClickListener(onClickListener);
        headerTitle = (TextView) mHeader.findViewById(R.id.header_title_content);
        // Both header texts are made non-clickable so their touches do not stop at them and the
        // header container's listener handles the tap.
        headerTitle.setClickable(false);
        headerContent = (TextView) mHeader.findViewById(R.id.header_detail_content);
        headerContent.setClickable(false);
        mCommentAdapter.addHeader(mHeader);

        // The adapter reports header visibility changes to onHeaderHide and onHeaderVisible below,
        // which switch the title bar text.
        mCommentAdapter.setHeaderVisibilityChangeListener( this);
        mCommentAdapter.notifyDataSetChanged();
        refreshTheme();
    }

    /**
     * Requests the first batch of comments; later batches come from pull-up and the footer's
     * loadMore.
     */
    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39057, new Class[0], Void.TYPE);
            return;
        }
        loadComment();
    }

    /**
     * Applies the header and footer text sizes once at start; onResume applies them again on each
     * return.
     */
    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39058, new Class[0], Void.TYPE);
            return;
        }
        refreshTextSize();
    }

    @Override
    public void initActions() {

    }

    /**
     * Single path for every load request, whether from initData, a pull-up, or the footer; the
     * presenter decides what to fetch.
     */
    private void loadComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39059, new Class[0], Void.TYPE);
        } else {
            getPresenter().loadComment();
        }
    }

    private void refreshTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39060, new Class[0], Void.TYPE);
            return;
        }
        if (mFooterAware != null) {
            mFooterAware.refreshTextSize();
        }
        int textOffset = CommentStyleConfigUtils.getAppendTextSize();
        if (headerTitle != null) {
            headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(this, BASE_HEAD_TITLE_TEXT_SIZE) + (float) textOffset);
            float lineHeight = UIUtils.sp2px(this, BASE_HEAD_TITLE_LINE_HEIGHT) + (float) textOffset;
            // A multiplier of 0 makes TextView use only the added amount, so each line is exactly
            // lineHeight pixels tall whatever the font metrics.
            headerTitle.setLineSpacing(lineHeight, 0);
        }

        if (headerContent != null) {
            headerContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(this, BASE_HEAD_CONTENT_TEXT_SIZE) + (float) textOffset);
            float lineHeight = UIUtils.sp2px(this, BASE_HEAD_CONTENT_LINE_HEIGHT) + (float) textOffset;
            headerContent.setLineSpacing(lineHeight, 0);
        }

        // Rebinds all rows so the list items pick up the new text size too.
        if (mCommentAdapter != null) {
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the title bar text once the header is no longer visible, so the screen keeps a title;
     * onHeaderVisible hides it again.
     */
    @Override
    public void onHeaderHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39061, new Class[0], Void.TYPE);
        } else {
            UIUtils.setViewVisibility(title, View.VISIBLE);
        }
    }

    @Override
    public void onHeaderVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39062, new Class[0], Void.TYPE);
        } else {
            UIUtils.setViewVisibility(title, View.GONE);
        }
    }
}
