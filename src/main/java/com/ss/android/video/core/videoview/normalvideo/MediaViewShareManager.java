/*
 * Builds a row of share buttons inside a LinearLayout the caller supplies and reports taps back
 * through a VideoNewCoverLayout.ShareListener. Each public createShareSort overload clears the
 * container and then hands the work to addViews or addViewsForGuideAmount. Those helpers pick an
 * ordered list of drawable ids: a personalised order from ShareSortUtils when the AB setting is
 * on, otherwise a fixed two-entry default. From that list they derive text ids and ShareType
 * values that line up with it by index. Each entry is an inflated share_item view with a Space on
 * each side, and isPortraitFullscreen is a separate check on an Activity's requested orientation.
 */
package com.ss.android.video.core.videoview.normalvideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.helper.ShareSortUtils;
import com.bytedance.article.common.helper.ShareSupportUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.ShareType;
import com.ss.android.video.R;
import com.ss.android.video.core.widget.VideoNewCoverLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers. Its own state is the changeQuickRedirect hook; any other state lives
 * in ShareSupportUtils and ShareSortUtils.
 */
public class MediaViewShareManager {

  /**
   * Redirect hook read by the PatchProxy guard at the top of each static method here and in the
   * click listeners that addViews and addViewsForGuideAmount create. When isSupport reports a
   * redirect, accessDispatch runs instead and the method returns without doing its own work.
   * ShareViewHolder has a separate hook of its own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Fullscreen variant. Every button gets a fixed-width Space on each side, text uses the
   * fullscreen colour, and taps report isFullscreen as true.
   */
  public static void createShareSort(final Context context,
      LinearLayout previewShareContainerLayout
      , int minWidth, final VideoNewCoverLayout.ShareListener shareListener) {
    if (PatchProxy.isSupport(new Object[]{context, previewShareContainerLayout, minWidth, shareListener}, null, changeQuickRedirect, true, 56385, new Class[]{Context.class, LinearLayout.class, Integer.TYPE, VideoNewCoverLayout.ShareListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, previewShareContainerLayout, minWidth, shareListener}, null, changeQuickRedirect, true, 56385, new Class[]{Context.class, LinearLayout.class, Integer.TYPE, VideoNewCoverLayout.ShareListener.class}, Void.TYPE);
      return;
    }

    ShareSupportUtils.init(context);
    ShareSupportUtils.registerReceiver(context);

    if (previewShareContainerLayout == null || context == null) {
      return;
    }

    // Clearing first means that calling this again rebuilds the row instead of adding a second set
    // of entries after the old ones.
    if (previewShareContainerLayout.getChildCount() > 0) {
      previewShareContainerLayout.removeAllViews();
    }

    // minWidth is in dp and is converted to pixels. For example, 10 on a screen with density 2.0
    // gives 20 px before and after every button. This single params object is given to every Space
    // that addViews creates.
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams((int) UIUtils.dip2Px(context, minWidth),
            ViewGroup.LayoutParams.WRAP_CONTENT);

    addViews(context, previewShareContainerLayout, layoutParams, shareListener, true);
  }

