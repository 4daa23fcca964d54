/*
 * Renders one comment-list cell that promotes a forum post. It inflates a layout, binds a
 * CommentCell's forum data (title, description, author, up to three thumbnails), can log a show
 * event, and forwards taps to a registered callback. initView must run before bindCommentCell,
 * because binding and the theme check write to the views that initView looks up. The night-mode
 * state is cached in mIsNight and re-applied only when the app-wide flag differs from it. The same
 * cached value also picks the thumbnail colour filter and placeholder during binding.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.model.CommentForum;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.detail.R;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.theme.ThemeR;

import java.util.List;

import org.json.JSONObject;

public class CommentForumViewHolder extends ImpressionItemHolder implements View.OnClickListener {

    /**
     * Night-mode state last applied to the views. It starts false, so the first theme check
     * restyles only when night mode is already on; otherwise the layout's own day styling stays.
     */
    private boolean mIsNight;
    private AvatarLoader mIconLoader;

    public static final int MODE_TYPE_COMMENT_CELL = 1;

    /**
     * Codes passed as the first callback argument to tell which view was tapped.
     */
    public static final int ONCLICK_ROOT = 1;
    public static final int ONCLICK_CONTENT = 2;
    public static final int ONCLICK_FORUM_TITLE = 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context mContext;
    public AppData mAppData;

    public ImageView mIcon;
    public TextView mRelatedTitle;
    public TextView mForumTitle;
    public TextView mDescription;
    public TextView mAuthorName;
    /**
     * Colour filter put on thumbnails while mIsNight is true; in day mode the filter is cleared
     * with null.
     */
    private ColorFilter mNightFilter;
    public ViewGroup mImageWrapper;
    public ThumbGridLayout mImages;
    public TextView mLabel;
    public View mDivider;
    public View mRoot;

    private int mModeType;
    private SSCallback mOnClickCallback;

    public SpipeItem mSpipeItem;
    public CommentCell mCommentCell;

    final TaskInfo mTaskInfo;
    final BaseImageManager mImageManager;
    final ImageLoader mImageLoader;

    /**
     * The constructor touches no view, so nothing can be bound until initView has run.
     */
    public CommentForumViewHolder(Context context, ImageLoader imageLoader) {
        mContext = context;
        mAppData = AppData.inst();
        mNightFilter = TTUtils.getNightColorFilter();
        mTaskInfo = new TaskInfo();
        mImageManager = new BaseImageManager(context);
        mImageLoader = imageLoader;
    }

    public void initView(ViewGroup parent, int layout) {
        // When a Robust patch is registered for this method, PatchProxy dispatches to it and the
        // body below is skipped. The same guard opens each method in this document.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(layout)}, this, changeQuickRedirect, false, 34990, new Class[]{ViewGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(layout)}, this, changeQuickRedirect, false, 34990, new Class[]{ViewGroup.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The parent only supplies layout params because attachToRoot is false, so the caller must
        // add mRoot itself. The tag lets an adapter get this holder back from a recycled view.
        mRoot = LayoutInflater.from(mContext).inflate(layout, parent, false);
        mRoot.setTag(this);

        mIcon = (ImageView) mRoot.findViewById(R.id.icon);
        mRelatedTitle = (TextView) mRoot.findViewById(R.id.releated_title);
        mForumTitle = (TextView) mRoot.findViewById(R.id.forum_title);
        mDescription = (TextView) mRoot.findViewById(R.id.description);
        mAuthorName = (TextView) mRoot.findViewById(R.id.author_name);
        mImageWrapper = (ViewGroup) mRoot.findViewById(R.id.image_wrapper);
        mImages = (ThumbGridLayout) mRoot.findViewById(R.id.images);
        mLabel = (TextView) mRoot.findViewById(R.id.label);
        mDivider = mRoot.findViewById(R.id.divider);

        // The root, description and title share this listener; onClick tells them apart by view
        // identity.
        mRoot.setOnClickListener(this);
        mDescription.setOnClickListener(this);
        mForumTitle.setOnClickListener(this);

        // Applies night styling straight away when night mode is on at creation time.
        checkAndRefreshTheme();
    }

    /**
     * Fills the views from commentCell.commentForum. If the cell, its forum or spipeItem is null,
     * it returns before touching any view, so the previous binding stays on screen. showFlag only
     * decides whether the show event is logged.
     */
    public void bindCommentCell(SpipeItem spipeItem, CommentCell commentCell, boolean showFlag) {
        if (PatchProxy.isSupport(new Object[]{spipeItem, commentCell, new Byte(showFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34991, new Class[]{SpipeItem.class, CommentCell.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{spipeItem, commentCell, new Byte(showFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34991, new Class[]{SpipeItem.class, CommentCell.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (commentCell == null || commentCell.commentForum == null || spipeItem == null) {
            return;
        }
        mModeType = MODE_TYPE_COMMENT_CELL;
        mSpipeItem = spipeItem;
        mCommentCell = commentCell;

        // Checked on every bind so that a recycled view follows a night-mode toggle made since its
        // last bind.
        checkAndRefreshTheme();
        CommentForum commentForum = commentCell.commentForum;
        String forumTitle;
        if (commentForum.forumLink != null) {
            forumTitle = commentForum.forumLink.text;
        } else {
            forumTitle = null;
        }
        String contentLink = null;
        // The show event is logged only when the forum has a content link and the caller passed
        // showFlag. The event values come from the link's fid, tid and cid query parameters.
        if (!StringUtils.isEmpty(commentForum.contentLink) && showFlag) {
            contentLink = commentForum.contentLink;
            Uri uri = Uri.parse(contentLink);
            try {
                String fidStr = uri.getQueryParameter("fid");
                String tidStr = uri.getQueryParameter("tid");
                String cidStr = uri.getQueryParameter("cid");
                // A missing parameter counts as 0. A non-numeric one makes Long.valueOf throw, and
                // the catch below skips the event while binding goes on. For example,
                // "?fid=12&tid=abc" fails on tid before any event is sent.
                long tid = StringUtils.isEmpty(tidStr) ? 0 : Long.valueOf(tidStr).longValue();
                long fid = StringUtils.isEmpty(fidStr) ? 0 : Long.valueOf(fidStr).longValue();
                long cid = StringUtils.isEmpty(cidStr) ? 0 : Long.valueOf(cidStr).longValue();
                JSONObject json = new JsonBuilder().put("thread_id", tid).create();
                // In concern mode the event uses tag "concern_page" with cid as its value;
                // otherwise it uses "forum_detail" with fid. The thread id always goes into the
                // extra JSON.
                boolean useConcernArchitecture = AppData.inst().showConcernArchitecture();
                String tag = useConcernArchitecture ? "concern_page" : "forum_detail";
                long value = useConcernArchitecture ? cid : fid;
                MobClickCombiner.onEvent(mContext, tag, "show_detail_comment_ad", value, spipeItem.mGroupId, json);
            } catch (Exception e) {
                if (Logger.debug()) {
                    e.printStackTrace();
                }
            }
        }
        UIUtils.setTxtAndAdjustVisible(mForumTitle, forumTitle);
        UIUtils.setTxtAndAdjustVisible(mDescription, commentForum.forumDescription);
        // Long-pressing the description opens a cancelable one-item dialog that copies the
        // description text to the clipboard. Returning true consumes the long press, so the click
        // callback does not fire as well. A new listener replaces the old one on each bind.
        mDescription.setOnLongClickListener(new View.OnLongClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 34994, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 34994, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                AlertDialog.Builder builder = mAppData.getThemedAlertDlgBuilder(mContext);
                builder.setTitle(R.string.comment_dlg_op_title);
                String[] items = new String[1];
                items[0] = mContext.getString(R.string.comment_dlg_op_cppy);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 34995, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 34995, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else if (v instanceof TextView) {
                            ClipboardCompat.setText(mContext, "", ((TextView) v).getText());
                        }
                    }
                });
                builder.setCancelable(true);
                builder.show();
                return true;
            }
        });
        // An empty or null userName hides the author line entirely (GONE); otherwise the name is
        // inserted into a format string resource.
        if (!StringUtils.isEmpty(commentForum.userName)) {
            mAuthorName.setVisibility(View.VISIBLE);
            mAuthorName.setText(String.format(mContext.getResources().getString(R.string.comment_forum_author_format), commentForum.userName));
        } else {
            mAuthorName.setVisibility(View.GONE);
        }
        // The font-size preference is used as an index into DETAIL_COMMENT_FONT_SIZE. Values
        // outside 0..3, such as -1 or 5, fall back to index 0.
        int sizeIndex = mAppData.getFontSizePref();
        if (sizeIndex < 0 || sizeIndex > 3) {
            sizeIndex = 0;
        }
        mDescription.setTextSize(Constants.DETAIL_COMMENT_FONT_SIZE[sizeIndex]);
        mForumTitle.setTextSize(Constants.DETAIL_COMMENT_FONT_SIZE[sizeIndex]);
        List<ImageInfo> images = commentForum.imageList;
        // A null or empty image list hides the whole thumbnail area, label included.
        if (images == null || images.size() <= 0) {
            mImageWrapper.setVisibility(View.GONE);
        } else {
            mImageWrapper.setVisibility(View.VISIBLE);
            // At most three thumbnails are shown. The grid's child ImageViews are reused across
            // binds and only added or removed to match targetCount. Example: the grid holds 1
            // child and the forum has 5 images, so targetCount is 3 and two views are added. A
            // later bind with 2 images then removes the child at index 2.
            int visibleCount = 3;
            int childCount = mImages.getChildCount();
            int targetCount = Math.min(visibleCount, images.size());
            if (targetCount > childCount) {
                int i = childCount;
                while (true) {
                    int current = i;
                    if (current >= targetCount) {
                        break;
                    }
                    ImageView image = new ImageView(mContext);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mImages.addView(image);
                    i = current + 1;
                }
            } else if (targetCount < childCount) {
                // Children are removed from the end so that the indices still to be removed do not
                // shift.
                for (int i = childCount - 1; i >= targetCount; i--) {
                    mImages.removeViewAt(i);
                }
            }
            for (int i = 0; i < targetCount; i++) {
                ImageView image = (ImageView) mImages.getChildAt(i);
                // Filter, scale type and placeholder are reset on every bind so that values from
                // an earlier bind or theme do not linger. CENTER_CROP here overrides the
                // FIT_CENTER set when the view was created.
                image.setColorFilter(mIsNight ? mNightFilter : null);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundResource(ThemeR.getId(R.drawable.simple_image_holder_listpage, mIsNight));
                mImageLoader.bindImage(image, images.get(i), false);
            }

            // With exactly one thumbnail, the grid is sized from that image's own width and
            // height.
            if (targetCount == 1) {
                mImages.setSingleSize(images.get(0).mWidth, images.get(0).mHeight);
            }

            // The label appears only when there are more images than slots. For example, 5 images
            // give three thumbnails plus the label, while 3 images give no label.
            if (images.size() > visibleCount) {
                mLabel.setVisibility(View.VISIBLE);
            } else {
                mLabel.setVisibility(View.GONE);
            }
        }
        // Style 0 shows the divider and style 2 hides it while keeping its space. Any other value
        // leaves the visibility from the previous bind.
        switch (mCommentCell.dividerStyle) {
            case 0:
                mDivider.setVisibility(View.VISIBLE);
                return;
            case 2:
                mDivider.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Sends the tap to the callback with the code for the tapped view. It does nothing if no
     * callback has been set.
     */
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 34992, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 34992, new Class[]{View.class}, Void.TYPE);
        } else if (mOnClickCallback != null) {
            if (v == mRoot) {
                mOnClickCallback.onCallback(ONCLICK_ROOT, this, v);
            } else if (v == mDescription) {
                mOnClickCallback.onCallback(ONCLICK_CONTENT, this, v);
            } else if (v == mForumTitle) {
                mOnClickCallback.onCallback(ONCLICK_FORUM_TITLE, this, v);
            }
        }
    }

    public void setOnClickCallback(SSCallback callback) {
        mOnClickCallback = callback;
    }

    /**
     * Restyles every themed view, but only when the app's night flag differs from mIsNight, so
     * repeated calls are cheap. It needs initView to have run because it dereferences each view.
     */
    private void checkAndRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34993, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34993, new Class[0], Void.TYPE);
        } else if (mAppData.isNightModeToggled() != mIsNight) {
            mIsNight = mAppData.isNightModeToggled();
            mRoot.setBackgroundResource(ThemeR.getId(R.drawable.comment_forum_item_bg, mIsNight));
            mIcon.setImageResource(ThemeR.getId(R.drawable.topticicon_details, mIsNight));
            mRelatedTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi2, mIsNight));
            mForumTitle.setBackgroundResource(ThemeR.getId(R.drawable.comment_forum_title_bg, mIsNight));
            mForumTitle.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi5, mIsNight));
            mDescription.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi2, mIsNight));
            mAuthorName.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi3, mIsNight));
            mDivider.setBackgroundColor(ThemeR.getColor(mContext, R.color.ssxinxian1, mIsNight));
            mLabel.setTextColor(ThemeR.getColorStateList(mContext, R.color.ssxinzi8, mIsNight));
            mLabel.setBackgroundResource(ThemeR.getId(R.drawable.detail_ad_taobao_image_lable, mIsNight));
        }
    }
}
