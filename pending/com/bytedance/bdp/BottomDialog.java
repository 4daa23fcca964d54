/*
 * Shows a bottom-anchored, cancelable dialog whose content is built lazily on the first show call.
 * The constructor records the screen width and a 280dp preferred height, then initDialog creates
 * the Dialog and a focusable FrameLayout container sized from those two values. show treats the
 * instance as a TitledBottomDialog and reads its settings. It assembles a vertical layout of title
 * bar, optional divider and content view, and places it in the container. Back key, outside touch
 * and dismiss all act on the one Dialog, whose dismiss listener is this object unless
 * setOnDismissListener wraps it.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.R;
import com.tt.miniapphost.util.ResourceUtils;

public abstract class BottomDialog<V extends View>
        implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {
  /**
   * Every guarded method first asks PatchProxy.isSupport with this field and the method's number;
   * when that returns true, accessDispatch's result is used and the body below is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected int screenWidth;
  /**
   * Preferred dialog height in pixels; a nonzero value replaces WRAP_CONTENT as the container
   * height in initDialog.
   */
  private int preferredHeight;

  private Dialog dialog;
  private FrameLayout container;
  /**
   * Set once show has built the layout; later show calls only redisplay the dialog while the
   * activity is not finishing.
   */
  private boolean contentAdded = false;
  protected Activity activity;

  private void initDialog() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4595,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4595,
          new Class[0], Void.TYPE);
      return;
    }
    // The container must exist before the window is configured so it can be passed to
    // setContentView; its layout params are recomputed at the end of this method.
    this.container = new FrameLayout(this.activity);
    this.container.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
    this.container.setFocusable(true);
    this.container.setFocusableInTouchMode(true);
    this.dialog = new Dialog(this.activity, R.style.microapp_i_titlemenudialog);
    this.dialog.setCanceledOnTouchOutside(true);
    this.dialog.setCancelable(true);
    this.dialog.setOnKeyListener(this);
    this.dialog.setOnDismissListener(this);
    Window window = this.dialog.getWindow();
    if (window != null) {
      // Gravity.BOTTOM anchors the window to the screen bottom, and the transparent ColorDrawable
      // removes the default window background behind the content.
      window.setGravity(80);
      window.setBackgroundDrawable(new ColorDrawable(0));
      // FEATURE_NO_TITLE has to be requested before setContentView, since a window rejects feature
      // requests once its content is set.
      window.requestFeature(1);
      window.setContentView(this.container);
    }
    int w = this.screenWidth;
    int preferred = this.preferredHeight;
    // height stays WRAP_CONTENT unless a preferred height is set
    int h = -2;
    // Net effect: width is always screenWidth, and height is preferredHeight when nonzero,
    // otherwise WRAP_CONTENT; for a 1080px screen and 280dp at density 3 the container becomes
    // 1080 by 840 pixels.
    if (w != 0 || preferred != 0) {
      if (w == 0) {
        w = this.screenWidth;
        h = preferred;
      } else if (preferred != 0) {
        h = preferred;
      }
    }
    ViewGroup.LayoutParams params = this.container.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(w, h);
    } else {
      params.width = w;
      params.height = h;
    }
    this.container.setLayoutParams(params);
  }

  public BottomDialog(Activity host) {
    this.activity = host;
    int a = this.activity.getResources().getDisplayMetrics().widthPixels;
    this.screenWidth = a;
    // 280dp converted to pixels for the current density, e.g. 560px at density 2; initDialog must
    // run after this assignment because it reads both fields.
    this.preferredHeight = (int) ResourceUtils.dpToPx((Context) this.activity, 280.0f);
    initDialog();
  }

  public Context getContext() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4601,
        new Class[0], Context.class)) {
      return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          4601, new Class[0], Context.class);
    }
    return this.dialog.getContext();
  }

  public void dismiss() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4598,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4598,
          new Class[0], Void.TYPE);
      return;
    }
    this.dialog.dismiss();
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4596,
        new Class[] {DialogInterface.OnDismissListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] {listener}, this, changeQuickRedirect, false, 4596,
          new Class[] {DialogInterface.OnDismissListener.class}, Void.TYPE);
      return;
    }
    // Replaces the listener set in initDialog, so the wrapper calls this object's onDismiss first
    // and then the caller's listener; only the last listener passed here is kept, and it must be
    // non-null since it is called without a check.
    this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 4602,
            new Class[] {DialogInterface.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] {dialog}, this, changeQuickRedirect, false, 4602,
              new Class[] {DialogInterface.class}, Void.TYPE);
          return;
        }
        BottomDialog.this.onDismiss(dialog);
        listener.onDismiss(dialog);
      }
    });
  }

  public final void show() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4597,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4597,
          new Class[0], Void.TYPE);
      return;
    }
    // The first call always builds the layout, and a finishing activity also forces a rebuild
    // before showing.
    if (this.contentAdded && !this.activity.isFinishing()) {
      this.dialog.show();
      return;
    }
    // the content is built from the settings of the concrete titled dialog
    TitledBottomDialog owner = (TitledBottomDialog) this;
    LinearLayout root = new LinearLayout(owner.activity);
    root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    root.setBackgroundColor(owner.backgroundColor);
    // Vertical orientation stacks title bar, optional divider and content; gravity 17 centers the
    // children.
    root.setOrientation(1);
    root.setGravity(17);
    root.setPadding(0, 0, 0, 0);
    root.setClipToPadding(false);
    RelativeLayout titleBar = new RelativeLayout(owner.activity);
    int titleBarHeight =
        (int) ResourceUtils.dpToPx((Context) owner.activity, (float) owner.titleBarHeight);
    titleBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, titleBarHeight));
    titleBar.setBackgroundColor(owner.titleBarColor);
    // Centered vertically; the buttons are pinned left and right and the title centered through
    // RelativeLayout rules.
    titleBar.setGravity(16);
    owner.leftButton = new TextView(owner.activity);
    // Only the left button can be hidden, as GONE; the right button is always visible.
    owner.leftButton.setVisibility(owner.leftButtonVisible ? 0 : 8);
    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(-2, -1);
    leftParams.addRule(9, -1);
    leftParams.addRule(15, -1);
    owner.leftButton.setLayoutParams(leftParams);
    owner.leftButton.setBackgroundColor(0);
    owner.leftButton.setGravity(17);
    // titleBarPadding is in dp; the same pixel value pads both buttons and sets the title's side
    // margins.
    int buttonPadding =
        (int) ResourceUtils.dpToPx((Context) owner.activity, (float) owner.titleBarPadding);
    owner.leftButton.setPadding(buttonPadding, 0, buttonPadding, 0);
    if (!TextUtils.isEmpty(owner.leftText)) {
      owner.leftButton.setText(owner.leftText);
    }
    owner.leftButton.setTextColor(
        ResourceUtils.createTextColor(owner.leftTextColor, owner.pressedTextColor));
    int leftTextSize = owner.leftTextSize;
    // A size of zero keeps the TextView's default text size.
    if (leftTextSize != 0) {
      owner.leftButton.setTextSize(leftTextSize);
    }
    owner.leftButton.setOnClickListener(new LeftButtonClickListener(owner));
    titleBar.addView(owner.leftButton);
    // A title view supplied beforehand is used as is; otherwise a centered TextView is built from
    // titleText, its color and size, and stored so later builds reuse it.
    if (owner.titleView == null) {
      TextView title = new TextView(owner.activity);
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
      titleParams.rightMargin = titleParams.leftMargin =
          (int) ResourceUtils.dpToPx((Context) owner.activity, (float) owner.titleBarPadding);
      titleParams.addRule(14, -1);
      titleParams.addRule(15, -1);
      title.setLayoutParams(titleParams);
      title.setGravity(17);
      if (!TextUtils.isEmpty(owner.titleText)) {
        title.setText(owner.titleText);
      }
      title.setTextColor(owner.titleTextColor);
      int titleTextSize = owner.titleTextSize;
      if (titleTextSize != 0) {
        title.setTextSize(titleTextSize);
      }
      owner.titleView = title;
    }
    titleBar.addView(owner.titleView);
    owner.rightButton = new TextView(owner.activity);
    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -1);
    rightParams.addRule(11, -1);
    rightParams.addRule(15, -1);
    owner.rightButton.setLayoutParams(rightParams);
    owner.rightButton.setBackgroundColor(0);
    owner.rightButton.setGravity(17);
    owner.rightButton.setPadding(buttonPadding, 0, buttonPadding, 0);
    if (!TextUtils.isEmpty(owner.rightText)) {
      owner.rightButton.setText(owner.rightText);
    }
    owner.rightButton.setTextColor(
        ResourceUtils.createTextColor(owner.rightTextColor, owner.pressedTextColor));
    int rightTextSize = owner.rightTextSize;
    if (rightTextSize != 0) {
      owner.rightButton.setTextSize(rightTextSize);
    }
    owner.rightButton.setOnClickListener(new RightButtonClickListener(owner));
    titleBar.addView(owner.rightButton);
    root.addView(titleBar);
    if (owner.dividerVisible) {
      View divider = new View(owner.activity);
      // dividerHeight is used directly as pixels, unlike the dp-converted sizes around it.
      divider.setLayoutParams(new LinearLayout.LayoutParams(-1, owner.dividerHeight));
      divider.setBackgroundColor(owner.dividerColor);
      root.addView(divider);
    }
    // createContentView runs only while no content view exists, so a rebuild reuses the same view.
    if (owner.contentView == null) {
      owner.contentView = owner.createContentView();
    }
    int horizontalDp = owner.contentHorizontalPadding;
    int horizontalPadding;
    // Nonpositive dp paddings become zero; 16dp at density 2 gives 32px on each side.
    if (horizontalDp > 0) {
      horizontalPadding = (int) ResourceUtils.dpToPx((Context) owner.activity, (float) horizontalDp);
    } else {
      horizontalPadding = 0;
    }
    int verticalDp = owner.contentVerticalPadding;
    int verticalPadding;
    if (verticalDp > 0) {
      verticalPadding = (int) ResourceUtils.dpToPx((Context) owner.activity, (float) verticalDp);
    } else {
      verticalPadding = 0;
    }
    owner.contentView.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
        verticalPadding);
    // A reused content view still belongs to the previous root, and addView throws
    // IllegalStateException for a view that already has a parent.
    ViewGroup parent = (ViewGroup) owner.contentView.getParent();
    if (parent != null) {
      parent.removeView(owner.contentView);
    }
    // Zero height with weight 1 gives the content all vertical space left under the title bar and
    // divider.
    root.addView(owner.contentView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
    // Clearing the container drops any previously built root before the new one is added.
    this.container.removeAllViews();
    this.container.addView(root);
    this.contentAdded = true;
    this.dialog.show();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (PatchProxy.isSupport(new Object[] {dialog}, this, changeQuickRedirect, false, 4600,
        new Class[] {DialogInterface.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] {dialog}, this, changeQuickRedirect, false, 4600,
          new Class[] {DialogInterface.class}, Void.TYPE);
      return;
    }
    // Runs on each dismissal of the dialog and calls dismiss on it again.
    this.dialog.dismiss();
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (PatchProxy.isSupport(new Object[] {dialog, Integer.valueOf(keyCode), event}, this,
        changeQuickRedirect, false, 4599,
        new Class[] {DialogInterface.class, Integer.TYPE, KeyEvent.class},
        Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(
          new Object[] {dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect,
          false, 4599,
          new Class[] {DialogInterface.class, Integer.TYPE, KeyEvent.class},
          Boolean.TYPE)).booleanValue();
    } else if (event.getAction() == 0 && keyCode == 4) {
      // Back key on ACTION_DOWN (action 0, key code 4) dismisses the dialog; false is returned in
      // every case so the event still reaches default handling.
      this.dialog.dismiss();
    }
    return false;
  }

}
