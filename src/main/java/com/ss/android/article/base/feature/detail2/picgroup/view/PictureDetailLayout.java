package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The native picture gallery of a picture-group article: its pictures in a pager (a double tap
 * zooms one in and out), then, when the article has related galleries, a last page that lists
 * them. It shows a spinner while the detail loads and a retry text when that fails, follows a
 * vertical drag (swipe to close) and tells its callback of page changes, zoom and retry clicks.
 */
public class PictureDetailLayout extends FrameLayout {

    public interface PictureDetailCallback {
        void onPictureScale(boolean isScaleLarge);

        void onPictureRetryClicked();

        void onPageChanged(int imagePosition, boolean isScaleLarge);

        void onLastPageSelected();
    }

    private static final float LARGE_SCALE = 2f;

    public int totalPictureNum;
    public boolean mIsRelatedPictureShown;

    private final ViewPager mViewPager;
    private final ProgressBar mProgressBar;
    private final TextView mRetryView;
    private final TextView mIndexView;
    private final List<ImageInfo> mPictures = new ArrayList<>();
    private final List<Article> mRelatedArticles = new ArrayList<>();
    private PictureDetailCallback mCallback;
    private String mGoDetailLabel;
    private boolean mIsOriginal;
    private Article mArticle;
    private ArticleDetail mArticleDetail;
    private int mMaxViewedIndex;
    private boolean mScaleLarge;
    private boolean mRelatedImpressionSent;
    private View mScaledView;

    public PictureDetailLayout(Context context) {
        this(context, null);
    }

