/*
 * Base for the staggered-grid cards of a RecyclerView feed. It holds the bound CellRef, the cover
 * size and the click handling shared by the cards, while subclasses supply bindCellRef and
 * handleRootViewClick. The three-argument constructor builds the dislike and root click listeners,
 * stores the context and feed context, then calls initView, which attaches the root listener, and
 * initData, which caches AppData. A root click passes a cell-type and network check before it
 * reaches the subclass's handleRootViewClick, and a dislike click goes to FeedListContext with the
 * current mPosition.
 */
package com.ss.android.lite.huoshan.vh;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.common.vedio.IMediaEntity;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.lite.huoshan.HuoshanEventParams;
import com.ss.android.lite.huoshan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses decide how a card is filled and what a tap opens; this class keeps the fields and
 * listeners they share.
 */
public abstract class StaggerBaseViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG;
    protected static final String SOURCE_WIFI = "wifi";
    protected static final String SOURCE_BANNER = "banner";
    /**
     * Process-wide flag shared by every holder. Accepting the mobile-data dialog on the Huoshan
     * tab sets it to true, and nothing in this class sets it back to false.
     */
    protected static boolean sAllowPlayWithoutWifi = false;
    /**
     * Cover size in pixels; it stays -1 until updateCoverView computes it.
     */
    protected int mCoverWidth;
    protected int mCoverHeight;
    public UGCVideoEntity.ImageUrl mImageUrl;
    protected Context mContext;
    protected HuoshanEventParams eventParams;
    protected String mRefer; // 从上一个页面进入，上一个页面标识
    protected String mCoverPath; // 封面url
    protected String mUserNameStr; // 用户名
    protected long mUserId;
    protected String mAvatarPath; // 封面头像
    public String mAvatarUrl;
    protected AppData mAppData;
    public CellRef mCellRef;
    public View mRootView;
    public AsyncImageView mCoverView;
    /**
     * Adapter position of the bound cell. doDislike reports whatever value is here, so it has to
     * be updated on each bind.
     */
    protected int mPosition;
    protected FeedListContext mFeedListContext;
    protected String mSource;

    static {
        TAG = StaggerBaseViewHolder.class.getSimpleName();
    }

    public void setHuoshanEventParams(HuoshanEventParams eventParams) {
        this.eventParams = eventParams;
    }

    /**
     * Minimal constructor: it builds the two listeners and stores the root view. Unlike the
     * three-argument constructor, it sets no context, feed context or AppData and does not call
     * initView, so the root listener is not attached here.
     */
    public StaggerBaseViewHolder(View view) {
        super(view);

        mCoverWidth = -1;
        mCoverHeight = -1;

        mDislikeListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // When a Robust redirect is registered for this method, the call is forwarded and
                // the body below is skipped; the same guard opens the other methods in this class
                // and in the manager.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48188, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48188, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                doDislike(v);
            }
        };


        mRootOnClickLister = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48189, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48189, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Only cells of type 49 or 69 react to a root click. Any other type, or a holder
                // whose cell or context is still null, ignores the tap.
                if (mCellRef != null && mContext != null &&
                        (mCellRef.cellType == 49 ||
                                mCellRef.cellType == 69)) {
                    // When there is no network, the subclass handler is not called and a toast
                    // reports the missing network instead.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        handleRootViewClick(v);
                    } else {
                        UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.network_unavailable);
                    }
                }
            }
        };


        mRootView = view;
    }

    /**
     * Full constructor used by StaggerListViewHolderManager.createViewHolder.
     */
    public StaggerBaseViewHolder(View view, Context context, FeedListContext feedContext) {
        super(view);

        this.mCoverWidth = -1;
        this.mCoverHeight = -1;

        this.mDislikeListener = new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48188, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48188, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                doDislike(v);
            }
        };


        this.mRootOnClickLister = new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48189, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48189, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mCellRef != null && mContext != null &&
                        (mCellRef.cellType == 49 ||
                                mCellRef.cellType == 69)) {
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        handleRootViewClick(v);
                    } else {
                        UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.network_unavailable);
                    }
                }
            }
        };

        this.mContext = context;
        this.mFeedListContext = feedContext;
        // The order matters: initView reads mRootOnClickLister, so the listeners must exist first,
        // and an override of initView that uses mContext also relies on the context being set
        // above.
        initView(view);
        initData();
    }

    public void doDislike(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48182, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48182, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Without a feed context, as after the one-argument constructor, a dislike click does
        // nothing.
        if (mFeedListContext != null) {
            mFeedListContext.handlePopIconClick(mPosition, v, mCellRef.cellType);
        }
    }

    /**
     * Built in the constructors. This class never attaches the dislike listener; subclasses can
     * set it on their own dislike view.
     */
    protected View.OnClickListener mDislikeListener;
    protected View.OnClickListener mRootOnClickLister;

    /**
     * Subclasses fill the card from cellRef; position is the adapter index.
     */
    public abstract void bindCellRef(CellRef cellRef, int position);

    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48183, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48183, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.mRootView = view;

        // Every tap on the card goes through the cell-type and network check in
        // mRootOnClickLister.
        view.setOnClickListener(mRootOnClickLister);
    }

    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48184, new Class[0], Void.TYPE);
            return;
        }
        mAppData = AppData.inst();
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Sizes the cover for a two-column grid, where each column is half the screen minus a gap. For
     * cell type 49 or 69 the gap is 1dp and f is the height-to-width ratio, with 1.47 used when f
     * is 0 or negative. For other types the gap is 2dp and the ratio is fixed at 16:9, so f is
     * ignored.
     */
    public void updateCoverView(View coverView, float f) {
        if (PatchProxy.isSupport(new Object[]{coverView, Float.valueOf(f)}, this, changeQuickRedirect, false, 48185, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverView, Float.valueOf(f)}, this, changeQuickRedirect, false, 48185, new Class[]{View.class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (this.mCellRef.cellType == 49 || this.mCellRef.cellType == 69) {
            float padding = UIUtils.dip2Px(mContext, 1.0f);
            int width = UIUtils.getScreenWidth(mContext);

            // Example: a 1080px screen at 3x density gives a padding of 3, so the width is (1080 -
            // 3) / 2 + 1.5 = 540. With f = 0 the height is 540 × 1.47 + 0.5 = 794.3, cast to 794;
            // with f = 1.5 it is 810.
            this.mCoverWidth = (int) ((width - padding) / 2.0f + 1.5f);
            if (f <= 0) {
                this.mCoverHeight = (int) (this.mCoverWidth * 1.47 + 0.5);
            } else {
                this.mCoverHeight = (int) (this.mCoverWidth * f + 0.5f);
            }
            UIUtils.updateLayout(coverView, mCoverWidth, mCoverHeight);
        } else {

            float resultHeight = UIUtils.dip2Px(mContext, 2.0f);
            int width = UIUtils.getScreenWidth(mContext);
            this.mCoverWidth = (int) ((width - resultHeight) / 2.0f + 1.5f);
            // This uses integer arithmetic. With a 2dp gap of 6px on a 1080px screen, the width is
            // (1074 / 2 + 1.5), cast to 538, and 538 × 16 / 9 = 956, plus 1 gives 957.
            this.mCoverHeight = this.mCoverWidth * 16 / 9 + 1;

            UIUtils.updateLayout(coverView, mCoverWidth, mCoverHeight);
        }
    }

    /**
     * Asks the user before playing on mobile data. isHuoshanTab decides what accepting changes:
     * either the static sAllowPlayWithoutWifi shared by every holder, or the app-wide allow-play
     * setting in AppData.
     */
    private void showNoWifiNoticeDialog(final View clickView, final boolean isHuoshanTab) {
        if (PatchProxy.isSupport(new Object[]{clickView, Byte.valueOf(isHuoshanTab ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48186, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickView, Byte.valueOf(isHuoshanTab ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48186, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = AppData.inst().getThemedAlertDlgBuilder(mContext);
        builder.setMessage(R.string.video_mobile_play_dlg_content);
        builder.setPositiveButton(R.string.video_mobile_play, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 48190, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 48190, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (isHuoshanTab) {
                    StaggerBaseViewHolder.sAllowPlayWithoutWifi = true;
                } else {
                    AppData.inst().setAllowPlay(true);
                }
                // Once permission is recorded, the original click is replayed through the subclass
                // handler with the same view.
                handleRootViewClick(clickView);
            }
        });
        builder.setNegativeButton(R.string.video_mobile_stop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 48191, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 48191, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Declining only logs an event, and only on the Huoshan tab; the event tags its
                // source as banner.
                if (isHuoshanTab) {
                    new JSONObject();
                    JSONObject ext_json = new JSONObject();
                    try {
                        ext_json.put("status", "cancel");
                        ext_json.put("cancel_type", "click_button");
                        ext_json.put("source", SOURCE_BANNER);
                        AppLogNewUtils.onEventV3("huoshan_app_download_popup", ext_json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    public void refreshTheme() {
    }

    /**
     * Called after a root click passes the cell-type and network checks, or after the mobile-data
     * dialog is accepted.
     */
    public abstract void handleRootViewClick(View view);

    public void bindUploadMediaData(IMediaEntity iMediaEntity, int position) {
    }

    /**
     * Passes the cover view, the image model, the source and the position to UGCVideoUtils,
     * together with the card's bottom edge and the shared list height
     * StaggerListViewHolderManager.sRecyclerViewHeight, which stays -1 until something assigns it.
     */
    String getImageUrlJsonString(ImageView item, UGCVideoEntity.ImageUrl coverModel, String from, int position) {
        if (PatchProxy.isSupport(new Object[]{item, coverModel, from, Integer.valueOf(position)}, this, changeQuickRedirect, false, 48187, new Class[]{ImageView.class, UGCVideoEntity.ImageUrl.class, String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{item, coverModel, from, Integer.valueOf(position)}, this, changeQuickRedirect, false, 48187, new Class[]{ImageView.class, UGCVideoEntity.ImageUrl.class, String.class, Integer.TYPE}, String.class);
        }
        return UGCVideoUtils.getTabImageUrlJsonString(item, coverModel, from, mRootView.getBottom(),
                StaggerListViewHolderManager.sRecyclerViewHeight, position);

    }
}
