/*
 * Binds one update post into a prebuilt item view, for either a feed list row or a detail page:
 * the author's avatar, name, verification and badges, a reason or a time-and-device row, the text
 * with links, and the like count. The constructor stores its collaborators and then runs initData,
 * initView and setListener, so the views and listeners exist before bindItem is called. bindItem
 * stores the UpdateItemRef and its item, and every click, share and digg handler later reads them,
 * so before a bind these handlers either do nothing or reach a null item. User actions are passed
 * to the UpdateClickListener, logged through MobClickCombiner under the mEvent key, or handled
 * here: the copy dialog, the share dialog, and opening a profile, the detail page or login. Most
 * methods first ask PatchProxy whether a replacement is registered on changeQuickRedirect; if one
 * is, they dispatch to it and skip their own body.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.holder.CardViewPools;
import com.ss.android.article.base.feature.share.UpdateShareHelper;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.base.feature.update.activity.UpdateSpan;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.ui.WatermarkImageView;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.base.utils.link.DefaultLinkClickListener;
import com.ss.android.article.base.utils.link.Link;
import com.ss.android.article.base.utils.link.LinkClickListener;
import com.ss.android.article.base.utils.link.LinkSpan;
import android.support.v4.util.Pools;
import com.ss.android.article.common.entity.u11.CommentItemStatus;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeR;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The holder is also its own UpdateSpan.SpanClickListener, so taps on a user, a comment or "more
 * comments" inside rendered text come back into this holder.
 */
public class UpdateDetailViewHolder extends ImpressionItemHolder implements UpdateSpan.SpanClickListener {
    /**
     * Content text sizes in sp, indexed by the app font-size preference. getContentFontSize falls
     * back to index 0 for any preference outside 0..3.
     */
    private static int[] sContentFontSize = {16, 14, 18, 20};
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int[] tmp_loc;
    LayoutInflater inflater;
    boolean isForum;
    boolean isInUpdateDetail;
    /**
     * bindItem sets this together with itemRef. The listeners check it for null, but refreshItem
     * and handleShareMoreClick use it without a check.
     */
    public UpdateItem item;
    public UpdateItemRef<UpdateItem> itemRef;
    private String mExplictDesc;
    SpipeData mSpipe;
    Resources mRes;
    boolean isNightMode = false;
    boolean isListItem; // 在信息流展示，还是详情页展示
    int itemType; // 列表项的类型
    UpdateItemMgr mUpdateMgr;
    private ImageLoader mImageLoader;
    /**
     * Shared with the caller, which owns its value; bindItem reads it once per bind to fill
     * imagePending.
     */
    AtomicBoolean flingFlag;
    String mEvent;
    DateTimeFormat mTimeFormat;

    public static final int DEVICE_TYPE_ANDROID_PHONE = 1;
    public static final int DEVICE_TYPE_ANDROID_PAD = 2;
    public static final int DEVICE_TYPE_IPHONE = 3;
    public static final int DEVICE_TYPE_IPAD = 4;
    public static final String TAG = "UpdateItemViewHolder";

    public interface UpdateClickListener {
        void onUpdateItemClick(long updateId, UpdateItemRef<UpdateItem> item, boolean scrollToComment);

        void onUpdateUserClick(UpdateUser user, String enterFrom);

        void onDiggClick(UpdateActionData actionData);

        void onCommentClick(UpdateActionData actionData);
    }

    View root;
    AsyncImageView avatar;
    ImageView mark_v;
    TextView reason;
    DiggLayout userDigg;

    View name_layout;
    TextView username;
    TextView verifiedReason;
    ImageView verifiedImg;
    PriorityLinearLayout nameWrapper;
    TextView action_desc;
    View device_layout;
    TextView time;
    TextView device;
    TextView report;

    View content_layout;
    EllipsisTextView content;

    TextView btn_view_all;
    ImageView forward_btn;
    private CardViewPools<View> mViewPool;
    int mFontSizePref;

