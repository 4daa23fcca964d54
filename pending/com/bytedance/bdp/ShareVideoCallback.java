/*
 * Continues a video share once a video edit step reports its output path: it settles on the video
 * file to use, records it in the share info when it changed, and then either fails the share or
 * resumes it depending on the video's duration.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.streamloader.StreamLoaderUtils;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.option.share.ShareInfoModel;

public class ShareVideoCallback implements VideoEditor.Callback {

  public static ChangeQuickRedirect changeQuickRedirect;

final ShareController owner;
 final String videoPath;

ShareVideoCallback(ShareController owner, String videoPath) {
    super();
    this.owner = owner;
    this.videoPath = videoPath;
  }

  @Override
  public void onResult(String path) {
    if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 3647,
        new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 3647,
          new Class[]{String.class}, Void.TYPE);
      return;
    }
    // An empty result falls back: e.g. path "" with videoPath ending in preEditedShareVideo.mp4
    // uses AppbrandConstant.getVideoFilePath(), otherwise the original videoPath is kept.
    String resultPath = path;
    if (TextUtils.isEmpty(resultPath)) {
      if (videoPath.endsWith("preEditedShareVideo.mp4")) {
        resultPath = AppbrandConstant.getVideoFilePath();
      } else {
        resultPath = videoPath;
      }
    }
    // Only a changed path is written back, converted through the mini app's FileBase service; when
    // the share info is null the update is skipped.
    if (!TextUtils.equals(videoPath, resultPath)) {
      ShareInfoModel share = owner.getShareInfo();
      if (share != null) {
        FileBase fileUtil = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileBase.class);
        share.getExtra().setVideoPath(fileUtil.convertPath(resultPath));
      }
    }
    int videoDuration = Logger2.getVideoDuration(StreamLoaderUtils.resolveFilePath(resultPath));
    boolean shouldShowError = true;
    // A duration below 3000 fails the share with code 5, while exactly 3000 passes; a share that
    // was canceled is left alone.
    if (videoDuration < 3000) {
      AppBrandLogger.e("ShareUtils", "video too short duration == ", videoDuration);
    } else {
      shouldShowError = false;
    }
    if (shouldShowError) {
      owner.onShareFail(5);
    } else {
      if (!owner.isCanceled()) {
        ShareController.continueShare(owner);
      }
    }
  }
}
