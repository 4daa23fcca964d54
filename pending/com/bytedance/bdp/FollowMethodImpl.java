/*
 * Performs one network call on demand: fetchResult hands the request given at construction to the
 * RequestManager singleton, logs the response data at debug level and returns that string as the
 * callback result.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;

public class FollowMethodImpl implements Callbacks {
  public static ChangeQuickRedirect changeQuickRedirect;

  
  final HttpRequest request;

  
  @Override
  public Object fetchResult() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6089, new Class[0], Object.class))
      return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6089, new Class[0], Object.class); 
    String str = RequestManager.getInstance().sendRequest(this.request).getData();
    AppBrandLogger.d("FollowMethodImpl", new Object[] { "requestResult = ", str });
    return str;
  }

  
  /**
   * The AppContext2 argument is accepted but not stored; only the request is kept.
   */
  FollowMethodImpl(AppContext2 paramAppContext, HttpRequest paramHttpRequest) { this.request = paramHttpRequest; }
}
