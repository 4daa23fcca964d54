/*
 * Implements AdComponentFactory with both creators returning null, so callers get no track-URL
 * handler and no site manager.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyAdComponentFactory implements AdComponentFactory {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public AdTrackUrlsHandler createAdTrackUrlsHandler() {
    return null;
  }

  @Override
  public AdSiteDxppManager createAdSiteDxppManager() {
    return null;
  }
}
