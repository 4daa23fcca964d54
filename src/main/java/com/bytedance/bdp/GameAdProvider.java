/*
 * Routes mini-app ad requests either to the current activity's AdHostDelegate or to a
 * PangolinAdManager, after asking BdpAdDependService whether the ad type is supported. loadAd,
 * clickAd, closeAd, destroyAd and requestAd resolve the delegate and post the delegate call to
 * TaskExecutor. reportAd and showAd instead start a PangolinAdManager load, and its listener
 * decides the outcome, possibly falling back to the delegate. Results reach the caller only
 * through the AdCallback, and isGameApp picks between game and app ad types.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.model.AdType;
import com.tt.miniapp.ad.service.BdpAdDependService;
import com.tt.miniapphost.AdHostDelegate;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONObject;

public class GameAdProvider extends AdServiceBase {
  /**
   * Every method first asks PatchProxy whether changeQuickRedirect takes over the call; if so the
   * result comes from accessDispatch and the body below is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public GameAdProvider(BaseTask appContext) {
    super(appContext);
  }

  private boolean isAdSupported(AdType adType) {
    if (PatchProxy.isSupport(new Object[]{adType}, this, changeQuickRedirect, false, 3473, new Class[]{AdType.class}, Boolean.TYPE)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[]{adType}, this, changeQuickRedirect, false, 3473, new Class[]{AdType.class}, Boolean.TYPE);
    } else {
      // The service is looked up from BdpManager on each call rather than cached.
      BdpAdDependService service = BdpManager.getInst().getService(BdpAdDependService.class);
      return service.isSupportAd(adType);
    }
  }

  @Override
  public void loadAd(final GameAdModel model, final AdCallback callback) {
    if (PatchProxy.isSupport(new Object[]{model, callback}, this, changeQuickRedirect, false, 3474, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{model, callback}, this, changeQuickRedirect, false, 3474, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
    } else if (!this.isAdSupported(AdType.GAME_BANNER)) {
      callback.onNotSupported();
    } else {
      // The delegate is resolved before posting and captured by the Runnable, so the posted call
      // goes to the delegate of the activity current at request time.
      final AdHostDelegate delegate = this.getHostDelegate();
      if (delegate != null) {
        // The delegate call runs later from TaskExecutor, so this method returns before anything
        // is loaded and the outcome arrives only through callback.
        TaskExecutor.postTask(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3483, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3483, new Class[0], Void.TYPE);
            } else {
              delegate.loadAd(model, callback);
            }

          }
        });
      } else {
        // Reached when the current activity is not a MiniappHostBase; the callback is told at once
        // and no task is posted.
        callback.onContextException();
      }
    }
  }

  @Override
  public void reportAd(GameAdModel model, AdCallback callback) {
    if (PatchProxy.isSupport(new Object[]{model, callback}, this, changeQuickRedirect, false, 3478, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{model, callback}, this, changeQuickRedirect, false, 3478, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
    } else if (!this.isAdSupported(this.isGameApp() ? AdType.GAME_EXCITING_VIDEO : AdType.APP_EXCITING_VIDEO)) {
      callback.onNotSupported();
    } else {
      // A new manager per call; the listener holds it so onAdAction runs on the same instance that
      // did the load.
      PangolinAdManager manager = new PangolinAdManager(this.getContext());
      manager.loadAd(new VideoShowListener(this, manager, model, callback));
    }
  }

  @Override
  public void clickAd(final GameAdModel model, final AdCallback callback) {
    if (PatchProxy.isSupport(new Object[]{model, callback}, this, changeQuickRedirect, false, 3479, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{model, callback}, this, changeQuickRedirect, false, 3479, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
    } else if (!this.isAdSupported(this.isGameApp() ? AdType.GAME_INTERSTITIAL : AdType.APP_INTERSTITIAL)) {
      callback.onNotSupported();
    } else {
      final AdHostDelegate delegate = this.getHostDelegate();
      if (delegate != null) {
        TaskExecutor.postTask(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3490, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3490, new Class[0], Void.TYPE);
            } else {
              delegate.clickAd(model, callback);
            }

          }
        });
      } else {
        callback.onContextException();
      }
    }
  }

  @Override
  public void closeAd(final GameAdModel model, final AdCallback callback) {
    if (PatchProxy.isSupport(new Object[]{model, callback}, this, changeQuickRedirect, false, 3476, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{model, callback}, this, changeQuickRedirect, false, 3476, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
    } else if (!this.isAdSupported(AdType.GAME_BANNER)) {
      callback.onNotSupported();
    } else {
      final AdHostDelegate delegate = this.getHostDelegate();
      if (delegate != null) {
        TaskExecutor.postTask(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3485, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3485, new Class[0], Void.TYPE);
            } else {
              delegate.closeAd(model, callback);
            }

          }
        });
      } else {
        callback.onContextException();
      }
    }
  }

  @Override
  public void destroyAd(final GameAdModel model, final AdCallback callback) {
    if (PatchProxy.isSupport(new Object[]{model, callback}, this, changeQuickRedirect, false, 3475, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{model, callback}, this, changeQuickRedirect, false, 3475, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
    } else if (!this.isAdSupported(AdType.GAME_BANNER)) {
      callback.onNotSupported();
    } else {
      final AdHostDelegate delegate = this.getHostDelegate();
      if (delegate != null) {
        TaskExecutor.postTask(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3484, new Class[0], Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3484, new Class[0], Void.TYPE);
            } else {
              delegate.destroyAd(model, callback);
            }

          }
        });
      } else {
        callback.onContextException();
      }
    }
  }

  @Override
  public void showAd(GameAdModel model, AdCallback callback) {
    if (PatchProxy.isSupport(new Object[]{model, callback}, this, changeQuickRedirect, false, 3477, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{model, callback}, this, changeQuickRedirect, false, 3477, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
    } else if (!this.isAdSupported(this.isGameApp() ? AdType.GAME_EXCITING_VIDEO : AdType.APP_EXCITING_VIDEO)) {
      callback.onNotSupported();
    } else {
      PangolinAdManager manager = new PangolinAdManager(this.getContext());
      manager.loadAd(new VideoLoadListener(this, manager, model, callback));
    }
  }

  @Override
  public void requestAd(final int requestType, final String adUnitId, final JSONObject requestData, final String processId, final AdCallback callback) {
    if (PatchProxy.isSupport(new Object[]{requestType, adUnitId, requestData, processId, callback}, this, changeQuickRedirect, false, 3482, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{requestType, adUnitId, requestData, processId, callback}, this, changeQuickRedirect, false, 3482, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE);
    } else if (!(this.isGameApp() ? this.isAdSupported(AdType.GAME_ECOMMERCE) : false)) {
      callback.onNotSupported();
    } else {
      final AdHostDelegate delegate = this.getHostDelegate();
      if (delegate != null) {
        // For any innertype other than 1 the caller's requestType is replaced by 1; for example
        // requestType 3 with innertype 0 reaches the delegate as 1. Only innertype 1 forwards
        // requestType unchanged.
        if (AppbrandApplication.getInst().getAppInfo().getInnertype() != 1) {
          TaskExecutor.postTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
              if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3491, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3491, new Class[0], Void.TYPE);
              } else {
                delegate.requestAd(1, adUnitId, requestData, processId, callback);
              }

            }
          });
        } else {
          TaskExecutor.postTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
              if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3492, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3492, new Class[0], Void.TYPE);
              } else {
                delegate.requestAd(requestType, adUnitId, requestData, processId, callback);
              }

            }
          });
        }
      } else {
        callback.onContextException();
      }
    }
  }

  /**
   * Returns null when there is no current activity or it is not a MiniappHostBase, since
   * instanceof is false for null; callers treat null as a context error.
   */
  public AdHostDelegate getHostDelegate() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3480, new Class[0], AdHostDelegate.class)) {
      return (AdHostDelegate)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3480, new Class[0], AdHostDelegate.class);
    } else {
      Activity activity = this.getContext().getCurrentActivity();
      return activity instanceof MiniappHostBase ? ((MiniappHostBase)activity).getAdHostDelegate() : null;
    }
  }

  /**
   * False when createTask returns null, so an app without AppInfo is treated as non-game and gets
   * the APP_ ad types.
   */
  public boolean isGameApp() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3481, new Class[0], Boolean.TYPE)) {
      return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3481, new Class[0], Boolean.TYPE);
    } else {
      AppInfo appInfo = this.getContext().createTask();
      return appInfo != null && appInfo.isGame();
    }
  }
}
