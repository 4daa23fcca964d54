/*
 * An account alert dialog with a message, an optional close icon and up to two buttons. Its width
 * is the screen width minus a scaled margin. The constructor inflates the layout and looks up the
 * views through init(), so the setters work at any time after construction. A button keeps its
 * layout visibility until its setter makes it visible. Builder stores settings without touching
 * views and applies them all in build().
 */
package com.ss.android.account.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.R;

import im.quar.autolayout.utils.AutoUtils;

public class AccountAlertDialog extends Dialog {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * These reuse the DialogInterface values (-1 and -2), so listeners can compare against either
   * set of constants.
   */
  public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
  public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

  private Button mPositiveBtn;
  private Button mNegativeBtn;
  private TextView mMessageTv;
  private ImageView mCloseImg;

  public AccountAlertDialog(Context context) {
    super(context, R.style.SSTheme_Dialog_Alert);
    // This must run before setContentView; Android rejects window feature requests after content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.account_alert_dialog);
    AutoUtils.auto(findViewById(R.id.content_view));
    // The margin is scaled for the screen. If scaleValue(48) returned 72 on a 1080-pixel-wide
    // screen, the dialog would be 1008 pixels wide.
    int margin = AutoUtils.scaleValue(48);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.width = getContext().getResources().getDisplayMetrics().widthPixels - margin;
    // The changed width only takes effect once the attributes are handed back to the window here.
    onWindowAttributesChanged(lp);
    // Called last because it looks up views in the layout set just above.
    init();
  }

  private void init() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        32449, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          false, 32449, new Class[0], void.class);
      return;
    }
    mCloseImg = (ImageView) findViewById(R.id.img_close);
    mMessageTv = (TextView) findViewById(R.id.tv_message);
    mPositiveBtn = (Button) findViewById(R.id.btn_positive);
    mNegativeBtn = (Button) findViewById(R.id.btn_negative);
    // The close icon only dismisses the dialog; no button listener is called.
    mCloseImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
            false, 32454, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
              false, 32454, new Class[]{View.class}, void.class);
          return;
        }
        dismiss();
      }
    });
  }

  public void setCloseIconVisible(boolean visible) {
    // PatchProxy receives the boolean boxed as a Byte, 1 for true and 0 for false.
    if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},
        this, changeQuickRedirect, false, 32450, new Class[]{boolean.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, 32450, new Class[]{boolean.class},
          void.class);
      return;
    }
    // GONE rather than INVISIBLE, so a hidden icon takes no space in the layout.
    mCloseImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    if (visible) {
      // Showing the icon pushes the message down by a scaled 20 units. Hiding it leaves the margin
      // as it was.
      RelativeLayout.LayoutParams layoutParams
          = (RelativeLayout.LayoutParams) mMessageTv.getLayoutParams();
      layoutParams.topMargin = AutoUtils.scaleValue(20);
    }
  }

  public void setMessage(CharSequence message) {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect,
        false, 32451, new Class[]{CharSequence.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect,
          false, 32451, new Class[]{CharSequence.class}, void.class);
      return;
    }
    mMessageTv.setText(message);
  }

  /**
   * Each call makes the button visible, sets its text and replaces any earlier listener. A click
   * never dismisses the dialog by itself, so the listener must do that if needed. With a null
   * listener, clicks do nothing.
   */
  public void setPositiveButton(CharSequence text,
                                final OnClickListener listener) {
    if (PatchProxy.isSupport(new Object[]{text, listener}, this,
        changeQuickRedirect, false, 32452,
        new Class[]{CharSequence.class, OnClickListener.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{text, listener}, this,
          changeQuickRedirect, false, 32452,
          new Class[]{CharSequence.class, OnClickListener.class}, void.class);
      return;
    }
    if (mPositiveBtn.getVisibility() != View.VISIBLE) {
      mPositiveBtn.setVisibility(View.VISIBLE);
    }
    mPositiveBtn.setText(text);
    mPositiveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
            false, 32455, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
              false, 32455, new Class[]{View.class}, void.class);
          return;
        }
        if (listener != null) {
          // The listener gets this dialog and BUTTON_POSITIVE, matching the standard
          // DialogInterface.OnClickListener contract.
          listener.onClick(AccountAlertDialog.this, BUTTON_POSITIVE);
        }
      }
    });
  }

  /**
   * Mirrors setPositiveButton for the negative button, reporting BUTTON_NEGATIVE on click.
   */
  public void setNegativeButton(CharSequence text,
                                final OnClickListener listener) {
    if (PatchProxy.isSupport(new Object[]{text, listener}, this,
        changeQuickRedirect, false, 32453,
        new Class[]{CharSequence.class, OnClickListener.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{text, listener}, this,
          changeQuickRedirect, false, 32453,
          new Class[]{CharSequence.class, OnClickListener.class}, void.class);
      return;
    }
    if (mNegativeBtn.getVisibility() != View.VISIBLE) {
      mNegativeBtn.setVisibility(View.VISIBLE);
    }
    mNegativeBtn.setText(text);
    mNegativeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect,
            false, 32456, new Class[]{View.class}, void.class)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
              false, 32456, new Class[]{View.class}, void.class);
          return;
        }
        if (listener != null) {
          listener.onClick(AccountAlertDialog.this, BUTTON_NEGATIVE);
        }
      }
    });
  }

  /**
   * Holds dialog settings until build(), so it can be set up without creating any views.
   */
  public static class Builder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private CharSequence mMessage;
    private CharSequence mPositiveText;
    private OnClickListener mPositiveBtnClickListener;
    private CharSequence mNegativeText;
    private OnClickListener mNegativeBtnClickListener;
    private boolean mCloseIconVisible;

    public Builder(Context context) {
      mContext = context;
    }

    public Builder setCloseIconVisible(boolean visible) {
      mCloseIconVisible = visible;
      return this;
    }

    public Builder setMessage(CharSequence message) {
      mMessage = message;
      return this;
    }

    public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
      mPositiveText = text;
      mPositiveBtnClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
      mNegativeText = text;
      mNegativeBtnClickListener = listener;
      return this;
    }

    /**
     * Creates a new dialog on each call; the Builder keeps no reference to it.
     */
    public AccountAlertDialog build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
          false, 32457, new Class[0], AccountAlertDialog.class)) {
        return (AccountAlertDialog) PatchProxy.accessDispatch(new Object[0],
            this, changeQuickRedirect, false, 32457, new Class[0],
            AccountAlertDialog.class);
      }
      AccountAlertDialog accountAlertDialog = new AccountAlertDialog(mContext);
      accountAlertDialog.setCloseIconVisible(mCloseIconVisible);
      // The message is always applied, even when it was never set and is null.
      accountAlertDialog.setMessage(mMessage);
      // A button is set up when it has non-empty text or a listener. For example, empty text with
      // a null listener leaves the button at its layout visibility, while null text with a
      // listener shows a button with no label.
      if (!TextUtils.isEmpty(mPositiveText) || mPositiveBtnClickListener != null) {
        accountAlertDialog.setPositiveButton(mPositiveText, mPositiveBtnClickListener);
      }
      if (!TextUtils.isEmpty(mNegativeText) || mNegativeBtnClickListener != null) {
        accountAlertDialog.setNegativeButton(mNegativeText, mNegativeBtnClickListener);
      }
      return accountAlertDialog;
    }

    /**
     * Each call builds and shows another dialog. The shown dialog is not returned; code can reach
     * it only through the DialogInterface passed to the button listeners.
     */
    public void show() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
          false, 32458, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
            false, 32458, new Class[0], void.class);
        return;
      }
      build().show();
    }
  }
}
