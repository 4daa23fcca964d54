/*
 * Shows a save/cancel dialog for one picture and, when save is tapped, writes the image out on a
 * background thread. Both constructors record the image URL, either given directly or taken from
 * an ImageInfo, and build a BaseImageManager. onCreate inflates the layout, wires both buttons and
 * sizes the window. Saving copies the image from the Fresco disk cache when it is there and
 * otherwise passes it to AppUtil.downloadImage. The listener's onSave fires right after the thread
 * starts, not when saving ends, and the dialog then dismisses itself.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.common.util.HoneyCombMR2V13Compat;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.detail.R;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.AppUtil;

import java.io.File;

public class PictureDetailDownloadDialog extends SSDialog {
  /**
   * Passed to each PatchProxy.isSupport guard below; when a guard succeeds, accessDispatch runs
   * instead and the method body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Resources mRes;
  private TextView txtSave;
  private TextView txtCancel;
  /**
   * Serves as both the disk-cache lookup key and, hashed, the saved file name.
   */
  private String imgUrl;
  /**
   * Set only by the ImageInfo constructor; when null, saving wraps imgUrl in a new ImageInfo
   * instead.
   */
  private ImageInfo mImageInfo;
  private OnDownloadListener mDownloadListener;
  private BaseImageManager baseImgManager;
  /**
   * Width chosen in onCreate: the display width for the bottom sheet, or share_dialog_width on a
   * large pad.
   */
  private int dialogWidth;

  public void setOnDownloadListener(OnDownloadListener listener) {
    mDownloadListener = listener;
  }

  /**
   * Bare-URL form: mImageInfo stays null, so a download builds its own ImageInfo from imgUrl.
   */
  public PictureDetailDownloadDialog(Activity context, String imgUrl) {
    super(context);
    mRes = context.getResources();
    this.imgUrl = imgUrl;
    baseImgManager = new BaseImageManager(context);
  }

  public PictureDetailDownloadDialog(Activity context, ImageInfo info) {
    super(context);
    mRes = context.getResources();
    mImageInfo = info;
    baseImgManager = new BaseImageManager(context);
    // imgUrl is filled from info.mUri only when info is present.
    if (mImageInfo != null){
      imgUrl = mImageInfo.mUri;
    }
  }

  /**
   * Compares inclusively in both axes; if the two dimens resolve to 1000 and 700 px, a 1000x700
   * display passes and 999x700 does not.
   */
  public static boolean isLargeScreenPad(Context context, int width, int height) {
    if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 35235, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 35235, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
    }
    Resources res = context.getResources();
    int largePadMinWidth = res.getDimensionPixelSize(R.dimen.large_pad_min_width);
    int largePadMinHeight = res.getDimensionPixelSize(R.dimen.large_pad_min_height);
    return width >= largePadMinWidth && height >= largePadMinHeight;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 35236, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 35236, new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because Android rejects window feature requests once
    // content has been added.
    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    LayoutInflater inflater =
        LayoutInflater.from(mContext);
    View savePictureDialogView =
        inflater.inflate(com.ss.android.detail.R.layout.save_picture_dialog, null);
    setContentView(savePictureDialogView);
    setCanceledOnTouchOutside(true);
    txtSave = (TextView) savePictureDialogView.findViewById(R.id.save_pictur_btn_ok);
    txtSave.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35237, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35237, new Class[]{View.class}, Void.TYPE);
          return;
        }
        // Runs off the UI thread, since it may copy or download a file.
        Runnable run = new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35238, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35238, new Class[0], Void.TYPE);
              return;
            }
            // MD5 hex of the URL, so saving the same URL again produces the same file name.
            final String name = DigestUtils.md5Hex(imgUrl);
            File file = FrescoUtils.getCachedImageOnDisk(Uri.parse(imgUrl));
            // A cache hit is copied from Fresco's disk cache; a miss falls through to a download.
            if (file != null && file.exists()) {
              baseImgManager.saveFrescoCacheToSdcard(mContext, name, imgUrl);
            } else {
              if (mImageInfo == null) {
                AppUtil.downloadImage(mContext, new ImageInfo(imgUrl, null), baseImgManager, true);
              } else {
                AppUtil.downloadImage(mContext, mImageInfo, baseImgManager, true);
              }
            }
          }
        };
        // The save runs on a thread named savePic; this click handler does not wait for it.
        ThreadPlus thread = new ThreadPlus(run, "savePic", true);
        thread.start();
        // Fires before the background save has finished, so it cannot report success or failure.
        if (mDownloadListener != null) {
          mDownloadListener.onSave();
        }
        // Dismisses only while the dialog is still showing and its view is valid.
        if (isViewValid() && isShowing()) {
          dismiss();
        }
      }
    });
    txtCancel = (TextView) savePictureDialogView.findViewById(R.id.save_pictur_btn_cancel);
    txtCancel.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35239, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35239, new Class[]{View.class}, Void.TYPE);
          return;
        }
        // Same guard as the save button, so a cancel tap after the dialog is gone does nothing.
        if (isViewValid() && isShowing()) {
          dismiss();
        }
      }
    });
    //用于平板支持
    int shareDialogWidth =
        mRes.getDimensionPixelSize(R.dimen.share_dialog_width);
    int shareDialogHeight =
        mRes.getDimensionPixelSize(R.dimen.share_dialog_height);
    Window window = getWindow();
    Display display = window.getWindowManager().getDefaultDisplay();
    Point displayPoint =new Point();
    HoneyCombMR2V13Compat.getDisplaySize(display, displayPoint);
    // Defaults to the full display width, which the bottom-sheet branch keeps.
    dialogWidth = displayPoint.x;
    // Takes the tablet branch only when the display is strictly larger than the share dialog in
    // both axes and isLargeScreenPad also holds; the dialog is then centred at a fixed width,
    // otherwise it spans the full width at the bottom.
    if (displayPoint.x > shareDialogWidth && displayPoint.y > shareDialogHeight
        && isLargeScreenPad(mContext, displayPoint.x, displayPoint.y)) {// 只在大屏幕平板上有效
      window.setLayout(shareDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.CENTER);
      dialogWidth = shareDialogWidth;
    } else {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }

    // Reads back the gravity just applied, so the slide-up animation is set only for the
    // bottom-sheet layout.
    if (window.getAttributes().gravity == Gravity.BOTTOM) {
      window.setWindowAnimations(R.style.bottom_dialog_animation);
    }

  }

  /**
   * Implemented by callers that react to the save tap.
   */
  public interface OnDownloadListener {
    void onSave();
  }
}
