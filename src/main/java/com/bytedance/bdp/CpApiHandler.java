/*
 * Validates the arguments of an API call that describes an app to download before a subclass
 * handles it. dispatch parses them into an AppInfoParams; when an error was recorded it is
 * returned through callbackResult and handle is skipped, otherwise handle gets the parsed values
 * together with the invocation.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CpApiHandler extends ApiHandlerBase {

  public static ChangeQuickRedirect changeQuickRedirect;

  public CpApiHandler(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
    super(appApiRuntime, apiInfoEntity);
  }

  @Override
  public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
    if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3639,
        new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false,
          3639, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
      return;
    }
    AppInfoParams params = new AppInfoParams(apiInvokeInfo);
    if (params.error != null) {
      callbackResult(params.error);
      return;
    }
    handle(params, apiInvokeInfo);
  }

  /**
   * 处理开放 API
   *
   * @param params         开放 API 定义的参数
   * @param apiInvokeInfo 带上下文信息的参数
   */
  public abstract void handle(AppInfoParams params, ApiInvokeInfo apiInvokeInfo);

  /**
   * Unlike the other param classes in this package shown here, its fields are public and not
   * final, so handlers can change them after parsing. guid, app_name, pkg_name and download_url
   * are required; id, icon, backup_urls and extra are optional and stay null when absent or of
   * another type.
   */
  public final class AppInfoParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ApiResult error;

    public Long id;

    public String guid;

    public String appName;

    public String pkgName;

    public String icon;

    public String downloadUrl;

    public JSONArray backupUrls;

    public JSONObject extra;

    public AppInfoParams(ApiInvokeInfo apiInvokeInfo) {
      String apiName = apiInvokeInfo.getApiName();
      // 处理id
      Object idObj = apiInvokeInfo.getParam("id", Long.class);
      // When getParam does not return a Long, id stays null and no error is recorded.
      if (idObj instanceof Long) {
        id = (Long) idObj;
      }
      // 处理guid
      Object guidObj = apiInvokeInfo.getParam("guid", String.class);
      // Each required check assigns error without looking at an earlier one, so the last failure
      // wins: with guid missing and download_url a number, the result is wrongParamType for
      // download_url.
      if (guidObj instanceof String) {
        guid = (String) guidObj;
      } else if (guidObj == null) {
        error = ApiErrors.errorFactory.missingParam(apiName, "guid");
      } else {
        error = ApiErrors.errorFactory.wrongParamType(apiName, "guid", "String");
      }
      // 处理app_name
      Object appNameObj = apiInvokeInfo.getParam("app_name", String.class);
      if (appNameObj instanceof String) {
        appName = (String) appNameObj;
      } else if (appNameObj == null) {
        error = ApiErrors.errorFactory.missingParam(apiName, "app_name");
      } else {
        error = ApiErrors.errorFactory.wrongParamType(apiName, "app_name", "String");
      }
      // 处理pkg_name
      Object pkgNameObj = apiInvokeInfo.getParam("pkg_name", String.class);
      if (pkgNameObj instanceof String) {
        pkgName = (String) pkgNameObj;
      } else if (pkgNameObj == null) {
        error = ApiErrors.errorFactory.missingParam(apiName, "pkg_name");
      } else {
        error = ApiErrors.errorFactory.wrongParamType(apiName, "pkg_name", "String");
      }
      // 处理icon
      Object iconObj = apiInvokeInfo.getParam("icon", String.class);
      if (iconObj instanceof String) {
        icon = (String) iconObj;
      }
      // 处理download_url
      Object downloadUrlObj = apiInvokeInfo.getParam("download_url", String.class);
      if (downloadUrlObj instanceof String) {
        downloadUrl = (String) downloadUrlObj;
      } else if (downloadUrlObj == null) {
        error = ApiErrors.errorFactory.missingParam(apiName, "download_url");
      } else {
        error = ApiErrors.errorFactory.wrongParamType(apiName, "download_url", "String");
      }
      // 处理backup_urls
      Object backupUrlsObj = apiInvokeInfo.getParam("backup_urls", JSONArray.class);
      // backup_urls and extra are kept as the JSON values getParam returns, without looking inside
      // them.
      if (backupUrlsObj instanceof JSONArray) {
        backupUrls = (JSONArray) backupUrlsObj;
      }
      // 处理extra
      Object extraObj = apiInvokeInfo.getParam("extra", JSONObject.class);
      if (extraObj instanceof JSONObject) {
        extra = (JSONObject) extraObj;
      }
    }
  }
}
