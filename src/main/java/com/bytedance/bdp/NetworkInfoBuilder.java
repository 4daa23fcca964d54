/*
 * Builder for a network-status result: callers set networkType and isConnected, in any order,
 * through chained setters, and build packs both into a ParamMap2 wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkInfoBuilder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String networkType;
  private Boolean isConnected;

  /**
   * Private so create is the only way to get a builder.
   */
  private NetworkInfoBuilder() {}

  public static NetworkInfoBuilder create() {
    if (PatchProxy.isSupport(
        new Object[] {},
        null,
        changeQuickRedirect,
        true,
        7559,
        new Class[] {},
        NetworkInfoBuilder.class)) {
      return (NetworkInfoBuilder) PatchProxy.accessDispatch(
          new Object[] {},
          null,
          changeQuickRedirect,
          true,
          7559,
          new Class[] {},
          NetworkInfoBuilder.class);
    } else {
      return new NetworkInfoBuilder();
    }
  }

  public EmptyDataStore build() {
    if (PatchProxy.isSupport(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        7560,
        new Class[] {},
        EmptyDataStore.class)) {
      return (EmptyDataStore) PatchProxy.accessDispatch(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          7560,
          new Class[] {},
          EmptyDataStore.class);
    } else {
      // Both keys are always put, with null for a value never set; each build returns a new store
      // from the fields' current values.
      ParamMap2 params = new ParamMap2();
      params.put("networkType", this.networkType);
      params.put("isConnected", this.isConnected);
      return new EmptyDataStore(params);
    }
  }

  public NetworkInfoBuilder setConnected(Boolean isConnected) {
    this.isConnected = isConnected;
    return this;
  }

  public NetworkInfoBuilder setNetworkType(String networkType) {
    this.networkType = networkType;
    return this;
  }
}