    Activity mContext;
    DiggAnimationView diggAnimationView;
    AppData mAppData;
    int avatarSize;
    private LinkClickListener mLinkClickListener;
    View margin_stub;

    private int mUpdateFrom;

    /**
     * A per-holder pool of thumbnail views, created in initData and read by obtainThumbView.
     */
    Pools.Pool<WatermarkImageView> viewPool;

    boolean mIsNightMode;

    boolean misForum;

    /**
     * Pool of comment views handed in by the constructor; the caller shares it across holders.
     */
    Pools.Pool<RelativeLayout> commentViewPool;

    /**
     * Public so the owner can tell whether the last bind happened while the list was flinging.
     */
    public boolean imagePending = false;

    /**
     * The root, the content and (in list mode) the view-all button all share this listener, so a
     * tap on any of them opens the update with scrollToComment set to false.
     */
    final View.OnClickListener mUpdateItemListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40295, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40295, new Class[]{View.class}, void.class);
                return;
            }
            if (mUpdateClicklistener != null && item != null) {
                mUpdateClicklistener.onUpdateItemClick(item.id, itemRef, false);

            }

        }
    };

    /**
     * The avatar and name listeners differ only in the enterFrom string, "click_avatar" or
     * "click_name", so the two entry points can be told apart.
     */
    final View.OnClickListener mUpdateUserAvatarListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40296, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40296, new Class[]{View.class}, void.class);
                return;
            }
            if (mUpdateClicklistener != null && item != null && item.user != null) {
                mUpdateClicklistener.onUpdateUserClick(item.user, "click_avatar");
            }

        }
    };

    final View.OnClickListener mUpdateUserNameListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40297, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40297, new Class[]{View.class}, void.class);
                return;
            }
            if (mUpdateClicklistener != null && item != null && item.user != null) {
                mUpdateClicklistener.onUpdateUserClick(item.user, "click_name");
            }

        }
    };

    final View.OnClickListener forwardListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40298, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40298, new Class[]{View.class}, void.class);
                return;
            }
            handleShareMoreClick();
        }
    };

    final UpdateClickListener mUpdateClicklistener;

    /**
     * Attached to the userDigg button. It sends the item's previous like state to handleDiggClick
     * and marks the item liked right away.
     */
    final View.OnClickListener mDiggClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40299, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40299, new Class[]{View.class}, void.class);
                return;
            }
            if (null == item)
                return;
            // Only the top like button logs top_digg_click; any other view with this listener
            // skips the event.
            if (view.getId() == R.id.user_digg) {
                onEvent("top_digg_click");
            }

            UpdateActionData actionData = new UpdateActionData(0);
            actionData.setUpdateId(item.id);

            // The item flag turns true before handleDiggClick runs, even if the click listener is
            // null and nothing else happens. A second tap then passes lastStatus true, so
            // handleDiggClick does not call userDigg.onDiggClick again.
            boolean hasDigg = item.userDigg;
            item.userDigg = true;
            handleDiggClick(actionData, hasDigg, item.diggCount);
        }
    };

    /**
     * A long press on the content offers one Copy option. The text is captured when the press
     * happens, so a later rebind does not change what is copied. Returning true consumes the long
     * press, so the content's click listener does not fire as well.
     */
    final View.OnLongClickListener mCommentLongClickListener = new View.OnLongClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onLongClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40300, new Class[]{View.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40300, new Class[]{View.class}, boolean.class);
            }
            if (item == null) {
                return true;
            }

            final CharSequence text = item.content;
            AppData as = mAppData;
            AlertDialog.Builder builder = as.getThemedAlertDlgBuilder(mContext);
            builder.setTitle(R.string.comment_dlg_op_title);
            builder.setItems(
                    new String[]{mContext.getString(R.string.comment_dlg_op_cppy)},
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40301, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 40301, new Class[]{DialogInterface.class, int.class}, void.class);
                                return;
                            }

                            // Puts the captured content on the clipboard with an empty label.
                            ClipboardCompat.setText(mContext, "", text);
                        }
                    });
            builder.setCancelable(true);
            builder.show();
            return true;

        }
    };

    public void setUpdateFrom(int updateFrom) {
        mUpdateFrom = updateFrom;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setViewPool(CardViewPools<View> viewPool) {
        mViewPool = viewPool;
    }

    /**
     * Shorter form that logs tag under the event key given to the constructor.
     */
    void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 40273, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 40273, new Class[]{String.class}, void.class);
            return;
        }
        onEvent(mEvent, tag);
    }

    void onEvent(String key, String tag) {
        if (PatchProxy.isSupport(new Object[]{key, tag}, this, changeQuickRedirect, false, 40274, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, tag}, this, changeQuickRedirect, false, 40274, new Class[]{String.class, String.class}, void.class);
            return;
        }

        MobClickCombiner.onEvent(mContext, key, tag);
    }

    public void setExplictDesc(String mExplictDesc) {
        this.mExplictDesc = mExplictDesc;
    }

    final UpdateSpan.SpanClickListener mSpanClickListener;
    /**
     * setListener attaches this only in list mode. It shows the view-all button while the content
     * is ellipsized and hides it (GONE) otherwise.
     */
    final EllipsisTextView.OnEllipsisStatusChangeListener mOnEllipsisStatusChangeListener =
            new EllipsisTextView.OnEllipsisStatusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(TextView view, boolean ellipsize) {
                    if (PatchProxy.isSupport(new Object[]{view, new Byte(ellipsize ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40302, new Class[]{TextView.class, boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Byte(ellipsize ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40302, new Class[]{TextView.class, boolean.class}, void.class);
                        return;
                    }
                    UIUtils.setViewVisibility(btn_view_all, ellipsize ? View.VISIBLE : View.GONE);
                }
            };

    /**
     * Collaborators are stored before init runs at the end, because initView uses
     * diggAnimationView and setListener uses forward_btn and isListItem. The forward button comes
     * from the caller rather than from view, and it must be non-null because setListener registers
     * a listener on it.
     */
    public UpdateDetailViewHolder(final Activity context, View view, final UpdateClickListener clicklistener,
                                  DiggAnimationView diggView, int itemType, boolean isListItem, String evt, AtomicBoolean flingFlag,
                                  boolean isInUpdateDetail, Pools.Pool<RelativeLayout> commentViewPool, boolean isForum, ImageView forwar_btn) {
        tmp_loc = new int[2];
        mUpdateClicklistener = clicklistener;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mContext = context;
        mRes = context.getResources();
        mTimeFormat = new DateTimeFormat(context);
        mFontSizePref = mAppData.getFontSizePref();
        mSpanClickListener = this;
        this.isListItem = isListItem;
        this.itemType = itemType;
        mEvent = evt;
        mFontSizePref = mAppData.getFontSizePref();

        this.flingFlag = flingFlag;
        this.isInUpdateDetail = isInUpdateDetail;
        mUpdateMgr = UpdateItemMgr.getInstance(mContext);
        this.commentViewPool = commentViewPool;
        this.isForum = isForum;
        diggAnimationView = diggView;
        this.forward_btn = forwar_btn;

        init(view);
    }

    /**
     * The order matters: initData creates the inflater and the pool, initView looks up the child
     * views, and setListener needs those views to exist.
     */
    private void init(View itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, 40275, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, 40275, new Class[]{View.class}, void.class);
            return;
        }
        initData();
        initView(itemView);
        setListener();
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40276, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40276, new Class[0], void.class);
            return;
        }
        // Keeps at most nine released thumbnail views for obtainThumbView. acquire returns null
        // when the pool is empty, which makes obtainThumbView inflate a new one.
        viewPool = new Pools.SimplePool<>(9);
        inflater = LayoutInflater.from(mContext);
        // The avatar size in pixels; bindItem uses it to size the moderator mark.
        avatarSize = mContext.getResources().getDimensionPixelSize(R.dimen.update_avatar_size);

    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40277, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40277, new Class[]{View.class}, void.class);
            return;
        }
        // Every id looked up here must exist in the item layout. userDigg is used at once, so a
        // layout without user_digg fails during construction.
        root = view.findViewById(R.id.root);
        avatar = (AsyncImageView) view.findViewById(R.id.avatar);
        mark_v = view.findViewById(R.id.mark_v);
        reason = view.findViewById(R.id.reason);
        userDigg = view.findViewById(R.id.user_digg);
        userDigg.setDiggAnimationView(diggAnimationView);

        name_layout = view.findViewById(R.id.name_layout);
        username = (TextView) view.findViewById(R.id.username);
        verifiedReason = (TextView) view.findViewById(R.id.verified_text);
        verifiedImg = (ImageView) view.findViewById(R.id.verified_img);
        nameWrapper = (PriorityLinearLayout) view.findViewById(R.id.name_inner_layout);
        action_desc = (TextView) view.findViewById(R.id.action_desc);
        device_layout = view.findViewById(R.id.device_layout);
        time = (TextView) view.findViewById(R.id.time);
        device = (TextView) view.findViewById(R.id.device);
        report = (TextView)view.findViewById(R.id.report);

        content_layout = view.findViewById(R.id.content_layout);
        content = (EllipsisTextView) view.findViewById(R.id.content);

        btn_view_all = (TextView) view.findViewById(R.id.btn_view_all);

        margin_stub = view.findViewById(R.id.margin_stub);
    }

    /**
     * Builds a JSON label. enter_from is "click_update" when the holder sits in
     * UpdateDetailActivity and an empty string otherwise, and the update id is added. For an item
     * with id 42 on the detail page this gives {"enter_from":"click_update","update_id":42}. The
     * item must be non-null. A JSONException is only printed, and the partly filled object is
     * still returned.
     */
    private String getEnterFromLabel(UpdateItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 40278, new Class[]{UpdateItem.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 40278, new Class[]{UpdateItem.class}, String.class);
        }
        String enterFrom = "";
        if (null != mContext && mContext instanceof UpdateDetailActivity) {
            enterFrom = "click_update";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("enter_from", enterFrom);
            obj.put("update_id", item.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * The link listener is created on the first bind with non-empty content, then reused for every
     * later bind of this holder.
     */
    private void ensureLinkClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40279, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40279, new Class[0], void.class);
            return;
        }
        if (mLinkClickListener != null) return;
        mLinkClickListener = new DefaultLinkClickListener(mContext) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClickUrl(Link link) {
                if (PatchProxy.isSupport(new Object[]{link}, this, changeQuickRedirect, false, 40303, new Class[]{Link.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{link}, this, changeQuickRedirect, false, 40303, new Class[]{Link.class}, void.class);
                    return;
                }
                // The default URL handling runs first. The web_view event label then records where
                // the link was tapped: update or topic on a detail page, update_list or topic_list
                // in a list.
                super.onClickUrl(link);

                String label = "";
                if (isInUpdateDetail) {
                    label = isForum ? "topic" : "update";
                } else {
                    label = isForum ? "topic_list" : "update_list";
                }
                MobClickCombiner.onEvent(mContext, "web_view", label);
            }
        };
    }

    /**
     * Shows updateCount unchanged. If the item was not liked before, it calls userDigg.onDiggClick
     * before notifying the listener. lastStatus goes into actionData.mHasDigged so the listener
     * knows the previous state. If actionData or the click listener is null, nothing changes, not
     * even the count text.
     */
    void handleDiggClick(UpdateActionData actionData, boolean lastStatus, int updateCount) {
        if (PatchProxy.isSupport(new Object[]{actionData, new Byte(lastStatus ? (byte) 1 : (byte) 0), new Integer(updateCount)}, this, changeQuickRedirect, false, 40280, new Class[]{UpdateActionData.class, boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{actionData, new Byte(lastStatus ? (byte) 1 : (byte) 0), new Integer(updateCount)}, this, changeQuickRedirect, false, 40280, new Class[]{UpdateActionData.class, boolean.class, int.class}, void.class);
            return;
        }
        if (null != actionData && null != mUpdateClicklistener) {
            actionData.mHasDigged = lastStatus;
            userDigg.setText(UIUtils.getDisplayCount(updateCount));
            // 当前状态是已点赞，不用处理；否则，预设UI为已点赞
            if (!actionData.mHasDigged) {
                userDigg.onDiggClick();
            }
            mUpdateClicklistener.onDiggClick(actionData);
        }
    }

    /**
     * Merges fields from data into the bound item. bindItem must have run first, because item is
     * used without a null check. A null data is ignored.
     */
    public void refreshItem(UpdateItem data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 40281, new Class[]{UpdateItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 40281, new Class[]{UpdateItem.class}, void.class);
            return;
        }
        if (null == data)
            return;

        item.updateFields(data);
    }

    /**
     * A null ref or a ref with a null item returns early, and the views keep showing whatever was
     * bound last.
     */
    public void bindItem(UpdateItemRef<UpdateItem> itemDef) {
        if (PatchProxy.isSupport(new Object[]{itemDef}, this, changeQuickRedirect, false, 40282, new Class[]{UpdateItemRef.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemDef}, this, changeQuickRedirect, false, 40282, new Class[]{UpdateItemRef.class}, void.class);
            return;
        }

        if (itemDef == null || itemDef.item == null)
            return;

        tryRefreshTheme();
        // Read once at the start of the bind; the value ends up in imagePending.
        boolean isFling = flingFlag.get();
        itemRef = itemDef;
        item = itemDef.item;

        // The cached comment status can only turn userDigg on. A cached false or a missing entry
        // leaves the item's own flag as it is.
        CommentItemStatus status = AppData.inst().mCommentItemStatusCache.get(item.getId());
        if (null != status && status.userDigg == true && null != item) {
            item.userDigg = status.userDigg;
        }

        // With no user, setUrl is not called and the avatar keeps its previous image URL.
        if (item.user != null) {
            avatar.setUrl(item.user.avatarUrl);
        }

        // 话题版主显示标识
        boolean showMark = isForum && null != item.user && item.user.role == 1;
        UIUtils.setViewVisibility(mark_v, showMark ? View.VISIBLE : View.GONE);
        if (showMark) {
            // Sizes the mark from avatarSize and applies a -5.5dp margin converted to pixels. The
            // day or night drawable is picked from mIsNightMode.
            UIUtils.updateLayout(mark_v, avatarSize, -3);
            UIUtils.updateLayoutMargin(mark_v, -3, -3, 0, (int) UIUtils.dip2Px(mContext, -5.5f));
            mark_v.setImageResource(ThemeR.getId(R.drawable.topic_head_banzhu, mIsNightMode));
        }

        // The reason and the time/device row are shown one at a time: a non-empty reason hides
        // device_layout. Otherwise the row is shown, and the device model appears only when it is
        // present.
        if (!StringUtils.isEmpty(itemDef.reason)) {
            UIUtils.setViewVisibility(reason, View.VISIBLE);
            reason.setText(itemDef.reason);
            UIUtils.setViewVisibility(device_layout, View.GONE);
        } else {
            UIUtils.setViewVisibility(device_layout, View.VISIBLE);
            UIUtils.setViewVisibility(reason, View.GONE);
            if (!StringUtils.isEmpty(item.deviceModel)) {
                UIUtils.setViewVisibility(device, View.VISIBLE);
                device.setText(item.deviceModel);
            } else {
                UIUtils.setViewVisibility(device, View.GONE);
            }
            // createTime is multiplied by 1000 before formatting, so a value of 1500000000 is
            // passed as 1500000000000.
            time.setText(mTimeFormat.format((itemDef.item.createTime) * 1000L));
        }
        // This runs before the user check, so badges from the previous bind are recycled on every
        // bind, including binds of items without a user.
        ViewUtils.recycleAuthorBadges(nameWrapper, 3, mImageLoader, mViewPool);
        if (null != item.user) {
            username.setText(item.user.name);
            if (item.user.userVerified && !TextUtils.isEmpty(item.user.verifiedReason)) {
                verifiedReason.setVisibility(View.VISIBLE);
                verifiedImg.setVisibility(View.VISIBLE);
                verifiedReason.setText(item.user.verifiedReason);
                // The check is posted so it runs after the text view has been laid out and
                // getLayout can return a measured layout.
                verifiedReason.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40304, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40304, new Class[0], void.class);
                            return;
                        }
                        if (verifiedReason == null) {
                            return;
                        }

                        Layout layout = verifiedReason.getLayout();
                        if (layout == null) {
                            return;
                        }

                        // 认证信息几乎被完全省略时隐藏
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // If the last line is ellipsized starting before its third character
                            // (offset 0 or 1), almost none of the reason is visible, so the text
                            // is hidden while verifiedImg stays visible. A layout with zero lines
                            // also hides the text.
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                int lastEllipsisStart = layout.getEllipsisStart(lines - 1);
                                if (lastEllipsisStart < 2) {
                                    verifiedReason.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            verifiedReason.setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                verifiedReason.setVisibility(View.GONE);
                verifiedImg.setVisibility(View.GONE);
            }

            // Badges are bound with a size of 13dp converted to pixels and the
            // author_badge_icon_gap spacing, drawing their views from mViewPool.
            ViewUtils.bindAuthorBadges(mContext, mImageLoader, item.user.authorBadges, (int) UIUtils.dip2Px(mContext, 13), nameWrapper, mViewPool, mContext.getResources().getDimensionPixelSize(R.dimen.author_badge_icon_gap));
        }
        if (!StringUtils.isEmpty(item.actionDesc)) {
            UIUtils.setViewVisibility(action_desc, View.VISIBLE);
            action_desc.setText(item.actionDesc);
        } else {
            UIUtils.setViewVisibility(action_desc, View.GONE);
        }

        if (!StringUtils.isEmpty(item.content)) {
            ensureLinkClickListener();
            // The content becomes a spannable with LinkSpan spans wired to mLinkClickListener. The
            // link movement method is what lets taps on those spans reach the listener. Empty
            // content hides the view instead.
            content.setText(TextUtils.concat(LinkSpan.build(mContext, item.content, mLinkClickListener)),
                    TextView.BufferType.SPANNABLE);
            content.setMovementMethod(new LinkSpan.ColorSizeLinkMovementMethod(mContext, isNightMode));
            UIUtils.setViewVisibility(content, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(content, View.GONE);
        }

        userDigg.setSelected(item.userDigg);
        // A count of zero shows the update_digg text instead of 0; any other count goes through
        // UIUtils.getDisplayCount.
        if (item.diggCount == 0)
            userDigg.setText(R.string.update_digg);
        else
            userDigg.setText(UIUtils.getDisplayCount(item.diggCount));
        // Records whether this bind happened during a fling.
        imagePending = isFling;
        // Style is applied on every bind, using the font preference read in the constructor.
        setWidgetsStyle();
    }

    /**
     * init calls this once. The handlers read item and itemRef when they run, so one registration
     * serves every later bind.
     */
    public void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40283, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40283, new Class[0], void.class);
            return;
        }
        root.setOnClickListener(mUpdateItemListener);
        username.setOnClickListener(mUpdateUserNameListener);
        avatar.setOnClickListener(mUpdateUserAvatarListener);
        forward_btn.setOnClickListener(forwardListener);
        userDigg.setOnClickListener(mDiggClickListener);
        content.setOnLongClickListener(mCommentLongClickListener);
        content.setOnClickListener(mUpdateItemListener);

        // Only list rows track ellipsis and the view-all button; on a detail page setWidgetsStyle
        // removes the line limit instead.
        if (isListItem) {
            content.setOnEllipsisStatusChangeListener(mOnEllipsisStatusChangeListener);
            btn_view_all.setOnClickListener(mUpdateItemListener);
        }

    }

    private void setWidgetsStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40284, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40284, new Class[0], void.class);
            return;
        }

        // For example, preference 2 gives 18sp and preference 7 falls back to 16sp.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, getContentFontSize(mFontSizePref));
        if (!isListItem) {
            content.setMaxLines(Integer.MAX_VALUE);
            content.setEllipsize(null);
        } else {
            btn_view_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, getContentFontSize(mFontSizePref));
        }
    }

    private int getContentFontSize(int pref) {
        if (pref < 0 || pref >= sContentFontSize.length) {
            pref = 0;
        }
        return sContentFontSize[pref];
    }

    /**
     * Tapping a comment written by the logged-in user asks UpdateItemMgr to delete it from the
     * bound item. Any other comment goes to onCommentClick wrapped in an UpdateActionData. commnet
     * and its user must be non-null.
     */
    private void handleCommentClick(long commentId, UpdateUser user, UpdateComment commnet) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId), user, commnet}, this, changeQuickRedirect, false, 40285, new Class[]{long.class, UpdateUser.class, UpdateComment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(commentId), user, commnet}, this, changeQuickRedirect, false, 40285, new Class[]{long.class, UpdateUser.class, UpdateComment.class}, void.class);
            return;
        }
        if (mSpipe != null && mSpipe.isLogin() && mSpipe.getUserId() == commnet.user.mUserId) {
            mUpdateMgr.deleteUpdateComment(mContext, item, commnet, itemType);
        } else {
            UpdateActionData actionData = new UpdateActionData(commentId, user, commnet, "", 0);
            mUpdateClicklistener.onCommentClick(actionData);
        }
    }

    /**
     * A null user or a user id of 0 or less is ignored. Type 1 logs a digger click with enterFrom
     * feeddigg, and type 2 logs a replier click with feedcom; each uses a logoff_ variant when the
     * user is not logged in. Any other type logs nothing and opens the profile with an empty
     * enterFrom.
     */
    @Override
    public void onSpanUserClick(UpdateUser user, int type) {
        if (PatchProxy.isSupport(new Object[]{user, new Integer(type)}, this, changeQuickRedirect, false, 40286, new Class[]{UpdateUser.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{user, new Integer(type)}, this, changeQuickRedirect, false, 40286, new Class[]{UpdateUser.class, int.class}, void.class);
            return;
        }
        if (mContext != null && user != null && user.userId > 0) {
            String enterFrom = "";


            if (type == 1) {
                if (mSpipe.isLogin()) {
                    onEvent("click_digger");
                } else {
                    onEvent("logoff_click_digger");
                }
                enterFrom = "feeddigg";
            } else if (type == 2) {
                if (mSpipe.isLogin()) {
                    onEvent("click_replier");
                } else {
                    onEvent("logoff_click_replier");
                }
                enterFrom = "feedcom";
            }

            mAppData.startProfileActivity(mContext, user.userId, user.name, user.avatarUrl, enterFrom, true);
        }
    }

    @Override
    public void onSpanCommentClick(long updateId, UpdateUser replyUser, UpdateComment updateComment) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateId), replyUser, updateComment}, this, changeQuickRedirect, false, 40287, new Class[]{long.class, UpdateUser.class, UpdateComment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateId), replyUser, updateComment}, this, changeQuickRedirect, false, 40287, new Class[]{long.class, UpdateUser.class, UpdateComment.class}, void.class);
            return;
        }
        handleCommentClick(updateId, replyUser, updateComment);
    }

    /**
     * Logged-in users are taken to UpdateDetailActivity for this update with the bound itemRef and
     * itemType. Other users are sent to login, and the detail page is not opened.
     */
    private void onCommentMoreClick(long updateid) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateid)}, this, changeQuickRedirect, false, 40288, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateid)}, this, changeQuickRedirect, false, 40288, new Class[]{long.class}, void.class);
            return;
        }
        if (mSpipe.isLogin()) {
            onEvent("click_all_comments");
            UpdateDetailActivity.startActivity(mContext, updateid, 0, true, itemRef, itemType, -1, false);
        } else {
            onEvent("logoff_click_all_comments");
            mSpipe.gotoLoginActivity(mContext);
        }
    }

    @Override
    public void onSpanCommentMoreClick(long updateid) {

        if (PatchProxy.isSupport(new Object[]{new Long(updateid)}, this, changeQuickRedirect, false, 40289, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateid)}, this, changeQuickRedirect, false, 40289, new Class[]{long.class}, void.class);
            return;
        }
        onCommentMoreClick(updateid);
    }

    /**
     * Takes a pooled thumbnail view or inflates update_thumb without attaching it to viewGroup.
     * Views come back from viewPool only if they were released into it earlier.
     */
    private WatermarkImageView obtainThumbView(Context context, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, 40290, new Class[]{Context.class, ViewGroup.class}, WatermarkImageView.class)) {
            return (WatermarkImageView) PatchProxy.accessDispatch(new Object[]{context, viewGroup}, this, changeQuickRedirect, false, 40290, new Class[]{Context.class, ViewGroup.class}, WatermarkImageView.class);
        }

        WatermarkImageView view = viewPool.acquire();
        if (null == view) {
            view = (WatermarkImageView) inflater.inflate(R.layout.update_thumb, viewGroup, false);
        }
        return view;
    }

    /**
     * Returns the Image stored under tag_image_info, but only for a non-null, visible view whose
     * tag is an Image; any other case gives null.
     */
    private Image getImageInfo(ImageView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40291, new Class[]{ImageView.class}, Image.class)) {
            return (Image) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40291, new Class[]{ImageView.class}, Image.class);
        }

        if (view != null && view.getVisibility() == View.VISIBLE) {
            Object info = view.getTag(R.id.tag_image_info);
            if (info instanceof Image) {
                return (Image) info;
            }
        }

        return null;
    }

    public void handleShareMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40292, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40292, new Class[0], void.class);
            return;
        }
        // shareType follows isForum. The from value is a bit set: 1 means the detail page and 2
        // means forum, so a forum update on its detail page gives 3.
        int shareType = isForum ? 204 : 203;
        int from = 0;
        if (isInUpdateDetail) {
            from = 1;
        }
        if (isForum) {
            from = from | 2;
        }

        // Reads the bound item, so a share before bindItem passes a null item to
        // UpdateShareHelper.
        new UpdateShareHelper(mContext, item, itemType, from, shareType, getShareEventName()).showShareDialog();
    }

    private String getShareEventName() {
        return "share_update_post";
    }

    private void tryRefreshTheme() {
    }

    /**
     * The caller supplies the report click handler, and it replaces any earlier one.
     */
    public void setReportClickListener(View.OnClickListener onClickListener){
        if(PatchProxy.isSupport(new Object[]{onClickListener},this,changeQuickRedirect,false,40293, new Class[]{View.OnClickListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, 40293, new Class[]{View.OnClickListener.class}, void.class);
            return;
        }
        report.setOnClickListener(onClickListener);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden report label takes no space in its row.
     */
    public void setReportTextIsShow(boolean isDisplay){
        if (PatchProxy.isSupport(new Object[]{new Byte(isDisplay ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,40294, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDisplay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40294, new Class[]{boolean.class}, void.class);
            return;
        }

        if (isDisplay){
            report.setVisibility(View.VISIBLE);
        }else {
            report.setVisibility(View.GONE);
        }
    }
}
