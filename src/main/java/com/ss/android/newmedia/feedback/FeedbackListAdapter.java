/*
 * Binds a list of feedback messages to chat-style rows. User messages (type 0) sit on the right
 * with the user's avatar; all other types sit on the left with a server avatar, and each row can
 * carry linked text, a timestamp and a picture scaled to the row's width. setData fills the
 * backing list, and getView recycles rows through ViewHolder, reapplying alignment, margins,
 * colors and images on every bind. Both loaders share one TaskInfo and follow the lifecycle
 * callbacks. A tap on a picture goes from the holder to this adapter's showLargeImage, which
 * forwards it to the listener given at construction only while the adapter is active.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.feedback.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 反馈列表适配器
 */
public class FeedbackListAdapter extends BaseAdapter implements LifeCycleMonitor, ShowLargeImageContext {

    /**
     * Backing list in display order, filled only by setData as older items first, then newer ones.
     */
    private final List<FeedbackItem> mItems = new ArrayList<FeedbackItem>();
    private final LayoutInflater mInflater;
    private final SimpleDateFormat mFmt;
    /**
     * Shared by the avatar and image loaders, so cancelling it in onDestroy affects both.
     */
    private TaskInfo mTaskInfo;
    private AvatarLoader mAvatarLoader;
    private Context mContext;
    private ImageLoader mImageLoader;
    /**
     * Screen width minus the image padding; every picture is scaled to exactly this width.
     */
    private int mLargeWidth;
    /**
     * Passed with mLargeWidth to the ImageLoader; pictures are not scaled or capped against it in
     * getView.
     */
    private int mLargeHeight = 20000;
    private final int mUserContentTextColorDay;
    private final int mAppContentTextColorDay;
    private final int mUserContentTextColorNight;
    private final int mAppContentTextColorNight;
    private final int mContentLeftMargin;
    private final int mContentRightMargin;
    private ColorFilter mColorFilter;
    /**
     * Outer listener that finally receives large-image requests after showLargeImage adds the
     * cached-bitmap fallback.
     */
    private final ShowLargeImageContext mLargeImageContext;
    /**
     * When false, night resources are never chosen and onDayNightThemeChanged never runs, so rows
     * keep day styling.
     */
    private boolean mUseReallyNightMode = true;
    /**
     * Starts false, so picture taps are ignored until the first onResume, and again after each
     * onStop.
     */
    private boolean mIsActive = false;

