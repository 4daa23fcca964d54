/*
 * Receives the result of a batch metadata request made for a GameListManager. On success it
 * attaches each returned AppInfoEntity to the game with the same appId, marks the metadata as
 * ready, clears the filtered cache and reports the whole game map to the FetchCallback. On failure
 * it logs the failure and reports an error code with the message.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.List;

public class BatchMetaCallback implements GuideDataManager.ResultCallback {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Receives the final outcome through AppLaunchHelper.
   */
  final FetchCallback callback;
  
  /**
   * Shared game list whose items and flags this callback updates in place.
   */
  final GameListManager state;
  
  BatchMetaCallback(GameListManager paramGameListManager, FetchCallback callback) {
    this.state = paramGameListManager;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(String paramString, Throwable paramThrowable) {
    // The code is 2 when a Throwable comes with the failure and -1 when it is null.
    int i = 2;
    if (PatchProxy.isSupport(new Object[] { paramString, paramThrowable }, this, changeQuickRedirect, false, 7984, new Class[] { String.class, Throwable.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramString, paramThrowable }, this, changeQuickRedirect, false, 7984, new Class[] { String.class, Throwable.class }, void.class);
      return;
    } 
    AppBrandLogger.w("_MG_Data.list", "requestBatchMeta: failed.");
    if (paramThrowable == null)
      i = -1; 
    AppLaunchHelper.notifyFailure(this.callback, i, paramString);
  }
  
  @Override
  public void onSuccess(Object paramObject) {
    if (PatchProxy.isSupport(new Object[] { paramObject }, this, changeQuickRedirect, false, 7985, new Class[] { Object.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { paramObject }, this, changeQuickRedirect, false, 7985, new Class[] { Object.class }, void.class);
      return;
    } 
    // The payload is cast without checking, so anything other than a List of AppInfoEntity fails
    // here with ClassCastException.
    List list = (List) paramObject;
    AppBrandLogger.i("_MG_Data.list", "requestBatchMeta: succeed");
    for (AppInfoEntity appInfoEntity : (List<AppInfoEntity>) list) {
      MoreGameItem moreGameItem = this.state.games.get(appInfoEntity.appId);
      // Returned entries whose appId is not in the games map are skipped.
      if (moreGameItem == null)
        continue; 
      moreGameItem.appInfo = appInfoEntity;
    } 
    this.state.metaReady = true;
    // Set to null after the items change, so a filtered result computed before the metadata
    // arrived is discarded.
    this.state.filteredCache = null;
    AppLaunchHelper.notifySuccess(this.callback, this.state.games);
  }
}
