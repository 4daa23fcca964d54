/*
 * Title bar for game mini-apps, built on a root view that already holds the title bar layout. The
 * constructor stores the context, container and root, then wires the views. Title bar insets are
 * applied once and again on every window-insets change. The game-center view goes to
 * MoreGameManager, and the capsule "more" button goes to CapsuleMenuManager. In fullscreen games
 * the second close button is shown and the capsule stays hidden; otherwise the capsule follows
 * GestureViewManager's interactive state. Click handling is set later through setOnClickListeners.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapphost.entity.EntityManager;
import com.tt.miniapphost.util.AppLogger;
import com.tt.miniapphost.util.ResourceUtils;

public class GameTitleBar implements TitleBar {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  private ImageView capsuleBackButton;
  
  private ImageView capsuleMoreButton;
  
  private FrameLayout container;
  
  private Context context;
  
  private ImageView pageCloseButton2;
  
  private View rootView;
  
  private ImageView titleGameCenterView;
  
  public GameTitleBar(Context paramContext, FrameLayout paramFrameLayout, View paramView) {
    this.context = paramContext;
    this.container = paramFrameLayout;
    this.rootView = paramView;
    // Wiring runs in the constructor because every other method relies on the view fields it fills
    // in.
    initViews();
  }
  
  private void initViews() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7978, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7978, new Class[0], void.class);
      return;
    } 
    // Applies the insets right away; the listener below covers later changes such as rotation or
    // cutouts.
    ResourceUtils.updateTitleBarInsets(this.context, this.rootView);
    this.rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
          public static ChangeQuickRedirect changeQuickRedirect;
          
          @Override
          public WindowInsets onApplyWindowInsets(View param1View, WindowInsets param1WindowInsets) {
            if (PatchProxy.isSupport(new Object[] { param1View, param1WindowInsets }, this, changeQuickRedirect, false, 7982, new Class[] { View.class, WindowInsets.class }, WindowInsets.class))
              return (WindowInsets)PatchProxy.accessDispatch(new Object[] { param1View, param1WindowInsets }, this, changeQuickRedirect, false, 7982, new Class[] { View.class, WindowInsets.class }, WindowInsets.class); 
            ResourceUtils.updateTitleBarInsets(GameTitleBar.this.context, GameTitleBar.this.rootView);
            // Passes the insets on to the view's default handling after the title bar is updated.
            return param1View.onApplyWindowInsets(param1WindowInsets);
          }
        }); 
    // 4 is View.INVISIBLE, so the first close button is hidden but still takes its layout space.
    this.rootView.findViewById(R.id.microapp_m_page_close).setVisibility(4);
    this.titleGameCenterView = (ImageView)this.rootView.findViewById(R.id.microapp_m_titlebar_game_center);
    View view1 = this.rootView.findViewById(R.id.microapp_m_titlebar_gc_layout);
    MoreGameManager.inst().initFixedView(this.container, view1, this.titleGameCenterView);
    this.pageCloseButton2 = (ImageView)this.rootView.findViewById(R.id.microapp_m_page_close2);
    this.capsuleMoreButton = (ImageView)this.rootView.findViewById(R.id.microapp_m_titlebar_capsule_more);
    this.capsuleBackButton = (ImageView)this.rootView.findViewById(R.id.microapp_m_titlebar_capsule_back);
    CapsuleMenuManager.getInstance().attachMoreButton(this.capsuleMoreButton);
    // the host entity must be available at this point
    if (EntityManager.getInstance() == null)
      throw null; 
    // In fullscreen this stays false, so the capsule is hidden.
    boolean capsuleVisible = false;
    if (Logger2.isGameFullscreen()) {
      this.pageCloseButton2.setVisibility(0);
    } else {
      capsuleVisible = GestureViewManager.getInstance().isInteractive();
    } 
    setCapsuleVisible(capsuleVisible);
  }
  
  @Override
  public void performCapsuleMoreClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7981, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7981, new Class[0], void.class);
      return;
    } 
    ImageView imageView = this.capsuleMoreButton;
    // The field is null only if the layout had no capsule-more view; in that case the click is
    // logged instead.
    if (imageView != null) {
      imageView.performClick();
      return;
    } 
    AppLogger.log("tma_AppbrandGameTitleBar", "capsuleMoreButton is null");
  }
  
  @Override
  public void setCapsuleVisible(boolean paramBoolean) {
    if (PatchProxy.isSupport(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 7980, new Class[] { boolean.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 7980, new Class[] { boolean.class }, void.class);
      return;
    } 
    // In fullscreen, requests to show the capsule are ignored, while requests to hide it still go
    // through.
    if (paramBoolean && Logger2.isGameFullscreen())
      return; 
    View view = this.rootView.findViewById(R.id.microapp_m_titlebar_capsule);
    if (view != null) {
      int i;
      if (paramBoolean) {
        i = 0;
      } else {
        // INVISIBLE (4) rather than GONE, so the space the capsule takes in the layout is
        // unchanged.
        i = 4;
      } 
      view.setVisibility(i);
      view.requestLayout();
      return;
    } 
    AppLogger.log("tma_AppbrandGameTitleBar", "titleBarCapsule is null");
  }
  
  public void setOnClickListeners(View.OnClickListener paramOnClickListener) {
    if (PatchProxy.isSupport(new Object[] { paramOnClickListener }, this, changeQuickRedirect, false, 7979, new Class[] { View.OnClickListener.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramOnClickListener }, this, changeQuickRedirect, false, 7979, new Class[] { View.OnClickListener.class }, void.class);
      return;
    } 
    // All three buttons share one listener, which must tell them apart by the View it receives.
    // All three views must have been found in initViews, or this call throws NullPointerException.
    this.capsuleMoreButton.setOnClickListener(paramOnClickListener);
    this.capsuleBackButton.setOnClickListener(paramOnClickListener);
    this.pageCloseButton2.setOnClickListener(paramOnClickListener);
  }
}