    public PictureDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PicturePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });

        mIndexView = new TextView(context);
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(14);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mIndexView.setPadding(padding, padding, padding, padding);
        addView(mIndexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));

        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRetryView = new TextView(context);
        mRetryView.setTextColor(Color.WHITE);
        mRetryView.setText("加载失败，点击重试");
        mRetryView.setPadding(padding, padding, padding, padding);
        mRetryView.setVisibility(GONE);
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onPictureRetryClicked();
                }
            }
        });
        addView(mRetryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCallback(PictureDetailCallback callback) {
        mCallback = callback;
    }

    public void setGoDetailLabel(String goDetailLabel) {
        mGoDetailLabel = goDetailLabel;
    }

    public void setOriginal(boolean isOriginal) {
        mIsOriginal = isOriginal;
    }

    public void setArticleDetail(ArticleDetail detail) {
        mArticleDetail = detail;
        if (mArticle != null) {
            bindData(mArticle);
        }
    }

    public void setBindArticleInfo(ArticleInfo info) {
        mRelatedArticles.clear();
        if (info != null && info.relatedGalleryArticle != null) {
            mRelatedArticles.addAll(info.relatedGalleryArticle);
        }
        notifyPagesChanged();
    }

    /**
     * Shows the article's pictures: those of its loaded detail, else those the article carries.
     */
    public void bindData(Article article) {
        mArticle = article;
        mPictures.clear();
        if (mArticleDetail != null && mArticleDetail.mImageDetailList != null && !mArticleDetail.mImageDetailList.isEmpty()) {
            mPictures.addAll(mArticleDetail.mImageDetailList);
        } else if (article != null && article.mImageInfoList != null) {
            mPictures.addAll(article.mImageInfoList);
        }
        totalPictureNum = mPictures.size();
        notifyPagesChanged();
        onPageShown(mViewPager.getCurrentItem());
    }

    public UserInfoModel getUserInfoModel() {
        return mArticleDetail != null ? mArticleDetail.convertUserInfoModel() : null;
    }

    /**
     * The share of the pictures seen so far, from 0 to 1.
     */
    public float getReadPct() {
        if (totalPictureNum <= 0) {
            return 0f;
        }
        return Math.min(1f, (mMaxViewedIndex + 1) / (float) totalPictureNum);
    }

    public boolean isPictureScaleLarge() {
        return mScaleLarge;
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRetryView(boolean show) {
        mRetryView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Logs the show of the related galleries once while their page is on screen; force logs it
     * again.
     */
    public void checkRelatedGalleryImpression(boolean force) {
        if (!mIsRelatedPictureShown || (mRelatedImpressionSent && !force)) {
            return;
        }
        mRelatedImpressionSent = true;
        long groupId = mArticle != null ? mArticle.mGroupId : 0;
        JSONObject extra = new JSONObject();
        try {
            extra.put("enter_from", mGoDetailLabel);
            extra.put("is_original", mIsOriginal ? 1 : 0);
        } catch (JSONException ignored) {
        }
        MobClickCombiner.onEvent(getContext(), "detail", "show_related_gallery", groupId, 0, extra);
    }

    /**
     * A swipe back may start from the top (edge 0) or bottom (edge 2) of a picture that is not
     * zoomed in, and not on the related page.
     */
    public boolean shouldEnableSwipeBack(int edge, float y) {
        if (mScaleLarge || mIsRelatedPictureShown) {
            return false;
        }
        return edge == 0 || edge == 2 || edge == 3;
    }

    /**
     * Follows a vertical drag: moves the pager by offsetY and fades the background to alpha
     * (0-255); reset puts both back.
     */
    public boolean onMove(int offsetY, int alpha, boolean reset) {
        if (reset) {
            mViewPager.animate().cancel();
            mViewPager.animate().setDuration(200).translationY(0).setListener(null);
            getBackground().setAlpha(255);
            return true;
        }
        if (mScaleLarge) {
            return false;
        }
        mViewPager.setTranslationY(offsetY);
        getBackground().setAlpha(Math.max(0, Math.min(255, alpha)));
        return true;
    }

    /**
     * Ends a drag. Without a listener it only answers whether the drag moved the pictures; with
     * one it slides them out in the drag's direction and hands the animation's end to it.
     */
    public boolean onUp(int offsetY, int alpha, Animator.AnimatorListener listener) {
        if (mScaleLarge) {
            return false;
        }
        if (listener != null) {
            int goal = offsetY < 0 ? -getHeight() : getHeight();
            mViewPager.animate().setDuration(200).translationY(goal).setListener(listener);
        }
        return true;
    }

    public void onResume() {
        if (mIsRelatedPictureShown) {
            checkRelatedGalleryImpression(false);
        }
    }

    public void onDestroy() {
        mViewPager.animate().cancel();
        mCallback = null;
    }

    private void notifyPagesChanged() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onPageShown(int position) {
        setScaleLarge(null, false, false);
        boolean related = position >= mPictures.size() && !mRelatedArticles.isEmpty();
        mIsRelatedPictureShown = related;
        if (!related) {
            mMaxViewedIndex = Math.max(mMaxViewedIndex, position);
            mIndexView.setText(totalPictureNum > 0 ? (position + 1) + "/" + totalPictureNum : "");
        } else {
            mIndexView.setText("");
            checkRelatedGalleryImpression(false);
        }
        if (mCallback != null) {
            mCallback.onPageChanged(position, mScaleLarge);
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && position == adapter.getCount() - 1) {
                mCallback.onLastPageSelected();
            }
        }
    }

    private void setScaleLarge(View view, boolean large, boolean notify) {
        if (mScaledView != null && (view != mScaledView || !large)) {
            mScaledView.setScaleX(1f);
            mScaledView.setScaleY(1f);
            mScaledView = null;
        }
        if (large && view != null) {
            view.setScaleX(LARGE_SCALE);
            view.setScaleY(LARGE_SCALE);
            mScaledView = view;
        }
        boolean changed = mScaleLarge != large;
        mScaleLarge = large;
        if (changed && notify && mCallback != null) {
            mCallback.onPictureScale(large);
        }
    }

    private View createPictureView(ViewGroup container, ImageInfo info) {
        final AsyncImageView imageView = new AsyncImageView(container.getContext());
        if (info != null) {
            imageView.setImage(ImageInfo.createImage(info));
        }
        final GestureDetector detector = new GestureDetector(container.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        setScaleLarge(imageView, !mScaleLarge, true);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        return imageView;
    }

    private View createRelatedView(ViewGroup container) {
        Context context = container.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final Article article : mRelatedArticles) {
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setTextSize(16);
            title.setPadding(padding, padding / 2, padding, padding / 2);
            title.setText(article.mTitle);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewDetailActivity.startActivity(v.getContext(), article);
                }
            });
            list.addView(title);
        }
        return list;
    }

    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPictures.size() + (mRelatedArticles.isEmpty() ? 0 : 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = position < mPictures.size()
                    ? createPictureView(container, mPictures.get(position))
                    : createRelatedView(container);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == mScaledView) {
                setScaleLarge(null, false, true);
            }
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
