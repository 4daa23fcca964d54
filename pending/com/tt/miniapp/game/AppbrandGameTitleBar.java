/*
 * Wraps an already-inflated title bar view for a game page. The constructor stores the context and
 * view, then runs init. init fits the view under the status bar and refits it whenever window
 * insets change. It also hides the page close view, hands the game-center and more-menu icons to
 * their helpers, and looks up the back and close icons. When the host reports the capsule
 * disabled, the separate back icon is shown and the capsule is hidden. Callers then attach one
 * shared click listener through setOnItemClickListener, and can later trigger the more button or
 * toggle the capsule.
 */
package com.tt.miniapp.game;

import sdk.host.env.info.flavor.HostInfo;
import sdk.framework.runtime.menu.view.MenuButtonDecorator;
import sdk.framework.runtime.titlebar.TitleBar;
import sdk.framework.common.util.DeviceUtils;
import sdk.framework.common.host.HostContext;
import sdk.framework.common.util.TmaLogger;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.game.more.MoreGameManager;

/**
 * brief: 游戏的自定义标题栏
 */

public class AppbrandGameTitleBar implements TitleBar {
  public static final String TAG = "tma_AppbrandGameTitleBar";

  /**
   * These four icon fields are filled only in init, from ids inside mView; setOnItemClickListener
   * relies on the more, close and back icons all having been found.
   */
  public ImageView ivGameCenter;
  public ImageView ivMoreMenu;
  public ImageView ivClose;
  public ImageView ivBack;

  public View mView;
  public Context mContext;

  public AppbrandGameTitleBar(Context context, View view) {
    mContext = context;
    mView = view;
    // init must run after both fields are assigned, because every lookup and the insets listener
    // read mView and mContext.
    init();
  }


  private void feignHostTitleBar() {
    HostContext host = HostContext.Holder.INSTANCE;
  }

  private void init() {
    DeviceUtils.fitStatusBar(mContext, mView);

    mView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override
      public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // insets 变化时重新适配标题栏
        DeviceUtils.fitStatusBar(mContext, mView);
        // Delegating to the view's own handler keeps its default inset handling after the refit.
        return v.onApplyWindowInsets(insets);
      }
    });

    View microappClose = mView.findViewById(R.id.microapp_m_page_close);
    microappClose.setVisibility(View.INVISIBLE);

    ivGameCenter = (ImageView) mView.findViewById(R.id.microapp_m_titlebar_game_center);
    MoreGameManager.inst().initFixedView(ivGameCenter);

    ivBack = (ImageView) mView.findViewById(R.id.microapp_m_page_close2);
    ivMoreMenu = (ImageView) mView.findViewById(R.id.microapp_m_titlebar_capsule_more);
    ivClose = (ImageView) mView.findViewById(R.id.microapp_m_titlebar_capsule_back);

    MenuButtonDecorator.Holder.INSTANCE.decorate(ivMoreMenu);

    feignHostTitleBar();
    // With the capsule disabled, the back icon takes its place; the call below passes the capsule
    // guard because visible is false.
    if (HostInfo.isCapsuleDisabled()) {
      ivBack.setVisibility(View.VISIBLE);
      setTitleBarCapsuleVisible(false);
    }
  }

  public View getTitleView() {
    return mView;
  }


  @Override
  @MainThread
  public void performMoreButtonClick() {
    if (ivMoreMenu != null) {
      ivMoreMenu.performClick();
    } else {
      TmaLogger.log(TAG, "capsuleMoreButton is null");
    }
  }


  /**
   * One listener serves the more, close and back icons, so it has to tell them apart by the
   * clicked view; a view that init failed to find would throw here.
   */
  public void setOnItemClickListener(View.OnClickListener onClickListener) {
    ivMoreMenu.setOnClickListener(onClickListener);
    ivClose.setOnClickListener(onClickListener);
    ivBack.setOnClickListener(onClickListener);
  }


  @Override
  public void setTitleBarCapsuleVisible(boolean visible) {
    // Hiding always applies, but showing is skipped while the host disables the capsule: for
    // example, visible=true with the capsule disabled changes nothing, so the capsule stays
    // hidden.
    if (!visible || !HostInfo.isCapsuleDisabled()) {
      View capsuleView = mView.findViewById(R.id.microapp_m_titlebar_capsule);
      if (capsuleView != null) {
        capsuleView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        capsuleView.requestLayout();
      } else {
        TmaLogger.log(TAG, "titleBarCapsule is null");
      }
    }
  }
}