  /**
   * Weighted variant for the completion cover. A Space of weight 7 sits before and after the whole
   * row, and Spaces of weight 1 sit around each entry. With the default two entries the weights
   * sum to 7+1+1+1+1+7 = 18, so each edge Space takes 7/18 of the free space. Taps report
   * isFullscreen as false.
   */
  public static void createShareSort(final Context context,
      LinearLayout previewShareContainerLayout,
      final VideoNewCoverLayout.ShareListener shareListener) {
    if (PatchProxy.isSupport(new Object[]{context, previewShareContainerLayout, shareListener}, null, changeQuickRedirect, true, 56386, new Class[]{Context.class, LinearLayout.class, VideoNewCoverLayout.ShareListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, previewShareContainerLayout, shareListener}, null, changeQuickRedirect, true, 56386, new Class[]{Context.class, LinearLayout.class, VideoNewCoverLayout.ShareListener.class}, Void.TYPE);
      return;
    }

    ShareSupportUtils.init(context);
    ShareSupportUtils.registerReceiver(context);

    if (previewShareContainerLayout == null || context == null) {
      return;
    }

    if (previewShareContainerLayout.getChildCount() > 0) {
      previewShareContainerLayout.removeAllViews();
    }

    Space spaceTop = new Space(context);
    LinearLayout.LayoutParams startSpaceLayoutParams = new LinearLayout.LayoutParams(0,
        0, 1.0f);
    // Width and height are both 0, so the size along the container's orientation comes only from
    // the weight. The same params object is used by both edge spaces.
    LinearLayout.LayoutParams heightLayoutParams = new LinearLayout.LayoutParams(0,
        0, 7.0f);
    spaceTop.setLayoutParams(heightLayoutParams);
    previewShareContainerLayout.addView(spaceTop);

    // The edge spaces are added before and after this call so that, in child order, every entry
    // sits between them.
    addViews(context, previewShareContainerLayout, startSpaceLayoutParams, shareListener, false);

    Space spaceBottom = new Space(context);
    spaceBottom.setLayoutParams(heightLayoutParams);
    previewShareContainerLayout.addView(spaceBottom);
  }

  /**
   * Same weighted layout as the three-argument overload, but the row starts with a replay entry
   * whose tap is forwarded to replayView. If replayView is null, tapping the replay entry does
   * nothing.
   */
  public static void createShareSort(final Context context,
      LinearLayout previewShareContainerLayout , View replayView,
      final VideoNewCoverLayout.ShareListener shareListener) {
    if (PatchProxy.isSupport(new Object[]{context, previewShareContainerLayout, replayView, shareListener}, null, changeQuickRedirect, true, 56387, new Class[]{Context.class, LinearLayout.class, View.class, VideoNewCoverLayout.ShareListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, previewShareContainerLayout, replayView, shareListener}, null, changeQuickRedirect, true, 56387, new Class[]{Context.class, LinearLayout.class, View.class, VideoNewCoverLayout.ShareListener.class}, Void.TYPE);
      return;
    }

    ShareSupportUtils.init(context);
    ShareSupportUtils.registerReceiver(context);

    if (previewShareContainerLayout == null || context == null) {
      return;
    }

    if (previewShareContainerLayout.getChildCount() > 0) {
      previewShareContainerLayout.removeAllViews();
    }

    Space spaceTop = new Space(context);
    LinearLayout.LayoutParams startSpaceLayoutParams = new LinearLayout.LayoutParams(0,
        0, 1.0f);
    LinearLayout.LayoutParams heightLayoutParams = new LinearLayout.LayoutParams(0,
        0, 7.0f);
    spaceTop.setLayoutParams(heightLayoutParams);
    previewShareContainerLayout.addView(spaceTop);

    addViewsForGuideAmount(context, previewShareContainerLayout, startSpaceLayoutParams, replayView, shareListener);

    Space spaceBottom = new Space(context);
    spaceBottom.setLayoutParams(heightLayoutParams);
    previewShareContainerLayout.addView(spaceBottom);
  }

