/*
 * Binds one comment cell into a rounded bubble row of a comment list: avatar, name, badges,
 * verification line, description, digg and reply counts, the content text and the loaded replies.
 * initView inflates and wires the views once, and bindCommentCell fills them for each cell. The
 * reply area is rebuilt from views taken from the shared CardViewPools, and
 * recycleSubCommentContainer and onMovedToRecycle give them back. Reply author badge icons that
 * are not yet cached are downloaded in the background, and each finished download posts a message
 * through the WeakHandler. When the pending count reaches zero, handleMsg rebuilds the reply area
 * so the new icons appear. Taps become numbered calls on mOnClickCallback, while digg taps update
 * the model and the view at once and send the action only when the network is up.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.comment.CommentNewUiHelper;
import com.bytedance.article.common.digg.DiggUtils;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.model.authentication.UserAuthInfoHelper;
import com.bytedance.article.common.model.comment.ClipLinearLayout;
import com.bytedance.article.common.ui.CardViewPools;
import com.bytedance.article.common.ui.CenterVerticalSSImageSpan;
import com.bytedance.article.common.ui.EmojiAppendableEllipsisTextView;
import com.bytedance.article.common.ui.VerticalCenterImageSpan;
import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.bytedance.article.common.ui.richtext.model.Image;
import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.spandealer.SpanDealerFactory;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.comment.CommentActionThread;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.presenter.UpdateActionV2Thread;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.utils.TextViewUtils;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.detail.R;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ForumLink;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeConfig;

import im.quar.autolayout.utils.AutoUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for ellipsis taps on the main content, for handler messages from icon downloads, and for
 * taps on touchable name spans. Long presses reach onLongClick, because initView registers this
 * holder as the long-click listener.
 */
