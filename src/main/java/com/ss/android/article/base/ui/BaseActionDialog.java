/*
 * Shows a dialog of share and action icons laid out in up to three horizontal RecyclerView rows,
 * built on BaseDialog. The constructor turns device share support and the caller's CtrlFlag set
 * into boolean switches. init then picks the action lists for the current DisplayMode, turns each
 * list into MoreItem entries through getItems (which drops every action that showAction rejects),
 * and lays out each row with computed spacing. Clicks are forwarded to the IActionListener and
 * normally close the dialog, and dismiss logs a cancel event only when no icon was clicked. Most
 * methods first offer the call to PatchProxy and return early when it takes it.
 */
package com.ss.android.article.base.ui;

import android.app.Activity;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.auth.QZone;
import com.ss.android.article.common.share.R;
import com.ss.android.article.common.share.entry.Action;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.article.share.adapter.DetailMoreAdapter;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.interf.IAction;
import com.ss.android.article.share.interf.IActionListener;
import com.ss.android.article.share.ui.RecyclerViewWrapper;
import com.ss.android.article.share.utils.Utils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.config.INewMediaLibConfig;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 分享Dialog
 */
public class BaseActionDialog extends BaseDialog implements IActionListener {

    /**
     * Labels for analytics events; the cancel label is sent from dismiss through MobClickCombiner.
     */
    public static final String DIALOG_OPEN_LABEL = "share_button";
    public static final String DIALOG_CANCEL_LABEL = "share_cancel_button";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lets showAction and getItems read hasDisplaySetting and hasFavor at the moment items are
     * built; it may be null, and those checks are then skipped.
     */
    private EnumSet<CtrlFlag> mCtrlFlags;
    /**
     * Set once any icon click reaches the listener; dismiss reads it so that no cancel event is
     * logged after a real choice.
     */
    protected boolean mIsShareIconClicked = false;
    protected DisplayMode mDisplayMode = DisplayMode.SHARE;
    /**
     * Numeric share source chosen by the caller; showAction filters actions by it, and getValue
     * and getExtValue use it to pick which ids to log.
     */
    protected int mShareSource;
    private long mGroupId;
    private long mPgcId;
    private long mUpdateId;
    private long mAdId;
    private IShareArticleBean mArticle;
    private String mEventName;
    private JSONObject mExtJsonObj;

    /**
     * Switches consulted by showAction. Each is false unless set in the constructor or
     * updateCtrlFlags, so an action tied to a false "has" switch or a true "disable" switch is
     * hidden.
     */
    private boolean mHasQQ;
    private boolean mHasQZone;
    private boolean mHasAlipay;
    private boolean mHasAlipayShq;
    private boolean mHasDingDing;
    private boolean mHasWeixin;
    private boolean mHasHtmlShare;
    private boolean mHasReport;
    private boolean mHasAskDeleteAnswer;
    private boolean mHasAskAllowComment;
    private boolean mHasAskBanComment;
    private boolean mDisableTencent;
    private boolean mDisableWeiBo;
    private boolean mDisableDislike;
    private boolean mDisableFavor;
    /**
     * Static, so setScreenSocial affects every instance whose items are built afterwards, not only
     * this one.
     */
    private static boolean sScreenSocial;


