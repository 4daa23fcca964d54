/*
 * Builds and switches the footer shown under a comment list. A root view holds three parts: a
 * first layer for the load-more, loading and error states; a fold area that shows either a link to
 * folded comments or an already-shown-all note; and a no-network view, created the first time it
 * is needed, with a retry button. Each show method first calls ensureView so the content is
 * inflated on demand, then makes the root visible and hides the parts it replaces. User actions go
 * back through CommentFooterCallBack: load-more and retry both call loadMore, and the fold link
 * calls viewAllFoldComment.
 */
package com.bytedance.article.common.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.article.common.ui.CommentFooterAware;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.utils.TouchDelegateHelper;

public class CommentFooter implements CommentFooterAware {
    /**
     * Screen height in pixels, read once in the constructor; sendViewAllFoldCommentEvent uses it
     * as the upper bound of its on-screen check.
     */
    private final int screenHeight;
    private CommentFooterCallBack callBack;
    private AppData mAppData;
    protected Context mContext;
    protected ViewGroup rootView;
    private final ViewGroup mParentView;
    private CommentFooterFirstLayer firstLayer;
    private NoDataView mNoNetViewComment;

    private View foldLayout;
    private TextView viewAllFoldComment;
    private TextView alreadyShowAll;
    /**
     * Debounced handler for the fold link; it forwards the click only when a callback was given.
     */
    private DebouncingOnClickListener onClickListener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            if (callBack != null) {
                callBack.viewAllFoldComment();
            }
        }
    };

    /**
     * Set the first time sendViewAllFoldCommentEvent returns true and never cleared here, so that
     * method reports true at most once per footer.
     */
    private boolean sendViewAllFoldComment = false;
    /**
     * Lets ensureView inflate the content layout into rootView only once.
     */
    private boolean isInited = false;

    private static final String TAG = CommentFooter.class.getSimpleName();

    public CommentFooter(Context context, ViewGroup parentView, CommentFooterCallBack callBack) {
        this(context, parentView, callBack, false);
    }

    /**
     * With onDemand true, only the empty root is built, and firstLayer, foldLayout and the two
     * text views stay null until a show method runs ensureView. hide, refreshTheme and
     * refreshTextSize check for null and skip those views, but setAlreadyShowAllText needs them to
     * exist.
     */
    public CommentFooter(Context context, ViewGroup parentView, CommentFooterCallBack callBack, boolean onDemand) {
        mContext = context;
        mAppData = AppData.inst();
        this.callBack = callBack;
        this.screenHeight = UIUtils.getScreenHeight(mContext);
        this.mParentView = parentView;
        // The parent is passed only so layout params resolve; attachToRoot is false, so the caller
        // must add getView() itself.
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.comment_footer_layout, mParentView, false);

        if (!onDemand) {
            ensureView();
        }
    }

    /**
     * The flag is set before building, so any later call returns at once. The method then inflates
     * the content into rootView, wraps ss_footer_content in a first layer whose loadMore goes to
     * the callback, and runs init.
     */
    private void ensureView() {
        if (!isInited) {
            isInited = true;
        } else {
            return;
        }
        LayoutInflater.from(mContext).inflate(R.layout.comment_footer_layout_content, rootView);
        firstLayer = new CommentFooterFirstLayer(rootView.findViewById(R.id.ss_footer_content)) {
            @Override
            public void loadMore() {
                if (callBack != null) {
                    callBack.loadMore();
                }
            }
        };

        init();
    }

    /**
     * Finds the fold views inside the inflated content, so it must run after ensureView has
     * inflated it. It finishes by applying the current theme and text size.
     */
    public void init() {
        foldLayout = rootView.findViewById(R.id.folder_layout);
        viewAllFoldComment = (TextView) foldLayout.findViewById(R.id.view_all_fold_comment);
        viewAllFoldComment.setOnClickListener(onClickListener);
        // After each layout pass, the link's touch area is widened again inside foldLayout, so the
        // larger area follows the link's current bounds after text or margin changes.
        viewAllFoldComment.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                TouchDelegateHelper.getInstance(viewAllFoldComment, foldLayout).delegate(8);
            }
        });

        alreadyShowAll = (TextView) foldLayout.findViewById(R.id.text_already_show_all_comment);
        // A plain label: it is made not clickable so taps on it do nothing.
        alreadyShowAll.setClickable(false);

        refreshTheme();
        refreshTextSize();
    }

    /**
     * Returns true only once, and only when rootView, foldLayout and the link are all visible and
     * the link's top edge lies on screen.
     */
    public boolean sendViewAllFoldCommentEvent() {
        if (UIUtils.isViewVisible(rootView)
                && UIUtils.isViewVisible(foldLayout)
                && UIUtils.isViewVisible(viewAllFoldComment)
                && !sendViewAllFoldComment) {
            int[] location = new int[2];
            viewAllFoldComment.getLocationOnScreen(location);
            // location[1] is the link's top y on screen, and both bounds are strict. For example,
            // with screenHeight 1920, a top of 1500 reports, while 0 or 1920 do not.
            if (location[1] > 0 && location[1] < screenHeight) {
                sendViewAllFoldComment = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the first layer, the fold area and the no-network view, but leaves rootView itself
     * visible.
     */
    @Override
    public void hide() {
        if (null != firstLayer) {
            UIUtils.setViewVisibility(firstLayer.getView(), View.GONE);
        }
        hideTwoLayer();
    }

    @Override
    public void showNetErrorOnLoadMore() {
        ensureView();
        rootView.setVisibility(View.VISIBLE);
        firstLayer.showNetError();
        hideTwoLayer();
    }

    @Override
    public void setMoreText(int stringId) {
        ensureView();
        firstLayer.setMoreText(stringId);
    }

    @Override
    public void showMore() {
        ensureView();
        UIUtils.setViewVisibility(rootView, View.VISIBLE);
        firstLayer.showMore();
        hideTwoLayer();
    }

    /**
     * Hides the fold area and the no-network view; the no-network view is still null if it has
     * never been shown.
     */
    private void hideTwoLayer() {
        UIUtils.setViewVisibility(foldLayout, View.GONE);
        UIUtils.setViewVisibility(mNoNetViewComment, View.GONE);
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public void hideNoNetViewComment() {
        // Delegates to hide, so the first layer and fold area are hidden as well, not only the
        // no-network view.
        hide();
    }

    @Override
    public void showNoNetViewComment() {
        ensureView();
        // Built on the first request and reused afterwards; its retry button calls loadMore, the
        // same action as the first layer.
        if (null == mNoNetViewComment) {
            // 注意此处则需要转换主题色
            mNoNetViewComment = NoDataViewFactory.createView(getContext(), rootView,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0),
                    NoDataViewFactory.TextOption.build(getContext().getResources().getString(R.string.not_network_tip)),
                    NoDataViewFactory.ButtonOption.build(new NoDataViewFactory.ButtonBuilder(getContext().getResources().getString(R.string.label_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callBack != null) {
                                callBack.loadMore();
                            }
                        }
                    })));
        }

        // Run on every show, not only on creation, so a view built earlier picks up a day/night
        // change that happened while it was hidden.
        mNoNetViewComment.onDayNightModeChanged();
        rootView.setVisibility(View.VISIBLE);
        mNoNetViewComment.setVisibility(View.VISIBLE);
        // The no-network view replaces both the first layer and the fold area.
        firstLayer.hide();
        foldLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        ensureView();
        rootView.setVisibility(View.VISIBLE);
        firstLayer.showLoading();
        hideTwoLayer();
    }

    @Override
    public void showError() {
        ensureView();
        rootView.setVisibility(View.VISIBLE);
        firstLayer.showError();
        hideTwoLayer();
    }

    @Override
    public void showFoldLayout(boolean isFirstComment, int dt) {
        ensureView();
        rootView.setVisibility(View.VISIBLE);
        UIUtils.setViewVisibility(foldLayout, View.VISIBLE);
        setFoldLayoutMarginTop(dt < 0 ? getMarginTopOfCommentFooter() : dt);
        // 隐藏正常底部
        firstLayer.hide();

        if (null != mNoNetViewComment) {
            mNoNetViewComment.setVisibility(View.GONE);
        }
        alreadyShowAll.setVisibility(View.GONE);
        viewAllFoldComment.setVisibility(View.VISIBLE);
        // 更新左边距
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                viewAllFoldComment.getLayoutParams();
        // The left margin of the link comes from one of two dimensions, chosen by whether this is
        // the first comment.
        if (isFirstComment) {
            params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fold_layout_margin_left_with_comment);
        } else {
            params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fold_layout_margin_left_with_no_comment);
        }
        viewAllFoldComment.setLayoutParams(params);
    }

    /**
     * Layout params are written only when the margin actually changes, because setLayoutParams
     * requests a new layout pass.
     */
    private void setFoldLayoutMarginTop(int dt) {
        if (foldLayout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) foldLayout.getLayoutParams();
            if (params.topMargin != dt) {
                params.topMargin = dt;
                foldLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * @return comment footer的默认上边距
     */
    private int getMarginTopOfCommentFooter() {
        // Returns 0 when AppData.inst() gave null. Otherwise it converts 12.5dp to pixels and
        // truncates: at density 3, 37.5 becomes 37.
        if (mAppData == null) {
            return 0;
        }
        return (int) UIUtils.dip2Px(getContext(), 12.5f);
    }

    @Override
    public void showAlreadyShowAll(int dt) {
        ensureView();
        rootView.setVisibility(View.VISIBLE);
        firstLayer.hide();

        if (null != mNoNetViewComment) {
            mNoNetViewComment.setVisibility(View.GONE);
        }
        foldLayout.setVisibility(View.VISIBLE);
        setFoldLayoutMarginTop(dt < 0 ? getMarginTopOfCommentFooter() : dt);
        alreadyShowAll.setVisibility(View.VISIBLE);
        viewAllFoldComment.setVisibility(View.GONE);
    }

    /**
     * Requires ensureView to have run, because alreadyShowAll is null before that.
     */
    public void setAlreadyShowAllText(CharSequence text) {
        alreadyShowAll.setText(text);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void refreshTheme() {
        // Every part is null-checked, so this can run before ensureView and only updates the parts
        // that exist.
        if (null != firstLayer)
            firstLayer.refreshTheme();
        if (null != mNoNetViewComment)
            mNoNetViewComment.onDayNightModeChanged();
        if (viewAllFoldComment != null) {
            viewAllFoldComment.setTextColor(getContext().getResources().getColorStateList(R.color.ssxinzi1_selector));
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its intrinsic size first.
            Drawable drawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.fold_comment_ic_ask_arrow_right_svg, null);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            viewAllFoldComment.setCompoundDrawables(null, null, drawable, null);
        }
        if (alreadyShowAll != null) {
            alreadyShowAll.setTextColor(getContext().getResources().getColor(R.color.ssxinzi3));
        }
    }

    /**
     * Receives user actions from the footer: loadMore from the first layer and from the retry
     * button, and viewAllFoldComment from the fold link.
     */
    public interface CommentFooterCallBack {
        void loadMore();

        void viewAllFoldComment();

        void clickWhyFold();
    }

    /**
     * Passes the activity stop on to the no-network view, and only if it has been created.
     */
    public void onActivityStop(){
        if(null != mNoNetViewComment){
            mNoNetViewComment.onActivityStop();
        }
    }

    // 字体大小变化
    public void refreshTextSize() {
        // The configured offset is added in pixels to both the base text size and the base line
        // spacing. For example, a base of 14px and an offset of 2 give 16px text.
        int size = CommentStyleConfigUtils.getAppendTextSize();
        int textSize = mContext.getResources().getDimensionPixelOffset(R.dimen.view_all_fold_comment_text_base_size)
                + size;
        if (null != viewAllFoldComment) {
            viewAllFoldComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (null != alreadyShowAll) {
            alreadyShowAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.view_all_fold_comment_line_extra_space)
                + size;
        if (null != viewAllFoldComment) {
            viewAllFoldComment.setLineSpacing(space, 1.0f);
        }
        if (null != alreadyShowAll) {
            alreadyShowAll.setLineSpacing(space, 1.0f);
        }
    }

}