public class BubbleCommentItemHolder extends NewCommentItemHolder implements TTRichTextView.OnEllipsisTextClickListener, WeakHandler.IHandler, TouchableSpan.ITouchableSpanClick {
  /**
   * Matches the what value 1 that the icon download callbacks post and that handleMsg checks.
   */
  private static final int SUB_COMMENT_ICON_DOWNLOAD_OK = 1;
  /**
   * Equals the three lines that bindReplyListItem cuts a reply to when its layout needs more than
   * four lines.
   */
  private static final int SUB_COMMENT_MAX_LINES = 3;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set through setDetailType. When it is 2, bindReplyListItem always inflates a new reply view
   * instead of taking one from the pool.
   */
  private int detailType;
  /**
   * Holds the last reply view bound by bindReplyListItem, or null when the bound comment has no
   * replies.
   */
  CommentReplyView mBindCommentReplyView;
  private View mBottomInfoDivider;
  public ClipLinearLayout mCommentContentContainer;
  private TextView mCommentDotTxt;
  public TTRichTextView mContent;
  private ImpressionView mImpressionView;
  /**
   * Holds the last value passed to checkAndRefreshCommentContainerTheme, so that a night-mode
   * refresh reapplies the same value.
   */
  private boolean mIsInsertComment;
  private View mRootView;
  private UserAvatarView mUserAvatar;
  /**
   * Holds scaled reply author badge drawables, keyed by icon URL. The soft references may be
   * cleared under memory pressure, so every reader must handle a null from get() and fall back to
   * decoding the cached file on disk.
   */
  private Map<String, SoftReference<Drawable>> mReplyAuthorIconMap = new HashMap();
  /**
   * Counts icon downloads still pending. Both the success and failure callbacks post the message
   * that decrements it, and it is never reset between binds, so downloads started for an earlier
   * comment still count toward zero.
   */
  private AtomicInteger mSubCommentIconDownloadCount = new AtomicInteger(0);
  /**
   * One click listener is shared by the avatar, name, digg layout, reply count, forum, delete
   * button, root and content container. Each view is matched by identity and reported as a
   * numbered callback, except the digg layout, which toggles the digg locally.
   */
  private DebouncingOnClickListener mDebouncingClickListener = new DebouncingOnClickListener() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doClick(View view) {
      // When PatchProxy.isSupport is true, the call is routed to PatchProxy.accessDispatch and the
      // body is skipped. Each method in this class that starts with this guard follows the same
      // pattern.
      if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35566, new Class[]{View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35566, new Class[]{View.class}, Void.TYPE);
        return;
      }
      // Every branch sits inside this check, including the digg toggle, so without a callback no
      // tap on these views has any effect.
      if (BubbleCommentItemHolder.this.mOnClickCallback != null) {
        if (view == BubbleCommentItemHolder.this.mUserAvatar) {
          long userId = BubbleCommentItemHolder.this.mCommentCell.comment.mUserId;
          BubbleCommentItemHolder.this.mOnClickCallback.onCallback(1, view, BubbleCommentItemHolder.this);
        } else if (view == BubbleCommentItemHolder.this.mName) {
          long userId = BubbleCommentItemHolder.this.mCommentCell.comment.mUserId;
          BubbleCommentItemHolder.this.mOnClickCallback.onCallback(7, view, BubbleCommentItemHolder.this);
        } else if (view == BubbleCommentItemHolder.this.mDiggLayout) {
          BubbleCommentItemHolder.this.handleCommentDigg();
        } else if (view == BubbleCommentItemHolder.this.mCommentCount) {
          long commentId = BubbleCommentItemHolder.this.mCommentCell.comment.mId;
          MobClickCombiner.onEvent(BubbleCommentItemHolder.this.mContext, "comment", "click_reply");
          BubbleCommentItemHolder.this.mOnClickCallback.onCallback(3, view, BubbleCommentItemHolder.this);
        } else if (view != BubbleCommentItemHolder.this.mRoot && view != BubbleCommentItemHolder.this.mCommentContentContainer) {
          if (view == BubbleCommentItemHolder.this.mForum) {
            BubbleCommentItemHolder.this.mOnClickCallback.onCallback(4, view, BubbleCommentItemHolder.this);
          } else if (view == BubbleCommentItemHolder.this.mDelete) {
            BubbleCommentItemHolder.this.mOnClickCallback.onCallback(9, view, BubbleCommentItemHolder.this);
          }
        } else {
          BubbleCommentItemHolder.this.mOnClickCallback.onCallback(5, view, BubbleCommentItemHolder.this);
        }
      }
    }
  };
  private ImpressionGroup mImpressionGroup;
  private ImpressionManager mImpressionManager;
  private WeakHandler mHandler;
  private String mFromPage;
  private String mCategory;
  private JSONObject mLogJsonExtra;

  /**
   * Creates the holder without any views. initView must run before bindCommentCell, because
   * binding and theming use the views it looks up. Night mode is sampled here, so the first
   * checkAndRefreshTheme call restyles only if the mode changed after construction.
   */
  public BubbleCommentItemHolder(Context context, DiggAnimationView diggAnimationView, CardViewPools<View> viewPool, ImpressionManager impressionManager, ImpressionGroup impressionGroup, String fromPage, String category, JSONObject logJsonExtra) {
    this.mContext = context;
    this.mViewPool = viewPool;
    this.mDiggAnimationView = diggAnimationView;
    this.mImpressionManager = impressionManager;
    this.mImpressionGroup = impressionGroup;
    this.mAppData = AppData.inst();
    this.mIsNight = this.mAppData.isNightModeToggled();
    this.mNightFilter = TTUtils.getNightColorFilter();
    this.mTaskInfo = new TaskInfo();
    this.mImageManager = new BaseImageManager(context);
    this.mDateTimeFormat = DateTimeFormat.getInstance(context);
    this.mSpipeData = SpipeData.instance();
    // Converts 13dp to pixels. This caps the height of author badges next to the name, and the
    // height of reply badge bitmaps, which are scaled down but never up.
    this.mFlagIconMaxHeight = (int)UIUtils.dip2Px(this.mContext, 13.0F);
    // Messages posted from the image download callbacks are delivered to handleMsg through this
    // handler.
    this.mHandler = new WeakHandler(this);
    this.mFromPage = fromPage;
    this.mCategory = category;
    this.mLogJsonExtra = logJsonExtra;
  }

  public void setDetailType(int detailType) {
    this.detailType = detailType;
  }

  /**
   * Inflates the row, stores this holder as the root's tag and looks up the child views. The root
   * must be an ImpressionView, because it is cast to one for impression binding.
   */
  public void initView(ViewGroup group) {
    if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 35535, new Class[]{ViewGroup.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 35535, new Class[]{ViewGroup.class}, Void.TYPE);
    } else {
      this.mRoot = LayoutInflater.from(this.mContext).inflate(R.layout.new_comment_item_2_newui, group, false);
      this.mRoot.setTag(this);
      this.mRootView = this.mRoot;
      this.mImpressionView = (ImpressionView)this.mRoot;
      this.mUserAvatar = (UserAvatarView)this.mRoot.findViewById(R.id.comment_avatar_view);
      this.mName = (TextView)this.mRoot.findViewById(R.id.ss_user);
      this.mNameWrapper = (PriorityLinearLayout)this.mRoot.findViewById(R.id.name_wrapper);
      this.mCommentContentContainer = (ClipLinearLayout)this.mRoot.findViewById(R.id.comment_content_layout);
      this.mBottomInfoDivider = this.mRoot.findViewById(R.id.v_bottom_info_divider);
      this.mCommentDotTxt = (TextView)this.mRoot.findViewById(R.id.txt_comment_dot);
      this.mDescription = (TextView)this.mRoot.findViewById(R.id.description);
      this.mDiggLayout = (DiggLayout)this.mRoot.findViewById(R.id.digg_layout);
      // Digg colors and icons come from CommentNewUiHelper when the new UI is on, and from the
      // default resources otherwise. bindReplyListItem repeats the same setup for each reply's
      // digg layout.
      this.mDiggLayout.setTextColor(R.color.ssxinzi4, CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggTextColorRes() : R.color.ssxinzi13);
      this.mDiggLayout.setResource(R.drawable.comment_item_digg_press_svg, CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggDrawableRes(true) : R.drawable.comment_item_digg_normal_svg, this.mIsNight);
      this.mDiggLayout.setDrawablePadding(AutoUtils.scaleValue(3));
      // Enlarges the digg touch area by 11 units inside its grandparent view, so taps just outside
      // the icon still reach it.
      TouchDelegateHelper.getInstance(this.mDiggLayout, TouchDelegateHelper.getGrandParentView(this.mDiggLayout)).delegate(11.0F);
      this.mCommentCount = (TextView)this.mRoot.findViewById(R.id.comment_count);
      this.mContent = (TTRichTextView)this.mRoot.findViewById(R.id.content);
      this.mForum = (TextView)this.mRoot.findViewById(R.id.forum);
      this.mDelete = (TextView)this.mRoot.findViewById(R.id.delete);
      this.mSubCommentContainer = (LinearLayout)this.mRoot.findViewById(R.id.sub_comments);
      this.mVerifiedTxt = (TextView)this.mRoot.findViewById(R.id.toutiaohao_tag_and_verified_text);
      this.mUserAvatar.setOnClickListener(this.mDebouncingClickListener);
      this.mDiggLayout.setOnClickListener(this.mDebouncingClickListener);
      this.mCommentCount.setOnClickListener(this.mDebouncingClickListener);
      this.mForum.setOnClickListener(this.mDebouncingClickListener);
      this.mRoot.setOnClickListener(this.mDebouncingClickListener);
      this.mName.setOnClickListener(this.mDebouncingClickListener);
      this.mDelete.setOnClickListener(this.mDebouncingClickListener);
      // In the new UI, long presses are taken on the content bubble only. Otherwise a long press
      // anywhere on the row opens the copy/report dialog.
      if (this.mCommentContentContainer != null && CommentNewUiHelper.isNewUi()) {
        this.mCommentContentContainer.setOnLongClickListener(this);
      } else {
        this.mRoot.setOnLongClickListener(this);
      }

      this.mDiggLayout.setDiggAnimationView(this.mDiggAnimationView);
      this.mDiggLayout.enableReclick(true);
      // Runs before any bind so that colors match the current night mode. It restyles only when
      // the mode differs from mIsNight.
      this.checkAndRefreshTheme();
      TouchDelegateHelper.getInstance(this.mDelete, this.mRootView).delegate(12.5F);
      // Clips the content bubble, filling all eight radius entries with the same 17dp value so
      // every corner is rounded equally.
      this.mCommentContentContainer.setClip(true);
      float radius = UIUtils.dip2Px(this.mRootView.getContext(), 17.0F);
      float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
      this.mCommentContentContainer.setmRadius(radii);
    }
  }

  /**
   * Fills the row for one cell. A null cell, or a cell without a comment, is ignored and leaves
   * the previous content on screen. The comment model is written to as well: its user info model,
   * auth fields and deleteType are set here.
   */
  public void bindCommentCell(SpipeItem spipeItem, CommentCell commentCell, boolean expendCommentInCurrentPage, boolean unusedFlag, boolean sendForumShowEvent, boolean canDelete) {
    if (PatchProxy.isSupport(new Object[]{spipeItem, commentCell, new Byte(expendCommentInCurrentPage ? (byte)1 : (byte)0), new Byte(unusedFlag ? (byte)1 : (byte)0), new Byte(sendForumShowEvent ? (byte)1 : (byte)0), new Byte(canDelete ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35536, new Class[]{SpipeItem.class, CommentCell.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{spipeItem, commentCell, new Byte(expendCommentInCurrentPage ? (byte)1 : (byte)0), new Byte(unusedFlag ? (byte)1 : (byte)0), new Byte(sendForumShowEvent ? (byte)1 : (byte)0), new Byte(canDelete ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35536, new Class[]{SpipeItem.class, CommentCell.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
    } else if (commentCell != null && commentCell.comment != null) {
      // Registers the row's impression view for this cell in the shared impression group.
      this.mImpressionManager.bindImpression(this.mImpressionGroup, commentCell, this.mImpressionView);
      this.mSpipeItem = spipeItem;
      this.mCommentCell = commentCell;
      this.expendCommentInCurrentPage = expendCommentInCurrentPage;
      this.checkAndRefreshTheme();
      CommentItem comment = commentCell.comment;
      this.mName.setText(comment.mUserName);
      // The container gets the shared listener on each bind, so a tap on the bubble reports code
      // 5, the same as a tap on the root.
      if (this.mCommentContentContainer != null) {
        this.mCommentContentContainer.setOnClickListener(this.mDebouncingClickListener);
      }

      // Creates the user info model once. It is stored on the comment and reused on later binds.
      if (comment.mUserInfoModel == null) {
        comment.mUserInfoModel = new UserInfoModel();
      }

      comment.mUserInfoModel.setAvatarUrl(comment.mAvatar);
      // A non-empty auth type turns on the verified badge with image type 2. An empty one hides
      // the badge.
      if (!TextUtils.isEmpty(comment.mAuthType)) {
        comment.mUserInfoModel.setVerifiedImageType(2);
        comment.mUserInfoModel.setUserAuthType(comment.mAuthType);
        comment.mUserInfoModel.setVerifiedViewVisible(true);
      } else {
        comment.mUserInfoModel.setVerifiedViewVisible(false);
      }

      String userAuthInfo = comment.mUserAuthInfo;
      String authType = null;

      // Parses the auth JSON. Both keys must exist, because getString throws on a missing key. The
      // comment fields are assigned only after both reads, so either both auth fields update or
      // neither does, and authType stays null on empty or bad input.
      try {
        if (!StringUtils.isEmpty(userAuthInfo)) {
          JSONObject authJson = new JSONObject(userAuthInfo);
          String authInfo = authJson.getString("auth_info");
          userAuthInfo = authJson.getString("auth_type");
          comment.mAuthType = userAuthInfo;
          comment.mAuthInfo = authInfo;
          authType = userAuthInfo;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // authType here is the parsed value, so the avatar shows no auth mark when the auth JSON was
      // empty or failed to parse.
      this.mUserAvatar.bindData(comment.mAvatar, authType, comment.mUserId, comment.mUserDecoration, false);
      boolean hasMediaName = !StringUtils.isEmpty(comment.mMediaName);
      // The verification line has three cases. Auth info alone shows the verified reason. A media
      // name alone shows the media label. Both show the label, a comma and the reason. With
      // neither, the line is hidden (8 is View.GONE).
      if (TextUtils.isEmpty(comment.mAuthInfo) && !hasMediaName) {
        this.mVerifiedTxt.setVisibility(8);
      } else {
        this.mVerifiedTxt.setVisibility(0);
        String verifiedText;
        if (!TextUtils.isEmpty(comment.mAuthInfo) && !hasMediaName) {
          verifiedText = comment.mVerifiedReason;
        } else if (TextUtils.isEmpty(comment.mAuthInfo) && hasMediaName) {
          verifiedText = "「" + comment.mMediaName + "」头条号作者";
        } else {
          verifiedText = "「" + comment.mMediaName + "」头条号作者," + comment.mVerifiedReason;
        }

        this.mVerifiedTxt.setText(verifiedText);
      }

      // Badges from the previous bind go back to the pool before the new ones are added, so badges
      // never pile up across rebinds.
      ViewUtils.recycleAuthorBadges(this.mNameWrapper, 1, this.mImageLoader, this.mViewPool);
      ViewUtils.bindAuthorBadges(this.mContext, this.mImageLoader, comment.mAuthorFlagIcons, this.mFlagIconMaxHeight, this.mNameWrapper, this.mViewPool, this.mRoot.getResources().getDimensionPixelSize(R.dimen.author_badge_icon_gap));
      String description;
      // Without a description from the server, the publish time is shown instead. It is stored in
      // seconds and multiplied by 1000 for the millisecond formatter.
      if (StringUtils.isEmpty(comment.mDescription)) {
        description = this.mDateTimeFormat.format(comment.mPushlishTime * 1000L);
      } else {
        description = comment.mDescription;
      }

      if (!StringUtils.isEmpty(description)) {
        this.mDescription.setVisibility(0);
        this.mDescription.setText(description);
      } else {
        this.mDescription.setVisibility(8);
      }

      this.mDiggLayout.setText(ViewUtils.getDiggText(comment.mDiggCount));
      this.mDiggLayout.setSelected(comment.mUserDigg);
      // Expanded cells show every line (Integer.MAX_VALUE), and others are capped at six. The
      // reference path in bindReferenceItem sets six again.
      this.mContent.setMaxLines(commentCell.hasExpend ? 2147483647 : 6);
      this.setCommentCount(comment.mCommentCount);
      // The delete type is recomputed on each bind: 1 when the logged-in user wrote the comment, 2
      // when the caller allows deleting others' comments, 0 otherwise. The own-comment check is
      // tested first, so it takes priority over canDelete.
      comment.deleteType = 0;
      if (this.mSpipeData.isLogin() && this.mSpipeData.getUserId() == comment.mUserId) {
        comment.deleteType = 1;
      } else if (canDelete) {
        comment.deleteType = 2;
      }

      this.mDelete.setVisibility(comment.deleteType == 0 ? 8 : 0);
      ForumLink forumLink;
      // The forum row appears only when the link exists and has text. Otherwise it is hidden.
      if (comment.mForumLink != null && !StringUtils.isEmpty(comment.mForumLink.text)) {
        forumLink = comment.mForumLink;
        this.mForum.setText(forumLink.text);
        this.mForum.setVisibility(0);
        String text;
        // For the show event, the forum id comes from the link scheme's cid or fid query
        // parameter, depending on the concern setting. A missing or unparsable value leaves it at
        // 0, and the event is still sent.
        if (sendForumShowEvent) {
          boolean showConcern = AppData.inst().showConcernArchitecture();
          long forumId = 0L;
          if (!TextUtils.isEmpty(forumLink.scheme)) {
            try {
              Uri schemeUri = Uri.parse(forumLink.scheme);
              text = showConcern ? "cid" : "fid";
              text = schemeUri.getQueryParameter(text);
              if (!StringUtils.isEmpty(text)) {
                forumId = Long.valueOf(text);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          text = showConcern ? "concern_page" : "forum_detail";
          MobClickCombiner.onEvent(this.mContext, text, "show_detail_comment", forumId, comment.mGroupId);
        }
      } else {
        this.mForum.setVisibility(8);
      }

      // The order matters. Downloads start first, so icons already cached can be drawn now. Old
      // reply views then go back to the pool, and the reply area is rebuilt. Icons that were
      // missing trigger a second rebuild later in handleMsg.
      this.downloadSubCommentAutherIcons(comment);
      this.recycleSubCommentContainer();
      this.addSubCommentContainer(comment);
      this.mContent.setOnEllipsisTextClickListener(this);
      if (CommentNewUiHelper.isNewUi()) {
        // Runs after setCommentCount, so in the new UI the count pill styling applied there is
        // cleared again.
        this.changeCommentCountTheme();
      }

    }
  }

  /**
   * Builds both the reply list and the main content text. It is called from bindCommentCell and
   * again from handleMsg after icon downloads. Each call must follow recycleSubCommentContainer,
   * or reply views would be added twice.
   */
  private void addSubCommentContainer(CommentItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 35537, new Class[]{CommentItem.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 35537, new Class[]{CommentItem.class}, Void.TYPE);
    } else {
      this.bindReplyListContainer(item);
      boolean validFontSize = false;
      int fontSizePref;
      // A font preference outside 0..3 falls back to 0. For example, a stored 5 renders at the
      // first size in the table.
      if ((fontSizePref = this.mAppData.getFontSizePref()) >= 0 && fontSizePref <= 3) {
        validFontSize = true;
      }

      if (!validFontSize) {
        fontSizePref = 0;
      }

      RichContent content = null;

      // Missing or malformed rich span JSON is swallowed and leaves content null, so the text is
      // shown without links or images.
      try {
        content = GsonDependManager.inst().fromJson(item.content_rich_span, RichContent.class);
      } catch (Exception e) {
      }

      // A comment that quotes another comment gets the composed reference text. Any other comment
      // shows its own text with its rich spans.
      if (item.mHasRef && item.mReferenceInfo != null) {
        this.bindReferenceItem(item, fontSizePref, content);
      } else {
        DetailStyleConfigUtils.updateTextSize(4, this.mContent, this.getCommentFontSize(fontSizePref));
        // The layout width is the screen width less 127dp. On a 1080px screen at 3x density that
        // is 1080 - 381 = 699px. The static layout built at this width supplies the line count the
        // rich text view needs.
        int width = (int)((float)UIUtils.getScreenWidth(this.mContext) - UIUtils.dip2Px(this.mContext, 127.0F));
        StaticLayout staticLayout = TextViewUtils.getStaticLayout(item.mContent, this.mContent, width);
        this.mContent.setText(item.mContent, content, (new TTRichTextViewConfig()).setProcessRichContent(true).setExternalLinkType(2).setStaticLayout(staticLayout).setExpectedWidth(width).setLineCount(staticLayout.getLineCount()));
      }

    }
  }

  /**
   * Composes the main text as the comment text, " //@" and the quoted user's name, an optional
   * verified icon and follow label, then ": " and the quoted text. The result is shown capped at
   * six lines, with a tappable name.
   */
  private void bindReferenceItem(CommentItem item, int fontSizePref, RichContent content) {
    if (PatchProxy.isSupport(new Object[]{item, fontSizePref, content}, this, changeQuickRedirect, false, 35538, new Class[]{CommentItem.class, Integer.TYPE, RichContent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{item, fontSizePref, content}, this, changeQuickRedirect, false, 35538, new Class[]{CommentItem.class, Integer.TYPE, RichContent.class}, Void.TYPE);
    } else {
      CommentReferenceItem refItem = item.mReferenceInfo;
      SpannableStringBuilder builder = new SpannableStringBuilder();
      builder.append(item.mContent + " //");
      // Rich spans are applied while the builder holds only the comment text and the " //"
      // separator, so their offsets still index into the comment text.
      SpanDealerFactory.inst().dealSpans(builder, content);
      int nameStart = builder.length();
      builder.append("@");
      builder.append(refItem.mUserName);
      int color = this.mContext.getResources().getColor(R.color.ssxinzi5);
      String profileUrl = "sslocal://profile?uid=" + refItem.mUserId + "&from_page=" + this.mFromPage + "&category_name=" + this.mCategory;
      // The name span covers the "@" and the name, and flag 33 is
      // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE. A tap on it reaches onSpanClick with the profile URL.
      builder.setSpan(new TouchableSpan(profileUrl, this, color, color, false), nameStart, builder.length(), 33);
      if (!TextUtils.isEmpty(refItem.mAuthType)) {
        String iconUrl = UserAuthInfoHelper.getVerifiedWebIconUrl(refItem.mAuthType, 2);
        if (!TextUtils.isEmpty(iconUrl)) {
          Uri iconUri = Uri.parse(iconUrl);
          // The verified icon is drawn only when Fresco already has it on disk. Nothing is
          // downloaded here, so an uncached icon is left out.
          if (FrescoUtils.isImageDownloaded(iconUri)) {
            File cachedFile;
            if ((cachedFile = FrescoUtils.getCachedImageOnDisk(iconUri)) != null && cachedFile.exists()) {
              Drawable iconDrawable;
              if ((iconDrawable = BitmapDrawable.createFromPath(cachedFile.getPath())) != null) {
                int iconStart = builder.length();
                // The image span set over exactly iconStart to iconStart + 10 covers this
                // ten-character placeholder.
                builder.append("[verified]");
                // The icon size is one less than the comment font size, in dp. With a font size of
                // 16 the icon is 15dp square.
                int iconSize = (int)UIUtils.dip2Px(this.mContext, (float)(this.getCommentFontSize(fontSizePref) - 1));
                iconDrawable.setBounds(0, 0, iconSize, iconSize);
                CenterVerticalSSImageSpan iconSpan = new CenterVerticalSSImageSpan(iconDrawable);
                iconSpan.mMarginLeft = (int)UIUtils.dip2Px(this.mContext, 2.0F);
                iconSpan.mMarginRight = (int)UIUtils.dip2Px(this.mContext, 2.0F);
                builder.setSpan(iconSpan, iconStart, iconStart + 10, 33);
              }
            }
          }
        }
      }

      String followText;
      // The follow label appears only when the current user follows the quoted user. A mutual
      // follow uses the friend string instead.
      if (refItem.mIsFollowing) {
        if (refItem.mIsFollowed) {
          followText = this.mContext.getString(R.string.friend_in_parenthese);
        } else {
          followText = this.mContext.getString(R.string.concerned_in_parenthese);
        }

        int followStart = builder.length();
        int followLength = followText.length();
        int followEnd = followStart + followLength;
        builder.append(followText);
        ColorStateList followColor = this.mContext.getResources().getColorStateList(R.color.ssxinzi3);
        // Styles the label in color ssxinzi3 at the comment font size converted from sp. The span
        // ends at the label's length past its start.
        builder.setSpan(new TextAppearanceSpan((String)null, 0, (int)UIUtils.sp2px(this.mContext, (float)this.getCommentFontSize(fontSizePref)), followColor, (ColorStateList)null), followStart, followEnd, 33);
      }

      builder.append(": ");
      builder.append(refItem.mText);
      // Reference text is capped at six lines even for expanded cells, overriding the limit set in
      // bindCommentCell.
      this.mContent.setMaxLines(6);
      this.mContent.setDefaultLines(6);
      int width = (int)((float)UIUtils.getScreenWidth(this.mContext) - UIUtils.dip2Px(this.mContext, 127.0F));
      StaticLayout staticLayout = TextViewUtils.getStaticLayout(builder, this.mContent, width);
      // The touch movement method lets the TouchableSpan on the quoted name receive taps.
      this.mContent.setMovementMethod(TouchLinkMovementMehtod.getInstance());
      this.mContent.setLineSpacing(UIUtils.dip2Px(this.mContext, 3.0F), 1.0F);
      // An empty RichContent is passed because the spans were already applied to the builder
      // above.
      this.mContent.setText(builder, new RichContent(), (new TTRichTextViewConfig()).setProcessRichContent(true).setExternalLinkType(2).setStaticLayout(staticLayout).setExpectedWidth(width).setLineCount(staticLayout.getLineCount()));
    }
  }

  /**
   * Adds one reply view per loaded reply, plus a "view all replies" text when the server count is
   * larger than the loaded list. The container is shown only when replies exist. With none, this
   * method only clears mBindCommentReplyView.
   */
  private void bindReplyListContainer(CommentItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 35539, new Class[]{CommentItem.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 35539, new Class[]{CommentItem.class}, Void.TYPE);
    } else if (item.mReplyList != null && item.mReplyList.size() > 0) {
      List<CommentItem> replyList = item.mReplyList;
      byte first = 0;
      int index = replyList.size();
      int totalCount = index;
      // totalCount is the loaded count, plus one when more replies exist. With 2 loaded and
      // mCommentCount 5, totalCount is 3, so the extra entry is added. With mCommentCount 2 it
      // stays 2 and no entry is added.
      if (item.mCommentCount > index) {
        totalCount = index + 1;
      }

      for(index = first; index < replyList.size(); ++index) {
        this.bindReplyListItem(item, replyList, totalCount, index);
      }

      // More replies than shown: append a "view all replies" entry
      if (totalCount > replyList.size()) {
        // Pool key 0 holds plain TextViews. A new one is created when the pool has none.
        TextView viewAllText = (TextView)this.mViewPool.acquire(0);
        if (viewAllText == null) {
          viewAllText = new TextView(this.mContext);
        }

        // The entry shows the server total, not the loaded count, formatted into the string
        // resource.
        viewAllText.setText(String.format(this.mRoot.getResources().getString(R.string.comment_view_all_replies), item.mCommentCount));
        viewAllText.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi1_selector));
        viewAllText.setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35561, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35561, new Class[]{View.class}, Void.TYPE);
            } else {
              if (BubbleCommentItemHolder.this.mOnClickCallback != null) {
                BubbleCommentItemHolder.this.mOnClickCallback.onCallback(10, view, BubbleCommentItemHolder.this);
              }

            }
          }
        });
        // -2 is WRAP_CONTENT in both directions. The left margin lines the entry up with the reply
        // views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = (int)UIUtils.dip2Px(this.mContext, 6.0F);
        params.leftMargin = this.mContext.getResources().getDimensionPixelOffset(R.dimen.comment_new_ui_reply_contain_left);
        // A pooled view may still be attached to another parent. It is detached first, because
        // addView throws for a view that already has a parent.
        if (viewAllText.getParent() != null && viewAllText.getParent() instanceof ViewGroup) {
          ((ViewGroup)viewAllText.getParent()).removeView(viewAllText);
        }

        this.mSubCommentContainer.addView(viewAllText, params);
      }

      // Visibility marks the container as holding pooled children, and recycleSubCommentContainer
      // acts only while it is visible.
      this.mSubCommentContainer.setVisibility(0);
    } else {
      this.mBindCommentReplyView = null;
    }
  }

  /**
   * Builds one reply view: a tappable name with badges and a follow label, the avatar, a digg
   * layout tied to this reply, and the reply text limited by its line count. The view is appended
   * to the reply container.
   */
  private void bindReplyListItem(final CommentItem item, List<CommentItem> replyList, int totalCount, int index) {
    if (PatchProxy.isSupport(new Object[]{item, replyList, totalCount, index}, this, changeQuickRedirect, false, 35540, new Class[]{CommentItem.class, List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{item, replyList, totalCount, index}, this, changeQuickRedirect, false, 35540, new Class[]{CommentItem.class, List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
    } else {
      final CommentItem replyItem = replyList.get(index);
      SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
      nameBuilder.append(replyItem.mUserName);
      int color = this.mContext.getResources().getColor(R.color.ssxinzi5);
      String profileUrl = "sslocal://profile?uid=" + replyItem.mUserId + "&from_page=" + this.mFromPage + "&category_name=" + this.mCategory;
      // The name span opens the replier's profile through onSpanClick.
      TouchableSpan nameSpan = new TouchableSpan(profileUrl, this, color, color, false);
      nameBuilder.setSpan(nameSpan, 0, nameBuilder.length(), 33);
      // Each badge becomes a "[custom]" placeholder covered by an image span, but only for icons
      // Fresco has already downloaded. The others were queued by downloadSubCommentAutherIcons.
      if (replyItem.mAuthorFlagIcons != null) {
        Iterator flagIterator = replyItem.mAuthorFlagIcons.iterator();

        while(flagIterator.hasNext()) {
          ImageInfo flagIcon = (ImageInfo)flagIterator.next();

          try {
            // The icon URL is the "url" field of the first object in mUrlList, parsed as a JSON
            // array. Bad JSON or an empty array throws, and only that badge is skipped.
            String iconUrl = ((JSONObject)(new JSONArray(flagIcon.mUrlList)).get(0)).getString("url");
            if (FrescoUtils.isImageDownloaded(Uri.parse(iconUrl))) {
              int iconStart = nameBuilder.length();
              // The end is the start plus 8, the length of the placeholder appended next.
              int iconEnd = iconStart + 8;
              nameBuilder.append("[custom]");
              Drawable iconDrawable = null;
              // A cache hit can still yield null when the soft reference was cleared. That case
              // falls through to decoding the file below.
              if (this.mReplyAuthorIconMap.containsKey(iconUrl)) {
                iconDrawable = this.mReplyAuthorIconMap.get(iconUrl).get();
              }

              if (iconDrawable == null) {
                File cachedFile;
                if ((cachedFile = FrescoUtils.getCachedImageOnDisk(Uri.parse(iconUrl))) != null && cachedFile.exists()) {
                  Bitmap bitmap = BitmapFactory.decodeFile(cachedFile.getPath());
                  // The scale keeps the height at or below mFlagIconMaxHeight and never enlarges.
                  // A 60px bitmap with a 39px cap scales by 0.65, while a 20px bitmap keeps a
                  // scale of 1.
                  float scale = (float)Math.min(this.mFlagIconMaxHeight, bitmap.getHeight()) / (float)bitmap.getHeight();
                  Matrix matrix = new Matrix();
                  matrix.postScale(scale, scale);
                  Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                  iconDrawable = new BitmapDrawable(this.mContext.getResources(), scaledBitmap);
                  this.mReplyAuthorIconMap.put(iconUrl, new SoftReference(iconDrawable));
                }
              }

              if (iconDrawable != null) {
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                // The night filter is set or cleared on each bind, because the cached drawables
                // are shared across binds.
                iconDrawable.setColorFilter(ThemeConfig.isNightModeToggled() ? TTUtils.getNightColorFilter() : null);
                VerticalCenterImageSpan iconSpan = new VerticalCenterImageSpan(iconDrawable);
                iconSpan.mMarginLeft = (int)UIUtils.dip2Px(this.mContext, 2.0F);
                iconSpan.mMarginRight = (int)UIUtils.dip2Px(this.mContext, 2.0F);
                nameBuilder.setSpan(iconSpan, iconStart, iconEnd, 33);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      String followText;
      // Same follow label as in bindReferenceItem, but at 13sp regardless of the font preference.
      if (replyItem.mIsFollowing) {
        if (replyItem.mIsFollowed) {
          followText = this.mContext.getString(R.string.friend_in_parenthese);
        } else {
          followText = this.mContext.getString(R.string.concerned_in_parenthese);
        }

        int followStart = nameBuilder.length();
        int followLength = followText.length();
        int followEnd = followStart + followLength;
        nameBuilder.append(followText);
        ColorStateList followColor = this.mContext.getResources().getColorStateList(R.color.ssxinzi3);
        nameBuilder.setSpan(new TextAppearanceSpan((String)null, 0, (int)UIUtils.sp2px(this.mContext, 13.0F), followColor, (ColorStateList)null), followStart, followEnd, 33);
      }

      CommentReplyView replyView;
      // When detailType is 2, a new reply view is always inflated. Other types reuse a pooled view
      // from key 3 when one is available.
      if (this.detailType != 2) {
        replyView = (CommentReplyView)this.mViewPool.acquire(3);
      } else {
        replyView = null;
      }

      if (replyView == null) {
        replyView = (CommentReplyView)LayoutInflater.from(this.mContext).inflate(R.layout.comment_reply_item, (ViewGroup)null, false);
      }

      replyView.mUserNameText.setText(nameBuilder);
      replyView.commentContentWrapper.setBackgroundResource(0);
      replyView.mUserNameText.setMovementMethod(TouchLinkMovementMehtod.getInstance());
      replyView.commentContentWrapper.setBackgroundResource(R.drawable.new_comment_newui_bg);
      // After the loop in bindReplyListContainer, this points at the last reply bound.
      this.mBindCommentReplyView = replyView;
      if (replyItem.mUserInfoModel == null) {
        replyItem.mUserInfoModel = new UserInfoModel();
      }

      replyItem.mUserInfoModel.setAvatarUrl(replyItem.mAvatar);
      if (!TextUtils.isEmpty(replyItem.mAuthType)) {
        replyItem.mUserInfoModel.setVerifiedImageType(2);
        replyItem.mUserInfoModel.setUserAuthType(replyItem.mAuthType);
        replyItem.mUserInfoModel.setVerifiedViewVisible(true);
      } else {
        replyItem.mUserInfoModel.setVerifiedViewVisible(false);
      }

      // The avatar binds the reply's user info. A tap on it goes through handleReplyUserClick with
      // fromUserSpan set to false.
      replyView.mAvatar.bind(replyItem.mUserInfoModel);
      replyView.mAvatar.setAvatarClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35562, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35562, new Class[]{View.class}, Void.TYPE);
          } else {
            BubbleCommentItemHolder.this.handleReplyUserClick(view, item, replyItem, false);
          }
        }
      });
      replyView.mDiggLayout.setTextColor(R.color.ssxinzi4, CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggTextColorRes() : R.color.ssxinzi13);
      replyView.mDiggLayout.setResource(R.drawable.comment_item_digg_press_svg, CommentNewUiHelper.isNewUi() ? CommentNewUiHelper.getNewDiggDrawableRes(true) : R.drawable.comment_item_digg_normal_svg, this.mIsNight);
      replyView.mDiggLayout.setDrawablePadding(AutoUtils.scaleValue(3));
      replyView.mDiggLayout.setDiggAnimationView(this.mDiggAnimationView);
      replyView.mDiggLayout.enableReclick(true);
      replyView.mDiggLayout.setText(ViewUtils.getDiggText(replyItem.mDiggCount));
      replyView.mDiggLayout.setSelected(replyItem.mUserDigg);
      TouchDelegateHelper.getInstance(replyView.mDiggLayout, TouchDelegateHelper.getGrandParentView(replyView.mDiggLayout)).delegate(11.0F);
      // Captured so the listener updates the digg layout of this exact reply view.
      final DiggLayout replyDigg = replyView.mDiggLayout;
      replyView.mDiggLayout.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35563, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35563, new Class[]{View.class}, Void.TYPE);
          } else {
            BubbleCommentItemHolder.this.handlReplyCommentDigg(item, replyItem, replyDigg);
          }
        }
      });
      SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
      // offset is the builder's length before the reply text is appended. Link and image starts
      // are moved by it below, so span positions index into the builder.
      int offset = contentBuilder.length();
      contentBuilder.append(replyItem.mContent);
      RichContent richContent = null;

      try {
        richContent = GsonDependManager.inst().fromJson(replyItem.content_rich_span, RichContent.class);
      } catch (Exception e) {
      }

      // Shift rich spans by the text already in the builder
      if (richContent != null) {
        Iterator spanIterator;
        if (richContent.links != null && richContent.links.size() > 0) {
          spanIterator = richContent.links.iterator();

          while(spanIterator.hasNext()) {
            Link link = (Link)spanIterator.next();
            link.start += offset;
          }
        }

        if (richContent.images != null && richContent.images.size() > 0) {
          spanIterator = richContent.images.iterator();

          while(spanIterator.hasNext()) {
            Image image = (Image)spanIterator.next();
            image.start += offset;
          }
        }
      }

      SpanDealerFactory.inst().dealSpans(contentBuilder, richContent);
      final TTRichTextView contentView = replyView.mCommentContent;
      contentView.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi1));
      // A tap on the reply bubble reports code 19 with the reply id. The ellipsis listener below
      // reports the same code.
      View.OnClickListener contentClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
          if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35564, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35564, new Class[]{View.class}, Void.TYPE);
          } else {
            if (BubbleCommentItemHolder.this.mOnClickCallback != null) {
              BubbleCommentItemHolder.this.mOnClickCallback.onCallback(19, view, BubbleCommentItemHolder.this, replyItem.mId);
            }

          }
        }
      };
      replyView.commentContentWrapper.setOnClickListener(contentClickListener);
      contentView.setTextSize(CommentNewUiHelper.getReplyFontSize(this.mContext));
      // Replies are laid out at the screen width less 157dp, 30dp narrower than the main text.
      int width = (int)((float)UIUtils.getScreenWidth(this.mContext) - UIUtils.dip2Px(this.mContext, 157.0F));
      StaticLayout staticLayout = TextViewUtils.getStaticLayout(contentBuilder, contentView, width);
      // A reply of up to four lines shows in full. A longer one is cut to three lines, so a 4-line
      // reply shows 4 lines and a 5-line reply shows 3.
      if (staticLayout.getLineCount() <= 4) {
        contentView.setMaxLines(staticLayout.getLineCount());
      } else {
        contentView.setMaxLines(3);
      }

      contentView.setText(contentBuilder, new RichContent(), (new TTRichTextViewConfig()).setProcessRichContent(true).setExternalLinkType(2).setStaticLayout(staticLayout).setExpectedWidth(width).setJustEllipsize(false).setLineCount(staticLayout.getLineCount()));
      contentView.setMovementMethod(TouchLinkMovementMehtod.getInstance());
      contentView.setOnEllipsisTextClickListener(new TTRichTextView.OnEllipsisTextClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onEllipsisClick() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35565, new Class[0], Void.TYPE);
          } else {
            if (BubbleCommentItemHolder.this.mOnClickCallback != null) {
              BubbleCommentItemHolder.this.mOnClickCallback.onCallback(19, contentView, BubbleCommentItemHolder.this, replyItem.mId);
            }

          }
        }
      });
      // Replies are appended in list order, ahead of any "view all" entry that
      // bindReplyListContainer adds afterwards.
      this.mSubCommentContainer.addView(replyView);
    }
  }

  /**
   * Packs the reply id, the parent comment's group id and constant position and type labels into a
   * bundle. It reports code 18 for name span taps and code 20 for avatar taps. Nothing happens
   * without a callback.
   */
  private void handleReplyUserClick(View view, CommentItem item, CommentItem replyItem, boolean fromUserSpan) {
    if (PatchProxy.isSupport(new Object[]{view, item, replyItem, fromUserSpan ? (byte)1 : 0}, this, changeQuickRedirect, false, 35541, new Class[]{View.class, CommentItem.class, CommentItem.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, item, replyItem, fromUserSpan ? (byte)1 : 0}, this, changeQuickRedirect, false, 35541, new Class[]{View.class, CommentItem.class, CommentItem.class, Boolean.TYPE}, Void.TYPE);
    } else {
      if (this.mOnClickCallback != null) {
        Bundle bundle = new Bundle();
        bundle.putLong("comment_id", replyItem.mId);
        bundle.putLong("group_id", item.mGroupId);
        bundle.putString("comment_position", "article_detail");
        bundle.putString("comment_type", "comment_reply");
        if (fromUserSpan) {
          this.mOnClickCallback.onCallback(18, view, this, replyItem, bundle);
        } else {
          this.mOnClickCallback.onCallback(20, view, this, replyItem, bundle);
        }
      }

    }
  }

  /**
   * Toggles the digg on a reply. It logs comment_digg or comment_undigg from the current state,
   * and sends the action for the parent comment and the reply when the network is up. The model
   * and the layout are updated either way, so an offline tap changes local state only.
   */
  private void handlReplyCommentDigg(CommentItem item, CommentItem replyItem, DiggLayout diggLayout) {
    if (PatchProxy.isSupport(new Object[]{item, replyItem, diggLayout}, this, changeQuickRedirect, false, 35542, new Class[]{CommentItem.class, CommentItem.class, DiggLayout.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{item, replyItem, diggLayout}, this, changeQuickRedirect, false, 35542, new Class[]{CommentItem.class, CommentItem.class, DiggLayout.class}, Void.TYPE);
    } else {
      // The group id for the event falls back to 0 when no item is bound.
      long groupId = 0L;
      if (this.mSpipeItem != null) {
        groupId = this.mSpipeItem.mGroupId;
      }

      long commentId = replyItem.mId;
      Bundle bundle = new Bundle();
      bundle.putLong("group_id", groupId);
      bundle.putLong("comment_id", commentId);
      bundle.putString("comment_position", "article_detail");
      bundle.putString("comment_type", "comment_reply");
      String action;
      boolean userDigg;
      if (replyItem.mUserDigg) {
        AppLogNewUtils.onEventV3Bundle("comment_undigg", bundle);
        action = "cancel_digg";
        userDigg = false;
      } else {
        AppLogNewUtils.onEventV3Bundle("comment_digg", bundle);
        action = "digg";
        userDigg = true;
      }

      if (NetworkUtils.isNetworkAvailable(this.mContext)) {
        UpdateActionData actionData;
        (actionData = new UpdateActionData(4)).setCommentId(item.mId);
        actionData.setReplyCommentId(replyItem.mId);
        actionData.setAction(action);
        (new UpdateActionV2Thread(this.mContext, actionData)).start();
      }

      replyItem.mUserDigg = userDigg;
      replyItem.mDiggCount = DiggUtils.getSafeCount(userDigg, replyItem.mDiggCount);
      diggLayout.setText(ViewUtils.getDiggText(replyItem.mDiggCount));
      // The layout's selected state is flipped only when it disagrees with the new state, so a
      // layout already in that state does not animate again.
      if (diggLayout.isDiggSelect() != userDigg) {
        diggLayout.onDiggClick();
      }

    }
  }

  /**
   * True only when the bound cell's comment has a non-empty reply list. A null anywhere along the
   * chain gives false.
   */
  private boolean hasVisibleReplyComment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35543, new Class[0], Boolean.TYPE)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35543, new Class[0], Boolean.TYPE);
    } else {
      boolean hasReply = false;
      if (this.mCommentCell != null && this.mCommentCell.comment != null && this.mCommentCell.comment.mReplyList != null && this.mCommentCell.comment.mReplyList.size() > 0) {
        hasReply = true;
      }

      return hasReply;
    }
  }

  /**
   * Clears the count pill's padding and background, and hides the divider, when the count text is
   * the bare reply label, replies are shown, or the new UI is on. Otherwise it applies the same
   * pill styling that setCommentCount uses for positive counts.
   */
  private void changeCommentCountTheme() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35544, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35544, new Class[0], Void.TYPE);
    } else if (this.mCommentCount.getText().toString().trim().equals(this.mContext.getResources().getString(R.string.comment_item_reply)) || this.hasVisibleReplyComment() || CommentNewUiHelper.isNewUi()) {
      this.mCommentCount.setPadding(0, 0, 0, 0);
      this.mCommentCount.setBackgroundDrawable((Drawable)null);
      this.mBottomInfoDivider.setVisibility(8);
      this.mCommentDotTxt.setPadding(0, 0, 0, 0);
    } else {
      int horizontalPadding = this.mContext.getResources().getDimensionPixelSize(R.dimen.comment_item_count_padding_horizontal);
      int verticalPadding = this.mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_count_padding_vertical);
      this.mCommentCount.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      this.mCommentCount.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.comment_reply_count_bg));
      this.mBottomInfoDivider.setVisibility(0);
      horizontalPadding = this.mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_dot_padding_right);
      this.mCommentDotTxt.setPadding(0, 0, horizontalPadding, 0);
    }

  }

  /**
   * A count of zero or less drops the pill background, padding and divider, and a positive count
   * adds them. The text always comes from getDisplayCount.
   */
  public void setCommentCount(int count) {
    if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 35545, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 35545, new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      int padding;
      if (count <= 0) {
        this.mCommentCount.setPadding(0, 0, 0, 0);
        this.mCommentCount.setBackgroundDrawable((Drawable)null);
        this.mBottomInfoDivider.setVisibility(8);
        this.mCommentDotTxt.setPadding(0, 0, 0, 0);
      } else {
        padding = this.mContext.getResources().getDimensionPixelSize(R.dimen.comment_item_count_padding_horizontal);
        int verticalPadding = this.mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_count_padding_vertical);
        this.mCommentCount.setPadding(padding, verticalPadding, padding, verticalPadding);
        this.mCommentCount.setBackgroundResource(R.drawable.comment_reply_count_bg);
        this.mBottomInfoDivider.setVisibility(0);
        padding = this.mContext.getResources().getDimensionPixelOffset(R.dimen.comment_item_dot_padding_right);
        this.mCommentDotTxt.setPadding(0, 0, padding, 0);
      }

      this.mCommentCount.setText(this.getDisplayCount(count));
    }
  }

  /**
   * Toggles the main comment's digg. It needs a bound cell, because it reads mCommentCell.comment
   * without a null check. The model is updated before the request thread starts, so the thread
   * gets the comment in its new state. Offline, the change stays local.
   */
  private void handleCommentDigg() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35546, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35546, new Class[0], Void.TYPE);
    } else {
      long groupId = 0L;
      if (this.mSpipeItem != null) {
        groupId = this.mSpipeItem.mGroupId;
      }

      long commentId = this.mCommentCell.comment.mId;
      // The event is logged with the state before toggling. A cancel also logs comment_undigg
      // through onCancelDiggEvent.
      MobClickCombiner.onEvent(this.mContext, "comment", "digg_button", groupId, commentId);
      String action;
      boolean userDigg = !this.mCommentCell.comment.mUserDigg;
      if (userDigg) {
        action = "digg";
      } else {
        this.onCancelDiggEvent();
        action = "cancel_digg";
      }

      this.mCommentCell.comment.mUserDigg = userDigg;
      this.mCommentCell.comment.mDiggCount = DiggUtils.getSafeCount(userDigg, this.mCommentCell.comment.mDiggCount);
      if (NetworkUtils.isNetworkAvailable(this.mContext)) {
        (new CommentActionThread(this.mContext, null, action, this.mCommentCell.comment, this.mSpipeItem)).start();
      }

      this.mDiggLayout.setText(ViewUtils.getDiggText(this.mCommentCell.comment.mDiggCount));
      if (this.mDiggLayout.isDiggSelect() != userDigg) {
        this.mDiggLayout.onDiggClick();
      }

    }
  }

  /**
   * Sends comment_undigg only when an item is bound. The comment and user ids are added only when
   * a comment is bound.
   */
  private void onCancelDiggEvent() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35547, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35547, new Class[0], Void.TYPE);
    } else {
      if (this.mSpipeItem != null) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", this.mSpipeItem.mGroupId);
        bundle.putLong("item_id", this.mSpipeItem.mItemId);
        if (this.mCommentCell != null && this.mCommentCell.comment != null) {
          bundle.putLong("comment_id", this.mCommentCell.comment.mId);
          bundle.putLong("user_id", this.mCommentCell.comment.mUserId);
        }

        AppLogNewUtils.onEventV3Bundle("comment_undigg", bundle);
      }

    }
  }

  /**
   * Records the insert flag and, in the new UI, resets the content bubble's background to the
   * bubble drawable.
   */
  public void checkAndRefreshCommentContainerTheme(boolean isInsertComment) {
    if (PatchProxy.isSupport(new Object[]{isInsertComment ? (byte)1 : 0}, this, changeQuickRedirect, false, 35548, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{isInsertComment ? (byte)1 : 0}, this, changeQuickRedirect, false, 35548, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      if (isInsertComment != this.mIsInsertComment) {
        this.mIsInsertComment = isInsertComment;
      }

      if (this.mCommentContentContainer != null && CommentNewUiHelper.isNewUi()) {
        this.mCommentContentContainer.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.new_comment_newui_bg));
      }

    }
  }

  /**
   * The avatar gets the night flag on every call. Everything else restyles only when the mode
   * changed, including the count styling and the content container.
   */
  private void checkAndRefreshTheme() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35549, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35549, new Class[0], Void.TYPE);
    } else {
      boolean nightModeToggled = this.mAppData.isNightModeToggled();
      this.mUserAvatar.onNightModeChanged(nightModeToggled);
      if (nightModeToggled != this.mIsNight) {
        this.mIsNight = nightModeToggled;
        ThemeCompat.setCommonClickableBackground(this.mRoot, this.mIsNight);
        this.mName.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi5_selector));
        this.mVerifiedTxt.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi3));
        this.mDescription.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi13));
        this.mDiggLayout.tryRefreshTheme(this.mIsNight);
        this.mCommentDotTxt.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi13));
        this.mCommentCount.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi13));
        this.changeCommentCountTheme();
        this.mContent.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi1));
        this.mForum.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi1));
        this.mForum.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.comment_item_forum_bg));
        this.mDelete.setTextColor(this.mContext.getResources().getColorStateList(R.color.ssxinzi1_selector));
        this.checkAndRefreshCommentContainerTheme(this.mIsInsertComment);
      }

    }
  }

  /**
   * Returns reply views and author badges to the shared pool when the row is recycled. The next
   * bind rebuilds them.
   */
  public void onMovedToRecycle() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35550, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35550, new Class[0], Void.TYPE);
    } else {
      this.recycleSubCommentContainer();
      ViewUtils.recycleAuthorBadges(this.mNameWrapper, 2, this.mImageLoader, this.mViewPool);
    }
  }

  /**
   * For each flag icon of each reply that Fresco has not downloaded yet, starts a download and
   * counts it as pending. Icons already downloaded, and lists that are null or empty, start
   * nothing. A malformed URL list is logged and only that icon is skipped.
   */
  private void downloadSubCommentAutherIcons(CommentItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 35551, new Class[]{CommentItem.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 35551, new Class[]{CommentItem.class}, Void.TYPE);
    } else if (item.mReplyList != null && item.mReplyList.size() > 0) {
      List replyList = item.mReplyList;

      for(int i = 0; i < replyList.size(); ++i) {
        CommentItem replyItem = (CommentItem)replyList.get(i);
        if (replyItem.mAuthorFlagIcons != null) {
          Iterator flagIterator = replyItem.mAuthorFlagIcons.iterator();

          while(flagIterator.hasNext()) {
            ImageInfo flagIcon = (ImageInfo)flagIterator.next();

            try {
              final String imageUrl = ((JSONObject)(new JSONArray(flagIcon.mUrlList)).get(0)).getString("url");
              Uri imageUri = Uri.parse(imageUrl);
              if (!FrescoUtils.isImageDownloaded(imageUri)) {
                // The count goes up before the download starts, so the decrement posted by either
                // callback always follows its increment.
                this.mSubCommentIconDownloadCount.incrementAndGet();
                FrescoUtils.downLoadImage(imageUri, new BaseBitmapDataSubscriber() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  public void onNewResultImpl(Bitmap bitmap) {
                    if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 35567, new Class[]{Bitmap.class}, Void.TYPE)) {
                      PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 35567, new Class[]{Bitmap.class}, Void.TYPE);
                    } else {
                      // Uses the same height-capping scale as bindReplyListItem. The drawable is
                      // cached under its URL so the rebuild in handleMsg finds it.
                      float scale = (float)Math.min(BubbleCommentItemHolder.this.mFlagIconMaxHeight, bitmap.getHeight()) / (float)bitmap.getHeight();
                      Matrix matrix = new Matrix();
                      matrix.postScale(scale, scale);
                      Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                      BitmapDrawable drawable = new BitmapDrawable(BubbleCommentItemHolder.this.mContext.getResources(), scaledBitmap);
                      BubbleCommentItemHolder.this.mReplyAuthorIconMap.put(imageUrl, new SoftReference(drawable));
                      Message message = BubbleCommentItemHolder.this.mHandler.obtainMessage();
                      message.what = 1;
                      BubbleCommentItemHolder.this.mHandler.sendMessage(message);
                    }
                  }

                  // Failures post the same message, so the pending count can still reach zero and
                  // trigger the rebuild.
                  public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    Message message = BubbleCommentItemHolder.this.mHandler.obtainMessage();
                    message.what = 1;
                    BubbleCommentItemHolder.this.mHandler.sendMessage(message);
                  }
                });
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }

    }
  }

  /**
   * Empties the reply container into the pool. It runs only while the container is visible, which
   * bindReplyListContainer sets after adding children, and it hides the container when done.
   */
  private void recycleSubCommentContainer() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35552, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35552, new Class[0], Void.TYPE);
    } else {
      if (this.mSubCommentContainer != null && this.mSubCommentContainer.getVisibility() == 0) {
        int childCount = this.mSubCommentContainer.getChildCount();

        // Walks from the last child down, so removing a child never shifts the children not yet
        // visited.
        for(int i = childCount - 1; i >= 0; --i) {
          View child = this.mSubCommentContainer.getChildAt(i);
          TextView contentView;
          CommentReplyView replyView;
          // Children are either reply views or TextViews. Reply views drop their avatar binding,
          // listeners, name text and digg animation link before they are pooled.
          if (child instanceof CommentReplyView) {
            replyView = (CommentReplyView)child;
            replyView.setOnClickListener(null);
            contentView = replyView.mCommentContent;
            replyView.mAvatar.bind((UserInfoModel)null);
            replyView.mAvatar.setAvatarClickListener(null);
            replyView.mUserNameText.setText("");
            replyView.mUserNameText.setMovementMethod(null);
            replyView.mUserNameText.setOnClickListener(null);
            replyView.mDiggLayout.clearAnimationView();
          } else {
            replyView = null;
            contentView = (TextView)child;
          }

          // Emoji ellipsis views hold their text through setRealText, so they are cleared that
          // way. Other text views are cleared with setText.
          boolean isEmojiText = contentView instanceof EmojiAppendableEllipsisTextView;
          if (isEmojiText) {
            ((EmojiAppendableEllipsisTextView)contentView).setRealText("");
          } else {
            contentView.setText("");
          }

          contentView.setMovementMethod(null);
          // A pre-draw listener stored under this tag is removed, so it stops running once the
          // view is pooled.
          ViewTreeObserver.OnPreDrawListener preDrawListener = (ViewTreeObserver.OnPreDrawListener)contentView.getTag(R.id.tag_pre_on_draw_listener);
          if (preDrawListener != null) {
            contentView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
          }

          if (replyView != null) {
            this.mSubCommentContainer.removeView(replyView);
          } else {
            this.mSubCommentContainer.removeView(contentView);
          }

          // Pool keys follow the view type: 3 for reply views, 2 for emoji ellipsis text views and
          // 0 for plain TextViews. These match the keys used when acquiring.
          if (this.mViewPool != null) {
            if (replyView != null) {
              this.mViewPool.release(3, replyView);
            } else if (isEmojiText) {
              this.mViewPool.release(2, contentView);
            } else {
              this.mViewPool.release(0, contentView);
            }
          }
        }

        this.mSubCommentContainer.setVisibility(8);
      }

    }
  }

  /**
   * Passes the text resource before the icon resource, the order ToastUtils.showToast takes.
   */
  private void showToast(int iconRes, int textRes) {
    if (PatchProxy.isSupport(new Object[]{iconRes, textRes}, this, changeQuickRedirect, false, 35553, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{iconRes, textRes}, this, changeQuickRedirect, false, 35553, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
    } else {
      ToastUtils.showToast(this.mContext, textRes, iconRes);
    }
  }

  /**
   * Shows a dialog with a copy item and, unless the comment belongs to the current user, a report
   * item. It returns true so the long press is consumed.
   */
  public boolean onLongClick(final View v) {
    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35554, new Class[]{View.class}, Boolean.TYPE)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35554, new Class[]{View.class}, Boolean.TYPE);
    } else {
      MobClickCombiner.onEvent(this.mContext, "comment", "longpress");
      AlertDialog.Builder builder = this.mAppData.getThemedAlertDlgBuilder(this.mContext);
      builder.setTitle(R.string.comment_dlg_op_title);
      ArrayList items;
      (items = new ArrayList()).add(this.mContext.getString(R.string.comment_dlg_op_cppy));
      boolean isOwnComment = false;
      // The comment counts as the user's own when either its user object's id or its user id
      // matches the current user id.
      if (this.mCommentCell != null && this.mCommentCell.comment != null && (this.mCommentCell.comment.mUser != null || this.mCommentCell.comment.mUserId > 0L)) {
        SpipeUser user;
        if ((user = this.mCommentCell.comment.mUser) != null && user.mUserId == SpipeData.instance().getUserId() || this.mCommentCell.comment.mUserId == SpipeData.instance().getUserId()) {
          isOwnComment = true;
        }
      }

      if (!isOwnComment) {
        items.add(this.mContext.getString(R.string.action_report));
      }

      builder.setItems((CharSequence[])items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(DialogInterface dialog, int which) {
          if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 35568, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 35568, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
          } else {
            // Index 0 is always copy. Index 1 exists only for other users' comments, so report
            // cannot be chosen on one's own comment.
            switch(which){
              case 0:
                if (BubbleCommentItemHolder.this.mContent != null) {
                  MobClickCombiner.onEvent(BubbleCommentItemHolder.this.mContext, "comment", "longpress_copy");
                  // Copies the content view's original text to the clipboard with an empty label.
                  ClipboardCompat.setText(BubbleCommentItemHolder.this.mContext, "", BubbleCommentItemHolder.this.mContent.getOriginContent());
                }
                break;
              case 1:
                if (BubbleCommentItemHolder.this.mOnClickCallback != null) {
                  MobClickCombiner.onEvent(BubbleCommentItemHolder.this.mContext, "comment", "longpress_report");
                  BubbleCommentItemHolder.this.mOnClickCallback.onCallback(14, v, BubbleCommentItemHolder.this);
                }
                break;
            }
          }

        }
      });
      builder.setCancelable(true);
      builder.show();
      return true;
    }
  }

  /**
   * Receives the sslocal profile URLs from the name spans built in this class and opens them
   * through AppUtil.
   */
  public void onSpanClick(String url) {
    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 35555, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 35555, new Class[]{String.class}, Void.TYPE);
    } else {
      AppUtil.startAdsAppActivity(this.mContext, url);
    }
  }

  private String getDisplayCount(int count) {
    if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 35556, new Class[]{Integer.TYPE}, String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 35556, new Class[]{Integer.TYPE}, String.class);
    } else {
      String replySuffix = this.mContext.getResources().getString(R.string.comment_item_reply);
      String tenThousandSuffix = this.mContext.getResources().getString(R.string.comment_item_reply_ten_thousand);
      // Counts of 10000 and up are shown in units of ten thousand with one decimal place. 12345
      // gives "1.2" and 10000 gives "1.0", which becomes "1"; each is followed by the ten-thousand
      // suffix.
      if (count >= 10000) {
        double factor = 1.0D;
        double value = (double)count;
        // Locale.US keeps a period as the decimal point, which the "0" check and the two-character
        // trim below rely on.
        String formatted = String.format(Locale.US, "%.1f", new Object[]{factor * value / 10000.0D});
        String result;
        // Drop a trailing ".0"
        if ('0' == formatted.charAt(formatted.length() - 1)) {
          int length = formatted.length();
          // Trims the last two characters, so "15.0" becomes "15".
          result = formatted.substring(0, length - 2) + tenThousandSuffix;
        } else {
          result = formatted + tenThousandSuffix;
        }

        return result;
      } else {
        // Below 10000 the number comes before the reply suffix. A count of 0 or less shows the
        // suffix alone.
        return count <= 0 ? replySuffix : String.valueOf(count) + replySuffix;
      }
    }
  }

  /**
   * Expands the content in place when that is allowed. Otherwise it clicks the root, which the
   * shared listener reports as code 5.
   */
  private void expandComment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35557, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35557, new Class[0], Void.TYPE);
    } else {
      if (this.expendCommentInCurrentPage) {
        // Setting hasExpend makes bindCommentCell restore Integer.MAX_VALUE lines when this cell
        // is bound again.
        this.mCommentCell.hasExpend = true;
        this.mContent.setMaxLines(2147483647);
        RichContent content = null;

        try {
          content = GsonDependManager.inst().fromJson(this.mCommentCell.comment.content_rich_span, RichContent.class);
        } catch (Exception e) {
        }

        // Sets the text without the static layout config used at bind time, so the full text is
        // laid out afresh.
        this.mContent.setText(this.mCommentCell.comment.mContent, content);
      } else if (this.mRoot != null) {
        this.mRoot.performClick();
      }
    }
  }

  public void handleMsg(Message message) {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 35558, new Class[]{Message.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 35558, new Class[]{Message.class}, Void.TYPE);
    } else {
      // Rebuild the sub comments once every pending icon download has finished
      if (message.what == 1 && this.mSubCommentIconDownloadCount.decrementAndGet() == 0) {
        // Recycling first returns the current reply views to the pool, so the rebuild does not
        // duplicate them. A cell must have been bound by now.
        this.recycleSubCommentContainer();
        this.addSubCommentContainer(this.mCommentCell.comment);
      }

    }
  }

  /**
   * Maps a preference index to a size from Constants.NEW_DETAIL_COMMENT_FONT_SIZE. An index
   * outside the table uses entry 0, so -1 or 9 both give the first size.
   */
  private int getCommentFontSize(int fontSizePref) {
    if (fontSizePref >= 0 && fontSizePref < Constants.NEW_DETAIL_COMMENT_FONT_SIZE.length) {
      fontSizePref = Constants.NEW_DETAIL_COMMENT_FONT_SIZE[fontSizePref];
    } else {
      fontSizePref = Constants.NEW_DETAIL_COMMENT_FONT_SIZE[0];
    }

    return fontSizePref;
  }

  /**
   * Returns the comment font size for preference 0.
   */
  private int getDefalutFontSize() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35559, new Class[0], Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35559, new Class[0], Integer.TYPE) : this.getCommentFontSize(0);
  }

  /**
   * A tap on the ellipsis of the main content expands it through expandComment.
   */
  public void onEllipsisClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35560, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35560, new Class[0], Void.TYPE);
    } else {
      this.expandComment();
    }
  }

  /**
   * Taps on this holder's views go through mDebouncingClickListener, which initView sets, not
   * through this method.
   */
  @Override
  public void onClick(View view) {

  }

  /**
   * Clickable span for a user name that reports either a reply author (source 1) or the quoted
   * comment's author (source 2) to the holder.
   */
  private static class CommentUserSpan extends ClickableSpan {
    public static final int SOURCE_REFERENCE_USERNAME = 2;
    public static final int SOURCE_REPLY_ITEM_USERNAME = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommentItem mCommentItem;
    /**
     * Held weakly, so a span left in some text does not keep the holder alive.
     */
    private WeakReference<BubbleCommentItemHolder> mItemRef;
    private CommentItem mReplyComment;
    private CommentReferenceItem mRefComment;
    private int mSource;

    public CommentUserSpan(CommentItem commentItem, CommentItem replyComment, int source, BubbleCommentItemHolder holder) {
      this.mReplyComment = replyComment;
      this.mCommentItem = commentItem;
      this.mSource = source;
      this.mItemRef = new WeakReference(holder);
    }

    public CommentUserSpan(CommentReferenceItem refComment, int source, BubbleCommentItemHolder holder) {
      this.mRefComment = refComment;
      this.mSource = source;
      this.mItemRef = new WeakReference(holder);
    }

    public void onClick(View view) {
      if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35569, new Class[]{View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35569, new Class[]{View.class}, Void.TYPE);
      } else {
        // Does nothing once the holder has been collected or has no callback. Source 1 goes
        // through handleReplyUserClick as a span tap, and source 2 reports code 16 with the quoted
        // item.
        if (this.mItemRef != null && this.mItemRef.get() != null && this.mItemRef.get().mOnClickCallback != null) {
          switch(this.mSource){
            default:
              break;
            case 1:
              this.mItemRef.get().handleReplyUserClick(view, this.mCommentItem, this.mReplyComment, true);
              break;
            case 2:
              this.mItemRef.get().mOnClickCallback.onCallback(16, view, this.mItemRef.get(), this.mRefComment);
          }
        }

      }
    }

    /**
     * The empty body leaves the text's paint unchanged, so the span draws no link color or
     * underline.
     */
    public void updateDrawState(TextPaint paint) {
    }
  }
}