    /**
     * Chooses which action lists handleDisplayMode assigns; modes without a case there leave
     * mLine1, mLine2 and mLine3 as they were before the merge.
     */
    public enum DisplayMode {
        DETAIL_MENU, SHARE, PGC_SHARE, SHARE_VIDEO_DETAIL, DETAIL_ALL, VIDEO_MORE, VIDEO_MORE_NO_PGC, POST_MENU, POST_SHARE, FORUM_SHARE, VIDEO_MORE_WITH_DIGG, VIDEO_SUBJECT, UPDATE_SHARE, CONCERN_SHARE, ANSWER_SHARE, ANSWER_LIST_SHARE,LIVE_CHAT_SHARE,VOLCANO_LIVE_SHARE,QUESTION_ACTION, SHORT_VIDEO;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Options passed in by the caller. The constructor copies most of them into boolean fields
     * once, while hasFavor and hasDisplaySetting are looked up in mCtrlFlags whenever items are
     * built.
     */
    public enum CtrlFlag {
        hasFavor, hasWeixin,
        hasHtmlShare, hasReport, hasDisplaySetting,
        disableAlipay, hasAskBanComment,
        hasAskAllowComment, hasAskDeleteAnswer,
        disableWeiBo, disableTencent, hasDingDing,
        disableDislike, disableFavor;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Uses DisplayMode.SHARE as the layout mode.
     */
    public BaseActionDialog(Activity context, IActionListener listener, int shareSource, String eventName, EnumSet<CtrlFlag> ctrlFlags) {
        this(context, listener, shareSource, eventName, DisplayMode.SHARE, ctrlFlags);
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Order matters: mContext and mResources are set before anything reads them, and onReset runs
     * before the flags are copied. With null ctrlFlags every flag-driven switch stays false, so
     * HTML share, report and the comment and answer actions are hidden. Alipay and DingDing are
     * fixed to false here, and disableAlipay only reasserts that.
     */
    public BaseActionDialog(Activity context, IActionListener listener, int shareSource, String eventName, DisplayMode displayMode, EnumSet<CtrlFlag> ctrlFlags) {
        super(context, R.style.detail_more_dlg);
        mHasQQ = QZone.supportShareToQQ(context);
        mHasQZone = QZone.supportShareToQzone(context);
        mHasAlipay = false;
        mHasDingDing = false;
        mContext = context;
        mResources = mContext.getResources();

        mListener = listener;
        mShareSource = shareSource;
        mEventName = eventName;
        mDisplayMode = displayMode;
        onReset();

        // The caller's set itself is kept, not a copy, so later changes to it are seen by the
        // hasDisplaySetting and hasFavor checks.
        mCtrlFlags = ctrlFlags;
        if (ctrlFlags != null) {
            mHasWeixin = ctrlFlags.contains(CtrlFlag.hasWeixin);
            mHasHtmlShare = ctrlFlags.contains(CtrlFlag.hasHtmlShare);
            mHasReport = ctrlFlags.contains(CtrlFlag.hasReport);

            if (ctrlFlags.contains(CtrlFlag.disableAlipay)) {
                mHasAlipay = false;
                mHasAlipayShq = false;
            }

            mHasAskAllowComment = ctrlFlags.contains(CtrlFlag.hasAskAllowComment);
            mHasAskBanComment = ctrlFlags.contains(CtrlFlag.hasAskBanComment);
            mHasAskDeleteAnswer = ctrlFlags.contains(CtrlFlag.hasAskDeleteAnswer);

            mDisableTencent = ctrlFlags.contains(CtrlFlag.disableTencent);
            mDisableWeiBo = ctrlFlags.contains(CtrlFlag.disableWeiBo);
            mDisableDislike = ctrlFlags.contains(CtrlFlag.disableDislike);
            mDisableFavor = ctrlFlags.contains(CtrlFlag.disableFavor);
        }
    }

    /**
     * Re-reads only the weixin, HTML share and report flags; the other switches keep their
     * constructor values. Items are rebuilt from the current mLine1 and mLine2 without calling
     * handleDisplayMode, and a row is laid out again only when its boolean is true, so passing
     * false for both only updates the flags for the next build.
     */
    public void updateCtrlFlags(EnumSet<CtrlFlag> ctrlFlags, boolean line1, boolean line2) {
        // When a patch is installed on changeQuickRedirect, PatchProxy runs it in place of this
        // body; booleans are passed to it boxed as the bytes 1 or 0.
        if (PatchProxy.isSupport(new Object[]{ctrlFlags, new Byte(line1 ? (byte)1 : (byte)0), new Byte(line2 ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 41305, new Class[]{EnumSet.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctrlFlags, new Byte(line1 ? (byte)1 : (byte)0), new Byte(line2 ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 41305, new Class[]{EnumSet.class, boolean.class, boolean.class}, void.class);
            return;
        }
        mCtrlFlags = ctrlFlags;
        if (ctrlFlags != null) {
            mHasWeixin = ctrlFlags.contains(CtrlFlag.hasWeixin);
            mHasHtmlShare = ctrlFlags.contains(CtrlFlag.hasHtmlShare);
            mHasReport = ctrlFlags.contains(CtrlFlag.hasReport);
        }

        List<MoreItem> moreItemList1 = getItems(mLine1);
        List<MoreItem> moreItemList2 = getItems(mLine2);
        getItems(mLine3);
        if (line1) {
            initRecyclerView(mRecyclerView, moreItemList1, false, false);
        }
        if (line2) {
            // Row 2 is treated as having a row above it when row 1 holds more than 4 items, and as
            // the last, centred row when row 1 is empty.
            initRecyclerView(mRecyclerView2, moreItemList2, moreItemList1 != null && moreItemList1.size() > 4,
                    moreItemList1 == null || moreItemList1.isEmpty());
        }
    }

    @Override
    public void onReset() {
        // These assignments go to the shared ShareAction.text and Action.report entries, so the
        // text ids stay in effect wherever those entries are used later.
        ShareAction.text.textId = R.string.action_html_share;
        Action.report.textId = R.string.action_report;
    }

    @Override
    public int getLayout() {
        return R.layout.base_action_dialog;
    }

    /**
     * Fills mLine1 and mLine2 with fixed action lists for mDisplayMode; showAction later removes
     * the ones not allowed, so each list here is the most a mode can show. DETAIL_MENU and
     * DETAIL_ALL also write to mCancelBtn, so it must be set before this runs.
     */
    public void handleDisplayMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41306, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41306, new Class[0], void.class);
            return;
        }
        switch (mDisplayMode) {
            case SHARE:
                // When the config service reports isTopShare, the qzone entry is left out of the
                // first row.
                if (ServiceManager.getService(INewMediaLibConfig.class).isTopShare()) {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq);
                } else {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.qzone);
                }
                mLine2 = Utils.asList(ShareAction.link, ShareAction.text);
                break;
            case PGC_SHARE:
                mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                        ShareAction.qq);
                mLine2 = Utils.asList(Action.add_pgc_to_desktop, ShareAction.link, ShareAction.text);
                break;
            case DETAIL_MENU:
                if (ServiceManager.getService(INewMediaLibConfig.class).isTopShare()) {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.link, ShareAction.text);
                } else {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.qzone, ShareAction.link, ShareAction.text);
                }
                mLine2 = Utils.asList(Action.pgc, Action.report);
                mCancelBtn.setText(R.string.favorite_btn_cancel);
                break;
            case DETAIL_ALL:
                if (ServiceManager.getService(INewMediaLibConfig.class).isTopShare()) {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.link, ShareAction.text);
                } else {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.qzone, ShareAction.link, ShareAction.text);
                }
                mLine2 = Utils.asList(Action.pgc, Action.favor, Action.report);
                mCancelBtn.setText(R.string.favorite_btn_cancel);
                break;
            case VIDEO_MORE:
                if (ServiceManager.getService(INewMediaLibConfig.class).isTopShare()) {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq);
                } else {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.qzone);
                }
                mLine2 = Utils.asList(Action.pgc, Action.favor, ShareAction.copy_link, Action.report);
                break;
            case VIDEO_MORE_NO_PGC:
                mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq);
                mLine2 = Utils.asList(Action.favor, ShareAction.copy_link, Action.report);
                break;
            case VIDEO_MORE_WITH_DIGG:
                if (ServiceManager.getService(INewMediaLibConfig.class).isTopShare()) {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq);
                } else {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.qzone);
                }
                mLine2 = Utils.asList(Action.favor, Action.dislike, Action.report, ShareAction.copy_link);
                break;
            case VIDEO_SUBJECT:
                mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                        ShareAction.qq);
                mLine2 = Utils.asList(Action.dislike, Action.favor,
						Action.report, ShareAction.copy_link);
                break;
            // Only the first list is set for this mode; mLine2 keeps whatever value it already
            // had.
            case UPDATE_SHARE:
				mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                        ShareAction.qq, ShareAction.qzone);
                break;
            case SHARE_VIDEO_DETAIL:
                if (ServiceManager.getService(INewMediaLibConfig.class).isTopShare()) {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq);
                } else {
                    mLine1 = Utils.asList(ShareAction.wxtimeline, ShareAction.wx,
                            ShareAction.qq, ShareAction.qzone);
                }
                mLine2 = Utils.asList(Action.report, ShareAction.link, ShareAction.text);
                break;
            default:
                break;
        }

        // all actions are merged into the first line
        List<IAction> lines = new ArrayList<>();
        // Lists are appended in order 1, 2, 3, so the merged row keeps their ordering; SHARE
        // without top share, for example, gives wxtimeline, wx, qq, qzone, link, text.
        if (mLine1 != null && !mLine1.isEmpty()) {
            lines.addAll(mLine1);
        }
        if (mLine2 != null && !mLine2.isEmpty()) {
            lines.addAll(mLine2);
        }
        if (mLine3 != null && !mLine3.isEmpty()) {
            lines.addAll(mLine3);
        }
        // If all three lists are null or empty, mLine1 keeps its earlier value, which may be null.
        if (!lines.isEmpty()) {
            mLine1 = lines;
        }
        // Rows 2 and 3 are always cleared, since their actions now sit in row 1.
        mLine2 = null;
        mLine3 = null;
    }

    /**
     * Each row is built from the lists handleDisplayMode leaves, and each later row's spacing
     * depends on the sizes of the rows above it. After the merge in handleDisplayMode, lists 2 and
     * 3 are null, so getItems returns null for them and initRecyclerView hides those rows.
     */
    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41307, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41307, new Class[0], void.class);
            return;
        }
        handleDisplayMode();
        List<MoreItem> moreItemList1 = getItems(mLine1);
        initRecyclerView(mRecyclerView, moreItemList1, false, false);
        List<MoreItem> moreItemList2 = getItems(mLine2);
        initRecyclerView(mRecyclerView2, moreItemList2, moreItemList1 != null && moreItemList1.size() > 4, moreItemList1 == null || moreItemList1.isEmpty());
        List<MoreItem> moreItemList3 = getItems(mLine3);
        // Row 3 uses the wide-row spacing only when both rows above hold more than 4 items, and is
        // centred when either of them is empty.
        initRecyclerView(mRecyclerView3, moreItemList3, moreItemList1 != null && moreItemList1.size() > 4 && moreItemList2 != null && moreItemList2.size() > 4,
                moreItemList1 == null || moreItemList1.isEmpty() || moreItemList2 == null || moreItemList2.isEmpty());
        // A divider is hidden unless both rows it separates have items; a single merged row, for
        // example, hides both dividers. isEmpty also covers rows whose actions were all filtered
        // out.
        if (moreItemList1 == null || moreItemList1.isEmpty() || moreItemList2 == null || moreItemList2.isEmpty()) {
            UIUtils.setViewVisibility(mContentDivider, View.GONE);
        }
        if (moreItemList2 == null || moreItemList2.isEmpty() || moreItemList3 == null || moreItemList3.isEmpty()) {
            UIUtils.setViewVisibility(mContentDivider2, View.GONE);
        }
    }

    /**
     * Attaches a DetailMoreAdapter and a spacing decoration to one row, or hides the row when it
     * has no items. A null view is ignored. The hasPrevious and isLast flags select one of three
     * spacing rules.
     */
    @Override
    public void initRecyclerView(RecyclerViewWrapper recyclerView, List<MoreItem> moreItemList, boolean hasPrevious, boolean isLast) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, moreItemList, new Byte(hasPrevious ? (byte)1 : (byte)0), new Byte(isLast ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 41308, new Class[]{RecyclerViewWrapper.class, List.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, moreItemList, new Byte(hasPrevious ? (byte)1 : (byte)0), new Byte(isLast ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 41308, new Class[]{RecyclerViewWrapper.class, List.class, boolean.class, boolean.class}, void.class);
            return;
        }
        if (recyclerView == null) {
            return;
        }

        if (moreItemList == null || moreItemList.isEmpty()) {
            UIUtils.setViewVisibility(recyclerView, View.GONE);
            return;
        }
        DetailMoreAdapter adapter = new DetailMoreAdapter(mContext, moreItemList, this, mAvatarLoader);
        adapter.setType(type);
        recyclerView.setAdapter(adapter);

        int items = moreItemList.size();
        int space, padding;
        // Centred row: icons keep the fixed share_icon_space gap and the leftover width is split
        // between both sides. With a dialog width of 1080, icon height 150, space 40 and 3 items,
        // each side gets (1080 - 450 - 80) / 2 = 275.
        if (isLast) {
            space = mResources.getDimensionPixelOffset(R.dimen.share_icon_space);
            padding = (mDlgWidth - mResources.getDimensionPixelOffset(R.dimen.share_icon_height) *
                    items - (items - 1) * space) / 2;
        } else {
            // The remaining width, after one side padding, share_right_offset and four icons, is
            // divided into four gaps with integer division. With width 1080, right offset 60,
            // padding 40 and icon 150, the gap is (1080 - 60 - 40 - 600) / 4 = 95.
            if (hasPrevious || moreItemList.size() > 4) {
                space = (mDlgWidth - mResources.getDimensionPixelOffset(R.dimen.share_right_offset) -
                        mResources.getDimensionPixelOffset(R.dimen.share_dialog_padding) -
                        mResources.getDimensionPixelOffset(R.dimen.share_icon_height) * 4) / 4;
            } else {
                // Otherwise four icons sit between two side paddings with three gaps; with the
                // same numbers, (1080 - 80 - 600) / 3 = 133.
                space = (mDlgWidth - mResources.getDimensionPixelOffset(R.dimen.share_dialog_padding) *
                        2 - mResources.getDimensionPixelOffset(R.dimen.share_icon_height) * 4) / 3;
            }
            padding = mResources.getDimensionPixelOffset(R.dimen.share_dialog_padding);
        }

        // A decoration is added only when the gap is positive and the padding is not negative. A
        // centred row too wide for the dialog gets no new decoration, and any older one stays
        // attached.
        if (space > 0 && padding >= 0) {
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(space, padding);
            // Each row remembers its own decoration so the previous one can be removed before the
            // new one is added; otherwise repeated layout calls, such as those from
            // updateCtrlFlags, would stack the spacing.
            if (recyclerView == mRecyclerView) {
                if (mItemDecoration != null) {
                    mRecyclerView.removeItemDecoration(mItemDecoration);
                }
                mItemDecoration = itemDecoration;
            } else if (recyclerView == mRecyclerView2) {
                if (mItemDecoration2 != null) {
                    mRecyclerView2.removeItemDecoration(mItemDecoration2);
                }
                mItemDecoration2 = itemDecoration;
            } else if (recyclerView == mRecyclerView3) {
                if (mItemDecoration3 != null) {
                    mRecyclerView3.removeItemDecoration(mItemDecoration3);
                }
                mItemDecoration3 = itemDecoration;
            }
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Clicks are forwarded only while the view is valid and a listener exists; the result is
     * whatever the listener returns, and false otherwise.
     */
    @Override
    public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
		if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 41309, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 41309, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE);
		}
        boolean result = false;
        if (isViewValid() && mListener != null) {
            result = mListener.onMoreActionItemClick(item, view, this);
            mIsShareIconClicked = true;
            // The listener may call requestInterruptDissmiss during its own callback to keep the
            // dialog open for this click.
            if (!mInterruptDissmiss) {
                dismiss();
            }
        }
        // Cleared on every click, handled or not, so an interrupt request covers at most one
        // click.
        mInterruptDissmiss = false;
        return result;
    }

    @Override
    public void requestInterruptDissmiss() {
        mInterruptDissmiss = true;
    }

    private final View.OnClickListener mOnClickCancelListener = new View.OnClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
					41318, new Class[]{View.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
						41318, new Class[]{View.class}, void.class);
				return;
			}
            onCancleClick();
        }
    };

    /**
     * Closes the dialog only while its view is valid; dismiss then logs the cancel event unless an
     * icon was clicked earlier.
     */
    @Override
    public void onCancleClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41310, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41310, new Class[0], void.class);
            return;
        }
        if (isViewValid()) {
            dismiss();
        }
    }

    /**
     * Returns whether an action id may be shown; the checks run in order and the first matching
     * rule hides the id. Ids below zero, or known to neither Action nor ShareAction, are always
     * rejected. The later rules combine the per-instance switches, the static sScreenSocial and
     * mShareSource.
     */
    private boolean showAction(int action) {
		if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 41311, new Class[]{int.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 41311, new Class[]{int.class}, Boolean.TYPE);
		}
        if (action < 0 || (!Action.hasAction(action) && !ShareAction.hasAction(action))) {
            return false;
        }
        if (mCtrlFlags != null && mCtrlFlags.contains(CtrlFlag.hasDisplaySetting) &&
                action == 15) {
            return false;
        }
        if (!mHasHtmlShare && action == 11) {
            return false;
        }
        if (!mHasReport && action == 16) {
            return false;
        }

        if (!mHasAskBanComment && action == 21) {
            return false;
        }
        if (!mHasAskAllowComment && action == 22) {
            return false;
        }
        if (!mHasAskDeleteAnswer && action == 23) {
            return false;
        }
        if (mDisableTencent && action == 6) {
            return false;
        }
        if (mDisableWeiBo && action == 5) {
            return false;
        }
        if (mDisableDislike && action == 38) {
            return false;
        }
        if (mDisableFavor && action == 13) {
            return false;
        }

        if (!mHasQQ && action == 3) {
            return false;
        }
        if (!mHasQZone && action == 4) {
            return false;
        }

        if (!mHasAlipay && action == 18) {
            return false;
        }
        if (!mHasAlipayShq && action == 19) {
            return false;
        }

        if (!mHasDingDing && action == 24) {
            return false;
        }

        // With sScreenSocial on, only ids 1 through 5 can remain.
        if (sScreenSocial) {
            if (action != 2 &&
                    action != 1 &&
                    action != 3 &&
                    action != 4 &&
                    action != 5) {
                return false;
            }
        }

        if(mShareSource == 201) {
            if (action == 14 ||
                    action == 11) {
                return false;
            }
        }

        // these share sources only allow a restricted set of actions
        if(mShareSource == 202
                || mShareSource == 203
                || mShareSource == 204
                || mShareSource == 209
                || mShareSource == 210) {
            // For these sources the allowed set is ids 0 to 5 plus 24. Id 0 can still be removed
            // by the next rule: source 202 with id 0 passes here but is rejected below, because
            // 202 is not 207, 203 or 204.
            if(action != 2 && action != 1 && action != 3 && action != 4 &&
                    action != 0 && action != 5 && action != 24) {
                return false;
            }
        }

        // Id 0 is shown only for sources 207, 203 and 204.
        if (mShareSource != 207 && mShareSource != 203 && mShareSource != 204) {
            if (action == 0) {
                return false;
            }
        }

        // Id 12 needs setPgcUser to have been called, which also means mPgcUser is non-null
        // wherever getItems handles id 12.
        return action != 12 || mPgcUser != null;
    }

    /**
     * Returns null for a null or empty input, but an empty list when every action is filtered out,
     * so callers check both. Items keep the order of the input list.
     */
    @Override
    public List<MoreItem> getItems(List<IAction> actions) {
		if (PatchProxy.isSupport(new Object[]{actions}, this, changeQuickRedirect, false, 41312, new Class[]{List.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{actions}, this, changeQuickRedirect, false, 41312, new Class[]{List.class}, List.class);
		}
        if (actions == null || actions.isEmpty()) {
            return null;
        }

        List<MoreItem> moreItems = new ArrayList<>();
        for (IAction action : actions) {
            int action_id = action.getItemId();
            if (!showAction(action_id)) continue;
            MoreItem item = new MoreItem();
            item.actionId = action_id;
            item.icon = action.getIconId();
            item.text = action.getTextId();
            item.status = false;
            item.extra = null;

            switch (action_id) {
                // For id 13, the hasFavor flag switches the label and sets status to true; without
                // the flag the item keeps the action's default text.
                case 13:
                    if (mCtrlFlags != null &&
                            mCtrlFlags.contains(CtrlFlag.hasFavor)) {
                        item.text = R.string.action_mz_unfavor;
                        item.status = true;
                    }
                    break;
                // mPgcUser is non-null here because showAction passes id 12 only when it is set;
                // the item takes mPgcUser as extra and copies its icon URL.
                case 12:
                    item.extra = mPgcUser;
                    item.iconUrl = mPgcUser.iconUrl;
                    break;
            }

            moreItems.add(item);
        }
        return moreItems;
    }

    /**
     * Broadcasts the shown state through CallbackCenter before the dialog appears.
     */
    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41313, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41313, new Class[0], void.class);
            return;
        }
        CallbackCenter.notifyCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, true);
        super.show();
    }

    /**
     * Broadcasts the hidden state. It logs the cancel event only when no icon was clicked, a
     * context exists, mEventName is non-empty and the mode is not VOLCANO_LIVE_SHARE; the event
     * carries the id from getValue and the ad id from getExtValue. Avatar loading is stopped and
     * mTaskInfo cancelled before the base class closes the dialog.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41314, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41314, new Class[0], void.class);
            return;
        }
        CallbackCenter.notifyCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, false);
        if (!mIsShareIconClicked && null != mContext && !StringUtils.isEmpty(mEventName)
                && mDisplayMode != DisplayMode.VOLCANO_LIVE_SHARE) {
            MobClickCombiner.onEvent(mContext, mEventName, DIALOG_CANCEL_LABEL, getValue(), getExtValue(), mExtJsonObj);
        }
        if (mAvatarLoader != null) {
            mAvatarLoader.stop();
        }
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }

        super.dismiss();
    }

    /**
     * Compares the current theme setting with mIsNightMode and reapplies colours only when they
     * differ.
     */
    @Override
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41315, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41315, new Class[0], void.class);
            return;
        }
        boolean isNightMode = ThemeConfig.isNightModeToggled();
        if (isNightMode == mIsNightMode) {
            return;
        }
        onDayNightModeChanged(isNightMode);
    }

    /**
     * Stores the mode first so that tryRefreshTheme can compare against it next time. It then
     * recolours the background, the cancel button and all three dividers, and asks each row's
     * DetailMoreAdapter to refresh; rows that are null or hold another adapter are skipped.
     */
    @Override
    public void onDayNightModeChanged(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 41316, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 41316, new Class[]{boolean.class}, void.class);
            return;
        }
        mIsNightMode = nightMode;
        UIUtils.setViewBackgroundWithPadding(
                findViewById(R.id.detail_bg), mResources, ThemeR.getId(R.color.detail_more_bg, nightMode));

        mCancelBtn.setTextColor(mResources.getColorStateList(ThemeR.getId(R.color.zi1, nightMode)));
        UIUtils.setViewBackgroundWithPadding(mCancelBtn, ThemeR.getId(R.drawable.action_dialog_cancel_btn_bg, nightMode));

        UIUtils.setViewBackgroundWithPadding(mContentDivider, mResources, ThemeR.getId(R.color.ssxinxian1, nightMode));
        UIUtils.setViewBackgroundWithPadding(mContentDivider2, mResources, ThemeR.getId(R.color.ssxinxian1, nightMode));
        UIUtils.setViewBackgroundWithPadding(mDivider, mResources, ThemeR.getId(R.color.ssxinxian1, nightMode));

        RecyclerViewWrapper.Adapter adapter;

        if (mRecyclerView != null) {
            adapter = mRecyclerView.getAdapter();
            if (adapter != null && adapter instanceof DetailMoreAdapter) {
                ((DetailMoreAdapter) adapter).tryRefreshTheme();
            }
        }

        if (mRecyclerView2 != null) {
            adapter = mRecyclerView2.getAdapter();
            if (adapter != null && adapter instanceof DetailMoreAdapter) {
                ((DetailMoreAdapter) adapter).tryRefreshTheme();
            }
        }

        if (mRecyclerView3 != null) {
            adapter = mRecyclerView3.getAdapter();
            if (adapter != null && adapter instanceof DetailMoreAdapter) {
                ((DetailMoreAdapter) adapter).tryRefreshTheme();
            }
        }
    }

    public void setArticle(IShareArticleBean article) {
        mArticle = article;
    }

    /**
     * Builds the MoreItem that id 12 shows, with the name as text, the URL as icon and the status
     * flag in extra. Until this is called, showAction hides id 12, so it has to run before items
     * are built.
     */
    @Override
    public void setPgcUser(String name, boolean status, String url) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(status ? (byte)1 : (byte)0), url}, this, changeQuickRedirect, false, 41317, new Class[]{String.class, boolean.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(status ? (byte)1 : (byte)0), url}, this, changeQuickRedirect, false, 41317, new Class[]{String.class, boolean.class, String.class}, void.class);
            return;
        }
        mPgcUser = new MoreItem();
        mPgcUser.textStr = name;
        mPgcUser.iconUrl = url;
        mPgcUser.extra = status;
    }

    /**
     * Logged with the cancel event only for sources 200, 201 and 208.
     */
    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setAdId(long adId) {
        mAdId = adId;
    }

    @Override
    public void setExtJsonObj(JSONObject extJsonObj) {
        this.mExtJsonObj = extJsonObj;
    }

    public void setPgcId(long pgcId) {
        mPgcId = pgcId;
    }

    /**
     * Logged with the cancel event only for sources 203 and 204.
     */
    public void setUpdateId(long id) {
        mUpdateId = id;
    }

    /**
     * Picks the id logged with the cancel event from mShareSource: sources 200, 201 and 208 log
     * mGroupId, 203 and 204 log mUpdateId, 205 logs mPgcId, and any other source logs 0.
     */
    private long getValue() {
        long value;
        switch (mShareSource) {
            case 200:
            case 201:
            case 208:
                value = mGroupId;
                break;
            case 203:
            case 204:
                value = mUpdateId;
                break;
            case 205:
                value = mPgcId;
                break;
            default:
                value = 0L;
                break;
        }
        return value;
    }

    /**
     * Only sources 200, 201 and 208 carry mAdId; every other source gives 0.
     */
    private long getExtValue() {
        long ad_id = 0;
        switch (mShareSource) {
            case 200:
            case 201:
            case 208:
                ad_id = mAdId;
                break;
            default:
                ad_id = 0;
                break;
        }
        return ad_id;
    }

    /**
     * Sets a class-wide switch that takes effect the next time items are built in any instance.
     */
    public static void setScreenSocial(boolean screenSocial) {
        sScreenSocial = screenSocial;
    }
}
