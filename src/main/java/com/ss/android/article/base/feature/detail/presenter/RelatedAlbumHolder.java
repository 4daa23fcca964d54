/*
 * Binds one related video album entry on a detail page. initView looks up the child views, sizes
 * the cover image and attaches the click listener. bindItem then stores the album and its source
 * group id, fills in the title, counts, source, tag and cover, sets the title font size and
 * reapplies theme colors. A tap on the root view, or a call to showVideoSubject, logs an album
 * click event, tells the album's status listener it is opening and, when the context is an
 * ICompatDetailActivity, shows a VideoAlbumDialog fitted to the space below the video. The
 * loaders, large sizes and network monitor are only passed on to that dialog, and initView must
 * run before bindItem because binding writes into the views it looks up.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.model.RelatedVideoAlbum;
import com.ss.android.article.base.ui.VideoAlbumDialog;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedAlbumHolder {

    private static final String TAG = "RelatedAlbumHolder";
    /**
     * Static patch hook that every PatchProxy.isSupport check in this class reads; when a patch is
     * registered for a method, that method's body is skipped and the patch runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppData appData;
    private Context context;
    private RelatedVideoAlbum data;
    private final Resources res;
    private View mRoot;
    private ImageView mDivider;
    public TextView title;
    private TextView mLable;
    private TextView mSource;
    private TextView mCommentCount;
    private TextView mRightCount;
    private NightModeAsyncImageView mRightImage;
    /** 是否是夜间模式 */
    private boolean nightMode = false;
    private ImageLoader imageLoader;
    private ImageLoader largeImageLoader;
    private final int imageWidth;
    private final int imageHeight;
    private final int largeWidth; // 大图展示的宽度
    private final int maxLargeHeight;;  // 大图展示最大高度
    private final NetworkStatusMonitor networkMonitor;
    /**
     * Replaced on each bindItem and passed on to the album dialog when it opens.
     */
    private long mFromGroupId;

    /**
     * Only stores the arguments and reads resources; no view exists yet, so initView has to follow
     * before anything is bound.
     */
    public RelatedAlbumHolder(Context context, NetworkStatusMonitor networkMonitor, ImageLoader imageLoader, ImageLoader largeImageLoader,
                              int imageWidth, int imageHeight, int largeWidth, int maxLargeHeight) {
        this.context = context;
        this.networkMonitor = networkMonitor;
        appData = AppData.inst();
        this.res = context.getResources();

        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.largeWidth = largeWidth;
        this.maxLargeHeight = maxLargeHeight;

        this.imageLoader = imageLoader;
        this.largeImageLoader = largeImageLoader;

    }

    public void initView(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 35055, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 35055, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each id must exist under the given root, or the later binding and theming calls have a
        // null view to write into.
        this.mRoot = root.findViewById(R.id.root);
        this.mDivider = ((ImageView) root.findViewById(R.id.divider));
        this.title = ((TextView) root.findViewById(R.id.title));
        this.mRightImage = ((NightModeAsyncImageView) root.findViewById(R.id.right_image));
        this.mRightCount = ((TextView) root.findViewById(R.id.right_album_count));
        this.mSource = ((TextView) root.findViewById(R.id.video_source));
        this.mCommentCount = ((TextView) root.findViewById(R.id.comment_count));
        this.mLable = ((TextView) root.findViewById(R.id.video_tag));

        // setImageSize overwrites only the positive dimensions, so a width or height of zero keeps
        // the layout's own value.
        setImageSize(mRightImage, imageWidth, imageHeight);

        bindListener();
    }

    public void bindItem(RelatedVideoAlbum data,long fromGroupId) {
        if (PatchProxy.isSupport(new Object[]{data, new Long(fromGroupId)}, this, changeQuickRedirect, false, 35056, new Class[]{RelatedVideoAlbum.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Long(fromGroupId)}, this, changeQuickRedirect, false, 35056, new Class[]{RelatedVideoAlbum.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // A null album keeps whatever was bound before, including the stored group id.
        if (data == null) {
            return;
        }
        this.data = data;
        mFromGroupId = fromGroupId;

        // tryRefreshTheme runs last because it reads the bound album's read timestamp to pick the
        // title color.
        bindTitle();
        bindImage();
        setTextFont();
        tryRefreshTheme();
    }

    private void bindTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35057, new Class[0], Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }
        title.setText(data.title);
        // A positive mReadTimestamp marks the album as read, which selects the pressed color
        // variant and disables the title; a timestamp of 0 gives the normal color and an enabled
        // title.
        title.setTextColor(res.getColorStateList(ThemeR.getId(
                data.mReadTimestamp > 0 ?  R.color.ssxinzi2_press:R.color.ssxinzi2, nightMode)));
        title.setEnabled(data.mReadTimestamp > 0 ? false : true);
        // The same count appears twice: here with the album count suffix string, and bare in the
        // count shown over the cover.
        mCommentCount.setText(UIUtils.getDisplayCount(data.count) + context.getString(R.string.album_count_prefix));

        mSource.setText(data.source);
        mRightCount.setText(UIUtils.getDisplayCount(data.count));
        mLable.setText(data.tag);
    }

    private void bindImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35058, new Class[0], Void.TYPE);
            return;
        }
        ImageInfo imageInfo = data.middleImage;
        // Without a middle image the cover view is not touched, so a reused holder keeps its
        // previous picture.
        if (imageInfo != null) {
            ImageUtils.bindImage(mRightImage, imageInfo);
        }
    }

    // 设置字体大小
    private void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35059, new Class[0], Void.TYPE);
            return;
        }
        int fs = appData.getFontSizePref();
        // A preference outside 0 to 3, such as -1 or 5, falls back to index 0 of the shared
        // related font size table.
        if (fs < 0 || fs > 3) {
            fs = 0;
        }
        title.setTextSize(RelatedViewHolder.RELATED_FONT_SIZE[fs]);
    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35060, new Class[0], Void.TYPE);
            return;
        }
        mRoot.setOnClickListener(mRelatedListener);
    }

    /**
     * Built when the field is initialised, before the constructor body runs, so it is ready when
     * bindListener attaches it; the anonymous class has its own static patch hook.
     */
    private final View.OnClickListener mRelatedListener = new View.OnClickListener(){
        public static ChangeQuickRedirect changeQuickRedirect;
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35065, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35065, new Class[]{View.class}, Void.TYPE);
                return;
            }
            onRelatedNewsClick(v);
        }
    };

    void onRelatedNewsClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35061, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35061, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // showVideoSubject passes mRoot, which is null until initView runs, so an early call
        // returns here without logging anything.
        if (v == null) {
            return;
        }
        try {
            // A positive subject id adds a video_subject_id extra to the event; otherwise the same
            // event is sent with no extra. In both cases the media id is the event value.
            if(data.subject_id > 0L) {
                JSONObject object = new JSONObject();
                try {
                    // A failed put is ignored, and the event is still sent with the object.
                    object.put("video_subject_id", data.subject_id);
                } catch (JSONException e) {
                }
                MobClickCombiner.onEvent(context, "video", "detail_click_album", data.mediaId, 0L, object);
            } else {
                MobClickCombiner.onEvent(context, "video", "detail_click_album", data.mediaId, 0L);
            }

            // The listener hears that the album is opening before the dialog is built, even when
            // the context check below then skips the dialog.
            if (data != null && data.mIAlbumStatusListener != null) {
                data.mIAlbumStatusListener.handleAlbumOpenStatusChanged(true);
            }

            // The dialog needs the detail activity's video height and is cast to Activity, so
            // other contexts only get the log event and the listener call.
            if (context instanceof ICompatDetailActivity) {
                int videoHeight = ((ICompatDetailActivity) context).getVideoHeight();
                // Height left under the video. For example, a screen height of 1920 minus a video
                // height of 608 and a status bar of 72 gives 1240 pixels.
                int maxLandscapeHeight = UIUtils.getScreenHeight(context) - videoHeight - UIUtils.getStatusBarHeight(context);
                new VideoAlbumDialog((Activity) context, networkMonitor, imageLoader,
                        largeImageLoader, imageWidth, imageHeight, largeWidth, maxLargeHeight,mFromGroupId,
                        maxLandscapeHeight, data).showFixHeight();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开视频专辑
     */
    public void showVideoSubject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35062, new Class[0], Void.TYPE);
            return;
        }
        // Opens the album by the same path as a tap, using the root view as the clicked view.
        onRelatedNewsClick(mRoot);
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35063, new Class[0], Void.TYPE);
            return;
        }
        // Skips all repainting when the theme has not changed since the last refresh, so calling
        // this on every bind stays cheap.
        if (nightMode == appData.isNightModeToggled()) {
            return;
        }
        nightMode = appData.isNightModeToggled();
        ThemeCompat.setCommonClickableBackground(mRoot, nightMode);
        // The read state is checked again here so a theme switch keeps the same read or unread
        // color choice that bindTitle made.
        if (data.mReadTimestamp > 0 ){
            title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2_press,nightMode)));
        } else {
            title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2,nightMode)));
        }

        mDivider.setImageResource(ThemeR.getId(R.color.detail_devider_line_bg, nightMode));

        mLable.setTextColor(res.getColorStateList(ThemeR.getId(R.color.ssxinzi5, nightMode)));
        mLable.setBackgroundResource(ThemeR.getId(R.drawable.related_album_lable_bg, nightMode));
        mSource.setTextColor(res.getColorStateList(ThemeR.getId(R.color.ssxinzi3, nightMode)));
        mCommentCount.setTextColor(res.getColorStateList(ThemeR.getId(R.color.ssxinzi3, nightMode)));
        mRightCount.setTextColor(res.getColorStateList(ThemeR.getId(R.color.ssxinzi12, nightMode)));
        mRightCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, ThemeR.getId(R.drawable.collect_video_details, nightMode));
    }

    /**
     * Writes back only when the view already has layout params; a view with none is left unsized.
     */
    private void setImageSize(ImageView image, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{image, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35064, new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35064, new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        if(lp != null) {
            if(width > 0) {
                lp.width = width;
            }
            if(height > 0) {
                lp.height = height;
            }
            image.setLayoutParams(lp);
        }
    }
}
