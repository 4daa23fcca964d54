package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Gathers the parameters for opening a page through chained setters, and build copies them into a
 * JsonDataWrapper wrapped in an EmptyDataStore. The constructor is private, so instances come only
 * from newBuilder. Each setter stores its value and returns the same instance, so calls can be
 * chained in any order. A repeated call to the same setter overwrites the earlier value.
 */
public final class OpenParamsBuilder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private String path;

  private String query;

  private String scene;

  private String shareTicket;

  private String subScene;

  /**
   * Boxed, so an id that was never set stays null rather than defaulting to 0.
   */
  private Integer webviewId;

  private String openType;

  private OpenParamsBuilder() {
  }

  public static OpenParamsBuilder newBuilder() {
    // If a Robust patch is active for this static method, the patched version supplies the builder
    // instead.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4443,
        new Class[0], OpenParamsBuilder.class)) {
      return (OpenParamsBuilder) PatchProxy
          .accessDispatch(new Object[0], null, changeQuickRedirect, true, 4443,
              new Class[0], OpenParamsBuilder.class);
    }
    return new OpenParamsBuilder();
  }

  public OpenParamsBuilder setPath(String path) {
    this.path = path;
    return this;
  }

  public OpenParamsBuilder setQuery(String query) {
    this.query = query;
    return this;
  }

  public OpenParamsBuilder setScene(String scene) {
    this.scene = scene;
    return this;
  }

  public OpenParamsBuilder setShareTicket(String shareTicket) {
    this.shareTicket = shareTicket;
    return this;
  }

  public OpenParamsBuilder setSubScene(String subScene) {
    this.subScene = subScene;
    return this;
  }

  public OpenParamsBuilder setWebviewId(Integer webviewId) {
    this.webviewId = webviewId;
    return this;
  }

  public OpenParamsBuilder setOpenType(String openType) {
    this.openType = openType;
    return this;
  }

  public EmptyDataStore build() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4444,
        new Class[0], EmptyDataStore.class)) {
      return (EmptyDataStore) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, false, 4444,
              new Class[0], EmptyDataStore.class);
    }
    // All seven keys are passed to put whether or not their setter was called, so unset fields go
    // in as null values.
    JsonDataWrapper q = new JsonDataWrapper();
    q.put("path", this.path);
    q.put("query", this.query);
    q.put("scene", this.scene);
    q.put("subScene", this.subScene);
    q.put("shareTicket", this.shareTicket);
    q.put("webviewId", this.webviewId);
    q.put("openType", this.openType);
    // Each call builds a fresh wrapper from the current field values, so build can be called again
    // after more setters.
    return new EmptyDataStore(q);
  }
}
