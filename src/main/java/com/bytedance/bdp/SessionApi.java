/*
 * Gives session APIs the sync handler base and a builder for the session payload.
 * SessionParamsBuilder collects app, device, version, user and login values through fluent
 * setters. build puts them into one JsonDataWrapper under short keys, then nests that, through
 * toJson, under a single data key of a second wrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SessionApi extends SyncApiHandlerBase {
  public SessionApi(final AppApiRuntime context, final ApiInfoEntity apiInfo) {
    super(context, apiInfo);
  }

  /**
   * All fields start null, and setters overwrite and return the builder, so calls chain in any
   * order. The private constructor leaves create as the only way in.
   */
  public static final class SessionParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String appId;
    private String deviceId;
    private String channel;
    private String osVersion;
    private String version;
    private String updateVersion;
    private String devicePlatform;
    private String userId;
    /**
     * A Boolean object, so an unset login state stays null rather than becoming false.
     */
    private Boolean loggedIn;
    private String hostSession;

    private SessionParamsBuilder() {
    }

    public static SessionParamsBuilder create() {
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4813, new Class[0], SessionParamsBuilder.class)) {
        return (SessionParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4813, new Class[0], SessionParamsBuilder.class);
      }
      return new SessionParamsBuilder();
    }

    public SessionParamsBuilder setLoggedIn(final Boolean loggedIn) {
      this.loggedIn = loggedIn;
      return this;
    }

    public SessionParamsBuilder setAppId(final String appId) {
      this.appId = appId;
      return this;
    }

    public SessionParamsBuilder setChannel(final String channel) {
      this.channel = channel;
      return this;
    }

    public SessionParamsBuilder setDevicePlatform(final String devicePlatform) {
      this.devicePlatform = devicePlatform;
      return this;
    }

    public SessionParamsBuilder setDeviceId(final String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public SessionParamsBuilder setHostSession(final String hostSession) {
      this.hostSession = hostSession;
      return this;
    }

    public SessionParamsBuilder setOsVersion(final String osVersion) {
      this.osVersion = osVersion;
      return this;
    }

    public SessionParamsBuilder setUserId(final String userId) {
      this.userId = userId;
      return this;
    }

    public SessionParamsBuilder setUpdateVersion(final String updateVersion) {
      this.updateVersion = updateVersion;
      return this;
    }

    public SessionParamsBuilder setVersion(final String version) {
      this.version = version;
      return this;
    }

    /**
     * Four keys are renamed: appId becomes aid, deviceId did, userId uid and loggedIn isLogin,
     * while the rest keep their field names. For example,
     * create().setAppId("a1").setLoggedIn(true).build() yields a wrapper whose data holds aid "a1"
     * and isLogin true, with the other keys given null.
     */
    public JsonDataWrapper build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4814, new Class[0], JsonDataWrapper.class)) {
        return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4814, new Class[0], JsonDataWrapper.class);
      }
      final JsonDataWrapper sessionIn = new JsonDataWrapper();
      sessionIn.put("aid", appId);
      sessionIn.put("did", deviceId);
      sessionIn.put("channel", channel);
      sessionIn.put("osVersion", osVersion);
      sessionIn.put("version", version);
      sessionIn.put("updateVersion", updateVersion);
      sessionIn.put("devicePlatform", devicePlatform);
      sessionIn.put("uid", userId);
      sessionIn.put("isLogin", loggedIn);
      sessionIn.put("hostSession", hostSession);

      JsonDataWrapper result = new JsonDataWrapper();
      // data holds the inner wrapper's toJson form, taken at this moment, so callers get the
      // fields one level down under data rather than flat.
      result.put("data", sessionIn.toJson());
      return result;
    }
  }

}
