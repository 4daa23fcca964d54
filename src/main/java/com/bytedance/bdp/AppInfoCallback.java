/*
 * Handles the answer to a target app info request for a red dot entry. On success it sets the
 * entry's subtitle to the app icon and fills its slogan if empty, records the app info on the host
 * and reports the entry. On failure it retries once for code 2, limited by the host's shared
 * pendingCount. Otherwise it reports the entry as it stands through the same success notifier.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

public class AppInfoCallback extends FetchCallback {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  final AppInfoRequest parentCallback;
  
  final RedDotInfo infoHolder;
  
  @Override
  public void onSuccess(Object paramObject) {
    if (PatchProxy.isSupport(new Object[] { paramObject }, this, changeQuickRedirect, false, 6780, new Class[] { Object.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramObject }, this, changeQuickRedirect, false, 6780, new Class[] { Object.class }, void.class);
      return;
    } 
    AppInfoEntity appInfo = (AppInfoEntity)paramObject;
    RedDotInfo redDotInfo = this.infoHolder;
    redDotInfo.subtitle = appInfo.icon;
    // An existing slogan is kept; otherwise it becomes the app name followed by the guide string
    // resource.
    if (TextUtils.isEmpty(redDotInfo.slogan)) {
      String str = ResourceUtils.getString(R.string.microapp_g_more_game_guide);
      redDotInfo.slogan = appInfo.appName + str;
    } 
    this.parentCallback.host.appInfo = appInfo;
    AppLaunchHelper.notifySuccess(this.parentCallback.callback, this.infoHolder);
  }
  
  AppInfoCallback(AppInfoRequest paramAppInfoRequest, RedDotInfo paramRedDotInfo) {
    this.parentCallback = paramAppInfoRequest;
    this.infoHolder = paramRedDotInfo;
  }
  
  @Override
  public void onFail(int paramInt, String paramString) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(paramInt), paramString }, this, changeQuickRedirect, false, 6779, new Class[] { int.class, String.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(paramInt), paramString }, this, changeQuickRedirect, false, 6779, new Class[] { int.class, String.class }, void.class);
      return;
    } 
    // Example: with pendingCount 0, a code 2 failure raises it to 1 and re-requests with this same
    // callback; a second code 2 failure sees 1 and is reported. Any other code is reported at
    // once.
    if (paramInt == 2 && this.parentCallback.host.pendingCount < 1) {
      this.parentCallback.host.pendingCount++;
      this.parentCallback.host.requestTargetAppInfo(this.infoHolder.targetAppId, this);
      return;
    } 
    AppLaunchHelper.notifySuccess(this.parentCallback.callback, this.infoHolder);
  }
}
