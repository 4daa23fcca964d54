/*
 * Implements U12BottomLayout as a LinearLayout holding a DiggLayout and two TextViews, one for
 * comments and one for forwards, inflated from one of two layouts chosen by an app setting.
 * Construction inflates the views, sets their default labels and queues click-area enlargement.
 * The count setters then replace those labels, turning a count of "0" back into the default label.
 * Most methods first offer the call to PatchProxy and run their own body only when no replacement
 * is registered. onMoveToRecycle blanks the texts and the digg state, so a reused bar must be
 * filled again through syncCount and setDigged.
 */
package com.ss.android.article.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.calendar.R;

public class U12FacebookBottomLayout extends LinearLayout implements
    U12BottomLayout {

  /**
   * Patch hook shared by every instance; each patched method passes it to PatchProxy with its own
   * constant, and when isSupport reports a replacement, accessDispatch runs it and the method
   * returns without running its body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set in init from the inflated layout; both layout variants must contain these ids, because
   * init casts and dereferences the results at once.
   */
  private DiggLayout diggLayout;
  private TextView tvCommentCount;
  private TextView tvForwardCount;

  public U12FacebookBottomLayout(Context context) {
    this(context, null);
  }

  public U12FacebookBottomLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other constructors end here, so init runs once per instance, after the LinearLayout super
   * constructor.
   */
  public U12FacebookBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 22243,
        new Class[]{Context.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 22243,
          new Class[]{Context.class}, Void.TYPE);
      return;
    }

    // A setting value of 1 selects the u13 layout, and any other value, such as 0 or 2, selects
    // the u12 one; the setting is read only here, so a later change affects only new instances.
    if (AppData.inst().getAppSettings().getPostBottomLayoutStyle() != 1) {
      inflate(context, R.layout.u12_facebook_bottom_layout, this);
    } else {
      inflate(context, R.layout.u13_fackbook_bottom_layout, this);
    }
    diggLayout = (DiggLayout) findViewById(R.id.u11_new_bottom_digg_lay_digg);
    tvCommentCount = (TextView) findViewById(R.id.u11_new_bottom_digg_lay_comment);
    tvForwardCount = (TextView) findViewById(R.id.u11_new_bottom_digg_lay_forward);

    diggLayout.setDiggImageResource(R.drawable.like_feed, R.drawable.like_old_feed_press);
    diggLayout.setTextColor(R.color.ssxinzi4, R.color.ssxinzi1);
    // This is the same text setDiggCount shows for "0", so a new bar and a zero count look alike;
    // the next two lines do the same for forward and comment.
    diggLayout.setText(context.getString(R.string.digg));
    UIUtils.setTxtAndAdjustVisible(tvForwardCount, AppData.inst().getAppSettings().getFeedCellIconName());
    UIUtils.setTxtAndAdjustVisible(tvCommentCount, context.getString(R.string.u11_comment_txt));
    // Each EnlargeClickArea is posted rather than run now, so it runs from the UI thread's queue
    // after the constructor returns, when the views can have a size relative to their parent.
    EnlargeClickArea diggLayoutEnlargeClickArea = new EnlargeClickArea(diggLayout);
    diggLayoutEnlargeClickArea.enlargeToParentSize(true);
    post(diggLayoutEnlargeClickArea);

    EnlargeClickArea tvCommentEnlargeClickArea = new EnlargeClickArea(tvCommentCount);
    tvCommentEnlargeClickArea.enlargeToParentSize(true);
    post(tvCommentEnlargeClickArea);

    EnlargeClickArea tvForwardCountEnlargeClickArea = new EnlargeClickArea(tvForwardCount);
    tvForwardCountEnlargeClickArea.enlargeToParentSize(true);
    post(tvForwardCountEnlargeClickArea);


  }

  @Override
  public DiggLayout getDiggLayout() {
    return diggLayout;
  }

  @Override
  public void setUIVisibility(int visibility) {
    if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
        false, 22244, new Class[]{int.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
          false, 22244, new Class[]{int.class}, Void.TYPE);
      return;
    }
    // Shows or hides the whole bar, not a single child.
    UIUtils.setViewVisibility(this, visibility);
  }

  @Override
  public TextView getCommentLayout() {
    return tvCommentCount;
  }

  @Override
  public void setOnDiggClickListener(DebouncingOnClickListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22245,
        new Class[]{DebouncingOnClickListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22245,
          new Class[]{DebouncingOnClickListener.class}, Void.TYPE);
      return;
    }
    // A null listener is skipped and any earlier listener stays attached, so null cannot remove
    // one; the comment and forward setters follow the same rule.
    if (listener != null) {
      diggLayout.setOnClickListener(listener);
    }
  }

  @Override
  public void setOnCommentClickListener(DebouncingOnClickListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22246,
        new Class[]{DebouncingOnClickListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22246,
          new Class[]{DebouncingOnClickListener.class}, Void.TYPE);
      return;
    }
    if (listener != null) {
      tvCommentCount.setOnClickListener(listener);
    }
  }

  @Override
  public void setOnForwardClickListener(DebouncingOnClickListener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22247,
        new Class[]{DebouncingOnClickListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22247,
          new Class[]{DebouncingOnClickListener.class}, Void.TYPE);
      return;
    }
    if (listener != null) {
      tvForwardCount.setOnClickListener(listener);
    }
  }

  /**
   * This layout looks up no dislike view, so the listener is dropped and nothing is attached.
   */
  @Override
  public void setOnDislikeClickListener(DebouncingOnClickListener listener) {

  }

  @Override
  public void setCommentCount(String commentCount) {
    if (PatchProxy.isSupport(new Object[]{commentCount}, this, changeQuickRedirect, false, 22248,
        new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{commentCount}, this, changeQuickRedirect, false, 22248,
          new Class[]{String.class}, Void.TYPE);
      return;
    }
    // Example: "0" shows the comment label string, and "15" is shown as given; "00" is not equal
    // to "0", so it is shown literally.
    if (StringUtils.equal(commentCount, "0")) {
      UIUtils.setTxtAndAdjustVisible(tvCommentCount, getContext().getString(R.string.u11_comment_txt));
    } else {
      UIUtils.setTxtAndAdjustVisible(tvCommentCount, commentCount);
    }
  }

  @Override
  public void setForwardCount(String forwardCount) {
    if (PatchProxy.isSupport(new Object[]{forwardCount}, this, changeQuickRedirect, false, 22249,
        new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{forwardCount}, this, changeQuickRedirect, false,
          22249, new Class[]{String.class}, Void.TYPE);
      return;
    }
    // A "0" shows the feed cell icon name from app settings, which is the text init puts there.
    if (StringUtils.equal(forwardCount, "0")) {
      UIUtils
          .setTxtAndAdjustVisible(tvForwardCount, AppData.inst().getAppSettings().getFeedCellIconName());
    } else {
      UIUtils.setTxtAndAdjustVisible(tvForwardCount, forwardCount);
    }
  }

  @Override
  public void setDiggCount(String count) {
    if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 22250,
        new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 22250,
          new Class[]{String.class}, Void.TYPE);
      return;
    }
    // A "0" shows the digg label; DiggLayout.setText is called directly, with no visibility
    // adjustment.
    if (StringUtils.equal(count, "0")) {
      diggLayout.setText(getContext().getString(R.string.digg));
    } else {
      diggLayout.setText(count);
    }
  }

  @Override
  public void setDigged(boolean digged) {
    // For the patch call the boolean is boxed as a Byte, with true becoming 1 and false becoming
    // 0.
    if (PatchProxy.isSupport(new Object[]{new Byte(digged ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, 22251, new Class[]{boolean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(digged ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, 22251, new Class[]{boolean.class}, Void.TYPE);
      return;
    }
    diggLayout.setSelected(digged);
  }

  @Override
  public void onDiggClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22252,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22252,
          new Class[0], Void.TYPE);
      return;
    }
    // The work is left to DiggLayout; this bar keeps no digg flag of its own, so isDiggSelected
    // also reads it from DiggLayout.
    diggLayout.onDiggClick();
  }

  @Override
  public void enableDiggReclick(boolean enable) {
    if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, 22253, new Class[]{boolean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, 22253, new Class[]{boolean.class}, Void.TYPE);
      return;
    }
    diggLayout.enableReclick(enable);
  }

  @Override
  public boolean isDiggSelected() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22254,
        new Class[0], Boolean.TYPE)) {
      // The patch result arrives as a boxed Boolean and is unboxed here.
      return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          22254, new Class[0], Boolean.TYPE)).booleanValue();
    }
    return diggLayout.isDiggSelect();
  }

  @Override
  public void syncCount(String digCount, String commentCount, String diggCount) {
    if (PatchProxy.isSupport(new Object[]{digCount, commentCount, diggCount}, this,
        changeQuickRedirect, false, 22255, new Class[]{String.class, String.class, String.class},
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{digCount, commentCount, diggCount}, this,
          changeQuickRedirect, false, 22255, new Class[]{String.class, String.class, String.class},
          Void.TYPE);
      return;
    }
    // Runs the three setters in order, each with its zero rule: syncCount("0", "3", "0") shows the
    // digg label, "3" and the settings icon name.
    setDiggCount(digCount);
    setCommentCount(commentCount);
    setForwardCount(diggCount);
  }

  @Override
  public void checkAndRefreshTheme() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22256,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22256,
          new Class[0], Void.TYPE);
      return;
    }
    // Only diggLayout gets the night-mode flag; on every call, whatever the mode, both text views
    // are reset to ssxinzi1 and get their left drawables reloaded, and the null arguments clear
    // any top, right or bottom drawable.
    final boolean isNightMode = AppData.inst().isNightModeToggled();
    diggLayout.tryRefreshTheme(isNightMode);

    tvCommentCount.setTextColor(getResources().getColor(R.color.ssxinzi1));
    tvCommentCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_feed_ugc_selector),null,null,null);
    tvForwardCount.setTextColor(getResources().getColor(R.color.ssxinzi1));
    tvForwardCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.share_feed_selector),null,null,null);

  }


  @Override
  public void onMoveToRecycle() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22257,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22257,
          new Class[0], Void.TYPE);
      return;
    }
    // Plain setText leaves visibility as the count setters left it; blank texts and an unselected
    // digg keep a reused bar from showing stale counts until it is filled again.
    diggLayout.setText("");
    diggLayout.setSelected(false);
    tvCommentCount.setText("");
    tvForwardCount.setText("");

  }
}