    public FeedbackListAdapter(final Context context, final ShowLargeImageContext listener) {
        mInflater = LayoutInflater.from(context);
        mFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mTaskInfo = new TaskInfo();
        mContext = context;
        mColorFilter = TTUtils.getNightColorFilter();
        mLargeImageContext = listener;
        Resources res = context.getResources();
        final int avatarRadius = res.getDimensionPixelSize(R.dimen.feedback_avatar_radius);
        // The avatar size is the diameter, twice the radius, and the radius is also passed for
        // rounding.
        mAvatarLoader = new AvatarLoader(R.drawable.default_round_head, mTaskInfo,
                new BaseImageManager(context), 2 * avatarRadius, false, avatarRadius, true);
        mUseReallyNightMode = res.getBoolean(R.bool.feedback_use_really_night_mode);
        mLargeWidth = res.getDisplayMetrics().widthPixels -
                res.getDimensionPixelOffset(R.dimen.feedback_image_padding);
        mImageLoader = new ImageLoader(context, mTaskInfo, 4, 4, 4, new BaseImageManager(context),
                mLargeWidth, mLargeHeight, R.drawable.clip_progress_listpage);
        mUserContentTextColorDay = res.getColor(R.color.feedback_user_content_text);
        mAppContentTextColorDay = res.getColor(R.color.feedback_content_text);
        mUserContentTextColorNight = res.getColor(R.color.feedback_user_content_text_night);
        mAppContentTextColorNight = res.getColor(R.color.feedback_content_text_night);
        mContentLeftMargin = res.getDimensionPixelOffset(R.dimen.feedback_item_margin_left);
        mContentRightMargin = res.getDimensionPixelOffset(R.dimen.feedback_item_margin_right);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here and -1 from getItemId instead of throwing.
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= mItems.size()) {
            return -1;
        }
        return mItems.get(position).item_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // holder. The holder gets this adapter as its listener, so taps pass through
        // showLargeImage.
        if (convertView == null) {
            holder = new ViewHolder(this);
            view = mInflater.inflate(R.layout.feedback_item, null);
            holder.mRightAvatar = (ImageView) view.findViewById(R.id.avatar_right);
            holder.mLeftAvatar = (ImageView) view.findViewById(R.id.avatar_left);
            holder.mLargeImage = (ImageView) view.findViewById(R.id.feedback_image);
            holder.mContent = (TextView) view.findViewById(R.id.feedback_item_text);
            holder.mPublishTime = (TextView) view.findViewById(R.id.feedback_item_time);
            holder.mBackgroud = (LinearLayout) view.findViewById(R.id.feedback_item_area);
            holder.mRightMargin = view.findViewById(R.id.right_margin);
            holder.mLeftMargin = view.findViewById(R.id.left_margin);
            holder.mTopMargin = view.findViewById(R.id.top_margin_layout);
            holder.mBottomPadding = view.findViewById(R.id.bottom_padding);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Only the first row shows the top margin and only the last row the bottom padding.
        // Recycled views must be reset either way, so both branches are needed.
        if (position == 0) {
            holder.mTopMargin.setVisibility(View.VISIBLE);
        } else {
            holder.mTopMargin.setVisibility(View.GONE);
        }

        if (position == mItems.size() - 1) {
            holder.mBottomPadding.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomPadding.setVisibility(View.GONE);
        }

        final FeedbackItem item = mItems.get(position);
        holder.bindItem(item);
        // Links are applied only when the content is non-empty. Each link covers start to
        // start+length in the content, so SpannableString.setSpan throws if a range runs past the
        // text.
        if (item.feedbackLinks != null && item.feedbackLinks.size() > 0 &&
                !StringUtils.isEmpty(item.content)) {
            final SpannableString span = new SpannableString(item.content);
            for (int i = 0, N = item.feedbackLinks.size(); i < N; ++i) {
                FeedbackItem.FeedbackLink link = item.feedbackLinks.get(i);
                // EXCLUSIVE_INCLUSIVE lets the span grow with text typed at its end.
                // LinkMovementMethod below is what makes the spans clickable.
                span.setSpan(new MyUrlSpan(link.url), link.start,
                        link.start + link.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.mContent.setText(span);
            holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.mContent.setText(item.content);
        }

        // A timestamp of zero or less hides the time. Positive values are seconds, so 1 becomes
        // 1000 ms before formatting.
        if (item.timestamp <= 0) {
            holder.mPublishTime.setVisibility(View.GONE);
        } else {
            holder.mPublishTime.setVisibility(View.VISIBLE);
            final Date time = new Date(item.timestamp * 1000L);
            holder.mPublishTime.setText(mFmt.format(time));
        }

        LinearLayout.LayoutParams timeTextLp =
                (LinearLayout.LayoutParams) holder.mPublishTime.getLayoutParams();
        LinearLayout.LayoutParams backgroudlayoutParam =
                (LinearLayout.LayoutParams) holder.mBackgroud.getLayoutParams();
        LinearLayout.LayoutParams textLp =
                (LinearLayout.LayoutParams) holder.mContent.getLayoutParams();
        LinearLayout.LayoutParams imageLp =
                (LinearLayout.LayoutParams) holder.mLargeImage.getLayoutParams();

        // These colors come from the holder's stored mode from its previous bind.
        // onDayNightThemeChanged at the end overrides them with other color resources when the
        // mode has changed.
        final int textColor;
        final int pubtimeColor;
        if (holder.mIsNightMode) {
            textColor = mUserContentTextColorNight;
        } else {
            textColor = mUserContentTextColorDay;
        }
        if (holder.mIsNightMode) {
            pubtimeColor = mAppContentTextColorNight;
        } else {
            pubtimeColor = mAppContentTextColorDay;
        }
        // type 0: message sent by the user
        if (item.type == 0) {
            // Night drawables are used only if the app theme is night and the resource flag allows
            // real night mode.
            boolean nightMode = ThemeConfig.isNightModeToggled() && mUseReallyNightMode;
            holder.mBackgroud.setBackgroundResource(ThemeR.getId(R.drawable.feedbackbg, nightMode));
            holder.mBackgroud.setGravity(Gravity.RIGHT);
            holder.mRightAvatar.setVisibility(View.VISIBLE);
            holder.mLeftAvatar.setVisibility(View.INVISIBLE);
            holder.mContent.setTextColor(textColor);
            holder.mPublishTime.setTextColor(textColor);
            if (mAvatarLoader != null) {
                mAvatarLoader.bindAvatar(holder.mRightAvatar, item.avatar_url);
            }
            holder.mRightMargin.setVisibility(View.GONE);
            holder.mLeftMargin.setVisibility(View.VISIBLE);
            if (timeTextLp != null) {
                timeTextLp.gravity = Gravity.RIGHT;
            }
            if (textLp != null) {
                // Mirrored margins: user rows put the right-margin value on the left and vice
                // versa, so the bubble hugs the right edge.
                textLp.leftMargin = mContentRightMargin;
                textLp.rightMargin = mContentLeftMargin;
            }
            if (imageLp !=  null) {
                imageLp.leftMargin = mContentRightMargin;
                imageLp.rightMargin = mContentLeftMargin;
            }
            if (backgroudlayoutParam != null) {
                backgroudlayoutParam.gravity = Gravity.RIGHT;
            }
        } else {
            // Same night test as the user branch, but the day case uses the plain resource instead
            // of ThemeR.
            if (ThemeConfig.isNightModeToggled() && mUseReallyNightMode) {
                holder.mBackgroud.setBackgroundResource(ThemeR.getId(R.drawable.feedbackbg1, true));
            } else {
                holder.mBackgroud.setBackgroundResource(R.drawable.feedbackbg1);
            }

            holder.mBackgroud.setGravity(Gravity.LEFT);
            holder.mRightAvatar.setVisibility(View.INVISIBLE);
            holder.mLeftAvatar.setVisibility(View.VISIBLE);
            holder.mContent.setTextColor(pubtimeColor);
            holder.mPublishTime.setTextColor(pubtimeColor);
            // The server head is set first so the view has an image while bindAvatar resolves
            // item.avatar_url.
            holder.mLeftAvatar.setImageResource(R.drawable.feedback_server_head);
            if (mAvatarLoader != null) {
                mAvatarLoader.bindAvatar(holder.mLeftAvatar, item.avatar_url);
            }
            holder.mRightMargin.setVisibility(View.VISIBLE);
            holder.mLeftMargin.setVisibility(View.GONE);
            if (timeTextLp != null) {
                timeTextLp.gravity = Gravity.LEFT;
            }

            if (textLp != null) {
                textLp.leftMargin = mContentLeftMargin;
                textLp.rightMargin = mContentRightMargin;
            }
            if (imageLp !=  null) {
                imageLp.leftMargin = mContentLeftMargin;
                imageLp.rightMargin = mContentRightMargin;
            }
            if (backgroudlayoutParam != null) {
                backgroudlayoutParam.gravity = Gravity.LEFT;
            }
        }

        // Gravity and margins were changed in place on existing LayoutParams, so a new layout pass
        // is needed for them to apply.
        holder.mBackgroud.requestLayout();
        // The picture is shown only with a non-empty URL and positive width and height. Positive
        // dimensions also keep the division below from hitting zero.
        if (StringUtils.isEmpty(item.image_url) || item.width <= 0 || item.height <= 0) {
            holder.mLargeImage.setVisibility(View.GONE);
        } else {
            holder.mLargeImage.setVisibility(View.VISIBLE);

            final int scaledWidth;
            final int scaledHeight;
                // 按比例缩放
                scaledHeight = mLargeWidth * item.height / item.width;
                // Height keeps the aspect ratio using integer division. For example, mLargeWidth
                // 1000 with a 400x300 item gives height 1000*300/400 = 750.
                scaledWidth = mLargeWidth;

            final ViewGroup.LayoutParams lp = holder.mLargeImage.getLayoutParams();
            lp.height = scaledHeight;
            lp.width = scaledWidth;
            holder.mLargeImage.setLayoutParams(lp);

            // The progress drawable is set before loading so a recycled row does not keep the
            // previous row's picture while the new one is fetched.
            if (ThemeConfig.isNightModeToggled() && mUseReallyNightMode) {
                holder.mLargeImage.setImageResource(
                        ThemeR.getId(R.drawable.clip_progress_listpage, true));
            } else {
                holder.mLargeImage.setImageResource(R.drawable.clip_progress_listpage);
            }
            mImageLoader.bindImage(holder.mLargeImage, item.image_url, null);
        }

        // Must run last so that its colors win over the ones set above when the theme has
        // switched.
        onDayNightThemeChanged(holder);
        return view;

    }

    /**
     * Restyles a row only when the holder's stored mode differs from the current theme and real
     * night mode is enabled. It then records the new mode, so later binds skip the work until the
     * theme toggles again.
     */
    private void onDayNightThemeChanged(ViewHolder holder) {
        if (holder.mIsNightMode != ThemeConfig.isNightModeToggled() && mUseReallyNightMode) {
            holder.mIsNightMode = ThemeConfig.isNightModeToggled();
            final Resources res = mContext.getResources();
            final int textColorId = holder.mIsNightMode ? R.color.feedback_content_text_night : R.color.feedback_content_text;
			final int timeColorId = holder.mIsNightMode ? R.color.feedback_pubdate_text_night : R.color.feedback_pubdate_text;
			// A null filter clears the night tint from avatars when returning to day mode.
			final ColorFilter colorFilter = holder.mIsNightMode ? mColorFilter : null;
            holder.mContent.setTextColor(res.getColor(textColorId));
            holder.mPublishTime.setTextColor(res.getColor(timeColorId));
            holder.mLeftAvatar.setColorFilter(colorFilter);
            holder.mRightAvatar.setColorFilter(colorFilter);
        }
    }

    /**
     * Replaces the whole list: old items come first, then new ones; null or empty lists are
     * skipped. For example, old [a,b] and new [c] give [a,b,c].
     */
    public void setData(List<FeedbackItem> newItems, List<FeedbackItem> oldItems) {
        mItems.clear();
        if (oldItems != null && oldItems.size() > 0) {
            mItems.addAll(oldItems);
        }
        if (newItems != null && newItems.size() > 0) {
            mItems.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views and remembers the night mode last applied to them, plus the item
     * currently bound for picture taps.
     */
    public static class ViewHolder {
        public ImageView mLargeImage;
        public ImageView mRightAvatar;
        public ImageView mLeftAvatar;
        public TextView mContent;
        public TextView mPublishTime;
        public LinearLayout mBackgroud;
        public View mRightMargin;
        public View mLeftMargin;
        public View mTopMargin;
        public View mBottomPadding;
        /**
         * Starts in day mode. Because rows are first colored from this value, a new row in night
         * mode gets its night colors from onDayNightThemeChanged.
         */
        public boolean mIsNightMode = false;

        public FeedbackItem mItem;
        private final ShowLargeImageContext mLargeImageContext;

        /**
         * Created once per holder and reused across binds; it reads mItem at click time, so it
         * always refers to the last bound item.
         */
        private final View.OnClickListener mClickImage = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (mItem != null && mLargeImageContext != null && mLargeImage != null) {
                    final Drawable drawable = mLargeImage.getDrawable();
                    final Bitmap bm;
                    // Only a BitmapDrawable yields a bitmap; otherwise null is passed and the
                    // adapter falls back to its cache by URL.
                    if (drawable instanceof BitmapDrawable) {
                        bm = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        bm = null;
                    }
                    mLargeImageContext.showLargeImage(mItem.image_url, null, bm);
                }
            }
        };

        public ViewHolder(final ShowLargeImageContext listener) {
            mLargeImageContext = listener;
        }

        /**
         * Must be called on each bind so that taps refer to the item now shown in the recycled
         * row.
         */
        public void bindItem(final FeedbackItem item) {
            mItem = item;
            if (mLargeImage != null) {
                mLargeImage.setOnClickListener(mClickImage);
            }
        }
    }

    @Override
    public void onResume() {
        // Resumes both loaders and enables picture taps; pairs with onStop.
        mIsActive = true;
        if (mAvatarLoader != null) {
            mAvatarLoader.resume();
        }
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
    }

    /**
     * Deliberately empty, so loaders keep running while the screen is paused but still visible.
     */
    @Override
    public void onPause() {
        // Loaders are paused in onStop.
    }


    @Override
    public void onStop() {
        // Pauses loading and disables picture taps until the next onResume.
        mIsActive = false;
        if (mAvatarLoader != null) {
            mAvatarLoader.pause();
        }
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mAvatarLoader != null) {
            mAvatarLoader.stop();
        }
        if (mImageLoader != null) {
            mImageLoader.stop();
        }
        // Cancels the shared TaskInfo after both loaders are stopped; the loaders are not resumed
        // again by this class.
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
    }

    @Override
    public void showLargeImage(final String url, final String key, final Bitmap bm) {
        // Taps that arrive while stopped or before the first resume are dropped.
        if (!mIsActive) {
            return;
        }
        // A bitmap from the tapped view is used when present; otherwise the loader's cache is
        // asked by URL, and the result may still be null.
        final Bitmap cachedBm = bm == null? mImageLoader.getCachedBitmap(url) : bm;
        if (mLargeImageContext != null) {
            mLargeImageContext.showLargeImage(url, key, cachedBm);
        }
    }
}
