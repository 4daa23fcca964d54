/*
 * A lazily created singleton that drives the feed's "more actions" popup and the actions offered
 * from it. showDialog dismisses the dialog it last opened, builds a new FeedActionDialog and gives
 * it the focus listener and the arrow margin stored earlier by setActionArrowRightMargin.
 * adjustDialogPosition then measures the tapped view on screen and opens the dialog below it or
 * above it, whichever side has more room. The other methods start a report screen, toggle a like,
 * or log an event. Most methods first offer the call to a Robust patch through PatchProxy and
 * return early if one handles it.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.IFeedActionDialog;
import com.ss.android.article.base.feature.feed.IMoreActionsManager;
import com.ss.android.article.base.feature.feed.presenter.DiggLayoutItemActionHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.SSCallback;

import java.lang.ref.WeakReference;

public class MoreActionsManager implements IMoreActionsManager {
  private static final String TAG = "MoreActionsManager";
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Created by instance() on first use and set back to null by onDestroy, so the next instance()
   * call builds a fresh manager.
   */
  private static MoreActionsManager sInstance;

  /**
   * A weak reference, so holding it does not stop a closed dialog from being garbage collected. It
   * is used only to dismiss the previous dialog.
   */
  WeakReference<FeedActionDialog> mLastDialogRef;
  /**
   * Stays 0 until setActionArrowRightMargin is called, and affects only dialogs created after that
   * call.
   */
  private int mActionArrowRightMargin = 0;

  private MoreActionsManager() {
  }

  @Override
  public void adjustDialogPosition(Context context, IFeedActionDialog dialog, View target) {
    if (PatchProxy.isSupport(
        new Object[]{context, dialog, target}, this, changeQuickRedirect, false, 38154,
        new Class[]{Context.class, IFeedActionDialog.class, View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, dialog, target}, this, changeQuickRedirect,
          false, 38154, new Class[]{Context.class, IFeedActionDialog.class, View.class},
          Void.TYPE);
      return;
    }
    // Any missing argument makes this a no-op, and the dialog is not shown.
    if (dialog == null || target == null || context == null) {
      return;
    }
    dialog.setFocusChangeListener(null);
    int[] pos = new int[2];
    int clickYPercent;//弹窗在屏幕里的纵向位置
    target.getLocationOnScreen(pos);

    // midYValue is half the screen height without the status bar, for example (1920 - 60) / 2 =
    // 930.
    int screenHewight = UIUtils.getScreenHeight(context);
    int statusHeight = UIUtils.getStatusBarHeight(context);
    int midYValue = (screenHewight - statusHeight) / 2;//半屏
    // This is the gap from the target's bottom content edge (its bottom padding is added back) to
    // the screen bottom. Example: screen 1920, target at y=400, height 100, bottom padding 20
    // gives 1920 - 400 - 100 + 20 = 1440.
    int distance2Bottom =
        screenHewight - pos[1] - target.getHeight() + target.getPaddingBottom();//点击按钮1和距离屏幕底部的距离
    int dialogHeight = dialog.getHeight();
    // An animated dialog is positioned using its adjusted height rather than its current one.
    if (dialog.canShowAnim()) {
      dialogHeight = dialog.getAdjustedHeight();
    }
    // With more than half a screen below the target (1440 > 930 in the example), the dialog opens
    // downward, starting a fixed gap below the target's content. Otherwise its bottom sits a fixed
    // gap above the target's top content edge. Both y values are measured from below the status
    // bar.
    if (distance2Bottom > midYValue) {
      //视图的顶部放在靠近点击item的地方
      dialog.toggle(true);
      clickYPercent = (pos[1] - statusHeight + target.getHeight()
          - target.getPaddingBottom() + DimensionContant.feed_action_dialog_to_pop_icon_space_bottom);
    } else {
      dialog.toggle(false);
      clickYPercent = (pos[1] - dialogHeight - statusHeight + target.getPaddingTop() - DimensionContant.feed_action_dialog_to_pop_icon_space_top);
    }
    // The dialog must be initialised before showAt, which always places it at x = 0.
    dialog.initFeedActionDialog();
    dialog.showAt(0, clickYPercent);
  }

  @Override
  public void showDialog(
      Activity activity,
      CellRef cellRef,
      SSCallback ssCallback,
      IDislikeDialog.WindowFocusChangeListener windowFocusChangeListener) {
    if (PatchProxy.isSupport(new Object[]{activity, cellRef, ssCallback, windowFocusChangeListener},
        this, changeQuickRedirect, false, 38155,
        new Class[]{Activity.class, CellRef.class, SSCallback.class,
            IDislikeDialog.WindowFocusChangeListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(
          new Object[]{activity, cellRef, ssCallback, windowFocusChangeListener}, this,
          changeQuickRedirect, false, 38155,
          new Class[]{Activity.class, CellRef.class, SSCallback.class,
              IDislikeDialog.WindowFocusChangeListener.class},
          Void.TYPE);
      return;
    }
    // Dismisses the previous dialog so that the last one this manager opened does not stay on
    // screen under the new one.
    if (mLastDialogRef != null && mLastDialogRef.get() != null) {
      mLastDialogRef.get().dismiss();
    }
    FeedActionDialog actionDialog =
        new FeedActionDialog(activity, cellRef, ssCallback);

    actionDialog.setFocusChangeListener(windowFocusChangeListener);
    // The stored margin is the third of the four margin arguments, and the others are zero.
    actionDialog.updateArrowMargin(0, 0, mActionArrowRightMargin, 0);
    // The reference is recorded before show so the next showDialog call can dismiss this dialog.
    mLastDialogRef = new WeakReference<FeedActionDialog>(actionDialog);
    actionDialog.show();
  }

  /**
   * After a patch check, returns the shared instance, creating it if none exists.
   */
  public static MoreActionsManager instance() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 38156,
        new Class[]{}, MoreActionsManager.class)) {
      return (MoreActionsManager) PatchProxy.accessDispatch(new Object[]{}, null,
          changeQuickRedirect, true, 38156, new Class[]{}, MoreActionsManager.class);
    }
    if (sInstance == null) {
      sInstance = new MoreActionsManager();
    }
    return sInstance;
  }

  @Override
  public void setActionArrowRightMargin(int margin) {
    this.mActionArrowRightMargin = margin;
  }

  @Override
  public void doFollowEntity(Context context, final Article article) {
    if (PatchProxy.isSupport(new Object[]{context, article}, this, changeQuickRedirect, false,
        38157, new Class[]{Context.class, Article.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, article}, this, changeQuickRedirect, false,
          38157, new Class[]{Context.class, Article.class}, Void.TYPE);
      return;
    }
    if (context == null || article == null) {
      return;
    }
    DiggLayoutItemActionHelper.setEntityLikeStatus(context, article);
  }

  @Override
  public void doReportUser(Context context, CellRef cellRef) {
    if (PatchProxy.isSupport(new Object[]{context, cellRef}, this, changeQuickRedirect, false,
        38158, new Class[]{Context.class, CellRef.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, cellRef}, this, changeQuickRedirect, false,
          38158, new Class[]{Context.class, CellRef.class}, Void.TYPE);
      return;
    }
    if (context == null) {
      return;
    }
    // The intent carries report_type 1 and the author's user id, or 0 when the cell has no
    // article.
    Intent intent = new Intent(context, ReportActivity.class);
    intent.putExtra("report_type", 1);
    intent.putExtra(ReportActivity.BUNDLE_USER_ID,
        cellRef.article != null ? cellRef.article.getUserId() : 0);
    context.startActivity(intent);
  }

  @Override
  public void doReportArticle(Context context, CellRef cellRef) {
    if (PatchProxy.isSupport(new Object[]{context, cellRef}, this, changeQuickRedirect, false,
        38159, new Class[]{Context.class, CellRef.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, cellRef}, this, changeQuickRedirect, false,
          38159, new Class[]{Context.class, CellRef.class}, Void.TYPE);
      return;
    }
    if (context == null) {
      return;
    }
    // The content type passed differs depending on whether the article's mVid is non-empty.
    if (!StringUtils.isEmpty(cellRef.article.mVid)) {
      ReportActivity.startActivityForContent(context, cellRef.article, cellRef.adId, 4);
    } else {
      ReportActivity.startActivityForContent(context, cellRef.article, cellRef.adId, 0);
    }
  }

  @Override
  public void onDestroy() {
    // Any margin or dialog reference held by the old instance is not carried over to the next one.
    sInstance = null;
  }

  /**
   * A direct pass-through to MobClickCombiner, behind the same patch check.
   */
  public void onEvent(Context context, String category, String tag) {
    if (PatchProxy.isSupport(new Object[]{context, category, tag}, this, changeQuickRedirect, false,
        38160, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, category, tag}, this, changeQuickRedirect,
          false, 38160, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
      return;
    }
    MobClickCombiner.onEvent(context, category, tag);
  }
}
