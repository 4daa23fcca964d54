/*
 * Abstract base for a row that shows one comment cell. It holds the row's widgets, shared
 * services, an image loader and a click callback. Subclasses create the widgets in initView and
 * fill them in bindCommentCell and setCommentCount. The base itself only stores the callback and
 * loader handed to it through its setters.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.ui.AppendableEllipsisTextView;
import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.DateTimeFormat;

/**
 * It implements the click and long-click listeners so that a subclass can register the holder
 * itself on its widgets.
 */
public abstract class NewCommentItemHolder implements RecyclableHolder, View.OnClickListener,
        View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each ONCLICK_ constant has its own value. ONCLICK_CONTENT_ALL (17) and ONCLICK_REPORT (14)
     * sit out of numeric order in this list, so check every existing value before adding a new
     * one.
     */
    public static final int ONCLICK_HEADER_VIEW = 1;
    public static final int ONCLICK_DIGGER_WRAPPER = 2;
    public static final int ONCLICK_COMMENT_COUNT = 3;
    public static final int ONCLICK_FORUM = 4;
    public static final int ONCLICK_ROOT = 5;
    public static final int ONCLICK_CONTENT = 6;

    public static final int ONCLICK_NAME = 7;
    public static final int ONCLICK_VIEW_ALL = 8;
    public static final int ONCLICK_DELETE = 9;

    public static final int ONCLICK_REPLY_LIST_VIEW_ALL = 10;
    public static final int ONCLICK_REPLY_LIST_ITEM = 11;
    public static final int ONCLICK_REPLY_LIST_ITEM_USERNAME = 12;
    public static final int ONCLICK_REFERENCE_ITEM = 15;
    public static final int ONCLICK_REFERENCE_ITEM_USERNAME = 16;

    public static final int ONCLICK_REPLY_LIST_ITEM_AVATAR = 18;
    public static final int ONCLIK_REPLY_LIST_ITEM_WITH_DATA = 19;
    public static final int ONCLICK_REPLY_LIST_ITEM_NAME = 20;
    public static final int ONCLICK_CONTENT_ALL = 17;

    public static final int ONCLICK_REPORT = 14;
    public static final int MODE_TYPE_COMMENT_CELL = 1;
    public Context mContext;
    public View mRoot;

    public DiggLayout mDiggLayout;
    public TextView mCommentCount;
    public TextView mForum;

    public TextView mDelete;
    public TextView mViewAll;

    public TextView mName;
    public AppendableEllipsisTextView mContent;
    public TextView mDescription;

    public LinearLayout mSubCommentContainer;
    public PriorityLinearLayout mNameWrapper;

    public TextView mVerifiedTxt;
    public SpipeItem mSpipeItem;
    protected CardViewPools<View> mViewPool;
    public AppData mAppData;
    protected SpipeData mSpipeData;
    protected DateTimeFormat mDateTimeFormat;
    protected boolean mIsNight;
    protected SSCallback mOnClickCallback;
    protected BaseImageManager mImageManager;
    protected ImageLoader mImageLoader;
    protected DiggAnimationView mDiggAnimationView;

    protected TaskInfo mTaskInfo;

    protected boolean expendCommentInCurrentPage;

    protected ColorFilter mNightFilter;

    /**
     * This limit is in dp. Nothing in this base assigns mFlagIconMaxHeight, so it stays 0 unless a
     * subclass sets it.
     */
    protected static final int FLAG_ICON_MAX_HEIGHT_DP = 13;
    protected int mFlagIconMaxHeight;
    public CommentCell mCommentCell;

    /**
     * This only stores the callback, and passing null clears it.
     */
    public void setOnClickCallback(final SSCallback onClickCallback) {
        mOnClickCallback = onClickCallback;
    }

    public void setImageLoader(final ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * The four boolean flags are passed straight to the subclass and the base never reads them. No
     * code here assigns the widget fields, so they stay null until a subclass's initView sets
     * them.
     */
    public abstract void bindCommentCell(SpipeItem spipeItem,
                                         CommentCell commentCell, boolean showDetailFormat,
                                         boolean showCommonUserLabel, boolean showExpandMore, boolean hideMore);

    /**
     * The root argument is the container the subclass builds or looks up its widgets in.
     */
    public abstract void initView(ViewGroup root);

    public abstract void setCommentCount(int count);
}