  /**
   * For each entry, appends a start Space, the inflated item and an end Space in that order, so N
   * entries add 3N children. Every Space shares weightParams and therefore gets the same width or
   * weight. isFullscreenShare picks the text colour and is passed back to the listener on each
   * tap.
   */
  private static void addViews(final Context context,
      LinearLayout previewShareContainerLayout
      , LinearLayout.LayoutParams weightParams, final VideoNewCoverLayout.ShareListener shareListener, final boolean isFullscreenShare) {

    if (PatchProxy.isSupport(new Object[]{context, previewShareContainerLayout, weightParams, shareListener, new Byte(isFullscreenShare ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 56388, new Class[]{Context.class, LinearLayout.class, LinearLayout.LayoutParams.class, VideoNewCoverLayout.ShareListener.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, previewShareContainerLayout, weightParams, shareListener, new Byte(isFullscreenShare ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 56388, new Class[]{Context.class, LinearLayout.class, LinearLayout.LayoutParams.class, VideoNewCoverLayout.ShareListener.class, Boolean.TYPE}, Void.TYPE);
      return;
    }
    List<Integer> sharkIcons;
    // isShareIndividuation decides between the order kept by ShareSortUtils and the fixed default
    // from getDrawableRes.
    if (AppData.inst().getAbSettings().isShareIndividuation()) {
      sharkIcons = shareTypeToDrawable(ShareSortUtils.getInstance().videoCoverSort());
    } else {
      sharkIcons = getDrawableRes();
    }
    // Text ids and share types are derived from the icon list and read at the same index. This
    // works because every drawable either source can return has a matching text id and share type.
    List<Integer> sharkContent = getTextRes(sharkIcons);
    ShareType[] sharkTypes = getShareTypes(sharkIcons);
    final int iconCount = sharkIcons.size();
    for (int i = 0 ; i < iconCount ; i ++){
      final ShareType shareType = sharkTypes[i];

      int color;
      if (isFullscreenShare) {
        color = context.getResources().getColor(R.color.video_fullscreen_share_text_color);
      } else {
        color = context.getResources().getColor(R.color.video_complete_share_text_color);
      }

      final ShareViewHolder shareToWXViewHolder = new ShareViewHolder();
      shareToWXViewHolder.initView(context, previewShareContainerLayout);
      shareToWXViewHolder.shareIcon.setImageResource(sharkIcons.get(i));
      shareToWXViewHolder.shareText.setText(context.getResources().getText(sharkContent.get(i)));
      shareToWXViewHolder.shareText.setTextColor(color);

      Space spaceStart = new Space(context);
      Space spaceEnd = new Space(context);

      spaceStart.setLayoutParams(weightParams);
      spaceEnd.setLayoutParams(weightParams);

      previewShareContainerLayout.addView(spaceStart);

      // initView inflates with attachToRoot false, so the item normally has no parent. Detaching
      // any parent anyway avoids the IllegalStateException that addView throws for a view that
      // already has one.
      ViewParent parent = shareToWXViewHolder.itemView.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(shareToWXViewHolder.itemView);
      }

      shareToWXViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56396, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56396, new Class[]{View.class}, Void.TYPE);
            return;
          }
          // The choice is saved with ShareSortUtils even when no listener is set. The listener
          // receives the numeric code from getShareInt rather than the ShareType.
          ShareSortUtils.getInstance().saveShare(shareType);
          if (shareListener != null) {
            shareListener.onShare(getShareInt(shareType), isFullscreenShare);
          }
        }
      });
      previewShareContainerLayout.addView(shareToWXViewHolder.itemView);
      previewShareContainerLayout.addView(spaceEnd);
    }
  }

  /**
   * Like addViews, but it may put a replay entry at the front of the icon list. Because that entry
   * maps to a null ShareType, the loop splits into a replay branch and a share branch. It is only
   * called from the weighted overload, so text always uses the completion colour and the
   * fullscreen flag is always false.
   */
  private static void addViewsForGuideAmount(final Context context,
      LinearLayout previewShareContainerLayout
      , LinearLayout.LayoutParams weightParams, final View replayView, final VideoNewCoverLayout.ShareListener shareListener) {

    if (PatchProxy.isSupport(new Object[]{context, previewShareContainerLayout, weightParams, replayView, shareListener}, null, changeQuickRedirect, true, 56389, new Class[]{Context.class, LinearLayout.class, LinearLayout.LayoutParams.class, View.class, VideoNewCoverLayout.ShareListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, previewShareContainerLayout, weightParams, replayView, shareListener}, null, changeQuickRedirect, true, 56389, new Class[]{Context.class, LinearLayout.class, LinearLayout.LayoutParams.class, View.class, VideoNewCoverLayout.ShareListener.class}, Void.TYPE);
      return;
    }
    List<Integer> sharkIcons;
    if (AppData.inst().getAbSettings().isShareIndividuation()) {
      sharkIcons = shareTypeToDrawable(ShareSortUtils.getInstance().videoCoverSort());
    } else {
      sharkIcons = getDrawableRes();
    }

    // Put the replay entry first and keep at most four entries
    if (sharkIcons.size() > 0) {
      // For example, the default [timeline, WX] becomes [replay, timeline, WX]. A personalised
      // list of four becomes five here and then loses its last share entry. An empty list gets no
      // replay entry, so only the two edge spaces remain in the container.
      sharkIcons.add(0, R.drawable.replay_big);
      if (sharkIcons.size() == 5) {
        sharkIcons.remove(4);
      }
    }

    List<Integer> sharkContent = getTextRes(sharkIcons);

    // replay_big has no share type, so its slot is null. The loop relies on that null to tell the
    // replay entry apart from share entries.
    ShareType[] sharkTypes = getShareTypes(sharkIcons);
    final int iconCount = sharkIcons.size();
    for (int i = 0 ; i < iconCount ; i ++){
      final ShareType shareType = sharkTypes[i];

      // The replay entry keeps the text colour set by the share_item layout. It is added without
      // the parent check used for share entries.
      if (shareType == null) {
        final ShareViewHolder shareToWXViewHolder = new ShareViewHolder();
        shareToWXViewHolder.initView(context, previewShareContainerLayout);
        shareToWXViewHolder.shareIcon.setImageResource(sharkIcons.get(i));
        shareToWXViewHolder.shareText.setText(context.getResources().getText(sharkContent.get(i)));
        shareToWXViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56397, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56397, new Class[]{View.class}, Void.TYPE);
              return;
            }
            if (replayView != null) {
              replayView.performClick();
            }
          }
        });
        Space spaceStart = new Space(context);
        Space spaceEnd = new Space(context);

        spaceStart.setLayoutParams(weightParams);
        spaceEnd.setLayoutParams(weightParams);

        previewShareContainerLayout.addView(spaceStart);
        previewShareContainerLayout.addView(shareToWXViewHolder.itemView);
        previewShareContainerLayout.addView(spaceEnd);

      } else {
        // Share entries here always use the completion colour because this path never serves the
        // fullscreen row.
        int color = context.getResources().getColor(R.color.video_complete_share_text_color);

        final ShareViewHolder shareToWXViewHolder = new ShareViewHolder();
        shareToWXViewHolder.initView(context, previewShareContainerLayout);
        shareToWXViewHolder.shareIcon.setImageResource(sharkIcons.get(i));
        shareToWXViewHolder.shareText.setText(context.getResources().getText(sharkContent.get(i)));
        shareToWXViewHolder.shareText.setTextColor(color);

        Space spaceStart = new Space(context);
        Space spaceEnd = new Space(context);

        spaceStart.setLayoutParams(weightParams);
        spaceEnd.setLayoutParams(weightParams);

        previewShareContainerLayout.addView(spaceStart);

        ViewParent parent = shareToWXViewHolder.itemView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(shareToWXViewHolder.itemView);
        }

        shareToWXViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 56398, new Class[]{View.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 56398, new Class[]{View.class}, Void.TYPE);
              return;
            }
            ShareSortUtils.getInstance().saveShare(shareType);
            if (shareListener != null) {
              // The fullscreen flag is fixed to false on this path.
              shareListener.onShare(getShareInt(shareType), false);
            }
          }
        });
        previewShareContainerLayout.addView(shareToWXViewHolder.itemView);
        previewShareContainerLayout.addView(spaceEnd);
      }
    }
  }



  /**
   * Maps each drawable id to the string id of its label, keeping the input order. shareIcon is an
   * Integer compared with int constants, so == unboxes it and compares values, and a null element
   * would throw NullPointerException. Ids with no match are skipped, which would make the result
   * shorter than the icon list and shift later indexes. Null or empty input gives an empty list.
   */
  private static List<Integer> getTextRes(List<Integer> sharkIcons) {
    if (PatchProxy.isSupport(new Object[]{sharkIcons}, null, changeQuickRedirect, true, 56390, new Class[]{List.class}, List.class)) {
      return (List<Integer>) PatchProxy.accessDispatch(new Object[]{sharkIcons}, null, changeQuickRedirect, true, 56390, new Class[]{List.class}, List.class);
    }
    List<Integer> shareList = new ArrayList<>();
    if (sharkIcons == null || sharkIcons.size() == 0) {
      return shareList;
    }

    for (int i = 0, total = sharkIcons.size() ; i< total ; i++) {
      Integer shareIcon = sharkIcons.get(i);
      if (shareIcon == R.drawable.video_weixinpyq_allshare) {
        shareList.add(R.string.video_complete_share_wxpyq);
      } else if (shareIcon == R.drawable.video_weixin_allshare) {
        shareList.add(R.string.video_complete_share_weixin);
      } else if (shareIcon == R.drawable.video_qq_allshare) {
        shareList.add(R.string.video_complete_share_qq);
      } else if (shareIcon == R.drawable.video_qqkj_allshare) {
        shareList.add(R.string.video_complete_share_qzone);
      } else if (shareIcon == R.drawable.video_sina_allshare) {
        shareList.add(R.string.video_complete_share_sina);
      } else if (shareIcon == R.drawable.replay_big) {
        shareList.add(R.string.bottom_replay_text);
      }

    }
    return shareList;
  }


  /**
   * Turns the sorted ShareType list into drawable ids in the same order. Only ShareType.Share
   * values are considered, matched by ordinal. Other types and Share values outside the five
   * handled here are dropped, while duplicates are kept. For example, [WX, QQ] gives
   * [video_weixin_allshare, video_qq_allshare].
   */
  private static List<Integer> shareTypeToDrawable(List<ShareType> videoCoverSort) {
    if (PatchProxy.isSupport(new Object[]{videoCoverSort}, null, changeQuickRedirect, true, 56391, new Class[]{List.class}, List.class)) {
      return (List<Integer>) PatchProxy.accessDispatch(new Object[]{videoCoverSort}, null, changeQuickRedirect, true, 56391, new Class[]{List.class}, List.class);
    }
    List<Integer> renturnList = new ArrayList<>();
    if (videoCoverSort == null || videoCoverSort.size() == 0) {
      return renturnList;
    }

    for (int i = 0, total = videoCoverSort.size() ; i< total ; i++) {
      ShareType shareType = videoCoverSort.get(i);
      if (shareType instanceof ShareType.Share) {
        ShareType.Share shareType1 = (ShareType.Share) shareType;

        int qq = shareType1.ordinal();
        int wx_timelines = ShareType.Share.WX_TIMELINE.ordinal();
        int wx = ShareType.Share.WX.ordinal();
        int qqkongjian = ShareType.Share.QZONE.ordinal();
        int xinlangweibo = ShareType.Share.WEIBO_XL.ordinal();
        if (qq == wx_timelines) {
          renturnList.add(R.drawable.video_weixinpyq_allshare);
        } else if (qq == wx) {
          renturnList.add(R.drawable.video_weixin_allshare);
        } else if (qq ==  ShareType.Share.QQ.ordinal()) {
          renturnList.add(R.drawable.video_qq_allshare);
        } else if (qq == qqkongjian) {
          renturnList.add(R.drawable.video_qqkj_allshare);
        } else if (qq == xinlangweibo) {
          renturnList.add(R.drawable.video_sina_allshare);
        }
      }
    }
    return renturnList;
  }

  /**
   * Returns a new mutable list on each call. That matters because addViewsForGuideAmount inserts
   * the replay entry into the list it receives.
   */
  private static List<Integer> getDrawableRes() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 56392, new Class[0], List.class)) {
      return (List<Integer>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 56392, new Class[0], List.class);
    }
    List<Integer> list = new ArrayList<>();
    list.add(R.drawable.video_weixinpyq_allshare);
    list.add(R.drawable.video_weixin_allshare);
    return list;
  }

  /**
   * The array has the same length as the icon list, so index i always lines up with icon i. Any
   * drawable not listed below, such as replay_big, leaves a null slot. Null or empty input gives
   * an empty array.
   */
  private static ShareType[] getShareTypes(List<Integer> sharkIcons) {
    if (PatchProxy.isSupport(new Object[]{sharkIcons}, null, changeQuickRedirect, true, 56393, new Class[]{List.class}, ShareType[].class)) {
      return (ShareType[]) PatchProxy.accessDispatch(new Object[]{sharkIcons}, null, changeQuickRedirect, true, 56393, new Class[]{List.class}, ShareType[].class);
    }
    if (sharkIcons == null || sharkIcons.size() == 0) {
      return new ShareType[0];
    }
    int length = sharkIcons.size();
    ShareType[] shareTypes = new ShareType[length];
    for (int i = 0 ; i < length; i++) {
      ShareType shareType;
      int drawable = sharkIcons.get(i);

      if (drawable == R.drawable.video_qq_allshare) {
        shareType = ShareType.Share.QQ;
      } else if (drawable == R.drawable.video_qqkj_allshare) {
        shareType = ShareType.Share.QZONE;
      } else if (drawable == R.drawable.video_weixinpyq_allshare) {
        shareType = ShareType.Share.WX_TIMELINE;
      } else if (drawable == R.drawable.video_weixin_allshare) {
        shareType = ShareType.Share.WX;
      } else if (drawable == R.drawable.video_sina_allshare) {
        shareType = ShareType.Share.WEIBO_XL;
      } else {
        shareType = null;
      }

      shareTypes[i] = shareType;
    }
    return shareTypes;
  }

  /**
   * Null, non-Share types and Share values outside the five listed all fall through to 1, the same
   * code the timeline entry gets. instanceof is false for null, so a null argument also lands on
   * that default.
   */
  private static int getShareInt(ShareType shareConstants) {
    if (PatchProxy.isSupport(new Object[]{shareConstants}, null, changeQuickRedirect, true, 56394, new Class[]{ShareType.class}, Integer.TYPE)) {
      return (Integer) PatchProxy.accessDispatch(new Object[]{shareConstants}, null, changeQuickRedirect, true, 56394, new Class[]{ShareType.class}, Integer.TYPE);
    }
    //1是微信朋友；2是微信；3是QQ；4是QQ空间；5是新浪微博
    if (shareConstants instanceof ShareType.Share) {
      ShareType.Share shareType1 = (ShareType.Share) shareConstants;

      if (shareType1.ordinal() == ShareType.Share.QQ.ordinal()) {
        return 3;
      } else if (shareType1.ordinal() == ShareType.Share.QZONE.ordinal()) {
        return 4;
      } else if (shareType1.ordinal() == ShareType.Share.WX_TIMELINE.ordinal()) {
        return 1;
      } else if (shareType1.ordinal() == ShareType.Share.WX.ordinal()) {
        return 2;
      } else if (shareType1.ordinal() == ShareType.Share.WEIBO_XL.ordinal()) {
        return 5;
      }
    }
    return 1;
  }

  /**
   * Reads the orientation the Activity has requested, not the one currently on screen. Only
   * SCREEN_ORIENTATION_PORTRAIT counts. Other portrait-like constants such as SENSOR_PORTRAIT, and
   * an unspecified request, return false, as does a null Activity.
   */
  public static boolean isPortraitFullscreen(Activity context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 56395, new Class[]{Activity.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 56395, new Class[]{Activity.class}, Boolean.TYPE);
    }
    if (context == null) {
      return false;
    }
    int requestedOrientation = context.getRequestedOrientation();
    return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  }

  /**
   * Holds one inflated share_item view with its icon and text children. initView must run before
   * any field is read, and the fields stay null if inflation returns null.
   */
  private static class ShareViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView shareIcon;
    private TextView shareText;
    private View itemView;

    private void initView(Context context, ViewGroup parent) {
      if (PatchProxy.isSupport(new Object[]{context, parent}, this, changeQuickRedirect, false, 56399, new Class[]{Context.class, ViewGroup.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{context, parent}, this, changeQuickRedirect, false, 56399, new Class[]{Context.class, ViewGroup.class}, Void.TYPE);
        return;
      }
      // Passing parent gives the view layout params suited to the container, while attachToRoot
      // false leaves adding the view to the caller.
      View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
      if (view != null) {
        itemView = view;
        shareIcon = (ImageView) view.findViewById(R.id.share_icon);
        shareText = (TextView) view.findViewById(R.id.share_text);
      }
    }
  }
}
