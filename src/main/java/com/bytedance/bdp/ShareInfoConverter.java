/*
 * Turns a share request into a ready-to-share model on a background thread and reports the outcome
 * through a ShareCallback2. share may show a progress dialog, then runs a task on the scheduled
 * pool. That task logs publish-click analytics, fetches updated share info through
 * ShareInfoUtils.fetchShareInfo, logs publish-audit analytics and checks the clip and video-edit
 * rules. Success goes through dispatchShare, which posts a finish task for the dialog to the main
 * thread and then calls onShare. Failures dismiss the dialog and call onFail, or onFailWithType
 * with type 8, 9 or 10.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.option.share.ShareHandler;
import com.tt.option.share.ShareInfoModel;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareInfoConverter {
  /**
   * The dialog is created in the constructor with the caller's cancel listener, so a cancel is
   * reported through that listener.
   */
  private final PublishProgressDialog progressTracker;
  private final AtomicBoolean finished = new AtomicBoolean(false);
  private final ShareCallback2 callback;
  private final ShareHandler shareHandler;
  public static ChangeQuickRedirect changeQuickRedirect;

  private void dispatchShare(final ShareInfoModel updatedModel, ShareResult result) {
    if (PatchProxy.isSupport(new Object[]{updatedModel, result}, this, changeQuickRedirect, false, 7600, new Class[]{ShareInfoModel.class, ShareResult.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{updatedModel, result}, this, changeQuickRedirect, false, 7600, new Class[]{ShareInfoModel.class, ShareResult.class}, Void.TYPE);
    } else {
      // The dialog is finished by a task posted to the main thread, and onShare runs right after
      // posting on the current thread, so the callback may run before the dialog closes.
      ThreadUtils.postOnMain(new ProgressFinishTask(this.progressTracker), true);
      this.callback.onShare(updatedModel, result);
    }

  }

  public ShareInfoConverter(ShareCallback2 callback, ShareHandler shareHandler, DialogInterface.OnCancelListener listener) {
    this.callback = callback;
    this.shareHandler = shareHandler;
    this.progressTracker = new PublishProgressDialog();
    this.progressTracker.setOnCancelListener(listener);
  }

  public static String resolveContentType(ShareInfoModel shareInfoModel) {
    if (PatchProxy.isSupport(new Object[]{shareInfoModel}, (Object)null, changeQuickRedirect, true, 7602, new Class[]{ShareInfoModel.class}, String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[]{shareInfoModel}, (Object)null, changeQuickRedirect, true, 7602, new Class[]{ShareInfoModel.class}, String.class);
    } else {
      // Example: channel "video" with a video path in extra gives "screen_record" for a game app
      // and "short_video" otherwise. Any other channel, or "video" without a path, is returned
      // unchanged, and that value may be null.
      return TextUtils.equals(shareInfoModel.channel, "video") && shareInfoModel.isExtraContainVideoPath() ? (AppbrandApplication.getInst().getAppInfo().isGame() ? "screen_record" : "short_video") : shareInfoModel.channel;
    }
  }

  private void failWithType(int shareFailType) {
    if (PatchProxy.isSupport(new Object[]{shareFailType}, this, changeQuickRedirect, false, 7601, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{shareFailType}, this, changeQuickRedirect, false, 7601, new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      // The dismiss reason carries the numeric type; for example, type 9 is logged as
      // "shareFailType:9".
      this.progressTracker.dismiss("fail", "shareFailType:" + shareFailType);
      this.callback.onFailWithType(shareFailType);
    }

  }

  public void share(ShareInfoModel shareInfoModel, final String sharePosition) {
    if (PatchProxy.isSupport(new Object[]{shareInfoModel, sharePosition}, this, changeQuickRedirect, false, 7603, new Class[]{ShareInfoModel.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{shareInfoModel, sharePosition}, this, changeQuickRedirect, false, 7603, new Class[]{ShareInfoModel.class, String.class}, Void.TYPE);
    } else {
      // This final copy lets the anonymous task read the model, and the task changes this same
      // object, for example by normalizing imageUrl.
      final ShareInfoModel model = shareInfoModel;
      ShareInfoModel.ExtraInfo extra = shareInfoModel.getExtra();
      // The dialog is skipped only when clip settings are disabled and a video path exists; every
      // other request shows it before the background work starts.
      if (extra.isClipSettingDisabled() && !TextUtils.isEmpty(extra.getVideoPath())) {
        ClipFeatureManager.getInstance().isClipSettingEnable();
      } else {
        this.progressTracker.show();
      }
      // Runs on the scheduled pool; results reach the caller only through the callback.
      ThreadUtils.execute3(new AsyncTask2() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7604, new Class[0], Void.TYPE);
          } else {
            try {
              ShareInfoModel updatedModel = null;
              ShareInfoConverter.ShareResult result = new ShareInfoConverter.ShareResult();
              AppBrandLogger.d("ShareInfoConverter", new Object[]{"convertShareInfo shareInfoModel:", model, "sharePosition:", sharePosition});

              String contentType;
              String alias;
              String filterId;
              int autoMusic;
              // Type 8: an edited video share cannot go ahead while clip settings are disabled, so
              // it fails before any analytics or fetch.
              if (model.isVideoShare() && model.getExtra().isClipSettingDisabled() && model.getExtra().hasVideoEdit()) {
                ShareInfoConverter.this.failWithType(8);
              } else {
                contentType = ShareInfoConverter.resolveContentType(model);
                ShareInfoModel.ExtraInfo modelExtra = model.getExtra();
                alias = modelExtra.getAliasId();
                filterId = modelExtra.getCutTemplateId();
                autoMusic = modelExtra.getAutoMusic();
                (new EventBuilder("mp_publish_click")).addParam("position", sharePosition).addParam("content_type", contentType).addParam("alias_id", alias).addParam("filter_id", filterId).addParam("auto_music", autoMusic).send();
                if (!TextUtils.isEmpty(model.imageUrl)) {
                  model.imageUrl = ShareInfoUtils.normalizeImageUrl(model.imageUrl);
                }

                // This is read before the fetch, so the later type 10 check uses the request's
                // clip setting, not the updated model's.
                boolean clipSettingDiabled = model.getExtra().isClipSettingDisabled();
                String cutTemplateId = null;
                updatedModel = ShareInfoUtils.fetchShareInfo(model, 6000L);
                // A null fetch result ends the task with onFail and no failure type.
                if (updatedModel == null) {
                  AppBrandLogger.e("ShareInfoConverter", new Object[]{"get shareInfo return null"});
                  ShareInfoConverter.this.progressTracker.dismiss("fail", "get shareInfo return null");
                  ShareInfoConverter.this.callback.onFail("get shareInfo return null");
                  return;
                }

                ShareInfoModel.ExtraInfo updatedModelExtra = updatedModel.getExtra();
                String alias2 = updatedModelExtra.getAliasId();
                String filterId2 = updatedModelExtra.getCutTemplateId();
                int autoMusic2 = updatedModelExtra.getAutoMusic();
                (new EventBuilder("mp_publish_audit")).addParam("position", sharePosition).addParam("content_type", contentType).addParam("alias_id", alias2).addParam("filter_id", filterId2).addParam("auto_music", Integer.valueOf(autoMusic2)).send();
                cutTemplateId = updatedModel.getExtra().getCutTemplateId();
                // With a cut template, clipping is turned off on the updated model and the share
                // continues. Without one, a request with clip settings disabled whose updated
                // model still needs a clip fails with type 10.
                if (cutTemplateId != null) {
                  AppBrandLogger.i("ShareInfoConverter", new Object[]{"shareWith cutTemplateId:", cutTemplateId});
                  ClipFeatureManager.getInstance().isClipAbilityEnable();
                  String videoPath = updatedModel.getExtra().getVideoPath();
                  ClipFeatureManager.getInstance().isClipSettingEnable();
                  updatedModel.getExtra().disableClip();
                  boolean isVideoShare = updatedModel.isVideoShare();
                  boolean isClipAbilityEnable = false;
                  boolean isClipSettingEnable = true;
                  AppBrandLogger.i("ShareInfoConverter", new Object[]{"disableClip videoPath:", videoPath, "isClipAbilityEnable:", isClipAbilityEnable, "isClipSettingEnable:", isClipSettingEnable, "isVideoShare", isVideoShare});
                } else if (clipSettingDiabled && updatedModel.getExtra().isNeedClip()) {
                  ShareInfoConverter.this.failWithType(10);
                  return;
                }

                // Anything that is not an edited video share is shared as it is; the sticker and
                // slide-clip checks below apply only to edited videos.
                if (!updatedModel.isVideoShare() || !updatedModel.getExtra().hasVideoEdit()) {
                  ShareInfoConverter.this.dispatchShare(updatedModel, result);
                  return;
                }

                String stickerId = updatedModel.getExtra().getStickerId();
                AppBrandLogger.i("ShareInfoConverter", new Object[]{"shareVideo with stickerId:", stickerId});
                // A sticker id sends an edited video straight to sharing and skips the slide-clip
                // check.
                if (!TextUtils.isEmpty(stickerId)) {
                  ShareInfoConverter.this.dispatchShare(updatedModel, result);
                  return;
                }

                updatedModel.getExtra().isSlideClipSettingEnable();
                if (!updatedModel.getExtra().needsSlideClip()) {
                  ShareInfoConverter.this.dispatchShare(updatedModel, result);
                  return;
                }

                // Type 9 is reached only when an edited video with no sticker still needs a slide
                // clip.
                ShareInfoConverter.this.failWithType(9);
              }
            } catch (Throwable throwable) {
              // Any exception from the steps above, including the fetch and analytics, dismisses
              // the dialog with the exception message and reports it through onFail; that message
              // may be null.
              AppBrandLogger.e("ShareInfoConverter", new Object[]{"convertShareInfo", throwable});
              ShareInfoConverter.this.progressTracker.dismiss("fail", throwable.getMessage());
              ShareInfoConverter.this.callback.onFail(throwable.getMessage());
            }
          }

        }
      }, ThreadPools.scheduledExecutor());
    }

  }

  /**
   * The task creates this object empty and passes it unchanged to onShare, so code and message are
   * null when the callback receives it.
   */
  public class ShareResult {
    public Integer code = null;
    public String message = null;

    public ShareResult() {
    }
  }

  public interface ShareCallback2 {
    void onShare(ShareInfoModel shareInfoModel, ShareResult shareResult);

    void onFail(String data);

    void onFailWithType(int shareFailType);
  }
}
