/*
 * Turns a system-info API call into an ok result. handleInvoke hands every invocation straight to
 * the subclass's invokeSystemInfo, and createResult wraps a built JsonDataWrapper with
 * makeOkResult. SystemInfoBuilder is a fluent holder for device, screen, window, SDK, battery,
 * network and language values. Each setter stores one value and returns the same builder. build
 * then copies every field into a new JsonDataWrapper under fixed key names, passing null for any
 * field that was never set.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Subclasses only supply invokeSystemInfo; the sync invoke handling and makeOkResult come from
 * SyncApiHandlerBase.
 */
public abstract class BaseSystemInfoApi extends SyncApiHandlerBase {
  public BaseSystemInfoApi(final SandboxAppApiRuntime context, final ApiInfoEntity apiInfo) {
    super(context, apiInfo);
  }

  /** The system info of this call, built by the subclass from the runtime's services. */
  public abstract ApiResult invokeSystemInfo(ApiInvokeInfo apiInvokeInfo);

  /**
   * Nothing is checked or changed here: whatever ApiResult the subclass returns, including a
   * failed one, goes back as is.
   */
  @Override
  public ApiResult handleInvoke(final ApiInvokeInfo apiInvokeInfo) {
    return invokeSystemInfo(apiInvokeInfo);
  }

  /** The ok answer carrying the built system info. */
  protected ApiResult createResult(final JsonDataWrapper systemInfo) {
    return makeOkResult(systemInfo);
  }

  /**
   * All fields start null, and each setter overwrites only its own field. A second call to the
   * same setter keeps the last value, and setters may be called in any order. The constructor is
   * private, so create is the only way to get a builder.
   */
  public static final class SystemInfoBuilder {
    /**
     * Robust hot-patch hook read by PatchProxy; while it carries no patch for a method, that
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String system;
    private String platform;
    private String brand;
    private String model;
    private String version;
    private String appName;
    private String nativeSdkVersion;
    private String sdkVersion;
    private String sdkUpdateVersion;
    private Integer screenWidth;
    private Integer screenHeight;
    private Integer windowWidth;
    private Integer windowHeight;
    private Integer statusBarHeight;
    private JSONObject safeArea;
    private Float pixelRatio;
    private Float fontSizeSetting;
    private Integer battery;
    private Integer wifiSignal;
    private String language;
    private JSONObject deviceScore;

    private SystemInfoBuilder() {
    }

    public static SystemInfoBuilder create() {
      // When a patch covers create, its returned object is used instead of a fresh builder.
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4827, new Class[0], SystemInfoBuilder.class)) {
        return (SystemInfoBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4827, new Class[0], SystemInfoBuilder.class);
      }
      return new SystemInfoBuilder();
    }

    public SystemInfoBuilder setFontSizeSetting(final Float fontSizeSetting) {
      this.fontSizeSetting = fontSizeSetting;
      return this;
    }

    public SystemInfoBuilder setBattery(final Integer battery) {
      this.battery = battery;
      return this;
    }

    public SystemInfoBuilder setSdkUpdateVersion(final String sdkUpdateVersion) {
      this.sdkUpdateVersion = sdkUpdateVersion;
      return this;
    }

    public SystemInfoBuilder setDeviceScore(final JSONObject deviceScore) {
      this.deviceScore = deviceScore;
      return this;
    }

    /**
     * Each call makes a new wrapper from the current field values, so more setters can be applied
     * and build called again without touching wrappers already returned.
     */
    public JsonDataWrapper build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4828, new Class[0], JsonDataWrapper.class)) {
        return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4828, new Class[0], JsonDataWrapper.class);
      }
      final JsonDataWrapper systemInfo = new JsonDataWrapper();
      systemInfo.put("system", system);
      systemInfo.put("platform", platform);
      systemInfo.put("brand", brand);
      systemInfo.put("model", model);
      systemInfo.put("version", version);
      systemInfo.put("appName", appName);
      // Three keys differ from their field names by the capital SDK. For example,
      // setSdkVersion("2.0") comes out under SDKVersion, not sdkVersion, and the same holds for
      // nativeSDKVersion and SDKUpdateVersion.
      systemInfo.put("nativeSDKVersion", nativeSdkVersion);
      systemInfo.put("SDKVersion", sdkVersion);
      systemInfo.put("SDKUpdateVersion", sdkUpdateVersion);
      systemInfo.put("screenWidth", screenWidth);
      systemInfo.put("screenHeight", screenHeight);
      systemInfo.put("windowWidth", windowWidth);
      systemInfo.put("windowHeight", windowHeight);
      systemInfo.put("statusBarHeight", statusBarHeight);
      // safeArea and deviceScore are the only JSONObject values; the rest are String, Integer or
      // Float.
      systemInfo.put("safeArea", safeArea);
      systemInfo.put("pixelRatio", pixelRatio);
      systemInfo.put("fontSizeSetting", fontSizeSetting);
      systemInfo.put("battery", battery);
      systemInfo.put("wifiSignal", wifiSignal);
      systemInfo.put("language", language);
      systemInfo.put("deviceScore", deviceScore);
      return systemInfo;
    }

    public SystemInfoBuilder setPixelRatio(final Float pixelRatio) {
      this.pixelRatio = pixelRatio;
      return this;
    }

    public SystemInfoBuilder setScreenHeight(final Integer screenHeight) {
      this.screenHeight = screenHeight;
      return this;
    }

    public SystemInfoBuilder setSdkVersion(final String sdkVersion) {
      this.sdkVersion = sdkVersion;
      return this;
    }

    public SystemInfoBuilder setSafeArea(final JSONObject safeArea) {
      this.safeArea = safeArea;
      return this;
    }

    public SystemInfoBuilder setScreenWidth(final Integer screenWidth) {
      this.screenWidth = screenWidth;
      return this;
    }

    public SystemInfoBuilder setAppName(final String appName) {
      this.appName = appName;
      return this;
    }

    public SystemInfoBuilder setStatusBarHeight(final Integer statusBarHeight) {
      this.statusBarHeight = statusBarHeight;
      return this;
    }

    public SystemInfoBuilder setBrand(final String brand) {
      this.brand = brand;
      return this;
    }

    public SystemInfoBuilder setWifiSignal(final Integer wifiSignal) {
      this.wifiSignal = wifiSignal;
      return this;
    }

    public SystemInfoBuilder setLanguage(final String language) {
      this.language = language;
      return this;
    }

    public SystemInfoBuilder setWindowHeight(final Integer windowHeight) {
      this.windowHeight = windowHeight;
      return this;
    }

    public SystemInfoBuilder setModel(final String model) {
      this.model = model;
      return this;
    }

    public SystemInfoBuilder setWindowWidth(final Integer windowWidth) {
      this.windowWidth = windowWidth;
      return this;
    }

    public SystemInfoBuilder setNativeSdkVersion(final String nativeSdkVersion) {
      this.nativeSdkVersion = nativeSdkVersion;
      return this;
    }

    public SystemInfoBuilder setPlatform(final String platform) {
      this.platform = platform;
      return this;
    }

    public SystemInfoBuilder setSystem(final String system) {
      this.system = system;
      return this;
    }

    public SystemInfoBuilder setVersion(final String version) {
      this.version = version;
      return this;
    }
  }
}
