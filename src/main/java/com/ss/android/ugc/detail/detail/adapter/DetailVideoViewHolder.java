/*
 * Shows one grid cell for a video, with its cover, a square top overlay, a title and a like count,
 * sized for a three-column row based on the screen width. The constructor finds and sizes the
 * views and installs a click listener. On click, the listener sends the event listener a
 * DetailEvent that carries a MediaSelectInfo snapshot of the cell. bind fills the views from a
 * Media and stores its id, and the snapshot reads that id, so a click sends a meaningful id only
 * after bind. The context is held weakly, and bind does nothing once it has been collected.
 */
package com.ss.android.ugc.detail.detail.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.utils.MediaUtils;

import java.lang.ref.WeakReference;

@Deprecated
public class DetailVideoViewHolder extends RecyclerView.ViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    NightModeAsyncImageView mVideoCoverView;
    View mTopVideoCoverView;
    TextView mVideoTitleTv;
    TextView mVideoDiggTv;
    View mRootView;
    private long mVideoId;
    /**
     * Held weakly so the holder does not keep the context alive; getContext returns null once it
     * is collected.
     */
    private WeakReference<Context> mContextRef;
    private OnInternalDetailEventListener mEventListener;

    public DetailVideoViewHolder(Context context, View itemView, OnInternalDetailEventListener listener) {
        super(itemView);
        mContextRef = new WeakReference<>(context);
        mEventListener = listener;
        mRootView = itemView;
        mVideoCoverView = (NightModeAsyncImageView) itemView.findViewById(R.id.tt_item_video_cover);
        mTopVideoCoverView = itemView.findViewById(R.id.tt_item_video_top_cover);
        mVideoTitleTv = (TextView) itemView.findViewById(R.id.tt_item_video_title);
        mVideoDiggTv = (TextView) itemView.findViewById(R.id.tt_item_video_digg);
        // The cover shows a color resource as its placeholder until the image loads.
        mVideoCoverView.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.color.ssxinmian3));

        DisplayMetrics smDisplayMetrics = context.getResources().getDisplayMetrics();
        int spaceWidth = context.getResources().getDimensionPixelSize(R.dimen.detail_user_info_grid_item_space);
        // If no display metrics are returned, both covers keep their inflated layout sizes.
        if (smDisplayMetrics != null) {
            // Three item spaces are taken from the screen width before splitting it into thirds;
            // e.g. 1080 px and a 6 px space give (1080 - 18) / 3 = 354.
            int width = (smDisplayMetrics.widthPixels - spaceWidth * 3) / 3;
            double widthDouble = width;
            ViewGroup.LayoutParams vvv = mVideoCoverView.getLayoutParams();
            vvv.width = width;
            // The cover is 1.61 times as tall as it is wide, truncated by the cast: 354 * 1.61 =
            // 569.94, which becomes 569. The top overlay below is square at 354 x 354.
            vvv.height = (int)(widthDouble * 1.61);
            mVideoCoverView.setLayoutParams(vvv);
            vvv = mTopVideoCoverView.getLayoutParams();
            vvv.width = width;
            vvv.height = width;
            mTopVideoCoverView.setLayoutParams(vvv);
        }

        mRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (mEventListener != null) {
                    // The snapshot is built at click time, so its top and bottom reflect the
                    // cell's current scroll position.
                    mEventListener.onInternalDetailEvent(new DetailEvent(62, getMediaSelectInfo()));
                }
            }
        });
    }

    /**
     * Builds a new info object on each call: the stored id, a weak reference to the cover view,
     * and the root view's current top and bottom within its parent.
     */
    public MediaUtils.MediaSelectInfo getMediaSelectInfo() {
        MediaUtils.MediaSelectInfo mediaSelectInfo = new MediaUtils.MediaSelectInfo();
        mediaSelectInfo.mMediaId = mVideoId;
        mediaSelectInfo.mCoverViewRef = new WeakReference<>(mVideoCoverView);
        mediaSelectInfo.mMediaItemTop = mRootView.getTop();
        mediaSelectInfo.mMediaItemBottom = mRootView.getBottom();
        return mediaSelectInfo;
    }

    private Context getContext() {
        return mContextRef == null ? null : mContextRef.get();
    }

    /**
     * On null media or a collected context, bind returns before touching any view, so the views
     * keep whatever they last showed.
     */
    public void bind(Media media) {
        if (media == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        mVideoId = media.getId();
        // The cover is set only when there is a video model and a cover model with at least one
        // URL; only the first URL is shown.
        if (media.getVideoModel() != null && media.getVideoModel().getCoverModel() != null
                && media.getVideoModel().getCoverModel().getUrls() != null
                && !media.getVideoModel().getCoverModel().getUrls().isEmpty()) {
            mVideoCoverView.setImageURI(Uri.parse(media.getVideoModel().getCoverModel().getUrls().get(0)));
        }
        mVideoTitleTv.setText(media.getText());
        // The count is formatted by UIUtils.getDisplayCount, then joined with a space and the
        // digg_notification string.
        String digg = UIUtils.getDisplayCount(media.getItemStats().getDiggCount());
        mVideoDiggTv.setText(digg + " " + context.getResources().getString(R.string.digg_notification));
    }
}
