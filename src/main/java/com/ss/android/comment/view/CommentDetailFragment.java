/*
 * Renders one comment's detail page: a list header with the author, the comment body (optionally
 * quoting the comment it answers), digg state and up to three digger avatars, then a paged reply
 * list and a bottom bar for replying, digging and forwarding. CommentDetailFragmentPresenter loads
 * data and runs actions. It calls back into this view through initHeaderViewData, onCommentLoaded,
 * updateDiggAvatarUI and addNewComment, and the click handlers forward user actions to it.
 * initViews attaches the adapter that initData picks, so initData must run first. Paging state
 * lives in mHasMoreComment and isLastRequestError; onCommentLoaded writes them and the scroll
 * listener reads them.
 */
package com.ss.android.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.CommentNewUiHelper;
import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.model.authentication.UserAuthInfoHelper;
import com.bytedance.article.common.model.comment.ClipNightModeAsyncImageView;
import com.bytedance.article.common.model.other.UpdateGroup;
import com.bytedance.article.common.pinterface.other.ICommentDetailFragment;
import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.article.common.ui.CenterVerticalSSImageSpan;
import com.bytedance.article.common.ui.ListFooter;
import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.spandealer.SpanDealerFactory;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.R;
import com.ss.android.comment.event.CommentListViewScrollEvent;
import com.ss.android.comment.model.CommentQueryObj;
import com.ss.android.comment.presenter.CommentDetailFragmentPresenter;
import com.ss.android.comment.ui.CommentDeleteView;
import com.ss.android.comment.util.CommentStringHelper;
import com.ss.android.comment.view.adapter.CommentDetailListAdapter;
import com.ss.android.comment.view.adapter.CommentDetailListAdapterForBubble;
import com.ss.android.comment.view.adapter.ICommentDetailAdapter;
import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.util.AppUtil;

import im.quar.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter's view contract and the reply-row click callback. The same instance is
 * passed to TouchableSpan as the click handler for the quoted user's profile link.
 */
public class CommentDetailFragment extends SSMvpFragment<CommentDetailFragmentPresenter>
        implements ICommentDetailFragment, TouchableSpan.ITouchableSpanClick, CommentDetailFragmentMvpView,
        CommentDetailListAdapter.OnCommentReplyClickListener {
    /**
     * Holds an optional redirect target. When PatchProxy.isSupport finds one for a method id, that
     * method's body is skipped and accessDispatch runs instead. The non-static inner and anonymous
     * classes below pass this same field, while the static wrapper class keeps its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the "group_id" argument in initData. Both impression groups use it as their key
     * and fall back to an empty string while it is null.
     */
    String mContentGroupId;
    /**
     * Only read in initViews, so setShowHeaderView must be called before the views are built for
     * it to keep the header out of the list.
     */
    private boolean isShowHeaderView = true;
    private PinnedHeaderListView mListView;
    private View mBottomBarLayout;
    private View mWriteCommentLayout;
    private TextView mCommentTxt;
    private ImageView mEmojiIv;
    private DiggLayout mDiggLayout;
    private ImageView mForwardImg;
    private View mHeaderView;
    private View mContentContainer;
    private LinearLayout mLikeAvatarLayout;
    private UserAvatarView mAvatarImg;
    private PriorityLinearLayout mNameLayout;
    private TextView mUserNameTxt;
    private TextView mVerifiedReasonTxt;
    private TTRichTextView mContentTxt;
    private TextView mTimeTxt;
    private TextView mCommentDotTxt;
    private TextView mReportTxt;
    private TextView mDeleteTxt;
    private DiggLayout mHeaderDiggLayout;
    private View mLikeDividerView;
    private TextView mLikeCountTxt;
    private ImageView mLikeArrowImg;
    private View mCommentHeaderDividerView;
    private TextView mCommentHeaderTipsTxt;
    private LayoutInflater mInflater;
    /**
     * Created once in initViews. Its state follows mHasMoreComment through resetFooter, or shows
     * an error after a failed result in onCommentLoaded.
     */
    private CommentListFooter mFooter;
    private CardViewPools<View> mViewPool;
    /**
     * Cached theme and font-size settings. tryRefreshTheme compares them with the current AppData
     * values on each resume and restyles only when one differs.
     */
    private boolean mIsNightMode;
    private int mCommentFontSizePref;

    private ImageLoader mImageLoader;
    private TaskInfo mTaskInfo;
    private DiggAnimationView mDiggAnimationView;
    private int mDiggAvatarSize;
    private int mDiggAvatarMargin;
    private DateTimeFormat mDateTimeFormat;
    /**
     * Points at one of the two adapters below, chosen by CommentNewUiHelper.isNewUi. Both adapters
     * are always created, and code that notifies the list picks the concrete adapter by the same
     * flag.
     */
    private ICommentDetailAdapter mAdapter;
    private CommentDetailListAdapter mNormalAdapter;
    private CommentDetailListAdapterForBubble mBubbleAdapter;
    private BaseImageManager mImageManager;
    private SpipeData mSpipeData;
    private AppData mAppData;
    /**
     * Set from the server's has-more flag. The scroll listener loads more only while this is true
     * and the previous request did not fail.
     */
    private boolean mHasMoreComment = false;
    private boolean isLastRequestError = false;

    private View originContainer;
    /**
     * Created per header item, so the header impression is bound again only when a different
     * UpdateItem instance is shown.
     */
    private UpdateItemCommentWrapper mUpdateItemCommentWrapper;
    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mListCommentImpressionGroup;
    private ImpressionGroup mDetailCommentImpressionGroup;
    private ViewStub originContainerStub;
    private CommentDeleteView deleteView;
    private View deviceLayout;
    private View allHintWrapper;

    /**
     * Shared by the bottom bar and the header controls, and dispatches on view identity. A view
     * not matched below does nothing when clicked.
     */
    private DebouncingOnClickListener mOnClickListener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this,
                    changeQuickRedirect, false, 44274, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this,
                        changeQuickRedirect, false, 44274, new Class[]{View.class}, void.class);
                return;
            }
            // The like-count tap opens the digger list only when the host is
            // CommentDetailActivity; any other host ignores it.
            if (view == mLikeCountTxt) {
                if (getActivity() instanceof CommentDetailActivity) {
                    onEvent("enter_diggers");//引入新的统计
                    ((CommentDetailActivity) getActivity()).onHeaderLikeCountClick();
                }
            } else if (view == mHeaderDiggLayout || view == mDiggLayout) {
                // Both digg controls make the same presenter call; only the logged label tells the
                // top control from the bottom one.
                onEvent(view == mHeaderDiggLayout ? "top_digg_click" : "bottom_digg_click");
                getPresenter().clickDiggLayout();
            } else if (view == mForwardImg) {
                getPresenter().clickForward();
            } else if (view == mCommentTxt || view == mCommentHeaderTipsTxt) {
                // When a reply row was chosen through setReplyComment, the reply targets that
                // comment with position 1. Otherwise it targets the detail comment itself.
                if (replyComment != null) {
                    getPresenter().replyComment(replyComment, false, 1);
                } else {
                    getPresenter().replyComment(false);
                }
            } else if (view == mDeleteTxt) {
                getPresenter().deleteComment();
            } else if (view == mEmojiIv) {
                // The emoji button uses the same target rule as the comment box, but passes true
                // where the comment box passes false.
                if (replyComment != null) {
                    getPresenter().replyComment(replyComment, true, 1);
                } else {
                    getPresenter().replyComment(true);
                }
            }
        }
    };
    /**
     * Current reply target from the list, or null for the detail comment. It is written only by
     * setReplyComment and read by mOnClickListener.
     */
    UpdateComment replyComment;

    /**
     * UpdateItem 的包装，用于记录详情页头部评论的 impression。
     */
    private static class UpdateItemCommentWrapper implements ImpressionItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UpdateItem updateItem;

        public UpdateItemCommentWrapper(UpdateItem updateItem) {
            this.updateItem = updateItem;
        }

        @Override
        public String getImpressionId() {
            if (PatchProxy.isSupport(new Object[0], this,
                    changeQuickRedirect, false, 44291, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, 44291, new Class[0], String.class);
            }
            // A null item, or an id of zero or below, reports an empty id. For example, id 42
            // gives "42".
            return updateItem != null && updateItem.id > 0 ? String.valueOf(updateItem.id) : "";
        }

        @Override
        public int getImpressionType() {
            return 0;
        }

        @Override
        public long getMinValidDuration() {
            return 0;
        }

        @Override
        public long getMinViewablityDuration() {
            return 0;
        }

        @Override
        public float getMinViewabilityPercentage() {
            return 0;
        }

        @Override
        public JSONObject getImpressionExtras() {
            return null;
        }
    }

    /**
     * Clickable span that opens the referenced user's profile. updateDrawState is left empty, so
     * the span does not change the text paint; colour and size come from the other spans on the
     * range.
     */
    private class CommentUserSpan extends ClickableSpan {
        private CommentReferenceItem mRefComment;

        public CommentUserSpan(CommentReferenceItem refComment) {
            mRefComment = refComment;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this,
                    changeQuickRedirect, false, 44290, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this,
                        changeQuickRedirect, false, 44290, new Class[]{View.class}, void.class);
                return;
            }
            // Nothing happens for a missing reference or a user id of zero or below. No activity
            // starts when AppData returns no intent.
            if (mRefComment == null) {
                return;
            }
            if (mRefComment.mUserId > 0) {
                Intent intent = AppData.inst().getUserProfileIntent(getContext(), mRefComment.mUserId,
                        mRefComment.mUserName, mRefComment.mAvatar, "");
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * List footer whose loadMore asks the presenter for the next page with false, the same
     * argument the scroll listener uses. Unlike the scroll path, it does not check
     * isLastRequestError, so it can request again after a failure.
     */
    private class CommentListFooter extends ListFooter {
        public CommentListFooter(View container) {
            super(container);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this,
                    changeQuickRedirect, false, 44289, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, 44289, new Class[0], void.class);
                return;
            }
            if (getPresenter() != null) {
                getPresenter().loadMoreComment(false);
            }
        }
    }

    /**
     * Builds the presenter from the host activity, not from the context argument.
     */
    @Override
    public CommentDetailFragmentPresenter createPresenter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this,
                changeQuickRedirect, false, 44232, new Class[]{Context.class},
                CommentDetailFragmentPresenter.class)) {
            return (CommentDetailFragmentPresenter) PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false, 44232, new Class[]{Context.class},
                    CommentDetailFragmentPresenter.class);
        } else {
            return new CommentDetailFragmentPresenter(getActivity());
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.comment_detail_fragment;
    }

    /**
     * Left empty; all view lookups happen in initViews and initHeaderView.
     */
    @Override
    public void bindViews(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 44233, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 44233, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when initData passes it to both adapters and
        // when initHeaderViewData binds the header impression.
        mImpressionManager = new TTImpressionManager();
    }

    /**
     * Builds the non-view state: image loading, the two impression groups and both adapters, then
     * configures the active adapter from the presenter. getPresenter must already return a
     * presenter here, because its comment id, category, source page and group id are copied into
     * the adapter.
     */
    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44234,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44234, new Class[0], void.class);
            return;
        }
        Activity activity = getActivity();
        mInflater = LayoutInflater.from(activity);
        mTaskInfo = new TaskInfo();
        Bundle arguments = getArguments();
        // Without arguments, mContentGroupId stays null and the impression key becomes an empty
        // string.
        if (arguments != null) {
            mContentGroupId = arguments.getString("group_id");
        }
        mSpipeData = SpipeData.instance();
        mImageManager = new BaseImageManager(getActivity());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        mImageLoader = new ImageLoader(activity, mTaskInfo, 16,
                20, 2, mImageManager, dm.widthPixels, dm.heightPixels);
        mViewPool = new CardViewPools<>(12);
        // Captured here and compared again by tryRefreshTheme on each resume.
        mIsNightMode = AppData.inst().isNightModeToggled();
        mCommentFontSizePref = AppData.inst().getFontSizePref();
        mDateTimeFormat = DateTimeFormat.getInstance(activity);
        // The list group tags reply impressions with comment_type "comment_reply". The detail
        // group below differs only in tagging the header comment as "comment". Both return null
        // extras if building the JSON throws.
        mListCommentImpressionGroup = new ImpressionGroup() {

            @Override
            public String getKeyName() {
                return mContentGroupId != null ? mContentGroupId : "";
            }

            @Override
            public int getListType() {
                return 27;
            }

            @Override
            public JSONObject getExtra() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 44281, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 44281, new Class[0], JSONObject.class);
                }
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("comment_position", "comment_detail");
                    extra.put("comment_type", "comment_reply");
                    return extra;
                } catch (JSONException e) {
                    return null;
                }
            }

        };

        mDetailCommentImpressionGroup = new ImpressionGroup() {

            @Override
            public String getKeyName() {
                return mContentGroupId != null ? mContentGroupId : "";
            }

            @Override
            public int getListType() {
                return 27;
            }


            @Override
            public JSONObject getExtra() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 44282, new Class[0], JSONObject.class)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 44282, new Class[0], JSONObject.class);
                }
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("comment_position", "comment_detail");
                    extra.put("comment_type", "comment");
                    return extra;
                } catch (JSONException e) {
                    return null;
                }
            }

        };
        mNormalAdapter = new CommentDetailListAdapter(getActivity(), mImpressionManager, mListCommentImpressionGroup);
        mBubbleAdapter = new CommentDetailListAdapterForBubble(getActivity(), mImpressionManager, mListCommentImpressionGroup);
        // Shows the "all comments" hint header whenever the bubble adapter's data changes and it
        // holds one or more comments, and hides it at zero. allHintWrapper is only assigned in
        // initViews under the new UI.
        mBubbleAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 44283, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 44283, new Class[0], void.class);
                    return;
                }
                if (mBubbleAdapter.getAllCommentCount() > 0) {
                    UIUtils.setViewVisibility(allHintWrapper, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(allHintWrapper, View.GONE);
                }
            }
        });
        // Must be assigned before parseAnchorReplyCommentId, which writes to mAdapter.
        mAdapter = CommentNewUiHelper.isNewUi() ? mBubbleAdapter : mNormalAdapter;
        parseAnchorReplyCommentId();
        mAdapter.setCommentId(getPresenter().getCommentId());
        mAdapter.setCategory(getPresenter().getCategory());
        mAdapter.setFromPage(getPresenter().getFromPage());
        mAdapter.setGroupId(getPresenter().getGroupId());
        mAdapter.setOnReplyCommentClickListener(this);
        mAppData = AppData.inst();
        // Size and right margin for each digger avatar that updateDiggAvatarUI builds.
        mDiggAvatarSize = getResources().getDimensionPixelSize(R.dimen.comment_deatil_digg_avatar_size_fix);
        mDiggAvatarMargin = getResources().getDimensionPixelOffset(R.dimen.comment_detail_digg_avatar_margin);
    }

    /**
     * Reads from_reply_comment_id from the gd_ext_json argument and hands it to the adapter as the
     * anchor reply. A missing argument, malformed JSON, a missing key (default -1) or an id of
     * zero or below leaves the adapter untouched. For example, {"from_reply_comment_id":123} sets
     * anchor 123.
     */
    private void parseAnchorReplyCommentId() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44235, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44235, new Class[0], void.class);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            String extJson = bundle.getString("gd_ext_json");
            if (extJson != null) {
                try {
                    JSONObject json = new JSONObject(extJson);
                    long replyCommentId = json.optLong("from_reply_comment_id", -1);
                    if (replyCommentId > 0) {
                        mAdapter.setAnchorReplyCommentId(replyCommentId);
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Builds the header, list, footer and bottom bar and attaches the adapter from initData. The
     * digg animation view is added to the root first so that initHeaderView can hand it to the
     * header digg control.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this,
                changeQuickRedirect, false, 44236, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this,
                    changeQuickRedirect, false, 44236, new Class[]{View.class, Bundle.class}, void.class);
            return;
        }
        if (view instanceof ViewGroup) {
            mDiggAnimationView = DiggAnimationView.addDiggAnimationView((ViewGroup) view);
        }
        // The header layout variant follows the same new-UI flag as the adapter choice.
        if (CommentNewUiHelper.isNewUi()) {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_header_view_newui, null);
        } else {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_detail_header_view, null);
        }
        initHeaderView(mHeaderView);
        mListView = (PinnedHeaderListView) view.findViewById(R.id.list_view);
        mBottomBarLayout = view.findViewById(R.id.layout_bottom_bar);

        mWriteCommentLayout = view.findViewById(R.id.layout_write_comment);
        mCommentTxt = (TextView) view.findViewById(R.id.txt_comment);
        mEmojiIv = (ImageView) view.findViewById(R.id.iv_emoji);
        mDiggLayout = (DiggLayout) view.findViewById(R.id.layout_digg);
        mForwardImg = (ImageView) view.findViewById(R.id.img_forward);

        mCommentTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.ic_new_write_svg), null, null, null);
        mEmojiIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_svg));

        mDiggLayout.setResource(R.drawable.digup_tabbar_press_svg, R.drawable.digup_tabbar_normal_svg, mIsNightMode);
        mDiggLayout.setTextColor(R.color.ssxinzi4, R.color.ssxinzi1);
        mDiggLayout.enableReclick(true);
        // Rows of the active adapter share the one animation view added to the root. Nothing is
        // set when the root is not a ViewGroup.
        if (mDiggAnimationView != null) {
            mAdapter.setDiggAnimationView(mDiggAnimationView);
        }
        mForwardImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_repost_svg));

        // All headers and the footer are added before setAdapter, which older ListView versions
        // require.
        if (isShowHeaderView) {
            mListView.addHeaderView(mHeaderView);
        }
        // The new UI adds a second header holding the "all comments" hint. It starts hidden and is
        // shown by the bubble adapter's observer or by onCommentLoaded. The padding is 15dp on the
        // sides, 5dp on top and 4dp at the bottom; at density 3 that is 45, 15 and 12 px.
        if (CommentNewUiHelper.isNewUi()) {
            View headerview = LayoutInflater.from(getContext())
                    .inflate(R.layout.update_comment_section_item2, mListView, false);
            allHintWrapper = headerview.findViewById(R.id.all_hint_wrapper);
            UIUtils.setViewVisibility(allHintWrapper, View.GONE);
            ((TextView) headerview.findViewById(R.id.update_section_title))
                    .setText(getResources().getText(R.string.update_comment_all_hint));

            int padding = (int) UIUtils.dip2Px(getContext(), 15);
            headerview.setPadding(padding, (int) UIUtils.dip2Px(getContext(), 5), padding,
                    (int) UIUtils.dip2Px(getContext(), 4));
            mListView.addHeaderView(headerview);
        }

        // The footer is created only once and added as a non-selectable view. It starts hidden,
        // then resetFooter shows loading if more comments are expected.
        if (mFooter == null) {
            View container = mInflater.inflate(R.layout.update_comment_footer, mListView, false);
            mListView.addFooterView(container, null, false);
            mFooter = new CommentListFooter(container.findViewById(R.id.ss_footer_content));
        }
        mFooter.hide();
        resetFooter();
        if (CommentNewUiHelper.isNewUi()) {
            mListView.setAdapter(mBubbleAdapter);
        } else {
            mListView.setAdapter(mNormalAdapter);
        }
        mAdapter.setListView(mListView);
        mListView.setDrawPinnedHeader(false);

        deleteView = (CommentDeleteView) view.findViewById(R.id.delete_layout);
        // The original-post stub lives inside the header, not the fragment root. It is inflated on
        // demand in initHeaderViewData.
        originContainerStub = (ViewStub) mHeaderView.findViewById(R.id.origin_container_stub);
        deviceLayout = view.findViewById(R.id.device_layout);
    }

    /**
     * Stores every header view in a field and styles the header digg control. A null container
     * returns early and leaves all of these fields null.
     */
    private void initHeaderView(View container) {
        if (PatchProxy.isSupport(new Object[]{container}, this,
                changeQuickRedirect, false, 44237, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container}, this,
                    changeQuickRedirect, false, 44237, new Class[]{View.class}, void.class);
            return;
        }
        if (container == null) {
            return;
        }
        mContentContainer = container.findViewById(R.id.content_container);
        mLikeAvatarLayout = (LinearLayout) container.findViewById(R.id.layout_like_avatar);
        mAvatarImg = (UserAvatarView) container.findViewById(R.id.img_avatar);
        mNameLayout = (PriorityLinearLayout) container.findViewById(R.id.name_inner_layout);
        mUserNameTxt = (TextView) container.findViewById(R.id.username);
        mVerifiedReasonTxt = (TextView) container.findViewById(R.id.verified_text);
        mContentTxt = (TTRichTextView) container.findViewById(R.id.txt_content);
        mTimeTxt = (TextView) container.findViewById(R.id.txt_time);
        mCommentDotTxt = (TextView) container.findViewById(R.id.txt_comment_dot);
        mReportTxt = (TextView) container.findViewById(R.id.txt_report);
        mDeleteTxt = (TextView) container.findViewById(R.id.txt_delete);
        mHeaderDiggLayout = (DiggLayout) container.findViewById(R.id.layout_header_digg);
        mLikeDividerView = container.findViewById(R.id.view_like_divider);
        mLikeCountTxt = (TextView) container.findViewById(R.id.txt_like_count);
        mLikeArrowImg = (ImageView) container.findViewById(R.id.img_like_arrow);
        mLikeArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_ask_arrow_right_svg));
        mCommentHeaderDividerView = container.findViewById(R.id.view_comment_header_divider);
        mCommentHeaderTipsTxt = (TextView) container.findViewById(R.id.txt_comment_header_tips);

        // In the new UI, the unselected digg icon and text colour come from CommentNewUiHelper;
        // the selected ones are the same in both modes.
        mHeaderDiggLayout.setResource(R.drawable.comment_item_digg_press_svg,
                CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggDrawableRes
                        (true) : R.drawable.comment_item_digg_normal_svg, mIsNightMode);
        mHeaderDiggLayout.setTextColor(R.color.ssxinzi4, CommentNewUiHelper.isNewUi() ? CommentNewUiHelper
                .getNewDiggTextColorRes() : R.color.ssxinzi13);
        mHeaderDiggLayout.setDrawablePadding(AutoUtils.scaleValue(3));
        mHeaderDiggLayout.enableReclick(true);
        if (mDiggAnimationView != null) {
            mHeaderDiggLayout.setDiggAnimationView(mDiggAnimationView);
        }
        // After layout, when the body fits its lines exactly (height within 1 px of lineHeight
        // times lineCount), a negative bottom margin equal to the extra line spacing trims the gap
        // under the last line. For example, 3 lines at 20 px with height 60 gets the margin, but
        // height 66 does not. The runnable is skipped when isViewValid is false.
        mContentTxt.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 44284, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 44284, new Class[0], void.class);
                    return;
                }
                if (!isViewValid()) {
                    return;
                }
                if (mContentTxt.getPaint() != null) {
                    int lines = mContentTxt.getLineCount();
                    int lineHeight = mContentTxt.getLineHeight();
                    if (Math.abs(mContentTxt.getHeight() - lineHeight * lines) > 1) {
                        return;
                    } else {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentTxt
                                .getLayoutParams();
                        params.bottomMargin = -getResources().getDimensionPixelOffset(R.dimen
                                .comment_item_content_line_spacing_extra);
                        mContentTxt.setLayoutParams(params);
                        mContentTxt.postInvalidate();
                    }
                }
            }
        });
        // Header click handlers are attached as soon as the header views exist, separately from
        // initActions.
        initHeaderActions();
    }

    /**
     * Wires the bottom bar to the shared click listener and installs the scroll listener that
     * posts scroll events and triggers paging.
     */
    @Override
    public void initActions(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this,
                changeQuickRedirect, false, 44238, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this,
                    changeQuickRedirect, false, 44238, new Class[]{View.class}, void.class);
            return;
        }

        mCommentTxt.setOnClickListener(mOnClickListener);
        mDiggLayout.setOnClickListener(mOnClickListener);
        mForwardImg.setOnClickListener(mOnClickListener);
        mEmojiIv.setOnClickListener(mOnClickListener);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view,
                                firstVisibleItem, visibleItemCount, totalItemCount}, this,
                        changeQuickRedirect, false, 44285, new Class[]{AbsListView.class, int.class, int.class,
                                int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem,
                                    visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, 44285,
                            new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
                    return;
                }
                // isAtTopChild is true when the list has no children, or when its first item is at
                // position 0 and sits flush at the top. Every scroll callback posts this on the
                // bus, before any paging check.
                View firstView = mListView.getChildAt(0);
                boolean isAtTopChild = false;
                if (firstView == null || (firstView.getTop() == 0 && firstVisibleItem == 0)) {
                    isAtTopChild = true;
                }
                BusProvider.post(new CommentListViewScrollEvent(0, isAtTopChild));
                // Loading starts only once the last item is visible. For example, first 5 plus 10
                // visible is 15, below a total of 20, so nothing loads yet.
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    return;
                }

                // A list holding only headers and footers never triggers loading. For example, 2
                // headers plus 1 footer with a total of 3 returns here.
                if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    if (totalItemCount <= listView.getHeaderViewsCount()
                            + listView.getFooterViewsCount()) {
                        return;
                    }
                }
                // No network, no further pages, or a failed previous request each stop loading.
                // isLastRequestError stays set until the next onCommentLoaded.
                if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                    return;
                }
                if (!mHasMoreComment) {
                    return;
                }
                if (isLastRequestError) {
                    return;
                }
                getPresenter().loadMoreComment(false);
            }
        });
    }

    /**
     * Attaches the shared listener to the header's like count, digg, delete and tip views, plus a
     * long-press handler on the whole header.
     */
    private void initHeaderActions() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44239, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44239, new Class[0], void.class);
            return;
        }
        mLikeCountTxt.setOnClickListener(mOnClickListener);
        mHeaderDiggLayout.setOnClickListener(mOnClickListener);
        mDeleteTxt.setOnClickListener(mOnClickListener);
        mCommentHeaderTipsTxt.setOnClickListener(mOnClickListener);
        // A long press on the header asks the presenter for the copy dialog. Returning false
        // leaves the long click unconsumed.
        mHeaderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,
                        changeQuickRedirect, false, 44286, new Class[]{View.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this,
                            changeQuickRedirect, false, 44286, new Class[]{View.class}, boolean.class);
                }
                if (getPresenter() != null) {
                    getPresenter().showCopyContentDialog();
                }
                return false;
            }
        });
    }

    /**
     * Fills the header, then shows the original-post card when requested. The stub inflates at
     * most once: after inflation it has no parent, and originContainer keeps the inflated view for
     * later calls.
     */
    @Override
    public void initHeaderViewData(UpdateItem updateItem, boolean isShowOriginUgc) {
        if (PatchProxy.isSupport(new Object[]{updateItem, new Byte(isShowOriginUgc ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 44240, new Class[]{UpdateItem.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{updateItem, new Byte(isShowOriginUgc ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 44240, new Class[]{UpdateItem.class, boolean.class}, void.class);
            return;
        }
        initHeaderViewData(updateItem);
        if (isShowOriginUgc) {
            if (originContainer == null) {
                if (originContainerStub.getParent() != null) {
                    originContainer = originContainerStub.inflate();
                }
            }
            // In the old UI, the device row is moved below the original-post card.
            if (!CommentNewUiHelper.isNewUi()) {
                if (deviceLayout != null && deviceLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) deviceLayout.getLayoutParams())
                            .addRule(RelativeLayout.BELOW, R.id.origin_container);
                }
            }
            initOriginContainer(originContainer, updateItem);
        }
    }

    /**
     * Fills the original-post card with title, thumbnail or placeholder, and video flag, and makes
     * a tap open group.openUrl. It does nothing for a null container or item. With a null group,
     * only the title size and the corner clipping are applied.
     */
    private void initOriginContainer(View originContainer, final UpdateItem item) {
        if (PatchProxy.isSupport(new Object[]{originContainer, item}, this,
                changeQuickRedirect, false, 44241, new Class[]{View.class, UpdateItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{originContainer, item}, this,
                    changeQuickRedirect, false, 44241, new Class[]{View.class, UpdateItem.class}, void.class);
            return;
        }
        if (originContainer == null || item == null) {
            return;
        }
        int commentFontSize = AppData.inst().getFontSizePref();
        // An out-of-range font preference falls back to index 0, the same as getCommentFontSize.
        if (commentFontSize < 0 || commentFontSize >= Constants.NEW_DETAIL_COMMENT_FONT_SIZE.length) {
            commentFontSize = 0;
        }
        int titleSize = Constants.NEW_DETAIL_COMMENT_FONT_SIZE[commentFontSize];

        TextView title = (TextView) originContainer.findViewById(R.id.tv_origin_title);
        title.setTextSize(titleSize);
        NightModeAsyncImageView thumb = (NightModeAsyncImageView) originContainer.findViewById(R.id.iv_origin_thumb);
        // Only a ClipNightModeAsyncImageView gets rounded corners. The radius array sets the first
        // two and last two values and leaves the middle four at zero.
        if (ClipNightModeAsyncImageView.class.isInstance(thumb)) {
            ClipNightModeAsyncImageView clipThumb = (ClipNightModeAsyncImageView) thumb;
            Context activity = getActivity();
            if (activity != null) {
                clipThumb.setClip(true);
                int resId = R.dimen.comment_new_ui_head_radius;
                int radius = activity.getResources().getDimensionPixelOffset(resId);
                float[] radiusArray = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                clipThumb.setmRadius(radiusArray);
            }
        }
        ImageView videoFlag = (ImageView) originContainer.findViewById(R.id.iv_video_flag);
        final UpdateGroup group = item.group;
        if (group != null) {
            title.setText(group.title);
            if (!StringUtils.isEmpty(group.thumbUrl)) {
                thumb.setUrl(group.thumbUrl);
            } else {
                thumb.setPlaceHolderImage(R.drawable.default_feed_share_icon);
            }
            videoFlag.setVisibility(group.hasVideo() ? View.VISIBLE : View.GONE);
            originContainer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this,
                            changeQuickRedirect, false, 44287, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this,
                                changeQuickRedirect, false, 44287, new Class[]{View.class}, void.class);
                        return;
                    }
                    // A tap does nothing when the open URL is empty.
                    if (!StringUtils.isEmpty(group.openUrl)) {
                        AppUtil.startAdsAppActivity(getContext(), group.openUrl);
                    }
                }
            });
        }
    }

    /**
     * Pauses impression timing; onResume resumes it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44242, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44242, new Class[0], void.class);
            return;
        }
        super.onPause();
        if (mImpressionManager != null) {
            mImpressionManager.pauseImpressions();
        }
    }

    /**
     * Negative counts are ignored. The long is narrowed to int for the activity, so values above
     * Integer.MAX_VALUE wrap around.
     */
    @Override
    public void setCommentCount(long commentCount) {
        if (PatchProxy.isSupport(new Object[]{commentCount}, this,
                changeQuickRedirect, false, 44243, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentCount}, this,
                    changeQuickRedirect, false, 44243, new Class[]{long.class}, void.class);
            return;
        }
        if (commentCount >= 0) {
            if (getActivity() instanceof CommentDetailActivity) {
                ((CommentDetailActivity) getActivity()).setCommentCount((int) commentCount);
                ((CommentDetailActivity) getActivity()).onPageChanged();
            }
        }
    }

    /**
     * Binds an UpdateItem into the header: impression, bottom-bar flags, author row, body text,
     * time, digg state and the report/delete choice. A null item returns before anything changes.
     * The click listeners are created again on each call and capture this item, so they act on the
     * latest item bound.
     */
    @Override
    public void initHeaderViewData(final UpdateItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this,
                changeQuickRedirect, false, 44244, new Class[]{UpdateItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this,
                    changeQuickRedirect, false, 44244, new Class[]{UpdateItem.class}, void.class);
            return;
        }

        if (item == null) {
            return;
        }
        // The header impression is bound again only when the item instance changes. Binding needs
        // a positive id and a header view that implements ImpressionView.
        if (mImpressionManager != null && mDetailCommentImpressionGroup != null
                && item != null && item.getId() > 0 && mHeaderView != null && mHeaderView instanceof ImpressionView) {
            if (mUpdateItemCommentWrapper == null) {
                mUpdateItemCommentWrapper = new UpdateItemCommentWrapper(item);
                mImpressionManager.bindImpression(mDetailCommentImpressionGroup,
                        mUpdateItemCommentWrapper, (ImpressionView) mHeaderView);
            } else if (mUpdateItemCommentWrapper.updateItem != item) {
                mUpdateItemCommentWrapper = new UpdateItemCommentWrapper(item);
                mImpressionManager.bindImpression(mDetailCommentImpressionGroup,
                        mUpdateItemCommentWrapper, (ImpressionView) mHeaderView);
            }
        }
        // banFace and whether repostEntry equals 1 are passed to the presenter.
        getPresenter().banFace(item.banFace);
        getPresenter().shouldShowForward(item.repostEntry == 1);
        if (getActivity() instanceof CommentDetailActivity) {
            ((CommentDetailActivity) getActivity()).setLikeCount(item.diggCount);
            ((CommentDetailActivity) getActivity()).onPageChanged();
        }
        // Old badge views go back to mViewPool before new ones are bound. The second argument is 1
        // in the new UI and 2 in the old UI.
        if (CommentNewUiHelper.isNewUi()) {
            ViewUtils.recycleAuthorBadges(mNameLayout, 1, mImageLoader, mViewPool);
        } else {
            ViewUtils.recycleAuthorBadges(mNameLayout, 2, mImageLoader, mViewPool);
        }
        if (item.user != null) {
            mUserNameTxt.setText(item.user.name);
            // The user's UserInfoModel is created on demand and then updated from the item, so
            // later binds change the same model object.
            if (item.user.mUserInfoModel == null) {
                item.user.mUserInfoModel = new UserInfoModel();
            }
            item.user.mUserInfoModel.setAvatarUrl(item.user.avatarUrl);
            item.user.mUserInfoModel.setName(item.user.name);
            // A non-empty auth type marks the user as verified. The reason line then shows
            // authInfo, or is hidden when authInfo is empty.
            if (item.user.mUserAuthModel != null && !TextUtils.isEmpty(item.user.mUserAuthModel.authType)) {
                item.user.mUserInfoModel.setUserAuthType(item.user.mUserAuthModel.authType);
                item.user.mUserInfoModel.setVerifiedImageType(2);
                item.user.mUserInfoModel.setVerifiedViewVisible(true);
                if (TextUtils.isEmpty(item.user.mUserAuthModel.authInfo)) {
                    mVerifiedReasonTxt.setVisibility(View.GONE);
                } else {
                    mVerifiedReasonTxt.setVisibility(View.VISIBLE);
                    mVerifiedReasonTxt.setText(item.user.mUserAuthModel.authInfo);

                    // After layout, the reason line is hidden if it has no lines, or if its last
                    // line is ellipsized starting before its second character. For example, an
                    // ellipsis starting at offset 1 hides it, while one starting at offset 5 keeps
                    // it visible.
                    mVerifiedReasonTxt.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this,
                                    changeQuickRedirect, false, 44288, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this,
                                        changeQuickRedirect, false, 44288, new Class[0], void.class);
                                return;
                            }
                            if (mVerifiedReasonTxt != null) {
                                Layout layout = mVerifiedReasonTxt.getLayout();
                                if (layout != null) {
                                    int lineCount = layout.getLineCount();
                                    if (lineCount > 0) {
                                        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                                        if (ellipsisCount > 0 && layout.getEllipsisStart(lineCount - 1) < 2) {
                                            mVerifiedReasonTxt.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mVerifiedReasonTxt.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                }
                mAvatarImg.bindData(item.user.avatarUrl,
                        item.user.mUserAuthModel.authType, item.user.userId,
                        item.user.ornamentUrl, false);
            } else {
                item.user.mUserInfoModel.setVerifiedViewVisible(false);
                mAvatarImg.bindData(item.user.avatarUrl,
                        "", item.user.userId, item.user.ornamentUrl, false);
                mVerifiedReasonTxt.setVisibility(View.GONE);
            }
            // Author badges are drawn 13dp tall into the name row, using pooled views spaced by
            // author_badge_icon_gap.
            ViewUtils.bindAuthorBadges(getContext(),
                    mImageLoader, item.user.authorBadges, (int) UIUtils.dip2Px(getContext(), 13),
                    mNameLayout, mViewPool, getContext().getResources().getDimensionPixelSize(R.dimen.author_badge_icon_gap));
        }

        // The avatar, name and verified reason all open the author's profile when profiles are
        // enabled in settings; only the avatar and name log an event.
        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,
                        changeQuickRedirect, false, 44275, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,
                            changeQuickRedirect, false, 44275, new Class[]{View.class}, void.class);
                    return;
                }
                if (item.user != null) {
                    onEvent("click_avatar");
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivity(getActivity(),
                                item.user.userId, getPresenter().getFromPage(),
                                "", null, getPresenter().getGroupId(),
                                getPresenter().getCategory());
                    }
                }
            }
        });
        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,
                        changeQuickRedirect, false, 44276, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,
                            changeQuickRedirect, false, 44276, new Class[]{View.class}, void.class);
                    return;
                }
                if (item.user != null) {
                    onEvent("click_name");
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivity(getActivity(),
                                item.user.userId, getPresenter().getFromPage(),
                                "", null, getPresenter().getGroupId(),
                                getPresenter().getCategory());
                    }
                }
            }
        });
        mVerifiedReasonTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,
                        changeQuickRedirect, false, 44277, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,
                            changeQuickRedirect, false, 44277, new Class[]{View.class}, void.class);
                    return;
                }

                if (item.user != null) {
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivity(getActivity(),
                                item.user.userId, getPresenter().getFromPage(),
                                "", null, getPresenter().getGroupId(),
                                getPresenter().getCategory());
                    }
                }
            }
        });

        // With a quoted comment, the body becomes one spannable: content, " //", an "@name" link,
        // an optional verified icon, an optional follow label, ": " and the quoted text. For
        // example, content "hi" gives "hi //" (5 chars), "@bob" spans 5 to 9, and the quoted text
        // starts at 11.
        if (item.mHasRef && item.mRefComment != null) {
            CommentReferenceItem refComment = item.mRefComment;

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(item.content + " //");
            //需要设置字体大小
            ColorStateList xinzi = getResources().getColorStateList(R.color.ssxinzi1);
            // Each TextAppearanceSpan carries the preferred font size converted from sp to px for
            // its range.
            ssb.setSpan(new TextAppearanceSpan(null, 0,
                    (int) UIUtils.sp2px(getContext(), getCommentFontSize(mCommentFontSizePref)), xinzi, null), 0,
                    ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start;

            start = ssb.length();
            ssb.append("@");
            ssb.append(refComment.mUserName);
            // The name links to an sslocal profile URI. Clicks reach onSpanClick, which opens it
            // through AppUtil.
            String str = "sslocal://profile?uid=" + refComment.mUserId + "&source=detcom";
            int in = getResources().getColor(R.color.ssxinzi5);
            ssb.setSpan(new TouchableSpan(str, this, in, in, false), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 被@的人加V
            if (!TextUtils.isEmpty(refComment.mAuthType)) {
                // The verified icon is added only when FrescoUtils reports the image as downloaded
                // and a cached file exists on disk. Otherwise neither the icon nor its placeholder
                // text is inserted.
                String weburl = UserAuthInfoHelper.getVerifiedWebIconUrl(refComment.mAuthType, 2);
                if (!TextUtils.isEmpty(weburl)) {
                    Uri uri = Uri.parse(weburl);
                    if (FrescoUtils.isImageDownloaded(uri)) {
                        File file = FrescoUtils.getCachedImageOnDisk(uri);
                        if (file != null && file.exists()) {
                            Drawable drawable = BitmapDrawable.createFromPath(file.getPath());
                            if (drawable != null) {
                                int tstart = ssb.length();
                                // The placeholder "[verified]" is 10 characters long, so the image
                                // span covers exactly tstart to tstart + 10. The icon is one unit
                                // smaller than the font size, measured in dp, with 1dp margins.
                                ssb.append("[verified]");
                                int dim = (int) UIUtils.dip2Px(getContext(), getCommentFontSize(mCommentFontSizePref) - 1);
                                drawable.setBounds(0, 0, dim, dim);
                                CenterVerticalSSImageSpan imageSpan = new CenterVerticalSSImageSpan(drawable);
                                imageSpan.mMarginLeft = (int) UIUtils.dip2Px(getContext(), 1);
                                imageSpan.mMarginRight = (int) UIUtils.dip2Px(getContext(), 1);
                                ssb.setSpan(imageSpan, tstart, tstart + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }

            // When the quoted user is followed, friend_in_parenthese is appended if mIsFollowed is
            // also true, and concerned_in_parenthese otherwise, styled with ssxinzi3.
            if (refComment.mIsFollowing) {
                String s = getString((refComment.mIsFollowed) ? R.string.friend_in_parenthese : R.string.concerned_in_parenthese);
                int commentStart = ssb.length();
                int commentEnd = commentStart + s.length();
                ssb.append(s);
                ColorStateList att = getResources().getColorStateList(R.color.ssxinzi3);
                ssb.setSpan(new TextAppearanceSpan(null, 0,
                                (int) UIUtils.sp2px(getContext(), getCommentFontSize(mCommentFontSizePref)), att,
                                null), commentStart, commentEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            start = ssb.length();
            ssb.append(": ");
            int refTextStart = ssb.length();
            ssb.append(refComment.mText);

            ColorStateList xinzi1 = getResources().getColorStateList(R.color.ssxinzi1);
            ssb.setSpan(new TextAppearanceSpan(null, 0,
                            (int) UIUtils.sp2px(getContext(), getCommentFontSize(mCommentFontSizePref)), xinzi1,
                            null),
                    start, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The parent's rich spans apply unchanged because the content starts at offset 0. The
            // quoted comment's link and image offsets are shifted by refTextStart so they land on
            // the quoted text; in the example above, a link at 0 in the reply moves to 11.
            RichContent parentContent;
            if (StringUtils.isEmpty(item.content_rich_span)) {
                parentContent = new RichContent();
            } else {
                parentContent = GsonDependManager.inst().fromJson(item.content_rich_span, RichContent.class);
            }
            SpanDealerFactory.inst().dealSpans(ssb, parentContent);

            if (!StringUtils.isEmpty(refComment.mContentRichSpan)) {
                RichContent refRichContent = GsonDependManager.inst().fromJson(refComment.mContentRichSpan, RichContent.class);
                if (refRichContent.links != null && refRichContent.links.size() > 0) {
                    for (Link link : refRichContent.links) {
                        link.start += refTextStart;
                    }
                }

                if (refRichContent.images != null && refRichContent.images.size() > 0) {
                    for (Image image : refRichContent.images) {
                        image.start += refTextStart;
                    }
                }
                SpanDealerFactory.inst().dealSpans(ssb, refRichContent);
            }

            // The combined text is set together with the parent's RichContent, with 3dp of extra
            // line spacing.
            TTRichTextViewConfig config = new TTRichTextViewConfig().setProcessRichContent(true).
                    setExternalLinkType(2);
            mContentTxt.setText(ssb, parentContent, config);
            mContentTxt.setLineSpacing(UIUtils.dip2Px(getContext(), 3), 1f);
            mContentTxt.setMovementMethod(TouchLinkMovementMehtod.getInstance());
        } else {
            // Without a quote, the raw content is set with its parsed rich spans, or with an empty
            // RichContent when none were sent.
            TTRichTextViewConfig config = new TTRichTextViewConfig().setProcessRichContent(true).
                    setExternalLinkType(2);
            if (StringUtils.isEmpty(item.content_rich_span)) {
                RichContent richContent = new RichContent();
                mContentTxt.setText(item.content, richContent, config);
            } else {
                RichContent richContent = GsonDependManager.inst().fromJson(item.content_rich_span, RichContent.class);
                mContentTxt.setText(item.content, richContent, config);
            }
            mContentTxt.setMovementMethod(TouchLinkMovementMehtod.getInstance());
        }
        // createTime is in seconds and is converted to milliseconds; for example, 90 becomes
        // 90000.
        mTimeTxt.setText(mDateTimeFormat.format(item.createTime * 1000L));
        // A positive count shows the like title, with the arrow only in the old UI. Zero or below
        // shows the empty text, and the new UI then indents it by the content padding.
        if (item.diggCount > 0) {
            mLikeCountTxt.setText(CommentStringHelper.getLikeCountTitle(getActivity(), item.diggCount));
            mLikeArrowImg.setVisibility(CommentNewUiHelper.isNewUi() ? View.GONE : View.VISIBLE);
        } else {
            mLikeCountTxt.setText(getString(R.string.comment_detail_like_count_empty));
            mLikeArrowImg.setVisibility(View.GONE);
            if (CommentNewUiHelper.isNewUi()) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLikeCountTxt
                        .getLayoutParams();
                params.leftMargin = mLikeCountTxt.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.comment_new_ui_comment_content_padding);
                mLikeCountTxt.setLayoutParams(params);
            }
        }
        // The header tip stays visible until mNormalAdapter holds at least one comment;
        // onCommentLoaded can also hide it.
        if (mNormalAdapter != null && mNormalAdapter.getAllCommentCount() > 0) {
            mCommentHeaderTipsTxt.setVisibility(View.GONE);
        } else {
            mCommentHeaderTipsTxt.setVisibility(View.VISIBLE);
        }

        if (item.user != null) {
            UpdateUser updateUser = item.user;
            SpipeUser user = new SpipeUser(updateUser.userId);
            user.setIsFollowing(updateUser.isFollowing());
            user.setIsFollowed(updateUser.isFollowed());
            user.setIsBlocking(updateUser.isBlocking());
            user.setIsBlocked(updateUser.isBlocked());
        }
        mReportTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this,
                        changeQuickRedirect, false, 44278, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this,
                            changeQuickRedirect, false, 44278, new Class[]{View.class}, void.class);
                    return;
                }
                if (getPresenter() != null) {
                    getPresenter().reportUser();
                }
            }
        });
        // Both digg controls reflect userDigg; only the header control shows the count text.
        if (mDiggLayout != null) {
            mDiggLayout.setSelected(item.userDigg);
        }
        if (mHeaderDiggLayout != null) {
            mHeaderDiggLayout.setSelected(item.userDigg);
            mHeaderDiggLayout.setText(ViewUtils.getDiggText(item.diggCount));
        }
        if (mContentTxt != null) {
            // The font size is applied again from the current preference. Line height is read
            // before and after, so the text is set again only on a real change.
            int lineHeight = mContentTxt.getLineHeight();
            mContentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getCommentFontSize(mCommentFontSizePref));
            if (lineHeight != mContentTxt.getLineHeight()) {
                // The text is only re-set when the line height changed. It is re-set with its
                // current CharSequence, so spans on the current text are carried over.
                mContentTxt.setText(mContentTxt.getText());
            }
        }
        // Report shows when viewing someone else's comment or when logged out, and the author gets
        // delete instead. The dot is shown in both cases.
        if (isShowReportText(item.user)) {
            mReportTxt.setVisibility(View.VISIBLE);
            mCommentDotTxt.setVisibility(View.VISIBLE);
            mDeleteTxt.setVisibility(View.GONE);
        } else {
            mReportTxt.setVisibility(View.GONE);
            mCommentDotTxt.setVisibility(View.VISIBLE);
            mDeleteTxt.setVisibility(View.VISIBLE);
        }
        // In the new UI, the dot instead follows the verified reason line as it is visible right
        // now. A later hide from the post-layout check does not update the dot.
        if (CommentNewUiHelper.isNewUi() && mVerifiedReasonTxt != null && mVerifiedReasonTxt.getVisibility() == View.VISIBLE) {
            mCommentDotTxt.setVisibility(View.VISIBLE);
        } else if (CommentNewUiHelper.isNewUi()) {
            mCommentDotTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when there is no account data, when logged out, or when the user is someone
     * else who is not blocked. A null user while logged in gives false.
     */
    private boolean showPopFollow(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this,
                changeQuickRedirect, false, 44270, new Class[]{UpdateUser.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{user}, this,
                    changeQuickRedirect, false, 44270, new Class[]{UpdateUser.class}, boolean.class);
        }
        if (mSpipeData == null) {
            return true;
        } else {
            if (!mSpipeData.isLogin()
                    || (mSpipeData.isLogin() && user != null && (user.mUserId != mSpipeData.getUserId())
                    && !user.isBlocking())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The same test without the blocking check: true for missing account data, when logged out, or
     * for another user.
     */
    private boolean showPopBlock(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this,
                changeQuickRedirect, false, 44271, new Class[]{UpdateUser.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{user}, this,
                    changeQuickRedirect, false, 44271, new Class[]{UpdateUser.class}, boolean.class);
        }
        if (mSpipeData == null) {
            return true;
        } else {
            if (!mSpipeData.isLogin() || (mSpipeData.isLogin() && user != null &&
                    (user.mUserId != mSpipeData.getUserId()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * False only when logged in and the user is either null or the current account. For example,
     * being logged in as 7 and viewing user 7's comment gives false, so initHeaderViewData shows
     * delete.
     */
    private boolean isShowReportText(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this,
                changeQuickRedirect, false, 44272, new Class[]{UpdateUser.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{user}, this,
                    changeQuickRedirect, false, 44272, new Class[]{UpdateUser.class}, boolean.class);
        }
        if (mSpipeData == null) {
            return true;
        } else {
            if (!mSpipeData.isLogin() || (mSpipeData.isLogin() && user != null &&
                    (user.mUserId != mSpipeData.getUserId()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the clicked span's URI, such as the quoted user's sslocal profile link, through
     * AppUtil.
     */
    @Override
    public void onSpanClick(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this,
                changeQuickRedirect, false, 44245, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s}, this,
                    changeQuickRedirect, false, 44245, new Class[]{String.class}, void.class);
            return;
        }
        AppUtil.startAdsAppActivity(getActivity(), s);
    }

    /**
     * Resumes impressions and image loading, restyles if the theme or font changed while the page
     * was away, and sets the original-post card background again for the current theme.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44246, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44246, new Class[0], void.class);
            return;
        }
        super.onResume();
        if (mImpressionManager != null) {
            mImpressionManager.resumeImpressions();
        }
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
        tryRefreshTheme();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
        if (originContainer != null) {
            originContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .new_comment_newui_original));
        }
    }

    /**
     * Pauses image loading, matching the resume in onResume, and lets the adapter stop its own
     * work.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44247, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44247, new Class[0], void.class);
            return;
        }
        super.onStop();
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    /**
     * Impressions are packed and saved before background tasks are cancelled and the adapter is
     * released, all ahead of super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44248, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44248, new Class[0], void.class);
            return;
        }
        if (mImpressionManager != null) {
            ImpressionHelper.getInstance().saveImpressionData(mImpressionManager.packAndClearImpressions());
        }

        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (mImageLoader != null) {
            mImageLoader.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void reportReplyComment(UpdateComment replyComment) {
        if (PatchProxy.isSupport(new Object[]{replyComment}, this,
                changeQuickRedirect, false, 44249, new Class[]{UpdateComment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{replyComment}, this,
                    changeQuickRedirect, false, 44249, new Class[]{UpdateComment.class}, void.class);
            return;
        }
        if (getPresenter() != null) {
            getPresenter().reportReplyComment(replyComment);
        }
    }

    /**
     * onDiggClick toggles the header control, so it is called only when the shown state differs
     * from isDigg; calling it every time would flip a state that already matches.
     */
    @Override
    public void refreshDiggView(boolean isDigg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 44250, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 44250, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mHeaderDiggLayout != null && mHeaderDiggLayout.isDiggSelect() != isDigg) {
            mHeaderDiggLayout.onDiggClick();
        }
    }

    /**
     * Rebuilds the digger avatars at the front of mLikeAvatarLayout while keeping its last two
     * children. It also enlarges the like-count tap area inside the header on every call.
     */
    @Override
    public void updateDiggAvatarUI() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44251, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44251, new Class[0], void.class);
            return;
        }
        if (mLikeAvatarLayout == null) {
            return;
        }
        // Removes children from index 0 until two remain. For example, 5 children runs i = 3, 2, 1
        // and removes 3. With two or fewer children nothing is removed.
        if (mLikeAvatarLayout.getChildCount() > 2) {
            for (int i = mLikeAvatarLayout.getChildCount() - 2; i > 0; i--) {
                mLikeAvatarLayout.removeViewAt(0);
            }
        }
        List<UpdateUser> diggUsers = getPresenter().getDiggUsers();
        if (!CollectionUtils.isEmpty(diggUsers)) {
            // At most three avatars are added, at indices 0, 1 and 2, in front of the kept
            // children. Null users are skipped.
            int avatarCount = diggUsers.size() < 3 ? diggUsers.size() : 3;
            for (int i = 0; i < avatarCount; i++) {
                final UpdateUser user = diggUsers.get(i);
                if (user != null) {
                    UserInfoModel model = new UserInfoModel();
                    model.setName(user.name);
                    model.setAvatarUrl(user.avatarUrl);
                    if (user.mUserAuthModel != null && !TextUtils.isEmpty(user.mUserAuthModel.authType)) {
                        model.setUserAuthType(user.mUserAuthModel.authType);
                        model.setVerifiedImageType(1);
                        model.setVerifiedViewVisible(true);
                    } else {
                        model.setVerifiedViewVisible(false);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDiggAvatarSize, mDiggAvatarSize);
                    params.setMargins(0, 0, mDiggAvatarMargin, 0);
                    UserAvatarView avatarImg = (UserAvatarView) LayoutInflater.from(getActivity())
                            .inflate(R.layout.comment_detail_header_avatar, null);
                    // A profile opened from a digger avatar passes the source page with a "_dig"
                    // suffix.
                    avatarImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this,
                                    changeQuickRedirect, false, 44279, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this,
                                        changeQuickRedirect, false, 44279, new Class[]{View.class}, void.class);
                                return;
                            }
                            if (user != null) {
                                if (AppData.inst().getAppSettings().isEnableProfile()) {
                                    ProfileManager.getInstance().goToProfileActivity(getActivity(),
                                            user.userId, getPresenter().getFromPage() + "_dig",
                                            "", null, getPresenter().getGroupId(),
                                            getPresenter().getCategory());
                                }
                            }

                        }
                    });
                    mLikeAvatarLayout.addView(avatarImg, i, params);
                    avatarImg.bindData(model.getAvatarUrl(), model.getUserAuthType());
                }
            }
            if (mLikeDividerView != null) {
                mLikeDividerView.setVisibility(View.VISIBLE);
            }
        }
        if (mLikeCountTxt != null && mHeaderView != null) {
            TouchDelegateHelper.getInstance(mLikeCountTxt, mHeaderView).delegate(0, 10, 10, 20);
        }
    }

    @Override
    public void updateDiggFragmentList(UpdateUser user, boolean isDig) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isDig ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 44252, new Class[]{UpdateUser.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{user, new Byte(isDig ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 44252, new Class[]{UpdateUser.class, boolean.class}, void.class);
            return;
        }
        if (getActivity() instanceof CommentDetailActivity) {
            ((CommentDetailActivity) getActivity()).updateDiggFragmentList(user, isDig);
        }
    }

    /**
     * Inserts the reply through the adapter, then scrolls unless its row lies strictly inside the
     * visible range.
     */
    @Override
    public void addNewComment(UpdateComment mReplyComment) {
        if (PatchProxy.isSupport(new Object[]{mReplyComment}, this,
                changeQuickRedirect, false, 44253, new Class[]{UpdateComment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mReplyComment}, this,
                    changeQuickRedirect, false, 44253, new Class[]{UpdateComment.class}, void.class);
            return;
        }
        if (mReplyComment != null) {
            int position = mAdapter.addNewComment(mReplyComment);
            int firstPosition = mListView.getFirstVisiblePosition();
            int lastPosition = mListView.getLastVisiblePosition();
            // The adapter position is offset by the header count: position 0 with 2 headers is row
            // 2. If the first visible row is 3, the list scrolls so that row 1 is at the top.
            int headerPosition = position + mListView.getHeaderViewsCount();
            if (firstPosition >= headerPosition || lastPosition <= headerPosition) {
                mListView.smoothScrollToPositionFromTop(headerPosition - 1, 0);
            }
        }
    }

    /**
     * Removes a reply from the adapter only; the page stays open, unlike onCommentDeleted.
     */
    @Override
    public void deleteComment(long commentId) {
        if (PatchProxy.isSupport(new Object[]{commentId}, this,
                changeQuickRedirect, false, 44254, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentId}, this,
                    changeQuickRedirect, false, 44254, new Class[]{long.class}, void.class);
            return;
        }
        mAdapter.deleteComment(commentId);
    }

    /**
     * Hands the deleted id back to the caller as RESULT_OK with a comment_id extra, then leaves
     * through back navigation. It does nothing when the fragment is detached.
     */
    @Override
    public void onCommentDeleted(long commentId) {
        if (PatchProxy.isSupport(new Object[]{commentId}, this,
                changeQuickRedirect, false, 44255, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentId}, this,
                    changeQuickRedirect, false, 44255, new Class[]{long.class}, void.class);
            return;
        }
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("comment_id", commentId);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().onBackPressed();
        }
    }

    /**
     * Shows the deleted-state layout for the whole page.
     */
    @Override
    public void onCommentDetailDeleted() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44256, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44256, new Class[0], void.class);
            return;
        }
        deleteView.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry point for the host to fetch the header comment; skipped when there is no
     * presenter.
     */
    public void loadCommentDetail() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44257, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44257, new Class[0], void.class);
            return;
        }
        if (getPresenter() != null) {
            getPresenter().loadCommentDetail();
        }
    }

    /**
     * Requests replies with true, where the footer and scroll paths pass false.
     */
    @Override
    public void loadCommentReplyList() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44258, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44258, new Class[0], void.class);
            return;
        }
        if (getPresenter() != null) {
            getPresenter().loadMoreComment(true);
        }
    }

    /**
     * Only read in initViews, so this has effect only if called before the views are built.
     */
    @Override
    public void setShowHeaderView(boolean showHeaderView) {
        isShowHeaderView = showHeaderView;
    }

    /**
     * Returns zero until initData creates the adapter.
     */
    @Override
    public int getCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44259, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44259, new Class[0], int.class);
        }
        return mAdapter != null ? mAdapter.getAllCommentCount() : 0;
    }

    @Override
    public long getLastCommentId() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44260, new Class[0], long.class)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44260, new Class[0], long.class);
        }
        return mAdapter == null ? 0 : mAdapter.getLastCommentId();
    }

    /**
     * Applies one page result from the presenter: records error or paging state, merges comments
     * into the adapter, updates the footer and header hints, and on every outcome clears the
     * presenter's query, notifies the list and makes it visible.
     */
    @Override
    public void onCommentLoaded(CommentQueryObj queryObj, boolean success, boolean needToGotoTop) {
        if (PatchProxy.isSupport(new Object[]{queryObj, new Byte(success ? (byte) 1 : (byte) 0),
                        new Byte(needToGotoTop ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 44261, new Class[]{CommentQueryObj.class, boolean.class,
                        boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{queryObj, new Byte(success ? (byte) 1 : (byte) 0),
                            new Byte(needToGotoTop ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 44261, new Class[]{CommentQueryObj.class, boolean.class,
                            boolean.class}, void.class);
            return;
        }
        // A failure blocks scroll paging until a later success. Error 12 shows the no-connection
        // footer, and any other error shows the network-error footer.
        isLastRequestError = !success;
        if (!success) {
            if (mFooter != null) {
                if (queryObj.mError == 12) {
                    mFooter.showNoConnection();
                } else {
                    mFooter.showNetworkError();
                }
            }
        } else {
            if (getPresenter() != null) {
                getPresenter().setOffset(queryObj.mOffset);
            }
            mHasMoreComment = queryObj.mHasMore;
            // When a successful result carries no comments and the adapter holds none, a comment
            // stored under update_comment_before_verify is taken and removed. It is shown with
            // replyUser cleared, and the presenter is told about it.
            if (queryObj.mComments.isEmpty() && queryObj.mHotComments.isEmpty() && CollectionUtils.isEmpty(mAdapter.getCommentList())) {
                Object object = ParamsTransHelper.getInstance().getAndRemoveParams("update_comment_before_verify");
                if (object != null && object instanceof UpdateComment) {
                    UpdateComment updateComment = (UpdateComment) object;
                    updateComment.replyUser = null;
                    mAdapter.addNewComment(updateComment);
                    if (getPresenter() != null) {
                        getPresenter().addBeforeVerifiedComment(updateComment);
                    }
                }
            }
            // If the adapter rejects the page while more pages were promised, the query is cleared
            // and the next page is requested at once. mHasMoreComment is then cleared, so scroll
            // paging stays off until a later response sets it again.
            if (!mAdapter.loadMoreComment(queryObj.mComments, queryObj.mHotComments, queryObj.mStickComments, queryObj.mFirst)) {
                if (mHasMoreComment && getPresenter() != null) {
                    getPresenter().setQuery(null);
                    getPresenter().loadMoreComment(false);
                }
                mHasMoreComment = false;
            }
            resetFooter();
            // The jump waits 500 ms for the list to lay out the new rows. setSelection with the
            // header count puts the first adapter row at the top, for example row 2 with two
            // headers.
            if (needToGotoTop) {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this,
                                changeQuickRedirect, false, 44280, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this,
                                    changeQuickRedirect, false, 44280, new Class[0], void.class);
                            return;
                        }
                        int firstVisiblePosition = mListView.getHeaderViewsCount();
                        mListView.setSelection(firstVisiblePosition);
                    }
                }, 500);
            }
        }
        if (getPresenter() != null) {
            getPresenter().setQuery(null);
        }
        if (mAdapter != null) {
            if (CommentNewUiHelper.isNewUi()) {
                mBubbleAdapter.notifyDataSetChanged();
            } else {
                mNormalAdapter.notifyDataSetChanged();
            }
        }
        // In the new UI, an empty list hides both the all-comments hint and the tip, while a null
        // or non-empty list shows the hint. The old UI only hides the tip once comments exist.
        if (CommentNewUiHelper.isNewUi()) {
            if (mAdapter.getCommentList() != null && mAdapter.getCommentList().size() <= 0) {
                UIUtils.setViewVisibility(allHintWrapper, View.GONE);
                UIUtils.setViewVisibility(mCommentHeaderTipsTxt, View.GONE);
            } else {
                UIUtils.setViewVisibility(allHintWrapper, View.VISIBLE);
            }
        } else {
            if (mAdapter.getCommentList() != null && mAdapter.getCommentList().size() > 0) {
                UIUtils.setViewVisibility(mCommentHeaderTipsTxt, View.GONE);
            }
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the host's digger data through to the presenter; ignored when there is no presenter.
     */
    public void setDiggUsers(List<UpdateUser> diggUsers) {
        if (PatchProxy.isSupport(new Object[]{diggUsers}, this,
                changeQuickRedirect, false, 44262, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{diggUsers}, this,
                    changeQuickRedirect, false, 44262, new Class[]{List.class}, void.class);
            return;
        }
        if (getPresenter() != null) {
            getPresenter().setDiggUsers(diggUsers);
        }
    }

    public void setDiggCount(int diggCount) {
        if (PatchProxy.isSupport(new Object[]{diggCount}, this,
                changeQuickRedirect, false, 44263, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{diggCount}, this,
                    changeQuickRedirect, false, 44263, new Class[]{int.class}, void.class);
            return;
        }
        if (getPresenter() != null) {
            getPresenter().setDiggCount(diggCount);
        }
    }

    @Override
    public void syncCommentListFollowStatus(int type, BaseUser baseUser) {
    }

    /**
     * Sets the reply target used by the bottom bar and updates its hint. A null comment, or one
     * without a user, restores the default reply hint.
     */
    @Override
    public void setReplyComment(UpdateComment replyComment) {
        if (PatchProxy.isSupport(new Object[]{replyComment}, this,
                changeQuickRedirect, false, 44264, new Class[]{UpdateComment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{replyComment}, this,
                    changeQuickRedirect, false, 44264, new Class[]{UpdateComment.class}, void.class);
            return;
        }
        this.replyComment = replyComment;
        if (replyComment != null && replyComment.user != null) {
            mCommentTxt.setText(String.format(getContext().getString(R.string.fmt_update_comment_reply_hint),
                    replyComment.user.name));
        } else {
            mCommentTxt.setText(R.string.comment_item_reply);
        }
    }

    /**
     * Handles taps on reply rows. Body-area ids clear any stored target and start a reply to that
     * row at its position. The delete id calls deleteComment for deleteType 1 and
     * deleteOthersComment for 2; other types and ids do nothing.
     */
    @Override
    public void onClick(View view, UpdateComment updateComment, int position) {
        if (PatchProxy.isSupport(new Object[]{view, updateComment,
                position}, this, changeQuickRedirect, false, 44265,
                new Class[]{View.class, UpdateComment.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, updateComment,
                    position}, this, changeQuickRedirect, false, 44265,
                    new Class[]{View.class, UpdateComment.class, int.class}, void.class);
            return;
        }
        if (view.getId() == R.id.comment_count || view.getId() == R.id.layout_comment_detail_list_item
                || view.getId() == R.id.comment_new_ui_comment_content_container || view.getId() == R.id.content) {
            if (getPresenter() != null) {
                setReplyComment(null);
                getPresenter().replyComment(updateComment, false, position);
            }
        } else if (view.getId() == R.id.delete) {
            if (updateComment.deleteType == 1) {
                if (getPresenter() != null) {
                    getPresenter().deleteComment(updateComment);
                }
            } else if (updateComment.deleteType == 2) {
                if (getPresenter() != null) {
                    getPresenter().deleteOthersComment(updateComment);
                }
            }
        }
    }

    /**
     * Hides the emoji entry when the item bans faces. A null item or a missing view leaves it as
     * it is.
     */
    @Override
    public void updateBottomBar(UpdateItem updateItem) {
        if (PatchProxy.isSupport(new Object[]{updateItem}, this,
                changeQuickRedirect, false, 44266, new Class[]{UpdateItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{updateItem}, this,
                    changeQuickRedirect, false, 44266, new Class[]{UpdateItem.class}, void.class);
            return;
        }
        if (updateItem != null && mEmojiIv != null) {
            mEmojiIv.setVisibility(updateItem.banFace ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows loading while more pages are expected and hides the footer otherwise, replacing any
     * error state shown by onCommentLoaded.
     */
    public void resetFooter() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44267, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44267, new Class[0], void.class);
            return;
        }
        if (mFooter != null) {
            if (mHasMoreComment) {
                mFooter.showLoading();
            } else {
                mFooter.hide();
            }
        }
    }

    /**
     * Compares the cached night mode and font size with AppData and restyles once if either
     * changed. The new values are stored first, so onDayNightThemeChanged and getCommentFontSize
     * read them.
     */
    private void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44268, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44268, new Class[0], void.class);
            return;
        }
        boolean isNightMode = AppData.inst().isNightModeToggled();
        int commentFontSize = AppData.inst().getFontSizePref();
        if ((mIsNightMode != isNightMode) || (mCommentFontSizePref != commentFontSize)) {
            mIsNightMode = isNightMode;
            mCommentFontSizePref = commentFontSize;
            onDayNightThemeChanged();
        }
    }

    /**
     * Reads colours and drawables again from resources for the current mode, redraws list rows
     * through the active adapter, rebuilds the digger avatars and resizes the body text. Only the
     * header, bottom bar and list background are restyled directly; rows restyle when the adapter
     * notifies.
     */
    private void onDayNightThemeChanged() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 44269, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 44269, new Class[0], void.class);
            return;
        }
        if (mAdapter != null) {
            if (CommentNewUiHelper.isNewUi()) {
                mBubbleAdapter.notifyDataSetChanged();
            } else {
                mNormalAdapter.notifyDataSetChanged();
            }
        }
        mListView.setBackgroundColor(getResources().getColor(R.color.ssxinmian4));
        mBottomBarLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_tool_bar_bg));
        mCommentTxt.setTextColor(getResources().getColorStateList(R.color.ssxinzi1_selector));
        mWriteCommentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_detail_comment_btn_v2));

        mCommentTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.ic_new_write_svg), null, null, null);
        mEmojiIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji_svg));

        mForwardImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_repost_svg));
        mDiggLayout.tryRefreshTheme(mIsNightMode);
        updateDiggAvatarUI();

        mUserNameTxt.setTextColor(getResources().getColor(R.color.ssxinzi5));
        mVerifiedReasonTxt.setTextColor(getResources().getColor(R.color.ssxinzi3));
        mContentTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));
        mTimeTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));
        mCommentDotTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));
        mReportTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));
        mHeaderDiggLayout.tryRefreshTheme(mIsNightMode);
        mLikeCountTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));
        mLikeArrowImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_ask_arrow_right_svg));
        mCommentHeaderDividerView.setBackgroundColor(getResources().getColor(R.color.ssxinxian1));
        mCommentHeaderTipsTxt.setTextColor(getResources().getColor(R.color.ssxinzi1));

        mContentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getCommentFontSize(mCommentFontSizePref));

        // The new UI restyles the header content container. Otherwise, the original-post card, if
        // inflated, gets a flat background.
        if (CommentNewUiHelper.isNewUi() && mContentContainer != null) {
            mContentContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_comment_newui_bg));
        } else if (originContainer != null) {
            originContainer.setBackgroundColor(getContext().getResources().getColor(R.color.ssxinmian3));
        }
    }

    /**
     * Maps a preference index to a size in sp and falls back to index 0 when out of range. For
     * example, -1 and a value equal to the table length both give entry 0.
     */
    private int getCommentFontSize(int commentFontSizePref) {
        if (commentFontSizePref < 0 || commentFontSizePref >= Constants.NEW_DETAIL_COMMENT_FONT_SIZE.length) {
            commentFontSizePref = 0;
        }
        return Constants.NEW_DETAIL_COMMENT_FONT_SIZE[commentFontSizePref];
    }

    /**
     * Logs every event under the update_detail tag, with the label as the sub-event.
     */
    private void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false,
                44273, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{label}, this,
                    changeQuickRedirect, false, 44273, new Class[]{String.class}, void.class);
            return;
        }
        MobClickCombiner.onEvent(getActivity(), "update_detail", label);
    }
}
